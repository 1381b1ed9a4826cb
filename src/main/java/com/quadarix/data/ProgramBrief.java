/*
 * Four strings and one int duration, all public, holding defaults until set.
 */
package com.quadarix.data;

public class ProgramBrief {
	public String contentType, imageUrl, episode, title;
	public int duration;
}
