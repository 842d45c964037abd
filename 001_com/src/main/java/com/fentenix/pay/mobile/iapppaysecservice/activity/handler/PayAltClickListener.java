/*
 * Validates and submits the card payment form when its button is clicked. It reads the card
 * number, password and amount from the owner's fields, or the selected denomination outside manual
 * mode. The checks run in a fixed order and stop at the first failure with a toast. After that,
 * valid values are stored on the owner and need a network connection. An amount equal to
 * owner.lastAmount is submitted at once, while a different amount goes to a confirmation dialog.
 * Dialog outcomes go to CancelAltDialogListener and ConfirmAltDialogListener, which receive this
 * listener.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.fentenix.pay.statistics.EventManager;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.ui.CancelSureDialog;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SureDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FormatUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils2;

final class PayAltClickListener
  implements View.OnClickListener
{
  final PayInputHandler owner;

  PayAltClickListener(PayInputHandler paramPayInputHandler)
  {
    this.owner = paramPayInputHandler;
  }

  public final void onClick(View paramView)
  {
    ToolUtils2.hideSoftInput(this.owner.page.activity2.activity);
    String cardNo = this.owner.accountField.getText().toString().trim();
    String cardPwd = this.owner.passwordField.getText().toString().trim();
    // The card fields are trimmed but the typed amount is not, so surrounding spaces reach
    // isValidDenomination.
    String amountStr = this.owner.amountField.getText().toString();
    // Outside manual mode with a non-empty list, the selected denomination replaces the typed
    // text, with the unit character removed and the rest trimmed.
    if (!this.owner.isManualInput && !this.owner.denominations.isEmpty()) {
      amountStr = ((String)this.owner.denominations.get(this.owner.selectedIndex)).replace("\u5143", "").trim();
    }
    // Order of checks: empty number, empty password, number shorter than 9, password shorter than
    // 8, empty manual amount, then isValidDenomination. Each failure shows one toast and returns.
    if (TextUtils.isEmpty(cardNo)) {
    	ResourceLoader.getInstance(this.owner.page.activity2.activity);
      Toast.makeText(this.owner.page.activity2.activity, ResourceLoader.getString("pay_pleast_input_id"), 0).show();
      return;
    }
    if (TextUtils.isEmpty(cardPwd)) {
    	ResourceLoader.getInstance(this.owner.page.activity2.activity);
      Toast.makeText(this.owner.page.activity2.activity, ResourceLoader.getString("pay_pleast_input_pwd"), 0).show();
      return;
    }
    if (cardNo.length() < 9) {
    	ResourceLoader.getInstance(this.owner.page.activity2.activity);
      Toast.makeText(this.owner.page.activity2.activity, ResourceLoader.getString("pay_card_no_min_error", new Object[] { Integer.valueOf(9) }), 0).show();
      return;
    }
    if (cardPwd.length() < 8) {
    	ResourceLoader.getInstance(this.owner.page.activity2.activity);
      Toast.makeText(this.owner.page.activity2.activity, ResourceLoader.getString("pay_card_pwd_min_error", new Object[] { Integer.valueOf(8) }), 0).show();
      return;
    }
    // An empty amount gets its own message only in manual mode; otherwise an empty string falls
    // through to isValidDenomination.
    if ((this.owner.isManualInput) && (TextUtils.isEmpty(amountStr))) {
    	ResourceLoader.getInstance(this.owner.page.activity2.activity);
      Toast.makeText(this.owner.page.activity2.activity, ResourceLoader.getString("pay_input_amount_null_error"), 0).show();
      return;
    }
    if (!this.owner.isValidDenomination(amountStr)) {
    	ResourceLoader.getInstance(this.owner.page.activity2.activity);
      Toast.makeText(this.owner.page.activity2.activity, ResourceLoader.getString("pay_input_correct_deno"), 0).show();
      return;
    }
    // Values are saved on the owner only after every check passes, so a rejected click leaves the
    // earlier ones in place.
    this.owner.cardNumber = cardNo;
    this.owner.cardPassword = cardPwd;
    this.owner.amount = amountStr;
    // Without a connection a non-cancelable notice is shown and nothing is submitted, though the
    // values stored just above remain on the owner.
    if (!ToolUtils2.isNetworkConnected(this.owner.page.activity2.activity)) {
      SureDialog paramView2 = new SureDialog(this.owner.page.activity2.activity);
      ResourceLoader.getInstance(this.owner.page.activity2.activity);
      paramView2.setMessage(ResourceLoader.getString("pay_network_unconnent")).setNotCancelable().setSureListener(new CancelAltDialogListener(this)).show();
      return;
    }
    EventManager.getInstance(this.owner.page.activity2.activity).saveEvent(1702);
    // The amount is converted to hundredths, the unit it is compared against lastAmount in: "50"
    // becomes 5000.
    int amountCents = Integer.parseInt(this.owner.amount) * 100;
    // A matching amount is submitted directly without confirmation, with the amount string passed
    // as both amount arguments.
    if (this.owner.lastAmount == amountCents) {
      this.owner.submitPayment(this.owner.cardNumber, this.owner.cardPassword, this.owner.amount, this.owner.amount);
      return;
    }
    // A false result from isWithinLimit ends the click; no toast is shown here.
    if (!this.owner.isWithinLimit(amountCents)) {
      return;
    }
    // A different amount needs both the owner's fastPayAvailable and the activity's fastPayAllowed
    // flags. Otherwise a toast is shown and nothing is submitted.
    if ((!this.owner.fastPayAvailable) || (!this.owner.page.activity2.fastPayAllowed)) {
    	ResourceLoader.getInstance(this.owner.page.activity2.activity);
      Toast.makeText(this.owner.page.activity2.activity, ResourceLoader.getString("pay_deno_no_charge_to_pay"), 0).show();
      return;
    }
    // Example: an amount of 50 with lastAmount 3000 gives 5000 - 3000 = 2000. That value is
    // formatted plainly and also through formatBalance with trailing zeros stripped. A lower
    // amount gives a negative difference.
    int diffAmount = amountCents - this.owner.lastAmount;
    String variation = FormatUtils.formatAmount(diffAmount, "");
    String CurForString = FormatUtils.stripTrailingZeros(this.owner.page.activity2.formatBalance(diffAmount));
    ResourceLoader.getInstance(this.owner.page.activity2.activity);
    // Message arguments, in order: the new amount with the unit character, the previous amount,
    // the difference, its balance form and the pay_unit_name string.
    String msg = ResourceLoader.getString("pay_deno_fast_pay", FormatUtils.formatAmount(amountCents, "\u5143"), FormatUtils.formatAmount(this.owner.lastAmount, ""), variation, CurForString, ResUtils.getString("pay_unit_name"));
    new CancelSureDialog(this.owner.page.activity2.activity).setMessage(msg).setNotCancelable().setSureListener(new ConfirmAltDialogListener(this)).show();
  }
}
