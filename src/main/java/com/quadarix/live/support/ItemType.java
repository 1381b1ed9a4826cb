package com.quadarix.live.support;

/**
 * Kind of a row in the live program list: on air, a past one with or without a recording, or a
 * coming one.
 */
public enum ItemType
{
	LIVE, RECORD, PREVUE, RECORD_EMPTY
}
