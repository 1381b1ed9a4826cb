/*
 * Holds one callback notice's int fields, user info and remote-control states.
 */
package com.quadarix.data;

public class CallbackState {
	public int type, subType, code, status, value, msgType, requestType;
	public UserInfoResult userInfo, data;
	public RemoteControlState remoteState, event, command;
}
