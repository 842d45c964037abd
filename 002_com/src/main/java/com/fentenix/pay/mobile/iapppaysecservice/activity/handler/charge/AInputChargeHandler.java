/*
 * Builds a charge page in code, with a tip line, a grid of preset denominations, a typed-amount
 * row and a pay button pinned to the bottom, then wires them so the chosen amount in fen (yuan
 * times 100) sits in tempAliAmount and the credited amount in finalPrice. The static createLayout
 * builds the view tree handed to BaseHandler, and the initView hook finds those views again by id,
 * fills the grid from a colon-separated helper string and installs the listeners. Grid taps and
 * typing both feed displayGetAibeiBi, which recomputes finalPrice and the tip text, while
 * selectPos of -1 marks that the typed amount is in use. On Pay the amount and network are
 * checked, and methodType picks one pay handler, which receives tempAliAmount and finalPrice.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.pay.mobile.request.PayOrderRequest;
import com.fentenix.pay.mobile.iapppaysecservice.adapter.PayButtonAdapter;
import com.fentenix.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.BaseHandler;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayQueryController;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.ProductDetail;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.AliPayProcessor;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.hanxin.HanxinPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.mo9.Mo9PayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.nowpay.NowPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay.TenPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.dallanex.DallanexPayTask;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.weixin.WXPayTask;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.keyfastpay.KeyFastPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.ButtonStyles;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts.InputRowLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts.TitleBarLayout;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SingleButtonDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AppConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CommonUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;

import java.util.ArrayList;

/**
 * One charge page bound at construction to a single channel through methodType, which decides
 * whether the typed row exists and which pay handler onClick starts.
 */
public class AInputChargeHandler extends BaseHandler {

	/**
	 * Filled only by displayGetAibeiBi, as HTML rendered through Html.fromHtml.
	 */
	private TextView paytipTV; // 您将获得 爱贝币Xxxx 请输入充值金额
	private EditText inputET;
	private Button chargePayBtn;
	/**
	 * Set by displayGetAibeiBi from a nonzero amount via AUserChargeHandler.getChargeFinalPrice; a
	 * call with zero leaves the previous value in place.
	 */
	private int finalPrice = 0;// 最后获得的爱贝币
	/**
	 * Amount in fen passed to the pay handlers; set from a grid tap, from the first denomination
	 * at start, or by isAliAmountLegal from the typed text, but not by the text watcher.
	 */
	private int tempAliAmount = 0; // 查询的时候用到

	private int methodType; // 充值的方式
	/**
	 * Values for methodType; after the network check onClick runs the branch matching one of
	 * these, and any other value starts nothing.
	 */
	public static final int ALIPAY_CHARGE = 1;
	public static final int TENPAY_CHARGE = 2;
	public static final int YINLIAN_CHARGE = 3;
	public static final int PAYFAST_CHARGE = 4;
	public static final int DALLANEX_CHARGE = 5;
	public static final int MO9_CHARGE = 6;
	public static final int NOW_CHARGE = 7;
	public static final int WEIXIN_CHARGE = 8;
	private MyGridView gridView;
	private PayButtonAdapter gridAdapter;
	private View denoLy;
	/**
	 * Grid index of the highlighted cell, or -1 while the typed amount is in use; starts at 0 to
	 * match the first cell highlighted after layout.
	 */
	private int selectPos = 0;
	/**
	 * Filled in step with denoArray by the parse loop, so grid label i matches value i in yuan.
	 */
	private ArrayList denoArrayString = new ArrayList();
	private ArrayList denoArray = new ArrayList();
	/**
	 * True once the typed field gains focus and false again after a grid tap; onClick uses it to
	 * reject an empty typed amount.
	 */
	private boolean isInputDeno = false;

	/**
	 * createLayout is static because an argument to super cannot use this.
	 */
	public AInputChargeHandler(BaseTab mBaseTab, String title, int methodType) {
		super(mBaseTab, title, createLayout(mBaseTab));
		this.methodType = methodType;
	}

	public void initRefresh() {

	}

