/*
 * A name, a value and an extra, all public strings.
 */
package com.quadarix.data;

public class TripleInfo {

	public String name;
	public String value;
	public String extra;
}
