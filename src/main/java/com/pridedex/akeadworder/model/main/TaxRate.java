/*
 * Holds the rate for one tax class; Product.getProductTaxRate obtains it through its taxClassId.
 */
package com.pridedex.akeadworder.model.main;

import org.json.JSONObject;

public class TaxRate {
    public int taxclassId;
    public double taxRate;

    public TaxRate(int taxclassId, double taxRate) {
        this.taxclassId = taxclassId;
        this.taxRate = taxRate;
    }

    /**
     * A failed read prints the error and leaves unread fields at 0 or 0.0.
     */
    public TaxRate(JSONObject jsonObject) {

        try {
            this.taxclassId = jsonObject.getInt("taxclassId");
            this.taxRate = jsonObject.getDouble("taxRate");

        } catch (Exception ex) {
            System.out.println("TaxRate JSON Parse Error! " + ex.toString());
        }
    }

}
