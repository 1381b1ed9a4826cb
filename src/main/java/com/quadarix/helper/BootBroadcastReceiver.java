package com.quadarix.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadarix.data.DelayedRunner;
import com.quadarix.middleware.service.MoreTVService;

/**
 * On boot, checks every 5 s (BootCallbackAdapter) until the device is ready, then starts the
 * middleware's background service.
 */
public class BootBroadcastReceiver extends BroadcastReceiver {
	DelayedRunner bootTimer = null;
	int retryCount = 0;
	private Context context = null;

	@Override
	public void onReceive(Context c, Intent intent) {
		context = c.getApplicationContext();
		bootTimer = new DelayedRunner();
		bootTimer.scheduleRepeating(5000, new BootCallbackAdapter(this));
	}

	void onReady() {
		context.startService(new Intent(context, MoreTVService.class));
	}
}
