package com.quadarix.baseView.cloud;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * Shows a loaded thumbnail in the cell's picture view.
 */
class ImageUpdateHandler extends Handler {
	final CloudItemView item;

	ImageUpdateHandler(CloudItemView item) {
		this.item = item;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj instanceof Bitmap) {
			item.picView.setImageBitmap((Bitmap) msg.obj);
		}
	}
}
