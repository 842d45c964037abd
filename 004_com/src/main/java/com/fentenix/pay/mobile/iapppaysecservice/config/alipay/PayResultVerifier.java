/*
 * Checks a payment result string: it is split into fields, the signed part is cut out, and its RSA
 * signature is checked with RsaSigner against the public key from PayConfigHelper. The caller
 * builds a PayResultVerifier from the raw result and an Activity, then calls verify(). Afterwards
 * resultStatus can be read, because verify fills it in along the way.
 */
package com.fentenix.pay.mobile.iapppaysecservice.config.alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.config.PayConfigHelper;

import org.json.JSONObject;

public final class PayResultVerifier {

    public String payResult;

    public Activity activity;

    public String resultStatus;

    public PayResultVerifier(String payResult, Activity context) {
        this.payResult = payResult;
        this.activity = context;
    }

    /**
     * 结果验签：返回 2 表示通过，1 表示验签失败，0 表示结果为空或解析异常
     */
    public final int verify() {
        try {
            JSONObject jsonObject = ParamParser.parseToJson(payResult, ";");
            String result = jsonObject.getString("result");
            // Drops the first and last character, so {abc} becomes abc. A value shorter than two
            // characters throws, which ends in the 0 return.
            result = result.substring(1, result.length() - 1);
            resultStatus = jsonObject.getString("resultStatus");
            // Stored in the field before the empty check below, so callers can read it even when
            // verify returns 0 for an empty result.
            resultStatus = resultStatus.substring(1, resultStatus.length() - 1);
            if (TextUtils.isEmpty(result)) {
                return 0;
            }
            // The signed content is everything before &sign_type=. If that marker is missing,
            // indexOf gives -1, substring throws, and the result is 0.
            String verifyStr = result.substring(0, result.indexOf("&sign_type="));
            jsonObject = ParamParser.parseToJson(result, "&");
            String sign_type = jsonObject.getString("sign_type");
            sign_type = sign_type.replace("\"", "");
            String sign = jsonObject.getString("sign");
            sign = sign.replace("\"", "");
            // Only RSA, in any letter case, is checked. Any other sign_type counts as a failed
            // check.
            if (sign_type.equalsIgnoreCase("RSA")) {
                boolean r = RsaSigner.verify(verifyStr, sign,
                        PayConfigHelper.getInstance(activity).getAliPayConfig().aliPublicKey);
                if (!r) // 若结果为验签失败
                    return 1;
            } else {
                return 1;
            }

            return 2;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
