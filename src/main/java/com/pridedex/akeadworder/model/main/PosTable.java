/*
 * Holds the state of one table: its status, capacity, active duration, ticket totals and the hall
 * it belongs to by id.
 */
package com.pridedex.akeadworder.model.main;

import android.util.Log;

import org.json.JSONObject;

public class PosTable {
    public int id;
    public String code;
    public String status;
    public int capacity;
    public int activeDuration;
    public double totalTicketPrice;
    public int totalTicketCount;
    public int hallId;
    /**
     * Neither constructor sets currentGang or currentTicket, so both start null.
     */
    public Integer currentGang;
    public Ticket currentTicket;

    public PosTable(int id, String code, String status, int capacity, int activeDuration, double totalTicketPrice, int totalTicketCount, int hallId) {
        this.id = id;
        this.code = code;
        this.status = status;
        this.capacity = capacity;
        this.activeDuration = activeDuration;
        this.totalTicketPrice = totalTicketPrice;
        this.totalTicketCount = totalTicketCount;
        this.hallId = hallId;
    }

    /**
     * Reads every field except currentGang and currentTicket; on a parse failure it logs the
     * error, and the fields not yet read keep their defaults (0, 0.0 or null).
     */
    public PosTable(JSONObject jsonObject) {

        try {
            this.id = jsonObject.getInt("id");
            this.code = jsonObject.getString("code");
            this.status = jsonObject.getString("status");
            this.capacity = jsonObject.getInt("capacity");
            this.activeDuration = jsonObject.getInt("activeDuration");
            this.totalTicketPrice = jsonObject.getDouble("totalTicketPrice");
            this.totalTicketCount = jsonObject.getInt("totalTicketCount");
            this.hallId = jsonObject.getInt("hallId");

        } catch (Exception ex) {
            Log.e("Parse Error PosTable", ex.toString());
        }
    }

}
