/*
 * Wraps a response body in GzipHttpEntity when its Content-Encoding lists gzip in any letter case,
 * for example "GZIP"; the first match wraps once and returns.
 */
package com.fentenix.fastpay.net;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

final class GzipResponseInterceptor implements HttpResponseInterceptor {
	final HttpRequestSender sender;

	GzipResponseInterceptor(HttpRequestSender sender) {
		this.sender = sender;
	}

	public final void process(HttpResponse response,
			HttpContext context) {
		HttpEntity entity = response.getEntity();
		// A response with no body or no Content-Encoding header passes through unchanged.
		if (entity == null)
			return;
		Header contentEncoding = entity.getContentEncoding();
		if (contentEncoding == null)
			return;
		HeaderElement[] elements = contentEncoding.getElements();
		int elementCount = elements.length;
		for (int i = 0; i < elementCount; i++)
			if (elements[i].getName().equalsIgnoreCase("gzip")) {
				response
						.setEntity(new GzipHttpEntity(response
								.getEntity()));
				return;
			}
	}
}
