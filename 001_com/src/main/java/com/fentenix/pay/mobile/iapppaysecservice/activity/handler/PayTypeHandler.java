/*
 * Builds the pay type selection page. When the content view is ready it keeps, from the activity's
 * price items, the entries whose pay account passes PayType.isPayTypeId. It then lays them out two
 * per row, in one of two button styles chosen by AppConfig.useNewGrid. Each button shows an icon,
 * a name or price label and an optional discount badge, and a click hands the page and that
 * PayType to PayDispatcher.dispatchPay. Pay account 7 shows price and balance, and pay account 15
 * with account info shows a bank card and writes that card's id and extra into the shared activity
 * state. refresh rebuilds from the already filtered list, so onContentReady must run first.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.openid.utils.LogUtil;
import com.fentenix.pay.mobile.data.BankCard;
import com.fentenix.pay.mobile.data.PayType;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.activity.host.PageNavigator;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.BankCardItemLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.PayButtonLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.PayTypeLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout2.PayButtonHorizontalView;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout2.PayButtonView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AppConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FormatUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Page handler whose title and content layout are handed to TitledPageHandler at construction; the
 * grid itself is only filled once the content view exists.
 */
public final class PayTypeHandler extends TitledPageHandler {

    /**
     * Pay types kept for display, in priceItems order. onContentReady only appends to this list
     * and never clears it, and both grid builders read it.
     */
    ArrayList<PayType> payTypes = new ArrayList<PayType>();

    /**
     * Container that each grid build empties and refills. It stays null until onContentReady looks
     * it up, so refresh before that throws NullPointerException.
     */
    LinearLayout payTypeContainer;
    TextView tipText;
    TextView warnText;

    public PayTypeHandler(PageNavigator pagenavigator) {
        // The title string is looked up and the content layout is built from the navigator's
        // activity before the superclass receives them.
        super(pagenavigator, ResUtils.getTitle("pay_pay_type"), PayTypeLayout.build(pagenavigator.activity2.activity));
    }

    @Override
    protected final void onContentReady(View view) {
        payTypeContainer = (LinearLayout) view.findViewById(ResUtils.getId("pay_type_grid"));
        // Null or empty priceItems leaves payTypes empty, which later gives an empty container
        // with no rows and no filler.
        if (page.activity2.priceItems != null && !page.activity2.priceItems.isEmpty()) {
            Iterator iterator = page.activity2.priceItems.iterator();
            while (iterator.hasNext()) {
                PayType payType = (PayType) iterator.next();
                // Items whose pay account fails PayType.isPayTypeId are dropped without notice and
                // get no button.
                if (PayType.isPayTypeId(payType.getPayAccount())) {
                    payTypes.add(payType);
                }
            }
        }
        warnText = (TextView) view.findViewById(ResUtils.getId("pay_type_warn"));
        // The warning always gets the same resource string, while the tip text is cleared to
        // empty.
        warnText.setText(ResUtils.getString("pay_type_warn1"));
        tipText = (TextView) view.findViewById(ResUtils.getId("pay_type_tip"));
        tipText.setText("");
        // The flag is read here and again in refresh, so changing it between calls switches the
        // style on the next rebuild.
        if (AppConfig.useNewGrid) {
            buildNewGrid();
        } else {
            buildLegacyGrid();
        }
    }

    /**
     * Rebuilds the whole grid from payTypes with the current style flag; each builder clears the
     * container first, so repeated calls don't stack rows.
     */
    public final void refresh() {
        if (AppConfig.useNewGrid) {
            buildNewGrid();
        } else {
            buildLegacyGrid();
        }
    }

