package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.model.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Begins a passport session, command 1: the device, its description and the session key that
 * the client made, RSA-encrypted with the server's key. The reply is IdResponse.
 */
public final class IdRequest extends BaseRequest {

    public String deviceId;
    public String encryptedSessionKey;
    public DeviceInfo deviceInfo;

    public IdRequest() {
        commandId = 1;
    }

    /** Marks the message with this client's version. */
    public final void prepare() {
        version = "3.2.73";
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final void setEncryptedSessionKey(String encryptedSessionKey) {
        this.encryptedSessionKey = encryptedSessionKey;
    }

    public final void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    protected JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.putOpt("DeviceID", deviceId);
        body.putOpt("SessionKey", encryptedSessionKey);
        if (deviceInfo != null)
            body.put("DeviceInfo", deviceInfo.toParamArray());
        return body;
    }
}
