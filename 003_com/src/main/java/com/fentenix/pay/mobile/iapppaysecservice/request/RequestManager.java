/*
 * Sends payment-protocol requests to the server and returns parsed responses to a
 * ResponseCallback. Each send method stamps the request with a token and a message id from
 * nextSequence, then runs a RequestTask. The task is an AsyncTask that checks the network, signs
 * the JSON body into a Body-Sign header, posts it with HttpSender, parses the reply into the given
 * response object and checks the reply's signature. The listener receives that object in
 * onPostExecute, or in onPreExecute when there is no network. The static charge method does the
 * same signing and checking inline and blocks its caller.
 */
package com.fentenix.pay.mobile.iapppaysecservice.request;

import android.content.Context;
import android.os.AsyncTask;

import com.fentenix.pay.mobile.protocol.request.BaseRequest;
import com.fentenix.pay.mobile.protocol.request.CardChargeRequest;
import com.fentenix.pay.mobile.protocol.request.SignedRequest;
import com.fentenix.pay.mobile.protocol.request.ChargeOrderRequest;
import com.fentenix.pay.mobile.protocol.request.ChargeRequest;
import com.fentenix.pay.mobile.protocol.request.OrderRequest;
import com.fentenix.pay.mobile.protocol.request.PayRequest2;
import com.fentenix.pay.mobile.protocol.request.QueryRequest;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.ChargeResponse;
import com.fentenix.pay.mobile.protocol.response.ChargeResult2;
import com.fentenix.pay.mobile.protocol.response.PayResponse1;
import com.fentenix.pay.mobile.protocol.response.PayResponse2;
import com.fentenix.pay.mobile.protocol.response.QueryPayResponse;
import com.fentenix.pay.mobile.protocol.response.ResponseHolder;
import com.fentenix.pay.mobile.iapppaysecservice.handler.ResponseCallback;
import com.fentenix.pay.mobile.iapppaysecservice.http.HttpSender;
import com.fentenix.pay.mobile.iapppaysecservice.http.SignedResponse;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceInfoUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.InitKeyHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayPreferences;
import com.fentenix.pay.tv.order.OrderQueryRequest;
import com.fentenix.pay.tv.request.PaymentRequest;
import com.fentenix.openid.http.OpenIdManager;

