package com.quadarix.middleware;

/**
 * Update statuses: 0 up to date, 1 check failed, 7 APK download failed or refused, 9 new version,
 * 10 new version that must be installed.
 */
public interface UpdateListener {
	void onStatus(int status);
}
