/*
 * Card payment form built in code. The title shows the card type with the product and price from
 * ViewInfoCache. The button checks that both inputs are filled, stores them in the OrderBean, and
 * places the order through OnOrder. It then forwards the result to the given handler and finishes
 * the activity.
 */
package com.fentenix.pay.channel.gamepay;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.OnOrder;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.bean.ViewInfoCache;

/**
 * 充值卡 / 游戏卡支付表单（代码构建）：卡号、密码和支付按钮。提交后向服务器下单，应答交给 handler，表单关闭。
 */
public class Nocard_pay extends LinearLayout {

	private final Activity activity;
	private final OrderBean orderBean;
	private final Handler handler;
	private final EditText cardNoView;
	private final EditText cardPwdView;

	public Nocard_pay(Activity activity, OrderBean orderBean, Handler handler) {
		super(activity);
		this.activity = activity;
		this.orderBean = orderBean;
		this.handler = handler;
		setOrientation(VERTICAL);
		// 16 dp in pixels on every side.
		int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);

		TextView title = new TextView(activity);
		title.setTextSize(18);
		title.setTextColor(Color.parseColor("#333333"));
		// PayType 1 shows the top-up card title; any other value shows the game card title.
		title.setText((orderBean.getPayChannel().PayType == 1 ? "充值卡支付" : "游戏卡支付") + "  "
				+ ViewInfoCache.waresName + "  ￥" + ViewInfoCache.price);
		addView(title);

		cardNoView = new EditText(activity);
		cardNoView.setHint("请输入卡号");
		// Both fields accept digits only.
		cardNoView.setInputType(InputType.TYPE_CLASS_NUMBER);
		addView(cardNoView);

		cardPwdView = new EditText(activity);
		cardPwdView.setHint("请输入卡密码");
		cardPwdView.setInputType(InputType.TYPE_CLASS_NUMBER);
		addView(cardPwdView);

		Button payButton = new Button(activity);
		payButton.setText("支付");
		payButton.setTextColor(Color.parseColor("#cc6600"));
		payButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		addView(payButton);
	}

	private void submit() {
		// Inputs are trimmed, so text of only spaces counts as empty and triggers the toast.
		String cardNo = cardNoView.getText().toString().trim();
		String cardPwd = cardPwdView.getText().toString().trim();
		if (TextUtils.isEmpty(cardNo)) {
			Toast.makeText(activity, "请输入卡号", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(cardPwd)) {
			Toast.makeText(activity, "请输入卡密码", Toast.LENGTH_SHORT).show();
			return;
		}
		// The card data is written onto the OrderBean before the order is placed.
		orderBean.setCard(cardNo, cardPwd);
		new OnOrder().onOrder(activity, orderBean, new AbstractAsyncTask.Callback() {
			@Override
			public void onCallback(Object result) {
				// A plain Message with what 0 carries the raw order result in obj.
				Message msg = new Message();
				msg.obj = result;
				handler.sendMessage(msg);
				// The host activity is finished once the result is handed off, whatever the result
				// was.
				activity.finish();
			}
		});
	}
}