	/**
	 * Root RelativeLayout holding a title bar container at the top, a scroll area with the tips,
	 * the grid and the typed-input row, and the pay button at the bottom; initView finds these
	 * views by the ids set here, so the two must stay in step.
	 */
	private static RelativeLayout createLayout(BaseTab mBaseTab) {

		Activity act = mBaseTab.mAct.mActivity;
		// xp 根
		RelativeLayout xpRoot = new RelativeLayout(act);
		xpRoot.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		xpRoot.setBackgroundDrawable(BackgroundDrawables.pageBackground(act));

		FrameLayout qfCamera = new FrameLayout(act);
		qfCamera.setId(Id_List.common_titlebar);
		qfCamera.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		xpRoot.addView(qfCamera);

		FrameLayout titlebar = new FrameLayout(act);
		titlebar.setId(ResourceHelper.getInstance(act).getId("titlebar"));
		titlebar.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		titlebar.addView(TitleBarLayout.create(act));
		qfCamera.addView(titlebar);

		ScrollView scrollView = new ScrollView(act);
		LayoutParams scrollView_params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Anchors the scroll area above the pay button and below the title bar by their resource
		// ids.
		scrollView_params.addRule(RelativeLayout.ABOVE,
				ResourceHelper.getInstance(act).getId("pay_charge_btn"));
		scrollView_params.addRule(RelativeLayout.BELOW,
				ResourceHelper.getInstance(act).getId("common_titlebar"));
		// Outside full screen the scroll area is also pinned to the parent top, -1 being
		// RelativeLayout.TRUE, with a 45dp top margin.
		if (!AppConfig.fullScreen) {
			scrollView_params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
			scrollView_params.setMargins(0,
					DensityUtil.dipToPx(45, act), 0, 0);
		}
		scrollView.setLayoutParams(scrollView_params);
		scrollView.setScrollbarFadingEnabled(false);
		xpRoot.addView(scrollView);

		LinearLayout innerLayout = new LinearLayout(act);
		ViewGroup.LayoutParams innerLayout_params = new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		innerLayout.setLayoutParams(innerLayout_params);
		innerLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(innerLayout);

		LinearLayout frame = new LinearLayout(act);
		LayoutParams webLayout_paramsLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		frame.setOrientation(LinearLayout.VERTICAL);
		int padding = DensityUtil.dipToPx(10, act);
		int padding_small = DensityUtil.dipToPx(5, act);
		frame.setPadding(padding, padding_small, padding, 0);
		frame.setLayoutParams(webLayout_paramsLayoutParams);
		innerLayout.addView(frame);

		RelativeLayout input_title = new RelativeLayout(act);
		LayoutParams frameLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		input_title.setLayoutParams(frameLayoutParams);
		frame.addView(input_title);

		TextView input_title_text = new TextView(act);
		input_title_text.setId(ResourceHelper.getInstance(act).getId("warn"));
		LayoutParams input_title_text_params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		input_title_text_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);
		// Places the input label under the pay tip by Id_List.pay_charge_tip, which pay_tip
		// receives below; both sit in the same RelativeLayout.
		input_title_text_params.addRule(RelativeLayout.BELOW,
				Id_List.pay_charge_tip);
		int padding_tiny = DensityUtil.dipToPx(3, act);
		input_title_text_params.setMargins(padding_tiny, 0, 0, 0);
		input_title_text.setLayoutParams(input_title_text_params);
		input_title_text.setTextSize(15);
		input_title_text.setTextColor(Color.parseColor("#575757"));
		input_title.addView(input_title_text);

