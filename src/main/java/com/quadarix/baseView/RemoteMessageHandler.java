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
        // what 0 is a state change, what 2 is a connection change (value 1 means connected), and
        // what 1 is a remote event. For 0 and 2, a status other than 0 is ignored.
        if (message.what == 0) {
            if (callbackState.status == 0) {
                this.activity.handleState(callbackState.value);
            }
        }
        else if (message.what == 2) {
            if (callbackState.status == 0) {
                if (callbackState.value == 1) {
                    this.activity.onConnectChanged(true);
                }
                else {
                    this.activity.onConnectChanged(false);
                }
            }
        }
        else if (message.what == 1) {
            // Status 2 opens the remote view with its data, and event type 7 closes it.
            if (callbackState.status == 2) {
                this.activity.toggleRemoteView(true, callbackState.data);
            }
            else if (callbackState.event.type == 7) {
                LogReporter.logInfo("tag", "recv remote close-----");
                this.activity.toggleRemoteView(false, null);
            }
            else {
                LogReporter.logInfo("tag", "recv remote-----");
                // Type 0 events from the "baiduCloud" source are dropped. All other events go to
                // the activity.
                if (callbackState.event.type != 0 || !callbackState.event.source.equals("baiduCloud")) {
                    this.activity.handleRemote(callbackState);
                }
            }
        }
    }
}
