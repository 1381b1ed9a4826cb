/*
 * Shows a paged grid of episode numbers, rowCount by colsCount cells per page, and moves a focus
 * highlight over it with the D-pad. Two child AbsoluteLayouts hold the same set of cell views:
 * loadPage flips firstLayoutActive and fills the newly active layout from getPageNumbers, and
 * moveFocus and scrollToIndex then slide the old page out and the new one in. Focus is kept as an
 * absolute index, focusIndex, and is turned into a child position by subtracting
 * pageIndex*colsCount*rowCount. dispatchKeyEvent sets targetIndex, drives moveFocus, and reports
 * edges, scroll requests and OK presses to an EpisodeGridListener. setupGrid must run before the
 * other methods, since it creates both layouts.
 */
package com.quadarix.baseView.episode;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ScreenScaler;

import java.util.ArrayList;
import java.util.List;

public class EpisodeGrid extends AbsoluteLayout {

	/**
	 * The child layouts and cells are not built here; setupGrid creates them.
	 */
	public EpisodeGrid(Context context) {
		super(context);
	}

	// 两个Layout交替使用，一个显示当前页，另一个用于翻页时载入的新页
	private AbsoluteLayout firstLayout,secondLayout;
	// 将要翻到的页码
	private int nextPageIndex;

	// 集数的行数
	public  int rowCount = 6;

	// 集数的列数
	public  int colsCount = 5;

	/**
	 * These are added to itemHeight and itemWidth to get the step between rows and columns in
	 * getRowY and getColumnX.
	 */
	private int rowSpacing = ScreenScaler.scale(-30);
	private int colSpacing = ScreenScaler.scale( -26);

	// 集数项的宽高
	private int itemWidth = ScreenScaler.scale(158);
	private int itemHeight = ScreenScaler.scale(110);

	/**
	 * 两个集数盘对应的layout，采用切换做翻页效果，为true时firstLayout是当前layout
	 */
	private boolean firstLayoutActive = false;

	// 当前集数的页号，从0开始
	public  int pageIndex;

	// 集页总页数
	public  int pageCount;

	// 集序是否从小到大
	private boolean forward = false;

	// 当前焦点项的索引
	public  int focusIndex = 0;

	// 影片总集数
	private int itemCount;
	// 当前片源播放序号(索引值从0开始)
	public  int playIndex;

	private int initialIndex;

	private int savedIndex;
	// 按键移动焦点的目标索引
	private int targetIndex;

	/**
	 * The null checks let this run before setupGrid has created the layouts, as setupGrid does on
	 * its first call; the cells stay in place and only lose their number and play mark.
	 */
	public void resetItems(){
		if(firstLayout!= null){
			for (int i = 0; i < firstLayout.getChildCount(); i++) {
				((EpisodeItemView) firstLayout.getChildAt(i)).setNumber(null, false);
			}
		}
		if(secondLayout!= null){
			for (int i = 0; i < secondLayout.getChildCount(); i++) {
				((EpisodeItemView) secondLayout.getChildAt(i)).setNumber(null, false);
			}
		}
	}
	/**
	 * 设置当前片源集数序号
	 * 
	 * @param tempPlayingIndex
	 */
	public void setPlayingIndex(int tempPlayingIndex) {
		// Clears the play mark on child positions 0 to 29, one full page, passing true so
		// setItemPlay uses each index as is.
		for (int i = 0; i < 30; i++) {
			setItemPlay(i, false, true);
		}
		// Forward order turns the episode index into a page position: on page 1, index 35 gives 35
		// - 30 = 5. In reverse order the value is passed with isforward false, so setItemPlay
		// mirrors it again through itemCount - index - 1.
		setItemPlay(forward ? (tempPlayingIndex - pageIndex* colsCount* rowCount): (itemCount - tempPlayingIndex + pageIndex* colsCount* rowCount), true,
				forward);
		// playIndex uses the same scale as currentIndex in loadPage, which marks the cell whose
		// value equals it.
		if(this.forward){
			this.playIndex=tempPlayingIndex;
		}else{
			this.playIndex=this.itemCount-tempPlayingIndex;
		}
	}
	/**
	 * Every call site checks this for null, so the grid also works with no listener set.
	 */
	private  EpisodeGridListener listener;

