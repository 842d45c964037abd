/*
 * Builds and runs the cashier home page of a payment flow. The first render builds the page once,
 * either from PayLayoutBuilder's view or from the older layout assembled in code. It then binds
 * this class's fields to that page's views, and later renders only call refresh. Binding reads
 * activity2.payInfo to fill the account, fee, price and notice rows, and sets activity2.feeInfo,
 * chargeAmount, hasAibeibi and priceItems. It ends in updatePayType, which picks a single pay type
 * for the pay button, shows a bank card button, or builds a grid of every pay type through
 * buildPayButtons. The fee dropdown, the charge and more-pay actions and back all share the same
 * hub fields, and those actions push the home state on history before another page renders, so
 * back can return and log an event by page code.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.host;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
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

import com.fentenix.openid.OpenIdSTask;
import com.fentenix.pay.statistics.EventManager;
import com.fentenix.pay.mobile.data.BankCard;
import com.fentenix.pay.mobile.data.FeeInfo;
import com.fentenix.pay.mobile.data.PayType;
import com.fentenix.pay.mobile.data.TitleDetail;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayHub;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.activity.QueryCallback;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.PayTypeHandler;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge.UserChargeHelper;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginManager;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.PayLayoutBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout2.PayButtonHorizontalView;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout2.PayButtonView;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.views.TitleBarLayout;
import com.fentenix.pay.mobile.protocol.request.ChargeRequest;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlwaysMarqueeTextView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AppConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FormatUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Uses the inherited activity2, state, history and container. state is null until the first
 * render. After that it holds this page, or the charge or pay-type page that replaced it.
 */
public final class PayHomeView extends PageNavigator {

	/**
	 * Label before the account name. updateAccount builds it from the pay_account_user and
	 * pay_now_charge strings.
	 */
	private TextView accountLabel;

	/**
	 * Balance value, rewritten by updateBalance as coloured HTML followed by the unit name.
	 */
	private TextView balanceText;

	/**
	 * Charge entry. Its click opens the charge page, while updateAccount and selectFee decide
	 * whether it is visible.
	 */
	private ImageView chargeView;

	/**
	 * Single pay button. bindPayButton or showFreePay sets its text, size, tag and click for the
	 * current choice.
	 */
	private Button payButton;

	/**
	 * Opens the pay-type list page once bindMorePay has set its click. It is hidden or made
	 * invisible for free fees and in the grid case of the older layout.
	 */
	private TextView morePayButton;

	/**
	 * Shows the login name for a logged-in user, otherwise a login link; updateAccount sets both
	 * forms.
	 */
	private TextView accountText;

	/**
	 * Charge point text of the new layout, filled once from payInfo in bindNewLayout.
	 */
	private TextView chargePointText;

	/**
	 * Price in yuan for the new layout. It shows the computed total for type 0 fees, the fee's own
	 * price otherwise, and zero for free fees.
	 */
	private TextView priceText;

	/**
	 * The same price in balance units through activity2.formatBalance, new layout only.
	 */
	private TextView aibeibiPriceText;

	/**
	 * Service phone of the new layout, a dial link or plain text depending on the SIM checks in
	 * bindNewLayout.
	 */
	private TextView cpPhoneText;

	/**
	 * The detail texts below (goods name, app name, merchant and phone) exist only in the
	 * code-built layout and are filled by showFeeInfo.
	 */
	private TextView payNameText;

	private TextView contentText;

	private TextView cpNameText;

	private TextView cpPhoneInfoText;

	/**
	 * Plain fee text, shown by showFeeInfo when there is at most one fee text instead of the
	 * dropdown.
	 */
	private TextView feeText;

	/**
	 * Dropdown row used when more than one fee text exists. Its android.R.id.text1 child shows the
	 * chosen text.
	 */
	RelativeLayout feeSelectLy;

	private ImageView payLogo;

	/**
	 * Balance row. updatePayType hides it on every call and shows it again only when account 7 is
	 * offered.
	 */
	private View balanceLy;

	/**
	 * Price-in-balance row, shown only when account 7 ends up as the selected pay type.
	 */
	private View aibeibiPriceLy;

	/**
	 * Top account row of the older layout, whose height updatePayType switches between 45dp and
	 * 60dp.
	 */
	private View payAccountLy;

	/**
	 * Container for the grid of pay buttons built by buildPayButtons, two per row.
	 */
	LinearLayout firstPayBtnLy;

	/**
	 * Bank card button for account 15, shown by updatePayType only when that account has saved
	 * card data.
	 */
	private View yjzfBtn;

	/**
	 * Parts of the bank button, found by the numeric ids 136, 119, 257 and 259 that render gives
	 * them.
	 */
	private LinearLayout yjzfDetailLy,yjzfBankLy, yjzfCardLy, yjzfBankInfoLy;

	private TextView discountText;

	/**
	 * Cards parsed from account 15's payAccountInfo. updatePayType shows only the first entry and
	 * passes its id and extra to the hub.
	 */
	public List cardList;

	/**
	 * Marks that a cheaper pay type exists; updateCheapIcon toggles it.
	 */
	private ImageView cheapIcon;

	/**
	 * Notice marquee. The bind methods and refresh fill it with the titles from payInfo when there
	 * are any.
	 */
	private AlwaysMarqueeTextView cpTipText;

	private TextView priceValueText;

	private TextView unitNameText;

	private TextView aibeibiValueText;

	/**
	 * Arrow of the goods detail box, swapped between the lpay_arrow_up and lpay_arrow_down
	 * drawables on each toggle.
	 */
	private ImageView lcpArrow;

	/**
	 * Shared by both toggle listeners in bindDefaultLayout, so a tap on the row or on the arrow
	 * flips the same state.
	 */
	private boolean expanded = false;

	private View lmainArrow;

	/**
	 * Tip above the grid in the older layout, shown only when the grid replaces the single pay
	 * button.
	 */
	private View firstPayTip;

	/**
	 * Pay panel of the older layout. It is hidden when the grid is shown and made visible again at
	 * the start of each updatePayType.
	 */
	private View fastPayLy;

	int layoutWidth = 0;

	int layoutHeight = 0;

	/**
	 * FeeInfo objects in the same order as the fee texts, so the position picked in the dropdown
	 * indexes both.
	 */
	private List shownFees;

	/**
	 * Only passes the hub and the container to PageNavigator; no view exists until render runs.
	 */
	public PayHomeView(PayHub activity,
			ViewGroup layout) {
		super(activity, layout);
	}

	/**
	 * Re-reads the account and, unless the first fee is type 1, 100 or 101, or type 0 with a zero
	 * total, the pay type choice.
	 * The tip text is replaced only when titles exist, otherwise the old text stays.
	 */
	@Override
	public final void refresh() {
		// Runs first so the account link, charge entry and balance pick up any change in hasUser,
		// loginName or balance on the hub.
		updateAccount();
		// An empty fee list leaves oneRMBfee false, so updatePayType still runs.
		List feeInfoList = activity2.payInfo.getFeeList();
		boolean oneRMBfee = false;
		if (!feeInfoList.isEmpty()) {
			// Only the first fee in payInfo is examined here, not activity2.feeInfo.
			FeeInfo feeInfo = (FeeInfo) feeInfoList.get(0);
			if (100 == feeInfo.feeType || 101 == feeInfo.feeType
					|| 1 == feeInfo.feeType
					|| (0 == feeInfo.feeType && 0 == activity2.chargeAmount)) {
				oneRMBfee = true;
			}
		}
		// fee types 1, 100 and 101, and type 0 with a zero total, skip the pay type selection
		if (!oneRMBfee) {
			updatePayType();
		}
		// Each title is followed by four spaces. For example, titles A and B give "A    B    ",
		// which the marquee scrolls as one line.
		StringBuilder cptips = new StringBuilder();
		ArrayList<TitleDetail> titles = activity2.payInfo.getTitleList();
		if ((titles != null) && (titles.size() != 0)) {
			for (TitleDetail titleDetail : titles) {
				cptips.append(titleDetail.title);
				cptips.append("    ");
			}
			if(cpTipText != null)
			cpTipText.setText(cptips.toString());
		}
	}

	@Override
	public final void render() {
		// state is null only before the first render. Later calls reuse the page that was built
		// and only refresh its data.
		if (state == null) {
			// AppConfig.useNewLayout chooses between PayLayoutBuilder's view, bound by
			// bindNewLayout, and the tree assembled below, bound by bindDefaultLayout. Each bind
			// method looks up the ids of its own layout.
			if (AppConfig.useNewLayout) {
				View layout = PayLayoutBuilder.createView(activity2.activity);
				// The new layout is 480dp wide, a width also stored on the hub as contentWidth. It
				// is full height with 15dp top and bottom margins, centred in its parent.
				activity2.contentWidth = DensityUtil.dp2px(480,activity2.activity);
				RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
						activity2.contentWidth,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				int margin = DensityUtil.dp2px(15,activity2.activity);
				lp2.setMargins(0, margin, 0, margin);
				lp2.addRule(RelativeLayout.CENTER_IN_PARENT,
						RelativeLayout.TRUE);
				layout.setLayoutParams(lp2);
				state = PayHub.createPageState(layout,
						"收银台", this);
				bindNewLayout(state.view);
			} else {
				// The older layout is a vertical root holding the title bar and a scroll view. The
				// scroll view holds the account row, the goods detail box, the fee and amount
				// rows, a divider, the pay panel, the pay-method tip, the grid container and the
				// notice line.
				LinearLayout mainLayout = new LinearLayout(activity2.activity);
				ViewGroup.LayoutParams lpText = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				mainLayout.setLayoutParams(lpText);
				mainLayout.setBackgroundDrawable(BackgroundDrawables
						.createRootBackground(activity2.activity));
				mainLayout.setOrientation(LinearLayout.VERTICAL);
				LinearLayout titlebar = new LinearLayout(activity2.activity);
				mainLayout.addView(titlebar);
				titlebar.setId(Id_List.titlebar);
				LinearLayout.LayoutParams lpLine = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				titlebar.setOrientation(LinearLayout.VERTICAL);
				titlebar.setLayoutParams(lpLine);
				titlebar.addView(TitleBarLayout.createTitleBar(activity2.activity));
				ScrollView scrollView = new ScrollView(activity2.activity);
				lpLine = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				scrollView.setLayoutParams(lpLine);
				mainLayout.addView(scrollView);
				LinearLayout layout = new LinearLayout(activity2.activity);
				layout.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT));
				layout.setOrientation(LinearLayout.VERTICAL);
				scrollView.addView(layout);
				RelativeLayout payAccount = new RelativeLayout(
						activity2.activity);
				// Starts at 45dp. updatePayType raises it to 60dp when the balance row is shown
				// and resets it to 45dp on each call.
				payAccount.setId(Id_List.pay_account_ly);
				payAccount.setLayoutParams(new LinearLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						DensityUtil.dp2px(45,activity2.activity)));
				payAccount
						.setBackgroundDrawable(ResourceLoader
								.getInstance(activity2.activity)
								.getDrawable("pay_top_line_bg"));
				layout.addView(payAccount);
				LinearLayout templayout = new LinearLayout(activity2.activity);
				RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp2.leftMargin = DensityUtil.dp2px(15,activity2.activity);
				lp2.rightMargin = DensityUtil.dp2px(5,activity2.activity);
				templayout.setPadding(0, 5, 0, 0);
				templayout.setLayoutParams(lp2);
				templayout.setOrientation(LinearLayout.VERTICAL);
				payAccount.addView(templayout);

