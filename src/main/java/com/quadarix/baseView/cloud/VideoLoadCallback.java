/*
 * Handles a video load result: text equal to "failed", in any case, shows the error; any other
 * non-null result posts message 1 to rebuild the video list; null does nothing.
 */
package com.quadarix.baseView.cloud;

class VideoLoadCallback implements ResultCallback {
    final CustomCloudControl control;

    VideoLoadCallback(CustomCloudControl control) {
        this.control = control;
    }
    
    @Override
    public void onResult(Object data) {
        if (data != null) {
            if (data.toString().equalsIgnoreCase("failed")) {
                control.cloudListener.showError();
            } else {
                control.handler.sendEmptyMessage(1);
            }
        }
    }
}
