/*
 * Builds and drives the phone-bill recharge page: a title bar, a scrollable area with a tip line,
 * a status line and a grid of charge amounts, and a pay button pinned to the bottom. The layout is
 * built in code before the base handler is constructed, and initView then wires it up. The value
 * of chargeType.payAccount picks the config list that fills the grid, the carrier label in the
 * status line, and whether the pay button starts a carrier charge. Selecting an amount recomputes
 * the HTML line that shows what the user gets, and a finished carrier charge hands off to a status
 * poller that returns the tab to its top page.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.pay.mobile.model.PayAccountConfig;
import com.fentenix.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.BaseHandler;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.adapter.PayButtonAdapter;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.ChargeStatusPoller;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.huajian.HuaJianPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.ButtonStyles;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts.TitleBarLayout;
import com.fentenix.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SmsReceiptChecker;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Page handler for one phone-bill charge type; which branches run in initView and onClick depends
 * only on chargeType.payAccount.
 */
public class APhoneChargeHandler extends BaseHandler{

	/**
	 * payAccount codes used here: 19 and 20 fill the grid from two different config lists, 4 and 5
	 * share a third list and are the only codes the pay button acts on.
	 */
	private PayAccountConfig chargeType;
	private BaseTab baseTab;
	private Button chargePayBtn;
	private MyGridView gridView;
	
	private PayButtonAdapter gridAdapter;
	/**
	 * Index of the highlighted grid item; it starts at 0 so it matches the first item, which
	 * initView highlights after layout without a click.
	 */
	private int selectPos = 0;
	private int finalPrice = 0;
	
	/**
	 * Only the list for the current payAccount is loaded; the other two stay null, so each read is
	 * guarded by the same payAccount test.
	 */
	private List wiPayConfigList;
	private List billPayConfigList;
	private List huaJianList;
	
	private TextView paytipTV;
	public APhoneChargeHandler(BaseTab baseTab, String title,
			PayAccountConfig chargeType) {
		// createLayout is static because the view tree must exist before super(...) runs, and no
		// instance method may be called before that.
		super(baseTab, title, createLayout(baseTab));
		this.chargeType = chargeType;
		this.baseTab = baseTab;
	}

