/*
 * Controls live TV playback on top of BasePlayController in three modes held in playMode: a
 * channel's own sources (CHANNEL), a program's sources picked in the live view (PROGRAM), and a
 * virtual item whose sources are requested by id (VIRTUAL). Startup runs createPlayer, then
 * onControlsChanged to build a player, then resetProgress to request the channel list; liveView
 * and the request callbacks then drive playChannel, onChannelSelected or onChannelPlayed. Each of
 * those resets retry state, rebuilds playList through refreshPlayList and plays a URL, and
 * playback failures land in onNoMediaInfo, which retries, then moves to the next source, then to
 * another channel or back to live. Remote keys go first to whichever overlay is visible
 * (exitLiveView, liveView, menuView, resourceView) and only then to mode logic or the base class.
 * uiHandler carries delayed messages that several methods cancel and re-post, and onPlayerReady
 * saves the position into a LivePlayRecord that later starts read back.
 */
package com.quadarix.liveplay;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.baseCtrl.PopupDialog;
import com.quadarix.baseCtrl.ControlCallback;
import com.quadarix.comic.R;
import com.quadarix.data.ChannelGroup;
import com.quadarix.data.ChannelInfo;
import com.quadarix.data.LivePlayRecord;
import com.quadarix.data.NameValue;
import com.quadarix.data.LiveProgram;
import com.quadarix.data.TextInfo;
import com.quadarix.baseView.ExitLiveView;
import com.quadarix.baseView.play.SourceSelectListener;
import com.quadarix.baseView.play.ResourceView;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.PlayEvent;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateChangeListener;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.TimeServer;
import com.quadarix.helper.DataConverter;
import com.quadarix.live.LiveEventListener;
import com.quadarix.live.horizontal.LiveView;
import com.quadarix.live.support.TimeSlot;
import com.quadarix.middleware.Core;
import com.quadarix.middleware.player.CyberCallback;
import com.quadarix.middleware.player.CyberDownloader;
import com.quadarix.middleware.player.CyberDownloaderFactory;
import com.quadarix.middleware.player.ParsedMediaInfo;
import com.quadarix.middleware.player.PlayerCallback2;
import com.quadarix.middleware.player.PlayerType;

import java.util.ArrayList;
import java.util.List;

public class LivePlayController extends BasePlayController implements LiveEventListener {

    /**
     * Source picker opened by left/right keys outside PROGRAM mode; findViews starts it INVISIBLE,
     * and because checks compare against VISIBLE, that counts as closed.
     */
    ResourceView resourceView;
    /**
     * Channel groups handed to liveView; showChannelList casts its entries to ChannelGroup, and
     * favorite changes refill it from the history list. Keys only open liveView when it is
     * non-empty.
     */
    List channelList = new ArrayList();
    /**
     * Saved play state read in createPlayer; when its channelId matches the item being started and
     * its sourceIndex is in range, that source is played first. onPlayerReady creates it if
     * needed, overwrites it and saves it.
     */
    private LivePlayRecord lastRecord = null;
    ExitLiveView exitLiveView;
    List historyList = new ArrayList();

    private TextView playNumText;

    LiveView liveView;
    /**
     * NameValue entries for VIRTUAL mode: refreshPlayList lists each key and switchSource plays
     * each value.
     */
    List virtualChannelList = new ArrayList();
    /**
     * Set by showChannelList once the list has been handed to liveView.
     */
    boolean channelDataLoaded = false;

    /**
     * Center-key event stored by handleKeyCenter so handleKeyRelease can forward it to the visible
     * panel.
     */
    private KeyEvent lastKeyEvent2;

    private ImageView playTypeIcon;
    /**
     * Channel whose sources are used in CHANNEL mode; also supplies the id and name for logs,
     * titles and the saved record in the other modes.
     */
    ChannelInfo currentChannel;
    private LiveProgram currentProgram;
    private LiveProgram currentVirtual;
    private ContentType playMode = ContentType.CHANNEL;
    /**
     * Index into currentChannel.sourceList in CHANNEL mode and into virtualChannelList in VIRTUAL
     * mode; onPlayerReady saves it as sourceIndex whatever the mode.
     */
    int channelIndex = 0;

    /**
     * Index into currentProgram.sourceList, used only in PROGRAM mode.
     */
    private int programIndex = 0;
    int pendingIndex = -1;
    /**
     * Time of the previous onTitleLoaded call, used to measure how long the last item played.
     */
    private long lastSwitchTime;
    /**
     * The first onTitleLoaded call only clears this, so nothing is logged for the time before any
     * item played.
     */
    private boolean firstSwitch = true;
    /**
     * -1 means no same-source retry is allowed; events 105 and 106 set it to the playing index,
     * and every new item or fallback clears it again.
     */
    int retryIndex = -1;
    /**
     * Same-source retries so far; onNoMediaInfo allows retryPlay only while it is below five.
     */
    int retryCount = 0;

    /**
     * Set when buffering was requested while liveView covered the screen; handleBackKey and
     * onViewHidden show the indicator later and clear it.
     */
    private boolean pendingShowControls = false;
    /**
     * Digits typed on the remote, appended by handleKeyOther and shown by showChannelInfo(false).
     */
    String numberInput = "";

    /**
     * Created and initialised once, on the first request for the Cyber player.
     */
    private CyberDownloader cyberDownloader = null;
    PopupDialog downloadDialog = null;
    /**
     * Taken from the top activity's params in resetProgress and sent with every live log entry.
     */
    String userKey = "";
    /**
     * Set by event 110 and cleared by events 105 and 106.
     */
    boolean channelSwitchPending = false;
    private ImageView pauseIcon;

    Handler uiHandler = new LivePlayHandler(this);
    TextView loadPromptText;
    private TextView changeResourceText;

    /**
     * Each of these listeners is built with this controller so its callbacks can reach it.
     */
    private StateChangeListener channelListCallback = new ChannelDataCallback(this);
    private StateChangeListener channelDetailCallback = new ServiceListCallback(this);
    StateChangeListener programCallback = new SourceListCallback(this);
    PlayerCallback2 playerListener2 = new EmptyPlayerListener(this);

    ControlCallback downloadListener = new CancelPlaybackListener(this);
    CyberCallback cyberListener = new InstallProgressListener(this);
    private SourceSelectListener resourceListener = new PlaySwitchListener(this);

    private TextView playTitleText;
    private TextView timeBucketText;
    private TextView channelAtTimeText;
    /**
     * Slot last read from liveView by showProgramInfo; null when liveView has no playing slot.
     */
    TimeSlot playingInfo = null;


