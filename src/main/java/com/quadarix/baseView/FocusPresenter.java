/*
 * Lays out a horizontal strip of poster cells from a paged data source inside an AbsoluteLayout
 * container, with a separate focus frame and an outside indicator view, and moves focus and
 * selection on D-pad keys. An ExhibitionView drives it through attach, resize, setFocus2,
 * dispatchKey and clearView; attach must come first, and layout waits until a positive viewport
 * size is known. Scrolling shifts the container's x by the negative scroll offset, and only cells
 * in the visible index range are kept in the view cache, with the rest recycled. Each focus move
 * restarts a one-second refresh task that reloads the data source, and data-ready callbacks lay
 * the visible cells out again.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.ShortPausePosterView;
import com.quadarix.comic.R;
import com.quadarix.data.ActorProgram;
import com.quadarix.helper.DisplayConfig;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.live.support.ExhibitionCallback;
import com.quadarix.live.support.ExhibitionView;
import com.quadarix.live.support.ViewMap;

import java.util.Iterator;
import java.util.Map;

/**
 * Manages and renders views for a focus
 */
class FocusPresenter implements ExhibitionCallback
{

	/**
	 * Constructs this presenter object.
	 * 
	 * @param context
	 *            the context that will be used for creating new views
	 * @param dataSource
	 *            the data source to obtain the items from
	 * @param indicator
	 *            the indicator view in the exhibition view
	 * @param callback
	 *            to specify to onItemSelected callback
	 */
	public FocusPresenter(Context context, PagedDataSource dataSource, View indicator, ItemSelectListener callback)
	{
		this.context = context;
		this.dataSource = dataSource;
		this.itemType = "mv";
		this.selectedIndex = 0; 
		this.indicator = indicator;
		this.callback = callback;
		// itemCount is read once here, and scrollLimit and every index bound use this value, so it
		// does not follow later changes to the source's total.
		this.itemCount = this.dataSource.getTotal();

		this.handler = new Handler();
		// Data-ready notices from the source go to FocusPresenterCallback, which rebuilds the
		// visible cells and schedules a refresh.
		this.dataSource.setListener(new FocusPresenterCallback(this));
		
		initViews();
	}

	/**
	 * Ensures a cell exists for each index from lowIndex to highIndex inclusive. A cached cell is
	 * reused in place; otherwise a recycled cell, or a new scaled one, is added to the container
	 * at the index's position. Every cell then gets fresh data, its selected mark and its focus
	 * state.
	 */
	private void createItemViews(int lowIndex, int highIndex)
	{
		for (int i = lowIndex; i <= highIndex; i++)
		{
			ShortPausePosterView cell = null;
			if (viewCache.contains(i))
			{
				cell = (ShortPausePosterView) viewCache.get(i);
			}
			else
			{
				cell = (ShortPausePosterView) viewCache.takeRecycled();
				if (null == cell)
				{
					cell = new ShortPausePosterView(context);
					ScreenScaler.getInstance(context).scaleView(cell);
				}
				container.addView(cell, itemLayoutParams(i));
			}
			// getItem throws outside 0..itemCount-1; the clamped ranges keep i inside, and with no
			// items the range is 0..-1, so the loop never runs.
			ActorProgram info = getItem(i);
			// An empty slot shows a blank title and poster.
			if (null == info)
			{
				info = new ActorProgram();
				info.title = "";
				info.imgUrl = "";
			}
			cell.setData(info.imgUrl, itemType, (i == selectedIndex),info.title);
			cell.setFocus(i == focusIndex);
			// Recording the cell under its index lets removeOffscreenViews and the focus methods
			// find it later.
			viewCache.put(i, cell);
		}
	}

	private void initViews()
	{
		viewCache = new ViewMap();
		sizeReady = false;
		hasFocus = false;
		focusIndex = selectedIndex;
		scrollOffset = 0;

		container = new AbsoluteLayout(context);

		// The strip advances cellWidth+cellGap per item, and the last item adds its extra width.
		// For example, 10 items with cell 200, gap 20 and item 240 give 10*220 + 20 = 2220.
		scrollLimit = itemCount * (DisplayConfig.cellWidth + DisplayConfig.cellGap) + (DisplayConfig.itemWidth
				- DisplayConfig.cellWidth - DisplayConfig.cellGap);
		itemHeight = DisplayConfig.itemHeight;

		focusFrame = new View(context);
		focusFrame.setBackgroundResource(R.drawable.shortvideo_selectfocus);
		focusFrame.setVisibility(View.INVISIBLE);
		// Fade-in played on the focus frame once a focus slide finishes.
		focusAnimation = new AlphaAnimation(0.0f, 1.0f);
		focusAnimation.setDuration(100);
	}

