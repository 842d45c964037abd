/*
 * Lets the user choose a top-up amount, either from a configured list of yuan denominations or
 * typed as yuan, and then starts the payment handler matching the pay type passed in the launching
 * intent. onCreate builds the denomination grid and input box and wires the submit button, which
 * funnels through validateAmountInput or the selected denomination into amountFen, then
 * showConfirmDialog, then startPayment. Picking a denomination clears the typed text, and typing
 * clears the selection, so only one source of amount is active at a time. The amount stored in fen
 * is shared state: it must be set before the confirm dialog or startPayment reads it.
 */
package com.fentenix.pay.mobile.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.mpay.main.SdkMain;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.config.ChargeOrder;
import com.fentenix.pay.mobile.iapppaysecservice.config.alipay.AbstractAliPay;
import com.fentenix.pay.mobile.iapppaysecservice.creditcard.CreditCardPay;
import com.fentenix.pay.mobile.iapppaysecservice.nowpay.NowPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.tenpay.TenPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.wechatpay.WechatPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.ui.ConfirmDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SingleButtonDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.model.PayAccountConfig;
import com.fentenix.pay.mobile.request.ExchangePayRequest;
import com.fentenix.pay.mobile.ui.util.ResourceHelper;
import com.fentenix.pay.mobile.ui.util.StatisticsReporter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Map;

/**
 * 选择充值面值的页面
 */
