/*
 * Collects a bank card number on a custom numeric keyboard, shows the wares name and price, and
 * asks an OrderRequester for the card's details. The requester reports back through the Handler: a
 * progress dialog opens when the request starts, and an error closes it and shows a toast. On
 * success the dialog closes and one of three card activities is launched, chosen by the message's
 * second argument. That activity receives the order and query responses and the orderId held on
 * the requester, and this screen then finishes.
 */
package com.fentenix.oneclickpay;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.core.PayConfig;
import com.fentenix.fastpay.keyboard.KeyBoardView;
import com.fentenix.fastpay.message.response.OrderInfo;
import com.fentenix.fastpay.ui.InputCarItemEditText;
import com.fentenix.fastpay.util.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.callback.PaymentManager;
import com.fentenix.pay.mobile.model.FeeInfo;
import com.fentenix.pay.mobile.protocol.response.ResponseHolder;

import java.math.BigDecimal;

public class InputCardActivity extends BaseEndSessionActivity 
{
	private InputCarItemEditText cardEdit;
	private TextView waresNameView;
	private TextView waresPriceView;
	private Button nextStepButton;
	
	/**
	 * Only messages with what 0 are handled. arg1 2 means the request started, 1 means it failed,
	 * and 0 means it succeeded.
	 */
	private final class InputCardHandler extends Handler
	{
		@Override
		public final void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				if (msg.arg1 == 2)
				{
					try
					{
						// The Throwable catches keep a dialog call that fails, such as dismissing
						// a dialog that was never shown, from crashing the screen.
						InputCardActivity.this.showDialog(0);
					}catch (Throwable e)
					{
						
					}
					
				}
				else if (msg.arg1 == 1)
				{
					// For a failure, obj carries the message text; a null or empty message falls
					// back to a fixed retry prompt.
					String errMsg = (String) msg.obj;
					
					if (TextUtils.isEmpty(errMsg))
						errMsg = "获取卡信息失败，请重试";
					
					try
					{
						InputCardActivity.this.dismissDialog(0);
					}catch (Throwable e)
					{
						
					}
					
					Toast.makeText(InputCardActivity.this, errMsg,Toast.LENGTH_SHORT).show();
				}
				else if (msg.arg1 == 0)
				{
					try
					{
						InputCardActivity.this.dismissDialog(0);
					}catch (Throwable e)
					{
						
					}
					
					// arg2 picks the next activity: 2, 1 or 4. Any other value closes the dialog
					// and leaves the user on this screen.
					if (msg.arg2 == 2)
					{
						Intent intent = new Intent(InputCardActivity.this,
								LLUnbindCardActivity.class);
						intent.putExtra("GetOrderMessageResponse",
								inputTask.orderResponse);
						intent.putExtra("GetItemsMessageResponse",
								inputTask.queryResponse);
						// The "CARD_NO" extra is filled from the requester's orderId field, not
						// from the text that was typed.
						intent.putExtra("CARD_NO", inputTask.orderId);
						startActivity(intent);
						
						InputCardActivity.this.finish();
					}
					else if (msg.arg2 == 1)
					{
						Intent intent = new Intent(InputCardActivity.this,
								YPUnbindCardActivity.class);
						intent.putExtra("GetOrderMessageResponse",
								inputTask.orderResponse);
						intent.putExtra("GetItemsMessageResponse",
								inputTask.queryResponse);
						intent.putExtra("CARD_NO", inputTask.orderId);
						startActivity(intent);
						
						InputCardActivity.this.finish();
					}
					else if (msg.arg2 == 4)
					{
						Intent intent = new Intent(InputCardActivity.this,
								CommUnbindCardActivity.class);
						intent.putExtra("GetOrderMessageResponse",
								inputTask.orderResponse);
						intent.putExtra("GetItemsMessageResponse",
								inputTask.queryResponse);
						intent.putExtra("CARD_NO", inputTask.orderId);
						startActivity(intent);
						
						InputCardActivity.this.finish();
					}
				}
				break;
			}
		}
	}
	
	private Handler handler = new InputCardHandler();
	private OrderRequester inputTask;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		inputTask = new OrderRequester(this, handler);		
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		int layoutId = ResourceHelper
				.getLayoutId(this, "fentenix_oneclickpay_layout_input_cardno");
		setContentView(layoutId);
		
		cardEdit= (InputCarItemEditText) findViewById(ResourceHelper.getId(this, "input_card_edit"));
		cardEdit.setStyle(InputCarItemEditText.InputStyle.CARD);
		
		cardEdit.addInput(this, -1, KeyBoardView.KeyMode.NUMBER);
		cardEdit.enlargeText();
		cardEdit.setHint("请输入银行卡号");
		// The limit of 25 counts the displayed text, which may include spaces.
		cardEdit.setMaxLength(25);
		cardEdit.setTextColor(Color.parseColor("#000000"));
		
		waresPriceView = (TextView) findViewById(ResourceHelper.getId(this, "tv_wares_price"));
		
		nextStepButton = (Button) findViewById(ResourceHelper.getId(this, "nextStepButton"));
		nextStepButton.setEnabled(false);
		nextStepButton.setTextColor(Color.parseColor("#c7c7c7"));
		nextStepButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// Only spaces are removed, so the number is sent without grouping. An input of
				// nothing but spaces hits the empty-number toast.
				String cardno = cardEdit.getText().toString().replaceAll(" ", "");
				if(TextUtils.isEmpty(cardno))
				{
					Toast.makeText(InputCardActivity.this, "卡号不能为空", Toast.LENGTH_LONG).show();
				}
				else
				{
					inputTask.requestOrder(cardno); // 获取银行卡信息
				}
				
			}
		});
		
		cardEdit.addTextWatcher(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				String text = s.toString().replace(" ", "").trim();
				// The button is enabled only once at least 15 digits remain after spaces are
				// stripped. For example, "6222 0212 3456 789" gives 15 digits and enables it; one
				// digit fewer disables it again.
				if (!TextUtils.isEmpty(text) && text.length() >= 15)
				{
					nextStepButton.setEnabled(true);
					nextStepButton.setTextColor(Color.parseColor("#7e4900"));
				}
				else
				{
					nextStepButton.setEnabled(false);
					nextStepButton.setTextColor(Color.parseColor("#c7c7c7"));
				}
			}
		});

		Intent intent = getIntent();
		inputTask.orderResponse = (OrderInfo) intent
				.getSerializableExtra("GetOrderMessageResponse");
		
		waresNameView = (TextView) findViewById(ResourceHelper.getId(this, "wares_name"));
		waresPriceView = (TextView) findViewById(ResourceHelper.getId(this, "wares_price"));
		ResponseHolder configresponse = PayConfig.getInstance().responseConfig;
		if (configresponse == null) {
			// Started by PayUtil.pay, not from the cashier: the order that SplashActivity hands on
			// carries the wares name and amount.
			waresNameView.setText(inputTask.orderResponse.goodsName);
			// amount is in cents. For example, 1999 / 100f formats as "19.99".
			waresPriceView.setText(getResources().getString(ResourceHelper.getStringId(this, "aipay_tv_order_pay_amount"),
					String.format("%2.2f", inputTask.orderResponse.amount / 100.f)));
			// Returning here skips the smaller-cents styling used in the configured path.
			return;
		}
		waresNameView.setText(configresponse.getWaresName());
		// The first fee entry's channel amount goes through its string form into a BigDecimal and
		// is divided by 100, so 1999 becomes "19.99". setScale(2) without a rounding mode throws
		// ArithmeticException if the quotient needs more than two decimals.
		String amount = this.getResources().getString(ResourceHelper.getStringId(this, "aipay_tv_order_pay_amount"),
				new BigDecimal(PaymentManager.computeChannelAmount(configresponse.getFeeInfos().get(0))+"").divide(new BigDecimal(100)).setScale(2).toString());
		SpannableString styledAmount = new SpannableString(amount);
		// The final two characters of the formatted string are drawn at 85% size. The string must
		// be at least two characters long.
		styledAmount.setSpan(new RelativeSizeSpan(0.85f), amount.length() -2, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		waresPriceView.setText(styledAmount);
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id)
		{
		// Both branches build a plain ProgressDialog. Its text and cancel behaviour are set in
		// onPrepareDialog, which runs each time the dialog is shown.
		case 0:
			ProgressDialog progressDialog = new ProgressDialog(this);

			return progressDialog;
		default:
			return new ProgressDialog(this);
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		switch (id)
		{
		case 0:
			ProgressDialog progressDlg = (ProgressDialog) dialog;
			// The dialog cannot be cancelled, so it stays up until the handler dismisses it after
			// a success or failure message.
			progressDlg.setCancelable(false);
			progressDlg.setMessage("正在获取银行卡信息...");
			break;
		default:
			super.onPrepareDialog(id, dialog);
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy()
	{
		// The custom keyboard is hidden before the activity is torn down. The null check covers
		// onDestroy running when onCreate ended before cardEdit was assigned.
		if (cardEdit != null)
			cardEdit.hideKeyboard();
		
		super.onDestroy();
	}
 }
