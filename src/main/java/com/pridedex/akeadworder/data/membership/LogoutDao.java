package com.pridedex.akeadworder.data.membership;

import com.pridedex.akeadworder.data.Dao;
import com.android.volley.Request;

public class LogoutDao extends Dao {
    public LogoutDao() {
        super("Membership/Logout", Request.Method.DELETE);
    }

    @Override
    protected void onAfterSuccessRequest(Object response) {
        super.onAfterSuccessRequest();
    }
}
