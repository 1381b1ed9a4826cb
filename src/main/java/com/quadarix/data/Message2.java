package com.quadarix.data;

public class Message2 {
	public int type;
	public String sid, content, url, createTime, title, icon;
}
