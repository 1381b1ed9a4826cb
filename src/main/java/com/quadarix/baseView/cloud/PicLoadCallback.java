/*
 * Handles a picture load result: text equal to "failed", in any case, shows the error; any other
 * non-null result posts message 2 to rebuild the picture list; null does nothing.
 */
package com.quadarix.baseView.cloud;

class PicLoadCallback implements ResultCallback {
    final CustomCloudControl control;
    PicLoadCallback(CustomCloudControl control) {
        this.control = control;
    }
    
    @Override
    public void onResult(Object data) {
        if (data != null) {
            if (data.toString().equalsIgnoreCase("failed")) {
                control.cloudListener.showError();
            } else {
                control.handler.sendEmptyMessage(2);
            }
        }
    }
}
