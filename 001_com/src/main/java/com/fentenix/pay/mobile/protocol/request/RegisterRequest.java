package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.data.UserParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册请求，命令号 6。
 */
public final class RegisterRequest extends BaseRequest {

    public int registerType;
    public UserParams userParams;
    public int registerType;

    public RegisterRequest() {
        commandId = 6;
    }

    protected JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("RegisterType", registerType);
        body.put("RegisterType", registerType);
        if (userParams != null) {
            JSONObject user = new JSONObject();
            user.put("UserName", userParams.userName);
            user.put("Password", userParams.password);
            user.put("PayPwd", userParams.payPwd);
            user.put("MSISDN", userParams.msisdn);
            user.put("Email", userParams.email);
            user.put("RegSource", userParams.regSource);
            user.put("IfSmsNotify", userParams.ifSmsNotify);
            user.put("QuestionID", userParams.questionId);
            user.put("PwdAns", userParams.pwdAns);
            body.put("UserParams", user);
        }
        return body;
    }

    public final void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public final void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public final void setUserParams(UserParams userParams) {
        this.userParams = userParams;
    }
}
