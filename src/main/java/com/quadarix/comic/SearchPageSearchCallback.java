/*
 * Completes a search request started by SearchPageInputListener, reaching the activity through
 * that parent listener. The loading animation is hidden for any state, and results are shown only
 * on state 2.
 */
package com.quadarix.comic;

import com.quadarix.helper.StateChangeListener;

class SearchPageSearchCallback implements StateChangeListener {

    final SearchPageInputListener parent;

    SearchPageSearchCallback(SearchPageInputListener inputListener) {
        super();
        this.parent = inputListener;
    }

    @Override
    public void onStateChanged(int state) {
        parent.activity.showLoadingAnimation(false);
        if (2 == state) {
            parent.activity.showResult();
        }
    }
}
