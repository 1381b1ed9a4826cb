/*
 * Toggles the history list between mode 1 and edit mode 2. Entering edit relabels the edit button
 * and shows the clear button and its label, but only while the list layout is visible (0 is
 * View.VISIBLE). Leaving edit delegates to finishEdit.
 */
package com.quadarix.baseView;

import android.view.View;

class HistoryEditClickListener implements View.OnClickListener {
    final HistoryPosterListView view;
    
    HistoryEditClickListener(final HistoryPosterListView view) {
        this.view = view;
    }
    
    @Override
    public void onClick(final View view) {
        if (this.view.historyMode == 1) {
            this.view.editTextView.setText("完成编辑");
            if (this.view.listLayout.getVisibility() == 0) {
                this.view.clearButton.setVisibility(0);
                this.view.clearTextView.setVisibility(0);
            }
            this.view.historyMode = 2;
            this.view.posterListView.setHistoryMode(2);
        }
        else if (this.view.historyMode == 2) {
            this.view.finishEdit();
        }
    }
}
