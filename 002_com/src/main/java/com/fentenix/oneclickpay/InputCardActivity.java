/*
 * Collects a bank card number for a one-click payment and reports the final outcome to the shared
 * PayUtil callback. onCreate builds a CardInfoRequester around this activity and its handler. It
 * then stores the order response from the launching intent on that requester. Views are found by
 * name through ResourceUtil, and their listeners and the text watcher are each built around this
 * activity. Dialog id 0 is a progress dialog that cannot be cancelled. onActivityResult turns the
 * outcome of request code 1 into a toast or an alert plus a callback, and a back press cancels the
 * payment.
 */
package com.fentenix.oneclickpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import com.fentenix.fastpay.util.ResourceUtil;
import com.fentenix.fastpay.message.response.GetOrderMessageResponse;

public class InputCardActivity extends Activity {
	EditText cardNumberInput;
	Button nextStepButton;
	ImageView clearButton;
	CardInfoRequester orderController;
	
	private Handler handler = new InputCardHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		orderController = new CardInfoRequester(this, handler);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayout(this, "fentenix_oneclickpay_layout_input_cardno"));
		findView();
		// If the extra is missing, the field is set to null.
		orderController.orderResponse = (GetOrderMessageResponse) getIntent().getSerializableExtra("GetOrderMessageResponse");
	}
	
	private void findView() {
		cardNumberInput = (EditText) findViewById(ResourceUtil.getId(this, "cardNumberEditText"));
		nextStepButton = (Button) findViewById(ResourceUtil.getId(this, "nextStepButton"));
		clearButton = (ImageView) findViewById(ResourceUtil.getId(this, "clear"));
		clearButton.setVisibility(View.GONE);
		nextStepButton.setEnabled(false);
		clearButton.setOnClickListener(new ClearCardNumberListener(this));
		nextStepButton.setOnClickListener(new InputCardClickListener(this));
		 
		cardNumberInput.addTextChangedListener(new CardNumberTextWatcher(this));
	}
	


	@Override
	protected Dialog onCreateDialog(int id) {
		// Every id gets a new ProgressDialog, and onPrepareDialog sets its message and
		// cancelability.
		switch (id) {
		case 0:
			return new ProgressDialog(this);
		default:
			return new ProgressDialog(this);
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 0:
			ProgressDialog alertDialog=(ProgressDialog)dialog;
			// The dialog cannot be dismissed while the card info is being fetched.
			alertDialog.setCancelable(false);
			alertDialog.setMessage("正在获取银行卡信息...");
			break;
		default:
			super.onPrepareDialog(id, dialog);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result of the one-click pay screen: 0 success, 3 cancelled, 1 network error, anything else failed
		if(1 == requestCode){
			if(0 == resultCode){
				Toast.makeText(InputCardActivity.this, "支付成功", Toast.LENGTH_LONG).show();
				InputCardActivity.this.finish();
				PayUtil.mPayCallBack.paysucess();
			}else if(3 == resultCode){
				InputCardActivity.this.finish();
				PayUtil.mPayCallBack.payfailed(PayUtil.ONEKEY_PAY_CANCEL, "已取消");
			}else if(1 == resultCode){
				// On a network error the activity stays open and shows an alert. The alert uses
				// the returned retcode extra when it is present and non-empty, otherwise the fixed
				// network message.
				String errorStr = null;
				if (data != null) {
					errorStr = data.getStringExtra("pay_error_retcode");
					if (TextUtils.isEmpty(errorStr)) {
						errorStr = "网络连接失败，请检查网络";
					}
				}else{
					
					errorStr = "网络连接失败，请检查网络";
				}
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示");
				builder.setMessage(errorStr);
				builder.setPositiveButton("确定", new ErrorDialogConfirmListener(this));
				builder.show();
			}else{
				// Result 2 shows the same retcode-or-network message as a toast, then goes on to
				// the shared failure handling. Any other unknown code fails without a message.
				if(2 == resultCode){
					String errorStr = null;
					if (data != null) {
						errorStr = data.getStringExtra("pay_error_retcode");
						if (TextUtils.isEmpty(errorStr)) {
							errorStr = "网络连接失败，请检查网络";
						}
					}else{
						
						errorStr = "网络连接失败，请检查网络";
					}
					Toast.makeText(InputCardActivity.this,errorStr,Toast.LENGTH_LONG ).show();
				}
				// The activity finishes before the callback is told, as in the success and cancel
				// branches.
				InputCardActivity.this.finish();
				PayUtil.mPayCallBack.payfailed(PayUtil.ONEKEY_PAY_LL_PAY_ERROR, "支付失败");
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * A back press reports through paycancel, not through payfailed with ONEKEY_PAY_CANCEL as
	 * result code 3 does.
	 */
	public void onBackPressed() {
		finish();
		PayUtil.mPayCallBack.paycancel();
	}
	
}
