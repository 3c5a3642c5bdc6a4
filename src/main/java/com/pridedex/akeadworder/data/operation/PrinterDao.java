/*
 * Fetches the printer list with a token-flagged GET and maps each JSON array element to a Printer,
 * in order, before the base success handler receives the list.
 */
package com.pridedex.akeadworder.data.operation;

import android.support.annotation.Nullable;

import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.model.Error;
import com.pridedex.akeadworder.model.main.Printer;
import com.pridedex.akeadworder.util.AppConstants;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PrinterDao extends Dao
{
	public PrinterDao()
	{
		super(AppConstants.ApiMethod.Printers, Request.Method.GET);
		requiresToken = true;
		returnsJsonArray = true;
	}

	@Override
	protected void onAfterSuccessRequest(Object output)
	{
		super.onAfterSuccessRequest(parsePrinterList((JSONArray) output));
	}

	@Nullable
	protected List<Printer> parsePrinterList(JSONArray jsonArray)
	{
		try
		{
			List<Printer> printerList = new ArrayList<>();

			for (int i = 0; i < jsonArray.length(); i++)
			{
				Printer printer = new Printer(jsonArray.getJSONObject(i));
				printerList.add(printer);
			}

			return printerList;

		} catch (Exception ex)
		{
			// Parsing is all or nothing: at the first failing element the error is reported and
			// null is returned, and onAfterSuccessRequest then forwards that null.
			onAfterFailedRequest(new Error(AppConstants.ErrorType.Client_ParseError, " PrinterDao / " +
					"parsePrinterList " + ex.toString()));
			return null;
		}
	}
}
