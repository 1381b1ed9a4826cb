/*
 * Name and content type strings with a raw list of sites.
 */
package com.quadarix.data;

import java.util.ArrayList;

public class SiteCategory {
	public String name, contentType;
	public ArrayList sites;
}
