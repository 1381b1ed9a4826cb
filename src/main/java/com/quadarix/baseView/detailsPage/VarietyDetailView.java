/*
 * Shows a vertical column of rows, buttons 0 to 3 (collectLayout, playLayout, resembleLayout,
 * commentLayout) followed by a director and actor list, with a focus image that the D-pad moves
 * one row at a time. dispatchKeyEvent turns up and down keys into targetIndex, notifies the
 * DetailListener, and calls moveFocus, which animates the focus image and pages leftButtonLayout
 * by up to eight rows. setData stores the DetailInfo, requests the collect state, rebuilds the
 * list and leaves play focused. Enter toggles collecting on row 0 or reports play on row 1.
 * ActorScrollHandler calls focusButton and unfocusButton from queued messages.
 */
package com.quadarix.baseView.detailsPage;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.comic.R;
import com.quadarix.data.DetailInfo;
import com.quadarix.helper.DataConverter;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

public class VarietyDetailView extends RelativeLayout {

	private RelativeLayout contentLayout;
	private ImageView focusImage;
	private LinearLayout collectLayout;
	private LinearLayout playLayout;
	private RelativeLayout resembleLayout;
	private RelativeLayout commentLayout;
	/**
	 * Holds surplusItemCount, the rows still below the scrolled window, which moveFocus trades
	 * with scrolledCount.
	 */
	ActorDetailView actorView;
	DetailListener listener;
	ImageView leftImage;
	TextView leftMsgView;
	private RelativeLayout leftButtonLayout;

	/**
	 * scrollOffset is the current upward translation of leftButtonLayout in pixels. scrollBase is
	 * its value after the last moveFocus and marks the top of the visible window.
	 */
	private int scrollOffset;
	private int scrollBase;
	private boolean initFlag = true;
	/**
	 * Stays true until setData, which switches the collect button to the chase-episode icons.
	 */
	private boolean isMovieMode = true;
	boolean isCollected = false;
	/**
	 * init sets both to 1, so the play row starts selected.
	 */
	public int currentIndex = 0, targetIndex = 0;
	int selectedIndex;
	private DetailInfo data;
	private List pendingItems = new ArrayList<>();
	/**
	 * Exclusive upper bound for DOWN moves; refreshData sets it to the list size plus 3.
	 */
	int maxIndex = 4;
	private List episodeCache = new ArrayList<>();
	List actors = new ArrayList<>();
	/**
	 * Row height in pixels. getItemTop(i) is i rows down, so at a scale of 1, row 3 starts at 216.
	 */
	private int itemHeight = ScreenScaler.scale(72);
	private int baseOffset = 100;
	int threshold = 50;
	private int pendingScroll = 0;
	private int scrollCount = 0;
	int pendingRight = -1;
	int pendingLeft = -1;
	/**
	 * Created during construction, so it binds to the constructing thread's Looper and handles its
	 * messages on that thread.
	 */
	Handler scrollHandler = new ActorScrollHandler(this);
	/**
	 * The number of rows scrolled past the top. moveFocus keeps scrollOffset equal to itemHeight
	 * times this count, and keeps its sum with actorView.surplusItemCount unchanged.
	 */
	int scrolledCount = 0;

	public VarietyDetailView(Context context) {
		super(context);
		init();
	}

	public int getItemTop(int i) {
		return i * itemHeight;
	}

