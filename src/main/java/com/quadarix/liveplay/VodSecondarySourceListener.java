/*
 * On a source choice, hides the variety view, clears the load title, shows the choose-source
 * string as displayTitle and load message, then passes the URL to setTitle.
 */
package com.quadarix.liveplay;

import android.view.View;

import com.quadarix.baseView.play.ChannelSourceListener;
import com.quadarix.comic.R;

class VodSecondarySourceListener implements ChannelSourceListener{

	final VodPlayController controller;
	
	VodSecondarySourceListener(VodPlayController controller){
		this.controller = controller;
	}
	
	@Override
	public void onSourceSelected(String url) {
		String title;
		// INVISIBLE rather than GONE keeps the view's space in the layout.
		controller.varietyView.setVisibility(View.INVISIBLE);
		controller.playLoadTitle.setText("");
		title = controller.context
				.getString(R.string.play_control_chose_source);
		controller.displayTitle = title;
		controller.playLoadMsg.setText(title);
		controller.setTitle(url);
	}

}