public class SelectAmountActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = SelectAmountActivity.class.getSimpleName();

    /**
     * Denominations in whole yuan, parsed from a colon-separated config string; the selected one
     * is multiplied by 100 to get fen.
     */
    private ArrayList denominations=new ArrayList<Integer>();
	LinearLayout chargeListLayout;
	private LinearLayout gridLayout;
	TextView virtualCurrencyView;
	private Button submitButton;
	private PayAccountConfig payType;
	EditText amountInput;
	/**
	 * True while the input box holds text; set and cleared only by the text watcher, and used on
	 * submit to reject an empty typed amount.
	 */
	boolean hasAmountInput=false;
	private int minAmount;

	/**当前充值的RMB面值(单位:分)*/
	private int amountFen=0;
	
	AmountSelectView denominationAdapter;
	AmountSelectView.AmountAdapter gridAdapterView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getLayoutRes(this, "ipay_ui_select_amount_layout"));
		backButton.setOnClickListener(this);

		chargeListLayout = (LinearLayout) findViewById(ResourceHelper.getIdRes(this, "ll_charge_listview"));
		gridLayout=(LinearLayout) this.findViewById(ResourceHelper.getIdRes(this, "ll_gridview"));
		virtualCurrencyView = (TextView) this.findViewById(ResourceHelper.getIdRes(this, "tv_VirtualCurrency"));
		submitButton = (Button) findViewById(ResourceHelper.getIdRes(SelectAmountActivity.this, "btn_submit_pay"));
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports a pay-type-specific statistics event before any validation, so the event
				// is sent even when the amount is then rejected.
				if(payType.payAccount==1){
					StatisticsReporter.reportEvent("recharge_pay_alipay", (Map) null);
				}else if(payType.payAccount==9){
					StatisticsReporter.reportEvent("recharge_pay_tenpay", (Map) null);
				}else if(payType.payAccount== 26){
					StatisticsReporter.reportEvent("recharge_pay_bankcardpay", (Map) null);
				}else if(payType.payAccount==16){
					StatisticsReporter.reportEvent("recharge_pay_creditcardpay", (Map) null);
				}else if(payType.payAccount==115){
					StatisticsReporter.reportEvent("recharge_pay_wechatpay_now", (Map) null);
				}
				// The empty-input check runs before the selection check, so it rejects submits
				// while hasAmountInput is still true, even if a denomination is also selected.
				if(hasAmountInput && TextUtils.isEmpty(amountInput.getText())){
					Toast.makeText(SelectAmountActivity.this, "输入的金额不能为空,请重新输入!", Toast.LENGTH_SHORT).show();
					return;
				}
				//未选择面值且 金额输入框输入有效的金额
				if(denominationAdapter.getSelectedIndex() == -1 && validateAmountInput(amountInput)){
					if(minAmount>0){
						if(amountFen<(minAmount*1*100)){
							amountInput.setText("");
							Toast.makeText(SelectAmountActivity.this, "银联充值最低需要"+minAmount+"元，请重新输入金额", Toast.LENGTH_SHORT).show();
							return;
						}
					}
					showConfirmDialog();
				}else if(denominationAdapter.getSelectedIndex() != -1 && denominations.size()>0){
					// Denominations are in yuan; a selection of 50 becomes 5000 fen.
					amountFen = denominationAdapter.getSelectedAmount()*100;
					showConfirmDialog();
				}
			}
		});

		// The pay type must be present in the intent; its payAccount chooses the statistics
		// events, the denomination list and the payment handler.
		payType = (PayAccountConfig) getIntent().getSerializableExtra("PAY_TYPE");
		titleView.setText(payType.payAccountDesc);
		
        String denoStr = PayActivity.getInstance().mHelper.getString("charge_input_deno_array", "");
        // Pay account 3 reads its denomination list from a separate config key; every other type
        // shares the general list.
        if (payType.payAccount == 3) {
        	denoStr = PayActivity.getInstance().mHelper.getString("charge_yinlian_deno_array", "");
        }
        if (!TextUtils.isEmpty(denoStr)) {
       	 	// A string such as "10:50:100" yields 10, 50 and 100; an entry that does not parse as
       	 	// an integer is logged and skipped.
       	 	String[] denoArray = denoStr.split(":");
            for (String deno : denoArray) {
           	 try {
					denominations.add(Integer.parseInt(deno.toString()));
				} catch (Exception e) {
					LogUtil.debug("input charge deno " + e.toString());
				}
            }
        }
		// On a denomination tap, the grid is refreshed, the preview is updated and the typed
		// amount is cleared; clearing the text fires afterTextChanged with empty text, which
		// resets hasAmountInput.
		denominationAdapter = new AmountSelectView(this,denominations,new OnAmountSelectedListener(){
			@Override
			public void onSelected() {
					int amount=denominationAdapter.getSelectedAmount();
					if(gridAdapterView==null){
						gridAdapterView = denominationAdapter.getAdapter();
					}
					gridAdapterView.notifyDataSetChanged();
		            virtualCurrencyView.setText(formatAmount(amount));
		            amountInput.setText("");
		            amountInput.clearFocus();
			}
			
		});
		// The input box is looked up and given its watcher only when there is at least one
		// denomination.
		if(denominations!=null && denominations.size()>0){
            virtualCurrencyView.setText(formatAmount(denominationAdapter.getSelectedAmount()));
			// createView is passed 5 when the requested orientation is landscape and 3 otherwise.
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				gridLayout.addView(denominationAdapter.createView(5));
			}else{
				gridLayout.addView(denominationAdapter.createView(3));
			}
			amountInput=(EditText) findViewById(ResourceHelper.getIdRes(SelectAmountActivity.this, "et_input_amount"));
            if (minAmount > 0) {
                amountInput.setHint("最低充值金额" + minAmount + "元");
            }
			amountInput.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
				}
				
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
						int arg3) {
					
				}
				
				@Override
				public void afterTextChanged(Editable arg0) {
					// Text of three characters or fewer is not checked against the 1000 yuan cap
					// here; "1500" is, and shows a dialog whose button clears the text instead of
					// updating the preview.
					if(arg0.toString().length()>3 ){
						if(parseInputYuan(arg0.toString()) > 1000){
						SingleButtonDialogBuilder dialog=new SingleButtonDialogBuilder(SelectAmountActivity.this).setMessage("为您的账户安全，输入的金额不能超过1000元").setPositiveButton(new ClearTextClickListener(SelectAmountActivity.this));
						dialog.show();
						return;
						}
					}
					if(arg0.length()>0){
						hasAmountInput=true;
						denominationAdapter.clearSelection();
						// The cast truncates the typed yuan, so "12.9" is previewed as 12 yuan;
						// the exact value is only used later by validateAmountInput.
						int amount=(int) parseInputYuan(amountInput.getText().toString());
						if(gridAdapterView==null){
							gridAdapterView = denominationAdapter.getAdapter();
						}
						gridAdapterView.notifyDataSetChanged();
			            virtualCurrencyView.setText(formatAmount(amount));
					}else{
						hasAmountInput=false;
					}
				}
			});
			validateAmountInputFocus(amountInput);
		}else{
			// 金额列表为空
			LogUtil.info( "充值金额列表为空~~~~~");
		}
		
	}
	
	@Override
	public void onClick(View v) {
		// Finishes first and then reports a pay-type-specific back event.
		if (v.getId() == ResourceHelper.getIdRes(this, "rl_left_activity")) {
			this.finish();
			if(payType.payAccount==1){
				StatisticsReporter.reportEvent("recharge_alipay_backtolist", (Map) null);
			}else if(payType.payAccount==9){
				StatisticsReporter.reportEvent("recharge_tenpay_backtolist", (Map) null);
			}else if(payType.payAccount== 26){
				StatisticsReporter.reportEvent("recharge_bankcardpay_backtolist", (Map) null);
			}else if(payType.payAccount==16){
				StatisticsReporter.reportEvent("recharge_creditcardpay_backtolist", (Map) null);
			}else if(payType.payAccount==115){
				StatisticsReporter.reportEvent("recharge_wechatpay_now_backtolist", (Map) null);
			}

		}
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every activity result on to the SDK pay manager when one exists.
		if (SdkMain.getInstance().m_IPayManager != null) {
			SdkMain.getInstance().m_IPayManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Parses the typed yuan, stores it in amountFen and returns true only if it is positive after
	 * rounding to fen and at most 1000 yuan; on any failure it shows a toast and clears the box.
	 */
	private boolean validateAmountInput(EditText input) {
		String message = null;
		String inputStr = input.getText().toString();
		try {
			if(TextUtils.isEmpty(inputStr)){
				message = "输入的金额不能为空,请重新输入!";
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
				return false;
			}
			float valueFloat = Float.parseFloat(inputStr);
			// Rounds yuan to whole fen: "12.34" gives 1234, while "0.004" gives 0 and is rejected
			// as below the minimum.
			int valueFen = Math.round(valueFloat * 100.0F);
			if(TextUtils.isEmpty(inputStr)){
				message = "您输入的金额不正确,请重新输入!";
			}else if (valueFen <= 0) {
				message = "输入的最小金额为1元,请重新输入!";
			} else if (valueFloat > 1000.0F) {
				message = "输入的金额不能超过1000元,请重新输入!";
			}else{
				amountFen = valueFen;
				return true;
			}
		} catch (Exception e) {
			message = "您输入的金额不合法,请重新输入!";
			input.setText("");
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			return false;
		}
		input.setText("");
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		return false;
	}
	
	/**
	 * Takes an amount in yuan and returns the preview number: the amount minus rechargeRate
	 * percent, times 10. For example, 100 yuan at rate 5 gives 100 - 5 = 95, then 950.
	 */
	private String formatAmount(int amount){
		BigDecimal b1 = new BigDecimal(amount);
		BigDecimal b2 = new BigDecimal(payType.rechargeRate);
		BigDecimal b3 = new BigDecimal(100);
		// BigDecimal keeps the percentage step exact before intValue truncates the final result.
		BigDecimal b4 = b1.multiply(b2.divide(b3));
		BigDecimal b5 = b1.subtract(b4);
		BigDecimal b6 = new BigDecimal(10);
		return String.valueOf(b5.multiply(b6).intValue());
	}

	/**
	 * Returns 0 for text that is not a number, which keeps the watcher from throwing while the
	 * user types.
	 */
	private float parseInputYuan(String text) {
		try {
			return Float.parseFloat(text.trim());
		} catch (NumberFormatException e) {
			return 0F;
		}
	}
	
	/**
	 * With a positive rechargeRate, the user must confirm a breakdown of fee and credited amount
	 * before paying; otherwise payment starts at once.
	 */
	private void showConfirmDialog(){
		
		// 客户端充值提示弹窗
		String message = null;
		if (payType.rechargeRate > 0) {
			// Amounts are in fen: 1000 fen at rate 5 gives a service fee of 50 and 950 fen
			// credited.
			float serviceFee = (amountFen * payType.rechargeRate )/ 100;
			float userFee = amountFen - serviceFee;
			// Ten fen per unit shown with 豆, so 950 fen becomes 95, matching formatAmount's 10 per
			// yuan.
			int userFeeYeepay = (int) (userFee / 10);
			String serviceFeeYuan = new BigDecimal(serviceFee).divide(
					new BigDecimal(100.0)).setScale(2, RoundingMode.HALF_UP).toString();
			String userFeeYuan = new BigDecimal(userFee).divide(
					new BigDecimal(100.0)).setScale(2, RoundingMode.HALF_UP).toString();
			// The total is shown in yuan, with a fraction only when it has one. For example,
			// 1250 fen shows as 12.5 and 1200 fen as 12.
			message = "您共充值"+BigDecimal.valueOf(amountFen, 2).stripTrailingZeros().toPlainString()+"元，其中" + serviceFeeYuan
					+ "元为商家手续费，其余" + userFeeYuan + "元"
					+ "（" + userFeeYeepay + "豆）" + "充入应用豆";

			new ConfirmDialogBuilder(this)
			.setMessage(message)
			.setPositiveButton("继续充值", new DialogButtonListener() {
				@Override
				public void onDlgClick(View view) {
					startPayment(payType.payAccount);
				}
			}).setNegativeButton("其他充值方式", new DialogButtonListener() {
				@Override
				public void onDlgClick(View view) {
					finish();
				}
			}).show();
		} else {
			// With a rate of zero or below, no dialog is shown.
			startPayment(payType.payAccount);
		}

		
	}
	
	/**
	 * Dispatches on payAccount to one handler, passing amountFen as both the fee and the
	 * denomination; an unmatched payAccount starts nothing.
	 */
	public final void startPayment(int payAccount) {
		final String showText = PayActivity.getInstance().mPricingMessageResponse.getProductName() + " "
				+  PayActivity.getInstance().price;
		// Stores this activity on the shared PayActivity instance and sets the charge flag before
		// any handler is built.
		PayActivity.getInstance().mActivity=this;
		SdkMain.isCharge = true;
		switch (payAccount) {
		case 9:// 财付通
			ExchangePayRequest exRequest = new ExchangePayRequest();
			exRequest.payAccount = payAccount;
			exRequest.fee = amountFen;
			exRequest.denomination =  amountFen;
			exRequest.transId = PayActivity.getInstance().getmPricingMessageResponse().transId;
			exRequest.orderDesc = PayActivity.getInstance().getmPricingMessageResponse().getProductName() + " "
					+ PayActivity.getInstance().price;
			TenPayHandler tenPayHandler = new TenPayHandler(PayActivity.getInstance(), exRequest) {
			};
			tenPayHandler.startPay();
			break;

		case 16:// 信用卡
			CreditCardPay creditCardCharge = new CreditCardPay(
                    PayActivity.getInstance(), showText,
                    PayActivity.getInstance().mPricingMessageResponse.getTransId(), null,
                    amountFen, amountFen) {
				@Override
				public void onPayFinished() {
				}
			};	
			creditCardCharge.pay();
			break;
		case 1:// 支付宝
			ChargeOrder myOrder = new ChargeOrder();
			myOrder.subject = "充值";
			myOrder.body = "账户充值";
			// Converts fen to a two-decimal yuan string with a US locale so the separator is a
			// dot, for example 1250 becomes "12.50".
			myOrder.price = String.format(java.util.Locale.US, "%2.2f", (double)amountFen/100);
			myOrder.remark = "";
			AbstractAliPay aliPayHandler = new AbstractAliPay(PayActivity.getInstance(), myOrder, true,amountFen,PayActivity.getInstance().getmPricingMessageResponse().transId, null) {
			};
			aliPayHandler.startPay();
			break;
		case 26:// 网银支付
			NowPayHandler nowPayHandler = new NowPayHandler(
					PayActivity.getInstance(),showText,
					PayActivity.getInstance().getmPricingMessageResponse().transId,
                    null,amountFen,amountFen) {

				@Override
				public void onPayFinished() {
				}
			};
	
			nowPayHandler.startPay();
			break;
			
		case 115:// 微信支付
			WechatPayHandler wechatPayHandler = new WechatPayHandler(
					PayActivity.getInstance(),
                    showText,
					PayActivity.getInstance().getmPricingMessageResponse().transId,
                    null, amountFen, amountFen) {
				@Override
				public void onPayFinished() {

				}
			};
			wechatPayHandler.startPay();
			break;
		// Unknown pay accounts fall through without any feedback to the user.
		default:
			break;
		}
		
		
	}


	public static interface OnAmountSelectedListener{
		public void onSelected();
	}
}
