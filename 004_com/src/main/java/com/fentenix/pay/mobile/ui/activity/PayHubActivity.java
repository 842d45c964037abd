/*
 * Builds the cashier screen for a pending payment from state held by the PayActivity singleton:
 * the pricing response, quantity, login name, activity list and the pay-type display map. Views
 * are bound once in onCreate, and every onResume refills them and rebuilds the pay-type list.
 * refreshPayTypes looks up the id stored under "last_pay_type" in PreferenceStore and pulls the
 * matching type out of the filtered list into a separate top row with its own click handler. The
 * remaining types go to PayTypeListView in the bottom list. If the pricing response has no fee
 * info, the whole activity stack is finished instead.
 */
package com.fentenix.pay.mobile.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.mpay.main.SdkMain;
import com.fentenix.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.pay.mobile.model.ActivityItem;
import com.fentenix.pay.mobile.model.FeeInfo;
import com.fentenix.pay.mobile.model.PayAccountConfig;
import com.fentenix.pay.mobile.ui.util.ResourceHelper;
import com.fentenix.pay.mobile.ui.util.StatisticsReporter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Clicks on the back, help, charge and notice views all come to onClick, which tells them apart by
 * comparing view ids resolved by name.
 */
public class PayHubActivity extends BasePayHubActivity implements View.OnClickListener {
	private static final String TAG = PayHubActivity.class.getSimpleName();

	LayoutInflater inflater;

	LinearLayout payListLayout;
	PayTypeListView payTypeAdapter;
	/**
	 * Pay types for the bottom list; refreshPayTypes either clears and refills this list or
	 * replaces it with the list object returned by filtratePayType.
	 */
	List<PayAccountConfig> payTypes = new ArrayList<PayAccountConfig>();
	PreferenceStore payPrefs;
	int selectedIndex = 0;
	TextView userName;
	TextView waresName;	
	TextView waresTitle;
	ScrollView payListScroll;
	TextView feeType;
	TextView notice;
	ImageView noticeDelete;
	LinearLayout noticeLayout;
	Button chargeButton;
	
	LinearLayout topItemLayout;
	LinearLayout bottomItemLayout;

	TextView topItemTitle;
	TextView bottomItemTitle;
	
	View payTypeItem;
	ImageView payTypeIcon;
	TextView payTypeName;
	TextView payTypeDiscount;
	TextView payTypeMsg;
	LinearLayout balanceLayout;
	TextView balanceText;	
	/**
	 * Set by refreshPayTypes; the top row's click listener reads lastPayType when clicked, so it
	 * must still hold the type shown in that row.
	 */
	boolean hasLastPayType = false;
	PayAccountConfig lastPayType = null;
	TextView priceAipay;
	TextView priceOther;
	TextView userNameTitle;
	View divider;
	ScrollView payListScrollAlt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payPrefs = new PreferenceStore(this);
		inflater = getLayoutInflater();
		
		
		// The layout is chosen by requested orientation, so every id looked up below must exist in
		// both the landscape and portrait layouts.
		if(this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
			setContentView(inflater.inflate(ResourceHelper.getLayoutRes(this,"ipay_ui_pay_hub_layout_h"), null));
		}else{
			setContentView(inflater.inflate(ResourceHelper.getLayoutRes(this,"ipay_ui_pay_hub_layout_v"), null));
		}
		// helpLayout, helpButton, titleText, helpText and backButton are not declared in this
		// class, so they come from BasePayHubActivity.
		helpLayout.setVisibility(View.VISIBLE);
		helpButton.setVisibility(View.VISIBLE);
		titleText.setText("示例商城收银台");
		helpText.setText("用户帮助");
		backButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		
		userName = (TextView)findViewById(ResourceHelper.getIdRes(this, "tv_user_name"));
		userNameTitle = (TextView)findViewById(ResourceHelper.getIdRes(this, "tv_user_name_title"));
		waresName = (TextView)findViewById(ResourceHelper.getIdRes(this, "tv_wares_name_aipay"));
		waresTitle = (TextView)findViewById(ResourceHelper.getIdRes(this, "tv_wares_name_title"));
		priceAipay = (TextView)findViewById(ResourceHelper.getIdRes(this, "tv_price_aipay"));
		priceOther = (TextView)findViewById(ResourceHelper.getIdRes(this, "tv_price_other"));
		feeType = (TextView)findViewById(ResourceHelper.getIdRes(this, "tv_feetype_aipay"));
		noticeLayout = (LinearLayout) findViewById(ResourceHelper.getIdRes(this, "ll_notice_aipay"));
		notice = (TextView)findViewById(ResourceHelper.getIdRes(this, "tv_notice_aipay"));
		noticeDelete = (ImageView)findViewById(ResourceHelper.getIdRes(this, "iv_notice_del_aipay"));
		chargeButton = (Button)findViewById(ResourceHelper.getIdRes(this, "btn_charge"));
		payListScroll =(ScrollView)findViewById(ResourceHelper.getIdRes(this,"sl_pay_list"));
		payListLayout = (LinearLayout)findViewById(ResourceHelper.getIdRes(this,"ll_pay_list"));
		chargeButton.setOnClickListener(this);
		noticeDelete.setOnClickListener(this);
		notice.setOnClickListener(this);
		

