package com.quadarix.baseView;

import com.quadarix.data.ActorProgram;

/**
 * callback to inject the onItemSelected action
 */
public interface ItemSelectListener {
	/**
	 * info is null when the already selected item is chosen again.
	 */
	void onItemSelected(ActorProgram info);
}
