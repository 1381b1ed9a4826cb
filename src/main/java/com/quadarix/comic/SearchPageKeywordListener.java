/*
 * Applies a chosen keyword to the search page. It fills the search input, sets the suggestion
 * view's default type, makes that view active and moves focus from the input to it.
 */
package com.quadarix.comic;

class SearchPageKeywordListener implements SearchKeywordCallback {
    final SearchPageActivity activity;

    SearchPageKeywordListener(SearchPageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onKeywordSelected(String keyword, String defaultSearchType) {
        activity.keyword = keyword;
        activity.searchInput.setEditTextString(keyword);
        if (activity.suggestView != null) {
            activity.suggestView.setDefaultType(defaultSearchType);
        }
        activity.activeView = activity.suggestView;
        activity.suggestView.setFocus(true);
        activity.searchInput.setFocus(false);
    }
}
