/*
 * Each tick requests a progress refresh, plus completion once retryCount holds 100.
 */
package com.quadarix.helper;

class ProgressTickRunnable implements Runnable
{
	final UpdateManager owner;

	ProgressTickRunnable(UpdateManager pnl)
	{
		this.owner = pnl;
	}

	@Override
	public void run()
	{
		this.owner.messageHandler.sendEmptyMessage(0);
		if (this.owner.retryCount == 100)
			this.owner.messageHandler.sendEmptyMessage(1);
	}
}