	/**
	 * 构建话费充值页面布局
	 */
	private static RelativeLayout createLayout(BaseTab baseTab){
		// Every later findViewById depends on the ids set here, so an id change must be made in
		// both places. Before each lookup, ResourceHelper.init is called again with the same
		// activity.
		Activity activity = baseTab.mAct.mActivity;
		RelativeLayout mainLayout = new RelativeLayout(activity);
		mainLayout.setBackgroundDrawable(BackgroundDrawables.getPageBackground(activity));
		mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		
		FrameLayout commonTitlebar = new FrameLayout(activity);
		commonTitlebar.setId(Id_List.common_titlebar);
		commonTitlebar.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		mainLayout.addView(commonTitlebar);
		
		FrameLayout containerTitlebar = new FrameLayout(activity);
		ResourceHelper.init(activity);
		containerTitlebar.setId(ResourceHelper.getId("titlebar"));
		containerTitlebar.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
		View title = TitleBarLayout.create(activity);
		containerTitlebar.addView(title);
		commonTitlebar.addView(containerTitlebar);
		
		
		// The scroll area is placed below the title bar and above the pay button, so the button
		// stays visible while the amounts scroll.
		ScrollView scrollview = new ScrollView(activity);
		scrollview.setScrollbarFadingEnabled(false);
		RelativeLayout.LayoutParams scrollviewParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ResourceHelper.init(activity);
		scrollviewParams.addRule(RelativeLayout.ABOVE, ResourceHelper.getId("pay_charge_btn"));
		ResourceHelper.init(activity);
		scrollviewParams.addRule(RelativeLayout.BELOW,ResourceHelper.getId("common_titlebar"));
		mainLayout.addView(scrollview, scrollviewParams);
		
		
		LinearLayout scrollviewLayout = new LinearLayout(activity);
		scrollviewLayout.setOrientation(LinearLayout.VERTICAL);
		scrollview.addView(scrollviewLayout,new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		
		LinearLayout listLayout = new LinearLayout(activity);
		listLayout.setOrientation(LinearLayout.VERTICAL);
		int dpTen5 = DensityUtil.dipToPx(5f, activity);
		int dpTen10 = DensityUtil.dipToPx(10f, activity);
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		listParams.setMargins(dpTen10, dpTen5, dpTen10, 0);
		scrollviewLayout.addView(listLayout,listParams);
		
		
		// The tip line (id "warn") sits below the status line (id pay_charge_tip). Both are later
		// found by id in initView, not through these locals.
		RelativeLayout relativeLayout = new RelativeLayout(activity);
		listLayout.addView(relativeLayout,new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		TextView paytipTV = new TextView(activity);
		paytipTV.setTextColor(Color.parseColor("#575757"));
		paytipTV.setTextSize(15f);
		ResourceHelper.init(activity);
		paytipTV.setId(ResourceHelper.getId("warn"));
		RelativeLayout.LayoutParams paytipTVparams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ResourceHelper.init(activity);
		paytipTVparams.addRule(RelativeLayout.BELOW, ResourceHelper.getId("pay_charge_tip"));
		relativeLayout.addView(paytipTV,paytipTVparams);
		
		
		TextView chargeTV = new TextView(activity);
		chargeTV.setId(Id_List.pay_charge_tip);
		chargeTV.setTextColor(Color.parseColor("#333333"));
		chargeTV.setTextSize(15f);
		ResourceHelper.init(activity);
		chargeTV.setText(ResourceHelper.getString("pay_back_aibeibi_text"));
		RelativeLayout.LayoutParams chargeTVparams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, which turns the rule on; the same holds for
		// ALIGN_PARENT_BOTTOM below.
		chargeTVparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);

		relativeLayout.addView(chargeTV,chargeTVparams);
		
		MyGridView myGridView = new MyGridView(activity);
		ResourceHelper.init(activity);
		myGridView.setId(ResourceHelper.getId("grid"));
		int conlumWith = DensityUtil.dipToPx(85f, activity);
		int horSpa = DensityUtil.dipToPx(2f, activity);
		myGridView.setColumnWidth(conlumWith);
        myGridView.setHorizontalSpacing(horSpa);//设置item之间的横向间距
        myGridView.setVerticalSpacing(dpTen5);
        // -1 is GridView.AUTO_FIT: as many 85dp columns are used as the width allows, with 2dp
        // between them.
        myGridView.setNumColumns(-1);
        myGridView.setPadding(dpTen5, 0, dpTen5, 0);
        myGridView.setSelector(BackgroundDrawables.getGridSelector());
        LinearLayout.LayoutParams myGridViewParams = new LinearLayout.LayoutParams(
        		LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        myGridViewParams.setMargins(dpTen5, dpTen5, 0, 0);
        scrollviewLayout.addView(myGridView,myGridViewParams);
		
		// Pinned to the parent bottom; its text is replaced in initView with the
		// pay_charge_btn_text resource.
		Button button = new Button(activity);

		ResourceHelper.init(activity);
		button.setId(ResourceHelper.getId("pay_charge_btn"));
		button.setTextSize(20f);
		button.setText("支付");
		button.setTextColor(Color.parseColor("#cc6600"));
		int bdtwo = DensityUtil.dipToPx(7f, activity);
		button.setPadding(bdtwo, bdtwo, bdtwo, bdtwo);
		button.setBackgroundDrawable(ButtonStyles.chargeButton());
		RelativeLayout.LayoutParams btnparams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		btnparams.setMargins(dpTen10, 0, dpTen10, dpTen5);
		btnparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
		mainLayout.addView(button,btnparams);		
		
		return mainLayout;
	}
	
	public void initRefresh() {
		
	}

	/**
	 * Fills the page once the layout exists. It sets the carrier tip, loads the amount list for
	 * payAccount into the grid, highlights and prices the first amount, then wires item clicks and
	 * the pay button.
	 */
	@Override
	protected void initView(View root) {
		// This field receives the view with the pay_charge_tip id, the status line, and
		// displayGetAibeiBi writes into it. The "warn" view is looked up separately as warnTV.
		this.paytipTV = (TextView)root.findViewById(Id_List.pay_charge_tip);
		TextView warnTV = (TextView) root.findViewById(ResourceUtils.getId("warn"));
		String netChargStr = "";
		// For any payAccount other than 4, 5, 19 or 20, netChargStr stays empty and the tip is
		// formatted with an empty label.
		if(chargeType.payAccount == 19 || chargeType.payAccount == 20)
			netChargStr = AmountFormatter.formatText("移动话费");
		else if(chargeType.payAccount == 4)
			netChargStr = AmountFormatter.formatText("联通话费");
		else if(chargeType.payAccount == 5)
			netChargStr = AmountFormatter.formatText("电信话费");
		ResourceHelper.init(getActivity().mActivity);
		String warmStr = ResourceHelper.getString("pay_card_deno_label",netChargStr);
		warnTV.setText(Html.fromHtml(warmStr));
		
		
		// Each config entry supplies a numeric string parsed with Integer.parseInt. A non-numeric
		// value throws NumberFormatException and stops initView.
		gridView = (MyGridView) root.findViewById(ResourceUtils.getId("grid"));
		ArrayList<String> strings = new ArrayList<String>();
		if(chargeType.payAccount == 19){
			wiPayConfigList = PayConfigHelper.getInstance((Context) getActivity().mActivity).getWiPayChannelList();
			Iterator iterator = wiPayConfigList.iterator();
			String name = null;
			while (iterator.hasNext()) {
				PayConfigHelper.WiPayChannelEntry dBean = (PayConfigHelper.WiPayChannelEntry) iterator.next();
				name = dBean.value;
				strings.add(AmountFormatter.formatAmount(Integer.parseInt(name),"元"));
			}
		}else if(chargeType.payAccount == 20){
			billPayConfigList = PayConfigHelper.getInstance((Context) getActivity().mActivity).getBillPriceList();
			Iterator iterator = billPayConfigList.iterator();
			String name = null;
			while (iterator.hasNext()) {
				PayConfigHelper.BillPriceEntry bean = (PayConfigHelper.BillPriceEntry) iterator.next();
				name = bean.price;
				strings.add(AmountFormatter.formatAmount(Integer.parseInt(name),"元"));
			}
		}else if(chargeType.payAccount == 4 || chargeType.payAccount == 5){
			 huaJianList = PayConfigHelper.getInstance((Context) getActivity()
					.mActivity).getPayChannelList(getActivity().mActivity);
			 Iterator iterator = huaJianList.iterator();
			 String name = null;
			while (iterator.hasNext()) {
				PayConfigHelper.PayChannelEntry cBean = (PayConfigHelper.PayChannelEntry) iterator.next();
				name = cBean.feeId;
				strings.add(AmountFormatter.formatAmount(Integer.parseInt(name),"元"));
			}
		}
		// With an empty list, no adapter or click listener is set and no price is shown.
		if(!strings.isEmpty()){
			gridAdapter = new PayButtonAdapter(getActivity(), strings);
			gridView.setAdapter(gridAdapter);
			
			// Grid children do not exist until the grid is laid out, so the first item's highlight
			// is posted to run after the current message. At this point getChildAt(0) would return
			// null.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					View firstChild = gridView.getChildAt(0);
					View btnView = firstChild.findViewById(ResourceUtils.getId("btn"));
					TextView textView = (TextView) firstChild.findViewById(ResourceUtils.getId("text"));
					btnView.setBackgroundColor(Color.parseColor("#fec10a"));
					textView.setTextColor(Color.parseColor("#ffffff"));
				}
			});
			
			
			// Restores the normal look of the previous item, highlights the tapped one, stores its
			// index and reprices. getChildAt takes the index of a child view, so this relies on
			// child index matching adapter position.
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if(selectPos != -1){
						View preSelPos = gridView.getChildAt(selectPos);
						View preView = preSelPos.findViewById(ResourceUtils.getId("btn"));
						TextView preText = (TextView) preSelPos.findViewById(ResourceUtils.getId("text"));
						preView.setBackgroundDrawable(BackgroundDrawables.getItemNormalBackground());
						preText.setTextColor(Color.parseColor("#535353"));
					}
					View selView = gridView.getChildAt(position);
					View btnView = selView.findViewById(ResourceUtils.getId("btn"));
					TextView textView = (TextView) selView.findViewById(ResourceUtils.getId("text"));
					btnView.setBackgroundColor(Color.parseColor("#fec10a"));
					textView.setTextColor(Color.parseColor("#ffffff"));
					selectPos = position;
					// The price is read from the same list and index that built the grid label, so
					// the two stay aligned. The final else covers payAccount 4 and 5, the only
					// other codes that can fill the grid.
					int price = 0;
					if(chargeType.payAccount == 19){
						price = Integer.parseInt(((PayConfigHelper.WiPayChannelEntry) wiPayConfigList.get(position)).value);
					}else if(chargeType.payAccount == 20){
						price = Integer.parseInt(((PayConfigHelper.BillPriceEntry) billPayConfigList.get(position)).price);
					}else
						price = Integer.parseInt(((PayConfigHelper.PayChannelEntry) huaJianList.get(position)).feeId);
					displayGetAibeiBi(price);
				}
			});
		}

		
		// Same per-list lookup as the click handler, fixed at index 0 to match the highlight
		// posted above.
		int firstprice = 0;
		if(strings.isEmpty()){
		}else if(chargeType.payAccount == 19){
			firstprice = Integer.parseInt(((PayConfigHelper.WiPayChannelEntry) wiPayConfigList.get(0)).value);
		}else if(chargeType.payAccount == 20){
			firstprice = Integer.parseInt(((PayConfigHelper.BillPriceEntry) billPayConfigList.get(0)).price);
		}else
			firstprice = Integer.parseInt(((PayConfigHelper.PayChannelEntry) huaJianList.get(0)).feeId);
		if(!strings.isEmpty())
			displayGetAibeiBi(firstprice);
		this.chargePayBtn = (Button) root.findViewById(ResourceUtils.getId("pay_charge_btn"));
		
		this.chargePayBtn  = (Button) root.findViewById(ResourceUtils.getId("pay_charge_btn"));
		ResourceHelper.init(getActivity().mActivity);
		// The button label is the pay_charge_btn_text resource, formatted with the pay_v_name
		// string.
		chargePayBtn.setText(ResourceHelper.getString("pay_charge_btn_text",ResourceUtils.getString("pay_v_name")));
		chargePayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// For payAccount 19 and 20 the click does nothing; only 4 and 5 start a charge.
				if(chargeType.payAccount == 19 || chargeType.payAccount == 20){
				}else{//华建代充
					// Charges the amount at selectPos from huaJianList for this payAccount. The
					// anonymous subclass overrides onAfterHandler to follow the result, and
					// handler() starts the flow.
					new HuaJianPayHandler(getActivity(), null,null,Integer.parseInt(((PayConfigHelper.PayChannelEntry) huaJianList.get(selectPos)).feeId),chargeType.payAccount,null){
						@Override
						public void onAfterHandler(String remainMoney,String chargeResult) {
							LogUtil.log("UserChargeHelper",
									"loadPhoneCharge()",
									"huajian charge finish and start query chargeResult");

							// Stays null unless payAccount is 4 or 5, so the poller may receive a
							// null checker.
							SmsReceiptChecker smSOperation = null;
							
							new StringBuilder("charge type: ").append(APhoneChargeHandler.this.chargeType.payAccount).toString();
							if (4 == APhoneChargeHandler.this.chargeType.payAccount) {
								smSOperation = getSmsOpt4HuajianUnicom();
							}
							if (5 == APhoneChargeHandler.this.chargeType.payAccount) {
								smSOperation = getSmsOpt4HuajianTelecom();
							}
							// Polls the charge result for this payAccount with the remaining
							// balance from the charge step, and uses the SMS checker to spot
							// failure receipts.
							new ChargeStatusPoller(APhoneChargeHandler.this.getActivity()).startCharging(APhoneChargeHandler.this.chargeType.payAccount,
									remainMoney, smSOperation, new ICallBack() {
										@Override
										public void onCallBack() {
											
											// Once polling reports back, the tab returns to its
											// top page.
											APhoneChargeHandler.this.mBaseTab.back2Top();
										}
									});
						}
					}.handler();
				}
			}
		});
	}
	
	/**
	 * 显示充值可获得的爱贝币
	 * @param chargeDenomPrice 充值面额
	 */
	private void displayGetAibeiBi(int chargeDenomPrice){
		// finalPrice and the fee amount are both derived from the chosen amount and
		// AUserChargeHandler.FEE_RATE. The amount in the app's own currency is then taken from
		// finalPrice.
		finalPrice = AUserChargeHandler.getChargeFinalPrice(chargeDenomPrice,AUserChargeHandler.FEE_RATE);	
		int chargeRateUnitPrice = AUserChargeHandler.getChargeRatePrice(chargeDenomPrice, AUserChargeHandler.FEE_RATE);
		String aiBeiBi = getActivity().getAibeibi(finalPrice);
		StringBuilder stringBuilder = new StringBuilder();
		ResourceHelper.init(getActivity().mActivity);
		// Builds HTML for Html.fromHtml: the label, the amount wrapped in an orange Font tag, then
		// the unit. For an amount "100" this gives label + <Font color="#ff6600">100</Font> +
		// unit.
		stringBuilder.append(ResourceHelper.getString("pay_back_aibeibi_text")).append("<Font color=\"#ff6600\">")
		.append(aiBeiBi).append("</Font>").append(getActivity().getUnit()) ;
		String priceHtml = stringBuilder.toString();
		// The fee clause is added only for a positive rate. It is joined with a comma and holds
		// the fee amount in orange, formatted with an empty unit.
		if(AUserChargeHandler.FEE_RATE > 0){
			StringBuilder stringBuilder_2 = new StringBuilder();
			ResourceHelper.init(getActivity().mActivity);
			stringBuilder_2.append(priceHtml).append(",")
			.append(ResourceHelper.getString("fee_rate_4_charge","<Font color=\"#ff6600\">"+AmountFormatter.formatAmount(chargeRateUnitPrice,"")+"</Font>"));
			priceHtml = stringBuilder_2.toString();
		}
		// This overwrites the label that createLayout set on the same view with the priced
		// version.
		paytipTV.setText(Html.fromHtml(priceHtml));
	}
	
	/**
	 * Builds the SMS receipt checker for payAccount 4 from the huajian_unicom fail message and
	 * address strings. Each one falls back to "" when it is not found.
	 */
	private SmsReceiptChecker getSmsOpt4HuajianUnicom() {
		String failMsg = getActivity().mHelper.getString(
				"huajian_unicom_fail_msg", "");
		String failAddr = getActivity().mHelper.getString(
				"huajian_unicom_fail_addr", "");
		return new SmsReceiptChecker(getActivity().mActivity,
				failMsg, failAddr);
	}

	/**
	 * Same as the payAccount 4 builder, but for payAccount 5, reading the huajian_telecom fail
	 * message and address strings.
	 */
	private SmsReceiptChecker getSmsOpt4HuajianTelecom() {
		String failMsg = getActivity().mHelper.getString(
				"huajian_telecom_fail_msg", "");
		String failAddr = getActivity().mHelper.getString(
				"huajian_telecom_fail_addr", "");
		return new SmsReceiptChecker(getActivity().mActivity,
				failMsg, failAddr);
	}

}
