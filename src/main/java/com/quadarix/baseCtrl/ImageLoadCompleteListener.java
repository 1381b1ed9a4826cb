package com.quadarix.baseCtrl;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Forwards only the Bitmap overload to the view's optional callback. The other overrides do
 * nothing.
 */
class ImageLoadCompleteListener implements com.b.a.b.a.d {

	final ImageLoadView imageLoadView;
	ImageLoadCompleteListener(ImageLoadView imageLoadView) {
		this.imageLoadView=imageLoadView;
	}

	@Override
	public void a(String arg0, View arg1, com.b.a.b.a.a_2 arg2) {

	}

	@Override
	public void a(String arg0, View arg1) {

	}

	@Override
	public void a(String arg0, View arg1, Bitmap arg2) {
		// The callback is optional; if none is set, completion is ignored.
		if(imageLoadView.loadCompleteCallback!=null){
			imageLoadView.loadCompleteCallback.onLoadComplete();
		}
	}

	@Override
	public void b(String arg0, View arg1) {

	}

}
