/*
 * Turns a player MediaInfo into shared state of type 1 and notifies the top activity. Status 6
 * carries user info in its subtitle, and any other status a RemoteControlState.
 */
package com.quadarix.helper;

import com.quadarix.data.RemoteControlState;
import com.quadarix.data.UserInfoResult;
import com.quadarix.middleware.player.MediaInfo;

class RemoteControlCallback implements com.quadarix.middleware.player.ResultListener {
	final CallBackHelper owner;

	RemoteControlCallback(CallBackHelper outer) {
		owner = outer;
	}

	@Override
	public void onResult(MediaInfo mediaInfo) {
		LogReporter.logInfo(owner.tag, "RemoteControlInfo:" + mediaInfo.getStatus());
		owner.state.subType = 3;
		if(mediaInfo.getStatus() == 6){
			// If reading the subtitle or building UserInfoResult throws, the exception is
			// swallowed, subType stays 3 and the previous userInfo is kept.
			try {
				String userInfoStr=mediaInfo.getSubtitle();
				UserInfoResult info=new UserInfoResult(userInfoStr);
				LogReporter.logInfo(owner.tag, "userInfo:"+info.name+" url:"+info.url+" requesturl:"+info.requestUrl);
				owner.state.subType = 2;
				owner.state.userInfo=info;
			}catch(Exception e){
			}
		}else{
			RemoteControlState infoState = owner.buildRemoteInfo(mediaInfo);
			if (infoState != null) {
				owner.state.remoteState = infoState;
			}
		}
		
		// code is not reset here, so it keeps the value from the last update or net callback.
		owner.state.type = 1;
		owner.notifyTopActivity();
	}
}
