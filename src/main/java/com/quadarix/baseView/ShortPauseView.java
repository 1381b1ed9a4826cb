package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.quadarix.baseView.play.OptionListView;
import com.quadarix.baseView.play.PlayDimens;
import com.quadarix.data.RelevanceItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The list shown while a short video is paused: the related (or collected) videos in a row, the
 * playing one marked. OK reports the focused video, or null when it is the one playing.
 */
public class ShortPauseView extends OptionListView {

	private List items = new ArrayList();
	private RelevanceListener listener;

	public ShortPauseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		setPadding(0, 0, 0, PlayDimens.itemHeight * 3);
	}

	public void setData(List relevanceItems, String category, int selected, RelevanceListener listener) {
		this.items = relevanceItems != null ? relevanceItems : new ArrayList();
		this.listener = listener;
		List<String> labels = new ArrayList<String>();
		for (Object item : items) {
			labels.add(((RelevanceItem) item).title);
		}
		setOptions(labels, selected);
	}

	@Override
	protected void onItemClick(int index) {
		if (listener != null) {
			listener.onRelevanceSelected(index == selectedIndex ? null : (RelevanceItem) items.get(index));
		}
	}
}
