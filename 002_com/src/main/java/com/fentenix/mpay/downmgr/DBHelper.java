/*
 * Opens a version-1 SQLite database on external storage under a per-platform folder, holding a
 * download_info table with start, end and completed positions per thread_id and URL.
 * getDatabasePath builds the path both for opening and for deleting, so both resolve the same file
 * for the current platformID.
 */
package com.fentenix.mpay.downmgr;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fentenix.mpay.main.SdkMain;
import com.fentenix.mpay.tools.Constants;

import java.io.File;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * 返回下载数据库文件路径，目录不存在时创建
	 * @return
	 * String
	 */
	public static String getDatabasePath() {
		// 获取SD卡路径
		StringBuffer SDPathBuff = new StringBuffer(Constants.SD_PATH + ".baidu_proxy");
		SDPathBuff.append(File.separator);
		SDPathBuff.append(SdkMain.getInstance().platformID);
		SDPathBuff.append(File.separator);
		SDPathBuff.append("database");
		// The folder is created before the file name is appended, so mkdirs makes the directory,
		// not download.db.
		File file = new File(SDPathBuff.toString());
		if(!file.exists()){
			file.mkdirs();
		}
		SDPathBuff.append(File.separator);
		SDPathBuff.append("download.db");				

		return SDPathBuff.toString();
	}

	/**
	 * 创建下载的db存放路径
	 * @param context
	 */
	public DBHelper(Context context) {
		// Version 1 with an empty onUpgrade means schema changes in onCreate never reach a
		// database file that already exists.
		super(context,DBHelper.getDatabasePath(), null, 1);
	}

	/**
	 * 创建download_info表
	 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table download_info(_id integer PRIMARY KEY "
				+ "AUTOINCREMENT, thread_id integer, start_pos integer, "
				+ "end_pos integer, compelete_size integer,file_size integer,url char)";
		db.execSQL(sql);
	}

	/**
	 * 更新database table
	 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	/**
	 * 清楚db中所有数据
	 * @param context
	 */
	public boolean deleteDatabase(Context context) {
		boolean flage = false;
		// Returns whatever Context.deleteDatabase reports for the same path the constructor
		// opened.
		flage = context.deleteDatabase(DBHelper.getDatabasePath());
		return flage;
	}

}
