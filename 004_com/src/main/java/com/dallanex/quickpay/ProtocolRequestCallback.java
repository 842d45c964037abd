package com.dallanex.quickpay;

import android.text.TextUtils;

import com.dallanex.quickpay.util.CommonUtil;
import com.dallanex.quickpay.util.ResponseParser;

import java.util.Map;

final class ProtocolRequestCallback implements ResultListener {

        final ProtocolManager manager;

        final LoadingDialog dialog;

        ProtocolRequestCallback(ProtocolManager protocolManager, LoadingDialog dialog) {
            this.manager = protocolManager;
            this.dialog = dialog;
        }

        @Override
        public final void onResult(int status, Object data) {
            if (!this.manager.activity.isFinishing() && this.manager.isPageShowing()) {
                this.dialog.dismiss();
                Map map;
                if ((map = ResponseParser.parseResponse(((String) data).replaceAll("\n", "   "))) == null) {
                    return;
                }
                String retCode = (String) map.get("retCode");
                String retMsg = (String) map.get("retMsg");
                if ("0000".equals(retCode)) {
                    String protocol = (String) map.get("P400001_protocol");
                    if (TextUtils.isEmpty(protocol)) {
                        protocol = "";
                    }

                    String protocolText = protocol.replace("_n", "\n");
                    this.manager.activity.cardNo = protocolText;

                    try {
                        BasePage page = new HelpDetailPage(this.manager.activity, protocolText).getView();
                        this.manager.activity.getCurrentView().showPage(page, new ProtocolViewCallback(this));
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtil.showAlert(this.manager.activity, "提示", "协议加载失败，请稍后重试！");
                    }
                    return;
                }
                CommonUtil.showAlert(this.manager.activity, "提示", retMsg);
                EventLogger.logEvent(this.manager.activity, ClassNameResolver.resolve(ElementsInputView.class), "10000007", retMsg, true);
            }
        }

        @Override
        public final void onStatusChanged(int status) {
            if (!this.manager.activity.isFinishing()) {
                this.dialog.dismiss();
                if (CommonUtil.isNetworkAvailable(this.manager.activity)) {
                    String errorMessage = "网络异常,请稍后重试！";
                    CommonUtil.showAlert(this.manager.activity, "注意", errorMessage);
                    EventLogger.logEvent(this.manager.activity, ClassNameResolver.resolve(ElementsInputView.class), "10000007", errorMessage, true);
                } else {
                    String noNetworkMessage = "网络未连接，请设置网络！";
                    CommonUtil.showAlert(this.manager.activity, "注意", noNetworkMessage);
                    EventLogger.logEvent(this.manager.activity, ClassNameResolver.resolve(ElementsInputView.class), "10000007", noNetworkMessage, true);
                }
            }
        }
    }
