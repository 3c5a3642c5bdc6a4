package com.pridedex.akeadworder.data.membership;

import com.pridedex.akeadworder.data.Dao;
import com.android.volley.Request;

public class TerminalDao extends Dao {

    public TerminalDao(String terminalNo) {
        super("Membership/Terminal", Request.Method.POST);

        this.formParams.put("terminalNo", terminalNo);
    }

    @Override
    protected void onAfterSuccessRequest(Object response) {
        super.onAfterSuccessRequest();
    }
}
