/*
 * Retrieves the POS halls with a token-flagged GET. onAfterSuccessRequest casts the reply to a
 * JSON array and builds one PosHall per element, in order.
 */
package com.pridedex.akeadworder.data.operation;

import android.support.annotation.Nullable;

import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.model.Error;
import com.pridedex.akeadworder.model.main.PosHall;
import com.pridedex.akeadworder.util.AppConstants;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PosHallDao extends Dao
{
	public PosHallDao()
	{
		super(AppConstants.ApiMethod.PosHalls, Request.Method.GET);
		requiresToken = true;
		returnsJsonArray = true;
	}

	@Override
	protected void onAfterSuccessRequest(Object output)
	{
		super.onAfterSuccessRequest(parsePosHallList((JSONArray) output));
	}

	@Nullable
	protected List<PosHall> parsePosHallList(JSONArray jsonArray)
	{
		try
		{
			List<PosHall> posHallList = new ArrayList<>();

			// An empty array gives an empty list. A failing element stops the loop, and the catch
			// reports the error and returns null.
			for (int i = 0; i < jsonArray.length(); i++)
			{
				PosHall posHall = new PosHall(jsonArray.getJSONObject(i));
				posHallList.add(posHall);
			}

			return posHallList;

		} catch (Exception ex)
		{
			onAfterFailedRequest(new Error(AppConstants.ErrorType.Client_ParseError, " PosHallDao / " +
					"parsePosHallList " + ex.toString()));
			return null;
		}
	}
}
