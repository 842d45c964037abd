/*
 * Contract for a request that supplies its own form fields as name/value pairs.
 */
package com.fentenix.openid.http.protocol.interfaze;

import java.util.List;

/**
 * 请求自身的表单参数（NameValuePair）
 */
public interface GetHttpPostParams {

	List getHttpPostRarams();
}
