package com.quadarix.live.horizontal;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;

import com.quadarix.live.support.ExhibitionView;

/**
 * The channel column of the live overlay: the list of ProgramListPresenter, right-aligned like
 * ChannelPanel's. All key events go to the list.
 */
class ChannelListPanel extends AbsoluteLayout
{
	private ExhibitionView exhibitionView;
	private ProgramListPresenter channelList;

	ChannelListPanel(Context context)
	{
		super(context);
		setBackgroundColor(0xcc141c26);
		exhibitionView = new ExhibitionView(context);
		addView(exhibitionView, new LayoutParams(ItemSizes.listWidth, LayoutSizes.layoutHeight,
				LayoutSizes.layoutWidth - LayoutSizes.rightMargin - ItemSizes.listWidth, 0));
	}

	void setData(HorizontalLivePresenter dataSource)
	{
		channelList = new ProgramListPresenter(getContext(), dataSource);
		exhibitionView.setExhibitionListener(channelList);
	}

	/**
	 * Shows the list again around the channel the presenter has selected.
	 */
	void clear()
	{
		if (channelList != null)
		{
			channelList.scrollToSelected();
		}
	}

	void setSelectedChannelIndex(int index)
	{
		channelList.selectItem(index);
	}

	void setState(boolean focused)
	{
		exhibitionView.setState(focused);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		return exhibitionView.dispatchKeyEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(LayoutSizes.layoutWidth, LayoutSizes.layoutHeight);
	}
}
