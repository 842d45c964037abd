/*
 * Sends billing requests to the purchase servers over HTTP and turns their replies into the SDK's
 * last result code. getCopyright posts an unsigned body through postAndVerify. queryOrderId,
 * checkAuth, queryOrder and queryPending go through signAndPost, which signs the request before
 * each attempt. The SMS path posts an unsigned body through requestSmsCode and then reads
 * ReturnCode and ErrorMsg from the XML itself. State is shared through statics: PurchaseMessages
 * holds the last result code, and DeviceInfo supplies context, URLs and the phone/pad switch and
 * receives order fields and a token id.
 */
package mm.purchasesdk.network;

import android.content.Context;

import com.ccit.mmwlan.MMClientSDK_ForPad;
import com.ccit.mmwlan.phone.MMClientSDK_ForPhone;
import com.ccit.mmwlan.vo.SignView;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

import mm.purchasesdk.BillingException;
import mm.purchasesdk.PurchaseMessages;
import mm.purchasesdk.auth.AuthValidator;
import mm.purchasesdk.copyright.CopyrightLoader;
import mm.purchasesdk.device.CommUtil;
import mm.purchasesdk.device.DeviceInfo;
import mm.purchasesdk.device.LogProxy;
import mm.purchasesdk.device.Logger;
import mm.purchasesdk.device.NetworkHelper;
import mm.purchasesdk.message.BaseRequest;
import mm.purchasesdk.message.BaseResponse2;
import mm.purchasesdk.message.CopyrightRequest;
import mm.purchasesdk.message.CopyrightResponse;
import mm.purchasesdk.message.OrderResponse;
import mm.purchasesdk.message.QueryRequest;
import mm.purchasesdk.message.ResultResponse;
import mm.purchasesdk.message.SmsRequest;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Has no instance fields; all state it reads or writes is static, in DeviceInfo and
 * PurchaseMessages.
 */
public class PurchaseQueryClient implements BillingStep {
	private static final String TAG = PurchaseQueryClient.class.getSimpleName();

	@Override
	public final String getCopyright() {
		CopyrightRequest req = new CopyrightRequest();
		CopyrightResponse resp = new CopyrightResponse();

		postAndVerify(req.toXml(), DeviceInfo.getCopyrightUrl(), resp);

		if (Integer.valueOf(resp.result).intValue() == 1)
			return resp.copyrightText;

		LogProxy.logError(TAG,
				(new StringBuilder())
						.append("get copyright failed: ")
						.append(resp.errorMsg2).toString());

		return null;
	}

