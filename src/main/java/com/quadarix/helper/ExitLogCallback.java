/*
 * When the exit log call reports back, shuts down the middleware core, time server, image loader
 * (if it was initialised), message notifier and sound player. It then finishes the current
 * activity and every activity on the owner's stack, and kills the process.
 */
package com.quadarix.helper;

import com.quadarix.baseView.BaseActivity;
import com.quadarix.middleware.Core;
import com.quadarix.middleware.StatusCallback;

class ExitLogCallback implements StatusCallback{

	final ActivityHelper owner;
	
	ExitLogCallback(ActivityHelper owner){
		this.owner = owner;
	}
	@Override
	public void onStatus(int status) {
		LogReporter.logInfo(owner.tag, "recv exitLog back:"+status);
		Core.unInit(owner.context);
		TimeServer.release();
		if (com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited())
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();
		MessageNotifier.shutdown();
		SoundPlayer.releaseInstance();
		
		//exit
	     if (owner.currentActivity != null)
	     {
	       owner.currentActivity.finish();
	     }
		
	    for(int i = 0; i < owner.activityStack.size(); i++){
	    	BaseActivity activity = (BaseActivity) owner.activityStack.get(i);
	    	activity.finish();
	    }
	    
	    android.os.Process.killProcess(android.os.Process.myPid());
	    
	}

}
