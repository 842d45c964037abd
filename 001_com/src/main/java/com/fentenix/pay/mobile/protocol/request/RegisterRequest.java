/*
 * Builds the body of command 6. RegisterType is always written, RegisterInfo only when
 * registerInfo is set, and a nested UserParams object only when userParams is set. prepare
 * overwrites the inherited version field with a fixed string.
 */
package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.data.UserParams;
import com.fentenix.pay.mobile.model.RegisterInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册请求，命令号 6。
 */
public final class RegisterRequest extends BaseRequest {

    public int registerType;
    public UserParams userParams;
    /** The user name and (DES-encrypted) password of a registration by name; none for a silent one. */
    public RegisterInfo registerInfo;

    public RegisterRequest() {
        commandId = 6;
    }

    protected JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("RegisterType", registerType);
        // The value is whatever toParamArray returns, placed as is under RegisterInfo.
        if (registerInfo != null)
            body.put("RegisterInfo", registerInfo.toParamArray());
        if (userParams != null) {
            JSONObject user = new JSONObject();
            // Nine fields of userParams are copied one by one into the nested object. Any String
            // field that is null drops out, because JSONObject.put removes a key for a null value.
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

    /** Marks the message with this client's version. */
    public final void prepare() {
        version = "3.2.73";
    }

    public final void setRegisterInfo(RegisterInfo registerInfo) {
        this.registerInfo = registerInfo;
    }

    public final void setUserParams(UserParams userParams) {
        this.userParams = userParams;
    }
}
