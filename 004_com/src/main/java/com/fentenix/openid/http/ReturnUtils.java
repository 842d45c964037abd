/*
 * Two null-tolerant success checks on parsed responses: an account response passes when its uid is
 * non-empty, and a bind response passes when its numeric uid is non-zero.
 */
package com.fentenix.openid.http;

import android.text.TextUtils;

import com.fentenix.openid.http.protocol.resp.BindBaseResp;
import com.fentenix.openid.http.protocol.resp.BaseResponse;

public class ReturnUtils {
	public static boolean isReturnSuccess(BaseResponse bResp){
		if (bResp != null && !TextUtils.isEmpty(bResp.getUid())) {
			return true;	
		}else{
			return false;
		}
	}
	public static boolean isBindSuccess(BindBaseResp bResp){
		if (bResp != null && bResp.getUid() != 0) {
			return true;	
		}else{
			return false;
		}
	}
}
