package com.quadarix.baseView.cloud;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.quadarix.data.PlayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud page's folder grids: videos (mode "video") and, past the grid's right edge, pictures
 * (mode "pic"), each under the app's folder. OK enters a folder, plays a video or shows the
 * pictures; Back goes up a folder.
 */
public class CustomCloudControl extends RelativeLayout {
	static final String ROOT = "/apps/moretv/";

	String mode = "video";
	CloudControlListener cloudListener;
	String videoPath = ROOT;
	String picPath = ROOT;
	String titlePath = ROOT.substring(0, ROOT.length() - 1);
	Context context;
	List videoItems = new ArrayList();
	List picItems = new ArrayList();
	ArrayList picFiles = new ArrayList();
	PhotoGridView videoListView;
	PhotoGridView picListView;
	Handler handler = new CloudMessageHandler(this);
	PlayInfo modeParams = new PlayInfo();
	private CollectListener clickListener = new CloudClickListener(this);
	private boolean picLoaded = false;

	public CustomCloudControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		videoListView = new PhotoGridView(context);
		picListView = new PhotoGridView(context);
		videoListView.setCollectCustomListener(clickListener);
		picListView.setCollectCustomListener(clickListener);
		addView(videoListView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(picListView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		picListView.setVisibility(INVISIBLE);
	}

	/** The page that plays the videos (it must be a BaseActivity). */
	public void setContext(Context context) {
		this.context = context;
	}

	/** With the page's listener in place the video folder is loaded. */
	public void setCustomControlListener(CloudControlListener listener) {
		cloudListener = listener;
		refreshData();
	}

	/** Loads the current mode's folder again. */
	public void refreshData() {
		cloudListener.setLoading(true);
		if (mode.equalsIgnoreCase("pic")) {
			picLoaded = true;
			CloudManager.getInstance(context).loadImage(picPath, new PicLoadCallback(this));
		} else {
			CloudManager.getInstance(context).loadImage(videoPath, new VideoLoadCallback(this));
		}
	}

	/** The account can't read the folders: the grids are taken away. */
	public void showError() {
		videoListView.setVisibility(INVISIBLE);
		picListView.setVisibility(INVISIBLE);
		if (cloudListener != null) {
			cloudListener.setLoading(false);
		}
	}

	public String getDisplayName(String path) {
		return CloudManager.getInstance(context).getFileName(path);
	}

	/** 2: the focus left the video grid on the right, the pictures show; 0: back to the videos. */
	void setDrawDirection(int direction) {
		boolean toPictures = direction == 2;
		if (toPictures == mode.equalsIgnoreCase("pic")) {
			return;
		}
		mode = toPictures ? "pic" : "video";
		PhotoGridView from = toPictures ? videoListView : picListView;
		PhotoGridView to = toPictures ? picListView : videoListView;
		from.setFocus(false);
		from.setVisibility(INVISIBLE);
		to.setVisibility(VISIBLE);
		if (toPictures && !picLoaded) {
			picLoaded = true;
			cloudListener.setLoading(true);
			CloudManager.getInstance(context).loadImage(picPath, new PicRefreshCallback(this));
			return;
		}
		to.setFocus(true);
		String path = toPictures ? picPath : videoPath;
		List items = toPictures ? picItems : videoItems;
		titlePath = path.substring(0, path.length() - 1);
		cloudListener.showTitle(toPictures ? "图片" : "视频",
				items.isEmpty() ? titlePath : titlePath + "（" + items.size() + "）");
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean pictures = mode.equalsIgnoreCase("pic");
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			String path = pictures ? picPath : videoPath;
			if (event.getAction() != KeyEvent.ACTION_DOWN || path.equals(ROOT)) {
				return false;
			}
			// "ROOT + a/b/" goes up to "ROOT + a/".
			String parent = path.substring(0, path.lastIndexOf('/', path.length() - 2) + 1);
			cloudListener.setLoading(true);
			if (pictures) {
				picPath = parent;
				CloudManager.getInstance(context).loadImage(parent, new PicRefreshCallback(this));
			} else {
				videoPath = parent;
				CloudManager.getInstance(context).loadImage(parent, new VideoRefreshCallback(this));
			}
			return true;
		}
		View grid = pictures ? picListView : videoListView;
		return grid.dispatchKeyEvent(event);
	}
}
