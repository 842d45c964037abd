/*
 * Card-payment screen whose presenter is a OneClickPayAgent wired to this activity's handler.
 * Under what 0, an arg1 of 2 shows progress dialog 3. An arg1 of 0 opens CallWaitingActivity with
 * the presenter's order id and closes this screen. Any other value shows an error alert, which
 * ends the session and reports payfailed once confirmed.
 */
package com.fentenix.oneclickpay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public class CommUnbindCardActivity extends BaseUnbindCardActivity {
	private final class CommUnbindHandler extends Handler{

		@Override
		public final void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				if (msg.arg1 == 2) {
					try{
					 CommUnbindCardActivity.this.showDialog(3);
					}catch(Throwable e){
						
					}
				} else if (msg.arg1 == 0) {
					try{
					 CommUnbindCardActivity.this.dismissDialog(3);
					}catch(Throwable e){
						
					}
					Intent intent = new Intent(CommUnbindCardActivity.this,
							CallWaitingActivity.class);
					intent.putExtra("order", CommUnbindCardActivity.this.presenter.orderInfo.orderId);
					CommUnbindCardActivity.this.startActivity(intent);
					CommUnbindCardActivity.this.finish();
				} else {
					// arg2 is placed inside the tag so the shown error carries the result code,
					// e.g. "[YP5]" when arg2 is 5.
					final String info = (String) msg.obj+"[YP"+msg.arg2+"]";
					try{
					 CommUnbindCardActivity.this.dismissDialog(3);
					}catch(Throwable e){
						
					}
					AlertDialog.Builder alert = new AlertDialog.Builder(CommUnbindCardActivity.this);
					alert.setTitle("提示").setMessage(info).setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							CommUnbindCardActivity.this.endSession();
		    				PayUtil.mPayCallBack.payfailed(PayUtil.ONEKEY_PAY_PAY_ERROR,info);
							CommUnbindCardActivity.this.finish();
						}
					}).show();
				}
				break;
			default:
			}			
		}
	  }
	  /**
	   * This field must stay above unbinder: field initializers run in source order, so the agent
	   * receives a non-null handler.
	   */
	  protected Handler handler = new CommUnbindHandler();
	  private OneClickPayAgent unbinder=new OneClickPayAgent(this,handler);
	  
	  @Override
	  protected final PayAgent createPresenter() {
	    return this.unbinder;
	  }
}
