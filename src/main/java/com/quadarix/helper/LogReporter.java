/*
 * Builds dash-joined analytics strings and hands them to Core.uploadLog, and offers static helpers
 * that filter Android log output by logLevel. One shared instance keeps navigation state. baseInfo
 * is a path of page names from setPage, and currentInterviewId is the current detail item.
 * detailKeys/detailValues and playItems keep the last steps toward a detail view or a play. Each
 * log method puts its payload into the common header built by uploadEvent.
 */
package com.quadarix.helper;

import android.content.Context;
import android.util.Log;

import com.quadarix.middleware.Core;
import com.quadarix.model.PlayLogItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LogReporter {
	/**
	 * logError prints only when logLevel is 0 or 1; logAtLevel prints when its level is at least
	 * logLevel, and logInfo uses level 1.
	 */
	public static int logLevel = 0;

	private static LogReporter instance = null;
	
	private static String appVersion = "001";
	private String logTag = "uploadLog";
	/**
	 * 1 uploads events; 0 only writes them to the local log.
	 */
	private int uploadEnabled = 1;
	
	private String baseInfo = "";
	private String interviewStartTime = "";
	private String sessionEnterTime = "";
	private String currentInterviewId = "";
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyyMMddHHmmss");

	private ArrayList detailKeys = new ArrayList();
	private ArrayList detailValues = new ArrayList();
	private ArrayList<PlayLogItem> playItems = new ArrayList<PlayLogItem>();
	private int similarType = 0;

	public static LogReporter getInstance() {
		if (instance == null) {
			instance = new LogReporter();
		}
		return instance;
	}

	public static void logError(String paramString1, String paramString2) {
		if (logLevel <= 1)
			Log.e(paramString1, paramString2);
	}
	
	public static void logAtLevel(String paramString1, String paramString2,
			int paramInt) {
		if (paramInt >= logLevel) {
			Log.i(paramString1, paramString2);
		}
	}

	/**
	 * Header order: version, dash, type and client code, dash, user id, then serverPath, then
	 * channel, city, device and current time. Callers give serverPath its own leading dash. An
	 * empty channel becomes "general". Example: type "enter" with an empty serverPath gives
	 * 001-enterC-U-general-...
	 */
	private void uploadEvent(String tag, String type, String serverPath) {
		String str1 = DataConverter.getChannel((Context) null);
		if (str1.length() == 0) {
			str1 = "general";
		}
		String str2 = appVersion + "-" + type + DataConverter.getClientCode() + "-"
				+ AppSettings.getInstance().getUserId() + serverPath + "-"
				+ str1 + "-" + AppSettings.getInstance().getCityCode() + "-"
				+ DataConverter.getDeviceCode() + "-" + DataConverter.getCurrentTime();

		logInfo(logTag, "type:" + tag + " log:" + str2);
                if (uploadEnabled == 1)	
		    Core.uploadLog(tag, str2);

	}
	
	public static void logInfo(String paramString1, String paramString2) {
		logAtLevel(paramString1, paramString2, 1);
	}
	
	/**
	 * Parses a stored yyyyMMddHHmmss time and returns the whole seconds between it and now,
	 * clamped at 0. A start 90 seconds back gives "90". An unparsable start returns "0".
	 */
	private String elapsedSeconds(String paramString) {
		String str = "0";
		try {
			Date localDate1 = dateFormat.parse(paramString);
			String date = DataConverter.getCurrentTime();
			Date localDate2 = dateFormat.parse(date);
			long l1 = localDate2.getTime();
			long l2 = localDate1.getTime();
			long l3 = (l1 - l2) / 1000L;
			if (l3 < 0L) {
				l3 = 0L;
			}
			str = l3 + "";
		} catch (ParseException localParseException) {
		}
		return str;
	}
	
	public void setSimilarType(int paramInt) {
		similarType = paramInt;
	}
	
	/**
	 * Types 1-4, 6, 9 and 10 start a new detail chain under sid; 5, 7 and 8 add to the current
	 * chain with a prefix and separator. Example: type 7 with current id X and entries A/pA then
	 * B/pB gives X-A-pA-similar-B-pB.
	 */
	public void logDetailView(int logType, String sid, String title,
			String playPosition) {
		String type = "";
		String json = "";
		switch (logType) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 6:
		case 9:
		case 10:
			currentInterviewId = sid;
			detailKeys.clear();
			detailValues.clear();
			logInfo(logTag, "uploadInterviewDetail:"
					+ currentInterviewId);
			type = "";
			json = "";
			break;
		case 5:
			json = "actor";
			type = "";
			break;
		case 7:
			json = currentInterviewId + "-";
			type = "-similar";
			break;
		case 8:
			json = currentInterviewId + "-";
			type = "-actor";
			break;
		}

		detailKeys.add(title);
		detailValues.add(playPosition);
		// Starting two from the end writes only the last two pairs, or one when the chain holds a
		// single entry.
		int startIndex = detailKeys.size() - 2;
		if (startIndex < 0) {
			startIndex = 0;
		}
		int j = 0;
		for (int i = startIndex; i < detailKeys.size(); i++) {
			if (j > 0) {
				json = json + type + "-";
			}
			json = json + (String) detailKeys.get(i) + "-"
					+ (String) detailValues.get(i);
			j++;
			if (j == 2) {
				break;
			}
		}

		String tempJson;
		// An empty sid is left out of the payload.
		if (sid.length() > 0) {
			tempJson = baseInfo + "-" + sid + "-" + json;
		} else {
			tempJson = baseInfo + "-" + json;
		}
		uploadEvent("detail", "view-", tempJson);
	}
	
	public void setInterviewId(String sid) {
		currentInterviewId = sid;
	}
	
	
	public void logLive(String channelCode, int sourcePosition,
			String playerType, int videoScale) {
		uploadEvent("live", "", baseInfo + "-" + channelCode + "-"
				+ sourcePosition + "-" + playerType + "-" + videoScale);
	}
	
	public void logPlay(String logType, String sid, String title, String duration,
			String contentType, int playPosition, int totalTime) {
		// similarType 0 restarts the chain. Otherwise the previous item is kept and older ones
		// dropped, so at most two items are written. They are joined by a separator for
		// similarType 1 or 2; other values add no separator.
		PlayLogItem item = new PlayLogItem();
		if (similarType == 0)
			playItems.clear();
		if (playItems.size() == 2)
			playItems.remove(0);
		item.sid = sid;
		item.title = title;
		item.duration = duration;
		item.contentType = contentType;
		playItems.add(item);
		String json = "";
		for (int i = 0; i < playItems.size(); i++) {
			if (i > 0){
				if (similarType == 1){
					json += "-similarType-";
				}else if (similarType == 2){
					json += "-similar-";
				}
			}
			json += 
			((PlayLogItem) playItems.get(i)).sid + "-"
					+ ((PlayLogItem) playItems.get(i)).title + "-"
					+ ((PlayLogItem) playItems.get(i)).duration + "-"
					+ ((PlayLogItem) playItems.get(i)).contentType;
		}
		String str = "";
		if (currentInterviewId.length() > 0) {
			str = baseInfo + "-" + currentInterviewId +
				"-" + json + "-" + playPosition + "-" + totalTime;
		} else {
			str = baseInfo + "-" + json + "-" + playPosition
					+ "-" + totalTime;
		}
		uploadEvent("play", logType + "-", str);
		
	}
	
	/**
	 * true records the start time and sends "enter-"; false sends "exit-" with the seconds since
	 * that start added to baseInfo.
	 */
	public void logInterview(boolean paramBoolean) {
		String str1 = "";
		String str2 = "enter-";
		if (paramBoolean) {
			interviewStartTime = DataConverter.getCurrentTime();
		} else {
			str1 = "-" + elapsedSeconds(interviewStartTime);
			str2 = "exit-";
		}
		uploadEvent("interview", str2, baseInfo + str1);
		
	}
	
	/**
	 * Entering appends a dash and the page name; entering mv, hot or xiqu also clears
	 * currentInterviewId. Leaving cuts baseInfo at the first match of the dash and page name,
	 * which drops every page entered after it. Example: -home-mv-x after leaving mv becomes -home.
	 */
	public void setPage(boolean enter, String page) {
		if (page.length() == 0) {
			return;
		}
		if (enter) {
			baseInfo = baseInfo + "-" + page;
			if ((page.equals(PageNames.mvType))
					|| (page.equals(PageNames.hotType))
					|| (page.equals(PageNames.xiquType))) {
				currentInterviewId = "";
				logInfo(logTag, "setPageInterview:"
						+ currentInterviewId);
			}
		} else {
			int index = baseInfo.indexOf("-" + page);
			if (index < 0) {
				return;
			}
			baseInfo = baseInfo.substring(0, index);
		}
		
	}

	
	
	public void logCollect(boolean paramBoolean, String paramString1, String paramString2) {
		String str = "";
		if (paramBoolean)
			str = "ok-";
		else
			str = "cancel-";
		uploadEvent("collect", str, 
		new StringBuilder().append("-").append(paramString1).append("").append("-").append(paramString2).toString());
    }

	
	/**
	 * Removes the newest detail entry, so the next logDetailView pairs with the one before it;
	 * nothing happens when the chain is empty.
	 */
	public void popDetail() {
		if (detailKeys.size() > 0) {
			detailKeys.remove(detailKeys.size() - 1);
			detailValues.remove(detailValues.size() - 1);
		}
	}
	
	public void logRetrieval(String keys) {
		uploadEvent("retrieval", "", baseInfo + "-" + keys);
		
	}
	
	/**
	 * Timed like logInterview, but "enter" or "exit" is the event type itself, and the payload
	 * carries only the elapsed seconds.
	 */
	public void logSession(boolean paramBoolean) {
		String str1 = "enter";
		String str2 = "";
		if (paramBoolean)
			sessionEnterTime = DataConverter.getCurrentTime();
		else {
			str2 = "-" + elapsedSeconds(sessionEnterTime);
			str1 = "exit";
		}
		uploadEvent(str1, "", str2);
	}
	
	
	/**
	 * Returns the exit record instead of uploading it; the session seconds come right after the
	 * user id.
	 */
	public String buildExitLog() {
		String str1 = DataConverter.getChannel((Context) null);
		if (str1.length() == 0)
			str1 = "general";
		String str2 = "exit-" + appVersion + "-" + DataConverter.getClientCode() + "-"
				+ AppSettings.getInstance().getUserId() + "-"
				+ elapsedSeconds(sessionEnterTime) + "-" + str1 + "-"
				+ AppSettings.getInstance().getCityCode() + "-"
				+ DataConverter.getDeviceCode() + "-" + DataConverter.getCurrentTime();
		return str2;
		
	}
	
	
	public void logSetUpdate( String version) {
		uploadEvent("set", "update-", "-update-" + version);
		
	}
    
    public void logDetail(String id, String inner){
    	uploadEvent("detail", "view-",  baseInfo + "-" + id +
    	  "-" + inner);
    }

    public void logHelperSet(boolean on) {
        uploadEvent("set", "helper-", on ? "-enter" : "-exit");
    }

    public void setUploadEnabled(boolean enabled) {
        if (enabled)
	    uploadEnabled = 1;
	else
	    uploadEnabled = 0;
    }
}
