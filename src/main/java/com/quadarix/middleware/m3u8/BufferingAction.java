/*
 * Action that passes a buffering flag and a duration to the session's current processor, and does
 * nothing while no processor exists.
 */
package com.quadarix.middleware.m3u8;

class BufferingAction extends Action {
	final PlaySession session;
	public int buffering = 0;
	public int duration = 0;

	BufferingAction(PlaySession owner) {
		super(owner);
		session = owner;
	}
 
	@Override
	public void execute() {
		if(session.processor!=null) {
			session.processor.setBuffering(buffering, duration);
		}
	}

	@Override
	public void setParams(Object... params) {
		if(params.length>=2) {
			buffering = (Integer)params[0];
			duration = (Integer)params[1];
		}
	}
}
