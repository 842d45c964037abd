/*
 * Runs one unsubscribe round trip and turns the server's return code into an SDK result code,
 * which is also stored as the last result. Billing steps are tried in order until one returns a
 * reply; here the list holds only PurchaseQueryClient.
 */
package mm.purchasesdk.unsubscribe;

import com.ccit.mmwlan.MMClientSDK_ForPad;
import com.ccit.mmwlan.phone.MMClientSDK_ForPhone;

import java.util.ArrayList;

import mm.purchasesdk.BillingException;
import mm.purchasesdk.PurchaseMessages;
import mm.purchasesdk.device.DeviceInfo;
import mm.purchasesdk.device.LogProxy;
import mm.purchasesdk.network.BillingStep;
import mm.purchasesdk.network.LocalDataStore;
import mm.purchasesdk.network.PurchaseQueryClient;

public class UnsubscribeTask {
	private final String tag = UnsubscribeTask.class.getSimpleName();
	
	public final int execute(){
		ArrayList<BillingStep> steps = new ArrayList<BillingStep>();
		steps.add(new PurchaseQueryClient());
		String responseXml = null;
		UnsubscribeRequest unsubspribeRequest = new UnsubscribeRequest();
		UnsubscribeResponse unsubscribeResponse = new UnsubscribeResponse();
		// A BillingException is printed and the next step is tried; if none replies, execute
		// returns 0 and leaves the last result code unchanged.
		for (BillingStep step: steps){
			try {
				responseXml = step.queryPending(unsubspribeRequest, unsubscribeResponse);
				if (responseXml!=null)
					break;
			} catch (BillingException e) {
				e.printStackTrace();
			}
		}
		int resultCode = 0;
		if (responseXml != null){
			// A missing or non-numeric ReturnCode throws NumberFormatException here. Codes with no
			// case below are returned unchanged, so 7 stays 7, and since 0 becomes 103, a return
			// of 0 means no reply arrived.
			int retCode = Integer.valueOf(unsubscribeResponse.getReturnCode());
			LogProxy.logInfo(tag, "retCode ="+retCode);
			resultCode = retCode;
			switch (retCode){
			case 0:
				{
				// 服务器返回0成功，删除local 持久化中的 认证信息
					resultCode = 103;
					// Stored auth is keyed by app id, product id and IMSI.
					new LocalDataStore().deleteAuth(DeviceInfo.getAppId(), DeviceInfo.getProductId(), DeviceInfo.getImsi());
					break;
				}
			case 1:
				resultCode = 462;
				break;
			case 2:
				resultCode = 468;
				break;
			case 5:
				resultCode = 460;
				break;
			case 11:
				resultCode = 461;
				break;
			case 12:
				resultCode = 463;
				break;
			case 13:
				resultCode = 469;
				break;
			case 14:
				//强制删除客户端安全环境
				resultCode = 464;
				try {
					if (DeviceInfo.isDebugEnabled()){
						MMClientSDK_ForPhone.DestorySecCert(null);
					}
					else{
						MMClientSDK_ForPad.DestorySecCert(null);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
			case 17:
				resultCode = 465;
				break;
			case 18:
				resultCode = 466;
				break;
			case 19:
				resultCode = 467;
				break;
			}
			PurchaseMessages.setLastResultCode(resultCode);
		}
		return resultCode;
	}
	
	
}
