/*
 * Turns the billing server's answer into an SDK result code. processBillingResult copies the
 * caller's Bundle into a BillingRequest and lets each BillingStep query the server until one
 * returns a body. For return codes 0 and 1 it checks the response signature, then maps the server
 * ReturnCode to an SDK code. For code 0 it extracts and validates the license through
 * AuthValidator; on 104 it writes OrderId, LeftDay and OrderType back into the same Bundle.
 */
package mm.purchasesdk.billing;

import android.os.Bundle;

import com.ccit.mmwlan.phone.MMClientSDK_ForPhone;

import java.util.ArrayList;

import mm.purchasesdk.BillingException;
import mm.purchasesdk.PurchaseMessages;
import mm.purchasesdk.auth.AuthValidator;
import mm.purchasesdk.copyright.CopyrightLoader;
import mm.purchasesdk.device.CommUtil;
import mm.purchasesdk.device.DeviceInfo;
import mm.purchasesdk.device.LogProxy;
import mm.purchasesdk.network.BillingStep;
import mm.purchasesdk.network.PurchaseQueryClient;

/**
 * 对BillingResponse响应报文进行处理及后续的操作处理
 * 
 */
public class BillingHandler {

	static final String logTag = BillingHandler.class.getSimpleName();

	/**
	 * 处理支付交易结果
	 */
	public static int processBillingResult(Bundle args) {

		ArrayList<BillingStep> handles = new ArrayList<BillingStep>();

		// The list holds a single PurchaseQueryClient, so one query is made.
		handles.add(new PurchaseQueryClient());

		BillingRequest request = new BillingRequest();
		BillingResponse response = new BillingResponse();

		// A null Bundle leaves the request fields at their defaults. Missing keys give null
		// strings, OrderCount 0 and false flags, which override defaults such as orderCount 1.
		if (args != null) {
			request.setDynamicMark(args.getString("dyMark"));
			request.setCheckAnswer(args.getString("CheckAnswer"));
			request.setCheckId(args.getString("CheckId"));
			request.setPassword(args.getString("Password"));
			request.setRandomPwd(args.getString("RandomPwd"));
			request.setSessionId(args.getString("SessionId"));
			request.setOrderCount(args.getInt("OrderCount"));
			request.setMultiSubs(args.getBoolean("multiSubs"));
			request.setNeedPasswd(args.getBoolean("NeedPasswd"));
			request.setNeedInput(args.getBoolean("NeedInput"));
		}

		String responseBody = null;
		int responseCode = 0;

		for (BillingStep handle : handles) {
			try {
				// queryOrder fills response as it runs, and the first non-null body stops the
				// loop.
				responseBody = handle.queryOrder(request, response);

				if (responseBody != null) {
					break;
				}

			} catch (BillingException e) {

				// A BillingException ends processing with 110, which is also recorded as the last
				// result code.
				PurchaseMessages
						.setLastResultCode(110);

				return 110;
			}
		}

		// Without a body or a ReturnCode, 0 is returned. A non-numeric ReturnCode makes
		// Integer.valueOf throw NumberFormatException to the caller.
		if ((responseBody != null) && (response.getReturnCode() != null)) {
			responseCode = Integer.valueOf(response.getReturnCode());
			LogProxy.logInfo(logTag, "billing code:" + responseCode);
			if ((responseCode == 0)
					|| (responseCode == 1)) {
				// 返回码为0或1时，需要对返回结果进行验签操作
				boolean verifyOk = CommUtil.verifyResponse(responseBody);
				// A failed signature check on code 0 or 1 returns 121 before any mapping.
				if (!verifyOk) {
					PurchaseMessages
							.setLastResultCode(121);

					return 121;
				}
			}
			
			// Server codes map to SDK codes; for example, 13 becomes 421. Codes with no case are
			// returned unchanged.
			switch (responseCode) {
			case 0:

				String contentXml = AuthValidator.extractAuthContent(responseBody);
				if (contentXml == null || contentXml.length() == 0) {
					LogProxy.logError(logTag, "no license file");
					// An empty license gives 422 when the protocol version is "3", and 241
					// otherwise.
					responseCode = DeviceInfo.getProtocolVersion().equals("3") ? 422 : 241;

					break;
				}
				int validateCode = AuthValidator.validateAuth(contentXml,CopyrightLoader.getCopyright().contentSignature.certificate, response.getOrderId());
				// 校验授权文件信息
				if (validateCode == 104) {
					
					args.putString("OrderId", response.getOrderId());
					args.putString("LeftDay", response.getValidDate());
					args.putString("OrderType",response.getOrderType());
					
					return validateCode;
				} else {
					responseCode = validateCode;
				}

				break;

			case 1:
				responseCode = 403;
				break;
			case 11:
				responseCode = 405;
				break;
			case 12:
				responseCode = 406;
				break;
			case 13:
				responseCode = 421;
				break;
			case 14:
				try {
				
					// Code 14 also destroys the local security certificate. An exception there is
					// printed and ignored, and 408 is still returned.
					MMClientSDK_ForPhone.DestorySecCert(null);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				responseCode = 408;

				break;
			case 15:
				responseCode = 409;
				break;
			case 16:
				responseCode = 410;
				break;
			case 17:
				responseCode = 412;
				break;
			case 18:
				responseCode = 414;
				break;
			case 19:
				responseCode = 415;
				break;
			case 20:
				responseCode = 430;
				break;
			case 22:
				responseCode = 431;
				break;
			case 25:
				responseCode = 432;
				break;
			case 36:
				responseCode = 404;
				break;
			case 38:
				responseCode = 420;
				break;
			case 42:
				responseCode = 411;
				break;
			case 99:
				responseCode = 429;
				break;
			case 101:
				responseCode = 419;
				break;
			case 106:
				responseCode = 434;
				break;
			case 107:
				responseCode = 433;
				break;
			case 182:
				responseCode = 427;
				break;
			case 201:
				responseCode = 423;
				break;
			case 202:
				responseCode = 424;
				break;
			case 2008:
				responseCode = 428;
				break;
			case 9019:
				responseCode = 426;
				break;
				
			}

		}

		return responseCode;
	}
}
