/*
 * Shows the top-up screen, listing the charge channels the server offers through the `PayActivity`
 * singleton. When `getChargetypeList` calls back, each recognised channel in the response is
 * turned into a `PayAccountConfig` and appended to `chargeTypes`. An extra entry is added when a
 * PC payment link is configured. `RechargeTypeView` renders that same list into `chargeListView`.
 * Leaving the screen, by the title back area or the back key, goes through `confirmAbandonCharge`.
 * Lifecycle callbacks reach the pay manager only while `SdkMain.isCpCharge` is set.
 */
package com.fentenix.pay.mobile.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.fentenix.mpay.main.SdkMain;
import com.fentenix.pay.mobile.model.ChargeTypeItem;
import com.fentenix.pay.mobile.model.PayAccountConfig;
import com.fentenix.pay.mobile.iapppaysecservice.PaySdkContext;
import com.fentenix.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.pay.PayResultQuerier;
import com.fentenix.pay.mobile.iapppaysecservice.ui.ConfirmDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.ui.util.ResourceHelper;
import com.fentenix.pay.mobile.ui.util.StatisticsReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值页
 */
public class ChargeActivity extends BaseActivity implements View.OnClickListener {
	/** 绘制支付平台view */
	LinearLayout chargeListView;
	/** 支付类型集合 */
	List chargeTypes = new ArrayList();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before `initView`, because `initView` looks its views up with
		// `findViewById`.
		setContentView(ResourceHelper.getLayoutRes(this, "ipay_ui_charge_layout"));
		initView();
		PayActivity.getInstance().mActivity=this;
		// The callback reads `mGetChargeListMsgResponse.chargeTypeList` from the singleton.
		// Channels whose `payAccount` fails `PayAccountConfig.isKnownType` are skipped. Each
		// accepted channel keeps its description and info text, and its fee rate is parsed as a
		// float.
		PayActivity.getInstance().getChargetypeList(new ICallBack() {
		    public void onCallBack() {
		        ArrayList<ChargeTypeItem> listType = (ArrayList<ChargeTypeItem>) PayActivity.getInstance().mGetChargeListMsgResponse.chargeTypeList;
		        for (ChargeTypeItem item : listType)
		        {
		            try
		            {
		                int pt = item.payAccount;
		                // Pay types that PayAccountConfig does not recognise are skipped silently.
		                if (!PayAccountConfig.isKnownType(pt))
		                {
		                    continue;
		                }
		                String payTypeDesc = item.payAccountDesc;
		                // A `feeRate` that does not parse throws inside the try. The catch logs
		                // it, that one channel is left out, and the loop moves on to the next
		                // item.
		                float rate = Float.parseFloat(item.feeRate);
		                String payTypeInfo = item.payAccountInfo;
		                PayAccountConfig accountInfo = new PayAccountConfig();
		                accountInfo.payAccount = pt;
		                accountInfo.rechargeRate = rate;
		                accountInfo.payAccountDesc = payTypeDesc;
		                accountInfo.payAccountInfo = payTypeInfo;
		                chargeTypes.add(accountInfo);
		                LogUtil.log("UserChargeHelper", "getChargeTypeList()", "support charge type = " + payTypeDesc);
		            }
		            catch (Exception ex)
		            {
		                LogUtil.debug(ex.toString());
		            }
		        }
		        // The PC link is read with `""` as the default. A non-empty link adds a channel
		        // with account 110 and a fixed description. No fee rate or info text is set on
		        // that channel.
		        PayActivity.getInstance().urlPayTypePC=PayActivity.getInstance().mHelper.getString("pcpaylink", "");
		        if(!isEmpty(PayActivity.getInstance().urlPayTypePC)){
		            PayAccountConfig accountInfo = new PayAccountConfig();
		            accountInfo.payAccount = 110;
		            accountInfo.payAccountDesc = "通过电脑充值";
		            chargeTypes.add(accountInfo);
		        }
		    }
		});
		// The view receives the same `chargeTypes` list object that the callback fills.
		RechargeTypeView typeView = new RechargeTypeView(this, chargeTypes);
		chargeListView.removeAllViews();
		chargeListView.addView(typeView.createView());
		Log.d("ChargeActivity", "ChargeActivity onCreate");
	}
	
	private void initView(){
		chargeListView = (LinearLayout)findViewById(ResourceHelper.getIdRes(this, "ll_charge_listview"));
		// The title bar views and click areas are inherited from `BaseActivity`. Both the left
		// area and the right button route to `onClick`.
		super.rightButtonLayout.setVisibility(View.VISIBLE);
		super.titleText.setText("充值应用豆");
		super.rightButtonText.setText("关于应用豆");
		super.leftLayout.setOnClickListener(this);
		super.rightButtonLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if(id == ResourceHelper.getIdRes(this, "rl_left_activity")){
			confirmAbandonCharge();
		} else if(id == ResourceHelper.getIdRes(this, "ll_right_activity_btn")){
			StatisticsReporter.reportEvent("cashier_click_appchinabean", null);
			MessageDialogBuilder mdb = new MessageDialogBuilder(this);
			// ResourceHelper must be initialised before getString is called.
			com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper.init(this);
			// The fully qualified name selects the `res2jar` `ResourceHelper`, which provides
			// `getString`. The imported `ResourceHelper` in this package only resolves resource
			// ids.
			mdb.setMessage(com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper.getString("pay_charge_tip", new Object[0])).disableCancel().show();
		}
	}
	
	/**
	 * When `isCpCharge` is set, the confirm dialog applies the same outcome rules as
	 * `BasePayHubActivity.showExitDialog`: `paySucc` for lead registration, 1001 for a pending
	 * success on a repeat entry, and 1003 otherwise. When the flag is clear the screen just
	 * finishes, with no dialog.
	 */
	private void confirmAbandonCharge(){
		StatisticsReporter.reportEvent("recharge_click_canncel", null);
		if(SdkMain.isCpCharge){
			ConfirmDialogBuilder ist = new ConfirmDialogBuilder(this);
			ist.setMessage("是否确定放弃本次充值？").setNotCancelable()
			.setPositiveButton(new DialogButtonListener() {
				@Override
				public final void onDlgClick(View v) {
					if(PayActivity.getInstance().isLeadReg){
						PayActivity.getInstance().paySucc();
					} else {
						if (!PayActivity.getInstance().mIsFirstEntry) { // 非首次进入 
							if(PaySdkContext.getInstance().pendingSuccess){
								PayResultQuerier.errorMessage = "";
								PaySdkContext.getInstance().pendingSuccess									=false;
								PayActivity.getInstance().finished(1001);
							} else {
								PayActivity.getInstance().finished(1003);
							}
						} else {
							PayActivity.getInstance().finished(1003);
						}
					}
				}
			}).show();
		} else {
			finish();
		}
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Only the first back-key event of a press opens the confirmation. Repeated events while
    	// the key is held go to the superclass.
    	if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
			confirmAbandonCharge();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		// This and the following lifecycle overrides forward to the pay manager only in the
		// `isCpCharge` case. The superclass callback runs in every case.
		if(SdkMain.isCpCharge){
			if (SdkMain.getInstance().m_IPayManager != null) {
				SdkMain.getInstance().m_IPayManager.onDestroy();
			}
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		PayActivity.getInstance().mActivity=this;
		if(SdkMain.isCpCharge){
			if (SdkMain.getInstance().m_IPayManager != null) {
				SdkMain.getInstance().m_IPayManager.onResume();
			}
		}
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		if(SdkMain.isCpCharge){
			if (SdkMain.getInstance().m_IPayManager != null) {
				SdkMain.getInstance().m_IPayManager.onPause();
			}
		}
		super.onPause();
	}

	@Override
	protected void onRestart() {
		if(SdkMain.isCpCharge){
			if (SdkMain.getInstance().m_IPayManager != null) {
				SdkMain.getInstance().m_IPayManager.onRestart();
			}
		}
		super.onRestart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if(SdkMain.isCpCharge){
			if (SdkMain.getInstance().m_IPayManager != null) {
				SdkMain.getInstance().m_IPayManager.onSaveInstanceState(outState);
			}
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		if(SdkMain.isCpCharge){
			if (SdkMain.getInstance().m_IPayManager != null) {
				SdkMain.getInstance().m_IPayManager.onStart();
			}
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		if(SdkMain.isCpCharge){
			if (SdkMain.getInstance().m_IPayManager != null) {
				SdkMain.getInstance().m_IPayManager.onStop();
			}
		}
		super.onStop();
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		if(SdkMain.isCpCharge){
			if (SdkMain.getInstance().m_IPayManager != null) {
				SdkMain.getInstance().m_IPayManager.onConfigurationChanged(newConfig);
			}
		}
		super.onConfigurationChanged(newConfig);
	}
	
}
