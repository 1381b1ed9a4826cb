package com.quadarix.baseView.play;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A line of play information (title, source, definition) in the player's own text size.
 */
public class PlayInfoView extends TextView {

	public PlayInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, PlayDimens.textSize);
		setTextColor(0xFFFFFFFF);
	}
}
