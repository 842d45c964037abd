/*
 * Builds the page where the user picks a way to top up the in-app currency, then hands off to the
 * page for the picked method. When the content view is ready, the account details from the token
 * response are filtered into a list of PayType entries. The filter drops SMS types the device
 * cannot use and repeated entries of types 1/20 and 9/21. The list is then laid out as a
 * two-column grid in one of two styles, chosen by AppConfig.useSimpleGrid. Each cell's click goes
 * to onChargeTypeClick, which pushes the current state onto the page history, records the fee
 * ratio in the static selectedAmount and renders the handler for that type; netAmount and
 * percentAmount split an amount into fee and remainder by a percent ratio.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.pay.statistics.EventManager;
import com.fentenix.pay.mobile.data.BankCard;
import com.fentenix.pay.mobile.data.PayAccountDetail;
import com.fentenix.pay.mobile.data.PayType;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.TitledPageHandler;
import com.fentenix.pay.mobile.iapppaysecservice.activity.host.PageNavigator;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout2.PayButtonHorizontalView;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout2.PayPageFullView;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout2.PayPageSimpleView;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.BankCardItemLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.CardTypeSelectLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.PayButtonLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.PayTypeLayout;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SureDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AppConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FormatUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户充值界面
 */
public final class UserChargeHelper extends TitledPageHandler {

    /**
     * Container found by id pay_type_grid in onContentReady; both grid builders add their rows to
     * it, so it must be set before either of them runs.
     */
    LinearLayout chargeTypeContainer;

    TextView optionView;
    TextView tipView;
    TextView warnView;

    /**
     * Raw list of PayType entries that passed the filter in onContentReady, kept in the order the
     * account details came. The grid builders read it, and each cell keeps a reference to its
     * entry for the click handler. It is only appended to here and never cleared.
     */
    ArrayList chargeTypes = new ArrayList();

    /**
     * Static, so it is shared by all instances. onChargeTypeClick stores the clicked type's fee
     * ratio here before opening the next page, and the value stays after this page is gone.
     */
    public static float selectedAmount = 0;

    /**
     * The page content is built by PayTypeLayout. onContentReady later looks up pay_type_grid,
     * pay_type_warn, pay_type_tip and pay_charge_option in it and uses the results without null
     * checks.
     */
    public UserChargeHelper(PageNavigator page) {

        super(page, "充值星点币",
                PayTypeLayout.build(page.activity2.activity));
    }

    /**
     * Nothing is done on activation; all setup happens in onContentReady.
     */
    public void onActivated() {
    }

