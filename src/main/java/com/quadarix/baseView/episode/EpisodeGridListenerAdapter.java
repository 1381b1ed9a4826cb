/*
 * Passes EpisodeGrid events to a TVEpisodeView by reading and changing its fields directly: OK
 * presses and scrolls go on to scrollListener, focus moves update pageBar, and edges hand focus
 * away from the grid.
 */
package com.quadarix.baseView.episode;

import android.util.Log;
import android.view.ViewGroup;

import com.quadarix.helper.ScreenScaler;

class EpisodeGridListenerAdapter implements EpisodeGridListener {

    final TVEpisodeView view;

    EpisodeGridListenerAdapter(TVEpisodeView episodeView) {
        view = episodeView;
    }

    @Override
    public void onEdgeReached(boolean isLeft) {

        // The left edge hands focus back through scrollListener. The right edge moves focus to the
        // page bar only with more than 30 episodes, and gridFocused records the change.
        if (isLeft) {
            if (view.scrollListener != null) {
                view.scrollListener.onFocusReturn();
            }
        } else {

            if (view.episodeCount > 30) {
                view.episodeGrid.setFocus(false);
                // 焦点切换到页码栏
                view.pageBar.setFocus(true);
                view.gridFocused = false;
            }

        }
    }

    @Override
    public void onFocusMoved(int from, int to) {
        if (view.pageBar != null) {
            // to is the episode number moveFocus read through getNumAt.
            view.pageBar.updateSelection(to);
        }
    }

    @Override
    public void onItemSelected(int index) {
        if (view.scrollListener != null) {
            view.scrollListener.onPageSelected( index);
        }
    }

    @Override
    public void onScroll(boolean isUp) {
        Log.i("TVEpisodeView", "向上滚动：" + isUp);
        if(view.scrollListener != null){
            // 传递向上滚动事件
            view.scrollListener.onScroll(isUp);
        }
        // Scrolling up returns the grid from 260 to WRAP_CONTENT, and scrolling down sets it to
        // 260, the height at which EpisodeGrid.setFocus keeps focus in the first three rows;
        // setLayoutParams runs either way so the change takes effect.
        if(isUp) {

            if(view.gridParams.height == ScreenScaler.scale( 260)){
                view.gridParams.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            view.episodeGrid.setLayoutParams(view.gridParams);

        }else{
            if(view.gridParams.height != ScreenScaler.scale(260)){
                view.gridParams.height = ScreenScaler.scale(260);
            }
            view.episodeGrid.setLayoutParams(view.gridParams);
        }
    }


}
