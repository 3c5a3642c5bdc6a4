/*
 * Asks the server, with a PUT, to move a ticket onto another table. The ticket's id and the target
 * table's id are sent as form parameters. A successful reply is acknowledged without reading its
 * body.
 */
package com.pridedex.akeadworder.data.operation;

import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.model.main.PosTable;
import com.pridedex.akeadworder.model.main.Ticket;
import com.pridedex.akeadworder.util.AppConstants;
import com.android.volley.Request;

public class TransferTicketDao extends Dao {

    public TransferTicketDao(Ticket ticketMove, PosTable targetTable) {
        super(AppConstants.ApiMethod.TransferTicket, Request.Method.PUT);
        formParams.put("ticketMoveId", ticketMove.id);
        formParams.put("targetTableId", targetTable.id);
    }

    @Override
    protected void onAfterSuccessRequest(Object response) {
        super.onAfterSuccessRequest();
    }
}
