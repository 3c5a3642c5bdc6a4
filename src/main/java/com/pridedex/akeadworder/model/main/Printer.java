/*
 * Describes a printer by id and name and ties it to a hall through hallId.
 */
package com.pridedex.akeadworder.model.main;

import android.util.Log;

import org.json.JSONObject;

public class Printer {
    public int id;
    public String name;
    public int hallId;

    public Printer(int id, String name, int hallId) {
        this.id = id;
        this.name = name;
        this.hallId = hallId;
    }

    /**
     * A failed key read logs the error, and the fields after it stay 0 or null.
     */
    public Printer(JSONObject jsonObject) {

        try {
            this.id = jsonObject.getInt("id");
            this.name = jsonObject.getString("name");
            this.hallId = jsonObject.getInt("hallId");

        } catch (Exception ex) {
            Log.e("Parse Error Printer", ex.toString());
        }
    }

}
