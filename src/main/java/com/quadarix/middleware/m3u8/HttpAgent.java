package com.quadarix.middleware.m3u8;

import android.os.Handler;

import com.quadarix.middleware.download.DownloadStatus;
import com.quadarix.middleware.download.task.ProgressTask;
import com.quadarix.middleware.http.HttpUtil;
import com.quadarix.middleware.log.Logger;
import com.quadarix.middleware.server.HttpResponse;
import com.quadarix.middleware.server.Request;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Timer;

/**
 * The local agent on 127.0.0.1, one thread per connection. Requests that carry a SessionId (the
 * URLs M3u8Processer writes from getServerUrl) go to the session chain, m3u8.RequestParser; the
 * others (the URLs M3u8Downloader writes from getProxyPrefix) to the download chain,
 * request.RequestParser. A request that gets no answer from its chain gets a 404.
 */
public class HttpAgent implements Runnable {
	private static HttpAgent instance = null;

	public Callback outerCallback = null;
	public Handler handler = null;
	private HashMap<String, String> headers = null;
	private final Callback callback = new ForwardingCallback(this);
	private ServerSocket server = null;
	private int port = 0;

	public static synchronized HttpAgent getInstance() {
		if (instance == null) {
			instance = new HttpAgent();
		}
		return instance;
	}

	public boolean isRunning() {
		return server != null && !server.isClosed();
	}

	/**
	 * Port 0 takes any free port. Progress of the download chain goes out every second.
	 */
	public void start(int port) {
		try {
			server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
			this.port = server.getLocalPort();
			new Thread(this, "HttpAgent_" + this.port).start();
			DownloadStatus.setListener(callback);
			new Timer("HttpAgent_progress", true).schedule(new ProgressTask(), 1000, 1000);
		} catch (IOException e) {
			Logger.log("HttpAgent", "start failed: " + e.getMessage());
		}
	}

	public String getServerUrl() {
		return "http://127.0.0.1:" + port + "/?Action=agent";
	}

	public String getProxyPrefix() {
		return getServerUrl();
	}

	/**
	 * Extra headers for every outgoing request; null when there are none.
	 */
	public HashMap<String, String> getHeaders() {
		return headers;
	}

	@Override
	public void run() {
		while (isRunning()) {
			try {
				final Socket socket = server.accept();
				new Thread(new Runnable() {
					@Override
					public void run() {
						serve(socket);
					}
				}, "HttpAgent_request").start();
			} catch (IOException e) {
				Logger.log("HttpAgent", "accept: " + e.getMessage());
			}
		}
	}

	void serve(Socket socket) {
		try {
			Request request = new Request(socket);
			if (request.getParam("SessionId").length() > 0) {
				HttpResponse response = RequestParser.handle(request, callback);
				if (response != null) {
					request.sendResponse(response);
				}
			} else {
				com.quadarix.middleware.request.RequestParser.handle(request);
			}
			if (!request.isAnswered()) {
				request.sendResponse(HttpUtil.buildHtmlResponse(404, ""));
			}
		} catch (IOException e) {
			Logger.log("HttpAgent", "request: " + e.getMessage());
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				Logger.log("HttpAgent", "close: " + e.getMessage());
			}
		}
	}
}
