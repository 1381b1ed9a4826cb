/*
 * Shows subject items as a vertical list inside an ExhibitionView, with a shadow block under and a
 * focus frame over the focused item. The view drives it through attach, resize, setFocus2,
 * dispatchKey and clearView, each throwing unless the panel has data and is on that same view. Up
 * and down move focusIndex; when the new item leaves the band from 0 to touchY, the container
 * shifts by scrollOffset and slides into place while shadow and frame follow. Enter or center
 * opens the focused item.
 */
package com.quadarix.ranksubject;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.comic.R;
import com.quadarix.comic.SubjectActivity;
import com.quadarix.data.DataCenter;
import com.quadarix.data.SubjectItem;
import com.quadarix.helper.PrimaryDimens;
import com.quadarix.live.support.ExhibitionCallback;
import com.quadarix.live.support.ExhibitionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 专题面板
 * 子项纵向排列，附着在ExhibitionView上显示，并带有阴影块和聚焦框。
 */

@SuppressLint("UseSparseArrays")
public class SubjectPanel implements ExhibitionCallback {
	private SubjectActivity activity;

	private int containerWidth;
	private int containerHeight;
	View shadowView;
	private View focusView;

	/**
	 * Integer index to item view; the animation listeners read it too.
	 */
	Map itemViews;
	private boolean initialized;
	boolean focused;	// 父view聚焦可见
	private int focusIndex;	// 聚焦子项
	private int scrollOffset;	// 自动滚动偏移量
	private int touchX;	// exhibition绝对坐标
	private int touchY;	// exhibition绝对坐标

	/**
	 * False for null or empty data; every ExhibitionCallback method then throws.
	 */
	private boolean attached;
	private AbsoluteLayout container;
	/**
	 * Set by attach and never cleared, so a panel attaches only once.
	 */
	private ExhibitionView exhibition;
	private DataCenter subject;

	public SubjectPanel(SubjectActivity activity, DataCenter subject) {
		if (subject== null ||subject.items.isEmpty()) {
			attached = false;
			return;
		}
		attached = true;
		this.activity = activity;
		this.subject = subject;
		this.initViews();
	}
	
	/**
	 * 初始化子项及视图
	 * 
	 */
	private void initViews() {
		// Items are gap high, offsetY apart, item i at y = (gap + offsetY) * i, and the height
		// drops the last spacing: with gap 100, offsetY 10 and 3 items, items sit at 0, 110, 220
		// and height is 3 * 110 - 10 = 320.
		itemViews = new HashMap();
		initialized = false;
		focused = false;
		focusIndex = 0;
		scrollOffset = 0;
		
		this.container = new AbsoluteLayout(this.activity);
		ShortSubjectView itemView;
	    
		containerWidth = PrimaryDimens.padding;
		containerHeight = (PrimaryDimens.gap + PrimaryDimens.offsetY) * subject.items.size() - PrimaryDimens.offsetY;
	    
		int i = 0;	// item index
		for (SubjectItem item : (ArrayList<SubjectItem>) subject.items) {
			itemView = new ShortSubjectView(this.activity);
			// 设置子项的绝对坐标，垂直方向排列
			this.container.addView(itemView, new AbsoluteLayout.LayoutParams(
					PrimaryDimens.padding, PrimaryDimens.gap, 0, (PrimaryDimens.gap + PrimaryDimens.offsetY) * i));
			itemView.bind(item.icon, item.title);
			itemViews.put(i++, itemView);
		}
		
		// 阴影块和聚焦框在attach时加入ExhibitionView
		this.shadowView = new View(this.activity);
		// Shadow and frame start hidden and get layout params only in attach.
		this.shadowView.setBackgroundResource(R.drawable.short_subject_shadow);
		this.shadowView.setVisibility(View.INVISIBLE);

		this.focusView = new View(this.activity);
		this.focusView.setBackgroundResource(R.drawable.rect_focused);
		this.focusView.setVisibility(View.INVISIBLE);
	}

	/**
	 * 移动聚焦到指定索引
	 */
	private void moveFocus(int index, int newIndex) {
		// Needs attach first, since container, shadow and frame layout params come from there.
		focusIndex = newIndex;
			ShortSubjectView newItem = (ShortSubjectView) this.itemViews.get(newIndex);
			AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) newItem.getLayoutParams();
			// 向下移动且新项超出可见区域底部时，容器向上滚动
			if (index < newIndex && this.touchY < (layoutParams.y + layoutParams.height - scrollOffset)) {
				// Aligns the new item's bottom with touchY. Example: touchY 250, item y 220, gap
				// 100, old offset 0: scrollOffset 70, container y -70, and the animation starts 70
				// px lower and slides to 0.
				AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) this.container.getLayoutParams();
				int offset = scrollOffset;
				scrollOffset = layoutParams.y + PrimaryDimens.gap - this.touchY;
				
