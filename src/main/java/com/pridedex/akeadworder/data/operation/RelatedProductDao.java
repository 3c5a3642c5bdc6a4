/*
 * Fetches related-product entries with a token-flagged GET and turns each element of the JSON
 * array reply into a RelatedProduct, in array order.
 */
package com.pridedex.akeadworder.data.operation;

import android.support.annotation.Nullable;

import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.model.Error;
import com.pridedex.akeadworder.model.main.RelatedProduct;
import com.pridedex.akeadworder.util.AppConstants;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class RelatedProductDao extends Dao
{

	public RelatedProductDao()
	{
		super(AppConstants.ApiMethod.ProductRelated, Request.Method.GET);
		requiresToken = true;
		returnsJsonArray = true;
	}

	@Override
	protected void onAfterSuccessRequest(Object output)
	{
		// A reply that is not a JSONArray throws ClassCastException here, before parsing starts.
		super.onAfterSuccessRequest(parseRelatedProductList((JSONArray) output));
	}

	@Nullable
	protected List<RelatedProduct> parseRelatedProductList(JSONArray jsonArray)
	{
		try
		{
			List<RelatedProduct> relatedProductList = new ArrayList<>();

			for (int i = 0; i < jsonArray.length(); i++)
			{
				RelatedProduct relatedProduct = new RelatedProduct(jsonArray.getJSONObject(i));
				relatedProductList.add(relatedProduct);
			}

			return relatedProductList;

		} catch (Exception ex)
		{
			// One unparseable element reports a parse error and yields null instead of a partial
			// list, and that null is still forwarded as the success result.
			onAfterFailedRequest(new Error(AppConstants.ErrorType.Client_ParseError, " RelatedProductDao / " +
					"parseRelatedProductList " + ex.toString()));
			return null;
		}
	}
}
