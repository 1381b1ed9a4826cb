/*
 * Shows a folder's pictures four at a time in a PhotoRow and moves a focus index over them with
 * Left and Right. setList copies the list and clamps the start index. showPage fills in the page
 * holding the index and highlights its slot. moveTo redraws the page only when the index crosses
 * into another page, then reports the picture to the CollectListener. At either end a key reports
 * the edge instead of moving.
 */
package com.quadarix.baseView.cloud;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * The album strip over a picture: the folder's pictures four at a time, Left and Right move the
 * focus, and each focused picture is reported so the picture behind follows.
 */
public class CustomAlbumView extends RelativeLayout {
	private static final int PAGE = 4;

	private CollectListener listener;
	private ArrayList pictures = new ArrayList();
	private int index = 0;
	private boolean focused = false;
	private PhotoRow row;

	public CustomAlbumView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new PhotoRow(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 285);
		params.leftMargin = 60;
		params.topMargin = 140;
		addView(row, params);
	}

	public void setCustomListener(CollectListener listener) {
		this.listener = listener;
	}

	public void setList(ArrayList list, int index) {
		pictures = new ArrayList(list);
		// Clamped into the list: index 7 with 5 pictures gives 4, and an empty list gives 0, where
		// showPage then takes an empty sublist.
		this.index = Math.max(0, Math.min(index, pictures.size() - 1));
		showPage();
	}

	public void setFocus(boolean focus) {
		focused = focus;
		row.setHighlight(focus, index % PAGE);
	}

	private void showPage() {
		// Integer division rounds down to the page start: index 6 gives start 4, so pictures 4 to
		// 7 show.
		int start = index / PAGE * PAGE;
		row.setData(pictures.subList(start, Math.min(start + PAGE, pictures.size())));
		row.setHighlight(focused, index % PAGE);
	}

	private void moveTo(int position) {
		// From 3 to 4 the page changes and the whole row is refilled; within a page only the
		// highlight moves.
		boolean newPage = position / PAGE != index / PAGE;
		index = position;
		if (newPage) {
			showPage();
		} else {
			row.setHighlight(true, index % PAGE);
		}
		if (listener != null) {
			listener.setPicInfo((com.baidu.a.d) pictures.get(index));
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() != KeyEvent.ACTION_DOWN || pictures.isEmpty()) {
			return false;
		}
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (index > 0) {
				moveTo(index - 1);
			} else if (listener != null) {
				listener.onEdgeReached(false);
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (index < pictures.size() - 1) {
				moveTo(index + 1);
			} else if (listener != null) {
				listener.onEdgeReached(true);
			}
			return true;
		default:
			return false;
		}
	}
}