    /**
     * Type code for LogReporter.logLive: 2 in PROGRAM mode, 1 in both CHANNEL and VIRTUAL modes.
     */
    public int getPlayModeCode() {
        return playMode.equals(ContentType.PROGRAM) ? 2 : 1;
    }

    @Override
    public void onViewHidden() {
        // In PROGRAM mode with controls up only the pause icon appears. Otherwise the deferred
        // buffering indicator is replayed; this class's showControls acts only in PROGRAM mode, so
        // outside it that call does nothing.
        if (playMode.equals(ContentType.PROGRAM) && controlsShown) {
            pauseIcon.setVisibility(View.VISIBLE);
        } else {
            showControls(true, false);
            if (pendingShowControls) {
                showBuffering(true);
                pendingShowControls = false;
            }
        }
    }

    /**
     * Replays retryIndex through switchSource after copying seekPosition into lastPlayTime. Only
     * the first retry of a run (retryCount 0) posts message 10, and handleEvent removes it on
     * events 105/106. Example: retryIndex 2, retryCount 0 posts the message, retryCount becomes 1,
     * source 2 is replayed.
     */
    public void retryPlay() {
        showToast("重新连接");
        lastPlayTime = (int) seekPosition;
        if (retryCount == 0 && uiHandler != null) {
            // gives up retrying the same source after two minutes
            Message msg = new Message();
            msg.what = 10;
            uiHandler.sendMessageDelayed(msg, 120000);
        }

        retryCount++;

        LogReporter.logInfo("LivePlayController", "sourceRetryCount :" + retryCount);
        switchSource(retryIndex, false);
    }

    /**
     * Moves liveView forward with switchChannel(true, false) and saves the record on success;
     * channelIndex is zeroed so the new channel starts at its first source and onPlayerReady saves
     * 0 as sourceIndex.
     */
    public void playNextChannel() {
        LogReporter.logInfo("LivePlayController", "play nextChannel");
        if (liveView == null) {
            LogReporter.logInfo("LivePlayController", "mViewLive is null");
        } else {

            channelIndex = 0;
            if (liveView.switchChannel(true, false)) {
                onPlayerReady();
                channelIndex = 0;
            }

        }
    }

    @Override
    public void handleEvent(int event, Bundle args) {
        switch (event) {

            // Events 105 and 106 make the playing source the retry target, so onNoMediaInfo may
            // replay it. Any earlier message 11 is removed before a new one carrying that index is
            // posted with a ten-second delay, so only one is queued.
            case 105:
            case 106:
                if (playMode.equals(ContentType.PROGRAM)) {
                    retryIndex = programIndex;
                } else {
                    retryIndex = channelIndex;
                }

                channelSwitchPending = false;
                uiHandler.removeMessages(11);
                Message msg = new Message();
                msg.what = 11;
                msg.obj = retryIndex;
                uiHandler.sendMessageDelayed(msg, 10000);
                // The record is saved and retryCount zeroed. Message 10 from retryPlay is
                // cancelled because the source is playing again.
                onPlayerReady();
                retryCount = 0;

                if (uiHandler != null) {
                    uiHandler.removeMessages(10);
                }
                pendingShowControls = false;

                break;

            case 110:
                channelSwitchPending = true;
                break;
            default:
                break;
        }
        // Every event, handled here or not, is also passed to the base class.
        super.handleEvent(event, args);

    }

    @Override
    public void createPlayer(Rect pos) {
        // The old player is destroyed first. A saved record takes precedence over settings: record
        // playerType 2, or with no record video decode setting 1, picks the Cyber path (false);
        // any other value picks the system player (true).
        destroyPlayer();
        lastRecord = AppSettings.getInstance().getLivePlayRecord();
        if (lastRecord != null) {
            if (lastRecord.playerType == 2) {
                LogReporter.logInfo("LivePlayController", "livePlayRecord create cyb");
                onControlsChanged(false);
            } else {
                onControlsChanged(true);
            }
        } else {
            if (AppSettings.getInstance().getVideoDecode() == 1) {
                LogReporter.logInfo("LivePlayController", "settings create cyb");
                onControlsChanged(false);
            } else {
                onControlsChanged(true);
            }
        }
    }

    @Override
    public void onProgramChanged(ChannelInfo channel, long nextProgramMs) {
        // Keeps at most one message 2 queued; the channel rides in obj and fires after
        // nextProgramMs, e.g. 90000 waits ninety seconds.
        if (uiHandler != null) {
            uiHandler.removeMessages(2);

            Message msg = new Message();
            msg.what = 2;
            msg.obj = channel;
            uiHandler.sendMessageDelayed(msg, nextProgramMs);
        }
    }

    public void playChannel(ChannelInfo channel, boolean fromLive) {
        LogReporter.logInfo("LivePlayController", "playChannel");
        // A null channel or one with no sources is ignored, leaving the current playback as it is.
        if (channel == null || channel.sourceList.isEmpty()) {
            LogReporter.logInfo("LivePlayController", "channel is null");
            return;
        }

        // Resumes the saved source only for the same channel id and an index in range. Example:
        // saved index 3 on a channel with three sources fails 3 < 3, so playback starts at source
        // 0.
        if (lastRecord != null && lastRecord.channelId.equals(channel.channelId) && lastRecord.sourceIndex < channel.sourceList.size()) {
            channelIndex = lastRecord.sourceIndex;
        } else {
            channelIndex = 0;
        }
        retryCount = 0;
        retryIndex = -1;

        // Logged before currentChannel and playMode change, so the entry covers the item that was
        // playing.
        this.onTitleLoaded(PlayEvent.userExitEvent);

        // playMode must be set before refreshPlayList, which builds playList by mode. title holds
        // the channel id, which showChannelList later uses to locate the channel.
        playMode = ContentType.CHANNEL;
        currentChannel = channel;
        title = currentChannel.channelId;
        refreshPlayList();

        // Html-marked title such as "name(源2/4)" for channelIndex 1 of four sources; tipText
        // renders it with Html.fromHtml.
        displayTitle = currentChannel.channelName + "<small>(源" + (channelIndex + 1) + "/" + currentChannel.sourceList.size() + ")</small>";
        showBuffering(true);
        if (playMode.equals(ContentType.PROGRAM)) {
            showPlayTypeIcon(true);
        } else if (fromLive) {
            showChannelInfo(true);
        }

        // Plays the chosen source's textExtra, then requests related data for the channel's code
        // through channelDetailCallback.
        playUrl(((TextInfo) channel.sourceList.get(channelIndex)).textExtra, null);
        requestChannelDetail();
    }

