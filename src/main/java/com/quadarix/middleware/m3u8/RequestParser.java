/*
 * Routes local HTTP requests and Android messages to per-session PlaySession objects held in one
 * static map that is guarded by its own monitor. Requests whose Action parameter is agent are
 * split by PlayAction into start, stop, buffering and play; messages carry the session id in obj
 * and pick the same operations by what. Play keeps only the requesting session, closing and
 * removing every other one, then calls that session's handle outside the lock.
 */
package com.quadarix.middleware.m3u8;

import android.os.Message;

import com.quadarix.middleware.http.HttpUtil;
import com.quadarix.middleware.m3u8.util.NumberUtils;
import com.quadarix.middleware.server.HttpResponse;
import com.quadarix.middleware.server.Request;
import com.quadarix.middleware.log.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RequestParser {
	/**
	 * Keyed by session id string; every access in this class locks on the map itself.
	 */
	static Map sessions = new HashMap();
	
	public static HttpResponse handle(Request request, Callback callback) {
		if(request != null){
			String action = request.getParam("Action");
			// A request with any other Action value gets null.
			if(action.equalsIgnoreCase("agent")){
				return getExternData(request, callback);
			}
		}
		return null;
	}
	
	private static HttpResponse stopAction(String sessionId) {
		Logger.log("RequestParser", "=======> StopAction");
		HttpResponse ret = null;
		synchronized(sessions) {
			// An unknown session id yields a null response rather than an error page.
			if(sessions.containsKey(sessionId)) {
				PlaySession ps = (PlaySession)sessions.remove(sessionId);
				if(ps!=null) {
					ps.close();
					ret = HttpUtil.buildHtmlResponse(200,"<h1>Tip : Your Request is OK!</h1>");
				}
			}
		}
		Logger.log("RequestParser", "<======= StopAction end");
		return ret;
	}
	
	private static HttpResponse bufferingAction(String sessionId, int buffering, int duration) {
		synchronized(sessions) {
			if(sessions.containsKey(sessionId)) {
				PlaySession ps = (PlaySession)sessions.get(sessionId);		
				if(ps!=null) {
					ps.setBuffering(buffering, duration);
					return HttpUtil.buildHtmlResponse(200,"<h1>Tip : Your Request is OK!</h1>");
				}
			}
		}
		return null;
	}
	
	private static HttpResponse playAction(String sessionId, Request request, Callback callback) {
		Logger.log("RequestParser", "=======> PlayAction");
		HttpResponse ret = null;
		if(sessionId.equals("")==false){
			PlaySession ps = null;
			synchronized(sessions) {
				// Each entry with a different id is closed and removed through the iterator, so
				// only the current session survives; for example, a map of A and B with id B ends
				// holding only B.
				if(sessions.size()>0) {
					Iterator it = sessions.entrySet().iterator();
					while(it.hasNext()) {
						Map.Entry entry = (Map.Entry)it.next();
						String sid = (String)entry.getKey();
						if(sid.equals(sessionId)==false) {
							PlaySession val = (PlaySession)entry.getValue();
							if(val!=null) {
								val.close();
							}
							it.remove();
						}
					}
				}
				if(sessions.containsKey(sessionId)) {
					ps =(PlaySession)sessions.get(sessionId);
				}else{
					// Play for an id that had no start creates the session with an empty
					// extension.
					ps = new PlaySession();
					ps.init(sessionId, "");
					sessions.put(sessionId, ps);
				}
			}
			// handle runs outside the map lock, so stop and buffering calls can take the lock
			// while a request is being processed.
			if(ps!=null) {
				ret = ps.handle(request, callback);
			}
		}
		Logger.log("RequestParser", "<======= PlayAction end ");
		return ret;
	}
	
	private static HttpResponse startAction(String sessionId, String ext) {
		Logger.log("RequestParser", "=======> StartAction");
		HttpResponse ret = null;
		synchronized(sessions) {
			/* 如果Start时之前已经存在了就不创建了 */
			if(sessions.containsKey(sessionId)==false) {
				PlaySession ps = new PlaySession();
				ps.init(sessionId, ext);
				sessions.put(sessionId, ps);
				// A start for an id already present returns null and leaves the existing session
				// untouched.
				ret = HttpUtil.buildHtmlResponse(200,"<h1>Tip : Your Request is OK!</h1>");
			}
		}
		Logger.log("RequestParser", "<======= StartAction end ");
		return ret;
	}

	public static void dispatch(Message msg) {
		if(msg!=null) {
			String sessionId = (String)msg.obj;
			if(msg.what==1) {		/* Buffering */
				// For what 1, arg1 and arg2 become the buffering value and the duration; the
				// response that each action builds is discarded here.
				bufferingAction(sessionId, msg.arg1, msg.arg2);
			}else if(msg.what==3) { /* stop */
				stopAction(sessionId);
			}else if(msg.what==0) { /* start */
				String ext = "";
				if(msg.arg1 == 1) {	/* 1: m3u8 */
					ext = "m3u8";
				}else{				/* 普通文件 */
					ext = "singleFile";
				}
				Logger.log("RequestParser","ext======================= "+ext);
				startAction(sessionId, ext);
			}
		}
	}
	
	static HttpResponse getExternData(Request request, Callback callback) {		
		Logger.log("RequestParser", "=======> getExternData");
		HttpResponse ret = null;
		String sessionId = request.getParam("SessionId");
		String playAction = request.getParam("PlayAction");
		// An empty SessionId skips every action and yields null.
		if(sessionId.equals("")==false) {
			if(playAction.equalsIgnoreCase("start")) {				
				ret = startAction(sessionId,request.getParam("ext"));
			}else if(playAction.equalsIgnoreCase("stop")) {	
				ret = stopAction(sessionId);
			}else if(playAction.equalsIgnoreCase("buffering")) {	
				// The rate parameter becomes the buffering value, and the duration on this path is
				// always zero.
				ret = bufferingAction(sessionId, NumberUtils.parseInt(request.getParam("rate")),0);
			}else{
				ret = playAction(sessionId, request, callback);
			}
		}
		Logger.log("RequestParser", "<======= getExternData end");
		return ret;
	}
}
