/*
 * Lists the pay types for the current pricing response in a PayTypeListView, leaving out balance
 * payment (payAccount 7), while recording on the PayActivity singleton whether balance payment is
 * offered. Each lifecycle callback and dialog creation is forwarded to SdkMain's m_IPayManager
 * when one exists, and on resume the screen makes itself PayActivity's current activity.
 */
package com.fentenix.pay.mobile.ui.activity;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.fentenix.mpay.main.SdkMain;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtils;
import com.fentenix.pay.mobile.model.PayAccountConfig;
import com.fentenix.pay.mobile.ui.util.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式
 */
public class PayListActivity extends BaseActivity implements View.OnClickListener{
    LinearLayout payTypeContainer;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getLayoutRes(this,"ipay_ui_pay_list_layout"));
		payTypeContainer = (LinearLayout) findViewById(ResourceHelper.getIdRes(this, "ll_charge_listview"));
		titleText.setText("支付方式");
		backButton.setOnClickListener(this);
		// With no pricing response the container stays empty.
		if (PayActivity.getInstance().mPricingMessageResponse != null) {
			// isSupportWallet reflects all filtered types, including the type-7 entries that the
			// list below leaves out.
			PayActivity.getInstance().isSupportWallet = false;
			List<PayAccountConfig> tmpTypes = PayActivity.getInstance().filtratePayType();
		    for(PayAccountConfig info:tmpTypes){
		    	// 7 为余额支付
		    	if(info.payAccount == 7)
		    		PayActivity.getInstance().isSupportWallet = true;
		    }
			List<PayAccountConfig> orderTypes = new ArrayList<PayAccountConfig>();
			orderTypes.clear();
			// filtratePayType is called again here, and balance payment is skipped so that only
			// the other types are listed.
			for (PayAccountConfig typeInfo : (ArrayList<PayAccountConfig>) PayActivity.getInstance().filtratePayType()) {
				if(typeInfo.payAccount==7)
					continue;
				orderTypes.add(typeInfo);				
			}

			PayTypeListView payTypeAdapter = new PayTypeListView(this, orderTypes,PayActivity.getInstance().getMapPayTypeShowe());
			// Clearing the container first leaves only the newly built list on screen.
			payTypeContainer.removeAllViews();
			payTypeContainer.addView(payTypeAdapter.createView());					
		}
	}
	@Override
	public void onClick(View v) {
		// Only the back area is handled; any other click does nothing.
		if(v.getId() == ResourceHelper.getIdRes(this, "rl_left_activity")){
        	finish();
        }		
	}
	
    /**
     * Dialog creation for every id goes to m_IPayManager; without one, null is returned and no
     * dialog is shown.
     */
    protected Dialog onCreateDialog(int id) {
        if (SdkMain.getInstance().m_IPayManager != null) {
            return SdkMain.getInstance().m_IPayManager.onCreateDialog(id);
        }
        return null;
    }
    
    @Override
    protected void onResume() {
        LogUtils.debug("!!!!!!!!!!!!!!!!!!!onResume: ");        
        // mActivity is set before onResume is forwarded, so work the manager starts now is tied to
        // this screen.
        PayActivity.getInstance().mActivity =this; 
        // Each forward runs before the matching super call and is skipped when m_IPayManager is
        // null.
        if (SdkMain.getInstance().m_IPayManager != null) {
            SdkMain.getInstance().m_IPayManager.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        LogUtils.debug("!!!!!!!!!!!!!!!!!!!onPause: "); 
        if (SdkMain.getInstance().m_IPayManager != null) {
            SdkMain.getInstance().m_IPayManager.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {
        LogUtils.debug("!!!!!!!!!!!!!!!!!!!onRestart: "); 
        if (SdkMain.getInstance().m_IPayManager != null) {
            SdkMain.getInstance().m_IPayManager.onRestart();
        }
        super.onRestart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtils.debug("!!!!!!!!!!!!!!!!!!!onSaveInstanceState: "); 
        if (SdkMain.getInstance().m_IPayManager != null) {
            SdkMain.getInstance().m_IPayManager.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        LogUtils.debug("!!!!!!!!!!!!!!!!!!!onStart: "); 
        if (SdkMain.getInstance().m_IPayManager != null) {
            SdkMain.getInstance().m_IPayManager.onStart();
        }
        super.onStart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtils.debug("!!!!!!!!!!!!!!!!!!!onConfigurationChanged: "+newConfig.toString()); 
        if (SdkMain.getInstance().m_IPayManager != null) {
            SdkMain.getInstance().m_IPayManager.onConfigurationChanged(newConfig);
        }
        super.onConfigurationChanged(newConfig);
    }

}
