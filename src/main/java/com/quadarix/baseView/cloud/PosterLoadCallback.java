package com.quadarix.baseView.cloud;

/**
 * Hands a loaded full picture to PicShow's handler.
 */
class PosterLoadCallback implements ResultCallback {
	final PicShow show;

	PosterLoadCallback(PicShow show) {
		this.show = show;
	}

	@Override
	public void onResult(Object data) {
		if (data != null) {
			show.handler.sendMessage(show.handler.obtainMessage(0, data));
		}
	}
}
