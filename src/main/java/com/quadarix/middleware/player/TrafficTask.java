/*
 * Timer task that calls the monitor's updateSpeed on each tick.
 */
package com.quadarix.middleware.player;

import java.util.TimerTask;

class TrafficTask extends TimerTask {
	final TrafficMonitor monitor;

	TrafficTask(TrafficMonitor monitor) {
		super();
		this.monitor = monitor;
	}

	@Override
	public void run() {
		monitor.updateSpeed();
	}

}
