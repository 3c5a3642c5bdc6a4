/*
 * Loads product groups through a token-flagged GET whose JSON array reply is converted, element by
 * element, into ProductGroup objects in array order.
 */
package com.pridedex.akeadworder.data.operation;

import android.support.annotation.Nullable;

import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.model.Error;
import com.pridedex.akeadworder.model.main.ProductGroup;
import com.pridedex.akeadworder.util.AppConstants;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ProductGroupsDao extends Dao
{
	public ProductGroupsDao()
	{
		super(AppConstants.ApiMethod.ProductGroups, Request.Method.GET);
		requiresToken = true;
		returnsJsonArray = true;
	}

	@Override
	protected void onAfterSuccessRequest(Object output)
	{
		// The cast to JSONArray throws ClassCastException if the reply is not an array.
		super.onAfterSuccessRequest(parseProductGroupList((JSONArray) output));
	}

	@Nullable
	protected List<ProductGroup> parseProductGroupList(JSONArray jsonArray)
	{
		try
		{
			List<ProductGroup> productGroupList = new ArrayList<>();

			for (int i = 0; i < jsonArray.length(); i++)
			{
				ProductGroup productGroup = new ProductGroup(jsonArray.getJSONObject(i));
				productGroupList.add(productGroup);
			}

			return productGroupList;

		} catch (Exception ex)
		{
			// A failure in any element reports a parse error and returns null, so no partial list
			// is delivered.
			onAfterFailedRequest(new Error(AppConstants.ErrorType.Client_ParseError, " ProductGroupsDao / " +
					"parseProductGroupList " + ex.toString()));
			return null;
		}
	}
}
