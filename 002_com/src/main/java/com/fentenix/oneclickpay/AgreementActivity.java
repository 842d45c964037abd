/*
 * Displays the one-click pay agreement: it inflates a layout looked up by name through
 * ResourceUtil, loads a bundled HTML asset into the WebView with JavaScript enabled, and gives the
 * close image a listener that holds this activity.
 */
package com.fentenix.oneclickpay;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import com.fentenix.fastpay.util.ResourceUtil;

public class AgreementActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(ResourceUtil.getLayout(this, "fentenix_oneclickpay_layout_pay_agreement"));
		super.onCreate(savedInstanceState);
		WebView wv = (WebView) findViewById(ResourceUtil.getId(this, "wv"));
		wv.getSettings().setJavaScriptEnabled(true);
		((ImageView)findViewById(ResourceUtil.getId(this, "close_protel"))).setOnClickListener(new AgreementCloseListener(this));
		// The agreement text is shipped as a local asset page
		wv.loadUrl("file:///android_asset/oneclickpay_agreement.html");
	}
	
}
