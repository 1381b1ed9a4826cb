/*
 * Three public strings, all null until set, with no behaviour.
 */
package com.quadarix.data;

public class PersonItem {
	public String name, high, image;
}
