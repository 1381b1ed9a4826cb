/*
 * Relays the right view's episode selections and expand requests to the fragment's eventListener.
 * The listener is checked for null on each call, so events are dropped while none is set.
 */
package com.quadarix.baseView.detailsPage;

import com.quadarix.data.ItemDetail;

class FragmentDetailListener implements VarietyDetailListener {
    final VarietyNormalDetailFragment fragment;

    FragmentDetailListener(VarietyNormalDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEpisodeSelected(ItemDetail itemDetail) {
        if (fragment.eventListener != null) {
            fragment.eventListener.onEpisodeSelected(itemDetail);
        }
    }

    @Override
    public void onExpandRequested() {
        if (fragment.eventListener != null) {
            fragment.eventListener.onExpandRequested();
        }
    }
}
