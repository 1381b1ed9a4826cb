/*
 * Plain holder for one program's id, title, image, description, type and URL.
 */
package com.quadarix.data;

public class ProgramInfo {

	public String id;
	public String title;
	public String imageUrl;
	public String description;
	public String type;
	public String url;
}
