package mm.purchasesdk.network;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;

import mm.purchasesdk.PurchaseMessages;
import mm.purchasesdk.auth.AuthValidator;
import mm.purchasesdk.copyright.CopyrightLoader;
import mm.purchasesdk.device.DeviceInfo;
import mm.purchasesdk.device.LogProxy;
import mm.purchasesdk.fingerprint.IdentifyApp;
import mm.purchasesdk.message.BaseRequest;
import mm.purchasesdk.message.BaseResponse2;

public class LocalDataStore implements BillingStep {
	private static final String TAG = LocalDataStore.class.getSimpleName();
	protected SQLiteDatabase db;
	protected DatabaseHelper dbHelper;

	/**
	 * Replaces both fields on every call; each caller must close dbHelper when it is done.
	 */
	private void openDatabase() {
		dbHelper = new DatabaseHelper(DeviceInfo.getContext()); 
		db = dbHelper.getWritableDatabase();
	}
	

	public final String getCopyright() {
		openDatabase();
		Cursor cursor = db.query("copyright", new String[] { "content", "apksignature" }, "appid=? and imsi=?", new String[] { DeviceInfo.getAppId(), DeviceInfo.getImsi() }, null, null, null); 

		// On an empty cursor moveToFirst simply returns false, and the count check that follows
		// returns null.
		cursor.moveToFirst();
		/*
		 * 配置文件的内容为空
		 */
		if (cursor.getCount() == 0) {
			cursor.close();
			dbHelper.close();
			return null;
		}
		/*
		 * 配置文件签名不一致
		 */
		String dbSignature = cursor.getString(cursor.getColumnIndex("apksignature"));
		LogProxy.logInfo(TAG, "database signature=" + dbSignature);

		if (IdentifyApp.checkSignature(dbSignature) != 0) {
			LogProxy.logInfo(TAG, "signature is error!");
			cursor.close();
			dbHelper.close();
			// 清空数据库
			openDatabase();
			db.execSQL("delete from copyright");
			dbHelper.close();
			return null;
		}
		String string = cursor.getString(cursor.getColumnIndex("content"));
		cursor.close();
		dbHelper.close();
		return string;
	}


	public final String queryOrderId(BaseResponse2 response) {

		// Both lookups use the same filter, so with the single row saveAuth keeps per app, pay
		// code and IMSI, they read the same authorization.
		String content = getAuthValue("content");
		String orderID = getAuthValue("orderId");
		LogProxy.logInfo(TAG, "content =" + content + " orderID=" + orderID);
		if (content != null) {

			int ret = AuthValidator.validateAuth(content, CopyrightLoader.getCopyright().contentSignature.certificate, orderID);
			if (ret == 104) {
				return orderID;
			}
		}
		return null;
	}


	/**
	 * getAuthValue compares notAfter with the current time in milliseconds, so notAfter must be in
	 * milliseconds for expiry to work. notBefore is stored but none of these queries checks it.
	 */
	public final void saveAuth(String appId, String payCode, String b64Auth, long notBefore, long notAfter, String orderId, String imsi) {
		ContentValues cv = new ContentValues(); 
		cv.put("imsi", imsi); 
		cv.put("appid", appId); 
		cv.put("paycode", payCode);
		cv.put("notBefore", notBefore);
		cv.put("notAfter", notAfter);
		cv.put("orderId", orderId);
		cv.put("content", b64Auth); 
		openDatabase();
		// 先删除后保存
		db.delete("auth", "appID = ? and paycode = ? and imsi = ?", new String[] { appId, payCode, imsi }); 
		db.insert("auth", null, cv);
		dbHelper.close();
	}


	public final void deleteAuth(String AppID, String PayCode, String Imsi) {
		openDatabase();
		db.delete("auth", "appID = ? and paycode = ? and imsi = ?", new String[] { AppID, PayCode, Imsi });
		dbHelper.close();
	}
	
	private String getAuthValue(String key) {
		openDatabase();
		// Rows whose notAfter is at or before now are treated as missing; for example, notAfter
		// 1000 with now 2000 gives null.
		String time = String.valueOf(Calendar.getInstance().getTimeInMillis());
		Cursor cursor = db.query("auth", new String[] { key }, 
				"appid=? and paycode=? and imsi=? and notAfter>?", 
				new String[] { DeviceInfo.getAppId(), DeviceInfo.getProductId(), DeviceInfo.getImsi(), time }, null, null, null);
		cursor.moveToFirst();
		if (cursor.getCount() == 0) {
			cursor.close();
			dbHelper.close();
			return null;
		}
		String value = cursor.getString(cursor.getColumnIndex(key));
		cursor.close();
		dbHelper.close();
		return value;
	}

	
	public final void saveCopyright(String pAppID, String pCopyright, String pImsi) {
		ContentValues cv = new ContentValues(); 

		cv.put("imsi", pImsi); 
		cv.put("appid", pAppID);
		cv.put("content", pCopyright);

		// The current APK signature is stored with the content. getCopyright then rejects
		// the content once the signature no longer passes the check.
		cv.put("apksignature", IdentifyApp.getSignature());

		openDatabase();
		// 先删除后保存
		db.delete("copyright", "appID = ? and imsi = ?", new String[] { pAppID, pImsi });
		db.insert("copyright", null, cv);
		dbHelper.close();
	}

	/**
	 * Same test as queryOrderId. It also records the validation code as the last result, and on 104
	 * it writes the order id into the response.
	 */
	public final boolean checkAuth(BaseRequest request, BaseResponse2 response) {

		String content = getAuthValue("content");
		String orderID = getAuthValue("orderId");
		if (content != null) {

			int ret = AuthValidator.validateAuth(content, CopyrightLoader.getCopyright().contentSignature.certificate, orderID);
			// The code is recorded whether or not it is 104; nothing is recorded when no unexpired
			// content exists.
			PurchaseMessages.setLastResultCode(ret);
			if (ret == 104) {
				response.setOrderId(orderID);
				return true;
			}
		}
		return false;
	}

	/**
	 * This store answers neither order nor pending queries; both return null.
	 */
	@Override
	public final String queryOrder(BaseRequest request, BaseResponse2 response) {
		return null;
	}

	@Override
	public final String queryPending(BaseRequest request, BaseResponse2 response) {
		return null;
	}
}
