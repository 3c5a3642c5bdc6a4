/*
 * Fetches all workshops with a GET that carries the token and expects a JSON array. The base Dao
 * issues the request. The success override converts each element into a Workshop through
 * parseWorkshopList and hands the list back to the base class. Element parse failures are reported
 * as client parse errors.
 */
package com.pridedex.akeadworder.data.operation;

import android.support.annotation.Nullable;

import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.model.main.Workshop;
import com.pridedex.akeadworder.util.AppConstants;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class WorkshopDao extends Dao {

    public WorkshopDao() {
        super(AppConstants.ApiMethod.Workshops, Request.Method.GET);
        requiresToken = true;
        returnsJsonArray = true;
    }

    @Override
    protected void onAfterSuccessRequest(Object response) {
        // The JSONArray cast relies on returnsJsonArray set in the constructor. A failed parse
        // forwards null here after the failure callback has already run.
        super.onAfterSuccessRequest(parseWorkshopList((JSONArray) response));
    }

    @Nullable
    protected List<Workshop> parseWorkshopList(JSONArray response) {
        try {
            List<Workshop> workshopList = new ArrayList<Workshop>();

            for (int i = 0; i < response.length(); i++) {
                workshopList.add(new Workshop(response.getJSONObject(i)));
            }

            return workshopList;
        } catch (Exception ex) {
            // A single unreadable element discards every workshop already parsed, and null is
            // returned.
            onAfterFailedRequest(new com.pridedex.akeadworder.model.Error(AppConstants.ErrorType.Client_ParseError, " WorkshopDao / parseWorkshopList " + ex.toString()));
            return null;
        }
    }
}
