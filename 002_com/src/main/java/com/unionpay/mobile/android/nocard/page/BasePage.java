package com.unionpay.mobile.android.nocard.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.unionpay.mobile.android.lang.StringTable;
import com.unionpay.mobile.android.nocard.utils.PayModel;
import com.unionpay.mobile.android.nocard.utils.UPPayEngine;
import com.unionpay.mobile.android.plugin.BaseActivity;
import com.unionpay.mobile.android.resource.ResourceManager;

import org.json.JSONObject;

/**
 * A page of the plug-in: its title area (rootLayout) above its content (contentLayout). The page sends
 * its requests through the activity's engine (requester) and reads the answers in onResponse.
 */
public abstract class BasePage extends RelativeLayout {

	protected final Context context;
	protected final PayModel model;
	protected final UPPayEngine requester;
	protected final ResourceManager imageLoader;
	protected final PageDialog dialog;
	protected RelativeLayout rootLayout;
	protected RelativeLayout contentLayout;
	/** While false, the back key is ignored (a request is outstanding). */
	public boolean backEnabled = true;
	protected int pageType = 0;

	public BasePage(Context context) {
		super(context);
		this.context = context;
		model = ((BaseActivity) context).model;
		requester = ((BaseActivity) context).engine;
		imageLoader = ResourceManager.getInstance(context);
		dialog = new PageDialog(context);
	}

	protected abstract void addTitleView();

	protected abstract void refreshContent();

	public abstract void onResponse(JSONObject rsp);

	/** Builds the page: the title area, then the content below it. */
	protected final void initTitle(String title) {
		((Activity) context).setTitle(title);
		rootLayout = new RelativeLayout(context);
		rootLayout.setId(View.generateViewId());
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_TOP);
		addView(rootLayout, lp);
		addTitleView();

		ScrollView scroll = new ScrollView(context);
		contentLayout = new RelativeLayout(context);
		scroll.addView(contentLayout);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.addRule(BELOW, rootLayout.getId());
		addView(scroll, lp);
		refreshContent();
	}

	protected final boolean hasPanInput() {
		return model.panInputConfig != null && model.panInputConfig.length() > 0;
	}

	/** Shows the page of the given type. */
	protected final void navigate(int type) {
		((BaseActivity) context).showPage(type);
	}

	protected final void openWebPage(String title, String url) {
		WebView web = new WebView(context);
		web.loadUrl(url);
		new AlertDialog.Builder(context).setTitle(title).setView(web).show();
	}

	protected final void showErrorMessage(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** The pay cannot go on: says why, and the plug-in ends with "fail". */
	protected final void handleError(int error) {
		backEnabled = true;
		String msg = model.errorMsg != null && model.errorMsg.length() > 0 ? model.errorMsg
				: StringTable.current.errorMessage;
		dialog.setListeners(new OnClickListener() {
			public void onClick(View v) {
				model.payResult.status = "fail";
				finish();
			}
		}, null);
		dialog.showAlert(StringTable.current.errorTitle, msg, StringTable.current.exitConfirm, null);
	}

	protected final void clearPending() {
		dialog.dismiss();
	}

	/** Ends the plug-in with model.payResult. */
	protected final void finish() {
		dialog.dismiss();
		((Activity) context).finish();
	}

	/** Back to the previous page; from the first one, the plug-in ends (cancelled). */
	public void onBackPressed() {
		((BaseActivity) context).back();
	}

	/** The page's loading note and its alerts, one at a time. */
	protected static final class PageDialog {
		private final Context context;
		private AlertDialog shown;
		private View.OnClickListener ok;
		private View.OnClickListener cancel;

		PageDialog(Context context) {
			this.context = context;
		}

		void setListeners(View.OnClickListener ok, View.OnClickListener cancel) {
			this.ok = ok;
			this.cancel = cancel;
		}

		void showLoading(String text) {
			dismiss();
			shown = new AlertDialog.Builder(context).setMessage(text).setCancelable(false).show();
		}

		/** An alert; a null button text leaves that button out. */
		void showAlert(String title, String msg, String okText, String cancelText) {
			dismiss();
			AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
					.setCancelable(false).setPositiveButton(okText, click(ok));
			if (cancelText != null) {
				builder.setNegativeButton(cancelText, click(cancel));
			}
			shown = builder.show();
		}

		private static DialogInterface.OnClickListener click(final View.OnClickListener listener) {
			return new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					if (listener != null) {
						listener.onClick(((AlertDialog) d).getButton(which));
					}
				}
			};
		}

		void dismiss() {
			if (shown != null && shown.isShowing()) {
				shown.dismiss();
			}
			shown = null;
		}
	}
}
