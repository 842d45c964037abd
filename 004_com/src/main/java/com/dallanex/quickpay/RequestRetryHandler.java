/*
 * Decides, for the HTTP client, whether a failed request is tried again, and sleeps 1.5 s before
 * each retry. Exceptions in the non-retriable set stop retries, those in the retriable set
 * continue, and any other exception is retried only if the request was not yet sent. Because
 * maxRetries is 0 and every executionCount passed is at least 1, the first check ends the decision
 * as false before the sets are consulted.
 */
package com.dallanex.quickpay;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

/**
 * http请求失败重试策略
 */
final class RequestRetryHandler
    implements HttpRequestRetryHandler
{

    public RequestRetryHandler()
    {
        maxRetries = 0;
    }

    /**
     * 判断是否允许重试的具体方法
     */
    @Override
    public final boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        boolean retry = true;
        // HttpClient sets this attribute once the request has gone out; an absent attribute counts
        // as not sent.
        Boolean b = (Boolean)context.getAttribute("http.request_sent");
        boolean sent = b != null && b.booleanValue();
        if(executionCount > maxRetries)
            retry = false;
        else
        if(nonRetriableExceptions.contains(exception.getClass()))
            retry = false;
        else
        if(retriableExceptions.contains(exception.getClass()))
            retry = true;
        else
        if(!sent)
            retry = true;
        if(retry)
        {
            // Blocks the calling thread, which is the thread running the request.
            SystemClock.sleep(1500L);
        }else{
        	// The stack trace is printed only when giving up.
        	exception.printStackTrace();
        }
        return retry;
    }
    private final int maxRetries;
    private static HashSet retriableExceptions = new HashSet();
    private static HashSet nonRetriableExceptions = new HashSet();

    static
    {
        retriableExceptions.add(NoHttpResponseException.class);
        retriableExceptions.add(UnknownHostException.class);
        retriableExceptions.add(SocketException.class);
        nonRetriableExceptions.add(InterruptedIOException.class);
        nonRetriableExceptions.add(SSLHandshakeException.class);
    }
}
