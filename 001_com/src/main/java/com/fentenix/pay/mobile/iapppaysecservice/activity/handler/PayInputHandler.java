/*
 * Base for card payment pages: when content is ready it finds or builds the card form, inserts a
 * numeric amount field, then has the subclass fill the denomination and saved-card lists before
 * they are bound. A denomination grid puts the page in selection mode with PayAltClickListener;
 * without a grid it switches to manual input with PayClickListener. The final checks validate an
 * entered amount against the current mode and the amount owed, for subclasses and listeners to
 * call before submitting.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.pay.mobile.data.PayType;
import com.fentenix.pay.mobile.iapppaysecservice.activity.host.PageNavigator;
import com.fentenix.pay.mobile.iapppaysecservice.adapter.PayOptionAdapter;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.CardPayLayout;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;

import java.util.ArrayList;

/**
 * 点卡类支付页：卡号、卡密与面额（面额表格，或手动输入金额）。子类给出可选面额、已保存的卡与提交。
 * 卡面额等于应付金额时直接提交；大于应付时，支付类型可拆分且允许快充才提交，差额计入余额。
 */
public abstract class PayInputHandler extends TitledPageHandler {
    public EditText accountField;
    public EditText passwordField;
    public EditText amountField;
    public GridView denominationGrid;
    TextView amountText;
    /**
     * Denomination labels as Strings such as "50元"; filled by loadDenominations and shown by the
     * grid adapter.
     */
    public ArrayList denominations = new ArrayList();
    /**
     * Saved card numbers, paired by index with cardPasswords.
     */
    public ArrayList cardNumbers = new ArrayList();
    public ArrayList cardPasswords = new ArrayList();
    public int cardCount;
    /**
     * -1 means nothing selected; becomes 0 only when a denomination grid exists.
     */
    public int selectedIndex = -1;
    /**
     * Set only when the form has no denomination grid, which relaxes isValidDenomination.
     */
    public boolean isManualInput;
    public boolean fastPayAvailable;
    public String cardNumber;
    public String cardPassword;
    public String amount;
    /** 应付金额，单位分。 */
    public int lastAmount;

    public PayInputHandler(PageNavigator page, String title, PayType payType, int amount, View content) {
        super(page, title, content);
        this.lastAmount = amount;
        // Needs payType.ifSplit == 1 and a discount of at most 100, e.g. ifSplit 1 with discount
        // 100 gives true, discount 101 gives false.
        this.fastPayAvailable = payType.ifSplit == 1 && payType.discount <= 100;
    }

    protected abstract void loadDenominations();

    protected abstract void submitPayment(String cardNumber, String cardPassword, String cardAmount, String payAmount);

    /** 已保存的第一张卡填入卡号与卡密。 */
    protected void loadSavedCards() {
        // Only the first saved card is prefilled, with its password taken from the same index.
        if (!cardNumbers.isEmpty()) {
            accountField.setText((String) cardNumbers.get(0));
            passwordField.setText((String) cardPasswords.get(0));
        }
    }

    @Override
    protected void onContentReady(View root) {
        View form = root;
        // With an entry bar the card form is built in code and appended to it; otherwise the root
        // itself holds the card form.
        ViewGroup entryBar = (ViewGroup) root.findViewById(ResUtils.getId("entrybar"));
        if (entryBar != null) {
            form = CardPayLayout.build(page.activity2.activity);
            entryBar.addView(form);
        }
        accountField = (EditText) form.findViewById(ResUtils.getId("card_num")).findViewById(ResUtils.getId("et"));
        passwordField = (EditText) form.findViewById(ResUtils.getId("card_pwd")).findViewById(ResUtils.getId("et"));
        denominationGrid = (GridView) form.findViewById(ResUtils.getId("deno_grid"));
        amountText = (TextView) form.findViewById(ResUtils.getId("pay_tip"));
        // The amount field is created here rather than found in the layout; adding it at the
        // warning's index places it just before the warning and shifts the warning down.
        amountField = new EditText(page.activity2.activity);
        amountField.setInputType(InputType.TYPE_CLASS_NUMBER);
        amountField.setOnFocusChangeListener(new AmountFocusChangeListener(this));
        View warn = form.findViewById(ResUtils.getId("warn"));
        ViewGroup warnParent = (ViewGroup) warn.getParent();
        warnParent.addView(amountField, warnParent.indexOfChild(warn));
        // Subclass lists must be filled before the adapter and the amount display read them, and
        // after the input fields exist, since loadSavedCards writes into them.
        loadDenominations();
        loadSavedCards();
        if (denominationGrid != null) {
            selectedIndex = 0;
            denominationGrid.setAdapter(new PayOptionAdapter(page.activity2, denominations));
            denominationGrid.setOnItemClickListener(new DenominationItemClickListener(this));
            // The highlight is posted to run later on the UI thread, after the adapter has been
            // set.
            denominationGrid.post(new FirstItemHighlighter(this));
            form.findViewById(ResUtils.getId("pay_btn")).setOnClickListener(new PayAltClickListener(this));
        } else {
            isManualInput = true;
            form.findViewById(ResUtils.getId("pay_btn")).setOnClickListener(new PayClickListener(this));
        }
        // Shows the first denomination, or an empty text when the subclass supplied none.
        updateAmountDisplay(this, denominations.isEmpty() ? "" : (String) denominations.get(0));
    }

    /** 显示选中的面额；手动输入时清空。 */
    static void updateAmountDisplay(PayInputHandler handler, String denomination) {
        // The pay_tip view may be missing from the form, so a null view is skipped.
        if (handler.amountText != null) {
            handler.amountText.setText(denomination);
        }
    }

    /** 手动金额须为正整数（元）；选面额时须是列表中的一项。 */
    final boolean isValidDenomination(String amountStr) {
        // Null, non-digits, more than six digits or zero are rejected; six digits keep parseInt
        // within int range. "0" fails, while "007" passes the digit checks.
        if (amountStr == null || !amountStr.matches("\\d{1,6}") || Integer.parseInt(amountStr) <= 0) {
            return false;
        }
        if (isManualInput) {
            return true;
        }
        for (Object denomination : denominations) {
            // Labels are compared after dropping "元" and trimming, so "50元" matches "50"; "007"
            // never matches "7" because the comparison is on text.
            if (((String) denomination).replace("元", "").trim().equals(amountStr)) {
                return true;
            }
        }
        return false;
    }

    /** 卡面额不足应付金额时提示并返回 false。 */
    final boolean isWithinLimit(int amountCents) {
        // Equal to the owed amount passes; with lastAmount 5000, 3000 gives a toast and false, and
        // 5000 returns true.
        if (amountCents < lastAmount) {
            Toast.makeText(page.activity2.activity, ResourceLoader.getString("pay_input_correct_deno"), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
