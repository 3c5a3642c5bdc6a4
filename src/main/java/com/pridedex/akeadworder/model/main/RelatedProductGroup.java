/*
 * Describes a group of related products for one product, with minimum, maximum and included
 * quantities. The JSON form takes the product id from the caller, since Product's constructor
 * passes its own id. getRelatedProducts loads and caches the group's members by that product id
 * and the group id.
 */
package com.pridedex.akeadworder.model.main;

import com.pridedex.akeadworder.MyApplication;

import java.util.List;

import org.json.JSONObject;

public class RelatedProductGroup {
    /**
     * Defaults to 0, and for the same product a group with id 0 queries the same related products
     * as Product.getRelatedProducts.
     */
    public int id = 0;
    public int productId;
    public int minQuantity;
    public int maxQuantity;
    public int includeQuantity;

    private List<RelatedProduct> relatedProducts = null;

    public RelatedProductGroup(int id, int productId, int minQuantity, int maxQuantity, int includeQuantity) {
        this.id = id;
        this.productId = productId;
        this.minQuantity = minQuantity;
        this.maxQuantity = maxQuantity;
        this.includeQuantity = includeQuantity;
    }

    public RelatedProductGroup(JSONObject jsonObject, int productId) {

        try {
            this.id         = jsonObject.getInt("id");
            this.productId  = productId;
            this.minQuantity        = jsonObject.getInt("minQuantity");
            this.maxQuantity        = jsonObject.getInt("maxQuantity");
            this.includeQuantity    = jsonObject.getInt("includeQuantity");


        } catch (Exception ex) {
            System.out.println("RelatedProductGroup JSON Parse Error! " + ex.toString());
        }
    }

    public List<RelatedProduct> getRelatedProducts(){
        if(relatedProducts == null)
            relatedProducts = MyApplication.dbHelper.getRelatedProducts(this.productId, this.id);

        return relatedProducts;
    }

}
