/*
 * Handles the reply to ProtocolLoader.fetchNotify, but only while the activity is alive and the
 * view with id 3294599 is still on top. On retCode "0000" it sets the BankHeaderView prompt from
 * the bank-specific notify text, or from the default notify text if that is empty. Parse failures,
 * other codes and status errors all go through retryFetch. retryFetch raises the loader's shared
 * retryCount and fetches again until the count passes maxRetry.
 */
package com.dallanex.quickpay;

import com.dallanex.quickpay.util.ResponseParser;

import android.text.TextUtils;


import java.util.Map;

final class NotifyResponseHandler implements ResultListener {

    final ProtocolLoader loader;
    final BankHeaderView info;
    final String bankCode;
    final String bankName;

    NotifyResponseHandler(ProtocolLoader protocolloader, BankHeaderView payinfo, String bankcode,
            String bankname) {
        super();
        loader = protocolloader;
        info = payinfo;
        bankCode = bankcode;
        bankName = bankname;
    }

    @Override
    public final void onResult(int responsecode, Object responsebody) {
        if (loader.activity.isFinishing()
                || loader.activity.getCurrentView().getTopView().findViewById(3294599) == null) {
            return;
        }

        // Newlines become three spaces before parsing. A null result from ResponseParser is
        // treated as a failed reply and retried.
        String body = ((String) responsebody).replaceAll("\n", "   ");
        Map properties = ResponseParser.parseResponse(body);
        if (properties == null) {
            retryFetch(info, bankCode, bankName);
            return;
        }

        String retCode = (String) properties.get("retCode");
        properties.get("retMsg");
        if ("0000".equals(retCode)) {
            String notify = (String) properties.get(loader.notifyKey);
            String notify_default = (String) properties.get(loader.defaultNotifyKey);
            // Missing or empty values become empty strings, so the replace calls below never see
            // null.
            if (TextUtils.isEmpty(notify)) {
                notify = "";
            }
            if (TextUtils.isEmpty(notify_default)) {
            	notify_default = "";
            }
            // Checked again before touching the view; if the check fails, nothing is shown and no
            // retry happens.
            if (!loader.activity.isFinishing()
                    && loader.activity.getCurrentView().getTopView().findViewById(3294599) != null) {
                if (!TextUtils.isEmpty(notify)) {
                    // Every "#bankName#" placeholder is replaced with the bank name passed to
                    // fetchNotify; for example, "use #bankName#" with bank name B becomes "use B".
                    info.setPromptText(notify.replace("#bankName#", bankName));
                }else{
                    info.setPromptText(notify_default.replace("#merName#",loader.activity.orderInfo.getIdentityCode()));
                }
                return;
            }
        } else {
            retryFetch(info, bankCode, bankName);
            return;
        }
    }

    @Override
    public final void onStatusChanged(int errcode) {
        if (loader.activity.isFinishing()) {
            return;
        } else {
            retryFetch(info, bankCode, bankName);
            return;
        }
    }

    private void retryFetch(BankHeaderView payinfo, String bankcode, String bankname) {
        if (loader.activity.isFinishing()
                || loader.activity.getCurrentView().getTopView().findViewById(3294599) == null) {
            return;
        }
        // retryCount lives on the loader and fetchNotify does not reset it. With maxRetry 3,
        // counts 1 to 3 fetch again and count 4 stops, so there are at most three extra requests
        // per loader.
        loader.retryCount++;
        if (loader.retryCount > ProtocolLoader.maxRetry) {
            return;
        } else {
            loader.fetchNotify(payinfo, bankcode, bankname);
            return;
        }
    }

}
