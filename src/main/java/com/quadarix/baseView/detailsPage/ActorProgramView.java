/*
 * Requests an actor's works through RequestHelper, then feeds them to the inherited poster strip
 * five at a time. setData stores the actor's name and clears the strip. When the request answers,
 * onStateChanged reads the works back by that name and shows page 0. A page change, reported as
 * position type 5, re-slices the list. Type 0 and onFinish pass the focus-out and the picked work
 * to the ActorItemListener.
 */
package com.quadarix.baseView.detailsPage;

import android.content.Context;

import com.quadarix.baseView.AlbumPosterScollView;
import com.quadarix.baseView.FinishCallback;
import com.quadarix.baseView.PositionChangeListener;
import com.quadarix.baseView.detailsPage.actor.ActorItemListener;
import com.quadarix.data.ActorInfo;
import com.quadarix.data.ActorProgram;
import com.quadarix.data.DetailInfo;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail page's strip of the selected actor's works, a page of posters at a time. LEFT past
 * the first column hands the focus back, OK picks the focused work.
 */
public class ActorProgramView extends AlbumPosterScollView implements PositionChangeListener, FinishCallback, StateChangeListener {
	private static final int PAGE_SIZE = 5;
	private ActorItemListener listener;
	private String actorName;
	private List programs = new ArrayList();

	public ActorProgramView(Context context) {
		super(context);
		setListeners(this, this, null);
		setGrid(1, PAGE_SIZE, 135, 220, 30);
	}

	public void setListener(ActorItemListener listener) {
		this.listener = listener;
	}

	/** Asks for the actor's works; they show when they have come. */
	public void setData(DetailInfo detailInfo, String actor) {
		actorName = actor;
		programs = new ArrayList();
		// The strip is cleared before the request, so the previous actor's posters do not stay on
		// screen while the answer is awaited.
		clearData();
		RequestHelper.getInstance(getContext()).requestActorRelevance(actor, this);
	}

	public void reset() {
		actorName = null;
		programs = new ArrayList();
		clearData();
	}

	public void setFocusState(boolean focus) {
		setFocus(focus);
	}

	@Override
	public void onStateChanged(int state) {
		// reset sets actorName to null, so an answer arriving after a reset finds no actor and is
		// ignored.
		ActorInfo actor = actorName == null ? null : RequestHelper.getInstance(getContext()).getActorInfo(actorName);
		if (state == 2 && actor != null) {
			programs = actor.programs;
			showPage(0);
		}
	}

	private void showPage(int page) {
		int from = page * PAGE_SIZE;
		// The page count rounds up: 12 works give (12 + 4) / 5 = 3 pages, and page 2 shows
		// subList(10, 12).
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
			listener.onProgramSelected(item);
		}
	}
}
