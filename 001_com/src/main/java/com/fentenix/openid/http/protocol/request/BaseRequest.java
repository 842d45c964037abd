/*
 * Base for form-posted requests: subclasses supply their own name-value pairs, this class appends
 * the four common client fields, and it keeps the final list for toString.
 */
package com.fentenix.openid.http.protocol.request;

import com.fentenix.openid.http.protocol.interfaze.GetHttpPostParams;
import com.fentenix.openid.http.protocol.interfaze.IHttpPostRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Request请求父类
 */
public abstract class BaseRequest implements GetHttpPostParams, IHttpPostRequest, Serializable {


	/**
	 * Holds the list built by the last toHttpPostParams call; a subclass may return this same list
	 * from getHttpPostRarams.
	 */
	protected List params = new ArrayList();
	public String client_id = "";
	public String game_id = "";
	public String Aid = "";
	public String client_secret = "";
	
	
	/**
	 * 将获取到的参数与公共参数联合，组合成最终需要传到服务器的参数。
	 */
	@Override
	public List toHttpPostParams() {
        // Order is subclass fields first, then client_id, game_id, Aid and client_secret; empty
        // values are still sent.
        params = getHttpPostRarams();
		params.add(new BasicNameValuePair("client_id", client_id));
		params.add(new BasicNameValuePair("game_id", game_id));
		params.add(new BasicNameValuePair("Aid", Aid));
		params.add(new BasicNameValuePair("client_secret", client_secret));
		
		return params;
	}

	@Override
	public String toString() {
		// Pairs are written as name-value with no separator between them, so (a,1) and (b,2) give
		// "a-1b-2".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			NameValuePair param = (NameValuePair) params.get(i);
			sb.append(param.getName() + "-" + param.getValue());
		}
		return sb.toString();
	}

}
