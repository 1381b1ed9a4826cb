/*
 * On a source choice, pauses playback, hides the episode view, clears the load title, shows the
 * choose-source string as displayTitle and load message, reports the exit event and passes the URL
 * to setTitle.
 */
package com.quadarix.liveplay;

import android.view.View;

import com.quadarix.baseView.play.SourceSwitchListener;
import com.quadarix.comic.R;
import com.quadarix.helper.PlayEvent;

class VodSourceChangeListener implements SourceSwitchListener{

	final VodPlayController controller;
	
	VodSourceChangeListener(VodPlayController controller){
		this.controller = controller;
	}
	
	@Override
	public void onSourceSelected(String url) {
		String title;
		// Playback is paused before any view or title changes.
		controller.pausePlayback();

		controller.episodeView.setVisibility(View.INVISIBLE);

		controller.playLoadTitle.setText("");
		title = controller.context
				.getString(R.string.play_control_chose_source);
		controller.displayTitle = title;
		controller.playLoadMsg.setText(title);
		// The exit event for the old title is reported before setTitle takes the new URL.
		controller.onTitleLoaded(PlayEvent.userExitEvent);
		controller.setTitle(url);
	}
}
