/*
 * Turns an Apache HttpResponse into success or failure callbacks and routes them through Android
 * Messages. If the object is built on a thread that has a Looper, messages are posted to a
 * ResponseMessageHandler and run on that looper's thread. Otherwise dispatchMessage calls
 * handleMessage directly on the caller's thread. handleResponse buffers the body as UTF-8, then
 * sends status codes of 300 or more to the failure path and lower ones to onSuccess.
 */
package com.fentenix.fastpay.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

public class ResponseHandler {
	private Handler handler;

	public ResponseHandler() {
		// The delivery mode is fixed here for the object's lifetime: an instance built on a thread
		// without a looper handles every message synchronously.
		if (Looper.myLooper() != null) {
			this.handler = new ResponseMessageHandler(this);
		} else
			this.handler = null;
	}

	public void onFailure(Throwable error, String responseBody) {
	}

	protected void onSuccess(int statusCode, Header[] headers,
			String responseBody) {
		// Status, headers and body go into an Object array in this order under what code 4, which
		// is the layout that handleMessage case 4 reads.
		dispatchMessage(obtainMessage(4, new Object[] { Integer
				.valueOf(statusCode), headers, responseBody }));
	}

	protected final void sendFailureMessage(Throwable error,
			String responseBody) {
		dispatchMessage(obtainMessage(1, new Object[] { error,
				responseBody }));
	}

	protected final void sendStartMessage() {
		dispatchMessage(obtainMessage(2, null));
	}

	protected final void sendFinishMessage() {
		dispatchMessage(obtainMessage(3, null));
	}

	protected void handleFailureMessage(Throwable error,
			String responseBody) {
		onFailure(error, responseBody);
	}

	protected void handleMessage(Message message) {
		Object[] args;
		// The what codes are 0 progress, 1 failure, 2 start, 3 finish and 4 success; start and
		// finish fall through with no action.
		switch (message.what) {
		case 1:
			args = (Object[]) message.obj;
			// The args order matches sendFailureMessage: the error first, then a body that may be
			// null.
			handleFailureMessage((Throwable) args[0],
					(String) args[1]);
			return;
		case 0:
			// progress values are only unpacked here
			args = (Object[]) message.obj;
			((Long) args[0]).longValue();
			((Long) args[1]).longValue();
			((Long) args[2]).longValue();
			return;
		case 4:
			args = (Object[]) message.obj;
			((Integer) args[0]).intValue();
			return;
		case 2:
		case 3:
		}
	}

	protected final void dispatchMessage(Message message) {
		if (this.handler != null) {
			this.handler.sendMessage(message);
		} else {
			handleMessage(message);
		}
	}

	protected final Message obtainMessage(int what, Object obj) {
		Message message;
		if (this.handler != null) {
			message = this.handler.obtainMessage(what, obj);
		} else {
			// Without a handler, a pooled Message is filled in by hand, so handleMessage receives
			// the same shape on both paths.
			message = Message.obtain();
			message.what = what;
			message.obj = obj;
		}
		return message;
	}

	protected final void handleResponse(HttpResponse response) {
		StatusLine statusLine = response.getStatusLine();
		String body = null;
		try {
			HttpEntity entity = response.getEntity();
			// A response without an entity leaves body null, and that null is passed on to the
			// failure or success path.
			if (entity != null)
				body = EntityUtils.toString(
						new BufferedHttpEntity(entity), "UTF-8");
		} catch (IOException e) {
			// Processing stops after a read error.
			sendFailureMessage(e, null);
			return;
		}
		// For example, a 404 becomes HttpResponseException(404, reason) with the body kept, while
		// a 204 goes to onSuccess.
		if (statusLine.getStatusCode() >= 300) {
			sendFailureMessage(new HttpResponseException(statusLine
					.getStatusCode(), statusLine.getReasonPhrase()), body);
		} else
			onSuccess(statusLine.getStatusCode(), response
					.getAllHeaders(), body);
	}
}
