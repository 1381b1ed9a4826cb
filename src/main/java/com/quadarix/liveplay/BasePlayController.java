/*
 * Runs a full-screen video player screen driven by a TV remote, sitting between the player engine,
 * its on-screen controls and the play menu. init binds views, creates the player, starts the
 * repeating hide timer and applies a scale mode. A parsed media result then reaches onMediaInfo,
 * which picks a definition URL, rebuilds the definition lists and starts playback, resuming at
 * lastPlayTime when set. Player events reach handleEvent, which drives the buffering overlay, skip
 * tips and progress, and the key handlers share keyPending, keyActive, menuPending and handler
 * messages 2 and 4. finishPlayer or releasePlayer tear everything down and set released, after
 * which timers and toasts are no longer started.
 */
package com.quadarix.liveplay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.ControlCallback;
import com.quadarix.baseCtrl.ExitPageTimeView;
import com.quadarix.baseCtrl.PopupDialog;
import com.quadarix.baseView.BaseActivity;
import com.quadarix.baseView.PlayMenuView;
import com.quadarix.baseView.play.PlayProgressView;
import com.quadarix.baseView.play.VolumeControlView;
import com.quadarix.comic.R;
import com.quadarix.comic.TVPlayActivity;
import com.quadarix.data.ActorProgram;
import com.quadarix.data.DelayedRunner;
import com.quadarix.data.DetailInfo;
import com.quadarix.data.KeyValue;
import com.quadarix.data.NameValue;
import com.quadarix.data.PlayInfo;
import com.quadarix.data.TimerListener;
import com.quadarix.helper.ActionListener;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CallBackHelper;
import com.quadarix.helper.DataConverter;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ParseResultListener;
import com.quadarix.helper.PlayEvent;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.UrlParserHelper;
import com.quadarix.middleware.Core;
import com.quadarix.middleware.player.ParsedMediaInfo;
import com.quadarix.middleware.player.MoreTvPlayer;
import com.quadarix.middleware.player.PlayerEventListener;
import com.quadarix.middleware.player.PlayerType;
import com.quadarix.middleware.player.PlayerVolume;
import com.quadarix.middleware.player.PlaylistParser;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

public class BasePlayController
{

	/**
	 * Tag passed to every LogReporter and Log call in this class.
	 */
	String logTag = "BasePlayController";

	public FrameLayout videoContainer = null;
	public View rootView = null;
	public LinearLayout bufferLayout = null;
	public TextView tipText = null;
	public RelativeLayout controlPanel = null;
	public PlayProgressView progressView = null;

	public TextView totalTimeView = null;
	public VolumeControlView volumeView = null;
	public ImageView playFlag = null;
	public ImageView shadeView = null;

	/**
	 * True when init received a non-null Rect, which is also handed to the player factory in
	 * createPlayer.
	 */
	protected boolean useRect = false;
	/**
	 * Copied from init's showLoading argument; when true, findViews hides the loading layout right
	 * after finding it.
	 */
	protected boolean loadHidden = false;
	protected PopupDialog errorToast = null;
	/**
	 * Set true by showControls(false, ...) and cleared by showControls(true, ...), playAt, playUrl
	 * and showMenu(true); while true, showBuffering(true) leaves the overlay hidden.
	 */
	public boolean controlsShown = false;
	/**
	 * Set true when animatePlayFlag shrinks the play flag and false when it restores it.
	 */
	public boolean panelMoved = false;
	/**
	 * Set when animatePlayFlag starts its restore animation; while it is true, further restore
	 * requests skip the animation and the panel changes.
	 */
	boolean animationRunning = false;

	public MoreTvPlayer moreTvPlayer = null;
	public Context context = null;
	public String category = "";
	protected String contentId = null;
	public String subtitle = "";
	public String title = "";
	public String displayTitle = "";
	/**
	 * Definition index: 0 XD, 1 HD, 2 SD, 3 ST, as mapped by getDefinitionKey and
	 * definitionIndexOf; -1 until onMediaInfo stores the index chosen by PlaylistParser.
	 */
	protected int definition = -1;
	private int hideDelay = 4000;
	/**
	 * Parallel to definitionUrls: parseDefinitions fills both in the fixed order XD, HD, SD, ST
	 * with only the keys present, so a list position is not a definition index.
	 */
	protected List definitionNames = new ArrayList();
	protected List definitionUrls = new ArrayList();
	protected DetailInfo sourceVideo = null;
	protected List playList = new ArrayList();
	/**
	 * Snapshot of playList taken each time the player reports event 112.
	 */
	protected List playListCopy = new ArrayList();

	protected DetailInfo currentVideo = null;
	public int scaleMode = -1;
	/**
	 * Position at which the next loaded URL starts; -1 or 0 means start from the beginning.
	 * onMediaInfo consumes it and resets it to -1.
	 */
	protected int lastPlayTime = -1;
	protected int playIndex = 0;
	/**
	 * Read from a string resource in init; Integer.parseInt throws if that resource is not an
	 * integer.
	 */
	protected int repeatCount = 1;
	protected boolean autoPlay = true;
	protected boolean mediaInfoMissing = false;
	/**
	 * Incremented on each event 103 (buffering start) and never reset in this class.
	 */
	public int hideCount = 0;
	/**
	 * Cleared by handleKeyCenter (when keyActive) and tested by handleKeyRelease; the release only
	 * acts on the center key while this is false.
	 */
	public boolean keyPending = true;
	protected boolean keyActive = true;
	public String extra = "";
	public long seekPosition = 0;
	/**
	 * Set by pausePlayer and cleared by setTitle; while true, onMediaInfo ignores incoming
	 * results.
	 */
	public boolean stopped = false;
	boolean seeking = false;
	/**
	 * Guards handleKeyMenu against repeated toggles; cleared by showMenu and by the menu key
	 * release.
	 */
	protected boolean menuPending = false;
	public boolean released = false;
	public ImageView definitionView;

	/**
	 * Repeating 1000 ms runner started by setHideTimer, calling hideListener.
	 */
	protected DelayedRunner controlsTimer = null;
	/**
	 * Repeating 500 ms runner started by setProgressTimer, calling progressListener.
	 */
	protected DelayedRunner progressTimer = null;
	/**
	 * One-shot runner scheduled 1000 ms after event 105 and cancelled by event 103 or by
	 * showBuffering(false).
	 */
	protected DelayedRunner bufferTimer = null;
	/**
	 * Receives what 2 (posted hideDelay ms after controls appear), what 3 (event 109) and what 4
	 * (posted by handleKeyCenter).
	 */
	protected Handler handler = new VodUiHandler(this);

	public PlayerEventListener playerListener = new VodPlayerCallback(this);
	ParseResultListener eventListener = new VodCallbackDispatcher(this);

	/**
	 * Registered globally through CallBackHelper by registerServiceListener and cleared in
	 * unbindListeners.
	 */
	ActionListener serviceListener = new VodUrlChangeListener(this);

	TimerListener bufferListener = new VodDismissListener(this);
	private TimerListener progressListener = new VodStopListener(this);
	private TimerListener hideListener = new VodProgressUpdater(this);
	private Animator.AnimatorListener flagAnimatorListener = new VodAnimationListener(this);

