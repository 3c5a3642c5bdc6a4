/*
 * Sends a PUT naming a parent table and a child table by id, together with the isTicketUnify flag
 * exactly as given. On success, the reply body is ignored and the base class is notified with no
 * result.
 */
package com.pridedex.akeadworder.data.operation;

import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.model.main.PosTable;
import com.pridedex.akeadworder.util.AppConstants;
import com.android.volley.Request;

public class UnifyPosTableDao extends Dao {

    public UnifyPosTableDao(PosTable parentTable, PosTable childTable, boolean isTicketUnify) {
        super(AppConstants.ApiMethod.unifyPosTable, Request.Method.PUT);
        formParams.put("parentTableId", parentTable.id);
        formParams.put("childTableId", childTable.id);
        formParams.put("isTicketUnify", isTicketUnify);

    }

    @Override
    protected void onAfterSuccessRequest(Object response) {
        super.onAfterSuccessRequest();
    }

}
