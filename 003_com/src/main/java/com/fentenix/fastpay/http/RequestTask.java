/*
 * Runs one HTTP request on a pool thread and reports its outcome to a ResponseHandler, which may
 * be null. It sends start, executes the request, and on success passes the response to
 * handleResponse. Host, socket and timeout errors are reported at once, while other IOExceptions
 * go to the client's retry handler. Each path ends with a finish message unless an unchecked
 * exception other than a NullPointerException escapes.
 */
package com.fentenix.fastpay.http;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

public final class RequestTask implements Runnable{
    private final AbstractHttpClient client;
    private final HttpContext context;
    private final HttpUriRequest request;
    private final ResponseHandler handler;
    /**
     * Counts attempts across the loop. It starts at zero, so the first retry check sees 1.
     */
    private int retryCount;

    public RequestTask(AbstractHttpClient client, HttpContext context,
            HttpUriRequest request, ResponseHandler handler) {
        this.client = client;
        this.context = context;
        this.request = request;
        this.handler = handler;
    }

    public final void run() {
        try {
            if (handler != null) {
                handler.sendStart();
            }

            IOException cause = null;
            HttpRequestRetryHandler retryHandler = client
                    .getHttpRequestRetryHandler();
            boolean retry = true;
            while (retry) {
                // Host, socket and timeout errors are caught before the general IOException, so
                // this task never hands them to the retry handler. A ConnectException, being a
                // SocketException, lands there too.
                try {
                    // Once interrupted, the task skips the request and falls through to finish
                    // without reporting a failure.
                    if (!Thread.currentThread().isInterrupted()) {
                        try {
                            HttpResponse response = client.execute(request,
                                    context);
                            if (!Thread.currentThread().isInterrupted()
                                    && handler != null) {
                                handler.handleResponse(response);
                            }
                        } catch (IOException e) {
                            // An IOException after interruption is swallowed, so a cancelled task
                            // ends with only the finish message.
                            if (!Thread.currentThread().isInterrupted()) {
                                throw e;
                            }
                        }
                    }
                } catch (UnknownHostException e) {
                    if (handler != null) {
                        handler.sendFailure(e, "can't resolve host");
                    }
                } catch (SocketException e) {
                    if (handler != null) {
                        handler.sendFailure(e, "can't resolve host");
                    }
                } catch (SocketTimeoutException e) {
                    if (handler != null) {
                        handler.sendFailure(e, "socket time out");
                    }
                } catch (IOException e) {
                    cause = e;
                    // continue skips the finish step, and the loop repeats while the retry handler
                    // answers yes.
                    retry = retryHandler.retryRequest(cause, ++retryCount, context);
                    continue;
                } catch (NullPointerException e) {
                    // HttpClient may throw an NPE here; treat it like an IOException
                    cause = new IOException("NPE in HttpClient" + e.getMessage());
                    retry = retryHandler.retryRequest(cause, ++retryCount,context);
                    continue;
                }
                if (handler != null) {
                    handler.sendFinish();
                }
                return;
            }
            // Reached only when the retry handler declines; the last IOException becomes the
            // cause.
            ConnectException ex = new ConnectException();
            ex.initCause(cause);
            throw ex;

        } catch (IOException e) {
            if (handler != null) {
                // On this path finish is sent before the failure, the reverse of the order in the
                // inner catches.
                handler.sendFinish();
                handler.sendFailure(e, null);
            }
        }
    }
}
