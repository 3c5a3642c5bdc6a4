/*
 * Links a barcode string to a product id and is built directly or from JSON.
 */
package com.pridedex.akeadworder.model.main;

import org.json.JSONObject;

public class Barcode {
    public int id;
    public int productId;
    public String barcode;

    public Barcode(int id, int productId, String barcode) {
        this.id = id;
        this.productId = productId;
        this.barcode = barcode;
    }

    /**
     * Reads id, productId and barcode in order; a missing or mistyped key prints the error and
     * leaves the remaining fields at their defaults.
     */
    public Barcode(JSONObject jsonObject) {

        try {

            this.id = jsonObject.getInt("id");
            this.productId = jsonObject.getInt("productId");
            this.barcode = jsonObject.getString("barcode");

        } catch (Exception ex) {
            System.out.println("Barcode JSON Parse Error! " + ex.toString());
        }
    }

}
