package com.quadarix.baseView.variety;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.data.ItemDetail;
import com.quadarix.helper.ScreenScaler;

/**
 * One programme of a variety show in the grid: its date and its title.
 */
class VarietyItemView extends LinearLayout implements FocusableView {
	private TextView dateView;
	private TextView titleView;

	VarietyItemView(Context context, ItemDetail item) {
		super(context);
		setOrientation(VERTICAL);
		setPadding(ScreenScaler.scale(12), ScreenScaler.scale(8), ScreenScaler.scale(12), 0);
		dateView = new TextView(context);
		dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(22));
		dateView.setSingleLine(true);
		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(24));
		titleView.setMaxLines(2);
		addView(dateView);
		addView(titleView);
		// The detail parser keeps an episode's date in type and its title in sid.
		dateView.setText(item.type);
		titleView.setText(item.sid);
		setFocus(false);
	}

	@Override
	public void setFocus(boolean focus) {
		setBackgroundColor(focus ? Color.parseColor("#FF3A6AD0") : Color.parseColor("#FF2A2A35"));
		dateView.setTextColor(focus ? Color.WHITE : Color.parseColor("#FFFFCC00"));
		titleView.setTextColor(focus ? Color.WHITE : Color.parseColor("#FFCCCCCC"));
	}
}