				LinearLayout accountLy = new LinearLayout(activity2.activity);
				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				accountLy.setId(Id_List.account_ly);
				accountLy.setLayoutParams(lp1);
				accountLy.setOrientation(LinearLayout.HORIZONTAL);
				templayout.addView(accountLy);
				// These locals shadow the fields with the same names. The fields are set only
				// later, when bindDefaultLayout looks the views up by name.
				TextView accountLabel = new TextView(activity2.activity);
				accountLabel.setId(Id_List.account_label);
				lp1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp1.rightMargin = DensityUtil.dp2px(3,activity2.activity);
				accountLabel.setLayoutParams(lp1);
				accountLabel.setTextSize(16);
				accountLabel.setTextColor(Color.parseColor("#a9a9a9"));
				accountLy.addView(accountLabel);
				TextView account = new TextView(activity2.activity);
				account.setId(Id_List.account);
				lp1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				account.setLayoutParams(lp1);
				account.setTextSize(16);
				account.setTextColor(Color.parseColor("#0066cc"));
				account.setLinkTextColor(Color.parseColor("#0066cc"));
				account.setSingleLine(true);
				account.setEllipsize(TextUtils.TruncateAt.END);
				account.setMaxWidth(DensityUtil.dp2px(140,activity2.activity));
				account.setClickable(true);
				account.setBackgroundDrawable(ButtonDrawables.createTextSelector());
				accountLy.addView(account);
				int width = DensityUtil.dp2px(65,activity2.activity);
				int height = DensityUtil.dp2px(28,activity2.activity);
				int margin = DensityUtil.dp2px(5,activity2.activity);
				int margin2 = DensityUtil.dp2px(10,activity2.activity);
				{
					// The id comes from ResourceLoader.getId("chargeviewL"), the same name
					// bindDefaultLayout looks up to set the charge click. The returned loader of
					// getInstance is discarded.
					ImageView chargeview2 = new ImageView(activity2.activity);
					ResourceLoader.getInstance(activity2.activity);
					chargeview2.setId(ResourceLoader.getId("chargeviewL"));
					chargeview2.setImageDrawable(ButtonDrawables.createChargeImage());
					RelativeLayout.LayoutParams lpPayBtn = new RelativeLayout.LayoutParams(
							width, height);
					lpPayBtn.setMargins(margin, 0, margin, 0);
					lpPayBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
							RelativeLayout.TRUE);
					lpPayBtn.addRule(RelativeLayout.CENTER_VERTICAL,
							RelativeLayout.TRUE);
					chargeview2.setLayoutParams(lpPayBtn);
					payAccount.addView(chargeview2);
				}

				// Starts hidden. updatePayType shows it when account 7 is in the price map and the
				// user is logged in or the balance is positive.
				LinearLayout balanceLy = new LinearLayout(activity2.activity);
				lp1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				balanceLy.setId(Id_List.balance_ly);
				balanceLy.setLayoutParams(lp1);
				balanceLy.setOrientation(LinearLayout.HORIZONTAL);
				balanceLy.setVisibility(View.GONE);

				templayout.addView(balanceLy);
				TextView balanceText = new TextView(activity2.activity);
				balanceText
						.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
				balanceText.setTextSize(16);
				balanceText.setTextColor(Color.parseColor("#a9a9a9"));
				balanceText.setText("账户余额: ");
				balanceLy.addView(balanceText);
				TextView balance = new TextView(activity2.activity);
				balance.setId(Id_List.balance);
				lp1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp1.rightMargin = DensityUtil.dp2px(3,activity2.activity);
				balance.setLayoutParams(lp1);
				balance.setTextSize(16);
				balance.setTextColor(Color.parseColor("#ff9933"));
				balanceLy.addView(balance);
				TextView accountBtn = new TextView(activity2.activity);
				accountBtn.setId(Id_List.account_btn);
				accountBtn.setVisibility(View.GONE);
				lp1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp1.leftMargin = DensityUtil.dp2px(10,activity2.activity);
				accountBtn.setLayoutParams(lp1);
				accountBtn.setTextSize(16);
				accountBtn.setSingleLine(true);
				accountBtn
						.setBackgroundDrawable(ButtonDrawables.createTextSelector());
				accountBtn.setText("充值");
				accountBtn.setClickable(true);
				accountBtn.setTextColor(Color.parseColor("#0066cc"));
				accountBtn.setLinkTextColor(Color.parseColor("#0066cc"));
				balanceLy.addView(accountBtn);

				LinearLayout cp_ly = new LinearLayout(activity2.activity);
				cp_ly.setId(Id_List.cp_ly);
				lp2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp2.addRule(RelativeLayout.BELOW, Id_List.pay_logo);
				lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
						RelativeLayout.TRUE);
				lp2.rightMargin = DensityUtil.dp2px(10,activity2.activity);
				cp_ly.setLayoutParams(lp2);
				cp_ly.setOrientation(LinearLayout.HORIZONTAL);
				cp_ly.setVisibility(View.GONE);
				payAccount.addView(cp_ly);
				TextView cpPhoneLabel = new TextView(activity2.activity);
				cpPhoneLabel.setId(Id_List.cp_phone_label);
				cpPhoneLabel.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				cpPhoneLabel.setTextSize(14);
				cpPhoneLabel.setText("客服: ");
				cpPhoneLabel.setTextColor(Color.parseColor("#575757"));
				cp_ly.addView(cpPhoneLabel);
				TextView cpPhone = new TextView(activity2.activity);
				cpPhone.setId(Id_List.cp_phone);
				cpPhone.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				cpPhone.setTextSize(14);
				cpPhone.setBackgroundDrawable(ButtonDrawables
						.createTextSelector());
				cpPhone.setTextColor(Color.parseColor("#575757"));
				cpPhone.setLinkTextColor(Color.parseColor("#666666"));
				cp_ly.addView(cpPhone);
				// Goods detail box. The name row is always visible. The app name, merchant name
				// and service phone rows start hidden and are shown or hidden by the toggles bound
				// in bindDefaultLayout.
				LinearLayout leftlayout = new LinearLayout(activity2.activity);
				leftlayout.setId(Id_List.lmain_box);
				lp1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				leftlayout.setLayoutParams(lp1);
				leftlayout.setOrientation(LinearLayout.VERTICAL);
				int tempMargin = DensityUtil.dp2px(13,
						activity2.activity);
				leftlayout.setPadding(tempMargin, tempMargin, margin2, 0);
				leftlayout.setBackgroundColor(Color.parseColor("#f1f1f1"));
				layout.addView(leftlayout);
				LinearLayout leftlayout11 = new LinearLayout(activity2.activity);
				leftlayout11.setId(Id_List.lmain_arrow);
				lp1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				leftlayout11.setLayoutParams(lp1);
				leftlayout11.setClickable(true);
				leftlayout11.setOrientation(LinearLayout.VERTICAL);
				leftlayout.addView(leftlayout11);
				RelativeLayout leftlayout1 = new RelativeLayout(
						activity2.activity);
				leftlayout1.setId(Id_List.lmain_chargepoint_ly);
				lp1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp1.setMargins(margin, margin, 0, margin);
				leftlayout1.setLayoutParams(lp1);

				leftlayout11.addView(leftlayout1);
				TextView tv_pay_name_text = new TextView(activity2.activity);
				tv_pay_name_text.setId(Id_List.ltv_pay_name_text);
				lp2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
						RelativeLayout.TRUE);
				tv_pay_name_text.setLayoutParams(lp2);
				tv_pay_name_text.setTextSize(16);
				tv_pay_name_text.setTextColor(Color.parseColor("#a9a9a9"));
				tv_pay_name_text.setText("商品名称: ");
				leftlayout1.addView(tv_pay_name_text);
				TextView ltv_pay_name = new TextView(activity2.activity);
				ltv_pay_name.setId(Id_List.ltv_pay_name);
				lp2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				// With both LEFT_OF and RIGHT_OF, the name is confined to the space between its
				// label and the arrow at the right edge.
				lp2.addRule(RelativeLayout.LEFT_OF, Id_List.lcp_arrow);
				lp2.addRule(RelativeLayout.RIGHT_OF, Id_List.ltv_pay_name_text);
				ltv_pay_name.setLayoutParams(lp2);
				ltv_pay_name.setTextSize(18);
				ltv_pay_name.setTextColor(Color.parseColor("#000000"));
				leftlayout1.addView(ltv_pay_name);
				ImageView lcp_arrow = new ImageView(activity2.activity);
				lcp_arrow.setId(Id_List.lcp_arrow);
				int rm = DensityUtil.dp2px(15,activity2.activity);
				int aw = DensityUtil.dp2px(13,activity2.activity);
				int ah = DensityUtil.dp2px(11,activity2.activity);
				lp2 = new RelativeLayout.LayoutParams(aw, ah);
				lcp_arrow.setLayoutParams(lp2);
				lcp_arrow.setClickable(true);
				lcp_arrow.setBackgroundDrawable(ResourceLoader
						.getInstance(activity2.activity).getDrawable(
								"lpay_arrow_down"));

				lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
						RelativeLayout.TRUE);
				lp2.rightMargin = margin;
				leftlayout1.addView(lcp_arrow);
				RelativeLayout leftlayoutcontent_ly = new RelativeLayout(
						activity2.activity);

				leftlayoutcontent_ly.setId(Id_List.lmain_content_ly);
				lp1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp1.setMargins(margin, margin, 0, margin);
				leftlayoutcontent_ly.setLayoutParams(lp1);
				leftlayoutcontent_ly.setVisibility(View.GONE);
				leftlayout11.addView(leftlayoutcontent_ly);
				TextView content_text = new TextView(activity2.activity);
				content_text.setId(Id_List.ltv_content_text);
				lp2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
						RelativeLayout.TRUE);
				content_text.setLayoutParams(lp2);
				content_text.setTextSize(16);
				content_text.setTextColor(Color.parseColor("#a9a9a9"));
				content_text.setText("应用名称: ");
				leftlayoutcontent_ly.addView(content_text);

				TextView content = new TextView(activity2.activity);
				content.setId(Id_List.ltv_content);
				// The three value texts below share this fixed 170dp width, so long values wrap
				// inside it.
				int valueWidth = DensityUtil.dp2px(170,activity2.activity);
				lp2 = new RelativeLayout.LayoutParams(
						valueWidth,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp2.addRule(RelativeLayout.RIGHT_OF, Id_List.ltv_content_text);
				content.setLayoutParams(lp2);
				content.setTextSize(17);
				content.setTextColor(Color.parseColor("#575757"));
				leftlayoutcontent_ly.addView(content);
				RelativeLayout leftlayoutcp_ly = new RelativeLayout(
						activity2.activity);
				leftlayoutcp_ly.setId(Id_List.lmain_cp_ly);
				lp1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp1.setMargins(margin, margin, 0, margin);
				leftlayoutcp_ly.setLayoutParams(lp1);

				leftlayoutcp_ly.setVisibility(View.GONE);
				leftlayout11.addView(leftlayoutcp_ly);
				TextView cp_text = new TextView(activity2.activity);
				cp_text.setId(Id_List.ltv_cpname_text);
				lp2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
						RelativeLayout.TRUE);
				cp_text.setLayoutParams(lp2);
				cp_text.setTextSize(16);
				cp_text.setTextColor(Color.parseColor("#a9a9a9"));
				cp_text.setText("商户名称: ");
				leftlayoutcp_ly.addView(cp_text);
				TextView ltv_cpname = new TextView(activity2.activity);
				ltv_cpname.setId(Id_List.ltv_cpname);
				lp2 = new RelativeLayout.LayoutParams(
						valueWidth,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp2.addRule(RelativeLayout.RIGHT_OF, Id_List.ltv_cpname_text);
				ltv_cpname.setLayoutParams(lp2);
				ltv_cpname.setTextSize(17);
				ltv_cpname.setTextColor(Color.parseColor("#575757"));
				leftlayoutcp_ly.addView(ltv_cpname);
				RelativeLayout leftlayoutcp_ly1 = new RelativeLayout(
						activity2.activity);
				leftlayoutcp_ly1.setId(Id_List.lmain_cpphone_ly);
				lp1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp1.setMargins(margin, margin, 0, margin);
				leftlayoutcp_ly1.setLayoutParams(lp1);

				leftlayoutcp_ly1.setVisibility(View.GONE);
				leftlayout11.addView(leftlayoutcp_ly1);
				TextView cpPhone_text = new TextView(activity2.activity);
				cpPhone_text.setId(Id_List.ltv_cpphone_text);
				lp2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
						RelativeLayout.TRUE);
				cpPhone_text.setLayoutParams(lp2);
				cpPhone_text.setTextSize(16);
				cpPhone_text.setTextColor(Color.parseColor("#a9a9a9"));
				cpPhone_text.setText("客服电话: ");
				leftlayoutcp_ly1.addView(cpPhone_text);
				TextView ltv_cpphone = new TextView(activity2.activity);
				ltv_cpphone.setId(Id_List.ltv_cpphone);
				lp2 = new RelativeLayout.LayoutParams(
						valueWidth,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp2.addRule(RelativeLayout.RIGHT_OF, Id_List.ltv_cpphone_text);
				ltv_cpphone.setLayoutParams(lp2);
				ltv_cpphone.setTextSize(17);
				ltv_cpphone.setTextColor(Color.parseColor("#575757"));
				leftlayoutcp_ly1.addView(ltv_cpphone);
				// The fee row holds two alternatives: lsp_fee, a tappable dropdown, and ltv_fee, a
				// plain text that starts hidden. showFeeInfo shows one of them.
				RelativeLayout leftlayoutfee_ly = new RelativeLayout(
						activity2.activity);
				leftlayoutfee_ly.setId(Id_List.lmain_fee_ly);
				lp1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp1.setMargins(margin, margin, margin, margin);
				leftlayoutfee_ly.setLayoutParams(lp1);

				leftlayout.addView(leftlayoutfee_ly);
				TextView ltv_fee_text = new TextView(activity2.activity);

				ltv_fee_text.setId(Id_List.lpay_fee_text);
				lp2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
						RelativeLayout.TRUE);
				lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP,
						RelativeLayout.TRUE);
				lp2.addRule(RelativeLayout.CENTER_VERTICAL,
						RelativeLayout.TRUE);
				ltv_fee_text.setLayoutParams(lp2);
				ltv_fee_text.setTextSize(16);
				ltv_fee_text.setTextColor(Color.parseColor("#a9a9a9"));
				ltv_fee_text.setText("资        费: ");
				leftlayoutfee_ly.addView(ltv_fee_text);
				RelativeLayout lsp_fee = new RelativeLayout(activity2.activity);
				leftlayoutfee_ly.addView(lsp_fee);
				lsp_fee.setClickable(true);
				ResourceLoader.getInstance(activity2.activity);
				lsp_fee.setId(ResourceLoader.getId("lsp_fee"));
				lp2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP,
						RelativeLayout.TRUE);
				lp2.addRule(RelativeLayout.CENTER_VERTICAL,
						RelativeLayout.TRUE);
				lp2.addRule(RelativeLayout.RIGHT_OF, Id_List.lpay_fee_text);
				lsp_fee.setLayoutParams(lp2);

				lsp_fee.setBackgroundResource(
						android.R.color.transparent);

				TextView tv_fee = new TextView(activity2.activity);
				lp2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
						RelativeLayout.TRUE);
				// 16908295 is the id given to the arrow image further down, so this rule keeps the
				// fee text to the left of that image.
				lp2.addRule(RelativeLayout.LEFT_OF, 16908295);
				lp2.addRule(RelativeLayout.CENTER_VERTICAL,
						RelativeLayout.TRUE);
				lp2.setMargins(0, 0, margin, 0);
				tv_fee.setLayoutParams(lp2);
				// selectFee finds this text by android.R.id.text1 inside the dropdown row and
				// writes the chosen fee text into it.
				tv_fee.setId(android.R.id.text1);
				tv_fee.setGravity(Gravity.LEFT);
				tv_fee.setSingleLine(true);
				tv_fee.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				tv_fee.setTextColor(Color.parseColor("#0c5798"));
				tv_fee.setTextSize(17);
				lsp_fee.addView(tv_fee);
				ImageView imageView = new ImageView(activity2.activity);
				// The arrow takes its drawable state from its parent, so it follows the pressed
				// state of the clickable row.
				imageView.setDuplicateParentStateEnabled(true);
				lsp_fee.addView(imageView);
				imageView.setId(16908295);
				int imageWH = DensityUtil.dp2px(17,
						activity2.activity);
				lp2 = new RelativeLayout.LayoutParams(imageWH, imageWH);
				imageView.setLayoutParams(lp2);
				lp2.setMargins(0, 0, margin, 0);
				lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
						RelativeLayout.TRUE);
				lp2.addRule(RelativeLayout.CENTER_VERTICAL,
						RelativeLayout.TRUE);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setBackgroundDrawable(
						ButtonDrawables
								.getSpinnerIcon(activity2.activity));
				TextView ltv_fee = new TextView(activity2.activity);
				ltv_fee.setId(Id_List.ltv_fee);
				lp2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp2.addRule(RelativeLayout.RIGHT_OF, Id_List.lpay_fee_text);
				lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP,
						RelativeLayout.TRUE);
				lp2.addRule(RelativeLayout.CENTER_VERTICAL,
						RelativeLayout.TRUE);
				ltv_fee.setLayoutParams(lp2);
				ltv_fee.setTextSize(17);
				ltv_fee.setVisibility(View.GONE);
				ltv_fee.setTextColor(Color.parseColor("#0c5798"));
				leftlayoutfee_ly.addView(ltv_fee);
				// Two 1px lines, grey then white, separate the fee row from the amount row.
				View ltph_view = new View(activity2.activity);
				lp1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 1);
				lp1.setMargins(margin, 0, margin, 0);
				ltph_view.setLayoutParams(lp1);
				ltph_view.setBackgroundColor(Color.parseColor("#c2c2c2"));
				leftlayout.addView(ltph_view);

				View ltph_view2 = new View(activity2.activity);
				lp1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 1);
				lp1.setMargins(margin, 0, margin, 0);
				ltph_view2.setLayoutParams(lp1);
				ltph_view2.setBackgroundColor(Color.parseColor("#ffffff"));
				leftlayout.addView(ltph_view2);

				LinearLayout lmoneyly = new LinearLayout(activity2.activity);
				lmoneyly.setId(Id_List.lmoney_ly);
				lp1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp1.setMargins(margin, 0, margin, margin);
				lmoneyly.setLayoutParams(lp1);
				lmoneyly.setOrientation(LinearLayout.HORIZONTAL);
				leftlayout.addView(lmoneyly);
				TextView tv_pname = new TextView(activity2.activity);
				tv_pname.setId(Id_List.tv_pname);
				tv_pname.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				tv_pname.setTextSize(16);
				tv_pname.setTextColor(Color.parseColor("#a9a9a9"));
				tv_pname.setText("应付金额: ");
				lmoneyly.addView(tv_pname);
				TextView ltv_price = new TextView(activity2.activity);
				ltv_price.setId(Id_List.ltv_price);
				ltv_price.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				ltv_price.setTextSize(24);
				ltv_price.setTextColor(Color.parseColor("#ff7800"));
				lmoneyly.addView(ltv_price);
				TextView yuantext = new TextView(activity2.activity);
				yuantext.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				yuantext.setTextSize(17);
				yuantext.setText("元");
				yuantext.setSingleLine(true);
				yuantext.setTextColor(Color.parseColor("#ff7800"));
				lmoneyly.addView(yuantext);
				// Starts hidden. It holds the price in balance units next to the yuan amount,
				// shown by updatePayType only when account 7 is selected.
				LinearLayout lpay_aibeibi_ly = new LinearLayout(activity2.activity);
				lpay_aibeibi_ly.setId(Id_List.lpay_aibeibi_ly);
				lp1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lpay_aibeibi_ly.setLayoutParams(lp1);
				lpay_aibeibi_ly.setVisibility(View.GONE);
				lpay_aibeibi_ly.setOrientation(LinearLayout.HORIZONTAL);
				lmoneyly.addView(lpay_aibeibi_ly);

				TextView ortext = new TextView(activity2.activity);
				ortext.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				ortext.setTextSize(17);
				ortext.setText("或");
				ortext.setSingleLine(true);
				ortext.setTextColor(Color.parseColor("#575757"));
				lpay_aibeibi_ly.addView(ortext);

				TextView ltv_aibeibi = new TextView(activity2.activity);
				ltv_aibeibi.setId(Id_List.ltv_aibeibi);
				ltv_aibeibi.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				ltv_aibeibi.setTextSize(24);
				ltv_aibeibi.setTextColor(Color.parseColor("#ff7800"));
				lpay_aibeibi_ly.addView(ltv_aibeibi);
				TextView ltv_aibeibi1 = new TextView(activity2.activity);
				ltv_aibeibi1.setId(Id_List.ltv_unit_name);
				ltv_aibeibi1.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				ltv_aibeibi1.setTextSize(17);
				ltv_aibeibi1.setSingleLine(true);
				ltv_aibeibi1.setTextColor(Color.parseColor("#ff7800"));
				lpay_aibeibi_ly.addView(ltv_aibeibi1);

				ImageView view1 = new ImageView(activity2.activity);
				LinearLayout.LayoutParams lpLine1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				view1.setLayoutParams(lpLine1);
				view1.setImageDrawable(ResourceLoader.getInstance(activity2.activity).getDrawable(
						"apay_hub_divid"));
				view1.setScaleType(ImageView.ScaleType.FIT_XY);
				lpLine1.rightMargin = 4;
				lpLine1.leftMargin = 4;

				layout.addView(view1);

				// Pay panel, 80dp high, holding the pay button, the bank card button, the more-pay
				// button and the cheap icon.
				RelativeLayout payPanel = new RelativeLayout(activity2.activity);
				payPanel.setId(Id_List.fast_pay_ly);
				lp1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						DensityUtil.dp2px(80, activity2.activity));
				lp1.bottomMargin = margin;
				payPanel.setLayoutParams(lp1);
				layout.addView(payPanel);

				// The id comes from ResourceLoader.getId("pay_btn"). The LEFT_OF more_pay rule
				// keeps the button clear of the more-pay button at the right.
				Button payButton = new Button(activity2.activity);
				ResourceLoader.getInstance(activity2.activity);
				payButton.setId(ResourceLoader.getId("pay_btn"));
				payButton.setTextSize(20);
				payButton.setGravity(Gravity.CENTER);
				payButton.setTextColor(Color.parseColor("#cc6600"));
				payButton.setBackgroundDrawable(ButtonDrawables
						.createPayButtonBackground(activity2.activity));
				int rm1 = DensityUtil.dp2px(60,activity2.activity);
				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, rm1);
				int largeMargin = DensityUtil.dp2px(20,activity2.activity);
				// The right margin reuses rm, the 15dp computed earlier for the arrow.
				p.setMargins(largeMargin, largeMargin, rm,
						0);
				p.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				p.addRule(RelativeLayout.LEFT_OF, Id_List.more_pay);
				p.addRule(RelativeLayout.BELOW, Id_List.fee_ly);
				payPanel.addView(payButton, p);
				{
					// Bank card button. Its children carry fixed ids that the bind methods and
					// updatePayType look up: 136 the detail column, 259 the bank row with 34 the
					// bank name and 260 the discount tag, 257 the card row with 68 the number and
					// 256 the arrow, 102 the phone, and 119 the label row.
					LinearLayout yjzfBtn = new LinearLayout(activity2.activity);
					RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					int margin1 = DensityUtil.dp2px(5,activity2.activity);
					int margin3 = DensityUtil.dp2px(2,activity2.activity);
					lp3.setMargins(margin1,margin3, margin1, margin3);
					yjzfBtn.setLayoutParams(lp3);
					yjzfBtn.setOrientation(LinearLayout.HORIZONTAL);
					yjzfBtn.setBackgroundDrawable(ButtonDrawables.createBankButtonBackground(activity2.activity));
					{
						ImageView bankIcon = new ImageView(activity2.activity);
						bankIcon.setId(17);
						int w = DensityUtil.dp2px(65,
								activity2.activity);
						int h = DensityUtil.dp2px(31,
								activity2.activity);
						LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(w, h);
						lp5.setMargins(DensityUtil.dp2px(5,activity2.activity), 0, 0, 0);
						bankIcon.setLayoutParams(lp5);
						lp5.gravity = Gravity.CENTER_VERTICAL;
						bankIcon.setImageDrawable(ResourceLoader
								.getInstance(activity2.activity)
								.getDrawable("pay_type_15"));
						yjzfBtn.addView(bankIcon);
					}

					{
						LinearLayout relativeLayout = new LinearLayout(activity2.activity);
						LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						relativeLayout.setLayoutParams(lp4);
						lp4.gravity = Gravity.CENTER_VERTICAL;
						relativeLayout.setOrientation(LinearLayout.VERTICAL);
						relativeLayout.setId(136);
						{
							LinearLayout linearLayout = new LinearLayout(activity2.activity);
							linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));
							linearLayout.setOrientation(LinearLayout.HORIZONTAL);
							linearLayout.setId(259);
							TextView tv = new TextView(activity2.activity);
							tv.setId(34);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							lp.setMargins(DensityUtil.dp2px(10,activity2.activity),
									DensityUtil.dp2px(1,activity2.activity), 0, 0);
							tv.setLayoutParams(lp);
							tv.setText("银行:");
							tv.setTextColor(Color.parseColor("#C09F1D"));
							tv.setTextSize(13);
							linearLayout.addView(tv);
							TextView tv1 = new TextView(activity2.activity);
							tv1.setId(260);
							lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									DensityUtil.dp2px(16,activity2.activity));
							lp.setMargins(DensityUtil.dp2px(60,activity2.activity), 0,
									margin3, margin3);
							tv1.setLayoutParams(lp);
							tv1.setTextSize(12);
							tv1.setBackgroundDrawable(BackgroundDrawables.createTagBackground(activity2.activity));
							tv1.setTextColor(Color.parseColor("#ffffff"));
							tv1.setPadding(margin3, 0, margin3, 0);
							// updatePayType makes this discount tag visible with the discount
							// text, or hides it when there is no discount between 0 and 100.
							tv1.setVisibility(View.VISIBLE);
							linearLayout.addView(tv1);
							relativeLayout.addView(linearLayout);
						}
						{
							LinearLayout ll = new LinearLayout(activity2.activity);
							ll.setId(257);
							ll.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));
							ll.setOrientation(LinearLayout.HORIZONTAL);

							TextView tv = new TextView(activity2.activity);
							tv.setId(68);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							lp.setMargins(DensityUtil.dp2px(5,activity2.activity), 0, 0, 0);
							tv.setLayoutParams(lp);
							// updatePayType overwrites this with the first card's last four
							// digits, or with four groups of stars when no card parses.
							tv.setText("**** **** **** 8888");
							tv.setTextColor(Color.parseColor("#C09F1D"));
							tv.setTextSize(12);
							ll.addView(tv);
							TextView tv1 = new TextView(activity2.activity);
							tv1.setId(258);
							lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									DensityUtil.dp2px(16,activity2.activity));
							lp.setMargins(margin3, 0,
									margin3,
									margin3);
							tv1.setLayoutParams(lp);
							tv1.setTextSize(12);
							tv1.setBackgroundDrawable(BackgroundDrawables.createTagBackground(activity2.activity));
							tv1.setTextColor(Color.parseColor("#ffffff"));
							tv1.setPadding(margin3, 0,
									margin3, 0);
							// INVISIBLE rather than GONE, so this empty tag still takes its place
							// in the card row.
							tv1.setVisibility(View.INVISIBLE);
							ll.addView(tv1);
							ImageView iv = new ImageView(activity2.activity);
							iv.setId(256);
							int len = DensityUtil.dp2px(12,
									activity2.activity);
							int len2 = DensityUtil.dp2px(33,
									activity2.activity);
							lp = new LinearLayout.LayoutParams(len, len);
							lp.setMargins(len2, 0, 0, 0);
							iv.setScaleType(ImageView.ScaleType.FIT_XY);
							iv.setImageDrawable(ResourceLoader
									.getInstance(activity2.activity)
									.getDrawable("pay_right_arrow"));
							iv.setLayoutParams(lp);
							// updatePayType keeps this arrow hidden whenever the bank button is
							// shown.
							iv.setVisibility(View.GONE);
							ll.addView(iv);
							relativeLayout.addView(ll);
						}
						{
							LinearLayout llp = new LinearLayout(activity2.activity);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							lp.setMargins(DensityUtil.dp2px(5,activity2.activity), 0,
									0, 0);
							llp.setLayoutParams(lp);
							llp.setOrientation(LinearLayout.HORIZONTAL);
							TextView tv = new TextView(activity2.activity);
							tv.setId(51);
							lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							tv.setLayoutParams(lp);
							tv.setText("手机号码:");
							tv.setTextColor(Color.parseColor("#C09F1D"));
							tv.setTextSize(12);
							llp.addView(tv);
							TextView tv1 = new TextView(activity2.activity);
							tv1.setId(102);
							lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							tv1.setLayoutParams(lp);
							tv1.setTextColor(Color.parseColor("#C09F1D"));
							tv1.setTextSize(12);
							llp.addView(tv1);
							// The phone row stays hidden, although updatePayType still writes the
							// card's phone into its text 102.
							llp.setVisibility(View.GONE);
							relativeLayout.addView(llp);
						}

						{
							LinearLayout llp = new LinearLayout(activity2.activity);
							llp.setId(119);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);

							llp.setLayoutParams(lp);
							TextView tv = new TextView(activity2.activity);
							tv.setId(153);
							lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							lp.setMargins(DensityUtil.dp2px(5,activity2.activity),
									DensityUtil.dp2px(18,activity2.activity), 0, 0);
							tv.setLayoutParams(lp);
							tv.setText("银行卡支付");
							tv.setTextColor(Color.parseColor("#C09F1D"));
							tv.setTextSize(18);
							llp.addView(tv);
							// The detail column and the label row both go into the button.
							// updatePayType shows the column and hides the label row when a card
							// payment is offered.
							yjzfBtn.addView(relativeLayout);
							yjzfBtn.addView(llp);
						}
					}
					// The id is resolved by the name apy_yjzf_btn_ly through ResUtils, the same
					// name bindDefaultLayout uses to find the button.
					yjzfBtn.setId(ResUtils.getIdentifier("apy_yjzf_btn_ly"));
					// These params replace the ones set above: 300dp by 60dp, at the bottom left
					// of the panel, with 5dp side margins.
					lp3 = new RelativeLayout.LayoutParams(
							DensityUtil.dp2px(300, activity2.activity),
							DensityUtil.dp2px(60, activity2.activity));
					lp3.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
							RelativeLayout.TRUE);
					lp3.addRule(RelativeLayout.BELOW,
							Id_List.fee_ly);
					lp3.addRule(RelativeLayout.LEFT_OF, Id_List.more_pay);
					lp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					lp3.leftMargin = DensityUtil.dp2px(5,activity2.activity);
					lp3.rightMargin = DensityUtil.dp2px(5,activity2.activity);
					yjzfBtn.setLayoutParams(lp3);
					// Starts hidden. updatePayType hides it again on each call and shows it only
					// in the account 15 branch.
					yjzfBtn.setVisibility(View.GONE);
					payPanel.addView(yjzfBtn);
				}
				// Text on two lines, "更多" and "支付", in a 50dp square at the bottom right of the
				// panel.
				Button morePayButton = new Button(activity2.activity);
				morePayButton.setId(Id_List.more_pay);
				morePayButton.setTextSize(14);
				morePayButton.setTextColor(Color.parseColor("#0066cc"));
				morePayButton.setText("更多\n支付");
				morePayButton.setPadding(0, 0, 0, 0);
				morePayButton.setGravity(Gravity.CENTER);
				int textAndImageWidth = DensityUtil.dp2px(50,activity2.activity);
				p = new RelativeLayout.LayoutParams(textAndImageWidth,
						textAndImageWidth);
				p.setMargins(0, 0, largeMargin, margin);
				morePayButton.setBackgroundDrawable(ButtonDrawables
						.createMorePayBackground(activity2.activity));
				p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				p.addRule(RelativeLayout.LEFT_OF, Id_List.more_pay);
				p.addRule(RelativeLayout.BELOW, Id_List.fee_ly);
				payPanel.addView(morePayButton, p);

				// Placed above the more-pay button with right edges aligned. It starts hidden, and
				// updateCheapIcon shows or hides it.
				ImageView cheap = new ImageView(activity2.activity);
				cheap.setId(Id_List.cheap);
				cheap.setVisibility(View.GONE);
				int cheapSize = DensityUtil.dp2px(25, activity2.activity);
				RelativeLayout.LayoutParams cheapLp = new RelativeLayout.LayoutParams(
						cheapSize, cheapSize);
				cheap.setImageDrawable(ResourceLoader
						.getInstance(activity2.activity)
						.getDrawable("apay_cheap"));
				cheapLp.addRule(RelativeLayout.ABOVE, Id_List.more_pay);
				cheapLp.addRule(RelativeLayout.ALIGN_RIGHT, Id_List.more_pay);
				payPanel.addView(cheap, cheapLp);

				// The tip asking the user to choose a pay method. updatePayType shows it only when
				// the grid replaces the single pay button in this layout.
				TextView tv2 = new TextView(activity2.activity);
				tv2.setId(Id_List.first_pay_tip);
				tv2.setVisibility(View.GONE);
				lp1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp1.leftMargin = largeMargin;
				lp1.topMargin = margin2;
				tv2.setLayoutParams(lp1);
				tv2.setTextSize(15);
				tv2.setSingleLine(true);
				tv2.setTextColor(Color.parseColor("#666666"));
				tv2.setText("请选择支付方式:");
				layout.addView(tv2);

				// Grid container, hidden with 20dp side margins until updatePayType falls through
				// to the full list of pay types.
				LinearLayout payButtonLayout = new LinearLayout(
						activity2.activity);
				payButtonLayout.setId(Id_List.lfirst_pay_btn_ly);
				lp1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				payButtonLayout.setLayoutParams(lp1);
				lp1.leftMargin = largeMargin;
				lp1.rightMargin = largeMargin;
				payButtonLayout.setVisibility(View.GONE);
				payButtonLayout.setOrientation(LinearLayout.VERTICAL);
				layout.addView(payButtonLayout);
				{
					// Notice line: a tips image and a marquee that keeps its default text unless
					// payInfo has titles.
					LinearLayout textLayout = new LinearLayout(activity2.activity);
					LinearLayout.LayoutParams jg_lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);

					textLayout.setLayoutParams(jg_lp);
					textLayout.setOrientation(LinearLayout.HORIZONTAL);
					layout.addView(textLayout);
					{
						ImageView img = new ImageView(activity2.activity);
						jg_lp = new LinearLayout.LayoutParams(largeMargin, largeMargin);
						jg_lp.leftMargin = cheapSize;
						img.setImageDrawable(ResourceLoader
								.getInstance(activity2.activity)
								.getDrawable("pay_tips"));
						textLayout.addView(img, jg_lp);
					}
					{
						AlwaysMarqueeTextView cpTip = new AlwaysMarqueeTextView(activity2.activity);
						cpTip.setId(Id_List.cp_tip);
						jg_lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						jg_lp.leftMargin = margin;
						cpTip.setTextSize(14);
						cpTip.setTextColor(Color.parseColor("#783e0f"));
						cpTip.setEllipsize(TextUtils.TruncateAt.MARQUEE);
						cpTip.setSingleLine(true);
						cpTip.setText("没有最新公告");
						textLayout.addView(cpTip);
					}
				}
				{
					// An empty 10dp-high spacer below the notice line.
					View view = new View(activity2.activity);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							0, margin2);
					view.setLayoutParams(lp);
					layout.addView(view);
				}
				// The root fills its parent with 10dp margins on every side and is centred.
				RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				int mainMargin = DensityUtil.dp2px(10, activity2.activity);
				mainParams.setMargins(mainMargin, mainMargin, mainMargin, mainMargin);
				mainParams.addRule(RelativeLayout.CENTER_IN_PARENT,
						RelativeLayout.TRUE);
				mainLayout.setLayoutParams(mainParams);
				// The title shown in the bar is the one given to createPageState.
				state = PayHub.createPageState(mainLayout,
						"收银台", this);
				((TextView) mainLayout.findViewById(Id_List.titlebar)
						.findViewById(Id_List.t_title)).setText(state.tag);
				// Binding looks views up in state.view, the view the page state holds, rather than
				// in mainLayout directly.
				bindDefaultLayout(state.view);
			}
		} else {
			// A page that is already built only has its account, pay type and notice data re-read.
			refresh();
		}
		// removeAllViews also detaches state.view when it is already in the container; adding a
		// view that still has a parent throws IllegalStateException.
		container.removeAllViews();
		container.addView(state.view);
	}

	/**
	 * Binds PayLayoutBuilder's view by name. It fills the notice, phone, charge point and prices
	 * from payInfo, looking only at the first fee. It then sets up the pay type choice, the
	 * account row and the charge entry.
	 */
	private void bindNewLayout(View view) {
		payLogo = (ImageView) view
				.findViewById(ResUtils.getIdentifier("pay_logo"));
		// A long press shows a dialog with the version text, the date from
		// ToolUtils2.getBuildDate2 and the hub's acid. Returning false leaves the long press
		// unconsumed.
		payLogo.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				new AlertDialog.Builder(activity2.activity)
						.setTitle("版本信息").setMessage("V3.2.72_"
						+ ToolUtils2.getBuildDate2(activity2.activity) + "_"
						+ activity2.acid).setNegativeButton("确定", null)
						.create().show();
				return false;
			}
		});
		payLogo.setImageDrawable(ResUtils.getDrawable("pay_logo"));

		accountLabel = (TextView) view
				.findViewById(ResUtils.getIdentifier("account_label"));
		accountText = (TextView) view.findViewById(ResUtils
				.getIdentifier("account"));
		balanceText = (TextView) view
				.findViewById(ResUtils.getIdentifier("balance"));
		balanceLy = view
				.findViewById(ResUtils.getIdentifier("balance_ly"));
		chargePointText = (TextView) view.findViewById(ResUtils
				.getIdentifier("chargepoint_tv"));
		// The app_icon image shows the host application's icon, read from its ApplicationInfo.
		ResourceLoader.getInstance(activity2.activity);
		((ImageView) view
				.findViewById(ResourceLoader.getId("app_icon")))
				.setImageResource(activity2.activity.getApplication()
						.getApplicationContext().getApplicationInfo().icon);
		priceText = (TextView) view
				.findViewById(ResUtils.getIdentifier("price_tv"));
		aibeibiPriceLy = view
				.findViewById(ResUtils.getIdentifier("aibeibi_price_ly"));
		// The price_unit label below is given the hub's unit name once, at bind time.
		aibeibiPriceText = (TextView) view.findViewById(ResUtils
				.getIdentifier("price_aibeibi_tv"));
		((TextView) view.findViewById(ResUtils
				.getIdentifier("price_unit"))).setText(activity2.getUnitName());

		payButton = (Button) view
				.findViewById(ResUtils.getIdentifier("pay_btn"));
		firstPayBtnLy = (LinearLayout) view.findViewById(ResUtils
				.getIdentifier("first_pay_btn_ly"));

		// The bank button's parts are then found by the numeric ids 136, 119, 257, 259 and 260, so
		// PayLayoutBuilder's view must carry the same ids as the code-built bank button.
		yjzfBtn = view.findViewById(ResUtils
				.getIdentifier("apy_yjzf_btn"));
		yjzfDetailLy = (LinearLayout)yjzfBtn.findViewById(136);
		yjzfBankLy = (LinearLayout)yjzfBtn.findViewById(119);
		yjzfCardLy =  (LinearLayout)yjzfDetailLy.findViewById(257);
		yjzfBankInfoLy =  (LinearLayout)yjzfDetailLy.findViewById(259);
		discountText =  (TextView)yjzfBankInfoLy.findViewById(260);

		morePayButton = (TextView) view.findViewById(ResUtils
				.getIdentifier("more_pay"));

		cpPhoneText = (TextView) view.findViewById(ResUtils
				.getIdentifier("cp_phone"));

		cheapIcon = (ImageView) view.findViewById(ResUtils
				.getIdentifier("cheap"));
		cpTipText = (AlwaysMarqueeTextView) view.findViewById(ResUtils
				.getIdentifier("cp_tip"));
		chargeView = (ImageView) view.findViewById(ResUtils
				.getIdentifier("chargeview"));
		StringBuilder cptips = new StringBuilder();
		ArrayList<TitleDetail> titles = activity2.payInfo.getTitleList();
		if ((titles != null) && (titles.size() != 0)) {
			for (TitleDetail titleDetail : titles) {
				cptips.append(titleDetail.title);
				cptips.append("    ");
			}
			cpTipText.setText(cptips.toString());
		}
		// hasAibeibi is reset, then set to true if any offered pay type has payAccount 7.
		// updateAccount reads it to decide whether the charge entry is shown.
		ArrayList payTypeList = activity2.payInfo.getPayTypeList();
		activity2.hasAibeibi = false;
		for (int i = 0; i < payTypeList.size(); i++) {
			if (((PayType) payTypeList.get(i))
					.getPayAccount() == 7) {
				activity2.hasAibeibi = true;
			}
		}
		ArrayList feeList = new ArrayList();
		if (activity2.payInfo != null) {
			final String phone = activity2.payInfo.getPhone();
			// The phone becomes a tappable link only when both the IMSI check and the SIM-ready
			// check in ToolUtils2 pass; otherwise it is plain text.
			if (ToolUtils2.isChinaMobile(ToolUtils2.getImsi(activity2.activity))
					&& ToolUtils2.isSimReady(activity2.activity)) {
				cpPhoneText.setText(Html.fromHtml("<a href=\"\"> " + phone
						+ "</a>"));
				cpPhoneText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 客户拨打客服电话
						EventManager.getInstance(activity2.activity).saveEvent(
								1208);
						// ACTION_DIAL opens the dialer with the number filled in; it does not
						// place the call.
						Intent intent = new Intent(Intent.ACTION_DIAL,
								Uri.parse("tel:" + phone));
						activity2.activity.startActivity(intent);
					}
				});
			} else {
				cpPhoneText.setText(phone);
			}
			chargePointText.setText(activity2.payInfo.getChargePoint());
			List feeInfoList = activity2.payInfo.getFeeList();
			if (feeInfoList != null && feeInfoList.size() > 0) {
				// feeInfo is set to the first fee before the switch; this layout never offers a
				// choice among several fees.
				activity2.feeInfo = (FeeInfo) feeInfoList.get(0);
				FeeInfo feeInfo = (FeeInfo) feeInfoList.get(0);
				switch (feeInfo.getFeeType()) {
				case 0:
					// For type 0 the total is the unit price times the quantity. For example,
					// price 600 and quantity 2 give chargeAmount 1200, while the fee list gets
					// formatAmount(600, "元").
					activity2.chargeAmount = activity2.price
							* activity2.quantity;
					feeList.add(FormatUtils.formatAmount(activity2.price, "元"));
					break;
				case 1:
					// A type 1 fee adds no text and calls the hub's render instead. feeList
					// therefore stays empty, and the else branch at the end sets a type 0 FeeInfo.
					activity2.render();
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
					feeList.add(feeInfo.getFeeTip());
					break;
				// Any other fee type adds nothing, with the same result as type 1 at the end.
				default:
					break;
				}
			}
		}
		// feeList holds at most one text here, so this branch means the first fee was type 0 or
		// one of 2 to 9, 100 or 101.
		if (feeList.size() > 0) {
			activity2.feeInfo = (FeeInfo) activity2.payInfo.getFeeList().get(0);
			if ((1 == activity2.feeInfo.getFeeType())
					|| (100 == activity2.feeInfo.getFeeType())
					|| (101 == activity2.feeInfo.getFeeType())
					|| ((activity2.feeInfo.getFeeType() == 0) && (activity2.chargeAmount == 0))) {
				// Free fees show zero in both price texts and hide the cheap icon. showFreePay
				// turns the pay button into a confirm button, and updatePayType is skipped.
				priceText.setText("0  ");
				aibeibiPriceText.setText("0 ");
				cheapIcon.setVisibility(View.GONE);
				showFreePay();
			} else {
				// Type 0 shows the computed chargeAmount; other types show the fee's own price,
				// both also converted to balance units.
				if (activity2.feeInfo.getFeeType() == 0) {
					priceText.setText(FormatUtils.formatAmount(
							activity2.chargeAmount, ""));
					aibeibiPriceText.setText(activity2.formatBalance(activity2.chargeAmount));
				} else {
					priceText.setText(FormatUtils.formatAmount(
							activity2.feeInfo.getPrice(), ""));
					aibeibiPriceText.setText(activity2.formatBalance(activity2.feeInfo.getPrice()));
				}
				// Fee type 4 takes every price item through copyPriceItems, and other types use
				// filterPayTypes. buildPayButtons and updateCheapIcon later iterate the resulting
				// priceItems.
				if (4 == activity2.feeInfo.getFeeType()) {
					activity2.priceItems = activity2.copyPriceItems();
				} else {
					activity2.priceItems = activity2.filterPayTypes();
				}

				// updatePayType runs only after priceItems is assigned, because its grid branch
				// builds one button per priceItems entry.
				bindMorePay();
				updatePayType();
			}

		} else {
			// Without a fee text the hub still gets a type 0 FeeInfo, so the getFeeType call in
			// updateAccount, which runs next, has a FeeInfo to read.
			activity2.feeInfo = new FeeInfo((byte) 0);
		}
		updateAccount();
		chargeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 充值点击事件
				EventManager.getInstance(activity2.activity).saveEvent(1207);
				// The charge page opens only in loadChargeList's callback. The home state is pushed
				// first so back returns here, and page code 2301 selects the event back
				// reports.
				activity2.loadChargeList(new QueryCallback() {
					public void onComplete() {
						// The hub's chargeEnabled flag is cleared before the charge page is
						// rendered.
						activity2.chargeEnabled = false;
						history.push(state);

						UserChargeHelper handler = new UserChargeHelper(
								PayHomeView.this);
						handler.render();

						state = handler.state;
						state.index = 2301;
					}
				});
			}
		});
	}

	/**
	 * Binds the tree built in render by name and wires the detail toggles. showFeeInfo then fills
	 * the goods and fee rows, followed by the account row and the charge entry.
	 */
	private void bindDefaultLayout(View view) {
		// The logo is looked up inside the title bar from TitleBarLayout and gets the same version
		// dialog as the new layout.
		ImageView titleLogo = (ImageView) view.findViewById(ResUtils
				.getIdentifier("titlebar")).findViewById(
				ResUtils.getIdentifier("pay_logo"));
		titleLogo.setImageDrawable(ResUtils.getDrawable("pay_logo"));
		titleLogo.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				new AlertDialog.Builder(activity2.activity)
						.setTitle("版本信息").setMessage("V3.2.72_"
						+ ToolUtils2.getBuildDate2(activity2.activity) + "_"
						+ activity2.acid).setNegativeButton("确定", null)
						.create().show();
				return false;
			}
		});

		accountLabel = (TextView) view
				.findViewById(ResUtils.getIdentifier("account_label"));
		accountText = (TextView) view.findViewById(ResUtils
				.getIdentifier("account"));
		balanceText = (TextView) view
				.findViewById(ResUtils.getIdentifier("balance"));

		balanceLy = view
				.findViewById(ResUtils.getIdentifier("balance_ly"));
		// Looked up by Id_List.pay_account_ly, the id render sets directly, rather than by name.
		payAccountLy = view.findViewById(Id_List.pay_account_ly);
		payNameText = (TextView) view.findViewById(ResUtils
				.getIdentifier("ltv_pay_name"));
		contentText = (TextView) view.findViewById(ResUtils
				.getIdentifier("ltv_content"));
		cpNameText = (TextView) view.findViewById(ResUtils
				.getIdentifier("ltv_cpname"));
		cpPhoneInfoText = (TextView) view.findViewById(ResUtils
				.getIdentifier("ltv_cpphone"));
		// The phone autolink mask is set before showFeeInfo writes the phone text, because
		// TextView applies the mask when text is set.
		if (ToolUtils2.isChinaMobile(ToolUtils2.getImsi(activity2.activity))
				&& ToolUtils2.isSimReady(activity2.activity)) {
			cpPhoneInfoText.setAutoLinkMask(Linkify.PHONE_NUMBERS);
		}
		feeText = (TextView) view.findViewById(ResUtils
				.getIdentifier("ltv_fee"));
		feeSelectLy = (RelativeLayout) view.findViewById(ResUtils
				.getIdentifier("lsp_fee"));
		priceValueText = (TextView) view.findViewById(ResUtils
				.getIdentifier("ltv_price"));
		aibeibiValueText = (TextView) view.findViewById(ResUtils
				.getIdentifier("ltv_aibeibi"));
		unitNameText = (TextView) view.findViewById(ResUtils
				.getIdentifier("ltv_unit_name"));
		lmainArrow = view.findViewById(ResUtils
				.getIdentifier("lmain_arrow"));
		lcpArrow = (ImageView) view.findViewById(ResUtils
				.getIdentifier("lcp_arrow"));
		payButton = (Button) view
				.findViewById(ResUtils.getIdentifier("pay_btn"));
		fastPayLy = view
				.findViewById(ResUtils.getIdentifier("fast_pay_ly"));
		firstPayBtnLy = (LinearLayout) view.findViewById(ResUtils
				.getIdentifier("lfirst_pay_btn_ly"));
		yjzfBtn = view.findViewById(ResUtils
				.getIdentifier("apy_yjzf_btn_ly"));
		// These three are looked up from the page root, where findViewById returns the first
		// match; 259 and 260 are then searched inside the detail column.
		yjzfDetailLy = (LinearLayout)view.findViewById(136);
		yjzfBankLy = (LinearLayout)view.findViewById(119);
		yjzfCardLy =  (LinearLayout)view.findViewById(257);
		yjzfBankInfoLy =  (LinearLayout)yjzfDetailLy.findViewById(259);
		discountText =  (TextView)yjzfBankInfoLy.findViewById(260);
		morePayButton = (TextView) view.findViewById(ResUtils
				.getIdentifier("more_pay"));

		aibeibiPriceLy = view
				.findViewById(ResUtils.getIdentifier("lpay_aibeibi_ly"));

		cheapIcon = (ImageView) view.findViewById(ResUtils
				.getIdentifier("cheap"));
		firstPayTip = view.findViewById(ResUtils
				.getIdentifier("first_pay_tip"));

		chargeView = (ImageView) view.findViewById(ResUtils
				.getIdentifier("chargeviewL"));
		// Captured as finals so both toggle listeners below can show and hide the same three rows.
		final View contentLy = view.findViewById(ResUtils
				.getIdentifier("lmain_content_ly"));
		final View cpNameLy = view.findViewById(ResUtils
				.getIdentifier("lmain_cp_ly"));
		final View cpPhoneLy = view.findViewById(ResUtils
				.getIdentifier("lmain_cpphone_ly"));

		// The arrow inside this row is clickable itself, so taps on it do not reach the row. Both
		// listeners therefore carry the same toggle, which swaps the arrow image and shows or
		// hides the app, merchant and phone rows together.
		lmainArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				expanded = !expanded;
				if (expanded) {
					lcpArrow.setBackgroundDrawable(ResUtils
							.getDrawable("lpay_arrow_up"));
					contentLy.setVisibility(View.VISIBLE);
					cpNameLy.setVisibility(View.VISIBLE);
					cpPhoneLy.setVisibility(View.VISIBLE);
				} else {
					lcpArrow.setBackgroundDrawable(ResUtils
							.getDrawable("lpay_arrow_down"));
					contentLy.setVisibility(View.GONE);
					cpNameLy.setVisibility(View.GONE);
					cpPhoneLy.setVisibility(View.GONE);
				}
			}
		});
		lcpArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				expanded = !expanded;
				if (expanded) {
					lcpArrow.setBackgroundDrawable(ResUtils
							.getDrawable("lpay_arrow_up"));
					contentLy.setVisibility(View.VISIBLE);
					cpNameLy.setVisibility(View.VISIBLE);
					cpPhoneLy.setVisibility(View.VISIBLE);
				} else {
					lcpArrow.setBackgroundDrawable(ResUtils
							.getDrawable("lpay_arrow_down"));
					contentLy.setVisibility(View.GONE);
					cpNameLy.setVisibility(View.GONE);
					cpPhoneLy.setVisibility(View.GONE);
				}
			}
		});
		cpTipText = (AlwaysMarqueeTextView) view.findViewById(ResUtils
				.getIdentifier("cp_tip"));
		StringBuilder cptips = new StringBuilder();
		ArrayList<TitleDetail> titles = activity2.payInfo.getTitleList();
		if ((titles != null) && (titles.size() != 0)) {
			for (TitleDetail titleDetail : titles) {
				cptips.append(titleDetail.title);
				cptips.append("    ");
			}
			cpTipText.setText(cptips.toString());
		}
		// The same account 7 scan as in bindNewLayout. It runs before updateAccount, which reads
		// hasAibeibi.
		ArrayList payTypeList = activity2.payInfo.getPayTypeList();
		activity2.hasAibeibi = false;
		for (int i = 0; i < payTypeList.size(); i++) {
			if (((PayType) payTypeList.get(i))
					.getPayAccount() == 7) {
				activity2.hasAibeibi = true;
			}
		}
		// showFeeInfo sets activity2.feeInfo, which updateAccount reads next, so these two calls
		// must stay in this order.
		showFeeInfo();
		updateAccount();
		// Same charge flow as in bindNewLayout: after loadChargeList completes, the home state is
		// pushed and the charge page is marked with page code 2301.
		chargeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 充值点击事件
				EventManager.getInstance(activity2.activity).saveEvent(1207);

				activity2.loadChargeList(new QueryCallback() {
					public void onComplete() {
						activity2.chargeEnabled = false;
						history.push(state);

						UserChargeHelper handler = new UserChargeHelper(
								PayHomeView.this);
						handler.render();

						state = handler.state;
						state.index = 2301;
					}
				});
			}
		});
	}

	/**
	 * Fills the goods detail rows and the fee row from payInfo. Fee texts and their FeeInfo
	 * objects are collected in step into feeList and shownFees, so index i of one matches index i
	 * of the other.
	 */
	private void showFeeInfo() {
		ArrayList feeList = new ArrayList();
		shownFees = new ArrayList();
		if (activity2.payInfo != null) {
			payNameText.setText(activity2.payInfo.waresName);
			contentText.setText(activity2.payInfo.appName);
			cpNameText.setText(activity2.payInfo.cpName);
			cpPhoneInfoText.setText(activity2.payInfo.cpPhone);
			unitNameText.setText(activity2.getUnitName());
			List feeInfoList = activity2.payInfo.getFeeList();
			if (feeInfoList != null && feeInfoList.size() > 0) {
				// feeInfo starts as the first fee. The dropdown's checked row is then found with
				// shownFees.indexOf(feeInfo).
				activity2.feeInfo = (FeeInfo) feeInfoList.get(0);
				Iterator iterator = feeInfoList.iterator();
				// Each fee of type 0, 2 to 9, 100 or 101 adds one text. Type 1 calls the hub's
				// render and adds nothing, and other types are skipped. For example, fees of types
				// 0, 1 and 3 give two texts, with shownFees holding the first and third fee.
				while (iterator.hasNext()) {
					FeeInfo fee = (FeeInfo) iterator.next();
					switch (fee.getFeeType()) {
					case 0:
						// chargeAmount does not depend on the fee, so every type 0 fee writes the
						// same price-times-quantity total.
						activity2.chargeAmount = activity2.price * activity2.quantity;
						feeList.add(FormatUtils.formatAmount(activity2.price, "元"));
						shownFees.add(fee);
						continue;
					case 1:
						activity2.render();
						continue;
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
						feeList.add(fee.getFeeTip());
						shownFees.add(fee);
						continue;
					default:
						continue;
					}
				}
			}
		}
		if (feeList.size() > 0) {
			// With several texts the dropdown starts on the first. selectFee(0) makes shownFees'
			// first entry the hub's fee and prices the page.
			if (feeList.size() > 1) {
				// The texts are copied into a final array so the dialog listener can capture them.
				final String[] fees = new String[feeList.size()];
				for (int i = 0; i < feeList.size(); i++) {

					fees[i] = (String)feeList.get(i);
				}
				// The position indexes fees, that is the hub's fees that have a text.
				selectFee(0, fees, feeSelectLy);
				feeSelectLy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The checked row is the position of the current fee's text.
						new AlertDialog.Builder(activity2.activity).setSingleChoiceItems(fees,
								shownFees.indexOf(activity2.feeInfo),
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int position) {
								selectFee(position, fees,feeSelectLy);
								dialog.dismiss();
							}
						}).show();
					}
				});
				// On the dropdown path the free-fee check below is skipped, because selectFee has
				// already set prices and pay types.
				return;
			}
			// Exactly one text: the dropdown row is hidden and the plain fee text is shown
			// instead.
			feeSelectLy.setVisibility(View.GONE);
			feeText.setVisibility(View.VISIBLE);
			feeText.setText((CharSequence) feeList.get(0));
			// feeInfo is set to the first fee of payInfo, and event 1203 records its fee type as a
			// string.
			activity2.feeInfo = (FeeInfo) activity2.payInfo.getFeeList()
					.get(0);
			EventManager.getInstance(activity2.activity).saveEvent(
					1203, activity2.feeInfo.feeType + "");

			// True when the fee has a price: not type 1, 100 or 101, and not type 0 with a zero
			// total. For example, type 0 with chargeAmount 0 falls through to the zero-price
			// branch below.
			if ((1 != activity2.feeInfo.getFeeType())
					&& (100 != activity2.feeInfo.getFeeType())
					&& (101 != activity2.feeInfo.getFeeType())
					&& ((activity2.feeInfo.getFeeType() != 0) || (activity2.chargeAmount != 0))) {
				if (activity2.feeInfo.getFeeType() == 0) {
					priceValueText.setText(FormatUtils
							.formatAmount(activity2.chargeAmount, ""));
					aibeibiValueText.setText(activity2
							.formatBalance(activity2.chargeAmount));
				} else {
					priceValueText.setText(FormatUtils
							.formatAmount(activity2.feeInfo.getPrice(), ""));
					aibeibiValueText.setText(activity2
							.formatBalance(activity2.feeInfo.getPrice()));
				}
				if (4 == activity2.feeInfo.getFeeType()) {
					activity2.priceItems = activity2.copyPriceItems();
				} else {
					activity2.priceItems = activity2.filterPayTypes();
				}
				bindMorePay();
				updatePayType();
				return;
			}
			// Zero prices and showFreePay, without touching priceItems or the pay type choice.
			priceValueText.setText("0  ");
			aibeibiValueText.setText("0 ");
			showFreePay();
			return;
		}
		// No fee text at all: the fee row reads "本商品暂时免费" and feeInfo becomes a new type 0
		// FeeInfo; neither prices nor pay types are set up.
		feeSelectLy.setVisibility(View.GONE);
		feeText.setVisibility(View.VISIBLE);
		feeText.setText("本商品暂时免费");
		activity2.feeInfo = new FeeInfo((byte) 0);
	}

	/**
	 * Shows the chosen text, makes shownFees[position] the hub's fee, reprices both price texts
	 * and rebuilds the pay type choice. position must be a valid index into both fees and
	 * shownFees, which showFeeInfo fills in step.
	 */
	final void selectFee(int position, String[] fees, View feeSelectLayout) {
		((TextView) feeSelectLayout.findViewById(android.R.id.text1))
				.setText(fees[position]);
		activity2.feeInfo = (FeeInfo) shownFees.get(position);
		Logger.debug("fee = " + activity2.feeInfo.getPrice());

		// Type 0 uses chargeAmount, which showFeeInfo computed as price times quantity; other
		// types use the fee's own price.
		if (activity2.feeInfo.getFeeType() == 0) {
			priceValueText.setText(FormatUtils.formatAmount(activity2.chargeAmount, ""));
			aibeibiValueText.setText(activity2.formatBalance(activity2.chargeAmount));
		} else {
			priceValueText.setText(FormatUtils.formatAmount(activity2.feeInfo.getPrice(), ""));
			aibeibiValueText.setText(activity2.formatBalance(activity2.feeInfo.getPrice()));
		}
		if (4 == activity2.feeInfo.getFeeType()) {
			activity2.priceItems = activity2.copyPriceItems();
			// For type 4 the charge entry is hidden. Choosing another fee later leaves it hidden
			// until updateAccount runs again, as in refresh.
			chargeView.setVisibility(View.GONE);
		} else {
			activity2.priceItems = activity2.filterPayTypes();
		}
		bindMorePay();
		updatePayType();
		// Event 1203 records the chosen fee type each time a fee is picked, including the initial
		// selectFee(0).
		EventManager.getInstance(activity2.activity).saveEvent(1203,
				activity2.feeInfo.feeType + "");
	}

	/**
	 * Shows the cheap icon when priceItems holds another account with a lower discount value than
	 * the chosen one. For example, chosen 100 and another at 90 show it. The loop stops at the
	 * first such entry.
	 */
	private void updateCheapIcon(final PayType payType) {
		PayType highestDiscount = null;
		for (PayType payType1 : (ArrayList<PayType>) activity2.priceItems) {
			if (payType1.payAccount != payType.payAccount
					&& payType1.discount < payType.discount) {
				highestDiscount = payType1;
				break;
			}
		}
		if (highestDiscount != null) {
			cheapIcon.setVisibility(View.VISIBLE);
			return;
		}
		cheapIcon.setVisibility(View.GONE);
	}

	/**
	 * Makes the single pay button pay with payType. The tag holds its account, a click dispatches
	 * with that account alone as the key string, and the discount is appended to the text the
	 * caller just set.
	 */
	private void bindPayButton(final PayType payType) {
		payButton.setTag(payType.payAccount);
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PayDispatcher.dispatchPay(PayHomeView.this, payType,
						payType.payAccount + "");
			}
		});
		// buttonText is what the caller set just before, such as the account description followed
		// by 支付.
		String buttonText = payButton.getText().toString();

		int discount = payType.getDiscount();

		// The size is reset to 23 on every call and drops to 18 when a discount or surcharge is
		// present.
		float textSize = 23;
		payButton.setTextSize(textSize);
		if (discount > 0 && discount < 100) {
			textSize = 18;
			payButton.setTextSize(textSize);
			// Discounts are percents of the price: 80 ends in 0 and appends (8折), while 85 uses
			// %2.1f and appends (8.5折).
			if ((discount + "").endsWith("0")) {
				payButton.setText(buttonText
						+ String.format("(%d折)", discount / 10));
			} else {
				payButton.setText(buttonText
						+ String.format("(%2.1f折)", (discount / 10.0)));
			}
		} else if (discount > 100) {
			// Above 100, formatPayAmount (account 7) or formatYuanAmount (others) is called on
			// payType, and the button text stays as the caller set it.
			if (payType.payAccount == 7) {
				activity2.formatPayAmount(payType);
			} else {
				activity2.formatYuanAmount(payType);
			}
			payButton.setText(buttonText);
			textSize = 18;
			payButton.setTextSize(textSize);
		}

		// The cheap icon is reconsidered against the newly bound pay type each time.
		updateCheapIcon(payType);

	}

	/**
	 * Refreshes the account row from hasUser. A logged-in user sees the login name and possibly
	 * the charge entry; otherwise a login link is shown. Both paths end by redrawing the balance.
	 * activity2.feeInfo must already be set.
	 */
	private void updateAccount() {
		String balance;
		ResourceLoader.getInstance(activity2.activity);
		// pay_account_user is read first and passed to getString together with pay_now_charge to
		// build the label.
		balance = ResourceLoader.getString("pay_account_user");
		ResourceLoader.getInstance(activity2.activity);
		String chargeText = ResourceLoader.getString(
				"pay_now_charge", balance);
		accountLabel.setText(chargeText);
		if (activity2.hasUser) {
			accountText.setText(Html
					.fromHtml("<a href=\"\">" + activity2.loginName + "</a>"));
			accountText.setClickable(false);
			// This VISIBLE is replaced at once. The entry stays only when some pay type has
			// account 7 and the current fee is not type 4.
			chargeView.setVisibility(View.VISIBLE);
			if (activity2.hasAibeibi && activity2.feeInfo.getFeeType() != 4) {
				chargeView.setVisibility(View.VISIBLE);
			} else {
				chargeView.setVisibility(View.GONE);
			}
			accountText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// While OpenIdSTask.isLoginForUser is true, a click does nothing. Otherwise it
					// records event 1206 and calls loginAccount.
					if(!OpenIdSTask.isLoginForUser){
					EventManager.getInstance(activity2.activity).saveEvent(1206);
					activity2.loginAccount();
					}

				}
			});
		} else {
			// A guest sees the pay_login_50 string as a clickable link that records event 1206 and
			// starts loginAccount.
			String login = ResUtils.getString("pay_login_50");
			accountText
					.setText(Html.fromHtml("<a href=\"\">" + login + "</a>"));
			accountText.setClickable(true);
			chargeView.setVisibility(View.GONE);
			accountText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventManager.getInstance(activity2.activity).saveEvent(1206);
					activity2.loginAccount();
				}
			});
		}
		updateBalance();
	}

	/**
	 * Formats the hub balance with formatBalance, wraps it in an orange font tag and appends the
	 * unit name, all rendered through Html.fromHtml.
	 */
	public final void updateBalance() {
		String balance = activity2.formatBalance(activity2.balance);
		balanceText
				.setText(Html.fromHtml("<Font color=\"#ff9933\">" + balance + "</Font>"
						+ activity2.getUnitName()));
	}

	/**
	 * Turns the pay button into a confirm button for fees with nothing to pay. The more-pay button
	 * becomes INVISIBLE, which keeps its space in the panel.
	 */
	private void showFreePay() {
		morePayButton.setVisibility(View.INVISIBLE);
		payButton.setText(ResUtils.getString("pay_btn_sure"));
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// pendingResultCode is set to RESULT_OK before the charge request goes out through
				// requestPay.
				activity2.pendingResultCode = Activity.RESULT_OK;

				// The request carries the current fee id and the order number from payInfo, plus
				// channel and client type.
				ChargeRequest chargeRequest = new ChargeRequest();
				chargeRequest.setFeeId(activity2.feeInfo.getFeeId());
				chargeRequest.setOrderNo(activity2.payInfo.getOrderNo());
				chargeRequest.setChannel();
				chargeRequest.setClientType();
				// acid is added only when it is neither null nor empty.
				if (!TextUtils.isEmpty(activity2.acid)) {
					chargeRequest.setAcid(activity2.acid);
				}
				activity2.requestPay(chargeRequest);
			}
		});
	}

	/**
	 * Binds the more-pay button. A click logs the current selection, pushes the home state and
	 * renders the pay-type list page in its place.
	 */
	private void bindMorePay() {
		morePayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The payload is the selected account, or else the selected keys joined with #.
				// For example, keys 5 and 9 give "#5#9", and substring(1) leaves "5#9". With
				// neither, the payload stays empty.
				String PayType = "";
				if (activity2.selectedPayType != null) {
					PayType = activity2.selectedPayType.payAccount + "";
				} else if (!activity2.selectedPayTypeKeys.isEmpty()) {
					for (String s : (ArrayList<String>) activity2.selectedPayTypeKeys) {
						PayType += ("#" + s);
					}
					PayType = PayType.substring(1);
				}
				EventManager.getInstance(activity2.activity).saveEvent(1205, PayType);

				// Events 1205 and 1301 are saved in that order before the page changes.
				EventManager.getInstance(activity2.activity).saveEvent(1301);
				PayHomeView self = PayHomeView.this;
				// The home state is pushed so back returns here. Page code 1301 selects the event
				// that back reports.
				self.history.push(self.state);
				PayTypeHandler handler = new PayTypeHandler(self);
				handler.render();

				self.state = handler.state;
				self.state.index = 1301;
			}
		});
	}

	/**
	 * Chooses how to pay, in this order: a selection made by buildPriceMap, then account 7 when
	 * the balance covers it, then account 15 with saved card data, then the remembered last type
	 * if still usable, and otherwise the full grid.
	 */
	private void updatePayType() {
		// The older layout first restores the pay panel and more-pay button, hides the tip and
		// resets the account row to 45dp.
		if (!AppConfig.useNewLayout) {
			fastPayLy.setVisibility(View.VISIBLE);
			morePayButton.setVisibility(View.VISIBLE);
			firstPayTip.setVisibility(View.GONE);
			payAccountLy.getLayoutParams().height = DensityUtil.dp2px(
					45, activity2.activity);
		}
		// Every refresh starts from the same state: the balance row, grid, bank card button and
		// price-in-balance row are hidden and the single pay button is shown. Each branch below
		// then turns on what it needs.
		balanceLy.setVisibility(View.GONE);
		yjzfBtn.setVisibility(View.GONE);
		payButton.setVisibility(View.VISIBLE);
		firstPayBtnLy.setVisibility(View.GONE);
		aibeibiPriceLy.setVisibility(View.GONE);

		// The remembered account comes from the hub's prefs under last_pay_type; -1 means none
		// stored or dropped below.
		int lastPayType = activity2.prefs.getInt("last_pay_type", -1);
		Logger.debug("last pay type: "
				+ lastPayType);

		// selectedPayType is cleared just before buildPriceMap, so a non-null value in the next
		// check can only come from that call.
		activity2.selectedPayType = null;
		final Map<Integer, PayType> payTypeMap = activity2.buildPriceMap();
		if (activity2.selectedPayType != null) {
			payButton
					.setText(activity2.selectedPayType.payAccountDesc + "支付");
			bindPayButton(activity2.selectedPayType);
			if (activity2.selectedPayType.payAccount == 7) {
				aibeibiPriceLy.setVisibility(View.VISIBLE);
			}
			return;
		}
		if (payTypeMap.containsKey(7)) {
			PayType aibeiType = payTypeMap.get(7);
			int payChargePrice = activity2.calcPriceValue(aibeiType);
			Logger.debug("balance "
					+ activity2.balance + " price " + payChargePrice);
			// The balance row appears whenever account 7 is offered and the user is logged in or
			// has a positive balance, even if account 7 is not chosen.
			if (activity2.hasUser || (!activity2.hasUser && activity2.balance > 0)) {
				balanceLy.setVisibility(View.VISIBLE);
				if (!AppConfig.useNewLayout) {
					payAccountLy.getLayoutParams().height = DensityUtil
							.dp2px(60, activity2.activity);
				}
			}
			// Account 7 wins when the balance is at least calcPriceValue of its PayType. For
			// example, balance 500 against price 450 selects it, while balance 400 falls through
			// to the bank card check.
			if (activity2.balance >= payChargePrice) {
				activity2.selectedPayType = payTypeMap.get(7);
				payButton.setText(payTypeMap.get(7).payAccountDesc
						+ "支付");
				bindPayButton(activity2.selectedPayType);
				yjzfBtn.setVisibility(View.GONE);
				aibeibiPriceLy.setVisibility(View.VISIBLE);
				return;
			}
		}
		final PayType bankPayType;
		if (payTypeMap.containsKey(15)
				&& !TextUtils.isEmpty((bankPayType = payTypeMap.get(15)).payAccountInfo)) {

			// Bank card case: the button, its detail column and the more-pay button are shown, and
			// the label row is hidden.
			yjzfBtn.setVisibility(View.VISIBLE);
			yjzfDetailLy.setVisibility(View.VISIBLE);
			morePayButton.setVisibility(View.VISIBLE);
			yjzfBankLy.setVisibility(View.GONE);
			TextView bankLabel = (TextView)yjzfDetailLy.findViewById(34);
			TextView cardNumber = (TextView)yjzfDetailLy.findViewById(68);
			TextView mobile = (TextView)yjzfDetailLy.findViewById(102);
			ImageView selectView = (ImageView)yjzfCardLy.findViewById(256);
			discountText.setVisibility(View.VISIBLE);
			// Same percent format as the pay button, without parentheses; outside 1 to 99 the tag
			// is hidden.
			int discount = bankPayType.getDiscount() ;
			if (discount > 0 && discount < 100) {
				if ((discount + "").endsWith("0")) {
					discountText.setText(String.format("%d折", discount / 10));
				} else {
					discountText.setText(String.format("%2.1f折", (discount / 10.0)));
				}
			} else {
				discountText.setVisibility(View.GONE);
			}
			selectView.setVisibility(View.GONE);
			// Account 15 becomes the selection before the cards are parsed, so it is selected even
			// when no card parses.
			activity2.selectedPayType=bankPayType;
			// Only the first parsed card is used. Its last four digits, bank name and phone fill
			// the button, and its cardId and extra go to the hub for the payment.
			cardList = PayType
					.parsePayAccounts(bankPayType.payAccountInfo);
			if(cardList != null && cardList.size() > 0){
				String number = FormatUtils.getLastFour(((BankCard)cardList.get(0)).cardNumber);
				String bankId = ((BankCard)cardList.get(0)).cardId;
				String mobilePhone = ((BankCard)cardList.get(0)).payAccount;
				String bankName = ((BankCard)cardList.get(0)).bankName;
				activity2.selectedCardExtra = ((BankCard)cardList.get(0)).extra;
				activity2.selectedCardId =bankId;
				bankLabel.setText(bankName);
				mobile.setText(mobilePhone);
				cardNumber.setText("**** **** **** "+number);
			}
			else
			{
				cardNumber.setText("**** **** **** ****");
			}
			// The bank button dispatches with account 15's number alone as the key string.
			yjzfBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PayDispatcher.dispatchPay(PayHomeView.this, bankPayType, bankPayType.payAccount + "");
				}
			});

			// The pay button is bound to account 15 as well, so it carries the same tag and
			// dispatch.
			bindPayButton(activity2.selectedPayType);
			return;
		}
		// For accounts 4 and 5, the remembered type is dropped when PayPluginManager reports less
		// than its price. For 1 and 9, it is dropped when the package named in the call is not
		// installed.
		if (payTypeMap.containsKey(5)
				&& lastPayType == 5
				|| payTypeMap.containsKey(4)
				&& lastPayType == 4) {
			// Reached when the remembered type is 5 and 5 is offered, or is 4 and 4 is offered,
			// since && binds tighter than || in the condition above.
			PayType lastType = payTypeMap.get(lastPayType);
			int payChargePrice = activity2.calcPriceValue(lastType);
			if (!PayPluginManager.getInstance(activity2.activity).hasAmountAtLeast(
					activity2.activity, payChargePrice)) {
				lastPayType = -1;
			}
		} else if (payTypeMap.containsKey(1)
				&& lastPayType == 1) {
			if (!ToolUtils2.isPackageInstalled(activity2.activity,
					"com.alipay.android.app")) {
				lastPayType = -1;
			}
		} else if (payTypeMap.containsKey(9)
				&& lastPayType == 9
				&& !ToolUtils2.isPackageInstalled(activity2.activity,
					"com.gardatec.android.service")) {
			lastPayType = -1;
		}

		// A remembered type that survived the checks and is still offered is used, with its
		// description and 支付 on the button.
		if (lastPayType != -1
				&& payTypeMap.containsKey(lastPayType) ) {
			activity2.selectedPayType = payTypeMap.get(lastPayType);
			payButton
					.setText(payTypeMap.get(lastPayType).payAccountDesc
							+ "支付");
			bindPayButton(activity2.selectedPayType);
			return;
		}
		if (yjzfBtn.getVisibility() == View.VISIBLE) {
			firstPayBtnLy.setVisibility(View.GONE);
		} else {
			firstPayBtnLy.setVisibility(View.VISIBLE);
		}
		// From here on the grid replaces the single pay button and nothing stays selected.
		payButton.setVisibility(View.GONE);
		// In the new layout the grid is built in a global layout listener that removes itself
		// first, so later layout passes do not add the buttons again.
		if (AppConfig.useNewLayout) {
			activity2.selectedPayType = null;
			firstPayBtnLy.removeAllViews();
			firstPayBtnLy.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							firstPayBtnLy.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
							buildPayButtons();
						}
					});
			return;
		}
		// The older layout shows the tip, hides the pay panel and more-pay button, and builds the
		// grid immediately.
		if (!AppConfig.useNewLayout) {
			firstPayTip.setVisibility(View.VISIBLE);
		}
		fastPayLy.setVisibility(View.GONE);
		morePayButton.setVisibility(View.GONE);
		activity2.selectedPayType = null;
		firstPayBtnLy.removeAllViews();
		buildPayButtons();
	}

	/**
	 * Adds one button per priceItems entry, two per row with equal weight. Account 7 gets a
	 * vertical button with its price and the balance; other accounts get a horizontal button with
	 * a name and a discount or surcharge tag.
	 */
	private void buildPayButtons() {

		LinearLayout llPayLayout = null;
		int position = 0;
		int margin = DensityUtil.dp2px(1, activity2.activity);
		for (final PayType payType : (ArrayList<PayType>) activity2.priceItems) {
			// two pay buttons per row
			if (position % 2 == 0) {
				int topBottomMargin = DensityUtil.dp2px(1, activity2.activity);
				LinearLayout row = new LinearLayout(activity2.activity);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, topBottomMargin, 0, topBottomMargin);
				row.setLayoutParams(params);
				row.setOrientation(LinearLayout.HORIZONTAL);
				llPayLayout = row;
				firstPayBtnLy.addView(llPayLayout);
			}
			int intDiscount = payType.getDiscount();

			View payTypeView;
			String payTypeName = payType.getPayAccountDesc();
			// Account 7 uses the pay_type_7p image and shows its price in balance units rather
			// than a name.
			if (payType.getPayAccount() == 7) {
				payTypeView = PayButtonView.createPayButtonView(activity2.activity);
				View payButtonLy = payTypeView
						.findViewById(ResUtils.getIdentifier("pay_btn"));
				ImageView payButtonImage = (ImageView) payTypeView
						.findViewById(ResUtils.getIdentifier("pay_btn_img"));
				TextView discountTv = (TextView) payTypeView
						.findViewById(ResUtils
								.getIdentifier("pay_btn_discount"));
				TextView accountTv = (TextView) payTypeView
						.findViewById(ResUtils.getIdentifier("account"));
				payButtonImage
						.setImageDrawable(ResUtils.getDrawable("pay_type_"
								+ payType.getPayAccount() + "p"));
				if (intDiscount > 0 && intDiscount < 100) {
					if ((intDiscount + "").endsWith("0")) {
						discountTv.setText(String.format("%d折", intDiscount / 10));
					} else {
						discountTv.setText(String.format("%2.1f折", (intDiscount / 10.0)));
					}
				} else {
					// Above 100, formatPayAmount is called on payType and the tag is hidden, as
					// for no discount.
					if (intDiscount > 100) {
						activity2.formatPayAmount(payType);
					}
					discountTv.setVisibility(View.GONE);
				}
				// Fee type 0 uses activity2.price alone, and other types the fee price times
				// quantity, each scaled by the discount. For example, price 1000 at 95 gives 950,
				// and fee price 300, quantity 2 at 95 give 570. A result of zero or less becomes
				// 1.
				int payChargePrice = 0;
				if (0 == activity2.feeInfo.getFeeType()) {
					payChargePrice = (activity2.price) * payType.getDiscount() / 100;
				} else {
					if (payType != null) {
						payChargePrice = activity2.feeInfo.getPrice()
								* activity2.quantity * payType.getDiscount() / 100;
					}
				}
				if (payChargePrice <= 0) {
					payChargePrice = 1;
				}
				TextView accountDiscountTv = (TextView) payTypeView
						.findViewById(ResUtils.getIdentifier("pay_btn_text"));

				ResourceLoader.getInstance(activity2.activity);
				String aibeiMsg = ResourceLoader.getString("pay_type_aibeiLabel");

				// The label string is followed by the price in balance units in orange and the
				// unit name, rendered through Html.fromHtml.
				accountDiscountTv.setText(Html.fromHtml(aibeiMsg
						+ "<Font color=\"#ff9933\">"
						+ activity2.formatBalance(payChargePrice) + "</Font>"
						+ activity2.getUnitName()));
				ResourceLoader.getInstance(activity2.activity);
				String balanceMsg = ResourceLoader.getString("pay_type_account");

				accountTv.setText(Html.fromHtml(balanceMsg
						+ "<Font color=\"#ff9933\">"
						+ activity2.formatBalance(activity2.balance)
						+ "</Font>" + activity2.getUnitName()));

				// The clicked account goes first, then the other selected keys joined with #. The
				// clicked key is removed from the hub's list before joining, so keys 4 and 7 with
				// 7 clicked give "7#4".
				payButtonLy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity2.selectedPayTypeKeys.remove(payType.payAccount + "");
						String PayType = payType.payAccount + "";
						for (String s : (ArrayList<String>) activity2.selectedPayTypeKeys) {
							PayType += ("#" + s);
						}
						PayDispatcher
								.dispatchPay(PayHomeView.this, payType,
										PayType);
					}
				});

			} else {
				payTypeView = PayButtonHorizontalView
						.createPayButtonHorizontalView(activity2.activity);

				ImageView payTypeImage = (ImageView) payTypeView
						.findViewById(ResUtils.getIdentifier("pay_btn_img"));
				TextView payTypeNameTv = (TextView) payTypeView
						.findViewById(ResUtils.getIdentifier("pay_btn_text"));
				TextView discountTv = (TextView) payTypeView
						.findViewById(ResUtils
								.getIdentifier("pay_btn_discount"));
				View payButtonLy = payTypeView.findViewById(ResUtils
						.getIdentifier("pay_btn"));
				payTypeNameTv.setText(payTypeName);
				// Other accounts use the pay_type_N image, where N is the account number.
				payTypeImage.setImageDrawable(ResUtils
						.getDrawable("pay_type_" + payType.getPayAccount()));

				if (intDiscount > 0 && intDiscount < 100) {
					if ((intDiscount + "").endsWith("0")) {
						discountTv.setText(String.format("%d折", intDiscount/ 10));
					} else {
						discountTv.setText(String.format("%2.1f折", (intDiscount/ 10.0)));
					}
				} else if (intDiscount > 100) {
					// Above 100 the tag shows the part over 100 as an amount. For example,
					// discount 120 with type 0 price 500 gives 500 * 20 / 100 = 100, formatted
					// with 元; zero or less becomes 1.
					int payChargePrice = 0;
					int discountSub = payType.getDiscount() - 100;
					if (0 == activity2.feeInfo.getFeeType()) {
						payChargePrice = (activity2.price) * discountSub / 100;
					} else {
						if (payType != null) {
							payChargePrice = activity2.feeInfo.getPrice()
									* activity2.quantity * discountSub / 100;
						}
					}
					Logger.debug("a payChargePrice = " + payChargePrice);
					if (payChargePrice <= 0) {
						payChargePrice = 1;
					}
					discountTv.setText(FormatUtils.formatAmount(payChargePrice, "元"));
				} else {
					discountTv.setVisibility(View.GONE);
				}
				payButtonLy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity2.selectedPayTypeKeys.remove(payType.payAccount + "");
						String PayType = payType.payAccount + "";
						for (String s : (ArrayList<String>) activity2.selectedPayTypeKeys) {
							PayType += ("#" + s);
						}
						PayDispatcher.dispatchPay(PayHomeView.this, payType, PayType);
					}
				});
			}

			// Width 0 with weight 1 gives each button half the row. The 1dp margin goes on the
			// right of even positions and on the left of odd ones.
			LinearLayout.LayoutParams llpl = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			llpl.weight = 1;
			if (position % 2 == 0) llpl.setMargins(0, 0, margin, 0);
			else llpl.setMargins(margin, 0, 0, 0);
			payTypeView.setLayoutParams(llpl);
			llPayLayout.addView(payTypeView);
			position++;
		}

		// fill the last row when the count is odd
		if (position % 2 != 0) {
			// The filler also has weight 1, so the lone last button keeps half the row. For
			// example, 5 pay types give rows of 2, 2 and 1, with the filler beside the last
			// button.
			View view = new View(activity2.activity);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			param.weight = 1;
			param.setMargins(margin, 0, 0, 0);
			view.setLayoutParams(param);
			llPayLayout.addView(view);
		}
	}

	/**
	 * Logs a leave event chosen by the current page code before PageNavigator.back runs: 1301 logs
	 * 1303, 2301 logs 2303, 1601 logs 1603, 1701 logs 1703 and 2201 logs 2205. Any other code logs
	 * nothing.
	 */
	@Override
	public final boolean back() {
		if (state.index == 1301) {
			EventManager.getInstance(activity2.activity).saveEvent(1303);
		} else if (state.index == 2301) {
			EventManager.getInstance(activity2.activity).saveEvent(2303);
		} else if (state.index == 1601) {
			EventManager.getInstance(activity2.activity).saveEvent(1603);
		} else if (state.index == 1701) {
			EventManager.getInstance(activity2.activity).saveEvent(1703);
		} else if (state.index == 2201) {
			EventManager.getInstance(activity2.activity).saveEvent(2205);
		}
		// The result of PageNavigator.back is returned unchanged.
		return super.back();
	}
}
