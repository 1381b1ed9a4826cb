package com.quadarix.baseCtrl;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of SettingLeft: the row's name, its chosen value and an arrow towards the right panel.
 */
public class SettingLeftItem extends LinearLayout
{
	TextView nameText;
	TextView valueText;
	private ImageView arrow;
	private int focusArrowRes;
	private int unfocusArrowRes;

	public SettingLeftItem(Context context, String name, String value, int focusArrowRes, int unfocusArrowRes)
	{
		super(context);
		this.focusArrowRes = focusArrowRes;
		this.unfocusArrowRes = unfocusArrowRes;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		nameText = new TextView(context);
		nameText.setTextSize(0, 28);
		nameText.setText(name);
		addView(nameText, new LayoutParams(150, LayoutParams.WRAP_CONTENT));
		valueText = new TextView(context);
		valueText.setTextSize(0, 24);
		valueText.setText(value);
		addView(valueText, new LayoutParams(130, LayoutParams.WRAP_CONTENT));
		arrow = new ImageView(context);
		addView(arrow, new LayoutParams(20, 30));
		setState(false, false);
	}

	/**
	 * selected: the row whose panel is shown; focused: the row has the key focus.
	 */
	public void setState(boolean selected, boolean focused)
	{
		nameText.setTextColor(selected ? 0xffefefef : 0xb3efefef);
		valueText.setTextColor(selected ? 0xffefefef : 0xb3efefef);
		arrow.setImageResource(focused ? focusArrowRes : unfocusArrowRes);
		arrow.setVisibility(selected ? VISIBLE : INVISIBLE);
	}
}