		TextView pay_tip = new TextView(act);
		LayoutParams pay_tip_params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pay_tip.setLayoutParams(pay_tip_params);
		pay_tip.setTextSize(15);
		pay_tip_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);
		pay_tip_params.setMargins(padding_tiny, 0, 0, 0);
		pay_tip.setId(Id_List.pay_charge_tip);
		pay_tip.setTextColor(Color.parseColor("#333333"));
		input_title.addView(pay_tip);

		MyGridView gridView = new MyGridView(act);
		gridView.setId(ResourceHelper.getInstance(act).getId("grid"));
		int imageWidth = DensityUtil.dipToPx(85, act);
		int imagePadding = DensityUtil.dipToPx(2, act);
		gridView.setColumnWidth(imageWidth); // 设置列表项宽
		gridView.setHorizontalSpacing(imagePadding); // 设置列表项水平间距
		gridView.setVerticalSpacing(padding_small);
		// AUTO_FIT fits as many 85dp columns, 2dp apart, as the width allows.
		gridView.setNumColumns(GridView.AUTO_FIT);
		gridView.setSelector(BackgroundDrawables.gridSelector());
		LinearLayout.LayoutParams gridLayout = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		gridLayout.setMargins(padding, 0, 0, 0);
		gridView.setLayoutParams(gridLayout);
		frame.addView(gridView);

		// Holds the row from InputRowLayout; initView looks inside it for the ids tv and et.
		FrameLayout deno = new FrameLayout(act);
		deno.setId(ResourceHelper.getInstance(act).getId("deno"));
		LinearLayout.LayoutParams deno_params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int padding_bigger = DensityUtil.dipToPx(13, act);
		deno.setPadding(padding_small, 0, 0, 0);
		deno.setBackgroundDrawable(BackgroundDrawables.denoBackground());
		deno_params.setMargins(padding_bigger, padding_tiny, 0, 0);

		deno.addView(InputRowLayout.createInputRow(act));
		frame.addView(deno, deno_params);

		// The text set here is replaced in initView by the pay_charge_btn_text resource.
		Button pay_charge_btn = new Button(act);
		pay_charge_btn.setId(ResourceHelper.getInstance(act).getId(
				"pay_charge_btn"));
		pay_charge_btn.setTextSize(20);
		pay_charge_btn.setText("支付");
		pay_charge_btn.setTextColor(Color.parseColor("#cc6600"));
		int padding_normal = DensityUtil.dipToPx(7, act);
		pay_charge_btn.setPadding(padding_normal, padding_normal,
				padding_normal, padding_normal);
		pay_charge_btn.setBackgroundDrawable(ButtonStyles
				.amberButton(act));
		LayoutParams pay_charge_btn_contain_params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pay_charge_btn_contain_params.setMargins(padding, 0, padding,
				padding);
		pay_charge_btn_contain_params.addRule(
				RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		// ALIGN_PARENT_BOTTOM keeps the button at the bottom of the root while the scroll area
		// above it scrolls.
		xpRoot.addView(pay_charge_btn, pay_charge_btn_contain_params);

		return xpRoot;
	}

	/**
	 * Looks up the views built by createLayout, loads denominations, sets the initial amount from
	 * the first one, and installs the grid, focus, text and Pay listeners; the Pay handler relies
	 * on selectPos, isInputDeno and tempAliAmount as left by the others.
	 */
	@Override
	protected void initView(View aRoot) {

		paytipTV = (TextView) aRoot.findViewById(Id_List.pay_charge_tip);

		((TextView) aRoot.findViewById(ResourceUtils.getId("warn")))
				.setText(ResourceHelper.getInstance(getActivity().mActivity)
						.getString("pay_charge_input_tip"));

		denoLy = aRoot.findViewById(ResourceUtils.getId("deno"));
		final TextView tv = (TextView) denoLy.findViewById(ResourceUtils
				.getId("tv"));

		gridView = (MyGridView) aRoot.findViewById(ResourceUtils
				.getId("grid"));

		// The helper string defaults to empty, in which case the grid gets no adapter and no click
		// listener.
		String denoStr = getActivity().mHelper.getString(
				"charge_input_deno_array", "");
		// Hiding the row goes with skipping the inputET lookup below, so for this channel inputET
		// stays null and only the grid sets the amount.
		if (methodType == YINLIAN_CHARGE) { // 银联充值 不走支付渠道的配置
			denoLy.setVisibility(View.GONE);
			denoStr = getActivity().mHelper.getString(
					"charge_yinlian_deno_array", "");
		}

		if (!TextUtils.isEmpty(denoStr)) {
			// Colon-separated list in yuan, e.g. "10:50:100" gives labels "10元", "50元", "100元" and
			// values 10, 50, 100. An entry that is not an int gets neither a label nor a value.
			String[] denoStrs = denoStr.split(":");
			for (String deno : denoStrs) {
				try {
					int value = Integer.parseInt(deno);
					denoArray.add(value);
					denoArrayString.add(deno + "元");
				} catch (Exception e) {
					// 非整数的面额不加入
				}
			}

			gridAdapter = new PayButtonAdapter(getActivity(), denoArrayString);
			gridView.setAdapter(gridAdapter);

			// 选中
			Handler handler = new Handler();
			handler.post(new Runnable() {
				@Override
				public void run() {
					View view = gridView.getChildAt(0);
					if (view == null) { // no whole-yuan denomination
						return;
					}
					View btn_v = view.findViewById(ResourceUtils.getId("btn"));
					TextView tv = (TextView) view.findViewById(ResourceUtils
							.getId("text"));
					btn_v.setBackgroundColor(Color.parseColor("#fec10a"));
					tv.setTextColor(Color.parseColor("#ffffff"));
				}
			});

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> principalAdapterView,
						View view, int position, long id) {
					// Leaves typed mode, so onClick no longer demands typed text.
					if (isInputDeno) {
						isInputDeno = false;
					}
					gridView.requestFocus();
					// Clearing fires the text watcher, which shows 0; the displayGetAibeiBi call
					// below then shows the tapped amount, so this must come first.
					if (methodType != YINLIAN_CHARGE) { // 不是银联充值才清
						inputET.setText("");
					}

					// 反选
					if (selectPos != -1) {
						View view2 = gridView.getChildAt(selectPos);
						View btn_v = view2.findViewById(ResourceUtils
								.getId("btn"));

						TextView tv = (TextView) view2
								.findViewById(ResourceUtils.getId("text"));

						Activity act = getActivity().mActivity;
						btn_v.setBackgroundDrawable(BackgroundDrawables
								.unselectedBackground());
						tv.setTextColor(Color.parseColor("#535353"));
					}

					View view3 = gridView.getChildAt(position);
					final View IdDenoBtnBackground = view3
							.findViewById(ResourceUtils.getId("btn"));

					final TextView Iddenotv = (TextView) view3
							.findViewById(ResourceUtils.getId("text"));
					IdDenoBtnBackground.setBackgroundColor(Color.parseColor("#fec10a"));
					Iddenotv.setTextColor(Color.parseColor("#ffffff"));

					// Grid values are yuan, e.g. 50 becomes 5000 fen, shown through
					// displayGetAibeiBi and kept as tempAliAmount.
					selectPos = position;
					float x = ((Integer) denoArray.get(position)).intValue() * 100;

					displayGetAibeiBi((int) x);

					tempAliAmount = (int) x;
				}
			});
		}

		if (methodType != YINLIAN_CHARGE) { // 银联不需要手写
			inputET = (EditText) aRoot
					.findViewById(ResourceUtils.getId("deno"))
					.findViewById(ResourceUtils.getId("et"));

			inputET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean focusable) {
					// Only gaining focus acts: it enters typed mode, shows 0, unhighlights the
					// grid and sets selectPos to -1 so Pay validates the text; losing focus
					// changes nothing.
					if (focusable) {
						// unsetting interfere elements: bottom tipGridView.
						isInputDeno = true;

						displayGetAibeiBi(0);

						// 反选
						if (selectPos != -1) {
							View viewSelf = gridView.getChildAt(selectPos);
							View btn_v = viewSelf
									.findViewById(ResourceUtils
											.getId("btn"));
							TextView tv = (TextView) viewSelf
									.findViewById(ResourceUtils
											.getId("text"));

							Activity act = getActivity().mActivity;
							btn_v.setBackgroundDrawable(BackgroundDrawables
									.unselectedBackground());
							tv.setTextColor(Color.parseColor("#535353"));
						}
						selectPos = -1;
					}
				}
			});
			// Limits the field to digits and five characters.
			setEditTextNumStyle(inputET);
		}
		tv.setText(ResourceUtils.getString("pay_other_deno"));
		chargePayBtn = (Button) aRoot.findViewById(ResourceUtils
				.getId("pay_charge_btn"));

		// 充值按钮
		chargePayBtn = (Button) aRoot.findViewById(ResourceUtils
				.getId("pay_charge_btn"));
		// The label comes from the pay_charge_btn_text resource with pay_v_name given as its
		// argument.
		chargePayBtn.setText(ResourceHelper.getInstance(getActivity().mActivity)
				.getString("pay_charge_btn_text",
						ResourceUtils.getStringValue("pay_v_name")));

		// Starts with the first denomination as the amount. This matches the highlight posted
		// above, so Pay works without any tap. With no denomination the amount is typed.
		float x = denoArray.isEmpty() ? 0 : ((Integer) denoArray.get(0)).intValue() * 100;
		// With no denominations the typed amount is the only source, so selectPos becomes -1 and
		// Pay goes through isAliAmountLegal; for YINLIAN_CHARGE, which has no typed field,
		// selectPos stays 0.
		if (denoArray.isEmpty() && methodType != YINLIAN_CHARGE) {
			selectPos = -1;
		}
		displayGetAibeiBi((int) x);

		tempAliAmount = (int) x;

		if (methodType != YINLIAN_CHARGE) { // 银联不需要手写
			// Only updates the tip, e.g. "12" shows 1200 fen; text that fails to parse shows 0.
			inputET.addTextChangedListener(new TextWatcher() { // 文字监听
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {

					try {
						if (!TextUtils.isEmpty(inputET.getText())) {
							float x = (Float.parseFloat(inputET.getText()
									.toString().trim()) * 100);
							displayGetAibeiBi((int) x);
						} else {
							displayGetAibeiBi(0);
						}
					} catch (Exception e) {
						displayGetAibeiBi(0);
					}
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				public void afterTextChanged(Editable s) {

				}
			});

		}

		chargePayBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isInputDeno is set only by the typed field's focus listener, so for
				// YINLIAN_CHARGE the short-circuit keeps the null inputET unread.
				if (isInputDeno && TextUtils.isEmpty(inputET.getText())) {// 输入金额为空
					Toast.makeText(
							getActivity().mActivity,
							ResourceHelper.getInstance(getActivity().mActivity)
									.getString("pay_input_amount_null_error1"),
							Toast.LENGTH_SHORT).show();
					return;
				}

				// A grid selection skips validation; a typed amount must pass isAliAmountLegal,
				// which also sets tempAliAmount from the text. With selectPos at -1 the
				// short-circuit also keeps YINLIAN_CHARGE away from inputET.
				if ((selectPos == -1 && isAliAmountLegal(inputET))
						|| selectPos != -1) {
					if (CommonUtils.isNetworkAvailable(getActivity().mActivity)) {

						Logger.log("UserChargeHelper", "loadAliChargeView()",
								"final Amount(fei):" + tempAliAmount);
						// Amount is formatted as yuan with two decimals, e.g. 5000 fen gives
						// "50.00"; PayQueryController's static fields are set before the processor
						// starts.
						if (methodType == ALIPAY_CHARGE) { // 支付宝
							ProductDetail mProductDetail = new ProductDetail();
							mProductDetail.name = "充值";
							mProductDetail.category = "账户充值";
							mProductDetail.amount = String
									.format("%2.2f", tempAliAmount / 100.0);
							mProductDetail.payInfo = "";

							PayQueryController.querying = true;
							PayQueryController.retryDelay = finalPrice;
							new AliPayProcessor(
									getActivity(),
									mProductDetail,
									true,
									tempAliAmount,
									getActivity().getmPricingMessageResponse().transId,
									null) {

								@Override
								public void onAfterHandler(
										String mMessageResponse, String orderID) {
									// When both the response and orderID are non-empty this only
									// logs; otherwise finalPrice is added to the activity balance
									// and the tab returns to its top.
									if (!TextUtils.isEmpty(mMessageResponse)
											&& !TextUtils.isEmpty(orderID)) {
										Logger.log("UserChargeHelper",
												"loadAliChargeView()",
												"aliapy charge fail");
									} else {
										Logger.log("UserChargeHelper",
												"loadAliChargeView()",
												"aliapy charge finish and start query chargeResult");
										AInputChargeHandler.this.getActivity().mBalance += AInputChargeHandler.this.finalPrice;
										AInputChargeHandler.this.mBaseTab.back2Top();
									}
								}
							}.handler();
						} else if (methodType == TENPAY_CHARGE) { // 财富通
							// denomination and extraType both carry the fen amount; here
							// retryDelay gets tempAliAmount rather than finalPrice.
							PayOrderRequest pr = new PayOrderRequest();

							pr.payAccount = 9; // 财付通支付账户类型
							pr.denomination = tempAliAmount;
							pr.extraType = tempAliAmount;
							pr.transId = getActivity().getmPricingMessageResponse().transId;
							pr.orderDesc = getActivity().getmPricingMessageResponse()
											 .getWaresName()
									+ " "
									+ getActivity().getmPricingMessageResponse().getWaresDesc();
							PayQueryController.querying = true;
							PayQueryController.retryDelay = tempAliAmount;
							new TenPayHandler(getActivity(), pr) {
								@Override
								public void onAfterHandler(
										String mMessageResponse, String orderID) {
									if (!TextUtils.isEmpty(mMessageResponse)
											&& !TextUtils.isEmpty(orderID)) {
										Logger.log("UserChargeHelper",
												"loadAliChargeView()",
												"tenpay charge fail");
									} else {
										Logger.log("UserChargeHelper",
												"loadAliChargeView()",
												"tenpay charge finish and start query chargeResult");
										AInputChargeHandler.this.getActivity().mBalance += AInputChargeHandler.this.finalPrice;
										AInputChargeHandler.this.mBaseTab.back2Top();
									}
								}
							}.handler();
						} else if (methodType == YINLIAN_CHARGE) { // 银联

							String orderDesc = getActivity().getmPricingMessageResponse()
									.getWaresName()
									+ " "
									+ getActivity().getmPricingMessageResponse().getWaresDesc();
							// Receives both the fen amount and finalPrice; completion is not
							// checked, and the tab returns to its top only when the activity later
							// invokes callBack.
							new HanxinPayHandler(getActivity(), orderDesc,
									getActivity().getmPricingMessageResponse().transId, null,
									tempAliAmount, finalPrice) {
								@Override
								public void onAfterHandler(
										String mMessageResponse, String orderID) {
									Logger.log("UserChargeHelper",
											"loadAliChargeView()",
											"HanXin charge not query chargeResult");
									AInputChargeHandler.this.getActivity().callBack = new ICallBack() {
										@Override
										public void onCallBack() {
											AInputChargeHandler.this.mBaseTab.back2Top();
										}
									};
								}
							}.handler();
						} else if (methodType == MO9_CHARGE) { // mo9

							String orderDesc = getActivity().getmPricingMessageResponse()
									.getWaresName()
									+ " "
									+ getActivity().getmPricingMessageResponse().getWaresDesc();
							new Mo9PayHandler(getActivity(), orderDesc,
									getActivity().getmPricingMessageResponse().transId, null,
									tempAliAmount, finalPrice) {
								@Override
								public void onAfterHandler(
										String mMessageResponse, String orderID) {
									Logger.log("UserChargeHelper",
											"loadAliChargeView()",
											"mo9 charge not query chargeResult");
									AInputChargeHandler.this.getActivity().callBack = new ICallBack() {
										@Override
										public void onCallBack() {
											AInputChargeHandler.this.mBaseTab.back2Top();
										}
									};
								}
							}.handler();
						} else if (methodType == NOW_CHARGE) { // now充值

							String orderDesc = getActivity().getmPricingMessageResponse()
									.getWaresName()
									+ " "
									+ getActivity().getmPricingMessageResponse().getWaresDesc();

							// isNowpay is cleared before the handler starts, then the branch
							// stores the same kind of callBack as the two above.
							getActivity().isNowpay = false;
							new NowPayHandler(getActivity(), orderDesc, getActivity().getmPricingMessageResponse().transId, null,
									tempAliAmount, finalPrice) {
								@Override
								public void onAfterHandler(
										String mMessageResponse, String orderID) {
									Logger.log("UserChargeHelper",
											"loadAliChargeView()",
											"now charge not query chargeResult");
									AInputChargeHandler.this.getActivity().callBack = new ICallBack() {

										@Override
										public void onCallBack() {
											AInputChargeHandler.this.mBaseTab.back2Top();
										}
									};
								}
							}.handler();
						} else if (methodType == PAYFAST_CHARGE) {

							String orderDesc = getActivity().mPricingMessageResponse.getWaresName()
									+ " " + getActivity().mPricingMessageResponse.getWaresDesc();
							new KeyFastPayHandler(
									getActivity(),
									orderDesc, getActivity().mPricingMessageResponse.getTransId(), null,
									tempAliAmount, finalPrice) {
								@Override
								public void onAfterHandler(
										String mMessageResponse, String orderID) {
									// Stored in keyFastPayCallBack rather than callBack, so the
									// activity must invoke that field to return the tab to its
									// top.
									AInputChargeHandler.this.getActivity().keyFastPayCallBack = new ICallBack() {

										@Override
										public void onCallBack() {
											AInputChargeHandler.this.mBaseTab.back2Top();
										}
									};
								}
							}.handler();
						} else if (methodType == DALLANEX_CHARGE) {

							String orderDesc = getActivity().mPricingMessageResponse.getWaresName()
									+ " "
									+ getActivity().mPricingMessageResponse.getWaresDesc();
							new DallanexPayTask(getActivity(), orderDesc, getActivity().mPricingMessageResponse.getTransId(),
									null, tempAliAmount, finalPrice) {
								@Override
								public void onAfterHandler(
										String mMessageResponse, String orderID) {
									// Stored in dallaNexChargeCallBack. Like the other card-style
									// branches, this branch does not touch the balance.
									AInputChargeHandler.this.getActivity().dallaNexChargeCallBack = new ICallBack() {

										@Override
										public void onCallBack() {
											AInputChargeHandler.this.mBaseTab.back2Top();
										}
									};
								}
							}.handler();
						} else if (methodType == WEIXIN_CHARGE) {
							ProductDetail mProductDetail = new ProductDetail();
							mProductDetail.name = getActivity().mPricingMessageResponse.getWaresName();
							mProductDetail.category = getActivity().mPricingMessageResponse.getWaresDesc();
							mProductDetail.amount = String
									.format("%2.2f", tempAliAmount / 100.0);
							// payInfo joins the trans id and the fee info with no separator.
							mProductDetail.payInfo = getActivity().mPricingMessageResponse
									.getTransId() + getActivity().mFeeinfoSchema.getFeeInfo();
							PayQueryController.querying = true;
							PayQueryController.retryDelay = finalPrice;
							// The amount argument is PayQueryController.retryDelay, which was just
							// set to finalPrice.
							new WXPayTask(
									getActivity(),
									mProductDetail,
									false,
									PayQueryController.retryDelay,
									getActivity().mPricingMessageResponse.getTransId(),
									null) {
								@Override
								public void onAfterHandler(
										String paramMessageResponse,
										String orderID) {
									// Stores paramMessageResponse in lastOrderId when both strings
									// are non-empty; this branch changes neither the balance nor
									// the tab.
									if (!TextUtils
											.isEmpty(paramMessageResponse)
											&& !TextUtils.isEmpty(orderID)) {
										PayQueryController.lastOrderId = paramMessageResponse;
									}
								}
							}.handler();
						}
					} else {
						// No dialog once the activity is finishing; the dialog cannot be
						// cancelled, and confirming it finishes the activity.
						if (!getActivity().mActivity.isFinishing()) {
							SingleButtonDialogBuilder item_fileDialog = new SingleButtonDialogBuilder(
									getActivity().mActivity)
									.setMessage(
											ResourceHelper.getInstance(getActivity().mActivity)
													.getString("pay_network_unconnent"))
									.disableCancelable()
									.setSureListener(new DialogClickListener() {
										@Override
										public void onDlgClick(View aRoot) {
											getActivity().mActivity.finish();
										}
									});
							item_fileDialog.show();
						}
					}
				}

			}
		});
	}

	/**
	 * Zero shows a literal 0 with the unit and keeps finalPrice; any other amount sets finalPrice
	 * and the fee through AUserChargeHandler at FEE_RATE and shows the credit from getAibeibi.
	 */
	private void displayGetAibeiBi(int aliAmount) {
		int feiAmount = 0;
		String aibeiStr = "";
		if (aliAmount == 0) {
			aibeiStr = ResourceHelper.getInstance(getActivity().mActivity)
					.getString("pay_back_aibeibi_text") + "<Font color=\"#ff6600\">"
					+ aliAmount + "</Font>"
					+ getActivity().getUnit();
		} else {
			finalPrice = AUserChargeHandler.getChargeFinalPrice(aliAmount,
					AUserChargeHandler.FEE_RATE);
			feiAmount = AUserChargeHandler.getChargeRatePrice(aliAmount,
					AUserChargeHandler.FEE_RATE);
			aibeiStr = getActivity().getAibeibi(finalPrice);
			aibeiStr = ResourceHelper.getInstance(getActivity().mActivity)
					.getString("pay_back_aibeibi_text") + "<Font color=\"#ff6600\">"
					+ aibeiStr + "</Font>"
					+ getActivity().getUnit();
		}

		// The fee clause is added only for a positive amount with a positive FEE_RATE.
		if (aliAmount > 0 && AUserChargeHandler.FEE_RATE > 0) {
			aibeiStr += ","
					+ ResourceHelper.getInstance(getActivity().mActivity)
							.getString("fee_rate_4_charge",
							"<Font color=\"#ff6600\">"
									+ AmountFormatter.format(feiAmount, "")
									+ "</Font>");
		}
		paytipTV.setText(Html.fromHtml(aibeiStr));
	}

	/**
	 * Digits only with no decimal point, so typed amounts are whole yuan, and at most five
	 * characters; setFilters replaces any earlier filters.
	 */
	private void setEditTextNumStyle(EditText editText) {
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
		editText.setSingleLine(true);
		editText.setKeyListener(new NumberKeyListener() {
			@Override
			public int getInputType() {
				return android.text.InputType.TYPE_CLASS_NUMBER;
			}

			@Override
			protected char[] getAcceptedChars() {
				return new char[] { '0', '1', '2', '3', '4', '5', '6', '7',
						'8', '9' };
			}
		});
	}

	/**
	 * Checks in order: empty text toasts and returns false without clearing; unparsable text gives
	 * the format error; an amount of zero fen or less is too small; above 1000 yuan is too big.
	 * Otherwise tempAliAmount becomes the rounded fen value, e.g. "1000" gives 100000 and true,
	 * while "1001" is rejected.
	 */
	private boolean isAliAmountLegal(EditText aliEditText) {
		String toastMess;
		Editable mEditable = aliEditText.getText();
		String str = mEditable.toString();

		try {
			if(TextUtils.isEmpty(str)){
				Toast.makeText(getActivity().mActivity, "输入的金额不能为空,请重新输入!",
						Toast.LENGTH_SHORT).show();
				return false;
			}else{
				
				float x = Float.parseFloat(str);
				
				if (TextUtils.isEmpty(str)) {
					toastMess = ResourceHelper.getInstance(getActivity().mActivity)
							.getString("pay_input_amount_null_error");
				} else if ((int) (x * 100) <= 0) {
					toastMess = ResourceHelper.getInstance(getActivity().mActivity)
							.getString("pay_input_amount_small_error");
				} else if (x > 1000.0F) {
					toastMess = ResourceHelper.getInstance(getActivity().mActivity)
							.getString("pay_input_amount_big_error");
				} else {
					tempAliAmount = Math.round(Float.parseFloat(str) * 100);
					return true;
				}
			}

		} catch (Exception e) {
			toastMess = ResourceHelper.getInstance(getActivity().mActivity)
					.getString("pay_input_amount_format_error");
			aliEditText.setText("");
			Toast.makeText(getActivity().mActivity, toastMess,
					Toast.LENGTH_SHORT).show();
			return false;
		}
		
		// Every rejection after parsing clears the field, which fires the text watcher back to 0,
		// then shows the chosen message.
		aliEditText.setText("");
		Toast.makeText(getActivity().mActivity, toastMess, Toast.LENGTH_SHORT)
				.show();
		return false;
	}
}
