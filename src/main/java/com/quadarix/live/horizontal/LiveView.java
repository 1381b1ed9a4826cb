package com.quadarix.live.horizontal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.quadarix.data.ChannelInfo;
import com.quadarix.live.LiveEventListener;
import com.quadarix.live.support.TimeSlot;

import java.util.List;

/**
 * The channel browser over live play. Its columns stand side by side from the right edge: groups,
 * channels, the programs of a channel (dateView) and the days of a replay schedule (programView).
 * Left and Right move between the columns, Up and Down within one, Enter plays; the levels of
 * showLevel say which columns show. It hides itself after a while without keys.
 */
public class LiveView extends AbsoluteLayout
{
	static final long HIDE_DELAY = 10000L;
	static final long EMPTY_DELAY = 2000L;

	LiveEventListener eventListener;
	/**
	 * The level last shown (see showLevel).
	 */
	int currentState = 0;
	/**
	 * The channel chosen in the channel list, and the one it was when level 2 began.
	 */
	int currentIndex = -1;
	int savedIndex = -1;
	LiveExhibitionLayout groupView;
	ChannelListPanel channelView;
	ChannelPanel dateView;
	DateListView programView;
	/**
	 * The column that gets Up and Down.
	 */
	Object currentView;
	boolean panelVisible = false;
	private LiveNavigationView navigationView;
	private HorizontalLivePresenter presenter;
	private Runnable hideTask = new HideViewTask(this);
	private Runnable delayedHideTask = new DelayedHideTask(this);

	public LiveView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		groupView = new LiveExhibitionLayout(context);
		channelView = new ChannelListPanel(context);
		dateView = new ChannelPanel(context);
		programView = new DateListView(context);
		View[] columns = { groupView, channelView, dateView, programView };
		for (View column : columns)
		{
			column.setVisibility(INVISIBLE);
			addView(column, new LayoutParams(LayoutSizes.layoutWidth, LayoutSizes.layoutHeight, 0, 0));
		}
		navigationView = new LiveNavigationView(context);
		addView(navigationView, new LayoutParams(NavDimens.modeLayouts[0][0], NavDimens.arrowHeight, NavDimens.modeLayouts[0][1],
				(LayoutSizes.layoutHeight - NavDimens.arrowHeight) / 2));
		navigationView.setVisibility(INVISIBLE);
		currentView = channelView;
		setVisibility(INVISIBLE);
	}

	public void setup(LiveEventListener listener, List channelGroups)
	{
		eventListener = listener;
		presenter = new HorizontalLivePresenter(getContext(), listener, channelGroups, this);
	}

	/**
	 * Plays the channel of the id; false when there is none.
	 */
	public boolean locateChannel(String channelId)
	{
		return presenter.handleKey(ListStatus.BY_CODE, channelId);
	}

	public void playByNumber(int number)
	{
		presenter.handleKey(ListStatus.BY_NUM, Integer.valueOf(number));
	}

	/**
	 * Plays the next (or previous) channel, after a short delay when delayed.
	 */
	public boolean switchChannel(boolean next, boolean delayed)
	{
		return presenter.handleKey(next ? ListStatus.BY_NEXT : ListStatus.BY_PREV, Boolean.valueOf(delayed));
	}

	public TimeSlot getPlayingInfo()
	{
		return presenter == null ? null : presenter.buildInfo();
	}

	public ChannelInfo getChannelInfo()
	{
		return presenter == null ? null : presenter.findChannel(ListStatus.BY_PLAYING, null);
	}

	/**
	 * A replayed program ended: plays the next one, or the channel live.
	 */
	public void backToLive()
	{
		presenter.advance();
	}

	public void returnToChannel(String channelId)
	{
		presenter.handleKey(ListStatus.BY_CODE, channelId);
	}

	public void updateChannelList(List channelGroups)
	{
		presenter.setChannelGroups(channelGroups);
	}

	@Override
	public void setVisibility(int visibility)
	{
		boolean wasVisible = getVisibility() == VISIBLE;
		super.setVisibility(visibility);
		removeCallbacks(hideTask);
		if (presenter == null || wasVisible == (visibility == VISIBLE))
		{
			if (presenter != null && visibility == VISIBLE)
			{
				postDelayed(hideTask, HIDE_DELAY);
			}
			return;
		}
		presenter.setActive(visibility == VISIBLE);
		if (visibility == VISIBLE)
		{
			postDelayed(hideTask, HIDE_DELAY);
		}
	}

	/**
	 * 0 hidden; 1 groups with the group list focused; 2 channels with an empty program column, for
	 * a short while; 3 programs with the days; 4 groups with the channel list focused; 5 channels
	 * with the program list focused.
	 */
	void showLevel(int level)
	{
		removeCallbacks(delayedHideTask);
		currentState = level;
		View[] shown;
		int mode;
		switch (level)
		{
		case 1:
			currentView = groupView;
			shown = new View[] { groupView, channelView };
			mode = 0;
			break;
		case 2:
			currentView = channelView;
			shown = new View[] { channelView, dateView };
			dateView.setContentVisibility(true, true);
			savedIndex = currentIndex;
			postDelayed(delayedHideTask, EMPTY_DELAY);
			mode = 1;
			break;
		case 3:
			shown = new View[] { channelView, dateView, programView };
			dateView.setContentVisibility(true, false);
			mode = 3;
			break;
		case 4:
			currentView = channelView;
			shown = new View[] { groupView, channelView };
			mode = 1;
			break;
		case 5:
			currentView = dateView;
			shown = new View[] { channelView, dateView };
			dateView.setContentVisibility(true, false);
			mode = 2;
			break;
		default:
			shown = new View[0];
			mode = 4;
			break;
		}
		View[] columns = { groupView, channelView, dateView, programView };
		for (View column : columns)
		{
			column.setVisibility(INVISIBLE);
		}
		for (int i = 0; i < shown.length; i++)
		{
			LayoutParams params = (LayoutParams) shown[i].getLayoutParams();
			params.x = LayoutSizes.layoutWidth * (4 - shown.length + i);
			shown[i].setLayoutParams(params);
			shown[i].setVisibility(VISIBLE);
		}
		groupView.setState(currentView == groupView);
		channelView.setState(currentView == channelView);
		dateView.setState(currentView == dateView);
		programView.setState(currentView == programView);
		navigationView.setMode(mode);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (presenter == null)
		{
			return false;
		}
		removeCallbacks(hideTask);
		postDelayed(hideTask, HIDE_DELAY);
		boolean handled;
		switch (event.getKeyCode())
		{
		case KeyEvent.KEYCODE_DPAD_LEFT:
			handled = presenter.handleUp(event.getAction());
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			handled = presenter.handleDown(event.getAction());
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			handled = presenter.handleEnter(event.getAction());
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			handled = ((View) currentView).dispatchKeyEvent(event);
			break;
		default:
			handled = false;
			break;
		}
		currentIndex = presenter.getChannelIndex();
		return handled;
	}
}
