/*
 * Holds one process-wide manager that numbers outgoing requests, attaches the stored token and
 * runs each request on an AsyncTask. The task checks connectivity first and serializes the request
 * to JSON. It signs the body into a Body-Sign header with a key chosen by command id, sends it,
 * parses the reply into the response object the caller chose, and verifies the reply's signature.
 * Failures replace that object with a BaseResponse carrying an error code, and the callback
 * receives the result on the main thread. The session key is read when each task is built, so
 * setSessionKey affects only tasks created after it.
 */
package com.fentenix.c.request;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fentenix.event.EventReporter;
import com.fentenix.pay.mobile.protocol.request.BaseRequest;
import com.fentenix.pay.mobile.protocol.request.UserAuthRequest;
import com.fentenix.pay.mobile.protocol.request.SignedRequest;
import com.fentenix.pay.mobile.protocol.request.IdRequest;
import com.fentenix.pay.mobile.protocol.request.RegisterRequest;
import com.fentenix.pay.mobile.protocol.request.ConfigRequest;
import com.fentenix.pay.mobile.protocol.request.EndSessionRequest;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.BindResponse;
import com.fentenix.pay.mobile.protocol.response.IdResponse;
import com.fentenix.pay.mobile.protocol.response.LoginResponse;
import com.fentenix.pay.mobile.protocol.response.BodyParser;
import com.fentenix.pay.mobile.protocol.response.ConfigResponse;
import com.fentenix.pay.mobile.protocol.response.BaseResponse2;
import com.fentenix.pay.mobile.iapppaysecservice.handler.ResponseCallback;
import com.fentenix.pay.mobile.iapppaysecservice.http.HttpSender;
import com.fentenix.pay.mobile.iapppaysecservice.http.SignedResponse;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceInfoUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyInfoStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;

