/*
 * Base request callback that shows a non-cancelable loading dialog from construction until
 * onPostExeute or dismissPD dismisses it. Subclasses supply the rest of RequestCallback. A null
 * activity means no dialog is created, and both dismiss paths then do nothing.
 */
package com.fentenix.pay.mobile.iapppaysecservice.listener;

import android.app.Activity;

import com.fentenix.pay.mobile.model2.BaseResponse;
import com.fentenix.pay.mobile.ui.activity.LoadingDialog;

/**
 * 请求中提示对话框
 */
abstract public class DialogRequestListener implements RequestCallback
{

	private LoadingDialog mDialog;
	private Activity mActivity;
	public String wrongText;

	public DialogRequestListener(Activity activity, int msg)
	{

		if (activity != null)
		{
			mActivity = activity;
			mDialog = new LoadingDialog(mActivity);
			mDialog.setLoadingMessage(mActivity.getText(msg));
			mDialog.setCancelable(false);
			// Only this constructor checks for a finishing activity before show(); the two String
			// constructors always show the dialog.
			if (!mActivity.isFinishing())
			{
				mDialog.show();
			}
		}
	}

	public DialogRequestListener(Activity activity, String msg)
	{

		if (activity != null)
		{
			mActivity = activity;
			mDialog = new LoadingDialog(mActivity);
			mDialog.setCancelable(false);
			mDialog.setLoadingMessage(msg);
			mDialog.show();
		}
	}

	public DialogRequestListener(Activity activity, String msg, String notice)
	{

		if (activity != null)
		{
			mActivity = activity;
			mDialog = new LoadingDialog(mActivity);
			mDialog.setCancelable(false);
			mDialog.setLoadingMessage(msg);
			// wrongText is set only here and stays null when the other constructors are used.
			wrongText = notice;
			mDialog.show();
		}
	}

	@Override
	public void onPreExecute()
	{
	}

	@Override
	public void onPostExeute(BaseResponse response)
	{
		if (mDialog != null)
		{
			mDialog.dismiss();
		}
	}

	public void dismissPD()
	{
		if (mDialog != null)
		{
			mDialog.dismiss();
		}
	}

}
