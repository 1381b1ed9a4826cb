/*
 * Page name strings passed to LogReporter.setPage and written into baseInfo; mvType, hotType and
 * xiquType also clear the current interview id there.
 */
package com.quadarix.helper;

public class PageNames {
    public static String homeType = "home";
    public static String movieType = "movie";
    public static String tvType = "tv";
    public static String liveType = "live";
    public static String zongyiType = "zongyi";
    public static String kidsType = "kids";
    public static String comicType = "comic";
    public static String mvType = "mv";
    public static String historyRecordType = "jilu";
    public static String xiquType = "xiqu";
    public static String hotType = "hot";
    public static String searchType = "search";
    public static String historyType = "history";
}
