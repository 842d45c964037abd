/*
 * Finds the pay type whose payAccount id matches and splits its payAccountInfo on '&' into a list
 * of strings.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.text.TextUtils;

import com.fentenix.pay.mobile.data.PayType;
import com.fentenix.pay.mobile.protocol.response.PayTypeListResponse;

import java.util.ArrayList;
import java.util.List;

public final class OrderParamParser {

    /**
     * Returns null for a null response, an absent or empty pay-type list, or when no entry has
     * both a matching id and non-empty payAccountInfo. Only the first match is used.
     */
    public static List splitParams(PayTypeListResponse resp, int payType) {
        if (resp == null) {
            return null;
        }
        List payTypes = resp.getPayTypes();
        if (payTypes == null || payTypes.isEmpty()) {
            return null;
        }
        for (Object item : payTypes) {
            PayType pt2 = (PayType) item;
            if (pt2.getPayAccount() == payType && !TextUtils.isEmpty(pt2.payAccountInfo)) {
                // For example, "a&b" gives [a, b]; String.split drops trailing empty pieces, so
                // "a&" gives [a].
                String[] accounts = pt2.payAccountInfo.split("&");
                List ls = new ArrayList();
                for (int i = 0; i < accounts.length; i++) {
                    ls.add(accounts[i]);
                }
                return ls;
            }
        }
        return null;
    }
}
