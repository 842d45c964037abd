package com.dallanex.quickpay;

import android.app.Activity;
import android.content.Intent;

/**
 * Both launchers start DallanexActivity for a result. The outcome comes back with result code 88888
 * under the caller's requestCode.
 */
public class DallanexQuickPay {

	/**
	 * Leaves tradeNo null, which DallanexActivity treats as a sign request. Always returns true, and
	 * rejected parameters show up only as "1002" in the result.
	 */
	public static boolean requestSign(Activity context, String merId, String merCustId, String cardType, String shortBankName, String signInfo, UmpPayInfoBean payInfo, int requestCode) {
		Intent i =new Intent();
		
		UmpSdkParamBean item = new UmpSdkParamBean();
		item.setMerId(merId);
		item.setMerCustId(merCustId);
		item.setCardType(cardType);
		item.setShortBankName(shortBankName);
		item.setRequestType(RequestType.SIGN);
		item.setSignInfo(signInfo);
		item.setPayInfoBean(payInfo);
		i.putExtra("payparambean", item);
		i.setClass(context, DallanexActivity.class);
		context.startActivityForResult(i, requestCode);
		return true;
	}

	public static boolean checkIdentity(String identityInfo) {
	    return true;
	}

	public static boolean questAnonPay() {
	    return true;
	}

    /**
     * tradeNo must be at least 4 characters and not a "null" literal, or the activity finishes
     * with "1002". payInfo may be null.
     */
    public static boolean requestPayWithBind(Activity context, String tradeNo, String merCustId, String cardType, String shortBankName, UmpPayInfoBean payInfo, int requestCode) {
        Intent i =new Intent();
        
        UmpSdkParamBean item = new UmpSdkParamBean();
        item.setTradeNo(tradeNo);
        item.setMerCustId(merCustId);
        item.setCardType(cardType);
        item.setShortBankName(shortBankName);
        item.setRequestType(RequestType.PAY);
        item.setPayInfoBean(payInfo);
        
        i.putExtra("payparambean", item);
        i.setClass(context, DallanexActivity.class);
        context.startActivityForResult(i, requestCode);
        return true;
    }
}