	public void setListener(EpisodeGridListener listener) {
		this.listener = listener;
	}

	/**
	 * 做动画切换翻页并把焦点移动到目标区域
	 */
	public void moveFocus(int from, int to) {
		 Log.i("TVEpisodeGrid", "from:"+from+" to:"+to);

		// Both indices are clamped to 0..itemCount-1; with itemCount 0 they end up as -1.
		if(from<0){
			from=0;
		}
		if(from>=this.itemCount){
			from=this.itemCount-1;
		}
		if(to<0){
			to=0;
		}
		if(to>=this.itemCount){
			to=this.itemCount-1;
		}
		// Tags hold the one-based positions set by loadPage, 0 for an empty cell, so the first and
		// last child bound the page now shown.
		AbsoluteLayout currentLayout = firstLayoutActive?firstLayout:secondLayout;
		if (currentLayout.getChildCount() > 0) {
			int maxNum = (Integer) ((EpisodeItemView) currentLayout
					.getChildAt(currentLayout.getChildCount() - 1)).getTag();

			int minNum = (Integer) ((EpisodeItemView) currentLayout
					.getChildAt(0)).getTag();
			boolean isDown = false;
			boolean pageChanged = false;
			// to is zero-based while tags are one-based, hence the -1. Example: page 1 shows tags
			// 31 to 60, so to = 29 turns back a page and to = 60 turns forward.
			if (to < minNum -1) {
				// 向上翻页
				pageChanged = true;
				isDown = false;
			} else if (to > maxNum -1) {
				// 向下翻页
				if(maxNum == 0){
					isDown = true;
					pageChanged = false;
				}else{
					pageChanged = true;
					isDown = true;
				}
			}
			EpisodeItemView fromEi = null;
			if (pageChanged) {
				if (isDown){
					nextPageIndex = pageIndex + 1;
				}else{
					nextPageIndex = pageIndex - 1;
				}

				// loadPage returns false for a page with no numbers before changing anything, and
				// focus then stays where it was.
				boolean moveSuccess = loadPage(nextPageIndex);
				if (!moveSuccess) {
					return;
				}

				Log.i("TVEpisodeGrid", "填充成功: isOnePage:"+firstLayoutActive+"  moveFrom:"+(from -pageIndex* colsCount* rowCount));

				// 载入新页后旧页在另一个layout中，获得fromEi并将其焦点去掉
				if (!firstLayoutActive){
					if(firstLayout.getChildCount()<= from -pageIndex* colsCount* rowCount){
						return;
					}
					fromEi = ((EpisodeItemView) firstLayout
							.getChildAt(from -pageIndex* colsCount* rowCount));
				}else{
					if(secondLayout.getChildCount()<= from -pageIndex* colsCount* rowCount){
						return;
					}
					fromEi = ((EpisodeItemView) secondLayout
							.getChildAt(from -pageIndex* colsCount* rowCount));
				}
				if (fromEi != null) {
					fromEi.setFocus(false);
				}

				// pageIndex changes only after the old-page position above was computed and before
				// moveFrom and moveTo below use it.
				pageIndex = nextPageIndex;
				// 翻页主要是冲出去，换进来。做动画：
				TranslateAnimation outAni = null, inAni = null;
				Log.i("TVEpisodeGrid", "isDown:" + isDown);
				// The outgoing layout slides off vertically while the incoming one slides in from
				// the opposite side over 500 ms; setFillAfter keeps both at their end positions,
				// so the old page stays off screen.
				if (isDown) {
					// 第一个参数是横向起始位置
					// 第二个参数是横向结束位置
					// 第三个参数是纵向起始位置
					// 第四个参数是纵向结束位置

					// 向下翻页，旧页向上飞走，新页从下面飞进来
					outAni = new TranslateAnimation(0, 0, 0,
							ScreenScaler.scale( -486));
					inAni = new TranslateAnimation(0, 0,
							 ScreenScaler.scale( 486), 0);
				} else {
					// 向上翻页，旧页向下飞走，新页从上面飞进来
					outAni = new TranslateAnimation(0, 0, 0,
							ScreenScaler.scale( 486));
					inAni = new TranslateAnimation(0, 0,
							ScreenScaler.scale( -486), 0);
				}
				outAni.setDuration(500);
				outAni.setFillAfter(true);
				inAni.setDuration(500);
				inAni.setFillAfter(true);
				// firstLayoutActive false means loadPage just filled secondLayout, so it gets the
				// in-animation.
				if(!firstLayoutActive){
					secondLayout.startAnimation(inAni);
					firstLayout.startAnimation(outAni);
				}else{
					firstLayout.startAnimation(inAni);
					secondLayout.startAnimation(outAni);
				}
				savedIndex = initialIndex;

				// 去掉当前页所有项的焦点
				if (firstLayoutActive){
					if (firstLayout != null) {
						int count = firstLayout.getChildCount();
						for (int i = 0; i < count; ++i) {
							((EpisodeItemView) firstLayout.getChildAt(i))
									.setFocus(false);
						}
					}
				}else{
					if (secondLayout != null) {
						int count = secondLayout.getChildCount();
						for (int i = 0; i < count; ++i) {
							((EpisodeItemView) secondLayout.getChildAt(i))
									.setFocus(false);
						}
					}

				}

			}
			// Both become child positions on the current page. After a page turn moveFrom lies
			// outside it, e.g. from 29 to 34 gives moveFrom -1 on page 1, and getChildAt returns
			// null for that, so only the target cell gets focus.
			int moveFrom = from -pageIndex* colsCount* rowCount;
			int moveTo = to -pageIndex* colsCount* rowCount;
				Log.i("TVEpisodeGrid", "from:" + from + " moveFrom:" + moveFrom + " to:" + to + "moveTo:" + moveTo
						+ " isOnePage:" + firstLayoutActive+" currentPageIndex:"+pageIndex);

			EpisodeItemView toEi = null;
			if(firstLayoutActive){
				if( firstLayout.getChildCount()>moveFrom){
					fromEi = ((EpisodeItemView) firstLayout.getChildAt(moveFrom));
				}
				if( firstLayout.getChildCount()>moveTo){
					toEi = ((EpisodeItemView) firstLayout.getChildAt(moveTo));
				}
			}else{
				if( secondLayout.getChildCount()>moveFrom){
					fromEi = ((EpisodeItemView) secondLayout.getChildAt(moveFrom));
				}
				if( secondLayout.getChildCount()>moveTo){
					toEi = ((EpisodeItemView) secondLayout.getChildAt(moveTo));
				}
			}
			if (fromEi != null) {
				fromEi.setFocus(false);
			}
			if (toEi != null) {
				toEi.setFocus(true);
			}

			// 切换焦点时回调，参数为移动前后焦点项的集号
			if (listener != null) {
				LogReporter.logInfo("TVEpisodeGrid", "to:"+to + " colsCount*rowCount*currentPageIndex:"+ colsCount *rowCount *pageIndex);
				listener.onFocusMoved(getNumAt(focusIndex- colsCount *rowCount *pageIndex),
						getNumAt(to- colsCount *rowCount *pageIndex));
			}
			// focusIndex takes targetIndex rather than to, so a caller must set targetIndex to the
			// same target first, as dispatchKeyEvent does.
			focusIndex = targetIndex;
		}

	}

