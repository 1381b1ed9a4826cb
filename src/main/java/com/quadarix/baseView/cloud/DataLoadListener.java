package com.quadarix.baseView.cloud;

import java.util.ArrayList;

/**
 * Told by PicShow: OK opens the album strip on the list at index, Back returns to the folders.
 */
public interface DataLoadListener {
	void onDataLoaded(ArrayList list, int index);

	void onLoadStart();
}
