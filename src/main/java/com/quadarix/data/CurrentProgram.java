/*
 * Holds a program's title, its name and its time strings.
 */
package com.quadarix.data;

public class CurrentProgram {
	public String beginTime, endTime, title, startTime, name;
}