	protected RelativeLayout loadLayout;
	protected TextView loadTitle;
	protected TextView loadMsg;
	protected TextView loadPrompt;

	protected RelativeLayout tempProgressLayout;
	protected ProgressBar tempProgressBar;

	protected PlayMenuView menuView;

	protected ExitPageTimeView timeView;
	protected ImageView muteFlag;
	public int scaleFlag;
	
	/**
	 * Holds the center key event so handleKeyRelease can replay it into the menu.
	 */
	Message pendingMessage = null;

	protected PlayControl callback;

	protected ParsedMediaInfo mediaInfo;

	protected PlayInfo playInfo;

	PopupDialog dialog;

	private RelativeLayout controlView;

	private View playerBg;

	private KeyEvent lastKeyEvent;

	/**
	 * Copies the listing fields of a DetailInfo into a new ActorProgram. sourceKey is taken from
	 * the key of the first playList entry only when that list is non-empty; otherwise it keeps its
	 * default value. detailInfo must be non-null.
	 */
	public ActorProgram toPlayItem(DetailInfo detailInfo)
	{
		ActorProgram playItem = new ActorProgram();
		playItem.isHD = detailInfo.isHD;
		playItem.duration = detailInfo.duration;
		playItem.sid = detailInfo.sid;
		playItem.title = detailInfo.title;
		playItem.score = detailInfo.score;
		playItem.imgUrl = detailInfo.imgUrl;
		playItem.episode = detailInfo.episode;
		playItem.episodeCount = detailInfo.episodeCount;
		playItem.type = detailInfo.type;
		playItem.area = detailInfo.area;
		playItem.year = detailInfo.year;
		if (detailInfo.playList.size() > 0)
		{
			NameValue source = (NameValue) detailInfo.playList.get(0);
			playItem.sourceKey = source.key;
		}

		return playItem;
	}

	/**
	 * Installs serviceListener as the single action listener held by CallBackHelper, replacing any
	 * earlier one.
	 */
	public void registerServiceListener()
	{
		CallBackHelper.getInstance().setActionListener(serviceListener);
	}
	
	/**
	 * The player gets the volume the view reports after setVolume, not the raw argument. Nothing
	 * happens at all when volumeView is missing.
	 */
	public void setVolume(int volume){
		if(volumeView != null){
			volumeView.setVolume(volume);
			if (this.moreTvPlayer != null)
			{
				PlayerVolume playerVolume = this.moreTvPlayer.getPlayerVolume();
				if (playerVolume != null)
					playerVolume.setVolume(this.volumeView.getCurrentVolume());
			}
		}
	}

	/**
	 * Dispatches numeric player events. 103 and 105/106/113 show or hide buffering, 109 and 110
	 * handle failure and play end, 112 marks a prepared stream, 300/301 show skip tips, and 400
	 * carries preload progress.
	 */
	public void handleEvent(int eventType, Bundle data)
	{
		LogReporter.logInfo(logTag, "eventType:" + eventType);

		switch (eventType)
		{
			case 103:
				// A new buffering start cancels any pending delayed hide scheduled by event 105,
				// so the overlay is not dismissed mid-buffer.
				if (this.bufferTimer != null)
				{
					this.bufferTimer.cancel();
				}
				this.hideCount += 1;

				showBuffering(true);
				break;

			case 105:
				// The runner is recreated when showBuffering(false) has nulled it; cancel then
				// schedule restarts the 1000 ms countdown instead of stacking two hides.
				if (this.bufferTimer == null)
				{
					this.bufferTimer = new DelayedRunner();
				}
				this.bufferTimer.cancel();
				this.bufferTimer.schedule(1000, this.bufferListener);
				break;

			case 106:
				showBuffering(false);
				break;

			case 109:
				// With a keyValue present the player is destroyed and an error dialog shown before
				// message 3 is still posted.
				if(this.playInfo.keyValue != null)
				{
					showErrorAndExit(null);
				}
				if(this.handler != null)
				{
					this.handler.sendEmptyMessage(3);
				}
				break;

			case 110:

				// Play end drops any pending resume position so the next load starts at 0, and
				// hides and resets the progress bar before the onTitleChanged hook runs.
				this.lastPlayTime = -1;
				if(this.progressView != null){
					this.progressView.setVisibility(View.GONE);
					this.progressView.reset();
				}
				onTitleChanged(PlayEvent.playEndEvent);
				break;

			case 112:
				// Event 112 ends a seek started by seekTo, clears the missing-media flag, tells
				// the callback and snapshots playList.
				this.seeking = false;
				this.mediaInfoMissing = false;
				if(this.callback != null)
				{
					this.callback.onPrepared();
				}
				this.playListCopy.clear();
				this.playListCopy.addAll(this.playList);
				break;

			case 113:
				showBuffering(false);
				break;

			case 300:
				showSkipTip(true);
				break;

			case 301:
				showSkipTip(false);
				break;

			case 400:

				if (data != null)
				{
					// preloadTime arrives in seconds and is scaled by 1000 for both bars; for
					// example 12 becomes 12000. A missing key gives 0.
					int playtime = data.getInt("preloadTime", 0);
					Log.i(logTag, "EVENT_PRE_LOADING:" + playtime);
					playtime = playtime * 1000;
					progressView.setBufferProgress(playtime);

					if (this.tempProgressBar != null)
					{
						this.tempProgressBar.setSecondaryProgress(playtime);
					}
				}

				break;

			default:
				break;
		}

	}

	public void launchPlayer(int adId, PlayInfo playInfo)
	{
		ActivityHelper.getInstance().startMode((BaseActivity)this.context, adId, playInfo);
	}

	public void onPlayerReady() {
	}

	public void onNoMediaInfo() {}

	/**
	 * Handles the URL parser result: only what == 200 with non-null mediaInfo is playable. Results
	 * arriving with no player, or after pausePlayer set stopped, are dropped so a late parse
	 * cannot restart playback.
	 */
	public void onMediaInfo(int what, ParsedMediaInfo mediaInfo, int delay)
	{
		if ((this.moreTvPlayer == null) || (this.stopped == true)) {
			return;
		}

		this.mediaInfo = mediaInfo;
		LogReporter.logInfo(logTag, "definitionIndex:" + definition);

		if ((mediaInfo != null) && (what == 200))
		{
			// element 0 is the chosen definition index, element 1 its url
			String[] formatUrl = PlaylistParser.pickUrl(mediaInfo.getUrls(), definition);
			
			// PlaylistParser may choose a different definition than requested, so the stored index
			// follows its answer, which later drives labels and menu selection.
			this.definition = Integer.parseInt(formatUrl[0]);
			LogReporter.logInfo(logTag, "definitionIndex1:" + definition);
			String playUrl = formatUrl[1];
			showBuffering(true);

			// Definition lists and the title are rebuilt before playback starts, so the menu and
			// overlay match the new stream.
			parseDefinitions(playUrl, mediaInfo);

			LogReporter.logInfo(logTag, "setPlayurl before ->url:" + playUrl);
			LogReporter.logInfo(logTag, "seek->lastPlayTime:" + lastPlayTime);
			// Resume only for a positive position, then reset to -1 so a later reload of another
			// URL starts at 0; for example after switchSource stored 60000, that value is used
			// once.
			if (lastPlayTime > 0)
			{
				playAt(playUrl, mediaInfo, (long)lastPlayTime);
				lastPlayTime = -1;
			}
			else
			{
				playUrl(playUrl, mediaInfo);
			}

			// Timeouts are applied to the player after each play call in this branch.
			this.moreTvPlayer.setTimeout(10000L, 20000L);

			LogReporter.logInfo(logTag, "setPlayurl after");
		}
		else
		{
			// Marks the failure for other code and hands off to the onNoMediaInfo hook, which does
			// nothing here.
			this.mediaInfoMissing = true;
			LogReporter.logInfo(logTag, "mediaInfo is null");
			onNoMediaInfo();
		}
	}

