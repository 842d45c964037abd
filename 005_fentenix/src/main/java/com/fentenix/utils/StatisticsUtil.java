/*
 * Builds statistics events stamped with the current session and payment ids and queues them in
 * InitReporter; reportEvent also sends the queue at once.
 */
package com.fentenix.utils;

import com.fentenix.statistics.report.InitReporter;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计事件：每个事件记下名称、时间、统计会话和支付会话，由 InitReporter 上报。
 */
public class StatisticsUtil {

	/**
	 * Start time of the last init, in milliseconds; zero before init.
	 */
	private static long sessionId;
	private static long payId;

	/** 开始一个统计会话（SDK 初始化） */
	public static void init() {
		sessionId = System.currentTimeMillis();
		// Events logged before the first onStart therefore carry PayID 0.
		payId = 0;
	}

	/** 开始一次支付 */
	public static void onStart() {
		payId = System.currentTimeMillis();
	}

	/** 记录事件，随下次上报发送 */
	public static void onEvent(String event, Map<String, String> params) {
		try {
			JSONObject item = new JSONObject().put("Event", event).put("Time", System.currentTimeMillis())
					.put("Session", sessionId).put("PayID", payId);
			if (params != null) {
				// The map becomes a nested object; a null map leaves Params out.
				item.put("Params", new JSONObject(params));
			}
			InitReporter.addEvent(item);
		} catch (JSONException e) {
			LogUtil.e("statistics event " + e);
		}
	}

	/** 记录事件并立即上报 */
	public static void reportEvent(String event, Map<String, String> params) {
		onEvent(event, params);
		InitReporter.report();
	}
}
