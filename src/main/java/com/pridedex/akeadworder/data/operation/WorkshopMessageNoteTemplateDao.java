/*
 * Requests the note templates used for workshop messages with a GET that carries the token and
 * expects a JSON array. The base Dao runs the call. The success override builds a NoteTemplate
 * from each array element and forwards the list to the base class. Any element that fails to parse
 * is reported through onAfterFailedRequest instead.
 */
package com.pridedex.akeadworder.data.operation;

import android.support.annotation.Nullable;

import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.model.main.NoteTemplate;
import com.pridedex.akeadworder.util.AppConstants;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class WorkshopMessageNoteTemplateDao extends Dao {

    public WorkshopMessageNoteTemplateDao() {
        super(AppConstants.ApiMethod.WorkshopMessageNoteTemplate, Request.Method.GET);
        requiresToken = true;
        returnsJsonArray = true;
    }

    @Override
    protected void onAfterSuccessRequest(Object response) {
        // Casting to JSONArray depends on returnsJsonArray set above. When parsing fails, this
        // success call still receives null after the error has been reported.
        super.onAfterSuccessRequest(parseWorkshopMessageNoteTemplateList((JSONArray) response));
    }

    @Nullable
    protected List<NoteTemplate> parseWorkshopMessageNoteTemplateList(JSONArray response) {
        try {
            List<NoteTemplate> noteTemplateList = new ArrayList<>();

            for (int i = 0; i < response.length(); i++) {
                noteTemplateList.add(new NoteTemplate(response.getJSONObject(i)));
            }

            return noteTemplateList;
        } catch (Exception ex) {
            // The error text names this class and method. Any bad element yields null rather than
            // a partial template list.
            onAfterFailedRequest(new com.pridedex.akeadworder.model.Error(AppConstants.ErrorType.Client_ParseError, " WorkshopMessageNoteTemplateDao / parseWorkshopMessageNoteTemplateList " + ex.toString()));
            return null;
        }
    }
}
