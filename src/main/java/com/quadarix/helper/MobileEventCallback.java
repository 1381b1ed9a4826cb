/*
 * Turns middleware mobile events into Handler messages, so the key and action listeners run on the
 * handler's thread rather than the caller's.
 */
package com.quadarix.helper;

import android.os.Message;

import java.util.Map;

class MobileEventCallback implements com.quadarix.middleware.mobile.EventListener {
	final CallBackHelper owner;

	MobileEventCallback(CallBackHelper outer) {
		owner = outer;
	}

	@Override
	public void onEvent(int type, Map params) {
		LogReporter.logInfo(owner.tag,"MobileEventCallback:"+type);
		Message message = null;
		// Type 100 needs keyName and 101 needs action, otherwise the event is dropped; other types
		// are only logged.
		switch(type){
		case 100:	//key
			if(!params.containsKey("keyName")){
				return;
			}
			message = Message.obtain(owner.handler, 1, params);
			owner.handler.sendMessage(message);
			break;
		case 101:	//action
			if(!params.containsKey("action")){
				return;
			}
			message = Message.obtain(owner.handler, 2, params);
			owner.handler.sendMessage(message);
			break;
		}
	}
}
