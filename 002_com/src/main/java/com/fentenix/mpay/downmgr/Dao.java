/*
 * Keeps each download thread's byte range and completed size as one row of download_info, keyed by
 * URL and thread id. A new download's ranges are inserted once, read back by URL to resume, and
 * afterwards only the completed size changes. Each method asks DBHelper for the database when it
 * runs. Only closeDb and delete close the helper.
 */
package com.fentenix.mpay.downmgr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The download threads' progress in download.db (table download_info), so a broken engine
 * download resumes where each thread stopped.
 */
public class Dao {
	private final DBHelper dbHelper;

	public Dao(Context context) {
		dbHelper = new DBHelper(context);
	}

	/** Whether no progress of this URL is kept yet. */
	public boolean isHasInfors(String url) {
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
				"select count(*) from download_info where url=?", new String[] { url });
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		// count(*) always yields one row, so no empty check is needed. The result is true only
		// when the count is 0.
		return count == 0;
	}

	/**
	 * Each call inserts new rows and never replaces rows already kept for the same URL and thread.
	 * Every element must be a DownloadInfo; any other element throws ClassCastException after the
	 * earlier rows are written.
	 */
	public void saveInfos(List infos) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		for (Object o : infos) {
			DownloadInfo info = (DownloadInfo) o;
			ContentValues values = new ContentValues();
			values.put("thread_id", info.getThreadId());
			values.put("start_pos", info.getStartPos());
			values.put("end_pos", info.getEndPos());
			values.put("compelete_size", info.getCompeleteSize());
			values.put("file_size", info.getFileSize());
			values.put("url", info.getUrl());
			db.insert("download_info", null, values);
		}
	}

	public List getInfos(String url) {
		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
				"select thread_id, start_pos, end_pos, compelete_size, file_size, url from download_info where url=?",
				new String[] { url });
		while (cursor.moveToNext()) {
			// The select's column order matches the constructor's parameters, and every position
			// is read as an int.
			list.add(new DownloadInfo(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3),
					cursor.getInt(4), cursor.getString(5)));
		}
		cursor.close();
		return list;
	}

	public void updataInfos(int threadId, int compeleteSize, String url) {
		ContentValues values = new ContentValues();
		values.put("compelete_size", compeleteSize);
		// Matching on both thread and URL leaves the same thread id under another URL untouched.
		// When no row matches, nothing is written.
		dbHelper.getWritableDatabase().update("download_info", values, "thread_id=? and url=?",
				new String[] { String.valueOf(threadId), url });
	}

	public void closeDb() {
		dbHelper.close();
	}

	/** Drops the kept progress once the download is done. */
	public void delete(Context context) {
		// Closing first means this Dao holds no open connection when the database is deleted.
		dbHelper.close();
		dbHelper.deleteDatabase(context);
	}
}
