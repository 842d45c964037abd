package com.fentenix.openid.http.protocol.resp;

/**
 * 绑定手机应答：error_code、error_msg、uid、vcode、mobile（见 BindBaseResp）
 */
public class BindVcodeResp extends BindBaseResp {
}
