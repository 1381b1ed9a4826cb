/*
 * Callback for a chosen keyword, passed along with a default search type.
 */
package com.quadarix.comic;

public abstract interface SearchKeywordCallback {
    public abstract void onKeywordSelected(String keyword, String defaultSearchType);
}
