/*
 * Builds a vertical list of name rows for a detail page in two phases, toggled by the pending
 * flag. buildLayout shows a single header row labelled for actors or for a compere. setItems
 * replaces that header with one row per string item, each stacked below the previous one.
 * changeToFocus and changeFromFocus find a row by its generated id and either enlarge and recolour
 * its text and show its arrow icon, or revert it. surplusItemCount counts the rows past a given
 * offset, and the containing panel reads and adjusts it while scrolling.
 */
package com.quadarix.baseView.detailsPage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.comic.R;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ScreenScaler;

import java.util.List;

public class ActorDetailView extends RelativeLayout{

	/**
	 * Last index passed to changeToFocus, after it has been clamped to the final row.
	 */
	public int focusIndex;
	// 标识view是否动态申请布局
	public boolean pending = true;
	/**
	 * Read only while buildLayout builds the header, so changing it has no effect until
	 * buildLayout runs again with pending true.
	 */
	public boolean isActorMode = true;
	private List items;

	/**
	 * setItems starts it at items.size() minus offset, e.g. 12 items at offset 4 gives 8.
	 */
	public int surplusItemCount = 0;// 控制演员滚动数

	/**
	 * Still false while a constructor runs buildLayout, because the assignment comes after that
	 * call. The first header therefore uses raw sizes (230 by 72), and later rebuilds use
	 * ScreenScaler values.
	 */
	private boolean constructed = false;

	public ActorDetailView(Context context) {
		super(context);
		buildLayout();
		constructed = true;
	}

