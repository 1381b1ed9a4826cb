package com.quadarix.baseView.cloud;

import android.view.View;

import com.quadarix.data.TimerListener;

/**
 * A second after the last page step the up and down arrows that the step showed are hidden again.
 */
class PosterTimerCallback implements TimerListener {
	final PicShow show;

	PosterTimerCallback(PicShow show) {
		this.show = show;
	}

	@Override
	public void onTimer() {
		show.upArrow.setVisibility(View.INVISIBLE);
		show.downArrow.setVisibility(View.INVISIBLE);
	}
}
