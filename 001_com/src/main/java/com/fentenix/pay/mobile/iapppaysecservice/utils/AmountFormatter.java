package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Amount and text formatting of the cashier screens, under the names their code calls; the work
 * is FormatUtils'.
 */
public final class AmountFormatter {

	private AmountFormatter() {
	}

	/** Fen to yuan without trailing zeros, with the unit after a space when one is given. */
	public static String formatAmount(int cent, String unit) {
		return FormatUtils.formatAmount(cent, unit);
	}

	public static String format(int cent, String unit) {
		return FormatUtils.formatAmount(cent, unit);
	}

	/** Colours a tip text for Html.fromHtml. */
	public static String format(String text) {
		return FormatUtils.highlight(text);
	}

	public static String formatText(String text) {
		return FormatUtils.highlight(text);
	}

	public static String highlight(String text) {
		return FormatUtils.highlight(text);
	}

	public static String formatCoins(String value) {
		return FormatUtils.stripTrailingZeros(value);
	}

	public static String formatBalance(String value) {
		return FormatUtils.stripTrailingZeros(value);
	}

	public static String trimDecimal(String value) {
		return FormatUtils.stripTrailingZeros(value);
	}

	public static boolean isEmpty(String s) {
		return TextUtils.isEmpty(s);
	}

	public static boolean isBlank(String s) {
		return FormatUtils.isBlank(s);
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String getCurrentTime() {
		return FormatUtils.getCurrentDateTime();
	}

	public static String formatNow() {
		return FormatUtils.getCurrentDateTime();
	}

	/** yyyyMMddHH, the hour stamp of the local free-trial cache. */
	public static String currentHour() {
		return new SimpleDateFormat("yyyyMMddHH").format(new Date());
	}
}
