package com.pridedex.akeadworder.model.main;

import org.json.JSONObject;

/**
 * A kitchen or bar station that workshop messages are sent to. If parsing fails, id stays 0 and
 * name stays null.
 */
public class Workshop {
    public int id;
    public String name;

    public Workshop(JSONObject jsonObject) {

        try {
            this.id = jsonObject.getInt("id");
            this.name = jsonObject.getString("name");

        } catch (Exception ex) {
            System.out.println("Workshop JSON Parse Error! " + ex.toString());
        }
    }

}