	/**
	 * Builds cells for the indices visible from offset current to current plus the viewport width;
	 * a negative offset or an empty list falls back to the range 0..itemCount-1.
	 */
	private void layoutItemsFrom(int current)
	{
		int lastViewOffset = viewportWidth + current;
		int lowIndex = 0;
		int highIndex = itemCount - 1;
		if (0 <= current && 0 < itemCount)
		{
			lowIndex = indexForOffset(current);
			highIndex = indexForOffset(lastViewOffset);
		}
		createItemViews(lowIndex, highIndex);
	}

	/**
	 * Maps a pixel offset to the cell that covers it, counting an exact multiple of the step as
	 * the end of the previous cell, then clamps. With step 220, offset 440 gives 1 and 441 gives
	 * 2.
	 */
	private int indexForOffset(int offset)
	{
		int unitWidth = DisplayConfig.cellWidth + DisplayConfig.cellGap;
		int index = (offset) / (unitWidth);
		if (offset % (unitWidth) == 0)
		{
			--index;
		}
		index = (0 > index ? 0 : index);
		index = (itemCount <= index ? (itemCount - 1) : index);
		return index;
	}

	/**
	 * Moves focus between two indices. It scrolls the strip when the target would leave the
	 * viewport and repositions the focus frame and indicator. It then either animates the
	 * indicator, letting FocusMoveAnimationListener swap cell focus, or swaps cell focus at once.
	 */
	private void moveFocus(int fromIndex, int toIndex)
	{
		focusIndex = toIndex;
		dataSource.reset(false);

		// Each move pushes the refresh task a full second later, so rapid presses reload data only
		// once focus settles.
		handler.removeCallbacks(refreshTask);
		handler.postDelayed(refreshTask, (long) (1000));

		AbsoluteLayout.LayoutParams toParams = itemLayoutParams(toIndex);
		// 当前向右移动时
		if (fromIndex < toIndex && viewportWidth < toParams.x + toParams.width - scrollOffset)
		{
			AbsoluteLayout.LayoutParams cLp =(AbsoluteLayout.LayoutParams) container.getLayoutParams();
			int orgScrollOffset = scrollOffset;
			// When moving right, the target's left edge becomes the viewport's left edge unless
			// that passes scrollLimit, in which case the strip is pinned to its end. For example,
			// limit 2220, viewport 1000 and target x 1320 give offset 1220.
			if (scrollLimit < toParams.x + viewportWidth)
			{
				scrollOffset = scrollLimit - viewportWidth;
			}
			else
			{
				scrollOffset = toParams.x;
			}

			// Keeps only the cells visible at the old offset, where the slide starts, then adds
			// cells for the new offset.
			removeOffscreenViews(orgScrollOffset);
			layoutItemsFrom(scrollOffset);
			cLp.x = -scrollOffset;
			container.setLayoutParams(cLp);

			// The slide starts displaced by the scroll distance and ends at 0, so the container,
			// already at its new x, appears to glide there from its old place.
			Animation slideAnimation = new TranslateAnimation(scrollOffset - orgScrollOffset, 0.0f, 0.0f, 0.0f);
			slideAnimation.setDuration(100);
			container.startAnimation(slideAnimation);
		}
		// 当前向左移动时
		if (toIndex < fromIndex && toParams.x - scrollOffset < 0)
		{
			AbsoluteLayout.LayoutParams containerLp = (AbsoluteLayout.LayoutParams) container
					.getLayoutParams();
			int previousScrollOffset = scrollOffset;
			// When moving left, the target's right edge becomes the viewport's right edge, clamped
			// to offset 0 near the start of the strip.
			if (toParams.x + toParams.width - viewportWidth < 0)
			{
				scrollOffset = 0;
			}
			else
			{
				scrollOffset = toParams.x + toParams.width - viewportWidth;
			}

			removeOffscreenViews(previousScrollOffset);
			layoutItemsFrom(scrollOffset);
			containerLp.x = -scrollOffset;
			container.setLayoutParams(containerLp);

			TranslateAnimation slideAnimation = new TranslateAnimation(scrollOffset - previousScrollOffset,
					0.0f, 0.0f, 0.0f);
			slideAnimation.setDuration(100);
			container.startAnimation(slideAnimation);
		}

		AbsoluteLayout.LayoutParams focusFrameLp = (AbsoluteLayout.LayoutParams) focusFrame
				.getLayoutParams();
		int previousFoucsFrameX = focusFrameLp.x;
		// The frame and indicator sit in viewport coordinates, so the scroll offset is subtracted
		// from the cell's x in the strip.
		focusFrameLp.x = toParams.x - scrollOffset + DisplayConfig.focusOffsetX;
		focusFrame.clearAnimation();
		focusFrame.setLayoutParams(focusFrameLp);
		focusFrame.setVisibility(View.INVISIBLE);

		AbsoluteLayout.LayoutParams indicatorLp = (AbsoluteLayout.LayoutParams) indicator
				.getLayoutParams();
		// Centers the indicator over the target item's width.
		indicatorLp.x = toParams.x + (DisplayConfig.itemWidth - indicatorLp.width) / 2 - scrollOffset;
		indicator.setLayoutParams(indicatorLp);

		if (hasFocus)
		{
			// The slide distance comes from the focus frame's old and new x but plays on the
			// indicator; the listener swaps cell focus at the start and reveals the hidden frame
			// at the end.
			TranslateAnimation focusSlideAnimation = new TranslateAnimation(previousFoucsFrameX -
					focusFrameLp.x, 0.0f, 0.0f, 0.0f);
			focusSlideAnimation.setDuration(100);
			focusSlideAnimation.setAnimationListener(new FocusMoveAnimationListener(this,fromIndex, toIndex));
			indicator.startAnimation(focusSlideAnimation);
		}
		else
		{
			ShortPausePosterView cur = (ShortPausePosterView) viewCache.get(fromIndex);
			cur.setFocus(false);
			cur = (ShortPausePosterView) viewCache.get(toIndex);
			cur.setFocus(hasFocus);
			cur.bringToFront();

			container.invalidate();
		}
	}

