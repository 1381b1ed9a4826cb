/*
 * Result 0 starts the download, result 1 kills the current process; other results do nothing.
 */
package com.quadarix.helper;

import com.quadarix.baseCtrl.ControlCallback;

class RebootOrRestartCallback implements ControlCallback
{
	final UpdateManager owner;

	RebootOrRestartCallback(UpdateManager pnl)
	{
		this.owner = pnl;
	}

	@Override
	public void onControl(int ret)
	{
		if (ret == 0)
			this.owner.startDownload();
		else if (ret == 1)
			android.os.Process.killProcess(android.os.Process.myPid());
	}
}
