/*
 * Creates a ticket for a table by POSTing its posTableId, then wraps the JSON object reply in a
 * Ticket and passes it to the base success handler.
 */
package com.pridedex.akeadworder.data.operation;

import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.model.main.Ticket;
import com.pridedex.akeadworder.util.AppConstants;
import com.android.volley.Request;

import org.json.JSONObject;

public class CreateTicketDao extends Dao
{
	public CreateTicketDao(int posTableId)
	{
		super(AppConstants.ApiMethod.Tickets, Request.Method.POST);
		formParams.put("posTableId", posTableId);
	}

	@Override
	protected void onAfterSuccessRequest(Object output)
	{
		super.onAfterSuccessRequest(new Ticket((JSONObject) output));
	}
}
