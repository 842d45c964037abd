/*
 * Builds and runs the main checkout page of PayActivity. The first show() creates the page:
 * landscape takes a prebuilt view from PayViewBuilder, and portrait builds the whole tree in code.
 * It then binds the views into fields and fills them from mAct.mPricingMessageResponse, the login
 * state and the stored last pay type. The fee step picks the FeeInfo that sets the price, then
 * either offers a zero-price confirm button or lets loadFastPay choose one pay type for the main
 * button, falling back to a set of pay type buttons. Account, charge and full pay-type pages open
 * by pushing mCurrentViewBean onto mUiStack and replacing it with a handler's view bean, and a
 * Handler re-reads the help link and qq values every 500 ms while either is empty.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.tab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.pay.mobile.model.FastPayBean;
import com.fentenix.pay.mobile.model.FeeInfo;
import com.fentenix.pay.mobile.model.PayAccountConfig;
import com.fentenix.pay.mobile.model.PricingMessage;
import com.fentenix.pay.mobile.request.PayResultReportRequest;
import com.fentenix.pay.statistics.EventStatistics;
import com.fentenix.pay.mobile.iapppaysecservice.activity.APayButtonClickListener;
import com.fentenix.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.APayTypeHandler;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.account.AAUserAccountHandler;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge.AUserChargeHandler;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.ButtonStyles;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts.PayViewBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.views.HorizontalPayButtonLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.views.PayButtonLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.views.TitleBarLayout;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlwaysMarqueeTextView;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SingleButtonDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AppConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CommonUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Inherits mAct, mRootView, mCurrentViewBean and mUiStack from BaseTab. One instance backs the
 * main page and the pages pushed from it. Its view fields stay null until show() binds them, and
 * many are bound in one orientation only, so code that touches them checks AppConfig.isLandscape
 * first.
 */
public class AMainTab extends BaseTab {

    /**
     * Row holding the getAibeibi form of the price; loadFastPay hides it on each run and shows it
     * again only when the chosen pay type has payAccount 7.
     */
    private View aibeibiPriceLy;
    private ImageView logoIV;
    /**
     * The account label, account link and balance fields, like the pay button fields below, are
     * bound in both orientations, so handleAccount and loadFastPay use them without an orientation
     * check.
     */
    private TextView accountLabelTV;
    private TextView accountTV;
    private TextView balanceTV;
    /**
     * Landscape only: tapping it opens a dialog with telNum and, when known, the qq value.
     */
    private TextView cpServiceTV;
    /**
     * Landscape only: shows the charge point name from the pricing response.
     */
    private TextView chargepointTV;
    /**
     * Landscape price views: priceTV gets the amount from handleFeeType, and priceAibeibiTV gets
     * its getAibeibi form.
     */
    private TextView priceTV;
    /**
     * Portrait only, like appTV, cpTV, cpPhoneTV and cpQQTV: filled by handleFeetypePortrait and
     * by the qq logic.
     */
    private TextView productTV;
    private TextView priceAibeibiTV;
    /**
     * Opens the full pay type list. It is made invisible for a zero price and hidden while the
     * portrait button grid is shown.
     */
    private TextView morePayTV;
    /**
     * Main pay button. Callers set its text right before onClickFastPay, which appends a discount
     * suffix to that text, stores the payAccount as the tag and installs the click handler.
     */
    private Button payBtn;
    /**
     * Container for the fallback pay type buttons. createPayBtnList or createPayBtnListPortrait
     * clears and refills it when loadFastPay finds no single type.
     */
    private LinearLayout firstPayBtnLy;
    private TextView chargeBtn;
    /**
     * Card button. Its children are found by raw ids that the portrait builder sets (136, 119,
     * 257, 259, 260), so a landscape layout has to use the same ids. loadFastPay shows it only
     * when the entry keyed 21 carries a non-empty payAccountInfo.
     */
    private View yjzfBtn;
    /**
     * msgLayout (id 136) holds the card details and nomsgLayout (id 119) the plain label;
     * loadFastPay shows the first and hides the second.
     */
    private LinearLayout msgLayout;
    private LinearLayout nomsgLayout;
    /**
     * centerLayout (id 257) holds the masked card number and the arrow; cardLayout (id 259) holds
     * the bank name and dicoutText (id 260).
     */
    private LinearLayout centerLayout;
    private LinearLayout cardLayout;
    private TextView dicoutText;

    /**
     * Parsed from the entry keyed 21 in loadFastPay, and its first element fills the card button
     * and mAct.fastpay_bindID. It is public and keeps its last value on runs where that rule does
     * not apply.
     */
    public List fastPayBeanList;

    private TextView cpPhoneTV;
    private TextView appTV;

    private TextView cpTV;
    private TextView cpQQTV;
    private TextView feeTV;
    /**
     * Landscape only: the view under the cp_phone id, which here receives the help link span and
     * not a phone number.
     */
    private TextView mTVCPPhone;
    /**
     * Portrait only: mainArrowV (the product block) and arrowIV (its arrow) both toggle the detail
     * rows through isCpInfoShow.
     */
    private View mainArrowV;
    private ImageView arrowIV;
    /**
     * True while the app, merchant, phone and qq rows are expanded; either toggle listener flips
     * it.
     */
    private boolean isCpInfoShow = false;
    /**
     * Portrait price views: iPriceTV holds the amount, iappayPriceTV its getAibeibi form and
     * iUnitTV the unit from mAct.getUnit().
     */
    private TextView iPriceTV;
    private TextView iUnitTV;
    private TextView iappayPriceTV;
    /**
     * Badge above the more-pay button. showCheapImage shows it when another offered pay type has a
     * smaller discount value, and the zero-price landscape path hides it.
     */
    private ImageView cheapIV;
    /**
     * Notice line. When the response has pricing messages, their joined text replaces the default.
     */
    private AlwaysMarqueeTextView cpTipTV;
    /**
     * Portrait only: receives the help link span. It has LinkMovementMethod, so the link can be
     * tapped.
     */
    private TextView helpUrlTV;
    /**
     * Portrait only: the prompt shown above the button grid, hidden whenever a single pay type is
     * chosen.
     */
    private View firstPayTip;
    /**
     * Portrait only: the bottom area with the pay, card and more-pay buttons, hidden while the
     * button grid is shown.
     */
    private View fastPayLy;
    /**
     * Portrait only: the tappable fee selector whose text1 child shows the chosen fee. It is
     * hidden when there is one fee entry or none.
     */
    private RelativeLayout fee;
    /**
     * Index of the last fee picked in the fee dialog, used as its checked item. It starts at 0,
     * which matches the first selectFeeItems(0, ...) call.
     */
    private int sprPos = 0;
    /**
     * FeeInfo entries behind the portrait fee strings, in the same order as the strings shown.
     * Each handleFeetypePortrait run clears it.
     */
    private List<FeeInfo> tipFeeInfoList = new ArrayList<FeeInfo>();
    /**
     * Image that opens the charge page. handleAccount shows it only for a logged-in user when
     * mAct.isSupportWallet is set.
     */
    private ImageView chargeview;
    /**
     * Balance row. loadFastPay shows it only when the balance covers the price for payAccount 7.
     */
    private View balanceLy;
    /**
     * Portrait only: the account bar. loadFastPay switches its height between 45dip and 60dip so
     * the balance row fits when shown.
     */
    private View accountBgLy;
    /**
     * Set from the first measured width and then kept, so later rebuilds of the button row reuse
     * that value even if the container size changes.
     */
    private int totalWidth = 0; // 首选支付方式容器的宽度
    /**
     * Portrait only: true when a qq value is known. The expand toggle reads it to decide whether
     * the qq row is shown.
     */
    private boolean isShowQQ;
    /**
     * Service phone from the pricing response. handleFeeType sets it, and the landscape service
     * dialog reads it at tap time.
     */
    private String telNum;

    /**
     * Reads the CpServiceQQ and CpHelpUrl values, at start and in each poll run.
     */
    private ConfigStore mHelper;
    /**
     * handler and runnable carry the poll for the help link and qq values; count limits how often
     * the runnable reposts itself.
     */
    private Handler handler;
    private Runnable runnable;
    /**
     * Empty or null means not yet known. The poll fills each value in once ConfigStore returns
     * something and then stops reading that key.
     */
    private String qq;
    private String helpUrl;
    private int count = 0;
    /**
     * Four-character help label. Once helpUrl is known, a URL span is set over all of it.
     */
    private SpannableString helpSp;
    /**
     * Repost limit for the poll. With count starting at 0, the runnable runs at most 13 times, the
     * last about 6.5 s after it is first posted.
     */
    private final int READ_CONFIG_COUNT_MAX = 12;

    /**
     * Passes the activity and root to BaseTab and prepares the config poll; no views exist until
     * show() runs.
     */
    public AMainTab(PayActivity act, ViewGroup rootView) {
        super(act, rootView);
        this.initData(act.mActivity);
    }

