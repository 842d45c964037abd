/*
 * Ends the current session by posting a serialized EndSessionMessageRequest with a Body-Sign
 * header. The header holds DesProxy.md5Digest2 over the request JSON followed by
 * FastPayConfig.appUrl, the session string built by BeginSessionCommand. The reply is accepted
 * only if its own Body-Sign header matches md5Digest2 over the raw response text plus the same
 * appUrl, so appUrl must still hold the session value when the reply is handled. After a verified
 * and parsed reply, appUrl, appKey and appId are cleared. The caller then gets onResult, or
 * onError with -1, -3, -4 or the server's retCode.
 */
package com.fentenix.fastpay.task.command;

import android.content.Context;

import com.fentenix.fastpay.config.FastPayConfig;
import com.fentenix.fastpay.exception.EncryptException;
import com.fentenix.fastpay.exception.MessageException;
import com.fentenix.fastpay.exception.NetworkError;
import com.fentenix.fastpay.exception.ServerError;
import com.fentenix.fastpay.http.HttpHelper;
import com.fentenix.fastpay.http.JsonResponseHandler;
import com.fentenix.fastpay.log.Logger;
import com.fentenix.fastpay.message.request.EndSessionMessageRequest;
import com.fentenix.fastpay.message.response.EndSessionResponse;
import com.fentenix.fastpay.task.callback.TaskCallback;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.NetworkUtil;
import com.fentenix.fastpay.util.StringUtils;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话销毁命令。
 */
public final class EndSessionCommand {

	/**
	 * 会话销毁命令请求入口。
	 * 
	 * @param context
	 *            上下文
	 * @param url
	 *            请求地址
	 * @param callback
	 *            任务回调
	 * @return 返回是否已经结束请求
	 */
	public static synchronized boolean execute(final Context context,
			String url, final TaskCallback callback) {

		// 判断是否存在可用网络
		if (!NetworkUtil.isNetworkAvailable(context)) {
			// Connectivity failure is reported as -1 before any request is built or signed.
			new NetworkError("network invalid");
			callback.onError(-1,
					"network invalid");

			return true;
		}
		// 构建请求对象
		EndSessionMessageRequest req = new EndSessionMessageRequest();

		String requestString = null;
		try {
			// Serialization errors and an empty body are all reported as -3, so signing below
			// always works on non-empty JSON.
			requestString = req.toJson();
		} catch (JSONException e) {
			new MessageException(e.getMessage());
			callback.onError(-3,
					e.getMessage());
			return true;
		} catch (EncryptException e) {
			new EncryptException(e.getMessage());
			callback.onError(-3,
					e.getMessage());
			return true;
		}
		if (StringUtils.isEmpty(requestString)) {
			new MessageException("parse json error");
			callback.onError(-3,
					"parse json error");
			return true;
		}
		Logger.debug("EndSessionCommand", "req'data" + requestString);
		// 会话密钥不写入日志
		Logger.debug("EndSessionCommand", "req'sessionkey="
				+ (FastPayConfig.appUrl != null ? "***" : "null"));

		String sign = null;
		// Any exception from the digest leaves sign null, and the empty check below turns that
		// into a -3 error. No request is ever sent without a signature.
		try {
			sign = DesProxy.md5Digest2(requestString
					+ FastPayConfig.appUrl);
		} catch (Exception e) {
			// 签名失败时按空签名处理
		}

		if (StringUtils.isEmpty(sign)) {
			new MessageException("parse json error");
			callback.onError(-3,
					"Body-Sign invalid");
			return true;
		}

		// The signature travels in a header while the body stays plain JSON, so the server can
		// check the exact text that was signed.
		Header[] headers = { new BasicHeader("Body-Sign", sign) };
		HttpHelper.post(context, url, headers, requestString,
				"application/json", new JsonResponseHandler() {

					@Override
					public void onJsonSuccess(Header[] headers,
							JSONObject response, String rawResponse) {

						// Without a JSON object or any response headers there is nothing to
						// verify, so the reply is rejected as -3 before parsing.
						if (response == null || headers == null
								|| headers.length == 0) {
							new MessageException("response error");
							callback.onError(
									-3,
									"response error");
							return;
						}

						String respSign = null;
						// Header names are matched ignoring case, and the first Body-Sign header
						// found is used; any later one is ignored.
						for (Header header : headers) {
							if ("Body-Sign".equalsIgnoreCase(header.getName())) {
								respSign = header.getValue();
								break;
							}
						}

						if (StringUtils.isEmpty(respSign)) {
							new MessageException("response error");
							callback.onError(
									-3,
									"response error");
							return;
						}

						String md5 = null;
						try {
							// The digest covers rawResponse, the body text as received, not the
							// parsed JSONObject. Re-serializing the object would not reproduce the
							// signed text.
							md5 = DesProxy.md5Digest2(rawResponse
									+ FastPayConfig.appUrl);
						} catch (Exception e) {
							// 签名失败时按空签名处理
						}

						if (StringUtils.isEmpty(md5)) {
							new MessageException("response error");
							callback.onError(-3,
									"response error");
							return;
						}
						// The comparison ignores letter case. A mismatch here is the only path in
						// this command that reports -4.
						if (!respSign.equalsIgnoreCase(md5)) {
							// 返回头不合法。
							new MessageException("response sign error");
							callback.onError(
									-4,
									"response sign error");
							return;
						}

						EndSessionResponse resp = new EndSessionResponse();
						try {
							resp.parse(response);
						} catch (Exception e) {
							callback.onError(
									-3,
									e.getMessage());
							return;
						}

						Logger.debug("EndSessionCommand", resp.toString());
						// Session fields are cleared once a signed reply parses, before retCode is
						// checked. They are therefore null after both success and a server error,
						// while a parse failure just above leaves them set.
						FastPayConfig.appUrl = null;
						FastPayConfig.appKey = null;
						FastPayConfig.appId = null;
						if (resp.retCode == 0) {

							callback.onResult(resp);
						} else {
							new ServerError(resp.errorMsg);
							callback.onError(
									resp.retCode,
									resp.errorMsg);
						}
					}

					// An array reply cannot carry the expected object, so it is reported as -3.
					@Override
					public void handleJsonArray() {
						new MessageException("resp json format error!");
						callback.onError(-3,
								"resp json format error");
					}

					@Override
					public void onJsonFailure(Throwable e, JSONObject errorResponse) {
						// Transport failures call the base handler first and then report -1 with
						// the throwable's message.
						super.onJsonFailure(e, errorResponse);
						new NetworkError(e);
						callback.onError(-1, e.getMessage());
					}

					@Override
					public void onJsonArrayFailure(Throwable e, JSONArray errorResponse) {
						super.onJsonArrayFailure(e, errorResponse);
						new NetworkError(e);
						callback.onError(-1, e.getMessage());
					}

					@Override
					public void onFailure(Throwable e, String errorResponse) {
						super.onFailure(e, errorResponse);
						new NetworkError(e);
						callback.onError(-1, e.getMessage());
					}
				});
		// Every path returns true; the outcome is delivered only through the callback.
		return true;
	}
}
