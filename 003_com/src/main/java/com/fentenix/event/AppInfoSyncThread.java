package com.fentenix.event;

import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;

import org.json.JSONException;

final class AppInfoSyncThread extends Thread {
	
	final TerminalReporter reporter;
	final AppUseReport report;

	AppInfoSyncThread(TerminalReporter reporter, AppUseReport report) {
		this.reporter = reporter;
		this.report = report;
	}

	@Override
	public void run() {
		try {
			reporter.sendUserActive(report.toJson(), "APPINFO:");
		} catch (JSONException e) {
			LogUtil.log(e.toString());
		}
	}
}
