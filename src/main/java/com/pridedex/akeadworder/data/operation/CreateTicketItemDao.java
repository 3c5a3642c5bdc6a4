/*
 * Builds the POST body for adding one ticket item in the constructor. The item's product,
 * quantity, prices, tax and selected attributes go in as form fields, and its child items are
 * serialized as a JSON array under ticket_items. Attributes are encoded by pairing each selected
 * attribute with the rate at the same index, and getRateCode turns that rate into a suffix. The
 * server reply is ignored on success.
 */
package com.pridedex.akeadworder.data.operation;

import android.support.annotation.NonNull;

import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.model.Error;
import com.pridedex.akeadworder.model.main.TicketItem;
import com.pridedex.akeadworder.util.AppConstants;
import com.android.volley.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateTicketItemDao extends Dao
{
	public CreateTicketItemDao(TicketItem ticketItem, int posTableId, int ticketId)
	{
		super(AppConstants.ApiMethod.TicketItem, Request.Method.POST);
		formParams.put("posTableId", posTableId);
		formParams.put("ticketId", ticketId);
		formParams.put("productId", ticketItem.getProduct().id);
		formParams.put("quantity", ticketItem.quantity);
		formParams.put("qte_unit_prd", ticketItem.quantity);
		// A chosen product unit overrides the product's default unit.
		formParams.put("unit", ticketItem.selectedProductUnit == null ? ticketItem.getProduct().unit :
				ticketItem.selectedProductUnit.unit);
		formParams.put("name", ticketItem.getProduct().ticketName);
		formParams.put("idTaxclass", ticketItem.getProduct().taxClassId);
		formParams.put("costPrice", ticketItem.getProduct().costPrice);
		// The extra price is added to the unit price, but only once to the total: quantity 2,
		// price 5 and extra 1 give sale_price 6 and total_price 11.
		formParams.put("sale_price", ticketItem.priceValue + ticketItem.extraPrice);
		formParams.put("discountRate1", ticketItem.discountRate1);
		formParams.put("total_price", ticketItem.quantity * ticketItem.priceValue + ticketItem.extraPrice);
		formParams.put("taxRate", ticketItem.getProduct().getProductTaxRate().taxRate);
		formParams.put("productType", ticketItem.getProduct().type);
		formParams.put("gang", ticketItem.gang);

		if (ticketItem.selectedAttributes != null)
		{
			String attributeParam = "";
			// selectedAttributesRates must have at least as many entries as selectedAttributes,
			// matched by index. For example, code A with rate 3 and code B with rate 0 give
			// "A+;B/;", and the trailing semicolon is cut below.
			for (int i = 0; i < ticketItem.selectedAttributes.size(); i++)
			{
				attributeParam += ticketItem.selectedAttributes.get(i).code +
						getRateCode(ticketItem.selectedAttributesRates.get(i)) + ";";
			}

			// Skipped when no attributes were selected, so no attribute field is sent.
			if (attributeParam != "")
			{
				attributeParam = attributeParam.substring(0, attributeParam.length() - 1);
				formParams.put("attribute", attributeParam);
			}
		}

		JSONArray jsonArray = new JSONArray();
		try
		{
			// Children are sent with the product's own unit, the unit price without any extra, and
			// their stored totalPrice. A null child list throws here and lands in the catch.
			for (TicketItem ti : ticketItem.ticketItems)
			{
				JSONObject childTicketItemJson = new JSONObject();

				childTicketItemJson.put("productId", ti.getProduct().id);
				childTicketItemJson.put("quantity", ti.quantity);
				childTicketItemJson.put("qte_unit_prd", ti.quantity);
				childTicketItemJson.put("unit", ti.getProduct().unit);
				childTicketItemJson.put("name", ti.getProduct().ticketName);
				childTicketItemJson.put("idTaxclass", ti.getProduct().taxClassId);
				childTicketItemJson.put("costPrice", ti.getProduct().costPrice);
				childTicketItemJson.put("sale_price", ti.priceValue);
				childTicketItemJson.put("discountRate1", ti.discountRate1);
				childTicketItemJson.put("total_price", ti.totalPrice);
				childTicketItemJson.put("taxRate", ti.getProduct().getProductTaxRate().taxRate);
				childTicketItemJson.put("productType", ti.getProduct().type);
				childTicketItemJson.put("gang", ti.gang);

				if (ti.selectedAttributes != null && ti.selectedAttributes.size() > 0)
				{
					String attributeParam = "";
					for (int i = 0; i < ti.selectedAttributes.size(); i++)
					{
						attributeParam += ti.selectedAttributes.get(i).code +
								getRateCode(ti.selectedAttributesRates.get(i)) + ";";
					}
					attributeParam = attributeParam.substring(0, attributeParam.length() - 1);

					childTicketItemJson.put("attribute", attributeParam);
				}

				jsonArray.put(childTicketItemJson);
			}
		} catch (Exception ex)
		{
			// The failure is reported but the constructor carries on, so ticket_items still
			// receives the children added before the exception.
			onAfterFailedRequest(new Error(AppConstants.ErrorType.BadRequest,
					"CreateTicketItemDao " + ex.toString()));
		}

		formParams.put("ticket_items", jsonArray);
	}

	@Override
	protected void onAfterSuccessRequest(Object output)
	{
		super.onAfterSuccessRequest();
	}

	@NonNull
	private String getRateCode(int positionState)
	{
		switch (positionState)
		{
			case 0:
				return "/";
			case 1:
				return "-";
			case 2:
				return "";
			case 3:
				return "+";
		}
		return "";
	}
}
