/*
 * Requests barcodes with a token-flagged GET and maps each element of the JSON array reply to a
 * Barcode, in array order, before passing the list to the base success handler.
 */
package com.pridedex.akeadworder.data.operation;

import android.support.annotation.Nullable;

import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.model.Error;
import com.pridedex.akeadworder.model.main.Barcode;
import com.pridedex.akeadworder.util.AppConstants;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BarcodeDao extends Dao
{
	public BarcodeDao()
	{
		super(AppConstants.ApiMethod.Barcode, Request.Method.GET);
		requiresToken = true;
		returnsJsonArray = true;
	}

	@Override
	protected void onAfterSuccessRequest(Object output)
	{
		super.onAfterSuccessRequest(parseBarcodeList((JSONArray) output));
	}

	@Nullable
	protected List<Barcode> parseBarcodeList(JSONArray jsonArray)
	{
		try
		{
			List<Barcode> barcodeList = new ArrayList<>();

			// An empty array yields an empty list, not null.
			for (int i = 0; i < jsonArray.length(); i++)
			{
				Barcode barcode = new Barcode(jsonArray.getJSONObject(i));
				barcodeList.add(barcode);
			}

			return barcodeList;

		} catch (Exception ex)
		{
			// Any element that fails to parse aborts the whole list: the error is reported and
			// null is returned.
			onAfterFailedRequest(new Error(AppConstants.ErrorType.Client_ParseError, " BarcodeDao / " +
					"parseBarcodeList " + ex.toString()));
			return null;
		}
	}
}
