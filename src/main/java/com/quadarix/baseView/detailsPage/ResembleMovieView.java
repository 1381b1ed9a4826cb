package com.quadarix.baseView.detailsPage;

import android.content.Context;

import com.quadarix.baseView.AlbumPosterScollView;
import com.quadarix.baseView.FinishCallback;
import com.quadarix.baseView.PositionChangeListener;
import com.quadarix.baseView.detailsPage.resembleMovie.ResembleMovieListener;
import com.quadarix.data.ActorProgram;
import com.quadarix.data.DetailInfo;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail page's strip of titles like the one shown, a page of posters at a time. LEFT past
 * the first column hands the focus back, OK opens the focused title's detail.
 */
public class ResembleMovieView extends AlbumPosterScollView implements PositionChangeListener, FinishCallback, StateChangeListener {
	private static final int PAGE_SIZE = 5;
	private ResembleMovieListener listener;
	private List programs = new ArrayList();

	public ResembleMovieView(Context context) {
		super(context);
		setListeners(this, this, null);
		setGrid(1, PAGE_SIZE, 135, 220, 30);
	}

	public void setListener(ResembleMovieListener listener) {
		this.listener = listener;
	}

	/** Asks for the titles like this one; they show when they have come. */
	public void setData(DetailInfo detailInfo) {
		RequestHelper.getInstance(getContext()).requestProgramRelevance(detailInfo.sid, this);
	}

	public void setFocusState(boolean focus) {
		setFocus(focus);
	}

	@Override
	public void onStateChanged(int state) {
		if (state == 2) {
			programs = new ArrayList(RequestHelper.getInstance(getContext()).getVideoList());
			showPage(0);
		}
	}

	private void showPage(int page) {
		int from = page * PAGE_SIZE;
		setPageData(page, (programs.size() + PAGE_SIZE - 1) / PAGE_SIZE, programs.subList(from, Math.min(from + PAGE_SIZE, programs.size())));
	}

	@Override
	public void onPositionChanged(int type, int param) {
		if (type == 5) {
			showPage(param);
		} else if (type == 0 && listener != null) {
			listener.onFocusOut();
		}
	}

	@Override
	public void onFinish() {
		ActorProgram item = getSelectProgramItem();
		if (item != null && listener != null) {
			listener.onMovieSelected(item.sid);
		}
	}
}