    @Override
    public void onChannelSelected(LiveProgram program) {
        // With no playable program, liveView moves on to the next channel instead, and the record
        // is saved if that succeeds.
        if (program == null || program.sourceList.isEmpty()) {
            LogReporter.logInfo("LivePlayController", "program is null");
            if (liveView.switchChannel(true, false)) {
                onPlayerReady();
                channelIndex = 0;
            }

            return;
        }

        // Programs are compared by their first source only; if it equals the current program's
        // first source, the call does nothing.
        if (currentProgram == null || !((TextInfo) program.sourceList.get(0)).equals(currentProgram.sourceList.get(0))) {
            // Shows the lookback flag, which, unlike the live flag, has no timed hide.
            showPlayTypeIcon(false);
            playMode = ContentType.PROGRAM;
            retryCount = 0;
            retryIndex = -1;
            programIndex = 0;
            currentProgram = program;
            refreshPlayList();

            // The progress bar is reset and starts at the start time of liveView's playing slot
            // when one exists.
            if (progressView != null) {
                progressView.reset();
            }
            TimeSlot timeInfo = liveView.getPlayingInfo();
            if (timeInfo != null && progressView != null) {
                progressView.startTime = timeInfo.startTime;
            }
            // The title names the source type; when DataConverter returns "其它" it falls back to a
            // numbered label, e.g. "源1" for programIndex 0.
            String typeString = DataConverter.getSourceName(((TextInfo) currentProgram.sourceList.get(programIndex)).textValue);
            if (typeString.equals("其它")) {
                displayTitle = "<font color='#efefef'>源" + (programIndex + 1) + "</font>";
            } else {
                displayTitle = "<font color='#efefef'>" + typeString + "</font>";
            }
            showBuffering(true);
            showProgramInfo(false);
            // A new program always starts at its first source, matching programIndex 0.
            playUrl(((TextInfo) program.sourceList.get(0)).textExtra, null);
        }
    }

    @Override
    public void onChannelPlayed(LiveProgram virtual, long nextProgramDelayMs) {
        // A null item makes liveView advance to the next channel, saving the record if that
        // succeeds.
        if (virtual == null) {
            if (liveView.switchChannel(true, false)) {
                onPlayerReady();
                channelIndex = 0;
            }
            LogReporter.logInfo("LivePlayController", "virtual is null");
            return;

        }
        retryCount = 0;
        retryIndex = -1;

        // Same resume rule as playChannel, keyed on the virtual item's id instead of a channel id.
        if (lastRecord != null && lastRecord.channelId.equals(virtual.itemId) && lastRecord.sourceIndex < virtual.sourceList.size()) {
            channelIndex = lastRecord.sourceIndex;
        } else {
            channelIndex = 0;
        }
        // Logged before currentVirtual changes, so the entry belongs to the previous item.
        this.onTitleLoaded(PlayEvent.userExitEvent);
        currentVirtual = virtual;
        // The channel comes from liveView, so the title's source count is that channel's source
        // list, not virtualChannelList.
        currentChannel = liveView.getChannelInfo();
        displayTitle = currentChannel.channelName + "<small>(源" + (channelIndex + 1) + "/" + currentChannel.sourceList.size() + ")</small>";
        showBuffering(true);
        showChannelInfo(true);
        // No URL is played here: nextProgramDelayMs goes into lastPlayTime and setTitle requests
        // the item's detail through programCallback.
        playMode = ContentType.VIRTUAL;
        lastPlayTime = (int) nextProgramDelayMs;
        setTitle(currentVirtual.itemId);
        requestChannelDetail();

    }

    @Override
    public void setTitle(String title) {

        // The argument is not used; the request always uses currentVirtual.itemId, and nothing
        // happens without a context or a virtual item.
        if (context == null) {
            return;
        }

        if (currentVirtual == null) {
            return;
        }

        // Playback pauses and playList is emptied while the detail request is out, so the source
        // picker and menu have nothing stale to offer.
        pausePlayback();
        playList.clear();
        if (currentChannel != null) {
            displayTitle = currentChannel.channelName;
        }
        showBuffering(true);
        RequestHelper.getInstance(context).requestDetail(currentVirtual.itemId, programCallback);

    }

    @Override
    public void playAt(String source, ParsedMediaInfo mediaInfo, long startPosition) {
        // Only in CHANNEL mode the start position is forced to 0; PROGRAM and VIRTUAL pass
        // startPosition on. Nothing plays if no player exists.
        if (moreTvPlayer != null) {
            if (!playMode.equals(ContentType.CHANNEL)) {
                moreTvPlayer.play(source, mediaInfo, startPosition);
            } else {
                moreTvPlayer.play(source, mediaInfo, 0);
            }
        }
    }

    @Override
    public void showControls(boolean show, boolean animation) {
        // Controls exist only in PROGRAM mode; in CHANNEL and VIRTUAL modes this call does
        // nothing.
        if (playMode.equals(ContentType.PROGRAM)) {
            pauseIcon.setVisibility(View.GONE);
            super.showControls(show, animation);
        }
    }

    @Override
    public boolean handleKeyLeft(KeyEvent event) {
        // Overlays take the key in this order: exit prompt, liveView (visibility 0 is
        // View.VISIBLE), then menu.
        if (exitLiveView.getVisibility() == View.VISIBLE) {
            exitLiveView.dispatchKeyEvent(event);
        } else if (liveView.getVisibility() == 0) {
            liveView.dispatchKeyEvent(event);
        } else if (menuView.getVisibility() == View.VISIBLE) {
            menuView.dispatchKeyEvent(event);
        } else {
            // With no overlay open, the pause icon is cleared before the key is used.
            if (pauseIcon.getVisibility() == View.VISIBLE) {
                pauseIcon.setVisibility(View.GONE);
            }

            // With key mode 1, outside PROGRAM mode this key steps the volume down instead of opening the
            // source list.
            if (!playMode.equals(ContentType.PROGRAM) && DataConverter.getKeyMode() == 1) {
                stepVolume(false);
            } else if (playMode.equals(ContentType.PROGRAM)) {
                super.handleKeyLeft(event);
            } else {
                // The picker opens only when playList has entries, highlighting playIndex; once
                // open it takes the key itself. The method returns true in every branch, so the
                // key is always consumed.
                if (resourceView.getVisibility() != View.VISIBLE) {
                    if (playList.size() > 0) {
                        resourceView.showSources(playList, playIndex, resourceListener);
                        resourceView.setVisibility(View.VISIBLE);
                    }

                } else {
                    resourceView.dispatchKeyEvent(event);
                }
            }
        }
        return true;
    }

