/*
 * Sorts the order's pay channels into a short visible list and a hidden overflow list, and starts
 * payment for a chosen channel. refreshPayTypes reads the shared response config and filters
 * channels by price, or by display density when the fee type is 0. It puts the last successfully
 * paid type first and records the tip of the first visible type-15 channel. dispatchSelectedPay
 * appends the configured channels to the visible list and acts on the first type-15 entry: it
 * posts a handler message, starts coin pay, or launches a plugin. The plugin's result goes to the
 * registered ResultCallback and PayProxy.payProcess, and a success stores the channel type in
 * preferences for the next refresh.
 */
package com.fentenix.pay.tv;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.fentenix.core.PayConfig;
import com.fentenix.core.PayProxy;
import com.fentenix.payhub.PayViewContainer;
import com.fentenix.pay.mobile.protocol.response.ResponseHolder;
import com.fentenix.pay.mobile.iapppaysecservice.callback.PaymentManager;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayResultListener;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PluginLauncher;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayPreferences;
import com.fentenix.pay.mobile.model.ChannelDetail;
import com.fentenix.pay.mobile.model.FeeInfo;
import com.fentenix.pay.mobile.model.PayChannel;
import com.fentenix.ui.res.ResourceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 支付类型管理类
 */
public final class PayTypeManager {
    private Context context;
    /**
     * Channels shown directly. If anything is featured after a refresh, a "more pay types" entry
     * is appended at the end; otherwise this list holds every hidden channel.
     */
    private List visibleTypes = new ArrayList();
    // [其他支付方式]
    private List hiddenTypes = new ArrayList();
    /**
     * Keeps the last channel type paid successfully, under last_pety_type_key.
     */
    private PayPreferences prefStore;
    /**
     * Reset to 0 on each refresh and never set elsewhere in this class, so every mode != 1 check
     * passes.
     */
    private int mode = 0;
    /**
     * Tip of the first channel detail of the first visible type-15 channel. It is "" when that
     * channel has no details, and it keeps its old value when no type-15 channel is visible.
     */
    public String tipText;
    /**
     * Set only when tipText is non-empty; otherwise it keeps its previous value.
     */
    public ChannelDetail tipItem;
    /**
     * Receives 1001 on plugin success, and 1002 for any result code other than 1001, 1003, 1004
     * and 10032.
     */
    private ResultCallback listener;

    /**
     * The context is cast to Activity when a plugin is launched, so it must be an Activity for
     * dispatchSelectedPay's default branch.
     */
    public PayTypeManager(Context context) {
        this.context = context;
        prefStore = new PayPreferences(context);
    }

    public interface ResultCallback {
        void onResult(int state);
    }