	/**
	 * Scrolls so the selected item is in view, or resets the offset to 0 if it already fits. It
	 * then places the container, frame and indicator, builds the visible cells, queues an
	 * immediate refresh and applies the focus state.
	 */
	private void refreshLayout()
	{
		AbsoluteLayout.LayoutParams containerLp = (AbsoluteLayout.LayoutParams) container
				.getLayoutParams();
		AbsoluteLayout.LayoutParams focusFrameLp = (AbsoluteLayout.LayoutParams) focusFrame
				.getLayoutParams();
		AbsoluteLayout.LayoutParams indicatorLp = (AbsoluteLayout.LayoutParams) indicator
				.getLayoutParams();

		AbsoluteLayout.LayoutParams selectedParams = itemLayoutParams(selectedIndex);

		if (viewportWidth < selectedParams.x + selectedParams.width - scrollOffset)
		{
			if (scrollLimit < selectedParams.x + viewportWidth)
			{
				scrollOffset = scrollLimit - viewportWidth;
			}
			else
			{
				scrollOffset = selectedParams.x;
			}

			containerLp.x = -scrollOffset;
		}
		else
		{
			scrollOffset = 0;
			containerLp.x = 0;
		}

		focusFrameLp.x = (int) (selectedParams.x + DisplayConfig.focusOffsetX - scrollOffset);
		indicatorLp.x = (int) (selectedParams.x + (DisplayConfig.itemWidth - indicatorLp.width)
				/ 2 - scrollOffset);

		container.setLayoutParams(containerLp);
		focusFrame.setLayoutParams(focusFrameLp);
		indicator.setLayoutParams(indicatorLp);

		layoutItemsFrom(scrollOffset);
		handler.post(refreshTask);
		
		// The focused cell is touched only if it is among the cached cells.
		ShortPausePosterView cur = (ShortPausePosterView)viewCache.get(focusIndex);
		if (null != cur)
		{
			cur.setFocus(hasFocus);
		}
		if (hasFocus)
		{
			focusFrame.setVisibility(View.VISIBLE);
		}
		else
		{
			focusFrame.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Keys accepted here make dispatchKey return true, including key-up events, except a left or
	 * right press already at the first or last item.
	 */
	private boolean isNavigationKey(int keyCode)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			return true;
		}
		return false;
	}

	/**
	 * Called on data-ready and refresh; resets the source and rebuilds the cells at the current
	 * offset so they show newly loaded items.
	 */
	final void restoreFocus()
	{
		dataSource.reset(true);
		layoutItemsFrom(scrollOffset);
	}

	private AbsoluteLayout.LayoutParams itemLayoutParams(int index)
	{
		// Cells are spaced by cellWidth+cellGap but are itemWidth wide, so neighbours overlap
		// whenever itemWidth exceeds that step.
		return new AbsoluteLayout.LayoutParams(DisplayConfig.itemWidth, DisplayConfig.itemHeight,
				(DisplayConfig.cellWidth + DisplayConfig.cellGap) * index, 0);
	}