    @Override
    public void resetProgress() {
        // Dialog 13 is shown when that instruction check returns true, except on a silent start.
        if (AppSettings.getInstance().isOperatingInstructionShown(13) && !playInfo.silentStart) {
            dialog = PopupDialog.create(context.getApplicationContext());
            dialog.setMessage("", 13);
            dialog.show();
        }
        userKey = ActivityHelper.getInstance().topParams().userKey;
        super.resetProgress();
        // Scale 2 is the default, replaced by the saved record's scaleMode when one exists.
        scaleMode = 2;
        if (lastRecord != null) {
            scaleMode = lastRecord.scaleMode;
        }
        setScale(scaleMode, true);
        LogReporter.logInfo("LivePlayController", "requestLiveChannelList");
        // Shows a loading title and buffering, then requests the live channel list;
        // channelListCallback receives the reply.
        displayTitle = "正在加载...";
        loadPromptText.setText("");
        showBuffering(true);
        RequestHelper.getInstance(context).requestLiveChannel(channelListCallback);
    }

    @Override
    public void switchSource(int index, boolean userClick) {
        // Nothing runs without a context or after release.
        if (context == null || released) {
            return;
        }

        if (playMode.equals(ContentType.CHANNEL)) {
            // currentChannel may still be null here, so it is taken from liveView first.
            if (currentChannel == null) {
                currentChannel = liveView.getChannelInfo();
            }
            // Out-of-range or channel-less requests play nothing, but playIndex is still set to
            // the unchanged channelIndex below. Example: three sources and index 3 leave the
            // current source and picker position as they were.
            if (currentChannel == null || index >= currentChannel.sourceList.size()) {
            } else {
                channelIndex = index;
                if (currentChannel != null) {
                    displayTitle = currentChannel.channelName + " <small>(源" + (channelIndex + 1) + "/" + currentChannel.sourceList.size() + ")</small>";
                }
                showBuffering(true);
                if (channelIndex < currentChannel.sourceList.size()) {
                    if (channelIndex < currentChannel.sourceList.size()) {
                        playUrl(((TextInfo) currentChannel.sourceList.get(channelIndex)).textExtra, null);
                    } else {
                        playUrl(((TextInfo) currentChannel.sourceList.get(0)).textExtra, null);
                    }
                }

            }
            playIndex = channelIndex;
        } else if (playMode.equals(ContentType.PROGRAM)) {
            // In PROGRAM mode an out-of-range index only shows the controls; a valid one retitles
            // by source type as onChannelSelected does and plays that source.
            if (currentProgram == null || index >= currentProgram.sourceList.size()) {
                showControls(true, false);
            } else {
                programIndex = index;
                String typeString = DataConverter.getSourceName(((TextInfo) currentProgram.sourceList.get(programIndex)).textValue);
                if (typeString.equals("其它")) {
                    displayTitle = "<font color='#efefef'>源" + (programIndex + 1) + "</font>";
                } else {
                    displayTitle = "<font color='#efefef'>" + typeString + "</font>";
                }
                showBuffering(true);
                if (programIndex < currentProgram.sourceList.size()) {
                    playUrl(((TextInfo) currentProgram.sourceList.get(programIndex)).textExtra, null);
                }
            }
            playIndex = programIndex;
        } else {
            // VIRTUAL mode indexes virtualChannelList, shows the count of that list in the title,
            // and plays the entry's value.
            if (currentVirtual == null || index >= virtualChannelList.size()) {
            } else {
                channelIndex = index;
                if (currentVirtual != null) {
                    displayTitle = currentChannel.channelName + " <small>(源" + (channelIndex + 1) + "/" + virtualChannelList.size() + ")</small>";
                }
                showBuffering(true);
                playUrl(((NameValue) virtualChannelList.get(channelIndex)).value, null);
            }
            playIndex = channelIndex;
        }
        // Any switch, valid or not, hides the change-resource text.
        changeResourceText.setVisibility(View.GONE);
    }

    @Override
    public void showBuffering(boolean show) {
        // Hiding buffering also refreshes program info in its second layout (progress bar
        // visible).
        if (!show) {
            showProgramInfo(false);
        }
        // While liveView covers the screen, showing buffering is deferred through
        // pendingShowControls instead of reaching the base class.
        if (liveView.getVisibility() == View.VISIBLE && show) {
            pendingShowControls = true;
        } else {
            super.showBuffering(show);
        }
    }

    @Override
    public boolean handleKeyRight(KeyEvent event) {
        // Same routing as handleKeyLeft, except key mode 1 outside PROGRAM mode steps the volume
        // up.
        if (exitLiveView.getVisibility() == View.VISIBLE) {
            exitLiveView.dispatchKeyEvent(event);
        } else if (liveView.getVisibility() == 0) {
            liveView.dispatchKeyEvent(event);
        } else if (menuView.getVisibility() == View.VISIBLE) {
            menuView.dispatchKeyEvent(event);
        } else {
            if (pauseIcon.getVisibility() == View.VISIBLE) {
                pauseIcon.setVisibility(View.GONE);
            }

            // With key mode 1, outside PROGRAM mode this key steps the volume up.
            if (!playMode.equals(ContentType.PROGRAM) && DataConverter.getKeyMode() == 1) {
                stepVolume(true);
            } else if (playMode.equals(ContentType.PROGRAM)) {
                super.handleKeyRight(event);
            } else {
                if (resourceView.getVisibility() != View.VISIBLE) {
                    if (playList.size() > 0) {
                        resourceView.showSources(playList, playIndex, resourceListener);
                        resourceView.setVisibility(View.VISIBLE);
                    }

                } else {
                    resourceView.dispatchKeyEvent(event);
                }
            }
        }
        return true;
    }

    @Override
    public void onTitleChanged(String url) {
        // The url argument is not used. In PROGRAM mode liveView goes back to live; in the other
        // modes retryIndex is cleared first, so onNoMediaInfo skips same-source retries and goes
        // to the next source.
        if (playMode.equals(ContentType.PROGRAM)) {
            liveView.backToLive();
        } else if (playMode.equals(ContentType.VIRTUAL)) {
            retryIndex = -1;
            onNoMediaInfo();

        } else if (playMode.equals(ContentType.CHANNEL)) {
            retryIndex = -1;
            onNoMediaInfo();
        }
    }

