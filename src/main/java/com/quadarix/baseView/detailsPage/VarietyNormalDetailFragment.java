package com.quadarix.baseView.detailsPage;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.quadarix.data.DetailInfo;
import com.quadarix.data.ItemDetail;

/**
 * A variety show's part of the detail page: its VarietyDetailRightView (text and programmes),
 * whose events go on to eventListener.
 */
public class VarietyNormalDetailFragment extends RelativeLayout {
	public DetailEventListener eventListener;
	private VarietyDetailRightView rightView;

	public VarietyNormalDetailFragment(Context context) {
		super(context);
		rightView = new VarietyDetailRightView(context);
		rightView.setListener(new FragmentDetailListener(this));
		addView(rightView);
	}

	public void setData(DetailInfo info, int selectedIndex) {
		rightView.a(info, selectedIndex);
	}

	public void setFocusManage(boolean focus) {
		rightView.setFocusManage(focus);
	}

	/** The programme of that date is the one watched: the progress bar shows how far in it is. */
	public void setEpisodeNumber(String episode) {
		if (rightView.detailInfo == null || rightView.detailInfo.episodeGroup == null) {
			return;
		}
		for (int i = 0; i < rightView.detailInfo.episodeGroup.size(); i++) {
			if (((ItemDetail) rightView.detailInfo.episodeGroup.get(i)).type.equals(episode)) {
				rightView.a(i + 1);
				return;
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		rightView.setDispatchKeyEvent(event);
		return true;
	}
}