    /**
     * Older style: card and generic buttons come from PayButtonHorizontalView and the account 7
     * button from PayButtonView. Each button is put into rows of two, and a blank filler pads an
     * odd last row.
     */
    private void buildLegacyGrid() {
        LinearLayout horizontalWeightedRow = null;
        // Clearing first keeps a rebuild from adding a second copy of every row.
        payTypeContainer.removeAllViews();
        int itemIndex = 0;
        // One dp in pixels, used as each button's inner side margin.
        int halfDp = DensityUtil.dp2px(1.0F, page.activity2.activity);
        for (final PayType payType : payTypes) {
            final View buttonView;
            // A new row starts on every even index, so the first item always creates the row that
            // later items add to. With 5 items, rows hold items 0 and 1, 2 and 3, then 4 plus a
            // filler.
            if (itemIndex % 2 == 0) {
                int i1 = DensityUtil.dp2px(1.0F, page.activity2.activity);
                LinearLayout nestedLayout = new LinearLayout(page.activity2.activity);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row spans the container
                // width and is as tall as its buttons, with 1 dp above and below.
                LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(-1, -2);
                LayoutParams.setMargins(0, i1, 0, i1);
                nestedLayout.setLayoutParams(LayoutParams);
                nestedLayout.setOrientation(LinearLayout.HORIZONTAL);
                horizontalWeightedRow = nestedLayout;
                payTypeContainer.addView(horizontalWeightedRow);
            }

            TextView btnDiscount;
            ImageView btnIcon;
            View btnLayout;
            TextView btnText;
            int discount = payType.getDiscount();
            String payTypeName = payType.getPayAccountDesc();

            // Pay account 7 shows a price label and a balance line instead of the plain
            // description.
            if (payType.getPayAccount() == 7) {
                View view1 = PayButtonView.createPayButtonView(page.activity2.activity);
                View view2 = view1.findViewById(ResUtils.getId("pay_btn"));
                ImageView aibeiIcon = (ImageView) view1.findViewById(ResUtils.getId("pay_btn_img"));
                TextView aibeiType = (TextView) view1.findViewById(ResUtils.getId("pay_btn_discount"));
                TextView aibeiAccount = (TextView) view1.findViewById(ResUtils.getId("account"));
                // The icon resource name is built from the account number plus a suffix, giving
                // pay_type_7p here.
                aibeiIcon.setImageDrawable(ResUtils.getDrawable((new StringBuilder()).append("pay_type_").append(payType.getPayAccount()).append("p").toString()));
                TextView aibeiText = (TextView) view1.findViewById(ResUtils.getId("pay_btn_text"));
                StringBuilder sbR = new StringBuilder();
                // Each static ResourceLoader lookup in this class is preceded by getInstance with
                // the activity; keep that order when adding lookups.
                ResourceLoader.getInstance(page.activity2.activity);
                StringBuilder payTypeText = sbR.append(ResourceLoader.getString("pay_type_aibeiLabel", new Object[0]));
                // The formatted price is wrapped in an orange font tag and followed by the unit
                // name, and Html.fromHtml turns that markup into styled text.
                payTypeText.append("<Font color=\"#ff9933\">").append(page.activity2.formatPrice(payType))
                        .append("</Font>").append(page.activity2.getUnitName());
                aibeiText.setText(Html.fromHtml(payTypeText.toString()));
                // Zero, negative and exactly 100 only hide the badge. Above 100 it is hidden too,
                // and the pay type is also passed to formatPayAmount.
                if (discount <= 0 || discount >= 100) {
                    if (discount > 100) {
                        aibeiType.setVisibility(8);
                        page.activity2.formatPayAmount(payType);
                    } else {
                        aibeiType.setVisibility(8);
                    }
                } else {
                    // Discounts from 1 to 99 show a badge. A multiple of ten prints as a whole
                    // number: 80 gives 8 followed by the suffix.
                    if ((new StringBuilder()).append(discount).toString().endsWith("0")) {
                        aibeiType.setText(String.format("%d\u6298", Integer.valueOf(discount / 10)));
                    } else {
                        // Any other value is divided by ten with one decimal place: 85 gives 8.5
                        // and 5 gives 0.5, both followed by the suffix.
                        aibeiType.setText(String.format("%2.1f\u6298", Double.valueOf((double) discount / 10D)));
                    }
                }
                StringBuilder aibeiAccountText = new StringBuilder();
                ResourceLoader.getInstance(page.activity2.activity);
                StringBuilder aibeiAccountInfo = aibeiAccountText.append(
                        ResourceLoader.getString("pay_type_account", new Object[0]));
                // The balance line uses the same markup pattern: a resource label, the activity's
                // balance formatted in orange, then the unit name.
                aibeiAccountInfo.append("<Font color=\"#ff9933\">").append(page.activity2.formatBalance
                            (page.activity2.balance))
                            .append("</Font>")
                            .append(page.activity2.getUnitName());
                aibeiAccount.setText(Html.fromHtml(aibeiAccountInfo.toString()));
                buttonView = view1;
                // The listener goes on the inner pay_btn view, not on the returned root, so only
                // that child reacts to taps.
                view2.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        PayDispatcher.dispatchPay(page, payType, null);
                    }
                });
            } else if (payType.getPayAccount() == 15 && !TextUtils.isEmpty(payType.payAccountInfo)) {
                LogUtil.e("一键支付");
                // Only the first parsed card is used, for the label, the card id and the extra.
                List bankCards = PayType.parsePayAccounts(payType.payAccountInfo);
                String tempCardNo = "";
                String cardId = "";
                String bankName = "信用卡";
                // With no parsed cards, the last four digits and the id stay empty and the default
                // bank name is kept, so the label reads that name followed by empty parentheses.
                if (bankCards != null && bankCards.size() > 0) {
                    tempCardNo = FormatUtils.getLastFour(((BankCard) bankCards.get(0)).cardNumber);
                    cardId = ((BankCard) bankCards.get(0)).cardId;
                    bankName = ((BankCard) bankCards.get(0)).bankName;
                    String showName = ((BankCard) bankCards.get(0)).cardTitle;
                    page.activity2.selectedCardExtra = ((BankCard) bankCards.get(0)).extra;
                }
                // The id is written even when it is empty, replacing any earlier selection, while
                // selectedCardExtra changes only when a card was found.
                page.activity2.selectedCardId = cardId;
                buttonView = PayButtonHorizontalView.createPayButtonHorizontalView(page.activity2.activity);
                btnIcon = (ImageView) buttonView.findViewById(ResUtils.getId("pay_btn_img"));
                btnText = (TextView) buttonView.findViewById(ResUtils.getId("pay_btn_text"));
                btnDiscount = (TextView) buttonView.findViewById(ResUtils.getId("pay_btn_discount"));
                btnLayout = buttonView.findViewById(ResUtils.getId("pay_btn"));
                // A card ending in 1234 from a bank named X is shown as X(1234).
                btnText.setText(bankName + "(" + tempCardNo + ")");
                // Icon name is pay_type_ followed by the account number, so pay_type_15 for this
                // branch.
                btnIcon.setImageDrawable(ResUtils.getDrawable("pay_type_" + payType.getPayAccount()));
                if (discount <= 0 || discount >= 100) {
                    // These branches call formatYuanAmount, while pay account 7 and initOOneView
                    // call formatPayAmount.
                    if (discount > 100) {
                        page.activity2.formatYuanAmount(payType);
                    }
                    btnDiscount.setVisibility(8);
                } else if (String.valueOf(discount).endsWith("0")) {
                    btnDiscount.setText(String.format("%d折", Integer.valueOf(discount / 10)));
                } else {
                    btnDiscount.setText(String.format("%2.1f折", Double.valueOf((double) discount / 10D)));
                }
                btnLayout.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        PayDispatcher.dispatchPay(page, payType, null);
                    }
                });
            } else {
                // Any other pay type shows its description as the label and its account-numbered
                // icon.
                buttonView = PayButtonHorizontalView.createPayButtonHorizontalView(page.activity2.activity);
                btnIcon = (ImageView) buttonView.findViewById(ResUtils.getId("pay_btn_img"));
                btnText = (TextView) buttonView.findViewById(ResUtils.getId("pay_btn_text"));
                btnDiscount = (TextView) buttonView.findViewById(ResUtils.getId("pay_btn_discount"));
                btnLayout = buttonView.findViewById(ResUtils.getId("pay_btn"));
                btnText.setText(payTypeName);
                btnIcon.setImageDrawable(ResUtils.getDrawable("pay_type_" + payType.getPayAccount()));
                if (discount <= 0 || discount >= 100) {
                    if (discount > 100) {
                        page.activity2.formatYuanAmount(payType);
                    }
                    btnDiscount.setVisibility(8);
                } else if (String.valueOf(discount).endsWith("0")) {
                    btnDiscount.setText(String.format("%d折", Integer.valueOf(discount / 10)));
                } else {
                    btnDiscount.setText(String.format("%2.1f折", Double.valueOf((double) discount / 10D)));
                }
                btnLayout.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        PayDispatcher.dispatchPay(page, payType, null);
                    }
                });
            }

            // Width 0 with weight 1 splits each row evenly between two cells. Even items get a
            // right margin and odd items a left margin, so two buttons are separated by twice the
            // margin.
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.weight = 1.0F;
            if (itemIndex % 2 == 0) {
                lp2.setMargins(0, 0, halfDp, 0);
            } else {
                lp2.setMargins(halfDp, 0, 0, 0);
            }
            buttonView.setLayoutParams(lp2);
            horizontalWeightedRow.addView(buttonView);
            itemIndex++;
        }

        // With an odd count, the last row gets a blank view of equal weight so its single button
        // keeps half the width instead of stretching.
        if (itemIndex % 2 != 0) {
            View view3 = new View(page.activity2.activity);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.weight = 1.0F;
            lp2.setMargins(halfDp, 0, 0, 0);
            view3.setLayoutParams(lp2);
            horizontalWeightedRow.addView(view3);
        }
    }

    /**
     * Newer style: the same two-per-row layout, filler and margins as buildLegacyGrid. The account
     * 7 button is built entirely in code and filled by initAibeiView, the card button comes from
     * initOOneView, and others use PayButtonLayout.
     */
    private void buildNewGrid() {
        LinearLayout horizontalWeightedRow = null;
        payTypeContainer.removeAllViews();
        int itemIndex = 0;
        int halfDp = DensityUtil.dp2px(1.0F, page.activity2.activity);
        for (final PayType payType : payTypes) {
            final View buttonView;
            if (itemIndex % 2 == 0) {
                int i1 = DensityUtil.dp2px(1.0F, page.activity2.activity);
                LinearLayout nestedLayout = new LinearLayout(page.activity2.activity);
                LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(-1, -2);
                LayoutParams.setMargins(0, i1, 0, i1);
                nestedLayout.setLayoutParams(LayoutParams);
                nestedLayout.setOrientation(LinearLayout.HORIZONTAL);
                horizontalWeightedRow = nestedLayout;
                payTypeContainer.addView(horizontalWeightedRow);
            }

            int discount = payType.getDiscount();
            String payTypeName = payType.getPayAccountDesc();

            // The view ids set below under pay_btn, pay_btn_img, pay_btn_text, pay_btn_discount
            // and account are the names initAibeiView later looks up, so the names must stay in
            // step.
            if (payType.getPayAccount() == 7) {
                // build the aibei button layout in code
                Activity activity = page.activity2.activity;
                LinearLayout aibeiRoot = new LinearLayout(activity);
                aibeiRoot.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                RelativeLayout payBtn = new RelativeLayout(activity);
                ResourceLoader.getInstance(activity);
                payBtn.setId(ResourceLoader.getId("pay_btn"));
                // The clickable button spans the full width at 56 dp tall, with 1 dp margins on
                // every side.
                int btnHeight = DensityUtil.dp2px(56.0F, activity);
                int btnMargin = DensityUtil.dp2px(1.0F, activity);
                LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(-1, btnHeight);
                payBtn.setClickable(true);
                btnParams.setMargins(btnMargin, btnMargin, btnMargin, btnMargin);
                payBtn.setBackgroundDrawable(ButtonDrawables.getButtonBackground(activity));
                payBtn.setLayoutParams(btnParams);
                aibeiRoot.addView(payBtn);

                ImageView btnImage = new ImageView(activity);
                ResourceLoader.getInstance(activity);
                btnImage.setId(ResourceLoader.getId("pay_btn_img"));
                int imageWidth = DensityUtil.dp2px(75.0F, activity);
                int imageHeight = DensityUtil.dp2px(38.0F, activity);
                int imageMargin = DensityUtil.dp2px(7.0F, activity);
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
                // Rule 9 is ALIGN_PARENT_LEFT and rule 15 is CENTER_VERTICAL with -1 meaning true,
                // so the 75 by 38 dp icon sits at the left, vertically centred.
                imageParams.addRule(9, -1);
                imageParams.addRule(15, -1);
                btnImage.setLayoutParams(imageParams);
                btnImage.setScaleType(ImageView.ScaleType.FIT_XY);
                // Margins are set after the params object is attached. That still takes effect
                // because the view holds this same object and reads it at layout time.
                imageParams.setMargins(imageMargin, 0, imageMargin, 0);
                payBtn.addView(btnImage);

                RelativeLayout textLayout = new RelativeLayout(activity);
                // The text block is added before its params are filled in; the rules below still
                // apply because they are set on the params object the view holds.
                payBtn.addView(textLayout);
                RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
                textLayout.setLayoutParams(textLayoutParams);
                ResourceLoader.getInstance(activity);
                textLayout.setId(ResourceLoader.getId("pay_text_ly"));
                ResourceLoader.getInstance(activity);
                // Rules 0 and 1 are LEFT_OF and RIGHT_OF, placing the text block between the icon
                // and the arrow. The arrow is added later, which RelativeLayout allows since it
                // resolves sibling ids at layout time.
                textLayoutParams.addRule(0, ResourceLoader.getId("pay_btn_arrow"));
                ResourceLoader.getInstance(activity);
                textLayoutParams.addRule(1, ResourceLoader.getId("pay_btn_img"));
                textLayoutParams.addRule(15, -1);

                TextView labelText = new TextView(activity);
                ResourceLoader.getInstance(activity);
                labelText.setId(ResourceLoader.getId("pay_btn_text"));
                RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(-2, -2);
                // Rules 10 and 9 pin the label top-left, and LEFT_OF the discount badge keeps a
                // long label from running under the badge.
                labelParams.addRule(10, -1);
                labelParams.addRule(9, -1);
                ResourceLoader.getInstance(activity);
                labelParams.addRule(0, ResourceLoader.getId("pay_btn_discount"));
                labelText.setLayoutParams(labelParams);
                labelText.setTextSize(13.0F);
                labelText.setTextColor(Color.parseColor("#666666"));
                textLayout.addView(labelText);

                TextView discountText = new TextView(activity);
                ResourceLoader.getInstance(activity);
                discountText.setId(ResourceLoader.getId("pay_btn_discount"));
                RelativeLayout.LayoutParams discountParams = new RelativeLayout.LayoutParams(-2, -2);
                int discountPadding = DensityUtil.dp2px(5.0F, activity);
                int discountMargin = DensityUtil.dp2px(2.0F, activity);
                // Rules 10 and 11 pin the badge top-right of the text block, with a 7 dp left
                // margin, 2 dp top and right margins and 5 dp side padding.
                discountParams.addRule(10, -1);
                discountParams.addRule(11, -1);
                discountParams.setMargins(imageMargin, discountMargin, discountMargin, 0);
                discountText.setPadding(discountPadding, 0, discountPadding, 0);
                discountText.setLayoutParams(discountParams);
                discountText.setTextSize(13.0F);
                discountText.setBackgroundDrawable(BackgroundDrawables.getDiscountBackground(activity));
                discountText.setTextColor(Color.parseColor("#ffffff"));
                textLayout.addView(discountText);

                TextView accountText = new TextView(activity);
                ResourceLoader.getInstance(activity);
                accountText.setId(ResourceLoader.getId("account"));
                // Rule 3 is BELOW, so the balance line sits under the label. It is a single line
                // that ellipsizes at the end, with a 15 dp right margin.
                RelativeLayout.LayoutParams accountParams = new RelativeLayout.LayoutParams(-1, -2);
                int rightMargin = DensityUtil.dp2px(15.0F, activity);
                accountText.setSingleLine(true);
                accountParams.setMargins(0, 0, rightMargin, 0);
                accountText.setEllipsize(TextUtils.TruncateAt.END);
                ResourceLoader.getInstance(activity);
                accountParams.addRule(3, ResourceLoader.getId("pay_btn_text"));
                accountText.setLayoutParams(accountParams);
                accountText.setTextSize(13.0F);
                accountText.setTextColor(Color.parseColor("#666666"));
                textLayout.addView(accountText);

                ImageView arrowImage = new ImageView(activity);
                ResourceLoader.getInstance(activity);
                arrowImage.setId(ResourceLoader.getId("pay_btn_arrow"));
                int arrowSize = DensityUtil.dp2px(12.0F, activity);
                RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(arrowSize, arrowSize);
                // The 12 dp arrow is pinned right and centred vertically, 15 dp in from the edge,
                // matching the balance line's margin.
                arrowParams.addRule(11, -1);
                arrowParams.addRule(15, -1);
                arrowImage.setLayoutParams(arrowParams);
                arrowImage.setScaleType(ImageView.ScaleType.FIT_XY);
                arrowImage.setImageDrawable(ResourceLoader.getInstance(activity).getDrawable("pay_right_arrow"));
                arrowParams.setMargins(0, 0, rightMargin, 0);
                payBtn.addView(arrowImage);

                View view = aibeiRoot;
                View.OnClickListener click = new View.OnClickListener() {
                    public final void onClick(View view) {
                        PayDispatcher.dispatchPay(page, payType, null);
                    }
                };
                // The root is returned as the grid cell, while initAibeiView fills the texts and
                // icon and puts the listener on the inner pay_btn.
                initAibeiView(view, payType, click);
                buttonView = view;
            } else if (payType.getPayAccount() == 15 && !TextUtils.isEmpty(payType.payAccountInfo)) {
                LogUtil.e("一键支付");
                View.OnClickListener click = new View.OnClickListener() {
                    public final void onClick(View view) {
                        PayDispatcher.dispatchPay(page, payType, null);
                    }
                };
                // initOOneView also writes the selected card id and extra into the activity state,
                // so building the grid updates the card selection.
                buttonView = initOOneView(payType, click);
            } else {
                // The generic button comes from a prebuilt layout and is found by the same view
                // names the legacy branch uses.
                View view = PayButtonLayout.build(page.activity2.activity);
                ImageView btnIcon = (ImageView) view.findViewById(ResUtils.getId("pay_btn_img"));
                TextView btnName = (TextView) view.findViewById(ResUtils.getId("pay_btn_text"));
                TextView btnDiscount = (TextView) view.findViewById(ResUtils.getId("pay_btn_discount"));
                View viewPaybtn = view.findViewById(ResUtils.getId("pay_btn"));
                btnName.setText(payTypeName);
                btnIcon.setImageDrawable(ResUtils.getDrawable("pay_type_" + payType.getPayAccount()));
                if (discount <= 0 || discount >= 100) {
                    if (discount > 100) {
                        btnDiscount.setVisibility(8);
                        page.activity2.formatYuanAmount(payType);
                    } else {
                        btnDiscount.setVisibility(8);
                    }
                } else if ((new StringBuilder()).append(discount).toString().endsWith("0")) {
                    btnDiscount.setText(String.format("%d折", Integer.valueOf(discount / 10)));
                } else {
                    btnDiscount.setText(String.format("%2.1f折", Double.valueOf((double) discount / 10D)));
                }
                viewPaybtn.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        PayDispatcher.dispatchPay(page, payType, null);
                    }
                });
                buttonView = view;
            }

            // Same cell sizing as the legacy builder: equal weights and margins on the inner side
            // only.
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.weight = 1.0F;

            if (itemIndex % 2 == 0) {
                lp2.setMargins(0, 0, halfDp, 0);
            } else {
                lp2.setMargins(halfDp, 0, 0, 0);
            }
            buttonView.setLayoutParams(lp2);
            horizontalWeightedRow.addView(buttonView);
            itemIndex++;
        }

        // Pads an odd last row with a blank cell of equal weight, as in the legacy builder.
        if (itemIndex % 2 != 0) {
            View view3 = new View(page.activity2.activity);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.weight = 1.0F;
            lp2.setMargins(halfDp, 0, 0, 0);
            view3.setLayoutParams(lp2);
            horizontalWeightedRow.addView(view3);
        }
    }

    /**
     * Fills a code-built account 7 view, looking up its parts by name: the price label, the
     * discount badge, the account-numbered icon with a new suffix, the balance line and the click
     * target.
     */
    private void initAibeiView(View view, PayType payType, View.OnClickListener onClickListener) {
        View payBtn = view.findViewById(ResUtils.getId("pay_btn"));
        TextView aibeiText = (TextView) view.findViewById(ResUtils.getId("pay_btn_text"));
        StringBuilder payTypeText = new StringBuilder();
        ResourceLoader.getInstance(page.activity2.activity);
        StringBuilder sb0 = payTypeText.append(ResourceLoader.getString("pay_type_aibeiLabel", new Object[0]));
        sb0.append("<Font color=\"#ff9933\">").append(page.activity2.formatPrice(payType))
                .append("</Font>").append(page.activity2.getUnitName());
        aibeiText.setText(Html.fromHtml(sb0.toString()));
        TextView aibeiType = (TextView) view.findViewById(ResUtils.getId("pay_btn_discount"));
        TextView aibeiAccount = (TextView) view.findViewById(ResUtils.getId("account"));
        ImageView aibeiIcon = (ImageView) view.findViewById(ResUtils.getId("pay_btn_img"));

        int discount = payType.getDiscount();
        // From its only caller the account is 7, so the resource name is pay_type_7new.
        aibeiIcon.setImageDrawable(ResUtils.getDrawable((new StringBuilder()).append("pay_type_").append(payType.getPayAccount()).append("new").toString()));
        // Unlike the legacy account 7 branch, a discount above 100 only hides the badge here and
        // makes no extra call.
        if (discount <= 0 || discount >= 100) {
            aibeiType.setVisibility(8);
        } else {
            if ((new StringBuilder()).append(discount).toString().endsWith("0")) {
                aibeiType.setText(String.format("%d折", Integer.valueOf(discount / 10)));
            } else {
                aibeiType.setText(String.format("%2.1f折", Double.valueOf((double) discount / 10D)));
            }
        }

        StringBuilder sb1 = new StringBuilder();
        ResourceLoader.getInstance(page.activity2.activity);
        StringBuilder aibeiAccountText = sb1.append(ResourceLoader.getString("pay_type_account", new Object[0]));
        aibeiAccountText.append("<Font color=\"#ff9933\">").append(page.activity2.formatBalance(page.activity2.balance))
                .append("</Font>").append(page.activity2.getUnitName());
        aibeiAccount.setText(Html.fromHtml(aibeiAccountText.toString()));

        // Only the inner pay_btn takes the listener, matching how the legacy builder wires clicks.
        payBtn.setOnClickListener(onClickListener);
    }

    /**
     * Builds a bank card cell from BankCardItemLayout. It shows the first parsed card's bank,
     * title and masked number plus the discount badge, records that card in the activity state and
     * makes the whole view clickable.
     */
    private View initOOneView(PayType payType, View.OnClickListener onClickListener) {
        View view = BankCardItemLayout.createView(page.activity2.activity);
        view.setBackgroundDrawable(ButtonDrawables.getButtonBackground(page.activity2.activity));
        // fixed view ids of the bank card item layout
        LinearLayout btnName = (LinearLayout) view.findViewById(136);
        LinearLayout istCard = (LinearLayout) view.findViewById(119);
        // This child of the card layout is hidden in the pay type grid.
        istCard.setVisibility(View.GONE);
        LinearLayout cardLine = (LinearLayout) btnName.findViewById(257);
        ((ImageView) cardLine.findViewById(256)).setVisibility(View.VISIBLE);
        TextView mCardName = (TextView) view.findViewById(34);
        TextView mCardNum = (TextView) cardLine.findViewById(68);
        mCardNum.setTextColor(Color.parseColor("#5E5E5E"));
        mCardNum.setTextSize(11);
        TextView mCardBrowName = (TextView) btnName.findViewById(102);
        mCardBrowName.setTextColor(Color.parseColor("#5E5E5E"));
        mCardBrowName.setTextSize(11);
        TextView mCardDisCount = (TextView) view.findViewById(258);
        // The badge is made visible first, then hidden again below for discounts outside 1 to 99.
        mCardDisCount.setVisibility(View.VISIBLE);

        int discount = payType.getDiscount();
        if (discount <= 0 || discount >= 100) {
            if (discount > 100) {
                mCardDisCount.setVisibility(View.GONE);
                page.activity2.formatPayAmount(payType);
            } else {
                mCardDisCount.setVisibility(View.GONE);
            }
        } else {
            // Same badge format as elsewhere: 70 gives 7 and 75 gives 7.5, each followed by the
            // suffix.
            if ((new StringBuilder()).append(discount).toString().endsWith("0")) {
                mCardDisCount.setText(String.format("%d折", Integer.valueOf(discount / 10)));
            } else {
                mCardDisCount.setText(String.format("%2.1f折", Double.valueOf((double) discount / 10D)));
            }
        }

        String cardId = "";
        // The account info is parsed again here on each build, and only the first card is shown.
        List bankCards = PayType.parsePayAccounts(payType.payAccountInfo);
        if (bankCards != null && bankCards.size() > 0) {
            String tempCardNo = FormatUtils.getLastFour(((BankCard) bankCards.get(0)).cardNumber);
            // Only the last four digits are shown: a card ending 1234 reads as **** **** ****
            // 1234.
            mCardNum.setText("**** **** **** " + tempCardNo);
            cardId = ((BankCard) bankCards.get(0)).cardId;
            String bankName = ((BankCard) bankCards.get(0)).bankName;
            String showName = ((BankCard) bankCards.get(0)).cardTitle;
            page.activity2.selectedCardExtra = ((BankCard) bankCards.get(0)).extra;
            mCardBrowName.setText(showName);
            mCardName.setText(bankName);
        } else {
            // With no cards, the bank name and title views keep whatever text the layout gives
            // them, and selectedCardExtra is left as it was.
            mCardNum.setText("**** **** **** ****");
        }
        // The id is always written, as an empty string when no card was parsed, replacing any
        // earlier selection.
        page.activity2.selectedCardId = cardId;

        // Here the listener goes on the whole card view, not on an inner child.
        view.setOnClickListener(onClickListener);
        return view;
    }
}
