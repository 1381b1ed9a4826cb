/*
 * Drives paging and upward focus for an ActorAlbumScrollView. A page change (action 5) steps
 * currentPage, reports it with the page count, and loads that page's items into the album view.
 * Action 1 with index -1 moves focus to the extra video view, or else the upper view, then scrolls
 * toward it.
 */
package com.quadarix.baseView;

import com.quadarix.helper.ScreenScaler;

import java.util.ArrayList;

class ShortVideoScrollListener implements PositionChangeListener {
    private final int itemCount;
    private final ArrayList items;
    final ActorAlbumScrollView scrollView;
    
    ShortVideoScrollListener(final ActorAlbumScrollView scrollView, final int itemCount, final ArrayList items) {
        this.scrollView = scrollView;
        this.itemCount = itemCount;
        this.items = items;
    }
    
    @Override
    public void onPositionChanged(final int action, final int index) {
        if (action == 5) {
            // Only the direction is used: any index above lastPage is one step forward and
            // anything else one step back, so a two-page jump still moves currentPage by one.
            if (index > this.scrollView.lastPage) {
                this.scrollView.currentPage++;
            }
            else {
                this.scrollView.currentPage--;
            }
            this.scrollView.pageListener.onPositionChanged(this.scrollView.currentPage, this.scrollView.pageCount);
            this.scrollView.lastPage = index;
            // each page shows 8 posters
            final int min = Math.min((index + 1) * ActorAlbumScrollView.PAGE, this.itemCount);
            this.scrollView.albumView.setPageData(index, this.scrollView.contentCount, this.items.subList(index * ActorAlbumScrollView.PAGE, min));
        }
        else if (index == -1 && action == 1) {
            int i;
            if (this.scrollView.extraVideoView != null) {
                this.scrollView.albumView.setFocus(false);
                this.scrollView.focusedView = this.scrollView.extraVideoView;
                this.scrollView.setExtraVieoFocus(true);
                // The scroll distance is the target's top minus 15 scaled pixels, less the
                // scroller's final Y; with neither view present, it is minus that final Y.
                i = this.scrollView.extraVideoView.getTop() - (int)(15.0f * ScreenScaler.scaleFactor) - this.scrollView.scroller.getFinalY();
            }
            else if (this.scrollView.upperView != null) {
                this.scrollView.albumView.setFocus(false);
                this.scrollView.focusedView = this.scrollView.upperView;
                this.scrollView.upperView.setFocus(true);
                i = this.scrollView.upperView.getTop() - (int)(15.0f * ScreenScaler.scaleFactor) - this.scrollView.scroller.getFinalY();
            }
            else {
                i = -this.scrollView.scroller.getFinalY();
            }
            this.scrollView.scrollByDistance(i);
        }
    }
}
