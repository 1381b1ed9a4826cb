package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.quadarix.data.MessageItem;
import com.quadarix.helper.ScreenScaler;

import java.util.ArrayList;

/**
 * The message tip shown over any page: how many new messages there are and the first one's
 * title.
 */
public class TipView extends TextView {

	public TipView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setSingleLine(true);
		setBackgroundColor(Color.parseColor("#E0202030"));
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scaleWidth(22));
	}

	public void setData(ArrayList messages) {
		if (messages == null || messages.isEmpty()) {
			setText("");
			return;
		}
		setText("您有" + messages.size() + "条新消息：" + ((MessageItem) messages.get(0)).title);
	}
}
