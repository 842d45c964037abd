/*
 * Builds the item-list request, signs it, posts it, and turns a verified reply into a PayConfig
 * for a TaskCallback. The static send serializes the message and signs it with a
 * DesProxy.md5Digest2 digest of the body plus FastPayConfig.appKey, sent in a Body-Sign header. It
 * then posts through HttpHelper with an anonymous JsonResponseHandler. That handler recomputes the
 * digest over the raw reply text, compares it with the reply's Body-Sign, parses, and sends
 * retCode 0 to onResult and every other outcome to onError. Codes are -1 for connection trouble,
 * -3 for local or format failures, -4 for a signature mismatch, and the server's retCode
 * otherwise.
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
import com.fentenix.fastpay.message.request.GetItemsMessageRequest;
import com.fentenix.fastpay.message.response.PayConfig;
import com.fentenix.fastpay.task.callback.TaskCallback;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.NetworkUtil;
import com.fentenix.fastpay.util.StringUtils;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GetItemsCommand {
    /**
     * get items data from server
     * 
     * @param context
     *            context
     * @param url
     *            url
     * @param msg
     *            message
     * @param callback
     *            for data result
     * @return always true; errors are reported through the callback
     */
    @SuppressWarnings("deprecation")
    public synchronized static boolean send(final Context context,
            final String url, final GetItemsMessageRequest msg,
            final TaskCallback callback) {
        // network unavailable
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // The network check runs first, so nothing is serialized or signed when the request
            // cannot go out; the caller gets -1, and send still returns true.
            new NetworkError("network invalid");
            callback.onError(-1, "network invalid");
            return true;
        }
        
        // get req'data
        String data = "";
        try {
            // toJson may throw JSONException or EncryptException; both become -3 carrying the
            // exception's message, and send stops before signing or posting.
            data = msg.toJson();
        } catch (JSONException e) {
            new MessageException(e.getMessage());
            callback.onError(-3, e.getMessage());
            return true;
        } catch (EncryptException e) {
            new EncryptException(e.getMessage());
            callback.onError(-3, e.getMessage());
            return true;
        }
        // An empty body is refused here with -3 rather than being signed and posted.
        if (StringUtils.isEmpty(data)) {
            new MessageException("parse json error");
            callback.onError(-3, "parse json error");
            return true;
        }
        Logger.debug("GetItemsCommand", msg.toString());

        String signature = "";
        try {
            // The digest covers the exact data string followed by appKey, and that same string is
            // posted below; changing data after this line would make the sent body and its
            // Body-Sign disagree. A thrown exception or an empty digest both report -3.
            signature = DesProxy.md5Digest2(data + FastPayConfig.appKey);
        } catch (Exception ex) {
            new MessageException("parse json error");
            callback.onError(-3, "Body-Sign invalid");
            return true;
        }
        if (StringUtils.isEmpty(signature)) {
            new MessageException("parse json error");
            callback.onError(-3, "Body-Sign invalid");
            return true;
        }
        final Header[] headers = { new BasicHeader("Body-Sign", signature) };
        // Everything after this point reaches the caller only through the handler overrides below;
        // send's own true result says nothing about the reply.
        HttpHelper.post(context, url, headers, data,
                "application/json", new JsonResponseHandler() {
                    @Override
                    public final void handleJsonArray() {
                        // A call here is reported as a -3 format error; this command builds its
                        // result only from a JSON object reply.
                        new MessageException("resp json format error!");
                        callback.onError(-3,
                                "resp json format error");
                    }

                    @Override
                    public final void onJsonSuccess(Header[] hds,
                            JSONObject response, String responseStr) {
                        // Without a parsed object or any headers the reply cannot be verified, so
                        // it stops with -3.
                        if (null == response || null == hds
                                || hds.length == 0) {
                            new MessageException("response error");
                            callback.onError(-3,
                                    "response error");
                            return;
                        }
                        String bodySign = null;
                        // Header names match ignoring case, and the first Body-Sign header wins;
                        // any later one is ignored.
                        for (Header header : hds) {
                            if ("Body-Sign".equalsIgnoreCase(header.getName())) {
                                bodySign = header.getValue();
                                break;
                            }
                        }
                        // This rejection must stay ahead of the comparison below, which calls
                        // equalsIgnoreCase on bodySign itself.
                        if (StringUtils.isEmpty(bodySign)) {
                            new MessageException("response error");
                            callback.onError(-3,
                                    "response error");
                            return;
                        }
                        String str = null;
                        try {
                            // The expected signature is taken over responseStr, the reply text as
                            // received, plus appKey, not over the parsed JSONObject.
                            str = DesProxy.md5Digest2(responseStr
                                    + FastPayConfig.appKey);
                        } catch (Exception ex) {
                            // str stays null and is rejected below
                        }

                        if (StringUtils.isEmpty(str)) {
                            new MessageException("response error");
                            callback.onError(-3,
                                    "response error");
                            return;
                        }
                        // The comparison ignores case; a mismatch is the only path in this handler
                        // that reports -4.
                        if (!bodySign.equalsIgnoreCase(str)) {
                            new MessageException("response sign error");
                            callback.onError(-4, "response sign error");
                            return;
                        }
                        // Parsing happens only after the signature passes; a parse exception goes
                        // to onError as -3 with its message.
                        PayConfig ack = new PayConfig();
                        try {
                            ack.parse(response);
                        } catch (Exception ex) {
                            callback.onError(-3,
                                    ex.getMessage());
                            return;
                        }
                        Logger.debug("GetItemsCommand", ack.toString());
                        int retCode = ack.retCode;
                        // Example: retCode 0 calls onResult with the parsed PayConfig; retCode 5
                        // calls onError(5, ack.errorMsg) with the server's own text.
                        if (retCode == 0) {
                            callback.onResult(ack);
                        } else {
                            new ServerError(ack.errorMsg);
                            callback.onError(retCode, ack.errorMsg);
                        }
                    }

                    @Override
                    public final void onFailure(Throwable error, String content) {
                        // The base handler runs first, then the caller gets -1 with a fixed
                        // message; the three failure overrides report identically, so callers
                        // cannot tell them apart.
                        super.onFailure(error, content);
                        new NetworkError(error);
                        callback.onError(-1,
                                "网络连接失败,请稍后再试");
                    }

                    @Override
                    public final void onJsonFailure(Throwable error,
                            JSONObject errorResponse) {
                        super.onJsonFailure(error, errorResponse);
                        new NetworkError(error);
                        callback.onError(-1,
                                "网络连接失败,请稍后再试");
                    }

                    @Override
                    public final void onJsonArrayFailure(Throwable error,
                            JSONArray errorResponse) {
                        super.onJsonArrayFailure(error, errorResponse);
                        new NetworkError(error);
                        callback.onError(-1,
                                "网络连接失败,请稍后再试");
                    }
                });
        return true;

    }
}