    @Override
    public void showMenu(boolean show) {
        // Hiding always proceeds; showing requires the exit prompt closed and at least one source
        // in playList, otherwise the request is dropped.
        if (!show || ((exitLiveView == null || exitLiveView.getVisibility() != View.VISIBLE) && playList.size() > 0)) {
            if (liveView.getVisibility() == View.VISIBLE) {
                liveView.setVisibility(View.GONE);
            }
            if (exitLiveView.getVisibility() == View.VISIBLE) {
                exitLiveView.setVisibility(View.GONE);
            }
            if (resourceView.getVisibility() == View.VISIBLE) {
                resourceView.setVisibility(View.GONE);
            }
            // Other overlays are closed first so only the menu is left on screen.
            if (show) {
                if (liveView != null && liveView.getChannelInfo() != null) {
                    // Menu setup needs liveView's channel; item 1 is the source at playIndex, item
                    // 4 the definition, item 6 is 0 for the system player and 1 for any other.
                    menuView.initMenu(2, playList, null, title, null, true, AppSettings.getInstance().containsMyChannel(liveView.getChannelInfo().channelId));
                    LogReporter.logInfo("LivePlayController", "sourceIndex:" + playIndex);
                    menuView.setItemIndex(1, playIndex);
                    menuView.setItemIndex(4, indexOfDefinition(definition));
                    if(PlayerType.INSTANCE_SYS == moreTvPlayer.getPlayerType()){
                        menuView.setItemIndex(6,0);
                    }else{
                        menuView.setItemIndex(6,1);
                    }
                }
                // Item 5 is set from getPlayerState even when the channel-dependent setup was
                // skipped.
                menuView.setItemIndex(5, getPlayerState());



                showControls(false, false);
                menuView.setVisibility(View.VISIBLE);

            } else {
                super.showMenu(show);
            }
        }
    }

    @Override
    public boolean handleKeyUpward(KeyEvent event) {
        // Unlike left/right, liveView is checked before the exit prompt. An open source picker
        // consumes the key without acting on it.
        if (liveView.getVisibility() == View.VISIBLE) {
            liveView.dispatchKeyEvent(event);
        } else if (exitLiveView.getVisibility() == View.VISIBLE) {
            exitLiveView.dispatchKeyEvent(event);
        } else if (resourceView.getVisibility() != View.VISIBLE) {
            // The base class gets the key first. In PROGRAM mode an unhandled key steps the volume
            // up in key mode 1, otherwise it opens liveView when channels are loaded.
            if (!super.handleKeyUpward(event)) {
                if (playMode.equals(ContentType.PROGRAM)) {
                    if (DataConverter.getKeyMode() == 1) {
                        stepVolume(true);
                    } else if (channelList.size() > 0) {
                        liveView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Outside PROGRAM mode liveView switches with (false, true), the counterpart
                    // of handleKeyDownward's (true, true). On success playback pauses and source
                    // and retry state reset before the new channel's info is shown.
                    if (liveView.switchChannel(false, true)) {
                        if (moreTvPlayer != null) {
                            pausePlayback();
                        }
                        channelIndex = 0;
                        retryCount = 0;
                        retryIndex = -1;
                        showChannelInfo(true);
                    }

                }

            }
        }
        return true;
    }

    @Override
    public void onNoMediaInfo() {
        // Nothing runs without a context or after release.
        if (context == null || released) {
            return;
        }

        // Fallback order: same-source retry while retryIndex is set and retryCount < 5, then the
        // next source, then another channel. Example with three sources at index 1 after event
        // 105: the fifth failure moves to source 2; a failure there with no retry target goes to
        // playNextChannel.
        if (playMode.equals(ContentType.CHANNEL)) {
            if (currentChannel == null) {
                showErrorAndExit("频道异常，请重新尝试");
            } else if (currentChannel.sourceList.isEmpty()) {
                playNextChannel();
            } else if (retryIndex != -1 && retryCount < 5) {
                retryPlay();
            } else {
                // Retry state is cleared so the next source starts a fresh run, with no
                // same-source retries until event 105 or 106 arrives again.
                showToast("重新尝试其他源");
                retryCount = 0;
                retryIndex = -1;
                if (channelIndex < currentChannel.sourceList.size() - 1) {
                    switchSource(channelIndex + 1, false);
                } else {
                    playNextChannel();
                }
            }
        } else if (playMode.equals(ContentType.PROGRAM)) {
            // PROGRAM mode ends by going back to live when there is no program, no source, or no
            // later source.
            if (currentProgram == null) {
                liveView.backToLive();
            } else if (currentProgram.sourceList.isEmpty()) {
                liveView.backToLive();
            } else if (retryIndex != -1 && retryCount < 5) {
                retryPlay();
            } else {
                showToast("重新尝试其他源");
                retryCount = 0;
                retryIndex = -1;
                if (programIndex < currentProgram.sourceList.size() - 1) {
                    switchSource(programIndex + 1, false);
                } else {
                    liveView.backToLive();
                }
            }
        } else if (currentVirtual == null) {
            showErrorAndExit("频道异常，请重新尝试");
        } else if (virtualChannelList.size() <= 0) {
            liveView.backToLive();
        } else if (retryIndex != -1 && retryCount < 5) {
            retryPlay();
        } else {
            showToast("重新尝试其他源");
            retryCount = 0;
            retryIndex = -1;
            if (channelIndex < virtualChannelList.size() - 1) {
                switchSource(channelIndex + 1, false);
            } else if (liveView.switchChannel(true, true)) {
                onPlayerReady();
                channelIndex = 0;
            }
        }
    }

    @Override
    public void onControlsChanged(boolean creatMoretvPlayer) {
        // True selects the system player: the first call creates it and runs resetProgress; later
        // calls switch the existing player and reapply scaleMode.
        if (creatMoretvPlayer) {
            if(moreTvPlayer == null){
                moreTvPlayer =  Core.creatMoreTVPlayer(PlayerType.INSTANCE_SYS,(Activity)context,videoContainer,playerListener,null);
                resetProgress();
            }else{
                moreTvPlayer.switchPlayer(PlayerType.INSTANCE_SYS);
                setScale(scaleMode, false);
            }
        } else {
            // The Cyber path creates and initialises the downloader once and checks whether the
            // Cyber player is ready to use.
            if (cyberDownloader == null) {
                cyberDownloader = CyberDownloaderFactory.create();
                cyberDownloader.init(context);
            }
            if (cyberDownloader.isReady()) {
                Log.i("LivePlayController", "CyberPlayer No Need Download");
                // When ready, the first call creates the player and runs resetProgress; later
                // calls close the menu, show controls, switch the player and reapply scaleMode.
                if(moreTvPlayer == null){
                    moreTvPlayer =  Core.creatMoreTVPlayer(PlayerType.INSTANCE_B_CYBER,(Activity)context,videoContainer,playerListener,null);
                    resetProgress();
                }else{
                    if(menuView != null){
                        menuView.setVisibility(View.GONE);
                    }
                    showControls(true,false);
                    moreTvPlayer.switchPlayer(PlayerType.INSTANCE_B_CYBER);
                    setScale(scaleMode, false);
                }
            } else {
                Log.i("LivePlayController", "CyberPlayer Need Download");
                // When not ready, any open dialog is replaced by a new one, downloadListener and
                // cyberListener are attached, and the download starts; no player is created in
                // this case.
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                    downloadDialog = null;
                }
                downloadDialog = new PopupDialog(context);
                downloadDialog.setMessage("更新解码器", 8);
                downloadDialog.show();
                downloadDialog.setCallback(downloadListener);
                cyberDownloader.setCallback(cyberListener);
                cyberDownloader.startDownload();
            }
        }
    }

