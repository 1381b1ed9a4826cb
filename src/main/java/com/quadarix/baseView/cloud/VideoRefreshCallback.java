/*
 * Posts message 1 for any non-null refresh result; there is no "failed" check, so even that text
 * triggers a rebuild.
 */
package com.quadarix.baseView.cloud;

class VideoRefreshCallback implements ResultCallback {
    final CustomCloudControl control;
    VideoRefreshCallback(CustomCloudControl control) {
        this.control = control;
    }
    
    @Override
    public void onResult(Object data) {
        if (data != null) {
            control.handler.sendEmptyMessage(1);
        }
    }
}
