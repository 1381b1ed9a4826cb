/*
 * Asynchronous action that hands an HTTP play request to the session's processor, creating the
 * processor first when none exists, and keeps the response as its result. After processing it
 * clears the session's executing flag and, under this object's monitor, marks itself done and
 * wakes one waiting thread.
 */
package com.quadarix.middleware.m3u8;

import com.quadarix.middleware.server.HttpResponse;
import com.quadarix.middleware.server.Request;
import com.quadarix.middleware.log.Logger;

import java.net.URLDecoder;

class PlayAction extends Action {
	final PlaySession session;
	private Request request_ = null;
	private Callback callback_ = null;
	private HttpResponse result_ = null;
	private volatile boolean isDone_ = false;

	PlayAction(PlaySession o) {
		super(o);
		session = o;
	}

	@Override
	public void execute() {
		Logger.log("PlaySession","Process " + this +"=======> Execute");
		if(session.processor!=null) {
			result_ = session.processor.process(request_, callback_);
			// isDone_ is set inside the monitor before notify(), so a thread waiting on this
			// action can recheck it after waking. The session stops counting as executing first,
			// so the next request that this answer brings is not turned away.
			session.executing = false;
			synchronized(this) {
				isDone_ = true;
				notify();
				Logger.log("PlaySession","Process " + this +"=======> notify");
			}
		}else{
			// With no request set this branch does nothing, so executing and isDone_ keep their
			// values.
			if(request_!=null) {
				String curExt = request_.getParam("curExt");
				// Type 1 is the default; the URL decides the type only when curExt is empty, and
				// any extension other than m3u8 keeps 1.
				int type = 1;
				if(curExt.equals("")) {
					String url = URLDecoder.decode(request_.getParam("url"));
					type = session.resolveType(url);
				}else if(curExt.equalsIgnoreCase("m3u8")) {
					type = 0;
				}
				
				session.processor = PlaySession.createProcessor(type);
				if(session.processor!=null) {
					String sessionId = request_.getParam("SessionId");
					session.processor.setSessionId(sessionId);
					result_ = session.processor.process(request_, callback_);
				}
				// Cleared even when createProcessor returns null, in which case the result stays
				// null.
				session.executing = false;
				synchronized(this) {
					isDone_ = true;
					notify();
				}
			}
		}
		Logger.log("PlaySession","Process " + this +"=======> Execute end");
	}

	@Override
	public void setParams(Object... params) {
		if(params.length>=2) {
			request_ = (Request)params[0];
			callback_ = (Callback)params[1];
		}
	}

	@Override
	public boolean isDone() {
		return isDone_;
	}
	
	@Override
	public boolean isAsync() {
		return true;
	}
	
	@Override
	public Object getResult() {
		return result_;
	}
}
