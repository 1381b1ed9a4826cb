/*
 * setTask must succeed before run, and run blocks on the network, so it belongs on a worker
 * thread, since Android rejects network calls on the main thread. run percent-encodes the URL,
 * reads the whole body and hands body, status and id to the shared main-looper handler.
 */
package com.quadarix.data;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads one URL as UTF-8 text and reports it on the main thread. */
public class TextDownloader implements Runnable {
	/**
	 * Static, so every instance shares one Handler on the main looper, and results are delivered
	 * there in posting order.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());
	private String url = "";
	private int requestId = -1;
	private ItemActionListener callback;

	public boolean setTask(int requestId, String url, ItemActionListener callback) {
		// A null or empty URL returns false and leaves the previous task as it was; if no setTask
		// ever succeeded, callback stays null and run posts nothing.
		if (url == null || url.length() == 0)
			return false;
		this.requestId = requestId;
		this.url = url;
		this.callback = callback;
		return true;
	}

	// Spaces and non-ASCII characters (a search keyword goes into the path as typed) are sent
	// percent-encoded as UTF-8.
	private static String encode(String url) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (char c : url.toCharArray()) {
			// A space becomes %20 and 'é' (UTF-8 bytes C3 A9) becomes %C3%A9, while ASCII such as
			// '/', '?' or '%' passes unchanged, so existing escapes are not encoded twice.
			if (c > 127 || c == ' ') {
				for (byte b : String.valueOf(c).getBytes("UTF-8"))
					sb.append(String.format("%%%02X", b & 0xff));
			} else
				sb.append(c);
		}
		return sb.toString();
	}

	public void run() {
		String body = "";
		int status = 1;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(encode(url)).openConnection();
			try {
				// A stalled connect or read throws after these limits, and the catch then reports
				// status 1.
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(15000);
				// Any other response code, such as 404, leaves the body "" and the status 1.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream in = conn.getInputStream();
					try {
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						byte[] buffer = new byte[8192];
						int length;
						while ((length = in.read(buffer)) != -1)
							out.write(buffer, 0, length);
						// Decoding only after all bytes are in keeps multi-byte characters whole
						// even when they span two 8192-byte reads.
						body = out.toString("UTF-8");
						status = 2;
					} finally {
						in.close();
					}
				}
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			// If in.close throws after the body was read, the status drops back to 1 while the
			// body stays non-empty.
			status = 1;
		}
		// Copies are needed because the lambda may only capture effectively final locals, and body
		// and status are reassigned.
		final String content = body;
		final int state = status;
		// The lambda reads the callback and requestId fields when it runs on the main thread, so
		// it uses whatever setTask last stored.
		if (callback != null)
			handler.post(() -> callback.onResult(content, state, requestId));
	}
}
