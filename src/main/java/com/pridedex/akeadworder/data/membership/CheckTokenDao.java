/*
 * Runs the CheckToken method as a GET with the Access-Token header; on success the payload is
 * dropped and the delegate gets only requestDidSuccess(dao).
 */
package com.pridedex.akeadworder.data.membership;

import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.util.AppConstants;
import com.android.volley.Request;

public class CheckTokenDao extends Dao {

    public CheckTokenDao() {
        super(AppConstants.ApiMethod.CheckToken, Request.Method.GET);

        this.requiresToken = true;
    }

    @Override
    protected void onAfterSuccessRequest(Object response) {
        super.onAfterSuccessRequest();
    }
}
