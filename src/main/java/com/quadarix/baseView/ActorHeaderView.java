/*
 * Shows an actor's picture beside one text block: the name, an optional English name after a
 * space, labelled lines for job, birthday and birthplace, then the unlabelled description.
 * setFocus tints the whole header's background.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.comic.R;
import com.quadarix.data.ActorInfo;

/**
 * The actor album page's header: the actor's picture, name, job, birthday, home town and
 * description. Built while its page is inflated, so in design sizes that the page scales.
 */
class ActorHeaderView extends LinearLayout {
	private ImageLoadView image;
	private TextView text;

	ActorHeaderView(Context context) {
		super(context);
		image = new ImageLoadView(context);
		addView(image, new LayoutParams(160, 220));
		text = new TextView(context);
		text.setTextColor(Color.WHITE);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
		// The whole block, description included, is cut at eight lines.
		text.setMaxLines(8);
		LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		textParams.leftMargin = 30;
		addView(text, textParams);
	}

	void setData(ActorInfo info) {
		image.loadImage(info.image, R.drawable.pic_default);
		// Example: name "A", job "Actor" and nothing else gives "A\n职业：Actor".
		StringBuilder sb = new StringBuilder(info.name == null ? "" : info.name);
		if (info.englishName != null && info.englishName.length() > 0) {
			sb.append(" ").append(info.englishName);
		}
		line(sb, "职业：", info.job);
		line(sb, "生日：", info.birthday);
		line(sb, "出生地：", info.hometown);
		line(sb, "", info.description);
		text.setText(sb.toString());
	}

	private static void line(StringBuilder sb, String label, String value) {
		// A null or empty value adds no line, so no label is left dangling.
		if (value != null && value.length() > 0) {
			sb.append('\n').append(label).append(value);
		}
	}

	void setFocus(boolean focus) {
		// Alpha 0x40 keeps the focus tint translucent over the page.
		setBackgroundColor(focus ? Color.parseColor("#403A6AD0") : Color.TRANSPARENT);
	}
}
