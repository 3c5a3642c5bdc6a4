/*
 * One line of an order ticket, with its quantity, prices, gang, note, chosen attributes and child
 * lines. An item is built either from a Product with a quantity, gang and extra price, or parsed
 * from a JSON object. When parsed, "ticket_items" recurses into child items, and the "attribute"
 * string is split into Attribute objects looked up in the local database, each with a rate code.
 * The Product is held by reference or loaded lazily by productId. The nested List type parses JSON
 * arrays of items and reports the distinct gangs they use.
 */
package com.pridedex.akeadworder.model.main;

import android.util.Log;

import com.pridedex.akeadworder.MyApplication;
import com.pridedex.akeadworder.util.Method;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketItem {

    /**
     * Null after JSON parsing; getProduct fills it on first call from productId.
     */
    private Product product = null;
    public boolean isRelatedProduct = false;
    public RelatedProduct relatedProduct = null;

    public int id;
    public String name;
    public Double priceValue;
    public String note;
    public double quantity;
    public double discountRate1;
    public int rowNumber;
    public double totalPrice;
    public int gang;
    /**
     * Child lines, filled only by the JSON constructor from "ticket_items"; each child may hold
     * its own children.
     */
    public List ticketItems = new List();
    public double extraPrice;
    public String productType;
    /**
     * Raw attribute code: entries joined by ';', each optionally ending in '+', '-' or '/'.
     */
    public String attribute;

    /**
     * Null unless the JSON constructor found a non-empty attribute; then index i here pairs with
     * index i of selectedAttributesRates.
     */
    public ArrayList<Attribute> selectedAttributes = null;
    public ArrayList<Integer> selectedAttributesRates = null; //0 '/', 1 '-', 2 no sign, 3 '+'

    public ArrayList<RelatedProductGroup> selectionFinishedRelatedProductGroups = new ArrayList<RelatedProductGroup>();
    public ArrayList<RelatedProduct> selectionFinishedRelatedProducts = new ArrayList<RelatedProduct>();

    public ProductUnit selectedProductUnit = null;

    private int productId;

    /**
     * Prices start at zero rather than from the product, and attribute, productType and rowNumber
     * keep their defaults (null, null, 0).
     */
    public TicketItem(Product product, double quantity, int gang, boolean isRelatedProduct, double extraPrice) {
        this.id = 0;
        this.name = product.name;
        this.note = "";
        this.quantity = quantity;
        this.priceValue = 0.0;
        this.totalPrice = 0;
        this.discountRate1 = 0;
        this.productId = product.id;
        this.product = product;
        this.isRelatedProduct = isRelatedProduct;
        this.gang = gang;
        this.extraPrice = extraPrice;
    }

    /**
     * Keys are read in this order, and the first missing or mistyped one throws, which the catch
     * below only logs. Fields after it keep their defaults, so a missing "attribute" also leaves
     * gang, productType and all child items unset.
     */
    public TicketItem(JSONObject jsonObject) {
        try {
            this.id = jsonObject.getInt("id");
            this.name = jsonObject.getString("name");
            this.note = jsonObject.getString("note");
            this.quantity = jsonObject.getDouble("quantity");
            this.productId = jsonObject.getInt("productId");
            this.isRelatedProduct = jsonObject.getBoolean("isRelatedProduct");
            this.priceValue = jsonObject.getDouble("sale_price");
            this.discountRate1 = jsonObject.getDouble("discountRate1");
            this.totalPrice = jsonObject.getDouble("total_price");
            this.rowNumber = jsonObject.getInt("row_number");
            this.attribute = jsonObject.getString("attribute");
            this.gang = jsonObject.getInt("gang");
            this.productType = jsonObject.getString("productType");

            JSONArray jsonArray = Method.getJsonArray(jsonObject, "ticket_items", new JSONArray());
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each child goes through this same constructor, so nesting of any depth becomes a
                // tree of items.
                this.ticketItems.add(new TicketItem(jsonArray.getJSONObject(i)));
            }

            if (Method.isNotNullOrEmpty(this.attribute)) {
                this.selectedAttributes = new ArrayList<Attribute>();
                this.selectedAttributesRates = new ArrayList<Integer>();
                String attributes_parsed[] = this.attribute.split(";");
                for (String attribute : attributes_parsed) {
                    // An empty entry between two ';' names no attribute.
                    if (attribute.isEmpty())
                        continue;
                    // The last character picks the rate: "Salt+" gives name "Salt" and rate 3,
                    // while "Pepper" has no sign, so the whole entry is the name and the rate is
                    // 2.
                    String sign = attribute.substring(attribute.length() - 1);
                    String attributeText;
                    switch (sign) {
                        case "+":
                            attributeText = attribute.substring(0, attribute.length() - 1);
                            this.selectedAttributesRates.add(3);
                            break;
                        case "-":
                            attributeText = attribute.substring(0, attribute.length() - 1);
                            this.selectedAttributesRates.add(1);
                            break;
                        case "/":
                            attributeText = attribute.substring(0, attribute.length() - 1);
                            this.selectedAttributesRates.add(0);
                            break;
                        default:
                            attributeText = attribute;
                            this.selectedAttributesRates.add(2);
                            break;
                    }
                    // Added once per non-empty entry, right after its rate, which keeps both lists
                    // the same length.
                    this.selectedAttributes.add(MyApplication.dbHelper.getAttribute(attributeText));
                }
            }

        } catch (Exception e) {
            // Any exception stops parsing here; the object is still constructed with whatever was
            // read.
            Log.e("Parse Error Ticket", e.toString());
        }
    }


    public static class List extends ArrayList<TicketItem> {
        /**
         * A JSONException ends the loop; items added before it stay in the list.
         */
        public List(JSONArray jsonArray) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    TicketItem ticketItem = new TicketItem(jsonObject);
                    this.add(ticketItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public List() {
        }

        /**
         * Distinct gangs of the top-level items in first-seen order, ignoring child items; gangs
         * 2, 1, 2, 3 give [2, 1, 3].
         */
        public ArrayList<Integer> getGangs() {
            ArrayList<Integer> gangs = new ArrayList<Integer>();
            for (int i = 0; i < super.size(); i++) {
                if (!gangs.contains(super.get(i).gang))
                    gangs.add(super.get(i).gang);
            }
            return gangs;
        }

    }


    /**
     * Loads the product on first call and caches it, so later calls skip the database.
     */
    public Product getProduct() {
        if (this.product == null)
            this.product = MyApplication.dbHelper.getProduct(productId);
        return product;
    }

    /**
     * Returns null when attribute is null or empty. Otherwise it returns one Attribute per ';'
     * piece, with empty second and third arguments, built without a database lookup.
     */
    public ArrayList<Attribute> getAttributes() {
        ArrayList<Attribute> selectedAttributes = new ArrayList<Attribute>();
        if (this.attribute != null && !this.attribute.isEmpty()) {
            String[] attributeStrings = this.attribute.split(";");
            // Each entry keeps its rate sign in the code: Attribute looks its name up without it.
            for (String attributeString : attributeStrings) {
                selectedAttributes.add(new Attribute(attributeString, "", ""));
            }
        } else {
            return null;
        }
        return selectedAttributes;
    }

}
