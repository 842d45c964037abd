/*
 * Sends a chosen payment type to the flow that handles it and starts that flow. dispatchPay leaves
 * the current page and stores the amount and type on the shared PayHub. It logs an event, then
 * switches on pt.payAccount. Some types pass a step object to confirmCharge. Card-style types push
 * the navigator state and render a handler, and SMS and Canyou types start plugins whose callbacks
 * query the payment result. dispatchAlipay and dispatchTenpay build their requests from the
 * PayHub's chargeAmount and payInfo, so these must already be set, as dispatchPay sets them.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.fentenix.pay.statistics.EventManager;
import com.fentenix.pay.mobile.iapppaysecservice.activity.host.PageNavigator;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayResultQuerier;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginManager;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.OrderInfo;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayPayment;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.canyou.CanyouPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.card.CardPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.huajian.HuajianPayPlugin;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay.TenPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.gamecard.GameCardPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.CardTypeSelectLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout2.PayPageSimpleView;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SureDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AppConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SmsReceiptChecker;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.data.PayType;
import com.fentenix.pay.mobile.protocol.request.AccountRequest;
import com.fentenix.pay.mobile.protocol.request.ChargeRequest;

/**
 * Holds no instance state; every member is static, and lastResultCode is shared across calls.
 */
public final class PayDispatcher {
    /**
     * Result of calcPayAmount from the most recent dispatchPay call.
     */
    public static int lastResultCode = 0;

