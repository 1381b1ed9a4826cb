package com.quadarix.data;

/** Titles of the search result sections. */
public class SearchCategory {
	public static String all = "全部";
	public static String movieTv = "影视";
	public static String variety = "综艺";
	public static String hot = "热点";
	public static String comicKids = "动漫少儿";
	public static String mv = "音乐";
}
