/*
 * Just a name and a code, both public strings with no behaviour.
 */
package com.quadarix.data;

public class SiteTag {
	public String name, code;
}
