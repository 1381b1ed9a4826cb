/*
 * Callback pair for a search box: the text was cleared, or the text changed.
 */
package com.quadarix.comic;

public abstract interface SearchInputCallback {
    public abstract void onSearchCleared();

    public abstract void onSearchTextChanged(String input);
}
