/*
 * Loads the detail for currentId through RequestHelper. showDetail then builds a left column and a
 * right episodes view chosen by the content type, while the actor strip, the similar-titles strip
 * and the comment text sit in a slide view below. Arrow and OK keys arrive through the
 * BaseActivity key hooks, and toFocused routes each one to exactly one target: the actor strip,
 * the similar strip, the episodes view or the left column, chosen by actorFocused, resembleFocused
 * and episodeFocus. refreshView picks the strip to show from the left column's focused row. The
 * listener classes created here call back into these package-private members.
 */
package com.quadarix.comic;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.baseCtrl.PopupDialog;
import com.quadarix.baseView.BaseActivity;
import com.quadarix.baseView.detailsPage.ActorProgramView;
import com.quadarix.baseView.detailsPage.DetailLeftView;
import com.quadarix.baseView.detailsPage.DetailView;
import com.quadarix.baseView.detailsPage.EpisodeNormalDetailFragment;
import com.quadarix.baseView.detailsPage.MovieDetailRightView;
import com.quadarix.baseView.detailsPage.ResembleMovieView;
import com.quadarix.baseView.detailsPage.VarietyDetailView;
import com.quadarix.baseView.detailsPage.VarietyNormalDetailFragment;
import com.quadarix.data.Comment;
import com.quadarix.data.DetailInfo;
import com.quadarix.data.HistoryItem;
import com.quadarix.data.PlayInfo;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail page (mode 4): a left column by content type (movie, series, variety), the right
 * panel with the episodes, the actor's works and the similar titles below. A similar title or an
 * actor's work loads in place; Back walks the visited ids back to the first one, then leaves.
 */
public class AllDetailPageActivity extends BaseActivity {
	/**
	 * rootId keeps the id the page opened with, while currentId follows each detail loaded in
	 * place.
	 */
	String currentId, rootId;
	List<String> history = new ArrayList<String>();
	DetailInfo detailInfo;
	/** The content type: the one that opened the page, then the loaded detail's. */
	String name = "";
	/**
	 * loadDetail clears dataLoaded, and while it is false toFocused consumes every key.
	 */
	boolean dataLoaded, needRefocus, reloaded, keepPosition;
	/** Which left column shows: 0 series (mainPanel), 1 variety (episodePanel), 2 movie (extraPanel). */
	int focusArea;

	String currentEpisode, targetSid, selectedActor;
	boolean reverseOrder, episodeFocus;
	/**
	 * focusColumn is the left column's focused row as refreshView reads it: 2 is similar titles, 3
	 * is comments for a movie, and from 3 (series, variety) or 4 (movie) on it is the actor strip.
	 */
	int focusRow, focusColumn, blinkCount, panelState;
	/**
	 * Messages 0, 1 and 2 go through this handler; onDestroy removes all three.
	 */
	Handler handler = new AllDetailPageMessageHandler(this);

	DetailView mainPanel;
	VarietyDetailView episodePanel;
	DetailLeftView extraPanel;
	EpisodeNormalDetailFragment episodeView;
	VarietyNormalDetailFragment episodeListView;
	ActorProgramView actorView;
	ResembleMovieView resembleView;
	DetailSlideView slideView;
	DetailScrollView contentScroller;
	View arrowView, promptView, moreView, collapsedView;
	ImageView moreIcon;

	private View loadingView;
	private TextView commentView;
	private ViewGroup leftBox, rightBox;
	private boolean actorFocused, resembleFocused;
	private final AllDetailPageBackListener backListener = new AllDetailPageBackListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = LayoutInflater.from(this).inflate(R.layout.activity_detail, null);
		// The inflated layout is scaled to the screen before it is shown.
		ScreenScaler.getInstance(getApplicationContext()).scaleView(v, true);
		setContentView(v);
		activityLayout = v;
		loadingView = v.findViewById(R.id.detail_loading);
		contentScroller = (DetailScrollView) v.findViewById(R.id.detail_scroller);
		leftBox = (ViewGroup) v.findViewById(R.id.detail_left_box);
		rightBox = (ViewGroup) v.findViewById(R.id.detail_right_box);
		slideView = (DetailSlideView) v.findViewById(R.id.detail_slide);
		arrowView = v.findViewById(R.id.detail_arrow);
		promptView = v.findViewById(R.id.detail_prompt);
		moreView = v.findViewById(R.id.detail_more);
		moreIcon = (ImageView) v.findViewById(R.id.detail_more_icon);
		collapsedView = v.findViewById(R.id.detail_collapsed);
		commentView = (TextView) v.findViewById(R.id.detail_comment);
		contentScroller.setScrollListener(new AllDetailPageScrollListener(this));

