/*
 * Pulls the first number out of a string, as a long or a double, and returns -1 when no digit is
 * found or parsing fails.
 */
package com.quadarix.middleware.agent.m3u8.util;

public class NumberParser {

	private static int SEED = 131415926;
	private static int SEED_DOUBLE = 262831852;

	private static int DEFAULT_SEED = NumberParser.SEED;

	/**
	 * Skips to the first digit and stops at the next non-digit, so "ab12c34" yields 12; a run too
	 * long for a long gives -1.
	 */
	public static long parseLeadingLong(String s) {
		int length = s.length();
		StringBuffer times = new StringBuffer();
		boolean isend = false;
		for (int i = 0; i < length; i++) {
			char ch = s.charAt(i);
			if (ch >= '0' && ch <= '9') {
				isend = true;
				times.append(ch);
			} else if (isend) {
				break;
			}
		}
		if (times.length() > 0) {
			try {
				return Long.parseLong(times.toString());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	/**
	 * 
	 * @param string
	 *            String
	 * @return double
	 */
	public static double parseLeadingDouble(String string) {
		// Dots count only after the first digit and one trailing dot is dropped, so "t=4.5s" gives
		// 4.5, "7." gives 7.0 and "1.2.3" gives -1.
		int length = string.length();
		StringBuffer times = new StringBuffer();
		boolean isend = false;
		for (int i = 0; i < length; i++) {
			char ch = string.charAt(i);
			if (ch >= '0' && ch <= '9') {
				isend = true;
				times.append(ch);
			} else if (ch == '.') {
				if (isend) {
					times.append(ch);
				}
			} else if (isend) {
				break;
			}
		}
		if (times.length() > 0) {
			String str = times.toString();
			try {
				if (!str.endsWith(".")) {
					return Double.parseDouble(str);
				} else {
					return Double.parseDouble(str.substring(0,
							str.length() - 1));
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

}
