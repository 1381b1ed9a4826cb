package com.quadarix.baseView;

import com.quadarix.data.PosterInfo;

/**
 * A tag bar's tag took the focus or was clicked (inClick), with the poster position of the tag.
 */
public interface TagSelectCallback {
	void onTagSelected(int viewType, boolean inClick, PosterInfo poster);
}
