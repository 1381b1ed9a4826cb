/*
 * Finishes a row move in ChannelListPresenter around the focus image animation: at the start the
 * old row loses its selected look, and at the end the new row gains it, comes to the front and
 * decides whether the detail panel shows.
 */
package com.quadarix.live.horizontal;

import android.view.animation.Animation;

import com.quadarix.live.support.ItemType;

class ItemAnimationListener implements Animation.AnimationListener {

    final ChannelListPresenter owner;

    private final int fromIndex;
    private final int toIndex;

    ItemAnimationListener(ChannelListPresenter owner, int fromIndex, int toIndex) {
        this.owner = owner;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The target row may be missing from viewCache, and the end step is skipped then; the
        // panel opens only for a RECORD row.
        LiveItemView itemView = (LiveItemView) owner.viewCache.get(toIndex);
        if (null != itemView) {
            itemView.setState(owner.dataSource.isPlayingProgram(toIndex), true, owner.focused);
            itemView.bringToFront();

            if (ItemType.RECORD == itemView.getType()) {
                owner.dataSource.setPanelVisible(true);
            } else {
                owner.dataSource.setPanelVisible(false);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The start step likewise applies only if the old row is still attached.
        if (owner.viewCache.contains(fromIndex)) {
            LiveItemView itemView = (LiveItemView) owner.viewCache.get(fromIndex);
            itemView.setState(owner.dataSource.isPlayingProgram(fromIndex), false, owner.focused);
        }
    }

}
