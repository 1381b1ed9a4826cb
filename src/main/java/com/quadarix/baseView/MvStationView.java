package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.baseView.mv.MvStationListener;
import com.quadarix.data.ActorProgram;
import com.quadarix.data.DelayedRunner;
import com.quadarix.data.PlayInfo;
import com.quadarix.data.SiteItem;
import com.quadarix.data.TimerListener;
import com.quadarix.helper.ScreenScaler;

import java.util.ArrayList;
import java.util.List;

/**
 * The short-video page's stations in a row, with the programme that plays now under them.
 * LEFT/RIGHT choose a station, OK asks for the next programme, MENU turns random play on or off,
 * UP hands the focus back to the tags; a programme that has run its length asks for the next.
 */
public class MvStationView extends LinearLayout implements TimerListener {
	private final LinearLayout row;
	private final TextView playing;
	private final ArrayList names = new ArrayList();
	private final DelayedRunner endTimer = new DelayedRunner();
	private MvStationListener listener;
	private int index;
	private boolean focused;

	public MvStationView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		row = new LinearLayout(context);
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenScaler.scale(60)));
		playing = new TextView(context);
		playing.setTextColor(Color.parseColor("#FFB0B0B0"));
		playing.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(24));
		addView(playing, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenScaler.scale(40)));
		setPadding(ScreenScaler.scale(60), ScreenScaler.scale(290), 0, 0);
	}

	public void setListener(MvStationListener listener) {
		this.listener = listener;
	}

	/** The stations (SiteItems) of the tag; the first one is chosen and they start over. */
	public void setStations(List stations) {
		row.removeAllViews();
		names.clear();
		for (Object o : stations) {
			TextView name = new TextView(getContext());
			name.setText(((SiteItem) o).name);
			name.setGravity(Gravity.CENTER);
			name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(26));
			row.addView(name, new LayoutParams(ScreenScaler.scale(160), LayoutParams.MATCH_PARENT));
			names.add(name);
		}
		index = 0;
		playing.setText("");
		refresh();
		if (listener != null) {
			listener.onStationReset();
		}
	}

	/** The programme plays now; when its length has run the next one is asked for. */
	public void play(ActorProgram program, PlayInfo playInfo) {
		playing.setText(program.title);
		if (program.duration > 0) {
			endTimer.schedule(program.duration * 1000, this);
		} else {
			endTimer.cancel();
		}
	}

	@Override
	public void onTimer() {
		if (listener != null) {
			listener.onPlayNext();
		}
	}

	public void setFocus(boolean focus) {
		focused = focus;
		refresh();
	}

	private void refresh() {
		for (int i = 0; i < names.size(); i++) {
			boolean on = focused && i == index;
			((TextView) names.get(i)).setBackgroundColor(on ? Color.parseColor("#FF3A6AD0") : Color.TRANSPARENT);
			((TextView) names.get(i)).setTextColor(i == index ? Color.WHITE : Color.parseColor("#FFB0B0B0"));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		endTimer.cancel();
		super.onDetachedFromWindow();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() != KeyEvent.ACTION_DOWN || listener == null) {
			return false;
		}
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			int to = index + (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1);
			if (to >= 0 && to < names.size()) {
				index = to;
				refresh();
				listener.onStationChanged(index);
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			listener.onAction("next");
			return true;
		case KeyEvent.KEYCODE_MENU:
			listener.onAction("random");
			return true;
		case KeyEvent.KEYCODE_DPAD_UP:
			listener.onFocusOut();
			return true;
		default:
			return false;
		}
	}
}
