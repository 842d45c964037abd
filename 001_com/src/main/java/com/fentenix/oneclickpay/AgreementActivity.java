/*
 * Shows the payment agreement page bundled in the app assets in a WebView with JavaScript enabled,
 * with a close image wired to AgreementCloseClickListener.
 */
package com.fentenix.oneclickpay;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fentenix.fastpay.util.ResourceHelper;

public class AgreementActivity extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(ResourceHelper.getLayout(this, "fentenix_oneclickpay_layout_pay_agreement"));
		super.onCreate(savedInstanceState);
		WebView wv = (WebView) findViewById(ResourceHelper.getId(this, "wv"));
		wv.getSettings().setJavaScriptEnabled(true);
		ImageView imageView = (ImageView) this.findViewById(ResourceHelper.getId(this, "close_protel"));
		imageView.setOnClickListener(new AgreementCloseClickListener(this));
		// The page is loaded from the app's assets folder rather than from a server.
		wv.loadUrl("file:///android_asset/oneclickpay_agreement.html");
	}
}
