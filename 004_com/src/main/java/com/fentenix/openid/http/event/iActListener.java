/*
 * Listener contract: a start hook, BaseResponse delivery, and progress-dialog dismissal.
 */
package com.fentenix.openid.http.event;

import com.fentenix.openid.http.protocol.resp.BaseResponse;

public interface iActListener {
	
	public void onPreExecute();

	public void onPostExeute(BaseResponse resp);
	
	public void dismissPD();
}
