/*
 * Describes one unit of a product with its quantity, unit code and display name; Product.getPrice
 * passes one of these to the price lookup.
 */
package com.pridedex.akeadworder.model.main;

import org.json.JSONObject;

public class ProductUnit {
    public int id;
    public int productId;
    public double quantity;
    public String unit;
    public String name;

    public ProductUnit(int id, int productId, double quantity, String unit, String name) {
        this.id = id;
        this.productId = productId;
        this.quantity = quantity;
        this.unit = unit;
        this.name = name;
    }

    /**
     * A failed read prints a message labelled ProductPrice and leaves the fields not yet read at
     * their defaults.
     */
    public ProductUnit(JSONObject jsonObject) {

        try {
            this.id = jsonObject.getInt("id");
            this.productId = jsonObject.getInt("productId");
            this.quantity = jsonObject.getDouble("quantity");
            this.unit = jsonObject.getString("unit");
            this.name = jsonObject.getString("name");

        } catch (Exception ex) {
            System.out.println("ProductPrice JSON Parse Error! " + ex.toString());
        }
    }

}
