package com.quadarix.comic;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.data.PlayInfo;

import java.util.ArrayList;

/**
 * The search page's list: one section at a time under its title (left and right switch
 * sections), its items in rows (up and down). OK posts the item to the handler: what 8 plays a
 * short video or song, what 4 opens the detail page; with a keyword callback (the hot keywords)
 * OK hands on the item's title and content type instead. A key that would leave the list is not
 * taken.
 */
public class SearchResultView extends LinearLayout {
	static final int ROWS = 8;

	private TextView titleView;
	private TextView[] rows = new TextView[ROWS];
	private ArrayList titles = new ArrayList();
	private ArrayList types = new ArrayList();
	private ArrayList sections = new ArrayList();
	private int sectionIndex = 0;
	private int itemIndex = 0;
	private boolean focused = false;
	private Handler handler = null;
	private SearchKeywordCallback keywordCallback = null;
	private String defaultType = "";

	public SearchResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		titleView = addRow(30, 0xFF2E7DD2);
		for (int i = 0; i < ROWS; i++) {
			rows[i] = addRow(28, 0xFFFFFFFF);
		}
	}

	private TextView addRow(int size, int color) {
		TextView row = new TextView(getContext());
		row.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size);
		row.setTextColor(color);
		row.setSingleLine(true);
		row.setPadding(10, 6, 10, 6);
		addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return row;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setKeywordCallback(SearchKeywordCallback callback) {
		keywordCallback = callback;
	}

	/** Drops the sections shown. */
	public void clear() {
		titles.clear();
		types.clear();
		sections.clear();
		sectionIndex = 0;
		itemIndex = 0;
		refresh();
	}

	/** A section: its title, the content type that picks it and its items (PlayInfo). */
	public void addSection(String title, String type, ArrayList items) {
		titles.add(title);
		types.add(type);
		sections.add(items);
		setDefaultType(defaultType);
	}

	/** Shows the first non-empty section of the given content type, now or once it is added. */
	public void setDefaultType(String type) {
		defaultType = type;
		for (int i = 0; i < types.size(); i++) {
			if (types.get(i).equals(type) && ((ArrayList) sections.get(i)).size() > 0) {
				sectionIndex = i;
				itemIndex = 0;
				break;
			}
		}
		refresh();
	}

	public void setFocus(boolean focus) {
		focused = focus;
		refresh();
	}

	private ArrayList items() {
		return sections.isEmpty() ? new ArrayList() : (ArrayList) sections.get(sectionIndex);
	}

	private void refresh() {
		ArrayList items = items();
		titleView.setText(titles.isEmpty() ? "" : "< " + titles.get(sectionIndex) + " (" + items.size() + ") >");
		int first = itemIndex / ROWS * ROWS;
		for (int i = 0; i < ROWS; i++) {
			int index = first + i;
			rows[i].setText(index < items.size() ? ((PlayInfo) items.get(index)).title : "");
			rows[i].setBackgroundColor(focused && index == itemIndex && index < items.size() ? 0xFF2E7DD2 : 0);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		ArrayList items = items();
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_UP:
			if (itemIndex == 0) return false;
			itemIndex--;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (itemIndex + 1 >= items.size()) return false;
			itemIndex++;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (sectionIndex == 0) return false;
			sectionIndex--;
			itemIndex = 0;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (sectionIndex + 1 >= sections.size()) return false;
			sectionIndex++;
			itemIndex = 0;
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			if (itemIndex < items.size() && keywordCallback != null) {
				PlayInfo item = (PlayInfo) items.get(itemIndex);
				keywordCallback.onKeywordSelected(item.title, item.name);
			} else if (itemIndex < items.size() && handler != null) {
				PlayInfo item = (PlayInfo) items.get(itemIndex);
				boolean play = "mv".equals(item.name) || "hot".equals(item.name);
				handler.sendMessage(handler.obtainMessage(play ? 8 : 4, item));
			}
			break;
		default:
			return false;
		}
		refresh();
		return true;
	}
}
