package com.fentenix.pay.mobile.model2;

import android.net.ParseException;

import org.json.JSONException;

/**
 * The envelope of a reply signed with a numbered local key: the key sequence number (KeySeq)
 * that its Body-Sign was made with.
 */
public class HeaderResponse extends BaseResponse {
	public int keySeq = -1;

	@Override
	public void parse(String str) throws JSONException, ParseException {
		super.parse(str);
		if (!this.json.isNull("KeySeq")) {
			this.keySeq = this.json.getInt("KeySeq");
		}
	}
}
