package com.fentenix.openid.http.protocol.resp;

/**
 * 注册应答：error_code、error_msg、uid、access_token（见 BaseResponse）
 */
public class RegisterMsgResp extends BaseResponse {
}
