package com.quadarix.baseView;

import com.quadarix.data.HistoryItem;

/**
 * The history list is closed, or an entry of it was opened.
 */
public interface HistoryListener {
	void onClose();

	void onItemClick(HistoryItem item);
}
