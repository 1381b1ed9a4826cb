/*
 * A vertical option list of source names that reports the focused index, not a name, to the
 * listener passed with each showSources call.
 */
package com.quadarix.baseView.play;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * The live source picker: a column of source names; OK reports the focused index.
 */
public class ResourceView extends OptionListView {

	private SourceSelectListener listener;

	public ResourceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(COLOR_NORMAL);
		setPadding(PlayDimens.padding, PlayDimens.padding, PlayDimens.padding, PlayDimens.padding);
		// Must be set before setOptions runs, since that builds at most visibleCount rows; longer
		// lists scroll.
		visibleCount = 10;
	}

	public void showSources(List<String> names, int selected, SourceSelectListener listener) {
		this.listener = listener;
		setOptions(names, selected);
	}

	@Override
	protected void onItemClick(int index) {
		if (listener != null) {
			listener.onSourceSelected(index);
		}
	}
}
