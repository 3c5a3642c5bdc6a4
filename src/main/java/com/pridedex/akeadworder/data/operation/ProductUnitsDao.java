/*
 * Fetches product units with a token-flagged GET and turns the JSON array reply into ProductUnit
 * objects, one per element and in order, for the base success handler.
 */
package com.pridedex.akeadworder.data.operation;

import android.support.annotation.Nullable;

import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.model.Error;
import com.pridedex.akeadworder.model.main.ProductUnit;
import com.pridedex.akeadworder.util.AppConstants;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ProductUnitsDao extends Dao
{
	public ProductUnitsDao()
	{
		super(AppConstants.ApiMethod.ProductUnits, Request.Method.GET);
		requiresToken = true;
		returnsJsonArray = true;
	}

	@Override
	protected void onAfterSuccessRequest(Object output)
	{
		super.onAfterSuccessRequest(parseProductUnitList((JSONArray) output));
	}

	@Nullable
	protected List<ProductUnit> parseProductUnitList(JSONArray jsonArray)
	{
		try
		{
			List<ProductUnit> productUnitList = new ArrayList<>();

			for (int i = 0; i < jsonArray.length(); i++)
			{
				ProductUnit productUnit = new ProductUnit(jsonArray.getJSONObject(i));
				productUnitList.add(productUnit);
			}

			return productUnitList;

		} catch (Exception ex)
		{
			// The first failing element ends parsing: the error is reported and null is returned
			// instead of a partial list.
			onAfterFailedRequest(new Error(AppConstants.ErrorType.Client_ParseError, " ProductsUnitsDao / " +
					"parseProductUnitList " + ex.toString()));
			return null;
		}
	}
}
