/*
 * Starts a payment session: after a connectivity check it stores a fresh random code in
 * FastPayConfig.appUrl, wraps that code in a BegSessionMessageRequest, serializes it and posts it
 * as JSON to the given url. The anonymous JsonResponseHandler parses the reply into a
 * BeginSessionResponse. On retCode 0 it appends resp.sessionKey to FastPayConfig.appUrl and stores
 * resp.tokenId in FastPayConfig.appId; EndSessionCommand later reads appUrl when signing. Results
 * reach the caller only through TaskCallback: onResult on success, or onError with -1 for network
 * failures, -3 for build or parse failures, or the server's retCode.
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
import com.fentenix.fastpay.message.request.BegSessionMessageRequest;
import com.fentenix.fastpay.message.response.BeginSessionResponse;
import com.fentenix.fastpay.task.callback.TaskCallback;
import com.fentenix.fastpay.util.NetworkUtil;
import com.fentenix.fastpay.util.RandomStringGenerator;
import com.fentenix.fastpay.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求会话命令。
 */
public final class BeginSessionCommand {

	/**
	 * 请求会话命令请求入口。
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
			// With no network the error is reported as -1 and the method returns before
			// FastPayConfig is touched or any request is built.
			Logger.error("BegSessionCommand", "network invalid");
			new NetworkError("network invalid");
			callback.onError(-1,
					"network invalid");
			return true;
		}

		// 生成一个随机字符串
		FastPayConfig.appUrl = RandomStringGenerator.generateCode();
		// 构建请求对象
		BegSessionMessageRequest req = new BegSessionMessageRequest(
				FastPayConfig.appUrl);

		String requestString = null;
		// toJson can throw JSONException or EncryptException. Both are reported as -3 with the
		// exception message, and so is an empty result below, so no request goes out without a
		// body.
		try {
			requestString = req.toJson();
		} catch (JSONException e) {
			Logger.error("BegSessionCommand", e.getMessage());
			new MessageException(e.getMessage());
			callback.onError(-3,
					e.getMessage());
			return true;
		} catch (EncryptException e) {
			Logger.error("BegSessionCommand", e.getMessage());
			new EncryptException(e.getMessage());
			callback.onError(-3,
					e.getMessage());
			return true;
		}
		if (StringUtils.isEmpty(requestString)) {
			Logger.error("BegSessionCommand", "parse json error");
			new MessageException("parse json error");
			callback.onError(-3,
					"parse json error");
			return true;
		}
		Logger.debug("BegSessionCommand", "req'data" + requestString);

		HttpHelper.post(context, url, requestString,
				"application/json",
				new JsonResponseHandler() {

					@Override
					public void onJsonObject(JSONObject response) {
						BeginSessionResponse resp = new BeginSessionResponse();
						// A parse failure is reported as -3 and leaves FastPayConfig.appUrl
						// holding only the random code set before the request.
						try {
							resp.parse(response);
						} catch (Exception e) {
							Logger.error("BegSessionCommand",e.getMessage());
							callback.onError(
									-3,
									e.getMessage()); // 返回异常
							return;
						}

						Logger.debug("BegSessionCommand", resp.toString());

						// Only retCode 0 changes FastPayConfig. appUrl becomes the random code
						// followed by the session key, e.g. code abc with key xyz gives abcxyz.
						if (resp.retCode == 0) {
							FastPayConfig.appUrl = FastPayConfig.appUrl
									+ resp.sessionKey;
							FastPayConfig.appId = resp.tokenId;
							callback.onResult(resp);

						} else {
							new ServerError(resp.errorMsg);
							callback.onError(
									resp.retCode,
									resp.errorMsg);
						}
					}

					// A top-level JSON array is not an acceptable reply for this command, so it is
					// reported as -3.
					@Override
					public void onJsonArray() {
						Logger.error("BegSessionCommand",
								"resp json format error!");
						new MessageException("resp json format error!");
						callback.onError(-3,
								"resp json format error");
					}

					// Each of the three failure hooks runs the base handler first and then reports
					// -1 with the throwable's message.
					@Override
					public void onJsonFailure(Throwable e, JSONObject errorResponse) {
						Logger.error("BegSessionCommand",	e.getMessage());
						super.onJsonFailure(e, errorResponse);
						new NetworkError(e);
						callback.onError(-1, e.getMessage());
					}

					@Override
					public void onJsonArrayFailure(Throwable e, JSONArray errorResponse) {
						Logger.error("BegSessionCommand",	e.getMessage());
						super.onJsonArrayFailure(e, errorResponse);
						new NetworkError(e);
						callback.onError(-1, e.getMessage());
					}

					@Override
					public void onFailure(Throwable e, String errorResponse) {
						Logger.error("BegSessionCommand",	e.getMessage());
						super.onFailure(e, errorResponse);
						new NetworkError(e);
						callback.onError(-1, e.getMessage());
					}
				});

		// Every path returns true. The session outcome is delivered only through the callback,
		// never through the return value.
		return true;
	}
}
