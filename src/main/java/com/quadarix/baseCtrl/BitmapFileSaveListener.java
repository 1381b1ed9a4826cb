/*
 * Writes a finished image load to disk: when the image loader reports completion, the bitmap is
 * compressed to PNG in memory and the bytes are written to the file given at construction. Failed,
 * started and cancelled loads are ignored, so a file is written only after a load completes.
 */
package com.quadarix.baseCtrl;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class BitmapFileSaveListener implements ImageLoadingListener {

	final ImageLoadView imageLoadView;
	private final File _file;
	BitmapFileSaveListener(ImageLoadView imageLoadView, File file) {
		this.imageLoadView=imageLoadView;
		_file=file;
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {

	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		FileOutputStream fos=null;
		try {
			// createNewFile only creates the file when it is absent, and the FileOutputStream
			// below truncates any existing content anyway.
			_file.createNewFile();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so compress ignores the quality value of 0.
			arg2.compress(Bitmap.CompressFormat.PNG, 0, baos);
			byte[] imageInByte = baos.toByteArray();
          
			fos = new FileOutputStream(_file);
			fos.write(imageInByte);
		} catch (IOException e) {
			e.printStackTrace(); 
		}finally{
			if(fos!=null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}  
			}
		}
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {

	}

}
