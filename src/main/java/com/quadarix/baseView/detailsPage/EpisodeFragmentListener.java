/*
 * Relays episode-picker events to the fragment's detailCallback, mapping a click to
 * onFragmentClick and a selection to onFragmentSelected. While detailCallback is null, each event
 * is dropped.
 */
package com.quadarix.baseView.detailsPage;

class EpisodeFragmentListener implements EpisodeChangeListener{
	final EpisodeNormalDetailFragment fragment;

    EpisodeFragmentListener(EpisodeNormalDetailFragment episodeNormalDetailFragment) {
        this.fragment = episodeNormalDetailFragment;
    }

    @Override
    public void onEpisodeClick() {
        if (fragment.detailCallback != null) {
        	fragment.detailCallback.onFragmentClick();
        }
    }
	@Override
	public void onEpisodeSelected(int position) {
		
		 if (fragment.detailCallback != null) {
			fragment.detailCallback.onFragmentSelected(position);
	        }
	}

}
