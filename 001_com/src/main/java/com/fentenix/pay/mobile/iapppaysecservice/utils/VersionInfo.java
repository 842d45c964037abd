package com.fentenix.pay.mobile.iapppaysecservice.utils;

import com.fentenix.pay.mobile.iapppaysecservice.PaySdkContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Versions of the cashier's resource pack: the general version of a pack downloaded into the
 * resource folder, and the inner version of the pack built into the assets; both read from a
 * version.properties file.
 */
public final class VersionInfo {
	private static final String FILE = "version.properties";
	private static final Properties general = new Properties();
	private static final Properties inner = new Properties();

	private VersionInfo() {
	}

	public static void load() {
		general.clear();
		inner.clear();
		try {
			File downloaded = new File(ResourceUtils.getResDir(), FILE);
			if (downloaded.exists()) {
				InputStream in = new FileInputStream(downloaded);
				general.load(in);
				in.close();
			}
		} catch (Exception e) {
			Logger.log("VersionInfo", "load()", e.toString());
		}
		try {
			InputStream in = PaySdkContext.getInstance().getContext().getAssets().open("fentenix/" + FILE);
			inner.load(in);
			in.close();
		} catch (Exception e) {
			Logger.log("VersionInfo", "load()", e.toString());
		}
	}

	public static String getGeneralVersion(String key) {
		return general.getProperty(key, "");
	}

	public static String getInnerVersion(String key) {
		return inner.getProperty(key, "");
	}
}
