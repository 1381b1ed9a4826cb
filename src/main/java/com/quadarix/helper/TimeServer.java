/*
 * Keeps an app-wide clock in currentTimeMillis, seeded from the system clock, replaced by server
 * time through syncTime and advanced by a daemon TimeTicker thread about every 500 ms. After every
 * change compareAndNotify compares old and new times and posts minute, hour or day messages to
 * TimeHandler, which calls the weakly held listeners. The static accessors read the singleton
 * created by init; apart from getCurrentTimeMillis, which returns 0 without it, they dereference
 * instance directly, so init must run first. Formatting helpers use the default time zone of the
 * shared SimpleDateFormat objects.
 */
package com.quadarix.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "SimpleDateFormat", "HandlerLeak", "UseSparseArrays" })
public class TimeServer {

	Context context;
	Handler handler;
	List minuteListeners;
	List hourListeners;
	List dayListeners;
	long currentTimeMillis;
	private Calendar calendar;
	private Calendar calendar2;
	private SimpleDateFormat dateTimeFormat;
	private SimpleDateFormat timeFormat;
	private SimpleDateFormat chineseTimeFormat;
	private Map weekdayNames;

	static TimeServer instance = null;
	int retryCount = 0;

	// Retry chain: syncListener reacts to the sync request's state, and syncRunnable is what it
	// posts to try again.
	private StateChangeListener syncListener = new TimeSyncListener(this);
	Runnable syncRunnable = new SyncStarter(this);
	private Runnable tickerRunnable = new TimeTicker(this);

	private TimeServer(Context c) {
		context = c;
		handler = new TimeHandler(this);
		minuteListeners = new ArrayList();
		hourListeners = new ArrayList();
		dayListeners = new ArrayList();
		currentTimeMillis = System.currentTimeMillis();
		calendar = Calendar.getInstance();
		calendar2 = Calendar.getInstance();
		dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		timeFormat = new SimpleDateFormat("HH:mm");
		chineseTimeFormat = new SimpleDateFormat("HH点mm分");

		weekdayNames = new HashMap();
		// The sync request and ticker thread start before the constructor returns, so the clock
		// runs from system time until a sync arrives.
		startSync();
		Thread thread = new Thread(tickerRunnable);
		thread.setDaemon(true);
		thread.start();

		// Keys are Calendar.DAY_OF_WEEK values, where Sunday is 1 and Saturday is 7.
		weekdayNames.put(2, "周一");
		weekdayNames.put(3, "周二");
		weekdayNames.put(4, "周三");
		weekdayNames.put(5, "周四");
		weekdayNames.put(6, "周五");
		weekdayNames.put(7, "周六");
		weekdayNames.put(1, "周日");

	}

	public static void addDayListener(DayChangeListener daychangelistener) {
		// Listeners are held weakly, so the caller must keep its own reference or the listener is
		// dropped.
		instance.dayListeners.add(new WeakReference(daychangelistener));
	}

	public static void addMinuteListener(MinuteChangeListener minutechangelistener) {
		instance.minuteListeners.add(new WeakReference(minutechangelistener));
	}

	public static String formatChinese(long time) {
		// Example: 14:05 local time formats as "14点05分".
		return instance.chineseTimeFormat.format(new Date(time));
	}

	public static long getCurrentTimeMillis() {
		return instance != null ? instance.currentTimeMillis : 0L;
	}

	public static void init(Context c) {
		if (instance == null) {
			LogReporter.logInfo("TimeServer", "init TimeServer");
			instance = new TimeServer(c);
		}
	}

	public static void release() {
		if (instance != null) {
			instance.context = null;
		}
	}

	// Parses "HH:mm" into milliseconds on 1 January 1970 in the default time zone, e.g. "08:30" in
	// UTC is 30600000; any parse failure returns 0.
	public static long parseTime(String timeString) {
		long time;
		time = 0L;
		try {
			time = instance.timeFormat.parse(timeString).getTime();
		} catch (Exception e) {
		}

		return time;
	}

	// Synchronized because the ticker thread and sync threads share calendar and calendar2. Fields
	// 12, 10 and 5 are Calendar.MINUTE, Calendar.HOUR and Calendar.DATE, matching messages 1, 2
	// and 3.
	final synchronized void compareAndNotify(long oldTime, long newTime) {
		calendar.setTimeInMillis(oldTime);
		calendar2.setTimeInMillis(newTime);
		if (calendar.get(12) != calendar2.get(12))
			handler.sendEmptyMessage(1);
		if (calendar.get(10) != calendar2.get(10))
			handler.sendEmptyMessage(2);
		if (calendar.get(5) != calendar2.get(5))
			handler.sendEmptyMessage(3);
	}

	public static Calendar getCalendar() {
		// Returns a fresh Calendar each call, so callers may change it without touching server
		// state.
		Calendar calendar1;
		calendar1 = Calendar.getInstance();
		calendar1.setTimeInMillis(instance.currentTimeMillis);
		return calendar1;
	}

	public static Date getDate() {
		return new Date(instance.currentTimeMillis);
	}

	public static String getTimeString() {
		return instance.timeFormat.format(new Date(instance.currentTimeMillis));
	}

	public static String formatTime(long time) {
		return instance.timeFormat.format(new Date(time));
	}

	// Example: offsetDay 1 on a Sunday yields the Monday entry.
	public static String getWeekdayName(int offsetDay) {
		Calendar cal = TimeServer.getCalendar();
		cal.add(Calendar.DAY_OF_YEAR, offsetDay);
		return (String) instance.weekdayNames.get(cal.get(Calendar.DAY_OF_WEEK));
	}

	final void startSync() {
		RequestHelper.getInstance(context).requestTimeSync(syncListener);

	}

	// Expects "yyyy-MM-dd HH:mm:ss"; on a parse failure the clock stays unchanged and nothing is
	// reported.
	void syncTime(String dateTime) {
		try {
			long currentTime = currentTimeMillis;
			currentTimeMillis = dateTimeFormat.parse(dateTime).getTime();
			compareAndNotify(currentTime, currentTimeMillis);
		} catch (Exception ein) {
		}
	}

}
