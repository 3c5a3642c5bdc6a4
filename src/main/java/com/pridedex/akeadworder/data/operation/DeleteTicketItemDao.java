/*
 * Deletes one ticket item with a DELETE request that carries the item's id as the ticketItemId URL
 * parameter, and reports success to the base handler without the reply.
 */
package com.pridedex.akeadworder.data.operation;

import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.model.main.TicketItem;
import com.pridedex.akeadworder.util.AppConstants;
import com.android.volley.Request;

public class DeleteTicketItemDao extends Dao
{
    public DeleteTicketItemDao(TicketItem ticketItem)
    {
        super(AppConstants.ApiMethod.TicketItem, Request.Method.DELETE);
        urlParams.put("ticketItemId", ticketItem.id);
    }

    @Override
    protected void onAfterSuccessRequest(Object output)
    {
        super.onAfterSuccessRequest();
    }
}
