package com.fentenix.openid.http.protocol.resp;

/**
 * 登录应答：error_code、error_msg、uid、access_token（见 BaseResponse）
 */
public class LoginMsgResp extends BaseResponse {
}
