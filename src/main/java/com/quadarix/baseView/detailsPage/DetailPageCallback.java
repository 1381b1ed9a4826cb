/*
 * Receives episode selections by position and episode clicks relayed from a fragment.
 */
package com.quadarix.baseView.detailsPage;

public interface DetailPageCallback {
	void onFragmentSelected(int n);

	void onFragmentClick();
}
