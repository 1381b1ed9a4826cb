/*
 * Worker run on its own thread by SpeedTester: resolves the tester's url through AgentManager,
 * parses the result into a playlist, then tests each entry in turn with testUrl while a
 * once-per-second SpeedReportTask reports progress. The tester's fields are the state shared by
 * the worker and timer threads.
 */
package com.quadarix.middleware.speedtest;

import com.quadarix.middleware.log.Logger;
import com.quadarix.middleware.player.PlaylistParser;
import com.quadarix.middleware.player.model.ParseResult;
import com.quadarix.middleware.urlAgent.AgentManager;

import java.util.Iterator;
import java.util.Timer;

class SpeedTestRunnable implements Runnable{

	final SpeedTester tester;
	
	SpeedTestRunnable(SpeedTester tester){
		this.tester = tester;
	}
	
	@Override
	public void run() {
		ParseResult parseResult = AgentManager.getInstance().parseUrl(tester.url);
        if (parseResult != null && parseResult.isSuccess()){
        	Iterator iterator = PlaylistParser.parse(parseResult.getData()).values().iterator();
        	
        	Timer timer = new Timer();
        	timer.schedule(new SpeedReportTask(tester), 0, 1000);
        	tester.elapsedSeconds = 0;
        	tester.listener.onReady();
        	Logger.log("SpeedTester", "start test");
        	long startMillis = System.currentTimeMillis();
        	// Stops when entries run out, when more than timeLimitSeconds whole seconds have
        	// passed, or after stop(); the time is only checked between entries.
        	while(iterator.hasNext() && (System.currentTimeMillis() - startMillis) / 1000 <= tester.timeLimitSeconds && !tester.stopped){
        		String item = (String) iterator.next();
        		Logger.log("SpeedTester", "download:" + item);
        		tester.testUrl(item);
        	}
        	tester.listener.onError(tester.resultOk);
			Logger.log("SpeedTester", "download end");
			timer.cancel();
        }else{
        	tester.listener.onError(tester.resultOk);
        	Logger.log("SpeedTester", "parse error");
        }
	}

}
