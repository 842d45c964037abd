/*
 * Stores account rows in one SQLite table and shares them through a content provider. The static
 * block registers two URI patterns and a projection map, and onCreate builds the database helper.
 * Each of query, insert, update and delete first checks that helper, then matches the URI and runs
 * against the table. The "account" pattern works on the whole table with the caller's selection.
 * The "account/#" pattern also restricts to the _ID taken from path segment 1.
 */
package com.fentenix.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtils;

import java.util.HashMap;

/**
 * Provides access to a database of stored accounts (user name, app id,
 * access token, expiry time and a modified date).
 */
public class PayProvider extends ContentProvider {

	// Used for the UriMatcher
	private static final int SINGLE_ACCOUNT = 1;
	/**
	 * Codes that UriMatcher returns for "account" and "account/#" respectively.
	 */
	private static final int ACCOUNT_TABLES = 2;
	private static final UriMatcher uriMatcher;

	/**
	 * Maps each exposed column to itself, so query projections can name only these columns.
	 */
	private static HashMap<String, String> projectionMap;

	/**
	 * Stays null until onCreate runs; every operation returns null or 0 while it is null.
	 */
	private DatabaseHelper dbHelper = null;

	/*
	 * {@inheritDoc}
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		if(dbHelper == null){
			LogUtils.error("PayProvider", "Database is null, pls reboot the app");
			return null;
		}
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		switch (uriMatcher.match(uri)) {
			case SINGLE_ACCOUNT:
				qb.setTables(AccountContract.Database.TABLE_NAME);
				qb.setProjectionMap(projectionMap);
				break;
			case ACCOUNT_TABLES:
				qb.setTables(AccountContract.Database.TABLE_NAME);
				qb.setProjectionMap(projectionMap);
				// The "#" pattern matches digits only, so for ".../account/7" the builder adds
				// _ID=7, ANDed with any caller selection.
				qb.appendWhere(AccountContract.AccountColumns._ID + "="
						+ uri.getPathSegments().get(1));
				break;
			default:
				LogUtils.error("PayProvider", "Unknown URI " + uri);
				break;

		}

		// Use the given sort order, or none if empty.
		String orderBy;
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = "";
		} else {
			orderBy = sortOrder;
		}

		// Get the database and run the query
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// No GROUP BY or HAVING; an empty orderBy gives no ORDER BY clause.
		Cursor c = qb.query(db, projection, selection, selectionArgs, null,
				null, orderBy);
		return c;
	}

	/*
	 * {@inheritDoc}
	 */
	@Override
	public String getType(Uri uri) {
		return null;
	}

	/*
	 * {@inheritDoc}
	 */
	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		// Inserts are accepted only on the whole-table URI, since an id-bearing URI names an
		// existing row.
		if (uriMatcher.match(uri) != SINGLE_ACCOUNT) {
			LogUtils.error("PayProvider", "Unknown URI " + uri);
			return null;
		}
		if(dbHelper == null){
			LogUtils.error("PayProvider", "Database is null, pls reboot the app");
			return null;
		}

		ContentValues values;
		if (initialValues != null) {
			// Copies the values so that adding defaults leaves the caller's object untouched.
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}
		// Taken once so the default modified date is the moment of this insert.
		Long now = Long.valueOf(System.currentTimeMillis());

		// Make sure that the fields are all set
		if (values.containsKey(AccountContract.AccountColumns.MODIFIED_DATE) == false) {
			values.put(AccountContract.AccountColumns.MODIFIED_DATE, now);
		}

		if (values.containsKey(AccountContract.AccountColumns.USERNAME) == false) {
			// The default user name comes from the platform's "unknown name" system string.
			Resources r = Resources.getSystem();
			values.put(AccountContract.AccountColumns.USERNAME,
					r.getString(android.R.string.unknownName));
		}

		// A missing app id or access token is only logged; the row is still inserted without it.
		if (values.containsKey(AccountContract.AccountColumns.APP_ID) == false) {
			LogUtils.error("PayProvider", "appid is necessary,Failed to insert row into" + uri);
		}
		
		if (values
				.containsKey(AccountContract.AccountColumns.ACCESS_TOKEN) == false) {
			LogUtils.error("PayProvider", "access token is necessary,Failed to insert row into" + uri);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// APP_ID is the column SQLite would set to NULL for an empty row, but values always hold
		// at least the date and user name here.
		long rowId = db.insert(AccountContract.Database.TABLE_NAME,
				AccountContract.AccountColumns.APP_ID, values);
		// db.insert returns -1 on failure, so only a positive id counts as success.
		if (rowId > 0) {
			// The returned URI is contentUri with the row id appended, for example ".../7".
			Uri noteUri = ContentUris.withAppendedId(
					AccountContract.AccountColumns.contentUri, rowId);
			return noteUri;
		}

		LogUtils.error("PayProvider", "Failed to insert row into" + uri);
		return null;
	}

