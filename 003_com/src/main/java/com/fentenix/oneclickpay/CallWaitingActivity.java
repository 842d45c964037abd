/*
 * Waits while the user completes a payment and turns status results into the final outcome. Two
 * clickable views hand the order id from the launching intent to a PayStatusChecker, which reports
 * back through CallWaitingHandler. Progress dialog 3 is built in onCreateDialog, configured in
 * onPrepareDialog, and shown or dismissed by the handler. Results with what 1 can end the flow
 * through the shared PayUtil callback. Results with what 0 only show a toast and leave the screen
 * open.
 */
package com.fentenix.oneclickpay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.fastpay.log.Logger;
import com.fentenix.fastpay.util.ResourceHelper;

public class CallWaitingActivity extends BaseEndSessionActivity {
  private PayStatusChecker orderTask;


  private final class CallWaitingHandler extends Handler{

	@Override
	public final void handleMessage(Message msg) {
    	// msg.what picks the flow and msg.arg1 the state. An arg1 of 2 shows dialog 3; the other
    	// values dismiss it and report a result, with error text in msg.obj.
    	switch(msg.what){
    	case 1:
    		if(msg.arg1==2){
    			try{
    				CallWaitingActivity.this.showDialog(3);
    			}catch (Throwable e) {
			}
    			
    		}else if(msg.arg1==0){
    			// dismissDialog throws if dialog 3 was never shown through showDialog, so every
    			// dismiss swallows Throwable.
    			try{
    				CallWaitingActivity.this.dismissDialog(3);
    			}catch(Throwable e){
    				
    			}
    			
    			// The session is ended and the screen closed before paysucess, so the app's
    			// callback runs while this activity is already finishing.
    			CallWaitingActivity.this.endSession();
    			CallWaitingActivity.this.finish();
    			PayUtil.mPayCallBack.paysucess();
    		}else if(msg.arg1==-1){
    			// A tag is appended to the server text. The flow ends, with ORDER_ERROR, only when
    			// the user presses OK on the alert.
    			final String info = (String) msg.obj+"[LLF]";
				AlertDialog.Builder alert = new AlertDialog.Builder(CallWaitingActivity.this);
				alert.setTitle("提示").setMessage(info).setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						CallWaitingActivity.this.endSession();
						CallWaitingActivity.this.finish();
	    				PayUtil.mPayCallBack.payfailed(PayUtil.ONEKEY_PAY_ORDER_ERROR, info);
					}
				}).show();
    		}else{
    			final String info = (String) msg.obj+"[YL]";
    			try{
    				CallWaitingActivity.this.dismissDialog(3);
    			}catch(Throwable e){
    				
    			}
    			
    			Toast.makeText(CallWaitingActivity.this, info, Toast.LENGTH_LONG).show();
    			CallWaitingActivity.this.endSession();
    			CallWaitingActivity.this.finish();
    			Logger.error("CallWaitingActivity", "查询结果，失败");
    			// Unlike the toast, payfailed receives the raw msg.obj without the appended tag.
    			PayUtil.mPayCallBack.payfailed(PayUtil.ONEKEY_PAY_PAY_ERROR, (String) msg.obj);
			}
    		break;
    	// Results under what 0 only inform the user through toasts. The session, the activity and
    	// the pay callback are left alone, so the user can query again.
    	case 0:
    		if(msg.arg1 == 2){
    			try{
    		      CallWaitingActivity.this.showDialog(3);
    			}catch (Throwable e) {
    			}
    			
    			
    		}else if(msg.arg1==0){
    			try{
    			  CallWaitingActivity.this.dismissDialog(3);
    			}catch (Throwable e) {
    			}
    			
    			Toast.makeText(CallWaitingActivity.this, "订单支付成功，请点击已支付返回应用", Toast.LENGTH_LONG).show();
    		}else if(msg.arg1==98){
    			try{
    			CallWaitingActivity.this.dismissDialog(3);
    			}catch(Throwable e){
    				
    			}
    			Toast.makeText(CallWaitingActivity.this, "订单正在处理中,请稍后", Toast.LENGTH_LONG).show();
    			
    		}
    		
    		else if(msg.arg1==-2){
    			try{
    			CallWaitingActivity.this.dismissDialog(3);
    			}catch(Throwable e){
    				
    			}
    			
    			Toast.makeText(CallWaitingActivity.this, "订单处理异常,请检查网络", Toast.LENGTH_LONG).show();
    		}else if(msg.arg1==-1){
    			try{
    			CallWaitingActivity.this.dismissDialog(3);
    			}catch(Throwable e){
    				
    			}
    			Toast.makeText(CallWaitingActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
    		}else{
    			try{
    			CallWaitingActivity.this.dismissDialog(3);
    			}catch(Throwable e){
    				
    			}
    			Toast.makeText(CallWaitingActivity.this, "订单支付失败", Toast.LENGTH_LONG).show();
    		}
    		break;
    	default:
    		break;
    	}    	
    }
  }
  
  private Handler handler = new CallWaitingHandler();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    int activityId=ResourceHelper.getLayoutId(this, "fentenix_oneclickpay_layout_call_waiting");
    
    setContentView(activityId);
    
    // Every status message comes back on this handler, which its field initializer has already
    // created by the time onCreate runs.
    orderTask = new PayStatusChecker(this, handler);
    
    Button queryView=(Button)findViewById(ResourceHelper.getId(this, "confirm"));
  
    TextView queryText = (TextView) this.findViewById(ResourceHelper.getId(this, "query")); 
    
    queryText.setOnClickListener(new View.OnClickListener() {        
      @Override
      public void onClick(View v) {          
        // The "query" view requests the pay result, while the "confirm" button queries the order
        // status; both go through the same checker.
        orderTask.requestPayResult(CallWaitingActivity.this);
      }
    });
    
    queryView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {          
          orderTask.queryOrderStatus(CallWaitingActivity.this);
        }
      });
    
    Intent intent = getIntent();
    // The listeners only fire on later clicks, so orderId is assigned before either query can use
    // it.
    orderTask.orderId=(String) intent.getSerializableExtra("order");
    
  }  

  @Override
  protected void onPrepareDialog(int id, Dialog dialog) {
    switch(id){
    case 3:      
      // This is reapplied each time dialog 3 is shown, making it non-cancelable so the back key
      // cannot hide it during a check.
      ProgressDialog progressDlg=(ProgressDialog)dialog;
      progressDlg.setCancelable(false);
      progressDlg.setMessage("正在处理中,请稍候...");
      break;
      default:
        super.onPrepareDialog(id, dialog);
    }
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    switch (id) {
    case 3:
      ProgressDialog progressDlg=new ProgressDialog(this);          
      return progressDlg;
    default:
      // Any other id also gets a bare progress dialog.
      return new ProgressDialog(this);
    }
  } 

  @Override
  public void onBackPressed() {   
    super.onBackPressed();
  }
}
