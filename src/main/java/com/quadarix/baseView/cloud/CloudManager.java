package com.quadarix.baseView.cloud;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.quadarix.comic.R;
import com.quadarix.data.DataLists;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.LogReporter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The cloud disk, reached with the bound account's access token: folder lists under the app's
 * folder, thumbnails, pictures and a video's play URL from the cloud-disk host; the token refresh
 * and the user name from the account URLs. Answers come back on the main thread.
 */
public class CloudManager {
	/** The cloud-disk host (setting: system property cloud.host). */
	public static String host = System.getProperty("cloud.host", "http://127.0.0.1:18080");

	private static final String[] VIDEO_TYPES = { "mp4", "mkv", "avi", "rmvb", "rm", "flv", "mov", "wmv", "ts", "m3u8", "3gp", "mpg" };
	private static final String[] PICTURE_TYPES = { "jpg", "jpeg", "png", "gif", "bmp", "webp" };

	private static CloudManager instance = null;
	private Context context;
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	private CloudManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static CloudManager getInstance(Context context) {
		if (instance == null) {
			instance = new CloudManager(context);
		}
		return instance;
	}

	/** An expired access token is exchanged for a new one with the refresh token. */
	public void refreshTokenIfExpired() {
		final AppSettings settings = AppSettings.getInstance();
		final String refreshToken = settings.getRefreshAccessToken();
		if (refreshToken == null || refreshToken.length() == 0
				|| System.currentTimeMillis() / 1000L < settings.getAccessTokenTime()) {
			return;
		}
		final String url = context.getString(R.string.accessTokenUrl) + "?grant_type=refresh_token&refresh_token="
				+ encode(refreshToken);
		new Thread() {
			public void run() {
				try {
					JSONObject token = new JSONObject(new String(fetch(url), "UTF-8"));
					if (token.has("access_token")) {
						settings.setAccessToken(token.getString("access_token"));
						settings.setRefreshAccessToken(token.optString("refresh_token", refreshToken));
						settings.setAccessTokenTime(System.currentTimeMillis() / 1000L + token.optLong("expires_in"));
					}
				} catch (Exception e) {
					LogReporter.logInfo("CloudManager", "token refresh failed: " + e);
				}
			}
		}.start();
	}

	/** The bound account's name is read again and kept in the settings. */
	public void loadUserInfo() {
		final String url = context.getString(R.string.userInfoUrl) + "?access_token="
				+ encode(AppSettings.getInstance().getAccessToken());
		new Thread() {
			public void run() {
				try {
					JSONObject user = new JSONObject(new String(fetch(url), "UTF-8"));
					if (user.has("uname")) {
						AppSettings.getInstance().setUserName(user.getString("uname"));
					}
				} catch (Exception e) {
					LogReporter.logInfo("CloudManager", "user info failed: " + e);
				}
			}
		}.start();
	}

	/**
	 * Lists a folder: DataLists.otherItems gets its folders and videos, liveItems its folders and
	 * pictures, historyItems and collectItems start empty. The callback gets the folder path, or
	 * "failed" when the list could not be had.
	 */
	public void loadImage(final String folderPath, final ResultCallback callback) {
		final String url = fileUrl("list", folderPath);
		new Thread() {
			public void run() {
				Object result = "failed";
				try {
					JSONObject answer = new JSONObject(new String(fetch(url), "UTF-8"));
					JSONArray list = answer.getJSONArray("list");
					List videos = new ArrayList();
					List pictures = new ArrayList();
					for (int i = 0; i < list.length(); i++) {
						JSONObject entry = list.getJSONObject(i);
						com.baidu.a.d item = new com.baidu.a.d();
						item.a = entry.getString("path");
						item.f = entry.optInt("isdir") == 1;
						if (item.f || isType(item.a, VIDEO_TYPES)) {
							videos.add(item);
						}
						if (item.f || isType(item.a, PICTURE_TYPES)) {
							pictures.add(item);
						}
					}
					result = folderPath;
					deliver(new FolderResult(videos, pictures, callback), result);
					return;
				} catch (Exception e) {
					LogReporter.logInfo("CloudManager", "list " + folderPath + " failed: " + e);
				}
				deliver(callback, result);
			}
		}.start();
	}

	// Fills DataLists on the main thread, where the lists are read, then answers.
	private static class FolderResult implements ResultCallback {
		private final List videos, pictures;
		private final ResultCallback callback;

		FolderResult(List videos, List pictures, ResultCallback callback) {
			this.videos = videos;
			this.pictures = pictures;
			this.callback = callback;
		}

		@Override
		public void onResult(Object data) {
			DataLists.collectItems = new ArrayList();
			DataLists.historyItems = new ArrayList();
			DataLists.otherItems = videos;
			DataLists.liveItems = pictures;
			callback.onResult(data);
		}
	}

	public void loadThumbnail(String path, ResultCallback callback) {
		loadBitmap(fileUrl("thumbnail", path), callback);
	}

	public void loadDetail(String path, ResultCallback callback) {
		loadBitmap(fileUrl("image", path), callback);
	}

	/** The callback gets the URL that streams the video. */
	public void loadPreview(String path, ResultCallback callback) {
		deliver(callback, fileUrl("stream", path));
	}

	/** Last part of a path: "/apps/NAME/movies/" and "/apps/NAME/movies" give "movies". */
	public String getFileName(String path) {
		String name = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
		return name.substring(name.lastIndexOf('/') + 1);
	}

	/** The entries that lie directly in folder path, folders first, each part by name. */
	public Collection filterByName(List items, String path) {
		List result = new ArrayList();
		String folder = path.endsWith("/") ? path : path + "/";
		for (int i = 0; i < items.size(); i++) {
			com.baidu.a.d item = (com.baidu.a.d) items.get(i);
			if (item.a.startsWith(folder) && item.a.indexOf('/', folder.length()) < 0) {
				result.add(item);
			}
		}
		Collections.sort(result, new Comparator() {
			public int compare(Object o1, Object o2) {
				com.baidu.a.d d1 = (com.baidu.a.d) o1;
				com.baidu.a.d d2 = (com.baidu.a.d) o2;
				if (d1.f != d2.f) {
					return d1.f ? -1 : 1;
				}
				return getFileName(d1.a).compareToIgnoreCase(getFileName(d2.a));
			}
		});
		return result;
	}

	private void loadBitmap(final String url, final ResultCallback callback) {
		new Thread() {
			public void run() {
				Object bitmap = null;
				try {
					byte[] data = fetch(url);
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				} catch (Exception e) {
					LogReporter.logInfo("CloudManager", "image failed: " + e);
				}
				deliver(callback, bitmap);
			}
		}.start();
	}

	private String fileUrl(String method, String path) {
		return host + "/pcs/" + method + "?path=" + encode(path) + "&access_token="
				+ encode(AppSettings.getInstance().getAccessToken());
	}

	private void deliver(final ResultCallback callback, final Object result) {
		mainHandler.post(new Runnable() {
			public void run() {
				callback.onResult(result);
			}
		});
	}

	private static boolean isType(String path, String[] types) {
		String lower = path.toLowerCase(Locale.US);
		for (String type : types) {
			if (lower.endsWith("." + type)) {
				return true;
			}
		}
		return false;
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static byte[] fetch(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			if (connection.getResponseCode() != 200) {
				throw new Exception("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			connection.disconnect();
		}
	}
}
