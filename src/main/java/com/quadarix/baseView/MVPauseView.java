package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.quadarix.helper.DisplayConfig;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenConfig;
import com.quadarix.live.support.ExhibitionView;

/**
 * The list shown while an MV of a singer or MV subject plays: a FocusPresenter over the list's
 * pages (PagedDataSource) in an ExhibitionView near the bottom, with the marker under the focused
 * poster. LEFT/RIGHT move, OK plays; playNext plays the next MV of the list.
 */
public class MVPauseView extends AbsoluteLayout {

	private final ExhibitionView exhibition;
	private final View indicator;
	private PagedDataSource dataSource;
	private FocusPresenter presenter;

	public MVPauseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0x99000000);
		int top = ScreenConfig.screenHeight - DisplayConfig.itemHeight * 2;
		exhibition = new ExhibitionView(context);
		exhibition.setState(true);
		addView(exhibition, new AbsoluteLayout.LayoutParams(ScreenConfig.screenWidth, DisplayConfig.itemHeight, 0, top));
		indicator = new View(context);
		indicator.setBackgroundColor(0xFFFF9A1E);
		addView(indicator, new AbsoluteLayout.LayoutParams(DisplayConfig.cellWidth / 2, DisplayConfig.cellGap / 2, 0,
				top + DisplayConfig.itemHeight));
	}

	public void setData(String listId, ItemSelectListener listener, String contentId) {
		dataSource = new PagedDataSource(listId, RequestHelper.getInstance(getContext()), contentId);
		dataSource.reset(true);
		presenter = new FocusPresenter(getContext(), dataSource, indicator, listener);
		exhibition.setExhibitionListener(presenter);
	}

	/**
	 * False when there is no next MV.
	 */
	public boolean playNext() {
		return presenter != null && presenter.moveNext();
	}

	public int getCount() {
		return dataSource != null ? dataSource.getTotal() : 0;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return exhibition.dispatchKeyEvent(event);
	}
}
