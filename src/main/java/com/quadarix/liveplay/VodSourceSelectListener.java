package com.quadarix.liveplay;

import android.view.View;

import com.quadarix.baseView.ItemSelectListener;
import com.quadarix.data.ActorProgram;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.PlayEvent;

class VodSourceSelectListener implements ItemSelectListener {

	final VodPlayController controller;
	
	VodSourceSelectListener(VodPlayController controller){
		this.controller = controller;
	}
	
	@Override
	public void onItemSelected(ActorProgram sp) {
		// A null program skips the title change but still shows the controls and hides the MV
		// pause view.
		if(sp!= null){
			controller.onTitleLoaded(PlayEvent.userExitEvent);
			LogReporter.getInstance().setSimilarType(1);
			controller.setTitle(sp.title);
		}
		controller.showControls(true, false);
		controller.mvPauseView.setVisibility(View.GONE);
	}

}
