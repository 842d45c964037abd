package com.fentenix.event;

import android.content.Context;

import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;

import org.json.JSONException;

final class AppInfoUploadThread extends Thread {

	final TerminalReporter reporter;
	final AppUseReport report;
	final Context context;

	AppInfoUploadThread(TerminalReporter reporter, AppUseReport report, Context context) {
		this.reporter = reporter;
		this.report = report;
		this.context = context;
	}

	@Override
	public void run() {
		try {
			reporter.sendUserActive(report.toJson(), "APPINFO:");
		} catch (JSONException e) {
			LogUtil.log(e.toString());
		}

		SessionHeartbeat.getInstance().start(context);
	}
}
