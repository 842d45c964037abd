package com.dallanex.quickpay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * Receives the responses of HTTP requests and passes the results to a
 * {@link ResultListener}, through the creating thread's looper when it has one.
 */
public class ResponseHandler {

	// Handler for execution in different thread.
	private Handler handler;

	//主调类的回调接口
	protected ResultListener callback;

	// Message Ids
    protected static final int SUCCESS_MESSAGE = 0;
    protected static final int FAILURE_MESSAGE = 1;
    protected static final int START_MESSAGE = 2;
    protected static final int FINISH_MESSAGE = 3;

	/**
	 * Creates a new ResponseHandler
	 */
	public ResponseHandler(ResultListener callback) {
		// Deliver messages through the current thread's looper when there is one.
	    if(Looper.myLooper() != null) {
			handler = new ResponseMessageHandler(this);
	    }
		this.callback = callback;
	}

	/**
	 * Fired when a request fails
	 */
	protected final void notifyFailure(int requestId, Throwable error, String content) {
		// The failure payload is always a two-element array {error, content}, and it arrives as
		// msg.obj.
		postMessage(obtainMessage(requestId, FAILURE_MESSAGE, new Object[]{error, content}));
	}
	
	/**
     * For Binary data transform
     */
    protected void notifyFailure(int requestId, Throwable error, byte[] b) {
        postMessage(obtainMessage(requestId, FAILURE_MESSAGE, new Object[]{error, b}));
    }

	/**
	 * Fired when a request is started
	 */
	protected final void notifyStart(int requestId) {
		postMessage(obtainMessage(requestId, START_MESSAGE, null));
	}

	/**
	 * Fired in all cases when a request is finished, after both success and failure
	 */
	protected final void notifyFinish(int requestId) {
		postMessage(obtainMessage(requestId, FINISH_MESSAGE, null));
	}

	// Pre-processing of messages
	protected void dispatchMessage(Message msg) {
	    // SUCCESS carries the body String. FAILURE passes only the request id to onStatusChanged,
	    // so the error and body go unused. START and FINISH reach no callback. callback must be
	    // non-null for success and failure.
	    switch(msg.what) {
        case SUCCESS_MESSAGE:
            int requestId = msg.arg1;
            String response = (String)msg.obj;
            callback.onResult(requestId, response);
            break;
        case FAILURE_MESSAGE:
            callback.onStatusChanged(msg.arg1);
            break;
        case START_MESSAGE:
            requestId = msg.arg1;
            
            break;
        case FINISH_MESSAGE:
            requestId = msg.arg1;
            
            break;
        }
	}

	/**
	 * With a handler, the message is queued to the creating thread's looper. Without one, it is
	 * dispatched at once on the calling thread, which is the request thread under
	 * RetryingRequestTask.
	 */
	protected final void postMessage(Message msg) {
		if (handler != null){
			handler.sendMessage(msg);
		} else {
			dispatchMessage(msg);
		}
	}

	/**
	 * arg1 always carries the request id, what the message id and obj the payload.
	 */
	protected final Message obtainMessage(int requestId, int responseMessageId, Object responseMessageData) {
		Message msg = null;
		if(handler != null){
			msg = handler.obtainMessage(responseMessageId, responseMessageData);
			msg.arg1 = requestId;
		}else{
			msg = new Message();
			msg.what = responseMessageId;
			msg.arg1 = requestId;
			msg.obj = responseMessageData;
		}
		return msg;
	}

	/**
	 * The body is read as UTF-8 before the status is checked, so a status of 300 or more still
	 * passes the body with the failure. A response without an entity gives a null body, and a read
	 * error gives a failure with a null body.
	 */
	void handleResponse(HttpResponse response, int requstId) {
		StatusLine status = response.getStatusLine();

		String responseBody = null;
		try {
			HttpEntity entity = null;
			HttpEntity temp = response.getEntity();
			if(temp != null) {
				entity = new BufferedHttpEntity(temp);
				responseBody = EntityUtils.toString(entity, "UTF-8");
			}
		} catch(IOException e) {
			notifyFailure(requstId, e, (String)null);
			return;
		}

		if(status.getStatusCode() >= 300) {
			notifyFailure(requstId, new HttpResponseException(status.getStatusCode(), 
					status.getReasonPhrase()), responseBody);
		} else {
			postMessage(obtainMessage(requstId, SUCCESS_MESSAGE, responseBody));
		}
	}	
}
