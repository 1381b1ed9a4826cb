/*
 * Plain public-field holder for one listed item, including its image URL and link.
 */
package com.quadarix.data;

public class ItemDetail {

	public String name;
	public String title;
	public String type;
	public String sid;
	public String imgUrl;
	public String link;
}
