/*
 * Shows the one-click-pay agreement: it inflates a layout looked up by resource name, loads a
 * bundled HTML page into its WebView with JavaScript enabled, and finishes when the close image is
 * tapped.
 */
package com.fentenix.oneclickpay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fentenix.fastpay.util.ResourceHelper;

public class AgreementActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		int viewId = ResourceHelper.getLayoutId(this,
				"fentenix_oneclickpay_layout_pay_agreement");
		// The layout is set before super.onCreate runs, and the views are looked up only after
		// both calls.
		setContentView(viewId);
		super.onCreate(savedInstanceState);
		WebView wb = (WebView) findViewById(ResourceHelper.getId(this,"wv"));
		wb.getSettings().setJavaScriptEnabled(true);
		ImageView closeView = (ImageView) findViewById(ResourceHelper.getId(this,"close_protel"));

		// 设置监听器
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AgreementActivity.this.finish();
			}
		});
		wb.loadUrl("file:///android_asset/oneclickpay_agreement.html");
	}
}
