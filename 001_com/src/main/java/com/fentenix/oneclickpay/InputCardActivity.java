/*
 * Screen where the user types a bank card number before paying. Card lookup goes to a
 * CardInfoRequester, which receives this activity's handler and the order response passed in the
 * starting intent. A non-cancelable progress dialog with id 0 covers the lookup. A result returned
 * under request code 1 is mapped onto the static PayUtil.mPayCallBack, and pressing back reports a
 * cancel through the same callback.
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

import com.fentenix.fastpay.protocol.response.GetOrderMessageResponse;
import com.fentenix.fastpay.util.ResourceHelper;

public class InputCardActivity extends Activity {
	EditText cardNumberEdit;
	Button nextStepButton;
	ImageView clearButton;
	CardInfoRequester presenter;
	/**
	 * Created at field initialization, so it already exists when onCreate hands it to the
	 * presenter.
	 */
	private Handler handler = new InputCardHandler(this, (byte) 0);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		presenter = new CardInfoRequester(this,handler);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceHelper.getLayout(this, "fentenix_oneclickpay_layout_input_cardno"));
		cardNumberEdit = (EditText) findViewById(ResourceHelper.getId(this, "cardNumberEditText"));
		nextStepButton = (Button) findViewById(ResourceHelper.getId(this, "nextStepButton"));
		clearButton = (ImageView) findViewById(ResourceHelper.getId(this, "clear"));
		// The clear icon starts hidden and the next button disabled; their later state depends on
		// InputCardTextWatcher.
		clearButton.setVisibility(View.GONE);
		nextStepButton.setEnabled(false);
		clearButton.setOnClickListener(new ClearCardClickListener(this));
		nextStepButton.setOnClickListener(new NextStepClickListener(this));
		cardNumberEdit.addTextChangedListener(new InputCardTextWatcher(this));
		Intent intent = getIntent();
		// Null when the starting intent lacks the "GetOrderMessageResponse" extra.
		presenter.orderResponse = (GetOrderMessageResponse) intent.getSerializableExtra("GetOrderMessageResponse");
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		switch (id) {
		case 0:
		// Case 0 falls through to default, so every dialog id gets a ProgressDialog.
		default:
			dialog = new ProgressDialog(this);
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 0:
			ProgressDialog progressDialog = (ProgressDialog) dialog;
			// Not cancelable, so the user cannot dismiss it while card info is being fetched.
			progressDialog.setCancelable(false);
			progressDialog.setMessage("正在获取银行卡信息...");
			break;
		default:
			super.onPrepareDialog(id, dialog);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Result codes: 0 means success, 3 cancel, 1 an error dialog that keeps this screen open,
		// and anything else a failure report; other request codes only reach super.
		if (1 == requestCode) {
			if (resultCode == 0) {
				Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
				this.finish();
				PayUtil.mPayCallBack.paysucess();
			} else if (resultCode == 3) {
				this.finish();
				PayUtil.mPayCallBack.payfailed(PayUtil.ONEKEY_PAY_CANCEL, "已取消");
			} else if (resultCode == 1) {
				String errorMessage;
				// A missing result intent or an empty "pay_error_retcode" extra falls back to a
				// network error message.
				if (data == null) {
					errorMessage = "网络连接失败，请检查网络";
				} else {
					errorMessage = data.getStringExtra("pay_error_retcode");
					if (TextUtils.isEmpty(errorMessage)) {
						errorMessage = "网络连接失败，请检查网络";
					}
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示");
				builder.setMessage(errorMessage);
				// The activity stays open here; what happens on OK is left to
				// InputCardExitListener.
				builder.setPositiveButton("确定", new InputCardExitListener(this));
				builder.show();
			} else {
				// Only code 2 shows a toast; e.g. code 5 finishes silently but still reports
				// ONEKEY_PAY_LL_PAY_ERROR.
				if (resultCode == 2) {
					String errorMessage;
					if (data == null) {
						errorMessage = "网络连接失败，请检查网络";
					} else {
						errorMessage = data.getStringExtra("pay_error_retcode");
						if (TextUtils.isEmpty(errorMessage)) {
							errorMessage = "网络连接失败，请检查网络";
						}
					}
					Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
				}
				this.finish();
				PayUtil.mPayCallBack.payfailed(PayUtil.ONEKEY_PAY_LL_PAY_ERROR, "支付失败");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		this.finish();
		// A back press reports paycancel rather than payfailed.
		PayUtil.mPayCallBack.paycancel();
	}
}