	/**
	 * Maps a scale flag to a player scale code: 0 stays 0, 1 becomes 5, 3 stays 3, and every other
	 * value, including 2 and -1, becomes 2. Does nothing before the player exists.
	 */
	public void setScale(int flag, boolean noAnimation)
	{
		if (this.moreTvPlayer != null)
		{
			LogReporter.logInfo(logTag, "changeScale：" + flag);
			switch (flag)
			{
				case 0:
					this.moreTvPlayer.setScale(0, noAnimation);
					break;
				case 1:
					this.moreTvPlayer.setScale(5, noAnimation);
					break;
				case 3:
					this.moreTvPlayer.setScale(3, noAnimation);
					break;
				default:
					this.moreTvPlayer.setScale(2, noAnimation);
					break;
			}
		}
	}

	/**
	 * Records seeking and the target position before asking the player to seek; seekPosition later
	 * feeds lastPlayTime in switchSource, and seeking is cleared by event 112.
	 */
	public void seekTo(long time)
	{
		if (this.moreTvPlayer != null)
		{
			LogReporter.logInfo(logTag, "seekTime:" + time);
			this.seeking = true;
			this.seekPosition = time;
			this.moreTvPlayer.seekTo(time);
		}
	}

	/**
	 * Order matters: findViews must run before bindListeners and createPlayer, which use
	 * progressView, menuView and videoContainer. scaleMode is chosen only while still -1, so a
	 * value set beforehand survives; otherwise hot, mv, xiqu and live get mode 2 and other
	 * categories use the saved proportion.
	 */
	public void init(Context c, View root, PlayInfo playInfo, Rect rect, boolean showLoading)
	{
		if (rect == null) {
			this.useRect = false;
		}
		else {
			this.useRect = true;
		}
		this.loadHidden = showLoading;
		this.context = c;
		this.rootView = root;

		this.playInfo = playInfo;
		
		this.category = playInfo.name;
		this.contentId = playInfo.imgUrl;
		this.subtitle = playInfo.title;
		this.title = playInfo.sid;

		this.repeatCount = Integer.parseInt(this.context.getResources().getString(R.string.source_invalid_repeat_count));

		findViews();

		bindListeners();

		createPlayer(rect);

		setHideTimer(true);

		// Live content has no progress to reset.
		if (!"live".equals(this.category)) {
			resetProgress();
		}

		if (this.scaleMode == -1)
		{
			if (("hot".equals(this.category)) || ("mv".equals(this.category)) || ("xiqu".equals(this.category)) || ("live".equals(this.category)))
			{
				this.scaleMode = 2;
			}
			else
			{
				this.scaleMode = AppSettings.getInstance().getVideoProportion();
			}

		}

		setScale(this.scaleMode, true);

		registerServiceListener();
	}

	/**
	 * Any previous player is stopped and released first, so at most one player instance is held.
	 */
	public void createPlayer(Rect rect)
	{
		destroyPlayer();
		this.moreTvPlayer = Core.creatMoreTVPlayer(PlayerType.INSTANCE_SYS, (Activity) this.context, this.videoContainer, this.playerListener,
				rect);
	}

	/**
	 * A width of -1 (MATCH_PARENT) paints the player background with a color; any other width
	 * clears it, so a windowed layout shows what is behind it.
	 */
	public void applyLayout(RelativeLayout.LayoutParams layout)
	{
		if (layout.width == -1) {
			if (this.context != null) {
				this.playerBg.setBackgroundColor(this.context.getResources().getColor(R.color.key_pop_item_normal));
			}
		} else {
			this.playerBg.setBackgroundDrawable(null);
		}
		this.controlView.setLayoutParams(layout);
	}

	public void setCallback(PlayControl cb)
	{
		this.callback = cb;
	}

	/**
	 * Starts a new title: clears the seek and resume state and the stopped flag, stops the current
	 * stream, returns the controls to the hidden state and empties the source and definition
	 * lists. Does nothing beyond those three field resets when context is not set, before init.
	 */
	public void setTitle(String title)
	{
		this.seekPosition = 0;
		this.lastPlayTime = -1;
		this.stopped = false;

		if (this.context != null)
		{
			pausePlayback();
			showControls(true, false);
			this.playList.clear();
			this.definitionUrls.clear();
			this.definitionNames.clear();
			this.title = title;

			if ((this.playList != null) && (!this.playList.isEmpty()) && (!"live".equals(this.category)))
			{
				String source = (String) this.playList.get(this.playIndex);
				source = DataConverter.getSourceName(source);

				if (this.definitionNames.isEmpty())
				{
					this.displayTitle = source;

				}
				else
					this.displayTitle = (source + "<small>【" + getDefinitionLabel(this.definition) + "】</small>");

				this.tipText.setText(Html.fromHtml(this.displayTitle));
				this.loadMsg.setText(Html.fromHtml(this.displayTitle));

				if (("hot".equals(this.category)) || ("mv".equals(this.category)) || ("xiqu".equals(this.category)) || ("movie".equals(this.category)))
				{
					this.title = "";
				}
			}

			// With force true checkPlayable returns true without starting the progress timer.
			checkPlayable(true);

			resetProgress();
		}
	}

	/**
	 * Rebuilds the parallel definition lists from the URL map in XD, HD, SD, ST order. For
	 * example, with only HD and ST present, names become [HD, ST], so position 1 means definition
	 * index 3. Outside live it also refreshes displayTitle as the source name plus a small label
	 * for the current definition.
	 */
	public void parseDefinitions(String playUrl, ParsedMediaInfo mediaInfo)
	{
		this.definitionNames.clear();
		this.definitionUrls.clear();

		if (mediaInfo.getUrls().containsKey("XD")) {
			LogReporter.logInfo(logTag, "添加清晰度：" + "XD");
			this.definitionNames.add("XD");
			this.definitionUrls.add((String) mediaInfo.getUrls().get("XD"));
		}

		if (mediaInfo.getUrls().containsKey("HD")) {
			LogReporter.logInfo(logTag, "添加清晰度：" + "HD");
			this.definitionNames.add("HD");
			this.definitionUrls.add((String) mediaInfo.getUrls().get("HD"));
		}

		if (mediaInfo.getUrls().containsKey("SD")) {
			LogReporter.logInfo(logTag, "添加清晰度：" + "SD");
			this.definitionNames.add("SD");
			this.definitionUrls.add((String) mediaInfo.getUrls().get("SD"));
		}
		if (mediaInfo.getUrls().containsKey("ST")) {
			LogReporter.logInfo(logTag, "添加清晰度：" + "ST");
			this.definitionNames.add("ST");
			this.definitionUrls.add((String) mediaInfo.getUrls().get("ST"));
		}

		if (!"live".equals(this.category))
		{
			if (!this.playList.isEmpty())
			{
				String source = (String) this.playList.get(this.playIndex);
				source = DataConverter.getSourceName(source);

				if (this.definitionNames.isEmpty())
				{
					this.displayTitle = source;

				}
				else
					this.displayTitle = (source + "<small>【" + getDefinitionLabel(this.definition) + "】</small>");
			}

			// tipText is used without a null check here, unlike loadMsg, so the layout must
			// provide it.
			this.tipText.setText(Html.fromHtml(this.displayTitle));
			if (this.loadMsg != null)
				this.loadMsg.setText(Html.fromHtml(this.displayTitle));
		}
	}

