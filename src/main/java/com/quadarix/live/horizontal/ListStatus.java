package com.quadarix.live.horizontal;

/**
 * Which list of the live overlay has the focus (STATUS_*), and how a channel is looked up (BY_*).
 */
public enum ListStatus
{
	STATUS_CHANNEL, STATUS_PROGRAM, STATUS_GROUP, STATUS_DATE,
	BY_CODE, BY_SID, BY_NUM, BY_CHANNEL_INFO, BY_PROGRAM_INFO, BY_PLAYING, BY_PREV, BY_NEXT, BY_INDEX
}