	/**
	 *  初始化集数盘
	 * @param numCount
	 * @param tempPlayingIndex
	 * @param tempForward
	 */
	public void setupGrid(int numCount, Integer tempPlayingIndex,
			boolean tempForward) {
		// pageIndex is reset here, so the first loadPage starts from page 0.
		pageIndex = 0;
		focusIndex = 0;
		resetItems();
		// numCount is the total number of episodes; tempForward false shows the numbers in
		// descending order.
		this.itemCount = numCount;
		this.forward = tempForward;


		// playIndex is stored on the zero-based scale loadPage compares with: forward, 3 gives 2;
		// reverse with 40 items, 3 gives 40 - 3 + 1 = 38.
		if (tempPlayingIndex == null) {
			// 没有播放集时playIndex为-1
			this.playIndex =  -1;
		} else {
			if (tempForward)
				this.playIndex =  tempPlayingIndex - 1;
			else
				this.playIndex =  (itemCount - tempPlayingIndex + 1);
			Log.i("TVEpisodeGrid", "currentPlayIndex:"+this.playIndex+" itemCount："+this.itemCount);
		}
		// Ceiling division: 61 items at 30 per page give 2 pages plus 1 for the remainder, so 3;
		// 60 give exactly 2; 0 give 0, and loadPage then finds nothing to show.
		this.pageCount = (itemCount % (rowCount * colsCount)==0)?itemCount / (rowCount * colsCount):itemCount / (rowCount * colsCount) + 1;


		// The layouts are created once and reused on later calls; only their children are rebuilt
		// below.
		if(firstLayout == null){
			firstLayout = new AbsoluteLayout(this.getContext());
			this.addView(firstLayout);
		}
		if(secondLayout == null){
			secondLayout = new AbsoluteLayout(this.getContext());
			this.addView(secondLayout);
		}
		firstLayout.removeAllViews();
		secondLayout.removeAllViews();
		// Both layouts get up to 30 children, since either may hold any page. For example, 45
		// items give 30 and 30, and 20 items give 20 and 20.
		int count = itemCount, secondLayoutCount = itemCount;
		if (count > 30) {
			count = 30;
			secondLayoutCount = count;
		}

		// Cells are placed row by row: index 7 lands in column 7 % 5 = 2 and row 7 / 5 = 1.
		for (int i = 0; i < count; ++i) {
			EpisodeItemView ei = new EpisodeItemView(this.getContext());
			ei.setNumber(null, false);
			AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
					itemWidth, itemHeight,
										getColumnX(i), getRowY(i)
			);
			firstLayout.addView(ei, lp);
		}

