/*
 * Reacts to state events from an actor album screen by moving focus and scrolling the shared
 * ActorAlbumScrollView. State 3 focuses the lower view, state 1 focuses the upper view or scrolls
 * back to the top when there is none, and states 0 and 2 scroll to the poster rectangle carried by
 * the PosterInfo.
 */
package com.quadarix.baseView;

import com.quadarix.data.AppConfig;
import com.quadarix.data.PosterInfo;
import com.quadarix.helper.ScreenScaler;

class ActorAlbumListener implements AppConfig {
    final ActorAlbumScrollView view;

    ActorAlbumListener(ActorAlbumScrollView view) {
        this.view = view;
    }

    /**
     * 事件回调
     *
     * @param state
     * @param info
     */
    @Override
    public void onEvent(int state, PosterInfo info) {
        switch (state) {
            case 3:
                if (view.lowerView != null) {
                    view.focusedView = view.lowerView;
                    view.lowerView.setFocus(true);
                    view.setExtraVieoFocus(false);
                    // The distance is measured from where the scroller will stop, not from where
                    // it is now: a lower top of 800, scale 1.5 and final Y of 300 give 800 - 15 -
                    // 300 = 485.
                    int i1 = view.lowerLayout.getTop() - (int) (10F * ScreenScaler.scaleFactor) - view.scroller.getFinalY();
                    view.scrollByDistance(i1);
                }
                break;
            case 1:
                if (view.upperView != null) {
                    view.setExtraVieoFocus(false);
                    view.focusedView = view.upperView;
                    view.upperView.setFocus(true);
                    // The upper part starts 15 scaled pixels below the top.
                    int i = view.upperView.getTop() - (int) (15F * ScreenScaler.scaleFactor) - view.scroller.getFinalY();

                    //滚动到上方的控件
                    view.scrollByDistance(i);
                }  else {
                    //没有上方的控件，滚动回顶部
                    int i = -view.scroller.getFinalY();
                    // Scrolling by minus the final Y brings the content back to offset 0.
                    view.scrollByDistance(i);
                }
                break;
            case 0:
            case 2:

                if (info != null) {
                    // Album focus is dropped before the poster scroll and set again after it; a
                    // null info does nothing.
                    view.albumView.setFocus(false);
                    view.scrollToPoster(info.left, info.top, info.right, info.bottom,30);
                    view.albumView.setFocus(true);
                }
                break;
        }
    }
}
