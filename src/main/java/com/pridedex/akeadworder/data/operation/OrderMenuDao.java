/*
 * Loads the order menu with a token-flagged GET and turns each element of the JSON array reply
 * into a MenuButton, keeping array order, before passing the list to the base success handler.
 */
package com.pridedex.akeadworder.data.operation;

import android.support.annotation.Nullable;

import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.model.Error;
import com.pridedex.akeadworder.model.main.MenuButton;
import com.pridedex.akeadworder.util.AppConstants;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class OrderMenuDao extends Dao
{
	public OrderMenuDao()
	{
		super(AppConstants.ApiMethod.OrderMenu, Request.Method.GET);
		requiresToken = true;
		returnsJsonArray = true;
	}

	@Override
	protected void onAfterSuccessRequest(Object output)
	{
		super.onAfterSuccessRequest(parseOrderMenu((JSONArray) output));
	}

	@Nullable
	protected List<MenuButton> parseOrderMenu(JSONArray jsonArray)
	{
		try
		{
			List<MenuButton> menuButtonList = new ArrayList<>();

			for (int i = 0; i < jsonArray.length(); i++)
			{
				MenuButton menuButton = new MenuButton(jsonArray.getJSONObject(i));
				menuButtonList.add(menuButton);
			}

			return menuButtonList;

		} catch (Exception ex)
		{
			// One bad element discards the whole list: the parse error is reported and null comes
			// back, which onAfterSuccessRequest still forwards.
			onAfterFailedRequest(new Error(AppConstants.ErrorType.Client_ParseError, " OrderMenuDao / " +
					"parseOrderMenu " + ex.toString()));
			return null;
		}
	}
}
