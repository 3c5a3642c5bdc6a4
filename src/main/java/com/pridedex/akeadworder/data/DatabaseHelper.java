/*
 * Keeps product catalogue data in one local SQLite database: halls, products, units, prices, tax
 * rates, barcodes, related products and their groups, product groups and attributes. Each of the
 * ten tables gets the same set of operations. There is an insert that copies a model object field
 * by field into ContentValues, and readers that run a query and turn each cursor row into a model
 * through a private init method. There is also a COUNT(*) query, and a delete-all that checks its
 * result against that count. SQLiteOpenHelper opens the file on first use, builds all tables in
 * onCreate and brings older files forward in onUpgrade. Failures are logged and reported as null,
 * false, 0 or an empty list instead of being thrown.
 */
package com.pridedex.akeadworder.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.pridedex.akeadworder.MyApplication;
import com.pridedex.akeadworder.model.main.Attribute;
import com.pridedex.akeadworder.model.main.Barcode;
import com.pridedex.akeadworder.model.main.PosHall;
import com.pridedex.akeadworder.model.main.Product;
import com.pridedex.akeadworder.model.main.ProductGroup;
import com.pridedex.akeadworder.model.main.ProductPrice;
import com.pridedex.akeadworder.model.main.ProductUnit;
import com.pridedex.akeadworder.model.main.RelatedProduct;
import com.pridedex.akeadworder.model.main.RelatedProductGroup;
import com.pridedex.akeadworder.model.main.TaxRate;
import com.pridedex.akeadworder.util.Cache;
import com.pridedex.akeadworder.util.Method;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    // Table Name
    private static final String TN_POS_HALL = "pos_hall";
    private static final String TN_PRODUCT_GROUP = "product_group";
    private static final String TN_PRODUCT = "product";
    private static final String TN_PRODUCT_UNIT = "product_unit";
    private static final String TN_PRODUCT_PRICE = "product_price";
    private static final String TN_RELATED_PRODUCT = "related_product";
    private static final String TN_RELATED_PRODUCT_GROUP = "related_product_group";
    private static final String TN_BARCODE = "barcode";
    private static final String TN_ATTRIBUTE = "attribute";
    private static final String TN_PRODUCT_TAXRATE = "product_taxrate";
    // Column Name
    private static final String CN_ID = "id";
    /**
     * Tax class appears under two column names: idTaxclass in the product table and taxclassId in
     * product_taxrate, which is the column getProductTaxRate searches.
     */
    private static final String CN_IDTAXCLASS = "idTaxclass";
    private static final String CN_TAXCLASS_ID = "taxclassId";
    private static final String CN_TAX_RATE = "taxRate";
    private static final String CN_CODE = "code";
    private static final String CN_CODE_PATH = "codePath";
    /**
     * Attributes are grouped by this text column; getAttributeWithGroupName filters on it and
     * getAttributeGroupName returns it.
     */
    private static final String CN_GROUP = "groupName";
    private static final String CN_NAME = "name";
    private static final String CN_NAME_PATH = "namePath";
    private static final String CN_TICKET_NAME = "ticketName";
    private static final String CN_UNIT = "unit";
    private static final String CN_TYPE = "productType";
    private static final String CN_UNIVERSAL_KEY = "universalKey";
    private static final String CN_ISACTIVE = "isActive";
    private static final String CN_COST_PRICE = "costPrice";
    private static final String CN_QUANTITY = "quantity";
    private static final String CN_QUANTITY_DECIMAL_LENGTH = "quantityDecimalLength";
    private static final String CN_MAX_QUANTITY = "maxQuantity";
    private static final String CN_MIN_QUANTITY = "minQuantity";
    private static final String CN_SALE_PRICE = "salePrice";
    private static final String CN_BARCODE = "barcode";
    private static final String CN_CAPACITY = "capacity";
    private static final String CN_ATTRIBUTE = "attribute";
    private static final String CN_PRICE_TYPE = "priceType";
    private static final String CN_EXTRA_SALE_PRICE = "extraSalePrice";
    private static final String CN_LINK_TYPE = "linkType";
    private static final String CN_REFERENCE_QUANTITY = "referenceQuantity";
    private static final String CN_PRODUCT_RELATED_ID = "productRelatedId";
    private static final String CN_PRODUCT_ID = "productId";
    private static final String CN_GROUP_ID = "groupId";
    private static final String CN_INCLUDE_QUANTITY = "includeQuantity";

    // Database Information
    private static final String DATABASE_NAME = "PridedexWorder.db";
    // database version
    private static final int DATABASE_VERSION = 5;

    // Create Table SQL Statement
    private static final String CREATE_POS_HALL_TABLE_QUERY =
            String.format("CREATE TABLE IF NOT EXISTS %s ", TN_POS_HALL) + String.format("(%s INT, %s TEXT, %s TEXT, %s INT)",
                    CN_ID, CN_CODE, CN_NAME, CN_CAPACITY);
    /**
     * None of the CREATE statements declares a primary key or unique constraint. Inserting the
     * same id twice therefore adds a second row, and single-row lookups return whichever matching
     * row the cursor yields first. The product table already includes ticketName, which onUpgrade
     * adds separately for files older than version 5.
     */
    private static final String CREATE_PRODUCT_TABLE_QUERY =
            String.format("CREATE TABLE IF NOT EXISTS %s ", TN_PRODUCT) + String.format("(%s INT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INT, %s REAL, %s INT, %s TEXT, %s TEXT)",
                    CN_ID, CN_CODE, CN_NAME,CN_TICKET_NAME, CN_UNIVERSAL_KEY, CN_UNIT, CN_TYPE, CN_IDTAXCLASS, CN_COST_PRICE, CN_ISACTIVE, CN_ATTRIBUTE, CN_CODE_PATH);
    private static final String CREATE_PRODUCT_UNIT_TABLE_QUERY =
            String.format("CREATE TABLE IF NOT EXISTS %s ", TN_PRODUCT_UNIT) + String.format("(%s INT, %s INT, %s REAL, %s TEXT, %s TEXT)",
                    CN_ID, CN_PRODUCT_ID, CN_QUANTITY, CN_UNIT, CN_NAME);
    private static final String CREATE_PRODUCT_PRICE_TABLE_QUERY =
            String.format("CREATE TABLE IF NOT EXISTS %s ", TN_PRODUCT_PRICE) + String.format("(%s INT, %s INT, %s REAL, %s TEXT)",
                    CN_ID, CN_PRODUCT_ID, CN_SALE_PRICE, CN_UNIT);
    private static final String CREATE_TAX_RATE_TABLE_QUERY =
            String.format("CREATE TABLE IF NOT EXISTS %s ", TN_PRODUCT_TAXRATE) + String.format("(%s INT, %s INT, %s REAL)",
                    CN_ID, CN_TAXCLASS_ID, CN_TAX_RATE);
    private static final String CREATE_BARCODE_TABLE_QUERY =
            String.format("CREATE TABLE IF NOT EXISTS %s ", TN_BARCODE) + String.format("(%s INT, %s INT, %s TEXT)",
                    CN_ID, CN_PRODUCT_ID, CN_BARCODE);
    /**
     * Links a product (productId) to another product (productRelatedId) inside a related-product
     * group (groupId). On files upgraded from before version 4, extraSalePrice is NULL for rows
     * that existed at upgrade time.
     */
    private static final String CREATE_PRODUCT_RELATED_TABLE_QUERY =
            String.format("CREATE TABLE IF NOT EXISTS %s ", TN_RELATED_PRODUCT) + String.format("(%s INT, %s INT, %s INT, %s INT, %s INT, %s REAL, %s REAL, %s INT, %s REAL, %s REAL)",
                    CN_ID, CN_PRODUCT_ID, CN_PRODUCT_RELATED_ID, CN_GROUP_ID, CN_LINK_TYPE, CN_REFERENCE_QUANTITY, CN_QUANTITY, CN_PRICE_TYPE, CN_SALE_PRICE, CN_EXTRA_SALE_PRICE);
    /**
     * Product groups have no numeric id and are addressed by codePath, whose length encodes depth
     * (see getProductGroupsOfProductGroup). quantityDecimalLength reaches older files through the
     * version 3 upgrade.
     */
    private static final String CREATE_PRODUCT_GROUP_TABLE_QUERY =
            String.format("CREATE TABLE IF NOT EXISTS %s ", TN_PRODUCT_GROUP) + String.format(" (%s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INT)",
                    CN_CODE, CN_CODE_PATH, CN_NAME, CN_NAME_PATH, CN_ATTRIBUTE, CN_QUANTITY_DECIMAL_LENGTH);
    /**
     * Attributes have no numeric id either; lookups use the text code or the group name.
     */
    private static final String CREATE_ATTRIBUTE_TABLE_QUERY =
            String.format("CREATE TABLE IF NOT EXISTS %s ", TN_ATTRIBUTE) + String.format(" (%s TEXT, %s TEXT, %s TEXT)",
                    CN_CODE, CN_NAME, CN_GROUP);
    /**
     * Each row belongs to a product through productId and is read back by
     * getRelatedProductGroupsWithProductId.
     */
    private static final String CREATE_RELATED_PRODUCT_GROUPS_TABLE_QUERY =
            String.format("CREATE TABLE IF NOT EXISTS %s ", TN_RELATED_PRODUCT_GROUP) + String.format(" (%s INT, %s INT, %s INT, %s INT, %s INT)",
                    CN_ID, CN_PRODUCT_ID, CN_MIN_QUANTITY, CN_MAX_QUANTITY, CN_INCLUDE_QUANTITY);

    //################### POS_HALL ##############################
    public boolean insertPosHall(PosHall posHall){
        // insertOrThrow raises SQLException on failure, which is logged and turned into false. A
        // positive row ID means the row was written.
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(CN_ID, posHall.id);
            contentValues.put(CN_CODE, posHall.code);
            contentValues.put(CN_NAME, posHall.name);
            contentValues.put(CN_CAPACITY, posHall.capacity);
            return this.getWritableDatabase().insertOrThrow(TN_POS_HALL, null, contentValues) > 0;
        }catch (SQLException e){
            Log.e(" insertPosHall", e.toString());
            return false;
        }
    }

    /**
     * Reads every hall row in table order. An empty table gives an empty list; null comes back
     * only when the query throws SQLException.
     */
    public List<PosHall> getPosHalls(){
        try {
            String query = String.format("SELECT * FROM %s", TN_POS_HALL);
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            List<PosHall> posHallList = new ArrayList<>();
            while (cursor.moveToNext())
                posHallList.add(initPosHall(cursor));
            cursor.close();
            return posHallList;
        }catch (SQLException e){
            Log.e("getPosHalls", e.toString());
            return null;
        }
    }

    /**
     * COUNT(*) always yields exactly one row, so moveToFirst succeeds and column 0 holds the
     * count, 0 for an empty table. The matching deleteAll method relies on this value.
     */
    public int getPosHallCount() {
        try {
            String query = String.format("SELECT COUNT(*) FROM %s", TN_POS_HALL);
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        } catch (SQLException e) {
            Log.e("getPosHallCount", e.toString());
            return 0;
        }
    }

    /**
     * Counting first lets an empty table return true without opening the writable database.
     * Otherwise the result is true only when delete reports as many rows as were counted just
     * before. Every table below repeats this pattern.
     */
    public boolean deleteAllPosHalls() {
        try {
            int count = getPosHallCount();
            if (count > 0) {
                return this.getWritableDatabase().delete(TN_POS_HALL, null, null) == count;
            }
            return true;
        } catch (SQLException e) {
            Log.e("DatabaseHelper", e.toString() + "deleteAllPosHalls");
            return false;
        }
    }

    /**
     * Passes column names rather than positions to Method, so the mapping does not depend on the
     * column order of SELECT *.
     */
    private PosHall initPosHall(Cursor cursor){
        return new PosHall(Method.getInt(cursor, CN_ID),
                Method.getString(cursor, CN_CODE),
                Method.getString(cursor, CN_NAME),
                Method.getInt(cursor, CN_CAPACITY));
    }


    //######################## PRODUCT ############################
    public Product getProduct(Integer productId){
        // The id is formatted into the SQL with %d rather than bound. The first matching row is
        // returned and no match gives null. Any exception, not only SQLException, is logged and
        // also gives null, so a missing product and a failed query look the same to the caller.
        try{
            String query = String.format("SELECT * FROM %s WHERE %s = %d", TN_PRODUCT, CN_ID, productId);
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            Product product = null;
            if (cursor.moveToFirst())
                product = initProduct(cursor);
            cursor.close();
            return product;
        }catch (Exception e){
            Log.e("dbHelper / getProduct", e.toString());
            return null;
        }
    }

    /**
     * Exact match on code, bound as a query argument; with the default binary collation the
     * comparison is case-sensitive. Only the first matching row is returned.
     */
    public Product getProductWithCode(String code){
        try {
            String query = String.format("SELECT * FROM %s WHERE %s = ?", TN_PRODUCT, CN_CODE);
            Cursor cursor = this.getReadableDatabase().rawQuery(query, new String[]{code});
            Product product = null;
            if (cursor.moveToFirst())
                product = initProduct(cursor);
            cursor.close();
            return product;
        }catch (Exception e){
            Log.e("getProductWithCode", e.toString());
            return null;
        }
    }

    public Product getProductWithBarcode(String barcode){
        try{
            // Joins product to barcode on product.id = barcode.productId and filters on the
            // barcode value. Because the WHERE clause tests a barcode column, a product without
            // that barcode row never appears. If several products share the barcode, only the
            // first row is returned.
            String query = String.format("SELECT P.* FROM %s P LEFT JOIN %s B ON P.%s=B.%s WHERE B.%s = ?",
                    TN_PRODUCT,
                    TN_BARCODE,
                    CN_ID,
                    CN_PRODUCT_ID,
                    CN_BARCODE);
            Cursor cursor = this.getReadableDatabase().rawQuery(query, new String[]{barcode});
            Product product = null;
            if (cursor.moveToFirst())
                product = initProduct(cursor);
            cursor.close();
            return product;
        }catch (Exception e){
            Log.e("getProductWithBarcode", e.toString());
            return null;
        }
    }

    /**
     * Matches codePath exactly, so products of deeper subgroups are not included. For example, a
     * product stored under 001002 is not returned when asking for 001.
     */
    public List<Product> getProductOfProductGroup(String codePath){
        try {
            String query = String.format("SELECT * FROM %s WHERE %s = ?",
                    TN_PRODUCT,
                    CN_CODE_PATH);
            Cursor cursor = this.getReadableDatabase().rawQuery(query, new String[]{codePath});
            List<Product> products = new ArrayList<>();
            while (cursor.moveToNext())
                products.add(initProduct(cursor));
            cursor.close();
            return products;
        }catch (SQLException e){
            Log.e("getProductWithProductGr", e.toString());
            return null;
        }
    }

    public List<Product> searchProducts(String query){
        try {
            String sql = String.format("SELECT * FROM %s WHERE %s LIKE ?",
                    TN_PRODUCT,
                    CN_NAME);
            // Prefix search: the term gets a trailing %, so "ap" matches names starting with "ap".
            // SQLite's LIKE ignores ASCII case by default, and a % or _ inside the term also acts
            // as a wildcard.
            Cursor cursor = this.getReadableDatabase().rawQuery(sql, new String[]{query + "%"});
            List<Product> products = new ArrayList<>();
            while (cursor.moveToNext())
                products.add(initProduct(cursor));
            cursor.close();
            return products;
        }catch (SQLException e){
            Log.e("searchProducts", e.toString());
            return null;
        }
    }

    public boolean insertProduct(Product product){
        try {
            // The product row is written first and its related-product groups only after it
            // succeeds, so a failed product insert writes no groups.
            ContentValues contentValues = new ContentValues();
            contentValues.put(CN_ID, product.id);
            contentValues.put(CN_CODE, product.code);
            contentValues.put(CN_NAME, product.name);
            contentValues.put(CN_TICKET_NAME, product.ticketName);
            contentValues.put(CN_UNIVERSAL_KEY, product.universalKey);
            contentValues.put(CN_UNIT, product.unit);
            contentValues.put(CN_TYPE, product.type);
            contentValues.put(CN_IDTAXCLASS, product.taxClassId);
            contentValues.put(CN_COST_PRICE, product.costPrice);
            // initProduct turns this back into a boolean by comparing the stored integer with 1.
            contentValues.put(CN_ISACTIVE, product.isActive);
            contentValues.put(CN_ATTRIBUTE, product.attribute);
            contentValues.put(CN_CODE_PATH, product.codePath);

            // Group rows go through the shared MyApplication.dbHelper instance rather than this
            // one, and their results are not checked. A true result therefore means only that the
            // product row was inserted. A null group list would throw NullPointerException, which
            // the SQLException handler does not catch.
            if (this.getWritableDatabase().insertOrThrow(TN_PRODUCT, null, contentValues) > 0) {
                for (int i = 0; i < product.getRelatedProductGroups().size(); i++) {
                    MyApplication.dbHelper.insertRelatedProductGroup(product.getRelatedProductGroups().get(i));
                }
                return true;
            }
            return false;
        }catch (SQLException e){
            Log.e(" insertProduct", e.toString());
            return false;
        }
    }

    /**
     * Clears only the product table. Units, prices, barcodes and related groups written for those
     * products stay until their own deleteAll methods run.
     */
    public boolean deleteAllProducts() {
        try {
            int count = getProductCount();
            if (count > 0) {
                return this.getWritableDatabase().delete(TN_PRODUCT, null, null) == count;
            }
            return true;
        } catch (SQLException e) {
            Log.e("DatabaseHelper", e.toString() + "deleteAllProducts");
            return false;
        }
    }

    /**
     * Supplies the row count that deleteAllProducts compares with the number delete reports.
     */
    public int getProductCount() {
        try {
            String query = String.format("SELECT COUNT(*) FROM %s", TN_PRODUCT);
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        } catch (SQLException e) {
            Log.e("DatabaseHelper", e.toString() + "getProductCount");
            return 0;
        }
    }

    private Product initProduct(Cursor cursor){
        // Arguments follow the order of Product's constructor. isActive becomes true only when the
        // stored integer equals 1; any other stored value gives false.
        return new Product(Method.getInt(cursor, CN_ID),
                Method.getString(cursor, CN_CODE),
                Method.getString(cursor, CN_NAME),
                Method.getString(cursor, CN_TICKET_NAME),
                Method.getString(cursor, CN_UNIVERSAL_KEY),
                Method.getString(cursor, CN_UNIT),
                Method.getString(cursor, CN_TYPE),
                Method.getInt(cursor, CN_IDTAXCLASS),
                Method.getDouble(cursor, CN_COST_PRICE),
                Method.getInt(cursor, CN_ISACTIVE) == 1,
                Method.getString(cursor, CN_ATTRIBUTE),
                Method.getString(cursor, CN_CODE_PATH));
    }


    //############################### PRODUCT_UNIT ######################################
    public List<ProductUnit> getProductUnitsOfProduct(Integer productId){
        // Unlike most readers here, this one creates its list before the try and returns it even
        // after an exception. Callers get an empty or partly filled list, never null.
        List<ProductUnit> units = new ArrayList<>();
        try {

            String query = String.format("SELECT * FROM %s WHERE %s = %d", TN_PRODUCT_UNIT, CN_PRODUCT_ID, productId);
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            while (cursor.moveToNext())
                units.add(initProductUnit(cursor));
            cursor.close();
        }catch (Exception e){
            Log.e("getProductUnitsOfProduc", e.toString());
        }
        return units;
    }

    public ProductUnit getMainProductUnitOfProduct(Integer productId, String unit){
        ProductUnit productUnit = null;
        try {

            // productId is formatted into the SQL while the unit text is bound. The first unit row
            // of that product whose unit equals the given text is returned; no match or any
            // exception gives null.
            String query = String.format("SELECT * FROM %s WHERE %s = %d AND %s = ?", TN_PRODUCT_UNIT, CN_PRODUCT_ID, productId, CN_UNIT);
            Cursor cursor = this.getReadableDatabase().rawQuery(query, new String[]{unit});
            // On a fresh cursor moveToNext lands on the first row, the same as moveToFirst would.
            if (cursor.moveToNext())
                productUnit = initProductUnit(cursor);
            cursor.close();
        }catch (Exception e){
            Log.e("getMainProductUnitOfPrd", e.toString());
        }
        return productUnit;
    }

    public boolean insertProductUnit(ProductUnit productUnit){
        try {
            // quantity goes into a REAL column, and initProductUnit reads it back as a double.
            ContentValues contentValues = new ContentValues();
            contentValues.put(CN_ID, productUnit.id);
            contentValues.put(CN_PRODUCT_ID, productUnit.productId);
            contentValues.put(CN_QUANTITY, productUnit.quantity);
            contentValues.put(CN_UNIT, productUnit.unit);
            contentValues.put(CN_NAME, productUnit.name);
            return this.getWritableDatabase().insertOrThrow(TN_PRODUCT_UNIT, null, contentValues) > 0;
        }catch (SQLException e){
            Log.e(" insertProductUnit", e.toString());
            return false;
        }
    }

    public boolean deleteAllProductUnits() {
        try {
            // Empties product_unit using the count-then-delete check described at
            // deleteAllPosHalls.
            int count = getProductUnitCount();
            if (count > 0) {
                return this.getWritableDatabase().delete(TN_PRODUCT_UNIT, null, null) == count;
            }
            return true;
        } catch (SQLException e) {
            Log.e("DbH/deleteAllUnits", e.toString());
            return false;
        }
    }

    public int getProductUnitCount() {
        try {
            String query = String.format("SELECT COUNT(*) FROM %s", TN_PRODUCT_UNIT);
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        } catch (SQLException e) {
            Log.e("getProductUnitCount", e.toString());
            return 0;
        }
    }

    private ProductUnit initProductUnit(Cursor cursor){
        // Reads id and productId as int, quantity as double, and unit and name as text.
        return new ProductUnit(Method.getInt(cursor, CN_ID),
                Method.getInt(cursor, CN_PRODUCT_ID),
                Method.getDouble(cursor, CN_QUANTITY),
                Method.getString(cursor, CN_UNIT),
                Method.getString(cursor, CN_NAME));
    }


    //#################################### TAX_RATE TABLE #########################################
    public TaxRate getProductTaxRate(Integer taxclassId){
        try {
            // Looks up by tax class, not by the rate row's own id, and returns the first rate for
            // that class or null.
            String query = String.format("SELECT * FROM %s WHERE %s = %d", TN_PRODUCT_TAXRATE, CN_TAXCLASS_ID, taxclassId);
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            TaxRate taxRate = null;
            if (cursor.moveToFirst())
                taxRate = initTaxRate(cursor);
            cursor.close();
            return taxRate;
        }catch (Exception e){
            Log.e("dbHelp/getTaxRate", e.toString());
            return null;
        }
    }

    public boolean insertProductTaxRate(TaxRate taxRate){
        try {
            // Only taxclassId and taxRate are written. The id column stays NULL, and initTaxRate
            // never reads it.
            ContentValues contentValue = new ContentValues();
            contentValue.put(CN_TAXCLASS_ID, taxRate.taxclassId);
            contentValue.put(CN_TAX_RATE, taxRate.taxRate);
            return this.getWritableDatabase().insertOrThrow(TN_PRODUCT_TAXRATE, null, contentValue) > 0;
        }catch (SQLException e){
            Log.e("DatabaseHelper", e.toString() + "insertProductTaxRate");
            return false;
        }
    }

    public boolean deleteAllProductTaxRates() {
        try {
            // An empty tax-rate table returns true without issuing a delete.
            int count = getProductTaxRateCount();
            if (count > 0) {
                return this.getWritableDatabase().delete(TN_PRODUCT_TAXRATE, null, null) == count;
            }
            return true;
        } catch (SQLException e) {
            Log.e("DatabaseHelper", e.toString() + "deleteAllProductTaxRates");
            return false;
        }
    }

    public int getProductTaxRateCount() {
        try {
            String query = String.format("SELECT COUNT(*) FROM %s", TN_PRODUCT_TAXRATE);
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        } catch (SQLException e) {
            Log.e("DatabaseHelper", e.toString() + "getProductTaxRateCount");
            return 0;
        }
    }

    private TaxRate initTaxRate(Cursor cursor){
        return new TaxRate(Method.getInt(cursor, CN_TAXCLASS_ID),
                Method.getDouble(cursor, CN_TAX_RATE));
    }


    //############################### PRODUCT_PRICE #########################################
    public ProductPrice getPriceWithProductId(Integer productId, ProductUnit unit){
        try {
            // unit.unit is bound for the unit placeholder, so a price is found only when its unit
            // text equals the ProductUnit's. A null unit throws NullPointerException, which the
            // Exception handler turns into null.
            String query = String.format("SELECT * FROM %s WHERE %s = %d AND %s = ?",
                    TN_PRODUCT_PRICE,
                    CN_PRODUCT_ID,
                    productId,
                    CN_UNIT);
            Cursor cursor = this.getReadableDatabase().rawQuery(query, new String[]{unit.unit});
            ProductPrice productPrice = null;
            if (cursor.moveToFirst())
                productPrice = initProductPrice(cursor);
            cursor.close();
            return productPrice;
        }catch (Exception e){
            Log.e("getPriceWithProduct", e.toString());
            return null;
        }
    }

    public boolean insertProductPrice(ProductPrice productPrice){
        try {
            // Stores the sale price as REAL together with the unit text that getPriceWithProductId
            // later matches on.
            ContentValues cv = new ContentValues();
            cv.put(CN_ID, productPrice.id);
            cv.put(CN_PRODUCT_ID, productPrice.productId);
            cv.put(CN_SALE_PRICE, productPrice.salePrice);
            cv.put(CN_UNIT, productPrice.unit);
            return this.getWritableDatabase().insertOrThrow(TN_PRODUCT_PRICE, null, cv) > 0;
        }catch (SQLException e){
            Log.e(" insertProductPrice", e.toString());
            return false;
        }
    }

    public boolean deleteAllProductPrices() {
        try {
            // Uses the count-then-delete check described at deleteAllPosHalls.
            int count = getProductPriceCount();
            if (count > 0) {
                return this.getWritableDatabase().delete(TN_PRODUCT_PRICE, null, null) == count;
            }
            return true;
        } catch (SQLException e) {
            Log.e("DbH/deleteAllPrices", e.toString());
            return false;
        }
    }

    public int getProductPriceCount() {
        try {
            String query = String.format("SELECT COUNT(*) FROM %s", TN_PRODUCT_PRICE);
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        } catch (SQLException e) {
            Log.e("getProductPriceCount", e.toString());
            return 0;
        }
    }

    private ProductPrice initProductPrice(Cursor cursor){
        return new ProductPrice(Method.getInt(cursor, CN_ID),
                Method.getInt(cursor, CN_PRODUCT_ID),
                Method.getDouble(cursor, CN_SALE_PRICE),
                Method.getString(cursor, CN_UNIT));
    }


    //############################### RELATED_PRODUCT_GROUPS #################################################
    public List<RelatedProductGroup> getRelatedProductGroupsWithProductId(int productId) {
        // Returns every group row of the product in table order. An empty list means none exist;
        // null means the query threw.
        try {
            String query = String.format("SELECT * FROM %s WHERE %s = %d",
                    TN_RELATED_PRODUCT_GROUP,
                    CN_PRODUCT_ID,
                    productId);
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            List<RelatedProductGroup> relatedProductGroups = new ArrayList<>();
            while (cursor.moveToNext())
                relatedProductGroups.add(initRelatedProductGroup(cursor));
            cursor.close();
            return relatedProductGroups;
        } catch (Exception e) {
            Log.e("ERR", e.toString() + "getRelatedProductGroupsWithProductId");
            return null;
        }
    }

    public boolean insertRelatedProductGroup(RelatedProductGroup relatedProductGroup){
        try {

            // Fields are copied as they are. insertProduct calls this once for each group the
            // product carries.
            ContentValues cv = new ContentValues();
            cv.put(CN_ID, relatedProductGroup.id);
            cv.put(CN_PRODUCT_ID, relatedProductGroup.productId);
            cv.put(CN_MIN_QUANTITY, relatedProductGroup.minQuantity);
            cv.put(CN_MAX_QUANTITY, relatedProductGroup.maxQuantity);
            cv.put(CN_INCLUDE_QUANTITY, relatedProductGroup.includeQuantity);
            return this.getWritableDatabase().insertOrThrow(TN_RELATED_PRODUCT_GROUP, null, cv) > 0;
        }catch (SQLException e){
            Log.e(" ERR", e.toString() + "/insertRelatedProductGroup");
            return false;
        }
    }

    public boolean deleteAllRelatedProductGroups() {
        try {
            // Clears every related-product group regardless of product, with the same row-count
            // check as the other delete-all methods.
            int count = getRelatedProductGroupCount();
            if (count > 0) {
                return this.getWritableDatabase().delete(TN_RELATED_PRODUCT_GROUP, null, null) == count;
            }
            return true;
        } catch (SQLException e) {
            Log.e("DatabaseHelper/", e.toString() + "deleteAllProducts");
            return false;
        }
    }

    public int getRelatedProductGroupCount() {
        try {
            String query = String.format("SELECT COUNT(*) FROM %s", TN_RELATED_PRODUCT_GROUP);
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        } catch (SQLException e) {
            Log.e("DatabaseHelper", e.toString() + "getRelatedProductGroupCount");
            return 0;
        }
    }

    private RelatedProductGroup initRelatedProductGroup(Cursor cursor){
        // All five columns are read as int.
        return new RelatedProductGroup(Method.getInt(cursor, CN_ID),
                Method.getInt(cursor, CN_PRODUCT_ID),
                Method.getInt(cursor, CN_MIN_QUANTITY),
                Method.getInt(cursor, CN_MAX_QUANTITY),
                Method.getInt(cursor, CN_INCLUDE_QUANTITY));
    }


    //############################### RELATED_PRODUCT #################################################
    public List<RelatedProduct> getRelatedProduct(Integer groupId, Integer productId) {
        try {
            // Joins related_product to product on productId = product.id, so only links whose
            // owning product row exists are returned. SELECT * brings in the columns of both
            // tables, and initRelatedProduct picks its columns by name.
            String query = String.format("SELECT * FROM %s pr,%s p WHERE pr.%s = p.%s AND pr.%s = ? AND pr.%s = ?",
                    TN_RELATED_PRODUCT,
                    TN_PRODUCT,
                    CN_PRODUCT_ID,
                    CN_ID,
                    CN_PRODUCT_ID,
                    CN_GROUP_ID);
            // The signature takes groupId first, but the bound array lists productId first to
            // match the placeholders for pr.productId and pr.groupId. getRelatedProducts below
            // takes the same two ids in the opposite order.
            Cursor cursor = this.getReadableDatabase().rawQuery(query, new String[]{String.valueOf(productId), String.valueOf(groupId)});
            List<RelatedProduct> products = new ArrayList<>();
            while (cursor.moveToNext())
                products.add(initRelatedProduct(cursor));
            cursor.close();
            return products;
        } catch (Exception e) {
            Log.e("getRelatedProducts", e.toString());
            return null;
        }
    }

    public List<RelatedProduct> getRelatedProducts(Integer productId, Integer groupId) {
        List<RelatedProduct> relatedProducts = new ArrayList<>();
        try{
            // Same filter as getRelatedProduct, without the join to product and with both ids
            // formatted into the SQL. Its list is created before the try, so failure yields an
            // empty list rather than null.
            String query = String.format("SELECT * FROM %s WHERE %s = %d AND %s =%d",
                    TN_RELATED_PRODUCT,
                    CN_PRODUCT_ID,
                    productId,
                    CN_GROUP_ID,
                    groupId);
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            while (cursor.moveToNext())
                relatedProducts.add(initRelatedProduct(cursor));
            cursor.close();
        }catch (Exception e){
            Log.e("dbHlp/getProductRelated", e.toString());
        }
        return relatedProducts;
    }

    public boolean insertRelatedProduct(RelatedProduct relatedProduct){
        try {

            // Copies all ten fields, including extraSalePrice, which exists on upgraded files only
            // after the version 4 step.
            ContentValues cv = new ContentValues();
            cv.put(CN_ID, relatedProduct.id);
            cv.put(CN_PRODUCT_ID, relatedProduct.productId);
            cv.put(CN_PRODUCT_RELATED_ID, relatedProduct.productRelatedId);
            cv.put(CN_GROUP_ID, relatedProduct.groupId);
            cv.put(CN_LINK_TYPE, relatedProduct.linkType);
            cv.put(CN_REFERENCE_QUANTITY, relatedProduct.referenceQuantity);
            cv.put(CN_QUANTITY, relatedProduct.quantity);
            cv.put(CN_PRICE_TYPE, relatedProduct.priceType);
            cv.put(CN_SALE_PRICE, relatedProduct.salePrice);
            cv.put(CN_EXTRA_SALE_PRICE, relatedProduct.extraSalePrice);
            return this.getWritableDatabase().insertOrThrow(TN_RELATED_PRODUCT, null, cv) > 0;
        }catch (SQLException e){
            Log.e(" insertRelatedProduct", e.toString());
            return false;
        }
    }

    public boolean deleteAllRelatedProducts() {
        try {
            // Removes every link row with the same row-count check as the other delete-all
            // methods.
            int count = getRelatedProductCount();
            if (count > 0) {
                return this.getWritableDatabase().delete(TN_RELATED_PRODUCT, null, null) == count;
            }
            return true;
        } catch (SQLException e) {
            Log.e("DatabaseHelper", e.toString() + "deleteAllRelatedProducts");
            return false;
        }
    }

    public int getRelatedProductCount() {
        try {
            String query = String.format("SELECT COUNT(*) FROM %s", TN_RELATED_PRODUCT);
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        } catch (SQLException e) {
            Log.e("DatabaseHelper", e.toString() + "getRelatedProductCount");
            return 0;
        }
    }

    private RelatedProduct initRelatedProduct(Cursor cursor){
        // linkType and priceType are read as int; referenceQuantity, quantity and both prices as
        // double.
        return new RelatedProduct (Method.getInt(cursor, CN_ID),
                Method.getInt(cursor, CN_PRODUCT_ID),
                Method.getInt(cursor, CN_PRODUCT_RELATED_ID),
                Method.getInt(cursor, CN_GROUP_ID),
                Method.getInt(cursor, CN_LINK_TYPE),
                Method.getDouble(cursor, CN_REFERENCE_QUANTITY),
                Method.getDouble(cursor, CN_QUANTITY),
                Method.getInt(cursor, CN_PRICE_TYPE),
                Method.getDouble(cursor, CN_SALE_PRICE),
                Method.getDouble(cursor, CN_EXTRA_SALE_PRICE));
    }


    //######################## PRODUCT GROUP ################################
    public ProductGroup getProductGroup(String codePath) {
        try {
            // codePath is the lookup key for groups; the first exact match is returned, or null
            // when there is none.
            String query = String.format("SELECT * FROM %s WHERE %s = ?", TN_PRODUCT_GROUP, CN_CODE_PATH);
            Cursor cursor = this.getReadableDatabase().rawQuery(query, new String[]{codePath});
            ProductGroup productGroup = null;
            if (cursor.moveToFirst())
                productGroup = initProductGroup(cursor);
            cursor.close();
            return productGroup;
        } catch (SQLException e) {
            Log.e("DbHelp/getProductGroup", e.toString());
            return null;
        }
    }

    public List<ProductGroup> getProductGroupsOfProductGroup(String codePath){
        try{
            // Finds the direct children of a group: codePath must start with the parent path and
            // be exactly three characters longer. For parent 001, the path 001004 (length 6)
            // matches, while the grandchild 001004002 (length 9) is skipped. A null codePath
            // throws NullPointerException at length(), outside the SQLException handler.
            String query = String.format("SELECT * FROM %s WHERE %s LIKE ? AND LENGTH(%s) = %d",
                    TN_PRODUCT_GROUP,
                    CN_CODE_PATH,
                    CN_CODE_PATH,
                    codePath.length()+3);
            Cursor cursor = this.getReadableDatabase().rawQuery(query, new String[]{codePath + "%"});
            List<ProductGroup> productGroups = new ArrayList<>();
            while (cursor.moveToNext())
                productGroups.add(initProductGroup(cursor));
            cursor.close();
            return productGroups;
        }catch (SQLException e){
            Log.e("getProductGroupWithProd", e.toString());
            return null;
        }
    }

    public boolean insertProductGroup(ProductGroup productGroup){
        try {
            // No id column is written: code, both paths, name, attribute and decimal length are
            // all that is stored for a group.
            ContentValues cv = new ContentValues();
            cv.put(CN_CODE, productGroup.code);
            cv.put(CN_CODE_PATH, productGroup.codePath);
            cv.put(CN_NAME, productGroup.name);
            cv.put(CN_NAME_PATH, productGroup.namePath);
            cv.put(CN_ATTRIBUTE, productGroup.attribute);
            cv.put(CN_QUANTITY_DECIMAL_LENGTH, productGroup.quantityDecimalLength);
            return this.getWritableDatabase().insertOrThrow(TN_PRODUCT_GROUP, null, cv) > 0;
        }catch (SQLException e){
            Log.e(" insertProductGroup", e.toString());
            return false;
        }
    }

    public boolean deleteAllProductGroups() {
        try {
            // Uses the count-then-delete check described at deleteAllPosHalls.
            int count = getProductGroupCount();
            if (count > 0) {
                return this.getWritableDatabase().delete(TN_PRODUCT_GROUP, null, null) == count;
            }
            return true;
        } catch (SQLException e) {
            Log.e("DatabaseHelper", e.toString() + "deleteAllProductGroups");
            return false;
        }
    }

    public int getProductGroupCount() {
        try {
            String query = String.format("SELECT COUNT(*) FROM %s", TN_PRODUCT_GROUP);
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        } catch (SQLException e) {
            Log.e("DatabaseHelper", e.toString() + "getProductGroupCount");
            return 0;
        }
    }

    private ProductGroup initProductGroup(Cursor cursor){
        // quantityDecimalLength is read as int; for rows that predate the version 3 upgrade its
        // column holds NULL.
        return new ProductGroup(Method.getString(cursor, CN_CODE),
                Method.getString(cursor, CN_CODE_PATH),
                Method.getString(cursor, CN_NAME),
                Method.getString(cursor, CN_NAME_PATH),
                Method.getString(cursor, CN_ATTRIBUTE),
                Method.getInt(cursor, CN_QUANTITY_DECIMAL_LENGTH));
    }


    //########################################## BARCODES_TABLE #################################################
    public Barcode getBarcode(Integer productId) {
        try {
            // Returns only the first barcode row for the product, even when several rows share its
            // productId.
            String query = String.format("SELECT * FROM %s WHERE %s = %d", TN_BARCODE, CN_PRODUCT_ID, productId);
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            Barcode barcode = null;
            if (cursor.moveToFirst())
                barcode = initBarcode(cursor);
            cursor.close();
            return barcode;
        } catch (Exception e) {
            Log.e("dbHelp/getBarcode", e.toString());
            return null;
        }
    }

    public boolean insertBarcode(Barcode barcode){
        try {
            // Stores the barcode as text next to the product id that getProductWithBarcode joins
            // on.
            ContentValues contentValues = new ContentValues();
            contentValues.put(CN_ID, barcode.id);
            contentValues.put(CN_PRODUCT_ID, barcode.productId);
            contentValues.put(CN_BARCODE, barcode.barcode);
            return this.getWritableDatabase().insertOrThrow(TN_BARCODE, null, contentValues) > 0;
        }catch (SQLException e){
            Log.e(" insertBarcode", e.toString());
            return false;
        }
    }

    public boolean deleteAllBarcodes() {
        try {
            // Uses the count-then-delete check described at deleteAllPosHalls.
            int count = getBarcodeCount();
            if (count > 0) {
                return this.getWritableDatabase().delete(TN_BARCODE, null, null) == count;
            }
            return true;
        } catch (SQLException e) {
            Log.e("DatabaseHelper", e.toString() + "deleteAllBarcodes");
            return false;
        }
    }

    public int getBarcodeCount() {
        try {
            String query = String.format("SELECT COUNT(*) FROM %s", TN_BARCODE);
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        } catch (SQLException e) {
            Log.e("DatabaseHelper", e.toString() + "getBarcodeCount");
            return 0;
        }
    }

    private Barcode initBarcode(Cursor cursor){
        return new Barcode(Method.getInt(cursor, CN_ID),
                Method.getInt(cursor, CN_PRODUCT_ID),
                Method.getString(cursor, CN_BARCODE));
    }


    //#################### ATTRIBUTE #####################
    public Attribute getAttribute(String code) {
        // Returns the first attribute whose code matches exactly, or null.
        try {
            String query = String.format("SELECT * FROM %s WHERE %s = ?",
                    TN_ATTRIBUTE,
                    CN_CODE);
            Cursor cursor = this.getReadableDatabase().rawQuery(query, new String[]{code});
            Attribute attribute  = null;
            if (cursor.moveToFirst())
                attribute = initAttribute(cursor);
            cursor.close();
            return attribute;
        }catch (Exception e){
            Log.e("dbHelp/getAttribute", e.toString());
            return null;
        }
    }

    public ArrayList<Attribute> getAttributeWithGroupName(String groupName) {
        // Returns an ArrayList rather than List. An empty list means no attribute carries that
        // group name; null means the query threw.
        try {
            String query = String.format("SELECT * FROM %s WHERE %s = ?",
                    TN_ATTRIBUTE,
                    CN_GROUP);
            Cursor cursor = this.getReadableDatabase().rawQuery(query, new String[]{groupName});
            ArrayList<Attribute> attributes = new ArrayList<>();
            while (cursor.moveToNext())
                attributes.add(initAttribute(cursor));
            cursor.close();
            return attributes;
        }catch (Exception e){
            Log.e("getAttributeWithGroup", e.toString());
            return null;
        }
    }

    public ArrayList<Attribute> getAllAttributes() {
        // Reads every attribute row in table order; null is returned only when an exception
        // occurs.
        try {
            String query = String.format("SELECT * FROM %s", TN_ATTRIBUTE);
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            ArrayList<Attribute> attributes = new ArrayList<>();
            while (cursor.moveToNext())
                attributes.add(initAttribute(cursor));
            cursor.close();
            return attributes;
        }catch (Exception e){
            Log.e("getAllAttributes", e.toString());
            return null;
        }
    }

    public String getAttributeName(String code) {
        try {
            String query = String.format("SELECT %s FROM %s WHERE %s = ?", CN_NAME, TN_ATTRIBUTE, CN_CODE);
            Cursor cursor = this.getReadableDatabase().rawQuery(query, new String[]{code});
            if (cursor.moveToFirst()) {
                // Reads the one selected column through getColumnIndex directly rather than
                // through Method. The cursor is closed on both the found and the not-found path,
                // and no match returns null.
                String value = cursor.getString(cursor.getColumnIndex(CN_NAME));
                cursor.close();
                return value;
            }
            cursor.close();
        }catch (Exception e){
            Log.e("getAttributeName", e.toString());
            return null;
        }
        return null;
    }

    public String getAttributeGroupName(String code) {
        try {
            String query = String.format("SELECT %s FROM %s WHERE %s = ?", CN_GROUP, TN_ATTRIBUTE, CN_CODE);
            Cursor cursor = this.getReadableDatabase().rawQuery(query, new String[]{code});
            if (cursor.moveToFirst()) {
                // Same shape as getAttributeName, but selects and returns groupName.
                String value = cursor.getString(cursor.getColumnIndex(CN_GROUP));
                cursor.close();
                return value;
            }
            cursor.close();
        }catch (Exception e){
            Log.e("getAttributeGroupName", e.toString());
            return null;
        }
        return null;
    }

    public boolean insertAttribute(Attribute attribute) {
        try {
            // Only code, name and group name are stored; the table has no other columns.
            ContentValues cv = new ContentValues();
            cv.put(CN_CODE, attribute.code);
            cv.put(CN_NAME, attribute.name);
            cv.put(CN_GROUP, attribute.groupName);
            return this.getWritableDatabase().insertOrThrow(TN_ATTRIBUTE, null, cv) > 0;
        }catch (SQLException e){
            Log.e(" insertAttribute", e.toString());
            return false;
        }
    }

    public boolean deleteAllAttributes() {
        try {
            // Uses the count-then-delete check described at deleteAllPosHalls.
            int count = getAttributeCount();
            if (count > 0) {
                return this.getWritableDatabase().delete(TN_ATTRIBUTE, null, null) == count;
            }
            return true;
        } catch (SQLException e) {
            Log.e("DatabaseHelper", e.toString() + "deleteAllAttributes");
            return false;
        }
    }

    public int getAttributeCount() {
        try {
            String query = String.format("SELECT COUNT(*) FROM %s", TN_ATTRIBUTE);
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        } catch (SQLException e) {
            Log.e("DatabaseHelper", e.toString() + "getAttributeCount");
            return 0;
        }
    }

    private Attribute initAttribute(Cursor cursor){
        // Maps the three text columns straight into an Attribute.
        return new Attribute(Method.getString(cursor, CN_CODE),
                Method.getString(cursor, CN_NAME),
                Method.getString(cursor, CN_GROUP));
    }



    /**
     * Passing DATABASE_VERSION makes SQLiteOpenHelper run onCreate for a new file, or onUpgrade
     * for an older one, the first time either database getter is called. The constructor itself
     * opens nothing.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Creates all ten tables with their current columns, so a fresh install already has every
        // column that onUpgrade adds and never runs onUpgrade.
        sqLiteDatabase.execSQL(CREATE_POS_HALL_TABLE_QUERY);
        sqLiteDatabase.execSQL(CREATE_PRODUCT_TABLE_QUERY);
        sqLiteDatabase.execSQL(CREATE_PRODUCT_UNIT_TABLE_QUERY);
        sqLiteDatabase.execSQL(CREATE_PRODUCT_PRICE_TABLE_QUERY);
        sqLiteDatabase.execSQL(CREATE_TAX_RATE_TABLE_QUERY);
        sqLiteDatabase.execSQL(CREATE_BARCODE_TABLE_QUERY);
        sqLiteDatabase.execSQL(CREATE_PRODUCT_RELATED_TABLE_QUERY);
        sqLiteDatabase.execSQL(CREATE_PRODUCT_GROUP_TABLE_QUERY);
        sqLiteDatabase.execSQL(CREATE_ATTRIBUTE_TABLE_QUERY);
        sqLiteDatabase.execSQL(CREATE_RELATED_PRODUCT_GROUPS_TABLE_QUERY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // The steps are cumulative ifs, not else-ifs. A file at version 2 runs the <3, <4 and <5
        // blocks in that order; a file at version 4 runs only <5. CREATE TABLE IF NOT EXISTS
        // cannot add columns to an existing table, so each new column is added here with ALTER
        // TABLE. A new column needs a version bump, the column in its CREATE statement and a
        // matching block here.
        if (oldVersion < 2) {
            // Overwrites the last-load time kept by Cache, using MyApplication.context because
            // this helper keeps no Context of its own.
            Cache.setDownloadDataLastLoadTime("", MyApplication.context);
        }
        if (oldVersion < 3){
            // Existing product_group rows receive NULL in the new column.
            String query = String.format("ALTER TABLE %s ADD COLUMN %s INT",
                    TN_PRODUCT_GROUP,
                    CN_QUANTITY_DECIMAL_LENGTH);
            sqLiteDatabase.execSQL(query);
        }
        if (oldVersion < 4){
            // Existing related_product rows receive NULL in extraSalePrice.
            String query = String.format("ALTER TABLE %s ADD COLUMN %s REAL",
                    TN_RELATED_PRODUCT,
                    CN_EXTRA_SALE_PRICE);
            sqLiteDatabase.execSQL(query);
        }
        if (oldVersion < 5){
            String query = String.format("ALTER TABLE %s ADD COLUMN %s TEXT",
                    TN_PRODUCT,
                    CN_TICKET_NAME);
            sqLiteDatabase.execSQL(query);
            // After adding ticketName, overwrites the stored last-load time through Cache, as the
            // version 2 step does.
            Cache.setDownloadDataLastLoadTime("", MyApplication.context);
        }
    }
}
