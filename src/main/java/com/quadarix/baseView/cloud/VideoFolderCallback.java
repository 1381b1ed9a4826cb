/*
 * Answers a video-folder load started by CloudClickListener: a non-null result posts message 1,
 * the video refresh, to the control's handler; null does nothing.
 */
package com.quadarix.baseView.cloud;

//视频播放，进入子文件夹
class VideoFolderCallback implements ResultCallback {
    final CloudClickListener parent;
    VideoFolderCallback(CloudClickListener parent) {
        this.parent = parent;
    }
    
    @Override
    public void onResult(Object data) {
        if (data != null) {
            parent.control.handler.sendEmptyMessage(1);
        }
    }
}
