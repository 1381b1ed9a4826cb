/*
 * Drives a horizontally scrolling row of ranked subject posters, with a focus frame and a shadow
 * that follow the selected item. The constructor sizes the row from the data list. onAttached adds
 * the shadow, content layer and frame, and onLayout resets scrolling and attaches the first
 * posters. Only posters overlapping the visible window stay in contentLayout, and viewCache maps
 * each item index to its poster. Left and right keys move the selection and scroll the content
 * layer; select or enter opens the chosen subject.
 */
package com.quadarix.ranksubject;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.comic.R;
import com.quadarix.comic.SubjectActivity;
import com.quadarix.data.DataCenter;
import com.quadarix.data.PlayInfo;
import com.quadarix.data.SubjectItem;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.RankRowDimens;
import com.quadarix.helper.LogReporter;
import com.quadarix.live.support.AbstractExhibitionHandler;
import com.quadarix.live.support.ViewMap;

public class RankSubjectRow extends AbstractExhibitionHandler {

	private SubjectActivity activity;
	private DataCenter data;
	private int itemCount;
	/**
	 * Index-to-poster map of the posters attached to contentLayout; RowAnimationListener reads it
	 * too.
	 */
	ViewMap viewCache;
	private int selectedIndex;
	private int totalWidth;
	/**
	 * How far the content layer is shifted left; moveSelection sets the layer's x to minus this
	 * value.
	 */
	private int scrollOffset;
	View shadowView;
	private AbsoluteLayout contentLayout;
	private View focusView;
	Animation fadeInAnimation;
	private String sourceName = "";

	public RankSubjectRow(SubjectActivity activity, DataCenter data) {
		this.activity = activity;
		this.data = data;
		initViews();
	}

	/**
	 * Changes the selection and scrolls when the target falls outside the window, then repositions
	 * the shadow and frame. With the row focused, the frame slides and RowAnimationListener swaps
	 * the poster states; otherwise the states are swapped here at once.
	 */
	private void moveSelection(int from, int to) {
		if (from != to) {
			selectedIndex = to;
			AbsoluteLayout.LayoutParams moveLayoutParams = buildLayoutParams(to);
			// Moving right past the right edge scrolls by one item pitch, clamped to the row's
			// end. With itemWidth 200, itemSpacing 20, both margins 40, viewWidth 1000, offset 0
			// and target 4: x is 920 and 920+200+40 > 1000, so the offset becomes 220. It is then
			// clamped to 1160-1000 = 160.
			if (from < to
					&& viewWidth < moveLayoutParams.x
							+ moveLayoutParams.width + RankRowDimens.marginRight
							- scrollOffset) {
				AbsoluteLayout.LayoutParams contentLayoutParams = (AbsoluteLayout.LayoutParams) contentLayout
						.getLayoutParams();
				int oldScrollOffset = scrollOffset;
				scrollOffset += moveLayoutParams.width + RankRowDimens.itemSpacing;
				if (totalWidth < scrollOffset + viewWidth) {
					scrollOffset = totalWidth - viewWidth;
				}
				recycleOffscreenItems(oldScrollOffset);
				fillVisibleItems(scrollOffset);
				contentLayoutParams.x = -scrollOffset;
				contentLayout.setLayoutParams(contentLayoutParams);
				// The layer already sits at its new x, so it starts displaced by the scroll delta
				// and slides into place over 100 ms.
				TranslateAnimation translateAnimation = new TranslateAnimation(
						scrollOffset - oldScrollOffset, 0, 0, 0);
				translateAnimation.setDuration(100);
				contentLayout.startAnimation(translateAnimation);
			}
			// Moving left past the left edge sets the offset to the target's x minus marginLeft,
			// which is index times the item pitch.
			if (from > to
					&& moveLayoutParams.x - RankRowDimens.marginLeft < scrollOffset) {
				AbsoluteLayout.LayoutParams contentLayoutParams = (AbsoluteLayout.LayoutParams) contentLayout
						.getLayoutParams();
				int oldScrollOffset = scrollOffset;
				scrollOffset = moveLayoutParams.x - RankRowDimens.marginLeft;
				recycleOffscreenItems(oldScrollOffset);
				fillVisibleItems(scrollOffset);
				contentLayoutParams.x = -scrollOffset;
				contentLayout.setLayoutParams(contentLayoutParams);
				TranslateAnimation translateAnimation = new TranslateAnimation(
						scrollOffset - oldScrollOffset, 0, 0, 0);
				translateAnimation.setDuration(100);
				contentLayout.startAnimation(translateAnimation);
			}
			// The shadow stays hidden until the move settles; clearing its animation stops any
			// fade-in still running.
			shadowView.clearAnimation();
			shadowView.setVisibility(View.INVISIBLE);
			AbsoluteLayout.LayoutParams shadowLayoutParams = (AbsoluteLayout.LayoutParams) shadowView
					.getLayoutParams();
			// The shadow and frame are children of the exhibition view, not of the content layer,
			// so they subtract scrollOffset from the item's x.
			shadowLayoutParams.x = moveLayoutParams.x
					- scrollOffset - RankRowDimens.marginLeft;
			shadowView.setLayoutParams(shadowLayoutParams);
			AbsoluteLayout.LayoutParams focusLayoutParams = (AbsoluteLayout.LayoutParams) focusView
					.getLayoutParams();
			int oldFocusViewX = focusLayoutParams.x;
			focusLayoutParams.x = moveLayoutParams.x
					- scrollOffset + RankRowDimens.focusOffsetX;
			focusView.setLayoutParams(focusLayoutParams);
			if (focused) {
				TranslateAnimation translateAnimation = new TranslateAnimation(
						oldFocusViewX - focusLayoutParams.x, 0, 0, 0);
				translateAnimation.setDuration(100);
				translateAnimation.setAnimationListener(new RowAnimationListener(
						this, from, to));
				focusView.startAnimation(translateAnimation);
			} else {
				// No slide runs here, so the old poster is reset and the new one takes the row's
				// focus value, which is false in this branch.
				if (viewCache.contains(from)) {
					((SubjectPosterView)viewCache.get(from)).setState(false);
				}
				if (viewCache.contains(to)) {
					((SubjectPosterView)viewCache.get(to)).setState(focused);
				}
			}
		}
	}

