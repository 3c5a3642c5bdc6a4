/*
 * POSTs a workshop message. The note, table id and order id go in as plain form fields, and the
 * gangs and workshops lists are copied, in order, into JSON arrays. The reply is ignored on
 * success.
 */
package com.pridedex.akeadworder.data.operation;

import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.model.main.WorkshopMessage;
import com.pridedex.akeadworder.util.AppConstants;
import com.android.volley.Request;

import org.json.JSONArray;

public class CreateWorkshopMessageDao extends Dao
{
	public CreateWorkshopMessageDao(WorkshopMessage workshopMessage)
	{
		super(AppConstants.ApiMethod.WorkshopMessage, Request.Method.POST);
		formParams.put("note", workshopMessage.note);
		formParams.put("posTableId", workshopMessage.posTableId);
		formParams.put("orderId", workshopMessage.orderId);

		JSONArray gangArray = new JSONArray();
		// An empty list sends an empty array; a null list throws NullPointerException from the
		// constructor.
		for (int i = 0; i < workshopMessage.gangs.size(); i++)
		{
			gangArray.put(workshopMessage.gangs.get(i));
		}
		formParams.put("gangs", gangArray);

		JSONArray workshopsArray = new JSONArray();
		for (int i = 0; i < workshopMessage.workshops.size(); i++)
		{
			workshopsArray.put(workshopMessage.workshops.get(i));
		}
		formParams.put("workshops", workshopsArray);
	}

	@Override
	protected void onAfterSuccessRequest(Object output)
	{
		super.onAfterSuccessRequest();
	}
}
