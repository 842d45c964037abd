package com.dallanex.quickpay;

import android.view.View;

final class ProtocolActionClickListener implements ViewActionListener {

    final ProtocolResponseHandler handler;

    ProtocolActionClickListener(ProtocolResponseHandler protocolresponsehandler) {
        super();
        handler = protocolresponsehandler;
    }

    @Override
    public final void onClick(View view) {
        Analytics.logEvent(handler.loader.activity, ClassNameUtil.getId(PaymentCardView.class), "10100022", false);
        View protocolpage = handler.loader.activity.getPageManager().getCurrentPage();
        if (protocolpage != null) {
            String currentclassid = ClassNameUtil.getId(((Object) (protocolpage)).getClass());
            Analytics.onPageStart(handler.loader.activity, currentclassid);
        }
        String classname = ClassNameUtil.getId(((Object) (view)).getClass());
        DallanexActivity activity = handler.loader.activity;
        Analytics.onPageEnd(classname);
    }
}
