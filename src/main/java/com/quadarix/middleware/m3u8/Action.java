/*
 * Base for a unit of work run against a PlaySession; subclasses override execute and, as needed,
 * parameters, completion, async flag and result.
 */
package com.quadarix.middleware.m3u8;

abstract class Action {
	final PlaySession owner;
	
	Action(PlaySession owner) {
		this.owner = owner;
	}
	
	public abstract void execute();
	
	public void setParams(Object... params) {}
	
	public boolean isDone() {
		return false;
	}
	
	public boolean isAsync() {
		return false;
	}
	
	public Object getResult() {
		return null;
	}
}