		actorView = new ActorProgramView(this);
		actorView.setListener(new AllDetailPageActorListener(this));
		resembleView = new ResembleMovieView(this);
		resembleView.setListener(new AllDetailPageResembleMovieListener(this));
		ViewGroup strip = (ViewGroup) v.findViewById(R.id.detail_strip);
		strip.addView(actorView);
		strip.addView(resembleView);

		// The launch parameters come from the top of ActivityHelper's stack; an empty episodeSid
		// leaves targetSid null.
		PlayInfo params = ActivityHelper.getInstance().topParams();
		currentId = params.sid;
		rootId = currentId;
		name = params.name;
		targetSid = params.episodeSid.length() > 0 ? params.episodeSid : null;
		loadDetail();
	}

	void loadDetail() {
		dataLoaded = false;
		loadingView.setVisibility(View.VISIBLE);
		// The loading view stays up until hideLoading or showError.
		RequestHelper.getInstance(getApplicationContext()).requestDetail(currentId,
				new AllDetailPageDataListener(this));
	}

	void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}

	void showError(String message) {
		hideLoading();
		PopupDialog dialog = new PopupDialog(getApplicationContext());
		dialog.setMessage(message, 1);
		// Closing the error dialog goes to the same back handling as the Back key.
		dialog.setCallback(backListener);
		dialog.show();
	}

	/** Builds the columns for the loaded detail's type and hands them its data. */
	void showDetail() {
		// Every view of the previous detail is dropped and the focus flags are cleared, so a
		// detail loaded in place starts fresh with the focus in its left column.
		leftBox.removeAllViews();
		rightBox.removeAllViews();
		mainPanel = null;
		episodePanel = null;
		extraPanel = null;
		episodeView = null;
		episodeListView = null;
		episodeFocus = false;
		actorFocused = false;
		resembleFocused = false;
		actorView.reset();
		actorView.setVisibility(View.GONE);
		resembleView.setVisibility(View.GONE);
		commentView.setVisibility(View.GONE);

		HistoryItem record = RequestHelper.getInstance(getApplicationContext()).getHistoryItem(currentId);
		// Without a history record, the current episode is empty.
		currentEpisode = record != null ? record.episode : "";
		// A finished series lists its episodes from the first; a running one from the latest.
		reverseOrder = detailInfo.episode != null && detailInfo.episode.equals(detailInfo.episodeCount);

		// Each branch sets focusArea, builds its left and right views, and gives the left one the
		// focus last, so the first keys go to the left column.
		if ("movie".equals(name)) {
			focusArea = 2;
			extraPanel = new DetailLeftView(this);
			extraPanel.setListener(new DetailPageEventHandler(this));
			extraPanel.setData(detailInfo);
			leftBox.addView(extraPanel);
			MovieDetailRightView right = new MovieDetailRightView(this);
			right.a(detailInfo, 0);
			rightBox.addView(right);
			extraPanel.setFocusManage(true);
		} else if ("zongyi".equals(name)) {
			focusArea = 1;
			episodePanel = new VarietyDetailView(this);
			episodePanel.setListener(new AutoPlayHandler(this));
			episodePanel.setData(detailInfo);
			episodePanel.changeEpisode(currentEpisode);
			leftBox.addView(episodePanel);
			episodeListView = new VarietyNormalDetailFragment(this);
			episodeListView.eventListener = new EpisodeItemHandler(this);
			episodeListView.setData(detailInfo, 0);
			episodeListView.setEpisodeNumber(currentEpisode);
			rightBox.addView(episodeListView);
			episodePanel.setFocusManage(true);
		} else {
			focusArea = 0;
			mainPanel = new DetailView(this);
			mainPanel.setListener(new EpisodeSelectHandler(this));
			mainPanel.setData(detailInfo);
			// A history episode of "12" gives 12. An empty or non-numeric one gives 0, which the
			// left column turns into episode 1 while the episodes view gets 0.
			int episode = currentEpisode != null && currentEpisode.matches("\\d+") ? Integer.parseInt(currentEpisode) : 0;
			mainPanel.setEpisode(episode > 0 ? episode : 1);
			leftBox.addView(mainPanel);
			episodeView = new EpisodeNormalDetailFragment(this);
			episodeView.detailCallback = new EpisodeGroupHandler(this);
			episodeView.setData(detailInfo, episode);
			rightBox.addView(episodeView);
			mainPanel.setFocusManage(true);
		}
		// The new columns are scaled here because they did not exist when onCreate scaled the
		// layout.
		ScreenScaler.getInstance(getApplicationContext()).scaleView(leftBox, true);
		ScreenScaler.getInstance(getApplicationContext()).scaleView(rightBox, true);
		resembleView.setData(detailInfo);
		needRefocus = false;
		keepPosition = false;
		// Each detail starts at the top of the content.
		contentScroller.moveTo(0, 0);

		// The first detail of the page points at the strip below with a blinking arrow.
		if (!reloaded) {
			promptView.setVisibility(View.VISIBLE);
			// blinkCount is set to 3 before the arrow animation starts, and its listener is handed
			// the same animation.
			blinkCount = 3;
			TranslateAnimation blink = new TranslateAnimation(0, 0, 0, ScreenScaler.scale(20));
			blink.setDuration(400);
			blink.setAnimationListener(new AllDetailPageBlinkListener(this, blink));
			arrowView.startAnimation(blink);
		}
	}

	/**
	 * The left column's focused row decides which strip shows: similar titles, the Douban comments
	 * (a movie's fourth row) or an actor's works.
	 */
	void refreshView() {
		if (detailInfo == null) {
			return;
		}
		// For a movie the rows run 2 similar, 3 comments, and 4 on actors. For the other types
		// actors start at row 3, so a series or variety has no comment row.
		boolean resembleRow = focusColumn == 2;
		boolean commentRow = focusArea == 2 && focusColumn == 3;
		boolean actorRow = focusColumn >= (focusArea == 2 ? 4 : 3);
		resembleView.setVisibility(resembleRow ? View.VISIBLE : View.GONE);
		actorView.setVisibility(actorRow ? View.VISIBLE : View.GONE);
		commentView.setVisibility(commentRow ? View.VISIBLE : View.GONE);
		if (commentRow) {
			// Old comments are cleared at once, and showComments fills the text when the request
			// reports back.
			commentView.setText("");
			RequestHelper.getInstance(getApplicationContext()).requestDoubanComments(detailInfo.doubanId,
					this::showComments);
		}
		if (resembleRow || actorRow || commentRow) {
			// The slide view slides in from 50 px to the right when it is not showing or when
			// panelState is 3; otherwise it only expands.
			if (panelState == 3 || !slideView.isShown()) {
				slideView.setVisibility(View.VISIBLE);
				TranslateAnimation in = new TranslateAnimation(0, ScreenScaler.scale(50), 0, 0);
				in.setDuration(200);
				in.setAnimationListener(new AllDetailPageSlideInListener(this));
				slideView.startAnimation(in);
			}
			slideView.setExpanded(true);
		} else {
			slideView.setExpanded(false);
		}
	}

	private void showComments(int state) {
		StringBuilder text = new StringBuilder();
		// Only state 2 fills the text, one line per comment with author then content; any other
		// state leaves the comment view empty.
		if (state == 2) {
			for (Object o : RequestHelper.getInstance(getApplicationContext()).getDoubanComments()) {
				text.append(((Comment) o).author).append("：").append(((Comment) o).content).append('\n');
			}
		}
		commentView.setText(text);
	}

	/** Runs when the strip below has opened: the actor strip shows the selected actor's works. */
	void refreshPanel() {
		panelState = 1;
		if (actorView.getVisibility() == View.VISIBLE) {
			// Removing before sending leaves at most one message 2 queued, however often the strip
			// opens.
			handler.removeMessages(2);
			handler.sendEmptyMessage(2);
		}
	}

	void startPlay(int mode, PlayInfo playInfo) {
		ActivityHelper.getInstance().startMode(this, mode, playInfo);
	}

	void exit() {
		ActivityHelper.getInstance().finishActivity(this);
	}

	private View leftPanel() {
		// 0 is series, 1 variety and 2 movie; the result is null before the first showDetail.
		return focusArea == 0 ? mainPanel : (focusArea == 1 ? episodePanel : extraPanel);
	}

	private void setLeftFocus(boolean focused) {
		if (mainPanel != null) {
			mainPanel.setFocusManage(focused);
		} else if (episodePanel != null) {
			episodePanel.setFocusManage(focused);
		} else if (extraPanel != null) {
			extraPanel.setFocusManage(focused);
		}
	}

	/** Keys go to the part that holds the focus: the strip below, the episodes or the left column. */
	private boolean toFocused(KeyEvent event) {
		// Until data and a left column exist, every key is consumed with no action.
		if (!dataLoaded || leftPanel() == null) {
			return true;
		}
		if (needRefocus) {
			// The strip gave the focus back to the left column.
			needRefocus = false;
			actorFocused = false;
			resembleFocused = false;
		}
		// Once focused, the actor and similar strips take every key until needRefocus is set.
		if (actorFocused) {
			return actorView.dispatchKeyEvent(event);
		}
		if (resembleFocused) {
			return resembleView.dispatchKeyEvent(event);
		}
		boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
		int code = event.getKeyCode();
		if (episodeFocus) {
			View episodes = episodeView != null ? episodeView : episodeListView;
			// The grid's left edge calls EpisodeGroupHandler.onFragmentClick, which sets episodeFocus.
			episodeFocus = episodeView == null;
			boolean used = episodes != null && episodes.dispatchKeyEvent(event);
			boolean edge = episodeView != null && episodeFocus;
			episodeFocus = true;
			// The focus goes back to the left column when there is no episodes view, when the
			// series grid hit its left edge, or when a Left key down went unused.
			if (episodes == null || edge || (!used && down && code == KeyEvent.KEYCODE_DPAD_LEFT)) {
				episodeFocus = false;
				if (episodeView != null) {
					episodeView.setFocusManage(false);
				} else if (episodeListView != null) {
					episodeListView.setFocusManage(false);
				}
				setLeftFocus(true);
			}
			return true;
		}
		if (down && code == KeyEvent.KEYCODE_DPAD_RIGHT) {
			if (actorView.getVisibility() == View.VISIBLE) {
				// The actor strip takes the focus only if its data is valid; otherwise the left
				// column keeps it.
				actorFocused = actorView.getDataVaild();
				setLeftFocus(!actorFocused);
				actorView.setFocusState(actorFocused);
			} else if (resembleView.getVisibility() == View.VISIBLE) {
				resembleFocused = true;
				setLeftFocus(false);
				resembleView.setFocusState(true);
			} else if (episodeView != null || episodeListView != null) {
				episodeFocus = true;
				setLeftFocus(false);
				if (episodeView != null) {
					episodeView.setFocusManage(true);
				} else {
					episodeListView.setFocusManage(true);
				}
			}
			return true;
		}
		return leftPanel().dispatchKeyEvent(event);
	}

	@Override
	public boolean onUpKey(KeyEvent event) { return toFocused(event); }

	@Override
	public boolean onDownKey(KeyEvent event) { return toFocused(event); }

	@Override
	public boolean onLeftKey(KeyEvent event) { return toFocused(event); }

	@Override
	public boolean onRightKey(KeyEvent event) { return toFocused(event); }

	@Override
	public boolean onOkKey(KeyEvent event) { return toFocused(event); }

	@Override
	public boolean onBackKey(KeyEvent event) {
		// Only the key down runs the back handling, but every Back event is reported as handled.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			backListener.onControl(0);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// Pending messages are dropped so none is delivered after the activity is destroyed.
		handler.removeMessages(0);
		handler.removeMessages(1);
		handler.removeMessages(2);
		super.onDestroy();
	}
}
