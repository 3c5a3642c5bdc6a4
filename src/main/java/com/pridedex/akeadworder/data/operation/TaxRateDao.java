/*
 * Fetches every tax rate with a GET that carries the token and expects a JSON array. The base Dao
 * runs the request and calls onAfterSuccessRequest with the raw reply. That method hands the array
 * to parseTaxRateList, which builds one TaxRate per element, and passes the resulting list back to
 * the base class.
 */
package com.pridedex.akeadworder.data.operation;

import android.support.annotation.Nullable;

import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.model.main.TaxRate;
import com.pridedex.akeadworder.util.AppConstants;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class TaxRateDao extends Dao {

    public TaxRateDao() {
        super(AppConstants.ApiMethod.TaxRate, Request.Method.GET);
        requiresToken = true;
        returnsJsonArray = true;
    }

    @Override
    protected void onAfterSuccessRequest(Object response) {

        // The cast to JSONArray depends on returnsJsonArray being set in the constructor. If
        // parsing fails, the failure callback runs first and this success call then still receives
        // null.
        super.onAfterSuccessRequest(parseTaxRateList((JSONArray) response));
    }

    @Nullable
    protected List<TaxRate> parseTaxRateList(JSONArray response) {
        try {
            List<TaxRate> taxRateList = new ArrayList<>();

            for (int i = 0; i < response.length(); i++) {
                taxRateList.add(new TaxRate(response.getJSONObject(i)));
            }

            return taxRateList;
        } catch (Exception ex) {
            // One unreadable element fails the whole parse. No partial list is returned.
            onAfterFailedRequest(new com.pridedex.akeadworder.model.Error(AppConstants.ErrorType.Client_ParseError, " TaxRateDao / parseTaxRateList " + ex.toString()));
            return null;
        }
    }
}
