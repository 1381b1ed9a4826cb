/*
 * Handles a finish on the history list's selected item. In mode 1 it logs a detail view and opens
 * that item through ActivityHelper mode 4. In any other mode it passes the item to the history
 * callback and reloads the data. It then closes the view when no pages remain, or otherwise
 * redraws the current page and refreshes the list with focus.
 */
package com.quadarix.baseView;

import com.quadarix.comic.HistoryActivity;
import com.quadarix.data.PlayInfo;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.LogReporter;

class HistoryActionListener implements FinishCallback {
    final HistoryPosterListView view;
    
    HistoryActionListener(final HistoryPosterListView view) {
        this.view = view;
    }
    
    @Override
    public void onFinish() {
        // Mode 2 is the edit mode that HistoryEditClickListener switches on; mode 1 opens the item
        // instead of editing it.
        if (this.view.historyMode == 1) {
            final ActivityHelper instance = ActivityHelper.getInstance();
            final PlayInfo playInfo = new PlayInfo();
            playInfo.sid = this.view.getCollectItem().sid;
            playInfo.name = this.view.getCollectItem().title;
            LogReporter.getInstance().logDetailView(6, "history", playInfo.name, playInfo.sid);
            instance.startMode((HistoryActivity)this.view.getContext(), 4, playInfo);
        }
        else {
            this.view.historyCallback.onItemClick(this.view.getCollectItem());
            this.view.reloadData();
            // The page count is recomputed after the reload, so an emptied list closes the view
            // instead of drawing a page.
            this.view.totalPages = this.view.getTotalPageNum();

            if (this.view.totalPages == 0) {
                this.view.historyCallback.onClose();
            }
            else {
                this.view.showPage(this.view.currentPage);
                this.view.posterListView.refreshList();
                this.view.posterListView.setListFocus(true);
            }
        }
    }
}
