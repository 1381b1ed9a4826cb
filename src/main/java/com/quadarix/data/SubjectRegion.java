/*
 * Position, size, item size and page size as ints, plus three strings.
 */
package com.quadarix.data;

public class SubjectRegion {
	public int x, y, width, height, itemWidth, itemHeight, pageSize;
	public String value, showFontColor, hidFontColor;
}
