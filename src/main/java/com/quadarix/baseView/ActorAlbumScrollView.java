package com.quadarix.baseView;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Scroller;

import com.quadarix.data.ActorInfo;
import com.quadarix.data.ActorProgram;
import com.quadarix.data.PlayInfo;
import com.quadarix.helper.ScreenScaler;

import java.util.ArrayList;

/**
 * The actor album page: the actor's header above a paged grid of the actor's programmes (eight a
 * page), scrolled so the focused part is in view. The page listener hears the page number and
 * the page count; OK on a programme sends the page's handler the mode to open with the programme.
 */
public class ActorAlbumScrollView extends AbsoluteLayout {
	static final int PAGE = 8;

	ActorHeaderView upperView;
	AlbumPosterScollView albumView;
	AlbumPosterScollView lowerView;
	AlbumPosterScollView extraVideoView;
	AlbumPosterScollView guestView;
	View guestTitleView;
	View lowerLayout;
	View focusedView;
	Scroller scroller;
	OnPositionChangedListener pageListener;
	int lastPage = 0;
	int currentPage = 1;
	int pageCount = 0;
	int contentCount = 0;
	private int itemTotal = 0;
	int albumType = 0;
	private Handler handler;

	public ActorAlbumScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		// Built with the page's inflation: design sizes, which the page scales with its views.
		upperView = new ActorHeaderView(context);
		addView(upperView, new LayoutParams(1120, 240, 80, 0));
		albumView = new AlbumPosterScollView(context);
		addView(albumView, new LayoutParams(1120, 660, 80, 270));
	}

	public void setScrollPageListener(OnPositionChangedListener listener) {
		pageListener = listener;
	}

	public void setHanlder(Handler handler) {
		this.handler = handler;
	}

	public void setData(ActorInfo info) {
		upperView.setData(info);
	}

	/** The actor's programmes, from the first page. */
	public void setShortVideoData(ArrayList programs) {
		itemTotal = programs.size();
		pageCount = (itemTotal + PAGE - 1) / PAGE;
		// The grid takes the page count with each page.
		contentCount = pageCount;
		currentPage = 1;
		lastPage = 0;
		albumView.setListeners(new ShortVideoScrollListener(this, itemTotal, programs), new ActorAlbumSelectListener(this),
				new ActorAlbumListener(this));
		albumView.setPageData(0, pageCount, programs.subList(0, Math.min(PAGE, itemTotal)));
		if (pageListener != null) {
			pageListener.onPositionChanged(itemTotal > 0 ? currentPage : 0, pageCount);
		}
		focusedView = albumView;
		albumView.setFocus(itemTotal > 0);
	}

	void setExtraVieoFocus(boolean focus) {
		if (extraVideoView != null) {
			extraVideoView.setFocus(focus);
		}
	}

	/** Scrolls by dy from where the running scroll ends. */
	void scrollByDistance(int dy) {
		scroller.startScroll(0, scroller.getFinalY(), 0, dy, 300);
		invalidate();
	}

	/** Scrolls the album's poster box (in the album's coordinates) into view with margin around it. */
	void scrollToPoster(int left, int top, int right, int bottom, int margin) {
		int y0 = albumView.getTop() + top - ScreenScaler.scale(margin);
		int y1 = albumView.getTop() + bottom + ScreenScaler.scale(margin);
		int shown = scroller.getFinalY();
		if (y0 < shown) {
			scrollByDistance(y0 - shown);
		} else if (y1 > shown + getHeight()) {
			scrollByDistance(y1 - shown - getHeight());
		}
	}

	/** Opens a programme: a subject (linkType 4) with mode 15, anything else on its detail page (4). */
	void startProgram(int from, String sid, int linkType) {
		ActorProgram program = albumView.getSelectProgramItem();
		PlayInfo info = new PlayInfo();
		info.sid = sid;
		info.name = program != null ? program.contentType : "";
		info.remark = "";
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(linkType == 4 ? 15 : 4, info));
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			invalidate();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (focusedView == upperView) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && itemTotal > 0) {
				upperView.setFocus(false);
				focusedView = albumView;
				albumView.setFocus(true);
				scrollByDistance(albumView.getTop() - ScreenScaler.scale(20) - scroller.getFinalY());
				return true;
			}
			return false;
		}
		return albumView.dispatchKeyEvent(event);
	}
}