    /**
     * 刷新列表
     */
    public final void refreshPayTypes() {
        // Requires at least one fee info, and only the first is used.
        FeeInfo feeInfo = PayConfig.getInstance().responseConfig.getFeeInfos().get(0);
        visibleTypes.clear();
        hiddenTypes.clear();
        mode = 0;
        // Type stored after the last successful plugin payment, or 0 when none is stored.
        int preType = prefStore.getInt("last_pety_type_key", 0);
        ArrayList payAccounts = PayConfig.getInstance().responseConfig.getPayChannels();
        // Threshold for filtering: densityDpi when the fee type is 0, otherwise the price.
        int length = feeInfo.feeType == 0 ? PayConfig.getInstance().densityDpi
                : feeInfo.price;
        payAccounts = PayChannel.filterPayAccounts(context, length, payAccounts);
        Iterator i = payAccounts.iterator();
        while (i.hasNext()) {
            PayChannel payAccount = (PayChannel) i.next();
            // 为true时不再放入其他支付方式
            boolean added = false;
            // The remembered type skips the switch and goes straight to the visible list. The
            // exception is type 7 when its amount exceeds the undiscounted computed amount. A
            // channel placed here is never added to hiddenTypes.
            if (preType == payAccount.getPayAccount() && mode != (1) && !(preType == 7 && payAccount.amount > PaymentManager.computeAmount(payAccount, PayConfig.getInstance().responseConfig.getFeeInfos().get(0)))) {
                if (visibleTypes.size() > 0) {
                    // Inserting at index 0 keeps the remembered type at the head even after other
                    // channels were added before it.
                    visibleTypes.add(0, payAccount);
                    continue;
                }
                visibleTypes.add(payAccount);
                continue;
            }
            // added == true means the channel was either put in visibleTypes or dropped. Channels
            // left with added false end up in hiddenTypes.
            switch (payAccount.getPayAccount()) {
                case 2: {
                    int payAmount = PaymentManager.computeAmount(payAccount, PayConfig.getInstance().responseConfig.getFeeInfos().get(0));
                    int discountAmount = payAmount * payAccount.discount / 100;
                    // Uses integer arithmetic. For example, a computed amount of 500 with discount
                    // 80 gives 400, which is kept if 100 ≤ 400 ≤ the configured maximum; outside
                    // that range the channel is dropped.
                    boolean can = discountAmount >= 100 && discountAmount <= PayConfigHelper.getInstance(context).getMaxShenZhouFuPrice();
                    if (!can) {
                        added = true;
                    }
                    break;
                }
                case 22: {
                    int payAmount3 = PaymentManager.computeAmount(payAccount, PayConfig.getInstance().responseConfig.getFeeInfos().get(0));
                    int deduceAmount2 = payAmount3 * payAccount.discount / 100;
                    // Below minRechargeFee the channel is marked dropped, but it still falls into
                    // the type-7 check below. That check can make it the only visible channel.
                    if (deduceAmount2 < payAccount.minRechargeFee) {
                        added = true;
                    }
                }
                // falls through
                case 7: {
                    int payAmount1 = PaymentManager.computeAmount(payAccount, PayConfig.getInstance().responseConfig.getFeeInfos().get(0));
                    int deduceAmount1 = payAmount1 * payAccount.discount / 100;
                    // If the channel's amount covers the discounted price, the channel replaces
                    // everything visible so far and those channels move to hiddenTypes. For
                    // example, an amount of 1000 covers 500 × 90 / 100 = 450. This can also move a
                    // remembered type out of the visible list.
                    if (payAccount.amount >= deduceAmount1) {
                        hiddenTypes.addAll(visibleTypes);
                        visibleTypes.clear();
                        visibleTypes.add(payAccount);
                        added = true;
                    }
                    break;
                }
                case 8: {
                    int payAmount2 = PaymentManager.computeAmount(payAccount, PayConfig.getInstance().responseConfig.getFeeInfos().get(0));
                    int discountAmount2 = payAmount2 * payAccount.discount / 100;
                    // Kept only when the discounted amount lies within 100 to 100000 inclusive.
                    if (discountAmount2 < 100 || discountAmount2 > 100000) {
                        added = true;
                    }
                    break;
                }
                case 15: {
                    int payAmount4 = PaymentManager.computeAmount(payAccount, PayConfig.getInstance().responseConfig.getFeeInfos().get(0));
                    // Dropped when below minRechargeFee. Otherwise it is shown directly if
                    // hasChannel() is true, and hidden if not.
                    if (payAmount4 < payAccount.minRechargeFee) {
                        added = true;
                        break;
                    }
                    if (mode != (1)
                            && payAccount.hasChannel()) {
                        visibleTypes.add(payAccount);
                        added = true;
                    }
                    break;
                }
                default:
                    break;
            }

            // 添加到支付列表
            if (!added) {
                hiddenTypes.add(payAccount);
            }
        }

        // 修改显示到列表的渠道
        if (visibleTypes.size() > 0) {
            // 添加“更多支付方式”项
            PayChannel payAccount = PayChannel.create();
            // A created channel that carries only this label acts as the entry that leads to the
            // hidden channels.
            payAccount.payAccountDesc = ResourceUtil.getStringText(context, "aipay_more_pay_type");
            visibleTypes.add(payAccount);
        } else {
            // When nothing is featured, every hidden channel is shown instead and no "more" entry
            // is added.
            visibleTypes.addAll(hiddenTypes);
        }

        // Only the first visible type-15 channel is examined, and the loop stops there whether or
        // not it has a tip.
        for (int i2 = 0; i2 < visibleTypes.size(); i2++) {
            PayChannel y = (PayChannel) visibleTypes.get(i2);
            if (y.getPayAccount() != 15) {
                continue;
            }
            ArrayList z = y.channelDetails;
            tipText = z != null
                    && !z.isEmpty() ? ((ChannelDetail) z.get(0)).tip : "";
            if (TextUtils.isEmpty(tipText)) {
                break;
            }
            tipItem = (ChannelDetail) z.get(0);
            break;
        }
    }

