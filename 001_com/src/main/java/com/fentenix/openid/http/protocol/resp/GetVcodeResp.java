package com.fentenix.openid.http.protocol.resp;

/**
 * 发送绑定验证码应答：error_code、error_msg、uid、vcode、mobile（见 BindBaseResp）
 */
public class GetVcodeResp extends BindBaseResp {
}
