/*
 * Loads the tickets of one table with a GET whose id_table URL parameter is the given table id.
 * The reply is a JSON object, and its items array is turned entry by entry into Ticket objects.
 * That list goes to the base class as the result. A missing or non-array items field is reported
 * to the base class as a client parse error.
 */
package com.pridedex.akeadworder.data.operation;

import android.support.annotation.Nullable;

import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.model.main.Ticket;
import com.pridedex.akeadworder.util.AppConstants;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketDao extends Dao {

    public TicketDao(int tableId) {
        super(AppConstants.ApiMethod.Tickets, Request.Method.GET);
        urlParams.put("id_table", tableId);
    }

    @Override
    protected void onAfterSuccessRequest(Object response) {
        try {
            JSONObject json = (JSONObject) response;
            // A parse error inside parseTicketList is reported there and yields null, which is
            // still forwarded here as the success result.
            super.onAfterSuccessRequest(parseTicketList(json.getJSONArray("items")));
        } catch (JSONException e) {
            e.printStackTrace();
            // Here the error uses the error type's own default Error rather than one carrying a
            // message.
            super.onAfterFailedRequest(AppConstants.ErrorType.Client_ParseError.getError());
        }
    }

    @Nullable
    protected List<Ticket> parseTicketList(JSONArray items) {
        try {
            List<Ticket> ticketList = new ArrayList<>();

            for (int i = 0; i < items.length(); i++) {
                ticketList.add(new Ticket(items.getJSONObject(i)));
            }

            return ticketList;
        } catch (Exception ex) {
            // Any bad element aborts the list: if the third of five items can't be read, the error
            // is reported and null is returned instead of the first two tickets.
            onAfterFailedRequest(new com.pridedex.akeadworder.model.Error(AppConstants.ErrorType.Client_ParseError, " TicketDao / parseTicketList " + ex.toString()));
            return null;
        }
    }
}
