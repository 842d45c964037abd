/*
 * Validates and submits the index-layout card form, using the same order of checks as the dialog
 * form's listener but taking every message from resource strings. Empty fields, length ranges for
 * types other than 0, fixed lengths and pairs for type 0, and then the anchored patterns are
 * checked in turn, and each failure stops with a toast. A valid card is stored in the shared
 * request with its type id and DES-encrypted password. Its face value then decides between paying
 * now, refusing a smaller card, and for a larger card either a confirmation dialog or a refusal.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.statistics.EventManager;
import com.fentenix.pay.mobile.protocol.response.ChargeResult;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayRequester;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayResultQuerier;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.ui.CancelSureDialog;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CardNumberFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FormatUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class CardPayValidateListener
        implements View.OnClickListener {
    final CardPayHandler owner;

    CardPayValidateListener(CardPayHandler cardpayhandler) {
        owner = cardpayhandler;
    }

    public void onClick(View view) {
        // 保存当前事件ID
        EventManager.getInstance(owner.page.activity2.activity).saveEvent(1602);

        ToolUtils2.getImsi(owner.page.activity2.activity);

        String cardNumber = CardNumberFormatter.getCleanText(owner.cardNumEdit);
        String cardPassword = CardNumberFormatter.getCleanText(owner.cardPwdEdit);
        // 类型0不做范围长度检验, 改为下面的固定长度检验
        boolean nosjudge = owner.selectedType == 0;
        // Each branch returns after its toast, so at most one message is shown for these checks.
        if (TextUtils.isEmpty(cardNumber)) {
            Toast.makeText(owner.page.activity2.activity,
                    ResourceLoader.getInstance(owner.page.activity2.activity).
                            getString("pay_pleast_input_id"),
                    Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(cardPassword)) {
            Toast.makeText(owner.page.activity2.activity,
                    ResourceLoader.getInstance(owner.page.activity2.activity).
                            getString("pay_pleast_input_pwd"),
                    Toast.LENGTH_SHORT).show();
            return;
        } else if ((cardNumber.length() < owner.cardNumMin || cardNumber.length() > owner.cardNumMax)
                && !nosjudge) {
            // Logs the actual length against the range; the message shown to the user quotes only
            // the maximum.
            Logger.log("cardNum length: "+cardNumber.length()+" min "+ owner.cardNumMin+" max "+owner.cardNumMax);
            String minError = ResourceLoader.getInstance(owner.page.activity2.activity).getString("pay_card_no_min_error_1", owner.cardNumMax);
            Toast.makeText(owner.page.activity2.activity, minError, Toast.LENGTH_SHORT).show();
            return;
        } else if ((cardPassword.length() < owner.pwdMin || cardPassword.length() > owner.pwdMax) && !nosjudge) {
            String minError = ResourceLoader.getInstance(owner.page.activity2.activity).getString("pay_card_pwd_min_error_1", owner.pwdMax);
            Toast.makeText(owner.page.activity2.activity, minError, Toast.LENGTH_SHORT).show();
            return;
        }
        //卡号长度必须是10、16、17
        else if (nosjudge && (cardNumber.length() != 10 & cardNumber.length() != 16 & cardNumber.length() != 17)) {
            // For type 0, only numbers 10, 16 or 17 characters long get past this check; 15, for
            // example, is rejected.
            Toast.makeText(owner.page.activity2.activity, ResourceLoader.getInstance(owner.page.activity2.activity).
                        getString("pay_error_cardno")
                    , Toast.LENGTH_SHORT).show();
            return;
        }
        //密码长度必须是8、17、18、21
        else if (nosjudge && (cardPassword.length() != 8 & cardPassword.length() != 17 & cardPassword.length() != 18 & cardPassword.length() != 21)) {
            // For type 0, only passwords 8, 17, 18 or 21 characters long get past this check.
            Toast.makeText(owner.page.activity2.activity, ResourceLoader.getInstance(owner.page.activity2.activity).
                        getString("pay_error_cardpassword")
                    , Toast.LENGTH_SHORT).show();
            return;
        }
        //卡号与密码长度须对应：10-8、16-17、16-21、17-18
        else if (nosjudge && !((cardNumber.length() == 17 & cardPassword.length() == 18) || (cardNumber.length() == 10 & cardPassword.length() == 8)
                || (cardNumber.length() == 16 & cardPassword.length() == 17) || (cardNumber.length() == 16 & cardPassword.length() == 21))) {
            // Example: a 10-digit number with a 17-digit password fails here, although each length
            // was allowed on its own.
            Toast.makeText(owner.page.activity2.activity, ResourceLoader.getInstance(owner.page.activity2.activity).
                            getString("pay_error_pwd_to_cardno")
                    , Toast.LENGTH_SHORT).show();
            return;
        }

        // find() with an anchored pattern requires the whole number to match; a mismatch shows the
        // error and skips everything below.
        Pattern numPattern = Pattern.compile(owner.cardNumRegex);
        Matcher numMatcher = numPattern.matcher(cardNumber);
        boolean isValidNum = numMatcher.find();
        if (!isValidNum) {
            String str = "卡号";
            String err = ResourceLoader.getInstance(owner.page.activity2.activity).getString("pay_card_input_error", str);
            Toast.makeText(owner.page.activity2.activity, err, Toast.LENGTH_SHORT).show();
        }

        if (isValidNum) {
            Pattern pwdPattern = Pattern.compile(owner.cardPwdRegex);
            Matcher pwdMatcher = pwdPattern.matcher(cardPassword);
            boolean isValidPwd = pwdMatcher.find();
            if (!isValidPwd) {
                String str = "密码";
                String err = ResourceLoader.getInstance(owner.page.activity2.activity).getString("pay_card_input_error", str);
                Toast.makeText(owner.page.activity2.activity, err, Toast.LENGTH_SHORT).show();
            }
            if (isValidPwd) {
                owner.request.cardNumber = cardNumber;
                // The type id is written only after both patterns have passed.
                owner.request.cardType = owner.selectedType + "";
                // The password is stored in the request only in encrypted form, using
                // OpenIdManager's key.
                owner.request.cardPassword = DesProxy.desEncrypt(cardPassword, OpenIdManager.getInstance().getRANDOM_KEY());

                // Raw value at selectedDeno, in the same units as request.amount.
                String value = (String) owner.denoValues.get(owner.selectedDeno);
                int denoValue = Integer.valueOf(value).intValue();

                if (denoValue == owner.request.amount) {
                    // Reuses the pending order id; the callback records the type name by id and
                    // queries the result for the order id returned by the charge.
                    owner.request.orderId = PayResultQuerier.pendingOrderId;
                    PayRequester requester = new PayRequester();
                    PayCallback callback = new PayCallback() {
                        public void onResult(Object obj) {
                            ChargeResult result = (ChargeResult) obj;
                            owner.page.activity2.fastPayType = (String) owner.cardTypeMap.get(owner.selectedType);
                            int cardNumTmp = 2;
                            new PayResultQuerier(owner.page.activity2).queryPayResult2(cardNumTmp,
                                    result.orderId, null);
                        }
                    };
                    requester.payCard(owner.page.activity2, owner.request, callback);
                } else {
                    // A card worth less than the order is refused with pay_deno_bigger.
                    if (owner.request.amount > denoValue) {
                        Toast.makeText(owner.page.activity2.activity,
                                ResourceLoader.getInstance(owner.page.activity2.activity).
                                       getString("pay_deno_bigger"),
                                Toast.LENGTH_SHORT).show();
                    } else if (owner.request.amount < denoValue) {
                        if (owner.fastPay && owner.page.activity2.fastPayAllowed) {
                            // Example: a 10000 card for a 6000 order gives subValue 4000,
                            // formatted as an amount and as a balance figure with its trailing
                            // zeros stripped.
                            int subValue = denoValue - owner.request.amount;
                            String subAmountStr = FormatUtils.formatAmount(subValue, "");
                            String rate = owner.page.activity2.formatBalance(subValue);
                            rate = FormatUtils.stripTrailingZeros(rate);
                            String tip = ResourceLoader.getInstance(owner.page.activity2.activity).getString("pay_deno_fast_pay",
                                    FormatUtils.formatAmount(denoValue, "元"), FormatUtils.formatAmount(owner.request.amount, ""),
                                    subAmountStr, rate, ResUtils.getString("pay_unit_name"));
                            CancelSureDialog dialog = new CancelSureDialog(owner.page.activity2.activity)
                                    .setMessage(tip).setNotCancelable();

                            // Confirmation goes through SetPositionClickListener, which receives
                            // this listener and the card value.
                            DialogButtonListener listener = new SetPositionClickListener(this, denoValue);
                            dialog.setSureListener(listener);
                            dialog.show();
                        } else {
                            // A larger card without fastPay or the host's permission is refused.
                            Toast.makeText(owner.page.activity2.activity,
                                    ResourceLoader.getInstance(owner.page.activity2.activity).
                                            getString("pay_deno_no_charge_to_pay"),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }
}
