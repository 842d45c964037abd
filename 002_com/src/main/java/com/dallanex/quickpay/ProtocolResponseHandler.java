package com.dallanex.quickpay;

import android.text.TextUtils;

import com.dallanex.quickpay.util.DialogUtil;
import com.dallanex.quickpay.util.JsonUtil;

import java.util.Map;

final class ProtocolResponseHandler implements ResponseHandler {

    final ProtocolLoader loader;
    final LoadingDialog dialog;

    ProtocolResponseHandler(ProtocolLoader protocolloader, LoadingDialog loadingdialog) {
        super();
        loader = protocolloader;
        dialog = loadingdialog;
    }

    @Override
    public final void onResponse(int responsecode, Object responsebody) {
        if (loader.activity.isFinishing()
            || loader.activity.getPageManager().getCurrentPage().findViewById(3294599) == null) {
            return;
        }
        dialog.dismiss();
        String body = ((String) responsebody).replaceAll("\n", "   ");
        Map properties = JsonUtil.parse(body);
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
            protocol = protocol.replace("_n", "\n");
            loader.activity.protocolText = protocol;
            try {
                BaseCardDialog protocolpage = new ProtocolParser(loader.activity, (new StringBuilder()).append(protocol).toString()).createPage();
                loader.activity.getPageManager().showPage(protocolpage,
                    new ProtocolActionClickListener(this));
                return;
            } catch (Exception exception) {
                exception.printStackTrace();
                return;
            }
        } else {
            DialogUtil.showAlert(loader.activity, "提示", retMsg);
            Analytics.logEventWithMessage(loader.activity, ClassNameUtil.getId(PaymentCardView.class), "10000007", retMsg, true);
            return;
        }
    }

    @Override
    public final void onError(int errcode) {
        if (loader.activity.isFinishing()) {
            return;
        }
        dialog.dismiss();
        String msg = "网络异常,请稍后重试！";
        if (!DialogUtil.isNetworkConnected(loader.activity)) {
            msg = "网络未连接，请设置网络！";
        }
        DialogUtil.showAlert(loader.activity, "注意", msg);
        Analytics.logEventWithMessage(loader.activity, ClassNameUtil.getId(PaymentCardView.class), "10000007", msg, true);
    }
}
