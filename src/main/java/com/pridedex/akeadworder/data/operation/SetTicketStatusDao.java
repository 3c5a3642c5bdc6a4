/*
 * Sends a PUT to the SetTicketStatus method carrying the ticket's id and the requested status as
 * form parameters. A successful reply's body is never read.
 */
package com.pridedex.akeadworder.data.operation;

import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.model.main.Ticket;
import com.pridedex.akeadworder.util.AppConstants;
import com.android.volley.Request;

public class SetTicketStatusDao extends Dao {

    public String newStatus;

    public SetTicketStatusDao(Ticket mTicket, String newStatus) {
        super(AppConstants.ApiMethod.SetTicketStatus, Request.Method.PUT);
        formParams.put("ticketId", mTicket.id);
        formParams.put("newStatus", newStatus);
        // Kept on the public field so the requested status can be read back from this instance
        // after the call.
        this.newStatus = newStatus;
    }

    @Override
    protected void onAfterSuccessRequest(Object response) {
        // The base class is told of success through its no-argument overload, so listeners get no
        // result object.
        super.onAfterSuccessRequest();
    }

}