    @Override
    public boolean handleKeyDownward(KeyEvent event) {
        // Unlike handleKeyUpward, an open source picker receives the key here.
        if (liveView.getVisibility() == View.VISIBLE) {
            liveView.dispatchKeyEvent(event);
        } else if (exitLiveView.getVisibility() == View.VISIBLE) {
            exitLiveView.dispatchKeyEvent(event);
        } else if (resourceView.getVisibility() == View.VISIBLE) {
            resourceView.dispatchKeyEvent(event);
        } else if (!super.handleKeyDownward(event)) {
            // Mirrors handleKeyUpward: key mode 1 in PROGRAM mode steps the volume down, and
            // outside PROGRAM mode liveView switches with (true, true).
            if (playMode.equals(ContentType.PROGRAM)) {
                if (DataConverter.getKeyMode() == 1) {
                    stepVolume(false);
                } else if (channelList.size() > 0) {

                    liveView.setVisibility(View.VISIBLE);
                }
            } else {
                if (liveView.switchChannel(true, true)) {
                    if (moreTvPlayer != null) {
                        pausePlayback();
                    }
                    retryCount = 0;
                    retryIndex = -1;
                    channelIndex = 0;
                    showChannelInfo(true);
                }
            }
        }
        return true;
    }

    @Override
    public boolean handleKeyCenter(KeyEvent event) {
        // Stored for handleKeyRelease, which forwards this event rather than the release event.
        lastKeyEvent2 = event;
        return super.handleKeyCenter(event);
    }

    public void showChannelIndex(int number) {
        // The typed-number text is hidden and liveView tunes by number.
        playNumText.setVisibility(View.GONE);
        liveView.playByNumber(number);
    }


    @Override
    public boolean handleKeyRelease(KeyEvent event) {
        if (context == null) return false;
        // Message 4 on the base handler is removed before the key is handled.
        if (handler != null) {
            handler.removeMessages(4);
        }
        // Keys other than Enter and DPAD center go to the base class; for those two, panels are
        // reached only while keyPending is false.
        if (event.getKeyCode() != KeyEvent.KEYCODE_ENTER && event.getKeyCode() != KeyEvent.KEYCODE_DPAD_CENTER) {
            super.handleKeyRelease(event);
        } else {
            keyActive = true;
            if (!keyPending) {
                // the stored key event is forwarded to whichever panel is showing
                if (menuView.getVisibility() == View.VISIBLE) {
                    // Forwards the event stored by handleKeyCenter, so that must have run for this
                    // key.
                    menuView.dispatchKeyEvent(lastKeyEvent2);
                    // Menu and exit prompt set keyPending, so later center releases skip routing
                    // while it stays true; the source picker does not set it.
                    keyPending = true;
                    return true;
                } else if (exitLiveView.getVisibility() == View.VISIBLE) {
                    exitLiveView.dispatchKeyEvent(lastKeyEvent2);
                    keyPending = true;
                    return true;
                } else if (resourceView.getVisibility() == View.VISIBLE) {
                    resourceView.dispatchKeyEvent(lastKeyEvent2);
                    return true;
                } else if (liveView.getVisibility() != View.VISIBLE) {
                    // With no panel open, visible controls are refreshed; otherwise liveView opens
                    // when channels exist, and a visible buffering indicator is hidden and marked
                    // to be shown again later.
                    if (controlsShown) {
                        showControls(true, false);
                    } else if (channelList.size() > 0) {

                        liveView.setVisibility(View.VISIBLE);
                        if (bufferLayout.getVisibility() == View.VISIBLE) {
                            pendingShowControls = true;
                            showBuffering(false);
                        }
                        if (playMode.equals(ContentType.PROGRAM)) {
                            showControls(false, false);
                        }
                    }
                } else {
                    liveView.dispatchKeyEvent(lastKeyEvent2);
                }
            }
        }

        return true;
    }

    @Override
    public void onTitleLoaded(String event) {
        // The event argument is not used. Seconds are truncated by integer division; calls at 100
        // s and 160.9 s log 60 for the item that was playing.
        int duration = (int) ((System.currentTimeMillis() - lastSwitchTime) / 1000);
        lastSwitchTime = System.currentTimeMillis();
        int type = getPlayModeCode();
        String itemID = "";
        // PROGRAM mode still logs the channel id; VIRTUAL mode logs the item id, or "" when none
        // is set.
        if (playMode.equals(ContentType.CHANNEL) || playMode.equals(ContentType.PROGRAM)) {
            if (currentChannel != null) {
                itemID = currentChannel.channelId;
            }
        } else if (currentVirtual != null) {
            itemID = currentVirtual.itemId;
        }
        if (!firstSwitch) {
            LogReporter.getInstance().logLive(userKey, type, itemID, duration);
        } else {
            firstSwitch = false;
        }
    }

    @Override
    public void startSpeedSeek(boolean isForward) {
        // Both panels are made visible before the base seek starts.
        progressView.setVisibility(View.VISIBLE);
        controlPanel.setVisibility(View.VISIBLE);
        super.startSpeedSeek(isForward);
    }

