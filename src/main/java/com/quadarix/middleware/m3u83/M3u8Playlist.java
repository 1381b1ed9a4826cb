/*
 * Collects the rewritten playlist text line by line, together with the status index, url string,
 * kind and live flag that M3u8Parser sets; toString returns the text.
 */
package com.quadarix.middleware.m3u83;

public class M3u8Playlist {
	private int index;
	private String url = "";
	private int kind = -1;// -1 pending 1 list 2 playlist
	private StringBuffer content = new StringBuffer();
	private boolean live = true;

	public String getUrl() {
		return url;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setLive(boolean live) {
		this.live = live;
	}

	public int getIndex() {
		return index;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public void appendLine(String line) {
		// Every line, the last included, ends with CRLF.
		content.append(line + "\r\n");
	}

	public boolean isLive() {
		return this.live;

	}

	@Override
	public String toString() {
		return content.toString();
	}
}
