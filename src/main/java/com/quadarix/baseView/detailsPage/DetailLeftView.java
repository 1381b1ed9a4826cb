/*
 * Drives the left column of a detail page: four fixed buttons at positions 0 to 3 (collect or
 * mark, play, similar titles, comments), then one row per director and actor name.
 * dispatchKeyEvent consumes all keys and turns up and down presses into position changes within
 * itemCount. Each change goes first to the listener and then to moveFocus, which slides a
 * highlight and scrolls the column up to eight rows at a time, drawing on ActorDetailView's
 * surplusItemCount. setData stores the item and requests its collect state. Selecting position 0
 * toggles collection and selecting position 1 reports play.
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

public class DetailLeftView extends RelativeLayout {

	private RelativeLayout contentView;

	ImageView moveLeftIcon;
	TextView moveLeftMsg;
	/**
	 * Container that moveFocus translates upward to scroll rows into view.
	 */
	private RelativeLayout leftButton;

	/**
	 * Highlight moved by moveFocus over the focused row; its drawable shows whether the panel has
	 * focus.
	 */
	private ImageView focusIcon;
	/**
	 * Shown once focus passes position 7 and hidden again when it drops below position 4.
	 */
	private ImageView topMoreIcon;
	private LinearLayout collectLayout;
	private LinearLayout playLayout;
	private RelativeLayout resembleLayout;
	private RelativeLayout commentLayout;
	ActorDetailView actorView;

	private boolean ready = true;

	/**
	 * true when the item's flag is false; selects collect wording and icons instead of mark
	 * wording.
	 */
	private boolean collectMode = true;
	/**
	 * Flipped by selecting position 0; decides which collect icon and text are shown.
	 */
	boolean collected = false;

	private List placeholderList = new ArrayList();

	/**
	 * Number of reachable positions, four buttons plus one per name, so focus never reaches
	 * itemCount.
	 */
	private int itemCount = 4;

	private List extraList = new ArrayList();
	DetailListener listener;

	/**
	 * Current row; moveFocus copies targetPosition into it once a move is made.
	 */
	public int focusPosition;
	public int targetPosition;
	/**
	 * Kept between 0 and 7 by moveFocus.
	 */
	int rowIndex;// 当前具体那一行
	
	/**
	 * Scroll offset left by the previous moveFocus; the visible window runs from it to it plus
	 * seven row heights.
	 */
	public int prevOffset;
	/**
	 * Upward translation of leftButton in pixels, kept in whole row heights.
	 */
	public int scrollOffset;
	DetailInfo data;

	List leftItems = new ArrayList();

	/**
	 * Same scaled height as ActorDetailView rows, so offsetOf maps a position to its pixel
	 * distance from the top.
	 */
	private int itemHeight = ScreenScaler.scale(72);
	private int basePadding = 100;
	int midOffset = 50;
	
	int lastIndex = -1;
	int pendingIndex = -1;
	
	Handler handler = new DetailViewHandler(this);
	public DetailLeftView(Context context) {
		super(context);
		initView();
	}

	// 初始化view
	private void bindViews() {
		// Lookups need contentView already inflated, which initView ensures.
		focusIcon = (ImageView) contentView.findViewById(R.id.iv_left_foucs);
		collectLayout = (LinearLayout) contentView
				.findViewById(R.id.layout_movie_collect);
		playLayout = (LinearLayout) contentView
				.findViewById(R.id.layout_play_movie);
		resembleLayout = (RelativeLayout) contentView
				.findViewById(R.id.layout_resemble_movie);
		commentLayout = (RelativeLayout) contentView
				.findViewById(R.id.layout_douban_comment);
		actorView = (ActorDetailView) contentView
				.findViewById(R.id.layout_director_actor);
		
		moveLeftIcon = (ImageView) contentView.findViewById(R.id.iv_move_left);
		moveLeftMsg = (TextView) contentView.findViewById(R.id.tv_move_left_msg);
		leftButton = (RelativeLayout) contentView.findViewById(R.id.layout_left_button);

		topMoreIcon = (ImageView) contentView.findViewById(R.id.iv_top_more);
	}
	
	/**
	 * With a 72-pixel row, position 3 gives 216.
	 */
	public int offsetOf(int index)
	{
		return itemHeight * index;
	}
	/**
	 * Inflates before bindViews so its lookups succeed, applies the collect state, then starts
	 * focus on play at position 1.
	 */
	public void initView() {
		contentView = (RelativeLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.detail_left, null);
		this.addView(contentView);

		bindViews();
		refreshData();
		focusPosition = 1;
		targetPosition = 1;
	}

	/**
	 * Works in pixels and compares the new row's offset with the window left by the previous call.
	 * Rows are scrolled in from ActorDetailView's surplusItemCount going down and given back going
	 * up, while scrolledItems tracks the net amount.
	 */
	public void moveFocus(int oldFocus, int newFocus, int animDuration)
	{
		LogReporter.logInfo("DetailView", "from:" + oldFocus + " to:" + newFocus);
		if (oldFocus < newFocus) {
			rowIndex++;
		} else {
			rowIndex--;
		}
		// Confines rowIndex to the eight visible rows, 0 to 7.
		rowIndex = (rowIndex > 7) ? 7 : rowIndex;
		rowIndex = (rowIndex < 0) ? 0 : rowIndex;
		// 处于屏幕显示条数范围内，并且焦点不在演员上的话，linearLayout不动
		int lastOffset = prevOffset + itemHeight * 7;
		if (offsetOf(newFocus) <= lastOffset && offsetOf(newFocus) >= prevOffset) {
			// Coming back to position 3 after scrolling snaps the column to the top and gives all
			// scrolled rows back to surplusItemCount.
			if(scrolledItems != 0 && newFocus == 3)
			{
				scrollOffset = 0;
				actorView.surplusItemCount = actorView.surplusItemCount + scrolledItems;
				scrolledItems = 0;
				ViewPropertyAnimator.animate(leftButton).translationY(-scrollOffset).setDuration(animDuration);
			}
		}
		// 焦点超出屏幕显示范围，滚动左侧面板
		else {
			if (offsetOf(newFocus) > lastOffset) {
				LogReporter.logInfo("DetailView", "向下");
				// Scrolls a full page when more than eight rows remain: a surplus of 12 becomes 4,
				// scrolledItems gains 8 and scrollOffset gains 8 row heights.
				if (actorView.surplusItemCount > 8) {
//					 Scroll actorList
					scrollOffset += 8 * itemHeight;
					scrolledItems += 8;
					actorView.surplusItemCount -= 8;
				} else {
					// 演员向上滚满，重置演员listview滚动高度
					LogReporter.logInfo("DetailView", "*layout_director_actor.surplusItemCount:"
							+ actorView.surplusItemCount
							+ " leftFocusOffset*layout_director_actor.surplusItemCount:"
							+ itemHeight * actorView.surplusItemCount);

					// Otherwise scrolls by exactly the remaining rows, so the last name lands at
					// the bottom of the window.
					scrollOffset += itemHeight * actorView.surplusItemCount;
					scrolledItems = scrolledItems
							+ actorView.surplusItemCount;
					actorView.surplusItemCount = 0;
				}
			}
			else if (offsetOf(newFocus) < prevOffset)
			{
				LogReporter.logInfo("DetailView", "向上");
				// Mirrors scrolling down, giving back up to eight rows per step; never scrolls
				// above the top.
				if (scrolledItems > 8) {
					scrollOffset -= 8 * itemHeight;
					scrolledItems = scrolledItems - 8;
					actorView.surplusItemCount = actorView.surplusItemCount + 8;
				} else {
					scrollOffset -= scrolledItems * itemHeight;
					actorView.surplusItemCount = actorView.surplusItemCount
							+ scrolledItems;
					scrolledItems = 0;
				}
			}
			ViewPropertyAnimator.animate(leftButton).translationY(-scrollOffset)
					.setDuration(animDuration);
		}

		// The untranslated icon sits on position 1, which is why offsetOf(1) is subtracted. Moving
		// to position 8 after an eight-row scroll gives 8H minus 8H minus H, which is minus H: one
		// row above its rest spot.
		ViewPropertyAnimator
				.animate(focusIcon)
				.translationYBy(offsetOf(oldFocus) - prevOffset - offsetOf(1))
				.translationY(offsetOf(newFocus) - scrollOffset - offsetOf(1))
				.setDuration(animDuration)
				.setListener(new ActorAnimatorListener(DetailLeftView.this,oldFocus,newFocus));

		if (newFocus > 7)
			topMoreIcon.setVisibility(View.VISIBLE);

		if (newFocus < 4)
			topMoreIcon.setVisibility(View.GONE);

		// Copies targetPosition rather than newFocus, so callers must set it first, as
		// dispatchKeyEvent does.
		focusPosition = targetPosition;
		// Saves this scroll so that the next call measures its window from it.
		prevOffset = scrollOffset;
	}

	/**
	 * Picks one of four icon and text pairs for the collect button. isCollect chooses cancel or
	 * add wording, flagMode chooses collect or mark, and focus chooses the focused or normal
	 * drawable. The play label also switches on flagMode.
	 */
	public void updateCollectState(boolean isCollect, boolean flagMode,boolean focus) {
		LogReporter.logInfo("DetailView", "改变状态：" + isCollect);
		// 处理collect按钮
		if(focus)
		{
			if (isCollect) {
				// 如果是被标记或收藏，显示取消标记或取消收藏
				if (flagMode) {
					// 电影显示取消收藏
					((ImageView) collectLayout.getChildAt(0))
							.setImageDrawable(getResources().getDrawable(
									R.drawable.ic_movie_cancel_collect_focus));
					((TextView) collectLayout.getChildAt(1)).setText(getResources().getString(R.string.detail_cancel_collect));
				} else {
					// 电视显示取消标记
					((ImageView) collectLayout.getChildAt(0))
							.setImageDrawable(getResources().getDrawable(
									R.drawable.ic_movie_cancel_mark_focus));
					((TextView) collectLayout.getChildAt(1)).setText(getResources().getString(R.string.detail_cancel_mark));
				}
			} else {
				if (flagMode) {
					// 电影显示收藏电影
					((ImageView) collectLayout.getChildAt(0))
							.setImageDrawable(getResources().getDrawable(R.drawable.ic_movie_collect_focus));
					((TextView) collectLayout.getChildAt(1)).setText(getResources().getString(R.string.detail_collect_movie));
				} else {
					// 电视显示标记电视及某集
					((ImageView) collectLayout.getChildAt(0))
							.setImageDrawable(getResources().getDrawable(R.drawable.ic_movie_mark_focus));
					((TextView) collectLayout.getChildAt(1)).setText(getResources().getString(R.string.detail_mark_movie));
				}
			}
		}
		else
		{
			if (isCollect) {
				// 如果是被标记或收藏，显示取消标记或取消收藏
				if (flagMode) {
					// 电影显示取消收藏
					((ImageView) collectLayout.getChildAt(0))
							.setImageDrawable(getResources().getDrawable(
									R.drawable.ic_movie_cancel_collect_normal));
					((TextView) collectLayout.getChildAt(1)).setText(getResources().getString(R.string.detail_cancel_collect));
				} else {
					// 电视显示取消标记
					((ImageView) collectLayout.getChildAt(0))
							.setImageDrawable(getResources().getDrawable(
									R.drawable.ic_movie_cancel_mark_normal));
					((TextView) collectLayout.getChildAt(1)).setText(getResources().getString(R.string.detail_cancel_mark));
				}
			} else {
				if (flagMode) {
					// 电影显示收藏电影
					((ImageView) collectLayout.getChildAt(0))
							.setImageDrawable(getResources().getDrawable(R.drawable.ic_movie_collect_normal));
					((TextView) collectLayout.getChildAt(1)).setText(getResources().getString(R.string.detail_collect_movie));
				} else {
					// 电视显示标记电视及某集
					((ImageView) collectLayout.getChildAt(0))
							.setImageDrawable(getResources().getDrawable(R.drawable.ic_movie_mark_normal));
					((TextView) collectLayout.getChildAt(1)).setText(getResources().getString(R.string.detail_mark_movie));
				}
			}
		}
	

		// 处理播放按钮
		// 判断播放按钮显示类型
		if (flagMode) {
			((TextView) playLayout.getChildAt(1)).setText(getResources().getString(R.string.detail_play_movie));
		} else {
			((TextView) playLayout.getChildAt(1)).setText(getResources().getString(R.string.detail_play_prevue));
		}
	}

	/**
	 * Rebuilds leftItems as directors followed by actors, and sets itemCount to their number plus
	 * the four buttons; 1 director and 5 actors give 10. The actor view is hidden when there is no
	 * data or no names.
	 */
	public void refreshData() {
		updateCollectState(collected, collectMode,false);
		if (data != null) {
			leftItems.clear();
			leftItems.addAll(data.director);
			ArrayList actors = data.actors;
			leftItems.addAll(actors);
			itemCount = leftItems.size()+4;
			if(leftItems.isEmpty()){
				actorView.setVisibility(View.GONE);
			}else{
				actorView.setVisibility(View.VISIBLE);
			}
		}else{
			actorView.setVisibility(View.GONE);
		}
	}

	/**
	 * Styles one of the four buttons as focused; positions 4 and above hit the default case and
	 * change nothing.
	 */
	public void focusItem(int index) {
		switch (index) {
		case 0:
			if(collected){
				if(collectMode){
					((ImageView) collectLayout.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.ic_movie_cancel_collect_focus));
				}else{
					((ImageView)collectLayout.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.ic_movie_cancel_mark_focus));
				}
			}else{
				if (collectMode)
				 {
					// collect focus 
					((ImageView) collectLayout.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.ic_movie_collect_focus));
				 }		
				else
					((ImageView) collectLayout.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.ic_movie_mark_focus));
			}
			((TextView) collectLayout.getChildAt(1)).setTextSize(0, ScreenScaler.scale(32));
			((TextView) collectLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.detail_button_focus));
			break;
		case 1:
			((ImageView) playLayout.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.ic_play_movie_focus));
			// The play text grows only in collect mode; in mark mode only its colour changes.
			if (collectMode)
				((TextView) playLayout.getChildAt(1)).setTextSize(0, ScreenScaler.scale(32));
			((TextView) playLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.detail_button_focus));
			playLayout.getChildAt(1).setFocusable(true);
			playLayout.getChildAt(1).requestFocus();
			break;
		case 2:
			((TextView) resembleLayout.getChildAt(0)).setTextSize(0, ScreenScaler.scale(32));
			((TextView) resembleLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.detail_button_focus));
			resembleLayout.getChildAt(1).setVisibility(View.VISIBLE);
			break;
		case 3:
			((TextView) commentLayout.getChildAt(0)).setTextSize(0, ScreenScaler.scale(32));
			((TextView) commentLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.detail_button_focus));
			commentLayout.getChildAt(1).setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Reverses focusItem for the same button, also resetting the collect text to match collected
	 * and collectMode.
	 */
	public void unfocusItem(int index) {
		switch (index) {
		case 0:
			if(collected){
				if(collectMode){
					((TextView) collectLayout.getChildAt(1)).setText(getResources().getString(R.string.detail_cancel_collect));
					((ImageView) collectLayout.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.ic_movie_cancel_collect_normal));
				}else{
					((TextView) collectLayout.getChildAt(1)).setText(getResources().getString(R.string.detail_cancel_mark));
					((ImageView)collectLayout.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.ic_movie_cancel_mark_normal));
				}
			}else{
				if(collectMode){
					((TextView) collectLayout.getChildAt(1)).setText(getResources().getString(R.string.detail_collect_movie));
					((ImageView) collectLayout.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.ic_movie_collect_normal));
				}else{
					((TextView) collectLayout.getChildAt(1)).setText(getResources().getString(R.string.detail_mark_movie));
					((ImageView) collectLayout.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.ic_movie_mark_normal));
				}
			}
			((TextView) collectLayout.getChildAt(1)).setTextSize(0, ScreenScaler.scale(28));
			((TextView) collectLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.detail_button_normal));
			break;
		case 1:
			((ImageView) playLayout.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.ic_play_movie_normal));
			((TextView) playLayout.getChildAt(1)).setTextSize(0, ScreenScaler.scale(28));
			((TextView) playLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.detail_button_normal));
			playLayout.getChildAt(1).setFocusable(false);
			break;
		case 2:
			((TextView) resembleLayout.getChildAt(0)).setTextSize(0, ScreenScaler.scale(28));
			((TextView) resembleLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.detail_button_normal));
			resembleLayout.getChildAt(1).setVisibility(View.GONE);
			break;
		case 3:
			((TextView) commentLayout.getChildAt(0)).setTextSize(0, ScreenScaler.scale(28));
			((TextView) commentLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.detail_button_normal));
			commentLayout.getChildAt(1).setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Acts only on key-down events but returns true for every event, so no key passes on from
	 * here.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				// Going up is refused at position 0, and going down at itemCount minus 1.
				targetPosition = focusPosition -1;
				if(targetPosition >= 0)//按键向上
				{					
					if (null != listener) {
						// The listener learns of a move before the animation starts.
						listener.onFocusMove(focusPosition, targetPosition);
					}
					moveFocus(focusPosition, targetPosition,150);
				}

				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
					targetPosition = focusPosition +1;
					LogReporter.logInfo("DetailView", "leftNextFocus:"+ targetPosition+" leftItemCount:"+itemCount);
					if(targetPosition< itemCount)
					{
						if (null != listener) {
							listener.onFocusMove(focusPosition, targetPosition);
						}
						moveFocus(focusPosition, targetPosition,150);
					}
				break;
			case KeyEvent.KEYCODE_ENTER:
			// 23 is the value of KeyEvent.KEYCODE_DPAD_CENTER, so centre and enter presses select
			// alike.
			case 23:
				// 点击事件,响应
				if ((focusPosition == 0) || (focusPosition == 1)) {
					if (focusPosition == 0) {// 收藏电影
						// 接口请求api
						collected = !collected;
						updateCollectState(collected, collectMode,true);
						RequestHelper oRequest = RequestHelper.getInstance(getContext());
						//当选择为收藏的时候保存收藏的值
						RequestHelper.getInstance(getContext()).
						updateCollect(collected, DataConverter.toCollectInfo(data));
						// FavoriteResultCallback receives the server's answer to this change.
						oRequest.requestCollectOperation(collected,data.sid , new FavoriteResultCallback(DetailLeftView.this));
						// 通知刷新收藏列表
						if (listener != null) {
							listener.onCollectChanged(collected);
						}
					}
					if (focusPosition == 1) {
						// 播放电影
						if (listener != null) {
							listener.onPlayClick();
						}
					}
				}
				break;
			default:
				break;
			}
		}
		return true;
	}

	/**
	 * data must be non-null, since its sid is read before anything else. Requests the collect
	 * state, picks the mode, refreshes and ends with play styled as focused.
	 */
	public void setData(DetailInfo data) {
		RequestHelper oRequest = RequestHelper.getInstance(getContext());
		oRequest.requestCollectState(data.sid, new FavoriteStateCallback(DetailLeftView.this,oRequest));
		this.data = data;
		// A true flag selects mark mode.
		if (data.flag) {
			collectMode = false;
		} else {
			collectMode = true;
		}
		refreshData();
		unfocusItem(0);
		focusItem(1);
		
	}

	// 调整左侧内容view控件的焦点状态
	public void setFocusManage(boolean isFocused) {
		// Swaps the highlight background and switches whether the play text can take focus; on
		// gaining focus it also requests focus for the play text.
		if (!isFocused) {
			// 设置背景图
			focusIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.bg_detail_left_button_normal));
			playLayout.getChildAt(1).setFocusable(false);
		} else {
			// 设置背景图
			focusIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.bg_detail_left_button_focus));
			playLayout.getChildAt(1).setFocusable(true);
			playLayout.getChildAt(1).requestFocus();
		}
	}

	public void setListener(DetailListener mListener) {
		this.listener = mListener;
	}

	/**
	 * moveFocus raises it when scrolling down and lowers it when scrolling up, moving the same
	 * count out of or back into actorView.surplusItemCount.
	 */
	int scrolledItems = 0;// 已经滚动行数,由于计算实际需要向下滚动的值
	public boolean loaded = false;

}
