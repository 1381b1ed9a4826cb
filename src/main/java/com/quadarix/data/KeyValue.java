/*
 * A mutable pair of two strings, key and value.
 */
package com.quadarix.data;

public class KeyValue {

	public String key;
	public String value;
}