	/**
	 * Signs and posts a query to the trust URL and fills ordRe, which must be an OrderResponse or
	 * the cast throws ClassCastException. A null reply from signAndPost only adds a log, leaving
	 * whatever code signAndPost stored. Otherwise the server code is mapped and stored, and the
	 * order id is returned even when the mapped code reports an error, so callers must read the
	 * last result code.
	 */
	@Override
	public final String queryOrderId(BaseResponse2 ordRe) {
		String orderId = null;
		QueryRequest queryRequest = new QueryRequest();
		OrderResponse orderResponse = (OrderResponse) ordRe;

		orderId = signAndPost(queryRequest,
				DeviceInfo.getTrustUrl(DeviceInfo.getContext()), orderResponse);

		if (orderId != null) {
			LogProxy.logInfo(
					TAG,
					(new StringBuilder()).append("queryOrderId retcode=")
							.append(orderResponse.getReturnCode()).toString());
			// Only codes 0 and 100 must pass CommUtil.verifyResponse; a failure stores 121 and
			// returns before any DeviceInfo field is updated.
			boolean verifyRequestResult = true;
			int retCode = Integer.valueOf(orderResponse.getReturnCode())
					.intValue();
			if (retCode == 0 || retCode == 100) {
				verifyRequestResult = CommUtil.verifyResponse(orderId);
				if (!verifyRequestResult) {
					PurchaseMessages.setLastResultCode(121);
					return null;
				}
			}
			// Maps server codes into the 500 range, for example 2 becomes 501 and 19 becomes 512;
			// codes not listed, such as 100, fall to default and are stored unchanged.
			switch (retCode) {
			case 1:
				retCode = 500;
				break;
			case 2:
				retCode = 501;
				break;
			case 5:
				retCode = 502;
				break;
			case 11:
				retCode = 503;
				break;
			case 12:
				retCode = 504;
				break;
			case 13:
				retCode = 505;
				break;
			// Code 14 maps to 506 and also destroys the security certificate, using the phone SDK
			// when isDebugEnabled is true and the pad SDK otherwise, the same choice signAndPost
			// makes for signing; an exception there is only printed.
			case 14:
				retCode = 506;
				try {
					if (DeviceInfo.isDebugEnabled()) {
						MMClientSDK_ForPhone.DestorySecCert(null);
					} else {
						MMClientSDK_ForPad.DestorySecCert(null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 15:
				retCode = 507;
				break;
			case 16:
				retCode = 508;
				break;
			case 17:
				retCode = 509;
				break;
			case 18:
				retCode = 511;
				break;
			case 19:
				retCode = 512;
				break;
			case 0:
				String validAuthContent = null;
				if ((validAuthContent = AuthValidator
						.extractAuthContent(orderId)) == null
						|| validAuthContent.length() == 0) {
					retCode = 241;
					PurchaseMessages.setLastResultCode(241);
					LogProxy.logError(TAG, "auth file is null,code=241");
				} else {
					if (DeviceInfo.getSmsEnabled()) {
						retCode = 101;
						break;
					}
					PurchaseMessages.setLastResultCode(retCode = AuthValidator.validateAuth(
							validAuthContent, CopyrightLoader.getCopyright().contentSignature.certificate,
							orderResponse.getOrderId()));
					if (retCode == 104) {
						retCode = 101;
					}
				}
				break;
			default:
				break;
			}
			// Runs for every mapped code, including error codes, so the order's id, valid date and
			// trade id are copied into DeviceInfo even when the query failed on the server.
			PurchaseMessages.setLastResultCode(retCode);
			DeviceInfo.setServiceId(orderResponse.getOrderId());
			DeviceInfo.setCpId(orderResponse.getValidDate());
			DeviceInfo.setOrderPrefix(orderResponse.getTradeId());
			return orderResponse.getOrderId();
		}
		LogProxy.logError(
				TAG,
				(new StringBuilder()).append("get getOrderId failed: ")
						.append(orderResponse.getReturnCode()).toString());
		return null;
	}

	/**
	 * Signs and posts the check request to the trusted URL. It returns true only when the server
	 * code is 0 and validateAuth yields 104; every other path returns false with the reason in the
	 * last result code. A null or empty reply returns false and keeps the code signAndPost stored.
	 */
	@Override
	public final boolean checkAuth(BaseRequest checkauthrebase,
			BaseResponse2 checkauthrespon) {
		String resp = null;
		resp = signAndPost(checkauthrebase,
				DeviceInfo.getTrustedUrl(DeviceInfo.getContext()),
				checkauthrespon);
		if (resp != null && resp.length() > 0) {
			int retCode = Integer.valueOf(checkauthrespon.getReturnCode())
					.intValue();
			// Codes 0, 2, 6 and 100 must carry a valid response signature; on failure 121 is
			// stored and no mapping happens.
			if (retCode == 0
					|| retCode == 2
					|| retCode == 6
					|| retCode == 100) {
				boolean verifyRequestResult = CommUtil.verifyResponse(resp);
				if (!verifyRequestResult) {
					PurchaseMessages.setLastResultCode(121);
					return false;
				}
			}
			LogProxy.logInfo(
					TAG,
					(new StringBuilder()).append("checkAuth return code =")
							.append(retCode).toString());
			// Maps server codes into the 244 to 282 range, for example 37 becomes 266 and 2009
			// becomes 277; unknown codes are logged and stored unchanged.
			switch (retCode) {
			// Code 0 returns from inside the switch, so the shared setLastResultCode after it
			// never runs; the stored code is 241 or validateAuth's own result, where 104 means
			// success.
			case 0: {
				String validAuthContent = null;
				if ((validAuthContent = AuthValidator.extractAuthContent(resp)) == null
						|| validAuthContent.length() == 0) {
					PurchaseMessages.setLastResultCode(241);
					LogProxy.logError(TAG, "auth file is null,code=241");
					return false;
				} else {
					int authResult;
					PurchaseMessages
							.setLastResultCode(authResult = AuthValidator
									.validateAuth(
											validAuthContent,
											CopyrightLoader
													.getCopyright().contentSignature.certificate,
											checkauthrespon.getOrderId()));
					if (authResult == 104) {
						return true;
					} else {
						return false;
					}
				}
			}
			case 2:
				retCode = 244;
				break;
			case 1:
				retCode = 246;
				break;
			case 4:
				retCode = 269;
				break;
			case 3:
				retCode = 245;
				break;
			case 5:
				retCode = 247;
				break;
			case 6:
				retCode = 265;
				break;
			case 37:
				retCode = 266;
				break;
			case 11:
				retCode = 248;
				break;
			case 12:
				retCode = 249;
				break;
			case 13:
				retCode = 250;
				break;
			// Code 14 maps to 254 and destroys the security certificate with the same phone/pad
			// choice as in queryOrderId.
			case 14:
				retCode = 254;
				try {
					if (DeviceInfo.isDebugEnabled()) {
						MMClientSDK_ForPhone.DestorySecCert(null);
					} else {
						MMClientSDK_ForPad.DestorySecCert(null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 15:
				retCode = 255;
				break;
			case 16:
				retCode = 256;
				break;
			case 17:
				retCode = 257;
				break;
			case 18:
				retCode = 259;
				break;
			case 19:
				retCode = 260;
				break;
			case 100:
				retCode = 261;
				break;
			case 101:
				retCode = 264;
				break;
			case 99:
				retCode = 268;
				break;
			case 39:
				retCode = 251;
				break;
			case 40:
				retCode = 252;
				break;
			case 41:
				retCode = 253;
				break;
			case 42:
				retCode = 281;
				break;
			case 43:
				retCode = 282;
				break;
			case 201:
				retCode = 270;
				break;
			case 202:
				retCode = 274;
				break;
			case 401:
				retCode = 272;
				break;
			case 9019:
				retCode = 276;
				break;
			case 182:
				retCode = 275;
				break;
			case 2008:
				retCode = 271;
				break;
			case 2009:
				retCode = 277;
				break;
			case 20:
				retCode = 278;
				break;
			case 22:
				retCode = 279;
				break;
			case 25:
				retCode = 280;
				break;
			default:
				LogProxy.logError(
						TAG,
						(new StringBuilder()).append("unknown error.code=")
								.append(retCode).toString());
				break;
			}
			PurchaseMessages.setLastResultCode(retCode);
		}
		return false;
	}

	/**
	 * Returns the raw signed reply from the trusted URL, or null when signing, building or parsing
	 * failed; no server code mapping is done here.
	 */
	@Override
	public final String queryOrder(BaseRequest authRe, BaseResponse2 ordRe) {
		String resp = signAndPost(authRe,
				DeviceInfo.getTrustedUrl(DeviceInfo.getContext()), ordRe);
		return resp;
	}

	/**
	 * Same as queryOrder but posts to the trust URL instead of the trusted URL.
	 */
	@Override
	public final String queryPending(BaseRequest req, BaseResponse2 resp) {
		return signAndPost(req, DeviceInfo.getTrustUrl(DeviceInfo.getContext()),
				resp);
	}

	/**
	 * Posts the given request body to the given URL and parses the response,
	 * retrying on non-200 status codes.
	 * 
	 * @param status
	 *            the request body.
	 * @param requestUrl
	 *            the target URL.
	 * @param he
	 *            the response object to fill.
	 * @return true when the response was parsed; otherwise a BillingException
	 *         is thrown
	 */
	private static boolean postAndVerify(String status, String requestUrl,
			BaseResponse2 he) {
		try {
			HttpClient hc = NetworkHelper.createHttpClient(DeviceInfo.getContext());
			if (hc == null) {
				PurchaseMessages.setLastResultCode(115);
				throw new BillingException(115);
			}
			HttpPost hp = new HttpPost(requestUrl);

			StringEntity entity = null;

			try {
				entity = new StringEntity(status);
			} catch (UnsupportedEncodingException e) {
				PurchaseMessages.setLastResultCode(300);
				e.printStackTrace();
				throw new BillingException(300);
			}
			hp.setEntity(entity);
			LogProxy.logInfo(TAG, status);
			// Allows up to three attempts, but only a non-200 status leads to another one. Any
			// exception inside an attempt ends the loop by throwing 115. Three non-200 replies
			// also end in 115.
			for (int i = 0; i < 3; i++) {
				long startTime = 0;
				try {
					startTime = System.currentTimeMillis();
					HttpResponse httpResp = hc.execute(hp);
					long useTime = System.currentTimeMillis() - startTime;
					LogProxy.logInfo(TAG, "Req/Resp Time: " + useTime);
					if (httpResp.getStatusLine().getStatusCode() == 200) {
						String result = EntityUtils.toString(httpResp.getEntity(),
								"utf-8");
						LogProxy.logInfo(TAG, result);
						if (he.parse2(result) == false) {
							PurchaseMessages.setLastResultCode(232);
							throw new BillingException(232);
						}
						PurchaseMessages.setLastResultCode(0);
						return true;
					}
				} catch (Exception e) {
					PurchaseMessages.setLastResultCode(115);
					throw new BillingException(115);
				}
			}
			PurchaseMessages.setLastResultCode(115);
			LogProxy.logError(TAG, "http response network timeout");
			throw new BillingException(115);
		} catch (Throwable t) {
			throw rethrowUnchecked(t);
		}
	}

	/**
	 * Signs the request, posts it to the given URL and returns the raw response
	 * when it could be parsed into {@code he}.
	 */
	private static String signAndPost(BaseRequest reb, String requestUrl,
			BaseResponse2 he) {
		try {
			HttpClient hc = NetworkHelper.createHttpClient(DeviceInfo.getContext());
			if (hc == null) {
				PurchaseMessages.setLastResultCode(110);
				throw new BillingException(110);
			}
			HttpPost hp = new HttpPost(requestUrl);
			LogProxy.logInfo(TAG, new StringBuilder().append("url=")
					.append(requestUrl).toString());

			StringEntity entity = null;
			// Each attempt signs again before building the XML, so a retried request carries the
			// signature made for that attempt.
			for (int i = 0; i < 3; i++) {
				// isDebugEnabled selects the phone SDK's SIDSign, otherwise the pad SDK's
				// sidSign_PAD. A nonzero result destroys the certificate, stores 118 and returns
				// null with no retry.
				if (DeviceInfo.isDebugEnabled()) {
					try {
						SignView signResult = MMClientSDK_ForPhone.SIDSign(
								DeviceInfo.getAppId(), null);
						if (signResult.getResult() != 0) {
							MMClientSDK_ForPhone.DestorySecCert(null);
							LogProxy.logError(
									TAG,
									(new StringBuilder())
											.append("mobile failed to make sidSignature.code=")
											.append(signResult.getResult())
											.toString());
							PurchaseMessages.setLastResultCode(118);
							return null;
						}
						reb.setSignView(signResult);
					} catch (Exception e) {
						LogProxy.logError(
								TAG,
								(new StringBuilder())
										.append("mobile failed to make sidSignature.code=")
										.append(118)
										.toString());
						PurchaseMessages.setLastResultCode(118);
						return null;
					}
				} else {
					SignView signResult = MMClientSDK_ForPad.sidSign_PAD(
							DeviceInfo.getAppId(), null, null, null);
					if (signResult.getResult() != 0) {
						try {
							MMClientSDK_ForPad.DestorySecCert(null);
						} catch (Exception e) {
							e.printStackTrace();
						}
						LogProxy.logError(
								TAG,
								(new StringBuilder())
										.append("pad failed to make sidSignature.code=")
										.append(signResult.getResult())
										.toString());
						PurchaseMessages.setLastResultCode(118);
						return null;
					}
					reb.setSignView(signResult);
				}
				// A null or throwing buildXml returns null without setting a result code, so the
				// caller sees the code stored before this call.
				String message;
				try {
					message = reb.buildXml();
					if (message == null) {
						LogProxy.logError(TAG,
								"failed to make query request.code=");
						return null;
					}
					LogProxy.logInfo(TAG, new StringBuilder().append(
							"request : code = ").append(message).toString());
				} catch (Exception e) {
					LogProxy.logException(TAG,
							"failed to make query request.exception.code=", e);
					return null;
				}
				try {
					entity = new StringEntity(message);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return null;
				}
				LogProxy.logInfo(TAG, new StringBuilder().append(
						"request : code = ").append(message).toString());
				hp.setEntity(entity);
				try {
					long startTime = System.currentTimeMillis();
					HttpResponse httpResp = hc.execute(hp);
					long useTime = System.currentTimeMillis() - startTime;
					LogProxy.logInfo(TAG, "Req/Resp Time: " + useTime);
					// Only a 200 reply is parsed. A parse failure stores 119 and returns null at
					// once; success returns the raw text for the caller's own checks and leaves
					// the result code unchanged.
					if (httpResp.getStatusLine().getStatusCode() == 200) {
						String result = EntityUtils.toString(httpResp.getEntity(),
								"utf-8");
						LogProxy.logInfo(TAG, result);
						if (he.parse2(result) == false) {
							PurchaseMessages.setLastResultCode(119);
							return null;
						}
						return result;
					}
				} catch (Exception e) {
					LogProxy.logException(TAG, "network failed", e);
				}
			}
			// Reached after three attempts with no 200 reply; BillingException 115 is thrown
			// without storing a result code here.
			LogProxy.logError(TAG, "http response network timeout");
			throw new BillingException(115);
		} catch (Throwable t) {
			throw rethrowUnchecked(t);
		}
	}

	/**
	 * Message pieces for the SMS path: ERRINFO_SMS_START is prefixed to one of the others, and the
	 * joined text is stored as the response's return code in place of a numeric code.
	 */
	private static final String ERRINFO_SMS_START = "短信验证码获取失败，";
	private static final String ERRINFO_CHECK_NETWORK = "请检查网络连接是否正常";
	private static final String ERRINFO_SYSTEM_ERROR = "系统出现错误";
	private static final String ERRINFO_SMS_REQUST_ERROR = "短信请求错误";
	private static final String ERRINFO_PARSE_ERROR = "响应解析错误";

	/**
	 * This method requests the SMS verification code.
	 * 
	 * @param authReb
	 *            a request object.
	 * @param resp
	 *            a response object.
	 * @return returns the SMS code XML as a string
	 */
	private static String requestSmsCode(BaseRequest authReb,
			BaseResponse2 resp) {
		// Posts an unsigned SMS request to the trust URL and returns the raw reply. Failures
		// return null and write a prefixed message into resp's return code rather than into
		// PurchaseMessages.
		Context context = DeviceInfo.getContext();
		HttpClient hc = NetworkHelper.createHttpClient(context);
		if (hc == null) {
			resp.setReturnCode(ERRINFO_SMS_START + ERRINFO_CHECK_NETWORK);
			return null;
		}
		String serverUrl = null;
		serverUrl = DeviceInfo.getTrustUrl(context);
		HttpPost hp = new HttpPost(serverUrl);
		StringEntity entity = null;
		String message;
		try {
			// authReb must be an SmsRequest; a ClassCastException or a failing toString is caught
			// and reported as a request error.
			message = ((SmsRequest) authReb).toString();
			Logger.log(0, TAG, (new StringBuilder()).append(
					"Query request : code = ").append(message).toString());
		} catch (Exception e) {
			Logger.logError(TAG, "failed to make query request", e);
			resp.setReturnCode(ERRINFO_SMS_START + ERRINFO_SMS_REQUST_ERROR);
			return null;
		}
		try {
			entity = new StringEntity(message);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			resp.setReturnCode(ERRINFO_SMS_START + ERRINFO_SYSTEM_ERROR);
			return null;
		}
		Logger.log(0, TAG, message);
		hp.setEntity(entity);
		String result = null;
		boolean isOK = false;

		// Stops at the first 200 reply. An exception records the network message and lets the next
		// attempt run, so a later success still returns the body while that message stays in resp
		// until parsing replaces it.
		for (int i = 0; i < 3; i++) {
			long startTime = 0;
			try {
				startTime = System.currentTimeMillis();
				HttpResponse httpResp = hc.execute(hp);
				long useTime = System.currentTimeMillis() - startTime;
				Logger.log(0, TAG,
						"SMSRequest Req/Resp Time: " + useTime);
				if (httpResp.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(httpResp.getEntity(),
							"utf-8");
					Logger.log(0, TAG, (new StringBuilder()).append(
							"response:").append(result).toString());
					isOK = true;
					break;
				}
			} catch (Exception e) {
				resp.setReturnCode(ERRINFO_SMS_START
						+ ERRINFO_CHECK_NETWORK);
				Logger.logError(TAG, (new StringBuilder())
						.append("sms network failed.code=")
						.append(resp.getReturnCode()).toString(), e);
			}
		}
		// Three attempts without a 200 reply store the network message and return null.
		if (isOK == false) {
			resp.setReturnCode(ERRINFO_SMS_START + ERRINFO_CHECK_NETWORK);
			Logger.log(1, TAG, (new StringBuilder())
					.append("SMS http response status code is ")
					.append(resp.getReturnCode()).toString());
			return null;
		}

		if (result == null) {
			Logger.log(1, TAG, "cannot read authorization response");
			resp.setReturnCode(ERRINFO_SMS_START + ERRINFO_CHECK_NETWORK);
			return null;
		}
		return result;
	}

	/**
	 * This request posts to the server and retrieves the returnCode from the
	 * SMS response.
	 * 
	 * @param req
	 *            a request object.
	 * @param re
	 *            a response object, expected to be a ResultResponse.
	 * @return returns the return code as a string
	 */
	public static String parseSmsReturnCode(BaseRequest req, BaseResponse2 re) {
		// Sends the SMS request, then copies ReturnCode and ErrorMsg from the XML reply into both
		// re and a fresh ResultResponse, and returns the parsed code. A failed request returns
		// null with re already holding the message. A parse error, or a re that is not a
		// ResultResponse, stores the parse message and returns null.
		String resp = requestSmsCode(req, re);
		if (resp != null) {
			try {
				ResultResponse response = (ResultResponse) re;
				byte content[] = resp.getBytes();
				ResultResponse result = null;
				String code = null;
				XmlPullParser parser = XmlPullParserFactory.newInstance()
						.newPullParser();
				ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(content);
				/* 设置输入流 */
				parser.setInput(tInputStringStream, "utf-8");
				/* 初期事件 */
				int event = parser.getEventType();
				// Clears the token id first so a reply without ErrorMsg leaves none from an
				// earlier call; an ErrorMsg element's text becomes the new token id.
				DeviceInfo.setTokenId(null);
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					// The pull parser reports START_DOCUMENT first, so result exists before any
					// START_TAG uses it.
					case XmlPullParser.START_DOCUMENT:
						result = new ResultResponse();
						break;
					case XmlPullParser.START_TAG:
						/* 标签明 */
						String name = parser.getName();
						// nextText reads the element's text; names match exactly and anywhere in
						// the document, so a later element with the same name overwrites an
						// earlier value.
						if ("ReturnCode".equals(name)) {
							code = parser.nextText();
							response.setReturnCode(code);
							result.setReturnCode(code);
							System.out.println("response="
									+ response.getReturnCode());
						} else if ("ErrorMsg".equals(name)) {
							code = parser.nextText();
							response.setErrorMsg(code);
							result.setErrorMsg(code);
							DeviceInfo.setTokenId(code);
						}
						break;
					}
					event = parser.next();
				}
				// Rebinds only the local parameter, so the returned code comes from the freshly
				// parsed object; the caller's object was already updated through response.
				re = result;
				Logger.log(0, TAG, (new StringBuilder()).append(
						"SMS response: code = ").append(resp).toString());
			} catch (Exception e) {
				Logger.logError(TAG, "parse failed", e);
				re.setReturnCode(ERRINFO_SMS_START + ERRINFO_PARSE_ERROR);
				return null;
			}
			return re.getReturnCode();
		}
		return null;
	}

	/**
	 * Rethrows the given throwable without requiring it to be declared.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(
			Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable is thrown unchanged. At the call
		// sites T is inferred as RuntimeException, which lets checked exceptions pass without a
		// throws clause; the return type only allows callers to write throw rethrowUnchecked(t).
		throw (T) thrown;
	}
}
