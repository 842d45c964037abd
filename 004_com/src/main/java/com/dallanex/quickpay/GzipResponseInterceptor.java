package com.dallanex.quickpay;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.protocol.HttpContext;

final class GzipResponseInterceptor implements HttpResponseInterceptor {

    final AsyncHttpClient client;

    GzipResponseInterceptor(AsyncHttpClient client) {
        this.client = client;
    }

    /**
     * Responses without an entity or a Content-Encoding header pass through unchanged. The return
     * after wrapping keeps an entity from being wrapped twice.
     */
    public final void process(HttpResponse response, HttpContext context) {
        final HttpEntity entity = response.getEntity();
        if (entity == null) {
            return;
        }
        final Header encoding = entity.getContentEncoding();
        if (encoding != null) {
            for (HeaderElement element : encoding.getElements()) {
                // gzip is matched case-insensitively against each encoding element.
                if (element.getName().equalsIgnoreCase("gzip")) {
                    response.setEntity(new GzipDecompressingEntity(response.getEntity()));
                    return;
                }
            }
        }
    }

}
