/*
 * Keeps the menu as parallel lists indexed by row: item number, name, option labels, option values
 * or null, and chosen option. initMenu and setMenuData build them through addItem, and render
 * redraws them as TextViews after every change. row is the focused row: LEFT and RIGHT cycle its
 * chosen option, and OK passes the name, option index, whether to close and the matching value to
 * the listener. The favourite row (item 3) has a single empty option, shows only its name and
 * flips collected on OK; its report never asks the menu to close.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.baseView.play.PlayDimens;
import com.quadarix.data.DetailInfo;
import com.quadarix.data.ItemDetail;
import com.quadarix.data.ItemList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The play menu: one row per item (1 source, 2 adjacent episode, 3 my music / my channel,
 * 4 definition, 5 picture ratio, 6 player). UP/DOWN pick the row, LEFT/RIGHT its option, OK
 * reports the option to the MenuActionListener. The favourite row toggles between add and remove.
 */
public class PlayMenuView extends LinearLayout {

	private static final int COLOR_FOCUS = 0xFF1E6FD9, COLOR_NORMAL = 0x00000000;
	/**
	 * Ratio and player rows have labels but no values, so OK reports null for them and the
	 * listener must go by the index.
	 */
	private static final List<String> RATIOS = Arrays.asList("原始比例", "16:9", "全屏", "4:3"), PLAYERS = Arrays.asList("系统播放器", "软解播放器");

	private final List<Integer> items = new ArrayList<Integer>();
	private final List<String> names = new ArrayList<String>();
	private final List<List<String>> labels = new ArrayList<List<String>>();
	private final List<List<String>> values = new ArrayList<List<String>>();
	private final List<Integer> chosen = new ArrayList<Integer>();
	private int row = 0;
	private boolean collected;
	private String favouriteKind;
	private MenuActionListener listener;

