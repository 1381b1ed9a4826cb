/*
 * Message 0 copies updateChecker's progress into retryCount, updates the dialog, shows it unless
 * downloading is set, and reposts the tick after 200 ms. Message 1 stops ticks and closes the
 * dialog, then logs and installs only while downloading is false.
 */
package com.quadarix.helper;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler
{
	final UpdateManager owner;

	ProgressHandler(UpdateManager pnl)
	{
		this.owner = pnl;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == 0)
		{
			this.owner.retryCount = owner.updateChecker.getProgress();
			this.owner.downloadDialog.setProgress(this.owner.retryCount);
			if (!this.owner.downloading)
				this.owner.downloadDialog.show();
			this.owner.downloadHandler.postDelayed(this.owner.downloadTask, 200);
		}
		else if (msg.what == 1)
		{
			this.owner.downloadHandler.removeCallbacks(this.owner.downloadTask);
			this.owner.downloadDialog.cancel();
			if (!this.owner.downloading)
			{
				LogReporter.getInstance().logSetUpdate(this.owner.updateChecker.getUpdateInfo());
				this.owner.updateChecker.install();
			}
		}
	}
}