	/**
	 * Stops the current stream before playing the new URL from time; clearing controlsShown lets
	 * the buffering overlay appear again.
	 */
	public void playAt(String playUrl, ParsedMediaInfo mediaInfo, long time)
	{
		if (this.moreTvPlayer != null)
		{
			this.controlsShown = false;
			pausePlayback();
			this.moreTvPlayer.play(playUrl, mediaInfo, time);
		}
	}

	/**
	 * Moves the view volume one step up or down, then pushes the view's resulting volume to the
	 * player when one is attached.
	 */
	public void stepVolume(boolean up)
	{
		if (this.volumeView != null)
		{
			if (up)
			{
				this.volumeView.setVolume(true);
			}
			else
			{
				this.volumeView.setVolume(false);
			}

			if (this.moreTvPlayer != null)
			{
				PlayerVolume playerVolume = this.moreTvPlayer.getPlayerVolume();
				if (playerVolume != null) {
					playerVolume.setVolume(this.volumeView.getCurrentVolume());
				}
			}
		}
	}

	/**
	 * show true hides the panel, flag, time and shade and starts the player if it is not playing;
	 * show false marks controlsShown and pauses. With animation, the panel, progress and total
	 * time appear only when position and duration are both positive; otherwise the method returns
	 * before pausing, so playback continues.
	 */
	public void showControls(boolean show, boolean animation)
	{
		if (this.moreTvPlayer != null) {
			if (this.handler != null)
			{
				// Any pending auto-hide (message 2) is dropped first so an older timer cannot act
				// on the new state.
				this.handler.removeMessages(2);
			}
			if (show)
			{
				animatePlayFlag(false);
				this.controlsShown = false;
				if (this.shadeView != null)
					this.shadeView.setBackgroundResource(R.color.transparent);
				if (this.timeView != null) {
					this.timeView.setVisibility(8);
				}
				if (this.playFlag != null) {
					this.playFlag.setVisibility(8);
				}
				this.progressView.setVisibility(8);
				this.controlPanel.setVisibility(8);

				if (!this.isPlaying()) {
					this.moreTvPlayer.start();
				}
			}
			else {
				this.controlsShown = true;
				if (animation)
				{
					LogReporter.logInfo(logTag, "curTime:" + getCurrentTime() + " totalTime:" + getTotalTime());
					if ((getCurrentTime() <= 0L) || (getTotalTime() <= 0L)) {
						return;
					}

					this.progressView.setProgress((int)getCurrentTime(), (int)getTotalTime());

					this.progressView.setVisibility(0);

					if (this.handler != null)
					{
						// Schedules message 2 after hideDelay (4000 ms) for the panel just shown.
						Message message = new Message();
						message.what = 2;
						this.handler.sendMessageDelayed(message, this.hideDelay);
					}

					showBuffering(false);

					if (this.totalTimeView != null)
					{
						this.totalTimeView.setText(progressView.formatTime((int)this.moreTvPlayer.getDuration()));
					}
					// The clock is shown only while the mute indicator is absent or not visible,
					// so the two do not overlap.
					if ((this.timeView != null) && ((this.muteFlag == null) || (this.muteFlag.getVisibility() != 0))) {
						this.timeView.setVisibility(0);
					}
					if (this.playFlag != null) {
						this.playFlag.setBackgroundResource(R.drawable.play_control_pause);
					}
					LogReporter.logInfo(logTag, "currentTime:" + this.moreTvPlayer.getCurrentPosition() + " totalTime:" + this.moreTvPlayer.getDuration());

					if (this.shadeView != null)
						this.shadeView.setBackgroundResource(R.color.shade);
					if (this.playFlag != null) {
						this.playFlag.setVisibility(0);
					}
					this.controlPanel.setVisibility(0);
				}

				if (this.isPlaying()) {
					this.moreTvPlayer.pause();
				}
			}
		}
	}

	/**
	 * A visible menu takes the key; otherwise a backward speed seek starts only when position and
	 * duration are known. Returning false lets the caller handle the key.
	 */
	public boolean handleKeyLeft(KeyEvent event)
	{
		boolean handled = true;
		if (this.menuView.getVisibility() == 0) {
			this.menuView.dispatchKeyEvent(event);
		} else if ((getCurrentTime() > 0L) && (getTotalTime() > 0L)) {
			startSpeedSeek(false);
		} else {
			handled = false;
		}
		return handled;
	}

	/**
	 * Any index other than 0, 1 or 2, including -1 and 3, gets the last label.
	 */
	public String getDefinitionLabel(int definitionIndex)
	{
		String label = "";

		if (definitionIndex == 0)
		{
			label = "蓝光";
		}
		else if (definitionIndex == 1)
		{
			label = "超清";
		}
		else if (definitionIndex == 2)
		{
			label = "高清";
		}
		else {
			label = "标清";
		}

		return label;
	}

	/**
	 * Safe before findViews since progressView is null-checked.
	 */
	public void resetProgress()
	{
		if (this.progressView != null)
		{
			this.progressView.reset();
		}
	}

	public void onTitleChanged(String message) {
		
	}

	/**
	 * Switches to another source of currentVideo. A repeated index, no context or no player makes
	 * it a no-op. The current seekPosition becomes the resume point only when none is pending,
	 * then a new URL is requested; playback restarts later in onMediaInfo.
	 */
	public void switchSource(int index, boolean switchSource)
	{
		if ((index == this.playIndex) || (this.context == null) || (this.moreTvPlayer == null)) {
			return;
		}

		this.playIndex = index;
		String playId = ((NameValue) this.currentVideo.playList.get(index)).value;
		if (this.lastPlayTime < 0)
		{
			this.lastPlayTime = ((int) this.seekPosition);
		}

		showControls(true, false);
		showBuffering(true);

		requestUrl(playId);

		onSourceChanged(((NameValue) this.currentVideo.playList.get(index)).key);
	}

	/**
	 * The parser callback is set before each request, so results come back through eventListener
	 * to this controller.
	 */
	public void requestUrl(String playId)
	{
		UrlParserHelper.getInstance().setCallback(this.eventListener);
		UrlParserHelper.getInstance().parseUrl(playId);
	}

	/**
	 * Same as playAt but always from position 0.
	 */
	public void playUrl(String playUrl, ParsedMediaInfo mediaInfo)
	{
		if (this.moreTvPlayer != null)
		{
			this.controlsShown = false;
			pausePlayback();
			this.moreTvPlayer.play(playUrl, mediaInfo, 0L);
		}
	}

