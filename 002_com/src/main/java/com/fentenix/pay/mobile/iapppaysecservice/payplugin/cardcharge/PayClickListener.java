/*
 * Handles the pay button of the picker layout with the same checks, order and outcomes as the tab
 * layout's listener, but with fixed messages in place of several resource strings. It sets
 * order.cardType before any check, so the type is stored even when input is rejected. Input that
 * passes fills the card number and encrypted password. The face value then decides between paying,
 * a confirmation dialog handled by SelectOptionClickListener, or refusal.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.cardcharge;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.ui.ConfirmDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CommonUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CardNumberFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.statistics.EventStatistics;

final class PayClickListener implements View.OnClickListener {

    final CardChargeHandler outer;

    PayClickListener(CardChargeHandler handler) {
        outer = handler;
    }

    public final void onClick(View view) {
        // Event 1602 and closing the keyboard happen on every press.
        EventStatistics.getInstance(outer.getActivity().mActivity).recordEvent(1602);
        CommonUtils.closeKeyboard(outer.getActivity().mActivity);
        String cardNum = CardNumberFormatter.getCleanText(outer.cardNumInput);
        String cardPwd = CardNumberFormatter.getCleanText(outer.cardPwdInput);
        // Written before validation, while the tab layout's listener writes it only after both
        // patterns match.
        outer.order.cardType = String.valueOf(outer.selectedType);
        // type 0 cards skip the range checks and use fixed length pairs instead
        boolean flag = outer.selectedType == 0;
        // Checks stop at the first failure, and each failing branch shows one toast.
        if(TextUtils.isEmpty(cardNum)){
            Activity activity = outer.getActivity().mActivity;
            String msg = "请输入卡号";
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(cardPwd)){
            Activity activity = outer.getActivity().mActivity;
            String msg = "请输入卡密码";
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }else if((cardNum.length() < outer.cardNumMin || cardNum.length() > outer.cardNumMax) && !flag){
            (new StringBuilder("cardNum: ")).append(cardNum).append(" min ").append(outer.cardNumMin).append(" max ").append(outer.cardNumMax).toString();
            // Types 1 and 2 only: the number length must lie within cardNumMin..cardNumMax, and
            // the message gets only the maximum.
            ResourceHelper.getInstance(outer.getActivity().mActivity);
            String msg = ResourceHelper.getString("pay_card_no_min_error_1", outer.cardNumMax);
            Activity activity = outer.getActivity().mActivity;
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }else if((cardPwd.length() < outer.pwdMin || cardPwd.length() > outer.pwdMax) && !flag){
            ResourceHelper.getInstance(outer.getActivity().mActivity);
            String msg = ResourceHelper.getString("pay_card_pwd_min_error_1", outer.pwdMax);
            Toast.makeText(outer.getActivity().mActivity, msg, Toast.LENGTH_SHORT).show();
        }else if(flag && cardNum.length() != 10 && cardNum.length() != 16 && cardNum.length() != 17){
            // Type 0 only: number lengths 10, 16 and 17 pass this check, and password lengths 8,
            // 17, 18 and 21 pass the next.
            Activity activity = outer.getActivity().mActivity;
            String msg = "卡号长度错误,请重新输入！";
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }else if(flag && cardPwd.length() != 8 && cardPwd.length() != 17 && cardPwd.length() != 18 && cardPwd.length() != 21){
            Activity activity = outer.getActivity().mActivity;
            String msg = "密码长度错误,请重新输入！";
            Toast.makeText(activity, msg,Toast.LENGTH_SHORT).show();
        }else if(flag && (cardNum.length() != 17 || cardPwd.length() != 18) && (cardNum.length() != 10 || cardPwd.length() != 8) && (cardNum.length() != 16 || cardPwd.length() != 17) && (cardNum.length() != 16 || cardPwd.length() != 21)){
            // Type 0 pairing check: a 10-character number with a 17-character password passes the
            // single-length checks but fails here, since 10 pairs only with 8.
            Activity activity = outer.getActivity().mActivity;
            String msg = "卡号对应的密码错误，请重新输入！";
            Toast.makeText(activity, msg,Toast.LENGTH_SHORT).show();
        }else if(outer.checkPattern(outer.cardNumPattern, cardNum, "卡号") && outer.checkPattern(outer.pwdPattern, cardPwd, "密码")){
            // Reached only when checkPattern accepts both values; a mismatch has already shown its
            // own toast.
            outer.order.cardNumber = cardNum;

            /***卡密码加密
             */
            outer.order.cardPassword = DesProxy.encrypt(cardPwd,outer.getActivity().RANDOM_KEY);

            // The raw face value at selectedDeno is compared with order.denomination, and equal
            // values pay at once.
            int orderDeno = Integer.valueOf(outer.denoValues.get(outer.selectedDeno)).intValue();
            if(orderDeno == outer.order.denomination){
                outer.payByCard();
            }else
            if(outer.isHigherDenomination(orderDeno) && outer.supportsFastPay && outer.mBaseTab.mAct.isSupportWallet){
                    // The difference is the face value minus the order amount; for example, 5000
                    // against 3000 gives 2000, which is formatted for the message and converted
                    // with getAibeibi.
                    int amount = orderDeno - outer.order.denomination;
                    String diff = AmountFormatter.format(amount, "");
                    String temp = outer.getActivity().getAibeibi(amount);
                    String aibeibi = AmountFormatter.formatBalance(temp);
                    ResourceHelper.getInstance(outer.getActivity().mActivity);
                    String unit = ResourceUtils.getString("pay_unit_name");
                    String msg = ResourceHelper.getString("pay_deno_fast_pay", AmountFormatter.format(orderDeno, "元"), AmountFormatter.format(outer.order.denomination, ""), diff, aibeibi, unit);
                    ConfirmDialogBuilder confirmDialog = new ConfirmDialogBuilder(outer.getActivity().mActivity);
                    confirmDialog.setMessage(msg).disableCancelable().setSureListener(new SelectOptionClickListener(this, orderDeno)).show();
                }else{
                    // Reached for a lower face value, which has also shown the
                    // isHigherDenomination toast, or for a larger one without fast pay or wallet
                    // support.
                    Activity activity = outer.getActivity().mActivity;
                    String msg = "面额与支付金额不一致，不能进行支付，请选择其它面额或其它支付方式";
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
        }
    }

}
