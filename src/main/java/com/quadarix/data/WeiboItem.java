/*
 * Plain holder of one post's author, avatar, text, creation time and verification type.
 */
package com.quadarix.data;

public class WeiboItem {
	public String screenName, avatar, text, createdAt;
	public int verifiedType;
}
