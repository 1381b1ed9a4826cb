/*
 * Starts the download only on result 0; other results are ignored.
 */
package com.quadarix.helper;

import com.quadarix.baseCtrl.ControlCallback;

class ReloadOnOkCallback implements ControlCallback
{
	final UpdateManager owner;

	ReloadOnOkCallback(UpdateManager pnl)
	{
		this.owner = pnl;
	}

	@Override
	public void onControl(int ret)
	{
		if (ret == 0)
			this.owner.startDownload();
	}
}
