/*
 * Answers a picture-folder load started by CloudClickListener: any non-null result posts message
 * 2, the picture refresh, to the control's handler, and null is ignored.
 */
package com.quadarix.baseView.cloud;

class PicFolderCallback implements ResultCallback {
    final CloudClickListener  parent;
    
    PicFolderCallback(CloudClickListener parent) {
        this.parent = parent;
    }
    
    @Override
    public void onResult(Object data) {
        if (data != null) {
            parent.control.handler.sendEmptyMessage(2);
        }
    }
}
