package com.fentenix.wire;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends a beacon (such as the "_payReq" pay request) to the statistics server: the parameters go
 * as a MapMessage in the report body of an Envelope, written by PacketWriter and posted in the
 * background. A failed send is only logged.
 */
public final class PayTransport {
	public static boolean debug = false;
	static String url = "http://events.example:4082/wire";

	public static void send(String name, Map<String, Object> params) {
		MapMessage message = new MapMessage();
		message.name = name;
		message.type = "event";
		message.createTime = System.currentTimeMillis();
		message.attributes = params;
		ReportBody body = new ReportBody();
		body.events.add(message);
		final Envelope envelope = new Envelope();
		envelope.messageType = 1;
		envelope.reportBody = body;
		new Thread() {
			@Override
			public void run() {
				try {
					byte[] data = PacketWriter.pack(envelope);
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/octet-stream");
					OutputStream out = conn.getOutputStream();
					out.write(data);
					out.close();
					TdLogger.log("send", String.valueOf(data.length), String.valueOf(conn.getResponseCode()));
					conn.disconnect();
				} catch (Exception e) {
					TdLogger.log("send failed", e.toString());
				}
			}
		}.start();
	}
}
