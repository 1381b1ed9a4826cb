/*
 * Routes clicks on cloud grid items and edge notifications to the shared CustomCloudControl, whose
 * mode string picks the video or the picture flow. In either flow, an item whose f is true appends
 * its name to the matching path and asks CloudManager to load that path. The folder callback then
 * posts a refresh message to the control's handler. Otherwise a video is passed to loadPreview,
 * which answers through PlayUrlCallback, and a picture opens the viewer over the items whose f is
 * false.
 */
package com.quadarix.baseView.cloud;

class CloudClickListener implements CollectListener {
    final CustomCloudControl  control;

    CloudClickListener(CustomCloudControl controlobj) {
        this.control = controlobj;
    }

    @Override
    public void setPicInfo(com.baidu.a.d itemData) {
        if (control.mode.equalsIgnoreCase("video")) {// 播放视频

            if (itemData.f == true) {
                // 点击的是文件夹
                control.cloudListener.setLoading(true);

                // Each such click appends one name plus "/", which keeps the trailing slash that
                // CloudMessageHandler strips for the title; for example "/x/" with name "y"
                // becomes "/x/y/".
                control.videoPath = control.videoPath
                        + CloudManager.getInstance(control.context).getFileName(itemData.a)
                        + "/";
                CloudManager.getInstance(control.context).loadImage(control.videoPath, new VideoFolderCallback(this));
            } else {
                // 播放视频
                CloudManager.getInstance(control.context).loadPreview(itemData.a,
                        new PlayUrlCallback(this, itemData));
            }
        } else if (control.mode.equalsIgnoreCase("pic")) {// 播放图片
            if (itemData.f == false) {
                // 浏览图片时只保留文件，不包含文件夹
                control.picFiles.clear();
                for (int i = 0; i < control.picItems.size(); i++) {
                    if (((com.baidu.a.d) control.picItems.get(i)).f == false) {
                        control.picFiles.add((com.baidu.a.d) control.picItems.get(i));
                    }
                }
                // With picItems holding an f-true item, p1, another f-true item and p2, clicking
                // p2 gives picFiles [p1, p2] and position 1.
                int position = control.picFiles.indexOf(itemData);
                control.cloudListener.setList(control.picFiles, position);
            } else {
                // 点击的是文件夹
                control.cloudListener.setLoading(true);

                control.picPath = control.picPath + CloudManager.getInstance(control.context).getFileName(itemData.a)+ "/";
                CloudManager.getInstance(control.context).loadImage(control.picPath, new PicFolderCallback(this));
            }
        }

    }

    @Override
    public void onEdgeReached(boolean edge) {
        // An edge reached maps to direction 2 and leaving it to direction 0.
        if (edge) {
            control.setDrawDirection(2);
        } else {
            control.setDrawDirection(0);
        }
    }
}
