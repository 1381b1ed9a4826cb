package com.quadarix.baseView;

/**
 * Home page sections that refreshSection names; recommend (2) and hot (3) are passed as numbers.
 */
public class HomeSection {
	public static final int TOP = 0;
	public static final int BANNER = 1;
}
