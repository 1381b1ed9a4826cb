package com.quadarix.comic;

import com.quadarix.baseView.PositionChangeListener;

class RetrievalListPageListener implements PositionChangeListener {

    final RetrievalListActivity activity;

    RetrievalListPageListener(RetrievalListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPositionChanged(int event, int position) {
        switch (event) {
            // Events 0 and 1 (left of the first page, up from the top row) hand focus back to the
            // poster row, landing on its last item.
            case 0:
            case 1:
                activity.focusZone = 1;
                activity.programPanel.setFocus(false);
                activity.posterList.setFocusIndex(activity.posterList
                        .getCount() - 1);
                activity.posterList.setFocus(true);
                break;
            case 5:
                // position is zero-based; the display and the request use position + 1.
                activity.updateIndexInfo(position + 1, activity.totalEpisodes);
                // Set before requestPage because the next-load listener reads pageIndex + 1 to
                // pick the page.
                activity.pageIndex = position;
                activity.selectPage(position);
                activity.requestPage(position + 1, false);
                break;
            default:
                break;
        }

    }

}
