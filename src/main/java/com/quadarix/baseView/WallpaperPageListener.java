/*
 * Handles page turns from the poster grid: event 5 carries the new zero-based page, which is
 * loaded and reflected in the arrows as a one-based number.
 */
package com.quadarix.baseView;

class WallpaperPageListener implements PositionChangeListener {

	final WallpaperView outerThis;

	WallpaperPageListener(WallpaperView wallpaperview) {
		outerThis = wallpaperview;
	}

	@Override
	public void onPositionChanged(int eventType, int number) {

		switch (eventType) {
			case 5:
				outerThis.currentPage = number;
				outerThis.loadPage(number);//加载下页
				outerThis.updateArrows(number+1,outerThis.pageCount);

				// On the last page the grid is told how many items remain, e.g. 13 items on page 2
				// leave 1.
				if(outerThis.currentPage+1>=outerThis.pageCount) {
					int tempcount=outerThis.items.size()-(outerThis.currentPage*6);
					if(tempcount>=0)
					outerThis.posterLayout.setLastPageDataCount(tempcount);
				}
				break;
			default:
				break;
		}
	}
}
