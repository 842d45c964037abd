/*
 * Handles the confirm click for a card payment. It validates the card number and password from
 * ChannelPayHandler's inputs, fills the handler's shared payRequest, then compares the picked
 * denomination with payRequest.denomination. An equal amount is paid through PayDispatcher, whose
 * callback starts a result query through PayQueryController. A lower request amount may open a
 * confirm dialog handled by AmountOptionClickListener, and other outcomes end in a toast. The
 * handler's card type, card type code and selected index are read without checks.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.channel;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.fentenix.pay.statistics.EventStatistics;
import com.fentenix.pay.mobile.protocol.response.AccountCheckResponse;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayQueryController;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.ConfirmDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CommonUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CardNumberFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;

final class PayConfirmButtonListener implements View.OnClickListener {

    final ChannelPayHandler outer;

    @Override
    public final void onClick(View view) {

        // This is recorded before validation, so clicks that fail the checks below are still
        // counted.
        EventStatistics.getInstance(outer.getActivity().mActivity).recordEvent(
                1602);

        CommonUtils.hideKeyboard(outer.getActivity().mActivity);

        // Lengths below count the text after CardNumberFormatter.getCleanText, not the raw input.
        String sCardNo = CardNumberFormatter.getCleanText(outer.cardNumInput);
        String sCardPwd = CardNumberFormatter.getCleanText(outer.cardPwdInput);

        // Only the first failing check reports, in this order: empty number, empty password,
        // number under 10 characters, password under 8. Example: a 12-character number with a
        // 6-character password fails only the last check.
        if (TextUtils.isEmpty(sCardNo)) {
            Toast.makeText(
                    (outer.getActivity()).mActivity,
                    ResourceHelper.getInstance(
                            (outer.getActivity()).mActivity)
                            .getString("pay_pleast_input_id"),
                    Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(sCardPwd)) {
            Toast.makeText(
                    (outer.getActivity()).mActivity,
                    ResourceHelper.getInstance(
                            (outer.getActivity()).mActivity)
                            .getString("pay_pleast_input_pwd"),
                    Toast.LENGTH_SHORT).show();
            return;
        } else if (sCardNo.length() < 10) {
            String msg = ResourceHelper.getInstance(
                    (outer.getActivity()).mActivity).getString(
                    "pay_card_no_min_error", Integer.valueOf(10));
            Toast.makeText((outer.getActivity()).mActivity, msg,
                    Toast.LENGTH_SHORT).show();
            return;
        } else if (sCardPwd.length() < 8) {
            String msg = ResourceHelper.getInstance(
                    (outer.getActivity()).mActivity).getString(
                    "pay_card_pwd_min_error", Integer.valueOf(8));
            Toast.makeText((outer.getActivity()).mActivity, msg,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        outer.payRequest.cardNumber = sCardNo;
        // The password enters the request only after DesProxy.encrypt with the activity's
        // RANDOM_KEY.
        outer.payRequest.cardPassword = DesProxy.encrypt(sCardPwd,
                (outer.getActivity()).RANDOM_KEY);
        outer.payRequest.cardType = outer.cardType;
        outer.payRequest.cardTypeCode = outer.cardTypeCode;
        // 检测选择的面额是否合适
        int selectedDeno = Integer.valueOf((String) outer.denoAmounts
                .get(outer.selectedDeno));
        // The picked amount is parsed from denoAmounts at the index chosen in DenoClickListener,
        // and a non-numeric entry throws NumberFormatException. Example: picked "100" against a
        // request of 100 pays at once.
        if (selectedDeno == outer.payRequest.denomination) {//按照选择的面额付款
            // The order id comes from PayQueryController.lastOrderId as it is at click time.
            outer.payRequest.orderId = PayQueryController.lastOrderId;
            new PayDispatcher().payShenzhoufu(outer.getActivity(),
                    outer.payRequest, new PayCallback(){

                        @Override
                        public void PCallBack(Object obj) {
                            payCallBack(obj);
                        }

                        void payCallBack(Object obj) {
                            // The cast assumes the dispatcher returns an AccountCheckResponse, and
                            // its orderId is what the query uses. The card type is cached on the
                            // activity before the query starts.
                            AccountCheckResponse accountcheckresponse = (AccountCheckResponse)obj;
                            Logger.log("ShenZhouFuHandler", "gaoyangpay()", "gaoyangpay pay finish and start query PayResult");
                            outer.getActivity().cacheCardType = outer.payRequest.cardType;
                            (new PayQueryController((outer.getActivity()))).queryPayResult2(18, accountcheckresponse.orderId, null, outer.requestId);
                        }
                    });
        } else if (outer.payRequest.denomination > selectedDeno) { //现面额比选中的面额大
            // A request denomination larger than the picked one stops here with a toast, and no
            // payment is sent.
            Toast.makeText(
                    (outer.getActivity()).mActivity,
                    ResourceHelper.getInstance(
                            (outer.getActivity()).mActivity)
                            .getString("pay_deno_bigger"),
                    Toast.LENGTH_SHORT).show();
        } else if (outer.payRequest.denomination < selectedDeno) {// 面额小于选中的面额需要用户确认
            // A smaller request denomination continues only when the handler has fastPayEnabled
            // and the activity reports isSupportWallet; otherwise the user gets a toast.
            if (outer.fastPayEnabled && (outer.getActivity()).isSupportWallet) {
                // The gap is shown as an amount and as coins. Example: picked 100 and request 50
                // give tmp 50, formatted by AmountFormatter and converted through getAibeibi for
                // the message.
                int tmp = selectedDeno - outer.payRequest.denomination;
                String amount = AmountFormatter.formatAmount(tmp, "");
                String aibeibiNum = AmountFormatter.formatCoins((outer.getActivity()).getAibeibi(tmp));
                String aibeibiName = ResourceUtils.getString("pay_unit_name");

                String msg = ResourceHelper.getInstance(
                        (outer.getActivity()).mActivity)
                        .getString(
                                "pay_deno_fast_pay",
                                AmountFormatter.formatAmount(
                                        selectedDeno, "元"),
                                AmountFormatter.formatAmount(
                                        outer.payRequest.denomination, ""),
                                amount,
                                aibeibiNum,
                                aibeibiName);
                // The dialog cannot be cancelled. Its sure listener gets this listener and the
                // picked denomination.
                ConfirmDialogBuilder builder = new ConfirmDialogBuilder(
                        (outer.getActivity()).mActivity);
                builder.setMessage(msg).disableCancelable()
                        .setSureListener(new AmountOptionClickListener(this,
                                selectedDeno)).show();
            } else {
                Toast.makeText((outer.getActivity()).mActivity,
                        ResourceHelper.getInstance((outer.getActivity()).mActivity)
                                .getString("pay_deno_no_charge_to_pay"),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    PayConfirmButtonListener(ChannelPayHandler cardpayhandler) {
        super();
        outer = cardpayhandler;
    }
}
