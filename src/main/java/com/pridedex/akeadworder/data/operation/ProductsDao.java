/*
 * Loads the product catalogue with a token-flagged GET. Each element of the JSON array reply
 * becomes a Product, in array order, and the list goes to the base success handler.
 */
package com.pridedex.akeadworder.data.operation;

import android.support.annotation.Nullable;

import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.model.Error;
import com.pridedex.akeadworder.model.main.Product;
import com.pridedex.akeadworder.util.AppConstants;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ProductsDao extends Dao
{
	public ProductsDao()
	{
		super(AppConstants.ApiMethod.Products, Request.Method.GET);
		requiresToken = true;
		returnsJsonArray = true;
	}

	@Override
	protected void onAfterSuccessRequest(Object output)
	{
		super.onAfterSuccessRequest(parseProductsList((JSONArray) output));
	}

	@Nullable
	protected List<Product> parseProductsList(JSONArray jsonArray)
	{
		try
		{
			List<Product> productList = new ArrayList<>();

			// An empty reply gives an empty list; any element that fails to parse makes the method
			// report the error and return null.
			for (int i = 0; i < jsonArray.length(); i++)
			{
				Product product = new Product(jsonArray.getJSONObject(i));
				productList.add(product);
			}

			return productList;

		} catch (Exception ex)
		{
			onAfterFailedRequest(new Error(AppConstants.ErrorType.Client_ParseError, " ProductsDao / " +
					"parseProductsList " + ex.toString()));
			return null;
		}
	}
}
