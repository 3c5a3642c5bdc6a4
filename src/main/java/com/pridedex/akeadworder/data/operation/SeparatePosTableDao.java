package com.pridedex.akeadworder.data.operation;

import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.model.main.PosTable;

/**
 * Requests a split of the given table.
 */
public class SeparatePosTableDao extends Dao
{
	public SeparatePosTableDao(PosTable posTable)
	{
		super("Operation/separatePosTable", 2);
		// Only the table id is sent. The response body is ignored.
		formParams.put("posTableId", posTable.id);
	}

	@Override
	protected void onAfterSuccessRequest(Object output)
	{
		super.onAfterSuccessRequest();
	}
}
