package com.quadarix.baseView.episode;

/**
 * Told by the page-number bar: the focus goes back to the grid, the bar moved to the page that
 * starts at episode from and ends at to, or the focus tried to leave the bar upward (false).
 */
public interface EpisodeViewCallback {
    void onFocusEnter();

    void onMove(int from, int to);

    void onScroll(boolean isUp);
}
