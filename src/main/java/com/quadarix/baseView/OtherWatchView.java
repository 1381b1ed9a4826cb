/*
 * Shows four poster slots filled from the site list's items and moves a focus border image across
 * them with the D-pad. addItemViews builds the posters into contentLayout: a movie poster for
 * items whose contentType is "movie", a TV-show poster for other items, and an empty movie poster
 * for slots past the list's end. initLayout then places focusBorder over the first slot and
 * registers the view with focusRegistry. Focus state (focusIndex, itemViews, focusBorder, handler)
 * comes from BaseFocusLayout. onFocusMoved places the border when focus enters from a side,
 * dispatchKeyEvent steps it and sends message 4 on confirm, and refreshItems rebuilds all slots
 * when the list has items.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadarix.baseCtrl.HomeTvShowPosterView;
import com.quadarix.baseCtrl.MoviePosterView;
import com.quadarix.comic.R;
import com.quadarix.data.OtherWatchItem;
import com.quadarix.data.PlayInfo;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;

import java.util.ArrayList;

public class OtherWatchView extends BaseFocusLayout {

	/**
	 * Running x in design pixels for the next slot; it has to be reset to 91 before each rebuild,
	 * or new slots land further right.
	 */
	private int nextItemX = 91;
	private int itemGap = 8;
	private RelativeLayout contentLayout;
	final String className = getClass().getName();
	private PositionListener positionListener;
	private boolean focusRequested = false;
	private ArrayList otherItems;
	
	private int focusOffsetX = 36;
	private int focusOffsetY = 37;

	public OtherWatchView(Context context) {
		super(context);
		initLayout();
	}

	private void addItemViews(){
		otherItems = RequestHelper.getInstance(this.getContext()).getSiteList().items;
		// Always four slots, whatever the list size.
		int loopCount = 4;

		int size = otherItems.size();
		for (int i = 0; i < loopCount; i++) {
			ViewGroup itemView;
			if(i < size){
				OtherWatchItem tmp = (OtherWatchItem) otherItems.get(i);
				if (tmp.contentType.equals("movie")) {
					itemView = new MoviePosterView(this.getContext());
					((MoviePosterView) itemView).bind(tmp);
				} else {
					itemView = new HomeTvShowPosterView(this.getContext());
					((HomeTvShowPosterView)itemView).bindData(tmp);
				}
			}else{
				itemView = new MoviePosterView(this.getContext());
				((MoviePosterView) itemView).bind(null);
			}

			// Each 332x464 slot is placed at nextItemX - 44, and x advances by 252, giving lefts
			// 47, 299, 551 and 803. Slots are wider than the step, so they overlap, and
			// contentLayout does not clip children.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(332, 464);
			lp.topMargin = 8;
			lp.leftMargin = nextItemX - 44;
			nextItemX = nextItemX + 244 + itemGap;
			itemView.setLayoutParams(lp);
			this.contentLayout.addView(itemView);
			itemViews.add(itemView);
		}
	}
	
	public void initLayout() {
		contentLayout = new RelativeLayout(this.getContext());
		contentLayout.setClipChildren(false);
		contentLayout
				.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addItemViews();
		this.addView(contentLayout);
		// The border is 261x388, offset from the first slot's margins: (47+36, 8+37) = (83, 45).
		RelativeLayout.LayoutParams firstLP = (android.widget.RelativeLayout.LayoutParams) ((View) this.itemViews.get(0)).getLayoutParams();
		focusBorder = new ImageView(this.getContext());
		focusBorder.setBackgroundResource(R.drawable.focus_border_for_all_module);
		
		RelativeLayout.LayoutParams borderLp = new RelativeLayout.LayoutParams(261,388);
		borderLp.leftMargin = firstLP.leftMargin+focusOffsetX;
		borderLp.topMargin = firstLP.topMargin+focusOffsetY;
		focusBorder.setLayoutParams(borderLp);
		focusBorder.setVisibility(INVISIBLE);
		this.addView(focusBorder);
		
		focusRegistry.register(this);
	}

	/**
	 * Sets the border's margins to the target's laid-out position plus the scaled offsets, then
	 * animates from the old position: the start offset is old leftMargin minus new x. For example,
	 * moving from 83 to 335 gives -252, which slides to 0 over 50 ms.
	 */
	public void moveFocusBorder(int toIndex){
		View targetView = (View) this.itemViews.get(toIndex);
		float toX = targetView.getLeft()+ScreenScaler.scale(focusOffsetX);
		float toY = targetView.getTop()+ScreenScaler.scale(focusOffsetY);
		
		RelativeLayout.LayoutParams toLp = (android.widget.RelativeLayout.LayoutParams) focusBorder.getLayoutParams();
		float shift = toLp.leftMargin - toX;
		toLp.leftMargin = (int)toX;
		toLp.topMargin = (int)toY;
		TranslateAnimation anim = new TranslateAnimation(shift,0,0,0);
		anim.setDuration(50);
		focusBorder.setLayoutParams(toLp);
		focusBorder.startAnimation(anim);
	}
	
	/**
	 * Rebuilds only when the list has items; otherwise the current posters stay. The slots are
	 * rebuilt at design sizes and then scaled by ScreenScaler, and focus goes back to the first
	 * item if this view is focused.
	 */
	public void refreshItems(boolean doFocus){
		otherItems = RequestHelper.getInstance(this.getContext()).getSiteList().items;
		if(contentLayout != null && otherItems.size() > 0){
			this.itemViews.clear();
			nextItemX = 91;
			contentLayout.removeAllViewsInLayout();
			addItemViews();
			ScreenScaler.getInstance(this.getContext()).scaleView(contentLayout);
			requestLayout();
			
			if(focused){
				requestFocus(0, null);
			}
		}
	}
	
	@Override
	protected void onFocusMoved(int direction) {
		// Entering from the right (FOCUS_LEFT) lands on the last slot, and entering from the left
		// lands on the first. The border is moved without animation.
		if(focusIndex == -1){
			focusIndex = 0;
		}
		int oldFocusID = focusIndex;
		if(direction == View.FOCUS_LEFT){
			focusIndex = itemViews.size() - 1;
		}
		if(direction == View.FOCUS_RIGHT){
			focusIndex = 0;
		}
		focusBorder.setVisibility(VISIBLE);
		if(oldFocusID != focusIndex){
			//需要移动一格
			RelativeLayout.LayoutParams toLp = (android.widget.RelativeLayout.LayoutParams) focusBorder.getLayoutParams();
			View targetView = (View) this.itemViews.get(focusIndex);
			toLp.leftMargin = targetView.getLeft()+ScreenScaler.scale(focusOffsetX);
			toLp.topMargin = targetView.getTop()+ScreenScaler.scale(focusOffsetY);
			focusBorder.setLayoutParams(toLp);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event){
		// Keys are consumed while locked, so nothing moves.
		if(isKeyLocked()){
			return true;
		}
		boolean isKeyRight = false;
		int lastIndex = focusIndex;
		if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(focusIndex+1<itemViews.size()){
				focusIndex=focusIndex+1;
				isKeyRight = true;
				setItemFocus(false, (View) itemViews.get(lastIndex));
				setItemFocus(true, (View) itemViews.get(focusIndex));
				moveFocusBorder(focusIndex);
				// positionListener is told true once focus moves past index 1, and false when it
				// moves back below 2.
				if(focusIndex > 1 && positionListener != null)
					positionListener.onPositionChanged(true);
			}
		}
		if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(focusIndex-1> -1){
				focusIndex=focusIndex-1;
				isKeyRight = true;
				setItemFocus(false, (View) itemViews.get(lastIndex));
				setItemFocus(true, (View) itemViews.get(focusIndex));
				moveFocusBorder(focusIndex);
				if(focusIndex < 2 && positionListener != null)
					positionListener.onPositionChanged(false);
			}
		}
		
		// Confirm is acted on only for slots backed by a list item, so empty slots do nothing. It
		// sends message 4 with sid, contentType and "otherswatch", and the method still returns
		// false.
		if((event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) && event.getAction() == KeyEvent.ACTION_DOWN){
			if(otherItems.size() > focusIndex){
				PlayInfo pi = new PlayInfo();
				pi.sid = ((OtherWatchItem)otherItems.get(focusIndex)).sid;
				pi.name = ((OtherWatchItem)otherItems.get(focusIndex)).contentType;
				pi.remark = "otherswatch";
				if(handler != null){
					handler.sendMessage(handler.obtainMessage(4, pi));
				}
			}
		}
		
		return isKeyRight;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int nChildCount = this.getChildCount();

		for (int i = 0; i < nChildCount; i++) {
			View v = this.getChildAt(i);
			if (v.getVisibility() != GONE) {
				RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) v.getLayoutParams();
				v.layout(lp.leftMargin, lp.topMargin, lp.leftMargin + v.getMeasuredWidth(), lp.topMargin
						+ v.getMeasuredHeight());// 为子控件安排位置
			}
		}
	}

	public void setPositionListener(PositionListener positionListener) {
		this.positionListener = positionListener;
	}
	
}
