/*
 * Applies page-bar callbacks to a TVEpisodeView through its fields: entering focus moves it into
 * the grid, a move scrolls the grid to an index, and a scroll resizes the grid.
 */
package com.quadarix.baseView.episode;

import android.util.Log;
import android.view.ViewGroup;

import com.quadarix.helper.ScreenScaler;

/**
 * 把页码栏的回调转到TVEpisodeView的集数盘上
 */
class EpisodeViewCallbackAdapter implements EpisodeViewCallback {

    final  TVEpisodeView view;

    EpisodeViewCallbackAdapter(TVEpisodeView episodeView) {
        view = episodeView;
    }

    @Override
    public void onFocusEnter() {
        // gridFocused true undoes the false set when EpisodeGridListenerAdapter moves focus to the
        // page bar.
        view.episodeGrid.setFocus(true);
        view.pageBar.setFocus(false);
        view.gridFocused = true;
    }

    @Override
    public void onMove(int from, int to) {
        // useFromIndex chooses which end of the move the grid follows; scrollToIndex clamps the
        // value and maps it to a page.
        if (view.useFromIndex) {
            view.episodeGrid.scrollToIndex(from);
        } else {
            view.episodeGrid.scrollToIndex( to);
        }
    }

    @Override
    public void onScroll(boolean isUp) {
        Log.i("TVEpisodeView", "向上滚动：" + isUp);
        if(view.scrollListener != null){
            // 传递向上滚动事件
            view.scrollListener.onScroll(isUp);
        }
        // The same height toggle as EpisodeGridListenerAdapter.onScroll, between 260 and
        // WRAP_CONTENT.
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
