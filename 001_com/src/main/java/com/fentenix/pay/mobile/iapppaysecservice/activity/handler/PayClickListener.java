/*
 * Handles the click that validates the card payment form and starts payment. It reads and trims
 * the card number, password and amount. When the unit-suffix setting is on and manual mode is off,
 * it uses the selected denomination instead. It rejects the first failing field with a toast, then
 * stores the values on the owner. With a network connection, an amount matching owner.lastAmount
 * is submitted immediately; any other amount within limits opens a confirmation dialog handled by
 * ConfirmDialogListener. CancelDialogListener closes the no-network notice.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.fentenix.pay.statistics.EventManager;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.ui.CancelSureDialog;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SureDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AppConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FormatUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils2;

final class PayClickListener
  implements View.OnClickListener
{
  final PayInputHandler owner;

  PayClickListener(PayInputHandler paramPayInputHandler)
  {
    this.owner = paramPayInputHandler;
  }

  public final void onClick(View paramView)
  {
    ToolUtils2.hideSoftInput(this.owner.page.activity2.activity);
    String cardNo = this.owner.accountField.getText().toString().trim();
    String cardPwd = this.owner.passwordField.getText().toString().trim();
    String amountStr = this.owner.amountField.getText().toString().trim();
    // The selected denomination is used only when AppConfig.unitSuffixEnabled is set and the user
    // is not typing an amount. The unit character is stripped, so only the number remains.
    if ((AppConfig.unitSuffixEnabled) && (!this.owner.isManualInput)) {
      amountStr = ((String)this.owner.denominations.get(this.owner.selectedIndex)).replace("\u5143", "").trim();
    }
     // Validation stops at the first failure in this order: empty number, empty password, number
     // under 9 characters, password under 8, empty manual amount, invalid denomination.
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
    // The empty-amount message applies only in manual mode; an empty value taken otherwise is left
    // to isValidDenomination.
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
    // Stored on the owner only once all checks pass.
    this.owner.cardNumber = cardNo;
    this.owner.cardPassword = cardPwd;
    this.owner.amount = amountStr;
    // When offline, a non-cancelable notice is shown and the click ends without submitting.
    if (!ToolUtils2.isNetworkConnected(this.owner.page.activity2.activity)) {
      SureDialog paramView2 = new SureDialog(this.owner.page.activity2.activity);
      ResourceLoader.getInstance(this.owner.page.activity2.activity);
      paramView2.setMessage(ResourceLoader.getString("pay_network_unconnent")).setNotCancelable().setSureListener(new CancelDialogListener(this)).show();
      return;
    }
    EventManager.getInstance(this.owner.page.activity2.activity).saveEvent(1702);
    // The amount is converted to hundredths to match lastAmount, for example "100" becomes 10000.
    int amountCents = Integer.parseInt(this.owner.amount) * 100;
    // Equal to lastAmount means no difference to confirm, so payment is submitted straight away,
    // with the amount string in both amount arguments.
    if (this.owner.lastAmount == amountCents) {
      this.owner.submitPayment(this.owner.cardNumber, this.owner.cardPassword, this.owner.amount, this.owner.amount);
      return;
    }
    // Returns silently here when isWithinLimit rejects the amount.
    if (!this.owner.isWithinLimit(amountCents)) {
      return;
    }
    // Paying a different amount requires fastPayAvailable on the owner and fastPayAllowed on the
    // activity; otherwise it is refused with a toast.
    if ((!this.owner.fastPayAvailable) || (!this.owner.page.activity2.fastPayAllowed)) {
    	ResourceLoader.getInstance(this.owner.page.activity2.activity);
      Toast.makeText(this.owner.page.activity2.activity, ResourceLoader.getString("pay_deno_no_charge_to_pay"), 0).show();
      return;
    }
    // Example: 100 entered against a lastAmount of 6000 gives 10000 - 6000 = 4000. This difference
    // is shown both plainly and via formatBalance with trailing zeros removed.
    int diffAmount = amountCents - this.owner.lastAmount;
    String variation = FormatUtils.formatAmount(diffAmount, "");
    String CurForString = FormatUtils.stripTrailingZeros(this.owner.page.activity2.formatBalance(diffAmount));
    ResourceLoader.getInstance(this.owner.page.activity2.activity);
    // Message arguments: the new amount with the unit character, the previous amount, the
    // difference, its balance form and pay_unit_name.
    String msg = ResourceLoader.getString("pay_deno_fast_pay", FormatUtils.formatAmount(amountCents, "\u5143"), FormatUtils.formatAmount(this.owner.lastAmount, ""), variation, CurForString, ResUtils.getString("pay_unit_name"));
    new CancelSureDialog(this.owner.page.activity2.activity).setMessage(msg).setNotCancelable().setSureListener(new ConfirmDialogListener(this)).show();
  }
}
