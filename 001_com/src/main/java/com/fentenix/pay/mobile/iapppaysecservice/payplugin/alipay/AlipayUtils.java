/*
 * Static helpers for a payment plugin: read a stream into one string, show an alert with a
 * localized confirm button, show a non-cancelable progress dialog, and parse delimited key=value
 * text into a JSON object. The methods share no state and each can be called on its own.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;

public final class AlipayUtils {
	/**
	 * read the inputstream and transform it to a string.
	 * 
	 * @param sin
	 *            input stream.
	 * @return the content of the stream, or null if reading fails
	 */
	public static String readStream(InputStream sin) {
		BufferedReader bufReader = new BufferedReader(new InputStreamReader(sin));
		StringBuilder sb = new StringBuilder();
		String line = null;

		try {
			while ((line = bufReader.readLine()) != null) sb.append(line);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				// The stream is closed in every case, whether reading succeeds or fails, so the
				// caller must not use it afterwards.
				sin.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}

	public static void showAlert(Activity ctx, String title, String msg, Drawable drawable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setIcon(drawable);
		builder.setTitle(title);
		builder.setMessage(msg);
		ResourceLoader res = ResourceLoader.getInstance(ctx);
		builder.setPositiveButton(res.getString("pay_Ensure"), null);
		builder.show();
	}

	public static ProgressDialog showProgress(Context ctx, CharSequence msg) {
		ProgressDialog progress = new ProgressDialog(ctx);
		progress.setTitle(null);
		progress.setMessage(msg);
		progress.setIndeterminate(false);
		progress.setCancelable(false);
		// The cast needs ctx to be an Activity; any other Context throws ClassCastException here.
		progress.setOnCancelListener(new AlixDemo.DialogCancelListener((Activity) ctx));
		progress.show();
		return progress;
	}

	public static JSONObject parseParams(String result, String split) {
		JSONObject object = new JSONObject();
		try {
			// The split argument is a regular expression. For "a=1&b=x=y" split on "&", the value
			// is everything after the first '=', so a maps to "1" and b maps to "x=y".
			String[] splitsA = result.split(split);
			for (int loop = 0; loop < splitsA.length; loop++) {
				String[] keyValue = splitsA[loop].split("=");
				object.put(keyValue[0],
						splitsA[loop].substring(keyValue[0].length() + 1));
			}
		} catch (Exception e) {
			// Any exception stops parsing, and the pairs put before it are still returned.
			e.printStackTrace();
		}

		return object;
	}
}
