/*
 * Holds a ticket's id, number, date and time strings, total and order id, and is built only from
 * JSON.
 */
package com.pridedex.akeadworder.model.main;

import android.util.Log;

import org.json.JSONObject;

public class Ticket {

    public int id;
    public int no;
    public String date;
    public String time;
    public double total;
    public int orderId;

    /**
     * Reads the fields in order; a missing or mistyped key logs the error and leaves the later
     * fields at 0, 0.0 or null.
     */
    public Ticket(JSONObject jsonObject) {

        try {
            this.id = jsonObject.getInt("id");
            this.no = jsonObject.getInt("no");
            this.date = jsonObject.getString("date");
            this.time = jsonObject.getString("time");
            this.total = jsonObject.getDouble("total");
            this.orderId = jsonObject.getInt("orderId");

        } catch (Exception ex) {
            Log.e("Parse Error Ticket", ex.toString());
        }

    }

}
