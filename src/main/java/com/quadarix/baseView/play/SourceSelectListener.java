package com.quadarix.baseView.play;

/**
 * Told by ResourceView of the index of the chosen source.
 */
public interface SourceSelectListener {

	void onSourceSelected(int index);
}
