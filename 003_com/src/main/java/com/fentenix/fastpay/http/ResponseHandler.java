/*
 * Reads an HTTP response and reports the result as Messages with codes: 0 progress, 1 failure, 2
 * start, 3 finish, 4 success. If the handler is built on a thread with a Looper, messages go
 * through a Handler and are processed on that thread. Otherwise sendMessage calls
 * handleResponseMessage at once, on the caller's thread. handleResponse reads the body and picks
 * failure or success by status code. The default handleResponseMessage acts only on failures.
 */
package com.fentenix.fastpay.http;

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

    /**
     * Stays null when the handler is built on a thread without a Looper; sendMessage and
     * obtainMessage both branch on this.
     */
    private Handler handler;

    public ResponseHandler() {
        // Creating a Handler needs the current thread's Looper, so this check decides between
        // queued and direct delivery.
        if (Looper.myLooper() != null) {
            handler = new Handler() {
                @Override
                public final void handleMessage(Message msg) {
                    handleResponseMessage(msg);
                }
            };
        }
    }

    /**
     * Does nothing by default; subclasses override it to react to errors.
     */
    public void onFailure(Throwable error, String content) {
    }

    /**
     * Code 4 is ignored by handleResponseMessage here. Subclasses override this method to act on success.
     */
    protected void onSuccess(int statusCode, Header[] headers, String content) {
        sendMessage(obtainMessage(4,
                new Object[] { statusCode, headers, content }));
    }


    protected final void sendFailure(Throwable e, String responseBody) {
        sendMessage(obtainMessage(1, new Object[] { e, responseBody }));
    }

    protected final void sendStart() {
        // The switch below has no case for codes 2 and 3, so start and finish messages have no
        // effect here unless a subclass handles them.
        sendMessage(obtainMessage(2, null));
    }

    protected final void sendFinish() {
        sendMessage(obtainMessage(3, null));
    }

    protected void handleFailure(Throwable e, String responseBody) {
        onFailure(e, responseBody);
    }

    //处理接收的消息
    protected void handleResponseMessage(Message msg) {
        switch (msg.what) {
        case 0:
            // 进度消息，不做处理
            Object[] response = (Object[]) msg.obj;
            ((Long) response[0]).longValue();
            ((Long) response[1]).longValue();
            ((Long) response[2]).longValue();
            break;
        case 1:
            response = (Object[]) msg.obj;
            handleFailure((Throwable) response[0], (String) response[1]);
            break;
        case 4:
            // 成功消息，默认不做处理
            response = (Object[]) msg.obj;
            ((Integer) response[0]).intValue();
            break;
        }
    }

    protected final void sendMessage(Message msg) {
        // Posting puts the message on the Looper's queue for later; without a Handler it runs
        // synchronously before this call returns.
        if (handler != null) {
            handler.sendMessage(msg);
        } else {
            handleResponseMessage(msg);
        }
    }

    protected final Message obtainMessage(int responseMessage, Object response) {
        Message msg = null;
        if (handler != null) {
            msg = handler.obtainMessage(responseMessage, response);
        } else {
            // This Message has no target and is only passed directly to handleResponseMessage.
            msg = Message.obtain();
            msg.what = responseMessage;
            msg.obj = response;
        }
        return msg;
    }

    protected final void handleResponse(HttpResponse response) {
        StatusLine status = response.getStatusLine();
        String responseBody = null;
        try {
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                // The entity is buffered fully in memory. UTF-8 is used only when the response
                // declares no charset of its own.
                responseBody = EntityUtils.toString(new BufferedHttpEntity(entity), "UTF-8");
            }
        } catch (IOException e) {
            // After a read failure, only this failure is sent for the response.
            sendFailure(e, null);
            return;
        }

        // Any status of 300 or above is a failure. For example, 404 yields
        // HttpResponseException(404, reason phrase) together with the body, while 200 or 204 goes
        // to onSuccess.
        if (status.getStatusCode() >= 300) {
            sendFailure(new HttpResponseException(status.getStatusCode(),
                    status.getReasonPhrase()), responseBody);
        } else {
            // The body may still be null here if the response carried no entity.
            onSuccess(status.getStatusCode(), response.getAllHeaders(), responseBody);
        }
    }
}