    @Override
    public boolean handleBackKey(KeyEvent event) {
        // Back closes liveView first, showing the deferred buffering indicator and controls, then
        // closes the source picker, then offers the key to the base class.
        if (liveView.getVisibility() == View.VISIBLE) {
            liveView.setVisibility(View.GONE);
            if (pendingShowControls) {
                showBuffering(true);
                pendingShowControls = false;
            }
            showControls(true, false);
        } else if (resourceView.getVisibility() == View.VISIBLE) {
            resourceView.setVisibility(View.GONE);
        } else if (!super.handleBackKey(event)) {
            // Next it closes the exit prompt or refreshes visible controls. In PROGRAM mode it
            // returns liveView to the program's channel, and otherwise it opens the exit prompt.
            if (exitLiveView.getVisibility() == View.VISIBLE) {
                showControls(true, false);
                exitLiveView.setVisibility(View.GONE);
            } else if (controlsShown) {
                showControls(true, false);
            } else if (playMode.equals(ContentType.PROGRAM)) {
                liveView.returnToChannel(currentProgram.channelId);
            } else {
                showControls(false, false);
                exitLiveView.setVisibility(View.VISIBLE);
            }
        }
        return true;
    }

    @Override
    public boolean handleKeyOther(KeyEvent event) {
        // digit keys build up a channel number
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_0:
                numberInput += "0";
                break;
            case KeyEvent.KEYCODE_1:
                numberInput += "1";
                break;
            case KeyEvent.KEYCODE_2:
                numberInput += "2";
                break;
            case KeyEvent.KEYCODE_3:
                numberInput += "3";
                break;
            case KeyEvent.KEYCODE_4:
                numberInput += "4";
                break;
            case KeyEvent.KEYCODE_5:
                numberInput += "5";
                break;
            case KeyEvent.KEYCODE_6:
                numberInput += "6";
                break;
            case KeyEvent.KEYCODE_7:
                numberInput += "7";
                break;
            case KeyEvent.KEYCODE_8:
                numberInput += "8";
                break;
            case KeyEvent.KEYCODE_9:
                numberInput += "9";
                break;

            default:
                break;
        }
        submitNumberInput();
        return true;
    }

    @Override
    public void releasePlayer() {
        super.releasePlayer();
    }

    public void showChannelInfo(boolean portrait) {
        // Message 0 is removed so an earlier timed hide cannot fire early; the play-type icon is
        // hidden because it shares the spot.
        if (uiHandler != null) {
            uiHandler.removeMessages(0);
        }

        if (playTypeIcon.getVisibility() == View.VISIBLE) {
            playTypeIcon.setVisibility(View.GONE);
        }
        ChannelInfo channelInfo = liveView.getChannelInfo();
        // Nothing is shown if liveView has no channel. True shows "number name" and program
        // details; false shows the digits typed so far.
        if (channelInfo != null) {
            displayTitle = channelInfo.channelName + "<small>(源" + (channelIndex + 1) + "/" + channelInfo.sourceList.size() + ")</small>";
            tipText.setText(Html.fromHtml(displayTitle));
            if (portrait) {
                if (channelInfo != null) {
                    playNumText.setText(channelInfo.channelNumber + " " + channelInfo.channelName);
                }
                showProgramInfo(true);
            } else {
                playNumText.setText(numberInput);
            }
            if (playNumText.getVisibility() != View.VISIBLE) {
                playNumText.setVisibility(View.VISIBLE);
            }

            if (uiHandler != null) {
                // hides the view passed in obj after five seconds
                Message msg = new Message();
                msg.what = 0;
                msg.obj = playNumText;
                uiHandler.sendMessageDelayed(msg, 5000);
            }
        }
    }

    public void showProgramInfo(boolean portrait) {
        // The text depends on liveView's current slot; with none, all three lines are blanked and
        // panel visibility is left as it was.
        playingInfo = liveView.getPlayingInfo();
        if (playingInfo == null) {
            playTitleText.setText("");
            timeBucketText.setText("");
            channelAtTimeText.setText("");
        } else {
            String text = playingInfo.title;
            // Titles longer than 25 characters are cut; a 30-character title becomes its first 25
            // plus "...".
            if (text.length() > 25) {
                text = text.substring(0, 25) + "...";
            }
            // True shows the time range above the title at 30/36 px, hiding the progress bar and
            // showing the control panel. False shows title, time and description at 36/30 px with
            // the progress bar visible and the control panel hidden.
            if (portrait) {
                playTitleText.setText(TimeServer.formatTime(playingInfo.startTime) + "--" + TimeServer.formatTime(playingInfo.endTime));
                timeBucketText.setText(text);
                channelAtTimeText.setText("");
                playTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(30));
                timeBucketText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(36));
                progressView.setVisibility(View.GONE);
                controlPanel.setVisibility(View.VISIBLE);
            } else {
                playTitleText.setText(text);
                timeBucketText.setText(TimeServer.formatTime(playingInfo.startTime) + "--" + TimeServer.formatTime(playingInfo.endTime));
                channelAtTimeText.setText(playingInfo.description);
                playTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(36));
                timeBucketText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(30));
                progressView.setVisibility(View.VISIBLE);
                controlPanel.setVisibility(View.GONE);
            }
        }
    }

    public void showPlayTypeIcon(boolean fromLive) {
        // Message 0 is removed and the number text hidden because both share the spot.
        if (uiHandler != null) {
            uiHandler.removeMessages(0);
        }
        if (playNumText.getVisibility() == View.VISIBLE) {
            playNumText.setVisibility(View.GONE);
        }
        if (playTypeIcon.getVisibility() != View.VISIBLE) {
            playTypeIcon.setVisibility(View.VISIBLE);
        }


        // The live flag hides itself after five seconds; the lookback flag stays until something
        // else hides it.
        if (fromLive) {
            playTypeIcon.setBackgroundResource(R.drawable.ic_live_flag);
            if (uiHandler != null) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = playTypeIcon;
                uiHandler.sendMessageDelayed(msg, 5000);
            }
        } else {
            playTypeIcon.setBackgroundResource(R.drawable.ic_lookback_flag);
        }
    }

    @Override
    public void onPlayerReady() {
        // Nothing is saved without a current channel. sourceIndex is channelIndex even in PROGRAM
        // mode, and playMode is stored as 0 for CHANNEL, 1 for PROGRAM and 2 for VIRTUAL.
        if (currentChannel != null) {
            if (lastRecord == null) {
                lastRecord = new LivePlayRecord();
            }

            lastRecord.channelId = currentChannel.channelId;
            lastRecord.sourceIndex = channelIndex;
            if (playMode.equals(ContentType.CHANNEL)) {
                lastRecord.playMode = 0;
            } else if (playMode.equals(ContentType.PROGRAM)) {
                lastRecord.playMode = 1;
            } else {
                lastRecord.playMode = 2;
            }
            lastRecord.playerType = getPlayerType();
            // getPlayerState is saved as scaleMode, which resetProgress reads back as the starting
            // scale.
            lastRecord.scaleMode = getPlayerState();
            AppSettings.getInstance().saveLivePlayRecord(lastRecord);
        }
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        // Base listeners are bound first, then exitLiveView gets a click listener built with this
        // controller.
        exitLiveView.setOnItemClickListener(new ItemClickListener(this));
    }

    @Override
    public void unbindListeners() {
        super.unbindListeners();
        // exitLiveView is null-checked, so unbinding works before findViews has run.
        if (exitLiveView != null) {
            exitLiveView.setOnItemClickListener(null);
        }
    }

    @Override
    public void addFavorite() {
        // Without a channel in liveView nothing changes. After the favorite update, channelList is
        // refilled from RequestHelper's history list, pushed to liveView, and the menu is
        // reopened.
        if (liveView == null || liveView.getChannelInfo() == null) {
            return;
        }
        RequestHelper.getInstance(context).updateFavorite(true, liveView.getChannelInfo());
        channelList.clear();
        channelList.addAll(RequestHelper.getInstance(context).getHistoryList());
        liveView.updateChannelList(channelList);
        showMenu(true);
    }

    @Override
    public void removeFavorite() {
        // Same flow as addFavorite, with the favorite flag set to false.
        if (liveView == null || liveView.getChannelInfo() == null) {
            return;
        }
        RequestHelper.getInstance(context).updateFavorite(false, liveView.getChannelInfo());
        channelList.clear();
        channelList.addAll(RequestHelper.getInstance(context).getHistoryList());
        liveView.updateChannelList(channelList);
        showMenu(true);
    }

    @Override
    public void findViews() {
        // Views are looked up after the base ones, so every later method relies on this call
        // having run.
        super.findViews();
        liveView = (LiveView) rootView.findViewById(R.id.liveview);
        playTypeIcon = (ImageView) rootView.findViewById(R.id.iv_play_type);
        playNumText = (TextView) rootView.findViewById(R.id.tv_play_num);
        exitLiveView = (ExitLiveView) rootView.findViewById(R.id.exitliveview);
        changeResourceText = (TextView) rootView.findViewById(R.id.tv_change_resource);
        playTitleText = (TextView) rootView.findViewById(R.id.tv_play_title);
        timeBucketText = (TextView) rootView.findViewById(R.id.tv_time_bucket);
        channelAtTimeText = (TextView) rootView.findViewById(R.id.tv_channel_attime);
        loadPromptText = (TextView) rootView.findViewById(R.id.tv_load_prompt);
        resourceView = (ResourceView) rootView.findViewById(R.id.resourceview);
        resourceView.setVisibility(View.INVISIBLE);
        pauseIcon = (ImageView) rootView.findViewById(R.id.iv_play_pause);
    }

    public void showChannelList() {
        // Needs a non-empty channel list and a created player; otherwise it only logs.
        if (channelList == null || channelList.isEmpty() || moreTvPlayer == null) {
            LogReporter.logInfo("LivePlayController", "mChannelData is null or empty");
            return;
        }
        channelDataLoaded = true;
        liveView.setup(this, channelList);
        // Start choice: title, set by playChannel to a channel id, is located with channel 1 as
        // fallback; otherwise the saved channel, unless its id is the string "null"; otherwise
        // channel 1 when the first group has channels.
        if (title != null && title.length() > 0) {
            if (!liveView.locateChannel(title)) {
                liveView.playByNumber(1);
            }
        } else if (lastRecord != null && lastRecord.channelId != null && !lastRecord.channelId.equals("null")) {
            liveView.locateChannel(lastRecord.channelId);
        } else if (!channelList.isEmpty() && !((ChannelGroup) channelList.get(0)).channels.isEmpty()) {
            liveView.playByNumber(1);
        }
        // liveView opens unless the menu or exit prompt is up or the start is silent.
        if (menuView.getVisibility() != View.VISIBLE && exitLiveView.getVisibility() != View.VISIBLE && !playInfo.silentStart) {
            liveView.setVisibility(View.VISIBLE);
        }
    }

    public void requestChannelDetail() {
        // Does nothing until currentChannel is set; the reply goes to channelDetailCallback.
        if (currentChannel != null) {
            RequestHelper.getInstance(context).requestLiveRelevance(currentChannel.channelCode, channelDetailCallback);
        }
    }

    public void refreshPlayList() {
        // playIndex is aligned to the mode's index and playList is refilled with each source's
        // text, so picker and menu show the active mode's sources.
        if (playMode.equals(ContentType.CHANNEL)) {
            playIndex = channelIndex;
            playList.clear();

            if (currentChannel != null) {
                for (int i = 0; i < currentChannel.sourceList.size(); i++) {
                    playList.add(((TextInfo) currentChannel.sourceList.get(i)).text);
                }
            }
            return;
        } else if (playMode.equals(ContentType.PROGRAM)) {
            playIndex = programIndex;
            playList.clear();

            if (currentProgram != null) {
                for (int i = 0; i < currentProgram.sourceList.size(); i++) {
                    playList.add(((TextInfo) currentProgram.sourceList.get(i)).text);
                }
            }
        } else {
            // VIRTUAL mode lists virtualChannelList keys only while currentVirtual is set;
            // otherwise playList stays empty.
            playIndex = channelIndex;
            playList.clear();

            if (currentVirtual != null) {
                for (int i = 0; i < virtualChannelList.size(); i++) {
                    playList.add(((NameValue) virtualChannelList.get(i)).key);
                }
            }
        }
    }

    public void submitNumberInput() {
        // Shows the digits typed so far, if any, then restarts the one-second message 4; each key
        // restarts it, so it fires one second after the last key.
        if (numberInput != null && numberInput.length() > 0) {
            showChannelInfo(false);
        }
        if (uiHandler != null) {
            uiHandler.removeMessages(4);
            Message msg = new Message();
            msg.what = 4;
            uiHandler.sendMessageDelayed(msg, 1000);
        }
    }
}
