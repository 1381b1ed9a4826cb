package com.quadarix.baseView.play;

/**
 * Told by VolumeControlView of the volume after each change; 0 means muted.
 */
public interface VolumeChangeListener {

	void onCurrentVolume(int volume);

	void onVolumeChanged(int volume);
}
