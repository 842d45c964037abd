/*
 * Shows a centered progress dialog whose layout holds a frame animation, and starts that animation
 * when the window focus changes. A static field tracks the most recently constructed dialog.
 * onStart fills the field only when it is empty, onStop clears it only when it points at the
 * stopping dialog, and the focus callback animates whatever dialog the field holds.
 */
package com.fentenix.pay.mobile.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;

import com.fentenix.pay.mobile.ui.util.ResourceHelper;

public final class LoadingAnimDialog extends ProgressDialog {
	/**
	 * Holds the most recently constructed dialog until it stops. onWindowFocusChanged animates
	 * that instance, not necessarily this one.
	 */
	private static LoadingAnimDialog instance = null;
	Context context;

	public LoadingAnimDialog(Context context) {
		super(context);
		this.context = context;
		instance = this;

		// Any non-Activity context always shows the dialog; an Activity context shows it unless
		// the Activity is finishing.
		if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
			this.show();
		}
		// The static field equals this object here, so the layout and gravity go onto the new
		// dialog.
		instance.setContentView(ResourceHelper.getLayoutRes(context,
				"ipay_loading_dialog"));
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (instance == null) {
			instance = this;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Checking identity keeps an older dialog stopping from dropping the reference to a newer
		// one.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		// Nothing is animated when no dialog is tracked, for example after the tracked one has
		// stopped.
		if(instance == null){
			return ;
		}
		/** 加载动画处理 **/
		ImageView imageView = (ImageView) instance.findViewById(
				ResourceHelper.getIdRes(context, "iv_loading_anim"));
		// The cast requires the image view's background to be an AnimationDrawable.
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView
				.getBackground();
		animationDrawable.start();
	}
}
