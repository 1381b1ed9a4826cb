/*
 * An id and a name, both public strings, null until assigned.
 */
package com.quadarix.data;

public class Province {
	public String id, name;
}
