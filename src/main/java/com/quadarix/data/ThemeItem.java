/*
 * Plain holder of nine public string fields for one theme entry, with no logic.
 */
package com.quadarix.data;

public class ThemeItem {
	public String title, code, image, url, description, id, cover, preview, label;
}
