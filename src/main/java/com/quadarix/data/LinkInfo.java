/*
 * Holds a link's type, URL and title as public strings.
 */
package com.quadarix.data;

public class LinkInfo {

	public String linkType;
	public String linkUrl;
	public String linkTitle;
}
