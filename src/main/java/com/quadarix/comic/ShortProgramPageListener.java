/*
 * Routes poster-list paging events on the short program page. Types 0 and 2 move to a non-negative
 * position and redraw the poster, while 1 and 3 give focus back to the tag selector. Type 5 also
 * updates the index text, page info and tab for the 1-based page, so position 2 shows page 3 of
 * posterTotal.
 */
package com.quadarix.comic;

import com.quadarix.baseView.mv.PosterPageListener;

class ShortProgramPageListener implements PosterPageListener {
    final ShortProgramListActivity activity;


    ShortProgramPageListener(ShortProgramListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageChanged(int type, int position) {
        switch (type) {
            case 0:
            case 2:
                if (position >= 0) {
                    activity.posterIndex = position;
                    activity.updatePoster(position);
                }
                break;
            case 1:
            case 3:
                activity.pageType = ShortProgramPageType.TagImageListPage;
                activity.bottomPosterList.setFocus(false);
                activity.tagSelector.setFocus(true);
                activity.showTabName(true);
                break;
            case 5:
                activity.posterIndex = position;
                activity.updateIndexInfo(position + 1, activity.posterTotal);
                activity.setPageInfo(position + 1, activity.posterTotal);
                activity.updateTabInfo(position);
                activity.updatePoster(position);
                break;
            default:
                break;
        }
    }

}
