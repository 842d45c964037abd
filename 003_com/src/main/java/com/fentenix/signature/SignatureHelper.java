package com.fentenix.signature;

import android.content.Context;

import com.fentenix.channel.ChannelReader;

import java.io.File;

/**
 * The channel id that the host app's package is marked with (see ChannelReader), read once and
 * kept. prepare() drops the kept value so that the next getSignature reads the package again.
 */
public final class SignatureHelper {
	private static String channelId;

	public static void prepare() {
		channelId = null;
	}

	public static String getSignature(Context context) {
		if (channelId == null) {
			channelId = ChannelReader.readChannel(new File(context.getApplicationInfo().sourceDir));
		}
		return channelId;
	}
}
