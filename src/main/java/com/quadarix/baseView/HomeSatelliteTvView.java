/*
 * Shows a 2×4 grid of live channel posters inflated from a layout and moves one focus-border image
 * over them with the D-pad. bindPosters fills the eight posters from the live source's channel
 * list and must run before initView reads the first poster to place the border; loadData refills
 * them later. Key handling updates focusIndex (0–3 top row, 4–7 bottom row), checks canMoveFocus
 * at the grid edges, and calls moveFocusTo to slide the border. Enter posts a play request for the
 * focused channel to the handler, and onLayout places every child by its RelativeLayout margins.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadarix.baseCtrl.HomeSatelliteTvLivePosterView;
import com.quadarix.comic.R;
import com.quadarix.data.ChannelItem;
import com.quadarix.data.PlayInfo;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;

import java.util.ArrayList;

public class HomeSatelliteTvView extends BaseFocusLayout {

	private AbsoluteLayout pageLayout;
	/**
	 * Border inset from a poster's corner; used unscaled in initView and through
	 * ScreenScaler.scale when focus moves.
	 */
	private int focusOffsetX = 16;
	private int focusOffsetY = 21;
	private ArrayList items;
	
	//modify position
	private int extraOffsetX = 0;
	private int extraOffsetY = 0;
	public HomeSatelliteTvView(Context context) {
		super(context);
		initView();
	}
	public void initView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// The inflated root must be an AbsoluteLayout whose first eight children are
		// HomeSatelliteTvLivePosterView instances, because bindPosters casts them.
		pageLayout = (AbsoluteLayout) inflater.inflate(R.layout.home_satelite_tv_page, null);
		pageLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		this.addView(pageLayout);
		bindPosters();
		
		// Reads the first poster's AbsoluteLayout position, so bindPosters must already have
		// filled itemViews; the border starts over poster 0.
		AbsoluteLayout.LayoutParams aparams = (AbsoluteLayout.LayoutParams) ((View)itemViews.get(0)).getLayoutParams();
		
		focusBorder = new ImageView(getContext());
		focusBorder.setBackgroundResource(R.drawable.focus_border_for_all_module);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				284, 204);
		params.leftMargin = aparams.x + focusOffsetX;
		params.topMargin = aparams.y + focusOffsetY;
		focusBorder.setLayoutParams(params);
		focusBorder.setVisibility(View.INVISIBLE);
		addView(focusBorder);
		
		focusRegistry.register(this);
		
		// The extra offset is applied only when extraOffsetX is positive; with both at 0 the
		// border keeps its initial spot.
		if(extraOffsetX > 0){
			params.leftMargin += extraOffsetX;
			params.topMargin += extraOffsetY;
			focusBorder.setLayoutParams(params);
		}
	}
	
	/**
	 * Targets the poster's laid-out left/top plus the scaled insets. The animation starts at old
	 * margin minus new target and runs to 0 over 50 ms, so the border appears to slide: an old
	 * leftMargin of 100 and a target x of 400 give start_X -300, which draws it 300 px left of its
	 * new margins at first.
	 */
	public void moveFocusTo(int lastIndex) {
		View view = (View) itemViews.get(lastIndex);
		float x = view.getLeft() + ScreenScaler.scale(focusOffsetX) + extraOffsetX;
		float y = view.getTop()+ ScreenScaler.scale(focusOffsetY) + extraOffsetY;

		RelativeLayout.LayoutParams focusParams = (RelativeLayout.LayoutParams) focusBorder.getLayoutParams();
		float start_X = focusParams.leftMargin - x;
		float start_Y = focusParams.topMargin - y;
		
		focusParams.leftMargin = (int) x;
		focusParams.topMargin = (int) y;
		
		TranslateAnimation animImage = new TranslateAnimation(start_X, 0, start_Y, 0);
		animImage.setDuration(50);
		focusBorder.setLayoutParams(focusParams);
		focusBorder.startAnimation(animImage);
	}

	/**
	 * Refreshes poster data only when the channel list is non-empty; with a null or empty list the
	 * posters keep what they show. Posters past the list's length get null.
	 */
	public void loadData(boolean updateFocus) {	
		RequestHelper helper = RequestHelper.getInstance(getContext());
		items = helper.getLiveSource().channels;
		int allSize = items == null ? 0 : items.size();
		
		if (allSize > 0) {
			for (int i = 0; i < itemViews.size(); i++) {
				HomeSatelliteTvLivePosterView liveItem = (HomeSatelliteTvLivePosterView) itemViews.get(i);
				if (items != null && items.size() > i) {
					ChannelItem item = null;
					if (items.get(i) != null) item = (ChannelItem) items.get(i);
					liveItem.setData(item);
				} else {
					liveItem.setData(null);
				}
			}
		}

	}

	// 返回true表示该方向上不能移动焦点
	public boolean canMoveFocus(int lastIndex, int key) {
		boolean disabled = false;
		// Right column is 3 and 7, left column 0 and 4, top row 0–3 and bottom row 4–7, so DOWN is
		// blocked on the bottom row and UP on the top row.
		if (key == KeyEvent.KEYCODE_DPAD_RIGHT) {
			if (lastIndex ==3 || lastIndex == 7) {
				disabled = true;
			}
		} else if (key == KeyEvent.KEYCODE_DPAD_LEFT) {
			if (lastIndex == 0 || lastIndex == 4) {
				disabled = true;
			}
		} else if (key == KeyEvent.KEYCODE_DPAD_DOWN) {
			if (lastIndex >= 4 && lastIndex <= 7) {
				disabled = true;
			}
		} else if (key == KeyEvent.KEYCODE_DPAD_UP) {
			if (lastIndex >= 0 && lastIndex <= 3) {
				disabled = true;
			}
		}
		return disabled;
	}

	/**
	 * Places focus when it enters from outside: FOCUS_LEFT lands on 3 (top-right) unless it was on
	 * 7, FOCUS_RIGHT lands on 0 unless it was on 4, and -1 becomes 0. The border is shown, and
	 * moved without animation only if the index changed.
	 */
	@Override
	protected void onFocusMoved(int dir) {
		if (focusIndex == -1) {
			focusIndex = 0;
		}

		int lastPos = focusIndex;

		if (dir == View.FOCUS_LEFT) {
			if (lastPos != 7) {
				focusIndex = 3;
			}
		}
		if (dir == View.FOCUS_RIGHT) {
			if (lastPos != 4) {
				focusIndex = 0;
			}
		}
		focusBorder.setVisibility(View.VISIBLE);
		if (focusIndex != lastPos) {
			RelativeLayout.LayoutParams focusParams = (RelativeLayout.LayoutParams) focusBorder.getLayoutParams();
			View view = (View) itemViews.get(focusIndex);
			focusParams.leftMargin = view.getLeft() + ScreenScaler.scale(focusOffsetX) + extraOffsetX;
			focusParams.topMargin = view.getTop()+ ScreenScaler.scale(focusOffsetY) + extraOffsetY;
			
			focusBorder.setLayoutParams(focusParams);
		}
	}
	
	/**
	 * Clears itemViews first so repeated calls don't append duplicates, then takes pageLayout's
	 * first eight children in order, so child order defines the grid index. Null channel entries
	 * and indices past the list both pass null to setData.
	 */
	public void bindPosters(){		
		RequestHelper helper = RequestHelper.getInstance(getContext());
		items = helper.getLiveSource().channels;
		itemViews.clear();
		for(int i = 0;i<8;i++){
			HomeSatelliteTvLivePosterView liveItem = (HomeSatelliteTvLivePosterView) pageLayout.getChildAt(i);
			
			if (items != null && items.size() > i) {
				ChannelItem item = null;
				if (items.get(i) != null) item = (ChannelItem) items.get(i);
				liveItem.setData(item);
			}
			else {
				liveItem.setData(null);
			}
			
			itemViews.add(liveItem);
		}
	}
	
	/**
	 * A locked key state swallows every event. Arrows act on ACTION_DOWN only; e.g. from 5, UP
	 * passes 5-4 ≥ 0 and 5 is outside the top row, so focus goes to 1. Blocked moves, key-up
	 * events and other keys return false.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (isKeyLocked()) {
			return true;
		} 

		int lastIndex = focusIndex;
		boolean handled = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!canMoveFocus(focusIndex, KeyEvent.KEYCODE_DPAD_RIGHT)) {
				if (focusIndex + 1 < itemViews.size()) {
					focusIndex++;
					if (focusIndex == 8) {
						handled = true;
					} else {
						setItemFocus(false, (View) itemViews.get(lastIndex));
						setItemFocus(true, (View) itemViews.get(focusIndex));
						moveFocusTo(focusIndex);
						handled = true;
					}
				}
			}
			
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!canMoveFocus(focusIndex, KeyEvent.KEYCODE_DPAD_LEFT)) {
				if (focusIndex - 1 > -1) {
					focusIndex--;
					setItemFocus(false, (View) itemViews.get(lastIndex));
					setItemFocus(true, (View) itemViews.get(focusIndex));
					moveFocusTo(focusIndex);
					handled = true;
				}
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (focusIndex - 4 > -1) {
				if (!canMoveFocus(focusIndex, KeyEvent.KEYCODE_DPAD_UP)) {
					focusIndex -= 4;
					setItemFocus(false, (View) itemViews.get(lastIndex));
					setItemFocus(true, (View) itemViews.get(focusIndex));
					moveFocusTo(focusIndex);
					handled = true;
				}
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (focusIndex + 4 < itemViews.size()) {
				if (!canMoveFocus(focusIndex, KeyEvent.KEYCODE_DPAD_DOWN)) {
					focusIndex += 4;
					if (focusIndex == 8) {
						handled = true;
					} else {
						setItemFocus(false, (View) itemViews.get(lastIndex));
						setItemFocus(true, (View) itemViews.get(focusIndex));
						moveFocusTo(focusIndex);
						handled = true;
					}
				}
			}
		} else if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) && event.getAction() == KeyEvent.ACTION_DOWN) {
			// 队列进行播放
			if (items != null && items.size() > focusIndex && items.get(focusIndex) != null) {
				// Message 16 carries the focused channel's sid; name, position and remark are
				// fixed values. Enter is reported handled even when no channel exists at that
				// index.
				PlayInfo info = new PlayInfo();
				info.sid = ((ChannelItem) items.get(focusIndex)).sid;
				info.name = "live";
				info.position = R.drawable.wall;
				info.remark = "TVlive";

				if(null != handler){
					handler.sendMessage(handler.obtainMessage(16, info));
				}
				
			}
			handled = true;
		} 
		return handled;
	}

	/**
	 * Ignores the bounds passed in and places each non-GONE child at its RelativeLayout
	 * leftMargin/topMargin with its measured size, so every child must carry
	 * RelativeLayout.LayoutParams.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				int x = 0;
				int y = 0;
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) child.getLayoutParams();
				x = params.leftMargin;
				y = params.topMargin;
				child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			}
		}
	}
	
}
