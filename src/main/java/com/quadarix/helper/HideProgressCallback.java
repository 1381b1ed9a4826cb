/*
 * For any result, notifies the listener when checkMode is 0 or 2, sets downloading so
 * ProgressHandler neither reshows the dialog nor installs, and drops the pending progress tick.
 */
package com.quadarix.helper;

import com.quadarix.baseCtrl.ControlCallback;

class HideProgressCallback implements ControlCallback
{
	final UpdateManager owner;

	HideProgressCallback(UpdateManager pnl)
	{
		this.owner = pnl;
	}

	@Override
	public void onControl(int ret)
	{
		if (this.owner.listener != null && (this.owner.checkMode == 0 || this.owner.checkMode == 2))
			this.owner.listener.onDone();
		this.owner.downloading = true;
		this.owner.downloadHandler.removeCallbacks(owner.downloadTask);
	}
}
