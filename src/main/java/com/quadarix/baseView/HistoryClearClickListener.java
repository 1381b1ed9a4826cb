/*
 * Clears all history: closes the history view through its callback, then asks RequestHelper to
 * delete every history entry, with null passed as the listener.
 */
package com.quadarix.baseView;

import android.view.View;

import com.quadarix.helper.RequestHelper;

class HistoryClearClickListener implements View.OnClickListener {
    final HistoryPosterListView view;
    
    HistoryClearClickListener(final HistoryPosterListView view) {
        this.view = view;
    }
    
    @Override
    public void onClick(final View view) {
        this.view.historyCallback.onClose();
        RequestHelper.getInstance(this.view.getContext()).requestDeleteAllHistory(null);
    }
}
