/*
 * Receives DetailView events: focus moves, play presses, actor selections, collect toggles.
 */
package com.quadarix.baseView.detailsPage;

public interface DetailListener {
    void onFocusMove(int changeFrom,int changeTo);

    void onPlayClick();

    void onActorSelected(String actorName);

    void onCollectChanged(boolean isCollected);
}
