package com.quadarix.baseView.detailsPage.resembleMovie;

/**
 * The detail page's similar titles: the focus left them, or the title with that detail id was
 * picked.
 */
public interface ResembleMovieListener {
    void onFocusOut();

    void onMovieSelected(String detailsId);
}
