/*
 * Turns search box edits into search requests, stripping spaces on each change. Empty text resets
 * the page to its default view. Any other text becomes the keyword and is sent to RequestHelper
 * with a SearchPageSearchCallback, which later shows the results.
 */
package com.quadarix.comic;

import android.text.TextUtils;
import android.view.View;
import com.quadarix.helper.RequestHelper;

class SearchPageInputListener implements SearchInputCallback {

    final SearchPageActivity activity;

    SearchPageInputListener(SearchPageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSearchCleared() {
        activity.keyword = "";
        activity.suggestView.setVisibility(View.GONE);
        activity.defaultView.setVisibility(View.VISIBLE);
        activity.noResultView.setVisibility(View.GONE);
        activity.showLoadingAnimation(false);
    }

    @Override
    public void onSearchTextChanged(String input) {
        // Only spaces are removed, so " a b " searches for "ab", and input made only of spaces
        // counts as cleared.
        String tempStr = input.replace(" ", "");
        if (TextUtils.isEmpty(tempStr)) {
            onSearchCleared();
        } else {
            activity.showLoadingAnimation(true);
            activity.keyword = tempStr;
            RequestHelper.getInstance(activity.getApplicationContext()).requestSearchResult(tempStr,
                    new SearchPageSearchCallback(this));
        }
    }
}
