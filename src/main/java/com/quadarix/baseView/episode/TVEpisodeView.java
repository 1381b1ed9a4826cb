package com.quadarix.baseView.episode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quadarix.helper.ScreenScaler;

/**
 * A series' episode picker: the episode grid (30 a page, three rows shown until the focus goes
 * lower) and, when there is more than one page, the page-number bar on its right.
 */
public class TVEpisodeView extends RelativeLayout {
    EpisodeScrollListener scrollListener;
    int episodeCount = 0;
    EpisodeGrid episodeGrid;
    EpisodePageBar pageBar;
    boolean gridFocused = true;
    boolean useFromIndex = true;
    ViewGroup.LayoutParams gridParams;
    private boolean forward = true;

    public TVEpisodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridParams = new RelativeLayout.LayoutParams(ScreenScaler.scale(700), ScreenScaler.scale(260));
        pageBar = new EpisodePageBar(context, new EpisodeViewCallbackAdapter(this));
    }

    /** count episodes, current the one playing (0 for none), upward when isLatest, else newest first. */
    public void setEpisodes(int count, int current, boolean isLatest) {
        episodeCount = count;
        forward = isLatest;
        buildGrid(current);
        // Added with the first episodes, after the page has scaled its inflated views.
        if (pageBar.getParent() == null) {
            RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(ScreenScaler.scale(200),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            barParams.leftMargin = ScreenScaler.scale(740);
            addView(pageBar, barParams);
        }
        pageBar.setPages(count, forward);
        pageBar.setVisibility(count > 30 ? VISIBLE : INVISIBLE);
        gridFocused = true;
    }

    // setupGrid adds its cells to the grid's pages, so each numbering gets a new grid.
    private void buildGrid(int current) {
        if (episodeGrid != null) {
            removeView(episodeGrid);
        }
        episodeGrid = new EpisodeGrid(getContext());
        episodeGrid.setListener(new EpisodeGridListenerAdapter(this));
        addView(episodeGrid, 0, gridParams);
        episodeGrid.setupGrid(episodeCount, current > 0 ? Integer.valueOf(current) : null, forward);
    }

    /** Shows the page that holds episode. */
    public void selectEpisode(int episode) {
        if (episodeGrid == null) {
            return;
        }
        episodeGrid.scrollToIndex(episode);
        pageBar.updateSelection(episode);
    }

    /** Episode n is now the one playing. */
    public void refreshEpisode(int n) {
        buildGrid(n);
    }

    public void setListener(EpisodeScrollListener listener) {
        scrollListener = listener;
    }

    public void setDispatchKeyEvent(KeyEvent event) {
        if (episodeGrid == null) {
            return;
        }
        if (gridFocused) {
            episodeGrid.dispatchKeyEvent(event);
        } else {
            pageBar.dispatchKeyEvent(event);
        }
    }

    public void setFocus(boolean focus) {
        if (episodeGrid == null) {
            return;
        }
        if (!focus) {
            episodeGrid.setFocus(false);
            pageBar.setFocus(false);
        } else if (gridFocused) {
            episodeGrid.setFocus(true);
        } else {
            pageBar.setFocus(true);
        }
    }
}
