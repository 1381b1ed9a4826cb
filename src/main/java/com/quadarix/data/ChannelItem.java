/*
 * Extends RecommendItem with channel, program and validity-time fields, all public and unset by
 * default.
 */
package com.quadarix.data;

import com.quadarix.model.RecommendItem;

public class ChannelItem extends RecommendItem {
	public int isHd, type, linkType;
	public String picUrl, icon, playTime, itemTitle, title, validTime, invalidTime, code, contentType, score, episode, episodeCount;
}