	/**
	 * Builds poster i with a 1-based rank, reusing a recycled poster when viewCache offers one. If
	 * poster i is already attached, it is only reset to unfocused.
	 */
	private void attachPoster(int i, AbsoluteLayout.LayoutParams layoutParams) {
		if (viewCache.contains(i)) {
			((SubjectPosterView)viewCache.get(i)).setState(false);
		} else {
			SubjectPosterView posterView = (SubjectPosterView) viewCache.takeRecycled();
			if (posterView == null) {
				posterView = new SubjectPosterView(activity);
			}
			SubjectItem subject = getItem(i);
			posterView.bind(subject.icon, i + 1, subject.title, subject.subhead, data.showIndex);
			contentLayout.addView(posterView, layoutParams);
			viewCache.put(i, posterView);
			posterView.setState(false);
		}
	}

	// Adds the posters that overlap the visible window starting at offset.
	private void fillVisibleItems(int offset) {
		// Posters ending before offset are skipped. Those crossing the left edge, lying wholly
		// inside, or crossing the right edge are attached. The loop stops after the one crossing
		// the right edge, or at the first one starting past the window.
		for (int i = 0; i < itemCount; ++i) {
			AbsoluteLayout.LayoutParams linearLayoutParams = buildLayoutParams(i);
			if (linearLayoutParams.x + linearLayoutParams.width
					+ RankRowDimens.marginRight >= offset) {
				if (linearLayoutParams.x - RankRowDimens.marginLeft <= offset
						&& linearLayoutParams.x + linearLayoutParams.width
								+ RankRowDimens.marginRight >= offset) {
					attachPoster(i, linearLayoutParams);
				} else if (linearLayoutParams.x - RankRowDimens.marginLeft >= offset
						&& linearLayoutParams.x + linearLayoutParams.width
								+ RankRowDimens.marginRight <= offset + viewWidth) {
					attachPoster(i, linearLayoutParams);
				} else if (linearLayoutParams.x - RankRowDimens.marginLeft <= offset
						+ viewWidth
						&& linearLayoutParams.x + linearLayoutParams.width
								+ RankRowDimens.marginRight >= offset + viewWidth) {
					attachPoster(i, linearLayoutParams);
					break;
				} else if (linearLayoutParams.x - RankRowDimens.marginLeft > offset
						+ viewWidth) {
					break;
				}
			}
		}
	}

	/**
	 * x is marginLeft + index * (itemWidth + itemSpacing); with width 200, spacing 20 and margin
	 * 40, index 3 gives 700.
	 */
	private AbsoluteLayout.LayoutParams buildLayoutParams(int index) {
		return new AbsoluteLayout.LayoutParams(RankRowDimens.itemWidth, RankRowDimens.itemHeight,
				(RankRowDimens.itemWidth + RankRowDimens.itemSpacing) * index
						+ RankRowDimens.marginLeft, 0);
	}

	// Removes the posters that lie entirely outside the visible window starting at offset.
	private void recycleOffscreenItems(int offset) {
		// A poster lying wholly left or right of the window, margins included, is reset to
		// unfocused before it is removed.
		for (int i = 0; i < itemCount; ++i) {
			AbsoluteLayout.LayoutParams linearLayoutParams = buildLayoutParams(i);
			if (linearLayoutParams.x + linearLayoutParams.width
					+ RankRowDimens.marginRight < offset
					|| linearLayoutParams.x - RankRowDimens.marginLeft > viewWidth
							+ offset) {
				if (viewCache.contains(i)) {
					((SubjectPosterView) viewCache.get(i)).setState(false);
					contentLayout.removeView((View) viewCache.get(i));
					viewCache.remove(i);
				}
			}
		}
	}

