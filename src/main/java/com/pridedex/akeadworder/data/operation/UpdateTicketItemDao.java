/*
 * Builds the PUT request that updates one ticket item on the server. The constructor copies the
 * item's product, quantity, price and tax data into form parameters. It encodes the item's chosen
 * attributes into one semicolon-separated string using getRateCode. Each sub-item is serialised as
 * a JSON object into the ticket_items array. Nothing is parsed from the reply.
 */
package com.pridedex.akeadworder.data.operation;

import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.model.main.TicketItem;
import com.pridedex.akeadworder.util.AppConstants;
import com.android.volley.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateTicketItemDao extends Dao {

    public UpdateTicketItemDao(TicketItem ticketItem, String updateMethod) {
        super(AppConstants.ApiMethod.TicketItem, Request.Method.PUT);
        formParams.put("id", ticketItem.id);
        formParams.put("productId", ticketItem.getProduct().id);
        formParams.put("quantity", ticketItem.quantity);
        // The same quantity value is sent under both keys.
        formParams.put("qte_unit_prd", ticketItem.quantity);
        // A unit chosen on the ticket item takes precedence; the product's own unit is only the
        // fallback.
        formParams.put("unit", (ticketItem.selectedProductUnit == null) ? ticketItem.getProduct().unit : ticketItem.selectedProductUnit.unit);
        formParams.put("name", ticketItem.getProduct().name);
        formParams.put("idTaxclass", ticketItem.getProduct().taxClassId);
        formParams.put("costPrice", ticketItem.getProduct().costPrice);
        formParams.put("sale_price", ticketItem.priceValue);
        // Extra price is added once, not per unit: quantity 2 at 3.5 with extra 1.0 gives 2 × 3.5
        // + 1.0 = 8.0.
        formParams.put("total_price", (ticketItem.quantity * ticketItem.priceValue) + ticketItem.extraPrice);
        formParams.put("taxRate", ticketItem.getProduct().getProductTaxRate().taxRate);
        formParams.put("productType", ticketItem.getProduct().type);
        formParams.put("gang", ticketItem.gang);
        formParams.put("updateMethod", updateMethod);
        // Carries the same id as the id parameter above.
        formParams.put("ticketItemId", ticketItem.id);
        formParams.put("note", ticketItem.note);

        if (ticketItem.selectedAttributes != null) {
            String attString = "";

            for (int i = 0; i < ticketItem.selectedAttributes.size(); i++) {
                // selectedAttributesRates is read in parallel by index, so it needs at least as
                // many entries as selectedAttributes.
                int rate = ticketItem.selectedAttributesRates.get(i);
                // Each attribute becomes its code, its rate sign and a semicolon: codes A (rate 0)
                // and B (rate 3) build "A/;B+;".
                attString = attString + ticketItem.selectedAttributes.get(i).code + getRateCode(rate) + ";";
            }

            if (attString != "") {
                // Drops the trailing semicolon, so "A/;B+;" is sent as "A/;B+". With no
                // attributes, no attribute parameter is added.
                attString = attString.substring(0, attString.length() - 1);
                formParams.put("attribute", attString);
            }
        }

        JSONArray objs = new JSONArray();

        try {
            // Sub-items get their unit from the product only and carry no total_price or note. A
            // null ticketItems list or product throws here and lands in the catch below.
            for (TicketItem subItem : ticketItem.ticketItems) {
                JSONObject subItemsObj = new JSONObject();
                subItemsObj.put("productId", subItem.getProduct().id);
                subItemsObj.put("quantity", subItem.quantity);
                subItemsObj.put("qte_unit_prd", subItem.quantity);
                subItemsObj.put("unit", subItem.getProduct().unit);
                subItemsObj.put("name", subItem.getProduct().name);
                subItemsObj.put("idTaxclass", subItem.getProduct().taxClassId);
                subItemsObj.put("costPrice", subItem.getProduct().costPrice);
                subItemsObj.put("sale_price", subItem.priceValue);
                subItemsObj.put("taxRate", subItem.getProduct().getProductTaxRate().taxRate);
                subItemsObj.put("productType", subItem.getProduct().type);
                subItemsObj.put("gang", subItem.gang);

                if (subItem.selectedAttributes != null) {
                    String attString = "";

                    for (int i = 0; i < subItem.selectedAttributes.size(); i++) {
                        int rate = subItem.selectedAttributesRates.get(i);
                        attString = attString + subItem.selectedAttributes.get(i).code + getRateCode(rate) + ";";
                    }

                    if (!attString.isEmpty()) {
                        attString = attString.substring(0, attString.length() - 1);
                        subItemsObj.put("attribute", attString);
                    }
                }
                objs.put(subItemsObj);
            }
        } catch (Exception ex) {
            // The failure is reported at construction time, and whatever sub-items were already
            // built are still placed in ticket_items below.
            onAfterFailedRequest(new com.pridedex.akeadworder.model.Error(AppConstants.ErrorType.BadRequest, "UpdateTicketItemDao " + ex.toString()));
        }

        formParams.put("ticket_items", objs);
    }

    /**
     * Maps rate 0 to "/", 1 to "-" and 3 to "+".
     */
    private String getRateCode(int rate) {
        switch (rate) {
            case 0: {
                return "/";
            }
            case 1: {
                return "-";
            }
            case 3: {
                return "+";
            }
        }
        // Any other rate, such as 2, adds no sign, so that attribute is encoded as just its code.
        return "";
    }

    @Override
    protected void onAfterSuccessRequest(Object response) {
        super.onAfterSuccessRequest();
    }
}
