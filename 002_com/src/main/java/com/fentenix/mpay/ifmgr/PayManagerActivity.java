/*
 * Hosts the payment screen by handing its work to the m_IPayManager held by the SdkMain singleton.
 * onCreate locks the orientation from mSdkType and calls startpay with this activity, the
 * first-entry flag, mParamUrl, a handler and the app callback listener. Lifecycle, key, dialog,
 * result and configuration callbacks are passed to the manager when one is set. With no manager,
 * default Activity behavior applies and onCreateDialog returns null.
 */
package com.fentenix.mpay.ifmgr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.fentenix.mpay.main.SdkMain;
import com.fentenix.mpay.tools.LogUtil;

public class PayManagerActivity extends Activity {
	  /**
	   * Handler passed to startpay and bound to the thread that constructs the activity. Each
	   * message goes to the manager's onHandler if a manager is set when it arrives, then to
	   * default handling.
	   */
	  private Handler mHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            if (SdkMain.getInstance().m_IPayManager != null) {
            	SdkMain.getInstance().m_IPayManager.onHandler(msg);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Keeps the soft keyboard hidden when the window first appears.
    	this.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        LogUtil.e("!!!!!!!!!!!!!!!!!!!onCreate: ");
        
		// mSdkType 0 and 2 (SDKApi LANDSCAPE_SLIM and LANDSCAPE) lock landscape, and 1 (PORTRAIT)
		// locks portrait; any other value requests no orientation.
		if(SdkMain.getInstance().mSdkType == 0){
			 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else if(SdkMain.getInstance().mSdkType == 2){
			 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else if(SdkMain.getInstance().mSdkType ==1){
			 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
        try {
            
        	// isFirstEntry is passed as read and cleared only after startpay returns without
        	// throwing, so a failed first call leaves it true for the next launch.
        	if(SdkMain.getInstance().m_IPayManager !=null){
        		SdkMain.getInstance().m_IPayManager.startpay(this, SdkMain.getInstance().isFirstEntry, SdkMain.getInstance().mParamUrl, mHandler, SdkMain.getInstance().m_iAppCallbackListener);
        		LogUtil.e("#######调用startpay成功","########call startpay success");
                LogUtil.sendLog();
        		if(SdkMain.getInstance().isFirstEntry){
            		SdkMain.getInstance().isFirstEntry = false;
            	}
        	}
        	        		

        } catch (Exception e) {
            // Exceptions from startpay are logged and sent with sendLog; the activity stays open.
            LogUtil.e("########PayManagerActivity startpay失败 "+e.toString(), "########PayManagerActivity startpay failed"+e.toString());
            LogUtil.sendLog();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, then the manager receives the request code, result code and data.
        if(SdkMain.getInstance().m_IPayManager != null){
        	SdkMain.getInstance().m_IPayManager.onActivityResult(requestCode, resultCode, data);
        }
        LogUtil.e("!!!!!!!!!!!!!!!!!!!onActivityResult: "+resultCode);
        
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the manager reports the key as consumed, true is returned and the activity's
        // default key handling is skipped.
        if(SdkMain.getInstance().m_IPayManager != null && SdkMain.getInstance().m_IPayManager.onKeyDown(keyCode, event)){
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected Dialog onCreateDialog(int id) 
    {
    	// Dialog ids are interpreted by the manager; returning null means no dialog is created for
    	// the id.
    	if(SdkMain.getInstance().m_IPayManager != null)
            return SdkMain.getInstance().m_IPayManager.onCreateDialog(id);
    	else 
    		return null;
    }    
	@Override
	protected void onDestroy() {
        LogUtil.e("!!!!!!!!!!!!!!!!!!!onDestroy: ");
        // The manager is notified before super.onDestroy runs.
        if(SdkMain.getInstance().m_IPayManager != null){
        	SdkMain.getInstance().m_IPayManager.onDestroy();
        }
		super.onDestroy();
	}
    @Override
    protected void onResume() {
        LogUtil.e("!!!!!!!!!!!!!!!!!!!onResume: ");
        if(SdkMain.getInstance().m_IPayManager != null){
        	SdkMain.getInstance().m_IPayManager.onResume();
        }
        super.onResume();
    }
    @Override
    protected void onPause() {
        LogUtil.e("!!!!!!!!!!!!!!!!!!!onPause: ");
        // As in the other lifecycle callbacks here, the manager runs before the Activity's own
        // handling.
        if(SdkMain.getInstance().m_IPayManager != null){
        	SdkMain.getInstance().m_IPayManager.onPause();
        }
        super.onPause();
    }

	@Override
	protected void onRestart() {
        LogUtil.e("!!!!!!!!!!!!!!!!!!!onRestart: ");
        if(SdkMain.getInstance().m_IPayManager != null){
        	SdkMain.getInstance().m_IPayManager.onRestart();			
        }
		super.onRestart();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
        LogUtil.e("!!!!!!!!!!!!!!!!!!!onSaveInstanceState: ");
        // The manager can write its own entries into outState before super saves the view state.
        if(SdkMain.getInstance().m_IPayManager != null){
        	SdkMain.getInstance().m_IPayManager.onSaveInstanceState(outState);			
        }
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onStart() {
        LogUtil.e("!!!!!!!!!!!!!!!!!!!onStart: ");
        if(SdkMain.getInstance().m_IPayManager != null){
        	SdkMain.getInstance().m_IPayManager.onStart();			
        }		
		super.onStart();
	}
	@Override
	protected void onStop() {
        LogUtil.e("!!!!!!!!!!!!!!!!!!!onStop: ");
        if(SdkMain.getInstance().m_IPayManager != null){
        	SdkMain.getInstance().m_IPayManager.onStop();			
        }		
		super.onStop();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.e("!!!!!!!!!!!!!!!!!!!onConfigurationChanged: "+newConfig.toString());
        // Passes the new configuration to the manager first; the orientation chosen in onCreate is
        // not requested again here.
        if(SdkMain.getInstance().m_IPayManager != null){
        	SdkMain.getInstance().m_IPayManager.onConfigurationChanged(newConfig);			
        }		
		super.onConfigurationChanged(newConfig);
	}
        
    
	
}
