package com.quadarix.live.horizontal;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.live.support.ExhibitionCallback;
import com.quadarix.live.support.ExhibitionView;

/**
 * The group list of the live overlay. The names scroll so that the chosen group stands on the
 * fixed group image; Up and Down choose the group before or after it.
 */
class ExhibitionAdapter implements ExhibitionCallback
{
	private Context context;
	private ImageView groupImage;
	private HorizontalLivePresenter dataSource;
	private ExhibitionView exhibitionView;
	private TextView[] names = new TextView[0];
	private boolean focused = false;

	ExhibitionAdapter(Context context, ImageView groupImage, HorizontalLivePresenter dataSource)
	{
		this.context = context;
		this.groupImage = groupImage;
		this.dataSource = dataSource;
	}

	/**
	 * The group of the playing channel, or the first one while nothing plays.
	 */
	private int selectedGroup()
	{
		return Math.max(dataSource.getGroupIndex(), 0);
	}

	/**
	 * Builds the names anew from the presenter and places them around the chosen group.
	 */
	void refresh()
	{
		if (exhibitionView == null)
		{
			return;
		}
		exhibitionView.removeAllViews();
		names = new TextView[dataSource.getGroupCount()];
		for (int i = 0; i < names.length; i++)
		{
			names[i] = new TextView(context);
			names[i].setGravity(Gravity.CENTER);
			names[i].setSingleLine(true);
			names[i].setTextSize(0, ItemSizes.titleTextSize);
			names[i].setText(dataSource.getGroupName(i));
			exhibitionView.addView(names[i], new AbsoluteLayout.LayoutParams(LayoutDimens.imageWidth, LayoutDimens.imageHeight, 0, 0));
		}
		layoutNames();
	}

	private void layoutNames()
	{
		int selected = selectedGroup();
		int top = LayoutDimens.imageTopOffset - LayoutDimens.exhibitionTopOffset;
		for (int i = 0; i < names.length; i++)
		{
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) names[i].getLayoutParams();
			params.y = top + (i - selected) * LayoutDimens.imageHeight;
			names[i].setLayoutParams(params);
			names[i].setTextColor(dataSource.isGroupSelected(i) ? 0xffefefef : 0x80efefef);
		}
		groupImage.setAlpha(focused ? 1f : 0.4f);
	}

	/**
	 * The channel list went into another group: that group becomes the chosen one.
	 */
	void setSelectedItem(int index)
	{
		dataSource.setGroupIndex(index);
		layoutNames();
	}

	@Override
	public void clearView(ExhibitionView view)
	{
		view.removeAllViews();
	}

	@Override
	public void resize(ExhibitionView view, int width, int height)
	{
	}

	@Override
	public void attach(ExhibitionView view, int width, int height, boolean focus)
	{
		exhibitionView = view;
		focused = focus;
		refresh();
	}

	@Override
	public void setFocus2(ExhibitionView view, boolean focus)
	{
		focused = focus;
		layoutNames();
	}

	@Override
	public boolean dispatchKey(ExhibitionView view, KeyEvent event)
	{
		int keyCode = event.getKeyCode();
		if (keyCode != KeyEvent.KEYCODE_DPAD_UP && keyCode != KeyEvent.KEYCODE_DPAD_DOWN)
		{
			return false;
		}
		boolean down = keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
		if (event.getAction() == KeyEvent.ACTION_DOWN && dataSource.canMoveGroup(down))
		{
			setSelectedItem(selectedGroup() + (down ? 1 : -1));
		}
		return true;
	}
}
