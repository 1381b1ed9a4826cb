package com.quadarix.baseView.mv;

/**
 * A poster wall of the short-video page turned to another page.
 */
public interface PosterPageListener {
    void onPageChanged(int type, int position);
}