    @Override
    protected void onContentReady(View root) {
        // Records event 2301 each time the content is built, before the list is filtered.
        EventManager.getInstance(page.activity2.activity).saveEvent(2301);
        this.chargeTypeContainer = (LinearLayout) root
                .findViewById(ResUtils.getId("pay_type_grid"));
        // Both counters must start at zero for this pass. The checks below add each entry's type
        // number to them and show an entry only while the running sum equals one of the two type
        // numbers of its pair.
        page.activity2.alipayFlags = 0; // reset payflag
        page.activity2.tenPayFlags = 0;
        // With no charge list, the list stays empty and the grid gets no rows.
        if (page.activity2.tokenResponse != null && page.activity2.tokenResponse.getAccountDetails() != null) {
            for (PayAccountDetail detail : (ArrayList<PayAccountDetail>) page.activity2.tokenResponse.getAccountDetails()) {
                try {
                    int type = detail.payAccount;
                    // Entries whose type PayType.isPayTypeIdCopy rejects are dropped before any
                    // other check.
                    if (!PayType.isPayTypeIdCopy(type)) {
                        continue;
                    }
                    // Set true only when the type's own rule passes. SMS types 4, 5, 16 and 17
                    // need a ready SIM, an IMSI from the carrier that type serves and every SMS
                    // permission; any other type passes.
                    boolean showWhenTypeExists = false;
                    if (type == 5 || type == 4) {
                        if (type == 5) { // telecom sms
                            if (ToolUtils2.isSimReady(page.activity2.activity)
                                    && ToolUtils2.isChinaTelecom(ToolUtils2
                                            .getImsi(page.activity2.activity))) {
                                if (ToolUtils2
                                        .hasAllSmsPermissions(page.activity2.activity)) {
                                    showWhenTypeExists = true;
                                }
                            }
                        } else { // unicom sms
                            // Type 4 goes through the same three checks as type 5, matched against
                            // a different carrier.
                            if (ToolUtils2.isSimReady(page.activity2.activity)
                                    && ToolUtils2.isChinaUnicom(ToolUtils2
                                            .getImsi(page.activity2.activity))) {
                                if (ToolUtils2
                                        .hasAllSmsPermissions(page.activity2.activity)) {
                                    showWhenTypeExists = true;
                                }
                            }
                        }
                    } else if (type == 17 || type == 16) { // mobile_SMS
                        // Types 16 and 17 share one carrier check and otherwise follow the same
                        // rule as 4 and 5.
                        if (ToolUtils2.isSimReady(page.activity2.activity)
                                && ToolUtils2.isChinaMobile(ToolUtils2
                                        .getImsi(page.activity2.activity))) {
                            if (ToolUtils2
                                    .hasAllSmsPermissions(page.activity2.activity)) {
                                showWhenTypeExists = true;
                            }
                        }
                    } else {
                        // Non-SMS types have no device check at this point.
                        showWhenTypeExists = true;
                    }
                    if (showWhenTypeExists) {
                        // Type 12 is dropped, even after passing the rule above, when the
                        // availability check in ToolUtils2 for it fails.
                        if (detail.payAccount == 12
                                && !ToolUtils2.isUnionPayAvailable()) {
                            continue;
                        }
                        // only the first alipay entry is shown
                        if (detail.payAccount == 1 || detail.payAccount == 20) {
                            // Worked example: entries of type 20 then 1 give sums 20 and 21, so
                            // the type-20 entry is shown and the type-1 entry is skipped. Two
                            // type-1 entries give sums 1 then 2, so the second one is skipped.
                            page.activity2.alipayFlags += detail.getPayAccount();
                            if (page.activity2.alipayFlags != 1
                                    && page.activity2.alipayFlags != 20) {
                                continue;
                            }
                        }
                        // only the first tenpay entry is shown
                        if (detail.getPayAccount() == 9
                                || detail.getPayAccount() == 21) {
                            // Same scheme with 9 and 21: type 9 then type 21 give sums 9 and 30,
                            // so the type-9 entry is shown and the type-21 entry is skipped.
                            page.activity2.tenPayFlags += detail
                                    .getPayAccount();
                            if (page.activity2.tenPayFlags != 9
                                    && page.activity2.tenPayFlags != 21) {
                                continue;
                            }
                        }
                        String typeName = detail.payAccountDesc;
                        PayType ct = new PayType();
                        ct.payAccount = type;
                        // feeRate is parsed as a float. A null or non-numeric value throws, and
                        // the catch below logs it and leaves the entry out.
                        ct.ratio = Float.parseFloat(detail.feeRate);
                        // The shown label is the account description with a fixed suffix;
                        // onChargeTypeClick later uses this same text as the next page's title.
                        ct.payAccountDesc = typeName + "充值";
                        ct.payAccountInfo = detail.payAccountInfo;
                        this.chargeTypes.add(ct);
                        Logger.info("UserChargeHelper", "getChargeTypeList()",
                                "support charge type = " + typeName);
                    }
                } catch (Exception e) {
                    // An exception on one entry only skips that entry; the loop goes on with the
                    // rest.
                    Logger.error(e.toString());
                }
            }
        }

        // Exactly one grid builder runs. Both read chargeTypes and add rows to
        // chargeTypeContainer, so the list must be complete before this point.
        if (AppConfig.useSimpleGrid) {
            this.buildChargeGrid();
        } else {
            this.buildChargeGridDetailed();
        }

        // The warning text comes from the pay_charge_warn string resource.
        this.warnView = (TextView) root.findViewById(ResUtils
                .getId("pay_type_warn"));
        this.warnView.setText(ResUtils.getString("pay_charge_warn"));

        this.tipView = (TextView) root
                .findViewById(ResUtils.getId("pay_type_tip"));
        // The tip is a highlighted prefix followed by the pay_charge_tips string formatted with
        // the pay_v_name text. It is rendered as HTML so the highlight markup shows.
        String tip = FormatUtils.highlight("温馨提示: ") + ResourceLoader.getInstance(page.activity2.activity).getString("pay_charge_tips", ResUtils.getText("pay_v_name"));

        this.tipView.setText(Html.fromHtml(tip));

        // 充值选项
        this.optionView = (TextView) root.findViewById(ResUtils
                .getId("pay_charge_option"));
        String content = ResourceLoader.getInstance(page.activity2.activity).getString("pay_charge_option",
                ResUtils.getText("pay_v_name"));

        // Wrapping the text in an anchor with an empty href makes it look like a link; the click
        // itself is handled by the listener set below.
        this.optionView.setText(Html.fromHtml("※ <a href=\"\">"
                + content + "</a>"));

        this.optionView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows the pay_charge_tip text in a dialog marked not cancelable.
                new SureDialog(page.activity2.activity)
                        .setMessage(
                                ResourceLoader.getInstance(page.activity2.activity)
                                        .getString("pay_charge_tip"))
                        .setNotCancelable().show();
            }
        });
    }

    /**
     * Lays chargeTypes out two per row using PayButtonLayout cells. counter counts the cells
     * placed, and an even count starts a new row. With three types, the rows are [first, second]
     * and [third, filler].
     */
    private void buildChargeGrid() {
        int counter = 0;
        LinearLayout currentRow = null;

        // 1dp gap on the inner side of each cell, so the two neighbours in a row end up 2dp apart.
        int btnMrg = DensityUtil.dp2px(1, page.activity2.activity);
        // The list is raw, so this cast relies on onContentReady having added only PayType
        // objects, which it does.
        for (final PayType type : (ArrayList<PayType>) this.chargeTypes) {

            // 创建行
            if (counter % 2 == 0) {
                // Each row gets a 1dp top and bottom margin, so consecutive rows sit 2dp apart.
                int mrg = DensityUtil.dp2px(1, page.activity2.activity);
                currentRow = new LinearLayout(page.activity2.activity);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                params.setMargins(0, mrg, 0, mrg);
                currentRow.setLayoutParams(params);
                currentRow.setOrientation(LinearLayout.HORIZONTAL);
                this.chargeTypeContainer.addView(currentRow);
            }
            // 创建充值按钮

            int ratio = (int) type.ratio;
            String text = type.getPayAccountDesc();
            ImageView icon = null;
            TextView label = null;
            TextView trabel = null;
            View root = null;
            LayoutParams params = null;
            // A fresh button view is built per type; its image, label, badge and clickable child
            // are looked up by id inside this view.
            root = PayButtonLayout
                    .build(page.activity2.activity);
            icon = (ImageView) root.findViewById(ResUtils
                    .getId("pay_btn_img"));
            label = (TextView) root.findViewById(ResUtils
                    .getId("pay_btn_text"));
            trabel = (TextView) root.findViewById(ResUtils
                    .getId("pay_btn_discount"));
            View btn = root.findViewById(ResUtils.getId("pay_btn"));
            label.setText(text);
            // The drawable name is built from the type number, so type 9 uses pay_type_9, and
            // every type shown needs a matching drawable.
            icon.setImageDrawable(ResUtils
                    .getDrawable("pay_type_"
                            + type.getPayAccount()));

            if (ratio > 0 && ratio < 100) {
                float discount = type.ratio;
            }
            // The badge is hidden for every type in this builder.
            trabel.setVisibility(View.GONE);
            // For type 15 with saved card info, the button view is replaced by a
            // BankCardItemLayout card view. btn still points into the replaced button view, which
            // is never added to the row, so clicks on this cell reach onChargeTypeClick through
            // the listener on the card view instead.
            if (type.payAccount == 15) {
                // 手机绑卡相关
                if (!TextUtils.isEmpty(type.payAccountInfo)) {
                    root = BankCardItemLayout.createView(page.activity2.activity);
                    root.setBackgroundDrawable(BackgroundDrawables.getItemBackground(page.activity2.activity));

                    // Children are found by fixed numeric ids that BankCardItemLayout must assign.
                    // A mismatch yields null and a crash on the next call.
                    LinearLayout bankBg = (LinearLayout) root.findViewById(136);

                    LinearLayout bankCardItem = (LinearLayout) root.findViewById(119);
                    bankCardItem.setVisibility(View.GONE);

                    LinearLayout bankCardItem_hasCard = (LinearLayout) bankBg.findViewById(257);
                    ImageView img = (ImageView) bankCardItem_hasCard
                            .findViewById(256);
                    img.setVisibility(View.VISIBLE);
                    TextView txt_cardType = (TextView) root
                            .findViewById(34);

                    TextView txt_cardNo = (TextView) bankCardItem_hasCard
                            .findViewById(68);
                    txt_cardNo.setTextColor(Color.parseColor("#5E5E5E"));
                    txt_cardNo.setTextSize(11f);

                    TextView txt_cardName = (TextView) bankBg
                            .findViewById(102);
                    txt_cardName.setTextColor(Color.parseColor("#5E5E5E"));
                    txt_cardName.setTextSize(11f);
                    String data = "";
                    String payAccount = "";
                    // Only the first parsed card is shown. If there is one, its last four digits
                    // fill the masked number and its card id is written to
                    // page.activity2.selectedCardId. With no cards, the number stays fully masked
                    // and payAccount stays empty.
                    List<BankCard> l = PayType
                            .parsePayAccounts(type.payAccountInfo);
                    if (l != null && l.size() > 0) {
                        // The last four digits are appended to a fixed masked prefix, so the card
                        // shows as four groups with only the last group real.
                        data = FormatUtils.getLastFour(l.get(0).cardNumber);
                        payAccount = l.get(0).payAccount;
                        String str_type = l.get(0).bankName;
                        String str_name = l.get(0).cardTitle;
                        page.activity2.selectedCardId = l.get(0).cardId;
                        txt_cardName.setText(str_name);
                        txt_cardType.setText(str_type);
                        txt_cardNo
                                .setText("**** **** **** "
                                        + data);
                    } else {
                    	txt_cardNo.setText("**** **** **** ****");
                    }

                    // Written on the shared activity state for each type-15 entry with card info,
                    // so if several such entries exist, the last one built wins.
                    page.activity2.selectedPayAccount = payAccount;
                    root.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            onChargeTypeClick(type);
                        }
                    });
                }

            }
            btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    int btnType = type.payAccount;
                    onChargeTypeClick(type);
                }
            });

            // 添加到子容器
            params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            // Width 0 with weight 1 makes the two cells of a row share its width equally. The
            // first cell takes a right margin and the second takes a left one.
            params.weight = 1;
            if (counter % 2 == 0) {
                params.setMargins(0, 0, btnMrg, 0);
            } else {
                params.setMargins(btnMrg, 0, 0, 0);
            }
            root.setLayoutParams(params);
            currentRow.addView(root);
            counter++;
        }

        // With an odd count, the last row has one cell. An empty view with the same weight and
        // margin takes the second slot and keeps that cell at half width instead of stretching
        // across the row.
        if (counter % 2 != 0) {
            View view = new View(page.activity2.activity);
            // 添加到子容器
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            params.setMargins(btnMrg, 0, 0, 0);
            view.setLayoutParams(params);
            currentRow.addView(view);
        }

    }

    /**
     * Uses the same two-per-row layout and filler rule as buildChargeGrid, but cells come from
     * PayButtonHorizontalView and the type-15 card view is built here in code.
     */
    private void buildChargeGridDetailed() {
        int counter = 0;
        LinearLayout currentRow = null;
        LayoutParams params = null;
        int btnMrg = DensityUtil.dp2px(1, page.activity2.activity);
        for (final PayType type : (ArrayList<PayType>) this.chargeTypes) {

            // 创建行
            if (counter % 2 == 0) {
                int mrg = DensityUtil.dp2px(1, page.activity2.activity);
                currentRow = new LinearLayout(page.activity2.activity);
                params = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                params.setMargins(0, mrg, 0, mrg);
                currentRow.setLayoutParams(params);
                currentRow.setOrientation(LinearLayout.HORIZONTAL);
                this.chargeTypeContainer.addView(currentRow);
            }
            // 创建充值按钮

            int ratio = (int) type.ratio;
            String text = type.getPayAccountDesc();
            ImageView icon = null;
            TextView label = null;
            TextView trabel = null;
            View root = null;
            root = PayButtonHorizontalView
                    .createPayButtonHorizontalView(page.activity2.activity);
            icon = (ImageView) root.findViewById(ResUtils
                    .getId("pay_btn_img"));
            label = (TextView) root.findViewById(ResUtils
                    .getId("pay_btn_text"));
            trabel = (TextView) root.findViewById(ResUtils
                    .getId("pay_btn_discount"));
            View btn = root.findViewById(ResUtils.getId("pay_btn"));
            label.setText(text);
            icon.setImageDrawable(ResUtils
                    .getDrawable("pay_type_"
                            + type.getPayAccount()));

            if (ratio > 0 && ratio < 100) {
                float discount = type.ratio;
            }
            trabel.setVisibility(View.GONE);
            // Type 15 with card info gets a card view built in code that replaces the button view.
            // Type 15 without it clears page.activity2.selectedPayAccount, which buildChargeGrid
            // does not do.
            if (type.payAccount == 15) {
                if (!TextUtils.isEmpty(type.payAccountInfo)) {
                    // 构建银行卡视图
                    Activity activity = page.activity2.activity;
                    // Outer wrapper that becomes the cell. bankBg inside it is 63dp tall, with a
                    // 1dp margin and the card background.
                    LinearLayout cardItem = new LinearLayout(activity);
                    cardItem.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    LinearLayout bankBg = new LinearLayout(activity);
                    LayoutParams bgParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                            DensityUtil.dp2px(63, activity));
                    int bgMrg = DensityUtil.dp2px(1, activity);
                    bgParams.setMargins(bgMrg, bgMrg, bgMrg, bgMrg);
                    cardItem.addView(bankBg, bgParams);
                    bankBg.setOrientation(LinearLayout.VERTICAL);
                    bankBg.setBackgroundDrawable(BackgroundDrawables.getCardBackground(activity));

                    // 28dp header row with the card icon on the left and the badge on the right.
                    RelativeLayout header = new RelativeLayout(activity);
                    header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                            DensityUtil.dp2px(28, activity)));
                    ImageView cardIcon = new ImageView(activity);
                    cardIcon.setId(273);
                    RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    iconParams.setMargins(DensityUtil.dp2px(2, activity), 0, 0, 0);
                    iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    cardIcon.setLayoutParams(iconParams);
                    cardIcon.setImageDrawable(ResourceLoader.getInstance(activity).getDrawable("pay_type_15"));
                    header.addView(cardIcon);

                    int badgePad = DensityUtil.dp2px(2, activity);
                    TextView badge = new TextView(activity);
                    // The badge reuses the pay_btn_discount id; it starts hidden and nothing below
                    // shows it.
                    badge.setId(ResourceLoader.getInstance(activity).getId("pay_btn_discount"));
                    RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            DensityUtil.dp2px(16, activity));
                    badgeParams.setMargins(0, badgePad, badgePad, badgePad);
                    badgeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    badge.setLayoutParams(badgeParams);
                    badge.setTextSize(12f);
                    badge.setBackgroundDrawable(BackgroundDrawables.getDiscountBackground(activity));
                    badge.setTextColor(Color.parseColor("#ffffff"));
                    badge.setPadding(badgePad, 0, badgePad, 0);
                    badge.setVisibility(View.GONE);
                    header.addView(badge);
                    bankBg.addView(header);

                    // hasCard (id 2184) holds the card text, an empty row with id 257 and a phone
                    // row that starts hidden. noCard (id 1911) holds a fallback label. These ids
                    // are set so the lookups after the build can find the views.
                    LinearLayout hasCard = new LinearLayout(activity);
                    hasCard.setPadding(0, 0, 0, 0);
                    hasCard.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT));
                    hasCard.setOrientation(LinearLayout.VERTICAL);
                    hasCard.setId(2184);

                    TextView cardNoText = new TextView(activity);
                    cardNoText.setId(546);
                    LayoutParams cardNoParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    cardNoParams.setMargins(DensityUtil.dp2px(10, activity), 0, 0, 0);
                    cardNoText.setLayoutParams(cardNoParams);
                    cardNoText.setTextColor(Color.parseColor("#C09F1D"));
                    cardNoText.setTextSize(10f);
                    hasCard.addView(cardNoText);

                    LinearLayout cardRow = new LinearLayout(activity);
                    cardRow.setId(257);
                    cardRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT));
                    cardRow.setOrientation(LinearLayout.HORIZONTAL);
                    hasCard.addView(cardRow);

                    LinearLayout phoneRow = new LinearLayout(activity);
                    LayoutParams phoneParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    phoneParams.setMargins(DensityUtil.dp2px(10, activity), 0, 0, 0);
                    phoneRow.setLayoutParams(phoneParams);
                    phoneRow.setOrientation(LinearLayout.HORIZONTAL);
                    TextView phoneLabel = new TextView(activity);
                    phoneLabel.setId(819);
                    phoneLabel.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT));
                    phoneLabel.setText("手机号码:");
                    phoneLabel.setTextColor(Color.parseColor("#C09F1D"));
                    phoneLabel.setTextSize(11f);
                    phoneRow.addView(phoneLabel);
                    TextView phoneText = new TextView(activity);
                    phoneText.setId(1638);
                    phoneText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT));
                    phoneText.setTextColor(Color.parseColor("#C09F1D"));
                    phoneText.setTextSize(10f);
                    phoneRow.addView(phoneText);
                    phoneRow.setVisibility(View.GONE);
                    hasCard.addView(phoneRow);

                    LinearLayout noCard = new LinearLayout(activity);
                    noCard.setId(1911);
                    noCard.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT));
                    TextView noCardText = new TextView(activity);
                    noCardText.setId(153);
                    LayoutParams noCardParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    noCardParams.setMargins(DensityUtil.dp2px(5, activity),
                            DensityUtil.dp2px(18, activity), 0, 0);
                    noCardText.setLayoutParams(noCardParams);
                    noCardText.setText("银行卡支付");
                    noCardText.setTextColor(Color.parseColor("#C09F1D"));
                    noCardText.setTextSize(18f);
                    noCard.addView(noCardText);
                    bankBg.addView(hasCard);
                    bankBg.addView(noCard);
                    // From here on, views are found by the ids just assigned. noCard is hidden,
                    // the card text comes from id 546, and the name comes from id 1638 inside the
                    // phone row.
                    root = cardItem;

                    LinearLayout bankCardItem_hasCard = (LinearLayout) root.findViewById(2184);
                    ((LinearLayout) root.findViewById(1911)).setVisibility(View.GONE);
                    bankCardItem_hasCard.findViewById(257);
                    TextView txt_cardNo = (TextView) root.findViewById(546);

                    TextView txt_cardName = (TextView) bankCardItem_hasCard
                            .findViewById(1638);
                    txt_cardName.setTextColor(Color.parseColor("#5E5E5E"));
                    txt_cardName.setTextSize(10f);
                    String data = "";
                    String payAccount = "";
                    List<BankCard> l = PayType
                            .parsePayAccounts(type.payAccountInfo);
                    // Only the first parsed card is used, and its text becomes the bank name plus
                    // the last four digits in parentheses. For example, digits 1234 give
                    // name(1234). With no cards, the card text stays empty, since no fallback is
                    // set here.
                    if (l != null && l.size() > 0) {
                        data = FormatUtils.getLastFour(l.get(0).cardNumber);
                        payAccount = l.get(0).payAccount;
                        String str_type = l.get(0).bankName;
                        String str_name = l.get(0).cardTitle;
                        page.activity2.selectedCardId = l.get(0).cardId;
                        txt_cardName.setText(str_name);
                        txt_cardNo.setText(str_type + "(" + data + ")");
                        txt_cardNo.setTextColor(Color.parseColor("#5E5E5E"));
                        txt_cardNo.setTextSize(10f);
                    }

                    // Written on the shared activity state for each such entry, so the last
                    // type-15 entry built wins.
                    page.activity2.selectedPayAccount = payAccount;
                    root.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            onChargeTypeClick(type);
                        }
                    });
                } else {
                    page.activity2.selectedPayAccount = "";
                }

            }
            // For type 15 with card info, this btn belongs to the replaced button view, so the
            // cell's clicks go through the listener on the card view instead.
            btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    int btnType = type.payAccount;
                    onChargeTypeClick(type);
                }
            });

            // 添加到子容器
            params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            if (counter % 2 == 0) {
                params.setMargins(0, 0, btnMrg, 0);
            } else {
                params.setMargins(btnMrg, 0, 0, 0);
            }
            root.setLayoutParams(params);
            currentRow.addView(root);
            counter++;
        }

        // Pads an odd last row with an empty weighted view, as in buildChargeGrid.
        if (counter % 2 != 0) {
            View view = new View(page.activity2.activity);
            // 添加到子容器
            params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            params.setMargins(btnMrg, 0, 0, 0);
            view.setLayoutParams(params);
            currentRow.addView(view);
        }

    }

    /**
     * Handles a click on any grid cell. The current page state is pushed onto page.history first,
     * event 2302 is recorded with the type number, and the type's fee ratio goes into the static
     * selectedAmount. Ratios of 100 or more stop here with an error dialog. Otherwise, the switch
     * picks the next handler, which is rendered, and its state becomes the page's current state.
     */
    public void onChargeTypeClick(PayType type) {
        int payType = type.payAccount;
        // 获取充值选中
        EventManager.getInstance(page.activity2.activity).saveEvent(
                2302, payType + "");
        String title = type.payAccountDesc;
        // 当前页面入栈
        this.page.history.push(this.state);
        TitledPageHandler next = null;
        selectedAmount = type.ratio;

        // Ratios below 100 pass, for example 99.9. A ratio of 100 or more shows the dialog and
        // returns without opening a page.
        if (selectedAmount >= 100) {
            new SureDialog(page.activity2.activity).setMessage("充值异常.").show();
            return;
        }

        switch (payType) {
            case 1:
            case 20: // 支付宝支付
                Logger.info("UserChargeHelper", "ChargeButtonClickListener()",
                        "Entry alipay charge");
                // Types 1 and 20 share ChargeViewHandler with mode 1. Types 9/21, 12 and 15 use
                // the same class with modes 2, 3 and 4.
                next = new ChargeViewHandler(page, title, 1);
                break;
            case 2: // 神州付充值卡支付
                Logger.info("UserChargeHelper", "ChargeButtonClickListener()",
                        "Entry shenzhoufu charge");
                // For types 2, 8 and 11, the next page's content view follows the same
                // AppConfig.useSimpleGrid flag that chose the grid style.
                if (AppConfig.useSimpleGrid) {
                    next = new CardChargeHandler(page, title, CardTypeSelectLayout
                        .createView(page.activity2.activity));
                } else {
                    next = new CardChargeHandler(page, title, PayPageSimpleView
                        .createPayPageSimpleView(page.activity2.activity));
                }
                break;
            case 4: // 华建联通短信支付
            case 5: // 华建电信短信支付
                if (payType == 4) {
                    Logger.info("UserChargeHelper",
                            "ChargeButtonClickListener()",
                            "Entry huajian unicom sms charge");
                } else if (payType == 5) {
                    Logger.info("UserChargeHelper",
                            "ChargeButtonClickListener()",
                            "Entry huajian telecom sms charge");
                }
                // SMS types 4, 5, 16 and 17 and types 13 and 14 all go to CardChargeView, which
                // gets the whole PayType rather than a mode number.
                next = new CardChargeView(page, title, type);
                break;
            case 8: // 游戏充值卡支付
                Logger.info("UserChargeHelper", "ChargeButtonClickListener()",
                        "Entry yeepay GameCard charge");
                if (AppConfig.useSimpleGrid) {
                    next = new GameCardChargeHandler(page, title,
                            CardTypeSelectLayout
                                    .createView(page.activity2.activity));
                } else {
                    next = new GameCardChargeHandler(page, title,
                            PayPageFullView.createPayPageFullView(page.activity2.activity));
                }
                break;
            case 9:
            case 21: // 财付通支付
                Logger.info("UserChargeHelper", "ChargeButtonClickListener()",
                        "Entry TenPay charge");
                next = new ChargeViewHandler(page, title, 2);
                break;
            case 11: // 神州付充值卡支付
                Logger.info("UserChargeHelper", "ChargeButtonClickListener()",
                        "Entry shenzhoufu charge");
                if (AppConfig.useSimpleGrid) {
                    next = new CardPayHandler(page, title, CardTypeSelectLayout
                            .createView(page.activity2.activity));
                } else {
                    next = new CardPayHandler(page, title, PayPageSimpleView
                            .createPayPageSimpleView(page.activity2.activity));
                }

                break;
            case 12: // 汉鑫支付
                Logger.info("UserChargeHelper", "ChargeButtonClickListener()",
                        "Entry Hanxin charge");
                next = new ChargeViewHandler(page, title, 3);
                break;
            case 13: // 微云支付
                Logger.info("UserChargeHelper", "ChargeButtonClickListener()",
                        "Entry wiyun charge");
                next = new CardChargeView(page, title, type);
                break;
            case 14: // 微云支付
                Logger.info("UserChargeHelper", "ChargeButtonClickListener()",
                        "Entry wiyun charge");
                next = new CardChargeView(page, title, type);
                break;
            case 15: // 闪付
                Logger.info("UserChargeHelper", "ChargeButtonClickListener()",
                        "Entry fastpay charge");
                next = new ChargeViewHandler(page, title, 4);
                break;
            case 16:
                next = new CardChargeView(page, title, type);
                break;
            case 17:
                next = new CardChargeView(page, title, type);
                break;
            default:
            	// Unknown types leave next null, so nothing is rendered and the page state is
            	// unchanged, though the history push above has already happened.
            	break;
        }
        if (next != null) {
            // render is called before next.state is read, so page.state is taken from the handler
            // after it has rendered.
            next.render();
            this.page.state = next.state;
        }
    }

    /**
     * Returns the amount left after the fee, which is amount minus percentAmount. For example,
     * 1000 at ratio 3 gives 1000 - 30 = 970, and 50 at ratio 1.5 gives 50 - 1 = 49.
     */
    public static int netAmount(int amount, float ratio) {
        return amount - percentAmount(amount, ratio);
    }

    /**
     * Returns the fee for amount at percent, truncated toward zero by the int cast, with a floor
     * of 1 when percent is positive. For example, 1000 at 3 gives 30, while 50 at 1.5 gives 0.75,
     * which casts to 0 and is raised to 1. The product is computed in float, so very large amounts
     * lose precision.
     */
    public static int percentAmount(int amount, float percent) {
        // A percent of exactly 0 returns 0 without computing anything.
        if (percent == 0) {
            return 0;
        }
        int value = (int) ((1f * amount * percent) / 100);
        // The floor also applies when amount is zero or negative and percent is positive; that
        // case returns 1.
        if (value <= 0 && percent > 0) {
            return 1;
        }
        return value;
    }
}
