package com.pridedex.akeadworder.model.main;

import org.json.JSONObject;

/**
 * A ready-made note text offered for ticket lines and workshop messages.
 */
public class NoteTemplate {
    public String description;

    public NoteTemplate(JSONObject jsonObject) {

        try {
            this.description = jsonObject.getString("description");

        } catch (Exception ex) {
            System.out.println("NoteTemplate JSON Parse Error! " + ex.toString());
        }
    }

}
