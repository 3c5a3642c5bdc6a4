/*
 * Posts the attempt's username, password, device id, device name and device type as a JSON body to
 * the Login method. The CORPORATION-CODE header is added when a corporation code is cached. On
 * success it reads the accessToken string from the reply and passes it to the delegate as data;
 * this class does not store it.
 */
package com.pridedex.akeadworder.data.membership;

import android.util.Log;

import com.pridedex.akeadworder.MyApplication;
import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.model.membership.LoginAttempt;
import com.pridedex.akeadworder.util.AppConstants;
import com.pridedex.akeadworder.util.Cache;
import com.android.volley.Request;

import org.json.JSONObject;

public class LoginDao extends Dao {
    public LoginDao(LoginAttempt attempt) {
        super(AppConstants.ApiMethod.Login, Request.Method.POST);

        this.formParams.put("username", attempt.username);
        this.formParams.put("password", attempt.password);
        this.formParams.put("deviceUniversalId", attempt.deviceUniversalId);
        this.formParams.put("deviceName", attempt.deviceName);
        this.formParams.put("deviceType", attempt.deviceType);
        if(!"".equals(Cache.getCorporationCode(MyApplication.context)))
            headers.put("CORPORATION-CODE", Cache.getCorporationCode(MyApplication.context));

        this.requiresToken = false;
    }

    @Override
    protected void onAfterSuccessRequest(Object response) {
        try {
            JSONObject json = (JSONObject) response;

            // Any failure here, including a reply without accessToken or one that is not a JSON
            // object, becomes a Client_ParseError.
            String accessToken = json.getString("accessToken");
            super.onAfterSuccessRequest(accessToken);
        }
        catch (Exception ex)
        {
            Log.e("JSON parse error", ex.toString());
            super.onAfterFailedRequest(AppConstants.ErrorType.Client_ParseError.getError());
        }
    }
}
