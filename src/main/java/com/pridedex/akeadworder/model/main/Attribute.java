/*
 * Describes an attribute by its code, with a display name and group name that are given directly,
 * parsed from JSON, or filled in lazily from MyApplication.dbHelper. getName and getGroupName both
 * strip a trailing modifier from the code before the lookup and store the result in the field, so
 * later calls skip the database.
 */
package com.pridedex.akeadworder.model.main;

import com.pridedex.akeadworder.MyApplication;

import org.json.JSONObject;

public class Attribute {

    public String code;
    public String name = "";
    public String groupName = "";
    public int type = 0;

    public Attribute(String code, String name, int type) {
        this.code = code;
        this.name = name;
        this.type = type;
    }

    public Attribute(String code, String name, String groupName) {
        this.code = code;
        this.name = name;
        this.groupName = groupName;
    }

    /**
     * Reads code, name and groupName in that order; a missing key stops parsing, prints the error,
     * and leaves the later fields at their defaults.
     */
    public Attribute(JSONObject jsonObject) {

        try {
            this.code = jsonObject.getString("code");
            this.name = jsonObject.getString("name");
            this.groupName = jsonObject.getString("groupName");

        } catch (Exception ex) {
            System.out.println("Attribute JSON Parse Error! " + ex.toString());
        }
    }

    public String getName() {
        // Only an empty name triggers the lookup, and code must hold at least one character
        // because its last character is taken. Example: code "12+" gives key "12", while code "12"
        // is used as is.
        if (name.isEmpty()) {
            String key = "";
            // A trailing "+", "-" or "/" is a modifier and not part of the lookup key
            String lastChar = code.substring(code.length() - 1);
            switch (lastChar) {
                case "+":
                case "-":
                case "/":
                    key = code.substring(0, code.length() - 1);
                    break;
                default:
                    key = code;
                    break;
            }
            name = MyApplication.dbHelper.getAttributeName(key);
        }

        return name;
    }

    public String getGroupName() {
        // Uses the same key rule as getName; the looked-up group name replaces the empty field and
        // is reused on later calls.
        if (groupName.isEmpty()) {
            String key = "";
            String lastChar = code.substring(code.length() - 1);
            switch (lastChar) {
                case "+":
                case "-":
                case "/":
                    key = code.substring(0, code.length() - 1);
                    break;
                default:
                    key = code;
                    break;
            }
            groupName = MyApplication.dbHelper.getAttributeGroupName(key);
        }
        return groupName;
    }
}
