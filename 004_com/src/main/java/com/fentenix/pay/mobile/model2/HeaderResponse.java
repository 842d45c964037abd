package com.fentenix.pay.mobile.model2;

import android.net.ParseException;

import org.json.JSONException;

/**
 * The envelope of a reply signed with a numbered local key: the key sequence number (KeySeq)
 * that its Body-Sign was made with. As the reply to the terminal key request (command 769) its
 * body also carries the server's RSA modulus and, when the client must be updated, the update
 * address.
 */
public class HeaderResponse extends BaseResponse {
	public int keySeq = -1;

	public String serverModulusKey;

	public String updateUrl;

	@Override
	public void parse(String str) throws JSONException, ParseException {
		super.parse(str);
		if (!this.json.isNull("KeySeq")) {
			this.keySeq = this.json.getInt("KeySeq");
		}
		if (this.body != null) {
			if (!this.body.isNull("ServerModulusKey")) this.serverModulusKey = this.body.getString("ServerModulusKey");
			if (!this.body.isNull("UpdateUrl")) this.updateUrl = this.body.getString("UpdateUrl");
		}
	}
}
