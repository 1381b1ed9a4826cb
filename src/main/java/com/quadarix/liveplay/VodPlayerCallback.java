package com.quadarix.liveplay;

import android.os.Bundle;

import com.quadarix.middleware.player.PlayerCallback3;

class VodPlayerCallback implements PlayerCallback3{

	 final BasePlayController controller;
		
	VodPlayerCallback(BasePlayController controller){
		this.controller = controller;
	}
	
	@Override
	public void onEvent(int type, Bundle bundle) {
		// Every player event goes straight to the controller together with its bundle.
		controller.handleEvent(type, bundle);
	}
}
