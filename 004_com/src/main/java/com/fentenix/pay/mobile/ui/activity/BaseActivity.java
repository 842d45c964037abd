/*
 * Base for the cashier screens. Each instance adds itself to the shared ActivityStack list in
 * onCreate and removes itself in onDestroy. Both setContentView forms look up the title-bar views,
 * so a subclass can use those fields right after it sets its layout. Also provides small input
 * helpers, and nested PayCallback types that read the transaction id from a PayTransIdResponse
 * reply and start a result query through PayActivity.getInstance().
 */
package com.fentenix.pay.mobile.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.pay.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.pay.PayResultQuerier;
import com.fentenix.pay.mobile.iapppaysecservice.pay.PayStatusQuery;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.model2.PayTransIdResponse;
import com.fentenix.pay.mobile.request.PayByCardRequest;
import com.fentenix.pay.mobile.ui.util.ResourceHelper;

/**
 * @description 收银台各界面的基类：标题栏、界面栈和点卡支付的应答回调
 * 标题栏取自各界面布局中的 rl_title_bar：返回区 rl_left_activity，标题 tv_title，
 * 图标 iv_title_icon，右侧按钮 ll_right_activity_btn 及其文字 tv_right_activity_btn。
 */
public class BaseActivity extends Activity {

	/**
	 * Title-bar fields stay null until setContentView runs, and stay null when the layout has no
	 * view with that id.
	 */
	protected View titleBar;
	protected TextView titleText;
	/** 与 titleText 同一视图 */
	protected TextView titleView;
	protected ImageView titleIconView;
	protected View leftLayout;
	/** 与 leftLayout 同一视图 */
	protected View backButton;
	protected View rightButtonLayout;
	/** 与 rightButtonLayout 同一视图 */
	protected View helpLayout;
	/** 与 rightButtonLayout 同一视图 */
	protected View helpButton;
	protected TextView rightButtonText;
	/** 与 rightButtonText 同一视图 */
	protected TextView helpText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adding here and removing in onDestroy keeps the shared list limited to screens that have
		// not been destroyed.
		ActivityStack.getInstance().activities.add(this);
	}

	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().activities.remove(this);
		super.onDestroy();
	}

	@Override
	public void setContentView(int layoutResID) {
		// The lookup has to come after super.setContentView, because the views do not exist before
		// the layout is set.
		super.setContentView(layoutResID);
		findTitleBar();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		findTitleBar();
	}

	private void findTitleBar() {
		// Ids are resolved by name through ResourceHelper, not through the generated R class.
		titleBar = findViewById(ResourceHelper.getIdRes(this, "rl_title_bar"));
		titleText = (TextView) findViewById(ResourceHelper.getIdRes(this, "tv_title"));
		titleView = titleText;
		titleIconView = (ImageView) findViewById(ResourceHelper.getIdRes(this, "iv_title_icon"));
		leftLayout = findViewById(ResourceHelper.getIdRes(this, "rl_left_activity"));
		backButton = leftLayout;
		rightButtonLayout = findViewById(ResourceHelper.getIdRes(this, "ll_right_activity_btn"));
		helpLayout = rightButtonLayout;
		helpButton = rightButtonLayout;
		rightButtonText = (TextView) findViewById(ResourceHelper.getIdRes(this, "tv_right_activity_btn"));
		helpText = rightButtonText;
	}

	protected final void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	protected static boolean isEmpty(String s) {
		// True for null or "".
		return TextUtils.isEmpty(s);
	}

	protected static boolean isBlank(String s) {
		// Also true for text that is only whitespace: "  " trims to length 0. A null never reaches
		// trim because isEmpty short-circuits.
		return TextUtils.isEmpty(s) || s.trim().length() == 0;
	}

	protected static void setMaxLength(EditText editText, int maxLength) {
		// Replaces every filter the field already had with this single length limit.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}

	protected static void setNumberOnly(EditText editText) {
		// Replaces the whole input type, so any earlier flags on the field are lost.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	/** 金额输入框失去焦点时检查金额：不是正整数就清空并提示 */
	protected final void validateAmountInputFocus(final EditText amountInput) {
		// Replaces any focus listener already set on the field.
		amountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String amount = amountInput.getText().toString().trim();
				// Checked only when focus is lost, and empty text is left alone. "100" passes;
				// "0", "012", "1.5" and "-3" fail and are cleared.
				if (!hasFocus && amount.length() > 0 && !amount.matches("[1-9][0-9]*")) {
					amountInput.setText("");
					showMessage(com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper
							.getString("pay_input_amount_null_error"));
				}
			}
		});
	}

	/** 点卡充值的应答：按应答的交易号查询充值结果 */
	static class CardRechargePayResultCallBack implements PayCallback {
		final int payType;

		CardRechargePayResultCallBack() {
			// The no-argument form uses payType 2; GameCardRechargePayResultCallBack passes 8
			// instead.
			this(2);
		}

		CardRechargePayResultCallBack(int payType) {
			this.payType = payType;
		}

		@Override
		public void PCallBack(Object obj) {
			// obj must be a PayTransIdResponse: any other type throws ClassCastException, and null
			// throws NullPointerException.
			String payTransId = ((PayTransIdResponse) obj).payTransId;
			new PayStatusQuery(PayActivity.getInstance()).startCharge(payType, payTransId, new ICallBack() {
				@Override
				public void onCallBack() {
					// The completion callback only writes a log line.
					LogUtil.log("BaseActivity", "PCallBack()", "card charge done, type " + payType);
				}
			});
		}
	}

	/** 游戏点卡充值的应答 */
	static final class GameCardRechargePayResultCallBack extends CardRechargePayResultCallBack {
		GameCardRechargePayResultCallBack() {
			super(8);
		}
	}

	/** 充值卡支付的应答：按交易号查询支付结果 */
	static class CardsPayResultCallBack implements PayCallback {
		final int payType;

		CardsPayResultCallBack(PayByCardRequest request) {
			// payAccount is copied at construction, so later changes to the request are not seen.
			this.payType = request.payAccount;
		}

		@Override
		public void PCallBack(Object obj) {
			String payTransId = ((PayTransIdResponse) obj).payTransId;
			new PayResultQuerier(PayActivity.getInstance()).queryPayResult2(payType, payTransId);
		}
	}

	/** 游戏点卡支付的应答 */
	static final class GameCardsPayResultCallBack implements PayCallback {
		final String cardType;

		GameCardsPayResultCallBack(String cardType) {
			this.cardType = cardType;
		}

		@Override
		public void PCallBack(Object obj) {
			String payTransId = ((PayTransIdResponse) obj).payTransId;
			// cardType is only logged; the query below always uses pay type 8.
			LogUtil.log("BaseActivity", "PCallBack()", "game card " + cardType + " paid, query " + payTransId);
			new PayResultQuerier(PayActivity.getInstance()).queryPayResult2(8, payTransId);
		}
	}

	/** 无网络提示的确定按钮：关闭提示，留在当前界面 */
	static final class NetworkUnconnectedListener extends DialogButtonListener {
		@Override
		public void onDlgClick(View v) {
			// Only logs. The click handler takes no other action, so the current screen stays
			// open.
			LogUtil.debug("network unconnected, card charge not sent");
		}
	}
}
