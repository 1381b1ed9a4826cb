package com.quadarix.baseView.mv;

/**
 * The short-video page's station list: the focus left it, another station was chosen, an action
 * ("next" or "random") was asked for, play the next one, or the stations start over.
 */
public interface MvStationListener {
    void onFocusOut();

    void onStationChanged(int index);

    void onAction(String action);

    void onPlayNext();

    void onStationReset();
}
