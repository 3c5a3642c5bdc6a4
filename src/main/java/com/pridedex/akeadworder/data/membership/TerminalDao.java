/*
 * Posts the given terminal number as {"terminalNo": ...} in a JSON body to the Terminal method;
 * any successful reply is reduced to the no-data requestDidSuccess.
 */
package com.pridedex.akeadworder.data.membership;

import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.util.AppConstants;
import com.android.volley.Request;

public class TerminalDao extends Dao {

    public TerminalDao(String terminalNo) {
        super(AppConstants.ApiMethod.Terminal, Request.Method.POST);

        this.formParams.put("terminalNo", terminalNo);
    }

    @Override
    protected void onAfterSuccessRequest(Object response) {
        super.onAfterSuccessRequest();
    }
}
