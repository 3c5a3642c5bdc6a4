package com.pridedex.akeadworder.data.operation;

import com.pridedex.akeadworder.data.Dao;

public class DeleteTicketDao extends Dao
{
	public DeleteTicketDao(int ticketId)
	{
		// The ticket id goes in urlParams, not formParams. The response is ignored.
		super("Operation/Tickets", 3);
		urlParams.put("ticketId", ticketId);
	}

	@Override
	protected void onAfterSuccessRequest(Object output)
	{
		super.onAfterSuccessRequest();
	}
}
