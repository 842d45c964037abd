/*
 * Turns an HTTP response into a byte-array result for a ResultListener, and accepts the body only
 * when the response has exactly one Content-Type header whose value matches an allowed type.
 * handleResponse checks that header, then buffers and reads the body. It posts a success message
 * for status codes below 300 and a failure message carrying the body otherwise. dispatchMessage
 * unpacks either message and hands the bytes to callback.onResult, so the listener also receives
 * the body for an HTTP error status, and other message kinds go to the base class.
 */
package com.dallanex.quickpay;

import android.os.Message;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * Handles responses with a binary body, delivered as a byte array. Only the
 * Content-Types in the allowed list are accepted.
 */
public final class BinaryResponseHandler extends ResponseHandler {
     
    /**
     * Compared by exact string equality, so a value with parameters such as "image/png;
     * charset=x", or one in different case, is rejected.
     */
    private static String[] ALLOWED_CONTENT_TYPES =new String[] {
        "image/jpeg",
        "image/png"
    };

    public BinaryResponseHandler(ResultListener callback) {
        super(callback);
    }

    /**
     * Fired when a request fails
     */
    @Override
    protected final void notifyFailure(int requestId, Throwable error, byte[] responseBody) {
        // Failure messages carry a two-element array, error then body, which dispatchMessage reads
        // back by index.
        postMessage(obtainMessage(requestId, FAILURE_MESSAGE, new Object[]{error, responseBody}));
    }
    
    // Pre-processing of messages
    @Override
    protected final void dispatchMessage(Message msg) {
        switch(msg.what) {
        case SUCCESS_MESSAGE:
            int requestId = msg.arg1;
            // Success messages carry the body array directly in msg.obj.
            byte[] b = (byte[]) msg.obj;
            callback.onResult(requestId, b);
            break;
        case FAILURE_MESSAGE:
            Object[] response2 = (Object[])msg.obj;
            requestId = msg.arg1;
            // Element 1 is the body; it is null when the failure came from the header checks or
            // from a read error.
            byte [] b2 = (byte[]) response2[1];
            callback.onResult(requestId, b2);
            break;
        default:
            super.dispatchMessage(msg);
        }
    }
    
    @Override
    final void handleResponse(HttpResponse response, int requstId)
    {
        StatusLine status = response.getStatusLine();
        Header[] contentTypeHeaders = response.getHeaders("Content-Type");
        byte[] responseBody = null;
        // No header gives a zero-length array and two headers give length 2; both fail before the
        // body is read, and the failure still carries the HTTP status code.
        if (contentTypeHeaders.length != 1){
            //malformed/ambiguous HTTP Header, ABORT!  
            notifyFailure(requstId, new HttpResponseException(status.getStatusCode(), 
                    "None, or more than one, Content-Type Header found!"), (byte[])null);
            return;
        }
        Header contentTypeHeader = contentTypeHeaders[0];
        boolean foundAllowedContentType = false;
        for (String anAllowedContentType : BinaryResponseHandler.ALLOWED_CONTENT_TYPES) {
            if (anAllowedContentType.equals(contentTypeHeader.getValue())){
                foundAllowedContentType = true;
            }
        }
        if (!foundAllowedContentType){
            //Content-Type not in allowed list, ABORT!
            notifyFailure(requstId, new HttpResponseException(status.getStatusCode(), 
                    "Content-Type not allowed!"), (byte[])null);
            return;
        }
        // BufferedHttpEntity reads the stream into memory, so toByteArray works on an in-memory
        // copy.
        try {
            HttpEntity entity = null;
            HttpEntity temp = response.getEntity();
            if(temp != null) {
                entity = new BufferedHttpEntity(temp);
            }
            responseBody = EntityUtils.toByteArray(entity);
        } catch(IOException e) {
            notifyFailure(requstId, e, (byte[])null);
            return;
        }

        // For example, a 404 with an image body becomes a failure carrying those bytes, while 200
        // or 204 becomes a success.
        if(status.getStatusCode() >= 300) {
            notifyFailure(requstId, new HttpResponseException(status.getStatusCode(), 
                    status.getReasonPhrase()), responseBody);
        } else {
            
            postMessage(obtainMessage(requstId, SUCCESS_MESSAGE, responseBody));
        }
    }
}
