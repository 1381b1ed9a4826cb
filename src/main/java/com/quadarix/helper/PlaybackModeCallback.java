/*
 * Maps a dialog result to the update flow: 0 confirms, 1 cancels, 2 starts the download; the
 * listener hears onDone for every result except 2.
 */
package com.quadarix.helper;

import com.quadarix.baseCtrl.ControlCallback;

class PlaybackModeCallback implements ControlCallback
{
	final UpdateManager owner;

	PlaybackModeCallback(UpdateManager pnl)
	{
		this.owner = pnl;
	}

	@Override
	public void onControl(int ret)
	{
		if (ret == 0)
			this.owner.updateChecker.onConfirm();
		else if (ret == 2)
			this.owner.startDownload();
		else if (ret == 1)
			this.owner.updateChecker.onCancel();
		if (this.owner.listener != null && ret != 2)
			this.owner.listener.onDone();
	}
}
