/*
 * When content scrolling stops, moves the content scroller back to the origin unless the
 * activity's keepPosition flag is set.
 */
package com.quadarix.comic;

import com.quadarix.baseView.ScrollListener;

class AllDetailPageScrollListener implements ScrollListener {
    final AllDetailPageActivity activity;

    AllDetailPageScrollListener(final AllDetailPageActivity activity1) {
        super();
        activity = activity1;
    }
    
    @Override
    public void onScrollStop() {
        if (!activity.keepPosition) {
            activity.contentScroller.moveTo(0, 0);
        }
    }
}
