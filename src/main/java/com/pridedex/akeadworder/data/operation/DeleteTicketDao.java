/*
 * Deletes a ticket by sending its id as the ticketId URL parameter with a DELETE request; the
 * reply content is ignored on success.
 */
package com.pridedex.akeadworder.data.operation;

import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.util.AppConstants;
import com.android.volley.Request;

public class DeleteTicketDao extends Dao
{
	public DeleteTicketDao(int ticketId)
	{
		super(AppConstants.ApiMethod.Tickets, Request.Method.DELETE);
		urlParams.put("ticketId", ticketId);
	}

	@Override
	protected void onAfterSuccessRequest(Object output)
	{
		super.onAfterSuccessRequest();
	}
}
