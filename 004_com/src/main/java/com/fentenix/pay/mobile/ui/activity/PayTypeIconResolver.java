/*
 * Maps a numeric pay type code to a drawable resource id, looked up by name through
 * ResourceHelper.
 */
package com.fentenix.pay.mobile.ui.activity;

import android.content.Context;

import com.fentenix.pay.mobile.ui.util.ResourceHelper;

public final class PayTypeIconResolver {
	
	/**
	 * 根据类型选择对应的图标
	 * @param context
	 * @param payType
	 * @return
	 */
	public static int getPayTypeIcon(Context context, int payType){
		
		// Eight codes (1, 9, 8, 2, 26, 16, 110 and 115) each get their own ipay_icon_paytype_
		// drawable. Every other value, including 7 and 0, falls through to
		// ipay_icon_paytype_appdou, so some id is returned for any input.
		if(payType == 1){
			return ResourceHelper.getDrawableRes(context, "ipay_icon_paytype_alipay");
		}
		else if(payType == 9){
			return ResourceHelper.getDrawableRes(context, "ipay_icon_paytype_tenpay");
		}
		else if(payType == 8){
			return ResourceHelper.getDrawableRes(context, "ipay_icon_paytype_gamecard");
		}
		else if(payType == 2){
			return ResourceHelper.getDrawableRes(context, "ipay_icon_paytype_phonecard");
		}
		else if(payType == 26){
			return ResourceHelper.getDrawableRes(context, "ipay_icon_paytype_unionpay");
		}else if(payType == 16){
			return ResourceHelper.getDrawableRes(context, "ipay_icon_paytype_dallanex");
		}
		else if(payType == 110){
			return ResourceHelper.getDrawableRes(context, "ipay_icon_paytype_pc");
		}
		else if(payType == 115){
			return ResourceHelper.getDrawableRes(context, "ipay_icon_paytype_weixin");
		}
		else{
			return ResourceHelper.getDrawableRes(context, "ipay_icon_paytype_appdou");
		}
	}

}
