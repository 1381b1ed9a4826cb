/*
 * Samples the device's total received bytes on a Timer and keeps a text download rate for
 * getSpeed.
 */
package com.quadarix.middleware.player;

import android.net.TrafficStats;

import java.text.NumberFormat;
import java.util.Timer;

public class TrafficMonitor {
	Timer timer = new Timer();
	String speed = "";
	long lastRxBytes = 0;

	public TrafficMonitor() {
		super();
	}

	final void updateSpeed() {
		// 显示网络下载速率
		long nowRxBytes = TrafficStats.getTotalRxBytes();
		// The first tick after start only records a baseline.
		if (lastRxBytes != 0) {
			String ntspeed = NumberFormat.getInstance().format(
					(nowRxBytes - lastRxBytes) / 1000);
			speed = ntspeed + "KB/s";
		}
		lastRxBytes = nowRxBytes;
	}

	public void stop() {
		// A cancelled Timer rejects new tasks, so start cannot follow stop.
		timer.cancel();
	}

	public void start(long timeout) {
		speed = "";
		lastRxBytes = 0;
		timer.schedule(new TrafficTask(this), 1000, timeout);
	}

	public String getSpeed() {
		return speed;
	}
}
