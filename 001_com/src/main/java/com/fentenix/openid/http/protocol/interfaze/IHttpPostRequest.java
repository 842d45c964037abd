/*
 * Contract for a request sent as a form POST that returns every form parameter.
 */
package com.fentenix.openid.http.protocol.interfaze;

import java.util.List;

/**
 * 以表单 POST 发送的请求：全部表单参数
 */
public interface IHttpPostRequest {

	List toHttpPostParams();
}
