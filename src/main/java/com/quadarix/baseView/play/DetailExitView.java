/*
 * Fills the shared option row with the exit panel's choices and maps each click, by its label, to
 * a PlayControlListener call. A vote is marked as selected here before it is reported.
 */
package com.quadarix.baseView.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.List;

/**
 * The exit panel of a long-form play: exit, next episode (series with one), up-vote and
 * down-vote. The vote already cast (0 up, 1 down) is marked.
 */
public class DetailExitView extends OptionListView {

	private static final String EXIT = "退出播放", NEXT = "播放下一集", UP = "顶", DOWN = "踩";

	private PlayControlListener listener;

	public DetailExitView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		// Bottom padding of two item heights lifts the row off the bottom edge.
		setPadding(0, 0, 0, PlayDimens.itemHeight * 2);
	}

	public void setData(boolean isMovie, boolean noNextEpisode, int qualityIndex) {
		List<String> options = new ArrayList<String>();
		options.add(EXIT);
		if (!isMovie && !noNextEpisode) {
			options.add(NEXT);
		}
		options.add(UP);
		options.add(DOWN);
		// The vote index follows the list as built; e.g. a movie gives [exit, up, down], so
		// qualityIndex 1 maps to 2. Any other qualityIndex marks nothing.
		int vote = qualityIndex == 0 ? options.indexOf(UP) : qualityIndex == 1 ? options.indexOf(DOWN) : -1;
		setOptions(options, vote);
		// setOptions put the focus on the vote; it is moved back to exit.
		focusIndex = 0;
		refresh();
	}

	public void setListener(PlayControlListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onItemClick(int index) {
		if (listener == null) {
			return;
		}
		String option = labels.get(index);
		if (EXIT.equals(option)) {
			listener.onExit();
		} else if (NEXT.equals(option)) {
			listener.onExitPanelDismiss();
		} else {
			selectedIndex = index;
			refresh();
			if (UP.equals(option)) {
				listener.onUpvote();
			} else {
				listener.onDownvote();
			}
		}
	}
}
