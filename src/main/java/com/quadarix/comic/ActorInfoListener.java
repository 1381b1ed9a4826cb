/*
 * Waits for the actor info request for one actor key and puts the result into the activity's
 * scrollView. It then asks RequestHelper for that actor's programmes, with the activity's
 * pageListener as receiver.
 */
package com.quadarix.comic;

import com.quadarix.data.ActorInfo;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateChangeListener;

class ActorInfoListener implements StateChangeListener {
    final ActorAlbumActivity activity;
    private final RequestHelper dataHelper;
    private final String key;

    ActorInfoListener(final ActorAlbumActivity activity1, final RequestHelper dataHelper1,
            final String mode) {
        super();
        activity = activity1;
        dataHelper = dataHelper1;
        key = mode;
    }

    /**
     * 数据加载完成的监听处理方法
     */
    @Override
    public void onStateChanged(final int eventMode) {
        // Only state 2 is handled. Actor info is shown when present, but the program request for
        // key is sent either way.
        if (2 == eventMode) {
            // Looks up the actor info under the same key the listener was created with.
            final ActorInfo data = dataHelper.getActorInfo(key);
            if (data != null) {

                activity.scrollView.setData(data);
            }

            RequestHelper
                    .getInstance(
                            activity.getApplicationContext())
                    .requestActorNews(key, activity.pageListener);
        }
    }
}
