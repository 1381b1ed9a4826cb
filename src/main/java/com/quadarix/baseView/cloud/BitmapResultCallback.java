package com.quadarix.baseView.cloud;

/**
 * Hands a loaded thumbnail to the cell's handler.
 */
class BitmapResultCallback implements ResultCallback {
	final CloudItemView item;

	BitmapResultCallback(CloudItemView item) {
		this.item = item;
	}

	@Override
	public void onResult(Object data) {
		if (data != null) {
			item.handler.sendMessage(item.handler.obtainMessage(0, data));
		}
	}
}
