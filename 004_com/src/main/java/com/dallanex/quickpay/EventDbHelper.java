/*
 * Stores event records in the eventinfos table of the SQLite database "ums.db" through one shared
 * helper. Rows go in one at a time with insertEvent, or as a batch in one transaction with
 * insertEvents. queryEvents reads the rows newest first. markAllUploaded sets state to "1" on
 * every row, and deleteUploaded removes exactly those rows. The insert, update, query and close
 * methods are synchronized on the instance, and the database field keeps the last opened handle so
 * that closeDatabase can close it.
 */
package com.dallanex.quickpay;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class EventDbHelper extends SQLiteOpenHelper {
    /**
     * Reassigned by each read or write method; closeDatabase closes whichever handle was stored
     * last.
     */
    private SQLiteDatabase database;
    private static EventDbHelper instance;

    private EventDbHelper(Context context) {
        super(context, "ums.db", (SQLiteDatabase.CursorFactory) null, 1);
    }

    /**
     * Only the first call's context is used; later calls return the existing helper whatever they
     * pass.
     */
    public static synchronized EventDbHelper getInstance(Context context) {
        if (instance == null) {
            if (context != null) {
                instance = new EventDbHelper(context);
            } else {
                Log.e("", "context为空");
                instance = new EventDbHelper(context);
            }
        }
        return instance;
    }

    public final void onCreate(SQLiteDatabase db) {
        // Inserts never set state, so new rows keep the default 0 until markAllUploaded writes
        // "1".
        db.execSQL("CREATE TABLE IF NOT EXISTS eventinfos (id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,terminalid TEXT,tradeno TEXT,event_identifier TEXT,label TEXT ,time TEXT  ,merid TEXT ,state TEXT DEFAULT 0 )");
    }

    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table with all its rows and recreates it empty.
        db.execSQL("drop table eventinfos");
        db.execSQL("CREATE TABLE IF NOT EXISTS eventinfos (id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,terminalid TEXT,tradeno TEXT,event_identifier TEXT,label TEXT ,time TEXT  ,merid TEXT ,state TEXT DEFAULT 0 )");
    }

    /**
     * Batch helper that writes into the handle the caller passed, so the row joins the caller's
     * open transaction; returns the row id, or -1 when insert fails.
     */
    private synchronized long insertEventRow(SQLiteDatabase database, String terminalId, String tradeNo, String eventIdentifier, String label, String time, String merId) {
        // Null fields are stored as empty strings, never as SQL NULL.
        String safeTerminalId = nullToEmpty(terminalId);
        String safeTradeNo = nullToEmpty(tradeNo);
        String safeEventIdentifier = nullToEmpty(eventIdentifier);
        String safeLabel = nullToEmpty(label);
        String safeTime = nullToEmpty(time);
        String safeMerId = nullToEmpty(merId);
        ContentValues values = new ContentValues();
        values.put("terminalid", safeTerminalId);
        values.put("event_identifier", safeEventIdentifier);
        values.put("label", safeLabel);
        values.put("tradeno", safeTradeNo);
        values.put("time", safeTime);
        values.put("merid", safeMerId);
        return database.insert("eventinfos", null, values);
    }

    /**
     * Inserts one row in its own implicit transaction and returns the new row id, or -1 on
     * failure.
     */
    public final synchronized long insertEvent(String terminalId, String tradeNo, String eventIdentifier, String label, String time, String merId) {
        new StringBuilder().append(Thread.currentThread().getId()).append("线程准备插入一条数据");
        if (this != null) {
            this.database = this.getWritableDatabase();
            String safeTerminalId = EventDbHelper.nullToEmpty(terminalId);
            String safeTradeNo = EventDbHelper.nullToEmpty(tradeNo);
            String safeEventIdentifier = EventDbHelper.nullToEmpty(eventIdentifier);
            String safeLabel = EventDbHelper.nullToEmpty(label);
            String safeTime = EventDbHelper.nullToEmpty(time);
            String safeMerId = EventDbHelper.nullToEmpty(merId);
            ContentValues values = new ContentValues();
            values.put("terminalid", safeTerminalId);
            values.put("event_identifier", safeEventIdentifier);
            values.put("label", safeLabel);
            values.put("tradeno", safeTradeNo);
            values.put("time", safeTime);
            values.put("merid", safeMerId);
            return this.database.insert("eventinfos", null, values);
        } else {
            Log.e("UMP", "单列出现异常，空指针了");
            return -1;
        }
    }

    /**
     * Returns "" for null or empty input and the value itself otherwise, so "T01" stays "T01".
     */
    private static String nullToEmpty(String value) {
        if (value != null && !"".equals(value)) {
            return value;
        }
        return "";
    }

    /**
     * Each element must be a Map with String values keyed by column name; a null or empty list
     * returns true without opening the database.
     */
    public final synchronized boolean insertEvents(List eventList) {
        if (eventList != null && eventList.size() > 0) {
            this.database = this.getWritableDatabase();
            this.database.beginTransaction();
            try {
                Iterator iterator = eventList.iterator();
                while (iterator.hasNext()) {
                    Object event = iterator.next();
                    if (insertEventRow(this.database, (((String) ((Map) event).get("terminalid"))), (((String) ((Map) event).get("tradeno"))), (((String) ((Map) event).get("event_identifier"))), (((String) ((Map) event).get("label"))), (((String) ((Map) event).get("time"))), (((String) ((Map) event).get("merid")))) < 0) {
                        // Returning before setTransactionSuccessful makes endTransaction roll back
                        // every row already written in this batch, so a batch is stored whole or
                        // not at all.
                        return false;
                    }
                }
                this.database.setTransactionSuccessful();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                this.database.endTransaction();
            }
        } else {
            return true;
        }
    }

    public final synchronized int deleteUploaded() {
        this.database = this.getWritableDatabase();
        // Returns how many rows were deleted; rows still at state 0 stay.
        return this.database.delete("eventinfos", "state=?", new String[]{"1"});
    }

    public final synchronized int markAllUploaded() {
        this.database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("state", "1");
        // A null where clause updates every row, including rows inserted after the last query;
        // returns the number updated.
        return this.database.update("eventinfos", values, null, null);
    }

    public final synchronized Cursor queryEvents() {
        this.database = this.getReadableDatabase();
        // Column indexes follow this array, from event_identifier at 0 to id at 6; the caller must
        // close the cursor.
        return this.database.query("eventinfos", new String[]{"event_identifier", "terminalid", "tradeno", "label", "time", "merid", "id"}, null, null, null, null, "id desc");
    }

    public final synchronized void closeDatabase() {
        // Does nothing when no handle was opened or it is already closed; the helper stays usable,
        // since later calls open the database again.
        if (this.database != null && this.database.isOpen()) {
            this.database.close();
        }
    }
}
