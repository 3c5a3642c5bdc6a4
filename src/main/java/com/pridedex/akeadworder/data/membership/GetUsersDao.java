/*
 * Fetches the GetUsers method with a GET and hands the delegate a List<String>, adding the
 * CORPORATION-CODE header only when a corporation code is cached. The reply must be a JSON object
 * whose items field is an array; a missing or non-array items field is reported as a
 * Client_ParseError.
 */
package com.pridedex.akeadworder.data.membership;

import android.util.Log;

import com.pridedex.akeadworder.MyApplication;
import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.util.AppConstants;
import com.pridedex.akeadworder.util.Cache;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUsersDao extends Dao {

    public GetUsersDao() {
        super(AppConstants.ApiMethod.GetUsers, Request.Method.GET);

        this.requiresToken = false;
        if(!"".equals(Cache.getCorporationCode(MyApplication.context)))
            headers.put("CORPORATION-CODE", Cache.getCorporationCode(MyApplication.context));
    }

    @Override
    protected void onAfterSuccessRequest(Object response) {
        try {
            // For example, {"items":["a","b"]} gives the list [a, b].
            JSONArray array = ((JSONObject) response).getJSONArray("items");
            List<String> userList = new ArrayList<String>();
            for(int i=0; i<array.length(); i++) {
                // Each element is cast directly, so every item must be a JSON string.
                String user = (String) array.get(i);
                userList.add(user);
            }
            super.onAfterSuccessRequest(userList);
        } catch(JSONException e) {
            Log.e("GetUsersDao", e.toString());
            super.onAfterFailedRequest(new com.pridedex.akeadworder.model.Error(AppConstants.ErrorType.Client_ParseError, " GetUsersDao / parseUserList " + e.toString()));
        }
    }
}
