/*
 * Builds the payment-choice dialog entirely in code and offers chained setters to fill it in. The
 * constructor nests a 280dp vertical panel inside a root FrameLayout. The panel holds a title bar,
 * a centred message, a positive button and a cancel button, each given an id from ResourceLoader.
 * The constructor then sets the tree as the dialog content and finds the views again by those ids.
 * setMessage, setPositiveButton, setNegativeButton and setCancelable each return the builder, and
 * show displays the configured dialog.
 */
package com.fentenix.pay.mobile.iapppaysecservice.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.TitleBarLayout;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;

public final class PayDialogBuilder {
	private PayDialog dialog;
	private Button sureButton;
	private Button cancelButton;
	private TextView messageView;
	private TextView titleText;
	private View titleBar;

	public PayDialogBuilder(Activity activity) {
		dialog = new PayDialog(activity);
		Context context = activity;
		LinearLayout layout1;

		FrameLayout layout = new FrameLayout(context);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		layout1 = new LinearLayout(context);
		layout.addView(layout1);
		// dp2px rounds to the nearest pixel, so at density 1.5, 280dp gives 420px. width and
		// minWidth hold the same value.
		int width = (int) DensityUtil.dp2px(280, activity);
		int minWidth = (int) DensityUtil.dp2px(280, activity);

		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout1.setLayoutParams(params1);
		layout1.setOrientation(LinearLayout.VERTICAL);
		layout1.setBackgroundDrawable(BackgroundDrawables.dialogBackground(activity));
		layout1.setMinimumWidth(minWidth);

		FrameLayout layout2_f = new FrameLayout(context);
		// The title bar sits in a frame whose id is later looked up through ResUtils.getResId.
		// Both lookups must resolve "titlebar" to the same id for titleBar to be found.
		layout2_f.setId(ResourceLoader.getInstance(activity).getId("titlebar"));
		layout2_f.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		layout2_f.addView(TitleBarLayout.build(activity));
		layout1.addView(layout2_f);

		TextView textView = new TextView(context);
		textView.setId(ResourceLoader.getInstance(activity).getId("dlg_tv"));
		textView.setLayoutParams(new LinearLayout.LayoutParams(minWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		textView.setGravity(Gravity.CENTER);
		int padding = DensityUtil.dp2px(10, activity);
		// Ten dp on the sides, fifteen dp above and none below, so the message sits close to the
		// first button.
		textView.setPadding(padding, DensityUtil.dp2px(15, activity), padding, 0);
		textView.setTextColor(Color.parseColor("#575757"));
		textView.setTextSize(17);
		textView.setText("请选择支付方式");
		layout1.addView(textView);

		LinearLayout layout3 = new LinearLayout(context);
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout3.setPadding(padding, padding, padding, padding);
		layout3.setLayoutParams(params3);
		layout3.setOrientation(LinearLayout.HORIZONTAL);

		sureButton = new Button(context);
		sureButton.setId(ResourceLoader.getInstance(activity).getId("dlg_sure"));
		int sureButtonWidth = (int) DensityUtil.dp2px(40, activity);
		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int sureButtonMargin = (int) DensityUtil.dp2px(5, activity);
		params4.setMargins(padding, padding,padding, padding);
		sureButton.setLayoutParams(params4);
		// Placeholder two-line HTML label; setPositiveButton replaces it with the caller's text.
		sureButton.setText(Html.fromHtml("<font size = \"2\" color=\"blue\" >支付宝客户端支付</font><br><font size = \"18\" color=\"red\">点击安装支付宝</font>"));
		sureButton.setBackgroundDrawable(ButtonDrawables.buttonBackground(activity));
		sureButton.setTextColor(Color.parseColor("#cc6600"));

		int buttonPadding = (int) DensityUtil.dp2px(7, activity);
		sureButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
		layout1.addView(sureButton);

		cancelButton = new Button(context);
		cancelButton.setId(ResourceLoader.getInstance(activity).getId("dlg_cancel"));
		LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params5.setMargins(padding, padding,padding,padding*2);
		cancelButton.setLayoutParams(params5);
		// The default label comes from the pay_btn_cancel string resource until setNegativeButton
		// overrides it.
		cancelButton.setText(ResourceLoader.getInstance(activity).getString("pay_btn_cancel"));
		cancelButton.setBackgroundDrawable(ButtonDrawables.buttonBackground(activity));
		cancelButton.setTextColor(Color.parseColor("#515151"));

		cancelButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
		layout1.addView(cancelButton);

		dialog.setContentView(layout);

		// Each view is looked up again by id after the tree is attached. t_title is searched only
		// inside the bar built by TitleBarLayout.
		titleBar = dialog.findViewById(ResUtils.getResId("titlebar"));
		titleText = (TextView) titleBar.findViewById(ResUtils.getResId("t_title"));
		messageView = (TextView) dialog.findViewById(ResourceLoader.getInstance(activity).getId("dlg_tv"));
		sureButton = (Button) dialog.findViewById(ResourceLoader.getInstance(activity).getId("dlg_sure"));
		cancelButton = (Button) dialog.findViewById(ResourceLoader.getInstance(activity).getId("dlg_cancel"));
		titleText.setText("提示");
		// Default cancel listener whose onDlgClick adds nothing beyond what DialogButtonListener
		// itself provides. It stays in place until setNegativeButton installs another listener.
		cancelButton.setOnClickListener(new DialogButtonListener(dialog) {
			@Override
			public void onDlgClick(View v) {
			}
		});
	}

	public PayDialogBuilder setMessage(String message) {
		messageView.setText(message);
		return this;
	}

	/**
	 * The listener receives the dialog before it is attached, so its click handling can act on
	 * this dialog. A null listener throws here.
	 */
	public PayDialogBuilder setPositiveButton(Spanned text, DialogButtonListener listener) {
		listener.setDialog(dialog);
		sureButton.setText(text);
		sureButton.setOnClickListener(listener);

		return this;
	}

	/**
	 * Only enables cancelling; this builder offers no way to turn it off again.
	 */
	public PayDialogBuilder setCancelable() {
		dialog.setCancelable(true);
		return this;
	}

	public PayDialogBuilder setNegativeButton(Spanned text, DialogButtonListener listener) {
		listener.setDialog(dialog);
		cancelButton.setText(text);
		cancelButton.setOnClickListener(listener);

		return this;
	}

	public void show() {
		dialog.show();
	}

}
