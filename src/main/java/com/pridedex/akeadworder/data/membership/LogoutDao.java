/*
 * Sends a DELETE to the Logout method with the cached access token; on success the delegate gets
 * requestDidSuccess with no data.
 */
package com.pridedex.akeadworder.data.membership;

import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.util.AppConstants;
import com.android.volley.Request;

public class LogoutDao extends Dao {
    public LogoutDao() {
        super(AppConstants.ApiMethod.Logout, Request.Method.DELETE);
    }

    @Override
    protected void onAfterSuccessRequest(Object response) {
        super.onAfterSuccessRequest();
    }
}
