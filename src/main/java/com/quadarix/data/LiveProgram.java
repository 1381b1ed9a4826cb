/*
 * Data holder for one program entry: one int flag, sixteen strings and four raw lists whose
 * element types are not declared, so readers must cast.
 */
package com.quadarix.data;

import java.util.ArrayList;

public class LiveProgram {
	public int isHd;
	public String itemSid, contentType, title, channelCode, score, icon, duration, status, beginTime, lookBackTime, tags, startTime, name, itemId, channelId, subtitle;
	public ArrayList lookBackUrls, records, urls, sourceList;
}
