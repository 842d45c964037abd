/*
 * Confirmation dialog that inflates a message view into the base dialog's content area and sets
 * its text through setMessage.
 */
package com.fentenix.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentenix.ui.res.ResourceUtil;

/**
 * 
 *         确认对话框
 */
public final class ConfirmDialog extends BaseDialog {
	private TextView messageView;

	public ConfirmDialog(Context paramContext) {
		super(paramContext);
		View localView = LayoutInflater.from(getContext()).inflate(
				ResourceUtil.getLayout(getContext(),
						"aipay_comfirm_dialog_view"), null);
		this.contentLayout.addView(localView);
		this.messageView = ((TextView) localView.findViewById(ResourceUtil
				.getId(getContext(), "tv_text")));
		// By default the cancel button only closes the dialog, and setCancelListener replaces
		// this. The confirm button has no listener until setConfirmListener is called.
		this.cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public final void setMessage(String str) {
		if (this.messageView != null)
			this.messageView.setText(str);
	}
}
