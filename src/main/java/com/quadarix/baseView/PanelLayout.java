package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A page panel that ScreenScaler scales as a whole while its children keep their own sizes. The
 * settings page shows in it the icon and title of what the page shows now.
 */
public class PanelLayout extends RelativeLayout {
	private ImageView icon = null;
	private TextView title = null;

	public PanelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void show(int iconRes, String text) {
		if (icon == null) {
			icon = new ImageView(getContext());
			icon.setId(View.generateViewId());
			icon.setAdjustViewBounds(true);
			addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			title = new TextView(getContext());
			title.setTextColor(0xFFFFFFFF);
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
			title.setGravity(Gravity.CENTER_VERTICAL);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			params.addRule(RIGHT_OF, icon.getId());
			params.leftMargin = 16;
			addView(title, params);
		}
		icon.setImageResource(iconRes);
		title.setText(text);
	}
}
