/*
 * Start-up runs as a chain of steps. onCreate builds the singletons and the layout, then arms
 * initTimer. Each step hands a listener holding this page to a timer, request or animation. The
 * finished update check arrives as message 7 through stateHandler. The home page opens only once
 * loadState equals readyState while enterPending is set.
 */
package com.quadarix.comic;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.quadarix.baseCtrl.ControlCallback;
import com.quadarix.baseView.BaseActivity;
import com.quadarix.data.CacheDatabase;
import com.quadarix.data.DelayedRunner;
import com.quadarix.data.TimerListener;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CallBackHelper;
import com.quadarix.helper.MessageNotifier;
import com.quadarix.helper.ParserHelper;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.TimeServer;
import com.quadarix.helper.UpdateManager;
import com.quadarix.middleware.Core;

/**
 * The launcher page: sets up the app's singletons and the middleware, logs the device in (three
 * tries, then the no-network dialog), loads the app settings and the favourites, checks for an
 * update, plays the logo and fade, then opens the home page. ActivityHelper does not track it.
 */
public class StartActivity extends BaseActivity implements Handler.Callback {
	String tag = "StartActivity";
	String versionName = "";

	/**
	 * Serves both the first init step and the step to the next page; each schedule cancels
	 * whatever is still pending on it.
	 */
	DelayedRunner initTimer = new DelayedRunner();
	DelayedRunner loginTimer = null;
	TimerListener loginTimerListener = new StartActivityReadyListener(this);
	ControlCallback exitCallback = new StartActivityExitListener(this);

	int loginRetryCount = 0;
	// loadState reaches readyState when the update check has finished after the login.
	int loadState = 0;
	int readyState = 2;
	/**
	 * Must be true for message 7 to schedule the next step; enterMain clears it.
	 */
	boolean enterPending = false;
	boolean showLogoAnimation = true;

	private View logoView = null;
	/**
	 * Built with this page as its Callback on the thread that creates the page, so handleMessage
	 * runs on that thread's looper.
	 */
	private Handler stateHandler = new Handler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Each singleton below gets the application context, which outlives this page.
		Context context = getApplicationContext();
		AppSettings.getInstance().init(context);
		CacheDatabase.init(context);
		RequestHelper.getInstance(context).setAppContext(context);
		ParserHelper.getInstance(context).setContext(context);
		ScreenScaler.getInstance(context);
		TimeServer.init(context);
		MessageNotifier.init(context);
		ActivityHelper.getInstance().setContext(context);
		ActivityHelper.getInstance().reset();
		CallBackHelper callbacks = CallBackHelper.getInstance();
		Core.init(context, callbacks.coreCallback, callbacks.updateCallback, callbacks.remoteControlCallback,
				callbacks.netStateCallback, callbacks.mobileEventCallback);
		// The singletons above are ready before BaseActivity registers the page.
		super.onCreate(savedInstanceState);

		View v = LayoutInflater.from(context).inflate(R.layout.activity_start, null);
		ScreenScaler.getInstance(context).scaleView(v, true);
		setContentView(v);
		activityLayout = v;
		logoView = v.findViewById(R.id.start_logo);
		// The first step runs 100 ms after the layout is set, on the main thread.
		initTimer.schedule(100, new StartActivityInitListener(this));
	}

	void requestLogin() {
		RequestHelper.getInstance(getApplicationContext()).requestLogin(new StartActivityLoginListener(this));
	}

	void onLoginSuccess() {
		RequestHelper.getInstance(getApplicationContext()).requestAppSettings();
		RequestHelper.getInstance(getApplicationContext()).requestCollectList(null);
		UpdateManager updateManager = UpdateManager.getInstance(this);
		// The listener is set before checkUpdate so the check's outcome has a receiver.
		updateManager.setListener(new StartActivityLoginCheckListener(this));
		updateManager.checkUpdate(this, 0);
	}

	void playLogoAnimation() {
		ScaleAnimation animation = new ScaleAnimation(0.6f, 1.0f, 0.6f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// Grows the logo from 60% to full size about its centre over 800 ms.
		animation.setDuration(800);
		animation.setAnimationListener(new StartActivityAnimationEndListener(this));
		logoView.startAnimation(animation);
	}

	void startFadeAnimation() {
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.3f);
		animation.setDuration(400);
		// Keeps the logo at 0.3 alpha after the fade instead of returning to full.
		animation.setFillAfter(true);
		animation.setAnimationListener(new StartActivityFadeListener(this));
		logoView.startAnimation(animation);
	}

	void enterMain() {
		// Cleared first so a later message 7 cannot schedule the next step again.
		enterPending = false;
		ActivityHelper.getInstance().startMode(this, 1, null);
	}

	void quit() {
		ActivityHelper.getInstance().exitApp(this);
	}

	/** Posts a start-up state; what 7 is the finished update check, value the state it reaches. */
	void sendStateMessage(int what, int value) {
		// Example: sendStateMessage(7, 2) puts 2 in arg1; with readyState 2 and enterPending set,
		// handleMessage schedules the next step 100 ms later.
		stateHandler.sendMessage(stateHandler.obtainMessage(what, value, 0));
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 7) {
			loadState = msg.arg1;
			// A state that arrives while enterPending is false is only recorded in loadState.
			if (loadState == readyState && enterPending) {
				initTimer.schedule(100, new StartActivityNextListener(this));
			}
		}
		// Every message counts as handled, including any what other than 7, which is ignored.
		return true;
	}

	@Override
	protected void onDestroy() {
		// Both timers stop so no listener runs on a destroyed page; loginTimer stays null unless
		// assigned, hence the check.
		initTimer.cancel();
		if (loginTimer != null) {
			loginTimer.cancel();
		}
		super.onDestroy();
	}
}
