/*
 * Holds a sale price for one product in a given unit.
 */
package com.pridedex.akeadworder.model.main;

import org.json.JSONObject;

public class ProductPrice {
    public int id;
    public int productId;
    public double salePrice;
    public String unit;

    public ProductPrice(int id, int productId, double salePrice, String unit) {
        this.id = id;
        this.productId = productId;
        this.salePrice = salePrice;
        this.unit = unit;
    }

    /**
     * Reads id, productId, salePrice and unit; a failure prints the error and leaves the later
     * fields at 0, 0.0 or null.
     */
    public ProductPrice(JSONObject jsonObject) {

        try {
            this.id = jsonObject.getInt("id");
            this.productId = jsonObject.getInt("productId");
            this.salePrice = jsonObject.getDouble("salePrice");
            this.unit = jsonObject.getString("unit");

        } catch (Exception ex) {
            System.out.println("ProductPrice JSON Parse Error! " + ex.toString());
        }
    }

}
