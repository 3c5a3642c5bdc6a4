/*
 * Sends a PUT to the separatePosTable method carrying the table's id as posTableId, and reports
 * success without passing on the reply.
 */
package com.pridedex.akeadworder.data.operation;

import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.model.main.PosTable;
import com.pridedex.akeadworder.util.AppConstants;
import com.android.volley.Request;

public class SeparatePosTableDao extends Dao
{
	public SeparatePosTableDao(PosTable posTable)
	{
		super(AppConstants.ApiMethod.separatePosTable, Request.Method.PUT);
		formParams.put("posTableId", posTable.id);
	}

	@Override
	protected void onAfterSuccessRequest(Object output)
	{
		super.onAfterSuccessRequest();
	}
}
