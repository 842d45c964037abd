/*
 * Shows a centered progress dialog as soon as it is built, using a layout that contains a message
 * text view. A static field tracks the latest constructed dialog: onStart sets it only when empty,
 * and onStop clears it only if it is the stopping dialog. setLoadingMessage writes text into the
 * view of that tracked dialog.
 */
package com.fentenix.pay.mobile.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.fentenix.pay.mobile.ui.util.ResourceHelper;

public final class LoadingDialog extends ProgressDialog
{
	/**
	 * Holds the most recently constructed dialog until it stops. setLoadingMessage looks up its
	 * text view on that instance, not necessarily this one.
	 */
	private static LoadingDialog instance = null;
	private Context context = null;
	
	public LoadingDialog(Context context)
	{
		super(context);
		this.context = context;
		instance = this;
		
		this.show();
		/**
		 * 此方法之后能接着执行getWindow().findViewById，否则报指针，提前加载布局
		 **/
		instance.setContentView(ResourceHelper.getLayoutRes(
				context, "layout_progress_dialog"));
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		if (instance == null)
		{
			instance = this;
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Identity check stops an older dialog from clearing a newer dialog's reference.
		if (instance == this)
		{
			instance = null;
		}
	}
	
	/**
	 * 设置加载框布局中的提示文字
	 ***/
	public final void setLoadingMessage(CharSequence message) 
	{
		TextView loadTxt = null;
		// The view is looked up on the tracked dialog, so a null static field here would throw.
		loadTxt = (TextView)instance.findViewById(ResourceHelper.getIdRes(context, "tv_loading_msg"));
		// A missing view, a null message or an empty message leaves the current text unchanged, so
		// this method cannot blank the label.
		if(loadTxt != null && message != null && !"".equals(message))
		{
			loadTxt.setText(message);
		}
	}

}
