package com.quadarix.baseView.cloud;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * Puts a loaded picture into the poster view that is in front.
 */
class PicShowHandler extends Handler {
	final PicShow show;

	PicShowHandler(PicShow show) {
		this.show = show;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj instanceof Bitmap) {
			(show.isFirstPosterShown ? show.posterView1 : show.posterView2).setImageBitmap((Bitmap) msg.obj);
		}
	}
}
