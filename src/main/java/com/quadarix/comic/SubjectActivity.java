package com.quadarix.comic;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseView.BaseActivity;
import com.quadarix.baseView.exhibition.ExhibitionAdapter;
import com.quadarix.baseView.play.PlayStateListener;
import com.quadarix.data.DataCenter;
import com.quadarix.data.PlayInfo;
import com.quadarix.data.SubjectItem;
import com.quadarix.data.SubjectRegion;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.live.support.ExhibitionView;
import com.quadarix.liveplay.VodPlayController;
import com.quadarix.ranksubject.RankSubjectRow;
import com.quadarix.ranksubject.SubjectPanel;

import java.util.ArrayList;

/**
 * Subject page (mode 15): the subject named by topParams().sid. A subject of programs (objectType
 * 1) is a rank row whose items open the detail page; any other is a panel of short items that
 * play in the small player, OK on the playing one making it full screen. Under them the
 * exhibition strip shows the Weibo posts on the subject's keywords.
 */
public class SubjectActivity extends BaseActivity {
	// The small player's window on the 1280x720 design.
	private static final int PLAYER_X = 380, PLAYER_Y = 80, PLAYER_W = 840, PLAYER_H = 472;

	ExhibitionView exhibitionView;
	ExhibitionAdapter exhibitionAdapter;
	View topShade;
	View bottomShade;
	boolean shadeVisible = false;
	boolean loading = true;
	DataCenter logTag;

