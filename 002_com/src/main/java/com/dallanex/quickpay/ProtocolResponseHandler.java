/*
 * Handles the reply to a protocol-text request from a ProtocolLoader and closes its loading
 * dialog. onResult parses the body into properties: a retCode of "0000" shows the protocol text in
 * a help detail page, and any other code shows and logs retMsg. onStatusChanged covers transport
 * failures, choosing a message by whether a network is connected. Both callbacks return early when
 * the activity is finishing.
 */
package com.dallanex.quickpay;

import com.dallanex.quickpay.util.CommonUtil;
import com.dallanex.quickpay.util.ResponseParser;

import android.text.TextUtils;


import java.util.Map;

final class ProtocolResponseHandler implements ResultListener {

    final ProtocolLoader loader;
    final LoadingDialog dialog;

    ProtocolResponseHandler(ProtocolLoader protocolloader, LoadingDialog loadingdialog) {
        super();
        loader = protocolloader;
        dialog = loadingdialog;
    }

    @Override
    public final void onResult(int responsecode, Object responsebody) {
        // The reply is ignored, and the dialog stays open, when the activity is finishing or the
        // view with this id is gone from the top view.
        if (loader.activity.isFinishing()
            || loader.activity.getCurrentView().getTopView().findViewById(3294599) == null) {
            return;
        }
        dialog.dismiss();
        // Newlines become spaces before parsing; a null parse result ends handling without any
        // alert.
        String body = ((String) responsebody).replaceAll("\n", "   ");
        Map properties = ResponseParser.parseResponse(body);
        if (properties == null) {
            return;
        }

        String retCode = (String) properties.get("retCode");
        String retMsg = (String) properties.get("retMsg");
        if("0000".equals(retCode)) {
            String protocol = (String) properties.get("P400001_protocol");
            if (TextUtils.isEmpty(protocol)) {
                protocol = "";
            }
            // Each literal _n becomes a real line break, so "a_nb" shows on two lines.
            protocol = protocol.replace("_n", "\n");
            loader.activity.cardNo = protocol;
            try {
                BasePage protocolpage = new HelpDetailPage(loader.activity, (new StringBuilder()).append(protocol).toString()).getView();
                loader.activity.getCurrentView().showPage(protocolpage,
                    new ProtocolActionClickListener(this));
                return;
            } catch (Exception exception) {
                exception.printStackTrace();
                CommonUtil.showAlert(loader.activity, "提示", "协议加载失败，请稍后重试！");
                return;
            }
        } else {
            CommonUtil.showAlert(loader.activity, "提示", retMsg);
            EventLogger.logEvent(loader.activity, ClassNameResolver.resolve(PaymentCardView.class), "10000007", retMsg, true);
            return;
        }
    }

    @Override
    public final void onStatusChanged(int errcode) {
        if (loader.activity.isFinishing()) {
            return;
        }
        dialog.dismiss();
        String msg = "网络异常,请稍后重试！";
        // Either message is logged under the same event code used for a failed retCode.
        if (!CommonUtil.isNetworkAvailable(loader.activity)) {
            msg = "网络未连接，请设置网络！";
        }
        CommonUtil.showAlert(loader.activity, "注意", msg);
        EventLogger.logEvent(loader.activity, ClassNameResolver.resolve(PaymentCardView.class), "10000007", msg, true);
    }
}