	/**
	 * Removes and recycles every cached cell outside the range visible from fromOffset, dropping
	 * entries through the iterator while it walks the cache.
	 */
	private void removeOffscreenViews(int fromOffset)
	{
		int minVisibleIndex = 0;
		int maxVisibleIndex = itemCount - 1;
		if (0 <= fromOffset)
		{
			minVisibleIndex = indexForOffset(fromOffset);
			maxVisibleIndex = indexForOffset(viewportWidth + fromOffset);
		}

		Iterator<Map.Entry<Integer, View>> it = viewCache.entryIterator();
		while (it.hasNext())
		{
			Map.Entry<Integer, View> entry = it.next();
			int index = entry.getKey().intValue();
			if (minVisibleIndex <= index && index <= maxVisibleIndex)
			{
				continue;
			}

			ShortPausePosterView view = (ShortPausePosterView) entry.getValue();
			container.removeView(view);
			viewCache.recycle(view);

			it.remove();
		}
	}

	/**
	 * Gets the data item at index.
	 * 
	 * @param index
	 *            the index
	 * @return the data item
	 */
	public ActorProgram getItem(int index)
	{
		if ((index < 0) || (index >= itemCount))
		{
			throw new RuntimeException("索引不合法");
		}

		// A null return is allowed; createItemViews shows it as a blank cell, and moveNext skips
		// past it.
		return dataSource.getItem(index);
	}    
	
	@Override
	public void clearView(ExhibitionView view)
	{
		// Each ExhibitionCallback entry point rejects calls from any view other than the attached
		// one.
		if (!attached || (null == exhibitionView) || (exhibitionView != view))
		{
			throw new RuntimeException("状态不一致");
		}
		
		view.removeAllViews();
	}

	@Override
	public void resize(ExhibitionView view, int width, int height)
	{
		if (!attached || (null == exhibitionView) || (exhibitionView != view))
		{
			throw new RuntimeException("状态不一致");
		}
		
		// After the first size, layout is redone only when the size actually changes.
		if (sizeReady)
		{
			if ((viewportWidth != width) || (viewportHeight != height))
			{
				viewportWidth = width;
				viewportHeight = height;
				
				refreshLayout();
			}
		}
		else
		{
			viewportWidth = width;
			viewportHeight = height;
			sizeReady = true;
			
			refreshLayout();
		}
	}

	@Override
	public void attach(ExhibitionView view, int width, int height, boolean focus)
	{
		// Throws if a view is already attached.
		if (!attached || (null != this.exhibitionView))
		{
			throw new RuntimeException("状态不一致");
		}
		
		exhibitionView = view;
		hasFocus = focus;
		// 向外部的exhibitionView中添加container和focusFrame
		exhibitionView.addView(container, new AbsoluteLayout.LayoutParams(scrollLimit, itemHeight, 0, 0));
		exhibitionView.addView(focusFrame, new AbsoluteLayout.LayoutParams(DisplayConfig.focusWidth, DisplayConfig.focusHeight,
				DisplayConfig.focusOffsetX, DisplayConfig.focusOffsetY));

		// A zero or negative size defers layout until resize supplies a real one.
		if ((0 < width) && (0 < height))
		{
			viewportWidth = width;
			viewportHeight = height;
			sizeReady = true;

			refreshLayout();
		}
		else
		{
			sizeReady = false;
		}
	}

	@Override
	public void setFocus2(ExhibitionView view, boolean focus)
	{
		if (!attached || (null == exhibitionView) || (exhibitionView != view))
		{
			throw new RuntimeException("状态不一致");
		}
		
			hasFocus = focus;
	
			if (sizeReady)
			{
				if (focus)
				{
					focusFrame.setVisibility(View.VISIBLE);
				}
				else
				{
					focusFrame.setVisibility(View.INVISIBLE);
				}
	
				// This runs only once a size is known, after refreshLayout has built the visible
				// cells.
				ShortPausePosterView cur = (ShortPausePosterView) viewCache.get(focusIndex);
				cur.setFocus(hasFocus);
				cur.bringToFront();
	
				container.invalidate();
			}
		}

