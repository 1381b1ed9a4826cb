/*
 * Shows wallpaper themes in a paged poster grid of six per page and tracks their downloads.
 * initView asks RequestHelper for the theme list, and WallpaperLoadListener fills items and loads
 * the first page; WallpaperPageListener loads later pages and updates the arrows. Download
 * progress arrives as local "theme.update" broadcasts handled by DownloadReceiver, which drives
 * downloadDialog, and unregisterReceiver2 removes that receiver. All key events go straight to the
 * poster grid.
 */
package com.quadarix.baseView;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quadarix.baseCtrl.PopupDialog;
import com.quadarix.comic.R;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StateChangeListener;

import java.util.ArrayList;
import java.util.List;

public class WallpaperView extends RelativeLayout {
	PopupDialog downloadDialog = null;
	private BroadcastReceiver downloadReceiver = new DownloadReceiver(this);


	/**
	 * The URL whose progress downloadDialog shows; DownloadReceiver leaves the dialog alone for
	 * any other URL.
	 */
	String currentUrl;
	private PositionChangeListener pageListener = new WallpaperPageListener(this);

	ArrayList items = null;//壁纸翻页数据
	//网络监听
	private StateChangeListener loadListener = new WallpaperLoadListener(this);
	//保存正在下载的壁纸
	List downloadingUrls = new ArrayList();
	private FinishCallback posterListener = new ThemeSelectListener(this);
	ListPosterLayoutView posterLayout = null;//换肤控件
	private LayoutParams posterParams = null;//换肤控件参数
	private ScreenScaler screenHelper = null;
	ProgressBar loadingBar;//进度条
	int currentPage = 0;	//从0开始
	int pageCount = 0;
	private ImageView leftArrow = null;
	private ImageView rightArrow = null;
    private RelativeLayout contentBelow = null;
	private ViewGroup contentGroup = null;
	View rootView;
	Context context = null;
	public WallpaperView(Context context) {

		super(context);
		this.context = context;
		initView();
	}

	/**
	 * Takes six items for the page, e.g. page 2 of 13 items takes index 12 only; the page number
	 * passed to the grid is currentPage, so callers must set it first.
	 */
	final void loadPage(int pageNum)//pageNum>=0
	{
		if(items ==null || items.size()==0)
		{

			return;
		}

		int start = pageNum * 6;
		int end = start + 6;
		if (end >= items.size())//不超过最后一项
			end = items.size();
		List pageItems = items.subList(start, end);
		if (pageItems != null)
			posterLayout.setPageData(currentPage, pageCount, pageItems);

	}

	/**
	 * pageNum is one-based, with 0 also used for the first page: page 0 or 1 of 3 shows only the
	 * right arrow, 2 of 3 shows both, 3 of 3 shows only the left, and a count of 1 or less hides
	 * both.
	 */
	final void updateArrows(final int pageNum, final int count) {
		int left = View.INVISIBLE;
		int right = View.VISIBLE;
		//第一页且有多页时只显示右箭头
		if (pageNum > 1 || count <= 1) {
			if (pageNum == count && count > 1) {
				left = View.VISIBLE;
				right = View.INVISIBLE;
			} else if (pageNum > 1 && count > 1) {
				left = View.VISIBLE;
			} else {
				right = View.INVISIBLE;
			}
		}
		leftArrow.setVisibility(left);
		rightArrow.setVisibility(right);
	}

	private void initView() {
		if (downloadDialog == null) {
			downloadDialog = new PopupDialog(getContext());
			downloadDialog.setOnDismissListener(new ThemeDialogDismissListener(this));
		}
		downloadDialog.setMessage("正在下载…", 8);
		// Inflated without a parent and added to this view as a child at the end of setup.
		rootView = LayoutInflater.from(context).inflate(R.layout.activity_wallpaper,null);
		loadingBar = (ProgressBar) rootView.findViewById(R.id.list_loading);
		contentBelow = (RelativeLayout) rootView.findViewById(R.id.content_view_below);    //二级区容器
		leftArrow = (ImageView) rootView.findViewById(R.id.list_leftArrow);
		rightArrow = (ImageView) rootView.findViewById(R.id.list_rightArrow);
		//二级区换肤控件
        posterParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        posterParams.topMargin = 126;
        posterParams.leftMargin = 30;

		posterLayout = new ListPosterLayoutView(context);
		posterLayout.setPosterSize(387, 239);//图片宽和高
		posterLayout.setGridConfig(2, 3, 5, "");
		//翻页
		posterLayout.setListeners(pageListener, posterListener);

		posterLayout.setLayoutParams(posterParams);
		posterLayout.setVerticalMoveMode(false);
		posterLayout.setVisibility(View.INVISIBLE);
		contentBelow.addView(posterLayout);
		// The grid stays invisible until WallpaperLoadListener receives the list.
		RequestHelper.getInstance(context).requestThemeSkin(loadListener);

		addView(rootView);
		// Stays registered until unregisterReceiver2 is called.
		LocalBroadcastManager.getInstance(context).registerReceiver(downloadReceiver, new IntentFilter("theme.update"));


	}

	//应用背景
	void applyWallpaper() {
		// context must be an Activity whose layout contains setting_activity_layout; a null
		// drawable leaves the background as it is.
		Activity activity = (Activity) context;
		Drawable drawable = AppSettings.getInstance().getThemeDrawable(context, 1);
		if (drawable != null)
			activity.findViewById(R.id.setting_activity_layout).setBackgroundDrawable(drawable);
	}

	public void unregisterReceiver2()
	{
		LocalBroadcastManager.getInstance(context).unregisterReceiver(downloadReceiver);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Every key, down or up, goes to the poster grid, and its result is returned.
		return posterLayout.dispatchKeyEvent(event);
	}

	/**
	 * Replaces the context that applyWallpaper, unregisterReceiver2 and the listeners use later.
	 */
	public void setContext(Context context) {
		this.context = context;
	}
}
