/*
 * Timer task that, on each run, reports the tester's average download rate in KB/s to its
 * listener.
 */
package com.quadarix.middleware.speedtest;

import android.util.Log;

import java.util.TimerTask;

class SpeedReportTask extends TimerTask {
	final SpeedTester tester;

	SpeedReportTask(SpeedTester tester){
		this.tester = tester;
	}
	
	
	@Override
	public void run() {

		
		Log.d("SpeedTester", "passtime==>" + tester.elapsedSeconds);
		if (tester.elapsedSeconds != 0){
			// Integer division: 5,120,000 bytes over 5 seconds gives 1000 KB/s.
			int speed = tester.bytesRead / (tester.elapsedSeconds * 1024); //KB/s
			tester.listener.onResult(new StringBuilder().append(speed).toString());
			
			Log.i("SpeedTester", "speed:'"
					+ speed + "',passtime:" + tester.elapsedSeconds + ",count:" + tester.bytesRead);
		}
	}

}
