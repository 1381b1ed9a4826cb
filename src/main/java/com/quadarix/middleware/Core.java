package com.quadarix.middleware;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.quadarix.middleware.mobile.EventListener;
import com.quadarix.middleware.ota.OtaInfo;
import com.quadarix.middleware.ota.UpdateChecker;
import com.quadarix.middleware.player.MoreTvPlayer;
import com.quadarix.middleware.player.PlayerEventListener;
import com.quadarix.middleware.player.PlayerType;
import com.quadarix.middleware.player.ResultListener;
import com.quadarix.middleware.service.MoreTVService;
import com.quadarix.middleware.util.DeviceInfo;
import com.quadarix.middleware.util.NetworkUtils;

import java.security.SecureRandom;

/**
 * The middleware's entry point for the app: init starts it, and the callbacks handed in there
 * receive the PIN, update, remote-control, net-state and phone events.
 */
public class Core {
	/**
	 * Host of the log, clock and update services; the local stand-in unless the system property
	 * "middleware.server" names another.
	 */
	public static String server = System.getProperty("middleware.server", "http://127.0.0.1:18080");

	public static Context mContext = null;
	public static boolean mPinReady = false;
	public static CoreCallback midGlobalCallback = null;
	public static UpdateListener updateListener = null;
	public static ResultListener remoteListener = null;
	public static NetStateListener netStateListener = null;
	public static EventListener mobileEventListener = null;

	static final CoreCallback forwarder = new MidCallbackForwarder();
	static BroadcastReceiver netReceiver = null;

	/**
	 * Called once by the app's start with CallBackHelper's callbacks. Starts StartupThread (URL
	 * agent, server clock, local agent), the background service and the net-state listener.
	 */
	public static void init(Context context, CoreCallback coreCallback, UpdateListener updateCallback,
			ResultListener remoteControlCallback, NetStateListener netStateCallback, EventListener mobileEventCallback) {
		mContext = context.getApplicationContext();
		midGlobalCallback = coreCallback;
		updateListener = updateCallback;
		remoteListener = remoteControlCallback;
		netStateListener = netStateCallback;
		mobileEventListener = mobileEventCallback;
		NetworkUtils.setContext(mContext);
		try {
			PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			OtaInfo.init(info.versionName, mContext.getPackageName(), NetworkUtils.getEthernetMac());
		} catch (Exception e) {
			e.printStackTrace();
		}
		new StartupThread("Core").start();
		mContext.startService(new Intent(mContext, MoreTVService.class));
		netReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				if (netStateListener != null)
					netStateListener.onNetState(NetworkUtils.isNetworkAvailable() ? 1 : 0);
			}
		};
		mContext.registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public static void unInit(Context context) {
		stopNetStateListener(context);
		if (mContext != null)
			mContext.stopService(new Intent(mContext, MoreTVService.class));
		midGlobalCallback = null;
		updateListener = null;
		remoteListener = null;
		mobileEventListener = null;
	}

	public static void stopNetStateListener(Context context) {
		if (netReceiver != null && mContext != null) {
			mContext.unregisterReceiver(netReceiver);
			netReceiver = null;
		}
		netStateListener = null;
	}

	/**
	 * The PIN a phone must send with each request to the control server; made on first use.
	 */
	public static synchronized String getPinCode() {
		if (DeviceInfo.getPin().length() == 0)
			DeviceInfo.setPin(String.format("%04d", new SecureRandom().nextInt(10000)));
		return DeviceInfo.getPin();
	}

	/**
	 * The control server calls this once it serves the PIN: status 100 reaches the app's callback
	 * on the main thread, once.
	 */
	public static void pinReady() {
		getPinCode();
		if (midGlobalCallback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					forwarder.forward(100);
					mPinReady = true;
				}
			});
		}
	}

	public static String getCallbackResult(int status) {
		return status == 100 ? getPinCode() : "";
	}

	public static MoreTvPlayer creatMoreTVPlayer(PlayerType type, Activity activity, FrameLayout container,
			PlayerEventListener listener, Rect rect) {
		return new MoreTvPlayer(type, activity, container, listener, rect);
	}

	public static UpdateChecker getUpdateChecker(UpdateListener listener, Context context, int mode) {
		return new UpdateChecker(listener, context, mode);
	}

	/**
	 * Sends params to the log host; op 0 is the only operation. cb gets 200 or 404.
	 */
	public static void requestUrl(int op, String params, StatusCallback cb) {
		HttpRequester.uploadLog(op, params, cb);
	}

	public static void uploadLog(String tag, String log) {
		HttpRequester.uploadLog(0, log, null);
	}
}
