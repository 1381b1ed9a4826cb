/*
 * On each state change of its request, whatever the mode, reloads the collection list from index
 * 0.
 */
package com.quadarix.comic;

import com.quadarix.helper.StateChangeListener;

class ShortProgramPageReloadListener implements StateChangeListener {
    final ShortProgramListActivity activity;

    ShortProgramPageReloadListener(final ShortProgramListActivity activity1) {
        super();
        activity = activity1;
    }

    /**
     * 数据加载完成的监听处理方法
     */
    @Override
    public void onStateChanged(final int mode) {
        activity.loadCollectList(0);
    }

}
