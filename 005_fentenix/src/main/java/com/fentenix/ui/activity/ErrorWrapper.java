/*
 * Shows a one-button notice for a failure code and message on the given activity; the button only
 * dismisses it.
 */
package com.fentenix.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.fentenix.ui.widget.CommonDialog;

/**
 * 收银台的错误提示：显示服务器或通道给出的信息，确认后留在收银台。
 */
public class ErrorWrapper {

	private final Activity activity;

	private ErrorWrapper(Activity activity) {
		this.activity = activity;
	}

	public static ErrorWrapper init(Activity activity) {
		return new ErrorWrapper(activity);
	}

	/** code 为 0 且没有信息时不提示 */
	public void onWrapper(int code, String errMsg) {
		// Code 0 with no message means nothing to show. Otherwise an empty message becomes the
		// fallback text with the code in brackets, for example 600.
		if (code == 0 && TextUtils.isEmpty(errMsg)) {
			return;
		}
		String message = TextUtils.isEmpty(errMsg) ? "支付失败（" + code + "）" : errMsg;
		new CommonDialog.Builder(activity).setTitle("提  示").setMessage(message)
				.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}
