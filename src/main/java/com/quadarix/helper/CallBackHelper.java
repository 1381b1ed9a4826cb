/*
 * Central hub that the middleware callbacks report into. Its constructor builds one adapter for
 * each middleware listener (core, update, remote control, net state, mobile events) plus a
 * Handler. Each state adapter writes into the single shared CallbackState and calls
 * notifyTopActivity, while mobile events are posted as messages that MessageHandler routes to the
 * key or action listener. Because the same CallbackState object is reused, any field an adapter
 * does not reset keeps its value from earlier callbacks.
 */
package com.quadarix.helper;

import android.os.Handler;
import android.view.KeyEvent;

import com.quadarix.baseView.BaseActivity;
import com.quadarix.data.CallbackState;
import com.quadarix.data.RemoteControlState;
import com.quadarix.middleware.CoreCallback;
import com.quadarix.middleware.NetStateListener;
import com.quadarix.middleware.UpdateListener;
import com.quadarix.middleware.player.MediaInfo;

import java.util.ArrayList;

public class CallBackHelper {

	private static CallBackHelper instance = null;

	String tag = "CallBackHelper";

	/**
	 * Registration order; the last element is treated as the top activity, so only the most
	 * recently added activity still registered receives state.
	 */
	private ArrayList activities = new ArrayList();
	CallbackState state = new CallbackState();

	KeyListener keyListener = null;
	ActionListener actionListener = null;
	private final int MSG_KEY = 1;
	private final int MSG_ACTION = 2;

	ResultListener resultListener = null;

	public CoreCallback coreCallback = null;
	public UpdateListener updateCallback = null;
	public com.quadarix.middleware.player.ResultListener remoteControlCallback = null;
	public NetStateListener netStateCallback = null;

	Handler handler = null;

	public com.quadarix.middleware.mobile.EventListener mobileEventCallback = null;

	public CallBackHelper() {
		this.coreCallback = new CoreResultCallback(this);
		this.updateCallback = new UpdateCallback(this);
		this.remoteControlCallback = new RemoteControlCallback(this);
		this.netStateCallback = new NetStateCallback(this);
		// MessageHandler uses the no-argument Handler constructor, so it binds to the Looper of
		// the thread that first calls getInstance, and that thread must have one.
		this.handler = new MessageHandler(this);
		this.mobileEventCallback = new MobileEventCallback(this);
	}

	RemoteControlState buildRemoteInfo(MediaInfo mediaInfo) {
		RemoteControlState info = new RemoteControlState();
		info.status = mediaInfo.getStatus();
		// Status 0 copies image, url and title; 3 and 4 parse the duration with Integer.parseInt,
		// which throws NumberFormatException on non-numeric text; any other status keeps only the
		// status.
		switch (mediaInfo.getStatus()) {
		case 0:
			info.imageUrl = mediaInfo.getImageUrl();
			info.url = mediaInfo.getUrl();
			info.title = mediaInfo.getTitle();
			break;
		case 3:
		case 4:
			info.duration = Integer.parseInt(mediaInfo.getDuration());
			break;
		}
		return info;
	}

	public static CallBackHelper getInstance() {
		if (instance == null) {
			instance = new CallBackHelper();
		}

		return instance;
	}

	final void notifyTopActivity() {
		if (activities.size() > 0) {
			BaseActivity current = (BaseActivity) activities.get(activities
					.size() - 1);
			current.onCallbackState(state);
		}
	}

	public int getKeyCode(String key) {
		// Matching is exact and case-sensitive, so an unlisted name such as "left" returns 0.
		int keyCode = 0;
		if (key.equals("Left")) {
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else if (key.equals("Right")) {
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		} else if (key.equals("Up")) {
			keyCode = KeyEvent.KEYCODE_DPAD_UP;
		} else if (key.equals("Down")) {
			keyCode = KeyEvent.KEYCODE_DPAD_DOWN;
		} else if (key.equals("Enter")) {
			keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
		} else if (key.equals("Esc")) {
			keyCode = KeyEvent.KEYCODE_BACK;
		} else if (key.equals("Menu")) {
			keyCode = KeyEvent.KEYCODE_MENU;
		}

		return keyCode;
	}

	public KeyEvent createKeyEvent(int action, String key) {
		int keyCode = this.getKeyCode(key);
		KeyEvent keyEvent = new KeyEvent(action, keyCode);
		return keyEvent;
	}

	public void addActivity(BaseActivity activity) {
		// Duplicates are skipped, so an activity is listed at most once.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
	}

	public void setResultListener(ResultListener listener) {
		this.resultListener = listener;
	}

	public void setKeyListener(KeyListener keyListener) {
		this.keyListener = keyListener;
	}

	public void removeActivity(BaseActivity activity) {
		if (activities.contains(activity)) {
			activities.remove(activity);
		}
	}
}