	public ActorDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildLayout();
		constructed = true;
	}

	public ActorDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		buildLayout();
		constructed = true;
	}

	/**
	 * Always resets surplusItemCount, but rebuilds only when pending is true: it clears the
	 * children and adds one header row with a label and a hidden right-arrow icon.
	 */
	public void buildLayout() {
		surplusItemCount = 0;
		if (pending) {
			pending = false;
			removeAllViews();
			LayoutParams layoutParams = new LayoutParams(
					(constructed?ScreenScaler.scale(230):230),
					(constructed?ScreenScaler.scale(72):72));
			RelativeLayout tempLayout = new RelativeLayout(getContext());
			tempLayout.setPadding((constructed?ScreenScaler.scale(0 + 30):0 + 30), 0, 0, 0);
			TextView tv = new TextView(getContext());

			if (isActorMode)
				tv.setText(getResources().getString(R.string.detail_director_actor));
			else
				tv.setText(getResources().getString(R.string.detail_director_compere));
			tv.setTextSize(0, (constructed?ScreenScaler.scale(28):28));
			tv.setTextColor(getResources().getColor(
					R.color.detail_button_normal));
			tv.setGravity(Gravity.CENTER_VERTICAL);

			LayoutParams textParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, (constructed?ScreenScaler.scale(72):72));
			textParams.addRule(CENTER_VERTICAL);

			ImageView iconView = new ImageView(getContext());
			LayoutParams iconParams = new LayoutParams((constructed?ScreenScaler
					.scale(0 + 16):0 + 16), (constructed?ScreenScaler.scale(0 + 24):0 + 24));
			iconView.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_right_more));

			iconParams.addRule(CENTER_VERTICAL);
			iconParams.addRule(ALIGN_PARENT_RIGHT);
			iconParams.setMargins(0, 0, (constructed?ScreenScaler.scale(0 + 10):0 + 10), 0);
			iconView.setLayoutParams(iconParams);
			tempLayout.addView(tv, textParams);
			tempLayout.addView(iconView, iconParams);
			// The header arrow stays hidden; changeToFocus reveals arrows only on item rows.
			iconView.setVisibility(View.INVISIBLE);
			addView(tempLayout, layoutParams);
		}
	}

	private int[] itemIds;

	/**
	 * Ignored unless buildLayout has run since the previous setItems. Each element is cast to
	 * String for its row text.
	 */
	public void setItems(List items, int offset) {
		if (pending == false) {
			pending = true;
			removeAllViews();
			this.items = items;
			// With 10 items and offset 3 this leaves 7 rows counted as still to scroll into view.
			surplusItemCount = items.size() - offset;
			itemIds = new int[items.size()];
			for (int i = 0; i < items.size(); i++) {
				LayoutParams layoutParams = new LayoutParams(ScreenScaler.scale(230), ScreenScaler.scale(72));
				RelativeLayout tempLayout = new RelativeLayout(getContext());
				tempLayout.setPadding(ScreenScaler.scale(0 + 30), 0, 0, 0);
				// Each row after the first is anchored below its predecessor by id, which produces
				// a vertical column.
				if (i != 0)
					layoutParams.addRule(RelativeLayout.BELOW, itemIds[i - 1]);
				// An id of 256 plus the index lets findViewById locate the row later; itemIds
				// holds the same values in order.
				tempLayout.setId(256 + i);
				itemIds[i] = (256 + i);
				TextView tv = new TextView(getContext());
				tv.setText((String) items.get(i));
				tv.setTextSize(0, ScreenScaler.scale(30));
				tv.setTextColor(getResources().getColor(
						R.color.detail_button_normal));
				tv.setSingleLine();
				tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				// A repeat limit of -1 keeps the marquee scrolling indefinitely while the text
				// view has focus.
				tv.setMarqueeRepeatLimit(-1);
				tv.setFocusable(true);
				
				LayoutParams textParams = new LayoutParams(
						ScreenScaler.scale(150), ScreenScaler.scale(72));
				tv.setLayoutParams(textParams);
				tv.setGravity(Gravity.CENTER_VERTICAL);

				ImageView iconView = new ImageView(getContext());
				LayoutParams iconParams = new LayoutParams(ScreenScaler
						.scale(0 + 16), ScreenScaler.scale(0 + 24));
				iconView.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_right_more));
				
				iconParams.addRule(CENTER_VERTICAL);
				iconParams.addRule(ALIGN_PARENT_RIGHT);
				iconParams
						.setMargins(0, 0, ScreenScaler.scale(0 + 10), 0);
				iconView.setLayoutParams(iconParams);
				tempLayout.addView(tv);
				tempLayout.addView(iconView, iconParams);
				addView(tempLayout, layoutParams);
				iconView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Only the upper bound is clamped: index 5 with three rows focuses row 2. The text view takes
	 * focus so that its marquee runs.
	 */
	public void changeToFocus(int index) {
		LogReporter.logInfo("ActorDetailView", "changeToFocus:" + index);
		index = (index>=itemIds.length)?(itemIds.length-1):index;
		focusIndex = index;
		RelativeLayout tempLayout = (RelativeLayout) findViewById(itemIds[index]);
		if (tempLayout!=null && (TextView) tempLayout.getChildAt(0)!=null){
			((TextView) tempLayout.getChildAt(0)).setTextSize(0, ScreenScaler.scale(32));
			((TextView) tempLayout.getChildAt(0)).setTextColor(getResources().getColor(
					R.color.detail_button_focus));
			tempLayout.getChildAt(1).setVisibility(View.VISIBLE);
			((TextView) tempLayout.getChildAt(0)).setFocusable(true);
			((TextView) tempLayout.getChildAt(0)).requestFocus();
		}
	}

	/**
	 * Does nothing before the first setItems, while itemIds is still null. Otherwise it returns a
	 * row to size 28, the normal colour and a hidden icon.
	 */
	public void changeFromFocus(int index) {
		if (null != itemIds) {
			LogReporter.logInfo("ActorDetailView", "changeFromFocus:"
					+ index);
			index = (index >= itemIds.length) ? (itemIds.length - 1) : index;
			RelativeLayout tempLayout = (RelativeLayout) findViewById(itemIds[index]);
			if (tempLayout != null) {
				((TextView) tempLayout.getChildAt(0)).setTextSize(0, ScreenScaler.scale(28));
				((TextView) tempLayout.getChildAt(0))
						.setTextColor(getResources().getColor(R.color.detail_button_normal));
				tempLayout.getChildAt(1).setVisibility(View.INVISIBLE);
				((TextView) tempLayout.getChildAt(0)).clearFocus();
			}
		}
	}

	/**
	 * Returns null for an index at or beyond the list size.
	 */
	public String getItem(int index) {
		if(index >= items.size()) return null; 
		return (String)items.get(index);
	}
}
