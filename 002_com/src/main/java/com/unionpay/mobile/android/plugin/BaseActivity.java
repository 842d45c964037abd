package com.unionpay.mobile.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.mobile.android.nocard.page.BasePage;
import com.unionpay.mobile.android.nocard.utils.PayModel;
import com.unionpay.mobile.android.nocard.utils.ResponseParser;
import com.unionpay.mobile.android.nocard.utils.UPPayEngine;
import com.unionpay.mobile.android.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The plug-in's Activity: it starts the pay engine with the order's tn and mode (the intent's "tn" and
 * "mode"), shows page 1 with the engine's first answer, and hands the engine's later answers to the page
 * in front. It ends with "pay_result" (success, fail or cancel) for its caller.
 */
public abstract class BaseActivity extends Activity {

	public final PayModel model = new PayModel();
	public UPPayEngine engine;
	private final ArrayList<BasePage> pages = new ArrayList<BasePage>();

	public abstract BasePage createPage(int type);

	public abstract UPPayEngine createPayEngine();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		engine = createPayEngine();
		engine.init(getIntent().getStringExtra("tn"), getIntent().getStringExtra("mode"));
	}

	/** An answer of the engine. */
	public void onResponse(JSONObject rsp) {
		if (!pages.isEmpty()) {
			pages.get(pages.size() - 1).onResponse(rsp);
		} else if (ResponseParser.parseInit(model, rsp) == 0) {
			showPage(1);
		} else {
			model.payResult.status = "fail";
			finish();
		}
	}

	public void showPage(int type) {
		BasePage page = createPage(type);
		if (page == null) {
			LogUtil.debug("uppay", "no page of type " + type);
			return;
		}
		pages.add(page);
		setContentView(page);
	}

	/** Back to the previous page, or the end of the plug-in from the first one. */
	public void back() {
		pages.remove(pages.size() - 1);
		if (pages.isEmpty()) {
			finish();
		} else {
			setContentView(pages.get(pages.size() - 1));
		}
	}

	@Override
	public void onBackPressed() {
		if (pages.isEmpty()) {
			finish();
		} else if (pages.get(pages.size() - 1).backEnabled) {
			pages.get(pages.size() - 1).onBackPressed();
		}
	}

	@Override
	public void finish() {
		setResult(RESULT_OK, new Intent().putExtra("pay_result", model.payResult.status));
		super.finish();
	}
}