	// selects the next item, skipping items without data
	public boolean moveNext()
	{
		ShortPausePosterView currentCtrl = (ShortPausePosterView) viewCache.get(selectedIndex);
		if (currentCtrl != null)
		{
			currentCtrl.setState(false,false);
		}

		int nextIndex = selectedIndex + 1;
		// Prefetch is requested even for an index past the end, before the bound check.
		dataSource.prefetch(nextIndex);
		if (nextIndex >= itemCount)
		{
			return false;
		}
		
		ActorProgram nextInfo = getItem(nextIndex);
		selectedIndex = nextIndex;
		if (null != nextInfo)
		{
			callback.onItemSelected(nextInfo);

			ShortPausePosterView nextCtrl = (ShortPausePosterView) viewCache.get(selectedIndex);
			if (nextCtrl != null)
			{
				nextCtrl.setState(false, true);
			}
			// Focus jumps from wherever it is to the new selection.
			moveFocus(focusIndex, selectedIndex);
			return true;
		}
		
		// Recursion continues with selectedIndex already advanced, so a run of items without data
		// is skipped one per call until data is found, or false is returned at the end.
		return moveNext();
	}

	@Override
	public boolean dispatchKey(ExhibitionView view, KeyEvent event)
	{
		if (!attached || (null == exhibitionView) || (exhibitionView != view))
		{
			throw new RuntimeException("状态不一致");
		}

		int keyCode = event.getKeyCode();
		if (isNavigationKey(keyCode))
		{
			final int action = event.getAction();
			
			// A left or right press at the first or last item returns false, leaving the key
			// unhandled here.
			if (action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_LEFT == keyCode)
			{
				if (0 < focusIndex)
				{
					moveFocus(focusIndex, focusIndex - 1);
				}
				else
				{
					return false;
				}
			}
			else if (action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_RIGHT == keyCode)
			{
				if (focusIndex < itemCount - 1)
				{
					moveFocus(focusIndex, focusIndex + 1);
				}
				else
				{
					return false;
				}
			}
			
			if (action == KeyEvent.ACTION_DOWN && (KeyEvent.KEYCODE_DPAD_CENTER == keyCode || KeyEvent.KEYCODE_ENTER == keyCode)
					&& null != callback)
			{
				// Confirming the item that is already selected reports null to the callback
				// instead of the item.
				if (focusIndex == selectedIndex)
				{
					callback.onItemSelected(null);
				}
				else
				{
					ActorProgram info = getItem(focusIndex);
					if (null == info)
					{
						// Confirming an item without data selects it and hands off to moveNext,
						// which advances to the next item that has data.
						ShortPausePosterView oldCtrl = (ShortPausePosterView) viewCache.get(selectedIndex);
						if (null != oldCtrl)
						{
							oldCtrl.setState(false, false);
						}
						selectedIndex = focusIndex;
						// move on one by one if null
						return moveNext();
					}

					ShortPausePosterView preCtrl = (ShortPausePosterView)viewCache.get(selectedIndex);
					if (null != preCtrl)
					{
						preCtrl.setState(false, false);
					}

					ShortPausePosterView currentCtrl = (ShortPausePosterView) viewCache.get(focusIndex);
					if (null != currentCtrl)
					{
						currentCtrl.setState(true, true);
					}

					selectedIndex = focusIndex;
					callback.onItemSelected(info);
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * exhibition view
	 */
	private ExhibitionView exhibitionView;

	/**
	 * context
	 */
	private Context context;

	/**
	 * data source for this presenter to manage
	 */
	PagedDataSource dataSource;

	/**
	 * item count
	 */
	private int itemCount;
	
	/**
	 * Passed to every cell's setData; the constructor fixes it to "mv".
	 */
	private String itemType;
	
	/**
	 * 当前选中索引记录
	 */
	private int selectedIndex;
	/**
	 * Index of the cell with focus; it differs from selectedIndex while the user browses without
	 * confirming.
	 */
	private int focusIndex;
	/**
	 * 边框是否取得焦点
	 */
	boolean hasFocus;
	
	private View indicator;
	private ItemSelectListener callback;

	/**
	 * Set once a positive viewport size is known; resize and setFocus2 check it before doing
	 * layout.
	 */
	private boolean sizeReady;
	private int viewportWidth;
	private int viewportHeight;
	/**
	 * Pixel offset of the viewport into the strip, applied as the container's negative x.
	 */
	private int scrollOffset;
	/**
	 * Full strip width, also given to the container as its width at attach.
	 */
	private int scrollLimit;
	private int itemHeight;
	/**
	 * 单个element的View的缓存，ShortPausePosterView
	 */
	ViewMap viewCache;
	
	AbsoluteLayout container;
	View focusFrame;
	Animation focusAnimation;

	/**
	 * 主线程的handler
	 */
	Handler handler;
	/**
	 * task that reloads the data once the focus has settled
	 */
	Runnable refreshTask = new FocusRefreshTask(this);

	/**
	 * whether this object is attached
	 */
	private boolean attached = true;
}
