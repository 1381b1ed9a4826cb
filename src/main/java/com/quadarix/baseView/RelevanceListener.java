package com.quadarix.baseView;

import com.quadarix.data.RelevanceItem;

/**
 * Told by ShortPauseView of the chosen related video; null when the playing one is chosen again.
 */
public interface RelevanceListener {

	void onRelevanceSelected(RelevanceItem item);
}