		for (int i = 0; i < secondLayoutCount; ++i) {
			EpisodeItemView ei = new EpisodeItemView(this.getContext());
			ei.setNumber(null, false);

			AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
				itemWidth, itemHeight,
					getColumnX(i), getRowY(i)
			);

			secondLayout.addView(ei, lp);
		}

		// Page 0 appears without animation. loadPage flips firstLayoutActive, so on the first call
		// firstLayout becomes the shown page.
		loadPage(pageIndex);
	}

	/**
	 * 设置当前播放的集数
	 * 
	 * @param isOn
	 *            :是否设为播放状态
	 * @param isforward
	 *            :是否是正序
	 */
	public void setItemPlay(int index, boolean isOn, boolean isforward) {
		// In reverse order the index is mirrored: with 40 items, 9 becomes 40 - 9 - 1 = 30, which
		// lies past the 30 cells and is ignored.
		index = isforward ? index : itemCount - index-1;
		int tempPosition =index;
		Log.i("TVEpisodeGrid", "tempPosition:"+tempPosition);
		EpisodeItemView ve = null;
		if(firstLayoutActive){
			if(firstLayout.getChildCount()<=tempPosition){
				return;
			}
			ve = (EpisodeItemView) firstLayout.getChildAt(tempPosition);
		}else{
			if(firstLayout.getChildCount()<=tempPosition){
				return;
			}
			ve = (EpisodeItemView) secondLayout.getChildAt(tempPosition);
		}

		if (ve != null) {
			ve.setPlay(isOn);
		}
	}

	/**
	 * 根据条件，通过动画跟随跳转至对应页
	 * 
	 * @param min
	 */
	public void scrollToIndex(int min) {
		 Log.i("TVEpisodeGrid", "min:"+min);

		// min is a one-based episode position, clamped to 0..itemCount.
		int tempMin = 0;
		if (min > itemCount)
		{
			tempMin = itemCount;
		}
		else
		{
			tempMin = min;
		}
		if (tempMin < 0)
		{
			tempMin = 0;
		}
		//当处于倒序的时候，设置当前集序
		if (!forward) {
			tempMin = (itemCount - tempMin + 1);
		}
		{
			// Example: (36 - 1) / 30 gives page 1; a value of 0 gives -1 / 30 = 0, since Java
			// integer division truncates toward zero.
			nextPageIndex = (int) ((tempMin - 1) / (rowCount * colsCount));
			LogReporter.logInfo("TVEpisodeGrid", "nextPageIndex:" + nextPageIndex);
		}

		// When nextPageIndex equals pageIndex, the layouts still flip and the upward animation
		// runs, with focusIndex unchanged.
		boolean moveSuccess = loadPage(nextPageIndex); // 载入下一页
		// 页面载入成功时，向下或者向上翻动
		if (moveSuccess) {
			// 翻页主要是冲出去，换进来。做动画：
			TranslateAnimation outAni = null, inAni = null;
			if (nextPageIndex > pageIndex) {
				// 第一个参数是横向起始位置
				// 第二个参数是横向结束位置
				// 第三个参数是纵向起始位置
				// 第四个参数是纵向结束位置

				// 向下翻页，旧页向上飞走，
				outAni = new TranslateAnimation(0, 0, 0,
						 ScreenScaler.scale( -486));
				// 新页从下面飞进来
				inAni = new TranslateAnimation(0, 0,
						ScreenScaler.scale( 486), 0);
				// focusIndex keeps its place within the page: going from page 0 to page 2 adds 60,
				// and the result is capped at the last episode.
				this.focusIndex += (nextPageIndex - pageIndex) * rowCount * colsCount;
				if (this.focusIndex > itemCount - 1){
					this.focusIndex = itemCount - 1;
				}
			} else {
				// 向上翻页，旧页向下飞走，
				outAni = new TranslateAnimation(0, 0, 0,
						 ScreenScaler.scale( 486));
				// 新页从上面飞进来
				inAni = new TranslateAnimation(0, 0,
						 ScreenScaler.scale( -486), 0);
				this.focusIndex -= (pageIndex - nextPageIndex) * rowCount * colsCount;
				if (this.focusIndex < 0)
				{
					this.focusIndex = 0;
				}

			}
			Log
					.i("TVEpisodeGrid", "toPage:"+nextPageIndex+" tempMin:" + tempMin+" currentFocusIndex:" + this.focusIndex);

			outAni.setDuration(500);
			outAni.setFillAfter(true);
			inAni.setDuration(500);
			inAni.setFillAfter(true);

			if(!firstLayoutActive){
				secondLayout.startAnimation(inAni);
				firstLayout.startAnimation(outAni);
			}else{
				firstLayout.startAnimation(inAni);
				secondLayout.startAnimation(outAni);
			}
			// pageIndex is updated only after the direction test above has compared it with
			// nextPageIndex.
			pageIndex = nextPageIndex;
		}
	}

	/**
	 * Does the same page calculation as scrollToIndex without loading or animating, but it still
	 * overwrites nextPageIndex.
	 */
	public int pageIndexOf(int min){
		if (min > itemCount)
		{
			min = itemCount;
		}
		if (min < 0)
		{
			min = 0;
		}
		//当处于倒序的时候，设置当前集序
		if (!forward) {
			min = (itemCount - min + 1);
		}
		{
			nextPageIndex = (int) ((min - 1) / (rowCount * colsCount));
		}
		return nextPageIndex;
	}

	/**
	 * 得到此索引的视图的X坐标，第一个视图X为0
	 * 
	 * @param idx
	 * @return
	 */
	public int getColumnX(int idx) {
		return (idx %  colsCount) * (itemWidth + colSpacing);
	}

	/**
	 * 得到此索引的视图的Y坐标，第一行Y为0
	 * 
	 * @param idx
	 * @return
	 */
	public int getRowY(int idx) {
		// Java division truncates toward zero, so getRowY(-1) equals getRowY(0); dispatchKeyEvent
		// adds its own test for negative indices.
		return (idx /  colsCount) * (itemHeight + rowSpacing);
	}

	/**
	 * 处理方向键移动焦点和确认键选集
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				targetIndex = this.focusIndex - 1;

				// Stepping left from column 0 changes row (5 to 4 goes from row 1 to row 0) and is
				// reported as the left edge. Index 0 to -1 keeps row 0 through truncation, hence
				// the separate negative test.
				if (getRowY(targetIndex) != getRowY(focusIndex)
						|| targetIndex < ( 0 )) {
					if (listener != null) {
						listener.onEdgeReached(true);
					}
				} else {
					moveFocus(this.focusIndex, targetIndex);
				}

				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				targetIndex = this.focusIndex + 1;
				// Stepping right from the last column (4 to 5) changes row, and stepping past the
				// last episode is out of range; both are reported as the right edge.
				if (getRowY(targetIndex) != getRowY(focusIndex)
						|| targetIndex > (itemCount - 1)) {
					if (listener != null) {
						listener.onEdgeReached(false);
					}
				} else {

					if (targetIndex < itemCount) {

						moveFocus(this.focusIndex, targetIndex);
					}

				}

				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// focusIndex is absolute, so crossing 14, the last index of the first three rows,
				// fires only on page 0; onScroll(true) makes EpisodeGridListenerAdapter lift the
				// grid's 260 height.
				targetIndex = this.focusIndex + colsCount;

				if (targetIndex < this.itemCount) {
					if(this.focusIndex <= 14 && targetIndex> 14){
						if(listener != null) {
							listener.onScroll(true);
						}
					}
					moveFocus(this.focusIndex, targetIndex);
				}else{
					// If the row below is the last, partial row, focus drops to the last episode
					// instead: with 23 items, 19 + 5 = 24 is out of range but in row 4 like 22, so
					// focus goes to 22.
					if( getRowY(this.itemCount -1) == getRowY(targetIndex)){
						targetIndex = this.itemCount -1;
						if(this.focusIndex <= 14 && targetIndex> 14){
							if(listener != null) {
								listener.onScroll(true);
							}
						}
						moveFocus(this.focusIndex, targetIndex);
					}

				}
			
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				// Only the top row of the whole list gives a negative target; a top row on a later
				// page turns back a page through moveFocus.
				targetIndex = this.focusIndex - colsCount;
				if (targetIndex >= 0) {

					moveFocus(this.focusIndex, targetIndex);
				} else {

					if (listener != null) {
						listener.onScroll(false);
					}
				}
				break;
			// OK reports the episode number of the focused cell, read through getNumAt at its page
			// position.
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER:
				// 按下ok键，发布切换集数的播放通知
				if (listener != null) {
					// 回调函数，向外部抛出按下OK键的事件
					listener
							.onItemSelected(getNumAt(this.focusIndex
									- pageIndex * colsCount * rowCount));
				}
				break;
			default:

				break;
			}
		}
		// Every key goes on to the superclass, whether or not it was handled above.
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 把指定页的集号填充到切换后的当前layout中
	 *
	 * @param toPage
	 *            :页码
	 * @return 该页有内容时返回true
	 */
	public boolean loadPage (int toPage) {

		// A page with numbers flips firstLayoutActive first, so the hidden layout gets the new
		// page while the shown one keeps the old page for the out-animation.
		List list = getPageNumbers(toPage);
		if (list != null && !list.isEmpty()) {
			firstLayoutActive = !firstLayoutActive;
			AbsoluteLayout currentLayout = firstLayoutActive?firstLayout:secondLayout;


			// Each cell shows position n in forward order or itemCount - n + 1 in reverse (n = 1
			// of 40 shows 40), while its tag stays n, the value moveFocus reads as minNum and
			// maxNum.
			for (int i = 0; i < currentLayout.getChildCount(); i++) {
				EpisodeItemView ve = (EpisodeItemView) currentLayout
						.getChildAt(i);
				if (i < list.size()) {
					int tempPlayIndex =this.playIndex;
					// Forward gives n - 1 and reverse gives itemCount - n, the same scale
					// setupGrid and setPlayingIndex use for playIndex.
					int currentIndex = forward?(Integer.parseInt((String)list.get(i))-1):(this.itemCount-Integer.parseInt((String)list.get(i)) );
					Log.i("TVEpisodeGrid", "tempPlayIndex:"+tempPlayIndex +" currentIndex:"+currentIndex);
					if(currentIndex==30){
						LogReporter.logInfo("TVEpisodeGrid","currentIndex");
					}
					if (tempPlayIndex==currentIndex) {
						if (forward){
							ve.setNumber((String)list.get(i), true);
						}
						else{
							ve.setNumber(String.valueOf(itemCount
									- Integer.parseInt((String)list.get(i)) + 1), true);
						}
						ve.setTag(Integer.parseInt((String)list.get(i)));
					} else {
						if (forward){
							ve.setNumber((String)list.get(i), false);
						}
						else{
							ve.setNumber(String.valueOf(itemCount
									- Integer.parseInt((String)list.get(i)) + 1), false);
						}
						ve.setTag(Integer.parseInt((String)list.get(i)));
					}
				} else {
					ve.setNumber(null, false);
					ve.setTag(0);
				}
			}

			return true;
		}

		return false;
	}
	/**
	 * 根据页码，获得其中的集号
	 *
	 * @param page
	 *            :页码
	 * @return List<String>:此页包含的集号
	 *
	 */
	public List getPageNumbers(int page) {
		int min, max;
		List<String> lst = null;
		// Page p covers positions p*30 to p*30+29, but the last page stops at itemCount - 1, and
		// pages past the last give null. Example: with 61 items, page 2 yields only "61".
		min = page * (rowCount * colsCount);
		if (page < pageCount - 1) {
			max = min + rowCount * colsCount - 1;
		} else if (page == pageCount - 1) {
			max = this.itemCount - 1;
		} else {
			return null;
		}
		lst = new ArrayList<String>();
		for (int i = min; i <= max; i++) {
			Integer e = Integer.valueOf(i+1);
			lst.add(String.valueOf(e));

		}
		return lst;
	}
	/**
	 * 得到对应焦点索引的集号
	 * 
	 * @param index
	 * @return
	 */
	public int getNumAt(int index) {

			// index is a child position on the current page; the result is 0 when the active
			// layout has no children or getChildAt finds no view at index.
			LogReporter.logInfo("TVEpisodeGrid", "tsvto->position:" + index);
		EpisodeItemView ei = null;
		if(firstLayoutActive){
			if(firstLayout.getChildCount() <= 0){
				return 0;
			}
			ei = (EpisodeItemView) firstLayout.getChildAt(index);
		}else{
			if(secondLayout.getChildCount() <= 0){
				return 0;
			}
			ei = (EpisodeItemView) secondLayout.getChildAt(index);

		}

		if (ei != null) {
			return ei.getNum();
		}
		return 0;
	}

	/**
	 * @param foucs 是否获得焦点
	 */
	public void setFocus(boolean foucs) {
		 Log.i("TVEpisodeGrid", "setFocus:" + foucs);
		if (foucs) {
			// 高度为260时，焦点超出前三行则移到第一行末项
			if(getLayoutParams() != null && getLayoutParams().height == ScreenScaler.scale(260)) {
				// Example on page 1: focusIndex 50 lies 20 past the page start 30, beyond the
				// first three rows (0 to 14), so it moves to 34, the last cell of the first row.
				int pageStart = pageIndex * colsCount * rowCount;
				if(this.focusIndex - pageStart >14){
					this.focusIndex = pageStart + 4;
				}

			}
			// 获得焦点位置坐标
			 int moveTo = this.focusIndex- pageIndex
			 * colsCount * rowCount;
			 Log.i("TVEpisodeGrid", "setFocus-moveTo:" + moveTo);
			EpisodeItemView toEi = null;
			if(firstLayoutActive){
				if(firstLayout.getChildCount()<=moveTo){
					return;
				}
				toEi = (EpisodeItemView) firstLayout.getChildAt(moveTo);
			}else{
				if(secondLayout.getChildCount()<=moveTo){
					return;
				}
				toEi = (EpisodeItemView) secondLayout.getChildAt(moveTo);
			}
			Log.i("TVEpisodeGrid", "setFocus-toEi:" + toEi);

			if (toEi != null) {
				toEi.setFocus(true);
			}

		} else {

			// 获得焦点位置坐标
			int moveTo = this.focusIndex- pageIndex
					* colsCount * rowCount;
			// Clearing uses the same page-relative position as the true branch, without the height
			// adjustment.
			EpisodeItemView toEi = null;
			if(firstLayoutActive){
				if(firstLayout.getChildCount()<=moveTo){
					return;
				}
				toEi = (EpisodeItemView) firstLayout.getChildAt(moveTo);
			}else{
				if(secondLayout.getChildCount()<=moveTo){
					return;
				}
				toEi = (EpisodeItemView) secondLayout.getChildAt(moveTo);
			}
			if (toEi != null) {
				toEi.setFocus(false);
			}


		}

	}
}
