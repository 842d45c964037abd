/*
 * Builds a payment page where the user picks a phone-charge denomination from a grid and sees the
 * amount that will be credited before paying. The static layout builder creates the whole view
 * tree in code and passes it to the base page handler. Once the content is ready, onContentReady
 * finds those views by id, fills the grid from a source chosen by the pay type's account code, and
 * wires up selection and the pay button. The initial first item and every later click go through
 * showFee, which converts the raw amount with UserChargeHelper and writes an HTML tip. The
 * highlighted grid position and the latest net amount are kept in fields that the listeners share.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.pay.mobile.data.PayType;
import com.fentenix.pay.mobile.iapppaysecservice.activity.OrderParamParser;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.TitledPageHandler;
import com.fentenix.pay.mobile.iapppaysecservice.activity.host.PageNavigator;
import com.fentenix.pay.mobile.iapppaysecservice.adapter.PayOptionAdapter;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginManager;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.TitleBarLayout;
import com.fentenix.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FormatUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public final class CardChargeView extends TitledPageHandler {

    private PageNavigator       chargeView;
    PayType             chargeType;
    /**
     * Only the list that matches chargeType.payAccount is filled in onContentReady: this one for
     * codes 4 and 5, mobileAmounts for 16, telecomAmounts for 17. The other two stay null, so any
     * lookup must branch on the same codes.
     */
    List                phoneCharges;
    List                mobileAmounts;
    List                telecomAmounts;
    private TextView    tipView;
    private MyGridView  gridView;
    private PayOptionAdapter     gridAdapter;
    private Button      payButton;
    /**
     * Position of the grid child that is currently highlighted. It starts at 0 to match the first
     * item, which the posted runnable in onContentReady highlights by default.
     */
    int                 selectedIndex;
    /**
     * Net amount last computed by showFee from the selected denomination, replaced on every
     * selection.
     */
    int selectedAmount;


    public CardChargeView(PageNavigator pagenavigator, String title, PayType paytype) {
        // The layout must exist before the superclass constructor runs, so buildLayout is static
        // and the fields are assigned only after super returns.
        super(pagenavigator, title, buildLayout(pagenavigator.activity2.activity));
        selectedIndex = 0;
        selectedAmount = 0;
        chargeType = paytype;
        chargeView = pagenavigator;
    }

    private static RelativeLayout buildLayout(Activity activity) {
        RelativeLayout mainContainer = new RelativeLayout(activity);
        mainContainer.setBackgroundDrawable(BackgroundDrawables.pageBackground(activity));
        // In the LayoutParams constructors, -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
        mainContainer.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(-1, -1));

        FrameLayout titleBar = new FrameLayout(activity);
        titleBar.setId(Id_List.common_titlebar);
        LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(-1, -2);
        titleBar.setLayoutParams(titleBarParams);
        mainContainer.addView(titleBar);

        FrameLayout titleBarChildFrame = new FrameLayout(activity);
        titleBarChildFrame.setId(ResourceLoader.getInstance(activity).getId("titlebar"));
        android.widget.FrameLayout.LayoutParams titleBarChildParams = new android.widget.FrameLayout.LayoutParams(
                -1, -2);
        titleBarChildFrame.setLayoutParams(titleBarChildParams);
        titleBarChildFrame.addView(TitleBarLayout.build(activity));
        titleBar.addView(titleBarChildFrame);

        ScrollView rootScrollView = new ScrollView(activity);
        rootScrollView.setScrollbarFadingEnabled(false);
        RelativeLayout.LayoutParams rootScrollParams = new RelativeLayout.LayoutParams(-1, -2);
        // Rule 2 (ABOVE) and rule 3 (BELOW) place the scroll area between the title bar and the
        // pay button. The grid can then scroll while the button stays fixed at the bottom.
        rootScrollParams.addRule(2, ResourceLoader.getInstance(activity).getId("pay_charge_btn"));
        rootScrollParams.addRule(3, ResourceLoader.getInstance(activity).getId("common_titlebar"));
        mainContainer.addView(rootScrollView, rootScrollParams);

        LinearLayout rootLinearLayout = new LinearLayout(activity);
        // Orientation 1 is vertical, so the sections stack top to bottom.
        rootLinearLayout.setOrientation(1);
        android.widget.RelativeLayout.LayoutParams rootLinearParams = new android.widget.RelativeLayout.LayoutParams(
                -1, -2);
        rootScrollView.addView(rootLinearLayout, rootLinearParams);
        int marginDp5 = DensityUtil.dp2px(5F, activity);
        int marginDp10 = DensityUtil.dp2px(10F, activity);

        // --- Top section: title & fee info ---
        LinearLayout topSection = new LinearLayout(activity);
        topSection.setOrientation(1);
        LinearLayout.LayoutParams topSectionParams = new LinearLayout.LayoutParams(-1, -2);
        topSectionParams.setMargins(marginDp10, marginDp5, marginDp10, 0);
        rootLinearLayout.addView(topSection, topSectionParams);

        RelativeLayout infoRow = new RelativeLayout(activity);
        LinearLayout.LayoutParams infoRowParams = new LinearLayout.LayoutParams(-1, -2);
        topSection.addView(infoRow, infoRowParams);
    
        TextView leftInfoTextView = new TextView(activity);
        leftInfoTextView.setTextColor(Color.parseColor("#575757"));
        leftInfoTextView.setTextSize(15F);
        leftInfoTextView.setId(ResourceLoader.getInstance(activity).getId("warn"));
        RelativeLayout.LayoutParams leftInfoParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 3 (BELOW) places this label under the view whose id ResourceLoader resolves for
        // "pay_charge_tip". onContentReady later fills this label with the carrier heading found
        // through the "warn" id.
        leftInfoParams.addRule(3, ResourceLoader.getInstance(activity).getId("pay_charge_tip"));
        infoRow.addView(leftInfoTextView, leftInfoParams);
        
        TextView rightTipTextView = new TextView(activity);
        rightTipTextView.setId(Id_List.pay_charge_tip);
        rightTipTextView.setTextColor(Color.parseColor("#333333"));
        rightTipTextView.setTextSize(15F);
        // This text is only a placeholder. showFee overwrites it with the credited amount as soon
        // as a denomination is known.
        rightTipTextView.setText(ResourceLoader.getInstance(activity).getString("pay_back_aibeibi_text", new Object[0]));
        RelativeLayout.LayoutParams rightTipParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 9 (ALIGN_PARENT_LEFT) with -1 meaning true.
        rightTipParams.addRule(9, -1);
        infoRow.addView(rightTipTextView, rightTipParams);
        
        // ---  Denomination  選面值---
        MyGridView gridView = new MyGridView(activity);
        gridView.setId(ResourceLoader.getInstance(activity).getId("grid"));
        int columnWidth = DensityUtil.dp2px(85F, activity);
        int horizontalSpacing = DensityUtil.dp2px(2F, activity);
        gridView.setColumnWidth(columnWidth);
        gridView.setHorizontalSpacing(horizontalSpacing);
        gridView.setVerticalSpacing(marginDp5);
        // -1 is AUTO_FIT, so the column count follows the available width with 85dp columns and
        // 2dp spacing.
        gridView.setNumColumns(-1);
        gridView.setPadding(marginDp5, 0, marginDp5, 0);
        gridView.setSelector(BackgroundDrawables.gridSelector());
        LinearLayout.LayoutParams gridViewParams = new LinearLayout.LayoutParams(-1, -2);
        gridViewParams.setMargins(marginDp5, marginDp5, 0, 0);
        rootLinearLayout.addView(gridView, gridViewParams);
        
        
        
        
        // --- Pay button ---
        Button payButton = new Button(activity);
        payButton.setId(ResourceLoader.getInstance(activity).getId("pay_charge_btn"));
        payButton.setTextSize(20F);
        payButton.setText("支付");
        payButton.setTextColor(Color.parseColor("#cc6600"));
        int btnPadding = DensityUtil.dp2px(7F, activity);
        payButton.setPadding(btnPadding, btnPadding, btnPadding, btnPadding);
        payButton.setBackgroundDrawable(ButtonDrawables.buttonBackground(activity));
        RelativeLayout.LayoutParams payButtonParams = new RelativeLayout.LayoutParams(-1, -2);
        payButtonParams.setMargins(marginDp10, 0, marginDp10, marginDp5);
        // Rule 12 (ALIGN_PARENT_BOTTOM) pins the button to the bottom edge of the page.
        payButtonParams.addRule(12, -1);
        mainContainer.addView(payButton, payButtonParams);

        return mainContainer;
    }

    @Override
    protected final void onContentReady(View view) {
        String chargeTipStr = "";
        tipView = (TextView) view.findViewById(Id_List.pay_charge_tip);
        TextView boldText = (TextView) view.findViewById(ResUtils.getId("warn"));

        // Chooses a highlighted heading from the account code: 4, 5, and 16 or 17 each get their
        // own label. Any other code leaves the string empty.
        if (chargeType.payAccount == 4) {
            chargeTipStr = FormatUtils.highlight("联通话费");
        } else if (chargeType.payAccount == 5) {
            chargeTipStr = FormatUtils.highlight("电信话费");
        } else if(chargeType.payAccount == 16 || chargeType.payAccount == 17) { //移动话费
            chargeTipStr = FormatUtils.highlight("移动话费");
        }
        // The resource string is formatted with the highlighted label and parsed as HTML, so the
        // label keeps its markup.
        boldText.setText(Html.fromHtml(ResourceLoader.getInstance(page.activity2.activity).getString("pay_card_deno_label", chargeTipStr)));
        gridView = (MyGridView) view.findViewById(ResUtils.getId("grid"));
        ArrayList itemNameList = new ArrayList();

        // Amounts come as strings and are parsed with Integer.parseInt, so a non-numeric value
        // throws NumberFormatException here. A code other than 4, 5, 16 or 17 leaves itemNameList
        // empty.
        if (chargeType.payAccount == 4 || chargeType.payAccount == 5) {
            phoneCharges = PayPluginManager.getInstance(page.activity2.activity).getChannelPayItems(
                    page.activity2.activity);
            for (Object item : phoneCharges) {
                PayPluginManager.ChannelPayItem channelpayitem = (PayPluginManager.ChannelPayItem) item;
                itemNameList.add(FormatUtils.formatAmount(Integer.parseInt(channelpayitem.amount), "元"));
            }

        } else if (chargeType.payAccount == 16) {
            mobileAmounts = OrderParamParser.splitParams(page.activity2.payInfo, 16);
            for (Object item : mobileAmounts) {
                itemNameList.add(FormatUtils.formatAmount(Integer.parseInt((String) item), "元"));
            }

        } else if (chargeType.payAccount == 17) {
            telecomAmounts = OrderParamParser.splitParams(page.activity2.payInfo, 17);
            for (Object item : telecomAmounts) {
                itemNameList.add(FormatUtils.formatAmount(Integer.parseInt((String) item), "元"));
            }

        }
        // With an empty list the grid gets no adapter, no listener and no initial fee, so the tip
        // keeps its placeholder text.
        if (!itemNameList.isEmpty()) {
            gridAdapter = new PayOptionAdapter(page.activity2, itemNameList);
            gridView.setAdapter(gridAdapter);
            (new Handler()).post(new Runnable() {

                public final void run() {
                    Object obj = gridView.getChildAt(0);
                    View selector = ((View) (obj)).findViewById(ResUtils.getId("btn"));
                    TextView textview = (TextView) ((View) (obj)).findViewById(ResUtils.getId("text"));
                    selector.setBackgroundColor(Color.parseColor("#fec10a"));
                    textview.setTextColor(Color.parseColor("#ffffff"));
                }
            });
            gridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

                // The click handler undoes the highlight on the previous child, highlights the
                // clicked one, records its position, then looks up the raw amount in the list for
                // the current code. For example, with code 16 and mobileAmounts ["10", "30"],
                // clicking position 1 calls showFee(30).
                public final void onItemClick(AdapterView adapterview, View view, int idx, long l) {
                    if (selectedIndex != -1) {
                        // getChildAt indexes the child views currently attached to the grid, so
                        // this lookup works only while the previously selected child is still
                        // among them.
                        Object obj1 = gridView.getChildAt(selectedIndex);
                        View focus = ((View) (obj1)).findViewById(ResUtils.getId("btn"));
                        TextView textview1 = (TextView) ((View) (obj1)).findViewById(ResUtils.getId("text"));
                        Activity activity = page.activity2.activity;
                        focus.setBackgroundDrawable(BackgroundDrawables.itemNormal());
                        textview1.setTextColor(Color.parseColor("#535353"));
                    }
                    View view3 = gridView.getChildAt(idx);
                    View selector3 = view3.findViewById(ResUtils.getId("btn"));
                    TextView textview3 = (TextView) view3.findViewById(ResUtils.getId("text"));
                    selector3.setBackgroundColor(Color.parseColor("#fec10a"));
                    textview3.setTextColor(Color.parseColor("#ffffff"));
                    selectedIndex = idx;
                    int i;
                    if (chargeType.payAccount == 16) {
                        i = Integer.parseInt((String) mobileAmounts.get(idx));
                    } else if (chargeType.payAccount == 17) {
                        i = Integer.parseInt((String) telecomAmounts.get(idx));
                    } else {
                        i = Integer.parseInt(((PayPluginManager.ChannelPayItem) phoneCharges.get(idx)).amount);
                    }
                    showFee(i);
                }
            });
        }
        
        int amt;
        // Shows the fee for the first denomination straight away, matching the default highlight
        // on position 0 and the initial selectedIndex.
        if (!itemNameList.isEmpty()) {
            if (chargeType.payAccount == 16) {
                amt = Integer.parseInt((String) mobileAmounts.get(0));
            } else if (chargeType.payAccount == 17) {
                amt = Integer.parseInt((String) telecomAmounts.get(0));
            } else {
                amt = Integer.parseInt(((PayPluginManager.ChannelPayItem) phoneCharges.get(0)).amount);
            }
            showFee(amt);
        }
        payButton = (Button) view.findViewById(ResUtils.getId("pay_charge_btn"));
        this.payButton = (Button) view.findViewById(ResUtils.getId("pay_charge_btn"));
        // The button caption is a format string filled with the "pay_v_name" resource value.
        this.payButton.setText(ResourceLoader.getInstance(page.activity2.activity).getString("pay_charge_btn_text", ResUtils.getString("pay_v_name")));
        this.payButton.setOnClickListener(new PayButtonClick(this));
    }

    public final void onShow() {
    }

    /**
     * Takes the raw denomination in i and derives two values from it using
     * UserChargeHelper.selectedAmount: the net credited amount, stored in the field, and the
     * amount j from percentAmount. It then writes both into the tip as HTML with orange
     * highlights.
     */
    private void showFee(int i) {
        selectedAmount = UserChargeHelper.netAmount(i, UserChargeHelper.selectedAmount);
        int j = UserChargeHelper.percentAmount(i, UserChargeHelper.selectedAmount);
        
        // The net amount is formatted by the host's formatBalance and followed by its unit name,
        // not by "元".
        String amount = page.activity2.formatBalance(selectedAmount);
        String amountTip = ResourceLoader.getInstance(page.activity2.activity).getString("pay_back_aibeibi_text", new Object[0])
                + "<Font color=\"#ff6600\">"
                + amount
                + "</Font>"
                + page.activity2.getUnitName();
        // The fee clause is appended only when UserChargeHelper.selectedAmount is positive. At
        // zero the tip shows just the credited amount.
        if (UserChargeHelper.selectedAmount > 0.0F) {
            amountTip += ("," + ResourceLoader.getInstance(page.activity2.activity).getString(
                    "fee_rate_4_charge",
                    "<Font color=\"#ff6600\">" + FormatUtils.formatAmount(j, "") + "</Font>"));
        }
        tipView.setText(Html.fromHtml(amountTip));
    }
}
