package com.fentenix.pay.mobile.iapppaysecservice.payplugin.huajian;

import com.fentenix.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge.AUserChargeHandler;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

final class ChargeRedirectListener extends DialogClickListener {
    final HuaJianPayHandler payHandler;

    ChargeRedirectListener(HuaJianPayHandler payHandler) {
        this.payHandler = payHandler;
    }

    @Override
    public void onDlgClick(android.view.View v) {
        if (payHandler.baseTab != null) {
            payHandler.baseTab.mAct.getChargetypeList(new ICallBack() {
                @Override
                public void onCallBack() {
                    payHandler.baseTab.mUiStack.push(payHandler.baseTab.mCurrentViewBean);
                    AUserChargeHandler chargeHandler = new AUserChargeHandler(payHandler.baseTab);
                    chargeHandler.init();
                    payHandler.baseTab.mCurrentViewBean = chargeHandler.mViewBean;
                    payHandler.baseTab.mCurrentViewBean.id = 2301;

                }
            });
        }

    }
}
