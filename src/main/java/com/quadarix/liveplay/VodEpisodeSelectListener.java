package com.quadarix.liveplay;

import android.view.View;

import com.quadarix.baseView.RelevanceListener;
import com.quadarix.data.RelevanceItem;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.PlayEvent;
import com.quadarix.helper.RequestHelper;

class VodEpisodeSelectListener implements RelevanceListener {

	final VodPlayController controller;
	
	VodEpisodeSelectListener(VodPlayController controller){
		this.controller = controller;
	}
	
	@Override
	public void onRelevanceSelected(RelevanceItem ri) {
		// With no context nothing happens; with a null item the pause view still hides and the
		// controls show.
		if(controller.context != null){
			if (ri != null) {
				controller.onTitleLoaded(PlayEvent.userExitEvent);
				LogReporter.getInstance().setSimilarType(1);
				RequestHelper.getInstance(controller.context)
						.saveRelevance(ri);
				controller.setTitle(ri.title);
			}
			controller.shortPauseView.setVisibility(View.GONE);
			controller.showControls(true, false);
		}
	}

}
