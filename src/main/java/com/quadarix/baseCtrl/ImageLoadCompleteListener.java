/*
 * Forwards a finished image load to the owning ImageLoadView's loadCompleteCallback when one is
 * set. Failed, started and cancelled loads produce no callback. The field is read at completion
 * time, so a callback set after the load starts still receives the call.
 */
package com.quadarix.baseCtrl;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadCompleteListener implements ImageLoadingListener {

	final ImageLoadView imageLoadView;
	ImageLoadCompleteListener(ImageLoadView imageLoadView) {
		this.imageLoadView=imageLoadView;
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {

	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		if(imageLoadView.loadCompleteCallback!=null){
			imageLoadView.loadCompleteCallback.onLoadComplete();
		}
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {

	}

}
