/*
 * Describes a hall by id, code, name and seating capacity, built directly or from JSON.
 */
package com.pridedex.akeadworder.model.main;

import android.util.Log;

import org.json.JSONObject;

public class PosHall {
    public int id;
    public String code;
    public String name;
    public int capacity;

    public PosHall(int id, String code, String name, int capacity) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.capacity = capacity;
    }

    /**
     * A missing or mistyped key logs the error and leaves the fields after it at 0 or null.
     */
    public PosHall(JSONObject jsonObject) {

        try {
            this.id = jsonObject.getInt("id");
            this.code = jsonObject.getString("code");
            this.name = jsonObject.getString("name");
            this.capacity = jsonObject.getInt("capacity");

        } catch (Exception ex) {
            Log.e("Parse Error PosHall", ex.toString());
        }
    }

}