	/*
	 * {@inheritDoc}
	 */
	@Override
	public boolean onCreate() {
		// The helper opens or creates the database lazily on the first getReadableDatabase or
		// getWritableDatabase call.
		dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	/*
	 * {@inheritDoc}
	 */
	@Override
	public int update(Uri uri, ContentValues updateValues, String selection,
			String[] selectionArgs) {
		if(dbHelper == null){
			LogUtils.error("PayProvider", "Database is null, pls reboot the app");
			return 0;
		}
		int count = 0;

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
		case SINGLE_ACCOUNT:
			// With a null selection this updates every row in the table.
			count = db.update(AccountContract.Database.TABLE_NAME, updateValues,
					selection, selectionArgs);
			break;
		case ACCOUNT_TABLES:
			String noteId = uri.getPathSegments().get(1);
			// With selection "name=?" and id 7 the clause becomes "_ID=7 AND (name=?)", and
			// selectionArgs still bind only the caller's placeholders.
			count = db.update(
					AccountContract.Database.TABLE_NAME,
					updateValues,
					AccountContract.AccountColumns._ID
							+ "="
							+ noteId
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ')' : ""), selectionArgs);
			break;
		default:
			LogUtils.error("PayProvider", "Unknow URI " + uri);
		}
		return count;
	}

	/*
	 * {@inheritDoc}
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if(dbHelper == null){
			LogUtils.error("PayProvider", "Database is null, pls reboot the app");
			return 0;
		}
		int count = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		switch (uriMatcher.match(uri)) {
		case SINGLE_ACCOUNT:
			// A null selection deletes every row; the return value is the count removed.
			count = db.delete(AccountContract.Database.TABLE_NAME, selection,
					selectionArgs);
			break;
		case ACCOUNT_TABLES:
			String noteId = uri.getPathSegments().get(1);

			// Builds the same id-plus-selection clause as update.
			count = db.delete(AccountContract.Database.TABLE_NAME,
					AccountContract.AccountColumns._ID
							+ "="
							+ noteId
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ')' : ""), selectionArgs);
			break;
		default:
			LogUtils.error("PayProvider","Unnown URI" + uri);
		}

		return count;
	}

	static {
		// Any URI not registered below makes match return NO_MATCH, which every method sends to
		// its default branch.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(AccountContract.AUTHORITY,
				"account", SINGLE_ACCOUNT);
		uriMatcher.addURI(AccountContract.AUTHORITY,
				"account/#", ACCOUNT_TABLES);

		projectionMap = new HashMap<String, String>();
		projectionMap.put(AccountContract.AccountColumns._ID,
				AccountContract.AccountColumns._ID);
		projectionMap.put(AccountContract.AccountColumns.USERNAME,
				AccountContract.AccountColumns.USERNAME);
		projectionMap.put(AccountContract.AccountColumns.APP_ID,
				AccountContract.AccountColumns.APP_ID);
		projectionMap.put(AccountContract.AccountColumns.ACCESS_TOKEN,
				AccountContract.AccountColumns.ACCESS_TOKEN);
		projectionMap.put(AccountContract.AccountColumns.EXPIRE_DATE,
				AccountContract.AccountColumns.EXPIRE_DATE);
		projectionMap.put(AccountContract.AccountColumns.DATA3,
				AccountContract.AccountColumns.DATA3);
		projectionMap.put(AccountContract.AccountColumns.DATA2,
				AccountContract.AccountColumns.DATA2);
		projectionMap.put(AccountContract.AccountColumns.DATA1,
				AccountContract.AccountColumns.DATA1);
		projectionMap.put(AccountContract.AccountColumns.MODIFIED_DATE,
				AccountContract.AccountColumns.MODIFIED_DATE);
	}

	/**
	 * Creates the account table on first open and rebuilds it when DATABASE_VERSION rises.
	 */
	private static final class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, AccountContract.Database.DATABASE_NAME, null,
					AccountContract.Database.DATABASE_VERSION);
		}

		/*
		 * {@inheritDoc}
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			if(db != null){
				// _ID is INTEGER PRIMARY KEY, so SQLite assigns it as the row id returned by
				// insert.
				db.execSQL("CREATE TABLE " + AccountContract.Database.TABLE_NAME + "("
						+ AccountContract.AccountColumns._ID + " INTEGER PRIMARY KEY,"
						+ AccountContract.AccountColumns.USERNAME + " TEXT,"
						+ AccountContract.AccountColumns.APP_ID + " TEXT,"
						+ AccountContract.AccountColumns.ACCESS_TOKEN + " TEXT,"
						+ AccountContract.AccountColumns.EXPIRE_DATE + " TEXT,"
						+ AccountContract.AccountColumns.MODIFIED_DATE + " INTEGER,"
						+ AccountContract.AccountColumns.DATA1 + " TEXT,"
						+ AccountContract.AccountColumns.DATA2 + " TEXT,"
						+ AccountContract.AccountColumns.DATA3 + " TEXT"	+ "); ");
			}
		}

		/*
		 * {@inheritDoc}
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade drops the table and recreates it empty, so all stored accounts are lost.
			if(db != null){
				db.execSQL("DROP TABLE IF EXISTS " + AccountContract.Database.TABLE_NAME);
				onCreate(db);
			}
		}
	}

}
