/*
 * Handles the pay button of the tab layout. It reads the cleaned card number and password, checks
 * them in a fixed order and stops at the first failure with a toast. Card types 1 and 2 are
 * checked against the handler's length ranges, and type 0 against fixed lengths and pairings.
 * Input that passes is written into the handler's order, with the password encrypted using the
 * activity's RANDOM_KEY. The chosen face value then decides between paying at once, showing a
 * confirmation dialog, or refusing.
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

final class CardPayClickListener implements View.OnClickListener {

    /**
     * The handler whose fields are read and whose order is filled; it is reached again through
     * this listener by SelectAmountClickListener.
     */
    final CardChargeHandler outer;

    CardPayClickListener(CardChargeHandler handler) {
        outer = handler;
    }

    public final void onClick(View v) {
        // Records event 1602 and hides the keyboard on every press, before any check.
        EventStatistics.getInstance(outer.getActivity().mActivity).recordEvent(1602);
        CommonUtils.closeKeyboard(outer.getActivity().mActivity);
        String cardNum = CardNumberFormatter.getCleanText(outer.cardNumInput);
        String cardPwd = CardNumberFormatter.getCleanText(outer.cardPwdInput);
        // type 0 cards skip the range checks and use fixed length pairs instead
        boolean flag = outer.selectedType == 0;

        // An empty card number is reported before an empty password, so only one message shows per
        // press.
        if(TextUtils.isEmpty(cardNum)){
            Activity activity = outer.getActivity().mActivity;
            ResourceHelper.getInstance(outer.getActivity().mActivity);
            String msg = ResourceHelper.getString("pay_pleast_input_id");
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }else
            if(TextUtils.isEmpty(cardPwd)){
                Activity activity = outer.getActivity().mActivity;
                ResourceHelper.getInstance(outer.getActivity().mActivity);
                String msg = ResourceHelper.getString("pay_pleast_input_pwd");
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }else
                if((cardNum.length() < outer.cardNumMin || cardNum.length() > outer.cardNumMax) && !flag){
                    (new StringBuilder("cardNum: ")).append(cardNum).append(" min ").append(outer.cardNumMin).append(" max ").append(outer.cardNumMax).toString();
                    // Reached when a type 1 or 2 number falls outside cardNumMin..cardNumMax, and
                    // the message receives only the maximum. For type 1, a 14-character number
                    // fails because both bounds are 15.
                    ResourceHelper.getInstance(outer.getActivity().mActivity);
                    String msg = ResourceHelper.getString("pay_card_no_min_error_1", outer.cardNumMax);
                    Toast.makeText(outer.getActivity().mActivity, msg, Toast.LENGTH_SHORT).show();
                }else
                    if((cardPwd.length() < outer.pwdMin || cardPwd.length() > outer.pwdMax) && !flag){
                        // The same range check for the password, with pwdMax in the message; for
                        // example, type 2 requires exactly 18 characters.
                        ResourceHelper.getInstance(outer.getActivity().mActivity);
                        String msg = ResourceHelper.getString("pay_card_pwd_min_error_1", outer.pwdMax);
                        Toast.makeText(outer.getActivity().mActivity, msg, Toast.LENGTH_SHORT).show();
                    }else
                        if(flag && cardNum.length() != 10 && cardNum.length() != 16 && cardNum.length() != 17){
                            // Type 0 only: a number of length 10, 16 or 17 gets past this check,
                            // while one of length 12 stops here.
                            Activity activity = outer.getActivity().mActivity;
                            ResourceHelper.getInstance(outer.getActivity().mActivity);
                            String msg = ResourceHelper.getString("pay_error_cardno");
                            Toast.makeText(activity, msg,Toast.LENGTH_SHORT).show();
                        }else
                            if(flag && cardPwd.length() != 8 && cardPwd.length() != 17 && cardPwd.length() != 18 && cardPwd.length() != 21){
                                // Type 0 only: password lengths 8, 17, 18 and 21 get past this
                                // check.
                                Activity activity = outer.getActivity().mActivity;
                                ResourceHelper.getInstance(outer.getActivity().mActivity);
                                String msg = ResourceHelper.getString("pay_error_cardpassword");
                                Toast.makeText(activity, msg,Toast.LENGTH_SHORT).show();
                            }else
                                if(flag && (cardNum.length() != 17 || cardPwd.length() != 18) && (cardNum.length() != 10 || cardPwd.length() != 8) && (cardNum.length() != 16 || cardPwd.length() != 17) && (cardNum.length() != 16 || cardPwd.length() != 21)){
                                    // Type 0 only: the lengths must also form one of the pairs 10
                                    // with 8, 16 with 17, 16 with 21 or 17 with 18. A 16-character
                                    // number with an 18-character password passes both checks
                                    // above but fails here.
                                    Activity activity = outer.getActivity().mActivity;
                                    ResourceHelper.getInstance(outer.getActivity().mActivity);
                                    String msg = ResourceHelper.getString("pay_error_pwd_to_cardno");
                                    Toast.makeText(activity, msg,Toast.LENGTH_SHORT).show();
                                }else
                                    if(outer.checkPattern(outer.cardNumPattern, cardNum, "卡号") && outer.checkPattern(outer.pwdPattern, cardPwd, "密码")){
                                        // Reached only when both patterns match; checkPattern
                                        // shows its own toast, and the && stops at the first
                                        // failure. The order fields are set before the face value
                                        // branch, so they stay set even if the payment is then
                                        // refused.
                                        outer.order.cardNumber = cardNum;
                                        outer.order.cardType = (new StringBuilder()).append(outer.selectedType).toString();
                                        outer.order.cardPassword = DesProxy.encrypt(cardPwd,outer.getActivity().RANDOM_KEY);
                                        // The selected face value is parsed and compared raw with
                                        // order.denomination.
                                        int orderDeno = Integer.valueOf(outer.denoValues.get(outer.selectedDeno)).intValue();
                                        // An exact match pays at once.
                                        if(orderDeno == outer.order.denomination)
                                            outer.payByCard();
                                        else
                                            if(outer.isHigherDenomination(orderDeno) && outer.supportsFastPay && outer.mBaseTab.mAct.isSupportWallet){
                                                    // The dialog needs a larger face value,
                                                    // supportsFastPay and wallet support on the tab's
                                                    // activity. For example, a value of 10000 against an
                                                    // order of 6000 gives a difference of 4000, which is
                                                    // formatted and converted with getAibeibi for the
                                                    // message.
                                                    int diffDeno = orderDeno - outer.order.denomination;
                                                    String diff = AmountFormatter.format(diffDeno, "");
                                                    String aibeibi = outer.getActivity().getAibeibi(diffDeno);
                                                    String aibeibiStr = AmountFormatter.formatBalance(aibeibi);
                                                    ResourceHelper.getInstance(outer.getActivity().mActivity);
                                                    String tip = ResourceHelper.getString("pay_deno_fast_pay", AmountFormatter.format(orderDeno, "元"), AmountFormatter.format(outer.order.denomination, ""), diff, aibeibiStr, ResourceUtils.getString("pay_unit_name"));
                                                    ConfirmDialogBuilder confirmDialog = new ConfirmDialogBuilder(outer.getActivity().mActivity);
                                                    // The dialog cannot be cancelled, and its confirm
                                                    // button hands this listener and the face value to
                                                    // SelectAmountClickListener.
                                                    confirmDialog.setMessage(tip).disableCancelable().setSureListener(new SelectAmountClickListener(this, orderDeno)).show();
                                                }else{
                                                    // Reached for a lower face value, or a larger one
                                                    // without fast pay or wallet support. A lower value
                                                    // has already shown the message from
                                                    // isHigherDenomination, so two toasts appear.
                                                    Activity activity = outer.getActivity().mActivity;
                                                    ResourceHelper.getInstance(outer.getActivity().mActivity);
                                                    String msg = ResourceHelper.getString("pay_deno_no_charge_to_pay");
                                                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                                                }
                                    }
    }

}