		topItemLayout = (LinearLayout)findViewById(ResourceHelper.getIdRes(this,
				"ll_pay_type_item_top"));
		topItemTitle = (TextView)findViewById(ResourceHelper.getIdRes(this, "tv_pay_type_item_top"));		
		bottomItemLayout = (LinearLayout)findViewById(ResourceHelper.getIdRes(this,
				"ll_pay_type_item_bottom"));
		bottomItemTitle = (TextView)findViewById(ResourceHelper.getIdRes(this, "tv_pay_type_item_bottom"));
		// The top "common pay type" row; its child views are looked up inside it, not in the whole
		// window.
		payTypeItem = (View)findViewById(ResourceHelper.getIdRes(this, "ipay_ui_pay_type_item"));
		payTypeIcon = (ImageView)payTypeItem.findViewById(ResourceHelper.getIdRes(this, "iv_pay_type_icon"));
		payTypeName = (TextView)payTypeItem.findViewById(ResourceHelper.getIdRes(this, "tv_pay_type_name"));
		payTypeDiscount = (TextView)payTypeItem.findViewById(ResourceHelper.getIdRes(this, "tv_pay_type_discount"));
		payTypeMsg = (TextView)payTypeItem.findViewById(ResourceHelper.getIdRes(this, "tv_pay_type_msg"));
		balanceLayout = (LinearLayout)payTypeItem.findViewById(ResourceHelper.getIdRes(this, "ll_pay_type_item_balance"));
		balanceText =  (TextView)payTypeItem.findViewById(ResourceHelper.getIdRes(this, "tv_pay_type_item_balance"));
		divider = payTypeItem.findViewById(ResourceHelper.getIdRes(this, "v_divider_aipay"));
		payListScrollAlt = (ScrollView)findViewById(ResourceHelper.getIdRes(this,"sl_pay_list"));
		// A long press on the wares title shows a version dialog that includes the current acid;
		// returning false leaves the long press unconsumed.
		waresTitle.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(PayHubActivity.this).setTitle("版本信息").setMessage("V3.3.5_1.0_ACID:"+PayActivity.getInstance().acid).setNegativeButton("确定", null);
				alert.create().show();
				return false;
			}
		});
		// In mini mode the recharge button, the user name row and the price in the secondary unit
		// are hidden.
		if (SdkMain.isMini) {
			chargeButton.setVisibility(View.GONE);
			userName.setVisibility(View.GONE);	
			userNameTitle.setVisibility(View.GONE);
			priceOther.setVisibility(View.GONE);
		} 
		Log.d("PayHubActivity", "PayHubActivity onCreate");
	}

	@Override
	protected void onResume() {		
		super.onResume(); 
		
		// Without at least one fee info nothing can be priced, so every activity in the stack is
		// finished and no view is filled.
		if (PayActivity.getInstance().mPricingMessageResponse == null
				|| PayActivity.getInstance().mPricingMessageResponse.getFeeInfoList() == null
				|| PayActivity.getInstance().mPricingMessageResponse.getFeeInfoList().size() <= 0) {
			ActivityStack.getInstance().finishAll();
			return;
		}

		//获取计费信息列表
		
		waresName.setText(PayActivity.getInstance().mPricingMessageResponse.getWaresName());
		
		int price = 0;
		if(PayActivity.getInstance().mPricingMessageResponse.getFeeInfoList().size()>0)
		{
			// Only the first fee info is used, for both the fee tip and the unit price.
			FeeInfo info = (FeeInfo) PayActivity.getInstance().mPricingMessageResponse.getFeeInfoList().get(0);
			feeType.setText(info.feeTip);
			price = info.price;
		}
		
		// A quantity of zero or less leaves the single-item price unchanged.
		if(PayActivity.getInstance().Quantity > 0)
		{
			price = price*PayActivity.getInstance().Quantity;
		}
		
		// price is in hundredths of a yuan: 1234 gives "12.34元", and integer division gives 123 in
		// the unit returned by getUnit().
		String priceAip = new BigDecimal(price).divide(new BigDecimal(100)).setScale(2).toString();
		String priceOt = String.valueOf(price/10);
		priceAipay.setText(priceAip+"元");
		priceOther.setText("("+priceOt+PayActivity.getInstance().getUnit()+")");		
		String account = "";
		// Only the part before the first '#' is shown, so "abc#99" displays as "abc"; an empty
		// login name leaves the field blank.
		if (!TextUtils.isEmpty(PayActivity.getInstance().LOGINNAME)) {
			if (PayActivity.getInstance().LOGINNAME.contains("#")) {
				account = PayActivity.getInstance().LOGINNAME.split("#")[0];
			} else {
				account = PayActivity.getInstance().LOGINNAME;
			}
		}
		userName.setText(account);
		
		//获取活动的内容，显示出来
		if (PayActivity.getInstance().mPricingMessageResponse != null
				&& PayActivity.getInstance().mPricingMessageResponse.getActivityList() != null
				&& PayActivity.getInstance().mPricingMessageResponse.getActivityList().size() > 0) {
			// The notice is shown again on every resume while activities exist, even after the
			// user closed it.
			noticeLayout.setVisibility(View.VISIBLE);
			notice.setText(buildNotice());
		}else{
			noticeLayout.setVisibility(View.GONE);
		}
		
		// Must run before the adapter is built, because it fills payTypes and sets up the top row.
		refreshPayTypes();
		
		payTypeAdapter = new PayTypeListView(this,payTypes,PayActivity.getInstance().getMapPayTypeShowe());	
		// Old rows are removed first so repeated resumes do not stack several lists.
		payListLayout.removeAllViews();
		payListLayout.addView(payTypeAdapter.createView());		
		
	}

	
    /**
     * Joins each activity detail with four leading spaces into one string; items "A" and "B" give
     * "    A    B".
     */
    private static String buildNotice() {
		List<ActivityItem> items = new ArrayList<ActivityItem>();
		items.addAll(PayActivity.getInstance().mPricingMessageResponse.getActivityList());
		StringBuilder sb = new StringBuilder();
		for(ActivityItem aItem:items){
			sb.append("    ").append(aItem.detail);
		}
		return sb.toString();
	}

    
	@Override
	public void onClick(View v) {
        if(v.getId() == ResourceHelper.getIdRes(this, "rl_left_activity")){
        	showExitDialog();
        }else if(v.getId() == ResourceHelper.getIdRes(this, "ll_right_activity_btn")){
        	StatisticsReporter.reportEvent("cashier_click_appchinahelp", null);
            startActivity(new Intent(this, ServiceCenterActivity.class));
        }else if(v.getId() == ResourceHelper.getIdRes(this, "btn_charge")){
        	 StatisticsReporter.reportEvent("cashier_click_recharge", null);
        	 // mActivity is set before the charge type list is requested; ChargeActivity starts
        	 // only once that request calls back.
        	 PayActivity.getInstance().mActivity = this;			
		 	 PayActivity.getInstance().getChargetypeList(new ICallBack() {
					public void onCallBack() {
						Intent intent = new Intent();
						intent.setClass(PayHubActivity.this, ChargeActivity.class);
						PayHubActivity.this.startActivity(intent);
					}
				});
        }else if(v.getId() == ResourceHelper.getIdRes(this, "iv_notice_del_aipay"))	{
        	  // Hides the notice only until the next onResume shows it again.
        	  noticeLayout.setVisibility(View.GONE);
        }else if(v.getId() == ResourceHelper.getIdRes(this, "tv_notice_aipay")){
        }

	}

    private void refreshPayTypes()
	{
    	payTypes.clear();
		// The wallet flag is reset here and set again only if the filtered list contains the
		// balance type.
		PayActivity.getInstance().isSupportWallet = false;
		//从SharePreference中获取上次使用的支付方式，如果为空显示客户端支持的所有支付方式;
		int lastPayTypeId = payPrefs.getInt("last_pay_type");
		// A stored value of zero or less means no last pay type, and all filtered types go to the
		// bottom list.
		if(lastPayTypeId >0)
		{
			//需要将上次使用的支付方式分离出来，单独显示
			hasLastPayType = false;
			lastPayType = null;
			List<PayAccountConfig> tmpTypes = PayActivity.getInstance().filtratePayType();
			for(PayAccountConfig  typeInfo : tmpTypes){
				// The matching type is kept out of the bottom list; if several share the id, all
				// are left out and the last one becomes lastPayType.
				if(lastPayTypeId == typeInfo.payAccount)
				{
					hasLastPayType = true;
					lastPayType = typeInfo;
				}
		           else
		        	   payTypes.add(typeInfo);	
				// 7 为余额支付
				if(typeInfo.payAccount==7)
					PayActivity.getInstance().isSupportWallet = true;	
		    }
		}else{
			hasLastPayType = false;
			// The returned list object itself becomes payTypes, so the next refresh's clear()
			// works on that object.
			payTypes = PayActivity.getInstance().filtratePayType();
			for(PayAccountConfig info:payTypes){
				if(info.payAccount == 7)
					PayActivity.getInstance().isSupportWallet = true;
			}
		}

		if(hasLastPayType &&lastPayType != null){
			topItemLayout.setVisibility(View.VISIBLE);
			topItemTitle.setText("常用支付方式");
			bottomItemTitle.setText("其他支付方式");
			payTypeIcon.setBackgroundResource(PayTypeIconResolver.getPayTypeIcon(PayHubActivity.this, lastPayType.getPayAccount()));
			payTypeName.setText(lastPayType.getPayAccountDesc());

			// A discount from 1 to 99 is shown in tenths, e.g. 85 becomes "8.5折"; otherwise the
			// first string of the display map entry is used.
			if(lastPayType.discount >0 && lastPayType.discount<100){
			    String discount = new BigDecimal(lastPayType.discount).divide(new BigDecimal(10)).setScale(1).toString();
			    String text1 = discount+"折";
			    payTypeDiscount.setText(text1);
			    payTypeDiscount.setVisibility(View.VISIBLE);
			}else if(PayActivity.getInstance().getMapPayTypeShowe().containsKey(String.valueOf(lastPayType.payAccount))){
				String[] discountAndAtc = (String[]) PayActivity.getInstance().getMapPayTypeShowe().get(String.valueOf(lastPayType.payAccount));
				payTypeDiscount.setText(discountAndAtc[0]);
				payTypeDiscount.setVisibility(View.VISIBLE);
			}else{
		    	payTypeDiscount.setVisibility(View.GONE);
		    }

			// Display map values are String arrays: element 0 is discount text, element 1 is the
			// message line.
			if(PayActivity.getInstance().getMapPayTypeShowe().containsKey(String.valueOf(lastPayType.payAccount))){
				String[] discountAndAtc = (String[]) PayActivity.getInstance().getMapPayTypeShowe().get(String.valueOf(lastPayType.payAccount));
				payTypeMsg.setText(discountAndAtc[1]);
				payTypeMsg.setVisibility(View.VISIBLE);
			}else{
				payTypeMsg.setVisibility(View.GONE);
			}

			if(lastPayType.getPayAccount() == 7){
				
				// The balance is shown divided by ten with integer division, so 125 shows as 12.
				String mBalance  = String.valueOf((PayActivity.getInstance().mBalance)/10);
				balanceText.setText(mBalance);						
				balanceLayout.setVisibility(View.VISIBLE);	
			}else{
				balanceLayout.setVisibility(View.GONE);
			}
			
			// The listener builds payInfo as the last type id followed by "#" and each entry of
			// firstTypeList, e.g. id 3 with ["a","b"] gives "3#a#b", and passes it with
			// lastPayType to dispatchPay.
			payTypeItem.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                    	 	String payInfo;
                    	 	int lastTypeId = lastPayType.payAccount;
                     		payInfo = lastTypeId+"";
                     		for (String type: (ArrayList<String>) PayActivity.getInstance().firstTypeList) {                     			
                     			payInfo += "#" + type;
                     		}
                    	 	PayTypeDispatcher.dispatchPay(PayActivity.getInstance(), lastPayType, payInfo);
                     }
            });

		}else{
			// Without a remembered type the top row is hidden and the bottom title becomes a
			// prompt to choose a pay type.
			topItemLayout.setVisibility(View.GONE);
			bottomItemTitle.setText("请选择支付方式");
		}
	}
}
