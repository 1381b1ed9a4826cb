/*
 * Passes RegionDataLoader's state to its listener on the handler's thread, then clears the
 * listener so only the first state is delivered.
 */
package com.quadarix.data;

import android.os.Handler;
import android.os.Message;

class RegionDataHandler extends Handler{    	
	
	final RegionDataLoader owner;
	
	RegionDataHandler(RegionDataLoader owner){
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg){
		if(owner.listener!=null){
			owner.listener.onStateChanged(msg.what);
			owner.listener = null;
		}
	}
}
