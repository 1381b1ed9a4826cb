/*
 * startDownload runs run on a new thread, which streams the package from CyberEngine.packageUrl
 * into cyber.pkg in the files directory. It then asks the engine to install the package into
 * files/cyber and deletes the package. isReady asks the engine whether that directory holds an
 * installation. init must be called before anything else, because every path is built from its
 * context.
 */
package com.quadarix.middleware.player;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.quadarix.stub.CyberEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the decoder package and installs it under files/cyber. Events go to the callback from
 * the download thread (see CyberCallback).
 */
public class CyberDownloader implements Runnable {
	private Context context;
	private CyberCallback callback = null;

	public void init(Context context) {
		this.context = context;
	}

	File installDir() {
		return new File(context.getFilesDir(), "cyber");
	}

	public boolean isReady() {
		return CyberEngine.isInstalled(installDir());
	}

	public void setCallback(CyberCallback callback) {
		this.callback = callback;
	}

	public void startDownload() {
		new Thread(this, "CyberDownloader").start();
	}

	/**
	 * Every event carries "percent": 0 for a failed download and 100 for the install events.
	 * Without a callback the event is dropped.
	 */
	private void event(int msg, int percent) {
		Bundle param = new Bundle();
		param.putInt("percent", percent);
		if (callback != null) {
			callback.onDownloadEvent(this, msg, param);
		}
	}

	@Override
	public void run() {
		File pkg = new File(context.getFilesDir(), "cyber.pkg");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(CyberEngine.packageUrl).openConnection();
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(8000);
			// This is -1 when the server sends no length; in that case no progress events are
			// sent.
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			try {
				FileOutputStream out = new FileOutputStream(pkg);
				try {
					byte[] buf = new byte[8192];
					int done = 0;
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						done += n;
						if (total > 0) {
							// The multiplication is done in long so that done*100 cannot overflow
							// int on packages larger than about 21 MB; 4096 of 8192 bytes gives
							// 50.
							event(11, (int) (done * 100L / total));
						}
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e("CyberDownloader", "download failed", e);
			event(12, 0);
			return;
		}
		event(20, 100);
		boolean installed = CyberEngine.install(pkg, installDir());
		// The package is deleted whether or not the install succeeded.
		pkg.delete();
		event(installed ? 22 : 21, 100);
	}
}
