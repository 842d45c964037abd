/*
 * Implements the quick checkout screen, which is filled from state kept on the `PayActivity`
 * singleton. `onResume` redraws the ware name, balance, price, user name and promotion notice from
 * the latest pricing response each time the screen returns. It closes every stacked activity if
 * the response has no fee data. `onClick` sends the title bar, top-up, pay, more-pay-types and
 * notice controls to their actions. Paying looks for pay account 7 in the filtered channel list
 * and starts billing on it through the singleton. Exit handling and lifecycle forwarding come from
 * `BasePayHubActivity`.
 */
package com.fentenix.pay.mobile.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.model.ActivityItem;
import com.fentenix.pay.mobile.model.FeeInfo;
import com.fentenix.pay.mobile.model.PayAccountConfig;
import com.fentenix.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.fentenix.pay.mobile.ui.util.ResourceHelper;
import com.fentenix.pay.mobile.ui.util.StatisticsReporter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 快捷收银台
 */
public class MiniPayHubActivity extends BasePayHubActivity implements View.OnClickListener {
	LayoutInflater layoutInflater;
	PreferenceStore progressDialog;
	
	TextView priceView;
	TextView otherPriceView;
	TextView balanceView;
	TextView waresNameView;
	TextView feeTypeView;
	TextView userNameView;
	TextView userNameTitleView;
	TextView noticeView;
	TextView morePayTypeView;
	ImageView noticeDeleteView;
	LinearLayout noticeLayout;
	Button chargeButton;
	Button payButton;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// `progressDialog` holds a `PreferenceStore` bound to this activity, created before the
		// views are built.
		progressDialog = new PreferenceStore(this);
		layoutInflater = getLayoutInflater();
		// The layout is inflated with no parent, and its root is passed to `intView`, which finds
		// every child view through it.
		View view = layoutInflater.inflate(ResourceHelper.getLayoutRes(this,"ipay_ui_pay_hub_layout_mini"), null);
		this.setContentView(view);
		intView(view);
	}
	
	private void intView(View view){
		titleIconView.setVisibility(View.VISIBLE);// 图标
		super.rightButtonLayout.setVisibility(View.VISIBLE);
		super.titleText.setText("应用汇收银台");
		super.rightButtonText.setText("用户帮助");
		super.leftLayout.setOnClickListener(this);
		super.rightButtonLayout.setOnClickListener(this);

		morePayTypeView=(TextView)view.findViewById(ResourceHelper.getIdRes(this, "tv_more_pay_type"));
		userNameView=(TextView)view.findViewById(ResourceHelper.getIdRes(this, "tv_user_name"));
		userNameTitleView=(TextView)view.findViewById(ResourceHelper.getIdRes(this, "tv_user_name_title"));
		balanceView=(TextView)view.findViewById(ResourceHelper.getIdRes(this, "tv_balance"));
		waresNameView=(TextView)view.findViewById(ResourceHelper.getIdRes(this, "tv_wares_name_aipay"));
		otherPriceView=(TextView)view.findViewById(ResourceHelper.getIdRes(this, "tv_price_other"));
		priceView=(TextView)view.findViewById(ResourceHelper.getIdRes(this, "tv_price_aipay"));
		feeTypeView=(TextView)view.findViewById(ResourceHelper.getIdRes(this, "tv_feetype_aipay"));
		noticeLayout=(LinearLayout)view.findViewById(ResourceHelper.getIdRes(this, "ll_notice_aipay"));
		noticeView=(TextView)view.findViewById(ResourceHelper.getIdRes(this, "tv_notice_aipay"));
		noticeDeleteView=(ImageView)view.findViewById(ResourceHelper.getIdRes(this, "iv_notice_del_aipay"));
		chargeButton=(Button)view.findViewById(ResourceHelper.getIdRes(this, "btn_charge"));
		payButton=(Button)view.findViewById(ResourceHelper.getIdRes(this, "btn_pay"));
		
		chargeButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		morePayTypeView.setOnClickListener(this);
		noticeDeleteView.setOnClickListener(this);
		noticeView.setOnClickListener(this);
		// 长按用户名标题显示版本信息
		userNameTitleView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				// Shows a version dialog built from a fixed prefix, the build date from
				// `ToolUtils`, and the singleton's `acid`. Returning false leaves the long press
				// unconsumed.
				new AlertDialog.Builder(MiniPayHubActivity.this)
						.setTitle("版本信息")
						.setMessage(
								"V3.3.5_1.0_"
										+ ToolUtils.getBuildDate2(MiniPayHubActivity.this) + "_" + PayActivity.getInstance().acid)
						.setNegativeButton("确定", null).create().show();
				return false;
			}
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Without a pricing response or with an empty fee list there is nothing to show. All
		// stacked activities are finished and the method returns before any view is touched.
		if(null==PayActivity.getInstance().mPricingMessageResponse || null==PayActivity.getInstance().mPricingMessageResponse.getFeeInfoList() || PayActivity.getInstance().mPricingMessageResponse.getFeeInfoList().size()<=0)
		{
			ActivityStack.getInstance().finishAll();
			return;
		}
		
		// The stored balance is divided by 10 before display, with the unit "豆" appended.
		String balanceStr				=String.valueOf(PayActivity.getInstance().mBalance / 10);
		balanceView.setText(balanceStr
				+ "豆");
		waresNameView.setText(PayActivity.getInstance().mPricingMessageResponse.getWaresName());
		//判断是否有计费数据
		int  price=0;
		if(PayActivity.getInstance().mPricingMessageResponse.getFeeInfoList().size() > 0){
		    // Only the first fee entry supplies the fee tip and the unit price.
		    FeeInfo feeInfo                     =(FeeInfo)PayActivity.getInstance().mPricingMessageResponse.getFeeInfoList().get(0);
		    feeTypeView.setText(feeInfo.feeTip);
		    price							    =feeInfo.price;
		}
		// A positive `Quantity` multiplies the unit price, and zero or a negative value leaves it
		// unchanged. For example, price 500 and quantity 3 give 1500. The main label then shows
		// 1500 / 10 = "150" plus the unit, and the yuan text shows 1500 / 100 = "15.00".
		if (PayActivity.getInstance().Quantity > 0)
			price = price * PayActivity.getInstance().Quantity;
		// Dividing an integer by 100 always terminates, so `divide` has an exact result. Its scale
		// is at most 2, so `setScale(2)` needs no rounding. For example, 1234 gives "12.34" and
		// 500 gives "5.00".
		BigDecimal yuanPrice		= new BigDecimal(price)
		.divide(new BigDecimal(100));
		String yuan						=yuanPrice.setScale(2).toString();
		// Integer division drops the remainder: price 1234 shows as "123".
		String leCommonPriceStr         =String.valueOf(price / 10);
		priceView.setText(leCommonPriceStr+PayActivity.getInstance().getUnit());
		otherPriceView.setText("("
				+ yuan + "元)");
				
		String userName="";
		// An empty login name shows as blank. A name containing "#" shows only the text before the
		// first "#", so "abc#123" becomes "abc".
		if (!TextUtils.isEmpty(PayActivity.getInstance().LOGINNAME)) {
			if (PayActivity.getInstance().LOGINNAME.contains("#")) {
				String loginnames[]=PayActivity.getInstance().LOGINNAME.split("#");
				userName=loginnames[0];
			}else{
				userName=PayActivity.getInstance().LOGINNAME;
			}
		}
		userNameView.setText(userName);
		
		// The notice bar is shown only when the pricing response carries at least one activity
		// item, and hidden otherwise.
		if(null != PayActivity.getInstance().mPricingMessageResponse && null != PayActivity.getInstance().mPricingMessageResponse.getActivityList() && PayActivity.getInstance().mPricingMessageResponse.getActivityList().size() > 0){
			noticeLayout.setVisibility(View.VISIBLE);
			noticeView.setText(buildNoticeText());
		} else {
			noticeLayout.setVisibility(View.GONE);
		}
	}
	

	
	/**
	 * Copies the activity list from the singleton's pricing response. It then joins each item's
	 * `detail`, each prefixed with four spaces, into one line. Callers must have checked that the
	 * response and its list are non-null.
	 */
	private static String buildNoticeText(){
		StringBuilder sb				    =new StringBuilder();
		List dataList					    =new ArrayList();
		dataList.addAll(PayActivity.getInstance().mPricingMessageResponse.getActivityList());
		for(int i							=0;i<dataList.size();i++)
		{
			ActivityItem info               =(ActivityItem)dataList.get(i);
			sb.append("    " + info.detail);
		}
		return sb.toString();
	}
	
	@Override
	public void onClick(View view) {
		int id=view.getId();
		if(id==ResourceHelper.getIdRes(this, "rl_left_activity")){
			showExitDialog(); //确定返回
		}else if(id==ResourceHelper.getIdRes(this, "ll_right_activity_btn")){
			StatisticsReporter.reportEvent("cashier_click_appchinahelp", null);
			Intent intent					=new Intent(MiniPayHubActivity.this, ServiceCenterActivity.class);
			this.startActivity(intent);
		}else if(id==ResourceHelper.getIdRes(this, "btn_charge")){ 
			StatisticsReporter.reportEvent("cashier_click_recharge", null);

			// The charge list is requested first, and `ChargeActivity` is opened from the callback
			// once the request answers.
			PayActivity.getInstance().getChargetypeList(new ICallBack()
					{
						@Override
						public void onCallBack()
						{
							Intent intent				=new Intent();
							intent.setClass(MiniPayHubActivity.this,ChargeActivity.class);
							MiniPayHubActivity.this.startActivity(intent);
						}
					});
		}else if(id==ResourceHelper.getIdRes(this, "btn_pay")){
			StatisticsReporter.reportEvent("quickcashier_click_appchinapay", null);
			{
				// `getRegFeeType` runs before `filtratePayType`. The loop scans every filtered
				// channel, so if several have account 7, the last one is used. `isSupportWallet`
				// is set true whenever a match is found.
				PayActivity.getInstance().getRegFeeType();
				List payChannelList = PayActivity.getInstance().filtratePayType();
				PayAccountConfig payInfo = null;
				for(int i=0 ; i<payChannelList.size() ; i++) {
					PayAccountConfig paInfo = (PayAccountConfig)payChannelList.get(i);
					if(paInfo.payAccount == 7) {
						PayActivity.getInstance().isSupportWallet	=true;
						payInfo				=paInfo;
					}				
				}
				
				// With a match, the final price is computed from that channel, the pay type is set
				// to 7, and `handleAiBeiBi(true)` starts billing. Without a match the click does
				// nothing further.
				if(payInfo != null) {// 钱包支付方式
					PayActivity.getInstance().mFinalPrice				=PayActivity.getInstance().getFinalPricePay(payInfo);
					PayActivity.getInstance().mPayType					=7;
					PayActivity.getInstance().handleAiBeiBi(true); //钱包-计费
				} 
			}
			
		}else if(id==ResourceHelper.getIdRes(this, "tv_more_pay_type")){
			StatisticsReporter.reportEvent("cashier_click_more", null);
			Intent intent				=new Intent(MiniPayHubActivity.this, PayListActivity.class);
            this.startActivity(intent);
		}else if(id==ResourceHelper.getIdRes(this, "iv_notice_del_aipay")){
			noticeLayout.setVisibility(View.GONE);
		}else if(id==ResourceHelper.getIdRes(this, "tv_notice_aipay")){
		}
	}
	
}
