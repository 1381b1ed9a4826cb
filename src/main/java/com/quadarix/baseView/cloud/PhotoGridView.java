/*
 * Shows a flat list of items four per row in a vertically scrolling grid that is driven by D-pad
 * keys, and keeps at most four row views alive by recycling them as the focus moves past the
 * visible edge. setData(List) fills items and computes rowCount, then buildRows creates the row
 * views inside a tall RelativeLayout and adds select and focus overlay images on top.
 * dispatchKeyEvent turns key presses into moveColumn or scrollToRow calls. These share focusedRow,
 * focusedColumn, rowItemCount and the visibleRows window, move the overlays and start Scroller
 * animations that computeScroll plays out. Edge hits and Enter presses are reported through
 * CollectListener, and row changes through RowChangeListener. Focus and row-navigation code reads
 * visibleRows.getFirst(), so setData must have built rows first.
 */
package com.quadarix.baseView.cloud;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.quadarix.comic.R;
import com.quadarix.helper.ScreenScaler;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PhotoGridView extends ViewGroup{
	private RowChangeListener rowChangeListener;
	//当前焦点行的真正item数
	private int rowItemCount = 0;
	//当前焦点行，>=0
	private int focusedRow = 0;
	//当前焦点列，>=0
	private int focusedColumn = 1;
	//当前已创建的行视图，按行索引排列
	private LinkedList visibleRows = new LinkedList();
	//已创建的行视图
	private ArrayList rowViews = new ArrayList();
	/**
	 * Tall container that holds the row views; getContext() already works here because field
	 * initializers run after the super constructor.
	 */
	private RelativeLayout content = new RelativeLayout(getContext());
	//当前item的宽和高
	private int itemWidth = 330;
	private int itemHeight = 285;
	//所有行的总数
	private int rowCount = 0;
	/**
	 * Full item list; row r holds indices 4r to 4r+3.
	 */
	private List items = new ArrayList();
	/**
	 * Scratch list that loadRowItems refills just before each PhotoRow.setData call.
	 */
	private List rowItems = new ArrayList();
	private ImageView selectImage;
	private ImageView focusImage;
	/**
	 * Non-null only after setData received an empty list; dispatchKeyEvent reports edges while it
	 * is visible.
	 */
	private TextView emptyText = null;
	//行与行之间的间隙
	private int rowTopPadding = 32;
	// selectimage 距离左侧的距离
	private int selectMarginLeft = 68;
	// focusimage 距离左侧的距离
	private int focusMarginLeft = 34;
	// selectimage与focusimage距离上边的距离
	private int selectMarginTop = 31;
	private int focusMarginTop = -6;
	/**
	 * Its final Y accumulates across smoothScrollBy calls and is the grid's scroll target.
	 */
	protected Scroller scroller;
	private int selectWidth = 289;
	private int selectHeight=287;
	private int focusWidth=359;
	private int focusHeight=359;
	//标示当前grid是否拥有焦点
	private boolean focused = false;
	private Context context;
	private CollectListener collectListener;
	/**
	 * Set by the guide overload of setData; while non-null, left and right only report edges, and
	 * up, down and Enter do nothing.
	 */
	private ImageView guideImage = null;
	public PhotoGridView(Context context) {
		super(context);
		this.context = context;
		scroller = new Scroller(getContext());
	}
	/**
	 * Copies row targetPosition's slice of items into rowItems. With 10 items, row 1 satisfies 8 <
	 * 10 and copies indices 4 to 7, while row 2 (12 < 10 fails) copies only 8 and 9. A full last
	 * row takes the else branch with the same result.
	 */
	private void loadRowItems(int targetPosition) {
		rowItems.clear();
		if ((((targetPosition + 1) * 4) < items.size())) {
			for (int itemPosition = targetPosition * 4; itemPosition < (targetPosition + 1) * 4; itemPosition++) {
				rowItems.add((com.baidu.a.d) items.get(itemPosition));
			}
		} else {
			for (int i = targetPosition * 4; i < items.size(); i++) {
				rowItems.add((com.baidu.a.d) items.get(i));
			}
		}
	}
	/*
	 * method		: scroll 同时依赖focuscolumn
	 * Parameters	: @rowIndex >=0, 选中项位于的行索引
	 * 				: @isDownward, true判断是否向下滚动，重绘行
	 * description	: 重绘visibleRows
	 */
	private void scrollToRow(int rowIndex, boolean isDownward) {
		// Converts the absolute row to a window index and clamps it to 0..size-1; e.g.
		// first.position 3, rowIndex 7, size 4 gives 4, clamped to 3.
		int currentViewChild = rowIndex - ((RowItem) visibleRows.getFirst()).position;
		currentViewChild = (currentViewChild < 0) ? 0: (visibleRows.size() > 0) && (currentViewChild >= visibleRows.size()) ? visibleRows.size() - 1 : currentViewChild;
		RowItem currentViewRow = (RowItem) visibleRows.get(currentViewChild);
		// Works from focusedRow rather than rowIndex; every caller passes focusedRow, so both
		// refer to the same row.
		updateSelectorPosition();
		if (currentViewRow != null && currentViewRow.position == rowIndex && currentViewRow.view != null) {
			int childrenCount = ((PhotoRow) currentViewRow.view).getUsedCount();
			rowItemCount = childrenCount;
		}

		// Caps the column at the row's real item count after the row may have changed.
		if(focusedColumn > rowItemCount) {
			focusedColumn = rowItemCount;
		}
		// Overlay margins stay unscaled here because onLayout multiplies every direct child's
		// margins by the scale factor.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectImage.getLayoutParams();
		layoutParams.leftMargin = selectMarginLeft + (itemWidth-60) * focusedColumn;
		layoutParams.topMargin = selectMarginTop + itemHeight * rowIndex;
		selectImage.setLayoutParams(layoutParams);
		
		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) focusImage.getLayoutParams();
		layoutParams1.leftMargin = focusMarginLeft + (itemWidth-60) * focusedColumn;
		layoutParams1.topMargin = focusMarginTop + itemHeight * rowIndex;
				
		focusImage.setLayoutParams(layoutParams1);
		
		if(isDownward) {
			// Resolves the same clamped window index as currentViewChild.
			currentViewRow = (RowItem) visibleRows.get((rowIndex - ((RowItem) visibleRows.getFirst()).position < 0) ? 0: (visibleRows.size() > 0) && ((rowIndex - ((RowItem) visibleRows.getFirst()).position) >= visibleRows.size()) ? visibleRows.size() - 1 : rowIndex - ((RowItem) visibleRows.getFirst()).position);
			// The row above in the window drops its highlight.
			if (currentViewChild - 1 >= 0) {
				RowItem lastRow = (RowItem) visibleRows.get(currentViewChild - 1);
				if (lastRow != null) {
					((PhotoRow) lastRow.view).setHighlight(false, 0);
				}
			}
			if (currentViewRow != null && currentViewRow.position == rowIndex && currentViewRow.view != null) {
				((PhotoRow) currentViewRow.view).setHighlight(true, focusedColumn);
				int[] currentViewTopLocations = new int[2];
				currentViewRow.view.getLocationOnScreen(currentViewTopLocations);
				int currentIvewTopYValue = currentViewTopLocations[1];
				// If the row's bottom would pass 720 scaled pixels on screen, scroll so its top
				// lands at 430 scaled; at scale 1 a top of 600 gives 600 + 285 = 885 > 720, so the
				// grid scrolls by 170.
				if(currentIvewTopYValue + itemHeight * ScreenScaler.getInstance(context).getScaleFactor() > 720.0F * ScreenScaler.getInstance(context).getScaleFactor()) {
					smoothScrollBy(currentIvewTopYValue - (int) (430.0F * ScreenScaler.getInstance(context).getScaleFactor()));
					if((rowIndex + 1) < rowCount) {
						// Recycles only when a row exists below and the focused row is the last
						// one in the window, so the next row is ready before the user moves to it.
						if(currentViewChild == visibleRows.size() - 1) {
							// 将最上面的行移到底部复用
							RowItem scrollDownThrow = (RowItem) visibleRows.poll();
							scrollDownThrow.position = rowIndex + 1;
							visibleRows.addLast(scrollDownThrow);
                            RelativeLayout.LayoutParams throwRowLayoutParams = (RelativeLayout.LayoutParams) ((View)scrollDownThrow.view).getLayoutParams();
                            // Row 4 would get (32 + 285*4) = 1172 times the scale factor; these
                            // rows sit in content, which does not pass through this class's
                            // onLayout.
                            throwRowLayoutParams.topMargin = (int) ((rowTopPadding + itemHeight * (rowIndex + 1)) * ScreenScaler.getInstance(context).getScaleFactor());
                            scrollDownThrow.view.setLayoutParams(throwRowLayoutParams);
                            loadRowItems((rowIndex + 1));
							((PhotoRow) scrollDownThrow.view).setData(rowItems);
						}
					}
				}
			}
		}else {
			// Moving up, the row below in the window drops its highlight.
			if (currentViewChild + 1 < visibleRows.size()) {
				RowItem lastRow = (RowItem) visibleRows.get(currentViewChild + 1);
				if (lastRow != null) {
					((PhotoRow) lastRow.view).setHighlight(false, 0);
				}
			}
			RowItem currentViewRow1 = (RowItem) visibleRows.get((rowIndex - ((RowItem) visibleRows.getFirst()).position < 0) ? 0: (visibleRows.size() > 0) && ((rowIndex - ((RowItem) visibleRows.getFirst()).position) >= visibleRows.size()) ? visibleRows.size() - 1 : rowIndex - ((RowItem) visibleRows.getFirst()).position);
			if (currentViewRow1 != null && currentViewRow1.position == rowIndex && currentViewRow1.view != null) {
				((PhotoRow) currentViewRow1.view).setHighlight(true, focusedColumn);
				int[] currentViewTopLocations1 = new int[2];
				currentViewRow1.view.getLocationOnScreen(currentViewTopLocations1);
				
				int currentIvewTopYValue1 = currentViewTopLocations1[1];
				// A negative screen top means the row is above the screen; dy = top -
				// (rowTopPadding+200)*scale is negative and scrolls the grid back up.
				if(currentIvewTopYValue1 < 0) {
					smoothScrollBy(currentIvewTopYValue1 - (int) ((rowTopPadding + 200) * ScreenScaler.getInstance(context).getScaleFactor()));
					if((rowIndex - 1) >= 0) {
						// Mirror of the downward recycling: the bottom row becomes row rowIndex-1
						// at the window head.
						if(currentViewChild == 0) {
							// 将最下面的行移到顶部复用
							RowItem scrollDownThrow = (RowItem) visibleRows.removeLast();
							scrollDownThrow.position = rowIndex - 1;
							visibleRows.addFirst(scrollDownThrow);
                            RelativeLayout.LayoutParams throwRowLayoutParams = (RelativeLayout.LayoutParams)scrollDownThrow.view.getLayoutParams();
							throwRowLayoutParams.topMargin = (int) ((rowTopPadding + itemHeight * (rowIndex - 1))*ScreenScaler.getInstance(context).getScaleFactor());
							scrollDownThrow.view.setLayoutParams(throwRowLayoutParams);
							loadRowItems((rowIndex - 1));
							((PhotoRow) scrollDownThrow.view).setData(rowItems);
						}
					}
				}
			}
		}
		if(rowChangeListener != null) {
			// Reports the window index, not the absolute row.
			rowChangeListener.onRowChanged(currentViewChild);
		}
	}

	//在指定行内左右移动焦点列
	private void moveColumn(int rowIndex, boolean isRightward) {
		// No clamping here, so rowIndex must lie inside the window or LinkedList.get throws
		// IndexOutOfBoundsException.
		int currentViewChild = rowIndex - ((RowItem) visibleRows.getFirst()).position;
		RowItem currentViewRow = (RowItem) visibleRows.get(currentViewChild);
		if (currentViewRow != null && currentViewRow.position == rowIndex && currentViewRow.view != null) {

			int childrenCount = ((PhotoRow) currentViewRow.view).getUsedCount();
			rowItemCount = childrenCount;
			// The column is read back from the row itself, so the row's own focus state wins over
			// the field.
			focusedColumn = ((PhotoRow)currentViewRow.view).getCurrentFocus();

			if (isRightward) {
				// With 3 items and column 2, 2+1 >= 3 and the right edge is reported instead of
				// moving; focus is dropped only when a listener exists.
				if((focusedColumn + 1) >= rowItemCount ) {
					//到达一行的最右侧时通知监听器
					if(collectListener != null) {
						collectListener.onEdgeReached(isRightward);
						focused = false;
					}
				} else {
					focusedColumn++;

					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectImage.getLayoutParams();
					layoutParams.leftMargin = selectMarginLeft + (itemWidth-60)* focusedColumn;
					layoutParams.topMargin = selectMarginTop + itemHeight * rowIndex;
					selectImage.setLayoutParams(layoutParams);
					
					RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) focusImage.getLayoutParams();
					layoutParams1.leftMargin = focusMarginLeft + (itemWidth-60) * focusedColumn;
					layoutParams1.topMargin = focusMarginTop + itemHeight * rowIndex;
					focusImage.setLayoutParams(layoutParams1);
					
					((PhotoRow) currentViewRow.view).setHighlight(true, focusedColumn);
				}
			} else {
				// Column 0 moving left reports the left edge to the listener.
				if((focusedColumn - 1) < 0) {
					if(collectListener != null) {
						focused = false;
						collectListener.onEdgeReached(isRightward);
					}
				} else {
					focusedColumn --;
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectImage.getLayoutParams();
					layoutParams.leftMargin = selectMarginLeft + (itemWidth-60)* focusedColumn;
					layoutParams.topMargin = selectMarginTop + itemHeight * rowIndex;
					selectImage.setLayoutParams(layoutParams);
					
					RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) focusImage.getLayoutParams();
					layoutParams1.leftMargin = focusMarginLeft + (itemWidth-60) * focusedColumn;
					layoutParams1.topMargin = focusMarginTop + itemHeight * rowIndex;
					focusImage.setLayoutParams(layoutParams1);

					((PhotoRow) currentViewRow.view).setHighlight(true, focusedColumn);
				}
			}
		}
	}
	/**
	 * Clears data and the window but not the views, rowViews, emptyText or guideImage; the setData
	 * overloads rebuild or replace the views after calling it.
	 */
	private void reset() {
		if (items != null) {
			items.clear();
		}
		visibleRows.clear();
		rowCount = 0;
		focusedRow = 0;
		focusedColumn = 0;
	}

	private void buildRows() {
		// The fixed 25000 height gives room for all rows to be placed by top margin and scrolled.
		content.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT , 25000));
		content.removeAllViews();
		RowItem currentBackupRow;
		// At most four row views exist at any time; later rows reuse them through scrollToRow.
		int initRowCount = Math.min(4, rowCount);
		rowViews.clear();
		for (int i = 0; i < initRowCount; i++) {
			PhotoRow currentRow = new PhotoRow(getContext());
           	loadRowItems(i);
       		currentRow.setData(rowItems);
       		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
       		layoutParams.topMargin = rowTopPadding + itemHeight * i;
       		layoutParams.leftMargin = 60;
       		currentRow.setLayoutParams(layoutParams);
       		rowViews.add(currentRow);
       		content.addView(currentRow);
       		// Each RowItem records the absolute row its view currently shows.
       		currentBackupRow = new RowItem(this, i , currentRow);
       		visibleRows.offer(currentBackupRow);
		}
		// Removes earlier children, such as the empty message or the guide content, before adding
		// content and the overlays.
		removeAllViews();
		addView(content);
		selectImage = new ImageView(getContext());
		RelativeLayout.LayoutParams selectParams = new RelativeLayout.LayoutParams(selectWidth, selectHeight);
		selectParams.leftMargin = selectMarginLeft;
		selectParams.topMargin = selectMarginTop;
		selectImage.setLayoutParams(selectParams);
		selectImage.setImageResource(R.drawable.pic_select);
		// Overlays start hidden until setFocus(true) shows them.
		selectImage.setVisibility(View.INVISIBLE);
		addView(selectImage);
		
		focusImage = new ImageView(getContext());
		RelativeLayout.LayoutParams focusParams = new RelativeLayout.LayoutParams(focusWidth, focusHeight);
		focusParams.leftMargin = focusMarginLeft;
		focusParams.topMargin = focusMarginTop;
		focusImage.setLayoutParams(focusParams);
		focusImage.setImageResource(R.drawable.pic_focus);
		focusImage.setVisibility(View.INVISIBLE);
		addView(focusImage);

	}

	/**
	 * Clamps focusedRow to the last row, refreshes rowItemCount from the focused row if it is in
	 * the window, then clamps the column; e.g. column 3 in a two-item row becomes 1.
	 */
	private void updateSelectorPosition() {
		int currentViewChild = focusedRow;
		currentViewChild = focusedRow >= rowCount ? rowCount-1 : currentViewChild;
		focusedRow = currentViewChild;

		int focusChildID = focusedRow - ((RowItem) visibleRows.getFirst()).position;
		focusChildID= (focusChildID < 0) ? 0: (visibleRows.size() > 0) && (focusChildID >= visibleRows.size()) ? visibleRows.size() - 1 : focusChildID; 
		
		RowItem backupRow = (RowItem) visibleRows.get(focusChildID);
		if(backupRow != null && backupRow.position == focusedRow && backupRow.view != null) {
			int childrenCount = ((PhotoRow) backupRow.view).getUsedCount();
			rowItemCount = childrenCount;
		} 

		if((focusedColumn + 1) > rowItemCount) {
			focusedColumn = rowItemCount - 1;
		}
		
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectImage.getLayoutParams();
		layoutParams.leftMargin = selectMarginLeft + (itemWidth-60)* focusedColumn;
		layoutParams.topMargin = selectMarginTop + itemHeight * focusedRow;
		selectImage.setLayoutParams(layoutParams);
		
		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) focusImage.getLayoutParams();
		layoutParams1.leftMargin = focusMarginLeft + (itemWidth-60) * focusedColumn;
		layoutParams1.topMargin = focusMarginTop + itemHeight * focusedRow;
		focusImage.setLayoutParams(layoutParams1);
		
	}
	public void smoothScrollBy(int dy) {
		if (scroller != null) {
			// Starts from the previous final Y, so back-to-back scrolls add up; duration in
			// milliseconds equals the distance.
			scroller.startScroll(0, scroller.getFinalY(), 0, dy, Math.abs(dy));
			// invalidate leads the framework to call computeScroll, which plays the animation.
			invalidate();
		}
	}
	/*
	 * method		: 判断列表是否有数据
	 * Parameters	: null
	 * return		: boolean
	 * description	: true代表列表中有数据
	 */
	public boolean hasItems() {
		// False for a null or empty list.
		return items == null || items.size() == 0 ? false : true;
	}
	
	/*
	 * method		: release relevant resource
	 * Parameters	: null
	 * return		: null
	 */
	public void release(){
		if(content != null) {
			content.removeAllViews();
		}
		removeAllViews();
		scroller.forceFinished(true);
		if (rowViews != null) {
			rowViews.clear();
		}
		if(rowItems != null) {
			rowItems.clear();
		}
		if(items != null) {
			items.clear();
		}
		visibleRows.clear();
		rowCount = 0;
		rowItemCount = 0;
		focusedColumn = 3;
		focusedRow = 0;
		focused = false;
		collectListener = null;
		rowChangeListener = null;
		focusImage = null;
		selectImage = null;
		guideImage = null;
	}
	@Override
	public void computeScroll() {
		if(focusedRow == 0) {
			if (scroller != null) {
				scroller.setFinalY(0);
			}
		}else if (focusedRow == rowCount-1 && rowCount > 2) {
			if (scroller != null) {
				scroller.setFinalY((int)((rowTopPadding + itemHeight * (rowCount-1) - 250) * ScreenScaler.getInstance(context).getScaleFactor()));
			}
		}
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			invalidate();
		}
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		if (action == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (guideImage == null) {
					if (emptyText != null) {
						if (emptyText.getVisibility() == View.VISIBLE) {
							collectListener.onEdgeReached(true);
						}
					}
					if(focused) {
						if(focusedRow < rowCount) {
							// Right moves the column only while the grid holds focus.
							moveColumn(focusedRow, true);
						}
					}
						
				} else {
					collectListener.onEdgeReached(true);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (guideImage == null) {
					if (emptyText != null) {
						if (emptyText.getVisibility() == View.VISIBLE) {
							collectListener.onEdgeReached(false);
						}
					}
					if (focused) {
						if (focusedRow < rowCount) {
							moveColumn(focusedRow, false);
						}
					} else {
						// Left on an unfocused grid takes focus instead of moving.
						setFocus(true);
					}
				} else {
					collectListener.onEdgeReached(false);
				}
				break;
				
			case KeyEvent.KEYCODE_DPAD_UP:
				if (guideImage == null) {
					if (null != scroller) {
						// Up and down are ignored while a scroll animation runs, so each finished
						// animation allows one row step.
						if (scroller.isFinished()) {
							if (focused) {
								if (focusedRow - 1 >= 0) {
									focusedRow--;
									// The row index is decremented before scrollToRow, which reads
									// the new focusedRow through updateSelectorPosition.
									scrollToRow(focusedRow, false);
								}
							}
						}
					}
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (guideImage == null) {
					if (null != scroller) {
						if (scroller.isFinished()) {
							if (focused) {
								if (focusedRow + 1 < rowCount) {
									focusedRow++;
									scrollToRow(focusedRow, true);
								}
							}
						}
					}
				}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				if (guideImage == null) {
					if (focused) {
						if (collectListener != null) {
							// Enter hands the focused row's focused item to the listener through
							// setPicInfo.
							int currentViewChild = focusedRow - ((RowItem) visibleRows.getFirst()).position;
							RowItem currentViewRow = (RowItem) visibleRows.get(currentViewChild);
							if (currentViewRow != null
									&& currentViewRow.position == focusedRow
									&& currentViewRow.view != null) {
								com.baidu.a.d tmpVideoInfo = ((PhotoRow) currentViewRow.view)
										.getFocusItemInfo();
								collectListener.setPicInfo(tmpVideoInfo);
							}
						}
					}
					
				}
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	/*
	 * method		: 判断当前grid是否获取焦点
	 * Parameters	: null
	 * return		: boolean
	 * description	: null
	 */
	public boolean getFocus(){
		return focused;
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cCount = getChildCount();
		int cTop = 0;
		int cLeft = 0;
		int cWidth = 0;
		int cHeight = 0;
		for (int i = 0; i < cCount; i++) {
			View childView = getChildAt(i);
			cHeight = childView.getMeasuredHeight();
			cWidth = childView.getMeasuredWidth();
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) childView.getLayoutParams();
			cLeft = lp.leftMargin;
			cTop = lp.topMargin;
			childView.layout((int)(cLeft * ScreenScaler.getInstance(context).getScaleFactor()), (int)(cTop * ScreenScaler.getInstance(context).getScaleFactor()), (int)((cLeft+ cWidth) * ScreenScaler.getInstance(context).getScaleFactor()), (int)((cTop + cHeight) * ScreenScaler.getInstance(context).getScaleFactor()));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(sizeWidth, sizeHeight);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}
	
	/*
	 * method		: 设置点击事件的回调
	 * Parameters	: @custom
	 * return		: null
	 */
	public void setCollectCustomListener(CollectListener custom){
		collectListener = custom;
	}
	/*
	 * method		: 设置引导界面
	 * Parameters	: @guideData
	 * return		: null
	 */
	
	public void setData(com.baidu.a.d guideData){
		reset(); 
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		content.setLayoutParams(layoutParams);
		content.removeAllViews();
		removeAllViews();
		
		guideImage = new ImageView(context);
		// Unscaled size and margins; content's children do not pass through this class's onLayout.
		RelativeLayout.LayoutParams guideParams = new RelativeLayout.LayoutParams(1014,296);
		guideParams.leftMargin = 135;
		guideParams.topMargin = 205;
		guideImage.setLayoutParams(guideParams);
		guideImage.setBackgroundResource(R.drawable.pic_guide);
		
		content.addView(guideImage);
		removeAllViews();
		addView(content);
		
	}
	/*
	 * method		: 设置显示数据
	 * Parameters	: @dataset
	 * return		: null
	 * description	: 数据为空时显示提示文字
	 */
	public void setData(List dataset){
		// Shows a message for null or empty data; otherwise copies the data and rounds the row
		// count up, so 10 items give 3 rows.
		reset();
		if (dataset == null || dataset.size() == 0) {
			content.removeAllViews();
			removeAllViews();
			emptyText = new TextView(getContext());
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			p.topMargin = 200;
			emptyText.setTextColor(0x80efefef);
			emptyText.setTextSize(28);
			emptyText.setText("该文件夹暂无图片");
			emptyText.setGravity(Gravity.CENTER_HORIZONTAL);

			addView(emptyText, p);
		} else {
			// Clearing emptyText stops dispatchKeyEvent from treating arrow keys as edge hits.
			emptyText = null;
			items.addAll(dataset);
			if (dataset != null) {
				rowCount = dataset.size() % 4 == 0 ? dataset.size() / 4 : dataset.size() / 4 + 1;
			}
			buildRows();
		}
	}
	/*
	 * method		: 设置grid焦点有无
	 * Parameters	: @custom
	 * return		: null
	 */
	public void setFocus(boolean custom){
		// Ignored with no items, which also keeps visibleRows from being read while empty.
		if(items == null || items.size() == 0) {
			return;
		}
			
		focused = custom;
		updateSelectorPosition();
		// Unclamped window index: focusedRow must lie inside the window.
		int currentViewChild = focusedRow - ((RowItem) visibleRows.getFirst()).position;
		RowItem currentViewRow = (RowItem) visibleRows.get(currentViewChild);
		// Gaining focus shows both overlays and highlights the focused item, and losing it hides
		// both and clears the row highlight.
		if(custom){
			if(focusImage.getVisibility() == View.INVISIBLE)
				focusImage.setVisibility(View.VISIBLE);
			if(selectImage.getVisibility() == View.INVISIBLE)
				selectImage.setVisibility(View.VISIBLE);
			if(currentViewRow != null && currentViewRow.position == focusedRow && currentViewRow.view != null) {
				((PhotoRow) currentViewRow.view).setHighlight(true, focusedColumn);
				
			}
		}else{
			if (currentViewRow != null && currentViewRow.position == focusedRow && currentViewRow.view != null) {
				((PhotoRow) currentViewRow.view).setHighlight(false, focusedColumn);
			}
			if(focusImage.getVisibility() == View.VISIBLE)
				focusImage.setVisibility(View.INVISIBLE);
			if(selectImage.getVisibility() == View.VISIBLE)
				selectImage.setVisibility(View.INVISIBLE);
		}
	}
}
