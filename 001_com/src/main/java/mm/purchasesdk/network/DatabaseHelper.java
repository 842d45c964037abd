package mm.purchasesdk.network;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's local store: copyright declarations by app and IMSI, and authorizations by app, pay
 * code and IMSI with their validity in epoch milliseconds.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		super(context, "mmiap.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table copyright (appid text, imsi text, content text, apksignature text)");
		db.execSQL("create table auth (appid text, paycode text, imsi text, notBefore integer, notAfter integer, orderId text, content text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
