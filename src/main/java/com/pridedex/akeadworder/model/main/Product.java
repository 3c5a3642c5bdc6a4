/*
 * Models a product with its codes, unit, tax class, cost and attribute string, and reaches prices,
 * units, tax rate, group and related items through MyApplication.dbHelper. Units, group, related
 * groups and related products are kept in private fields after the first non-null lookup, so later
 * calls reuse them. The JSON constructor fills the related groups from a nested array, and the
 * getter then returns that list without a query.
 */
package com.pridedex.akeadworder.model.main;

import com.pridedex.akeadworder.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Product {
    public int id;
    public String code;
    public String name;
    public String ticketName;
    private ProductGroup productGroup = null;
    public String universalKey;
    public String unit;
    public String type;
    public int taxClassId;
    public double costPrice;
    public boolean isActive;
    public String attribute;
    public String codePath;
    private List<RelatedProductGroup> relatedProductGroups;
    private List<RelatedProduct> relatedProducts;
    private List<ProductUnit> units = null;

    public Product(int id, String code, String name, String ticketName, String universalKey, String unit, String type, int taxClassId, double costPrice, boolean isActive, String attribute, String codePath) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.ticketName = ticketName;
        this.universalKey = universalKey;
        this.unit = unit;
        this.type = type;
        this.taxClassId = taxClassId;
        this.costPrice = costPrice;
        this.isActive = isActive;
        this.attribute = attribute;
        this.codePath = codePath;
    }

    /**
     * Tax class id is read from the key "idTaxclass". If parsing fails before the nested array,
     * relatedProductGroups stays null and its getter loads it from the database; if it fails
     * inside the array, the partial list is kept.
     */
    public Product(JSONObject jsonObject) {

        try {

            this.id = jsonObject.getInt("id");
            this.code = jsonObject.getString("code");
            this.name = jsonObject.getString("name");
            this.ticketName = jsonObject.getString("ticketName");
            this.universalKey = jsonObject.getString("universalKey");
            this.unit = jsonObject.getString("unit");
            this.type = jsonObject.getString("type");
            this.taxClassId = jsonObject.getInt("idTaxclass");
            this.costPrice = jsonObject.getDouble("costPrice");
            this.isActive = jsonObject.getBoolean("isActive");
            this.attribute = jsonObject.getString("attribute");
            this.codePath = jsonObject.getString("codePath");

            // id is already set at this point, so each group gets the owning product's id.
            relatedProductGroups = new ArrayList<>();
            JSONArray relatedProductGroupsJSON = jsonObject.getJSONArray("relatedProductGroups");
            for (int i = 0; i < relatedProductGroupsJSON.length(); i++) {
                relatedProductGroups.add(new RelatedProductGroup(relatedProductGroupsJSON.getJSONObject(i), this.id));
            }

        } catch (Exception ex) {
            System.out.println("Products JSON Parse Error! " + ex.toString());
        }
    }

    public ProductPrice getPrice(ProductUnit productUnit) {
        return MyApplication.dbHelper.getPriceWithProductId(this.id, productUnit);
    }

    /**
     * Prefers the unit named by this.unit and otherwise takes the first unit of the product. In
     * that case at least one unit must exist, because get(0) on an empty list throws.
     */
    public ProductPrice getPrice() {
        ProductUnit productUnit = MyApplication.dbHelper.getMainProductUnitOfProduct(this.id, this.unit);
        if(productUnit == null)
            productUnit = MyApplication.dbHelper.getProductUnitsOfProduct(this.id).get(0);

        return getPrice(productUnit);
    }

    public List<ProductUnit> getUnits() {
        if (units == null)
            units = MyApplication.dbHelper.getProductUnitsOfProduct(this.id);
        return units;
    }

    public TaxRate getProductTaxRate() {

        return MyApplication.dbHelper.getProductTaxRate(this.taxClassId);
    }

    /**
     * Returns null, not an empty list, for a null or empty string. Example: "1AB;2CD" yields codes
     * AB and CD with types 1 and 2; codes that dbHelper.getAttribute does not find are dropped.
     */
    public ArrayList<Attribute> getAttributes() {
        ArrayList<Attribute> attributeList = new ArrayList<Attribute>();

        if (this.attribute == null || this.attribute.isEmpty())
            return null;
        String[] attributeArray = this.attribute.split(";");

        // Each entry is a one-digit type followed by the attribute code
        for (String item : attributeArray) {
            Attribute attr = MyApplication.dbHelper.getAttribute(item.substring(1));
            if (attr != null) {
                attributeList.add(new Attribute(item.substring(1), "", Integer.parseInt(item.substring(0, 1))));
            }
        }

        // Collections.sort is stable, so sorting by name and then by group name orders the list by
        // group, with names in order within each group. The names start empty, so these calls
        // trigger the database lookups.
        Collections.sort(attributeList, (o1, o2) -> o1.getName().compareTo(o2.getName()));
        Collections.sort(attributeList, (o1, o2) -> o1.getGroupName().compareTo(o2.getGroupName()));


        return attributeList;
    }

    public ProductGroup getProductGroup() {
        if (productGroup == null)
            productGroup = MyApplication.dbHelper.getProductGroup(this.codePath);

        return productGroup;
    }

    public List<RelatedProductGroup> getRelatedProductGroups() {
        if (relatedProductGroups == null)
            relatedProductGroups = MyApplication.dbHelper.getRelatedProductGroupsWithProductId(this.id);
        return relatedProductGroups;
    }

    public List<RelatedProduct> getRelatedProducts() {

        // Group id 0 is used here, unlike RelatedProductGroup, which passes its own id.
        if (relatedProducts == null)
            relatedProducts = MyApplication.dbHelper.getRelatedProducts(this.id, 0);
        return relatedProducts;
    }
}
