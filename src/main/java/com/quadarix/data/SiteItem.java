/*
 * Six strings and three ints; contentType is an int here, unlike in LiveProgram.
 */
package com.quadarix.data;

public class SiteItem {
	public String name, code, templateCode, bgImage, sid, src;
	public int type, kind, contentType;
}
