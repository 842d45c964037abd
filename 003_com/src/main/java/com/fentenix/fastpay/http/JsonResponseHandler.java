/*
 * Turns HTTP responses into JSON callbacks. onSuccess parses the body and sends message 100
 * through the base class's sendMessage. handleResponseMessage then chooses a callback by the type
 * of the parsed value. Failures are parsed too, so that JSON error bodies reach onJsonFailure or
 * onJsonArrayFailure. Subclasses override the on* methods; onSuccess, handleResponseMessage and
 * handleFailure are final.
 */
package com.fentenix.fastpay.http;

import android.os.Message;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonResponseHandler extends ResponseHandler{

    public void onJsonObject(JSONObject json){}

    /**
     * Array content is not passed on; this hook only signals that an array arrived.
     */
    public void onJsonArray(){}

    public void onJsonSuccess(Header[] headers, JSONObject json, String responseBody) {
        onJsonObject(json);
    }

    public void handleJsonArray(){
        onJsonArray();
    }

    public void onJsonFailure(Throwable e, JSONObject errorResponse){}

    public void onJsonArrayFailure(Throwable e, JSONArray errorResponse){}

    @Override
    protected final void onSuccess(int statusCode, Header[] headers, String responseBody){
        // A 204 response skips parsing and delivers an empty JSONObject, so onJsonSuccess still
        // runs.
        if (statusCode != HttpStatus.SC_NO_CONTENT) {
            try {
                Object jsonResponse = parseBody(responseBody);
                // Code 100 is handled by handleResponseMessage below, on the Handler thread when there is
                // one.
                sendMessage(obtainMessage(100,
                        new Object[] { statusCode, headers, jsonResponse, responseBody }));
            } catch (JSONException ex) {
                // A parse error becomes message 1, which the base class routes to handleFailure
                // below.
                sendFailure(ex, responseBody);
            }
        } else {
            sendMessage(obtainMessage(100,
                    new Object[] { statusCode, headers, new JSONObject(),
                            responseBody }));
        }
    }

    @Override
    protected final void handleResponseMessage(Message msg) {
        switch (msg.what) {
            case 100:
                Object[] response = (Object[]) msg.obj;
                ((Integer) response[0]).intValue();
                Object jsonResponse = response[2];
                if (jsonResponse instanceof JSONObject) {
                    onJsonSuccess(((Header[]) response[1]),(JSONObject) jsonResponse, (String) response[3]);
                } else if (jsonResponse instanceof JSONArray) {
                    handleJsonArray();
                } else {
                    // A body that is not JSON, such as "OK", comes back from parseBody as a String
                    // and is reported as a failure with a null error object.
                    onJsonFailure(new JSONException("Unexpected type " + jsonResponse.getClass().getName()), (JSONObject) null);
                }
                break;
            default:
                // Codes other than 100 go to the base class, which acts only on failure messages.
                super.handleResponseMessage(msg);
                break;
        }
    }

    private static Object parseBody(String body) throws JSONException {
        Object input = null;
        body = body.trim();
        if ((body.startsWith("{") || body.startsWith("["))) {
            // nextValue reads only the first value, so "{\"a\":1} x" still yields a JSONObject and
            // the trailing text is ignored.
            input = new JSONTokener(body).nextValue();
        }

        if (input == null) {
            // Text that does not start with a brace or bracket is returned trimmed, as a String.
            return body;
        } else {
            return input;
        }
    }

    @Override
    protected final void handleFailure(Throwable e, String responseBody) {
        try {
            // A null body goes straight to onFailure with an empty string.
            if(responseBody != null){
                Object jsonResponse = parseBody(responseBody);
                if(jsonResponse instanceof JSONObject){
                    onJsonFailure(e, (JSONObject) jsonResponse);
                } else if(jsonResponse instanceof JSONArray) {
                    onJsonArrayFailure(e, (JSONArray) jsonResponse);
                } else {
                    onFailure(e, responseBody);
                }
            } else {
                onFailure(e, "");
            }

        } catch (JSONException e2) {
            // If the error body is malformed JSON, onFailure gets the original error and the raw
            // body.
            onFailure(e, responseBody);
        }
    }

}
