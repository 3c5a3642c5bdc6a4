/*
 * Models a product group with its code and name paths, attribute string and number of quantity
 * decimals, built directly or from JSON. getAttributes turns the attribute string into Attribute
 * objects by the same rule as Product.getAttributes but leaves them in string order, unsorted.
 */
package com.pridedex.akeadworder.model.main;

import com.pridedex.akeadworder.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProductGroup {
    public String code;
    public String codePath;
    public String name;
    public String namePath;
    public String attribute;
    public int quantityDecimalLength;
    private List<Product> products = null;

    public ProductGroup(String code, String codePath, String name, String namePath, String attribute, int quantityDecimalLength) {
        this.code = code;
        this.codePath = codePath;
        this.name = name;
        this.namePath = namePath;
        this.attribute = attribute;
        this.quantityDecimalLength = quantityDecimalLength;
    }

    public ProductGroup(JSONObject jsonObject) {

        try {
            this.code = jsonObject.getString("code");
            this.codePath = jsonObject.getString("codePath");
            this.name = jsonObject.getString("name");
            this.namePath = jsonObject.getString("namePath");
            this.attribute = jsonObject.getString("attribute");
            this.quantityDecimalLength = jsonObject.getInt("quantityDecimalLength");

        } catch (Exception ex) {
            System.out.println("ProductGroup JSON Parse Error! " + ex.toString());
        }
    }

    /**
     * Returns null for a null or empty attribute string. Each ";"-separated entry is a one-digit
     * type followed by a code, so "3XY" gives type 3 and code "XY", and an entry is kept only if
     * dbHelper.getAttribute finds its code.
     */
    public ArrayList<Attribute> getAttributes() {
        ArrayList<Attribute> attributeList = new ArrayList<Attribute>();

        if (this.attribute == null || this.attribute.isEmpty())
            return null;
        String[] attributeArray = this.attribute.split(";");

        for (String item: attributeArray){
            Attribute attr = MyApplication.dbHelper.getAttribute(item.substring(1));
            if(attr != null)
                attributeList.add(new Attribute(item.substring(1),"", Integer.parseInt(item.substring(0, 1))));
        }

        return attributeList;
    }

}
