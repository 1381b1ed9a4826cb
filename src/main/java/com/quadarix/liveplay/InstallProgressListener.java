/*
 * Maps download and install events to codes on the controller's UI handler: 20→6, 12→7, 11→5 (with
 * the percentage), 21→8 and 22→9. LivePlayHandler turns these codes into download-dialog updates.
 * Events are dropped while uiHandler is null, and unknown event codes are ignored.
 */
package com.quadarix.liveplay;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.quadarix.middleware.player.CyberCallback;
import com.quadarix.middleware.player.CyberDownloader;

class InstallProgressListener	implements CyberCallback {
	InstallProgressListener(final LivePlayController c) {
		this.controller = c;
	}
	
	@Override
	public void onDownloadEvent(CyberDownloader downloader, int msg, Bundle param) {
		if (this.controller.uiHandler != null) {
			switch (msg) {
			case 20: // install started
				Log.i("LivePlayController", "CyberPlayer -> Start Intall");
				this.controller.uiHandler.sendEmptyMessage(6);
				break;
			case 12: // download failed
				this.controller.uiHandler.sendEmptyMessage(7);
				break;
			case 11: // download progress
				// Bundle.getInt yields 0 if "percent" is absent. The value is boxed because
				// LivePlayHandler casts msg.obj to Integer.
				int percent = param.getInt("percent");
				Message m = new Message();
				m.what = 5;
				m.obj = Integer.valueOf(percent);
				this.controller.uiHandler.sendMessage(m);
				break;
			case 21: // install failed
				this.controller.uiHandler.sendEmptyMessage(8);
				break;
			case 22: // install finished
				Log.i("LivePlayController", "CyberPlayer -> Intall Finish");
				this.controller.uiHandler.sendEmptyMessage(9);
				break;
			default:
				break;
			}
		}			
	}

	final LivePlayController controller;
}