    /**
     * The event logged depends on controlToPluginRequestId: non-null logs 1204 with that id, null
     * logs 1302 with the type id as a string. Types 3, 13 and 14 and unknown ids do only the
     * bookkeeping above the switch.
     */
    public static void dispatchPay(PageNavigator nav, PayType pt, String controlToPluginRequestId) {
        final PayHub pa = nav.activity2;
        // Going back happens first, so the history pushes in cases 2, 8 and 11 save the state
        // reached after leaving the current page.
        nav.back();
        lastResultCode = pa.calcPayAmount(pt);
        pa.selectedPayType = pt;
        // nav.activity2 is the same PayHub as pa, so the cases that read
        // nav.activity2.chargeAmount see this value; it must be set before the switch.
        pa.chargeAmount = pa.calcPriceValue(pt);
        final int payTypeId = pt.payAccount;
        pa.lastPayType = pt.payAccount;
        if (controlToPluginRequestId != null) {
            EventManager.getInstance(pa.activity).saveEvent(1204, controlToPluginRequestId);
        } else {
            EventManager.getInstance(pa.activity).saveEvent(1302, pa.lastPayType + "");
        }
        // The label is the type's description followed by the Chinese word for payment, and it is
        // passed to the card handlers.
        String pluginName = pt.payAccountDesc + "支付";
        pa.navigator = nav;
        switch (payTypeId) {
            case 1:
            case 20:
                pa.confirmCharge(new ChannelChoiceStep(pa), pt);
                break;
            case 2:
                // The old state is pushed before rendering and then replaced by the handler's
                // state, so going back can restore the earlier page.
                nav.history.push(nav.state);
                AccountRequest deR = new AccountRequest();
                // For this type, amount and price are both the charge amount; type 8 sets only
                // amount, and type 11 also sets payAmount.
                deR.type = 2;
                deR.amount = nav.activity2.chargeAmount;
                deR.price = nav.activity2.chargeAmount;
                deR.payAccount = pa.payInfo.getPayAccount();
                deR.payTypeName = pa.payInfo.getPayTypeName();
                // AppConfig.primaryLayout picks the view: the card-type selection layout when
                // true, the simple pay page otherwise. Cases 8 and 11 make the same choice.
                CardPayHandler ps = AppConfig.primaryLayout ? new CardPayHandler(nav, pluginName, pt, deR, CardTypeSelectLayout.createView(nav.activity2.activity)) : new CardPayHandler(nav, pluginName, pt, deR, PayPageSimpleView.createPayPageSimpleView(nav.activity2.activity));
                ps.render();
                nav.state = ps.state;
                break;
            case 3:
                break;
            case 4:
            case 5:
                // Types 4 and 5 share this plugin; the callback picks the Unicom failure dialog
                // for 4 and the telecom one for 5.
                HuajianPayPlugin pay = new HuajianPayPlugin(pa, nav.container, pt, nav.activity2.chargeAmount, payTypeId, pa.payInfo.getPayAccount()) {
                    @Override
                    public final void onQueryResult(String orderId, String resultCode) {
                        SmsReceiptChecker chargeFailure;
                        chargeFailure = payTypeId == 4 ? PayPluginManager.getInstance((Context) pa.activity).getUnicomFailDialog(pa.activity)
                                : PayPluginManager.getInstance((Context) pa.activity).getTelecomFailDialog(pa.activity);
                        PayResultQuerier hisQi = new PayResultQuerier(pa);
                        int s = payTypeId;
                        // The parsed value is discarded, but a null or non-numeric resultCode
                        // throws NumberFormatException here, and then the query below does not
                        // run.
                        Integer.parseInt(resultCode);
                        hisQi.queryPayResult2(s, orderId, chargeFailure);
                    }
                };
                Logger.debug("base " + nav);
                // The navigator reference is set before handlePay so the plugin has it when the
                // flow starts.
                pay.activityRef = nav;
                pay.handlePay();
                break;
            case 7:
                pa.navigator = nav;
                pa.showChargeTip(true);
                break;
            case 8: {
                AccountRequest request = new AccountRequest();
                request.type = 8;
                request.amount = nav.activity2.chargeAmount;
                request.payAccount = pa.payInfo.getPayAccount();
                request.payTypeName = pa.payInfo.getPayTypeName();
                nav.history.push(nav.state);
                GameCardPayHandler handler = AppConfig.primaryLayout ? new GameCardPayHandler(nav, pluginName, pt, request, CardTypeSelectLayout.createView(pa.activity)) : new GameCardPayHandler(nav, pluginName, pt, request, PayPageSimpleView.createPayPageSimpleView(pa.activity));
                handler.render();
                nav.state = handler.state;
                break;
            }
            case 9:
            case 21:
                pa.confirmCharge(new TenpayChoiceStep(pa, pt), pt);
                break;
            case 11: {
                // The pending order id is cleared before this flow, so a later dispatchTenpay call
                // reads an empty order id unless a callback sets a new one.
                PayResultQuerier.pendingOrderId = "";
                AccountRequest request = new AccountRequest();
                request.amount = nav.activity2.chargeAmount;
                request.price = nav.activity2.chargeAmount;
                request.payAmount = nav.activity2.chargeAmount;
                request.payAccount = pa.payInfo.getPayAccount();
                request.payTypeName = pa.payInfo.getPayTypeName();
                request.type = 11;
                nav.history.push(nav.state);
                // This handler class comes from the telpay package and is written with its full
                // name, because another CardPayHandler is imported for type 2.
                com.fentenix.pay.mobile.iapppaysecservice.payplugin.telpay.CardPayHandler handler = AppConfig.primaryLayout ? new com.fentenix.pay.mobile.iapppaysecservice.payplugin.telpay.CardPayHandler(nav, pluginName, pt, request, CardTypeSelectLayout.createView(nav.activity2.activity)) : new com.fentenix.pay.mobile.iapppaysecservice.payplugin.telpay.CardPayHandler(nav, pluginName, pt, request, PayPageSimpleView.createPayPageSimpleView(nav.activity2.activity));
                handler.render();
                nav.state = handler.state;
                break;
            }
            case 12:
                pa.confirmCharge(new WebPayStep(pa, nav), pt);
                break;
            case 13:
                break;
            case 14:
                break;
            case 15:
                pa.confirmCharge(new SecurePayStep(pa, nav), pt);
                break;
            case 16: {
                CanyouPayHandler can = new CanyouPayHandler(pa, pt, nav.activity2.chargeAmount, payTypeId, pa.payInfo.getPayAccount()) {
                    @Override
                    public final void queryPayResult(String orderId, String resultCode) {
                        PayResultQuerier hisQi = new PayResultQuerier(pa);
                        int s = payTypeId;
                        // As with types 4 and 5, a null or non-numeric resultCode throws here
                        // before the query. No failure dialog is passed for this type.
                        Integer.parseInt(resultCode);
                        hisQi.queryPayResult2(s, orderId, null);
                    }
                };
                Logger.debug("base " + nav);
                // hostActivity must be set before startPay, just as the Huajian plugin gets its
                // navigator first.
                can.hostActivity = nav;
                can.startPay();
            }
            break;
            case 17: {
                // When mmInitResult is not 0, type 17 only shows a notice that cannot be cancelled, its
                // button does nothing, and no payment starts.
                if (pa.mmInitResult != 0) {
                    SureDialog dialog = new SureDialog(pa.activity);
                    // The instance is requested before the static getString lookup; the returned
                    // instance itself is not used.
                    ResourceLoader.getInstance(pa.activity);
                    dialog.setMessage(ResourceLoader.getString("pay_mm_init", new Object[0])).setNotCancelable().setSureListener(new DialogButtonListener() {
                        @Override
                        public final void onDlgClick(View view) {
                        }
                    }).show();
                    break;
                }
                // Unlike the other confirmCharge cases, this step also gets the numeric type id.
                PricingStep pricingStep = new PricingStep(pa, pt, nav, payTypeId);
                pa.confirmCharge(pricingStep, pt);
                break;
            }
            default:
                break;
        }
    }

