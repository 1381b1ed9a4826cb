/*
 * Handles position events from the actor album, where keycode 5 turns the album page and other
 * keycodes move focus or scroll. On a page turn it steps the owner's current page, reports it to
 * the owner's page listener and loads that page's slice of the program list into the album view.
 * With param -1, keycode 3 moves focus down to the extra video or guest view and scrolls it into
 * view, and keycode 1 scrolls back to the top. All state lives in the owner's fields, which are
 * read and written directly here.
 */
package com.quadarix.baseView;

import com.quadarix.helper.ScreenScaler;

import java.util.List;

class ActorAlbumScrollListener implements PositionChangeListener
{
	final ActorAlbumScrollView owner;
	private final int totalCount;
	private final int skippedCount;
	private final List programs;

	ActorAlbumScrollListener(ActorAlbumScrollView anOwner, int i, int j, List list)
	{
		owner = anOwner;

		totalCount = i;
		skippedCount = j;
		programs = list;
	}

	@Override
	public void onPositionChanged(int keycode, int param)
	{
		if (keycode == 5)
		{
			// page change: param is the new page index, 12 items per page
			OnPositionChangedListener p = owner.pageListener;
			// currentPage moves one step in the direction of travel compared with the last page
			// seen, rather than being set from param.
			if (param > owner.lastPage)
			{
				owner.currentPage++;
			}
			else
			{
				owner.currentPage--;
			}
			p.onPositionChanged(owner.currentPage, owner.pageCount);
			owner.lastPage = param;
			// Slice end for a 12-item page: page 2 with 30 total and 5 skipped ends at min(36, 25)
			// = 25, so the last page holds only what remains.
			int count = Math.min((param + 1) * 12, totalCount - skippedCount);
			owner.albumView.setPageData(param, owner.albumType, programs.subList(param * 12, count));
		}
		else if (param == -1)
		{
			if (keycode == 3)
			{
				if (owner.extraVideoView != null)
				{
					owner.focusedView = owner.extraVideoView;
					owner.setExtraVieoFocus(true);

					int bottom = owner.focusedView.getBottom();
					// Bottom of the owner's visible area in scrolled coordinates; a scroll is
					// needed only when the extra video reaches below it.
					int bottom_same = owner.getBottom() + owner.getScrollY();
					if (bottom > bottom_same)
					{
						// scroll the extra video into view
						int maxVisiblePosition = owner.extraVideoView.getTop()
								- (int) (15.0f * ScreenScaler.scaleFactor)
								- owner.scroller.getFinalY();
						owner.scrollByDistance(maxVisiblePosition);
					}
				}
				else if (owner.guestView != null)
				{
					owner.focusedView = owner.guestView;
					owner.albumView.setFocus(false);
					owner.guestView.setFocus(true);
					int guestTop = owner.guestTitleView.getTop() - (int) (10.0f * ScreenScaler.scaleFactor)
							- owner.scroller.getFinalY();
					owner.scrollByDistance(guestTop);
				}
			}
			if (keycode == 1)
			{
				// Scrolling by the negative of the scroller's final Y brings the content back to
				// offset zero.
				int sy = -owner.scroller.getFinalY();
				owner.scrollByDistance(sy);
			}
		}
	}

}