	/**
	 * Showing is skipped while controlsShown, so the overlay never covers the open panel. Hiding
	 * also cancels and drops bufferTimer, so a pending delayed hide from event 105 is discarded.
	 */
	public void showBuffering(boolean show)
	{
		if (show)
		{
			if (!this.controlsShown) {
				String info = getStreamInfo();
				// The overlay text combines displayTitle with the player's stream info in a light
				// color, rendered as HTML.
				String msg = this.displayTitle + " <font color='#efefef'>" + info + "</font>";
				this.tipText.setText(Html.fromHtml(msg));
				this.bufferLayout.setVisibility(0);
			}

		}
		else
		{
			if (this.bufferTimer != null) {
				this.bufferTimer.cancel();
				this.bufferTimer = null;
			}
			this.bufferLayout.setVisibility(8);
		}
	}

	/**
	 * Mirror of handleKeyLeft: forward speed seek when position and duration are known, otherwise
	 * false unless the menu is open.
	 */
	public boolean handleKeyRight(KeyEvent event)
	{
		boolean handled = true;
		if (this.menuView.getVisibility() == 0) {
			this.menuView.dispatchKeyEvent(event);
		} else if ((getCurrentTime() > 0L) && (getTotalTime() > 0L)) {
			startSpeedSeek(true);
		} else {
			handled = false;
		}
		return handled;
	}

	public boolean handleKeyOther(KeyEvent event) {
		return false;
	}

	/**
	 * Inverse of definitionIndexOf; indices outside 0 to 2, including -1, map to ST.
	 */
	public String getDefinitionKey(int definitionIndex)
	{
		String key = "XD";
		if (definitionIndex == 0)
		{
			key = "XD";
		}
		else if (definitionIndex == 1)
		{
			key = "HD";
		}
		else if (definitionIndex == 2)
		{
			key = "SD";
		}
		else {
			key = "ST";
		}
		return key;
	}

	/**
	 * Nulls the reference after release, so later calls such as isPlaying or getCurrentTime fall
	 * back to their no-player values.
	 */
	public void destroyPlayer()
	{
		if (this.moreTvPlayer != null)
		{
			pausePlayback();
			this.moreTvPlayer.release();
			this.moreTvPlayer = null;
		}
	}

	public boolean handleKeyUpward(KeyEvent event)
	{
		boolean handled = true;
		if (this.context != null)
		{
			if (this.menuView.getVisibility() == 0) {
				this.menuView.dispatchKeyEvent(event);
			}
			else {
				int soundMode = DataConverter.getKeyMode();
				// With sound mode 1 outside live, this key steps the volume up (stepVolume(true)).
				// handleKeyDownward steps it down under the same condition.
				if ((soundMode == 1) && (!"live".equals(this.category)))
					stepVolume(true);
				else
					handled = false;
			}
		}
		return handled;
	}

