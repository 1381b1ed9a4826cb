/*
 * Shows the home screen's category icons as a grid, moves a highlight across them with the D-pad,
 * and turns a confirm press into a numbered message for the handler given to setMainHandler. Five
 * static lists are indexed in parallel: idle and focused drawables for two icon sets, plus the
 * category names. The child at position i of the inflated layout uses entry i of each list. Every
 * instance shares these lists, and setIsSupportLive, inflateItems, updateSettingItem and
 * updateBaiduItem edit them in place, so a removal shifts every later name and icon against the
 * views. setFocus grows and lifts the strip when it gains focus and shrinks and dims it when it
 * loses focus.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.quadarix.comic.R;
import com.quadarix.data.PlayInfo;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.ScreenScaler;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.Collections;

public class HomeCategoryLayout extends AbsoluteLayout{
	
	/**
	 * Idle drawables of the small icon set, used when SDK_INT is 10 or lower; the hd lists are
	 * used above that.
	 */
	private static ArrayList smallIdleIcons = new ArrayList();
	private static ArrayList smallFocusIcons = new ArrayList();
	private static ArrayList hdIdleIcons = new ArrayList();
	private static ArrayList hdFocusIcons = new ArrayList();
	/**
	 * Matched by name in dispatchKeyEvent on confirm, so a name's position, not the view, decides
	 * the message sent; "channel" starts at index 4.
	 */
	private static ArrayList categoryNames = new ArrayList();
	private Handler mainHandler;
	/**
	 * -1 means nothing has been highlighted yet; the first setFocus(true) starts at index 1.
	 */
	private int focusIndex = -1;
	private ArrayList itemViews = new ArrayList(); 
	private int focusedHeight;
	private int unfocusedHeight;
	private float density;
	int sdkVersion;
	/**
	 * How many items the D-pad cycles through; it is one less than itemViews.size() while
	 * updateBaiduItem hides the last item.
	 */
	private int itemCount;
	private boolean baiduAdded;	
	private boolean hdEnabled;
	private static boolean supportLive = true;
	
	/**
	 * With false, removes the entry now at index 4 from all five shared lists. This has to happen
	 * before an instance inflates, because inflateItems drops the layout's last child for the same
	 * case and then reads the lists by child position.
	 */
	public static void setIsSupportLive(boolean arg){
		supportLive = arg;
		if(!supportLive){
			smallIdleIcons.remove(4);
			smallFocusIcons.remove(4);
			hdIdleIcons.remove(4);
			hdFocusIcons.remove(4);
			categoryNames.remove(4);
		}
	}
	
	static{
		// Entry i of each list belongs to child i of view_home_category_layout, so the five lists
		// must keep the same order and length as that layout.
		Collections.addAll(smallIdleIcons, new Integer[]{R.drawable.home_category_search_p,R.drawable.home_category_history_p,
				R.drawable.home_category_movie_p,R.drawable.home_category_tv_p,R.drawable.home_category_channel_p,R.drawable.home_category_news_p,R.drawable.home_category_zy_p,
				R.drawable.home_category_setting_p,R.drawable.home_category_child_p,R.drawable.home_category_comic_p,R.drawable.home_category_music_p,R.drawable.home_category_js_p,
				R.drawable.home_category_xiqu_p,R.drawable.home_category_baidu_p_new});
		Collections.addAll(smallFocusIcons, new Integer[]{R.drawable.home_category_search,R.drawable.home_category_history,R.drawable.home_category_movie,
				R.drawable.home_category_tv,R.drawable.home_category_channel,R.drawable.home_category_news,R.drawable.home_category_zy,
				R.drawable.home_category_setting,R.drawable.home_category_child,R.drawable.home_category_comic,R.drawable.home_category_music,
				R.drawable.home_category_js,R.drawable.home_category_xiqu,R.drawable.home_category_baidu_new});
		Collections.addAll(hdIdleIcons, new Integer[]{R.drawable.home_category_search_p_hd,R.drawable.home_category_history_p_hd,
				R.drawable.home_category_movie_p_hd,R.drawable.home_category_tv_p_hd,R.drawable.home_category_channel_p_hd,R.drawable.home_category_news_p_hd,
				R.drawable.home_category_zy_p_hd,R.drawable.home_category_setting_p_hd,R.drawable.home_category_child_p_hd,R.drawable.home_category_comic_p_hd,
				R.drawable.home_category_music_p_hd,R.drawable.home_category_js_p_hd,R.drawable.home_category_xiqu_p_hd,R.drawable.home_category_baidu_p_new_hd});
		Collections.addAll(hdFocusIcons, new Integer[]{R.drawable.home_category_search_hd,R.drawable.home_category_history_hd,
				R.drawable.home_category_movie_hd,R.drawable.home_category_tv_hd,R.drawable.home_category_channel_hd,R.drawable.home_category_news_hd,
				R.drawable.home_category_zy_hd,R.drawable.home_category_setting_hd,R.drawable.home_category_child_hd,R.drawable.home_category_comic_hd,
				R.drawable.home_category_music_hd,R.drawable.home_category_js_hd,R.drawable.home_category_xiqu_hd,R.drawable.home_category_baidu_new_hd});
		Collections.addAll(categoryNames, new String[]{"search","history","movie","tv","channel","hot","zongyi",
				"settings","kids","comic","mv","jilu","xiqu","baidu"});
	}
	
	public HomeCategoryLayout(Context context) {
		super(context);
		ScreenScaler.getInstance(getContext());
		// Design sizes are scaled by this factor: with 1.5, focusShift is 267, focusedHeight 600
		// and unfocusedHeight 195.
		density = ScreenScaler.scaleFactor;
		sdkVersion = android.os.Build.VERSION.SDK_INT;
		focusShift = (int) (178 * density);
		focusedHeight = (int) (400 * density);
		unfocusedHeight = (int) (130 * density);
		itemCount = 0;
		baiduAdded = false;
		hdEnabled = false;
		inflateItems();
	}
	
	private void inflateItems(){
		hdEnabled = AppSettings.getInstance().isBaiduCloudFlag();
		// With attachToRoot true, inflate returns the root, so parentGroup is this layout and its
		// children are the category items.
		ViewGroup parentGroup = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.view_home_category_layout, this, true);
		if(!supportLive){
			// The layout's last child is dropped while the lists lose index 4, which keeps the
			// view count equal to the list length.
			parentGroup.removeViewAt(parentGroup.getChildCount() - 1);
		}
		// When isCategory is false, the last entry of every list is swapped for the plain baidu
		// drawables before any view is painted.
		if(!AppSettings.getInstance().isCategory()){
			smallFocusIcons.remove(smallFocusIcons.size() - 1);
			smallFocusIcons.add(R.drawable.home_category_baidu);
			smallIdleIcons.remove(smallFocusIcons.size() - 1);
			smallIdleIcons.add(R.drawable.home_category_baidu_p);
			
			hdIdleIcons.remove(hdFocusIcons.size() - 1);
			hdIdleIcons.add(R.drawable.home_category_baidu_p);
			hdFocusIcons.remove(hdFocusIcons.size() - 1);
			hdFocusIcons.add(R.drawable.home_category_baidu);
		}
		for(int pos = 0; pos < parentGroup.getChildCount(); pos++){
			View child = parentGroup.getChildAt(pos);
			itemViews.add(child);
			((ImageView)child).setImageResource(sdkVersion>10? (Integer)hdIdleIcons.get(pos):(Integer)smallIdleIcons.get(pos));
		}
		itemCount = itemViews.size();
	}
	
	/**
	 * Replaces the settings drawables in all four icon lists and repaints that one view. The index
	 * is 7, or 6 once "channel" is gone. Both icon sets get the hd drawables, with the "_new"
	 * variants when the cloud flag is on. The view shows the focused icon only if it holds the
	 * highlight.
	 */
	private void updateSettingItem(){
		int settingPos;
		if(supportLive){
			settingPos = 7;
		}else{
			settingPos = 6;
		}
		
		smallFocusIcons.remove(settingPos);
		smallIdleIcons.remove(settingPos);
		hdIdleIcons.remove(settingPos);
		hdFocusIcons.remove(settingPos);
		
		if(AppSettings.getInstance().isBaiduCloudFlag()){
			smallFocusIcons.add(settingPos,R.drawable.home_category_setting_hd_new);
			smallIdleIcons.add(settingPos,R.drawable.home_category_setting_p_hd_new);
			hdIdleIcons.add(settingPos,R.drawable.home_category_setting_p_hd_new);
			hdFocusIcons.add(settingPos,R.drawable.home_category_setting_hd_new);
		}else{
			smallFocusIcons.add(settingPos,R.drawable.home_category_setting_hd);
			smallIdleIcons.add(settingPos,R.drawable.home_category_setting_p_hd);
			hdIdleIcons.add(settingPos,R.drawable.home_category_setting_p_hd);
			hdFocusIcons.add(settingPos,R.drawable.home_category_setting_hd);
		}
		
		int focusIcon = sdkVersion>10? (Integer)hdFocusIcons.get(settingPos):(Integer)smallFocusIcons.get(settingPos);
		int idleIcon = sdkVersion>10? (Integer)hdIdleIcons.get(settingPos):(Integer)smallIdleIcons.get(settingPos);
		((ImageView)itemViews.get(settingPos)).setImageResource(focusIndex == settingPos ?focusIcon:idleIcon);
	}
	
	/**
	 * Hides or shows the last item depending on whether an access token is stored. With a token, a
	 * set category flag is cleared; otherwise, on the first call only (baiduAdded), the last list
	 * entries are swapped for the baidu drawables. The item is then repainted in its focused or
	 * idle state.
	 */
	private void updateBaiduItem(){
		if(TextUtils.isEmpty(AppSettings.getInstance().getAccessToken())){
			((View)itemViews.get(itemViews.size() - 1)).setVisibility(GONE);
			// Shrinking itemCount keeps the hidden item out of D-pad wrapping: with 14 views,
			// itemCount becomes 13 and pressing right on index 12 wraps to 0.
			itemCount = itemViews.size() - 1;
		}else{
			if(AppSettings.getInstance().isCategory()){
				AppSettings.getInstance().clearCategory();
			}else{
				if(!baiduAdded){
					baiduAdded = true;
					smallFocusIcons.remove(smallFocusIcons.size() - 1);
					smallFocusIcons.add(R.drawable.home_category_baidu);
					smallIdleIcons.remove(smallFocusIcons.size() - 1);
					smallIdleIcons.add(R.drawable.home_category_baidu_p);
					
					hdIdleIcons.remove(hdFocusIcons.size() - 1);
					hdIdleIcons.add(R.drawable.home_category_baidu_p_hd);
					hdFocusIcons.remove(hdFocusIcons.size() - 1);
					hdFocusIcons.add(R.drawable.home_category_baidu);
				}
			}
			((View)itemViews.get(itemViews.size() - 1)).setVisibility(VISIBLE);
			itemCount = itemViews.size();
			int focusIcon = sdkVersion>10? (Integer)hdFocusIcons.get(itemCount - 1):(Integer)smallFocusIcons.get(itemCount - 1);
			int idleIcon = sdkVersion>10? (Integer)hdIdleIcons.get(itemCount - 1):(Integer)smallIdleIcons.get(itemCount - 1);
			((ImageView)itemViews.get(itemCount - 1)).setImageResource(focusIndex == itemCount - 1 ?focusIcon:idleIcon);
		}
	}
	
	/**
	 * Assigned in the constructor and used by setFocus as the upward shift applied while focused.
	 */
	final int focusShift;
	/**
	 * Runs updateSettingItem only while hdEnabled is true. Once the cloud flag reads false, that
	 * call paints the plain settings icons, and every later refresh skips the settings item.
	 */
	public void refresh(){
		updateBaiduItem();
		if(hdEnabled){
			hdEnabled = AppSettings.getInstance().isBaiduCloudFlag();
			updateSettingItem();
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event){
		// Set by each key that changes focusIndex; it triggers the repaint below and is returned
		// as whether the key was handled.
		boolean isKeyRight = false;
		int lastIndex = focusIndex;
		if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Wraps at the end: with itemCount 14, right from 13 goes to 0, and from -1 it goes to
			// 0.
			focusIndex = focusIndex+1 < itemCount ? focusIndex + 1: 0;
			isKeyRight = true;
		}
		if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Wraps at the start: left from 0, or from -1, goes to itemCount - 1.
			focusIndex = focusIndex-1 > -1 ? focusIndex - 1: itemCount - 1;
			isKeyRight = true;
		}
		
		// items are laid out in rows of seven
		if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Up moves one row back only if that row exists: from 9 to 2, while from 3 nothing
			// changes.
			if(focusIndex - 7 > -1 ){
				focusIndex = focusIndex - 7;
				isKeyRight = true;
			}
		}
		if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Down moves one row forward if that index exists. From the first row with no item
			// below, it jumps to the last item: with itemCount 13, index 6 goes to 12. From a
			// later row without a row below, nothing changes.
			if(focusIndex + 7 < itemCount){
				focusIndex = focusIndex + 7;
				isKeyRight = true;
			}else if(focusIndex < 7){
				focusIndex = itemCount - 1;
				isKeyRight = true;
			}
		}
		
		// Confirm is always consumed and returns before the repaint, even when no handler is set.
		if((event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) && event.getAction() == KeyEvent.ACTION_DOWN){
			if(mainHandler != null){
				PlayInfo pi = new PlayInfo();				
				switch(focusIndex){
				case 0:
					mainHandler.sendMessage(mainHandler.obtainMessage(5, pi));					
					break;
				case 1:
					mainHandler.sendMessage(mainHandler.obtainMessage(7, pi));
					break;
				default:
					// Past the first two items, the category name at focusIndex picks the message:
					// channel sends 16 with "live" in name and remark, settings sends 10, baidu
					// sends 19.
					if(categoryNames.get(focusIndex).equals("channel")){
						pi.name = "live";
						pi.remark = "live";
						mainHandler.sendMessage(mainHandler.obtainMessage(16, pi));
					}else if(categoryNames.get(focusIndex).equals("settings")){
						mainHandler.sendMessage(mainHandler.obtainMessage(10, pi));
					}else if(categoryNames.get(focusIndex).equals("baidu")){
						mainHandler.sendMessage(mainHandler.obtainMessage(19, pi));
					}else{
						pi.sid = "";
						pi.name = (String) categoryNames.get(focusIndex);					
						// Other categories send message 2, with the category name in pi.name, only
						// for indices 2 through 12: "movie" at index 2 sends 2 with name "movie".
						if(focusIndex > 1 && focusIndex <=12){				
							mainHandler.sendMessage(mainHandler.obtainMessage(2, pi));
						}
					}
					break;
				}
			}
			return true;
		}
		
		// The previous item goes back to its idle icon and the new one gets its focused icon, both
		// read at their own indices.
		if(isKeyRight){
			((ImageView)itemViews.get(lastIndex)).setImageResource(sdkVersion>10? (Integer)hdIdleIcons.get(lastIndex):(Integer)smallIdleIcons.get(lastIndex));
			((ImageView)itemViews.get(focusIndex)).setImageResource(sdkVersion>10? (Integer)hdFocusIcons.get(focusIndex):(Integer)smallFocusIcons.get(focusIndex));
		}
		
		return isKeyRight;
	}
	
	boolean pending = false;
	/**
	 * The layout params are cast to AbsoluteLayout.LayoutParams, so the parent has to supply that
	 * type. Losing focus sets the short height, dims to 0.5 and animates y back to lp.y, and it
	 * repaints the highlighted item idle without clearing focusIndex, so the next focus resumes
	 * there. Gaining focus first runs updateBaiduItem so itemCount and the last icon are current,
	 * then grows the view, lifts it by focusShift and paints the focused icon.
	 */
	public void setFocus(boolean isFocused){
		LayoutParams lp = (LayoutParams) this.getLayoutParams();
		if(!isFocused){
			lp.height = unfocusedHeight;
			this.setLayoutParams(lp);
			ViewPropertyAnimator.animate(this).alpha(0.5f).y(lp.y).setDuration(100).start();
			if(focusIndex != -1){
				((ImageView)itemViews.get(focusIndex)).setImageResource(sdkVersion>10? (Integer)hdIdleIcons.get(focusIndex):(Integer)smallIdleIcons.get(focusIndex));
			}
		}else{
			updateBaiduItem();
			lp.height = focusedHeight;
			this.setLayoutParams(lp);
			ViewPropertyAnimator.animate(this).alpha(1f).y(lp.y - focusShift).setDuration(100).start();
			if(focusIndex == -1){
				focusIndex = 1;
			}
			((ImageView)itemViews.get(focusIndex)).setImageResource(sdkVersion>10? (Integer)hdFocusIcons.get(focusIndex):(Integer)smallFocusIcons.get(focusIndex));
		}
	}
	
	public void setMainHandler(Handler handler){
		this.mainHandler = handler;
	}
}
