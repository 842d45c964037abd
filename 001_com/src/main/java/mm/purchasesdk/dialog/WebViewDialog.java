/*
 * Shows a dialog that loads a URL in a JavaScript-enabled WebView, placed under a header with a
 * back button, a logo and a finish button. The constructor decodes the URL and loads a background
 * bitmap through BitmapCache. show rebuilds the whole view tree on every call and destroys the
 * WebView it replaces; dismiss notifies DialogManager before destroying the current WebView.
 * Either header button shows the loading indicator, records which button was pressed through
 * ResultDispatcher.setPendingCode, copies the request code and params into the session, and posts
 * the session to the success handler. Views, the logo and the click guard all use DeviceInfo's
 * shared context.
 */
package mm.purchasesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import mm.purchasesdk.ResultDispatcher;
import mm.purchasesdk.device.DeviceInfo;
import mm.purchasesdk.device.LogProxy;

public final class WebViewDialog extends BaseDialog {
	
	private final String	logTag	= "WebViewLayout";
	private WebView			webView;
	private Handler			successHandler;
	private Handler			failureHandler;
	private String			url;
	private ResultDispatcher		paymentSession;
	private int				requestCode;
	private HashMap			params;
	
	/**
	 * View ids given to the header buttons; onClick tells the two buttons apart only by these ids.
	 */
	private final int		backButtonId		= 1;
	private final int		finishButtonId		= 2;
	
	private ProgressBar		progressBar			= null;

	private RelativeLayout	rootLayout;
	
	private Drawable		background;
	
	private ImageView		titleLeftImage;
	private ImageView		titleRightImage;
	
	public WebViewDialog(Context context, ResultDispatcher session, Handler paySuccess, Handler payFailure,
            String murl, int requestCode, HashMap params) {
		super(context);
		//Remove Title Bar
		this.setOwnerActivity((Activity)context);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		// Later view building and the click guard read DeviceInfo's shared context, so it is
		// pointed at this dialog's activity when it is unset or belongs to another activity.
		if (DeviceInfo.getContext() == null || (Activity)DeviceInfo.getContext() != this.getOwnerActivity()) {
			DeviceInfo.setContext(context);
		}
		
		this.successHandler = paySuccess;
		this.failureHandler = payFailure;
		this.paymentSession = session;
		// Fall back to the undecoded url if decoding fails
		String decodeString = murl;
		try {
			// Percent escapes are decoded, so a%2Fb becomes a/b, and a plus sign becomes a space.
			decodeString = URLDecoder.decode(murl, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		this.url = decodeString;
		LogProxy.logInfo(logTag, "murl =" + url);
		this.requestCode = requestCode;
		this.params = params;

		// Only load image when background unavailable
		if (background == null) {
			// Loaded through the shared cache; if the asset cannot be read, the background stays
			// null.
			Bitmap background_portrait = BitmapCache.loadBitmap(DeviceInfo.getContext(), "mmiap/image/vertical/bg.png");

			if (background_portrait != null) {
				this.background = new BitmapDrawable(background_portrait);
			}
		}
		
	}
	
	// Button click listen
	private View.OnClickListener buttonClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View paramView) {
			Activity act = (Activity) DeviceInfo.getContext();
			// A click that arrives after the activity has begun finishing is ignored, so no
			// loading dialog or result message is produced.
			if (act.isFinishing()) {
				LogProxy.logError(logTag, "Activity is finished!");
				return;
			}

			DialogManager.getInstance().showLoading();

			int viewId = paramView.getId();
			// Both buttons report through the success handler. obtainMessage binds the message to
			// that handler, so sendToTarget delivers it there.
			Message message = successHandler.obtainMessage();
			
			// Back stores pending code 1 and finish stores 2. Any other id leaves the pending code
			// untouched, but the session message is still sent.
			switch (viewId) {
				case backButtonId:
					LogProxy.logInfo(logTag, "onClick KAlipayBackButtonType");
					ResultDispatcher.setPendingCode(1);
					break;
				case finishButtonId:
					LogProxy.logInfo(logTag, "onClick KAlipayFinishButtonType");
					ResultDispatcher.setPendingCode(2);
					break;
			}

			paymentSession.setResultCode(requestCode);
			paymentSession.setResultMap(params);

			DeviceInfo.setSmsEnabled(true);

			message.what = 2;
			message.arg1 = 2;
			message.obj = paymentSession;
			message.sendToTarget();
		}
	};
	
