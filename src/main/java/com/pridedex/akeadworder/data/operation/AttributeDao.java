/*
 * Loads attributes with a token-flagged GET and turns the JSON array reply into Attribute objects,
 * keeping the array's order. The base Dao runs the request, and onAfterSuccessRequest parses the
 * reply and passes the list on to the base success handler.
 */
package com.pridedex.akeadworder.data.operation;

import android.support.annotation.Nullable;

import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.model.Error;
import com.pridedex.akeadworder.model.main.Attribute;
import com.pridedex.akeadworder.util.AppConstants;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AttributeDao extends Dao
{
	public AttributeDao()
	{
		super(AppConstants.ApiMethod.Attribute, Request.Method.GET);
		requiresToken = true;
		returnsJsonArray = true;
	}

	@Override
	protected void onAfterSuccessRequest(Object output)
	{
		// The cast throws ClassCastException if the reply is not a JSONArray. When parsing fails,
		// the failure has already been reported by the time the null result is forwarded here.
		super.onAfterSuccessRequest(parseAttributeList((JSONArray) output));
	}

	@Nullable
	protected List<Attribute> parseAttributeList(JSONArray jsonArray)
	{
		try
		{
			List<Attribute> attributeList = new ArrayList<>();

			for (int i = 0; i < jsonArray.length(); i++)
			{
				Attribute attribute = new Attribute(jsonArray.getJSONObject(i));
				attributeList.add(attribute);
			}

			return attributeList;

		} catch (Exception ex)
		{
			onAfterFailedRequest(new Error(AppConstants.ErrorType.Client_ParseError, " AttributeDao / " +
					"parseAttributeList " + ex.toString()));
			return null;
		}
	}
}
