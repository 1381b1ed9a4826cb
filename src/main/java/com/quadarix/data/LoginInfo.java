/*
 * Public fields only: two flags starting false and four strings starting null.
 */
package com.quadarix.data;

public class LoginInfo {
	public boolean isSuccess, isDebug;
	public String token, userId, date, deviceId;
}
