/*
 * Builds a top-up page in code and drives it: the user either picks a whole-yuan denomination from
 * a grid or types an amount, and the chosen amount is then paid through Alipay or Tenpay. The
 * constructor builds the view tree with buildLayout, and onContentReady fills the grid from saved
 * preferences and wires the grid clicks, the typed-amount field and the pay button. Grid clicks,
 * typing and the initial setup all call updateTip, which shows the net amount and records it in
 * denoValue. finalAmount is set by a grid click, by the initial setup or by validateAmount, and it
 * is the amount the two charge methods send. selectedDeno is shared by the grid and focus
 * listeners, with -1 meaning that no grid cell is highlighted.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import com.fentenix.openid.OpenIdSTask;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.TitledPageHandler;
import com.fentenix.pay.mobile.iapppaysecservice.activity.host.PageNavigator;
import com.fentenix.pay.mobile.iapppaysecservice.adapter.PayOptionAdapter;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.OrderInfo;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayPayment;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay.TenPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.DenoViewFactory;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.TitleBarLayout;
import com.fentenix.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AppConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FormatUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;
import com.fentenix.pay.mobile.protocol.request.ChargeParams;

import java.util.ArrayList;

public final class ChargeViewHandler extends TitledPageHandler {
    /**
     * Typed-amount field inside the deno frame. It is assigned only when chargeType is not 3, and
     * every use of it in this class is guarded by that same check, so with type 3 it stays null.
     */
    EditText amountInput;
    /**
     * Charge type from the constructor. The value 3 hides the typed-amount frame and reads the
     * grid list from "charge_yinlian_deno_array" instead of "charge_input_deno_array".
     */
    int chargeType;
    /**
     * Net amount from the last non-zero updateTip call, computed by UserChargeHelper.netAmount. It
     * is left unchanged when updateTip gets zero, and it is added to the local balance when a
     * payment succeeds.
     */
    int denoValue = 0;
    /**
     * Amount in hundredths of a yuan that the charge methods send. A grid click, the
     * first-denomination setup and validateAmount set it; typing alone only changes the tip.
     */
    int finalAmount = 0;
    private PayOptionAdapter denoAdapter;
    /**
     * Kept parallel with denoValues: an entry is added to both lists only if it parses, so grid
     * position i always matches denoValues.get(i).
     */
    private ArrayList denoLabels = new ArrayList();
    private ArrayList denoValues = new ArrayList();
    private View denoView;
    private MyGridView denoGrid;
    private Button payButton;
    private TextView tipView;
    /**
     * Grid position that is currently highlighted, or -1 for none. It starts at 0 to match the
     * highlight that is posted for the first child.
     */
    int selectedDeno = 0;
    /**
     * True while the typed amount is the active choice. It is set when the field gains focus and
     * cleared by a grid click.
     */
    boolean otherDenoSelected = false;

    /**
     * The layout comes from a static method because it is needed as an argument to super, before
     * any instance state exists.
     */
    public ChargeViewHandler(PageNavigator pageNavigator, String s, int chargeType) {
        super(pageNavigator, s, buildLayout(pageNavigator));
        this.chargeType = chargeType;
    }

    /**
     * Assembles the page in code: a title bar at the top, a pay button pinned to the bottom, and
     * between them a ScrollView holding the tip lines, the denomination grid and the custom-amount
     * frame. In the layout params, -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
     */
    private static RelativeLayout buildLayout(PageNavigator pageNavigator) {
        Activity activity = pageNavigator.activity2.activity;
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        relativeLayout.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(-1, -1));
        relativeLayout.setBackgroundDrawable(BackgroundDrawables.pageBackground(activity));
        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setId(Id_List.common_titlebar);
        frameLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -2));
        relativeLayout.addView(frameLayout);
        FrameLayout frameLayout1 = new FrameLayout(activity);
        // Every ResourceLoader.getId or getString call in this class is preceded by
        // ResourceLoader.init with the activity.
        ResourceLoader.init(activity);
        frameLayout1.setId(ResourceLoader.getId("titlebar"));
        android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(-1, -2);
        frameLayout1.setLayoutParams(layoutparams);
        frameLayout1.addView(TitleBarLayout.build(activity));
        frameLayout.addView(frameLayout1);
        ScrollView scrollView = new ScrollView(activity);
        android.widget.RelativeLayout.LayoutParams layoutparams1 = new android.widget.RelativeLayout.LayoutParams(-1, -2);
        ResourceLoader.init(activity);
        // Rules 2 and 3 are ABOVE and BELOW. They keep the scroll area between the pay button and
        // the title bar, so the bottom button does not cover the content.
        layoutparams1.addRule(2, ResourceLoader.getId("pay_charge_btn"));
        ResourceLoader.init(activity);
        layoutparams1.addRule(3, ResourceLoader.getId("common_titlebar"));
        // When not full screen, rule 10 (ALIGN_PARENT_TOP) plus a 45 dp top margin positions the
        // scroll area.
        if (!AppConfig.fullScreen) {
            layoutparams1.addRule(10, -1);
    	    layoutparams1.setMargins(0, DensityUtil.dp2px(45.0F, activity), 0, 0);
        }
        scrollView.setLayoutParams(layoutparams1);
        scrollView.setScrollbarFadingEnabled(false);
        relativeLayout.addView(scrollView);
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -2));
        linearLayout.setOrientation(1);
        scrollView.addView(linearLayout);
        LinearLayout linearLayout1 = new LinearLayout(activity);
        android.widget.RelativeLayout.LayoutParams layoutparams2 = new android.widget.RelativeLayout.LayoutParams(-1, -2);
        linearLayout1.setOrientation(1);
        int margin10 = DensityUtil.dp2px(10F, activity);
        int spacing5 = DensityUtil.dp2px(5F, activity);
        linearLayout1.setPadding(margin10, spacing5, margin10, 0);
        linearLayout1.setLayoutParams(layoutparams2);
        linearLayout.addView(linearLayout1);
        RelativeLayout relativelayout = new RelativeLayout(activity);
        relativelayout.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(-1, -2));
        linearLayout1.addView(relativelayout);
        TextView textview = new TextView(activity);
        ResourceLoader.init(activity);
        textview.setId(ResourceLoader.getId("warn"));
        android.widget.RelativeLayout.LayoutParams layoutparams3 = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        // Rule 9 is ALIGN_PARENT_LEFT. Rule 3 puts the warn line under the pay_charge_tip text, so
        // the amount tip comes first and the input hint follows it.
        layoutparams3.addRule(9, -1);
        layoutparams3.addRule(3, Id_List.pay_charge_tip);
        int margin3 = DensityUtil.dp2px(3F, activity);
        layoutparams3.setMargins(margin3, 0, 0, 0);
        textview.setLayoutParams(layoutparams3);
        textview.setTextSize(15F);
        textview.setTextColor(Color.parseColor("#575757"));
        relativelayout.addView(textview);
        TextView textview1 = new TextView(activity);
        android.widget.RelativeLayout.LayoutParams layoutparams4 = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        textview1.setLayoutParams(layoutparams4);
        textview1.setTextSize(15F);
        layoutparams4.addRule(9, -1);
        layoutparams4.setMargins(margin3, 0, 0, 0);
        textview1.setId(Id_List.pay_charge_tip);
        textview1.setTextColor(Color.parseColor("#333333"));
        relativelayout.addView(textview1);
        MyGridView mygridview = new MyGridView(activity);
        ResourceLoader.init(activity);
        mygridview.setId(ResourceLoader.getId("grid"));
        int columnWidth = DensityUtil.dp2px(85F, activity);
        int horizontalSpacing = DensityUtil.dp2px(2.0F, activity);
        mygridview.setColumnWidth(columnWidth);
        mygridview.setHorizontalSpacing(horizontalSpacing);
        mygridview.setVerticalSpacing(spacing5);
        // -1 is AUTO_FIT, so the column count follows the available width with 85 dp columns.
        mygridview.setNumColumns(-1);
        mygridview.setSelector(BackgroundDrawables.selector());
        android.widget.LinearLayout.LayoutParams layoutparams5 = new android.widget.LinearLayout.LayoutParams(-1, -2);
        layoutparams5.setMargins(margin10, 0, 0, 0);
        mygridview.setLayoutParams(layoutparams5);
        linearLayout1.addView(mygridview);
        FrameLayout frameLayout2 = new FrameLayout(activity);
        ResourceLoader.init(activity);
        frameLayout2.setId(ResourceLoader.getId("deno"));
        int margin13 = DensityUtil.dp2px(13F, activity);
        frameLayout2.setPadding(spacing5, 0, 0, 0);
        frameLayout2.setBackgroundDrawable(BackgroundDrawables.denoBackground());
        LinearLayout.LayoutParams layoutParamsk = new LinearLayout.LayoutParams(-2, -2);
        layoutParamsk.setMargins(margin13, margin3, 0, 0);
        // onContentReady later looks inside this frame for the "tv" label and the "et" input.
        frameLayout2.addView(DenoViewFactory.create(activity));
        linearLayout1.addView(frameLayout2, layoutParamsk);
        Button button = new Button(activity);
        ResourceLoader.init(activity);
        button.setId(ResourceLoader.getId("pay_charge_btn"));
        button.setTextSize(20.0F);
        button.setText("支付");
        button.setTextColor(Color.parseColor("#cc6600"));
        int buttonPadding = DensityUtil.dp2px(7F, activity);
        button.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        button.setBackgroundDrawable(ButtonDrawables.buttonBackground(activity));
        android.widget.RelativeLayout.LayoutParams layoutparams6 = new android.widget.RelativeLayout.LayoutParams(-1, -2);
        layoutparams6.setMargins(margin10, 0, margin10, margin10);
        // Rule 12 is ALIGN_PARENT_BOTTOM. This button's id is the one the scroll view's ABOVE rule
        // points at.
        layoutparams6.addRule(12, -1);
        relativeLayout.addView(button, layoutparams6);
        return relativeLayout;
    }

    public final void refresh() {

    }

    /**
     * Fills the grid, wires up the selection, the custom input and the pay button, and shows the
     * tip for the first denomination. Without a whole-yuan entry in the saved denomination list
     * the grid stays empty and the amount is typed.
     */
    @Override
    protected final void onContentReady(View view) {
        tipView = (TextView) view.findViewById(Id_List.pay_charge_tip);
        TextView warnTextView = (TextView) view.findViewById(ResUtils.getId("warn"));
        ResourceLoader.init(page.activity2.activity);
        warnTextView.setText(ResourceLoader.getString("pay_charge_input_tip"));
        denoView = view.findViewById(ResUtils.getId("deno"));
        TextView tv = (TextView) denoView.findViewById(ResUtils.getId("tv"));
        denoGrid = (MyGridView) view.findViewById(ResUtils.getId("grid"));
        // The saved list is a colon-separated string of whole-yuan numbers, and the "" default
        // leaves the grid empty.
        String value = page.activity2.prefs.getString("charge_input_deno_array", "");
        // For type 3 the amount can only come from the grid, so the custom frame is hidden.
        if (chargeType == 3) {
            denoView.setVisibility(View.GONE);
            value = page.activity2.prefs.getString("charge_yinlian_deno_array", "");
        }
        if (!TextUtils.isEmpty(value)) {
            // For example, "10:20:x" yields the values 10 and 20 with the labels "10元" and "20元",
            // while "x" is logged and skipped.
            String values[] = value.split(":");
            int length = values.length;
            for (int j = 0; j < length; j++) {
                String denoValue = values[j];
                try {
                    denoValues.add(Integer.valueOf(Integer.parseInt(denoValue)));
                    denoLabels.add(denoValue + "元");
                } catch (Exception exception) {
                    Logger.error("input charge deno " + exception.toString());
                }
            }

            denoAdapter = new PayOptionAdapter(page.activity2, denoLabels);
            denoGrid.setAdapter(denoAdapter);
            // highlight the first denomination once the grid has laid out its children
            (new Handler()).post(new Runnable() {
                public final void run() {
                    View view = denoGrid.getChildAt(0);
                    if (view == null) { // no whole-yuan denomination
                        return;
                    }
                    View btn = view.findViewById(ResUtils.getId("btn"));

                    TextView tv = (TextView) view.findViewById(ResUtils.getId("text"));
                    btn.setBackgroundColor(Color.parseColor("#fec10a"));
                    tv.setTextColor(Color.parseColor("#ffffff"));
                }
            });
            denoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
                    otherDenoSelected = false;
                    // Moving focus to the grid takes it off the typed field. That field's listener
                    // acts only on gaining focus, so this does not reset selectedDeno.
                    denoGrid.requestFocus();
                    if (chargeType != 3) {
                        // Clearing the text fires the TextWatcher, which sets the tip to zero. The
                        // updateTip call below runs afterwards, so the tip ends on the clicked
                        // denomination.
                        amountInput.setText("");
                    }
                    // Un-highlights the previous cell. This is skipped at -1, which means the
                    // typed field held the choice.
                    if (selectedDeno != -1) {
                        View view1 = denoGrid.getChildAt(selectedDeno);
                        View btn = view1.findViewById(ResUtils.getId("btn"));
                        TextView tv = (TextView) view1.findViewById(ResUtils.getId("text"));

                        Activity activity = page.activity2.activity;
                        btn.setBackgroundDrawable(BackgroundDrawables.normalDenoBackground());
                        tv.setTextColor(Color.parseColor("#535353"));
                    }
                    View view2 = denoGrid.getChildAt(i);
                    View btn = view2.findViewById(ResUtils.getId("btn"));
                    TextView tv = (TextView) view2.findViewById(ResUtils.getId("text"));

                    btn.setBackgroundColor(Color.parseColor("#fec10a"));
                    tv.setTextColor(Color.parseColor("#ffffff"));
                    selectedDeno = i;
                    // For example, an entry of 20 at position i gives 2000 hundredths, which goes
                    // to both the tip and finalAmount.
                    float value = ((Integer) denoValues.get(i)).intValue() * 100;
                    updateTip((int) value);
                    finalAmount = (int) value;
                }
            });
        }
        if (chargeType != 3) {
            amountInput = (EditText) view.findViewById(ResUtils.getId("deno")).findViewById(ResUtils.getId("et"));
            amountInput.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
                public final void onFocusChange(View view1, boolean flag) {
                    // Gaining focus switches to typed mode: the tip shows zero until a digit is
                    // typed, the grid highlight is cleared and selectedDeno becomes -1.
                    // finalAmount keeps the last grid value until validateAmount replaces it.
                    if (flag) {
                        otherDenoSelected = true;
                        updateTip(0);
                        if (selectedDeno != -1) {
                            View view2 = denoGrid.getChildAt(selectedDeno);
                            View btn = view2.findViewById(ResUtils.getId("btn"));
                            TextView tv = (TextView) view2.findViewById(ResUtils.getId("text"));
                            Activity activity = page.activity2.activity;
                            btn.setBackgroundDrawable(BackgroundDrawables
                                    .normalDenoBackground());
                            tv.setTextColor(Color.parseColor("#535353"));
                        }
                        selectedDeno = -1;
                    }
                }
            });
            // At most five characters, all digits, so the text is a whole non-negative number up
            // to 99999. validateAmount then applies the 1000-yuan limit.
            amountInput.setFilters(new InputFilter[]{new android.text.InputFilter.LengthFilter(5)});
            amountInput.setSingleLine(true);
            amountInput.setKeyListener(new NumberKeyListener() {
                protected final char[] getAcceptedChars() {
                    return (new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'});
                }

                public final int getInputType() {
                    // 2 is InputType.TYPE_CLASS_NUMBER, which asks for a numeric keyboard.
                    return 2;
                }
            });
        }
        // This sets the label in the custom frame for every charge type, including type 3, where
        // the frame is hidden.
        tv.setText(ResUtils.getText("pay_other_deno"));
        payButton = (Button) view.findViewById(ResUtils.getId("pay_charge_btn"));
        payButton = (Button) view.findViewById(ResUtils.getId("pay_charge_btn"));
        ResourceLoader.init(page.activity2.activity);
        // The button text comes from a string resource, formatted with the pay_v_name setting.
        payButton.setText(ResourceLoader.getString("pay_charge_btn_text", ResUtils.getSetting("pay_v_name")));
        // The starting tip and amount use the first denomination, matching the highlight posted
        // above. For example, a first entry of "10" gives 1000. With none, the amount is typed.
        float amount = denoValues.isEmpty() ? 0 : ((Integer) denoValues.get(0)).intValue() * 100;
        // With no grid entries there is no child to un-highlight. Setting -1 makes the focus
        // listener skip the lookup of grid child 0, which does not exist.
        if (denoValues.isEmpty() && chargeType != 3) {
            selectedDeno = -1;
        }
        updateTip((int) amount);
        finalAmount = (int) amount;
        if (chargeType != 3) {
            amountInput.addTextChangedListener(new TextWatcher() {
                public final void afterTextChanged(Editable editable) {
                }

                public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
                }

                // Keeps the tip in step with each keystroke: "15" becomes 1500, and empty or
                // unparsable text becomes 0. finalAmount is not touched here.
                public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
                    try {
                        if (!TextUtils.isEmpty(amountInput.getText())) {
                            float value = Float.parseFloat(((Object) amountInput.getText()).toString().trim()) * 100f;
                            updateTip((int) value);
                        } else {
                            updateTip(0);
                        }
                    } catch (Exception exception) {
                        updateTip(0);
                    }
                }
            });
        }
        payButton.setOnClickListener(new ChargeClickListener(this));
    }

    // value is the charge amount in hundredths of a yuan
    private void updateTip(int value) {
        String string = "";
        int fee = 0;
        // Zero shows a literal 0 without calling the helper, so denoValue keeps whatever it held
        // before.
        if (value == 0) {
            ResourceLoader.init(page.activity2.activity);
            string = (new StringBuilder()).append(ResourceLoader.getString("pay_back_aibeibi_text")).append("<Font color=\"#ff6600\">").append(value).append("</Font>").append(page.activity2.getUnitName())
                    .toString();
        } else {
            // Both helpers take the static UserChargeHelper.selectedAmount. The net result is
            // stored in denoValue, where a successful payment later picks it up, and formatBalance
            // turns it into display text.
            denoValue = UserChargeHelper.netAmount(value, UserChargeHelper.selectedAmount);
            fee = UserChargeHelper.percentAmount(value, UserChargeHelper.selectedAmount);
            string = page.activity2.formatBalance(denoValue);
            ResourceLoader.init(page.activity2.activity);
            string = (new StringBuilder()).append(ResourceLoader.getString("pay_back_aibeibi_text")).append("<Font color=\"#ff6600\">").append(string).append("</Font>").append(page.activity2.getUnitName())
                    .toString();
        }
        // The fee clause is added only for a positive amount when selectedAmount is above zero.
        if (value > 0 && UserChargeHelper.selectedAmount > 0.0F) {
            ResourceLoader.init(page.activity2.activity);
            string = (new StringBuilder()).append(string).append(",").append(ResourceLoader.getString("fee_rate_4_charge", (new StringBuilder("<Font color=\"#ff6600\">")).append(FormatUtils.formatAmount(fee, "")).append("</Font>").toString())).toString();
        }
        // Html.fromHtml renders the Font tags, so the amounts appear in colour.
        tipView.setText(Html.fromHtml(string));
    }

    /**
     * Checks the typed text and, only on success, stores it in hundredths in finalAmount and
     * returns true. Each failure shows a toast and returns false. All failures except empty text
     * also clear the field, which fires the TextWatcher and resets the tip to zero.
     */
    boolean validateAmount(EditText textfield) {
        String value = ((Object) textfield.getText()).toString();
        String hint = "";
        try {
            if (TextUtils.isEmpty(value)) {
                Toast.makeText(page.activity2.activity, "输入的金额不能为空,请重新输入!", 0).show();
                return false;
            }
            float value2 = Float.parseFloat(value);
            if (TextUtils.isEmpty(value)) {
                ResourceLoader.init(page.activity2.activity);
                hint = ResourceLoader.getString("pay_input_amount_null_error");
            } else if ((int) (value2 * 100.0f) <= 0) {
                ResourceLoader.init(page.activity2.activity);
                hint = ResourceLoader.getString("pay_input_amount_small_error");
            } else if (value2 > 1000.0f) {
                ResourceLoader.init(page.activity2.activity);
                hint = ResourceLoader.getString("pay_input_amount_big_error");
            } else {
                // Math.round keeps float rounding from dropping a hundredth, so "12" gives exactly
                // 1200.
                finalAmount = Math.round(Float.parseFloat(value) * 100.0f);
                return true;
            }
        } catch (Exception exception) {
            ResourceLoader.init(page.activity2.activity);
            hint = ResourceLoader.getString("pay_input_amount_format_error");
            textfield.setText("");
            Toast.makeText(page.activity2.activity, hint, 0).show();
            return false;
        }
        textfield.setText("");
        Toast.makeText(page.activity2.activity, hint, 0).show();
        return false;
    }

    /**
     * Builds an Alipay order from finalAmount and starts the payment. No validation happens here,
     * so finalAmount must already hold the intended amount.
     */
    void chargeByAlipay(int payType) {
        OrderInfo alipayorder = new OrderInfo();
        alipayorder.subject = (new StringBuilder("充值")).append(ResUtils.getSetting("pay_v_name")).toString();
        alipayorder.body = "星点账户充值";
        // Locale.US keeps '.' as the decimal separator, so 1000 gives "10.00".
        alipayorder.price = String.format(java.util.Locale.US, "%2.2f", Double.valueOf((double) finalAmount / 100D));
        alipayorder.ext = "";
        new AlipayPayment(page.activity2, alipayorder, true, finalAmount, OpenIdSTask.userId, null, payType) {
            @Override
            public final void onPayResult(String s, String s1) {
                // Only two non-empty result strings count as failure. Any other result, including
                // one empty string, raises the local balance by denoValue (the net from the last
                // updateTip) and resets the page stack.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s1)) {
                    Logger.log("UserChargeHelper", "loadAliChargeView()", "aliapy charge fail");
                } else {
                    Logger.log("UserChargeHelper", "loadAliChargeView()", "aliapy charge finish and start query chargeResult");
                    page.activity2.balance = page.activity2.balance + denoValue;
                    page.resetStack();
                }
            }

        }.startPay();
    }

    /**
     * Sends finalAmount in hundredths as both amount and payAmount through TenPayHandler, with the
     * same result handling as the Alipay path.
     */
    void chargeByTenpay(int payType) {
        ChargeParams chargeparams = new ChargeParams();
        chargeparams.amount = finalAmount;
        chargeparams.payAmount = finalAmount;
        chargeparams.userId = OpenIdSTask.userId;
        chargeparams.productName = "充值星点币";
        chargeparams.payType = payType;
        new TenPayHandler(page.activity2, chargeparams) {
            @Override
            public final void onPayResult(String s, String s1) {
                // As in the Alipay callback, only two non-empty strings are a failure. Otherwise
                // denoValue is added to the balance and the page stack is reset.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s1)) {
                    Logger.log("UserChargeHelper", "loadAliChargeView()", "tenpay charge fail");
                } else {
                    Logger.log("UserChargeHelper", "loadAliChargeView()", "tenpay charge finish and start query chargeResult");
                    page.activity2.balance = page.activity2.balance + denoValue;
                    page.resetStack();
                }
            }

        }.startPay();
    }
}
