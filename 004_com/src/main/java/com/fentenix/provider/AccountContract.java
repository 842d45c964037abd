package com.fentenix.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Convenience definitions for PayProvider
 */
public final class AccountContract {

	public static final String AUTHORITY = "com.iapppapy.provider";

	public static final class Database {

		public static final String DATABASE_NAME = "fentenix.db";
		/**
		 * Database version, must increase after database structure has been
		 * modified.
		 */
		public static final int DATABASE_VERSION = 1;

		public static final String TABLE_NAME = "fentenix_account";

	}

	/**
	 * Account table
	 */
	public static final class AccountColumns implements BaseColumns {

		/**
		 * The content:// style URL for this table
		 */
		public static final Uri contentUri = Uri.parse("content://"
				+ AUTHORITY + "/account");

		public static final String DATA1 = "data1";

		public static final String DATA2 = "data2";

		public static final String DATA3 = "data3";

		/**
		 * The expiry time of the account
		 * <P>
		 * Type: TEXT
		 * </P>
		 */
		public static final String EXPIRE_DATE = "expiretime";

		/**
		 * The timestamp for when the row was last modified
		 * <P>
		 * Type: INTEGER (long from System.currentTimeMillis())
		 * </P>
		 */
		public static final String MODIFIED_DATE = "modified";

		/**
		 * The user name of the account
		 * <P>
		 * Type: TEXT
		 * </P>
		 */
		public static final String USERNAME = "username";

		/**
		 * The app id
		 * <P>
		 * Type: TEXT
		 * </P>
		 */
		public static final String APP_ID = "appid";
		
		/**
		 * The access token
		 * <P>
		 * Type: TEXT
		 * </P>
		 */
		public static final String ACCESS_TOKEN = "accesstoken";
	}
}
