/*
 * Builds the screen where the user picks a top-up method, and sends the chosen method to the
 * handler that performs it. initView calls getChargeTypeList, which reads the activity's
 * charge-list response into paytypeSchemaList. That method keeps only primary types that pass the
 * device and SIM checks in filterPhoneCharge. The kept methods are then laid out two per row,
 * using a landscape or a portrait button style. A tap goes to chargeButtonClick, which pushes this
 * view onto the tab's UI stack, stores the method's weight in the static FEE_RATE, and builds and
 * initializes the next handler, making that handler's view current. The static fee helpers turn a
 * price and a percentage rate into a fee and a net amount.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.statistics.EventStatistics;
import com.fentenix.pay.mobile.model.FastPayBean;
import com.fentenix.pay.mobile.model.PayAccountConfig;
import com.fentenix.pay.mobile.model.PayAccountLimit;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.BaseHandler;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.ButtonStyles;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts.BankCardItemLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts.CardSummaryLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts.CardTypeLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts.PayButtonLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts.PayTypeLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.views.CardPaymentLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.views.HorizontalPayButtonLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.views.PayMainLayout;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SingleButtonDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AppConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CommonUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Handler for the charge-method picker; it works through the shared state of its parent tab and
 * activity (mBaseTab.mAct, mUiStack, mCurrentViewBean).
 */
public class AUserChargeHandler extends BaseHandler {
    LinearLayout payTypeGrid;
    TextView payTypeWarnTV;
    TextView payTypeTipsTV;
    /**
     * Raw list of PayAccountConfig entries, filled by getChargeTypeList and read by both grid
     * builders, so it must be filled before either builder runs.
     */
    ArrayList paytypeSchemaList = new ArrayList();
    TextView payChargeOptionTV;
    /**
     * Weight of the most recently tapped method, written in chargeButtonClick; it is static, so it
     * is shared by every instance and the last click wins.
     */
    public static float FEE_RATE;

    /**
     * Passes the title and a freshly built picker layout to BaseHandler, which owns the view that
     * initView later receives.
     */
    public AUserChargeHandler(BaseTab parentTab) {
        super(parentTab, "充值应用豆", PayTypeLayout.create(parentTab.mAct.mActivity));
    }

    public void initRefresh() {
    }

