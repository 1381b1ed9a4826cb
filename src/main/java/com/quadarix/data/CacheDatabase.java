/*
 * Keeps one SQLite file holding two key-value caches of HTTP responses and two tables of
 * HistoryItem records with identical columns. The cache rows carry a stored time, and the record
 * tables hold history and collected items. init must run once; until then getInstance returns
 * null. getCacheStatus grades an entry by age and leaves its text in a shared field that
 * getContent returns, so the two calls go together. Writers keep one row per key or sid by
 * deleting before inserting, and loadList turns the record tables back into historyList and the
 * per-type collectMap.
 */
package com.quadarix.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadarix.helper.DataConverter;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.TimeServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CacheDatabase extends SQLiteOpenHelper{
	
	private String tag="HttpFileCache";
	/**
	 * Holds the text of the last row getCacheStatus found; a miss leaves it unchanged, so
	 * getContent may return an older entry's text.
	 */
	private String content = "";
	/**
	 * loadList clears and refills this same list object, so a list obtained from getHistoryList
	 * sees later reloads.
	 */
	private ArrayList historyList = new ArrayList();
	private Map collectMap = new HashMap(); 
	private static CacheDatabase instance = null;

	private CacheDatabase(Context context) {
		super(context, "moretv_httpData", null, 1);
		
	}
	
	public static CacheDatabase getInstance(){
		return instance;
	}
	/**
	 * The first call creates the instance; later calls ignore their context.
	 */
	public static void init(Context context) {
		if(instance==null)
			instance = new CacheDatabase(context);
	}
	//获得状态缓存，express为键名,整数表示缓存状态，分别为0,新的表明有缓存内容;1,缓存内容已过期;2,缓存内容不存在;
	public int getCacheStatus(String express){
		// Limits are in minutes. An entry up to minFlash old is fresh (0), one older than minFlash
		// but younger than minDura is stale (1), and anything else counts as missing (2). For
		// homeLive both limits are 5, so a gap of 5 gives 0 and a gap of 6 gives 2, never 1. With
		// the default limits a gap of 15 gives 1 and a gap of 20 gives 2. Only programList is
		// looked up in listHttpData.
		String tabName = "mainHttpData";
		int minFlash = 0;
		int minDura = 0;
		if(express.equals("homeLive")){
			minFlash = 5;
			minDura = 5;
		}
		else if(express.equals("homeOtherWatch")){
			minFlash = 4;
			minDura = 4;
		}
		else if(express.equals("programList")){
			minFlash = 10;
			minDura = 20;
			tabName = "listHttpData";
		}
		else{
			minFlash = 10;
			minDura = 20;
		}
		// Starts at 2 so a failed query reports the entry as missing; an exception raised after a
		// row was graded returns that grade.
		int result = 2;
		try{
			String[] fields={"key","content","time"};
			String[] criterion={express};
			Cursor cursor = getReadableDatabase().query(tabName, fields, "key = ?", criterion, null, null, null);
			if (cursor.moveToFirst()==true) {
				int timeGap = 0;
				// Divides by 1000 and then 60 to compare whole minutes with the stored time
				// column, so the current value given to setCacheString must be on the same minute
				// scale.
				int current = (int) (TimeServer.getCurrentTimeMillis()/1000/60);
				content = cursor.getString(1);
				int time = cursor.getInt(2);
				timeGap = current-time;
				LogReporter.logInfo(tag, "key:"+express+" httpData timeGap:"+timeGap);
				if(timeGap<=minFlash){
					result = 0;
				}
				else{
					if(timeGap>minFlash&&timeGap<minDura)
						result = 1;
					else{
						result = 2;
					}
				}
				// When DataConverter reports it is not enabled, any row found counts as fresh
				// whatever its age; a missing row still gives 2.
				if(DataConverter.getInstance().isEnabled()==false)
					result = 0;
			}
			else {
				result = 2;
			}
			cursor.close();
		}
		catch(Exception e){
			LogReporter.logError(tag, "httpData query error");
		}
		return result;
	}
	
	/**
	 * Replaces the row for express, using listHttpData only for programList, as the readers
	 * expect. Once the table holds 100 rows, one more is removed before the insert, so writes
	 * through here keep it from growing past 100. Failures are logged, not thrown.
	 */
	public void setCacheString(String express ,String value,int current){
		try{
			ContentValues values = new ContentValues();
			String tabName = "mainHttpData";
			values.put("key", express);
			values.put("content", value);
			values.put("time", current);
			if(express.equals("programList"))
				tabName = "listHttpData"; 
			String[] fields={"key","content","time"};
			String[] criterion={express};
			Cursor cursor = getReadableDatabase().query(tabName, fields, "key = ?", criterion, null, null, null);
			if(cursor.moveToFirst()){
				getWritableDatabase().delete(tabName, "key = ?", criterion);
			}
			cursor.close();
			// Reads all columns in table order, so column 0 is key. With no ORDER BY, moveToLast
			// picks whichever row SQLite returns last, not necessarily the oldest by time.
			cursor = getReadableDatabase().query(tabName, null, null, null, null, null, null);
			if(cursor.getCount()>=100){
				if(cursor.moveToLast()){
					criterion[0] = cursor.getString(0);
					getWritableDatabase().delete(tabName, "key = ?", criterion);
				}
			}
			cursor.close();
			getWritableDatabase().insert(tabName, null, values);
		}
		catch(Exception e){
			LogReporter.logError(tag, "setCacheString error:"+express);
		}
	}
	
	/**
	 * Writes each HistoryItem into table name, replacing any row with the same sid. Each item has
	 * its own try, so one bad item is logged and skipped without stopping the rest. A null or
	 * empty list does nothing.
	 */
	public void saveLocalCacheData(String name,ArrayList values){
		if(values==null||values.size()==0)
			return;
		for(int i=0;i<values.size();i++){
			try{
				ContentValues cv = new ContentValues();
				HistoryItem item = (HistoryItem)values.get(i);
				cv.put("isHD", item.isHd);				
				cv.put("duration", item.duration);                
				// Column names differ from field names (second goes to viewDuration, episode to
				// viewEpisode). Booleans go in as 1 or 0 because loadList tests for 1.
				cv.put("viewDuration", item.second);              
				if(item.offLineFlag==true)
					cv.put("offLineFlag", 1);
				else
					cv.put("offLineFlag", 0);                 
				if(item.playOver==true)
					cv.put("playOver", 1);
				else
					cv.put("playOver", 0);
				cv.put("episodeCount", item.episodeCount);
				cv.put("viewEpisode", item.episode);              
				cv.put("updateEpisode", item.updateEpisode);                
				cv.put("linkData", item.linkData);              
				cv.put("sid", item.sid);                                
				cv.put("episodeSid", item.episodeSid);               
				cv.put("imgUrl", item.imageUrl);               
				cv.put("itemTitle", item.title);	                
				cv.put("itemType", item.contentType);		               
				cv.put("itemTime", item.dateTime);                		
				cv.put("score", item.score);
				String[] fields={"isHD","duration","viewDuration","offLineFlag","playOver","episodeCount","viewEpisode",
						"updateEpisode","linkData","sid","episodeSid","imgUrl","itemTitle","itemType","itemTime",
						"score"};
				String[] criterion = {item.sid};
				Cursor cursor = getReadableDatabase().query(name, fields, "sid = ?", criterion, null, null, null);
				if(cursor.moveToFirst()){
					getWritableDatabase().delete(name, "sid = ?", criterion);
				}							
				cursor.close();
				getWritableDatabase().insert(name, null, cv);
				
			}
			catch(Exception e){
				LogReporter.logError(tag, "saveLocalCacheData error");
			}
		}
	}
	
	//name为缓存表名，isAdd为是否添加还是删除，item为缓存数据
	public void setLocalCacheData(String name,boolean isAdd,HistoryItem item){
		// Any existing row with this sid is deleted first, and only with isAdd is the new row
		// inserted. So isAdd false removes the record and isAdd true replaces or adds it.
		try{
			ContentValues cv = new ContentValues();
			cv.put("isHD", item.isHd);				
			cv.put("duration", item.duration);                
			cv.put("viewDuration", item.second);              
			if(item.offLineFlag==true)
				cv.put("offLineFlag", 1);
			else
				cv.put("offLineFlag", 0);                 
			if(item.playOver==true)
				cv.put("playOver", 1);
			else
				cv.put("playOver", 0);
			cv.put("episodeCount", item.episodeCount);
			cv.put("viewEpisode", item.episode);              
			cv.put("updateEpisode", item.updateEpisode);                
			cv.put("linkData", item.linkData);              
			cv.put("sid", item.sid);                                
			cv.put("episodeSid", item.episodeSid);               
			cv.put("imgUrl", item.imageUrl);               
			cv.put("itemTitle", item.title);	                
			cv.put("itemType", item.contentType);		               
			cv.put("itemTime", item.dateTime);
			cv.put("score", item.score);
			String[] fields={"isHD","duration","viewDuration","offLineFlag","playOver","episodeCount","viewEpisode",
					"updateEpisode","linkData","sid","episodeSid","imgUrl","itemTitle","itemType","itemTime",
					"score"};
			String[] criterion = {item.sid};
			Cursor cursor = getReadableDatabase().query(name, fields, "sid = ?", criterion, null, null, null);
			LogReporter.logInfo(tag, "name:"+name+" sid:"+item.sid+" title:"+item.title);
			if(cursor.moveToFirst()){
				getWritableDatabase().delete(name, "sid = ?", criterion);
			}
			cursor.close();
			if(isAdd==true){
				getWritableDatabase().insert(name, null, cv);
			}
		}
		catch(Exception e){
			e.printStackTrace();
			LogReporter.logError(tag, e.getMessage());
			LogReporter.logError(tag, "setLocalCacheData error:"+isAdd);
		}
	}
	
	public String getContent() {
		return content;
	}
	//express为查询的键名
	public boolean hasCache(String express){
		// Uses the same table choice as getCacheStatus but tests only existence, not age; a query
		// error counts as no cache.
		String tabName = "mainHttpData";
		if(express.equals("programList"))
			tabName = "listHttpData";
		try{
			boolean result = false;
			String[] fields={"key","content","time"};
			String[] criterion={express};
			Cursor cursor = getReadableDatabase().query(tabName, fields, "key = ?", criterion, null, null, null);
			if (cursor.moveToFirst()==true) {
				result = true;
			}
			cursor.close();
			return result;
		}
		catch(Exception e){
			LogReporter.logError(tag, "httpData getCacheIsExist error");
			return false;
		}		
	}
	
	public void clearCache(String tabName){
		getWritableDatabase().delete(tabName, null, null);
	}
	
	public ArrayList getHistoryList(){
		return historyList;
	}
	
	/**
	 * Only getCount decides the answer; the result of moveToFirst is not used.
	 */
	public boolean tableHasRows(String tableName){
		Cursor cursor = getReadableDatabase().query(tableName, null, null, null, null, null, null);
		cursor.moveToFirst();
		int count = cursor.getCount();
		cursor.close();
		if(count>0)
			return true;
		else
			return false;
	}
	
	/**
	 * Reads columns by position in onCreate's order, 0 isHD through 15 score. historyData replaces
	 * historyList's contents. collectData rebuilds collectMap with six empty type lists and files
	 * rows into them by itemType, dropping rows of any other type. Rows of any other table name
	 * are read and discarded.
	 */
	public void loadList(String tabName){
		if(tabName.equals("historyData")){
			historyList.clear();
		}
		else if(tabName.equals("collectData")){
			collectMap.clear();
			ArrayList temp = new ArrayList();
			collectMap.put("movie", temp);
			temp = new ArrayList();
			collectMap.put("tv", temp);
			temp = new ArrayList();
			collectMap.put("detail_zongyi", temp);
			temp = new ArrayList();
			collectMap.put("jilu",temp);
			temp = new ArrayList();
			collectMap.put("kids", temp);
			temp = new ArrayList();
			collectMap.put("comic", temp);
		}
		Cursor cursor = getReadableDatabase().query(tabName, null, null, null, null, null, null);
		cursor.moveToFirst();
		for(int i=0;i<cursor.getCount();i++){
			HistoryItem item = new HistoryItem();
			item.isHd = cursor.getInt(0);
			item.duration = cursor.getInt(1);
			item.second = cursor.getInt(2);
			item.offLineFlag = false;
			if(cursor.getInt(3)==1)
				item.offLineFlag = true;
			item.playOver = false;
			if(cursor.getInt(4)==1)
				item.playOver = true;
			item.episodeCount = cursor.getString(5);
			item.episode = cursor.getString(6);
			item.updateEpisode = cursor.getString(7);
			item.linkData = cursor.getString(8);
			item.sid = cursor.getString(9);
			item.episodeSid = cursor.getString(10);
			item.imageUrl = cursor.getString(11);
			item.title = cursor.getString(12);
			item.contentType = cursor.getString(13);
			item.dateTime = cursor.getString(14);
			item.score = cursor.getString(15);
			fillAliases(item);
			if(tabName.equals("historyData")){
				LogReporter.logInfo("test", "itemInfo:"+item.title);
				historyList.add(item);
			}
			else if(tabName.equals("collectData")){
				if(collectMap.get(item.contentType)!=null)
					((ArrayList)collectMap.get(item.contentType)).add(item);
			}
			cursor.moveToNext();
		}
		cursor.close();
	}
	
	// A record is stored and parsed under one set of names; the lists and posters read these.
	public static void fillAliases(HistoryItem item){
		// playTime and currentPosition both take second. loadList never reads totalSecond from the
		// table, so totalTime then gets whatever a new HistoryItem holds for it.
		item.type = item.contentType;
		item.sumEpisode = item.episodeCount;
		item.nowEpisode = item.episode;
		item.playTime = item.currentPosition = item.second;
		item.totalTime = item.totalSecond;
	}

	/**
	 * Returns null for any type outside the six collectMap keys, and before
	 * loadList("collectData") has run.
	 */
	public ArrayList getCollect(String type){
		return (ArrayList)collectMap.get(type);
	}
	
	/**
	 * Both openers are synchronized on this helper, so concurrent callers such as
	 * RegionDataLoader.run calling loadList open the database one at a time.
	 */
	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
        return super.getReadableDatabase();
    }

	@Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

	/**
	 * historyData and collectData share identical columns, and loadList's positional reads depend
	 * on that. No table has a key constraint, so uniqueness comes only from the writers deleting
	 * before inserting.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table mainHttpData(key text, content text, time integer)");
		db.execSQL("create table listHttpData(key text, content text, time integer)");
		db.execSQL("create table historyData" + "(isHD integer,duration integer,viewDuration integer," +
				   "offLineFlag integer,playOver integer,episodeCount text, viewEpisode text," +
				   "updateEpisode text,linkData text,sid text,episodeSid text,imgUrl text," +
				   "itemTitle text,itemType text,itemTime text,score text)");
		db.execSQL("create table collectData" + "(isHD integer,duration integer,viewDuration integer," +
				   "offLineFlag integer,playOver integer,episodeCount text, viewEpisode text," +
				   "updateEpisode text,linkData text,sid text,episodeSid text,imgUrl text," +
				   "itemTitle text,itemType text,itemTime text,score text)");
		LogReporter.logError(tag, "create tab");
	}

	/**
	 * The schema version is 1 and this does nothing, so raising the version would leave existing
	 * tables as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
}
