/*
 * Click listener attached to the protocol page. It logs event 10100022, ends page tracking for
 * whatever view is on top of the activity's current view, and starts tracking under the clicked
 * view's resolved class name.
 */
package com.dallanex.quickpay;

import android.view.View;

final class ProtocolActionClickListener implements ViewActionListener {

    final ProtocolResponseHandler handler;

    ProtocolActionClickListener(ProtocolResponseHandler protocolresponsehandler) {
        super();
        handler = protocolresponsehandler;
    }

    @Override
    public final void onViewClick(View view) {
        EventLogger.logEvent(handler.loader.activity, ClassNameResolver.resolve(PaymentCardView.class), "10100022", false);
        View protocolpage = handler.loader.activity.getCurrentView().getTopView();
        // The top view can be null, in which case only the new page start is recorded.
        if (protocolpage != null) {
            String currentclassid = ClassNameResolver.resolve(((Object) (protocolpage)).getClass());
            EventLogger.onPageEnd(handler.loader.activity, currentclassid);
        }
        String classname = ClassNameResolver.resolve(((Object) (view)).getClass());
        DallanexActivity activity = handler.loader.activity;
        EventLogger.onPageStart(classname);
    }
}
