/*
 * Requests the ticket item note templates with a GET that carries the token and expects a JSON
 * array. The base Dao performs the call. The success override turns each array element into a
 * NoteTemplate and forwards the list. An element that can't be parsed is reported through
 * onAfterFailedRequest.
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

public class TicketItemNoteTemplateDao extends Dao {

    public TicketItemNoteTemplateDao() {
        super(AppConstants.ApiMethod.TicketItemNoteTemplate, Request.Method.GET);
        requiresToken = true;
        returnsJsonArray = true;
    }

    @Override
    protected void onAfterSuccessRequest(Object response) {
        // The array cast relies on returnsJsonArray being set above. After a failed parse, this
        // success call still runs, with null as the list.
        super.onAfterSuccessRequest(parseTicketItemNoteTemplateList((JSONArray) response));
    }

    @Nullable
    protected List<NoteTemplate> parseTicketItemNoteTemplateList(JSONArray response) {
        try {
            List<NoteTemplate> noteTemplateList = new ArrayList<>();

            for (int i = 0; i < response.length(); i++) {
                noteTemplateList.add(new NoteTemplate(response.getJSONObject(i)));
            }

            return noteTemplateList;
        } catch (Exception ex) {
            // The message names the class and method so the parse error's origin is identifiable.
            // No partial list survives a bad element.
            onAfterFailedRequest(new com.pridedex.akeadworder.model.Error(AppConstants.ErrorType.Client_ParseError, " TicketItemNoteTemplateDao / parseTicketItemNoteTemplateList " + ex.toString()));
            return null;
        }
    }
}
