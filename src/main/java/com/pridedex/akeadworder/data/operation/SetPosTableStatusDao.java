/*
 * Sets a table's status with a PUT carrying posTableId and the given status string as form fields;
 * the reply content is not passed on.
 */
package com.pridedex.akeadworder.data.operation;

import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.model.main.PosTable;
import com.pridedex.akeadworder.util.AppConstants;
import com.android.volley.Request;

public class SetPosTableStatusDao extends Dao
{
	public SetPosTableStatusDao(PosTable posTable, String status)
	{
		super(AppConstants.ApiMethod.setPosTableStatus, Request.Method.PUT);
		formParams.put("posTableId", posTable.id);
		formParams.put("status", status);
	}

	@Override
	protected void onAfterSuccessRequest(Object output)
	{
		super.onAfterSuccessRequest();
	}
}