    /**
     * The order of steps matters: payTypeGrid must be looked up and the type list filled before a
     * grid builder appends rows to it.
     */
    @Override
    protected void initView(View handlerView) {
        // Records a statistics event each time the picker view is built.
        EventStatistics.getInstance(getActivity().mActivity).recordEvent(2301);
        payTypeGrid = (LinearLayout) handlerView.findViewById(ResourceUtils.getId("pay_type_grid"));
        getChargeTypeList();
        // Landscape uses vertical pay buttons and portrait uses horizontal ones; both builders
        // share the same two-column row logic.
        if (AppConfig.isLandscape) {
            createPayTypeItem();
        } else {
            createPayTypeItem4Portrait();
        }
        payTypeWarnTV = (TextView) handlerView.findViewById(ResourceUtils.getId("pay_type_warn"));
        payTypeWarnTV.setText(ResourceUtils.getText("pay_charge_warn"));
        payTypeTipsTV = (TextView) handlerView.findViewById(ResourceUtils.getId("pay_type_tip"));
        // The highlighted prefix is joined with a formatted resource string that has the
        // pay_v_name text filled in, and the result goes through Html.fromHtml so any markup is
        // rendered rather than shown.
        String tmp = AmountFormatter.highlight("温馨提示: ")
                + ResourceHelper.getInstance(getActivity().mActivity)
                .getString("pay_charge_tips",
                        ResourceUtils.getString("pay_v_name"));
        payTypeTipsTV.setText(Html.fromHtml(tmp));
        payChargeOptionTV = (TextView) handlerView.findViewById(ResourceUtils.getId("pay_charge_option"));
        String tmpOption = ResourceHelper.getInstance(getActivity().mActivity)
                .getString("pay_charge_option",
                        ResourceUtils.getString("pay_v_name"));
        // Wrapping the option text in an anchor only gives it link styling; the actual action
        // comes from the click listener set just below.
        payChargeOptionTV.setText(Html.fromHtml("※ <a href=\"\">" + tmpOption
                +"</a>"));
        payChargeOptionTV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is made non-cancelable, so it can only be closed through its single
                // button.
                SingleButtonDialogBuilder builder = new SingleButtonDialogBuilder(
                        getActivity().mActivity);
                builder.setMessage(
                        ResourceHelper
                                .getInstance(getActivity().mActivity)
                                .getString("pay_charge_tip"))
                        .disableCancelable().show();
            }

        });
    }

    /**
     * Lays out the landscape grid, two cells per row: a new row is created and added on every even
     * index. For example, three methods give row one with cells 0 and 1, and row two with cell 2
     * plus an empty filler. Each cell gets a click listener that calls chargeButtonClick with its
     * own config.
     */
    private void createPayTypeItem() {
        LinearLayout item = null;
        int i = 0;
        int dividerDip = DensityUtil.dip2px(1,
                getActivity().mActivity);
        for (final Object paytypeSchema : paytypeSchemaList) {
            if (i % 2 == 0) {
                item = createPayTypeItemLy();
                payTypeGrid.addView(item);
            }

            final PayAccountConfig schema = (PayAccountConfig) paytypeSchema;
            // The cast truncates the float weight, so a weight of 2.5 becomes 2 here.
            int payWeight = (int) (schema.weight);
            String payName = (schema).getPayAccountDesc();
            View item_view = PayButtonLayout
                    .buildPayButtonView(getActivity().mActivity);

            ImageView ivImg = (ImageView) item_view
                    .findViewById(ResourceUtils.getId("pay_btn_img"));
            TextView tvTxt = (TextView) item_view
                    .findViewById(ResourceUtils.getId("pay_btn_text"));
            TextView tvDiscount = (TextView) item_view
                    .findViewById(ResourceUtils.getId("pay_btn_discount"));
            View btnTouch = item_view
                    .findViewById(ResourceUtils.getId("pay_btn"));
            tvTxt.setText(payName);
            ivImg.setImageDrawable(ResourceUtils.getDrawable("pay_type_"
                    + schema.getPayAccount()));

            if (payWeight > 0 && payWeight < 100) {
                float f_pay_weight = schema.weight;
                tvDiscount.setVisibility(View.GONE);
            } else {
                {
                    tvDiscount.setVisibility(View.GONE);
                }
            }

            // For type 21 with non-empty account info, the plain button is replaced by a bank-card
            // view showing the first saved card; the card view itself is also clickable.
            if (schema.payAccount == 21 && !TextUtils.isEmpty(schema.payAccountInfo)) {
                item_view = BankCardItemLayout
                        .createBankCardView(getActivity().mActivity);
                item_view.setBackgroundDrawable(ButtonStyles
                        .whiteButton(getActivity().mActivity));
                // These lookups use fixed numeric view ids from the card layout rather than
                // ResourceUtils names.
                LinearLayout cardInfo = (LinearLayout) item_view
                        .findViewById(119);
                LinearLayout cardLogo = (LinearLayout) item_view
                        .findViewById(136);

                cardInfo.setVisibility(View.GONE);

                LinearLayout cardImgContainer = (LinearLayout) cardLogo
                        .findViewById(257);

                ImageView cardImg = (ImageView) cardImgContainer
                        .findViewById(256);
                cardImg.setVisibility(View.VISIBLE);
                TextView cardContainer = (TextView) item_view
                        .findViewById(34);
                TextView cardNumberText = (TextView) cardImgContainer
                        .findViewById(68);
                cardNumberText.setTextColor(Color
                        .parseColor("#5E5E5E"));
                cardNumberText.setTextSize(11);

                TextView cardCharge = (TextView) cardLogo
                        .findViewById(102);
                cardCharge.setTextColor(Color.parseColor("#5E5E5E"));
                cardCharge.setTextSize(11);
                String cardTail = "";
                String cardBindid = "";
                String cardContainerName = "";
                // The encrypted account info is decrypted with the activity's RANDOM_KEY and
                // parsed into saved cards; only the first card is shown.
                List<FastPayBean> mList = PayAccountConfig
                        .parseAccountList(DesProxy.decrypt(
                                        schema.payAccountInfo,
                                        mBaseTab.mAct.RANDOM_KEY)
                        );
                // A null or empty card list leaves the bank name and limit text unset, shows a
                // fully masked number, and leaves the bind id empty.
                if (mList != null && mList.size() > 0) {
                    cardTail = mList.get(0).cardSuffix;
                    cardBindid = mList.get(0).bindId;
                    cardContainerName = mList
                            .get(0).bankType;
                    cardCharge
                            .setText(
                                    mList.get(0).limitDesc);
                    cardContainer
                            .setText(cardContainerName);
                    // Only the suffix is shown, so a suffix of "1234" reads "**** **** **** 1234".
                    cardNumberText.setText("**** **** **** "
                            + cardTail);
                } else {
                    cardNumberText.setText("**** **** **** ****");
                }
                // Writes into shared activity state; each type-21 item overwrites it, and when no
                // card is parsed it becomes empty.
                mBaseTab.mAct.fastpay_bindID = cardBindid;
                item_view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chargeButtonClick(schema);
                    }
                });
            }

            btnTouch.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    chargeButtonClick(schema);
                }
            });

            // Width 0 with weight 1 makes both cells in a row take equal halves of the row width.
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(0,
                    LayoutParams.WRAP_CONTENT);
            ll.weight = 1;
            // The left cell gets a 1dp right margin and the right cell a 1dp left margin, giving a
            // 2dp gap between them.
            if (i % 2 == 0) {
                ll.setMargins(0, 0, dividerDip, 0);
            } else {
                ll.setMargins(dividerDip, 0, 0, 0);
            }
            item_view.setLayoutParams(ll);

            item.addView(item_view);
            i++;
        }
        // With an odd count, the last row has one cell; a weighted empty View fills the second
        // half so the lone cell keeps half the width instead of stretching.
        if (i % 2 != 0) {
            View item_view = new View(getActivity().mActivity);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(0,
                    LayoutParams.WRAP_CONTENT);
            ll.weight = 1;
            ll.setMargins(dividerDip, 0, 0, 0);
            item_view.setLayoutParams(ll);
            item.addView(item_view);
        }
    }

    /**
     * Row container: full width, horizontal orientation, with a 1dp top and bottom margin that
     * separates stacked rows.
     */
    private LinearLayout createPayTypeItemLy() {
        int dividerDip = DensityUtil.dip2px(1,
                getActivity().mActivity);
        LinearLayout item = new LinearLayout(getActivity().mActivity);
        LinearLayout.LayoutParams txtLP = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        txtLP.setMargins(0, dividerDip, 0, dividerDip);
        item.setLayoutParams(txtLP);
        item.setOrientation(LinearLayout.HORIZONTAL);
        return item;
    }

    /**
     * Portrait version of the grid, using horizontal pay buttons and a card-summary view for type
     * 21. Unlike the landscape version, it clears fastpay_bindID when a type-21 entry has no
     * account info, and its button sends type 21 to login while the activity is not active.
     */
    private void createPayTypeItem4Portrait() {
        LinearLayout item = null;
        int i = 0;
        int dividerDip = DensityUtil.dip2px(1,
                getActivity().mActivity);

        for (final Object paytypeSchema : paytypeSchemaList) {
            if (i % 2 == 0) {
                item = createPayTypeItemLy4Portrait();
                payTypeGrid.addView(item);
            }
            final PayAccountConfig schema = (PayAccountConfig) paytypeSchema;
            int payWeight = (int) (schema.weight);
            String payName = (schema).getPayAccountDesc();
            View item_view = HorizontalPayButtonLayout
                    .createHorizontalPayButton(getActivity().mActivity);

            ImageView ivImg = (ImageView) item_view
                    .findViewById(ResourceUtils.getId("pay_btn_img"));
            TextView tvTxt = (TextView) item_view
                    .findViewById(ResourceUtils.getId("pay_btn_text"));
            TextView tvDiscount = (TextView) item_view
                    .findViewById(ResourceUtils.getId("pay_btn_discount"));
            View btnTouch = item_view
                    .findViewById(ResourceUtils.getId("pay_btn"));
            tvTxt.setText(payName);
            ivImg.setImageDrawable(ResourceUtils.getDrawable("pay_type_" + schema
                    .getPayAccount()));

            if (payWeight > 0 && payWeight < 100) {
                float f_pay_weight = schema.weight;
                tvDiscount.setVisibility(View.GONE);
            } else {
                tvDiscount.setVisibility(View.GONE);
            }
            // Either branch sets fastpay_bindID for type 21, so the value afterwards reflects the
            // last type-21 entry laid out.
            if (schema.payAccount == 21) {
                if (!TextUtils.isEmpty(schema.payAccountInfo)) {
                    item_view = CardSummaryLayout
                            .createCardSummaryView(getActivity().mActivity);
                    LinearLayout cardInfo = (LinearLayout) item_view
                            .findViewById(1911);
                    LinearLayout cardLogo = (LinearLayout) item_view
                            .findViewById(2184);

                    cardInfo.setVisibility(View.GONE);

                    LinearLayout cardImgContainer = (LinearLayout) cardLogo
                            .findViewById(257);

                    TextView cardContainer = (TextView) item_view
                            .findViewById(546);
                    TextView cardNumberText = (TextView) cardImgContainer
                            .findViewById(1092);
                    cardNumberText.setTextColor(Color
                            .parseColor("#5E5E5E"));
                    cardNumberText.setTextSize(11);

                    TextView cardCharge = (TextView) cardLogo
                            .findViewById(1638);
                    cardCharge.setTextColor(Color
                            .parseColor("#5E5E5E"));
                    cardCharge.setTextSize(11);

                    String cardTail = "";
                    String cardBindid = "";
                    String cardContainerName = "";
                    // The same decrypt-and-parse step as in landscape: RANDOM_KEY decrypts
                    // payAccountInfo, and only the first parsed card fills the summary.
                    List<FastPayBean> list = PayAccountConfig
                            .parseAccountList(DesProxy.decrypt(
                                    schema.payAccountInfo,
                                    mBaseTab.mAct.RANDOM_KEY));
                    if (list != null && list.size() > 0) {
                        cardTail = list.get(0).cardSuffix;
                        cardBindid = list.get(0).bindId;
                        cardContainerName = list.get(0).bankType;
                        String cardLimit = list.get(0).limitDesc;
                        cardCharge.setText(cardLimit);
                        cardContainer.setText(cardContainerName);
                        cardNumberText.setText("**** **** **** "
                                + cardTail);
                    } else {
                        cardNumberText.setText("**** **** **** ****");
                    }
                    mBaseTab.mAct.fastpay_bindID = cardBindid;
                    item_view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            chargeButtonClick(schema);
                        }
                    });
                } else {
                    mBaseTab.mAct.fastpay_bindID = "";
                }
            }

            btnTouch.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // For type 21, the IFACTIVE flag is checked at click time, not at build time,
                    // so logging in between build and tap changes which path is taken.
                    if (schema.payAccount == 21 && !mBaseTab.mAct.IFACTIVE) {
                        mBaseTab.mAct.payActivityLogin();
                    } else {
                        chargeButtonClick(schema);
                    }
                }
            });

            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(0,
                    LayoutParams.WRAP_CONTENT);
            ll.weight = 1;
            if (i % 2 == 0) {
                ll.setMargins(0, 0, dividerDip, 0);
            } else {
                ll.setMargins(dividerDip, 0, 0, 0);
            }
            item_view.setLayoutParams(ll);

            item.addView(item_view);
            i++;
        }
        if (i % 2 != 0) {
            View item_view = new View(getActivity().mActivity);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(0,
                    LayoutParams.WRAP_CONTENT);
            ll.weight = 1;
            ll.setMargins(dividerDip, 0, 0, 0);
            item_view.setLayoutParams(ll);
            item.addView(item_view);
        }
    }

    /**
     * Builds the portrait row container with the same settings as the landscape one: full width,
     * horizontal, with 1dp top and bottom margins.
     */
    private LinearLayout createPayTypeItemLy4Portrait() {
        int dividerDip = DensityUtil.dip2px(1,
                getActivity().mActivity);
        LinearLayout item = new LinearLayout(getActivity().mActivity);
        LinearLayout.LayoutParams txtLP = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        txtLP.setMargins(0, dividerDip, 0, dividerDip);
        item.setLayoutParams(txtLP);
        item.setOrientation(LinearLayout.HORIZONTAL);
        return item;
    }

    /**
     * Turns a tapped method into the next screen. The current view bean is pushed first, then the
     * weight is checked, then a handler is chosen by type code; nextTab stays null for codes not
     * listed.
     */
    public void chargeButtonClick(PayAccountConfig schema) {
        final int type = schema.payAccount;
        // Records the tap with the method's type code as a string parameter.
        EventStatistics.getInstance(mBaseTab.mAct.mActivity).recordEvent(2302, type + "");
        final String name = schema.payAccountDesc;
        mBaseTab.mUiStack.push(mViewBean);
        BaseHandler nextTab = null;

        // A weight of 100 or more stops the flow with an error dialog before any handler is built;
        // for example, 100 ends here, while 99.5 goes on.
        FEE_RATE = schema.weight;
        if (FEE_RATE >= 100) {
            new SingleButtonDialogBuilder(getActivity().mActivity)
                    .setMessage("充值异常.").show();
            return;
        }
        // Types 1, 9, 13, 16, 21, 25, 26 and 29 share AInputChargeHandler with different mode
        // constants. Types 2 and 8 use ASZFChargeHandler, and 18 uses AGaoYangChargeHandler. Types
        // 4, 5, 14 and 19 use APhoneChargeHandler, which receives the whole config.
        switch (type) {
            case 1:
                Logger.log("UserChargeHelper",
                        "ChargeButtonClickListener()",
                        "Entry alipay charge");
                nextTab = new AInputChargeHandler(mBaseTab, name, AInputChargeHandler.ALIPAY_CHARGE);
                break;

            case 2:
                Logger.log("UserChargeHelper",
                        "ChargeButtonClickListener()", "Entry shenzhoufu charge");
                // Card-type handlers get a layout that depends on orientation: the card-type view
                // in landscape and the main pay view in portrait.
                if (AppConfig.isLandscape) {
                    nextTab = new ASZFChargeHandler(mBaseTab, name,
                            CardTypeLayout.buildCardTypeView(mBaseTab.mAct.mActivity));

                } else
                    nextTab = new ASZFChargeHandler(mBaseTab, name,
                            PayMainLayout.createPayView(mBaseTab.mAct.mActivity));
                break;

            case 4:
            case 5:
                if (type == 4) {
                    Logger.log("UserChargeHelper",
                            "ChargeButtonClickListener()", "Entry huajian unicom sms charge");
                } else if (type == 5) {
                    Logger.log("UserChargeHelper",
                            "ChargeButtonClickListener()", "Entry huajian telecom sms charge");
                }
                // Phone handlers receive the full schema rather than just the name, so they can
                // read its other fields such as the weight.
                nextTab = new APhoneChargeHandler(mBaseTab, name, schema);
                break;

            case 8:
                Logger.log("UserChargeHelper",
                        "ChargeButtonClickListener()",
                        "Entry yeepay GameCard charge");
            {
                if (AppConfig.isLandscape) {
                    nextTab = new ASZFChargeHandler(mBaseTab, name,
                            CardTypeLayout.buildCardTypeView(getActivity().mActivity));

                } else
                    nextTab = new ASZFChargeHandler(mBaseTab, name,
                            PayMainLayout.createPayView(getActivity().mActivity));

            }
            break;

            case 9:
                Logger.log("UserChargeHelper",
                        "ChargeButtonClickListener()",
                        "Entry TenPay charge");
                nextTab = new AInputChargeHandler(mBaseTab, name, AInputChargeHandler.TENPAY_CHARGE);
                break;

            case 13:
                Logger.log("UserChargeHelper",
                        "ChargeButtonClickListener()",
                        "Entry Hanxin charge");
                nextTab = new AInputChargeHandler(mBaseTab, name, AInputChargeHandler.YINLIAN_CHARGE);
                break;

            case 14:
                Logger.log("UserChargeHelper",
                        "ChargeButtonClickListener()",
                        "Entry wiyun charge");
                nextTab = new APhoneChargeHandler(mBaseTab, name, schema);
                break;

            case 21:
                Logger.log("UserChargeHelper",
                        "ChargeButtonClickListener()",
                        "Entry fastpay charge");
                nextTab = new AInputChargeHandler(mBaseTab, name, AInputChargeHandler.PAYFAST_CHARGE);
                break;

            case 16:
                nextTab = new AInputChargeHandler(mBaseTab, name, AInputChargeHandler.DALLANEX_CHARGE);
                break;

            case 18:
                Logger.log("UserChargeHelper",
                        "ChargeButtonClickListener()", "Entry shenzhoufu charge");
                if (AppConfig.isLandscape) {
                    nextTab = new AGaoYangChargeHandler(mBaseTab, name,
                            CardTypeLayout.buildCardTypeView(getActivity().mActivity));
                } else
                    nextTab = new AGaoYangChargeHandler(mBaseTab, name,
                            PayMainLayout.createPayView(getActivity().mActivity));
                break;

            case 19:
                Logger.log("UserChargeHelper",
                        "ChargeButtonClickListener()",
                        "Entry wiyun charge");
                nextTab = new APhoneChargeHandler(mBaseTab, name, schema);

                break;

            case 25:
                Logger.log("UserChargeHelper",
                        "ChargeButtonClickListener()",
                        "Entry mo9 charge");
                nextTab = new AInputChargeHandler(mBaseTab, name, AInputChargeHandler.MO9_CHARGE);
                break;

            case 26:
                Logger.log("UserChargeHelper",
                        "ChargeButtonClickListener()",
                        "Entry now charge");
                nextTab = new AInputChargeHandler(mBaseTab, name, AInputChargeHandler.NOW_CHARGE);
                break;

            case 29:
                Logger.log("UserChargeHelper",
                        "ChargeButtonClickListener()",
                        "Entry now charge");
                nextTab = new AInputChargeHandler(mBaseTab, name, AInputChargeHandler.WEIXIN_CHARGE);
                break;

            default:
                break;
        }
        // An unlisted type code builds no handler, so the current view bean is left unchanged even
        // though this view was already pushed.
        if (nextTab != null) {
            nextTab.init();
            mBaseTab.mCurrentViewBean = nextTab.mViewBean;
        }


    }

    /**
     * Returns true for any type other than 4, 5, 19 and 20. Those four types need a SIM card and a
     * matching operator, and 19 and 20 also need a feature check to pass. Any failed check returns
     * false, which drops the type from the list.
     */
    private boolean filterPhoneCharge(int type) {
        if (type != 5
                && type != 4
                && type != 19
                && type != 20) {
            return true;
        } else {
            if (type == 19) {
                // Type 19 passes only when supportsWiyun is true, a SIM is present, and
                // isMobileOperator accepts the current operator.
                if (CommonUtils.supportsWiyun()) {
                    if (CommonUtils.hasSimCard(mBaseTab.mAct.mActivity)) {
                        if (CommonUtils.isMobileOperator(CommonUtils
                                .getOperator(mBaseTab.mAct.mActivity))) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else if (type == 20) {
                // Type 20 follows the same SIM and isMobileOperator checks as 19, but is gated by
                // isMobileChargeOpen instead.
                if (CommonUtils.isMobileChargeOpen()) {
                    if (CommonUtils.hasSimCard(mBaseTab.mAct.mActivity)) {
                        if (CommonUtils.isMobileOperator(CommonUtils
                                .getOperator(mBaseTab.mAct.mActivity))) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else if (type == 5) {
                // 华建电信
                if (CommonUtils.hasSimCard(mBaseTab.mAct.mActivity)) {
                    // Type 5 needs a SIM card whose operator passes isTelecomOperator.
                    if (CommonUtils.isTelecomOperator(CommonUtils
                            .getOperator(mBaseTab.mAct.mActivity))) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                // 华建联通
                if (CommonUtils.hasSimCard(mBaseTab.mAct.mActivity)) {
                    // Only type 4 reaches this branch; it needs a SIM card whose operator passes
                    // isUnicomOperator.
                    if (CommonUtils.isUnicomOperator(CommonUtils
                            .getOperator(mBaseTab.mAct.mActivity))) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Does nothing when the response is null or its totalCount is not positive. Otherwise each
     * entry that is a primary type and passes filterPhoneCharge becomes a PayAccountConfig.
     * Entries keep the order of the response, and that order sets their grid positions.
     */
    private void getChargeTypeList() {
        if (getActivity().mGetChargeListMsgResponse != null
                && getActivity().mGetChargeListMsgResponse.totalCount > 0) {
            for (PayAccountLimit limit : getActivity().mGetChargeListMsgResponse.chargeList) {
                try {
                    int payAccount = limit.payAccount;
                    if (PayAccountConfig.isPrimaryType(payAccount)
                            && filterPhoneCharge(payAccount)) {
                        String payAccountDesc = limit.payAccountDesc;
                        PayAccountConfig config = new PayAccountConfig();
                        config.payAccount = payAccount;
                        // The weight comes from the entry's limitDesc parsed as a float; for
                        // example, "2.5" gives 2.5. A non-numeric value throws and the whole entry
                        // is skipped.
                        config.weight = Float.parseFloat(limit.limitDesc);
                        // The description gets a fixed suffix, and the entry's remark becomes the
                        // encrypted payAccountInfo that the card views decrypt.
                        config.payAccountDesc = payAccountDesc + "充值";
                        config.payAccountInfo = limit.remark;
                        // A type-21 config is logged as supported but is not added to the list.
                        if (config.getPayAccount() != 21) {
                            paytypeSchemaList.add(config);
                        }
                        Logger.log(
                                "UserChargeHelper",
                                "getChargeTypeList()",
                                "support charge type = "
                                        + payAccountDesc);
                    }
                } catch (Exception e) {
                    // The exception is discarded, so a malformed entry is silently left out and
                    // the loop moves on.
                    e.toString();
                }
            }
        }
    }

    /**
     * 串卡应用豆价格
     */
    public static int getChargeFinalPrice(int price, float rate) {
        // Net amount is the price minus the fee from getChargeRatePrice; for example, price 1000
        // at rate 2.5 gives 1000 - 25 = 975.
        int finalPrice = price;
        finalPrice -= getChargeRatePrice(price, rate);
        return finalPrice;
    }

    /**
     * 串卡手续费费用
     */
    public static int getChargeRatePrice(int price, float rate) {
        // A zero rate returns no fee before the minimum-fee rule, so a rate of 0 never costs 1.
        if (rate == 0) {
            return 0;
        }
        int finalPrice = 0;
        // The int cast truncates toward zero: 1000 * 2.5 / 100 = 25, while 150 * 2.5 / 100 = 3.75
        // becomes 3.
        finalPrice = (int) (price * rate / 100);
        // Any positive rate costs at least 1: price 10 at rate 5 gives 0.5, which truncates to 0
        // and is raised to 1, so the final price is 9. A negative rate skips this rule and returns
        // a negative fee, which raises the final price.
        if (finalPrice <= 0 && rate > 0) {
            // 最小处理为1个应用豆
            finalPrice = 1;
        }
        return finalPrice;
    }
}
