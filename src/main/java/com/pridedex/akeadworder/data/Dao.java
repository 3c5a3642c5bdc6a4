/*
 * Base class for one HTTP call to the server, built on Volley. A subclass passes the API method
 * and HTTP verb to the constructor, which fixes the base address and shared headers, then fills
 * urlParams or formParams. execute builds the URL and body and queues the request; the reply then
 * passes through handleDataError into onAfterSuccessRequest or onAfterFailedRequest. Subclasses
 * override onAfterSuccessRequest(Object) to parse the payload, and the delegate gets the final
 * data or Error.
 */
package com.pridedex.akeadworder.data;

import android.net.Uri;
import android.support.annotation.Nullable;

import com.pridedex.akeadworder.MyApplication;
import com.pridedex.akeadworder.util.AppConstants;
import com.pridedex.akeadworder.util.Cache;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dao {

    /**
     * Default base address; the constructor may replace it, and execute appends apiMethod to it.
     */
    protected String baseUrl = "http://api.example/worder/V0009/";

    /**
     * The no-argument success carries no payload, the two-argument form carries parsed data, and
     * requestDidFail carries an Error. Volley delivers responses on the main thread, so these run
     * there.
     */
    public interface DaoDelegate {
        void requestDidSuccess(Dao fromDao);
        void requestDidSuccess(Dao fromDao, Object data);
        void requestDidFail(Dao fromDao, com.pridedex.akeadworder.model.Error error);
    }

    public static class ApiErrorCode {
        public static String Ticket_AnotherUserInside = "1201";
    }

    //Dao scope variables
    protected Map<String, String> headers = new HashMap<>();
    /**
     * Appended to the URL as an encoded query string; values are turned into text with toString,
     * so they must not be null.
     */
    protected Map<String, Object> urlParams = new HashMap<>();
    /**
     * Sent as a JSON body for POST and PUT; for any other verb they are appended to the query
     * string after urlParams.
     */
    protected Map<String, Object> formParams = new HashMap<>();
    private JSONObject formData = null;
    /**
     * With returnsJson true the reply is parsed as a JSON object, or as an array when
     * returnsJsonArray is also true; with returnsJson false it is read as plain text.
     */
    protected Boolean returnsJson = true;
    protected Boolean returnsJsonArray = false;
    protected Boolean requiresToken = true;
    private String url;

    //User defined variables
    protected String apiMethod;
    protected int requestMethod;

    //Volley variables
    protected RequestQueue requestQueue;
    public DaoDelegate delegate = null;
    /**
     * Timeout in milliseconds; with retryCount 0, Volley makes one attempt and no retries.
     */
    final protected int timeout = 10000;
    protected final int retryCount = 0;

    /**
     * Resolves the base address in order: a non-empty cached host replaces the default, then test
     * mode overrides both. Each request's getHeaders returns this same headers map, so subclasses
     * can add entries after calling super.
     */
    public Dao(String apiMethod, int requestMethod) {
        this.apiMethod = apiMethod;
        this.requestMethod = requestMethod;
        if(!Cache.getUrl(MyApplication.context).equals("")){
            baseUrl = "http://" + Cache.getUrl(MyApplication.context) + "/worder/V0009/";
        }
        if(Cache.getTestModeStatus(MyApplication.context))
            baseUrl = "http://apitest.example/worder/V0009/";
        headers.put("language", Locale.getDefault().getLanguage());
        headers.put("ANDROID-VERSION", "1.1.2");

        if(requiresToken){
            headers.put("Access-Token", Cache.getAccessToken(MyApplication.context));
        }
    }

    /**
     * url is rebuilt from baseUrl on each call, so a second execute does not stack parameters. For
     * example, apiMethod Items with urlParams {id=5} and, on GET, formParams {q=a b} gives baseUrl
     * + Items?id=5&q=a%20b. HashMap order decides which pair comes first within each map.
     */
    public void execute(){
        url = baseUrl + apiMethod;

        //URL PARAMS
        boolean firstParam = true;
        for (Map.Entry<String, Object> param : urlParams.entrySet()) {
            url = url + (firstParam==true?"?":"&") + param.getKey() + "=" + Uri.encode(param.getValue().toString());
            firstParam = false;
        }

        //FORM PARAMS
        if(requestMethod == Request.Method.POST || requestMethod == Request.Method.PUT) {
            // A fresh object on each call; a pair whose put throws is printed and left out.
            formData = new JSONObject();
            for (Map.Entry<String, Object> param : formParams.entrySet()) {
                try {
                    formData.put(param.getKey(), param.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        else {
            // String.valueOf turns a null value into the text null instead of throwing.
            for (Map.Entry<String, Object> param : formParams.entrySet()) {
                url = url + (firstParam==true?"?":"&") + param.getKey() + "=" + Uri.encode(String.valueOf(param.getValue()));
                firstParam = false;
            }
        }
        if (returnsJson) {
            if(!returnsJsonArray) {
                // Object replies go through handleDataError first, so a successful HTTP reply that
                // carries an error_code still ends in onAfterFailedRequest.
                JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                        requestMethod,
                        url,
                        formData,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                com.pridedex.akeadworder.model.Error error = handleDataError(response);
                                if(error == null)
                                    onAfterSuccessRequest(response);
                                else
                                    onAfterFailedRequest(error);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onAfterFailedRequest(getError(error));
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        return headers;
                    }
                };
                // No response caching, and the shared timeout and retry policy, apply to all three
                // request types.
                jsObjRequest.setShouldCache(false);
                jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(timeout, retryCount, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                MyApplication.requestQueue.add(jsObjRequest);
            }
            else {
                // Array replies skip handleDataError and go straight to onAfterSuccessRequest. The
                // body comes from the getBody override, not from the null constructor argument.
                JsonArrayRequest jsArrayRequest = new JsonArrayRequest(
                        requestMethod, url, null,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                onAfterSuccessRequest(response);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onAfterFailedRequest(getError(error));
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        return headers;
                    }

                    @Override
                    public byte[] getBody() {
                        return formData == null ? null : formData.toString().getBytes(StandardCharsets.UTF_8);
                    }
                };
                jsArrayRequest.setShouldCache(false);
                jsArrayRequest.setRetryPolicy(new DefaultRetryPolicy(timeout, retryCount, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                MyApplication.requestQueue.add(jsArrayRequest);
            }
        }
        else {
            //For not JSON responses
            StringRequest stringRequest = new StringRequest(
                    requestMethod, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            com.pridedex.akeadworder.model.Error error = handleDataError(response);
                            if(error == null) {
                                // An empty body reports success with no data, e.g. an empty DELETE
                                // reply reaches requestDidSuccess(dao); any other text is passed
                                // on as a String.
                                if(response.isEmpty()){
                                    onAfterSuccessRequest();
                                }
                                else
                                    onAfterSuccessRequest(response);
                            }
                            else {
                                onAfterFailedRequest(error);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    System.out.println(error.getMessage());
                    onAfterFailedRequest(getError(error));
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return headers;
                }

                @Override
                public byte[] getBody() {
                    return formData == null ? null : formData.toString().getBytes(StandardCharsets.UTF_8);
                }

                // The body, when present, is formData's JSON text, so the content type is declared
                // as JSON.
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            stringRequest.setShouldCache(false);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(timeout, retryCount, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            MyApplication.requestQueue.add(stringRequest);
        }
    }

    //Handle Data Error
    @Nullable
    private com.pridedex.akeadworder.model.Error handleDataError(JSONObject response){
        // An error_code that is present and not the text null marks the reply as failed, and its
        // message becomes the Error text. If message is missing, the JSONException is caught and
        // null is returned, so the reply goes on as a success.
        try{
            if(exists(response, "error_code")) {
                String message = response.getString("message");
                com.pridedex.akeadworder.model.Error error = null;
                // ApiErrorCode.Ticket_AnotherUserInside maps to AnotherUserInside; any other code
                // maps to Response_InternalServerError.
                if(response.getString("error_code").equals(ApiErrorCode.Ticket_AnotherUserInside)){
                    error = new com.pridedex.akeadworder.model.Error(AppConstants.ErrorType.AnotherUserInside, message);
                }
                else{
                    error = new com.pridedex.akeadworder.model.Error(AppConstants.ErrorType.Response_InternalServerError, message);
                }
                return error;
            }
            else{
                return null;
            }
        }
        catch (JSONException ex){
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Text variant: returns null for a reply that does not parse as a JSON object, or has no or an
     * empty error_code. Any non-empty code maps to Response_InternalServerError, whatever its
     * value.
     */
    @Nullable
    private com.pridedex.akeadworder.model.Error handleDataError(String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            if (!jsonObj.getString("error_code").isEmpty()) {
                String message = jsonObj.getString("message");
                return new com.pridedex.akeadworder.model.Error(AppConstants.ErrorType.Response_InternalServerError, message);
            } else {
                return null;
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    protected void onAfterSuccessRequest() { if(delegate!=null) delegate.requestDidSuccess(this); }
    // A null result follows a reported parse error, so it is no success.
    protected void onAfterSuccessRequest(Object response) { if(delegate!=null && response!=null) delegate.requestDidSuccess(this, response); }
    /**
     * Without a delegate, both failures and successes are dropped.
     */
    protected void onAfterFailedRequest(com.pridedex.akeadworder.model.Error error) { if(delegate!=null) delegate.requestDidFail(this, error); }

    /**
     * Status codes 400, 401, 406 and 500 each map to their own type. For example, a 404 gives the
     * Unknown error with " (404)" appended to its message. With no HTTP response at all, as on a
     * timeout, the Unknown message is replaced by Volley's own message.
     */
    protected com.pridedex.akeadworder.model.Error getError(VolleyError error) {
        if(error.networkResponse != null) {
            switch(error.networkResponse.statusCode) {
                case 400:
                    return AppConstants.ErrorType.Response_BadRequest.getError();
                case 401:
                    return AppConstants.ErrorType.InvalidToken.getError();
                case 406:
                    return AppConstants.ErrorType.Response_NotAcceptable.getError();
                case 500:
                    return AppConstants.ErrorType.Response_InternalServerError.getError();
                default:
                    com.pridedex.akeadworder.model.Error err = AppConstants.ErrorType.Unknown.getError();
                    err.message += " (" + Integer.toString(error.networkResponse.statusCode) + ")";
                    return err;
            }
        }
        else {
            com.pridedex.akeadworder.model.Error err = AppConstants.ErrorType.Unknown.getError();
            err.message = error.getMessage();
            return err;
        }
    }

    /**
     * True only when the key exists and its value, read as text, is not the word null. For
     * example, {"error_code":null} gives false.
     */
    protected Boolean exists(JSONObject json, String key) {
        if(!json.has(key)) return false;
        try {
            return json.getString(key).equals("null") == false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Must be set before the reply arrives, because the hooks read delegate at that moment.
     */
    public void setDelegate(DaoDelegate delegate) {
        this.delegate = delegate;
    }
}
