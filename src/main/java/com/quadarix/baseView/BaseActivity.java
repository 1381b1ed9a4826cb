package com.quadarix.baseView;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.quadarix.data.CallbackState;
import com.quadarix.data.PlayInfo;
import com.quadarix.data.RemoteControlState;
import com.quadarix.data.UserInfoResult;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CallBackHelper;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.MessageNotifier;
import com.quadarix.helper.SoundPlayer;

/**
 * Base of every page. It registers the page with ActivityHelper, CallBackHelper and
 * MessageNotifier, routes physical and phone keys to the key hooks, turns middleware callbacks
 * into page events and puts the theme background on activityLayout.
 */
public abstract class BaseActivity extends Activity {

	protected String logTag = getClass().getSimpleName();

	/** The page's background view; the theme drawable is applied to it on resume. */
	protected View activityLayout = null;

	private int activityMode = 0;

	// Built on the main thread with the activity, so the middleware's threads post to it.
	private Handler remoteHandler = new RemoteMessageHandler(this);

	public int getActivityMode() {
		return activityMode;
	}

	public void setActivityMode(int mode) {
		activityMode = mode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.getInstance().registerActivity(this);
		CallBackHelper.getInstance().addActivity(this);
		MessageNotifier.register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityHelper.getInstance().applyBackground(activityLayout);
	}

	@Override
	protected void onDestroy() {
		CallBackHelper.getInstance().removeActivity(this);
		MessageNotifier.unregister(this);
		super.onDestroy();
	}

	/** Back that no hook or view took closes the page through ActivityHelper, keeping its stacks. */
	@Override
	public void onBackPressed() {
		ActivityHelper.getInstance().finishActivity(this);
	}

	/**
	 * A key press goes to the on*Key hook, then to the onKey* hook of the same key, then to the
	 * views. OK (centre or Enter) goes to onKeyEnter, MENU only to onKeyMenu, any other key only to
	 * onKeyOther, and a release to onKeyRelease.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		if (event.getAction() == KeyEvent.ACTION_UP) {
			handled = onKeyRelease(event);
		} else if (event.getAction() == KeyEvent.ACTION_DOWN) {
			playKeySound(event.getKeyCode());
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				handled = onLeftKey(event) || onKeyLeft(event);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				handled = onRightKey(event) || onKeyRight(event);
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				handled = onUpKey(event) || onKeyUpward(event);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				handled = onDownKey(event) || onKeyDownward(event);
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				handled = onOkKey(event) || onKeyEnter(event);
				break;
			case KeyEvent.KEYCODE_BACK:
				handled = onBackKey(event) || onKeyBack(event);
				break;
			case KeyEvent.KEYCODE_MENU:
				handled = onKeyMenu(event);
				break;
			default:
				handled = onKeyOther(event);
				break;
			}
		}
		return handled || super.dispatchKeyEvent(event);
	}

	private void playKeySound(int keyCode) {
		if (keyCode >= KeyEvent.KEYCODE_DPAD_UP && keyCode <= KeyEvent.KEYCODE_DPAD_CENTER
				&& AppSettings.getInstance().isKeyAudio()) {
			SoundPlayer.getInstance(getApplicationContext()).playSound(keyCode == KeyEvent.KEYCODE_DPAD_CENTER ? 1 : 0);
		}
	}

	public boolean onKeyRelease(KeyEvent event) { return false; }
	public boolean onKeyLeft(KeyEvent event) { return false; }
	public boolean onKeyRight(KeyEvent event) { return false; }
	public boolean onKeyUpward(KeyEvent event) { return false; }
	public boolean onKeyDownward(KeyEvent event) { return false; }
	public boolean onKeyEnter(KeyEvent event) { return false; }
	public boolean onKeyBack(KeyEvent event) { return false; }
	public boolean onKeyMenu(KeyEvent event) { return false; }
	public boolean onKeyOther(KeyEvent event) { return false; }

	public boolean onUpKey(KeyEvent event) { return false; }
	public boolean onDownKey(KeyEvent event) { return false; }
	public boolean onLeftKey(KeyEvent event) { return false; }
	public boolean onRightKey(KeyEvent event) { return false; }
	public boolean onOkKey(KeyEvent event) { return false; }
	public boolean onBackKey(KeyEvent event) { return false; }

	/** A phone key has been replayed to this page as a press and a release. */
	public void onRemoteKeyHandled() {
	}

	/** Middleware thread: the state's type (0 update, 1 remote, 2 network) picks the handling. */
	public void onCallbackState(CallbackState state) {
		remoteHandler.sendMessage(remoteHandler.obtainMessage(state.type, state));
	}

	public void handleState(int state) {
		LogReporter.logInfo(logTag, "update state:" + state);
	}

	public void onConnectChanged(boolean connected) {
		onNetworkChanged(connected);
	}

	public void onNetworkChanged(boolean connected) {
		LogReporter.logInfo(logTag, "network connected:" + connected);
	}

	public void toggleRemoteView(boolean show, UserInfoResult info) {
		LogReporter.logInfo(logTag, "remote user " + (show ? "joined" : "left"));
	}

	public void handleRemote(CallbackState state) {
		onPlayEvent(state);
	}

	/**
	 * A phone's "play this" (remote status 0: the sid in url, the programme's sid in title, the
	 * content type in imageUrl) opens the player, which loads that programme's detail; the player
	 * page overrides this to switch in place.
	 */
	public void onPlayEvent(CallbackState state) {
		if (state.type == 1 && state.subType == 3 && state.remoteState.status == 0) {
			RemoteControlState command = state.remoteState;
			PlayInfo info = new PlayInfo();
			info.sid = command.url;
			info.title = command.title;
			info.name = command.imageUrl;
			info.finished = true;
			info.fetchDetail = true;
			ActivityHelper.getInstance().startMode(this, "live".equals(command.imageUrl) ? 16 : 8, info);
		}
	}
}
