package com.quadarix.baseView;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadarix.baseCtrl.WatchHistoryPosterView;
import com.quadarix.comic.R;
import com.quadarix.data.HistoryItem;
import com.quadarix.data.PlayInfo;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;

import java.util.ArrayList;

/**
 * Row of four watch-history posters with a single shared focus border that slides between them.
 */
public class WatchHistoryView extends BaseFocusLayout{
	private int nextItemX = 91;
	private int itemGap = 8;
	RelativeLayout contentLayout;
	ArrayList watchHistoryItems;
	final String className = getClass().getName();
	private int focusOffsetX = 36;
	private int focusOffsetY = 37;
	
	public WatchHistoryView(Context context) {
		super(context);
		initLayout();
	}
	
	/**
	 * Slots are 332 wide but only 252 apart (244 + 8), so neighbours overlap by 80. Left margins
	 * are 47, 299, 551 and 803. nextItemX is never reset, so this must run only once.
	 */
	private void addItemViews(){
		for(int i=0;i<4;i++){
			WatchHistoryPosterView itemView = new WatchHistoryPosterView(getContext());
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(332,464);
			lp.topMargin = 8;
			lp.leftMargin = nextItemX-44;
			nextItemX = nextItemX+244+itemGap;
			itemView.setLayoutParams(lp);
			this.contentLayout.addView(itemView);
			itemViews.add(itemView);
		}
		loadHistory();
	}
	
	/**
	 * At most four entries are shown. With fewer than four, the slots past the history keep
	 * whatever they were last bound to.
	 */
	private void loadHistory(){
		watchHistoryItems = RequestHelper.getInstance(getContext()).getHomeHistory();
		int count = watchHistoryItems.size() > 4? 4:watchHistoryItems.size();
		boolean isHistoryNull = false;
		HistoryItem tmp = null;
		// All four slots share one placeholder instance.
		if(count == 0){
			// no history yet: fill every slot with an empty item
			count = 4;
			isHistoryNull = true;
			tmp = new HistoryItem();
			tmp.totalTime = 0;
			tmp.imageUrl = "";
			tmp.contentType = "";
		}
		
		for(int i=0;i<count;i++){
			int timePercent = 0;
			HistoryItem hi = tmp;
			if(!isHistoryNull){
				hi = (HistoryItem)watchHistoryItems.get(i);
				if(hi != null && hi.playTime > 0 && hi.totalTime > 0){
					// Example: playTime 1800 and totalTime 3600 give 50.
					timePercent = (int)((float)hi.playTime / hi.totalTime * 100);
				}
			}
			((WatchHistoryPosterView) this.itemViews.get(i)).bindData(hi.imageUrl, hi.title, timePercent, hi.contentType, hi.episode,hi.episodeCount);
		}
	}
	
	private void createFocusBorder(){
		RelativeLayout.LayoutParams firstLP = (android.widget.RelativeLayout.LayoutParams) ((View) this.itemViews.get(0)).getLayoutParams();
		focusBorder = new ImageView(this.getContext());
		focusBorder.setBackgroundResource(R.drawable.focus_border_for_all_module);
		
		RelativeLayout.LayoutParams borderLp = new RelativeLayout.LayoutParams(261,389);
		// This adds the offsets unscaled to the first slot's unscaled margins, which are both
		// design values.
		borderLp.leftMargin = firstLP.leftMargin+focusOffsetX;
		borderLp.topMargin = firstLP.topMargin+focusOffsetY;
		focusBorder.setLayoutParams(borderLp);
		focusBorder.setVisibility(INVISIBLE);
		this.addView(focusBorder);
	}
	
	
	public void initLayout() {
		contentLayout = new RelativeLayout(this.getContext());
		contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addItemViews();
		this.addView(contentLayout);
		createFocusBorder();
		focusRegistry.register(this);
	}

	/**
	 * getLeft and getTop are real pixel positions, so the offsets are scaled to match.
	 */
	public void moveFocusBorder(int toIndex){
		View targetView = (View) this.itemViews.get(toIndex);
		float toX = targetView.getLeft()+ScreenScaler.scale(focusOffsetX);
		float toY = targetView.getTop()+ScreenScaler.scale(focusOffsetY);
		
		RelativeLayout.LayoutParams toLp = (android.widget.RelativeLayout.LayoutParams) focusBorder.getLayoutParams();
		// The border is placed at its target, then slides in from its old x. For example, going
		// from 300 to 552 gives a shift of -252. Only x is animated; y jumps.
		float shift = toLp.leftMargin - toX;
		toLp.leftMargin = (int)toX;
		toLp.topMargin = (int)toY;
		TranslateAnimation anim = new TranslateAnimation(shift,0,0,0);
		anim.setDuration(50);
		focusBorder.setLayoutParams(toLp);
		focusBorder.startAnimation(anim);
	}
	
	
	/**
	 * An empty history leaves the posters as they were.
	 */
	public void refreshHistory(boolean doFocus){
		watchHistoryItems = RequestHelper.getInstance(getContext()).getHomeHistory();
		if(watchHistoryItems.size() > 0){
			loadHistory();
		}
	}
	
	/**
	 * Entering from the right (FOCUS_LEFT) lands on the last slot, and entering from the left
	 * lands on the first. The border jumps there without animation.
	 */
	@Override
	protected void onFocusMoved(int direction) {
		if(focusBorder != null){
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
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event){
		if(isKeyLocked()){
			return true;
		}
		boolean isKeyRight = false;
		int lastIndex = focusIndex;
		if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
			// There is no wrap at either end. Returning false at an edge lets the parent move
			// focus elsewhere.
			if(focusIndex+1<itemViews.size()){
				focusIndex=focusIndex+1;
				isKeyRight = true;
				setItemFocus(false, (View) itemViews.get(lastIndex));
				setItemFocus(true, (View) itemViews.get(focusIndex));
				moveFocusBorder(focusIndex);
			}
		}
		if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(focusIndex-1> -1){
				focusIndex=focusIndex-1;
				isKeyRight = true;
				setItemFocus(false, (View) itemViews.get(lastIndex));
				setItemFocus(true, (View) itemViews.get(focusIndex));
				moveFocusBorder(focusIndex);
			}
		}
		
		if((event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) && event.getAction() == KeyEvent.ACTION_DOWN){
			// Placeholder slots have no history entry, so ENTER on them does nothing. The key is
			// not consumed.
			if(watchHistoryItems.size() > focusIndex){
				PlayInfo pi = new PlayInfo();
				pi.sid = ((HistoryItem)watchHistoryItems.get(focusIndex)).sid;
				pi.name = ((HistoryItem)watchHistoryItems.get(focusIndex)).contentType;
				pi.remark = "watchhistory";
				if(handler != null){
					handler.sendMessage(handler.obtainMessage(4, pi));
				}
			}
		}
		
		return isKeyRight;
	}
	
	/**
	 * Every child is placed at its margins with its measured size, ignoring RelativeLayout rules.
	 * All children must carry RelativeLayout.LayoutParams.
	 */
	@Override  
    protected void onLayout(boolean changed, int left, int top, int right, int bottom){
		int nChildCount = this.getChildCount();  
          
        for(int i=0; i<nChildCount; i++){  
            View v = this.getChildAt(i);  
            if (v.getVisibility() != GONE) { 
            	RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) v.getLayoutParams();
                v.layout(lp.leftMargin,lp.topMargin,lp.leftMargin+v.getMeasuredWidth(),lp.topMargin+v.getMeasuredHeight());//为子控件安排位置  
            }  
        }  
    }
}