    /**
     * Loads the qq and help link values from ConfigStore and creates, but does not post, the
     * runnable that retries them. The showPayHub methods post it with a 500 ms delay when a value
     * is still empty, after they have bound the views it writes to.
     */
    public void initData(Context context) {
        // The label has four characters, so the span range 0 to 4 used later covers the whole
        // text.
        helpSp = new SpannableString("用户帮助");
        mHelper = new ConfigStore(context);
        // An empty default stands for a missing value; the rest of the code treats empty and null
        // the same way.
        qq = mHelper.getString("CpServiceQQ", "");
        helpUrl = mHelper.getString("CpHelpUrl", "");
        // Created without a Looper argument, so it uses the looper of the thread running the
        // constructor. The runnable writes to views and so relies on that being the UI thread.
        handler = new Handler();
        runnable = new Runnable() {

            public void run() {
                Log.i("AMainTab", "in run : count=" + count);

                // Each value is read again only while it is still missing; once found it is kept.
                if (helpUrl == null || helpUrl.equals("")) {
                    helpUrl = mHelper.getString("CpHelpUrl", "");
                    if (helpUrl != null && !helpUrl.equals("")) {
                        // The span covers the whole label, so a tap anywhere on it follows
                        // helpUrl.
                        helpSp.setSpan(new URLSpan(helpUrl), 0, 4,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Landscape writes the link into mTVCPPhone and portrait into helpUrlTV;
                        // only the view for the current orientation is bound.
                        if (AppConfig.isLandscape) {
                            mTVCPPhone.setText(helpSp);
                        } else {
                            helpUrlTV.setText(helpSp);
                        }
                    }
                }

                if (qq == null || qq.equals("")) {
                    qq = mHelper.getString("CpServiceQQ", "");
                    if (qq != null && !qq.equals("")) {
                        // Landscape does not display qq here. The field is still set, so the
                        // service dialog includes it and the poll can stop.
                        if (!AppConfig.isLandscape) {
                            isShowQQ = true;
                            cpQQTV.setText("      " + qq);
                        }
                    }
                }

                // Reposts while either value is missing and count is below 12. count is checked
                // before it is raised, so runs at counts 0 to 11 repost and the run at count 12
                // ends the poll.
                if ((qq == null || qq.equals("")) || (helpUrl == null || helpUrl.equals(""))) {
                    if (count < READ_CONFIG_COUNT_MAX) {
                        handler.postDelayed(this, 500);
                    }
                }
                // Raised on every run, whether a value was found or not, and never reset.
                count++;
            }
        };
    }

    /**
     * Refresh that show() runs on later calls. It rebuilds the account row, re-picks the main pay
     * type unless the first fee is a free type, and rewrites the notice line. It does not repeat
     * the fee step, so prices and the fee selector keep their current values.
     */
    public void initRefresh() {
        handleAccount();

        // For a free first fee loadFastPay is skipped, so the confirm button set up by the fee
        // step stays in place.
        if (!isFreeFeeType()) {
            loadFastPay();
        }

        StringBuilder pricingMsg = new StringBuilder();
        ArrayList<PricingMessage> pricingMessageList;

        // Appends four spaces after every message, e.g. contents A and B give "A    B    ". A null
        // or empty list leaves the notice text as it is.
        if ((pricingMessageList = mAct.mPricingMessageResponse.getPricingMessages()) != null && pricingMessageList.size() != 0) {
            for (PricingMessage msg : pricingMessageList) {
                pricingMsg.append(msg.content);
                pricingMsg.append("    ");
            }
            // The null check covers calls made before show() has bound the notice line.
            if (cpTipTV != null) {
                cpTipTV.setText(pricingMsg.toString());
            }
        }
    }

    /**
     * True when the fee list is non-empty and the first entry's feeType is 100, 101 or 1. It
     * checks feeType, while the fee handlers switch on getFeeControlType. An empty list gives
     * false, and the list itself must not be null.
     */
    private boolean isFreeFeeType() {
        List<FeeInfo> schemas;
        if (!(schemas = mAct.mPricingMessageResponse.getFeeInfoList()).isEmpty()
                && (100 == schemas.get(0).feeType || 101 == schemas.get(0).feeType || 1 == schemas.get(0).feeType))
            return true;
        return false;
    }

    /**
     * Shows the main page. The first call builds and binds it and creates mCurrentViewBean; later
     * calls reuse it and delegate to mCurrentViewBean.iFresh.initRefresh(), for whichever page is
     * current. In both cases mRootView is emptied and the current bean's view attached, so one
     * page is on screen at a time.
     */
    @Override
    public void show() {
        if (mCurrentViewBean == null) {
            // Landscape uses the prebuilt view from PayViewBuilder and binds it in showPayHub.
            if (AppConfig.isLandscape) {

                View v = PayViewBuilder.createPayView(mAct.mActivity);
                // Fixed 480dip width, stored on the activity as payHubWidth, centred with 15dip
                // margins above and below.
                mAct.payHubWidth = DensityUtil.dipToPx(480, mAct.mActivity);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mAct.payHubWidth,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                int margin = DensityUtil.dipToPx(15, mAct.mActivity);
                params.setMargins(0, margin, 0, margin);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                v.setLayoutParams(params);
                // createViewBean wraps the view with its page title; the tab passes itself along
                // with it.
                mCurrentViewBean = mAct.createViewBean(v, "收银台", this);
                this.showPayHub(mCurrentViewBean.view);
            } else {
                // Portrait builds the whole tree in code. Views get ids from Id_List or
                // ResourceHelper, and showPayHubPortrait later finds them by name through
                // ResourceUtils.getId. Each id set here must equal the id that the name resolves
                // to, or the lookup returns null.
                Activity mActivity = mAct.mActivity;
                LinearLayout rootView = new LinearLayout(mActivity);
                android.view.ViewGroup.LayoutParams mWpParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rootView.setLayoutParams(mWpParams);
                rootView.setBackgroundDrawable(BackgroundDrawables.mainBackground(mActivity));
                rootView.setOrientation(LinearLayout.VERTICAL);

                // Title bar container. It is found again by Id_List.titlebar to set the title
                // text, and showPayHubPortrait finds the logo inside it.
                LinearLayout titleBarLy = new LinearLayout(mActivity);
                rootView.addView(titleBarLy);
                titleBarLy.setId(Id_List.titlebar);
                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                titleBarLy.setOrientation(LinearLayout.VERTICAL);
                titleBarLy.setLayoutParams(mParams);
                titleBarLy.addView(TitleBarLayout.createTitleBar(mActivity));

                // Everything under the title scrolls. roundLayout is the single child that a
                // ScrollView allows.
                ScrollView scrollView = new ScrollView(mActivity);
                LinearLayout.LayoutParams mLyParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                scrollView.setLayoutParams(mLyParams);
                rootView.addView(scrollView);

                LinearLayout roundLayout = new LinearLayout(mActivity);
                FrameLayout.LayoutParams mFrParam = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                roundLayout.setLayoutParams(mFrParam);
                roundLayout.setOrientation(LinearLayout.VERTICAL);
                scrollView.addView(roundLayout);

                // Account bar: the login row and the hidden balance row on the left, and the
                // charge image on the right.
                RelativeLayout pay_account_ly = new RelativeLayout(mActivity);
                pay_account_ly.setId(Id_List.pay_account_ly);
                // 45dip fits one row. loadFastPay raises it to 60dip when the balance row is shown
                // and sets it back to 45dip otherwise.
                int pay_account_ly_height = DensityUtil.dipToPx(45, mActivity);
                LinearLayout.LayoutParams pay_account_lyParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, pay_account_ly_height);

                pay_account_ly.setLayoutParams(pay_account_lyParams);
                pay_account_ly.setBackgroundDrawable(ResourceHelper.getInstance(mActivity).getDrawable(
                        "pay_top_line_bg"));

                roundLayout.addView(pay_account_ly);

                LinearLayout centerLy = new LinearLayout(mActivity);
                RelativeLayout.LayoutParams centerLyParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                centerLyParams.leftMargin = DensityUtil.dipToPx(15, mActivity);
                centerLyParams.rightMargin = DensityUtil.dipToPx(5, mActivity);
                centerLy.setPadding(0, 5, 0, 0);
                centerLy.setLayoutParams(centerLyParams);
                centerLy.setOrientation(LinearLayout.VERTICAL);
                pay_account_ly.addView(centerLy);

                LinearLayout account_ly = new LinearLayout(mActivity);
                LinearLayout.LayoutParams mllyParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                account_ly.setId(Id_List.account_ly);
                account_ly.setLayoutParams(mllyParams);
                account_ly.setOrientation(LinearLayout.HORIZONTAL);
                centerLy.addView(account_ly);

                // handleAccount sets the label text from resource strings.
                TextView account_label = new TextView(mActivity);
                account_label.setId(Id_List.account_label);
                LinearLayout.LayoutParams accountLabelParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                accountLabelParams.rightMargin = DensityUtil.dipToPx(3, mActivity);
                account_label.setLayoutParams(accountLabelParams);
                account_label.setTextSize(16);
                account_label.setTextColor(Color.parseColor("#a9a9a9"));
                account_ly.addView(account_label);

                // Account text: one line, cut with an ellipsis past 140dip. handleAccount gives it
                // link-styled text and its click handler.
                TextView account = new TextView(mActivity);
                account.setId(Id_List.account);
                LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                account.setLayoutParams(accountParams);
                account.setTextSize(16);
                account.setTextColor(Color.parseColor("#0066cc"));
                account.setLinkTextColor(Color.parseColor("#0066cc"));
                account.setSingleLine(true);
                account.setEllipsize(TextUtils.TruncateAt.END);
                account.setMaxWidth(DensityUtil.dipToPx(140, mActivity));
                account.setClickable(true);
                account.setBackgroundDrawable(ButtonStyles.orangeColorButton());
                account_ly.addView(account);

                // Whatever their names say, chargeview_margin_10 is 5dip and chargeview_margin_15
                // is 10dip; both are reused as margins through the rest of the tree.
                int chargeview_width = DensityUtil.dipToPx(65, mActivity);
                int chargeview_height = DensityUtil.dipToPx(28, mActivity);
                int chargeview_margin_10 = DensityUtil.dipToPx(5, mActivity);
                int chargeview_margin_15 = DensityUtil.dipToPx(10, mActivity);

                // Its id comes from the name chargeviewL, the name showPayHubPortrait uses to find
                // it; the landscape lookup uses chargeview.
                ImageView chargeview = new ImageView(mActivity);
                chargeview
                        .setId(ResourceHelper.getInstance(mActivity).getId("chargeviewL"));
                chargeview.setImageDrawable(ButtonStyles.chargeButton());
                RelativeLayout.LayoutParams chargeviewParams = new RelativeLayout.LayoutParams(
                        chargeview_width, chargeview_height);
                chargeviewParams.setMargins(chargeview_margin_10, 0, chargeview_margin_10, 0);
                chargeviewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                chargeviewParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

                chargeview.setLayoutParams(chargeviewParams);
                pay_account_ly.addView(chargeview);

                // Balance row, GONE until loadFastPay picks payAccount 7 because the balance
                // covers the price.
                LinearLayout balance_ly = new LinearLayout(mActivity);
                LinearLayout.LayoutParams mBalanceLyParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                balance_ly.setId(Id_List.balance_ly);
                balance_ly.setLayoutParams(mBalanceLyParams);
                balance_ly.setOrientation(LinearLayout.HORIZONTAL);
                balance_ly.setVisibility(View.GONE);
                centerLy.addView(balance_ly);

                TextView balance_label = new TextView(mActivity);
                LinearLayout.LayoutParams balancelabelParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                balance_label.setLayoutParams(balancelabelParams);
                balance_label.setTextSize(16);
                balance_label.setTextColor(Color.parseColor("#a9a9a9"));
                balance_label.setText("账户余额: ");
                balance_ly.addView(balance_label);

                TextView balance = new TextView(mActivity);
                balance.setId(Id_List.balance);
                LinearLayout.LayoutParams balanceParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                balanceParams.rightMargin = DensityUtil.dipToPx(3, mActivity);
                balance.setLayoutParams(balanceParams);
                balance.setTextSize(16);
                balance.setTextColor(Color.parseColor("#ff9933"));
                balance_ly.addView(balance);

                TextView addCharge = new TextView(mActivity);
                addCharge.setId(Id_List.account_btn);
                addCharge.setVisibility(View.GONE);
                LinearLayout.LayoutParams addChargeParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                addChargeParams.leftMargin = DensityUtil.dipToPx(10, mActivity);
                addCharge.setLayoutParams(addChargeParams);
                addCharge.setTextSize(16);
                addCharge.setSingleLine(true);
                addCharge.setBackgroundDrawable(ButtonStyles.orangeColorButton());
                addCharge.setText("充值");
                addCharge.setClickable(true);
                addCharge.setTextColor(Color.parseColor("#0066cc"));
                addCharge.setLinkTextColor(Color.parseColor("#0066cc"));
                balance_ly.addView(addCharge);

                LinearLayout cp_ly = new LinearLayout(mActivity);
                cp_ly.setId(Id_List.cp_ly);
                RelativeLayout.LayoutParams cpLyParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                cpLyParams.addRule(RelativeLayout.BELOW, Id_List.pay_logo);
                cpLyParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                cpLyParams.rightMargin = DensityUtil.dipToPx(10, mActivity);
                cp_ly.setLayoutParams(cpLyParams);
                cp_ly.setOrientation(LinearLayout.HORIZONTAL);
                cp_ly.setVisibility(View.GONE);
                pay_account_ly.addView(cp_ly);

                TextView cp_phone_label = new TextView(mActivity);
                cp_phone_label.setId(Id_List.cp_phone_label);
                LinearLayout.LayoutParams cpLabelParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                cp_phone_label.setLayoutParams(cpLabelParams);
                cp_phone_label.setTextSize(14);
                cp_phone_label.setText("客服: ");
                cp_phone_label.setTextColor(Color.parseColor("#575757"));
                cp_ly.addView(cp_phone_label);

                TextView cp_phone = new TextView(mActivity);
                cp_phone.setId(Id_List.cp_phone);
                LinearLayout.LayoutParams cpPhoneParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                cp_phone.setLayoutParams(cpPhoneParams);
                cp_phone.setTextSize(14);
                cp_phone.setBackgroundDrawable(ButtonStyles.orangeColorButton());
                cp_phone.setTextColor(Color.parseColor("#575757"));
                cp_phone.setLinkTextColor(Color.parseColor("#666666"));
                cp_ly.addView(cp_phone);

                // Grey box holding the product block, the expandable detail rows, the fee row and
                // the price row.
                LinearLayout cpinfo_ly = new LinearLayout(mActivity);
                LinearLayout.LayoutParams cpInfoLyParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                cpinfo_ly.setId(Id_List.lmain_box);
                cpinfo_ly.setLayoutParams(cpInfoLyParams);
                cpinfo_ly.setOrientation(LinearLayout.VERTICAL);
                int pay_mainLy_padding = DensityUtil.dipToPx(13, mActivity);
                cpinfo_ly.setPadding(pay_mainLy_padding, pay_mainLy_padding, chargeview_margin_15, 0);
                cpinfo_ly.setBackgroundColor(Color.parseColor("#f1f1f1"));
                roundLayout.addView(cpinfo_ly);

                // Clickable product block with the id looked up as lmain_arrow. A tap toggles the
                // four detail rows under the product row.
                LinearLayout cpName_ly = new LinearLayout(mActivity);
                cpName_ly.setId(Id_List.lmain_arrow);
                LinearLayout.LayoutParams cpNameLyParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                cpName_ly.setLayoutParams(cpNameLyParams);
                cpName_ly.setClickable(true);
                cpName_ly.setOrientation(LinearLayout.VERTICAL);
                cpinfo_ly.addView(cpName_ly);

                RelativeLayout pay_name_ly = new RelativeLayout(mActivity);
                pay_name_ly.setId(Id_List.lmain_chargepoint_ly);
                LinearLayout.LayoutParams productLyParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                productLyParams.setMargins(chargeview_margin_10, chargeview_margin_10, 0,
                        chargeview_margin_10);
                pay_name_ly.setLayoutParams(productLyParams);
                cpName_ly.addView(pay_name_ly);

                TextView product = new TextView(mActivity);
                product.setId(Id_List.ltv_pay_name_text);
                RelativeLayout.LayoutParams productParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                productParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                product.setLayoutParams(productParams);
                product.setTextSize(16);
                product.setTextColor(Color.parseColor("#a9a9a9"));
                product.setText("商品名称: ");
                pay_name_ly.addView(product);

                // The RIGHT_OF and LEFT_OF rules place the product name between its label and the
                // arrow, so the text stays inside that gap.
                TextView pay_name = new TextView(mActivity);
                pay_name.setId(Id_List.ltv_pay_name);
                RelativeLayout.LayoutParams PayNameParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                PayNameParams.addRule(RelativeLayout.LEFT_OF, Id_List.lcp_arrow);
                PayNameParams.addRule(RelativeLayout.RIGHT_OF, Id_List.ltv_pay_name_text);
                pay_name.setLayoutParams(PayNameParams);
                pay_name.setTextSize(18);
                pay_name.setTextColor(Color.parseColor("#000000"));
                pay_name_ly.addView(pay_name);

                // Arrow with the lcp_arrow id. It is clickable and so handles its own taps, whose
                // listener toggles the same flag as the product block.
                ImageView cpArrow = new ImageView(mActivity);
                cpArrow.setId(Id_List.lcp_arrow);
                int cpArrow_margin = DensityUtil.dipToPx(15, mActivity);
                int cpArrow_width = DensityUtil.dipToPx(13, mActivity);
                int cpArrow_height = DensityUtil.dipToPx(11, mActivity);
                RelativeLayout.LayoutParams cpArrowParmas = new RelativeLayout.LayoutParams(cpArrow_width,
                        cpArrow_height);
                cpArrow.setLayoutParams(cpArrowParmas);
                cpArrow.setClickable(true);
                cpArrow.setBackgroundDrawable(ResourceHelper.getInstance(mActivity).getDrawable(
                        "lpay_arrow_down"));

                cpArrowParmas.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                cpArrowParmas.rightMargin = chargeview_margin_10;
                pay_name_ly.addView(cpArrow);

                // First of four detail rows (app, merchant, phone, qq). All are created GONE; the
                // toggle shows them, and shows the qq row only while isShowQQ is true.
                RelativeLayout pay_content_ly = new RelativeLayout(mActivity);
                pay_content_ly.setId(Id_List.lmain_content_ly);
                LinearLayout.LayoutParams payContentParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                payContentParams.setMargins(chargeview_margin_10, chargeview_margin_10, 0,
                        chargeview_margin_10);
                pay_content_ly.setLayoutParams(payContentParams);
                pay_content_ly.setVisibility(View.GONE);
                cpName_ly.addView(pay_content_ly);

                TextView app = new TextView(mActivity);
                app.setId(Id_List.ltv_content_text);
                RelativeLayout.LayoutParams appParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                appParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                app.setLayoutParams(appParams);
                app.setTextSize(16);
                app.setTextColor(Color.parseColor("#a9a9a9"));
                app.setText("应用名称: ");
                pay_content_ly.addView(app);

                // Detail values are fixed at 170dip wide, so long values wrap within that width.
                TextView content = new TextView(mActivity);
                content.setId(Id_List.ltv_content);
                int textcontent_width = DensityUtil.dipToPx(170, mActivity);
                RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                        textcontent_width, RelativeLayout.LayoutParams.WRAP_CONTENT);
                contentParams.addRule(RelativeLayout.RIGHT_OF, Id_List.ltv_content_text);
                content.setLayoutParams(contentParams);
                content.setTextSize(17);
                content.setTextColor(Color.parseColor("#575757"));
                pay_content_ly.addView(content);

                RelativeLayout pay_cpname_ly = new RelativeLayout(mActivity);
                pay_cpname_ly.setId(Id_List.lmain_cp_ly);
                LinearLayout.LayoutParams payCpNameLyParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                payCpNameLyParams.setMargins(chargeview_margin_10, chargeview_margin_10, 0,
                        chargeview_margin_10);
                pay_cpname_ly.setLayoutParams(payCpNameLyParams);
                pay_cpname_ly.setVisibility(View.GONE);
                cpName_ly.addView(pay_cpname_ly);

                TextView cpname = new TextView(mActivity);
                cpname.setId(Id_List.ltv_cpname_text);
                RelativeLayout.LayoutParams cpnameParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                cpnameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                cpname.setLayoutParams(cpnameParams);
                cpname.setTextSize(16);
                cpname.setTextColor(Color.parseColor("#a9a9a9"));
                cpname.setText("商户名称: ");
                pay_cpname_ly.addView(cpname);

                TextView cpName = new TextView(mActivity);
                cpName.setId(Id_List.ltv_cpname);
                RelativeLayout.LayoutParams cpNameParams = new RelativeLayout.LayoutParams(
                        textcontent_width,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                cpNameParams.addRule(RelativeLayout.RIGHT_OF, Id_List.ltv_cpname_text);
                cpName.setLayoutParams(cpNameParams);
                cpName.setTextSize(17);
                cpName.setTextColor(Color.parseColor("#575757"));
                pay_cpname_ly.addView(cpName);

                RelativeLayout pay_cpphone_ly = new RelativeLayout(mActivity);
                pay_cpphone_ly.setId(Id_List.lmain_cpphone_ly);
                LinearLayout.LayoutParams payCpPhoneLyParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                payCpPhoneLyParams.setMargins(chargeview_margin_10, chargeview_margin_10, 0,
                        chargeview_margin_10);
                pay_cpphone_ly.setLayoutParams(payCpPhoneLyParams);
                pay_cpphone_ly.setVisibility(View.GONE);
                cpName_ly.addView(pay_cpphone_ly);

                TextView cpphone = new TextView(mActivity);
                cpphone.setId(Id_List.ltv_cpphone_text);
                RelativeLayout.LayoutParams cpphoneParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                cpphoneParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                cpphone.setLayoutParams(cpphoneParams);
                cpphone.setTextSize(16);
                cpphone.setTextColor(Color.parseColor("#a9a9a9"));
                cpphone.setText("客服电话: ");
                pay_cpphone_ly.addView(cpphone);

                // autoLink turns phone numbers in this text into tappable links.
                TextView cpPhone = new TextView(mActivity);
                cpPhone.setId(Id_List.ltv_cpphone);
                RelativeLayout.LayoutParams cpPhoneRelParams = new RelativeLayout.LayoutParams(
                        textcontent_width,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                cpPhoneRelParams.addRule(RelativeLayout.RIGHT_OF, Id_List.ltv_cpphone_text);
                cpPhone.setLayoutParams(cpPhoneRelParams);
                cpPhone.setTextSize(17);
                cpPhone.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                cpPhone.setTextColor(Color.parseColor("#575757"));
                pay_cpphone_ly.addView(cpPhone);

                // qq row; the qq logic writes its value with six leading spaces.
                RelativeLayout pay_cpQQ_ly = new RelativeLayout(mActivity);
                pay_cpQQ_ly.setId(Id_List.lmain_cpqq_ly);
                LinearLayout.LayoutParams payCpQQLyParams = new LinearLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                payCpQQLyParams.setMargins(chargeview_margin_10, chargeview_margin_10, 0,
                        chargeview_margin_10);
                pay_cpQQ_ly.setLayoutParams(payCpQQLyParams);
                pay_cpQQ_ly.setVisibility(View.GONE);
                cpName_ly.addView(pay_cpQQ_ly);

                TextView cpQQ = new TextView(mActivity);
                cpQQ.setId(Id_List.ltv_cpqq_text);
                RelativeLayout.LayoutParams cpQQParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                cpQQParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                cpQQ.setLayoutParams(cpQQParams);
                cpQQ.setTextSize(16);
                cpQQ.setTextColor(Color.parseColor("#a9a9a9"));
                cpQQ.setText("QQ群: ");
                pay_cpQQ_ly.addView(cpQQ);

                TextView cpQQContent = new TextView(mActivity);
                cpQQContent.setId(Id_List.ltv_cpqq);
                RelativeLayout.LayoutParams cpQQContentParams = new RelativeLayout.LayoutParams(
                        textcontent_width,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                cpQQContentParams.addRule(RelativeLayout.RIGHT_OF, Id_List.ltv_cpqq_text);
                cpQQContent.setLayoutParams(cpQQContentParams);
                cpQQContent.setTextSize(17);
                cpQQContent.setTextColor(Color.parseColor("#575757"));
                pay_cpQQ_ly.addView(cpQQContent);

                // Fee row: the label on the left, then either the fee selector or the single-fee
                // text, both placed RIGHT_OF the label.
                RelativeLayout pay_fee_ly = new RelativeLayout(mActivity);
                pay_fee_ly.setId(Id_List.lmain_fee_ly);
                LinearLayout.LayoutParams payFeeLyParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                payFeeLyParams.setMargins(chargeview_margin_10, chargeview_margin_10, chargeview_margin_10,
                        chargeview_margin_10);
                pay_fee_ly.setLayoutParams(payFeeLyParams);
                cpinfo_ly.addView(pay_fee_ly);

                TextView pay_fee = new TextView(mActivity);
                pay_fee.setId(Id_List.lpay_fee_text);
                RelativeLayout.LayoutParams payFeeParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                payFeeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                payFeeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                payFeeParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                pay_fee.setLayoutParams(payFeeParams);
                pay_fee.setTextSize(16);
                pay_fee.setTextColor(Color.parseColor("#a9a9a9"));
                pay_fee.setText("资        费: ");
                pay_fee_ly.addView(pay_fee);

                // Fee selector. Its id comes from the name lsp_fee, the name showPayHubPortrait
                // uses to find it.
                RelativeLayout fee = new RelativeLayout(mActivity);
                pay_fee_ly.addView(fee);
                fee.setClickable(true);
                fee.setId(ResourceHelper.getInstance(mActivity).getId("lsp_fee"));
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and -1 as a rule value is
                // RelativeLayout.TRUE.
                RelativeLayout.LayoutParams feeParams = new RelativeLayout.LayoutParams(-1, -2);
                feeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                feeParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                feeParams.addRule(RelativeLayout.RIGHT_OF, Id_List.lpay_fee_text);
                fee.setLayoutParams(feeParams);
                fee.setBackgroundResource(android.R.color.transparent);

                // Shows the chosen fee. It uses the platform id text1, so selectFeeItems can find
                // it inside the selector, and its LEFT_OF icon1 rule keeps it clear of the arrow.
                TextView fee_content = new TextView(mActivity);
                RelativeLayout.LayoutParams fee_content_Params = new RelativeLayout.LayoutParams(-1, -2);
                fee_content_Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                fee_content_Params.addRule(RelativeLayout.LEFT_OF, android.R.id.icon1);
                fee_content_Params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                fee_content_Params.setMargins(0, 0, chargeview_margin_10, 0);
                fee_content.setLayoutParams(fee_content_Params);

                fee_content.setId(android.R.id.text1);
                fee_content.setGravity(Gravity.LEFT);
                fee_content.setSingleLine(true);
                fee_content.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                fee_content.setTextColor(Color.parseColor("#0c5798"));
                fee_content.setTextSize(17);
                fee.addView(fee_content);

                ImageView feeArrow = new ImageView(mActivity);
                // The arrow takes the pressed state of the selector, so the whole selector looks
                // pressed as one control.
                feeArrow.setDuplicateParentStateEnabled(true);
                fee.addView(feeArrow);
                feeArrow.setId(android.R.id.icon1);
                int spinner_arrow_height = DensityUtil.dipToPx(17, mActivity);
                RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
                        spinner_arrow_height, spinner_arrow_height);
                feeArrow.setLayoutParams(arrowParams);
                arrowParams.setMargins(0, 0, chargeview_margin_10, 0);
                arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                arrowParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                feeArrow.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                feeArrow.setBackgroundDrawable(ButtonStyles.sprButton(mActivity));

                // Single-fee text, GONE until handleFeetypePortrait finds exactly one fee entry
                // and hides the selector instead.
                TextView fee_value = new TextView(mActivity);
                fee_value.setId(Id_List.ltv_fee);
                RelativeLayout.LayoutParams feeValueParams = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                feeValueParams.addRule(RelativeLayout.RIGHT_OF, Id_List.lpay_fee_text);
                feeValueParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                feeValueParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                fee_value.setLayoutParams(feeValueParams);
                fee_value.setTextSize(17);
                fee_value.setVisibility(View.GONE);
                fee_value.setTextColor(Color.parseColor("#0c5798"));
                pay_fee_ly.addView(fee_value);

                // A grey and then a white one-pixel line form the divider between the fee and
                // price rows.
                View line = new View(mActivity);
                LinearLayout.LayoutParams lineFeeParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                line.setLayoutParams(lineFeeParams);
                lineFeeParams.setMargins(chargeview_margin_10, 0, chargeview_margin_10, 0);
                line.setBackgroundColor(Color.parseColor("#c2c2c2"));
                cpinfo_ly.addView(line);

                View line2 = new View(mActivity);
                LinearLayout.LayoutParams line2Params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                line2.setLayoutParams(line2Params);
                line2Params.setMargins(chargeview_margin_10, 0, chargeview_margin_10, 0);
                line2.setBackgroundColor(Color.parseColor("#ffffff"));
                cpinfo_ly.addView(line2);

                // Price row: the amount, then 元, then the optional getAibeibi section.
                LinearLayout price_ly = new LinearLayout(mActivity);
                price_ly.setId(Id_List.lmoney_ly);
                LinearLayout.LayoutParams priceLyParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                priceLyParams.setMargins(chargeview_margin_10, 0, chargeview_margin_10,
                        chargeview_margin_10);
                price_ly.setLayoutParams(priceLyParams);
                price_ly.setOrientation(LinearLayout.HORIZONTAL);
                cpinfo_ly.addView(price_ly);

                TextView price_label = new TextView(mActivity);
                price_label.setId(Id_List.tv_pname);
                LinearLayout.LayoutParams priceLabelParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                price_label.setLayoutParams(priceLabelParams);
                price_label.setTextSize(16);
                price_label.setTextColor(Color.parseColor("#a9a9a9"));
                price_label.setText("应付金额: ");
                price_ly.addView(price_label);

                // Whatever the variable name says, this view (id ltv_price) holds the amount, and
                // the fixed 元 text follows it.
                TextView price_unit = new TextView(mActivity);
                price_unit.setId(Id_List.ltv_price);
                LinearLayout.LayoutParams priceUnitParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                price_unit.setLayoutParams(priceUnitParams);
                price_unit.setTextSize(24);
                price_unit.setTextColor(Color.parseColor("#ff7800"));
                price_ly.addView(price_unit);

                TextView price = new TextView(mActivity);
                LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                price.setLayoutParams(priceParams);
                price.setTextSize(17);
                price.setText("元");
                price.setSingleLine(true);
                price.setTextColor(Color.parseColor("#ff7800"));
                price_ly.addView(price);

                // getAibeibi section: 或, the amount under ltv_aibeibi and the unit under
                // ltv_unit_name. It stays GONE until loadFastPay picks payAccount 7.
                LinearLayout aibeibi_ly = new LinearLayout(mActivity);
                aibeibi_ly.setId(Id_List.lpay_aibeibi_ly);
                LinearLayout.LayoutParams aibeibiLyParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                aibeibi_ly.setLayoutParams(aibeibiLyParams);
                aibeibi_ly.setVisibility(View.GONE);
                aibeibi_ly.setOrientation(LinearLayout.HORIZONTAL);
                price_ly.addView(aibeibi_ly);

                TextView aibeibi_label = new TextView(mActivity);
                LinearLayout.LayoutParams aibeibiLabelParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                aibeibi_label.setLayoutParams(aibeibiLabelParams);
                aibeibi_label.setTextSize(17);
                aibeibi_label.setText("或");
                aibeibi_label.setSingleLine(true);
                aibeibi_label.setTextColor(Color.parseColor("#575757"));
                aibeibi_ly.addView(aibeibi_label);

                TextView aibeibi_unit = new TextView(mActivity);
                aibeibi_unit.setId(Id_List.ltv_aibeibi);
                LinearLayout.LayoutParams aibeibiUnitParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                aibeibi_unit.setLayoutParams(aibeibiUnitParams);
                aibeibi_unit.setTextSize(24);
                aibeibi_unit.setTextColor(Color.parseColor("#ff7800"));
                aibeibi_ly.addView(aibeibi_unit);

                TextView ltv_unit_name = new TextView(mActivity);
                ltv_unit_name.setId(Id_List.ltv_unit_name);
                LinearLayout.LayoutParams unitParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ltv_unit_name.setLayoutParams(unitParams);
                ltv_unit_name.setTextSize(17);
                ltv_unit_name.setSingleLine(true);
                ltv_unit_name.setTextColor(Color.parseColor("#ff7800"));
                aibeibi_ly.addView(ltv_unit_name);

                ImageView divider_arrow = new ImageView(mActivity);
                LinearLayout.LayoutParams dividerIvParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                divider_arrow.setLayoutParams(dividerIvParams);
                divider_arrow.setImageDrawable(ResourceHelper.getInstance(mActivity).getDrawable(
                        "apay_hub_divid"));
                divider_arrow.setScaleType(ImageView.ScaleType.CENTER_CROP);
                dividerIvParams.rightMargin = 4;
                dividerIvParams.leftMargin = 4;
                roundLayout.addView(divider_arrow);

                // Bottom area with the fast_pay_ly id, 80dip high, holding the pay, card and
                // more-pay buttons. It is hidden while the portrait grid replaces it.
                RelativeLayout pay_bottom_ly = new RelativeLayout(mActivity);
                pay_bottom_ly.setId(Id_List.fast_pay_ly);
                LinearLayout.LayoutParams payBottomLyParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(80, mActivity));
                payBottomLyParams.bottomMargin = chargeview_margin_10;
                pay_bottom_ly.setLayoutParams(payBottomLyParams);
                roundLayout.addView(pay_bottom_ly);

                // Main pay button. Its id comes from the name pay_btn, the name used to find it
                // again.
                Button pay_btn = new Button(mActivity);
                pay_btn.setId(ResourceHelper.getInstance(mActivity).getId("pay_btn"));
                pay_btn.setTextSize(20);
                pay_btn.setGravity(Gravity.CENTER);
                pay_btn.setTextColor(Color.parseColor("#cc6600"));
                pay_btn.setBackgroundDrawable(ButtonStyles.yellowButton(mActivity));

                int pay_btn_height = DensityUtil.dipToPx(60, mActivity);
                RelativeLayout.LayoutParams payParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, pay_btn_height);
                int pay_margin = DensityUtil.dipToPx(20, mActivity);
                // Left and top margins are 20dip; the right margin reuses the 15dip arrow margin.
                payParams.setMargins(pay_margin, pay_margin, cpArrow_margin, 0);

                // Fills the space left of the more-pay button.
                payParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                payParams.addRule(RelativeLayout.LEFT_OF, Id_List.more_pay);
                payParams.addRule(RelativeLayout.BELOW, Id_List.fee_ly);
                pay_bottom_ly.addView(pay_btn, payParams);

                // Card button: a horizontal block with the card image, the card details (id 136)
                // and a plain label (id 119). loadFastPay finds its parts by these raw ids, so
                // they must stay unique inside it.
                LinearLayout centerYjzfBtn = new LinearLayout(mActivity);
                centerYjzfBtn.setOrientation(LinearLayout.HORIZONTAL);
                RelativeLayout.LayoutParams centerYjzfBtnLP = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int centerYjzfBtnMargin = DensityUtil.dipToPx(2, mActivity);
                int centerYjzfBtnMarginLeft = DensityUtil.dipToPx(5, mActivity);
                centerYjzfBtnLP.setMargins(centerYjzfBtnMarginLeft, centerYjzfBtnMargin,
                        centerYjzfBtnMarginLeft, centerYjzfBtnMargin);
                centerYjzfBtn.setLayoutParams(centerYjzfBtnLP);
                centerYjzfBtn.setBackgroundDrawable(ButtonStyles.imageButton(mActivity));

                ImageView centerYjzfBtnImage = new ImageView(mActivity);
                centerYjzfBtnImage.setId(17);
                LinearLayout.LayoutParams centerYjzfBtnImageLP = new LinearLayout.LayoutParams(
                        DensityUtil.dipToPx(65, mActivity), DensityUtil.dipToPx(31, mActivity));
                centerYjzfBtnImageLP.setMargins(DensityUtil.dipToPx(5, mActivity), 0, 0, 0);
                centerYjzfBtnImage.setLayoutParams(centerYjzfBtnImageLP);
                centerYjzfBtnImageLP.gravity = Gravity.CENTER_VERTICAL;
                centerYjzfBtnImage.setImageDrawable(ResourceHelper.getInstance(mActivity).getDrawable(
                        "pay_type_21"));
                centerYjzfBtn.addView(centerYjzfBtnImage);

                // Card details column: bank row (259), number row (257) and phone row.
                LinearLayout payLayout = new LinearLayout(mActivity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                payLayout.setLayoutParams(layoutParams);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                payLayout.setOrientation(LinearLayout.VERTICAL);
                payLayout.setId(136);

                LinearLayout highLayout = new LinearLayout(mActivity);
                highLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                highLayout.setOrientation(LinearLayout.HORIZONTAL);
                highLayout.setId(259);

                // loadFastPay replaces the default bank and number texts with data from the first
                // parsed card entry.
                TextView cardType = new TextView(mActivity);
                cardType.setId(34);
                LinearLayout.LayoutParams cardTypeULP = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                cardTypeULP.setMargins(DensityUtil.dipToPx(10, mActivity),
                        DensityUtil.dipToPx(1, mActivity), 0, 0);
                cardType.setLayoutParams(cardTypeULP);
                cardType.setText("招商银行:");
                cardType.setTextColor(Color.parseColor("#C09F1D"));
                cardType.setTextSize(13);
                highLayout.addView(cardType);

                // Discount label; loadFastPay fills it from the card entry's discount or hides it.
                TextView dicoutText = new TextView(mActivity);
                dicoutText.setId(260);
                LinearLayout.LayoutParams dicoutTextULP = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dipToPx(16, mActivity));
                dicoutTextULP.setMargins(DensityUtil.dipToPx(60, mActivity), 0, centerYjzfBtnMargin,
                        centerYjzfBtnMargin);
                dicoutText.setLayoutParams(dicoutTextULP);
                dicoutText.setTextSize(12);
                dicoutText.setBackgroundDrawable(BackgroundDrawables.discountLabelBackground(mActivity));
                dicoutText.setTextColor(Color.parseColor("#ffffff"));
                dicoutText.setPadding(centerYjzfBtnMargin, 0, centerYjzfBtnMargin, 0);
                dicoutText.setVisibility(View.VISIBLE);
                highLayout.addView(dicoutText);
                payLayout.addView(highLayout);

                LinearLayout line4Layout = new LinearLayout(mActivity);
                line4Layout.setId(257);
                line4Layout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                line4Layout.setOrientation(LinearLayout.HORIZONTAL);

                TextView cardNumber = new TextView(mActivity);
                cardNumber.setId(68);
                LinearLayout.LayoutParams cardNumberULP = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                cardNumberULP.setMargins(DensityUtil.dipToPx(5, mActivity), 0, 0, 0);
                cardNumber.setLayoutParams(cardNumberULP);
                cardNumber.setText("**** **** **** 8888");
                cardNumber.setTextColor(Color.parseColor("#C09F1D"));
                cardNumber.setTextSize(12);
                line4Layout.addView(cardNumber);

                TextView cardCode = new TextView(mActivity);
                cardCode.setId(258);
                LinearLayout.LayoutParams cardCodeULP = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dipToPx(16, mActivity));
                cardCodeULP.setMargins(centerYjzfBtnMargin, 0, centerYjzfBtnMargin, centerYjzfBtnMargin);
                cardCode.setLayoutParams(cardCodeULP);
                cardCode.setTextSize(12);
                cardCode.setBackgroundDrawable(BackgroundDrawables.discountLabelBackground(mActivity));
                cardCode.setTextColor(Color.parseColor("#ffffff"));
                cardCode.setPadding(centerYjzfBtnMargin, 0, centerYjzfBtnMargin, 0);
                cardCode.setVisibility(View.INVISIBLE);
                line4Layout.addView(cardCode);

                // Arrow, GONE here and set GONE again by loadFastPay.
                ImageView rightArrow = new ImageView(mActivity);
                rightArrow.setId(256);
                int arrowWH = DensityUtil.dipToPx(12, mActivity);
                int arrMarginLeft = DensityUtil.dipToPx(33, mActivity);
                LinearLayout.LayoutParams rightArrowULP = new LinearLayout.LayoutParams(arrowWH, arrowWH);
                rightArrowULP.setMargins(arrMarginLeft, 0, 0, 0);
                rightArrow.setScaleType(ImageView.ScaleType.FIT_START);
                rightArrow.setImageDrawable(ResourceHelper.getInstance(mActivity).getDrawable(
                        "pay_right_arrow"));
                rightArrow.setLayoutParams(rightArrowULP);
                rightArrow.setVisibility(View.GONE);
                line4Layout.addView(rightArrow);
                payLayout.addView(line4Layout);

                LinearLayout line5Layout = new LinearLayout(mActivity);
                LinearLayout.LayoutParams line5ULP2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                line5ULP2.setMargins(DensityUtil.dipToPx(5, mActivity), 0, 0, 0);
                line5Layout.setLayoutParams(line5ULP2);
                line5Layout.setOrientation(LinearLayout.HORIZONTAL);

                TextView phoneNumber = new TextView(mActivity);
                phoneNumber.setId(51);
                LinearLayout.LayoutParams phoneNumberULP = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                phoneNumber.setLayoutParams(phoneNumberULP);
                phoneNumber.setText("手机号码:");
                phoneNumber.setTextColor(Color.parseColor("#C09F1D"));
                phoneNumber.setTextSize(12);
                line5Layout.addView(phoneNumber);

                // Phone value with id 102, the id loadFastPay uses for the card's phone number.
                TextView phoneNumberText = new TextView(mActivity);
                phoneNumberText.setId(102);
                LinearLayout.LayoutParams phoneNumberTextULP = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                phoneNumberText.setLayoutParams(phoneNumberTextULP);
                phoneNumberText.setText("13000000000");
                phoneNumberText.setTextColor(Color.parseColor("#C09F1D"));
                phoneNumberText.setTextSize(12);
                line5Layout.addView(phoneNumberText);
                payLayout.addView(line5Layout);

                // Plain label for the card button; loadFastPay hides it when it shows card
                // details.
                LinearLayout line6Layout = new LinearLayout(mActivity);
                line6Layout.setId(119);
                line6Layout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                TextView openText = new TextView(mActivity);
                openText.setId(153);
                LinearLayout.LayoutParams openTextULP = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                openTextULP.setMargins(DensityUtil.dipToPx(5, mActivity),
                        DensityUtil.dipToPx(18, mActivity), 0, 0);
                openText.setLayoutParams(openTextULP);
                openText.setText("银行卡支付");
                openText.setTextColor(Color.parseColor("#C09F1D"));
                openText.setTextSize(18);
                line6Layout.addView(openText);

                centerYjzfBtn.addView(payLayout);
                centerYjzfBtn.addView(line6Layout);

                // Id from the name apy_yjzf_btn_ly, the name showPayHubPortrait uses; the
                // landscape lookup uses apy_yjzf_btn.
                centerYjzfBtn
                        .setId(ResourceUtils.getId("apy_yjzf_btn_ly"));
                // 300dip by 60dip, left of the more-pay button and pinned to the bottom; created
                // GONE.
                RelativeLayout.LayoutParams yjzfBtnLyLP = new RelativeLayout.LayoutParams(
                        DensityUtil.dipToPx(300, mActivity), DensityUtil.dipToPx(60, mActivity));
                yjzfBtnLyLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                yjzfBtnLyLP.addRule(RelativeLayout.BELOW, Id_List.fee_ly);
                yjzfBtnLyLP.addRule(RelativeLayout.LEFT_OF, Id_List.more_pay);
                yjzfBtnLyLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                yjzfBtnLyLP.leftMargin = DensityUtil.dipToPx(5, mActivity);
                yjzfBtnLyLP.rightMargin = DensityUtil.dipToPx(5, mActivity);

                centerYjzfBtn.setLayoutParams(yjzfBtnLyLP);
                centerYjzfBtn.setVisibility(View.GONE);
                pay_bottom_ly.addView(centerYjzfBtn);

                // More-pay button, 50dip square, at the bottom right of the area.
                Button moreRecharge = new Button(mActivity);
                moreRecharge.setId(Id_List.more_pay);
                moreRecharge.setTextSize(14);
                moreRecharge.setTextColor(Color.parseColor("#0066cc"));
                moreRecharge.setText("更多\n支付");
                moreRecharge.setPadding(0, 0, 0, 0);
                moreRecharge.setGravity(Gravity.CENTER);
                int height_moreRecharge = DensityUtil.dipToPx(50, mActivity);
                RelativeLayout.LayoutParams moreRechargeParams = new RelativeLayout.LayoutParams(
                        height_moreRecharge, height_moreRecharge);
                moreRechargeParams.setMargins(0, 0, pay_margin, chargeview_margin_10);
                moreRecharge.setBackgroundDrawable(ButtonStyles.lightBlueButton(mActivity));
                moreRechargeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                moreRechargeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                moreRechargeParams.addRule(RelativeLayout.LEFT_OF, Id_List.more_pay);
                moreRechargeParams.addRule(RelativeLayout.BELOW, Id_List.fee_ly);
                pay_bottom_ly.addView(moreRecharge, moreRechargeParams);

                // 25dip badge placed above the more-pay button and aligned with its right edge;
                // GONE until showCheapImage turns it on.
                ImageView cheap = new ImageView(mActivity);
                cheap.setId(Id_List.cheap);
                cheap.setVisibility(View.GONE);
                int cheap_width = DensityUtil.dipToPx(25, mActivity);
                RelativeLayout.LayoutParams cheapParams = new RelativeLayout.LayoutParams(cheap_width, cheap_width);
                cheap.setImageDrawable(ResourceHelper.getInstance(mActivity).getDrawable(
                        "apay_cheap"));
                cheapParams.addRule(RelativeLayout.ABOVE, Id_List.more_pay);
                cheapParams.addRule(RelativeLayout.ALIGN_RIGHT, Id_List.more_pay);
                pay_bottom_ly.addView(cheap, cheapParams);

                // Prompt for the button grid, GONE until createPayBtnListPortrait shows it.
                TextView firstPayTip = new TextView(mActivity);
                firstPayTip.setId(Id_List.first_pay_tip);
                firstPayTip.setVisibility(View.GONE);
                LinearLayout.LayoutParams firstPayTipParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                firstPayTipParams.leftMargin = pay_margin;
                firstPayTipParams.topMargin = chargeview_margin_15;
                firstPayTip.setLayoutParams(firstPayTipParams);
                firstPayTip.setTextSize(15);
                firstPayTip.setSingleLine(true);
                firstPayTip.setTextColor(Color.parseColor("#666666"));
                firstPayTip.setText("请选择支付方式:");
                roundLayout.addView(firstPayTip);

                // Grid container, GONE until loadFastPay finds no single pay type;
                // createPayTypeItem4Portrait adds rows of two buttons to it.
                LinearLayout firstPayBtn_ly = new LinearLayout(mActivity);
                firstPayBtn_ly.setId(Id_List.lfirst_pay_btn_ly);
                LinearLayout.LayoutParams firstPayPaiLyParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                firstPayBtn_ly.setLayoutParams(firstPayPaiLyParams);
                firstPayPaiLyParams.leftMargin = pay_margin;
                firstPayPaiLyParams.rightMargin = pay_margin;
                firstPayBtn_ly.setVisibility(View.GONE);
                firstPayBtn_ly.setOrientation(LinearLayout.VERTICAL);
                roundLayout.addView(firstPayBtn_ly);

                // Notice row: a tips icon, then the marquee line.
                LinearLayout help_ly = new LinearLayout(mActivity);
                help_ly.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                help_ly.setOrientation(LinearLayout.HORIZONTAL);
                roundLayout.addView(help_ly);

                ImageView tipsIV = new ImageView(mActivity);
                LinearLayout.LayoutParams tipsIVParams = new LinearLayout.LayoutParams(pay_margin,
                        pay_margin);
                tipsIVParams.leftMargin = cheap_width;
                tipsIV.setImageDrawable(ResourceHelper.getInstance(mActivity).getDrawable(
                        "pay_tips"));
                help_ly.addView(tipsIV, tipsIVParams);

                // The default text stays when the response carries no pricing messages.
                AlwaysMarqueeTextView cp_tip = new AlwaysMarqueeTextView(mActivity);
                cp_tip.setId(Id_List.cp_tip);
                LinearLayout.LayoutParams cptipParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                cptipParams.leftMargin = chargeview_margin_10;
                cp_tip.setTextSize(14);
                cp_tip.setTextColor(Color.parseColor("#783e0f"));
                cp_tip.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                cp_tip.setSingleLine(true);
                cp_tip.setText("没有最新公告");
                help_ly.addView(cp_tip);

                // Help link, aligned right. LinkMovementMethod lets a tap on its URLSpan open
                // helpUrl.
                TextView cp_help = new TextView(mActivity);
                cp_help.setId(Id_List.cp_help_url);
                LinearLayout.LayoutParams cphelpParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                cphelpParams.rightMargin = pay_margin;
                cphelpParams.topMargin = chargeview_margin_15;
                cphelpParams.gravity = Gravity.RIGHT;
                cp_help.setLayoutParams(cphelpParams);
                cp_help.setTextSize(15);
                cp_help.setSingleLine(true);
                cp_help.setTextColor(Color.parseColor("#666666"));
                cp_help.setMovementMethod(LinkMovementMethod.getInstance());
                roundLayout.addView(cp_help);

                // Zero-width 10dip spacer at the end of the scroll area.
                View view = new View(mActivity);
                LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(0,
                        chargeview_margin_15);
                view.setLayoutParams(viewParams);
                roundLayout.addView(view);

                // The whole page fills its parent with a 10dip margin on each side.
                View v = rootView;
                RelativeLayout.LayoutParams layoutParams0 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                int border = DensityUtil.dipToPx(10, mAct.mActivity);
                layoutParams0.setMargins(border, border, border, border);
                layoutParams0.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                v.setLayoutParams(layoutParams0);
                // createViewBean wraps the root, and the bean's title is then written into the
                // title bar's t_title view.
                mCurrentViewBean = mAct.createViewBean(v, "收银台", this);
                ((TextView) rootView.findViewById(Id_List.titlebar).findViewById(Id_List.t_title)).setText(mCurrentViewBean.title);
                // Binding runs after the tree is complete, because it finds views by id from the
                // root.
                this.showPayHubPortrait(mCurrentViewBean.view);
            }
        } else {
            // Later calls only refresh; the views bound on the first call are reused.
            mCurrentViewBean.iFresh.initRefresh();
        }
        // Clearing first keeps exactly one page in the root, whether it was built now or earlier.
        mRootView.removeAllViews();
        mRootView.addView(mCurrentViewBean.view);
    }

    /**
     * Landscape binding. It finds the views of the prebuilt layout, fills the logo, app icon, unit
     * and notice, sets mAct.isSupportWallet and starts the config poll if needed. It then runs
     * handleAccount and handleFeeType. The wallet flag has to be set before handleAccount, which
     * reads it to show or hide the charge image.
     */
    private void showPayHub(View view) {
        logoIV = (ImageView) view.findViewById(ResourceUtils.getId("pay_logo"));
        // A long press shows a dialog with a version string built from CommonUtils.getVersionName
        // and mAct.acid.
        logoIV.setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View v) {
                new AlertDialog.Builder(mAct.mActivity)
                        .setTitle("版本信息")
                        .setMessage("V3.3.0_" + CommonUtils.getVersionName(mAct.mActivity) + "_" + mAct.acid)
                        .setNegativeButton("确定", null).create().show();
                // Returns false, so the long press is reported as not consumed.
                return false;
            }
        });
        logoIV.setImageDrawable(ResourceUtils.getDrawable("pay_logo"));

        accountLabelTV = (TextView) view.findViewById(ResourceUtils.getId("account_label"));
        accountTV = (TextView) view.findViewById(ResourceUtils.getId("account"));
        balanceTV = (TextView) view.findViewById(ResourceUtils.getId("balance"));
        cpServiceTV = (TextView) view.findViewById(ResourceUtils.getId("cp_phone_label"));
        // The message is built at tap time, so it shows telNum and qq as they are then; qq is
        // added only when non-empty.
        cpServiceTV.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                String message = "客服电话： " + telNum;
                if (qq != null && !qq.equals("")) {
                    message += "\nQQ 群     ： " + qq;
                }

                new SingleButtonDialogBuilder(mAct.mActivity).setMessage(message).show();
            }
        });
        // Balance row and charge point views of the landscape layout; loadFastPay shows the
        // balance row.
        balanceLy = view.findViewById(ResourceUtils.getId("balance_ly"));

        chargepointTV = (TextView) view.findViewById(ResourceUtils.getId("chargepoint_tv"));

        ((ImageView) view.findViewById(ResourceHelper.getInstance(mAct.mActivity).getId("app_icon")))
                .setImageResource(mAct.mActivity.getApplication().getApplicationContext().getApplicationInfo().icon);

        priceTV = (TextView) view.findViewById(ResourceUtils.getId("price_tv"));

        aibeibiPriceLy = view.findViewById(ResourceUtils.getId("aibeibi_price_ly"));
        priceAibeibiTV = (TextView) view.findViewById(ResourceUtils.getId("price_aibeibi_tv"));

        // The unit label with the price_unit id shows mAct.getUnit().
        TextView pricetv = (TextView) view.findViewById(ResourceUtils.getId("price_unit"));
        pricetv.setText(this.mAct.getUnit());

        payBtn = (Button) view.findViewById(ResourceUtils.getId("pay_btn"));
        firstPayBtnLy = (LinearLayout) view.findViewById(ResourceUtils
                .getId("first_pay_btn_ly"));
        // Landscape card button, found by the name apy_yjzf_btn. Its children are then found by
        // the raw ids that the portrait builder uses.
        yjzfBtn = view.findViewById(ResourceUtils.getId("apy_yjzf_btn"));
        msgLayout = (LinearLayout) yjzfBtn.findViewById(136);
        nomsgLayout = (LinearLayout) yjzfBtn.findViewById(119);
        centerLayout = (LinearLayout) msgLayout.findViewById(257);
        cardLayout = (LinearLayout) msgLayout.findViewById(259);
        dicoutText = (TextView) cardLayout.findViewById(260);
        morePayTV = (TextView) view.findViewById(ResourceUtils.getId("more_pay"));

        // Looked up by cp_phone, but the code that follows uses it for the help link.
        mTVCPPhone = (TextView) view.findViewById(ResourceUtils.getId("cp_phone"));
        cheapIV = (ImageView) view.findViewById(ResourceUtils.getId("cheap"));
        cpTipTV = (AlwaysMarqueeTextView) view.findViewById(ResourceUtils.getId("cp_tip"));

        // Landscape finds the charge image under chargeview, while portrait uses chargeviewL.
        chargeview = (ImageView) view.findViewById(ResourceUtils.getId("chargeview"));

        // Same join as in initRefresh: each message followed by four spaces.
        StringBuilder pricingMsg = new StringBuilder();
        ArrayList<PricingMessage> pricingMessageList;

        if ((pricingMessageList = mAct.mPricingMessageResponse.getPricingMessages()) != null && pricingMessageList.size() != 0) {
            for (PricingMessage msg : pricingMessageList) {
                pricingMsg.append(msg.content);
                pricingMsg.append("    ");
            }

            cpTipTV.setText(pricingMsg.toString());
        }

        // Reset, then set when any config has payAccount 7. The list must not be null.
        ArrayList<PayAccountConfig> payAccountConfigList = mAct.mPricingMessageResponse.getPayAccountConfigList();
        mAct.isSupportWallet = false;

        for (int i = 0; i < payAccountConfigList.size(); i++) {
            if (payAccountConfigList.get(i).getPayAccount() == 7) {
                mAct.isSupportWallet = true;
            }
        }

        // Without a help link the view is cleared and the poll started. With one, the link is
        // shown and the poll starts only if qq is still missing.
        if (helpUrl == null || helpUrl.equals("")) {
            mTVCPPhone.setText("");
            handler.postDelayed(runnable, 500);
        } else {
            helpSp.setSpan(new URLSpan(helpUrl), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mTVCPPhone.setText(helpSp);
            if (qq == null || qq.equals("")) {
                handler.postDelayed(runnable, 500);
            }
        }

        // handleAccount runs first, then handleFeeType, which sets telNum and reaches loadFastPay
        // through the fee logic.
        handleAccount();
        handleFeeType();
        // Charge image: records event 1207, then opens the charge page once the charge type list
        // has loaded.
        chargeview.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                EventStatistics.getInstance(mAct.mActivity).recordEvent(1207);
                isShowChargeTip();
            }
        });
    }

    /**
     * Portrait binding of the tree built in show(). It finds views by name, wires the detail
     * toggle and fills the notice, qq and help link. It then sets mAct.isSupportWallet and runs
     * handleAccount and handleFeetypePortrait in that order. The qq logic here sets isShowQQ,
     * which the toggle reads on every click.
     */
    private void showPayHubPortrait(View view) {
        // The logo is searched for inside the title bar view.
        ImageView logoView = (ImageView) view.findViewById(ResourceUtils.getId("titlebar")).findViewById(ResourceUtils.getId("pay_logo"));
        logoView.setImageDrawable(ResourceUtils.getDrawable("pay_logo"));
        logoView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                new AlertDialog.Builder(mAct.mActivity)
                        .setTitle("版本信息")
                        .setMessage("V3.3.0_" + CommonUtils.getVersionName(mAct.mActivity) + "_" + mAct.acid)
                        .setNegativeButton("确定", null).create().show();
                return false;
            }
        });

        accountLabelTV = (TextView) view.findViewById(ResourceUtils.getId("account_label"));

        accountTV = (TextView) view.findViewById(ResourceUtils.getId("account"));

        balanceTV = (TextView) view.findViewById(ResourceUtils.getId("balance"));
        balanceLy = view.findViewById(ResourceUtils.getId("balance_ly"));
        // Found directly by Id_List.pay_account_ly, the id that show() sets on the account bar.
        accountBgLy = view.findViewById(Id_List.pay_account_ly);

        productTV = (TextView) view.findViewById(ResourceUtils.getId("ltv_pay_name"));

        appTV = (TextView) view.findViewById(ResourceUtils.getId("ltv_content"));
        cpTV = (TextView) view.findViewById(ResourceUtils.getId("ltv_cpname"));

        cpPhoneTV = (TextView) view.findViewById(ResourceUtils.getId("ltv_cpphone"));
        cpQQTV = (TextView) view.findViewById(ResourceUtils.getId("ltv_cpqq"));
        feeTV = (TextView) view.findViewById(ResourceUtils.getId("ltv_fee"));
        fee = (RelativeLayout) view.findViewById(ResourceUtils.getId("lsp_fee"));

        // Portrait price views, filled by handleFeetypePortrait and selectFeeItems.
        iPriceTV = (TextView) view.findViewById(ResourceUtils.getId("ltv_price"));
        iappayPriceTV = (TextView) view.findViewById(ResourceUtils.getId("ltv_aibeibi"));
        iUnitTV = (TextView) view.findViewById(ResourceUtils.getId("ltv_unit_name"));

        mainArrowV = view.findViewById(ResourceUtils.getId("lmain_arrow"));
        arrowIV = (ImageView) view.findViewById(ResourceUtils.getId("lcp_arrow"));

        payBtn = (Button) view.findViewById(ResourceUtils.getId("pay_btn"));
        // Bottom area and grid prompt, which loadFastPay and createPayBtnListPortrait switch
        // between.
        fastPayLy = view.findViewById(ResourceUtils.getId("fast_pay_ly"));
        firstPayBtnLy = (LinearLayout) view.findViewById(ResourceUtils
                .getId("lfirst_pay_btn_ly"));
        yjzfBtn = view.findViewById(ResourceUtils.getId("apy_yjzf_btn_ly"));
        msgLayout = (LinearLayout) yjzfBtn.findViewById(136);
        nomsgLayout = (LinearLayout) yjzfBtn.findViewById(119);
        centerLayout = (LinearLayout) msgLayout.findViewById(257);
        cardLayout = (LinearLayout) msgLayout.findViewById(259);
        dicoutText = (TextView) cardLayout.findViewById(260);
        morePayTV = (TextView) view.findViewById(ResourceUtils.getId("more_pay"));

        aibeibiPriceLy = view.findViewById(ResourceUtils.getId("lpay_aibeibi_ly"));
        cheapIV = (ImageView) view.findViewById(ResourceUtils.getId("cheap"));
        firstPayTip = view.findViewById(ResourceUtils.getId("first_pay_tip"));
        chargeview = (ImageView) view.findViewById(ResourceUtils.getId("chargeviewL"));

        // Final so that both toggle listeners can capture them.
        final View line1ly = view.findViewById(ResourceUtils.getId("lmain_content_ly"));
        final View line2ly = view.findViewById(ResourceUtils.getId("lmain_cp_ly"));
        final View line3ly = view.findViewById(ResourceUtils.getId("lmain_cpphone_ly"));
        final View line4ly = view.findViewById(ResourceUtils.getId("lmain_cpqq_ly"));

        // Product block toggle: flips isCpInfoShow, swaps the arrow image and shows or hides the
        // first three rows. The qq row follows isShowQQ.
        mainArrowV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCpInfoShow = !isCpInfoShow;
                if (isCpInfoShow) {
                    arrowIV.setBackgroundDrawable(ResourceUtils.getDrawable("lpay_arrow_up"));
                    line1ly.setVisibility(View.VISIBLE);
                    line2ly.setVisibility(View.VISIBLE);
                    line3ly.setVisibility(View.VISIBLE);
                    if (isShowQQ) {
                        line4ly.setVisibility(View.VISIBLE);
                    } else {
                        line4ly.setVisibility(View.GONE);
                    }
                } else {
                    arrowIV.setBackgroundDrawable(ResourceUtils.getDrawable("lpay_arrow_down"));
                    line1ly.setVisibility(View.GONE);
                    line2ly.setVisibility(View.GONE);
                    line3ly.setVisibility(View.GONE);
                    line4ly.setVisibility(View.GONE);
                }
            }
        });

        // Same toggle on the arrow. Both listeners share isCpInfoShow, so the arrow image and the
        // rows stay in step whichever one is tapped.
        arrowIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCpInfoShow = !isCpInfoShow;
                if (isCpInfoShow) {
                    arrowIV.setBackgroundDrawable(ResourceUtils.getDrawable("lpay_arrow_up"));
                    line1ly.setVisibility(View.VISIBLE);
                    line2ly.setVisibility(View.VISIBLE);
                    line3ly.setVisibility(View.VISIBLE);
                    if (isShowQQ) {
                        line4ly.setVisibility(View.VISIBLE);
                    } else {
                        line4ly.setVisibility(View.GONE);
                    }
                } else {
                    arrowIV.setBackgroundDrawable(ResourceUtils.getDrawable("lpay_arrow_down"));
                    line1ly.setVisibility(View.GONE);
                    line2ly.setVisibility(View.GONE);
                    line3ly.setVisibility(View.GONE);
                    line4ly.setVisibility(View.GONE);
                }
            }
        });

        // Notice line, filled the same way initRefresh fills it.
        cpTipTV = (AlwaysMarqueeTextView) view.findViewById(ResourceUtils.getId("cp_tip"));

        StringBuilder pricingMsg = new StringBuilder();
        ArrayList<PricingMessage> pricingMessageList;
        if ((pricingMessageList = mAct.mPricingMessageResponse.getPricingMessages()) != null && pricingMessageList.size() != 0) {
            for (PricingMessage msg : pricingMessageList) {
                pricingMsg.append(msg.content);
                pricingMsg.append("    ");
            }

            cpTipTV.setText(pricingMsg.toString());
        }

        // Six leading spaces pad the value. When it starts empty, the poll may fill it later and
        // set isShowQQ.
        if (qq == null || qq.equals("")) {
            cpQQTV.setText("");
            isShowQQ = false;
        } else {
            isShowQQ = true;
            cpQQTV.setText("      " + qq);
        }

        // Bound before the poll is posted, since the runnable writes to it.
        helpUrlTV = (TextView) view.findViewById(ResourceUtils.getId("cp_help_url"));
        if (helpUrl == null || helpUrl.equals("")) {
            helpUrlTV.setText("");
            handler.postDelayed(runnable, 500);
        } else {
            helpSp.setSpan(new URLSpan(helpUrl), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            helpUrlTV.setText(helpSp);
            if (qq == null || qq.equals("")) {
                handler.postDelayed(runnable, 500);
            }
        }

        // Must come before handleAccount, which reads the flag.
        ArrayList<PayAccountConfig> payAccountConfigList = mAct.mPricingMessageResponse.getPayAccountConfigList();
        mAct.isSupportWallet = false;

        for (int i = 0; i < payAccountConfigList.size(); i++) {
            if (payAccountConfigList.get(i).getPayAccount() == 7) {
                mAct.isSupportWallet = true;
            }
        }

        // handleFeetypePortrait may reach loadFastPay, which needs the fields bound above, such as
        // fastPayLy, firstPayTip and accountBgLy.
        handleAccount();
        handleFeetypePortrait();
        chargeview.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                EventStatistics.getInstance(mAct.mActivity).recordEvent(1207);
                isShowChargeTip();
            }
        });
    }

    /**
     * Portrait fee step. It fills the product, app, merchant and phone texts and turns each
     * FeeInfo into a display string with a matching tipFeeInfoList entry. It then shows a selector
     * for several entries, plain text for one, or the free text for none. For one entry it also
     * chooses between the zero-price confirm button and a normal price with pay type choice.
     */
    private void handleFeetypePortrait() {

        ArrayList<String> tipList = new ArrayList<String>();
        List<FeeInfo> schemas;

        if (mAct.mPricingMessageResponse != null) {
            productTV.setText(mAct.mPricingMessageResponse.productName);
            appTV.setText(mAct.mPricingMessageResponse.appName);
            cpTV.setText(mAct.mPricingMessageResponse.cpName);
            cpPhoneTV.setText(mAct.mPricingMessageResponse.cpPhone);
            iUnitTV.setText(mAct.getUnit());
            // Cleared so a repeat run does not keep entries from an earlier response.
            tipFeeInfoList.clear();

            if ((schemas = mAct.mPricingMessageResponse.getFeeInfoList()) != null && schemas.size() > 0) {
                // Defaults to the first entry; the branches that follow may replace it.
                mAct.mFeeinfoSchema = schemas.get(0);
                for (FeeInfo feeInfoSchema : schemas) {
                    switch (feeInfoSchema.getFeeControlType()) {
                        case 0:
                            // Unit price times Quantity, e.g. price 600 and Quantity 2 give
                            // mFinalPrice 1200, while the display string formats the unit price
                            // 600 with 元.
                            mAct.mFinalPrice = mAct.price * mAct.Quantity;
                            tipList.add(AmountFormatter.formatAmount(mAct.price, "元"));
                            tipFeeInfoList.add(feeInfoSchema);
                            break;
                        case 1:
                            // Calls paySucc once for each such entry and adds no string or
                            // FeeInfo, so the two lists stay in step.
                            mAct.paySucc();
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        // These types show their own description. A type not listed here adds
                        // nothing to either list.
                        case 100:
                        case 101:
                            tipList.add(feeInfoSchema.getFeeDesc());
                            tipFeeInfoList.add(feeInfoSchema);
                            break;
                    }
                }
            }
        }

        if (tipList.size() > 0) {
            // With several entries the selector shows the first one and opens a single-choice
            // dialog on tap.
            if (tipList.size() > 1) {
                // Copied into an array because the dialog takes one; the listener keeps using this
                // array.
                final String[] tipArray = new String[tipList.size()];
                for (int i = 0; i < tipList.size(); i++) {
                    tipArray[i] = tipList.get(i);
                }

                // Selecting index 0 sets the price, pay types and main button for the first entry
                // before any tap.
                selectFeeItems(0, tipArray, fee);

                fee.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // sprPos marks the last choice as checked. A pick stores its index,
                        // applies it through selectFeeItems and closes the dialog.
                        new AlertDialog.Builder(mAct.mActivity).setSingleChoiceItems(tipArray, sprPos,
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        sprPos = which;
                                        selectFeeItems(which, tipArray, fee);
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                });
            } else {
                // One entry: plain text replaces the selector.
                fee.setVisibility(View.GONE);
                feeTV.setVisibility(View.VISIBLE);
                feeTV.setText(tipList.get(0));
                // Taken from index 0 of the full FeeInfo list, not from tipFeeInfoList.
                mAct.mFeeinfoSchema = mAct.mPricingMessageResponse.getFeeInfoList().get(0);
                // Records event 1203 with that entry's feeType.
                EventStatistics.getInstance(mAct.mActivity).recordEvent(1203, mAct.mFeeinfoSchema.feeType + "");

                // Zero price when the control type is 1, 100 or 101, or 0 with mFinalPrice 0, e.g.
                // price 0 with any Quantity. The confirm button then replaces the pay type choice.
                if (1 == mAct.mFeeinfoSchema.getFeeControlType()
                        || 100 == mAct.mFeeinfoSchema.getFeeControlType()
                        || 101 == mAct.mFeeinfoSchema.getFeeControlType()
                        || (0 == mAct.mFeeinfoSchema.getFeeControlType() && mAct.mFinalPrice == 0)) {
                    //没价格的清空
                    iPriceTV.setText("0  ");
                    iappayPriceTV.setText("0 ");

                    createNoPayButton();
                } else {
                    // Type 0 shows mFinalPrice; other types show the entry's own price.
                    if (0 == mAct.mFeeinfoSchema.getFeeControlType()) {
                        iPriceTV.setText(AmountFormatter.formatAmount(mAct.mFinalPrice, ""));
                        iappayPriceTV.setText(mAct.getAibeibi(mAct.mFinalPrice));
                    } else {
                        iPriceTV.setText(AmountFormatter.formatAmount(mAct.mFeeinfoSchema.getPrice(), ""));
                        iappayPriceTV.setText(mAct.getAibeibi(mAct.mFeeinfoSchema.getPrice()));
                    }

                    // payTypeList is recomputed first, because createMorePayBtn and loadFastPay
                    // read it.
                    mAct.payTypeList = mAct.filtratePayType();
                    createMorePayBtn();
                    loadFastPay();
                }
            }
        } else {
            // No entries: a fixed free text, and an empty FeeInfo so later reads of mFeeinfoSchema
            // find an object.
            fee.setVisibility(View.GONE);
            feeTV.setVisibility(View.VISIBLE);
            feeTV.setText("本商品暂时免费");
            mAct.mFeeinfoSchema = new FeeInfo();
        }
    }

    /**
     * Applies fee entry which. It shows the entry's string in the selector and makes its FeeInfo
     * current, then updates both price views. It also recomputes payTypeList, re-runs the pay type
     * choice and records event 1203 with the entry's feeType.
     */
    private void selectFeeItems(int which, String[] tipArray, View fee) {
        ((TextView) fee.findViewById(android.R.id.text1)).setText(tipArray[which]);
        // which indexes tipFeeInfoList, which holds the fee info behind each entry of tipArray,
        // in the same order.
        mAct.mFeeinfoSchema = tipFeeInfoList.get(which);
        // Type 0 uses mFinalPrice from the fee loop; other types use the entry's price, e.g.
        // getPrice 300 shows 300 formatted with its getAibeibi form next to it.
        if (0 == mAct.mFeeinfoSchema.getFeeControlType()) {
            iPriceTV.setText(AmountFormatter.formatAmount(mAct.mFinalPrice, ""));
            iappayPriceTV.setText(mAct.getAibeibi(mAct.mFinalPrice));
        } else {
            iPriceTV.setText(AmountFormatter.formatAmount(mAct.mFeeinfoSchema.getPrice(), ""));
            iappayPriceTV.setText(mAct.getAibeibi(mAct.mFeeinfoSchema.getPrice()));
        }
        // Same order as the single-entry path: payTypeList before the more-pay handler and
        // loadFastPay.
        mAct.payTypeList = mAct.filtratePayType();
        createMorePayBtn();
        loadFastPay();
        EventStatistics.getInstance(mAct.mActivity).recordEvent(1203, mAct.mFeeinfoSchema.feeType + "");
    }

    /** The account page (AAUserAccountHandler, page id 2201): set the account's name or its password, and log in to another account. */
    private void showAccount() {
        // The main bean is pushed before it is replaced, so it can be restored from mUiStack.
        // init() must run before mViewBean is read.
        mUiStack.push(mCurrentViewBean);
        AAUserAccountHandler accountHandler = new AAUserAccountHandler(AMainTab.this);
        accountHandler.init();
        mCurrentViewBean = accountHandler.mViewBean;
    }

    /**
     * Opens the charge page once the activity has loaded the charge type list. Nothing changes on
     * screen until the callback runs.
     */
    private void isShowChargeTip() {

        mAct.getChargetypeList(new ICallBack() {

            public void onCallBack() {
                // Clears mAct.isAutoPay before the charge page replaces the main page.
                mAct.isAutoPay = false;
                mUiStack.push(mCurrentViewBean);
                AUserChargeHandler chargeHandler = new AUserChargeHandler(AMainTab.this);
                chargeHandler.init();
                mCurrentViewBean = chargeHandler.mViewBean;
                // dispatchOnBack matches page id 2301 to record event 2303.
                mCurrentViewBean.id = 2301;
            }
        });

    }

    /**
     * Shows the cheap badge when any other type in payTypeList has a smaller discount value than
     * the chosen one, e.g. chosen 100 and another at 90. The chosen type itself is skipped by
     * comparing payAccount.
     */
    private void showCheapImage(PayAccountConfig paytypeSchema) {

        boolean isCheap = false;
        for (PayAccountConfig schema : mAct.payTypeList) {

            if (schema.payAccount == paytypeSchema.payAccount) {
                continue;
            }
            if (schema.discount < paytypeSchema.discount) {
                isCheap = true;
                break;
            }
        }
        if (isCheap) {
            cheapIV.setVisibility(View.VISIBLE);
        } else {
            cheapIV.setVisibility(View.GONE);
        }

    }

    /**
     * Makes paytypeSchema the action of the main button: the tag, the click handler and a suffix
     * on the text the caller has just set. The text is extended rather than replaced, so each call
     * must follow a fresh setText or the suffix is added twice.
     */
    private void onClickFastPay(final PayAccountConfig paytypeSchema) {
        payBtn.setTag(paytypeSchema.payAccount);
        payBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The type string is this payAccount alone, with no other types after it.
                APayButtonClickListener.onClick(AMainTab.this, paytypeSchema, paytypeSchema.payAccount
                        + "");
            }
        });

        String text = payBtn.getText().toString();
        int discount = paytypeSchema.getDiscount();

        payBtn.setTextSize(23);
        // A discount from 1 to 99 adds a suffix at size 18: 80 gives (8折), and 85 gives (8.5折)
        // through %2.1f on 8.5.
        if (discount > 0 && discount < 100) {
            payBtn.setTextSize(18);

            // Whole tens divide exactly by 10, so they are shown without a decimal.
            if (String.valueOf(discount).endsWith("0")) {

                payBtn.setText(text + String.format("(%d折)", discount / 10));
            } else {

                payBtn.setText(text + String.format("(%2.1f折)", (double) discount / 10));

            }

        } else if (discount > 100) {
            // Above 100 the activity is asked for the charge rate, through a separate method for
            // payAccount 7, and the text stays as set. Values 0 and 100 keep size 23 and no
            // suffix.
            if (paytypeSchema.payAccount == 7) {
                mAct.getPayChargeRate4Aipay(paytypeSchema);
            } else {
                mAct.getPayChargeRate(paytypeSchema);
            }
            payBtn.setText(text);
            payBtn.setTextSize(18);
        }

        // The badge check runs for every chosen type, so the badge is turned off again when no
        // other type is cheaper.
        showCheapImage(paytypeSchema);

    }

    /**
     * Fills the account row. A logged-in user (mAct.IFACTIVE) gets their login name as a link to
     * the account page; otherwise a login prompt link opens the same page. The charge image shows
     * only when logged in with mAct.isSupportWallet set, and the balance text is refreshed at the
     * end.
     */
    private void handleAccount() {
        // get account
        String text = ResourceHelper.getInstance(mAct.mActivity).getString("pay_account_user");
        // Label text from the pay_now_charge resource, given the pay_account_user string as its
        // argument.
        String accountLabelText = ResourceHelper.getInstance(mAct.mActivity).getString(
                "pay_now_charge", text);

        accountLabelTV.setText(accountLabelText);
        if (mAct.IFACTIVE) {
            String accountText = "";

            if (!TextUtils.isEmpty(mAct.LOGINNAME)) {
                // Only the part before the first # is shown: abc#123 shows abc. A name without #
                // is shown whole, and an empty name gives empty text.
                if (mAct.LOGINNAME.contains("#")) {
                    String[] staffLogin = mAct.LOGINNAME.split("#");
                    accountText = staffLogin[0];
                } else {
                    accountText = mAct.LOGINNAME;
                }

            }
            // The anchor with an empty href gives link styling; the click listener that follows
            // handles the tap.
            accountTV.setText(Html.fromHtml("<a href=\"" + "" + "\">" + accountText + "</a>"));
            accountTV.setClickable(true);
            if (mAct.isSupportWallet) {
                chargeview.setVisibility(View.VISIBLE);
            } else {
                chargeview.setVisibility(View.GONE);
            }

            accountTV.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    EventStatistics.getInstance(mAct.mActivity).recordEvent(1206);
                    showAccount();
                }
            });
        } else {
            // Logged out: shows the pay_login_50 resource text and opens the same account page on
            // tap.
            String accountText = ResourceUtils.getString("pay_login_50");
            accountTV.setText(Html.fromHtml("<a href=\"" + "" + "\">" + accountText + "</a>"));
            accountTV.setClickable(true);
            chargeview.setVisibility(View.GONE);
            accountTV.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    EventStatistics.getInstance(mAct.mActivity).recordEvent(1206);
                    showAccount();

                }
            });

        }
        // The balance text is written even while the balance row is hidden.
        displayYingYongDouBalance();
    }

    /**
     * Writes mBalance in its getAibeibi form in #ff9933, followed by mAct.getUnit().
     */
    public void displayYingYongDouBalance() {
        String balanceText = mAct.getAibeibi(mAct.mBalance);
        balanceTV.setText(Html.fromHtml("<Font color=\"#ff9933\">" + balanceText + "</Font>" + mAct.getUnit()));

    }

    /**
     * Landscape fee step. It takes only the first FeeInfo and sets telNum and the charge point
     * name. It then either shows a zero price with the confirm button, or shows the price and runs
     * the pay type choice. With no entry, or a type that adds no string, an empty FeeInfo becomes
     * current.
     */
    private void handleFeeType() {

        ArrayList<String> tipList = new ArrayList<String>();
        List<FeeInfo> schemas;

        if (mAct.mPricingMessageResponse != null) {
            telNum = mAct.mPricingMessageResponse.getServicePhone();
            chargepointTV.setText(mAct.mPricingMessageResponse.getChargePointName());

            if ((schemas = mAct.mPricingMessageResponse.getFeeInfoList()) != null && schemas.size() > 0) {
                // Replaced by an empty FeeInfo further down if the switch adds no string.
                mAct.mFeeinfoSchema = schemas.get(0);

                FeeInfo feeInfoSchema = schemas.get(0);
                switch (feeInfoSchema.getFeeControlType()) {
                    case 0:
                        // E.g. price 600 and Quantity 2 give mFinalPrice 1200. The string here
                        // only marks that a price applies; landscape does not display it.
                        mAct.mFinalPrice = mAct.price * mAct.Quantity;
                        tipList.add(AmountFormatter.formatAmount(mAct.price, "元"));
                        break;
                    case 1:
                        // paySucc runs and no string is added.
                        mAct.paySucc();
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 100:
                    case 101:
                        tipList.add(feeInfoSchema.getFeeDesc());
                        break;
                }
            }
        }

        if (tipList.size() > 0) {

            mAct.mFeeinfoSchema = mAct.mPricingMessageResponse.getFeeInfoList().get(0);

            // Zero price when the control type is 1, 100 or 101, or 0 with mFinalPrice 0. The
            // price shows 0, the badge is hidden and the confirm button takes over.
            if (1 == mAct.mFeeinfoSchema.getFeeControlType()
                    || 100 == mAct.mFeeinfoSchema.getFeeControlType()
                    || 101 == mAct.mFeeinfoSchema.getFeeControlType()
                    || (0 == mAct.mFeeinfoSchema.getFeeControlType() && mAct.mFinalPrice == 0)) {
                priceTV.setText("0  ");
                priceAibeibiTV.setText("0 ");
                cheapIV.setVisibility(View.GONE);

                createNoPayButton();
            } else {
                if (0 == mAct.mFeeinfoSchema.getFeeControlType()) {
                    priceTV.setText(AmountFormatter.formatAmount(mAct.mFinalPrice, ""));
                    priceAibeibiTV.setText(mAct.getAibeibi(mAct.mFinalPrice));
                } else {
                    priceTV.setText(AmountFormatter.formatAmount(mAct.mFeeinfoSchema.getPrice(), ""));
                    priceAibeibiTV.setText(mAct.getAibeibi(mAct.mFeeinfoSchema.getPrice()));
                }
                // payTypeList comes first, since the more-pay handler and loadFastPay read it.
                mAct.payTypeList = mAct.filtratePayType();

                createMorePayBtn();

                this.loadFastPay();
            }
        } else {
            mAct.mFeeinfoSchema = new FeeInfo();
        }
    }

    /**
     * Turns the main button into a confirm button for a zero-price order. More-pay is made
     * invisible but keeps its space.
     */
    private void createNoPayButton() {
        morePayTV.setVisibility(View.INVISIBLE);

        payBtn.setText(ResourceUtils.getString("pay_btn_sure"));
        payBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Built at tap time from the current mFeeinfoSchema and transaction id, with
                // resetPrice and setPayAccountOne applied. acid is added only when non-empty, and
                // the request goes to mAct.payConfirm.
                PayResultReportRequest request = new PayResultReportRequest();
                request.setOrderId(mAct.mFeeinfoSchema.getFeeId());
                request.setTransId(mAct.mPricingMessageResponse.getTransId());
                request.resetPrice();
                request.setPayAccountOne();
                if (!TextUtils.isEmpty(mAct.acid)) {
                    request.setAcid(mAct.acid);
                }
                mAct.payConfirm(request);
            }
        });
    }

    /**
     * Sets the more-pay handler, which records the types that were on offer and then opens the
     * full list.
     */
    private void createMorePayBtn() {

        morePayTV.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                String type = "";
                // With a chosen main type the string is its payAccount. Otherwise the grid types
                // are joined by #, e.g. [4, 5, 9] builds #4#5#9 and substring(1) leaves 4#5#9. No
                // chosen type and an empty list give an empty string.
                if (mAct.fastPaytypeSchema != null) {

                    type = mAct.fastPaytypeSchema.payAccount + "";
                } else if (!mAct.firstTypeList.isEmpty()) {
                    for (String string : mAct.firstTypeList) {
                        type = type + "#" + string;
                    }

                    type = type.substring(1);
                }

                // Records event 1205 with the type string and event 1301, then opens the list.
                EventStatistics.getInstance(mAct.mActivity).recordEvent(1205, type);
                EventStatistics.getInstance(mAct.mActivity).recordEvent(1301);
                displayWholePayList();
            }
        });
    }

    /**
     * Pushes the main bean and shows the full pay type list. Page id 1301 makes dispatchOnBack
     * record event 1303.
     */
    private void displayWholePayList() {
        mUiStack.push(mCurrentViewBean);
        APayTypeHandler cardTypeHandler = new APayTypeHandler(AMainTab.this);
        cardTypeHandler.init();
        mCurrentViewBean = cardTypeHandler.mViewBean;
        mCurrentViewBean.id = 1301;
    }

    /**
     * Chooses the pay type offered on the main pay button: a preset one, the
     * balance if it covers the price, a bound bank card, or the last used pay
     * type; otherwise the list of pay types is shown.
     */
    private void loadFastPay() {


        // Portrait starts from the single-type layout: bottom area and more-pay visible, grid
        // prompt hidden, account bar back to 45dip.
        if (!AppConfig.isLandscape) {
            fastPayLy.setVisibility(View.VISIBLE);
            morePayTV.setVisibility(View.VISIBLE);
            firstPayTip.setVisibility(View.GONE);
            accountBgLy.getLayoutParams().height = DensityUtil.dipToPx(45, mAct.mActivity);
        }

        // Reset shared by both orientations; each rule below turns on only what it needs.
        balanceLy.setVisibility(View.GONE);
        payBtn.setVisibility(View.VISIBLE);
        firstPayBtnLy.setVisibility(View.GONE);
        aibeibiPriceLy.setVisibility(View.GONE);

        // Last used pay type from the activity's store, or -1 when none is stored.
        int hisType = mAct.mHelper.getInt("last_pay_type", -1);

        // Cleared, so a non-null value after searchSupportType can only come from that call.
        mAct.fastPaytypeSchema = null;

        // Offered pay types keyed by payAccount. The rules that follow use keys 7, 21, 5, 4, 1 and
        // 9 and the stored type.
        Map<Integer, PayAccountConfig> map = mAct.searchSupportType();

        // First rule: a type set by searchSupportType wins.
        if (mAct.fastPaytypeSchema != null) {
            payBtn.setText(mAct.fastPaytypeSchema.payAccountDesc + "支付");
            this.onClickFastPay(mAct.fastPaytypeSchema);
            if (mAct.fastPaytypeSchema.payAccount == 7) {
                aibeibiPriceLy.setVisibility(View.VISIBLE);
            }

            return;
        }

        // Second rule: payAccount 7 when the balance is positive and covers getFinalPricePay for
        // it. E.g. a balance of 500 against a price of 300 qualifies, 200 does not, and a balance
        // of 0 never qualifies, even for a price of 0.
        if (map.containsKey(7)) {
            PayAccountConfig balancetypeSchema = map.get(7);
            int price = mAct.getFinalPricePay(balancetypeSchema);

            if (mAct.mBalance > 0 && mAct.mBalance >= price) {
                mAct.fastPaytypeSchema = map.get(7);
                payBtn.setText(map.get(7).payAccountDesc + "支付");
                this.onClickFastPay(mAct.fastPaytypeSchema);
                aibeibiPriceLy.setVisibility(View.VISIBLE);
                balanceLy.setVisibility(View.VISIBLE);
                if (!AppConfig.isLandscape) {
                    // A taller bar so the balance row, now visible, fits.
                    accountBgLy.getLayoutParams().height = DensityUtil.dipToPx(60, mAct.mActivity);
                }
                return;
            }
        }

        // Third rule: the entry under key 21, used only when its payAccountInfo (the bank list) is non-empty. An empty
        // list falls through to the stored last type.
        if (map.containsKey(21)) {
            final PayAccountConfig payAccount = map.get(21);
            final String desBankList = payAccount.payAccountInfo;

            if (!TextUtils.isEmpty(desBankList)) {

                // Card button with details; nomsgLayout, the plain label, is hidden.
                yjzfBtn.setVisibility(View.VISIBLE);
                msgLayout.setVisibility(View.VISIBLE);
                morePayTV.setVisibility(View.VISIBLE);
                nomsgLayout.setVisibility(View.GONE);

                // Children are found by the raw ids set in show(): 34 bank name, 68 masked number,
                // 102 phone, 256 arrow.
                TextView cardType = (TextView) msgLayout.findViewById(34);
                TextView cardNumber = (TextView) msgLayout.findViewById(68);
                TextView phoneNumber = (TextView) msgLayout.findViewById(102);
                ImageView rightArrow = (ImageView) centerLayout.findViewById(256);

                // Same discount rule as the main button: 80 gives 8折, 85 gives 8.5折, and anything
                // outside 1 to 99 hides the label.
                int discount = payAccount.getDiscount();

                dicoutText.setVisibility(View.VISIBLE);
                if (discount > 0 && discount < 100) {

                    if (String.valueOf(discount).endsWith("0")) {

                        dicoutText.setText(String.format("%d折", discount / 10));
                    } else {
                        dicoutText.setText(String.format("%2.1f折", (double) discount / 10));
                    }

                } else {
                    dicoutText.setVisibility(View.GONE);
                }
                rightArrow.setVisibility(View.GONE);

                // Set before parsing, so this type is chosen even when the list yields no entries.
                mAct.fastPaytypeSchema = payAccount;

                // payAccountInfo goes through DesProxy.decrypt with mAct.RANDOM_KEY and then
                // through PayAccountConfig.parseAccountList.
                fastPayBeanList = PayAccountConfig.parseAccountList(DesProxy.decrypt(desBankList,
                        mAct.RANDOM_KEY));
                String sufNum = null;
                String bankType = null;
                String phoneNum = null;
                String fastPayID = null;
                // Only the first entry is shown, and its bindId is stored in mAct.fastpay_bindID.
                // With no entries the number is fully masked and fastpay_bindID keeps its old
                // value.
                if (fastPayBeanList != null && fastPayBeanList.size() > 0) {
                    sufNum = ((FastPayBean) (fastPayBeanList.get(0))).cardSuffix;
                    fastPayID = ((FastPayBean) (fastPayBeanList.get(0))).bindId;
                    phoneNum = ((FastPayBean) (fastPayBeanList.get(0))).phoneNumber;
                    bankType = ((FastPayBean) (fastPayBeanList.get(0))).bankType;
                    mAct.fastpay_bindID = fastPayID;
                    cardType.setText(bankType);
                    phoneNumber.setText(phoneNum);
                    cardNumber.setText("**** **** **** " + sufNum);
                } else {
                    cardNumber.setText("**** **** **** ****");
                }

                // Tapping the card button sends this payAccount alone as the type string.
                yjzfBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        APayButtonClickListener.onClick(AMainTab.this, payAccount, payAccount.payAccount
                                + "");
                    }
                });

                // The main button is set to the same type through onClickFastPay.
                payBtn.setText(payAccount.payAccountDesc + "支付");
                onClickFastPay(mAct.fastPaytypeSchema);
                return;
            }

        }

        // Fourth rule checks the stored type: 5 or 4 needs PayConfigHelper.hasPayChannelAtLeast
        // for its price, and 1 and 9 each need a given package installed. A failed check sets
        // hisType to -1, and any other stored type passes without a check.
        if ((map.containsKey(5) && hisType == 5)
                || (map.containsKey(4) && hisType == 4)) {
            PayAccountConfig latestSchema = map.get(hisType);
            int price = mAct.getFinalPricePay(latestSchema);

            // On failure the stored type is dropped, so the fallback buttons are built instead.
            if (!PayConfigHelper.getInstance(mAct.mActivity).hasPayChannelAtLeast(mAct.mActivity, price)) {
                hisType = -1;
            }
        } else if (map.containsKey(1) && hisType == 1) {
            // 上次支付宝要客户端安装了才进行
            if (!CommonUtils.isPackageInstalled(mAct.mActivity, "com.alipay.android.app")) {
                hisType = -1;
            }
        } else if (map.containsKey(9) && hisType == 9
                && !CommonUtils.isPackageInstalled(mAct.mActivity, "com.gardatec.android.service")) {
            hisType = -1;
        }

        // The stored type is used when it passed its check and is still offered.
        if (hisType != -1 && map.containsKey(hisType)) {
            mAct.fastPaytypeSchema = map.get(hisType);
            String discontdes = map.get(hisType).payAccountDesc;
            int len = discontdes.length();
            // A description that already ends in 支付 is used as it is; others get 支付 appended. The
            // indexOf test ensures at least two characters before substring runs.
            if (!TextUtils.isEmpty(discontdes) && discontdes.indexOf("支付") != -1
                    && discontdes.substring(len - 2, len).equals("支付")) {
                payBtn.setText(map.get(hisType).payAccountDesc);
            } else {
                payBtn.setText(map.get(hisType).payAccountDesc + "支付");
            }
            this.onClickFastPay(mAct.fastPaytypeSchema);

            return;
        }

        // Last rule: there is no single type, so the main button gives way to the button set for
        // the current orientation.
        firstPayBtnLy.setVisibility(View.VISIBLE);
        payBtn.setVisibility(View.GONE);

        if (AppConfig.isLandscape) {
            createPayBtnList();
        } else {
            createPayBtnListPortrait();
        }

    }

    /**
     * Landscape fallback: up to three pay type buttons in one row, built once the row is laid out
     * so its size is known. Each button shows an image, a label and a discount tag, and
     * mAct.firstTypeList records the types shown, in order.
     */
    private void createPayBtnList() {
        mAct.fastPaytypeSchema = null;
        firstPayBtnLy.removeAllViews();

        firstPayBtnLy.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    public void onGlobalLayout() {
                        // Removed first, so the buttons are built once per call rather than on
                        // every later layout.
                        firstPayBtnLy.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int height = firstPayBtnLy.getHeight();
                        // The width comes from the first measurement only.
                        if (totalWidth == 0) {
                            totalWidth = firstPayBtnLy.getWidth();
                        }
                        int margin = DensityUtil.dipToPx(10, mAct.mActivity);
                        // Three buttons with two 10dip gaps, e.g. totalWidth 960 px and a 30 px
                        // margin give (960 - 60) / 3 = 300 px each.
                        int width = (totalWidth - 2 * margin) / 3;
                        // Cleared at layout time, so the list matches the buttons built in this
                        // pass.
                        mAct.firstTypeList.clear();
                        int addedCount = 0;
                        for (int i = 0; i < mAct.payTypeList.size(); i++) {
                            final PayAccountConfig paytypeSchema = mAct.payTypeList.get(i);

                            // Type 7 is left out of this row.
                            if (paytypeSchema.getPayAccount() == 7) {
                                continue;
                            }

                            // Each button is a clickable RelativeLayout holding a vertical image
                            // and label column, with a discount tag at the top right.
                            RelativeLayout payLy = new RelativeLayout(mAct.mActivity);

                            payLy.setClickable(true);
                            LinearLayout.LayoutParams payLyParams = new LinearLayout.LayoutParams(width, height);
                            // Only the first two buttons get a right margin, the gap before the
                            // next button.
                            if (addedCount < 2) {
                                payLyParams.setMargins(0, 0, margin, 0);
                            }
                            payLy.setLayoutParams(payLyParams);
                            LinearLayout linearLayout = new LinearLayout(mAct.mActivity);
                            payLy.addView(linearLayout);
                            linearLayout.setOrientation(LinearLayout.VERTICAL);
                            String size = width + " " + height;

                            ImageView payTypeIV = new ImageView(mAct.mActivity);
                            payTypeIV.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            int image_mrg = DensityUtil.dipToPx(5, mAct.mActivity);
                            int image_hegiht = DensityUtil.dipToPx(14, mAct.mActivity);
                            // The image fills the button minus 5dip on the sides and top and the
                            // 14dip label height.
                            LinearLayout.LayoutParams payTypeIVParam = new LinearLayout.LayoutParams(width - image_mrg * 2, height
                                    - image_mrg * 2 - image_hegiht);
                            payTypeIVParam.setMargins(image_mrg, image_mrg, image_mrg, 0);
                            payTypeIV.setLayoutParams(payTypeIVParam);
                            linearLayout.addView(payTypeIV);

                            TextView payTypeTV = new TextView(mAct.mActivity);
                            payTypeTV.setTextColor(Color.parseColor("#5c5c5c"));
                            payTypeTV.setTextSize(12);
                            LinearLayout.LayoutParams payTypeTVParam = new LinearLayout.LayoutParams(width, image_hegiht);
                            payTypeTVParam.setMargins(0, 0, 0, 0);
                            payTypeTV.setPadding(0, 0, 0, 0);
                            payTypeTV.setLayoutParams(payTypeTVParam);
                            payTypeTV.setGravity(Gravity.CENTER_HORIZONTAL);
                            linearLayout.addView(payTypeTV);
                            payTypeTV.setText(paytypeSchema.getPayAccountDesc() + "支付");

                            // Stored as strings in display order; the click handlers and the
                            // more-pay handler join them with #.
                            mAct.firstTypeList.add(paytypeSchema.payAccount + "");

                            payLy.setBackgroundDrawable(ButtonStyles.greyButton(mAct.mActivity));

                            if (paytypeSchema.payAccount != 7) {
                                payTypeIV.setImageDrawable(ResourceUtils.getDrawable("pay_type_"
                                        + paytypeSchema.payAccount));
                            } else {
                                payTypeIV.setImageDrawable(ResourceUtils.getDrawable("pay_type_"
                                        + paytypeSchema.payAccount + "new"));
                            }
                            TextView mTVDiscount = new TextView(mAct.mActivity);
                            payLy.addView(mTVDiscount);
                            RelativeLayout.LayoutParams param_discount = new RelativeLayout.LayoutParams(-2,
                                    -2);
                            param_discount.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                                    RelativeLayout.TRUE);
                            param_discount.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            mTVDiscount.setLayoutParams(param_discount);

                            int image_width = DensityUtil.dipToPx(7, mAct.mActivity);
                            int image_height = DensityUtil.dipToPx(2, mAct.mActivity);

                            param_discount.setMargins(image_width, image_height, image_height, 0);
                            mTVDiscount.setPadding(image_height, 0, image_height, 0);
                            mTVDiscount.setTextSize(12);
                            mTVDiscount.setBackgroundDrawable(BackgroundDrawables.discountLabelBackground(mAct.mActivity));
                            mTVDiscount.setTextColor(Color.parseColor("#ffffff"));
                            // Tag text: 80 gives 8折 and 85 gives 8.5折; outside 1 to 99 the tag is
                            // hidden.
                            if (paytypeSchema.discount > 0 && paytypeSchema.discount < 100) {
                                mTVDiscount.setVisibility(View.VISIBLE);
                                int discount = paytypeSchema.discount;
                                if (String.valueOf(discount).endsWith("0")) {
                                    mTVDiscount.setText(String.format("%d折", discount / 10));
                                } else {
                                    mTVDiscount.setText(String.format("%2.1f折", (double) discount / 10));
                                }
                            } else {
                                mTVDiscount.setVisibility(View.GONE);
                            }

                            // The clicked type comes first, then the others in list order, e.g.
                            // list [4, 5, 9] and a tap on 5 give 5#4#9. A copy is edited, so
                            // firstTypeList itself is unchanged.
                            payLy.setOnClickListener(new View.OnClickListener() {

                                public void onClick(View v) {

                                    ArrayList<String> otherList = new ArrayList<String>();
                                    for (String string : mAct.firstTypeList) {
                                        otherList.add(string);
                                    }
                                    otherList.remove(paytypeSchema.payAccount + "");

                                    String type = paytypeSchema.payAccount + "";
                                    for (String string : otherList) {
                                        type = type + "#" + string;
                                    }

                                    APayButtonClickListener.onClick(AMainTab.this, paytypeSchema, type);
                                }
                            });

                            firstPayBtnLy.addView(payLy);

                            // at most three buttons are shown
                            if (addedCount == 2) {
                                break;
                            }
                            addedCount++;

                        }
                    }
                }
        );
    }

    /**
     * Portrait fallback: shows the prompt, hides the bottom area and more-pay, clears any chosen
     * type and rebuilds the grid.
     */
    private void createPayBtnListPortrait() {
        if (!AppConfig.isLandscape) {
            firstPayTip.setVisibility(View.VISIBLE);
        }
        // The grid replaces the bottom area and more-pay; loadFastPay shows them again on its next
        // run.
        fastPayLy.setVisibility(View.GONE);
        morePayTV.setVisibility(View.GONE);
        // With no main type set, the more-pay handler falls back to firstTypeList.
        mAct.fastPaytypeSchema = null;
        firstPayBtnLy.removeAllViews();
        createPayTypeItem4Portrait();
    }

    /**
     * Adds payTypeList as rows of two equal buttons. Type 7 gets a tall button showing its
     * converted fee and the balance; other types get a horizontal button with a description, an
     * image and a discount tag. When the count is odd, an empty view fills the last row so its
     * button keeps half the width.
     */
    private void createPayTypeItem4Portrait() {
        int index = 0;
        LinearLayout lineLayout = null;
        int margin = DensityUtil.dipToPx(1, getActivity().mActivity);
        for (final PayAccountConfig schema : mAct.payTypeList) {
            // A new row starts at each even index: items 0 and 1 share the first row, items 2 and
            // 3 the second.
            if (index % 2 == 0) {
                lineLayout = createPayTypeItemLy4Portrait();
                firstPayBtnLy.addView(lineLayout);
            }

            int discount = schema.getDiscount();
            String itemName = schema.getPayAccountDesc();

            View item;
            LinearLayout.LayoutParams params;
            // Type 7 uses PayButtonLayout, whose parts are found by the names pay_btn,
            // pay_btn_img, pay_btn_discount and account.
            if (schema.getPayAccount() == 7) {
                item = PayButtonLayout.createPayButton(getActivity().mActivity);
                View button = item.findViewById(ResourceUtils.getId("pay_btn"));
                ImageView payTypeIV = (ImageView) item.findViewById(ResourceUtils
                        .getId("pay_btn_img"));
                TextView tvDiscount = (TextView) item.findViewById(ResourceUtils
                        .getId("pay_btn_discount"));
                TextView tvAccount = (TextView) item.findViewById(ResourceUtils.getId("account"));
                payTypeIV.setImageDrawable(ResourceUtils.getDrawable("pay_type_" + schema.getPayAccount()
                        + "new"));
                payTypeIV.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtil.dipToPx(58,
                        getActivity().mActivity), DensityUtil.dipToPx(63, getActivity().mActivity)));
                if (discount > 0 && discount < 100) {
                    if (String.valueOf(discount).endsWith("0")) {
                        tvDiscount.setText(String.format("%d折", discount / 10));
                    } else {
                        tvDiscount.setText(String.format("%2.1f折", (double) discount / 10));
                    }
                } else if (discount > 100) {
                    // Above 100 the activity is asked for the charge rate and the tag is hidden.
                    mAct.getPayChargeRate4Aipay(schema);
                    tvDiscount.setVisibility(View.GONE);
                } else {
                    tvDiscount.setVisibility(View.GONE);
                }

                // Fee for type 7 in getAibeibi form. Type 0 uses price × discount / 100, e.g. 1000
                // and 90 give 900; other types use fee price × Quantity × discount / 100. Integer
                // division rounds down.
                int aibeibiFee = 0;
                if (0 == getActivity().mFeeinfoSchema.getFeeControlType()) {
                    aibeibiFee = getActivity().price * schema.getDiscount() / 100;
                } else {
                    if (schema != null) {
                        aibeibiFee = getActivity().mFeeinfoSchema.getPrice() * getActivity().Quantity * schema.getDiscount() / 100;
                    }
                }

                // A result of 0 or less is raised to 1, so a very small fee never shows as 0.
                if (aibeibiFee <= 0) {
                    aibeibiFee = 1;
                }
                TextView tvAibeibi = (TextView) item.findViewById(ResourceUtils.getId("pay_btn_text"));
                tvAibeibi.setText(Html.fromHtml(ResourceHelper.getInstance(getActivity().mActivity).getString(
                        "pay_type_aibeiLabel") + "<Font color=\"#ff9933\">"
                        + getActivity().getAibeibi(aibeibiFee) + "</Font>" + getActivity().getUnit()));
                // The second line shows the current balance with the same colour and unit.
                tvAccount.setText(Html.fromHtml(ResourceHelper.getInstance(getActivity().mActivity)
                        .getString("pay_type_account")
                        + "<Font color=\"#ff9933\">"
                        + getActivity().getAibeibi(getActivity().mBalance) + "</Font>"
                        + getActivity().getUnit()));
                button.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // Removes the clicked type from the shared mAct.firstTypeList, a change
                        // that lasts. It then builds the type string with the clicked type first
                        // and the remaining entries after it, joined by #.
                        mAct.firstTypeList.remove(schema.payAccount + "");

                        String type = schema.payAccount + "";

                        for (String string : mAct.firstTypeList) {
                            type = type + "#" + string;
                        }

                        APayButtonClickListener.onClick(AMainTab.this, schema,
                                type);
                    }
                });
            } else {
                // Other types use HorizontalPayButtonLayout, with the same part names except
                // account.
                item = HorizontalPayButtonLayout.createHorizontalPayButton(getActivity().mActivity);
                ImageView payTypeIV = (ImageView) item.findViewById(ResourceUtils
                        .getId("pay_btn_img"));
                TextView tvDesc = (TextView) item.findViewById(ResourceUtils
                        .getId("pay_btn_text"));
                TextView tvDiscount = (TextView) item.findViewById(ResourceUtils
                        .getId("pay_btn_discount"));
                View button = item.findViewById(ResourceUtils.getId("pay_btn"));
                tvDesc.setText(itemName);
                payTypeIV.setImageDrawable(ResourceUtils.getDrawable("pay_type_" + schema.getPayAccount()));

                // Same discount tag rule as the other buttons; outside 1 to 99 the tag is hidden.
                if (discount > 0 && discount < 100) {
                    if (String.valueOf(discount).endsWith("0")) {
                        tvDiscount.setText(String.format("%d折", discount / 10));
                    } else {
                        tvDiscount.setText(String.format("%2.1f折", (double) discount / 10));
                    }
                } else if (discount > 100) {
                    int payChargePrice = 0;
                    discount = schema.getDiscount() - 100;
                    if (0 == getActivity().mFeeinfoSchema.getFeeControlType()) {
                        payChargePrice = getActivity().price * discount / 100;
                    } else {
                        if (schema != null) {
                            payChargePrice = getActivity().mFeeinfoSchema.getPrice() * getActivity().Quantity * discount / 100;
                        }
                    }
                    if (payChargePrice <= 0) {
                        payChargePrice = 1;
                    }
                    tvDiscount.setVisibility(View.GONE);
                    AmountFormatter.formatAmount(payChargePrice, "元");
                } else {
                    tvDiscount.setVisibility(View.GONE);
                }

                button.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        mAct.firstTypeList.remove(schema.payAccount + "");

                        String type = schema.payAccount + "";

                        for (String string : mAct.firstTypeList) {
                            type = type + "#" + string;
                        }

                        APayButtonClickListener.onClick(AMainTab.this, schema,
                                type);
                    }
                });
            }
            // Zero width with weight 1, so the two items of a row split its width evenly.
            params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            // A 1dip gap on the inner side of each item, which makes 2dip between the two.
            if (index % 2 == 0) {
                params.setMargins(0, 0, margin, 0);
            } else {
                params.setMargins(margin, 0, 0, 0);
            }
            item.setLayoutParams(params);
            lineLayout.addView(item);
            index++;
        }

        // Odd count: an empty weight-1 view completes the row, e.g. three types give rows [a, b]
        // and [c, empty].
        if (index % 2 != 0) {
            View item = new View(getActivity().mActivity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            params.setMargins(margin, 0, 0, 0);
            item.setLayoutParams(params);
            lineLayout.addView(item);
        }
    }

    /**
     * One grid row: full width, horizontal, with 1dip above and below.
     */
    private LinearLayout createPayTypeItemLy4Portrait() {
        int margin = DensityUtil.dipToPx(1, getActivity().mActivity);
        LinearLayout itemLy = new LinearLayout(getActivity().mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, margin, 0, margin);
        itemLy.setLayoutParams(params);
        itemLy.setOrientation(LinearLayout.HORIZONTAL);
        return itemLy;
    }

    /**
     * Records the back event for the current page id (1301, 2301, 1601, 1701 or 2201); other ids
     * record nothing. It then leaves the navigation to BaseTab.dispatchOnBack and returns its
     * result.
     */
    @Override
    public boolean dispatchOnBack() {
        if (mCurrentViewBean.id == 1301) {
            EventStatistics.getInstance(mAct.mActivity).recordEvent(1303);
        } else if (mCurrentViewBean.id == 2301) {
            EventStatistics.getInstance(mAct.mActivity).recordEvent(2303);
        } else if (mCurrentViewBean.id == 1601) {
            EventStatistics.getInstance(mAct.mActivity).recordEvent(1603);
        } else if (mCurrentViewBean.id == 1701) {
            EventStatistics.getInstance(mAct.mActivity).recordEvent(1703);
        } else if (mCurrentViewBean.id == 2201) {
            EventStatistics.getInstance(mAct.mActivity).recordEvent(2205);
        }
        return super.dispatchOnBack();
    }

}
