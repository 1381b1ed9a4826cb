/*
 * Plain holder pairing a town's id and name, both public strings.
 */
package com.quadarix.data;

public class Town {
	public String id, name;
}
