package com.quadarix.baseView.detailsPage;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.quadarix.data.DetailInfo;

/**
 * A series' part of the detail page: its DetailRightView (text and episode grid), whose episode
 * events go on to detailCallback.
 */
public class EpisodeNormalDetailFragment extends RelativeLayout {
	public DetailPageCallback detailCallback;
	private DetailRightView rightView;

	public EpisodeNormalDetailFragment(Context context) {
		super(context);
		rightView = new DetailRightView(context);
		rightView.setListener(new EpisodeFragmentListener(this));
		addView(rightView);
	}

	public void setData(DetailInfo info, Integer currentEpisode) {
		rightView.setData(info, currentEpisode);
	}

	public void setFocusManage(boolean focus) {
		rightView.setFocusManage(focus);
	}

	/** Episode n is the one playing now. */
	public void setEpisodeNumber(int n) {
		rightView.refreshEpisode(n);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		rightView.setDispatchKeyEvent(event);
		return true;
	}
}
