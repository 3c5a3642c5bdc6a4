/*
 * Links a product to another product by productRelatedId, with a group id, link type, quantities,
 * price type and sale prices, built directly or from JSON. getProduct loads the linked product
 * from MyApplication.dbHelper by productRelatedId, not productId, and keeps it once it is found.
 */
package com.pridedex.akeadworder.model.main;

import com.pridedex.akeadworder.MyApplication;

import org.json.JSONObject;

public class RelatedProduct {
    public int id;
    public int productId;
    public int productRelatedId;
    public int groupId;
    public int linkType;
    public double referenceQuantity;
    public double quantity;
    public int priceType;
    public double salePrice;
    public double extraSalePrice;
    /**
     * Cache for getProduct; it starts null and is never set from JSON.
     */
    private Product product = null;


    public RelatedProduct(int id, int productId, int productRelatedId, int groupId, int linkType, double referenceQuantity, double quantity, int priceType, double salePrice, double extraSalePrice) {
        this.id = id;
        this.productId = productId;
        this.productRelatedId = productRelatedId;
        this.groupId = groupId;
        this.linkType = linkType;
        this.referenceQuantity = referenceQuantity;
        this.quantity = quantity;
        this.priceType = priceType;
        this.salePrice = salePrice;
        this.extraSalePrice = extraSalePrice;
    }

    /**
     * Reads all ten values in order; on failure it prints a message labelled Barcode and leaves
     * unread fields at 0 or 0.0.
     */
    public RelatedProduct(JSONObject jsonObject) {

        try {
            this.id = jsonObject.getInt("id");
            this.productId = jsonObject.getInt("productId");
            this.productRelatedId = jsonObject.getInt("productRelatedId");
            this.groupId = jsonObject.getInt("groupId");
            this.linkType = jsonObject.getInt("linkType");
            this.referenceQuantity = jsonObject.getDouble("referenceQuantity");
            this.quantity = jsonObject.getDouble("quantity");
            this.priceType = jsonObject.getInt("priceType");
            this.salePrice = jsonObject.getDouble("salePrice");
            this.extraSalePrice = jsonObject.getDouble("extraSalePrice");

        } catch (Exception ex) {
            System.out.println("Barcode JSON Parse Error! " + ex.toString());
        }
    }

    /**
     * A null lookup is not cached, so the query repeats on the next call.
     */
    public Product getProduct() {
        if (product == null)
            product = MyApplication.dbHelper.getProduct(this.productRelatedId);

        return product;
    }
}