	private View createContentView(Context appContext) {
		rootLayout = new RelativeLayout(appContext);
		LinearLayout.LayoutParams lyopRoot = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		rootLayout.setLayoutParams(lyopRoot);
		
		RelativeLayout.LayoutParams headerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		headerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		View headerView = createNavigationHeader(appContext, buttonClickListener);
		// The web view's BELOW rule anchors on this id, so both must use the same value or the web
		// view overlaps the header.
		headerView.setId(10001);
		rootLayout.addView(headerView, headerLayoutParams);
		
		RelativeLayout.LayoutParams webLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		webLayoutParams.addRule(RelativeLayout.BELOW, 10001);
		webView = new WebView(appContext);
		webView.setBackgroundColor(Color.WHITE);
		// addView with webLayoutParams below replaces these params, so the web view's size comes
		// from webLayoutParams.
		webView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		rootLayout.addView(webView, webLayoutParams);
		
		progressBar = new ProgressBar(appContext);
		final RelativeLayout.LayoutParams proLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
		        LayoutParams.WRAP_CONTENT);
		proLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The spinner sits centered over the web view until the first page finishes loading.
		rootLayout.addView(progressBar, proLp);
		
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
				// Every link loads in this same WebView, and returning true stops the WebView from
				// handling the URL itself.
				webView.loadUrl(paramString);
				return true;
			}

			@Override
			public void onPageFinished(WebView paramWebView, String murl) {
				LogProxy.logInfo(logTag, "Finished loading URL: " + murl);
				// Removing the spinner and setting it to null lets onPageStarted add a new one for
				// the next page, so at most one is shown.
				rootLayout.removeView(progressBar);
				progressBar = null;
			}

			@Override
			public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
				if (progressBar == null) {
					progressBar = new ProgressBar(DeviceInfo.getContext());
					rootLayout.addView(progressBar, proLp);
				}
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			
			@Override
			public void onProgressChanged(WebView view, int progress) {
				LogProxy.logInfo(logTag, "progress =" + progress);
				super.onProgressChanged(view, progress);
			}
		});
		
		// A loadUrl failure is only logged, so the dialog still opens with an empty web view.
		try {
			webView.loadUrl(url);
		} catch (Exception e) {
			LogProxy.logWarn("webview", "error" + e);
		}
		return (View) rootLayout;
	}
	
	// Header with back button, logo and finish button
	private View createNavigationHeader(Context appContext, View.OnClickListener clickListener) {
		RelativeLayout layout = new RelativeLayout(appContext);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		layout.setPadding(0, BitmapCache.layoutPaddingTop, 0, BitmapCache.layoutPaddingBottom);
		layout.setLayoutParams(layoutParams);
		layout.setBackgroundDrawable(headerBackground);
		
		ImageView backButton = new ImageView(appContext);
		backButton.setTag(0);
		backButton.setId(backButtonId);
		RelativeLayout.LayoutParams backLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		backLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		backButton.setBackgroundColor(Color.TRANSPARENT);
		backButton.setImageBitmap(backButtonImage);
		backButton.setPadding(5, 0, 0, 0);
		backButton.setOnClickListener(clickListener);
		layout.addView(backButton, backLayoutParams);
		
		RelativeLayout.LayoutParams logoLayoutParams;
		// Below density 1 the logo is forced into a fixed 110x40 pixel box. Otherwise it keeps its
		// own size, which BitmapCache may already have scaled, since logo1.png is a registered
		// path.
		if (DeviceInfo.density < 1) {
			logoLayoutParams = new RelativeLayout.LayoutParams(110, 40);
		} else {
			logoLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		logoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		ImageView logoView = new ImageView(appContext);
		logoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		logoView.setImageBitmap(BitmapCache.loadBitmapFromAssets(DeviceInfo.getContext(), "mmiap/image/vertical/logo1.png"));
		layout.addView(logoView, logoLayoutParams);
		
		ImageView finishButton = new ImageView(appContext);
		finishButton.setTag(1);
		RelativeLayout.LayoutParams finishLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		finishLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		finishLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		finishButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		finishButton.setId(finishButtonId);
		finishButton.setBackgroundColor(Color.TRANSPARENT);
		finishButton.setImageBitmap(finishButtonImage);
		finishButton.setPadding(0, 0, 5, 0);
		finishButton.setOnClickListener(clickListener);
		layout.addView(finishButton, finishLayoutParams);
		
		return layout;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void show() {
		Context appContext = DeviceInfo.getContext();
		WebView oldWebView = webView;
		// The content is rebuilt on every show, and the previous WebView is destroyed only after
		// it has been replaced.
		this.setContentView(createContentView(appContext));
		if (oldWebView != null) {
			oldWebView.destroy();
		}
		// Not cancelable, so the back key and touches outside the dialog do not close it.
		this.setCancelable(false);
		super.show();
	}

	@Override
	public void dismiss() {
		// DialogManager is notified before the window is removed.
		DialogManager.getInstance().dismissOrder();
		super.dismiss();
		// Setting the field to null means a later show finds no old WebView to destroy.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
	}

}