	@Override
	protected void onFocusChanged() {
		SubjectPosterView posterView = (SubjectPosterView) viewCache
				.get(selectedIndex);
		// The selected poster may not be attached, hence the null check.
		if (posterView != null) {
			posterView.setState(focused);
		}
		shadowView.setVisibility(focused ? View.VISIBLE
				: View.INVISIBLE);
		focusView.setVisibility(focused ? View.VISIBLE
				: View.INVISIBLE);
	}

	/**
	 * sourceName is used only in the detail-view log when a subject is opened.
	 */
	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
		
	}

	@Override
	protected boolean isKeyHandled(int keyCode) {
		// These match Android's D-pad left, right and center key codes and the enter key code, the
		// same keys onKeyDown acts on.
		switch (keyCode) {
		case 21:
		case 22:
		case 23:
		case 66:
			return true;
		default:
			return false;
		}
	}

	@Override
	protected void onAttached() {
		// Children draw in the order they are added: the shadow under the content layer, and the
		// frame on top. The content layer is totalWidth wide, so every item position fits inside
		// it.
		exhibitionView.addView(shadowView,
				new AbsoluteLayout.LayoutParams(RankRowDimens.shadowWidth,
						RankRowDimens.shadowHeight, 0, 0));
		exhibitionView.addView(contentLayout,
				new AbsoluteLayout.LayoutParams(totalWidth, RankRowDimens.contentHeight, 0,
						RankRowDimens.contentTop));
		exhibitionView.addView(
				focusView,
				new AbsoluteLayout.LayoutParams(RankRowDimens.focusWidth,
						RankRowDimens.focusHeight, RankRowDimens.marginLeft
								+ RankRowDimens.focusOffsetX,
						RankRowDimens.contentTop + RankRowDimens.focusOffsetY));
	}

	@Override
	protected boolean onKeyDown(int keyCode) {
		boolean result = false;
		switch (keyCode) {
		// At either end of the row the key is not consumed and false is returned.
		case 21:
			if (selectedIndex > 0) {
				moveSelection(selectedIndex, selectedIndex - 1);
				result = true;
			}
			break;
		case 22:
			if (selectedIndex < itemCount - 1) {
				moveSelection(selectedIndex, selectedIndex + 1);
				result = true;
			}
			break;
		// default breaks, so placing it before 23 and 66 does not change which keys open the
		// subject.
		default:
			break;
		case 23:
		case 66:
			// The selected item's sid and content type go into PlayInfo, the view is logged with
			// sourceName, and startMode launches it.
			SubjectItem subject = data.items.get(selectedIndex);
			PlayInfo p = new PlayInfo();
			p.sid = subject.sid;
			p.name = subject.contentType;
			LogReporter.getInstance().logDetailView(9, sourceName, p.name, p.sid);
			ActivityHelper.getInstance().startMode(activity, 4, p);
			result = true;
		}
		return result;
	}

	/**
	 * Returns every view to its unscrolled onAttached position and attaches the posters visible
	 * from offset 0; selectedIndex is left as it is.
	 */
	@Override
	protected void onLayout() {
		((AbsoluteLayout.LayoutParams) shadowView.getLayoutParams()).x = 0;
		AbsoluteLayout.LayoutParams contentLayoutParams = (AbsoluteLayout.LayoutParams) contentLayout
				.getLayoutParams();
		contentLayoutParams.x = 0;
		contentLayoutParams.y = RankRowDimens.contentTop;
		AbsoluteLayout.LayoutParams focusViewParams = (AbsoluteLayout.LayoutParams) focusView
				.getLayoutParams();
		focusViewParams.x = RankRowDimens.marginLeft + RankRowDimens.focusOffsetX;
		focusViewParams.y = RankRowDimens.contentTop + RankRowDimens.focusOffsetY;
		scrollOffset = 0;
		fillVisibleItems(scrollOffset);
	}
	@Override
	protected boolean onKeyUp(int keyCode) {
		return false;
	}
	public SubjectItem getItem(int i) {
		if (i >= 0 && i < itemCount) {
			return data.items.get(i);
		} else {
			throw new RuntimeException("索引不合法");
		}
	}

	protected void initViews() {
		// itemCount is read only here, so later changes to data.items are not reflected.
		itemCount = data.items.size();
		viewCache = new ViewMap();
		selectedIndex = 0;
		// For example, 5 items of width 200 with spacing 20 and margins of 40 give 40 + 1100 - 20
		// + 40 = 1160.
		totalWidth = RankRowDimens.marginLeft + itemCount
				* (RankRowDimens.itemWidth + RankRowDimens.itemSpacing) - RankRowDimens.itemSpacing
				+ RankRowDimens.marginRight;
		shadowView = new View(activity);
		shadowView.setBackgroundResource(R.drawable.rank_subject_shadow);
		contentLayout = new AbsoluteLayout(activity);
		focusView = new View(activity);
		focusView.setBackgroundResource(R.drawable.rect_focused);
		// Fades the shadow in from half opacity over 100 ms; RowAnimationListener starts it.
		fadeInAnimation = new AlphaAnimation(0.5F, 1);
		fadeInAnimation.setDuration(100);
	}

}
