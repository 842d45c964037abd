/*
 * Shows a small untitled dialog over a dimmed background, with an optional tip message passed to
 * the two-argument constructor.
 */
package com.fentenix.pay.tv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.fentenix.fastpay.util.ResourceHelper;

public final class PayResultDialog extends Dialog {
	private Context context;
    private String tipText = "";
    private TextView tipView;
    
	public PayResultDialog(final Context paramContext) {
		super(paramContext);
		this.context = paramContext;
	}
	
	public PayResultDialog(final Context paramContext, String paramString) {
		this(paramContext);
		this.tipText = paramString;
	}
	
	@Override
	protected final void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceHelper.getLayoutId(context, "fentenix_tv_pay_result_tip"));
		Window mWindow = getWindow();
		LayoutParams params = mWindow.getAttributes();
		Display display = mWindow.getWindowManager().getDefaultDisplay();  
		// The window is 40% of the display wide and 20% high. For example, 1920x1080 gives
		// 768x216.
		params.width = (int) (display.getWidth() * 0.4);
		params.height = (int) (display.getHeight() * 0.2);
		params.flags = LayoutParams.FLAG_DIM_BEHIND;
		params.dimAmount = 0.7f;// 背景变暗程度 0-1之间
		mWindow.setAttributes(params);
		// With the default empty tipText the text view is never looked up, so the layout's own
		// text stays. The view is found and filled only when a message was given.
		if(!TextUtils.isEmpty(tipText)){
			tipView = (TextView) findViewById(ResourceHelper.getId(context, "fentenix_tv_pay_result_text"));
			tipView.setText(tipText);
		}
	}
	
}
