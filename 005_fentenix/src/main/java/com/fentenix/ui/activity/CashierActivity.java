/*
 * Builds the cashier screen in code from the static ViewInfoCache and Cashier values that
 * SDKMain.openCashier fills before it starts this activity. Each channel button calls
 * SDKMain.startPay with this activity, the bind button opens AccountBindActivity, and the service
 * button calls serviceCenter. Back reports PAY_CANCEL instead of just closing.
 */
package com.fentenix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.interfaces.bean.ViewInfoCache;
import com.fentenix.interfaces.bean.cashier.Cashier;
import com.fentenix.interfaces.network.protocol.schemas.PayChannel_Schema;
import com.fentenix.sdk.main.FenteNix;
import com.fentenix.sdk.main.SDKMain;

/**
 * 收银台：商品和价格、每个支付通道一个按钮，以及客服中心和账号绑定。返回键取消支付。
 */
public class CashierActivity extends PayBaseActivity {

	private LinearLayout content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		setContentView(content);
		refreshView();
	}

	@Override
	protected void refreshView() {
		// Clearing first means repeated calls do not stack duplicate views.
		content.removeAllViews();
		TextView wares = new TextView(this);
		wares.setText(ViewInfoCache.waresName + "  ￥" + ViewInfoCache.price);
		content.addView(wares);
		// channel is final, so each listener captures its own channel. An empty array leaves only
		// the two fixed buttons.
		for (final PayChannel_Schema channel : Cashier.channels) {
			Button button = new Button(this);
			button.setText(channel.Name);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SDKMain.getInstance().startPay(CashierActivity.this, channel);
				}
			});
			content.addView(button);
		}
		Button bind = new Button(this);
		bind.setText("账号绑定");
		bind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CashierActivity.this, AccountBindActivity.class));
			}
		});
		content.addView(bind);
		Button service = new Button(this);
		service.setText("客服中心");
		service.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				serviceCenter();
			}
		});
		content.addView(service);
	}

	@Override
	public void onBackPressed() {
		// Goes through finishAndCallBack instead of super, so the app receives a cancel result.
		finishAndCallBack(FenteNix.PAY_CANCEL, "", "用户取消支付");
	}
}
