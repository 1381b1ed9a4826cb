/*
 * Routes cloud-control events into CloudActivity's views: it fills the title labels, swaps the
 * control for the picture viewer when a list arrives, and closes the page on reset.
 */
package com.quadarix.comic;

import android.view.View;

import com.quadarix.baseView.cloud.CloudControlListener;
import com.quadarix.helper.ActivityHelper;

import java.util.ArrayList;
import java.util.List;

class CloudCallbackHandler implements CloudControlListener{
	final CloudActivity activity;

    CloudCallbackHandler(CloudActivity activity) {
        this.activity = activity;
    }

	@Override
	public void reset() {
		if(activity.cloudControl != null){
			activity.cloudControl.showError();
		}
		ActivityHelper.getInstance().finishActivity(activity);
	}

	@Override
	public void showTitle(String keyString,String showPath) {
		activity.pageNote.setText(keyString);
		// The right label names the other media type, and a null title falls to the else branch.
		if(keyString!= null && keyString.equalsIgnoreCase("视频")){
			activity.pageNoteRight.setText("图片");
		}else{
			activity.pageNoteRight.setText("视频");
		}
		// showPath must be non-null; a fixed prefix is removed before display.
		activity.pageNotePath.setText(showPath.replace("/apps/moretv", ""));
	}

	@Override
	public void setList(List videoList, int index) {
		activity.cloudControl.setVisibility(View.INVISIBLE);
		activity.picShow.setVisibility(View.VISIBLE);
		// The list is cast to ArrayList, so callers must pass one.
		activity.picShow.setList((ArrayList) videoList, index);
	}

	@Override
	public void setLoading(boolean state) {
		activity.setLoadingVisible(state);
	}

	@Override
	public void showError() {
		activity.showBindConflictDialog();
	}

}
