/*
 * Action that stops the session's current processor, if there is one, and leaves the processor
 * reference in place.
 */
package com.quadarix.middleware.m3u8;

import com.quadarix.middleware.log.Logger;

class StopAction extends Action {
	final PlaySession session;

	StopAction(PlaySession owner) {
		super(owner);
		session = owner;
	}

	@Override
	public void execute() {
		if(session.processor!=null) {
			Logger.log("PlaySession", "StopAction =======> Execute");
			session.processor.stop();
		}
	}
}
