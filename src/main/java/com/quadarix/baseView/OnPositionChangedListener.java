package com.quadarix.baseView;

public interface OnPositionChangedListener
{
    /**
     * ShortVideoScrollListener passes the current page number, then the page count.
     */
    void onPositionChanged(int p0, int p1);
}
