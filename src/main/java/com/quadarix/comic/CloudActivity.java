package com.quadarix.comic;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadarix.baseCtrl.PopupDialog;
import com.quadarix.baseView.BaseActivity;
import com.quadarix.baseView.cloud.CloudControlListener;
import com.quadarix.baseView.cloud.CloudManager;
import com.quadarix.baseView.cloud.CollectListener;
import com.quadarix.baseView.cloud.CustomAlbumView;
import com.quadarix.baseView.cloud.CustomCloudControl;
import com.quadarix.baseView.cloud.DataLoadListener;
import com.quadarix.baseView.cloud.PicShow;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.ScreenScaler;

/**
 * @Active desc 云影院Activity
 */
public class CloudActivity extends BaseActivity {

	private View rootLayout;
	CustomCloudControl cloudControl;
	CustomAlbumView albumView;
	ImageView albumBg;
	PicShow picShow;
	private TextView userName;
	TextView pageNote;
	TextView pageNotePath;
	TextView pageNoteRight;
	ScreenScaler screenScaler = null;
	private ProgressBar loadingBar = null;
	private CloudControlListener controlListener = new CloudCallbackHandler(this);
	private CollectListener albumListener = new CloudPicHandler(this);
	private DataLoadListener picShowListener = new CloudListHandler(this);

	private void setLoadingVisible(boolean isShow) {
		if (isShow) {
			loadingBar.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the bar's layout space, so hiding it does not shift the layout. The
			// key handlers check for VISIBLE only.
			loadingBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Must run after setContentView, because it looks views up on the activity. The key handlers
	 * need loadingBar bound before any key arrives.
	 */
	private void bindViews() {
		cloudControl = (CustomCloudControl) findViewById(R.id.cloudRootView);
		cloudControl.setContext(this);
		albumView = (CustomAlbumView) findViewById(R.id.albumView);
		albumBg = (ImageView) findViewById(R.id.albumBg);
		picShow = (PicShow) findViewById(R.id.picShow);
		userName = (TextView) findViewById(R.id.userName);
		pageNote = (TextView) findViewById(R.id.pageNote);
		pageNotePath = (TextView) findViewById(R.id.pageNotePath);
		pageNoteRight = (TextView) findViewById(R.id.pageNoteRight);
		loadingBar = (ProgressBar) findViewById(R.id.list_loading);
		userName.setText(AppSettings.getInstance().getUserName());
		pageNote.setText("");
	}

	@Override
	public boolean onUpKey(KeyEvent keyEvent) {
		// While loading is shown, the key is swallowed. Otherwise it goes to the album view if
		// visible, else to the picture show if visible, else to the cloud control.
		if (loadingBar.getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return albumView.getVisibility() == View.VISIBLE ? albumView
					.dispatchKeyEvent(keyEvent)
					: (picShow.getVisibility() == View.VISIBLE ? picShow
							.dispatchKeyEvent(keyEvent) : cloudControl
							.dispatchKeyEvent(keyEvent));
		}
	}

	/**
	 * Does nothing until cloudControl is bound.
	 */
	public void refresh() {
		if (cloudControl != null) {
			cloudControl.refreshData();
		}
	}

	@Override
	public boolean onDownKey(KeyEvent keyEvent) {
		// Same routing as onUpKey.
		if (loadingBar.getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return albumView.getVisibility() == View.VISIBLE ? albumView
					.dispatchKeyEvent(keyEvent)
					: (picShow.getVisibility() == View.VISIBLE ? picShow
							.dispatchKeyEvent(keyEvent) : cloudControl
							.dispatchKeyEvent(keyEvent));
		}
	}

	public void showBindConflictDialog() {
		PopupDialog dialog = new PopupDialog(getApplicationContext());
		dialog.setMessage("对不起，账号'"
				+ AppSettings.getInstance().getUserName() + "'已绑定其他电视，请重新绑定", 14);
		dialog.setCallback(new CloudBackHandler(this));
		dialog.show();
	}

	@Override
	public boolean onLeftKey(KeyEvent keyEvent) {
		// Same routing as onUpKey.
		if (loadingBar.getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return albumView.getVisibility() == View.VISIBLE ? albumView
					.dispatchKeyEvent(keyEvent)
					: (picShow.getVisibility() == View.VISIBLE ? picShow
							.dispatchKeyEvent(keyEvent) : cloudControl
							.dispatchKeyEvent(keyEvent));
		}
	}

	@Override
	public boolean onRightKey(KeyEvent keyEvent) {
		// Same routing as onUpKey.
		if (loadingBar.getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return albumView.getVisibility() == View.VISIBLE ? albumView
					.dispatchKeyEvent(keyEvent)
					: (picShow.getVisibility() == View.VISIBLE ? picShow
							.dispatchKeyEvent(keyEvent) : cloudControl
							.dispatchKeyEvent(keyEvent));
		}
	}

	@Override
	public boolean onOkKey(KeyEvent keyEvent) {
		// Same routing as onUpKey.
		if (loadingBar.getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return albumView.getVisibility() == View.VISIBLE ? albumView
					.dispatchKeyEvent(keyEvent)
					: (picShow.getVisibility() == View.VISIBLE ? picShow
							.dispatchKeyEvent(keyEvent) : cloudControl
							.dispatchKeyEvent(keyEvent));
		}
	}

	@Override
	public boolean onBackKey(KeyEvent keyEvent) {
		// Back closes an open album view and its background itself. Unlike the other keys, it is
		// not blocked while loading.
		if (albumView.getVisibility() == View.VISIBLE) {
			albumView.setVisibility(View.INVISIBLE);
			albumBg.setVisibility(View.GONE);
			return true;
		} else {
			return picShow.getVisibility() == View.VISIBLE ? picShow
					.dispatchKeyEvent(keyEvent) : cloudControl
					.dispatchKeyEvent(keyEvent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenScaler = ScreenScaler.getInstance(getApplicationContext());
		LayoutInflater layoutInflater = LayoutInflater
				.from(getApplicationContext());
		rootLayout = layoutInflater.inflate(R.layout.activity_cloud, null);
		screenScaler.scaleView(rootLayout);
		setContentView(rootLayout);
		CloudManager.getInstance(this).refreshTokenIfExpired();
		activityLayout = rootLayout.findViewById(R.id.cloud_activity_layout);
		bindViews();
		// Listeners are attached only after bindViews, because the views are null before it runs.
		cloudControl.setCustomControlListener(controlListener);
		albumView.setCustomListener(albumListener);
		picShow.setPicShowListener(picShowListener);
		CloudManager.getInstance(this).loadUserInfo();
	}

}
