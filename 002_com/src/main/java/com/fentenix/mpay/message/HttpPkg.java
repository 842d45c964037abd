/*
 * Holds a reply body together with its Body-Sign header and checks that the sign matches the body.
 */
package com.fentenix.mpay.message;

import android.text.TextUtils;

import com.fentenix.mpay.secmgr.DesProxy;
import com.fentenix.mpay.tools.LogUtil;

public class HttpPkg {

	private String mBodySign;
	private String mBody;
	private int mCommandID;

	public HttpPkg(String bodySign, String body) {
		mBodySign = bodySign;
		mBody = body;
	}

	public HttpPkg(String body) {
		mBody = body;
	}

	public String getBodySign() {
		return mBodySign;
	}

	public String getBody() {
		return mBody;
	}

	public void setCommandID(int cmd) {
		mCommandID = cmd;
	}

	/**
	 * Parses the body again to get seq, then passes the sign and seq + 1 to DesProxy.decLocParam;
	 * for seq 7 the second argument is 8. It accepts only when that result equals a non-empty
	 * md5Digest of the body, and any exception gives false.
	 */
	public boolean checkBodySign() {
		if (32768 == mCommandID){
			return false;
		}

		try{
			SDKQueryMsgResponse qryResp = new SDKQueryMsgResponse();
			qryResp.parseJson(mBody);
			int seq = qryResp.seq;

			String bodySign = DesProxy.decLocParam(mBodySign, (seq + 1));
			String md5Str = DesProxy.md5Digest(mBody);
			return (!TextUtils.isEmpty(md5Str) && md5Str.equals(bodySign));

		}catch (Exception e){
			LogUtil.e(e.toString(),e.toString());
		}
		return false;
	}
}
