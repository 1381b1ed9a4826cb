package com.quadarix.baseView.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quadarix.data.DetailInfo;
import com.quadarix.data.ItemDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The episode picker of a series: one option per episode of the album ("第n集"), the playing one
 * marked; OK reports the episode's sid. The detail parser keeps an episode's sid in name and its
 * number in type.
 */
public class EpisodeView extends OptionListView {

	private final List<String> sids = new ArrayList<String>();
	private SourceSwitchListener listener;

	public EpisodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setBackgroundColor(COLOR_NORMAL);
		setVisibility(View.GONE);
	}

	public void setData(DetailInfo album, DetailInfo current, SourceSwitchListener listener) {
		this.listener = listener;
		List<String> options = new ArrayList<String>();
		sids.clear();
		int selected = -1;
		for (ItemDetail item : episodes(album)) {
			if (current != null && item.name != null && item.name.equals(current.sid)) {
				selected = sids.size();
			}
			sids.add(item.name);
			options.add(label(item));
		}
		setOptions(options, selected);
	}

	private List<ItemDetail> episodes(DetailInfo album) {
		List<ItemDetail> list = new ArrayList<ItemDetail>();
		if (album != null && album.episodeGroup != null) {
			list.addAll(album.episodeGroup);
		}
		return list;
	}

	private String label(ItemDetail item) {
		return "第" + item.type + "集";
	}

	@Override
	protected void onItemClick(int index) {
		if (listener != null) {
			listener.onSourceSelected(sids.get(index));
		}
	}
}