import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestManager
{
    private static final String TAG = RequestManager.class.getSimpleName();
    
    /**
     * Shared counter for message ids, starting at 1; nextRequestId keeps it within 1..10000.
     */
    private static AtomicInteger sequence = new AtomicInteger(1);
    private static RequestManager instance;
    /**
     * Copied into register, bind and end-session requests; empty until setToken is called, and
     * cleared by sendSessionRequest.
     */
    private String token;
    /**
     * Wrapped around the JSON body to sign most commands and used to check most reply signatures;
     * empty until set.
     */
    private String sessionKey;
    
    static
    {
        instance = new RequestManager();
    }
    
    private RequestManager()
    {
        sessionKey = "";
        token = "";
    }
    
    public final void setToken(String token)
    {
        this.token = token;
    }
    
    public final void setSessionKey(String sessionKey)
    {
        this.sessionKey = sessionKey;
    }
    
    /**
     * Returns false for both a null and an empty token.
     */
    public final boolean hasToken()
    {
        return !TextUtils.isEmpty(token);
    }
    
    public final String getToken()
    {
        return token;
    }
    
    public final String getSessionKey()
    {
        return sessionKey;
    }
    
    /**
     * Returns the current id and advances the counter; once the counter has passed 10000 or is not
     * positive, it is reset to 1 first, so the id after 10000 is 1. Synchronized so the check and
     * the reset cannot interleave between threads.
     */
    private static synchronized int nextRequestId()
    {
        if (sequence.get() > 0x2710 || sequence.get() <= 0)
        {
            sequence.set(1);
        }
        return sequence.getAndIncrement();
    }
    
    public static synchronized RequestManager getInstance()
    {
        return instance;
    }
    
    /**
     * Stamps a new message id and pairs the request with an empty response of the type expected
     * back. It then starts a task on the "passport" module; the callback later gets that object or
     * an error response.
     */
    public final void sendCommand(Activity activity, IdRequest request, ResponseCallback requestCallback)
    {
        request.setMsgId(nextRequestId());
        new RequestTask(new RequestParams(activity, "passport", request, new IdResponse(), requestCallback))
                .execute(new Void[0]);
    }
    
    /**
     * Sends only when a token is held, with no callback, and then clears the token whether or not
     * anything was sent.
     */
    public final void sendSessionRequest(Activity activity, EndSessionRequest request)
    {
        request.msgId = nextRequestId();
        request.tokenId = token;
        
        if (request.tokenId != null && !"".equals(request.tokenId))
        {
            new RequestTask(new RequestParams(activity, "passport", request, new BaseResponse2(), null))
                    .execute(new Void[0]);
        }
        token = "";
    }
    
    public final void sendPayRequest(Activity activity, ConfigRequest request, ResponseCallback requestCallback)
    {
        request.setMsgId(nextRequestId());
        new RequestTask(new RequestParams(activity, "passport", request, new ConfigResponse(), requestCallback))
                .execute(new Void[0]);
    }
    
    public final void sendLoginRequest(Activity activity, RegisterRequest request, ResponseCallback requestCallback)
    {
        // The token is copied now, so a token set after this call does not reach this request.
        request.setTokenId(token);
        request.setMsgId(nextRequestId());
        new RequestTask(new RequestParams(activity, "passport", request, new LoginResponse(), requestCallback))
                .execute(new Void[0]);
    }
    
    public final void sendBindRequest(Activity activity, UserAuthRequest request, ResponseCallback requestCallback)
    {
        request.setTokenId(token);
        request.setMsgId(nextRequestId());
        new RequestTask(new RequestParams(activity, "passport", request, new BindResponse(), requestCallback))
                .execute(new Void[0]);
    }
    
    public final void sendQueryRequest(Activity activity, SignedRequest request, ResponseCallback requestCallback)
    {
        request.setMsgId(nextRequestId());
        new RequestTask(new RequestParams(activity, "passport", request, new BodyParser(), requestCallback))
                .execute(new Void[0]);
    }
    
    /**
     * Bundle carried by one task. The response field starts as the caller's parser and may be
     * replaced by an error BaseResponse; whichever object is there last goes to the callback.
     */
    static final class RequestParams
    {
        public Activity activity;
        public String module;
        public BaseRequest request;
        public BaseResponse response;
        public ResponseCallback callback;
        public int retCode;
        
        public RequestParams(Activity activity, String module, BaseRequest request, BaseResponse response,
                ResponseCallback requestCallBack)
        {
            retCode = 0;
            this.activity = activity;
            this.module = module;
            this.request = request;
            this.response = response;
            callback = requestCallBack;
        }
    }
    
    /**
     * Inner class so it can read the manager's session key; each instance runs one request and, as
     * AsyncTask requires, can be executed only once.
     */
    final class RequestTask extends AsyncTask
    {
        private RequestParams params;
        private boolean connected;
        /**
         * Copy taken at construction, so signing the request and checking the reply use the same
         * key even if the manager's key changes meanwhile.
         */
        private String sessionKey;
        
        public RequestTask(RequestParams params)
        {
            connected = false;
            this.params = params;
            sessionKey = RequestManager.this.sessionKey;
        }
        
        @Override
        protected final void onPreExecute()
        {
            super.onPreExecute();
            // Runs on the main thread. With no network, the callback gets code -2 right here and
            // the task is cancelled, so doInBackground and onPostExecute do not run and the
            // callback is not called a second time.
            connected = DeviceInfoUtils.isNetworkConnected(this.params.activity);
            if (!connected)
            {
                LogUtil.debug("YeepayManager", "onPreExecute()", "Network invalid, return RetCode = -2");
                this.params.response = new BaseResponse();
                this.params.response.setRetCode(-2);
                this.params.response.errorMessage = "网络未连接";
                if (this.params.callback != null)
                {
                    this.params.callback.onResponse(this.params.response);
                }
                cancel(false);
                return;
            }
            EventReporter.getInstance(this.params.activity).addEvent(1102);
            if (this.params != null && this.params.callback != null)
            {
                ResponseCallback requestCallback = this.params.callback;
            }
        }
        
        /**
         * Does the whole exchange on the background thread and leaves the result in
         * params.response. It returns null, and failures become error responses rather than
         * exceptions.
         */
        private Void doRequest()
        {
            SignedResponse signedResponse = null;
            try
            {
                HttpSender sender = new HttpSender();
                String requestMsg = null;
                
                try
                {
                    // If serialization fails, the error is only logged and requestMsg stays null.
                    requestMsg = this.params.request.toJson();
                }
                catch (Exception e)
                {
                    LogUtil.debug("YeepayManager", "doInBackground()", e.toString());
                }
                LogUtil.debug("YeepayManager", "doInBackground()", "request CommandID = "
                        + this.params.request.commandId + "  and this is response CommandID = "
                        + this.params.response.getCommandId());
                LogUtil.debugMessage("req=" + requestMsg);
                
                try
                {
                    Hashtable headers;
                    String signedMsg;
                    headers = new Hashtable();
                    
                    // The Body-Sign value depends on the command id. For 1, the body's MD5 is
                    // signed with the client key pair from KeyInfoStore; for 769, it is encoded
                    // with the request's signKey. For 17 and 273, the MD5 is taken over the body
                    // between two copies of a fixed string. Every other id uses the session key in
                    // that same way.
                    if (1 == this.params.request.commandId)
                    {
                        signedMsg = DesProxy.signBeginMsg(DesProxy.md5Hex(requestMsg), KeyInfoStore.getInstance()
                                .getClientPrivateKey(), KeyInfoStore.getInstance().getClientModulusKey());
                    }
                    else if (769 == this.params.request.commandId)
                    {
                        int token = ((SignedRequest) this.params.request).signKey;
                        signedMsg = DesProxy.encodeInitMsg(DesProxy.md5Hex(requestMsg), token);
                    }
                    else if (17 == this.params.request.commandId || 273 == this.params.request.commandId)
                    {
                        signedMsg = DesProxy.md5Hex("abcdefghijklmnopqrstuvwx" + requestMsg
                                + "abcdefghijklmnopqrstuvwx");
                        LogUtil.debugMessage("config 或者 getallfee 验签:" + signedMsg);
                    }
                    else
                    {
                        signedMsg = DesProxy.md5Hex(sessionKey + requestMsg + sessionKey);
                    }
                    headers.put("Body-Sign", signedMsg);
                    String module = this.params.module;
                    int commandId = this.params.request.commandId;
                    // If sending throws, the exception is only logged and signedResponse stays
                    // null, which leads to code -99 below.
                    signedResponse = sender.send(module, requestMsg, headers);
                }
                catch (Exception e)
                {
                    LogUtil.debug("YeepayManager", "doInBackground()", e.toString());
                }
                
                if (signedResponse != null)
                {
                    String responseMsg = signedResponse.getBody();
                    LogUtil.debugMessage("resp=" + responseMsg);
                    LogUtil.debug("YeepayManager", "doInBackground()", "respones CommandID = "
                            + this.params.response.getCommandId() + "  and this is request CommandID = "
                            + this.params.request.commandId);
                    // Parsing fills the caller's response object. The signature is checked only
                    // when the parsed return code is 0, so replies with other codes reach the
                    // callback as parsed.
                    this.params.response.parse(responseMsg);
                    signedResponse.setType(this.params.response.getCommandId());
                    
                    if (0 == this.params.response.getRetCode())
                    {
                        boolean result = false;
                        // 32785 and 33041 are 17 and 273 with bit 0x8000 set. These replies are
                        // checked with the fixed string that signs those requests, and all others
                        // with the session key snapshot.
                        if (32785 == this.params.response.getCommandId()
                                || 33041 == this.params.response.getCommandId())
                        {
                            result = signedResponse.checkSign("abcdefghijklmnopqrstuvwx");
                        }
                        else
                        {
                            result = signedResponse.checkSign(sessionKey);
                        }
                        
                        // A failed check drops the parsed data and reports code 996 instead.
                        if (!result)
                        {
                            this.params.response = new BaseResponse();
                            this.params.response.setRetCode(996);
                        }
                    }
                }
                else
                {
                    EventReporter.getInstance(this.params.activity).addEvent(1102);
                    LogUtil.debug("YeepayManager", "doInBackground()", "no response!!");
                    // No response at all is reported as code -99 with a network-failure message.
                    this.params.response = new BaseResponse();
                    this.params.response.setRetCode(-99);
                    this.params.response.errorMessage = "网络连接失败，请检查网络！";
                }
                
            }
            catch (Exception e)
            {
                // Any other exception, for example one thrown while parsing, becomes code -1 with
                // the same message.
                this.params.response = new BaseResponse();
                this.params.response.setRetCode(-1);
                this.params.response.errorMessage = "网络连接失败，请检查网络！";
            }
            
            return null;
        }
        
        @Override
        protected final void onPostExecute(Object obj)
        {
            RequestTask task = this;
            super.onPostExecute(obj);
            LogUtil.debugMessage((new StringBuilder())
                    .append("netConnect = ").append(task.connected).toString());
            // Runs on the main thread and delivers whatever response doRequest left, parsed or
            // error.
            if (task.params != null && task.params.callback != null)
            {
                task.params.callback.onResponse(task.params.response);
            }
        }
        
        @Override
        protected final Object doInBackground(Object aobj[])
        {
            // The argument array is ignored; everything the request needs comes from params.
            return doRequest();
        }
    }
}
