/*
 * Switches CloudActivity between its loading control and the album grid: a load start hides the
 * picture viewer and album and shows the control. A finished load reverses that, fills the album
 * with the list and count, and gives it focus.
 */
package com.quadarix.comic;

import android.view.View;

import com.quadarix.baseView.cloud.DataLoadListener;

import java.util.ArrayList;

class CloudListHandler implements DataLoadListener{
	final CloudActivity activity;

    CloudListHandler(CloudActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public void onDataLoaded(ArrayList videoList,int getNum) {
		activity.cloudControl.setVisibility(View.INVISIBLE);
		activity.albumView.setVisibility(View.VISIBLE);
		activity.albumBg.setVisibility(View.VISIBLE);
		activity.albumView.setList(videoList,getNum);
		activity.albumView.setFocus(true);
	}

	@Override
	public void onLoadStart() {
		activity.picShow.setVisibility(View.GONE);
		activity.albumView.setVisibility(View.GONE);
		activity.albumBg.setVisibility(View.GONE);
		activity.cloudControl.setVisibility(View.VISIBLE);
	}

}
