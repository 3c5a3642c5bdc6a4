/*
 * A message for workshops: the chosen gangs, workshop ids, a note, and the table and order it
 * belongs to. WorkshopMessageCreator fills it step by step.
 */
package com.pridedex.akeadworder.model.main;

import java.util.ArrayList;

import org.json.JSONObject;

public class WorkshopMessage {

    public ArrayList<Integer> gangs;
    public ArrayList<Integer> workshops;
    public String note;
    public int posTableId;
    public int orderId;

    public WorkshopMessage(ArrayList<Integer> gangs, ArrayList<Integer> workshops, String note, int posTableId, int orderId) {
        this.gangs = gangs;
        this.workshops = workshops;
        this.note = note;
        this.posTableId = posTableId;
        this.orderId = orderId;
    }

    /**
     * Reads only "note"; both lists stay null and both ids stay 0.
     */
    public WorkshopMessage(JSONObject jsonObject) {

        try {
            this.note = jsonObject.getString("note");
        } catch (Exception e) {
            System.out.println("WorkshopMessage JSON Parse Error! " + e.toString());
        }
    }
}
