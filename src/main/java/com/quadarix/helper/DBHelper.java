/*
 * Keeps play progress, favourite programs and messages in a local SQLite database, and copies
 * favourites and messages into static lists that callers read. Each method that opens the database
 * does so through the synchronized getReadableDatabase or getWritableDatabase overrides and calls
 * close() before returning normally, so no connection is held between calls. getMvCollects,
 * getMvCollectSids and getMsgList only return those static lists. The lists change only when
 * loadMvCollects or loadMsgs runs, not when records are saved or updated.
 */
package com.quadarix.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadarix.data.ActorProgram;
import com.quadarix.data.PlayRecord;
import com.quadarix.data.MessageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库管理类
 */

public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Single shared instance, built on the first getInstance call; later calls ignore their
	 * context argument.
	 */
	private static DBHelper instance = null;
	List cache = new ArrayList();

	// 收藏列表
	private static ArrayList mvCollectList = new ArrayList();
	// 收藏列表Sid
	private static ArrayList mvCollectSids = new ArrayList();
	// 消息列表
	private static ArrayList msgList = new ArrayList();
        
	private DBHelper(Context context) {
		// Schema version 6: a new file runs onCreate, and a file stored with an older version runs
		// onUpgrade.
		super(context, "moretv_data", null, 6);
	}

	public static DBHelper getInstance(Context context) {
		if (instance == null)
			instance = new DBHelper(context);
		return instance;
	}
        
	/**
	 * Looks up one play record by sid and copies its columns into a new PlayRecord. When no row
	 * matches or the query throws, the result keeps its default field values. The database is
	 * closed in finally in both cases.
	 */
	public PlayRecord queryPlayRecord(String sid) {
		PlayRecord cinfo = new PlayRecord();
		// A null, empty or literal "null" sid returns an empty PlayRecord without opening the
		// database, so callers never get null.
		if ((sid == null) || (sid.equals("")) || sid.equals("null"))
			return cinfo;
		LogReporter.logInfo("DBHelper", "querysid:"+sid);
		try{
			// Columns are read by index 0 to 11 in the order of PlayRecord.COLUMNS. Only the
			// first matching row is used.
			Cursor c = getReadableDatabase().query("playRecord", PlayRecord.COLUMNS, "sid = ?", new String[] { sid }, null, null, null);
			if (c.moveToFirst()) {
				cinfo.sid = c.getString(0);
				cinfo.title = c.getString(1);
				cinfo.episodeCount = c.getInt(2);
				cinfo.playPosition = c.getInt(3);
				cinfo.totalTime = c.getInt(4);
				cinfo.currentEpisode = c.getString(5);
				cinfo.currentEpisodeSid = c.getString(6);
				cinfo.extendState = c.getString(7);
				cinfo.collectState = c.getInt(8);
			        cinfo.source = c.getString(9);
			        cinfo.definition = c.getString(10);
 			        cinfo.videoScale = c.getInt(11);
			}
			c.close();
		}catch (Exception e) {
			// The exception is logged and swallowed, so the caller still receives cinfo.
			LogReporter.logError("DBHelper", "\u6570\u636e\u5e93\u67e5\u8be2\u5f02\u5e38\uff1a\u53ef\u80fd\u8868\u5b57\u6bb5\u5b58\u5728\u5dee\u5f02\uff0c\u8bf7\u6e05\u7406\u5305\u4e2d\u7f13\u5b58");
		} finally {
			close();
		}
		return cinfo;
	}

	public ArrayList getMsgList() {
		return msgList;
	}

	/**
	 * optionType 0 adds or refreshes ap as a favourite, 1 removes it, and 2 clears favourites;
	 * other values only run the lookup query. With ap null only 2 does anything, deleting every
	 * row but keeping the table. With ap set, 2 drops the table itself.
	 */
	public void updateMvCollect(int optionType, ActorProgram ap) {
		if (ap == null) {
			if (optionType == 2) {
				getWritableDatabase().execSQL("DELETE FROM mvCollectRecord");
			}
			close();
			return;
		}
		// Checks whether ap.sid is already stored; every branch closes this cursor at the end.
		Cursor c = getReadableDatabase().query("mvCollectRecord", new String[] { "sid" }, "sid = ?", new String[] { ap.sid }, null, null, null);
		if (optionType == 0) {
			ContentValues localContentValues = new ContentValues();
			localContentValues.put("duration", Integer.valueOf(ap.duration));
			localContentValues.put("sid", ap.sid);
			localContentValues.put("title", ap.title);
			localContentValues.put("imgUrl", ap.imgUrl);
			localContentValues.put("contentType", ap.contentType);
			localContentValues.put("source", ap.source);
			if (c.moveToFirst()) {
				// An existing sid is deleted first, so the new row goes to the end and gets a
				// fresh create_date default.
				getWritableDatabase().delete("mvCollectRecord", "sid = ?", new String[] { ap.sid });
			}
			Cursor tempCursor = getReadableDatabase().query("mvCollectRecord", null, null, null, null, null, null);
			// Limit of 200 rows: when full, the first row returned by this unordered query, the
			// oldest in insertion order, is deleted by its sid (column 1) before the insert.
			if ((tempCursor.getCount() >= 200) && (tempCursor.moveToFirst())) {
				getWritableDatabase().delete("mvCollectRecord", "sid = ?", new String[] { tempCursor.getString(1) });
			}
			tempCursor.close();
			// Example: with 200 rows stored and a new sid, one row is removed and this insert
			// brings the count back to 200.
			getWritableDatabase().insert("mvCollectRecord", null, localContentValues);
		} else if (optionType == 1) {
			if (c.moveToFirst()) {
				getWritableDatabase().delete("mvCollectRecord", "sid = ?", new String[] { ap.sid });
			}
		} else if (optionType == 2) {
			getWritableDatabase().execSQL("DROP TABLE IF EXISTS mvCollectRecord");
		}
		c.close();
		close();
	}

	// 保存最近播放记录
	public void savePlayRecord(PlayRecord ci) {
		// Fills every column except extendState, which is added below depending on whether the row
		// exists.
		ContentValues cv = new ContentValues();
		cv.put("sid", ci.sid);
		cv.put("title", ci.title);
		cv.put("episodeCount", Integer.valueOf(ci.episodeCount));
		cv.put("playPosition", Integer.valueOf(ci.playPosition));
		cv.put("totalTime", Integer.valueOf(ci.totalTime));
		cv.put("currentEpisode", ci.currentEpisode);
		cv.put("currentEpisodeSid", ci.currentEpisodeSid);
		cv.put("collectState", Integer.valueOf(ci.collectState));
		cv.put("source", ci.source);
		cv.put("definition", ci.definition);
		cv.put("videoScale", Integer.valueOf(ci.videoScale));

		try {
			// Update-or-insert keyed on sid: a matching row is updated in place, otherwise a new
			// row is inserted.
			Cursor c = getReadableDatabase().query("playRecord", new String[] { "sid" }, "sid = ?", new String[] { ci.sid }, null, null, null);
			if (c.moveToFirst()) {
				LogReporter.logInfo("DBHelper", "\u6709\u6570\u636e");
				// On update, a null extendState is left out so the stored value is kept; on insert
				// it is written even when null.
				if (ci.extendState != null)
					cv.put("extendState", ci.extendState);
				getWritableDatabase().update("playRecord", cv, "sid = ?", new String[] { ci.sid });
			} else {
				LogReporter.logInfo("DBHelper", "\u6ca1\u6570\u636e");
				cv.put("extendState", ci.extendState);
				getWritableDatabase().insert("playRecord", null, cv);
			}
			c.close();
		} catch (Exception e) {
			LogReporter.logError("DBHelper", "\u6570\u636e\u5e93\u67e5\u8be2\u5f02\u5e38\uff1a\u53ef\u80fd\u8868\u5b57\u6bb5\u5b58\u5728\u5dee\u5f02\uff0c\u8bf7\u6e05\u7406\u5305\u4e2d\u7f13\u5b58");
		} finally {
			close();
		}
	}
        
	/**
	 * Walks the list from its last element to its first and stores each message in its own try, so
	 * a failure skips only that item. close() runs after each item. Example: [A,B,C] is inserted
	 * as C,B,A, and loadMsgs reads it back as [A,B,C].
	 */
	public void saveMsgs(ArrayList list) {
		for (int i = list.size() - 1; i >= 0; i--) {
			try {
				ContentValues cv = new ContentValues();
				MessageItem m = (MessageItem) list.get(i);
				cv.put("type", Integer.valueOf(m.type));
				cv.put("sid", m.sid);
				cv.put("title", m.title);
				cv.put("content", m.content);
				cv.put("url", m.url);
				cv.put("createTime", m.createTime);
				cv.put("icon", m.icon);
				Cursor c = getReadableDatabase().query("msgRecord", new String[] { "sid" }, "sid = ?", new String[] { m.sid }, null, null, null);
				if (c.moveToFirst()) {
					// A stored message with the same sid is removed so this one is inserted again
					// at the end.
					getWritableDatabase().delete("msgRecord", "sid = ?", new String[] { m.sid });
				}
				c.close();
				Cursor tempCursor = getReadableDatabase().query("msgRecord", null, null, null, null, null, null);
				// Limit of 40 rows: when full, the first row of the unordered query is deleted by
				// sid (column 1) and createTime (column 5) to make room.
				if (tempCursor.getCount() >= 40) {
					tempCursor.moveToFirst();
					getWritableDatabase().delete("msgRecord", "sid = ? and createTime = ?", new String[] { tempCursor.getString(1), tempCursor.getString(5) });
				}
				tempCursor.close();
				getWritableDatabase().insert("msgRecord", null, cv);
			} catch (Exception e) {
				LogReporter.logError("DBHelper", "saveMsgDatas error");
			}finally {
				close();
			}
		}
	}
	
	/**
	 * Replaces msgList with every row of msgRecord, reading columns by their position in the
	 * onCreate order. Each item is inserted at index 0, so msgList is the reverse of the cursor
	 * order.
	 */
	public void loadMsgs() {
		msgList.clear();
		Cursor cursor = getReadableDatabase().query("msgRecord", null, null,
				null, null, null, null);
		LogReporter.logInfo("DBHelper", "cursor.getCount():"+cursor.getCount());
		// On an empty table this returns false and the loop runs zero times.
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			MessageItem m = new MessageItem();
			m.type = cursor.getInt(0);
			m.sid = cursor.getString(1);
			m.title = cursor.getString(2);
			m.content = cursor.getString(3);
			m.url = cursor.getString(4);
			m.createTime = cursor.getString(5);
			m.icon = cursor.getString(6);
			msgList.add(0, m);;
			cursor.moveToNext();
		}
		cursor.close();
		close();
	}
	
	// 收藏
	public boolean isMvCollected(String sid) {
		// True when at least one favourite row has this sid; the database is closed before
		// returning.
		Cursor c = getReadableDatabase().query("mvCollectRecord", new String[] { "sid" }, "sid = ?", new String[] { sid }, null, null, null);
		boolean collected = c.moveToFirst();
		c.close();
		close();
		return collected;
	}

	/**
	 * 从数据库加载收藏记录
	 */
	public void loadMvCollects() {
		// Both lists are cleared and refilled together, so index i of mvCollectSids is the sid of
		// item i in mvCollectList.
		mvCollectList.clear();
		mvCollectSids.clear();
		Cursor cursor = getReadableDatabase().query("mvCollectRecord", null, null, null, null, null, null);
		cursor.moveToFirst();
		LogReporter.logInfo("DBHelper", "cursor.getCount():" + cursor.getCount());
		for (int i = 0; i < cursor.getCount(); i++) {
			ActorProgram mp = new ActorProgram();

			mp.duration = cursor.getInt(0);
			mp.sid = cursor.getString(1);
			mp.title = cursor.getString(2);
			mp.imgUrl = cursor.getString(3);
			mp.contentType = cursor.getString(4);
			mp.source = cursor.getString(5);
			// Column 6 is create_date, the local time of insertion, written as text by SQLite's
			// datetime default.
			mp.createDate = cursor.getString(6);

			mvCollectList.add(mp);
			mvCollectSids.add(mp.sid);
			cursor.moveToNext();
		}
		cursor.close();
		close();
	}

	public ArrayList getMvCollects() {
		return mvCollectList;
	}

	public ArrayList getMvCollectSids() {
		return mvCollectSids;
	}

	/**
	 * Both openers are synchronized on this helper, so calls through it are serialized.
	 */
	@Override
	public synchronized SQLiteDatabase getReadableDatabase()
    {
        return super.getReadableDatabase();
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase()
    {
        return super.getWritableDatabase();
    }
    
	/**
	 * Runs only when no database file exists and creates all four tables. loadMsgs and
	 * loadMvCollects read columns by position and depend on this column order.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order must match the index reads in queryPlayRecord via PlayRecord.COLUMNS.
		db.execSQL("create table playRecord(sid text, title text, episodeCount integer, playPosition integer, totalTime integer, currentEpisode text, currentEpisodeSid text, extendState text, collectState integer, source text, definition text, videoScale integer)");
		db.execSQL("create table msgRecord(type integer,sid text, title text,content text, url text, createTime text,icon text)");
		db.execSQL("create table mvCollectRecord(duration integer,sid text, title text,imgUrl text, contentType text, source text,create_date TimeStamp NOT NULL DEFAULT (datetime('now','localtime')))");
                db.execSQL("create table livePlayRecord(channelCode text, sourcePosition integer, playerType integer, videoScale integer)");
	}

	/**
	 * The steps are chosen by the stored version. From 3, livePlayRecord is recreated and the
	 * switch falls through to the version 4 step, which recreates mvCollectRecord. From 5, only
	 * livePlayRecord is created, and any other version changes nothing. Dropping a table discards
	 * its rows.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		switch (oldVersion)
		{
		    case 3:			
			db.execSQL("drop table livePlayRecord");
			db.execSQL("create table livePlayRecord(channelCode text, sourcePosition integer, playerType integer, videoScale integer)");
		    case 4:
			db.execSQL("drop table mvCollectRecord");
			db.execSQL("create table mvCollectRecord(duration integer,sid text, title text,imgUrl text, contentType text, source text,create_date TimeStamp NOT NULL DEFAULT (datetime('now','localtime')))");
			break;
		    case 5:
			db.execSQL("create table livePlayRecord(channelCode text, sourcePosition integer, playerType integer, videoScale integer)");
			break;
		    default:
			break;
		}
	}
        
}
