/*
 * Shows one ActorProgram's poster and title at fixed scaled positions; while focused, it turns OK
 * and UP into calls on the MvPanelListener. setItem stores the programme that OK reports, and
 * reset clears it, so OK does nothing until the next setItem. The focus is kept in focused, which
 * only setFocus changes; on UP the panel drops the focus itself before telling the listener.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseView.mv.MvPanelListener;
import com.quadarix.comic.R;
import com.quadarix.data.ActorProgram;
import com.quadarix.data.PlayInfo;
import com.quadarix.helper.ScreenScaler;

/**
 * The short-video page's small screen: the poster and title of the station's programme that plays
 * now. OK plays it full screen, UP hands the focus back to the tags.
 */
public class MvPanelView extends AbsoluteLayout {
	private final ImageLoadView poster;
	private final TextView title;
	private MvPanelListener listener;
	private ActorProgram item;
	private boolean focused;

	public MvPanelView(Context context) {
		super(context);
		poster = new ImageLoadView(context);
		poster.setScaleType(ImageLoadView.ScaleType.CENTER_CROP);
		addView(poster, new LayoutParams(ScreenScaler.scale(400), ScreenScaler.scale(225), ScreenScaler.scale(60), ScreenScaler.scale(10)));
		title = new TextView(context);
		title.setSingleLine(true);
		title.setTextColor(Color.WHITE);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(26));
		addView(title, new LayoutParams(ScreenScaler.scale(400), ScreenScaler.scale(40), ScreenScaler.scale(60), ScreenScaler.scale(240)));
	}

	public void setListener(MvPanelListener listener) {
		this.listener = listener;
	}

	/** The programme that plays now. */
	public void setItem(ActorProgram program, PlayInfo playInfo) {
		item = program;
		poster.loadImage(program.imgUrl, R.drawable.pic_default);
		title.setText(program.title);
		if (listener != null) {
			// The listener hears of the change only after the poster and title show the new
			// programme.
			listener.onRefresh();
		}
	}

	public void reset() {
		// With no item, OK is consumed but reports nothing.
		item = null;
		poster.setImageResource(R.drawable.pic_default);
		title.setText("");
	}

	/** An inactive panel (a tag without a station that plays) is dimmed. */
	public void setActive(boolean active) {
		setAlpha(active ? 1f : 0.4f);
	}

	public void setFocus(boolean focus) {
		focused = focus;
		setBackgroundColor(focus ? Color.parseColor("#FF3A6AD0") : Color.TRANSPARENT);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// An unfocused panel lets every key through so other views can handle it.
		if (event.getAction() != KeyEvent.ACTION_DOWN || !focused) {
			return false;
		}
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			if (item != null && listener != null) {
				listener.onItemSelected(item);
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_UP:
			// Dropped before the listener is called, so the panel is already unfocused when the
			// listener moves the focus elsewhere.
			setFocus(false);
			if (listener != null) {
				listener.onFocusChanged(true);
			}
			return true;
		default:
			return false;
		}
	}
}
