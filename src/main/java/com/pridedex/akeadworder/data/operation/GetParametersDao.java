/*
 * Fetches two server parameters with a token-flagged GET and passes them on as an Integer list.
 */
package com.pridedex.akeadworder.data.operation;

import android.util.Log;

import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.util.AppConstants;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetParametersDao extends Dao
{
	public GetParametersDao()
	{
		super(AppConstants.ApiMethod.GetParameters, Request.Method.GET);
		requiresToken = true;
	}

	@Override
	protected void onAfterSuccessRequest(Object output)
	{
		try
		{
			Integer maxGang = ((JSONObject) output).getInt("maxGang");
			Integer roundingDecimalCount = ((JSONObject) output).getInt("paramSalePriceRoundingDecimalCount");

			// Callers read by position: index 0 is maxGang and index 1 is the rounding decimal
			// count.
			List<Integer> integerList = new ArrayList<>();
			integerList.add(maxGang);
			integerList.add(roundingDecimalCount);

			super.onAfterSuccessRequest(integerList);

		} catch (Exception ex)
		{
			// A missing or non-numeric key, or a reply that is not a JSONObject, ends here with
			// the generic parse error, which does not carry the exception text.
			Log.e("JSON parse error", ex.toString());
			super.onAfterFailedRequest(AppConstants.ErrorType.Client_ParseError.getError());
		}
	}
}
