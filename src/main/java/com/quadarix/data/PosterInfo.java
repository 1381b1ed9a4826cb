/*
 * Rectangle edges, centre, position and size as ints, plus two float offsets.
 */
package com.quadarix.data;

public class PosterInfo {
	public int left, top, right, bottom, centerX, centerY, x, y, width, height;
	public float offsetX, offsetY;
}
