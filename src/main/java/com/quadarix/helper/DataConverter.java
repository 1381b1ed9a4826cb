package com.quadarix.helper;

import android.graphics.Paint;

import com.quadarix.comic.R;

public class DataConverter {

	/**
	 * The picture a poster of the content type shows until its own has loaded, or when it has none.
	 */
	public static int getPlaceholder(String contentType) {
		return R.drawable.default_poster_movie;
	}

	/**
	 * Cuts the text to what maxLines lines of widthPx hold at textPx, ending a cut text with "...".
	 */
	public static String fitText(String text, float textPx, float widthPx, int maxLines) {
		if (text == null) {
			return "";
		}
		Paint paint = new Paint();
		paint.setTextSize(textPx);
		int start = 0;
		for (int line = 0; line < maxLines && start < text.length(); line++) {
			int count = paint.breakText(text, start, text.length(), true, widthPx, null);
			if (line == maxLines - 1 && start + count < text.length()) {
				int end = start + paint.breakText(text, start, text.length(), true, widthPx - paint.measureText("..."), null);
				return text.substring(0, end) + "...";
			}
			start += Math.max(count, 1);
		}
		return text;
	}

	/**
	 * 1 while the direction keys set the volume (see AppSettings.setDirectionKeyVolume).
	 */
	public static int getKeyMode() {
		return AppSettings.getInstance().getDirectionKeyVolume();
	}
}
