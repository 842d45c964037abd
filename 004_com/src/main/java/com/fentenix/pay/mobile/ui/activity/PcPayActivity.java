/*
 * Shows the PC payment address held in PayActivity.urlPayTypePC and opens it in a browser when
 * tapped. The IS_PAY extra, which defaults to true, picks the pay title; false picks the recharge
 * title.
 */
package com.fentenix.pay.mobile.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.ui.util.ResourceHelper;
import com.fentenix.pay.mobile.ui.util.StatisticsReporter;

public class PcPayActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getLayoutRes(this,"ipay_ui_pc_pay_layout"));
		backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
		
		boolean isPay = getIntent().getBooleanExtra("IS_PAY", true);
		if (isPay) {
			titleText.setText("通过电脑支付");
		} else {			
			titleText.setText("通过电脑充值");
		}
		
		TextView tvUrl = (TextView) findViewById(ResourceHelper.getIdRes(this, "tv_pc_pay_url"));	
		tvUrl.setText(PayActivity.getInstance().urlPayTypePC);
		tvUrl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					String url = PayActivity.getInstance().urlPayTypePC;
					// A null or empty address makes the tap do nothing, and no event is reported.
					if (url == null || "".equals(url)) {
						return;
					}
					StatisticsReporter.reportEvent("recharge_pay_webpay", null);
					if (url.startsWith("http://") || url.startsWith("https://")) {
						Intent mIntent = new Intent();
						mIntent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(url);
						mIntent.setData(content_url);
						startActivity(mIntent);
					} else {
						Intent mIntent = new Intent();
						mIntent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse("http://" + url);
						mIntent.setData(content_url);
						startActivity(mIntent);
					}
				}});
		
	}
}
