/*
 * Timer tick for BootBroadcastReceiver: stops when the app state is nonzero, calls onReady once
 * DataConverter is enabled, and otherwise counts a retry, cancelling and zeroing the count on a
 * failed tick that finds 12 already counted.
 */
package com.quadarix.helper;

import com.quadarix.data.TimerListener;

class BootCallbackAdapter implements TimerListener
{
	final BootBroadcastReceiver receiver;

	BootCallbackAdapter(BootBroadcastReceiver rcv)
	{
		this.receiver = rcv;
	}

	@Override
	public void onTimer()
	{
		if (AppSettings.getInstance().getState() != 0)
		{
			this.receiver.bootTimer.cancel();
		}
		else if (DataConverter.getInstance().isEnabled())
		{
			this.receiver.bootTimer.cancel();
			this.receiver.onReady();
		}
		else
		{
			if (this.receiver.retryCount >= 12)
			{
				this.receiver.bootTimer.cancel();
				this.receiver.retryCount = 0;
			}
			else
			{
				this.receiver.retryCount += 1;
			}
		}
	}
}
