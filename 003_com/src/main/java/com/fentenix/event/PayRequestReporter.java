package com.fentenix.event;

import com.fentenix.PaySdk;
import com.fentenix.account.AccountLoginManager;
import com.fentenix.core.PayConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;

public class PayRequestReporter{
    private static final String TAG=PayRequestReporter.class.getSimpleName();
	public static void reportPayRequest(){
		String userName= AccountLoginManager.getInstance().userName;
		long currentTime=System.currentTimeMillis();
		String appId= PayConfig.getInstance().partnerId;
		int screenWidth=PayConfig.getInstance().screenWidth;
		int screenHeight=PayConfig.getInstance().screenHeight;
		int price=PayConfig.getInstance().payType;
		String payType="";
		int feeType=PayConfig.getInstance().networkType;
		String sdkVer=PayConfig.getInstance().sdkVersion+"";
		String orderId=PayConfig.getInstance().orderId;
		LogUtil.log("payrequest price:"+price+" orderID:"+orderId+" payType:"+sdkVer+" feeType"+feeType);
		PaySdk.requestPay(userName, currentTime, appId, screenWidth, screenHeight, price, payType, feeType, sdkVer, orderId);
	}
}
