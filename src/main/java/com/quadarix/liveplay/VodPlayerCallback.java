/*
 * Passes each player event type and bundle straight to the controller's handleEvent, on the thread
 * the player calls from.
 */
package com.quadarix.liveplay;

import android.os.Bundle;

import com.quadarix.middleware.player.PlayerEventListener;

class VodPlayerCallback implements PlayerEventListener{

	 final BasePlayController controller;
		
	VodPlayerCallback(BasePlayController controller){
		this.controller = controller;
	}
	
	@Override
	public void onEvent(int type, Bundle bundle) {
		controller.handleEvent(type, bundle);
	}
}
