package com.quadarix.baseView.exhibition;

/**
 * An item of the subject page's exhibition strip was clicked.
 */
public interface ExhibitionItemListener {
    void onItemClick(int index);
}
