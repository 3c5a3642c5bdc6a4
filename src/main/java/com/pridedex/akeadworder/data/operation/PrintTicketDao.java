/*
 * Asks the server to print a ticket on a chosen printer by POSTing both ids under the keys
 * TicketId and PrinterId, which are capitalised, unlike the other operations' fields. The reply is
 * ignored.
 */
package com.pridedex.akeadworder.data.operation;

import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.model.main.Printer;
import com.pridedex.akeadworder.model.main.Ticket;
import com.pridedex.akeadworder.util.AppConstants;
import com.android.volley.Request;

public class PrintTicketDao extends Dao
{
	public PrintTicketDao(Printer printer, Ticket ticket)
	{
		super(AppConstants.ApiMethod.PrintTicket, Request.Method.POST);
		formParams.put("TicketId", ticket.id);
		formParams.put("PrinterId", printer.id);
	}

	@Override
	protected void onAfterSuccessRequest(Object output)
	{
		super.onAfterSuccessRequest();
	}
}
