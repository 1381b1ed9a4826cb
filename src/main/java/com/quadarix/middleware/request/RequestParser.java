/*
 * Routes proxy requests by query parameters. handle acts only when Action equals "agent" ignoring
 * case, and dispatch then branches on PlayAction: start, stop and buffering only log, while any
 * other value goes to a new DownloadHandler.
 */
package com.quadarix.middleware.request;

import com.quadarix.middleware.download.task.DownloadHandler;
import com.quadarix.middleware.m3u8.request.parser.NumberParser;
import com.quadarix.middleware.server.Request;
import com.quadarix.middleware.log.Logger;

public class RequestParser {

	
	private static DownloadHandler playHandler;
	
	/**
	 * 处理START事件包的函数
	 */
	private static void handleStart() {
		Logger.log("RequestParser_New", "=======> StartAction");
		Logger.log("RequestParser_New", "<======= StartAction end ");
	}

	/**
	 * 
	 * @param difstar
	 *            缓冲速率
	 * @param moveto
	 *            移动
	 */
	private static void handleBuffering(int difstar, int moveto) {
		// Only logs the values; no buffering state is changed here.
		Logger.log("RequestParser_New", "=======> BufferingAction cmd=" + difstar
				+ ", duration=" + moveto);
		Logger.log("RequestParser_New", "<======= BufferingAction end ");
	}

	/**
	 * 处理普通请求的入口函数
	 */
	public static void handle(final Request request) {
       	if(request == null){
       		return;
       	}

       	String actionString = request.getParam("Action");
		
       	if(actionString.equalsIgnoreCase("agent")){
       		RequestParser.dispatch(request);
      	}
	}

	/**
	 * 停止监听，处理事件包的函数
	 */
	private static void handleStop() {
		Logger.log("RequestParser_New", "=======> StopAction");
		Logger.log("RequestParser_New", "<======= StopAction end");
	}

	/**
	 * 处理getExternData事件包的函数
	 * @param extreq http请求
	 */
	static void dispatch(Request extreq) {
		Logger.log("RequestParser_New", "=======> getExternData");

		String playAction = extreq.getParam("PlayAction");
		
		// Matching ignores case, so "Start" and "START" both take the first branch.
		if(playAction.equalsIgnoreCase("start")){
			// start action
			handleStart();
		} else if (playAction.equalsIgnoreCase("stop")) {
			// stop action
			handleStop();
		} else if (playAction.equalsIgnoreCase("buffering")) {
			// buffering action
			int difstar = NumberParser.parseLeadingInt(extreq.getParam("rate"));
			// moveto is fixed at 0, so the buffering log always shows duration=0.
			int moveto = 0;
			handleBuffering(difstar, moveto);
		} else {
			// Other Actions, It's a request.
			handlePlay(extreq);
		}
		Logger.log("RequestParser_New", "<======= getExternData end");
	}

	/**
	 * 处理播放的函数，调用下载服务器
	 * @param extreq http请求
	 */
	private static void handlePlay(final Request extreq) {
		Logger.log("RequestParser_New", "=======> PlayAction");
		
		// Each play request gets its own DownloadHandler; the static field only keeps the most
		// recent one and nothing in this class reads it.
		playHandler = new DownloadHandler();
		playHandler.handle(extreq);
		
		Logger.log("RequestParser_New", "<======= PlayAction end ");
	}

}