import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestManager {
	private static final String TAG = RequestManager.class.getSimpleName();
	/**
	 * The message id counter is shared by all requests, and nextSequence keeps it between 1 and
	 * 10000.
	 */
	private static AtomicInteger sequence = new AtomicInteger(1);

	/**
	 * The instance is created eagerly, so getInstance only returns it.
	 */
	private static RequestManager INSTANCE = new RequestManager();
	/**
	 * This is created lazily by the first request with commandId 1, from that request's context,
	 * and kept afterwards.
	 */
	private PayPreferences desHelper = null;

	private RequestManager() {
	}

	/**
	 * Synchronized so that the range check and the increment happen together. At 10000 it returns
	 * 10000 and moves to 10001, and the next call resets to 1 and returns 1. A counter that has
	 * wrapped to 0 or below also restarts at 1.
	 */
	private synchronized static int nextSequence() {
		if (sequence.get() > 10000 || sequence.get() <= 0) {
			sequence.set(1);
		}
		return sequence.getAndIncrement();
	}

	public synchronized static RequestManager getInstance() {
		return INSTANCE;
	}

	public final void sendPayment(Context context, PayRequest2 request, ResponseCallback listener) {
        // The token comes from com.fentenix.c.request.RequestManager, which is a different class
        // from this one.
        request.setTokenId(com.fentenix.c.request.RequestManager.getInstance().getToken());
        request.setMsgId(nextSequence());
        // Only payment requests sent through this method get option "0".
        request.setOption("0");
		new RequestTask(new RequestParams(context, "payment",
				request, new PayResponse1(), listener)).execute(new Void[0]);
	}

	public final void sendCharge(Context context, ChargeRequest request, ResponseCallback listener) {
        request.setTokenId(com.fentenix.c.request.RequestManager.getInstance().getToken());
    
		request.setMsgId(nextSequence());
		
		new RequestTask(new RequestParams(context, "charge", request,
				new ResponseHolder(), listener)).execute(new Void[0]);
	}
	
	public final void sendQuickPayment(Context context, OrderRequest anRequest, ResponseCallback listener) {
		
		anRequest.setTokenId(com.fentenix.c.request.RequestManager.getInstance().getToken());
		anRequest.setMsgId(nextSequence());

		new RequestTask(new RequestParams(context, "payment",
				anRequest, new PayResponse2(), listener)).execute(new Void[0]);
	}
	
	public final void sendOrderPayment(Context context, QueryRequest anRequest, ResponseCallback listener) {
        anRequest.setTokenId(com.fentenix.c.request.RequestManager.getInstance().getToken());
		anRequest.setMsgId(nextSequence());
		RequestParams param = new RequestParams(context, "payment",
				anRequest, new QueryPayResponse(), listener);
		new RequestTask(param).execute(new Void[0]);
	}
	
	public final void sendCardPayment(Context context, CardChargeRequest anRequest, ResponseCallback listener) {

		anRequest.setTokenId(com.fentenix.c.request.RequestManager.getInstance().getToken());
		anRequest.setMsgId(nextSequence());
		RequestParams param = new RequestParams(context, "payment",
				anRequest, new ChargeResponse(), listener);

		new RequestTask(param).execute(new Void[0]);
	}
	
	public final void sendTvCharge(Context context, OrderQueryRequest anRequest, ResponseCallback listener) {

		anRequest.setTokenId(com.fentenix.c.request.RequestManager.getInstance().getToken());
		anRequest.setMsgId(nextSequence());
		
		RequestParams param = new RequestParams(context, "charge",
				anRequest, new PaymentRequest(), listener);

		new RequestTask(param).execute(new Void[0]);
	}

	/**
	 * 下单计费（阻塞式，001 的预取在后台线程里调用）：会话与签名用账户模块 OpenIdManager 的令牌与随机密钥，
	 * 应答按 33026 解析；收不到、解析失败或签名不符时为 null。
	 */
	public static ChargeResult2 charge(Context context, ChargeOrderRequest request) {
		// Unlike the send methods, this uses OpenIdManager's token and random key, both for the
		// header and for the reply's sign check.
		request.setTokenId(OpenIdManager.getInstance().getTOKEN_ID());
		request.setMsgId(nextSequence());
		String key = OpenIdManager.getInstance().getRANDOM_KEY();
		try {
			String req = request.toJson();
			Hashtable headers = new Hashtable();
			// The body is signed as the MD5 of key, body, key, the same layout RequestTask uses
			// with the session key.
			headers.put("Body-Sign", DesProxy.md5Hex(key + req + key));
			SignedResponse result = new HttpSender().send("charge", req, headers);
			if (result == null) {
				return null;
			}
			ChargeResult2 response = new ChargeResult2();
			response.parse(result.getBody());
			// The command id is set on the signed result before checkSign, in the same order as in
			// RequestTask.
			result.setType(response.getCommandId());
			// Only a reply with return code 0 is checked, so error replies are returned even when
			// their signature doesn't match.
			if (response.getRetCode() == 0 && !result.checkSign(key)) {
				return null;
			}
			return response;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Holds everything one RequestTask needs. response starts as the caller's empty holder and may
	 * be replaced by a BaseResponse carrying an error code.
	 */
	static final class RequestParams {
		public Context context;
		public String action;
		public BaseRequest request;
		public BaseResponse response;
		public ResponseCallback listener;
		/**
		 * The wait before sending, in milliseconds; 0 or less sends at once.
		 */
		public int delayMillis = 0;

		public RequestParams(Context context, String action, BaseRequest request, BaseResponse response,
				ResponseCallback listener) {
			this.context = context;
			this.action = action;
			this.request = request;
			this.response = response;
			this.listener = listener;
		}
	}

    /**
     * The class is not static, so each task belongs to this manager and can set its desHelper.
     */
    final class RequestTask extends AsyncTask {
        private String sessionKey;
        private boolean netConnected = false;
        private RequestParams params;

        public RequestTask(RequestParams params) {
        	this.params = params;
        	// The session key is read when the task is built, so signing and the reply check both
        	// use the key current at that moment.
        	this.sessionKey = com.fentenix.c.request.RequestManager.getInstance().getSessionKey();
        }

        @Override
		protected final void onPreExecute() {
			super.onPreExecute();
			// With no network, the listener gets a BaseResponse with code -2 here. netConnected
			// stays false, so doInBackground does nothing and onPostExecute skips a second call.
			netConnected = DeviceInfoUtils.isNetworkConnected(params.context);
			if (!netConnected) {
				LogUtil.trace("YeepayManager", "onPreExecute()", "Network invalid, return RetCode = -2");
				params.response = new BaseResponse();
				params.response.setRetCode(-2);
				params.listener.onResponse(params.response);
				return;
			}

			if ((this.params != null) && (this.params.listener != null)) {
				@SuppressWarnings("unused")
				ResponseCallback localBizListener = params.listener;
			}
		}
        
        private Void performRequest() {
        	
			if (netConnected) {
				if (params.delayMillis > 0) {
					try {
						// An interruption during the wait is ignored and the request goes on.
						Thread.sleep(params.delayMillis);
					} catch (Exception e) {
					}
				}
				
                SignedResponse signedResult = null;
                
				try {
					HttpSender httpSender = new HttpSender();
					String request = null;
					try {
						request = params.request.toJson();
					} catch (Exception e) {
						LogUtil.trace("YeepayManager", "doInBackground()", e.toString());
					}
					
                    LogUtil.trace("YeepayManager", "doInBackground()", "request CommandID = " 
                    		+ this.params.request.commandId + "  and this is response CommandID = " 
                    		+ this.params.response.getCommandId());
                    LogUtil.log("req=" + request);
                    
                    try {
                    	Hashtable headers = new Hashtable();
                    	
                    	// 按命令号选择签名方式
                    	String signDesStr;
                    	// Signing depends on commandId. Command 1 signs the body's MD5 with the
                    	// client private key and modulus from InitKeyHelper. Command 769 encodes
                    	// the MD5 with the request's own signKey, so that request must be a
                    	// SignedRequest. Any other command uses the MD5 of session key, body,
                    	// session key.
                    	if (1 == params.request.commandId) {
                    		String desStr = DesProxy.md5Hex(request);
                    		if (RequestManager.this.desHelper == null) {
                    			RequestManager.this.desHelper = new PayPreferences(params.context);
                    		}
                    		signDesStr = DesProxy.signBeginMsg(desStr, InitKeyHelper.getInstance().getClientPrivateKey(), 
                    				InitKeyHelper.getInstance().getClientModulusKey());
                    		
                    	} else if (769 == params.request.commandId) {
                            SignedRequest reqObj = (SignedRequest)params.request;
                    		String desStr = DesProxy.md5Hex(request);
                    		signDesStr = DesProxy.encodeInitMsg(desStr, reqObj.signKey);
                    	} else {
                            String sourceStr = this.sessionKey + request + this.sessionKey;
                            signDesStr = DesProxy.md5Hex(sourceStr);
                    	}
                    	
                        headers.put("Body-Sign", signDesStr);
                        signedResult = httpSender.send(this.params.action,
                                request, headers);
						
					} catch (Exception e) {
						LogUtil.trace("YeepayManager", "doInBackground()", e.toString());	
					}
                    // Outcomes left in params.response are a parsed reply, 996 for a signature
                    // mismatch on a reply with code 0, -99 for no reply or a send that threw, and
                    // -1 for any other exception.
                    if (signedResult != null) {
                        String response = signedResult.getBody();
                        LogUtil.log("resp=" + response);
                        LogUtil.trace("YeepayManager", "doInBackground()", "respones CommandID = " 
                        		+ this.params.response.getCommandId() + "  and this is request CommandID = " 
                        		+ this.params.request.commandId);
                        this.params.response.parse(response);
                        signedResult.setType(this.params.response.getCommandId());
                        // Replies with command 0x8011 skip the sign check, and replies with a
                        // non-zero code are never checked.
                        if ((0x8011 != this.params.response.getCommandId())
                                && (0 == this.params.response.getRetCode())
                                && (!signedResult.checkSign(this.sessionKey))) {
                            this.params.response = new BaseResponse();
                            this.params.response.setRetCode(996);
                        }
                    } else {
						LogUtil.trace("YeepayManager", "doInBackground()", "no response!!");
                        this.params.response = new BaseResponse();
                        this.params.response.setRetCode(-99);
                    }
				} catch (Exception e) {
					this.params.response = new BaseResponse();
					this.params.response.setRetCode(-1);
				}
			}
			return null;
        }
        
        @Override
		protected final Object doInBackground(Object[] paramArrayOfParams) {
			return performRequest();
		}

		@Override
        protected final void onPostExecute(Object paramObject) {
			super.onPostExecute(paramObject);

			LogUtil.log("netConnect = " + this.netConnected);
			// Only the connected path calls the listener here, so each task notifies it once
			// whether or not the network was up.
			if (this.netConnected) {
				if ((this.params == null)
						|| (this.params.listener == null)) {
					return;
				}
				this.params.listener.onResponse(this.params.response);
			}
		}
    }
}
