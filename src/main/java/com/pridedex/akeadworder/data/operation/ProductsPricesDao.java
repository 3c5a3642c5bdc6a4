/*
 * Retrieves product prices with a token-flagged GET and turns the JSON array reply into
 * ProductPrice objects, keeping array order, before passing the list to the base success handler.
 */
package com.pridedex.akeadworder.data.operation;

import android.support.annotation.Nullable;

import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.model.Error;
import com.pridedex.akeadworder.model.main.ProductPrice;
import com.pridedex.akeadworder.util.AppConstants;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ProductsPricesDao extends Dao
{
    public ProductsPricesDao()
    {
        super(AppConstants.ApiMethod.ProductsPrices, Request.Method.GET);
        requiresToken = true;
        returnsJsonArray = true;
    }

    @Override
    protected void onAfterSuccessRequest(Object output)
    {
        // If parsing fails, the failure has already been reported by the time this forwards the
        // null result.
        super.onAfterSuccessRequest(parseProductsPriceList((JSONArray) output));
    }

    @Nullable
    protected List<ProductPrice> parseProductsPriceList(JSONArray jsonArray)
    {
        try
        {
            List<ProductPrice> productPriceList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++)
            {
                ProductPrice productPrice = new ProductPrice(jsonArray.getJSONObject(i));
                productPriceList.add(productPrice);
            }

            return productPriceList;

        } catch (Exception ex)
        {
            // Any exception from an element, including a non-object entry, discards the whole
            // list.
            onAfterFailedRequest(new Error(AppConstants.ErrorType.Client_ParseError, " ProductsPricesDao / " +
                    "parseProductsPriceList " + ex.toString()));
            return null;
        }
    }
}
