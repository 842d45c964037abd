package com.fentenix.openid.http.event;

import com.fentenix.openid.http.protocol.resp.OpenIdBaseResponse;

/**
 * Callbacks around an OpenId request. Implementations must use the method name onPostExeute
 * exactly as spelled.
 */
public interface iActListener {
	
	public void onPreExecute();

	public void onPostExeute(OpenIdBaseResponse resp);
	
	public void dismissPD();
}
