/*
 * Flattens an album's month groups into one option row. Each issue's sid is kept in sids at the
 * same index as its label, so a click maps straight to a sid.
 */
package com.quadarix.baseView.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quadarix.data.DetailInfo;
import com.quadarix.data.ItemDetail;
import com.quadarix.data.ItemList;

import java.util.ArrayList;
import java.util.List;

/**
 * The issue picker of a variety show or documentary: the issues of all month groups in a row,
 * labelled by issue (date) and marked where playing; OK reports the issue's sid.
 */
public class VarietyView extends OptionListView {

	private final List<String> sids = new ArrayList<String>();
	private ChannelSourceListener listener;

	public VarietyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setBackgroundColor(COLOR_NORMAL);
		// Six labels are shown at a time; this must be set before setData builds the row.
		visibleCount = 6;
		setVisibility(View.GONE);
	}

	public void setData(DetailInfo album, DetailInfo current, ChannelSourceListener listener) {
		this.listener = listener;
		List<ItemDetail> issues = new ArrayList<ItemDetail>();
		if (album != null && album.monthGroup != null) {
			for (Object group : album.monthGroup) {
				issues.addAll(((ItemList) group).items);
			}
		}
		// The episode group is used only when the month groups yield no issues at all.
		if (issues.isEmpty() && album != null && album.episodeGroup != null) {
			issues.addAll(album.episodeGroup);
		}
		List<String> options = new ArrayList<String>();
		sids.clear();
		int selected = -1;
		for (ItemDetail item : issues) {
			// If several issues share the current sid, the last one is marked.
			if (current != null && item.name != null && item.name.equals(current.sid)) {
				selected = sids.size();
			}
			sids.add(item.name);
			options.add(item.type);
		}
		setOptions(options, selected);
	}

	@Override
	protected void onItemClick(int index) {
		if (listener != null) {
			listener.onSourceSelected(sids.get(index));
		}
	}
}
