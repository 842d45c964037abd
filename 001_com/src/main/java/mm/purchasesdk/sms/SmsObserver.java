package mm.purchasesdk.sms;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

/**
 * Watches the SMS inbox and hands the newest message's text to the handler (what 1, obj the text),
 * so a dialog can pick up a verification code as it arrives.
 */
public final class SmsObserver extends ContentObserver {
	private final Handler handler;
	private final Activity activity;

	public SmsObserver(Handler handler, Activity activity) {
		super(handler);
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		Cursor cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
				new String[] { "body" }, null, null, "date desc");
		if (cursor == null) {
			return;
		}
		if (cursor.moveToFirst()) {
			Message message = handler.obtainMessage(1, cursor.getString(0));
			message.sendToTarget();
		}
		cursor.close();
	}
}
