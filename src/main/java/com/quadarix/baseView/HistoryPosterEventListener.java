/*
 * Routes position events from the history poster list. Action 0 is forwarded to the view's own
 * listener, if it has one. Action 1, logged as key up, moves focus from the list to the header
 * buttons. Action 5 is a page change that updates the current page, the indicator and the shown
 * posters.
 */
package com.quadarix.baseView;

import android.util.Log;

class HistoryPosterEventListener implements PositionChangeListener {
    final HistoryPosterListView view;
    
    HistoryPosterEventListener(final HistoryPosterListView view) {
        this.view = view;
    }
    
    @Override
    public void onPositionChanged(final int action, final int index) {
        switch (action) {
            case 0: {
                if (this.view.eventListener != null) {
                    this.view.eventListener.onPositionChanged(action, index);
                }
                break;
            }
            case 1: {
                // The label of whichever header button clearButtonFocused names is recoloured, and
                // buttonsFocused is set so that the focus animators know the buttons hold focus.
                if (this.view.clearButtonFocused) {
                    this.view.clearTextView.setTextColor(-1052689);
                }
                else {
                    this.view.editTextView.setTextColor(-1052689);
                }

                this.view.buttonsFocused = true;
                this.view.focusIndicator.setVisibility(0);
                this.view.posterListView.setFocus(false);
                Log.d("problem_history", HistoryPosterListView.class.getSimpleName() + ".Define.KEY_EVENT_UP");
                break;
            }
            case 5: {
                this.view.currentPage = index;
                // Page indexes are 0-based and the indicator is 1-based, so index 2 shows as 3.
                this.view.updatePageIndicator(index + 1, this.view.totalPages);
                this.view.showPage(index);
                break;
            }
            default:
                break;
        }
    }
}
