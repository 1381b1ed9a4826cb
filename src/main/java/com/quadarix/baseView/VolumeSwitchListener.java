/*
 * Timer callback that finishes a focus move in RemoteControlView. It dims the row colored last
 * time, highlights volumeIndex, records that row as lastVolumeIndex, and sets the matching icon.
 * Because it reads both indices when it fires, a jump of several rows still dims the right label.
 */
package com.quadarix.baseView;

import android.widget.TextView;

import com.quadarix.comic.R;
import com.quadarix.data.TimerListener;

class VolumeSwitchListener implements TimerListener {
	final RemoteControlView owner;

	@Override
	public void onTimer() {
		((TextView) owner.volumeLabels.get(owner.lastVolumeIndex))
				.setTextColor(-1276121105);
		((TextView) owner.volumeLabels.get(owner.volumeIndex))
				.setTextColor(-1052689);
		owner.lastVolumeIndex = owner.volumeIndex;

		if (owner.lastVolumeIndex == 0) {
			owner.remoteIconView
					.setBackgroundResource(R.drawable.paul_remote_control_volume);
		}
		if (owner.lastVolumeIndex == 1) {
			owner.remoteIconView
					.setBackgroundResource(R.drawable.paul_remote_control_novolume);
		}
	}
	VolumeSwitchListener(RemoteControlView remoteControlView){
		super();
		owner = remoteControlView;
	}

}