	/**
	 * Opens or closes the play menu only for live content, a playInfo with keyValue, or a loaded
	 * currentVideo. Opening clears the panel like showControls(true, ...), fills the menu for the
	 * category, selects source, definition, player state and player type, then calls
	 * showControls(false, false), which pauses without showing the panel. Closing hides the menu
	 * and resumes through showControls(true, false).
	 */
	public void showMenu(boolean show)
	{
		this.menuPending = false;
		if (this.context == null) return;
		if (("live".equals(this.category)) || (this.playInfo.keyValue != null) || (this.currentVideo != null))
		{
			if (show)
			{
				animatePlayFlag(false);
				this.controlsShown = false;
				if (this.shadeView != null)
					this.shadeView.setBackgroundResource(R.color.transparent);
				if (this.timeView != null) {
					this.timeView.setVisibility(8);
				}
				if (this.playFlag != null) {
					this.playFlag.setVisibility(8);
				}
				this.progressView.setVisibility(8);
				this.controlPanel.setVisibility(8);

				KeyValue keyValue = this.playInfo.keyValue; 
				if (keyValue != null)
				{
					// A keyValue entry uses menu mode 1 with no lists.
					this.menuView.initMenu(1, null, null, null, null, true, true);
				}
				else
				{
					if ("mv".equals(this.category))
					{
						LogReporter.logInfo(logTag, "sid:" + this.currentVideo.sid + "MVIsCollected" + AppSettings.getInstance().removeFavorite(this.currentVideo.sid));

						// For mv, the boolean from AppSettings.removeFavorite decides the final
						// setMenuData argument; it is called once more here, separately from the
						// call in the log line.
						if (AppSettings.getInstance().removeFavorite(this.currentVideo.sid))
						{
							this.menuView.setMenuData(this.playList, this.definitionNames, this.title, this.currentVideo, true, true);

						}
						else
							this.menuView.setMenuData(this.playList, this.definitionNames, this.title, this.currentVideo, true, false);
					} else if (!"hot".equals(this.category) && !"xiqu".equals(this.category)) {
						if ("live".equals(this.category))
							this.menuView.initMenu(2, this.playList, null, this.title, null, true, true);
						else {
							this.menuView.setMenuData(this.playList, this.definitionNames, this.title, this.sourceVideo, true, false);
						}
					}

					else {
						this.menuView.setMenuData(this.playList, this.definitionNames, this.title, this.currentVideo, true, false);
					}

					this.menuView.setItemIndex(1, this.playIndex);
					// Item 4 takes the list position of the current definition, not the definition
					// index, since definitionNames holds only available keys.
					this.menuView.setItemIndex(4, indexOfDefinition(this.definition));

					// Item 6 is 0 for the system player and 1 for any other type.
					if (PlayerType.INSTANCE_SYS == this.moreTvPlayer.getPlayerType())
					{
						this.menuView.setItemIndex(6, 0);
					}
					else {
						this.menuView.setItemIndex(6, 1);
					}

				}

				this.menuView.setItemIndex(5, getPlayerState());

				showControls(false, false);
				this.menuView.setVisibility(View.VISIBLE);
			}
			else {
				showControls(true, false);
				this.menuView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Mirror of handleKeyUpward: steps volume down in sound mode 1 outside live, otherwise the key
	 * is left unhandled unless the menu is open.
	 */
	public boolean handleKeyDownward(KeyEvent event)
	{
		boolean handled = true;
		if (this.menuView.getVisibility() == 0) {
			this.menuView.dispatchKeyEvent(event);
		} else
		{
			int soundMode = DataConverter.getKeyMode();
			if ((soundMode == 1) && (!"live".equals(this.category)))
				stepVolume(false);
			else
				handled = false;
		}
		return handled;
	}

	/**
	 * Converts a definition index to its position in definitionNames. For example definition 2
	 * (SD) with names [HD, SD] gives 1. A key not present gives 0, the same as the first entry.
	 */
	public int indexOfDefinition(int definitionIndex)
	{
		int index = 0;
		String definitionKey = getDefinitionKey(definitionIndex);
		for (int i = 0; i < this.definitionNames.size(); i++)
		{
			if (((String) this.definitionNames.get(i)).equals(definitionKey))
			{
				index = i;
				break;
			}

		}

		return index;
	}

	/**
	 * Destroys the player before showing the dialog. The single errorToast is created once with
	 * the application context and reused; a null or empty message falls back to the default text.
	 * Nothing is shown after release.
	 */
	public void showErrorAndExit(String errorMessage)
	{
		destroyPlayer();
		LogReporter.logInfo(logTag, "error exit");
		if (this.errorToast == null)
		{
			this.errorToast = new PopupDialog(this.context.getApplicationContext());
		}

		if ((errorMessage != null) && (errorMessage.length() > 0))
			this.errorToast.setMessage(errorMessage, 1);
		else {
			this.errorToast.setMessage("抱歉！播放失败，请稍后再试。", 1);
		}
		this.errorToast.setCallback(new PlayerSwitchListener(this));

		if (!this.released)
			this.errorToast.show();
	}

	public void onControlsChanged(boolean show) {
	}

	/**
	 * Case-insensitive inverse of getDefinitionKey; unknown keys give -1.
	 */
	public int definitionIndexOf(String definitionKey)
	{
		int definitionIndex = -1;
		if (definitionKey.equalsIgnoreCase("XD"))
		{
			definitionIndex = 0;
		}
		else if (definitionKey.equalsIgnoreCase("HD"))
		{
			definitionIndex = 1;
		}
		else if (definitionKey.equalsIgnoreCase("SD"))
		{
			definitionIndex = 2;
		}
		else if (definitionKey.equalsIgnoreCase("ST"))
		{
			definitionIndex = 3;
		}

		return definitionIndex;
	}

	/**
	 * index is a position in definitionNames. Out-of-range positions and a choice equal to the
	 * current definition do nothing; otherwise the new definition is stored, the icon updated and
	 * playback restarts from the current position on the matching URL.
	 */
	public void selectDefinition(int index)
	{
		if (index < this.definitionNames.size())
		{
			String definitionKey = (String) this.definitionNames.get(index);

			if (!definitionKey.equals(getDefinitionKey(this.definition)))
			{
				this.definition = definitionIndexOf(definitionKey);
				LogReporter.logInfo(logTag, "definitionIndex2:" + definition);
				updateDefinitionIcon();
				showControls(true, false);
				showBuffering(true);

				String playUrl = (String) this.definitionUrls.get(index);
				// The position is read before pausePlayback stops the player, so the new URL
				// resumes where the old one was.
				long lastTime = getCurrentTime();

				pausePlayback();
				LogReporter.logInfo(logTag, "seek->lastTime:" + lastTime);
				playAt(playUrl, this.mediaInfo, lastTime);
			}
		}
	}

	/**
	 * Values outside 0 to 3 leave the view visible with its previous background.
	 */
	public void updateDefinitionIcon()
	{
		if (this.definitionView != null)
		{
			this.definitionView.setVisibility(View.VISIBLE);
			switch (this.definition)
			{
				case 0:
					this.definitionView.setBackgroundResource(R.drawable.play_control_definition_xd);
					break;
				case 1:
					this.definitionView.setBackgroundResource(R.drawable.play_control_definition_hd);
					break;
				case 2:
					this.definitionView.setBackgroundResource(R.drawable.play_control_definition_sd);
					break;
				case 3:
					this.definitionView.setBackgroundResource(R.drawable.play_control_definition_st);
					break;
				default:
					break;
			}

		}
	}

	/**
	 * Turning on reuses the existing runner and is skipped once released; turning off cancels and
	 * drops it so the next call creates a fresh runner.
	 */
	public void setHideTimer(boolean on)
	{
		if (on)
		{
			if (!this.released)
			{
				if (this.controlsTimer == null)
					this.controlsTimer = new DelayedRunner();
				this.controlsTimer.scheduleRepeating(1000, this.hideListener);
			}
		} else if (this.controlsTimer != null) {
			this.controlsTimer.cancel();
			this.controlsTimer = null;
		}
	}

	public boolean isPlaying()
	{
		if (this.moreTvPlayer != null)
			return this.moreTvPlayer.isPlaying();
		else {
			return false;
		}
	}

	/**
	 * With a pending seek preview (nextProgress >= 0) the press confirms that seek. Otherwise,
	 * while keyActive, it clears keyPending so handleKeyRelease acts, and posts message 4 after
	 * 1000 ms, which handleKeyRelease removes. Always consumes the key.
	 */
	public boolean handleKeyCenter(KeyEvent keyCode)
	{
		this.lastKeyEvent = keyCode;
		if ((this.progressView.getVisibility() == View.VISIBLE) && (this.progressView.getNextProgress() >= 0))
		{
			this.progressView.confirmSeek();
			this.keyPending = true;
		}
		else
		{
			if (this.keyActive) 
				this.keyPending = false;

			if (this.handler != null)
			{
				Message message = new Message();
				message.what = 4;
				this.handler.sendMessageDelayed(message, 1000L);
			}
		}
		return true;
	}

	/**
	 * Empty text when no player, so the buffering overlay still renders.
	 */
	public String getStreamInfo() {
		if (this.moreTvPlayer != null) {
			return this.moreTvPlayer.getStreamInfo();
		}
		return "";
	}

	/**
	 * Reuses the errorToast dialog with message type 0; suppressed after release or before context
	 * is set.
	 */
	public void showToast(String message)
	{
		if (this.released) {
			return;
		}
		if (this.context != null) {
			if (this.errorToast == null) {
				this.errorToast = new PopupDialog(this.context.getApplicationContext());
			}
			this.errorToast.setMessage(message, 0);
			this.errorToast.show();
		}
	}

	/**
	 * Only categories other than live, hot, xiqu and mv get skip tips; head true means the opening
	 * was skipped, false the ending.
	 */
	public void showSkipTip(boolean head)
	{
		if (!"live".equals(this.category) && !"hot".equals(this.category) && !"xiqu".equals(this.category) && !"mv".equals(this.category))
		{
			if (head)
			{
				showToast(this.context.getString(R.string.skip_title));
			}
			else
			{
				showToast(this.context.getString(R.string.skip_tail));
			}
		}
	}

	/**
	 * Back handling in priority order: confirm a pending seek, close an open menu and resume, or
	 * hide the open panel with its flag and resume. Returns false otherwise so the activity can
	 * handle back.
	 */
	public boolean handleBackKey(KeyEvent keyCode)
	{
		boolean handled = true;
		this.keyActive = true;

		if ((this.progressView.getVisibility() == View.VISIBLE) && (this.progressView.getNextProgress() >= 0))
		{
			this.progressView.confirmSeek();
		}
		else if (this.menuView.getVisibility() == 0)
		{
			this.menuView.setVisibility(8);
			showControls(true, false);
		}
		else if ((this.controlsShown) && (this.playFlag.getVisibility() == 0))
		{
			showControls(true, true);
		}
		else
		{
			handled = false;
		}

		return handled;
	}

	public boolean handleKeyRelease(KeyEvent keyCode)
	{
		if (this.handler != null)
		{
			// Removes the message 4 posted by handleKeyCenter, so a call here within 1000 ms
			// cancels it.
			this.handler.removeMessages(4);
		}

		// 66 and 23 are KeyEvent.KEYCODE_ENTER and KEYCODE_DPAD_CENTER. They act only after
		// handleKeyCenter has cleared keyPending, and the menu branch replays the event saved
		// there.
		if ((keyCode.getKeyCode() == 66) || (keyCode.getKeyCode() == 23))
		{
			this.keyActive = true;
			if (!this.keyPending)
			{

				if (this.menuView.getVisibility() == 0) {
					this.menuView.dispatchKeyEvent(this.lastKeyEvent);
					this.keyPending = true;
				} else if (isPlaying()) {
					showControls(false, true);
				} else {
					showControls(true, true);
				}
			}
		}
		else if ((keyCode.getKeyCode() == 21) || (keyCode.getKeyCode() == 22))
		{
			// Releasing left or right (21/22) ends the speed seek started by startSpeedSeek.
			this.progressView.stopSeek(1000);
		} else if (keyCode.getKeyCode() == 82)
		{
			// Releasing the menu key (82) lets the next press toggle the menu again.
			this.menuPending = false;
		}

		return true;
	}

	/**
	 * 0 without a player; callers treat values <= 0 as unknown and skip seeking or showing
	 * progress.
	 */
	public long getCurrentTime()
	{
		return this.moreTvPlayer != null ? this.moreTvPlayer.getCurrentPosition() : 0L;
	}

	public long getTotalTime()
	{
		return this.moreTvPlayer != null ? this.moreTvPlayer.getDuration() : 0L;
	}

	public void onTitleLoaded(String title) {
	}

	public void onSourceChanged(String sourceKey) {
	}

	public void onDestroyed() {
	}

	/**
	 * Starts a speed seek: hides the buffering overlay, cancels the auto-hide and, if
	 * controlsShown, restores the play flag and re-arms the 4000 ms hide. It then shows the panel
	 * if hidden and seeds the progress bar when its maximum is not yet set.
	 */
	public void startSpeedSeek(boolean forward)
	{
		showBuffering(false);
		if (this.handler != null)
		{
			this.handler.removeMessages(2);
		}
		if (this.controlsShown)
		{
			animatePlayFlag(false);
			if (this.handler != null)
			{
				Message message = new Message();
				message.what = 2;
				this.handler.sendMessageDelayed(message, this.hideDelay);
			}
		}
		this.progressView.setVisibility(0);
		if (forward)
		{
			this.playFlag.setBackgroundResource(R.drawable.play_control_speed);
		}
		else
		{
			this.playFlag.setBackgroundResource(R.drawable.play_control_reverse);
		}
		if (this.controlPanel.getVisibility() != 0)
		{
			if (this.totalTimeView != null)
			{
				this.totalTimeView.setText(progressView.formatTime((int)this.moreTvPlayer.getDuration()));
			}
			this.progressView.setVisibility(0);
			this.controlPanel.setVisibility(0);
			this.playFlag.setVisibility(0);
		}
		if (this.progressView.getMaxDuration() <= 0)
		{
			this.progressView.setProgress((int)getCurrentTime(), (int)getTotalTime());
		}
		if (forward)
		{
			this.progressView.startSeek(true);
		}
		else
		{
			this.progressView.startSeek(false);
		}
	}

	/**
	 * Inside TVPlayActivity, parse data is kept only for a movie not yet finished; then timers
	 * stop, the player is destroyed and released, and the activity closes. Because destroyPlayer
	 * nulls the player first, releasePlayer only clears the menu, timers and listeners. Elsewhere
	 * the callback's onExit is called instead.
	 */
	public void finishPlayer(String message)
	{
		if ((this.context instanceof TVPlayActivity))
		{
			if ("movie".equals(this.category))
			{
				if ((this.playInfo != null) && (this.playInfo.finished))
				{
					UrlParserHelper.getInstance().clearParseData();
				}

			}
			else {
				UrlParserHelper.getInstance().clearParseData();
			}
			onTitleLoaded(message);

			setHideTimer(false);

			removeSource();
			
			destroyPlayer();
			
			releasePlayer();
			
			ActivityHelper.getInstance().finishActivity((TVPlayActivity) this.context);
		}
		else if (this.callback != null) {
			this.callback.onExit();
		}
	
	}

	/**
	 * Same pattern as setHideTimer but repeats every 500 ms with progressListener.
	 */
	public void setProgressTimer(boolean on)
	{
		if (on)
		{
			if(!this.released){
				if (this.progressTimer == null)
					this.progressTimer = new DelayedRunner();
				this.progressTimer.scheduleRepeating(500, this.progressListener);
			}
		} else if (this.progressTimer != null) {
			this.progressTimer.cancel();
			this.progressTimer = null;
		}
	}

	public boolean handleKeyMenu(KeyEvent keyCode)
	{
		boolean handled = false;

		this.keyActive = true;
		if (this.controlPanel.getVisibility() != 0)
		{
			// menuPending stops repeated toggles: the menu flips once, then further calls do
			// nothing until showMenu or the menu key in handleKeyRelease clears the flag. Nothing
			// happens while the control panel is visible, and the method always returns false.
			if (!this.menuPending)
			{
				if (this.menuView.getVisibility() != 0) {
					showMenu(true);
				} else {
					showMenu(false);
				}
			}
			this.menuPending = true;
		}
		return handled;
	}

	/**
	 * Without force, an unknown position (<= 0) starts the progress timer and reports false; with
	 * force it always returns true.
	 */
	public boolean checkPlayable(boolean force)
	{
		boolean isValid = true;

		if ((!force) && (getCurrentTime() <= 0L))
		{
			setProgressTimer(true);

			isValid = false;
		}

		return isValid;
	}

	/**
	 * Position of the entry whose key matches; no match or no currentVideo both give 0, the same
	 * as the first entry.
	 */
	public int indexOfEpisode(String index)
	{
		int position = 0;
		if (this.currentVideo != null)
		{
			for (int i = 0; i < this.currentVideo.playList.size(); i++)
			{
				NameValue source = (NameValue) this.currentVideo.playList.get(i);
				if (source.key.equals(index))
				{
					position = i;
					break;
				}

			}

		}

		return position;
	}

	/**
	 * Besides stopping playback, sets stopped so onMediaInfo drops parse results until setTitle
	 * clears it.
	 */
	public void pausePlayer()
	{
		pausePlayback();
		this.stopped = true;
	}

	/**
	 * Acts for categories other than hot, mv and xiqu, or for any category when contentId is null
	 * or empty. shrink moves the flag to a scaled offset of 577 by 303 at about 48% size over 500
	 * ms and swaps the panel for the small progress layout; otherwise the flag animates back to
	 * full size and the panel returns.
	 */
	public void animatePlayFlag(boolean shrink)
	{
		if ((this.context != null) && (this.playFlag != null)
				&& ((!this.category.equals("hot") && !this.category.equals("mv") && !this.category.equals("xiqu")) || (this.contentId == null) || (this.contentId.length() == 0)))
		{
			this.playFlag.bringToFront();
			if (shrink)
			{
				this.panelMoved = true;
				// move the play flag to the lower right and shrink it
				ViewPropertyAnimator.animate(this.playFlag).translationXBy(0.0F).translationX(ScreenScaler.scale(577)).translationYBy(0.0F)
						.translationY(ScreenScaler.scale(303)).scaleXBy(1.0F).scaleX(0.47619048F).scaleYBy(1.0F).scaleY(0.47619048F)
						.setDuration(500L);
				this.controlPanel.setVisibility(8);
				if (this.shadeView != null)
					this.shadeView.setBackgroundResource(R.color.transparent);
				if (this.timeView != null) {
					this.timeView.setVisibility(8);
				}
				if (this.tempProgressLayout != null) {
					this.tempProgressLayout.setVisibility(0);
				}
			}
			else
			{
				this.panelMoved = false;
				if (!this.animationRunning)
				{
					this.animationRunning = true;
					ViewPropertyAnimator.animate(this.playFlag).translationXBy(ScreenScaler.scale(577)).translationX(0.0F)
							.translationYBy(ScreenScaler.scale(303)).translationY(0.0F).scaleXBy(0.47619048F).scaleX(1.0F)
							.scaleYBy(0.47619048F).scaleY(1.0F).setDuration(500L).setListener(this.flagAnimatorListener);
					if (this.shadeView != null)
						this.shadeView.setBackgroundResource(R.color.shade);
					this.controlPanel.setVisibility(0);
					if ((this.timeView != null) && ((this.muteFlag == null) || (this.muteFlag.getVisibility() != 0))) {
						this.timeView.setVisibility(0);
					}
					if (this.tempProgressLayout != null) {
						this.tempProgressLayout.setVisibility(8);
					}
				}
			}
		}
	}

	/**
	 * Calls stop on the player, not pause; showControls uses the player's pause and start for its
	 * own toggling.
	 */
	public void pausePlayback()
	{
		if (this.moreTvPlayer != null)
		{
			this.moreTvPlayer.stop();
		}
	}

	/**
	 * Stops and releases the player but keeps the reference, then empties the menu, stops both
	 * timers, sets released and removes all listeners. After this setHideTimer, setProgressTimer,
	 * showToast and showErrorAndExit no longer start anything.
	 */
	public void releasePlayer()
	{
		LogReporter.logInfo(this.logTag, "releasePlayer");
		if (this.moreTvPlayer != null)
		{
			if (this.moreTvPlayer.isPlaying())
			{
				pausePlayback();
			}
			this.moreTvPlayer.release();
		}
		if (this.menuView != null)
		{
			this.menuView.setMenuData(null, null, null, null, true, true);
		}
		setProgressTimer(false);
		setHideTimer(false);
		this.released = true;

		unbindListeners();
	}

	public void removeSource()
	{
	}

	/**
	 * Maps the player state to the menu's state index: 0 stays 0, 2 stays 2, 3 stays 3, 5 becomes
	 * 1, any other state becomes 2. No player gives 0.
	 */
	public int getPlayerState()
	{
		int state = 0;
		if (this.moreTvPlayer != null)
		{
			int playerState = this.moreTvPlayer.getPlayState();
			switch (playerState)
			{
				case 0:
					break;
				case 2:
					state = 2;
					break;
				case 3:
					state = 3;
					break;
				case 5:
					state = 1;
					break;
				default:
					state = 2;
					break;
			}
		}
		return state;
	}

	/**
	 * 2 for the B_CYBER player, 1 for any other type or no player.
	 */
	public int getPlayerType()
	{
		int playerType = 1;

		if ((this.moreTvPlayer != null) && (this.moreTvPlayer.getPlayerType().equals(PlayerType.INSTANCE_B_CYBER))) {
			playerType = 2;
		}
		return playerType;
	}

	/**
	 * Runs once per keyActive: clears it, marks keyPending and opens the menu; keyActive is set
	 * again by the back, menu and center-release handlers.
	 */
	public void resumeControls()
	{
		if (this.keyActive)
		{
			this.keyPending = true;
			this.keyActive = false;

			showMenu(true);
		}
	}

	/**
	 * Requires findViews to have run, since progressView and menuView are used without null
	 * checks; volumeView is optional.
	 */
	public void bindListeners()
	{
		this.progressView.setListener(new VodControlVisibilityListener(this));
		this.menuView.setOnMenuClick(new VodMenuSelectListener(this));
		if (this.volumeView != null) {
			this.volumeView.setListener(new VodVolumeListener(this));
		}
	}

	/**
	 * Null-safe so it can run after partial setup; also clears the global action listener that
	 * registerServiceListener installed.
	 */
	public void unbindListeners()
	{
		if (this.progressView != null)
		{
			this.progressView.setListener(null);
		}
		if (this.menuView != null)
		{
			this.menuView.setOnMenuClick(null);
		}
		if (this.volumeView != null)
		{
			this.volumeView.setListener(null);
		}
		if (this.dialog != null)
		{
			this.dialog.setCallback((ControlCallback) null);
		}
		CallBackHelper.getInstance().setActionListener((ActionListener) null);

		LogReporter.logInfo(this.logTag, "removeListener end");
	}

	public void addFavorite()
	{
		AppSettings.getInstance().saveHistoryItem(toPlayItem(this.currentVideo));
	}

	public void removeFavorite()
	{
		AppSettings.getInstance().saveFavoriteItem(toPlayItem(this.currentVideo));
	}

	public void updateDefinitionIcon(int unused)
	{
	}

	/**
	 * Looks up every view from rootView; views null-checked elsewhere (timeView, muteFlag,
	 * volumeView, tempProgress views, definitionView) may be absent from a layout, while the load
	 * layout must exist because it is dereferenced when loadHidden is set.
	 */
	public void findViews()
	{
		this.loadLayout = (RelativeLayout) this.rootView.findViewById(R.id.layout_play_load);
		if (this.loadHidden)
		{
			this.loadLayout.setVisibility(8);
		}
		this.loadTitle = (TextView) this.rootView.findViewById(R.id.tv_play_load_title);
		this.loadMsg = (TextView) this.rootView.findViewById(R.id.tv_play_load_msg);
		this.loadPrompt = (TextView) this.rootView.findViewById(R.id.tv_play_load_prompt);
		this.videoContainer = (FrameLayout) this.rootView.findViewById(R.id.videoview);
		this.bufferLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_buffer);
		this.tipText = (TextView) this.rootView.findViewById(R.id.tv_load_msg);
		this.controlPanel = (RelativeLayout) this.rootView.findViewById(R.id.layout_play_control);
		this.progressView = (PlayProgressView) this.rootView.findViewById(R.id.ppv);
		this.totalTimeView = (TextView) this.rootView.findViewById(R.id.tv_totaltime);
		this.volumeView = (VolumeControlView) this.rootView.findViewById(R.id.vcv);
		this.playFlag = (ImageView) this.rootView.findViewById(R.id.iv_play_flag);
		this.shadeView = (ImageView) this.rootView.findViewById(R.id.iv_shade);
		this.tempProgressLayout = (RelativeLayout) this.rootView.findViewById(R.id.layout_temp_progress);
		this.tempProgressBar = (ProgressBar) this.rootView.findViewById(R.id.pb_temp_progress);
		this.menuView = (PlayMenuView) this.rootView.findViewById(R.id.menuview);
		this.definitionView = (ImageView) this.rootView.findViewById(R.id.iv_definition);
		this.controlView = (RelativeLayout) this.rootView.findViewById(R.id.layout_controlview);
		this.playerBg = this.rootView.findViewById(R.id.playerbg);
		this.timeView = (ExitPageTimeView) this.rootView.findViewById(R.id.timeview);
		this.muteFlag = (ImageView) this.rootView.findViewById(R.id.iv_mute_flag);
	}
}