	public void init() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		contentLayout = (RelativeLayout) inflater.inflate(
				R.layout.variety_detail_left, null);
		addView(contentLayout);
		findViews();
		refreshData();
		// refreshData runs while data is still null, so it only hides actorView and paints the
		// collect button unfocused.
		currentIndex = 1;
		targetIndex = 1;
	}

	public void moveFocus(final int step, final int index, int duration) {
		// step is the row being left and index the row being entered. selectedIndex rises on a
		// down move (step < index), falls otherwise, and is clamped to 0..7.
		if (step < index) {
			selectedIndex++;
		} else {
			selectedIndex--;
		}
		if (selectedIndex > 7) {
			selectedIndex = 7;
		}

		if (selectedIndex < 0) {
			selectedIndex = 0;
		}

		// vh is the top of the eighth visible row. A target below vh or above scrollBase lies
		// outside the window and pages the list.
		int vh = scrollBase + itemHeight * 7;
		// 平滑滚动
		if ((getItemTop(index) > vh) || getItemTop(index) < scrollBase) {
			if (getItemTop(index) > vh) {
				LogReporter.logInfo("DetailView", "向下");

				// Pages down by eight rows, or by the remaining surplus when eight or fewer are
				// left. Example with 72-pixel rows: scrollBase 0, moving to row 8 (top 576 > 504)
				// with a surplus of 12 gives scrollOffset 576, scrolledCount 8 and surplus 4.
				if (actorView.surplusItemCount > 8) {
					scrollOffset += itemHeight * 8;
					scrolledCount += 8;
					actorView.surplusItemCount -= 8;
				} else {
					scrollOffset += itemHeight * actorView.surplusItemCount;
					scrolledCount += actorView.surplusItemCount;
					actorView.surplusItemCount = 0;
				}
			} else {
				if (getItemTop(index) < scrollBase) {
					LogReporter.logInfo("DetailView", "向上");
					// Pages up the same way, bounded by scrolledCount, so scrollOffset never drops
					// below 0.
					if (scrolledCount > 8) {
						scrollOffset -= itemHeight * 8;
						scrolledCount -= 8;
						actorView.surplusItemCount += 8;
					} else {
						scrollOffset -= itemHeight * scrolledCount;
						actorView.surplusItemCount += scrolledCount;
						scrolledCount = 0;
					}
				}
			}
			ViewPropertyAnimator.animate(leftButtonLayout).translationY(-scrollOffset)
					.setDuration(duration);
		} else {
			// Inside the window, entering row 2 while scrolled snaps the list back to the top and
			// returns every scrolled row to the surplus.
			if (scrolledCount != 0) {
				if (index == 2) {
					scrollOffset = 0;
					actorView.surplusItemCount += scrolledCount;
					scrolledCount = 0;
					ViewPropertyAnimator.animate(leftButtonLayout)
							.translationY(-scrollOffset).setDuration(duration);
				}
			}
		}

		// Places the focus image on the target row relative to the scrolled list. The -itemHeight
		// term makes its translation 0 at row 1 when unscrolled, which is the row init starts on.
		// Example: row 3 with scrollOffset 0 and 72-pixel rows gives 144.
		ViewPropertyAnimator.animate(focusImage).translationY(index * itemHeight - scrollOffset - itemHeight)
				.setDuration(duration)
				.setListener(new FocusMoveListener(this, step, index));

		// currentIndex is copied from the targetIndex field, not from index, so callers must set
		// targetIndex first, as dispatchKeyEvent does.
		currentIndex = targetIndex;
		scrollBase = scrollOffset;
	}

	public void changeEpisode(String currentEpisode) {
		LogReporter.logInfo("DetailView", "changeEpisode->episode:"
				+ currentEpisode);
		// Text longer than four characters loses its first four, so "123456" becomes "56". A null
		// argument throws on length().
		if (currentEpisode.length() > 4) {
			currentEpisode = currentEpisode.substring(4);
		}
		String cEpisode = String.format(getResources().getString(
				R.string.detail_play_variety), currentEpisode);
		// Child 1 of playLayout is the play label; focusButton, unfocusButton and setFocusManage
		// use the same child.
		TextView playEpisodeText = (TextView) playLayout.getChildAt(1);
		playEpisodeText.setText(cEpisode);
	}

	public void updateCollectButton(boolean collect, boolean variety, boolean focus) {
		// The icon depends on all three flags: focus picks the _focus or _normal set, collect
		// picks the cancel or collect icon, and variety picks the ic_movie_ family or the
		// chase-episode family. The label depends only on collect.
		if (focus) {
			if (collect) {
				if (variety) {
					((ImageView) collectLayout.getChildAt(0))
							.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.ic_movie_cancel_collect_focus));
					((TextView) collectLayout.getChildAt(1)).setText(getResources()
							.getString(R.string.detail_cancel_collect));
				} else {
					((ImageView) collectLayout.getChildAt(0))
							.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.ic_cancel_chase_episode_focus));
					((TextView) collectLayout.getChildAt(1)).setText(getResources()
							.getString(R.string.detail_cancel_collect));
				}
			} else {
				if (variety) {
					((ImageView) collectLayout.getChildAt(0))
							.setImageDrawable(getResources().getDrawable(
									R.drawable.ic_movie_collect_focus));
					((TextView) collectLayout.getChildAt(1)).setText(getResources()
							.getString(R.string.detail_collect_variety));
				} else {
					((ImageView) collectLayout.getChildAt(0))
							.setImageDrawable(getResources().getDrawable(
									R.drawable.ic_chase_episode_focus));
					((TextView) collectLayout.getChildAt(1)).setText(getResources()
							.getString(R.string.detail_collect_variety));
				}
			}
		} else {
			if (collect) {
				if (variety) {
					((ImageView) collectLayout.getChildAt(0))
							.setImageDrawable(getResources().getDrawable(
									R.drawable.ic_movie_cancel_collect_normal));
					((TextView) collectLayout.getChildAt(1)).setText(getResources()
							.getString(R.string.detail_cancel_collect));
				} else {
					((ImageView) collectLayout.getChildAt(0))
							.setImageDrawable(getResources().getDrawable(
									R.drawable.ic_cancel_chase_episode_normal));
					((TextView) collectLayout.getChildAt(1)).setText(getResources()
							.getString(R.string.detail_cancel_collect));
				}
			} else {
				if (variety) {
					((ImageView) collectLayout.getChildAt(0))
							.setImageDrawable(getResources().getDrawable(
									R.drawable.ic_movie_collect_normal));
					((TextView) collectLayout.getChildAt(1)).setText(getResources()
							.getString(R.string.detail_collect_variety));
				} else {
					((ImageView) collectLayout.getChildAt(0))
							.setImageDrawable(getResources().getDrawable(
									R.drawable.ic_chase_episode_normal));
					((TextView) collectLayout.getChildAt(1)).setText(getResources()
							.getString(R.string.detail_collect_variety));
				}
			}
		}

	}

	public void refreshData() {
		if (data != null) {
			// Directors come first, then actors.
			actors.clear();
			// data.director and data.actors are read without null checks.
			actors.addAll(data.director);
			ArrayList<String> actor = data.actors;
			actors.addAll(actor);
			// Two directors and three actors give a maxIndex of 8, so DOWN can reach rows up to 7.
			maxIndex = actors.size() + 4 - 1;
			if (actors.isEmpty()) {
				actorView.setVisibility(View.GONE);
			} else {
				actorView.setVisibility(View.VISIBLE);
			}
		} else {
			actorView.setVisibility(View.GONE);
		}

		// Passes isMovieMode as variety and paints the unfocused state.
		updateCollectButton(isCollected, isMovieMode, false);
	}

	public void focusButton(int index) {
		// Rows 0 to 3 map to the four button layouts, and any other value does nothing. Focused
		// labels grow to a scaled 32 in the focus colour; setTextSize unit 0 is
		// TypedValue.COMPLEX_UNIT_PX, so the scaled value is used as pixels.
		switch (index) {
		case 0:
			if (isCollected) {
				if (isMovieMode) {
					((ImageView) collectLayout.getChildAt(0))
							.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.ic_movie_cancel_collect_focus));
				} else {
					((ImageView) collectLayout.getChildAt(0))
							.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.ic_cancel_chase_episode_focus));
				}
			} else {
				if (isMovieMode) {
					((ImageView) collectLayout.getChildAt(0))
							.setImageDrawable(getResources().getDrawable(
									R.drawable.ic_movie_collect_focus));
				} else {
					((ImageView) collectLayout.getChildAt(0))
							.setImageDrawable(getResources().getDrawable(
									R.drawable.ic_chase_episode_focus));
				}
			}
			((TextView) collectLayout.getChildAt(1)).setTextSize(0,
					ScreenScaler.scale(32));
			((TextView) collectLayout.getChildAt(1)).setTextColor(getResources()
					.getColor(R.color.detail_button_focus));
			break;

		case 1:
			((ImageView) playLayout.getChildAt(0)).setImageDrawable(getResources()
					.getDrawable(R.drawable.ic_play_episode_focus));
			((TextView) playLayout.getChildAt(1)).setTextSize(0,
					ScreenScaler.scale(32));
			((TextView) playLayout.getChildAt(1)).setTextColor(getResources()
					.getColor(R.color.detail_button_focus));
			// Here only the play label is made focusable and given focus, so this must come before
			// requestFocus.
			playLayout.getChildAt(1).setFocusable(true);
			playLayout.getChildAt(1).requestFocus();
			break;

		case 2:
			((TextView) resembleLayout.getChildAt(0)).setTextSize(0,
					ScreenScaler.scale(32));
			((TextView) resembleLayout.getChildAt(0)).setTextColor(getResources()
					.getColor(R.color.detail_button_focus));
			// Child 1 of the resemble and comment rows is visible only while that row is focused.
			resembleLayout.getChildAt(1).setVisibility(View.VISIBLE);
			break;

		case 3:
			((TextView) commentLayout.getChildAt(0)).setTextSize(0,
					ScreenScaler.scale(32));
			((TextView) commentLayout.getChildAt(0)).setTextColor(getResources()
					.getColor(R.color.detail_button_focus));
			commentLayout.getChildAt(1).setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	public void unfocusButton(int index) {
		// Reverses focusButton for the same rows: a scaled 28 text size, the normal colour, child
		// 1 hidden, and the play label made unfocusable. Row 0 also rewrites its label from
		// isCollected.
		switch (index) {
		case 0:
			if (isCollected) {
				if (isMovieMode) {
					((TextView) collectLayout.getChildAt(1)).setText(getResources()
							.getString(R.string.detail_cancel_collect));
					((ImageView) collectLayout.getChildAt(0))
							.setImageDrawable(getResources().getDrawable(
									R.drawable.ic_movie_cancel_collect_normal));
				} else {
					((TextView) collectLayout.getChildAt(1)).setText(getResources()
							.getString(R.string.detail_cancel_collect));
					((ImageView) collectLayout.getChildAt(0))
							.setImageDrawable(getResources().getDrawable(
									R.drawable.ic_cancel_chase_episode_normal));
				}
			} else {
				if (isMovieMode) {
					((TextView) collectLayout.getChildAt(1)).setText(getResources()
							.getString(R.string.detail_collect_variety));
					((ImageView) collectLayout.getChildAt(0))
							.setImageDrawable(getResources().getDrawable(
									R.drawable.ic_movie_collect_normal));
				} else {
					((TextView) collectLayout.getChildAt(1)).setText(getResources()
							.getString(R.string.detail_collect_variety));
					((ImageView) collectLayout.getChildAt(0))
							.setImageDrawable(getResources().getDrawable(
									R.drawable.ic_chase_episode_normal));
				}
			}
			((TextView) collectLayout.getChildAt(1)).setTextSize(0,
					ScreenScaler.scale(28));
			((TextView) collectLayout.getChildAt(1)).setTextColor(getResources()
					.getColor(R.color.detail_button_normal));
			break;

		case 1:
			((ImageView) playLayout.getChildAt(0)).setImageDrawable(getResources()
					.getDrawable(R.drawable.ic_play_episode_normal));
			((TextView) playLayout.getChildAt(1)).setTextSize(0,
					ScreenScaler.scale(28));
			((TextView) playLayout.getChildAt(1)).setTextColor(getResources()
					.getColor(R.color.detail_button_normal));
			playLayout.getChildAt(1).setFocusable(false);
			break;

		case 2:
			((TextView) resembleLayout.getChildAt(0)).setTextSize(0,
					ScreenScaler.scale(28));
			((TextView) resembleLayout.getChildAt(0)).setTextColor(getResources()
					.getColor(R.color.detail_button_normal));
			resembleLayout.getChildAt(1).setVisibility(View.GONE);
			break;

		case 3:
			((TextView) commentLayout.getChildAt(0)).setTextSize(0,
					ScreenScaler.scale(28));
			((TextView) commentLayout.getChildAt(0)).setTextColor(getResources()
					.getColor(R.color.detail_button_normal));
			commentLayout.getChildAt(1).setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	private void findViews() {
		focusImage = (ImageView) contentLayout
				.findViewById(R.id.iv_left_foucs);
		collectLayout = (LinearLayout) contentLayout
				.findViewById(R.id.layout_movie_collect);
		playLayout = (LinearLayout) contentLayout
				.findViewById(R.id.layout_play_movie);
		resembleLayout = (RelativeLayout) contentLayout
				.findViewById(R.id.layout_resemble_movie);
		commentLayout = (RelativeLayout) contentLayout
				.findViewById(R.id.layout_douban_comment);
		actorView = (ActorDetailView) contentLayout
				.findViewById(R.id.layout_director_actor);
		leftImage = (ImageView) contentLayout
				.findViewById(R.id.iv_move_left);
		leftMsgView = (TextView) contentLayout.findViewById(R.id.tv_move_left_msg);
		leftButtonLayout = (RelativeLayout) contentLayout.findViewById(R.id.layout_left_button);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		boolean flag = true;
		// Action 0 is KeyEvent.ACTION_DOWN, so key-up events go straight to super.
		if (event.getAction() == 0) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				targetIndex = currentIndex - 1;
				// At the top edge nothing moves, yet the key is still consumed and never reaches
				// child views. The listener hears of a move before moveFocus runs.
				if (targetIndex >= 0) {
					if (listener != null) {
						listener.onFocusMove(currentIndex, targetIndex);
					}
					moveFocus(currentIndex, targetIndex, 150);
				}
				return flag;

			case KeyEvent.KEYCODE_DPAD_DOWN:
				targetIndex = currentIndex + 1;
				// maxIndex is exclusive, so with the default of 4 only rows 0 to 3 are reachable.
				if (targetIndex < maxIndex) {
					if (listener != null) {
						listener.onFocusMove(currentIndex, targetIndex);
					}
					moveFocus(currentIndex, targetIndex, 150);
				}
				return flag;

			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER:
				if (currentIndex == 0 || currentIndex == 1) {
					if (currentIndex == 0) {
						// Row 0 flips isCollected, repaints the button focused, updates the stored
						// collect info, sends the collect operation with a SingleFileProcessor
						// callback and then notifies the listener. data must be set, since
						// data.sid is read.
						isCollected = !isCollected;
						updateCollectButton(isCollected, isMovieMode, true);
						RequestHelper requestHelper = RequestHelper.getInstance(getContext());
						RequestHelper.getInstance(getContext()).updateCollect(isCollected, DataConverter.toCollectInfo(data));
						requestHelper.requestCollectOperation(isCollected, data.sid, new SingleFileProcessor(this));
						if (listener != null) {
							listener.onCollectChanged(isCollected);
						}
					}
					if (currentIndex == 1) {
						if (listener != null) {
							listener.onPlayClick();
						}
					}
				}
				// Enter and center fall through to super, so child views still receive them.
				break;
			default:
				break;
			}
		}

		return super.dispatchKeyEvent(event);
	}

	public void setData(DetailInfo info) {
		final RequestHelper requestHelper = RequestHelper.getInstance(getContext());
		// The collect state for info.sid is requested and reported to a MessageHandler built on
		// this view; info must be non-null.
		requestHelper.requestCollectState(info.sid,new MessageHandler(this, requestHelper));
		data = info;
		isMovieMode = false;
		refreshData();
		// Leaves collect unfocused and play focused, matching the starting currentIndex of 1.
		unfocusButton(0);
		focusButton(1);
	}

	public void setFocusManage(boolean isFocus) {
		// Swaps the focus image drawable, and only the focused state lets the play label take
		// Android focus.
		if (isFocus) {
			focusImage
					.setImageDrawable(getResources()
							.getDrawable(
									R.drawable.bg_detail_left_button_focus));
			playLayout.getChildAt(1).setFocusable(true);
			playLayout.getChildAt(1).requestFocus();
		} else {
			focusImage
					.setImageDrawable(getResources()
							.getDrawable(
									R.drawable.bg_detail_left_button_normal));
			playLayout.getChildAt(1).setFocusable(false);
		}
	}

	public void setListener(DetailListener l) {
		listener = l;

	}

}
