/*
 * Builds a horizontal strip of up to ten recommendation posters from the selected live HomeData,
 * falling back to built-in sample items, and drives a focus-border image across them with the
 * D-pad. Items whose type equals tagType are kept only in adjacent pairs and drawn as two wide
 * posters stacked in one column; other items become tall movie or TV-show posters. buildItemViews
 * creates the views and the border, dispatchKeyEvent moves focusIndex and calls moveFocusAnimated,
 * and SelectPath marks on the wide posters record which half of a pair to re-enter. Enter posts a
 * play message chosen by sourceType, and edgeListener hears when focus passes a screen edge.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadarix.baseCtrl.HorizontalPosterView;
import com.quadarix.baseCtrl.HomeTvShowPosterView;
import com.quadarix.baseCtrl.MoviePosterView;
import com.quadarix.baseCtrl.SelectPath;
import com.quadarix.comic.R;
import com.quadarix.data.HomeData;
import com.quadarix.data.OtherWatchItem;
import com.quadarix.data.PlayInfo;
import com.quadarix.helper.DataConverter;
import com.quadarix.helper.RequestHelper;

import java.util.ArrayList;

public class HotRecommendView extends BaseFocusLayout {

	final String logTag = getClass().getName();
	/**
	 * OtherWatchItem list that matches itemViews index for index; replaced by buildItemViews and
	 * compacted in place.
	 */
	ArrayList items;
	RelativeLayout.LayoutParams focusParams;
	private FocusEdgeListener edgeListener;

	private int itemGap = 8;

	private int tagType = 1; // 标签类型
	/**
	 * Border size for tag items; non-tag items use 261×388. Both are multiplied by scaleFactor
	 * when the border moves.
	 */
	private int bigFocusWidth = 361;
	private int bigFocusHeight = 203;
	/**
	 * Border inset from a non-tag poster's corner; tag posters use 10 and 20 instead.
	 */
	private int focusOffsetX = 36;
	private int focusOffsetY = 37;

	public HotRecommendView(Context context, FocusEdgeListener oel) {
		super(context);

		edgeListener = oel;

		buildItemViews(true);

	}

	/**
	 * Ten entries reusing two objects in the pattern tag, tag, six non-tag, tag, tag, so both tag
	 * pairs already pass compactTagItems.
	 */
	private void loadSampleItems() {
		items = new ArrayList();
		OtherWatchItem item = new OtherWatchItem();
		item.type = 1;
		item.description = "";
		item.mediaType = "movie";

		OtherWatchItem item2 = new OtherWatchItem();
		item2.type = 0;
		item2.description = "";
		item2.mediaType = "movie";

		items.add(item);
		items.add(item);
		items.add(item2);
		items.add(item2);
		items.add(item2);
		items.add(item2);
		items.add(item2);
		items.add(item2);
		items.add(item);
		items.add(item);
	}

	/**
	 * 根据type过滤item：相邻成对的type==tagType的item保留，
	 * 单个出现的type==tagType的item删除
	 */
	private void compactTagItems(ArrayList items) {
		// Pairs greedily from the left and removes entries in place, so the caller's list shrinks;
		// e.g. types [1,0,1,1,1,0] become [0,1,1,0]: the lone leading tag and the third of three
		// consecutive tags are dropped.
		int i = 0;
		while (i < items.size()) {
			if (((OtherWatchItem) items.get(i)).type == tagType) {
				if (i + 1 < items.size()
						&& ((OtherWatchItem) items.get(i + 1)).type == tagType) {
					i = i + 2;
				} else {
					items.remove(i);
				}
			} else {
				i++;
			}
		}
	}

	/**
	 * Non-tag targets get inset 36/37 and size 261×388, tag targets inset 10/20 and size 361×203,
	 * all times scaleFactor. The border slides from its old spot only when old and new items are
	 * the same kind; when the kind changes the start offsets stay 0 and the border jumps to its
	 * new place and size.
	 */
	public void moveFocusAnimated(int oldPosition, int newPosition) {

		float start_X = 0;
		float start_Y = 0;
		int width = 0;
		int height = 0;

		focusParams = (RelativeLayout.LayoutParams) focusBorder.getLayoutParams();

		View view = (View) itemViews.get(newPosition);
		float x = view.getLeft();
		float y = view.getTop();

		if (((OtherWatchItem) items.get(newPosition)).type != tagType) {

			x += (int) (focusOffsetX * scaleFactor);
			y += (int) (focusOffsetY * scaleFactor);
			width = 261;
			height = 388;
			if (((OtherWatchItem) items.get(oldPosition)).type != tagType) {
				start_X = focusParams.leftMargin - x;
				start_Y = focusParams.topMargin - y;
			} else {
				start_X = 0;
				start_Y = 0;
			}

		} else {
			x += (int) (10 * scaleFactor);
			y += (int) (20 * scaleFactor);
			width = bigFocusWidth;
			height = bigFocusHeight;
			if (((OtherWatchItem) items.get(oldPosition)).type != tagType) {
				start_X = 0;
				start_Y = 0;
			} else {
				start_X = focusParams.leftMargin - x;
				start_Y = focusParams.topMargin - y;
			}

		}

		focusParams.leftMargin = (int) x;
		focusParams.topMargin = (int) y;

		focusParams.width = (int) (width * scaleFactor);
		focusParams.height = (int) (height * scaleFactor);

		TranslateAnimation animImage = new TranslateAnimation(start_X, 0,
				start_Y, 0);
		animImage.setDuration(50);
		animImage.setInterpolator(new AccelerateDecelerateInterpolator());

		if (focusBorder != null) {
			focusBorder.setLayoutParams(focusParams);
			focusBorder.startAnimation(animImage);
		}

	}

	/**
	 * Re-reads the selected live data, compacts it and falls back to samples when nothing is left,
	 * so items is never empty afterwards; then it creates one view per item, up to ten, and a new
	 * focus border. The constructor runs it with isForceFocus true.
	 */
	public void buildItemViews(boolean isForceFocus) {

		RequestHelper helper = RequestHelper.getInstance(getContext());
		HomeData hd = helper.getSelectedLive();

		if (null != hd && null != hd.items && hd.items.size() > 0) {
			items = hd.items;
			compactTagItems(items);
			if (items.isEmpty()) {
				loadSampleItems();
			}

		} else {
			// 加载几条样本
			loadSampleItems();
		}

		// Caps the strip at ten views; items past that stay in the list but get no view.
		int watchItemSize = items.size() > 10 ? 10 : items.size();

		int tagItemsTopMargin = 25;
		int index = -1;
		int firstIndex = 90;
		boolean isLeftExist = false;
		boolean isleftFousesd = false;
		itemViews.clear();
		for (int i = 0; i < watchItemSize; i++) {
			OtherWatchItem item = (OtherWatchItem) items.get(i);

			RelativeLayout.LayoutParams rp = null;

			ViewGroup iView = null;

			rp = new RelativeLayout.LayoutParams(244, 364);

			if (item.type == tagType) {
				// 设置 item view的属性
				iView = new HorizontalPosterView(getContext());
				((HorizontalPosterView) iView).bind(item);

			} else {
				// mediaType must be non-null here; "movie" selects MoviePosterView and any other
				// value HomeTvShowPosterView.
				if (item.mediaType.equals("movie")) {
					iView = new MoviePosterView(getContext());
					((MoviePosterView) iView).bind(item);

				} else {
					iView = new HomeTvShowPosterView(getContext());
					((HomeTvShowPosterView) iView).bindData(item);
				}
			}

			if (item.type == tagType) {

				// The first tag of a pair sits at top 25; the second goes below it at
				// 8+178-26+56-5 = 211 and only then advances the cursor by 318+8 = 326, so a pair
				// shares one column. E.g. [tag, tag, movie] from cursor 90: both tags at left 58,
				// the movie at 416-44 = 372, and the cursor ends at 668.
				rp.height = 245;
				rp.width = 381;
				rp.topMargin = tagItemsTopMargin;
				rp.leftMargin = firstIndex - 32;

				// 成对的标签项上下排列，第二个放在下面并推进横向位置
				if (isLeftExist) {
					isLeftExist = false;
					rp.topMargin = itemGap + 178 - 26 + 56 - 5; // 第二个标签类型的topMargin
					firstIndex = firstIndex + 318 + itemGap;
				} else {
					isLeftExist = true;
				}
			} else {
				if (!isleftFousesd) {
					isleftFousesd = true;
					index = i;
				}

				// Non-tag posters take a full-height column at top 8 and advance the cursor by
				// 244+8 = 252.
				rp.width = 332;
				rp.height = 464;
				rp.topMargin = 8;
				rp.leftMargin = firstIndex - 44;
				firstIndex = firstIndex + 244 + itemGap;
			}
			iView.setLayoutParams(rp);
			addView(iView);
			itemViews.add(iView);
		}
		// 设置焦点移动View的属性
		focusBorder = new ImageView(getContext());
		focusBorder.setBackgroundResource(R.drawable.focus_border_for_all_module);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				261, 388);
		// Forced builds start at item 0; otherwise the previous focusIndex is kept, pulled back to
		// the last view if it runs past the end.
		if (isForceFocus) {
			focusIndex = 0;
		} else {
			if (!focused) {
				focusBorder.setVisibility(View.INVISIBLE);
			}
		}

		if (focusIndex >= watchItemSize) {
			focusIndex = watchItemSize - 1;
		}
		RelativeLayout.LayoutParams fParams = (RelativeLayout.LayoutParams) ((View) itemViews
				.get(focusIndex)).getLayoutParams();

		// Placement reads the item's layout margins, which onLayout later uses, and applies
		// unscaled offsets, unlike the scaled ones used when focus moves.
		OtherWatchItem item = (OtherWatchItem) items.get(focusIndex);
		if (item.type != tagType) {
			params.leftMargin = fParams.leftMargin + focusOffsetX;
			params.topMargin = fParams.topMargin + focusOffsetY;
			params.width = 260;
			params.height = 388;
		} else {
			params.leftMargin = fParams.leftMargin + 10;
			params.topMargin = fParams.topMargin + 20;
			params.width = bigFocusWidth;
			params.height = bigFocusHeight;
		}
		focusBorder.setVisibility(View.INVISIBLE);
		focusBorder.setLayoutParams(params);
		addView(focusBorder);

		focusRegistry.register(this);

	}

	/**
	 * Entering from the right (FOCUS_LEFT) lands on the last item, or, when the last two form a
	 * tag pair, on the upper one unless the lower was already focused; FOCUS_RIGHT lands on item
	 * 0, keeping index 1 if that was current and the first two are a pair. Since single tags are
	 * compacted away, a tag at index 0 implies index 1 exists. The border is resized and moved
	 * without animation only if the index changed.
	 */
	@Override
	protected void onFocusMoved(int dir) {
		if (focusIndex == -1) {
			focusIndex = 0;
		}

		int lastPos = focusIndex;

		if (dir == View.FOCUS_LEFT) {
			if (((OtherWatchItem) items.get(itemViews.size() - 1)).type == tagType
					&& ((OtherWatchItem) items.get(itemViews.size() - 2)).type == tagType) {
				if (lastPos != itemViews.size() - 1) {
					focusIndex = itemViews.size() - 2;
				}
			} else {
				focusIndex = itemViews.size() - 1;
			}
		}
		if (dir == View.FOCUS_RIGHT) {
			if (((OtherWatchItem) items.get(0)).type == tagType
					&& ((OtherWatchItem) items.get(1)).type == tagType) {
				if (lastPos != 1) {
					focusIndex = 0;
				}
			} else {
				focusIndex = 0;
			}

		}
		focusBorder.setVisibility(View.VISIBLE);

		if (focusIndex != lastPos) {

			RelativeLayout.LayoutParams focusParas = (RelativeLayout.LayoutParams) focusBorder
					.getLayoutParams();

			View view = (View) itemViews.get(focusIndex);

			OtherWatchItem item = (OtherWatchItem) items.get(focusIndex);
			if (item.type != tagType) {
				focusParas.leftMargin = view.getLeft()
						+ (int) (focusOffsetX * scaleFactor);
				focusParas.topMargin = view.getTop() + (int) (focusOffsetY * scaleFactor);
				focusParas.width = (int) (261 * scaleFactor);
				focusParas.height = (int) (388 * scaleFactor);
			} else {
				focusParas.leftMargin = view.getLeft() + (int) (10 * scaleFactor);
				focusParas.topMargin = view.getTop() + (int) (20 * scaleFactor);
				focusParas.width = (int) (bigFocusWidth * scaleFactor);
				focusParas.height = (int) (bigFocusHeight * scaleFactor);
			}

			focusBorder.setLayoutParams(focusParas);
		}

	}

	/**
	 * Rebuilds only when the helper has non-empty live items; otherwise the current views stay.
	 * The rebuild keeps focusIndex and requests focus again if the view was focused.
	 */
	public void refreshData(boolean forceFocus) {
		RequestHelper helper = RequestHelper.getInstance(getContext());

		HomeData live = helper.getSelectedLive();
		if (null != live && null != live.items && live.items.size() > 0) {
			removeAllViewsInLayout();
			buildItemViews(false);

			requestLayout();
			if (focused)
				requestFocus(0, null);
		} else {
			return;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Captured before any change so the old poster can be unfocused and the border animated
		// from it.
		int lastFocusIdx = focusIndex;

		if (isKeyLocked()) {
			return true;
		}

		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (focusIndex + 1 < itemViews.size()) {
				// From the upper half of a pair, RIGHT skips the partner; at the last pair nothing
				// lies to its right, so the event is left unhandled.
				if (((OtherWatchItem) items.get(focusIndex)).type == tagType
						&& ((OtherWatchItem) items.get(focusIndex + 1)).type == tagType) {
					if (focusIndex + 2 < itemViews.size()) {
						focusIndex += 2;
					} else {
						return false;
					}
				} else if (focusIndex + 2 < itemViews.size()
						&& ((OtherWatchItem) items.get(focusIndex + 1)).type == tagType
						&& ((OtherWatchItem) items.get(focusIndex + 2)).type == tagType) {
					// Entering a pair from the left picks the lower half if it was last left with
					// LEFT, otherwise the upper half.
					if (((HorizontalPosterView) itemViews.get(focusIndex + 2)).getSelectPath() == SelectPath.LEFT) {
						focusIndex += 2;
					} else {
						focusIndex++;
					}
				} else {
					focusIndex++;
				}

				// Leaving a wide poster clears its neighbors' marks and marks it RIGHT, so a later
				// LEFT re-enters that same half. E.g. a pair at 0/1 and a movie at 2: RIGHT from 1
				// marks 1 RIGHT, and LEFT from 2 then sees the mark and returns to 1 rather than
				// 0.
				if (itemViews.get(lastFocusIdx) instanceof HorizontalPosterView) {
					if (lastFocusIdx - 1 > -1) {
						if (itemViews.get(lastFocusIdx - 1) instanceof HorizontalPosterView) {
							((HorizontalPosterView) itemViews.get(lastFocusIdx - 1))
									.setSelectPath(SelectPath.NONE);
						}
					}

					if (lastFocusIdx + 1 < itemViews.size()) {
						if (itemViews.get(lastFocusIdx + 1) instanceof HorizontalPosterView) {
							((HorizontalPosterView) itemViews.get(lastFocusIdx + 1))
									.setSelectPath(SelectPath.NONE);
						}
					}
					((HorizontalPosterView) itemViews.get(lastFocusIdx))
							.setSelectPath(SelectPath.RIGHT);
				}
				setItemFocus(false, (View) itemViews.get(lastFocusIdx));
				setItemFocus(true, (View) itemViews.get(focusIndex));
				moveFocusAnimated(lastFocusIdx, focusIndex);
				// 输出当前坐标
				View view = (View) itemViews.get(focusIndex);
				int location[] = new int[2];
				view.getLocationOnScreen(location);
				int x = location[0];// 该点的x坐标
				Log.d(logTag, "Right x ====" + x);
				RelativeLayout.LayoutParams focusParas = (RelativeLayout.LayoutParams) view
						.getLayoutParams();
				// Reports the right edge (1) when the new poster's screen x plus its layout width
				// exceeds 1280 times scaleFactor.
				if ((int) (1280 * scaleFactor) < x + focusParas.width) {
					edgeListener.onEdgeReached(1);
				}
				return true;
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (focusIndex - 1 > -1) {
				if (((OtherWatchItem) items.get(focusIndex)).type == tagType
						&& ((OtherWatchItem) items.get(focusIndex - 1)).type == tagType) {
					if (focusIndex - 2 > -1) {
						focusIndex -= 2;
					} else {
						return false;
					}
				} else if (((OtherWatchItem) items.get(focusIndex - 1)).type == tagType
						&& ((OtherWatchItem) items.get(focusIndex - 2)).type == tagType) {
					// Entering a pair from the right picks the lower half if it was last left with
					// RIGHT, otherwise the upper half.
					if (((HorizontalPosterView) itemViews.get(focusIndex - 1)).getSelectPath() == SelectPath.RIGHT) {
						focusIndex--;
					} else {
						focusIndex -= 2;
					}
				} else {
					focusIndex--;
				}

				if (itemViews.get(lastFocusIdx) instanceof HorizontalPosterView) {
					if (lastFocusIdx - 1 > -1) {
						if (itemViews.get(lastFocusIdx - 1) instanceof HorizontalPosterView) {
							((HorizontalPosterView) itemViews.get(lastFocusIdx - 1))
									.setSelectPath(SelectPath.NONE);
						}
					}

					if (lastFocusIdx + 1 < itemViews.size()) {
						if (itemViews.get(lastFocusIdx + 1) instanceof HorizontalPosterView) {
							((HorizontalPosterView) itemViews.get(lastFocusIdx + 1))
									.setSelectPath(SelectPath.NONE);
						}
					}
					((HorizontalPosterView) itemViews.get(lastFocusIdx))
							.setSelectPath(SelectPath.LEFT);
				}
				setItemFocus(false, (View) itemViews.get(lastFocusIdx));
				setItemFocus(true, (View) itemViews.get(focusIndex));
				moveFocusAnimated(lastFocusIdx, focusIndex);

				// 输出当前坐标
				View view = (View) itemViews.get(focusIndex);
				int location[] = new int[2];
				view.getLocationOnScreen(location);
				int x = location[0];// 该点的x坐标
				Log.d(logTag, "Left x ====" + x);

				// Reports the left edge (0) when the new poster starts left of the screen.
				if (x < 0) {
					edgeListener.onEdgeReached(0);
				}
				return true;
			}

		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// UP and DOWN move only between adjacent tag items, animating the border between them;
			// every other case returns false.
			if (focusIndex - 1 > -1) {
				if (((OtherWatchItem) items.get(focusIndex)).type == tagType
						&& ((OtherWatchItem) items.get(focusIndex - 1)).type == tagType) {

					setItemFocus(false, (View) itemViews.get(lastFocusIdx));
					focusIndex--;
					setItemFocus(true, (View) itemViews.get(focusIndex));
					moveFocusAnimated(lastFocusIdx, focusIndex);
					return true;
				}
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (focusIndex + 1 < itemViews.size()) {
				if (((OtherWatchItem) items.get(focusIndex)).type == tagType
						&& ((OtherWatchItem) items.get(focusIndex + 1)).type == tagType) {

					setItemFocus(false, (View) itemViews.get(lastFocusIdx));
					focusIndex++;
					setItemFocus(true, (View) itemViews.get(focusIndex));
					moveFocusAnimated(lastFocusIdx, focusIndex);
					return true;
				}
			}
		} else if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event
				.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// 队列进行播放
			if (items.size() > focusIndex) {
				// name is the mediaType; sourceType picks the id field and the message code: 4
				// sends contentId as sid with 15, 10 contentId as episodeSid with 6, 1 albumId as
				// sid with 4, 12 programId as sid with 18, and other types show the unsupported
				// dialog. Nothing is sent and no dialog appears when handler is null, and the key
				// is reported unhandled in every case.
				PlayInfo info = new PlayInfo();

				info.name = ((OtherWatchItem) items.get(focusIndex)).mediaType;
				if (null != handler) {
					int what = 0;
					if (((OtherWatchItem) items.get(focusIndex)).sourceType == 4) {
						info.sid = ((OtherWatchItem) items.get(focusIndex)).contentId;
						what = 15;
					} else if (((OtherWatchItem) items.get(focusIndex)).sourceType == 10) {
						info.episodeSid = ((OtherWatchItem) items.get(focusIndex)).contentId;
						what = 6;
					} else if (((OtherWatchItem) items.get(focusIndex)).sourceType == 1) {
						info.sid = ((OtherWatchItem) items.get(focusIndex)).albumId;
						what = 4;
					} else if

					(((OtherWatchItem) items.get(focusIndex)).sourceType == 12) {
						info.sid = ((OtherWatchItem) items.get(focusIndex)).programId;
						what = 18;
					} else {
						DataConverter
								.getInstance()
								.showDialog(
										1,
										getContext().getResources().getString(
												R.string.app_nosupport_type),
										null);
						return false;
					}
					info.remark = "hotrecommend";
					handler.sendMessage(handler.obtainMessage(what, info));
				}

				return false;
			}
		}

		return false;
	}

	/**
	 * Places each non-GONE child at its RelativeLayout margins with its measured size, ignoring
	 * the bounds passed in.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				int x = 0;
				int y = 0;
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) child
						.getLayoutParams();
				x = params.leftMargin;
				y = params.topMargin;
				child.layout(x, y, x + child.getMeasuredWidth(), y
						+ child.getMeasuredHeight());
			}
		}
	}

}
