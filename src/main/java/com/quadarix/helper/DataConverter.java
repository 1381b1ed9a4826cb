package com.quadarix.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.quadarix.baseCtrl.ControlCallback;
import com.quadarix.baseCtrl.PopupDialog;
import com.quadarix.comic.R;
import com.quadarix.data.CacheDatabase;
import com.quadarix.data.DetailInfo;
import com.quadarix.data.HistoryItem;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Device, time and format helpers shared by the app.
 */
public class DataConverter {
	private static DataConverter instance = null;

	public static DataConverter getInstance() {
		if (instance == null)
			instance = new DataConverter();
		return instance;
	}

	// Members used by the data layer (RequestHelper, parsers, CacheDatabase).

	// False while the device has no connected network: cached sections are then always used.
	public boolean isEnabled() {
		if (RequestHelper.appContext == null)
			return true;
		ConnectivityManager cm = (ConnectivityManager) RequestHelper.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// A PopupDialog of the given type (see PromptDialogView.show) with the text; the callback,
	// which may be null, hears the choice that closes it.
	public void showDialog(int type, String text, ControlCallback callback) {
		PopupDialog dialog = new PopupDialog(RequestHelper.appContext);
		dialog.setMessage(text, type);
		dialog.setCallback(callback);
		dialog.show();
	}

	public static String getMac() {
		return getHardwareAddress("eth0");
	}

	public static String getWifiMac() {
		return getHardwareAddress("wlan0");
	}

	private static String getHardwareAddress(String name) {
		try {
			NetworkInterface ni = NetworkInterface.getByName(name);
			byte[] mac = ni == null ? null : ni.getHardwareAddress();
			if (mac == null)
				return "";
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < mac.length; i++)
				sb.append(String.format(i == 0 ? "%02x" : ":%02x", mac[i]));
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getProductModel() {
		return Build.MODEL;
	}

	public static String getProductSerial() {
		return Build.SERIAL;
	}

	public static String getProductVersion() {
		return Build.DISPLAY;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getSeries(Context context) {
		return "tv";
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	// The distribution channel; "" lets the logs say "general".
	public static String getChannel(Context context) {
		return AppSettings.getInstance().getCommonChannelNo();
	}

	public static String getClientCode() {
		return getSeries(null);
	}

	public static String getDeviceCode() {
		String mac = getWifiMac().length() > 0 ? getWifiMac() : getMac();
		return mac.length() > 0 ? mac.replace(":", "") : Build.SERIAL;
	}

	public static String getPromotionChannel(Context context) {
		return AppSettings.getInstance().getCommonChannelNo();
	}

	// The server clock as "yyyy-MM-dd HH:mm:ss" (history records).
	public static String getDateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now());
	}

	// The server clock as "yyyyMMddHHmmss" (logs, Weibo ages).
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(now());
	}

	// The server clock, or the device clock until TimeServer runs.
	private static Date now() {
		long time = TimeServer.getCurrentTimeMillis();
		return new Date(time != 0 ? time : System.currentTimeMillis());
	}

	// Source key of the server -> the name the source list of the settings uses.
	public static Map getSourceAliases() {
		Map aliases = new HashMap();
		for (Object source : (ArrayList) AppSettings.getInstance().getSourceList())
			aliases.put(source, source);
		return aliases;
	}

	// Members used by the screens and the players.

	// The picture a poster of the content type shows until its own has loaded, or when it has none.
	public static int getPlaceholder(String contentType) {
		return R.drawable.default_poster_movie;
	}

	// Cuts the text to what maxLines lines of widthPx hold at textPx, ending a cut text with "...".
	public static String fitText(String text, float textPx, float widthPx, int maxLines) {
		if (text == null)
			return "";
		Paint paint = new Paint();
		paint.setTextSize(textPx);
		int start = 0;
		for (int line = 0; line < maxLines && start < text.length(); line++) {
			int count = paint.breakText(text, start, text.length(), true, widthPx, null);
			if (line == maxLines - 1 && start + count < text.length()) {
				int end = start + paint.breakText(text, start, text.length(), true, widthPx - paint.measureText("..."), null);
				return text.substring(0, end) + "...";
			}
			start += Math.max(count, 1);
		}
		return text;
	}

	// 1 while the direction keys set the volume (see AppSettings.setDirectionKeyVolume).
	public static int getKeyMode() {
		return AppSettings.getInstance().getDirectionKeyVolume();
	}

	// The name a source key is shown under: its alias, else the key itself.
	public static String getSourceName(String source) {
		Object name = getSourceAliases().get(source);
		return name != null ? name.toString() : source;
	}

	// The loading picture (files/loadingBg, fetched by RequestHelper), read again after reset().
	private static Drawable loadingPicture = null;

	public static void reset() {
		loadingPicture = null;
	}

	// Shows the loading picture in the view: as the image of an ImageView, else as the background.
	// A view keeps what it shows while there is no picture. Every caller passes false for the flag.
	public static void applyBackground(Context context, View view, boolean flag) {
		if (loadingPicture == null)
			loadingPicture = Drawable.createFromPath(context.getFileStreamPath("loadingBg").getAbsolutePath());
		if (loadingPicture == null || view == null)
			return;
		if (view instanceof ImageView)
			((ImageView) view).setImageDrawable(loadingPicture);
		else
			view.setBackgroundDrawable(loadingPicture);
	}

	// The collect record of a detail page, in the form the collect list holds its items.
	public static HistoryItem toCollectInfo(DetailInfo detail) {
		HistoryItem item = new HistoryItem();
		item.sid = detail.sid;
		item.title = detail.title;
		item.contentType = detail.type;
		item.imageUrl = detail.imgUrl;
		item.episode = detail.episode;
		item.episodeCount = detail.episodeCount;
		item.score = detail.score;
		item.isHd = detail.isHD;
		item.duration = detail.duration > 0 ? detail.duration * 60000 : detail.duration;
		item.channel = "";
		item.extra = "";
		CacheDatabase.fillAliases(item);
		return item;
	}

	// The device's IPv4 address on its network, or "" without one.
	public static String getLocalAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
				for (InetAddress address : Collections.list(ni.getInetAddresses()))
					if (!address.isLoopbackAddress() && address instanceof Inet4Address)
						return address.getHostAddress();
		} catch (Exception e) {
		}
		return "";
	}

	// Program links that a list opens: 1 a title's detail page, 4 a subject.
	public static boolean isSupportedType(int linkType) {
		return linkType == 1 || linkType == 4;
	}
}