				params.y = -scrollOffset;
				this.container.setLayoutParams(params);
				// 向上移动
				TranslateAnimation animation = new TranslateAnimation(0, 0, scrollOffset - offset, 0);
				animation.setDuration(100);
				animation.setAnimationListener(new ScrollUpListener(this, index, newItem));
				this.container.startAnimation(animation);
			}
	
			// 向上移动且新项超出可见区域顶部时，容器向下滚动
			if (newIndex < index && (layoutParams.y - scrollOffset) < 0) {
				// Aligns the new item's top with 0; the negative start delta slides the container
				// down.
				AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) this.container.getLayoutParams();
				int offset = scrollOffset;
				scrollOffset = layoutParams.y;
	
				params.y = -scrollOffset;
				this.container.setLayoutParams(params);
				// 向下移动
				TranslateAnimation animation = new TranslateAnimation(0, 0, scrollOffset - offset, 0);
				animation.setDuration(100);
				animation.setAnimationListener(new ScrollDownListener(this, index, newItem));
				this.container.startAnimation(animation);
			}
	
			// 移动阴影块到新项上
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) shadowView.getLayoutParams();
			// The shadow stays hidden until FocusAnimListener or setFocus2 shows it.
			params.y = layoutParams.y - scrollOffset + PrimaryDimens.minHeight;
			shadowView.setLayoutParams(params);
			this.shadowView.setVisibility(View.INVISIBLE);
	
			// 移动聚焦虚线框到新项上
			params = (AbsoluteLayout.LayoutParams) focusView.getLayoutParams();
			// The frame jumps to its new y at once; the animation starts from the old y and slides
			// in.
			int orignY = params.y;
			params.y = layoutParams.y - scrollOffset + PrimaryDimens.cornerRadius;
			focusView.setLayoutParams(params);
			if (this.focused) {
				TranslateAnimation animation = new TranslateAnimation(0, 0, orignY - params.y, 0);
				animation.setDuration(100);
				animation.setAnimationListener(new FocusAnimListener(this, index, newItem));
				this.focusView.startAnimation(animation);
			} else {
				((ShortSubjectView) this.itemViews.get(index)).setState(false);
				newItem.setState(this.focused);
			}
	}

	/**
	 * 重置滚动位置
	 */
	private void resetScroll() {
		// Scrolls back to 0 and puts shadow and frame on the focused item with moveFocus's
		// offsets.
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) this.container.getLayoutParams();
		params.y = 0;
		this.container.setLayoutParams(params);
		scrollOffset = 0;
		// 阴影块和聚焦框随之回到当前子项
		AbsoluteLayout.LayoutParams itemParams = (AbsoluteLayout.LayoutParams) ((View) this.itemViews.get(focusIndex)).getLayoutParams();
		params = (AbsoluteLayout.LayoutParams) shadowView.getLayoutParams();
		params.y = itemParams.y + PrimaryDimens.minHeight;
		shadowView.setLayoutParams(params);
		params = (AbsoluteLayout.LayoutParams) focusView.getLayoutParams();
		params.y = itemParams.y + PrimaryDimens.cornerRadius;
		focusView.setLayoutParams(params);
	}

	/**
	 * 是否为导航键之上下和OK键
	 */
	private boolean isNavKey(int code) {
		// Any other key, left and right included, makes dispatchKey return false.
		boolean flag = false;
		switch (code) {
		// KEYCODE_DPAD_UP = 19,
		case KeyEvent.KEYCODE_DPAD_UP:
			// KEYCODE_DPAD_DOWN = 20,
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// KEYCODE_DPAD_CENTER
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// KEYCODE_ENTER
		case KeyEvent.KEYCODE_ENTER:
			flag = true;
			break;
		default:
			break;
		}
		return flag;
	}

	/**
	 * 移动焦点到指定子项
     */
	public void moveTo(int newIndex) {
		// newIndex must be an existing item index, or itemViews.get returns null.
		moveFocus(focusIndex, newIndex);
	}

	///////////////////** 下面为ExhibitionCallback的实现 */////////////////////////
	
	/**
	 * 清除view
	 */
	@Override
	public void clearView(ExhibitionView view) {
		if (!attached || this.exhibition == null || this.exhibition != view) {
			throw new RuntimeException("状态不一致");
		}

		// The container, shadow and focus frame are removed, and exhibition keeps its value.
		view.removeView(this.shadowView);
		view.removeView(this.container);
		view.removeView(this.focusView);
	}

	/**
	 * 更新坐标，坐标变化时重置滚动位置
     */
	@Override
	public void resize(ExhibitionView view, int newX, int newY) {
		if (!attached || this.exhibition == null || this.exhibition != view) {
			throw new RuntimeException("状态不一致");
		}
		// The first call always initializes; later, only changed coordinates reset scrolling, so
		// repeating them keeps the scroll.
		if (initialized) {
			if (this.touchX != newX || this.touchY != newY) {
				this.touchX = newX;
				this.touchY = newY;
				resetScroll();
			}
		} else {
			this.touchX = newX;
			this.touchY = newY;
			initialized = true;
			resetScroll();
		}
	}

	/**
	 * 将阴影块、子项容器和聚焦框添加到ExhibitionView中
	 */
	@Override
	public void attach(ExhibitionView view, int touchX, int touchY,
			boolean focused) {
		// Throws on empty data or a second attach, including after clearView.
		if (!attached || this.exhibition != null) {
			throw new RuntimeException("重复添加");
		}

		this.exhibition = view;
		this.focused = focused;

		// 阴影块要比虚线框先添加（放在下面）
		this.exhibition.addView(this.shadowView,
				new AbsoluteLayout.LayoutParams(PrimaryDimens.rowHeight,
						PrimaryDimens.iconSize, PrimaryDimens.minWidth,
						PrimaryDimens.minHeight)); 
		// Added between shadow and frame, so items cover the shadow and the frame covers the
		// items.
		this.exhibition.addView(this.container, new AbsoluteLayout.LayoutParams(
				this.containerWidth, this.containerHeight, 0, 0));
		this.exhibition.addView(this.focusView,
				new AbsoluteLayout.LayoutParams(PrimaryDimens.marginStart,
						PrimaryDimens.marginEnd, PrimaryDimens.strokeWidth,
						PrimaryDimens.cornerRadius)); 
		
		// 只有坐标有效时才初始化
		if (touchX > 0 && touchY > 0) {
			// Only positive coordinates initialize; otherwise resize does it later.
			this.touchX = touchX;
			this.touchY = touchY;
			initialized = true;
			resetScroll();
		} else {
			initialized = false;
		}
	}
	
	/**
	 * 指示是否有焦点
     */
	@Override
	public void setFocus2(ExhibitionView view, boolean focused) {
		if (!attached || this.exhibition == null || this.exhibition != view) {
			throw new RuntimeException("状态不一致");
		}
		
		this.focused = focused;
		((ShortSubjectView) this.itemViews.get(focusIndex)).setState(focused);
		// 显示或隐藏阴影和聚焦框
		if (focused) {
			this.shadowView.setVisibility(View.VISIBLE);
			
			this.focusView.setVisibility(View.VISIBLE);
		} else {
			this.shadowView.setVisibility(View.INVISIBLE);
			
			this.focusView.setVisibility(View.INVISIBLE);
		}
	}
	

	/**
	 * 处理上下键移动焦点及确认键打开子项
     */
	@Override
	public boolean dispatchKey(ExhibitionView view, KeyEvent event) {
		if (!attached || this.exhibition == null || this.exhibition != view) {
			throw new RuntimeException("状态不一致");
		}
		
		// Only key-down acts, though a navigation key-up still returns true. Up on the first item
		// and Down on the last return false, leaving the key unconsumed.
		boolean result = true;
		
		int keyCode = event.getKeyCode();
		if (this.isNavKey(keyCode)) {
			int action = event.getAction();
			if (action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_UP == keyCode) {
				if(focusIndex > 0) {
					this.moveFocus(focusIndex, focusIndex - 1);
				} else {
					result = false;
				}
			} else if (action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
				if(focusIndex < subject.items.size() - 1) {
					this.moveFocus(focusIndex, focusIndex + 1);
				} else {
					result = false;
				}
			} else if (action == KeyEvent.ACTION_DOWN && (KeyEvent.KEYCODE_DPAD_CENTER == keyCode || KeyEvent.KEYCODE_ENTER == keyCode)) {
				activity.openSubjectItem(focusIndex);
			}
		} else {
			result = false;
		}
		return result;
	}
}
