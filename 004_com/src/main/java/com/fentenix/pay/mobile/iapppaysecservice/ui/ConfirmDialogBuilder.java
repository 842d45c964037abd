/*
 * Builds a two-button confirmation dialog from the "ipay_ui_dialog" layout, finding each view by
 * resource name through ResourceHelper. Callers chain setMessage, the button setters and
 * setNotCancelable, then call show. Each button setter first binds the DialogButtonListener to
 * this dialog, so a click dismisses the dialog before the listener's onDlgClick runs.
 */
package com.fentenix.pay.mobile.iapppaysecservice.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentenix.pay.mobile.ui.util.ResourceHelper;

public final class ConfirmDialogBuilder {
	private CustomDialog m_Dialog;
	private TextView m_TvTitle;
	private TextView m_TvMessage;
	private Button m_BtnPositive;
	private Button m_BtnNegative;

	public ConfirmDialogBuilder(Activity activity) {
		m_Dialog = new CustomDialog(activity);
		m_Dialog.setContentView(ResourceHelper.getLayoutRes(activity, "ipay_ui_dialog"));
		m_TvTitle = (TextView) m_Dialog.findViewById(ResourceHelper.getIdRes(activity, "t_title"));
		m_TvMessage = (TextView) m_Dialog.findViewById(ResourceHelper.getIdRes(activity, "dlg_tv"));
		m_BtnPositive = (Button) m_Dialog.findViewById(ResourceHelper.getIdRes(activity,
				"dlg_sure"));
		m_BtnNegative = (Button) m_Dialog.findViewById(ResourceHelper.getIdRes(activity,
				"dlg_cancel"));

		// The cancel button is made visible here; SingleButtonDialogBuilder never looks it up.
		m_BtnNegative.setVisibility(View.VISIBLE);
		m_TvTitle.setText("提示");

		// Default cancel action: the click dismisses the dialog and this empty onDlgClick adds
		// nothing, so cancel works without setNegativeButton. This constructor sets no listener on
		// the positive button.
		m_BtnNegative.setOnClickListener(new DialogButtonListener(m_Dialog) {
			@Override
			public final void onDlgClick(View v) {
			}
		});
	}

	public final ConfirmDialogBuilder setMessage(String message) {
		m_TvMessage.setText(message);
		return this;
	}

	public final ConfirmDialogBuilder setPositiveButton(DialogButtonListener listener) {
		// The dialog must be bound before the listener is attached, because its onClick calls
		// dismiss on the stored dialog.
		listener.setDialog(m_Dialog);
		m_BtnPositive.setOnClickListener(listener);
		return this;
	}

	public final ConfirmDialogBuilder setPositiveButton(String text, DialogButtonListener listener) {
		listener.setDialog(m_Dialog);
		m_BtnPositive.setText(text);
		m_BtnPositive.setOnClickListener(listener);
		return this;
	}

	public final ConfirmDialogBuilder setNegativeButton(DialogButtonListener listener) {
		listener.setDialog(m_Dialog);
		m_BtnNegative.setOnClickListener(listener);
		return this;
	}

	public final ConfirmDialogBuilder setNegativeButton(String text, DialogButtonListener listener) {
		listener.setDialog(m_Dialog);
		m_BtnNegative.setText(text);
		m_BtnNegative.setOnClickListener(listener);
		return this;
	}

	public final ConfirmDialogBuilder setNotCancelable() {
		// Blocks the back key and outside touches, so the dialog closes only through its buttons.
		m_Dialog.setCancelable(false);
		return this;
	}

	public final void show() {
		m_Dialog.show();
	}
}