    public final void dispatchSelectedPay() {
        ResponseHolder orderservice = PayConfig.getInstance().responseConfig;
        // visibleTypes is not cleared first, so entries left by refreshPayTypes are scanned before
        // the appended configured channels.
        visibleTypes.addAll(orderservice.getPayChannels());
        for (int z = 0; z < visibleTypes.size(); z++) {
            PayChannel y = (PayChannel) visibleTypes.get(z);
            if (y.getPayAccount() != 15) {
                continue;
            }
            if (y == null) {
                return;
            }
            final PayChannel payAccount = y;
            // payType receives the amount computed for the first fee info.
            PayConfig.getInstance().payType = PaymentManager
                    .computeAmount(payAccount,
                            orderservice.getFeeInfos().get(0));
            Message msg;
            // Dispatch switches on the payAccount field, not on getPayAccount().
            switch (payAccount.payAccount) {
                case 2:
                    msg = PayViewContainer.getInstance().getHandler()
                            .obtainMessage();
                    // Types 2 and 8 both post message 5 to the pay view handler, carrying the
                    // channel and MODE_CUSTOM.
                    msg.what = 5;
                    msg.obj = payAccount;
                    msg.arg1 = PaymentManager.MODE_CUSTOM;
                    PayViewContainer.getInstance().getHandler()
                            .sendMessage(msg);
                    break;
                case 7:
                    // Type 7 is handed to the shared coin pay flow.
                    PayViewContainer.getInstance().sharedInfo.startCoinPay();
                    break;
                // Type 0 triggers nothing.
                case 0:
                    break;
                case 8:
                    msg = PayViewContainer.getInstance().getHandler()
                            .obtainMessage();
                    msg.what = 5;
                    msg.obj = payAccount;
                    msg.arg1 = PaymentManager.MODE_CUSTOM;
                    PayViewContainer.getInstance().getHandler()
                            .sendMessage(msg);
                    break;
                default:
                    // Any other type launches a plugin. If context is not an Activity, the cast
                    // throws ClassCastException.
                    PluginLauncher.launch((Activity) context,
                            payAccount.payAccount,
                            orderservice.getFeeInfos().get(0),
                            payAccount, new PayResultListener() {
                                @Override
                                public void onPayResult(int code,
                                                        String msg, int extraCode) {
                                    // On 1001 the listener hears success first, then the type is
                                    // stored for the next refreshPayTypes, then payProcess is told
                                    // of success.
                                    if (code == 1001) {
                                        if (listener != null)
                                            listener.onResult(1001);
                                        prefStore.setInt("last_pety_type_key",
                                                payAccount.payAccount);
                                        if (PayProxy.payProcess != null) {
                                            PayProxy.payProcess.onPaySuccess();
                                        }
                                    } else if (code == 1004) {
                                        if (PayProxy.payProcess != null) {
                                            PayProxy.payProcess.onPayFail();
                                        }
                                    } else if (code != 10032
                                            && code != 1003) {
                                        if (listener != null)
                                            listener.onResult(1002);
                                    }
                                }
                            });
                    break;
            }
            // Only the first matching entry is dispatched.
            break;
        }
    }

    public final void setListener(ResultCallback listener) {
        // Replaces any earlier listener; with null, plugin results reach only payProcess.
        this.listener = listener;
    }

}
