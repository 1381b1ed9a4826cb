/*
 * Fills WallpaperView when the theme list request reports state 2: it builds the item list with
 * the current wallpaper first, sets the page count, loads the current page and shows the grid.
 */
package com.quadarix.baseView;

import android.view.View;

import com.quadarix.data.ThemeItem;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateChangeListener;

class WallpaperLoadListener implements StateChangeListener {


	final WallpaperView outerThis;

	WallpaperLoadListener(WallpaperView wallpaperview) {
		outerThis = wallpaperview;
	}

	@Override
	public void onStateChanged(int arg) {

		if (arg == 2) {

			outerThis.items = RequestHelper.getInstance(outerThis.context).getPromotionList();


			// A blank placeholder goes first; it keeps slot 0, and the label set below, only when
			// no theme matches the saved one.
			ThemeItem zeroItem = new ThemeItem();
			zeroItem.id = "";
			zeroItem.url = "";
			zeroItem.preview = "";
			zeroItem.cover = "";
			zeroItem.title = "";

			outerThis.items.add(0,zeroItem);

			String themeName = AppSettings.getInstance().getTheme();//当前壁纸名称

			for(int i=1;i<outerThis.items.size();i++)
			{
				ThemeItem item = (ThemeItem) outerThis.items.get(i);
				item.label = "";
				// A theme matches when the last path segment of its URL, without .zip, equals the
				// saved theme name, e.g. a URL ending in ocean.zip gives ocean; a match is moved
				// to the front.
				String url=item.url.substring(item.url.lastIndexOf("/")+1);
				url = url.replace(".zip", "");

				if(url.equals(themeName)){

					outerThis.items.remove(item);
					outerThis.items.add(0,item);

				}

			}
			ThemeItem item = (ThemeItem) outerThis.items.get(0);
			item.label = "当前壁纸";


			if (outerThis.items != null) {
				// The page count is set only once, at six items per page rounded up, e.g. 13 items
				// give 2 + 1 = 3 pages.
				if (outerThis.pageCount == 0)
					outerThis.pageCount = outerThis.items.size() / 6 + (outerThis.items.size() % 6 > 0 ? 1 : 0);
				outerThis.loadPage(outerThis.currentPage);

				outerThis.posterLayout.setVisibility(View.VISIBLE);
				outerThis.posterLayout.setFocus(true);
				// Page 0 shows at most the right arrow.
				outerThis.updateArrows(0,outerThis.pageCount );
			} else {
				outerThis.posterLayout.setVisibility(View.INVISIBLE);
				outerThis.updateArrows(0, 0);
			}
			outerThis.loadingBar.setVisibility(View.GONE);
		}
	}
}
