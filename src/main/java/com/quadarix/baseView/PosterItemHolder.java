/*
 * Pairs an item view with its index in an AlbumPosterScollView and keeps a reference to that
 * scroller.
 */
package com.quadarix.baseView;

import android.view.View;

class PosterItemHolder {
    public View itemView;
    public int index;
    final AlbumPosterScollView scroller;
    
    public PosterItemHolder(final AlbumPosterScollView scroller, final int index, final View itemView) {
        this.scroller = scroller;
        this.index = 0;
        this.index = index;
        this.itemView = itemView;
    }
}
