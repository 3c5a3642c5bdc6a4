/*
 * Loads POS tables with a token-flagged GET, optionally filtered by hall, by the current terminal
 * and by a list of statuses, all passed as URL parameters. The JSON array reply is turned into
 * PosTable objects in array order.
 */
package com.pridedex.akeadworder.data.operation;

import android.support.annotation.Nullable;

import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.model.Error;
import com.pridedex.akeadworder.model.main.PosHall;
import com.pridedex.akeadworder.model.main.PosTable;
import com.pridedex.akeadworder.util.AppConstants;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PosTableDao extends Dao
{
	public PosTableDao(@Nullable PosHall posHall, boolean currentTerminal, List statuslist)
	{
		super(AppConstants.ApiMethod.PosTables, Request.Method.GET);
		requiresToken = true;
		returnsJsonArray = true;

		if (posHall != null)
		{
			urlParams.put("posHallId", posHall.id);
		}
		// currentTerminal is sent only when true; false adds no parameter at all.
		if (currentTerminal)
		{
			urlParams.put("currentTerminal", currentTerminal);
		}
		if (statuslist != null)
		{
			String param = "";
			// Joins the entries with commas and no trailing comma, using each element's string
			// form, so [1, 2] becomes "1,2". An empty list still sends an empty status parameter.
			for (int i = 0; i < statuslist.size(); i++)
			{
				param += statuslist.get(i);

				if (i != statuslist.size() - 1) {
					param += ",";
				}
			}

			urlParams.put("status", param);
		}
	}

	@Override
	protected void onAfterSuccessRequest(Object output)
	{
		super.onAfterSuccessRequest(parsePosTableList((JSONArray) output));
	}

	@Nullable
	protected List<PosTable> parsePosTableList(JSONArray jsonArray)
	{
		try
		{
			List<PosTable> posTableList = new ArrayList<>();

			for (int i = 0; i < jsonArray.length(); i++)
			{
				PosTable posTable = new PosTable(jsonArray.getJSONObject(i));
				posTableList.add(posTable);
			}

			return posTableList;

		} catch (Exception ex)
		{
			onAfterFailedRequest(new Error(AppConstants.ErrorType.Client_ParseError, " PosTableDao / " +
					"parsePosTableList " + ex.toString()));
			return null;
		}
	}
}
