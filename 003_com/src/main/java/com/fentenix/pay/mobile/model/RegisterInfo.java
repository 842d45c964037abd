/*
 * Holds user registration fields and serializes the non-empty ones into a JSON array of
 * {"ParamName", "ParamValue"} objects. Each appended entry is counted in paramCount, which
 * getParamCount reports. Callers set the public fields and then call toParamArray; entries follow
 * field order from RegSource to PwdAns.
 */
package com.fentenix.pay.mobile.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unused", "serial"})
public final class RegisterInfo implements Serializable {
    public String regSource;
    public String msisdn;
    public String email;
    public String userName;
    public String password;
    public String payPwd;
    public String ifSmsNotify;
    public int questionId;
    public String pwdAns;
    // Only incremented by toParamArray and never reset, so it accumulates across repeated calls.
    private int paramCount;

    public final int getParamCount() {
        return paramCount;
    }

    // Builds a fresh array on each call; string fields that are null or empty are left out.
    public final JSONArray toParamArray() throws JSONException {
        JSONArray payload = new JSONArray();
        JSONObject object = null;
        if (regSource != null && !"".equals(regSource)) {
            object = new JSONObject();
            object.put("ParamName", "RegSource");
            object.put("ParamValue", regSource);

            payload.put(object);
            paramCount++;
        }

        if (msisdn != null && !"".equals(msisdn)) {
            object = new JSONObject();
            object.put("ParamName", "Msisdn");
            object.put("ParamValue", msisdn);

            payload.put(object);
            paramCount++;
        }

        if (email != null && !"".equals(email)) {
            object = new JSONObject();
            object.put("ParamName", "Email");
            object.put("ParamValue", email);

            payload.put(object);
            paramCount++;
        }

        if (userName != null && !"".equals(userName)) {
            object = new JSONObject();
            object.put("ParamName", "UserName");
            object.put("ParamValue", userName);

            payload.put(object);
            paramCount++;
        }

        if (password != null && !"".equals(password)) {
            object = new JSONObject();
            object.put("ParamName", "Password");
            object.put("ParamValue", password);

            payload.put(object);
            paramCount++;
        }

        if (payPwd != null && !"".equals(payPwd)) {
            object = new JSONObject();
            object.put("ParamName", "PayPwd");
            object.put("ParamValue", payPwd);

            payload.put(object);
            paramCount++;
        }
        if (ifSmsNotify != null && !"".equals(ifSmsNotify)) {
            object = new JSONObject();
            // This key starts with a lowercase letter, unlike the other ParamName keys, and is
            // sent exactly as written.
            object.put("ParamName", "ifSmsNotify");
            object.put("ParamValue", ifSmsNotify);

            payload.put(object);
            paramCount++;
        }

        // An int has no unset state and defaults to 0, so QuestionID is sent with value 0 unless
        // questionId is negative; with -1 it is omitted.
        if (questionId >= 0) {
            object = new JSONObject();
            object.put("ParamName", "QuestionID");
            object.put("ParamValue", questionId);

            payload.put(object);
            paramCount++;
        }

        if (pwdAns != null && !"".equals(pwdAns)) {
            object = new JSONObject();
            object.put("ParamName", "PwdAns");
            object.put("ParamValue", pwdAns);

            payload.put(object);
            paramCount++;
        }

        return payload;
    }

}