    // Starts an Alipay payment through the given channel.
    static void dispatchAlipay(final PayHub pa, int channel) {
        OrderInfo order = new OrderInfo();
        order.subject = pa.payInfo.getPayTypeLabel();
        order.body = pa.payInfo.getPayTypeDesc();
        // chargeAmount is divided by 100 and printed with two decimals, so 1050 becomes "10.50"
        // and 5 becomes "0.05". Locale.US keeps a dot as the decimal separator.
        order.price = String.format(java.util.Locale.US, "%2.2f", Double.valueOf(pa.chargeAmount / 100.0));
        // The type name and account are joined with no separator.
        order.ext = pa.payInfo.getPayTypeName() + pa.payInfo.getPayAccount();
        Logger.debug("ext " + order.ext);
        new AlipayPayment(pa, order, false, pa.chargeAmount, pa.payInfo.getPayTypeName(), pa.payInfo.getPayAccount(), channel) {
            @Override
            public final void onPayResult(String result, String orderId) {
                // When both result and orderId are non-empty, the order id is kept in
                // pendingOrderId and no tip is shown. If either is empty, the tip is shown.
                if (!TextUtils.isEmpty(result) && !TextUtils.isEmpty(orderId)) {
                    PayResultQuerier.pendingOrderId = orderId;
                    Logger.debug("alipay pay error, backGround pricing error!!");
                    return;
                }
                pa.showPayTip();
            }
        }.startPay();
    }

    // Starts a Tenpay payment with the given charge type.
    static void dispatchTenpay(final PayHub pa, int type) {
        ChargeRequest request = new ChargeRequest();
        request.amount = pa.chargeAmount;
        // This reads whatever pendingOrderId holds now: an empty string after a type 11 dispatch,
        // or an id stored by an earlier Alipay or Tenpay callback.
        request.orderId = PayResultQuerier.pendingOrderId;
        request.description = pa.payInfo.getPayTypeLabel() + " " + pa.payInfo.getPayTypeDesc();
        request.payAccount = pa.payInfo.getPayAccount();
        request.payTypeName = pa.payInfo.getPayTypeName();
        request.type = type;
        new TenPayHandler(pa, request) {
            @Override
            public final void onPayResult(String result, String orderId) {
                // The same rule as the Alipay callback applies: two non-empty values store the
                // order id and return, and otherwise showPayTip runs.
                if (!TextUtils.isEmpty(result) && !TextUtils.isEmpty(orderId)) {
                    PayResultQuerier.pendingOrderId = orderId;
                    Logger.debug("tenPay pay fail");
                    return;
                }
                pa.showPayTip();
            }
        }.startPay();
    }
}
