/*
 * Carries the text, type, type value and colors of one menu button, all as strings, and is built
 * directly or parsed from JSON.
 */
package com.pridedex.akeadworder.model.main;

import android.util.Log;

import org.json.JSONObject;

public class MenuButton {
    public String sequenceNumber;
    public String title;
    public String type;
    public String typeValue;
    public String color;
    public String colorBG;

    public MenuButton(String sequenceNumber, String title, String type, String typeValue, String color, String colorBG) {
        this.sequenceNumber = sequenceNumber;
        this.title = title;
        this.type = type;
        this.typeValue = typeValue;
        this.color = color;
        this.colorBG = colorBG;
    }

    /**
     * Fields are read in order, and a failure logs the error and leaves the rest null. The
     * background color comes from the lowercase key "colorbg", not "colorBG".
     */
    public MenuButton(JSONObject jsonObject) {

        try {
            this.sequenceNumber = jsonObject.getString("sequenceNumber");
            this.title = jsonObject.getString("title");
            this.type = jsonObject.getString("type");
            this.typeValue = jsonObject.getString("typeValue");
            this.color = jsonObject.getString("color");
            this.colorBG = jsonObject.getString("colorbg");

        } catch (Exception ex) {
            Log.e("Parse Error MenuButton", ex.toString());
        }
    }

}
