/*
 * Kinds of live content: CHANNEL, PROGRAM and VIRTUAL.
 */
package com.quadarix.liveplay;

enum ContentType {
	CHANNEL,
	PROGRAM,
	VIRTUAL;
}
