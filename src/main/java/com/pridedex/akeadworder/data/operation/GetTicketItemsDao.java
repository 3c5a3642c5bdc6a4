/*
 * Loads a ticket's items with a GET keyed by id_ticket and builds a TicketItem.List from the items
 * array of the JSON object reply.
 */
package com.pridedex.akeadworder.data.operation;

import android.util.Log;

import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.model.Error;
import com.pridedex.akeadworder.model.main.TicketItem;
import com.pridedex.akeadworder.util.AppConstants;
import com.android.volley.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTicketItemsDao extends Dao
{
	public GetTicketItemsDao(int ticketId)
	{
		super(AppConstants.ApiMethod.TicketsItems, Request.Method.GET);
		urlParams.put("id_ticket", ticketId);
	}

	@Override
	protected void onAfterSuccessRequest(Object output)
	{
		try
		{
			JSONArray jsonArray = ((JSONObject) output).getJSONArray("items");
			super.onAfterSuccessRequest(new TicketItem.List(jsonArray));
		}
		catch (JSONException ex)
		{
			Log.e("GetTicketItemsDao", ex.toString());
			super.onAfterFailedRequest(new Error(AppConstants.ErrorType.Client_ParseError, " TicketItemDao / " +
					"parseTicketItemList " + ex.toString()));
		}
	}
}