	private AbsoluteLayout layout;
	private View playerContainer;
	private ExhibitionView contentView;
	private VodPlayController player;
	private PlayStateListener playerListener = new SubjectPlayerListener(this);
	int playIndex = -1;
	boolean fullScreen = false;
	/** The strip has the keys instead of the rank row or panel. */
	private boolean stripFocused = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = LayoutInflater.from(this).inflate(R.layout.activity_subject, null);
		ScreenScaler.getInstance(getApplicationContext()).scaleView(v, true);
		setContentView(v);
		activityLayout = v;
		layout = (AbsoluteLayout) v;
		playerContainer = v.findViewById(R.id.subject_player);
		topShade = v.findViewById(R.id.subject_top_shade);
		bottomShade = v.findViewById(R.id.subject_bottom_shade);
		PlayInfo params = ActivityHelper.getInstance().topParams();
		RequestHelper.getInstance(getApplicationContext()).requestSubject(params == null || params.sid == null ? "" : params.sid,
				new SubjectDataListener(this));
	}

	/** The subject has loaded into logTag: its views, the first item in the small player, then the posts. */
	void showContent() {
		findViewById(R.id.subject_loading).setVisibility(View.INVISIBLE);
		if (logTag.backgroundImage != null && logTag.backgroundImage.length() > 0) {
			((ImageLoadView) findViewById(R.id.subject_bg)).setSrcNoDefault(logTag.backgroundImage);
		}
		SubjectRegion region = logTag.regions == null || logTag.regions.isEmpty() ? null : (SubjectRegion) logTag.regions.get(0);
		((TextView) findViewById(R.id.subject_title)).setText(region != null && region.value.length() > 0 ? region.value : logTag.keywords);
		if (logTag.items == null || logTag.items.isEmpty()) {
			return;
		}
		boolean rank = logTag.objectType == 1;
		contentView = new ExhibitionView(this);
		exhibitionView = new ExhibitionView(this);
		// Over the background and under the title, the player and its shades.
		int index = layout.indexOfChild(findViewById(R.id.subject_bg)) + 1;
		if (rank) {
			layout.addView(contentView, index, new AbsoluteLayout.LayoutParams(ScreenScaler.scaleWidth(1280), ScreenScaler.scaleWidth(720), 0, 0));
			layout.addView(exhibitionView, index + 1, new AbsoluteLayout.LayoutParams(ScreenScaler.scaleWidth(1160),
					ScreenScaler.scaleWidth(180), ScreenScaler.scaleWidth(60), ScreenScaler.scaleWidth(100)));
			contentView.setExhibitionListener(new RankSubjectRow(this, logTag));
		} else {
			layout.addView(contentView, index, new AbsoluteLayout.LayoutParams(ScreenScaler.scaleWidth(262), ScreenScaler.scaleWidth(637),
					ScreenScaler.scaleWidth(60), ScreenScaler.scaleWidth(80)));
			layout.addView(exhibitionView, index + 1, new AbsoluteLayout.LayoutParams(ScreenScaler.scaleWidth(PLAYER_W),
					ScreenScaler.scaleWidth(140), ScreenScaler.scaleWidth(PLAYER_X), ScreenScaler.scaleWidth(570)));
			contentView.setExhibitionListener(new SubjectPanel(this, logTag));
			shadeVisible = true;
			topShade.setVisibility(View.VISIBLE);
			bottomShade.setVisibility(View.VISIBLE);
			playItem(0);
		}
		contentView.setState(true);
		if (logTag.keywords != null && logTag.keywords.length() > 0) {
			RequestHelper.getInstance(getApplicationContext()).requestWeibo(logTag.keywords, new SubjectExhibitionListener(this));
		}
	}

	/** OK on a panel item: it plays in the small player, or goes full screen when it is already playing. */
	public void openSubjectItem(int index) {
		if (index == playIndex && player != null) {
			setFullScreen(true);
		} else {
			playItem(index);
		}
	}

	private void playItem(int index) {
		releasePlayer();
		SubjectItem item = (SubjectItem) logTag.items.get(index);
		PlayInfo info = new PlayInfo();
		info.sid = item.sid;
		info.name = item.contentType;
		info.title = item.title;
		playIndex = index;
		playerContainer.setVisibility(View.VISIBLE);
		View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_vodplay, (ViewGroup) playerContainer, true);
		player = new VodPlayController();
		player.setCallback(new SubjectPlayControl(this, playerListener));
		player.init(this, v, info, playerRect(), true);
		LogReporter.logInfo("SubjectActivity", "play subject item " + item.sid);
	}

	private Rect playerRect() {
		int x = ScreenScaler.scaleWidth(PLAYER_X), y = ScreenScaler.scaleWidth(PLAYER_Y);
		return new Rect(x, y, x + ScreenScaler.scaleWidth(PLAYER_W), y + ScreenScaler.scaleWidth(PLAYER_H));
	}

	/** The small player fills the page, or goes back to its window. */
	void setFullScreen(boolean full) {
		fullScreen = full;
		int w = full ? ScreenScaler.scaleWidth(1280) : ScreenScaler.scaleWidth(PLAYER_W);
		int h = full ? ScreenScaler.scaleWidth(720) : ScreenScaler.scaleWidth(PLAYER_H);
		playerContainer.setLayoutParams(new AbsoluteLayout.LayoutParams(w, h, full ? 0 : ScreenScaler.scaleWidth(PLAYER_X),
				full ? 0 : ScreenScaler.scaleWidth(PLAYER_Y)));
		player.applyLayout(new RelativeLayout.LayoutParams(full ? ViewGroup.LayoutParams.MATCH_PARENT : w,
				full ? ViewGroup.LayoutParams.MATCH_PARENT : h));
		playerListener.onFullScreenChanged(full);
	}

	/** Completion or error: back to the window, and the next item plays if there is one. */
	void handlePlayEnd() {
		if (fullScreen) {
			setFullScreen(false);
		}
		if (playIndex + 1 < logTag.items.size()) {
			playItem(playIndex + 1);
		} else {
			releasePlayer();
		}
	}

	/** A post of the strip was chosen; the posts name no program to open. */
	void onExhibitionItemClick(int index) {
		LogReporter.logInfo("SubjectActivity", "weibo post " + index);
	}

	void exitPage() {
		releasePlayer();
		ActivityHelper.getInstance().finishActivity(this);
	}

	private void releasePlayer() {
		if (player != null) {
			player.releasePlayer();
			player = null;
			((ViewGroup) playerContainer).removeAllViews();
		}
	}

	@Override
	protected void onDestroy() {
		releasePlayer();
		super.onDestroy();
	}

	/**
	 * Full screen, the player takes each key as the play page gives them; else the rank row or the
	 * panel has the keys, and the edge that it leaves moves to the strip and back.
	 */
	private boolean onPageKey(KeyEvent event) {
		if (loading || contentView == null) {
			return true;
		}
		if (fullScreen) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				return player.handleKeyLeft(event);
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				return player.handleKeyRight(event);
			case KeyEvent.KEYCODE_DPAD_UP:
				return player.handleKeyUpward(event);
			case KeyEvent.KEYCODE_DPAD_DOWN:
				return player.handleKeyDownward(event);
			default:
				return player.handleKeyCenter(event);
			}
		}
		ExhibitionView focused = stripFocused ? exhibitionView : contentView;
		if (!focused.dispatchKeyEvent(event) && exhibitionAdapter != null) {
			int code = event.getKeyCode();
			boolean toStrip = logTag.objectType == 1 ? code == KeyEvent.KEYCODE_DPAD_UP : code == KeyEvent.KEYCODE_DPAD_DOWN;
			boolean toContent = logTag.objectType == 1 ? code == KeyEvent.KEYCODE_DPAD_DOWN : code == KeyEvent.KEYCODE_DPAD_UP;
			if (stripFocused ? toContent : toStrip) {
				stripFocused = !stripFocused;
				contentView.setState(!stripFocused);
				exhibitionView.setState(stripFocused);
			}
		}
		return true;
	}

	@Override
	public boolean onKeyRelease(KeyEvent event) {
		// A release: the full-screen player's, or the focused view's.
		if (fullScreen) {
			return player.handleKeyRelease(event);
		}
		if (!loading && contentView != null) {
			(stripFocused ? exhibitionView : contentView).dispatchKeyEvent(event);
		}
		return true;
	}

	@Override
	public boolean onUpKey(KeyEvent event) { return onPageKey(event); }

	@Override
	public boolean onDownKey(KeyEvent event) { return onPageKey(event); }

	@Override
	public boolean onLeftKey(KeyEvent event) { return onPageKey(event); }

	@Override
	public boolean onRightKey(KeyEvent event) { return onPageKey(event); }

	@Override
	public boolean onOkKey(KeyEvent event) { return onPageKey(event); }

	@Override
	public boolean onBackKey(KeyEvent event) {
		// Full screen, the player's Back comes back as onBack and shrinks it; else Back leaves.
		if (fullScreen) {
			player.handleBackKey(event);
		} else {
			exitPage();
		}
		return true;
	}

	@Override
	public boolean onKeyMenu(KeyEvent event) {
		// Menu: the full-screen player's menu.
		return fullScreen && player.handleKeyMenu(event);
	}
}
