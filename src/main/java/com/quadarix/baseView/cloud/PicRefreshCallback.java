/*
 * Posts message 2 for any non-null refresh result; unlike PicLoadCallback it has no "failed"
 * check, so even that text triggers a rebuild.
 */
package com.quadarix.baseView.cloud;

class PicRefreshCallback implements ResultCallback {
    final CustomCloudControl control;
    PicRefreshCallback(CustomCloudControl control) {
        this.control = control;
    }
    
    @Override
    public void onResult(Object data) {
        if (data != null) {
            control.handler.sendEmptyMessage(2);
        }
    }
}
