/*
 * Delivers queued messages to the outer listener, or runs the backend loop for 500; it does
 * nothing when getOwner returns null.
 */
package com.quadarix.middleware.player;

import android.os.Message;

class PlayerHandler extends WeakHandler {
	public PlayerHandler(PlayerWrapper owner) {
		super(owner);
	}

	@Override
	public void handleMessage(Message msg) {
		PlayerWrapper owner = (PlayerWrapper) getOwner();
		if (owner != null){ 		   

			switch (msg.what){
			case 500:
				//循环
					if(null != owner.player){
						owner.player.handleLoop();
					}
				break;
			default:
				owner.listener.onEvent(msg.what, msg.getData());
				break;
			}
		}		
	}
}