	public PlayMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(0xCC000000);
		setPadding(PlayDimens.padding, PlayDimens.padding * 4, PlayDimens.padding, PlayDimens.padding);
	}

	public void setOnMenuClick(MenuActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Type 1 (a URL played directly) has the ratio only; type 2 (live) has sources, my channel,
	 * ratio and player.
	 */
	public void initMenu(int type, List sources, List definitions, String title, Object video, boolean scalable, boolean collected) {
		// clear also puts the focus back on the first row.
		clear();
		if (type == 2) {
			addItem(1, "视频源", sources, sources);
			this.collected = collected;
			favouriteKind = "频道";
			// A single empty option keeps the row, since addItem drops empty lists, and makes LEFT
			// and RIGHT cycle over one option.
			addItem(3, favouriteName(), Arrays.asList(""), null);
		}
		if (scalable) {
			addItem(5, "视频比例", RATIOS, null);
		}
		if (type == 2) {
			addItem(6, "播放器", PLAYERS, null);
		}
		render();
	}

	/**
	 * A video on demand: its sources, adjacent episodes of the one playing (title is its sid),
	 * my music for an MV, its definitions, ratio and player.
	 */
	public void setMenuData(List sources, List definitions, String title, DetailInfo video, boolean scalable, boolean collected) {
		clear();
		addItem(1, "视频源", sources, sources);
		if (video != null) {
			// A non-empty monthGroup marks a variety show; its groups' items are joined in order
			// into one episode list.
			boolean variety = video.monthGroup != null && !video.monthGroup.isEmpty();
			List<ItemDetail> episodes = new ArrayList<ItemDetail>();
			if (variety) {
				for (Object group : video.monthGroup) {
					episodes.addAll(((ItemList) group).items);
				}
			} else if (video.episodeGroup != null) {
				episodes.addAll(video.episodeGroup);
			}
			List<String> adjacentLabels = new ArrayList<String>(), adjacentSids = new ArrayList<String>();
			for (int i = 0; i < episodes.size(); i++) {
				// An episode is adjacent when a neighbour's name equals title. For names A, B, C
				// and title B, A (next is true) gets the previous label, C gets the next label,
				// and each entry's value is its name.
				boolean next = i + 1 < episodes.size() && episodes.get(i + 1).name.equals(title);
				boolean previous = i > 0 && episodes.get(i - 1).name.equals(title);
				if (next || previous) {
					adjacentLabels.add((next ? "上一" : "下一") + (variety ? "期 " : "集 ") + episodes.get(i).type);
					adjacentSids.add(episodes.get(i).name);
				}
			}
			// With no adjacent episodes the list is empty, and addItem leaves the row out.
			addItem(2, variety ? "相邻节目" : "相邻剧集", adjacentLabels, adjacentSids);
			if ("mv".equals(video.type)) {
				this.collected = collected;
				favouriteKind = "音乐";
				addItem(3, favouriteName(), Arrays.asList(""), null);
			}
		}
		// The definition strings serve as both labels and reported values.
		addItem(4, "清晰度", definitions, definitions);
		if (scalable) {
			addItem(5, "视频比例", RATIOS, null);
		}
		addItem(6, "播放器", PLAYERS, null);
		render();
	}

	/**
	 * Marks the current option of an item (by its number); unknown items are ignored.
	 */
	public void setItemIndex(int item, int index) {
		int position = items.indexOf(item);
		// The option must exist in that row; an item number not in the menu gives position -1 and
		// nothing changes.
		if (position >= 0 && index >= 0 && index < labels.get(position).size()) {
			chosen.set(position, index);
			render();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returns true for every key, even key-up events and an empty menu, so the menu takes all
		// keys while it is shown.
		if (event == null || event.getAction() != KeyEvent.ACTION_DOWN || items.isEmpty()) {
			return true;
		}
		// The option is read before the switch, so OK reports the option that was shown before the
		// press.
		int option = chosen.get(row), count = labels.get(row).size();
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_UP:
			row = Math.max(0, row - 1);
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			row = Math.min(items.size() - 1, row + 1);
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Wraps around: with 4 options, LEFT from 0 gives 3.
			chosen.set(row, (option + count - 1) % count);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			chosen.set(row, (option + 1) % count);
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			String name = names.get(row);
			List<String> rowValues = values.get(row);
			// The favourite name flips before rendering, but the report carries the name taken
			// before the flip.
			if (items.get(row) == 3) {
				collected = !collected;
				names.set(row, favouriteName());
			}
			if (listener != null) {
				listener.onMenuAction(name, option, items.get(row) != 3, rowValues != null ? rowValues.get(option) : null);
			}
			break;
		default:
			break;
		}
		render();
		return true;
	}

	private void clear() {
		items.clear();
		names.clear();
		labels.clear();
		values.clear();
		chosen.clear();
		row = 0;
	}

	private String favouriteName() {
		return (collected ? "从我的" + favouriteKind + "删除" : "添加到我的" + favouriteKind);
	}

	private void addItem(int item, String name, List options, List optionValues) {
		// A null or empty list adds no row, so later rows move up; setItemIndex finds rows by item
		// number for this reason.
		if (options == null || options.isEmpty()) {
			return;
		}
		List<String> optionLabels = new ArrayList<String>();
		for (Object option : options) {
			// Every option becomes a label through String.valueOf, so a null option shows as
			// "null".
			optionLabels.add(String.valueOf(option));
		}
		items.add(item);
		names.add(name);
		labels.add(optionLabels);
		List<String> rowValues = null;
		if (optionValues != null) {
			rowValues = new ArrayList<String>();
			for (Object value : optionValues) {
				rowValues.add(String.valueOf(value));
			}
		}
		values.add(rowValues);
		// Every new row starts on its first option.
		chosen.add(0);
	}

	private void render() {
		removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			TextView text = new TextView(getContext());
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, PlayDimens.textSize);
			text.setTextColor(Color.WHITE);
			text.setSingleLine(true);
			String option = labels.get(i).get(chosen.get(i));
			// The favourite row shows only its name, with no option between arrows.
			text.setText(items.get(i) == 3 ? names.get(i) : names.get(i) + "   < " + option + " >");
			text.setBackgroundColor(i == row ? COLOR_FOCUS : COLOR_NORMAL);
			text.setPadding(PlayDimens.itemGap, 0, PlayDimens.itemGap, 0);
			text.setGravity(Gravity.CENTER_VERTICAL);
			addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, PlayDimens.itemHeight));
		}
	}
}
