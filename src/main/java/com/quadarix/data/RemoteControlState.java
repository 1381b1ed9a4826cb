/*
 * Four int fields and seven string fields, all public, with no logic.
 */
package com.quadarix.data;

public class RemoteControlState {
	public int action, status, duration, type;
	public String sid, title, contentType, imageUrl, url, value, source;
}
