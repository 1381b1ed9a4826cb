package com.quadarix.baseView;

import android.os.Handler;
import android.os.Message;

import com.quadarix.data.CallbackState;
import com.quadarix.helper.LogReporter;

/**
 * Dispatches remote callback messages to the activity. Every branch casts message.obj to
 * CallbackState.
 */
class RemoteMessageHandler extends Handler {
    final BaseActivity activity;
    
    RemoteMessageHandler(final BaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(final Message message) {
        final CallbackState callbackState = (CallbackState)message.obj;
        // what 0 is a state change, what 2 is a connection change (code 1 means connected), and
        // what 1 is a remote event. For 0 and 2, a subType other than 0 is ignored.
        if (message.what == 0) {
            if (callbackState.subType == 0) {
                this.activity.handleState(callbackState.code);
            }
        }
        else if (message.what == 2) {
            if (callbackState.subType == 0) {
                if (callbackState.code == 1) {
                    this.activity.onConnectChanged(true);
                }
                else {
                    this.activity.onConnectChanged(false);
                }
            }
        }
        else if (message.what == 1) {
            // subType 2 opens the remote view with the user's info, and remote status 7 closes it.
            if (callbackState.subType == 2) {
                this.activity.toggleRemoteView(true, callbackState.userInfo);
            }
            else if (callbackState.remoteState.status == 7) {
                LogReporter.logInfo("tag", "recv remote close-----");
                this.activity.toggleRemoteView(false, null);
            }
            else {
                LogReporter.logInfo("tag", "recv remote-----");
                // Status 0 pushes whose content type (imageUrl) is "baiduCloud" are dropped. All
                // other events go to the activity.
                if (callbackState.remoteState.status != 0 || !callbackState.remoteState.imageUrl.equals("baiduCloud")) {
                    this.activity.handleRemote(callbackState);
                }
            }
        }
    }
}
