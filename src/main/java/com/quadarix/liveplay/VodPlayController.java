/*
 * Drives on-demand playback on top of BasePlayController: it routes remote-control keys to
 * whichever overlay is showing, picks and retries video sources, resumes from stored history,
 * moves on to the next episode or short video, and saves play records. resetProgress is the entry
 * point. It may first show an instruction dialog. Otherwise it plays a keyed URL directly, or goes
 * through initSourceSelection, which reads history and requests play info that loadPlayInfo turns
 * into playList and playListCopy before requesting the URL at playIndex. Fields such as playIndex,
 * playListCopy, collectList, nextEpisode and noNextEpisode carry state between these steps.
 * findViews must run before the key and panel methods, because they dereference the views it looks
 * up.
 */
package com.quadarix.liveplay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.data.ActorProgram;
import com.quadarix.data.RelevanceItem;
import com.quadarix.data.PlayRecord;
import com.quadarix.baseCtrl.PopupDialog;
import com.quadarix.baseView.ExitShortVideoView;
import com.quadarix.baseView.MVPauseView;
import com.quadarix.baseView.ShortPauseView;
import com.quadarix.baseView.ItemSelectListener;
import com.quadarix.baseView.RelevanceListener;
import com.quadarix.baseView.play.DetailExitView;
import com.quadarix.baseView.play.EpisodeView;
import com.quadarix.baseView.play.VarietyView;
import com.quadarix.comic.R;
import com.quadarix.comic.TVPlayActivity;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.PlayEvent;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateChangeListener;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.TimeServer;
import com.quadarix.helper.DataConverter;
import com.quadarix.middleware.player.ParsedMediaInfo;
import com.quadarix.middleware.player.PlayerVolume;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds episode panels, short-video pause lists, exit panels, a resume-or-restart prompt and
 * history saving to the base controller; most key handlers try these overlays first and fall back
 * to the base class.
 */
public class VodPlayController extends BasePlayController
{
    /**
     * Exit panel for categories other than hot, mv and xiqu; every key handler checks it before
     * any other overlay.
     */
    private DetailExitView detailExitView;
    /**
     * Episode picker for series categories other than zongyi and jilu; findViews starts it
     * INVISIBLE and showDetailPanel fills and shows it.
     */
    EpisodeView episodeView;
    /**
     * Picker used instead of episodeView for the zongyi and jilu categories.
     */
    VarietyView varietyView;
    /**
     * Receives either the styled title, director and actor line from showPlayInfo or the keyed
     * text from resetProgress.
     */
    private TextView episodeInfoText;
    /**
     * Resume-or-restart prompt; while it is visible, left, right and center presses go to
     * handlePanelKey instead of the base handlers.
     */
    private LinearLayout playButtonLayout;
    /**
     * handlePanelKey swaps the focus and unfocus drawables between this layout and
     * restartButtonLayout to mark the chosen button.
     */
    private RelativeLayout resumeButtonLayout;
    private RelativeLayout restartButtonLayout;
    /**
     * Dark shade of the loading overlay, shown and hidden together with the loading title,
     * progress bar and message in checkPlayable.
     */
    private View loadShade;
    TextView playLoadTitle;
    private ProgressBar playLoadProgress;
    TextView playLoadMsg;
    /**
     * Short-video list that opens on a center release for hot, mv and xiqu titles whose contentId
     * is not singer or mv_subject.
     */
    ShortPauseView shortPauseView;
    ExitShortVideoView exitShortVideoView;
    MVPauseView mvPauseView;
    /**
     * Local record found by album sid in initSourceSelection; it supplies the source name,
     * definition, scale mode and quality used later.
     */
    private PlayRecord playRecord;
    /**
     * Server history item for the album; its episodeSid must equal title before its stored second
     * becomes the resume position.
     */
    private com.quadarix.data.HistoryItem lastRecord;

    /**
     * RelevanceItem entries used to step through short videos; null means not loaded yet, and
     * playNextInList clears it before switching titles so it is built again.
     */
    List collectList;
    /**
     * Passed to exitShortVideoView when non-null; when null, showExitPanel requests the related
     * list instead.
     */
    List shortVideoList;

    private com.quadarix.data.ItemDetail nextEpisode = null; //下一集信息
    /**
     * Result of findNextEpisode, true meaning there is no next episode. It starts true, so the
     * next-episode paths stay off until initSourceSelection has run.
     */
    private boolean noNextEpisode = true;
    /**
     * Which prompt button has focus: true resumes from the stored position, false restarts from
     * zero.
     */
    private boolean resumeFocused = true;
    /**
     * Millisecond timestamp reset in resetProgress and onTitleLoaded; the gap between the two
     * gives the watch time that gets logged.
     */
    private long lastTickTime;

    /**
     * Timer created by startTickTimer with a 1000 ms interval; each call creates a new one.
     */
    com.quadarix.data.DelayedRunner tickTimer = null;
    /**
     * Seconds left on the resume prompt: 3 when it is shown or navigated, 0 once it is hidden.
     * checkPlayable hides the prompt when this is 0 or less.
     */
    int buttonDisplayTime = 3;
    /**
     * Stays -1 until showExitPanel reads "0" or "1" from playRecord.quality; onPlayerReady stores
     * it as a string, so "-1" can be saved.
     */
    int qualityIndex = -1;
    /**
     * The source name that onTitleLoaded last logged.
     */
    String currentPlayUrl = "";

    /**
     * Handles message what 0, which every caller posts 3000 ms ahead after removing earlier ones,
     * so only the latest panel hide is pending.
     */
    private Handler hideHandler = new VodHideViewHandler(this);

    /**
     * Passed to requestDetail in resetProgress when playInfo.fetchDetail is set.
     */
    StateChangeListener sourceCallback = new VodDetailParseCallback(this);

    /**
     * Callback for the instruction dialog that resetProgress shows.
     */
    com.quadarix.baseCtrl.ControlCallback dialogListener = new VodReloadListener(this);

    /**
     * Makes sure mvPauseView.setData runs only once per controller, whichever singer or mv_subject
     * title is playing.
     */
    private boolean mvSubjectLoaded = false;

    /**
     * Given to mvPauseView together with the quality data in loadSubjectList.
     */
    private ItemSelectListener mvPauseListener = new VodSourceSelectListener(this);

    /**
     * Fills the short-video navigation data for the current contentId. singer and mv_subject fill
     * mvPauseView once. mv_collect builds collectList from the saved favorites. Any other id asks
     * for related short videos, with the result going to VodExtraInfoCallback. An empty or null
     * contentId does nothing apart from clearing collectList.
     */
    final void loadSubjectList()
    {
        if (context != null)
        {
            // Cleared first, so any branch that does not build a list leaves collectList null,
            // which handleKeyRelease treats as not loaded.
            collectList = null;
            if (contentId != null && contentId.length() > 0)
            {
                if (contentId.equals("singer") || contentId.equals("mv_subject"))
                {
                    // 加载歌手和主题MV列表
                    if (!mvSubjectLoaded)
                    {
                        mvPauseView.setData(playInfo.quality, mvPauseListener, contentId);
                        mvSubjectLoaded = true;
                    }
                }
                else
                {
                    int idx = 0;
                    if (contentId.equals("mv_collect"))
                    {
                        // The current sid is selected before getSelectedIndex is read, so the
                        // index points at the favorite that is playing.
                        RequestHelper.getInstance(context).selectIndex(currentVideo.sid);

                        collectList = toDetailList(AppSettings.getInstance().getFavorites());
                        idx = RequestHelper.getInstance(context).getSelectedIndex();
                    }
                    else
                    {
                        // 重设相关节目记录
                        RelevanceItem current = new RelevanceItem();
                        current.id = currentVideo.sid;
                        current.title = currentVideo.title;
                        current.picUrl = currentVideo.imgUrl;

                        RequestHelper.getInstance(context).setMainItem(current);
                        RequestHelper.getInstance(context).requestShortRelevance(title, contentId, new VodExtraInfoCallback(this));
                        idx = RequestHelper.getInstance(context).getShortVideoCount();
                    }
                    // The pause view is only refreshed while it is already showing;
                    // handleKeyRelease sets its data itself before making it visible.
                    if (collectList != null && shortPauseView.getVisibility() == View.VISIBLE)
                    {
                        shortPauseView.setData(collectList, category, idx, shortPauseCallback);
                    }
                }
            }
        }
    }

    /**
     * Copies a saved PlayRecord into a PlayHistory, adds videoName and clickCount from playInfo
     * and the current category, and stamps the current date time. A null input returns null.
     * episodeCount becomes text by concatenation, so 12 gives "12".
     */
    private com.quadarix.data.PlayHistory buildRecordInfo(PlayRecord item)
    {
        if (item != null)
        {
            com.quadarix.data.PlayHistory info = new com.quadarix.data.PlayHistory();
            info.episode = item.episode;
            info.playTime = item.playTime;
            info.duration = item.duration;
            info.episodeCount = "" + item.episodeCount;
            info.videoName = playInfo.videoName;
            info.albumId = item.albumId;
            info.title = item.title;
            info.contentType = category;
            info.clickCount = playInfo.clickCount;
            info.sid = item.sid;
            info.historyTime = DataConverter.getDateTime();
            return info;
        }

        return null;
    }

    /**
     * Builds the remote-control snapshot for the player. Movies, and titles without a sourceVideo,
     * take album fields from currentVideo; other titles take them from the album in sourceVideo.
     * Episode title and number always come from currentVideo, and currentSid is set to title.
     */
    public void pushRemoteControl()
    {
        LogReporter.logInfo("VodPlayController", "set remote before");
        PlayerVolume playersay = new PlayerVolume();
        if (category.equals("movie") || sourceVideo == null)
        {
            playersay.setTitle(currentVideo.title);
            playersay.setSummary(currentVideo.content);
            playersay.setSid(currentVideo.sid);
            // The numeric score is turned into text, so 8.5 is sent as "8.5".
            playersay.setScore(new StringBuilder(String.valueOf(currentVideo.score)).toString());
            playersay.setEpisodeCount(currentVideo.episodeCount);
            playersay.setPicUrl(currentVideo.imgUrl);
        }
        else
        {
            playersay.setTitle(sourceVideo.title);
            playersay.setSummary(sourceVideo.content);
            playersay.setSid(sourceVideo.sid);
            playersay.setScore(new StringBuilder(String.valueOf(sourceVideo.score)).toString());
            playersay.setEpisodeCount(sourceVideo.episodeCount);
            playersay.setPicUrl(sourceVideo.imgUrl);
        }
        playersay.setPlayMode(1);
        playersay.setContentType(category);
        playersay.setDefinition(getDefinitionKey(definition));
        playersay.setEpisodeTitle(currentVideo.title);
        playersay.setEpisode(currentVideo.episode);
        playersay.setCurrentSid(title);
        // When there is no volume view, the snapshot is sent without a volume.
        if (volumeView != null)
        {
            playersay.setVolume(volumeView.getCurrentVolume());
        }

        playersay.setDeviceId(com.quadarix.parser.LoginParser.getInstance().getLoginInfo().deviceId);
        moreTvPlayer.setRemoteInfo(playersay);
        LogReporter.logInfo("VodPlayController", "set remote after");
    }

    // 获得下一个剧集信息
    public boolean findNextEpisode()
    {
        // Returns true when there is no next episode and false after storing it in nextEpisode.
        // Episodes are matched by comparing item.name with title. A missing album, a missing group
        // list, or no match all fall through to true. episode and episodeCount are parsed with
        // Integer.parseInt and must be numeric text.
        if (sourceVideo != null)
        {
            // 查找下一集
            if (sourceVideo.isTimeItem == 0)
            {
                // Flat episode list, used when isTimeItem is 0. The direction to step in depends
                // on whether the album's episode equals its episodeCount.
                if (sourceVideo.episodeGroup != null)
                {
                    List episodeList = sourceVideo.episodeGroup;
                    for (int i = 0; i < episodeList.size(); i++)
                    {
                        com.quadarix.data.ItemDetail item = (com.quadarix.data.ItemDetail) episodeList.get(i);
                        if (item.name.equals(title))
                        {
                            // 判断是否最后一集
                            if (Integer.parseInt(sourceVideo.episode) == Integer.parseInt(sourceVideo.episodeCount))
                            {
                                // The counts are equal, so the list is treated as ascending and
                                // the next episode is at i + 1. Example: in [e1, e2, e3], playing
                                // e2 at index 1 gives e3, and playing e3 at the last index gives
                                // true.
                                if (i >= episodeList.size() - 1)
                                {
                                    //无下一集
                                    return true;
                                }
                                else
                                {
                                    //还有下一集
                                    nextEpisode = (com.quadarix.data.ItemDetail) episodeList.get(i + 1);
                                    return false;
                                }
                            }
                            else
                            {
                                // The counts differ, so the list is treated as descending and the
                                // next episode is at i - 1. Example: in [e3, e2, e1], playing e2
                                // at index 1 gives e3, and index 0 gives true.
                                if (i <= 0)
                                {
                                    //无下一集
                                    return true;
                                }
                                else
                                {
                                    //还有下一集
                                    nextEpisode = (com.quadarix.data.ItemDetail) episodeList.get(i - 1);
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
            else if (sourceVideo.monthGroup != null)
            {
                // Time-based titles keep episodes in groups, each ordered newest first, with the
                // groups themselves newest first. The first item of the first group is therefore
                // the latest episode.
                List episodeList = sourceVideo.monthGroup;
                for (int i = 0; i < episodeList.size(); i++)
                {
                    com.quadarix.data.ItemList itemList = (com.quadarix.data.ItemList) episodeList.get(i);
                    if (itemList != null && itemList.items != null)
                    {
                        List<com.quadarix.data.ItemDetail> list = itemList.items;
                        for (int j = 0; j < list.size(); j++)
                        {
                            if (list.get(j).name.equals(title))
                            {
                                //无下一集
                                if (i <= 0 && j <= 0)
                                {
                                    return true;
                                }

                                // Stepping back one place inside the group, or moving to the last
                                // item of the previous group. Example: in [[m5, m4], [m3, m2]],
                                // playing m3 at i = 1, j = 0 gives m4.
                                if (j > 0)
                                {
                                    //同一个分段内还有下一集
                                    nextEpisode = list.get(j - 1);
                                }
                                else
                                {
                                    //跳到下一个分段内
                                    List<com.quadarix.data.ItemDetail> nextList = ((com.quadarix.data.ItemList) episodeList.get(i - 1)).items;
                                    nextEpisode = nextList.get(nextList.size() - 1);
                                }
                                return false;
                            }
                        }
                    }
                }
            }

        }

        // Reached when nothing matched or the album data is missing; this counts as no next
        // episode.
        return true;
    }


    public void showDetailPanel()
    {
        // Movies have no episode panel, but the hide timer below is still restarted for them.
        if (!category.equals("movie"))
        {
            showDetailInfo(category);
            if ("zongyi".equals(category) || "jilu".equals(category))
            {
                if (varietyView.getVisibility() != View.VISIBLE)
                {
                    varietyView.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                if (episodeView.getVisibility() != View.VISIBLE)
                {
                    episodeView.setVisibility(View.VISIBLE);
                }
            }
        }
        //三秒后自动隐藏面板
        if (hideHandler != null)
        {
            // Old hide messages are removed before a new one is posted, so repeated calls leave
            // one hide pending 3 seconds after the latest call.
            hideHandler.removeMessages(0);
            Message msg = new Message();
            msg.what = 0;
            hideHandler.sendMessageDelayed(msg, 3000);
        }
    }

    public void startTickTimer()
    {
        // Each call replaces tickTimer with a new runner that calls VodCountdownListener every
        // 1000 ms.
        tickTimer = new com.quadarix.data.DelayedRunner();
        tickTimer.start(1000, new VodCountdownListener(this));
    }


    /**
     * Maps each ActorProgram to a RelevanceItem, copying sid to id, title, picUrl and clickCount,
     * and keeps the input order. An empty list gives an empty list. Any element that is not an
     * ActorProgram throws ClassCastException, and a null list throws NullPointerException in the
     * for-each.
     */
    public List toDetailList(List list)
    {
        List outList = new ArrayList();
        for (Object obj : list)
        {
            ActorProgram item = (ActorProgram) obj;
            RelevanceItem temp = new RelevanceItem();
            temp.id = item.sid;
            temp.title = item.title;
            temp.picUrl = item.picUrl;
            temp.clickCount = item.clickCount;
            outList.add(temp);
        }

        return outList;
    }

    @Override
    public void handleEvent(int event, Bundle extra)
    {
        switch (event)
        {
            case 112:
                // For this event code the remote-control info is published again, but only for
                // titles without a keyValue. Every event still reaches the base class afterwards.
                if (playInfo.keyValue == null)
                {
                    pushRemoteControl();
                }
                break;
        }

        super.handleEvent(event, extra);
    }

    @Override
    public void setTitle(String sid)
    {
        super.setTitle(sid);
    }

    @Override
    public void parseDefinitions(String playUrl, ParsedMediaInfo mediaInfo)
    {
        // 自动跳过片头策略
        if (AppSettings.getInstance().isVideoSkip() && ("tv".equals(category) || "comic".equals(category) || "kids".equals(category)))
        {
            // Skip-intro is set explicitly in both branches, so a new title never keeps the
            // previous title's setting. It is on only when the setting is enabled and the category
            // is tv, comic or kids.
            if (moreTvPlayer != null)
            {
                moreTvPlayer.setSkipIntro(true);
            }
        }
        else
        {
            if (moreTvPlayer != null)
            {
                moreTvPlayer.setSkipIntro(false);
            }
        }

        // The icon is updated after the base class has parsed the definitions, so it shows the
        // parsed result.
        super.parseDefinitions(playUrl, mediaInfo);
        updateDefinitionIcon();
    }

    @Override
    public boolean handleKeyLeft(KeyEvent event)
    {
        // Overlays get the key in a fixed order: exit panels, pause lists, menu, then the resume
        // prompt. Only when none is visible does the base handler run. The key counts as consumed
        // whenever a context exists.
        if (context == null) return false;

        if (detailExitView.getVisibility() == View.VISIBLE)
        {
            detailExitView.dispatchKeyEvent(event);
        }
        else if (exitShortVideoView.getVisibility() == View.VISIBLE)
        {
            exitShortVideoView.dispatchKeyEvent(event);
        }
        else if (mvPauseView.getVisibility() == View.VISIBLE)
        {
            mvPauseView.dispatchKeyEvent(event);
        }
        else if (shortPauseView.getVisibility() == View.VISIBLE)
        {
            shortPauseView.dispatchKeyEvent(event);
        }
        else if (menuView.getVisibility() == View.VISIBLE)
        {
            menuView.dispatchKeyEvent(event);
        }
        else if (playButtonLayout.getVisibility() == View.VISIBLE)
        {
            handlePanelKey(event);
        }
        else
        {
            super.handleKeyLeft(event);
        }

        return true;
    }

    @Override
    public void resetProgress()
    {
        if (context != null)
        {
            // lastTickTime is reset here, so the duration logged by onTitleLoaded counts from this
            // point.
            lastTickTime = System.currentTimeMillis();

            // The instruction dialog can only show for non-movie titles while the loading overlay
            // is not hidden and no detail fetch is due. Short-video categories use id 12 and need
            // a contentId; all others use id 10.
            if (!category.equals("movie") && !loadHidden && !playInfo.fetchDetail)
            {
                int type = -1;
                if (category.equals("hot") || category.equals("mv") || category.equals("xiqu"))
                {
                    if (contentId != null && !contentId.equals("") && AppSettings.getInstance().isOperatingInstructionShown(12))
                        type = 12;
                }
                else
                {
                    if (AppSettings.getInstance().isOperatingInstructionShown(10))
                        type = 10;
                }

                // With a dialog shown, the method returns before super.resetProgress, so playback
                // is not set up here while the dialog is open.
                if (type > 0)
                {
                    // Any earlier dialog is dismissed first, so only one is ever held in
                    // this.dialog.
                    if (this.dialog != null)
                    {
                        this.dialog.dismiss();
                        this.dialog = null;
                    }

                    // Built on the application context rather than the activity.
                    this.dialog = PopupDialog.create(context.getApplicationContext());
                    this.dialog.setMessage("", type);

                    this.dialog.setCallback(dialogListener);
                    this.dialog.show();
                    return;
                }
            }

            super.resetProgress();

            // Keyed titles play the key directly with a null second argument. Their text is shown
            // styled in the episode line and plain in the loading title, and the definition view
            // is hidden.
            if (playInfo.keyValue != null)
            {
                String adStr = playInfo.keyValue.value;
                if (adStr != null && adStr.length() > 0)
                {

                    SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(adStr);
                    if (playInfo.keyValue.value.length() > 0)
                    {
                        // 设置字号
                        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(ScreenScaler.scale(36));
                        spannableBuilder.setSpan(sizeSpan, 0, adStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // 设置颜色
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(
                                R.color.detail_button_normal));
                        spannableBuilder.setSpan(colorSpan, 0, adStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    episodeInfoText.setText(spannableBuilder);

                    playLoadTitle.setText(adStr);
                }

                definitionView.setVisibility(View.GONE);
                playUrl(playInfo.keyValue.key, null);
            }
            else
            {
                // The album comes from RequestHelper's collect item. Either its detail is fetched
                // first, with the result going to sourceCallback, or source selection starts at
                // once.
                sourceVideo = RequestHelper.getInstance(context).getCollectItem();

                if (playInfo.fetchDetail)
                {
                    RequestHelper.getInstance(context).requestDetail(subtitle, sourceCallback);
                }
                else
                {
                    initSourceSelection();
                }
            }
        }
    }

    @Override
    public void showBuffering(boolean buffering)
    {
        LogReporter.logInfo("VodPlayController", "showOrHideBuffer ：" + buffering);
        // While buffering with at least one source, the message shows the source name followed by
        // the definition label in small text. Example: a source named A at HD gives
        // "A<small>【HD】</small>" before Html.fromHtml. When buffering ends, the loading overlay is
        // handled by checkPlayable(false).
        if (buffering && playList != null && !playList.isEmpty())
        {
            String temp = DataConverter.getSourceName((String) playList.get(playIndex));

            displayTitle = temp + "<small>【" + getDefinitionLabel(definition) + "】</small>";

            playLoadMsg.setText(Html.fromHtml(displayTitle));
        }
        else if (!buffering)
        {
            checkPlayable(false);
        }

        super.showBuffering(buffering);
    }

    @Override
    public boolean handleKeyRight(KeyEvent event)
    {
        // Same overlay order as handleKeyLeft, so left and right always reach the same target.
        if (context == null) return false;

        if (detailExitView.getVisibility() == View.VISIBLE)
        {
            detailExitView.dispatchKeyEvent(event);
        }
        else if (exitShortVideoView.getVisibility() == View.VISIBLE)
        {
            exitShortVideoView.dispatchKeyEvent(event);
        }
        else if (mvPauseView.getVisibility() == View.VISIBLE)
        {
            mvPauseView.dispatchKeyEvent(event);
        }
        else if (shortPauseView.getVisibility() == View.VISIBLE)
        {
            shortPauseView.dispatchKeyEvent(event);
        }
        else if (menuView.getVisibility() == View.VISIBLE)
        {
            menuView.dispatchKeyEvent(event);
        }
        else if (playButtonLayout.getVisibility() == View.VISIBLE)
        {
            handlePanelKey(event);
        }
        else
        {
            super.handleKeyRight(event);
        }

        return true;
    }

    @Override
    public void onTitleChanged(String sid)
    {
        // Only the full-screen activity picks what plays next. In any other host, the listener is
        // told the play is complete.
        if (context instanceof TVPlayActivity)
        {
            // Resets the seek and resume positions so the next item starts from the beginning.
            seekPosition = 0;
            lastPlayTime = -1;

            // Short-video categories with a contentId step through their list. Other titles move
            // to nextEpisode if findNextEpisode found one, or else finish with the end event.
            if (contentId != null && ("hot".equals(category) || "mv".equals(category) || "xiqu".equals(category)))
            {
                // 短视频列表播放
                playNextInList(sid);
            }
            else if (!noNextEpisode && nextEpisode != null)
            {
                // 切换到下一集
                onTitleLoaded(sid);
                setTitle(nextEpisode.name);
            }
            else
            {
                finishPlayer(PlayEvent.playEndEvent);
            }
            // Progress is saved after the next item has been chosen.
            onPlayerReady();
        }
        else if (callback != null)
        {
            callback.onPlayComplete();
        }
    }

    @Override
    public void showMenu(boolean autoHide)
    {
        // When autoHide is set, the menu stays hidden while any of the four overlays is visible; a
        // view that was never found counts as hidden. Without autoHide the menu always reaches the
        // base class.
        if (!autoHide || (exitShortVideoView == null || exitShortVideoView.getVisibility() != View.VISIBLE) &&
                (detailExitView == null || detailExitView.getVisibility() != View.VISIBLE) &&
                (shortPauseView == null || shortPauseView.getVisibility() != View.VISIBLE) &&
                (mvPauseView == null || mvPauseView.getVisibility() != View.VISIBLE))
        {
            super.showMenu(autoHide);
        }
    }

    @Override
    public boolean handleKeyUpward(KeyEvent event)
    {
        // Overlays take the key first and then the base handler. Only if neither uses it does up
        // toggle the episode panel, for series and movie categories while nothing is loading.
        if (detailExitView.getVisibility() == View.VISIBLE)
        {
            detailExitView.dispatchKeyEvent(event);
        }
        else if (exitShortVideoView.getVisibility() == View.VISIBLE)
        {
            exitShortVideoView.dispatchKeyEvent(event);
        }
        else if (mvPauseView.getVisibility() == View.VISIBLE)
        {
            mvPauseView.dispatchKeyEvent(event);
        }
        else if (shortPauseView.getVisibility() == View.VISIBLE)
        {
            shortPauseView.dispatchKeyEvent(event);
        }
        else if (super.handleKeyUpward(event))
        {

        }
        else
        {
            // 只有非悬浮面板显示时才显示播放面板
            if (category.equals("tv")
                    || category.equals("comic")
                    || category.equals("kids")
                    || category.equals("zongyi")
                    || category.equals("jilu")
                    || category.equals("movie"))
            {
                // While the loading layout is visible, returning false lets the caller deal with
                // the key.
                if (loadLayout.getVisibility() != View.VISIBLE)
                {
                    // An open panel gets the key and its 3-second hide timer restarts; otherwise
                    // the panel is opened.
                    if (episodeView.getVisibility() == View.VISIBLE || varietyView.getVisibility() == View.VISIBLE)
                    {
                        if (episodeView.getVisibility() == View.VISIBLE)
                        {
                            episodeView.dispatchKeyEvent(event);
                        }
                        else if (varietyView.getVisibility() == View.VISIBLE)
                        {
                            varietyView.dispatchKeyEvent(event);
                        }

                        if (hideHandler != null)
                        {
                            hideHandler.removeMessages(0);
                            Message msg = new Message();
                            msg.what = 0;
                            hideHandler.sendMessageDelayed(msg, 3000);
                        }
                    }
                    else
                    {
                        showDetailPanel();
                    }

                }
                else
                {
                    return false;
                }
            }
            else
            {
                // Categories without an episode panel hand the key back as unhandled.
                return false;
            }
        }

        return true;
    }

    @Override
    public void onNoMediaInfo()
    {
        LogReporter.logInfo("VodPlayController", "nextResource");
        // Nothing happens after release or without a context.
        if (context != null && !released)
        {
            // The current seek position is kept in lastPlayTime, the same field that history
            // resume fills, before playback pauses.
            lastPlayTime = (int) seekPosition;
            showControls(true, false);
            pausePlayback();

            // The same source is retried until repeatCount reaches 0. After that, the counter is
            // refilled from a string resource, which must parse as an integer, and the failing
            // source is dropped.
            if (repeatCount > 0)
            {
                // The retry requests the same URL again, taken from currentVideo.playList at
                // playIndex.
                if (currentVideo != null && currentVideo.playList != null)
                {
                    requestUrl(((com.quadarix.data.NameValue) currentVideo.playList.get(playIndex)).value);
                    repeatCount--;
                }
            }
            else
            {
                // The failing source is logged as a play error before it is dropped.
                onTitleLoaded(PlayEvent.playErrorEvent);
                repeatCount = Integer.parseInt(context.getResources().getString(R.string.source_invalid_repeat_count));
                // Only an index inside playList is removed, so a stale playIndex cannot throw
                // here.
                if (playList != null && playIndex < playList.size())
                {
                    removeSource((String) playList.get(playIndex));
                }


                // playListCopy holds the sources that have not failed yet; once it is empty,
                // playback ends through showErrorAndExit with a null message.
                if (playListCopy == null || playListCopy.isEmpty())
                {
                    LogReporter.logInfo("VodPlayController", "availableSources is empty");

                    String error = null;
                    showErrorAndExit(error);
                    return;
                }

                showToast(context.getResources().getString(R.string.source_unable));
                playLoadMsg.setText(context.getResources().getString(R.string.play_control_change_resouce_fail));

                // The first remaining source is mapped back to its index in currentVideo.playList.
                // playIndex is updated only after its URL has been requested.
                String nextTitle = (String) playListCopy.get(0);
                // Example: with sources [A, B, C] and A failing at index 0, the copy becomes [B,
                // C], the next title is B, its index is 1, B's URL is requested and playIndex
                // becomes 1.
                int nextSourceIdx = indexOfEpisode(nextTitle);
                String NextSourceUrl = ((com.quadarix.data.NameValue) currentVideo.playList.get(nextSourceIdx)).value;

                // Logs every source URL, followed by the one chosen, for diagnosing source
                // switches.
                int size = currentVideo.playList.size();
                for (int i = 0; i < size; i++)
                {
                    LogReporter.logInfo("VodPlayController", "PlaySourceUrl:" + ((com.quadarix.data.NameValue) currentVideo.playList.get(i)).value);
                }
                LogReporter.logInfo("VodPlayController", "nextSourceUrl:" + NextSourceUrl + " nextSouceIndex:" + nextSourceIdx);

                requestUrl(NextSourceUrl);
                playIndex = nextSourceIdx;
            }
        }
    }

    @Override
    public void showErrorAndExit(String error)
    {
        // In the activity, short-video lists try to keep playing instead of exiting. singer and
        // mv_subject use mvPauseView.playNext and exit only if that returns false. Other ids move
        // on when collectList has more than one entry.
        if (context instanceof TVPlayActivity)
        {
            if (contentId != null && ("hot".equals(category) || "mv".equals(category) || "xiqu".equals(category)))
            {
                if (contentId.equals("singer") || contentId.equals("mv_subject"))
                {
                    if (!mvPauseView.playNext())
                    {
                        super.showErrorAndExit(error);
                    }
                }
                else if (collectList != null && collectList.size() > 1)
                {
                    playNextInList(PlayEvent.playErrorEvent);
                }
                else
                {
                    super.showErrorAndExit(error);
                }
            }
            else
            {
                super.showErrorAndExit(error);
            }
        }
        else if (callback != null)
        {
            callback.onPlayError();
        }
    }

    @Override
    public boolean handleKeyDownward(KeyEvent event)
    {
        // Same flow as handleKeyUpward, but the key counts as consumed whenever a context exists,
        // even when no panel applies.
        if (context != null)
        {
            if (detailExitView.getVisibility() == View.VISIBLE)
            {
                detailExitView.dispatchKeyEvent(event);
            }
            else if (exitShortVideoView.getVisibility() == View.VISIBLE)
            {
                exitShortVideoView.dispatchKeyEvent(event);
            }
            else if (mvPauseView.getVisibility() == View.VISIBLE)
            {
                mvPauseView.dispatchKeyEvent(event);
            }
            else if (shortPauseView.getVisibility() == View.VISIBLE)
            {
                shortPauseView.dispatchKeyEvent(event);
            }
            else if (super.handleKeyDownward(event))
            {
            }
            else
            {
                //只有非悬浮面板显示时才显示播放面板
                if (category.equals("tv")
                        || category.equals("comic")
                        || category.equals("kids")
                        || category.equals("zongyi")
                        || category.equals("jilu")
                        || category.equals("movie"))
                {
                    if (loadLayout.getVisibility() != View.VISIBLE)
                    {
                        if (episodeView.getVisibility() == View.VISIBLE || varietyView.getVisibility() == View.VISIBLE)
                        {
                            if (episodeView.getVisibility() == View.VISIBLE)
                            {
                                episodeView.dispatchKeyEvent(event);
                            }
                            else if (varietyView.getVisibility() == View.VISIBLE)
                            {
                                varietyView.dispatchKeyEvent(event);
                            }

                            // 刷新自动关闭计时器
                            if (hideHandler != null)
                            {
                                hideHandler.removeMessages(0);
                                Message msg = new Message();
                                msg.what = 0;
                                hideHandler.sendMessageDelayed(msg, 3000);
                            }
                        }
                        else
                        {
                            showDetailPanel();
                        }
                    }
                }
            }

            return true;
        }

        return false;
    }

    @Override
    public boolean handleKeyCenter(KeyEvent event)
    {
        if (context == null) return false;

        // Every branch sets keyPending. handleKeyRelease reads it, so a press already used by an
        // overlay does not also open a pause list on release.
        if (detailExitView.getVisibility() == View.VISIBLE)
        {
            detailExitView.dispatchKeyEvent(event);
            keyPending = true;
        }
        else if (exitShortVideoView.getVisibility() == View.VISIBLE)
        {
            exitShortVideoView.dispatchKeyEvent(event);
            keyPending = true;
        }
        else if (mvPauseView.getVisibility() == View.VISIBLE)
        {
            mvPauseView.dispatchKeyEvent(event);
            keyPending = true;
        }
        else if (shortPauseView.getVisibility() == View.VISIBLE)
        {
            shortPauseView.dispatchKeyEvent(event);
            keyPending = true;
        }
        else if (playButtonLayout.getVisibility() == View.VISIBLE)
        {
            handlePanelKey(event);
            keyPending = true;
        }
        else if (episodeView.getVisibility() == View.VISIBLE)
        {
            episodeView.dispatchKeyEvent(event);
            keyPending = true;
        }
        else if (varietyView.getVisibility() == View.VISIBLE)
        {
            varietyView.dispatchKeyEvent(event);
            keyPending = true;
        }
        else if (menuView.getVisibility() == View.VISIBLE)
        {
            menuView.dispatchKeyEvent(event);
            keyPending = true;
        }
        else if (loadLayout.getVisibility() != View.VISIBLE)
        {
            return super.handleKeyCenter(event);
        }

        return true;
    }

    @Override
    public boolean handleKeyRelease(KeyEvent event)
    {
        // A pending message 4 on the base handler is cancelled on every key release.
        if (handler != null)
        {
            handler.removeMessages(4);
        }

        // Enter and center releases set keyActive. A release whose press was not consumed opens a
        // pause list for short-video titles, or else goes to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)
        {
            keyActive = true;
            if (!keyPending)
            {
                if (contentId != null && contentId.length() > 0
                        && ("hot".equals(category) || "mv".equals(category) || "xiqu".equals(category)))
                {
                    // If the short list is already open, nothing changes, but the release still
                    // counts as handled.
                    if (shortPauseView.getVisibility() != View.VISIBLE)
                    {
                        if (contentId.equals("singer") || contentId.equals("mv_subject"))
                        {
                            mvPauseView.setVisibility(View.VISIBLE);
                            showControls(false, false);

                            keyPending = true;
                        }
                        else
                        {
                            // The list is loaded only when it is still null, so a list already
                            // built is reused.
                            if (collectList == null)
                            {
                                loadSubjectList();
                            }

                            // Same index rule as loadSubjectList: favorites use the selected
                            // index, other lists use getShortVideoCount.
                            int selectedIndex;
                            if ("mv_collect".equals(contentId))
                            {
                                selectedIndex = RequestHelper.getInstance(context).getSelectedIndex();
                            }
                            else
                            {
                                selectedIndex = RequestHelper.getInstance(context).getShortVideoCount();
                            }

                            shortPauseView.setData(collectList, category, selectedIndex, shortPauseCallback);
                            showControls(false, false);
                            shortPauseView.setVisibility(View.VISIBLE);

                            keyPending = true;
                        }
                    }

                    return true;
                }

                super.handleKeyRelease(event);
            }

            return false;
        }
        else
        {
            super.handleKeyRelease(event);
        }

        return false;
    }

    @Override
    public void onTitleLoaded(String event)
    {
        // Keyed titles are never logged. For others, the watched seconds are the whole seconds
        // since lastTickTime; for example, 95400 ms gives 95.
        if (playInfo == null || playInfo.keyValue == null)
        {
            int duration = (int) ((System.currentTimeMillis() - lastTickTime) / 1000);
            lastTickTime = System.currentTimeMillis();

            // A null event is logged as the user leaving.
            if (event == null)
            {
                event = PlayEvent.userExitEvent;
            }

            // Live titles keep the previous source name in currentPlayUrl.
            if (!"live".equals(category) && playIndex < playList.size())
            {
                currentPlayUrl = (String) playList.get(playIndex);
            }

            // Without a subtitle, and always for hot, xiqu, mv and movie, the title itself is
            // logged as the subtitle.
            if (subtitle == null || subtitle != null && subtitle.length() == 0 || "hot".equals(category)
                    || "xiqu".equals(category) || "mv".equals(category) || "movie".equals(category))
            {
                subtitle = title;
            }

            // Every event other than user exit is logged. A user exit is logged only when the
            // title changed since the last log, so two exits from the same title produce one
            // entry. hideCount restarts after each entry.
            if (!PlayEvent.userExitEvent.equals(event) || !lastSid.equals(title))
            {
                lastSid = title;
                LogReporter.getInstance().logPlay(event, currentPlayUrl, category, subtitle, title, hideCount, duration);
                hideCount = 0;
            }
        }
    }

    /**
     * Title of the last logged entry; empty until the first log, so the first exit is always
     * logged.
     */
    private String lastSid = "";

    @Override
    public boolean handleBackKey(KeyEvent event)
    {
        if (context == null) return false;

        // Back closes the innermost layer first: base overlays, then the loading screen (which
        // exits), episode panels, pause lists, and finally the exit panel toggle. Any other host
        // gets onBack.
        if (super.handleBackKey(event))
        {
            return true;
        }
        else if (loadLayout.getVisibility() == View.VISIBLE)
        {
            finishPlayer(PlayEvent.userExitEvent);
        }
        else if (episodeView.getVisibility() == View.VISIBLE)
        {
            // Hidden as INVISIBLE, the same state findViews gives it, so its layout space stays
            // reserved.
            episodeView.setVisibility(View.INVISIBLE);
        }
        else if (varietyView.getVisibility() == View.VISIBLE)
        {
            varietyView.setVisibility(View.INVISIBLE);
        }
        else if (shortPauseView.getVisibility() == View.VISIBLE)
        {
            shortPauseView.setVisibility(View.GONE);

            showControls(true, false);
        }
        else if (mvPauseView.getVisibility() == View.VISIBLE)
        {
            mvPauseView.setVisibility(View.GONE);

            showControls(true, false);
        }
        else if (context instanceof TVPlayActivity)
        {
            if (detailExitView.getVisibility() != View.VISIBLE && exitShortVideoView.getVisibility() != View.VISIBLE)
            {
                showExitPanel(true);
            }
            else
            {
                showExitPanel(false);
            }
        }
        else if (callback != null)
        {
            callback.onBack();
        }

        return true;
    }

    @Override
    public boolean checkPlayable(boolean playable)
    {
        // Runs only when the base class accepts the change, and returns false otherwise.
        if (super.checkPlayable(playable))
        {
            LogReporter.logInfo("VodPlayController", "showOrHidePlayLoad ：" + playable);
            if (playable)
            {
                // With loadHidden set, the overlay is not shown again.
                if (loadHidden)
                {
                    return true;
                }

                loadShade.setVisibility(View.VISIBLE);
                playLoadTitle.setVisibility(View.VISIBLE);
                playLoadProgress.setVisibility(View.VISIBLE);
                playLoadMsg.setVisibility(View.VISIBLE);
                loadLayout.setVisibility(View.VISIBLE);

                // Same background reset and apply as in findViews, so the loading screen looks the
                // same each time it appears.
                DataConverter.reset();
                DataConverter.applyBackground(context, loadLayout, false);
            }
            else
            {
                // With no playback time yet, autoPlay is cleared and the overlay stays up. Once
                // time is above 0, the overlay is torn down.
                long duration = getCurrentTime();
                if (duration <= 0L)
                {
                    autoPlay = false;
                    return true;
                }
                else
                {
                    autoPlay = true;
                }

                playLoadTitle.setText("");
                playLoadMsg.setText(R.string.play_control_chose_source);

                loadShade.setVisibility(View.INVISIBLE);
                playLoadTitle.setVisibility(View.INVISIBLE);
                playLoadProgress.setVisibility(View.INVISIBLE);
                playLoadMsg.setVisibility(View.INVISIBLE);
                loadPrompt.setVisibility(View.INVISIBLE);

                // The background set while loading is removed, so video shows through the layout.
                loadLayout.setBackgroundDrawable(null);

                // The prompt stays only while it is visible and its countdown is above 0;
                // otherwise it is hidden, which may also hide loadLayout.
                if (playButtonLayout.getVisibility() != View.VISIBLE || buttonDisplayTime <= 0)
                {
                    showResumeButtons(false);
                }
            }

            return true;
        }

        return false;
    }

    //处理继续播放是否重新发起播放
    public void handlePanelKey(KeyEvent event)
    {
        // Left focuses resume and right focuses restart, and each resets the countdown to 3 while
        // the user chooses. Center or enter on restart clears lastPlayTime and seeks to 0; either
        // button then hides the prompt. Other keys are ignored.
        int keycode = event.getKeyCode();
        switch (keycode)
        {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                resumeFocused = true;
                buttonDisplayTime = 3;
                resumeButtonLayout.setBackgroundResource(R.drawable.paul_dialog_button_focus);
                restartButtonLayout.setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                resumeFocused = false;
                buttonDisplayTime = 3;
                resumeButtonLayout.setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
                restartButtonLayout.setBackgroundResource(R.drawable.paul_dialog_button_focus);
                break;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (!resumeFocused)
                {
                    lastPlayTime = -1;
                    seekTo(0);
                }

                showResumeButtons(false);
                break;
        }
    }

    @Override
    public void releasePlayer()
    {
        super.releasePlayer();
    }

    @Override
    public void onDestroyed()
    {

    }

    @Override
    public void findViews()
    {
        // The base views are looked up first, then this controller's own views from rootView.
        super.findViews();

        detailExitView = (DetailExitView) rootView.findViewById(R.id.detailexitview);

        episodeView = (EpisodeView) rootView.findViewById(R.id.episodeview);
        varietyView = (VarietyView) rootView.findViewById(R.id.varietyview);
        // The pickers start INVISIBLE, and the key handlers open them only when they are not
        // VISIBLE.
        episodeView.setVisibility(View.INVISIBLE);
        varietyView.setVisibility(View.INVISIBLE);

        episodeInfoText = (TextView) rootView.findViewById(R.id.tv_episode_info);
        playButtonLayout = (LinearLayout) rootView.findViewById(R.id.layout_play_button);
        resumeButtonLayout = (RelativeLayout) rootView.findViewById(R.id.layout_play_button_resume);
        restartButtonLayout = (RelativeLayout) rootView.findViewById(R.id.layout_play_button_restart);
        loadShade = rootView.findViewById(R.id.playloadshade);
        playLoadTitle = (TextView) rootView.findViewById(R.id.tv_play_load_title);
        playLoadProgress = (ProgressBar) rootView.findViewById(R.id.pb_init_load);
        playLoadMsg = (TextView) rootView.findViewById(R.id.tv_play_load_msg);

        shortPauseView = (ShortPauseView) rootView.findViewById(R.id.shortpauseview);
        exitShortVideoView = (ExitShortVideoView) rootView.findViewById(R.id.esvv);
        mvPauseView = (MVPauseView) rootView.findViewById(R.id.mvpauseview);

        DataConverter.reset();
        DataConverter.applyBackground(context, loadLayout, false);
    }

    @Override
    public void bindListeners()
    {
        super.bindListeners();

        // Item clicks on the short-video exit list go to VodMenuActionListener.
        exitShortVideoView.setOnItemClickListener(new VodMenuActionListener(this));
    }


    @Override
    public void unbindListeners()
    {
        super.unbindListeners();

        // Null checks let this run even if the views were never found. detailExitView's listener,
        // set in showExitPanel, is cleared here as well.
        if (exitShortVideoView != null)
        {
            exitShortVideoView.setOnItemClickListener(null);
        }

        if (detailExitView != null)
        {
            detailExitView.setListener(null);
        }
    }

    /**
     * Prepares playback of title. It works out the next episode, reads history for resume,
     * definition and scale mode, falls back to the saved sharpness setting, then gets the source
     * list. Movies use sourceVideo directly; other titles wait for playInfoCallback.
     */
    public void initSourceSelection()
    {
        if (sourceVideo != null)
        {
            // subtitle takes the album sid even when there is no context.
            subtitle = sourceVideo.sid;
        }

        if (context == null)
        {
            return;
        }

        displayTitle = context.getString(R.string.play_control_chose_source);
        playLoadMsg.setText(displayTitle);
        noNextEpisode = findNextEpisode();

        // 获取上次播放记录
        if (!"hot".equals(category) && !"xiqu".equals(category) && !"mv".equals(category))
        {
            //根据专辑id查找播放记录
            if (sourceVideo != null)
            {

                // History is looked up by album sid when the album is known, and by subtitle
                // otherwise.
                lastRecord = RequestHelper.getInstance(context).getHistoryItem(sourceVideo.sid);
                playRecord = AppSettings.getInstance().findPlayRecord(sourceVideo.sid);
            }
            else
            {
                lastRecord = RequestHelper.getInstance(context).getHistoryItem(subtitle);
                playRecord = AppSettings.getInstance().findPlayRecord(subtitle);
            }

            if (lastRecord != null && title.equals(lastRecord.episodeSid))
            {
                // The stored second is turned into milliseconds; for example, 754 becomes 754000.
                // The resume prompt then offers this position.
                lastPlayTime = lastRecord.second * 1000;
                if (playRecord != null && playRecord.albumId != null)
                {
                    if (playRecord.definition != null && playRecord.definition.length() > 0)
                    {
                        definition = definitionIndexOf(playRecord.definition);
                    }
                }
                showResumeButtons(true);
            }

            if (playRecord != null && playRecord.albumId != null)
            {
                // The stored player state is used only while scaleMode is still -1, so a mode
                // already chosen is kept.
                if (scaleMode == -1)
                {
                    scaleMode = playRecord.playerState;
                }
            }
        }

        //如果从播放记录中没有取到清晰度，使用清晰度设置项
        if (definition == -1)
        {
            // Still -1 means neither the stored record nor any earlier choice gave a definition.
            definition = AppSettings.getInstance().getVideoSharpness();
        }

        // 获取播放地址
        showBuffering(true);


        // Movies carry their sources in the album record itself, so loadPlayInfo runs at once with
        // no request.
        if ("movie".equals(category))
        {
            currentVideo = sourceVideo;
            loadPlayInfo();
        }
        else
        {
            RequestHelper.getInstance(context).requestPlayInfo(title, playInfoCallback);
        }
        if (playRecord != null && playRecord.albumId != null)
        {
            if (scaleMode == -1)
            {
                scaleMode = playRecord.playerState;
            }
        }
    }

    public void loadSourceList()
    {
        if (context != null)
        {
            // Related programs for title are requested, with the result going to
            // VodListRefreshCallback.
            RequestHelper.getInstance(context).requestProgramRelevance(title, new VodListRefreshCallback(this));
        }
    }

    /**
     * Receives the play info that initSourceSelection requests for non-movie titles.
     */
    private StateChangeListener playInfoCallback = new VodPlayInfoCallback(this);

    public void loadPlayInfo()
    {
        // Both lists are rebuilt with the same order as currentVideo.playList, so an index in
        // playList is also an index there. removeSource later shrinks only the copy.
        playList.clear();
        playListCopy.clear();
        if (currentVideo != null)
        {
            for (com.quadarix.data.NameValue pair : (ArrayList<com.quadarix.data.NameValue>) currentVideo.playList)
            {
                playList.add(pair.key);
                playListCopy.add(pair.key);
            }
        }
        // 显示切换视频源的提示信息，仅在多个源的时候显示
        if (playList.size() > 1)
        {
            // With several sources, playIndex moves to the stored source. With one source it is
            // left as it was, and the menu-key hint about switching sources is hidden.
            if (playRecord != null)
            {
                playIndex = indexOfEpisode(playRecord.sourceName);
            }

            displayTitle = DataConverter.getSourceName((String) playList.get(playIndex));
            playLoadMsg.setText(Html.fromHtml(displayTitle));
            loadPrompt.setText(Html.fromHtml("按<font color='#efefef'>‘菜单键’</font>切换其他视频源"));
            loadPrompt.setVisibility(View.VISIBLE);
        }
        else
        {
            loadPrompt.setVisibility(View.GONE);
        }

        // With no sources, message 0 goes to the base handler and no URL is requested.
        if (currentVideo == null || currentVideo.playList.isEmpty())
        {
            LogReporter.logInfo("VodPlayController", "playInfo isEmpty");
            if (handler != null)
            {
                handler.sendEmptyMessage(0);
            }
        }
        else
        {
            // The URL at playIndex is requested, then the title and details are shown.
            requestUrl(((com.quadarix.data.NameValue) currentVideo.playList.get(playIndex)).value);

            showPlayInfo();
        }

        // 如果为短视频节目，加载短视频列表
        if ("hot".equals(category) || "mv".equals(category) || "xiqu".equals(category))
        {
            loadSourceList();
        }

    }

    public void showPlayInfo()
    {
        LogReporter.logInfo("VodPlayController", "playInfo.title:" + currentVideo.title);
        playLoadTitle.setText(currentVideo.title);


        //显示详情
        String detailInfo = "";
        // Builds text like "T    导演：A / B    演员：C    ". Each name list ends with " / ", which the
        // substring removes before four spaces are appended.
        if (currentVideo.title.length() > 0)
        {
            detailInfo += currentVideo.title + "    ";
        }
        if (currentVideo.director.size() > 0)
        {
            detailInfo += "导演：";
            for (int j = 0; j < currentVideo.director.size(); j++)
            {
                if (j < currentVideo.director.size())
                {
                    LogReporter.logInfo("VodPlayController", "info ->" + currentVideo.director.get(j));
                    detailInfo += currentVideo.director.get(j) + " / ";
                }
            }
            if (detailInfo.length() > 3)
                detailInfo = detailInfo.substring(0, detailInfo.length() - 3) + "    ";
        }
        if (currentVideo.actors.size() > 0)
        {
            detailInfo += "演员：";
            // Actors are joined the same way as directors, and the last three characters, the
            // trailing " / ", are removed.
            for (Object tmpChar : currentVideo.actors)
            {
                LogReporter.logInfo("VodPlayController", "info ->" + tmpChar);
                detailInfo += tmpChar + " / ";
            }
            detailInfo = detailInfo.substring(0, detailInfo.length() - 3) + "    ";
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(detailInfo);
        // Only the title prefix gets the scaled size 36 and the button color; the director and
        // actor text keeps the default style.
        if (currentVideo.title.length() > 0 && context != null)
        {
            // 设置字号
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(ScreenScaler.scale(36));
            ssb.setSpan(sizeSpan, 0, currentVideo.title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置颜色
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(
                    R.color.detail_button_normal));
            ssb.setSpan(colorSpan, 0, currentVideo.title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        episodeInfoText.setText(ssb);
    }

    public void showDetailInfo(String category)
    {
        // Both the album and the current episode are passed, so the panel can mark which episode
        // is playing.
        if ("zongyi".equals(category) || "jilu".equals(category))
        {
            varietyView.setData(sourceVideo, currentVideo, varietyListener);
        }
        else
        {
            LogReporter.logInfo("VodPlayController", "detailInfo22:" + sourceVideo.toString());
            episodeView.setData(sourceVideo, currentVideo, episodeListener);
        }
    }

    /**
     * Passed to episodeView in showDetailInfo.
     */
    private com.quadarix.baseView.play.SourceSwitchListener episodeListener = new VodSourceChangeListener(this);

    /**
     * Passed to varietyView in showDetailInfo.
     */
    private com.quadarix.baseView.play.ChannelSourceListener varietyListener = new VodSecondarySourceListener(this);

    public void setShadeVisible(boolean visible)
    {
        // Dims the screen behind the detail exit panel, and clears the dim when the panel closes.
        if (visible)
        {
            shadeView.setBackgroundResource(R.color.shade);
        }
        else
        {
            shadeView.setBackgroundResource(R.color.transparent);
        }
    }

    @Override
    public void onPlayerReady()
    {
        // Saves progress only for non-short titles whose album sid, episode sid and episode number
        // are all present; an episode of "null" text is skipped. The record is saved locally,
        // stored in history, uploaded and broadcast.
        if (!category.equals("hot") && !category.equals("mv") && !category.equals("xiqu")
                && sourceVideo != null && !"".equals(sourceVideo.sid) && currentVideo != null && !"".equals(currentVideo.sid) &&
                title != null && currentVideo.episode != null && !currentVideo.episode.equals("null"))
        {
            PlayRecord savePlayRecord = new PlayRecord();
            com.quadarix.data.HistoryItem uploadInfo = new com.quadarix.data.HistoryItem();
            savePlayRecord.albumId = sourceVideo.sid;//专辑id
            savePlayRecord.sid = currentVideo.sid;//节目id
            uploadInfo.albumId = sourceVideo.sid;
            uploadInfo.sid = currentVideo.sid;
            // The current time is preferred, then seekPosition; if both are 0, playTime keeps its
            // default value.
            if (getCurrentTime() > 0)
            {
                savePlayRecord.playTime = (int) getCurrentTime();
                uploadInfo.playTime = (int) getCurrentTime();
            }
            else if (seekPosition > 0)
            {
                savePlayRecord.playTime = (int) seekPosition;
                uploadInfo.playTime = (int) seekPosition;
            }
            savePlayRecord.duration = (int) getTotalTime();
            uploadInfo.duration = (int) getTotalTime();

            // The uploaded episode is parsed and printed again, so "05" is sent as "5", while the
            // local record keeps "05".
            uploadInfo.episode = String.valueOf(Integer.parseInt(currentVideo.episode));//当前在看哪一集
            savePlayRecord.episode = currentVideo.episode;
            LogReporter.logInfo("VodPlayController", "uploadInfo.episode:" + uploadInfo.episode + " savePlayRecord.currentEpisode:" + savePlayRecord.episode);

            // 播放完成标记
            if (category.equals("movie"))
            {
                // A movie counts as finished within 300000 ms of its end. Example: total 7200000
                // and current 6950000 leave 250000, so it is finished.
                if (getTotalTime() > 0 && getCurrentTime() > 0)
                {
                    if (getTotalTime() - getCurrentTime() <= 300 * 1000)
                    { //电影尾部5分钟进行标记,是否播放完成
                        uploadInfo.finished = true;
                    }
                    else
                    {
                        uploadInfo.finished = false;
                    }
                }
                else
                {
                    uploadInfo.finished = false;
                }
            }
            else if (getTotalTime() > 0 && getCurrentTime() > 0 && getTotalTime() - getCurrentTime() <= 180 * 1000)
            {
                //有下一集
                if (!noNextEpisode && nextEpisode != null)
                {
                    uploadInfo.finished = false;
                    uploadInfo.sid = nextEpisode.name;//标记这条记录是指向下一集的
                    uploadInfo.playTime = 0; //播放进度为0
                    uploadInfo.episode = String.valueOf(Integer.parseInt(nextEpisode.type));
                    savePlayRecord.episode = nextEpisode.type;
                    savePlayRecord.sid = nextEpisode.name;
                    savePlayRecord.playTime = 0;
                }
                else
                {
                    uploadInfo.finished = true;
                }
            }

            // -1 is stored as "-1" when showExitPanel never set a quality.
            savePlayRecord.quality = qualityIndex + "";
            if (sourceVideo.episodeCount != null)
            {
                savePlayRecord.episodeCount = Integer.parseInt(sourceVideo.episodeCount);
            }

            savePlayRecord.title = currentVideo.title;//电影或剧集标题

            //记录播放的视频源
            if (playIndex < playList.size())
            {
                savePlayRecord.sourceName = (String) playList.get(playIndex);
            }

            LogReporter.logInfo("VodPlayController", "definitionIndex:" + definition);

            savePlayRecord.definition = getDefinitionKey(definition);

            //记录播放器状态
            savePlayRecord.playerState = getPlayerState();

            AppSettings.getInstance().savePlayRecord(savePlayRecord);
            // The history holds the album under sid and the episode under episodeSid, in seconds.
            com.quadarix.data.PlayHistory played = buildRecordInfo(savePlayRecord);
            com.quadarix.data.HistoryItem record = new com.quadarix.data.HistoryItem();
            record.sid = played.albumId;
            record.episodeSid = played.sid;
            record.episode = played.episode;
            record.title = played.title;
            record.contentType = played.contentType;
            record.imageUrl = sourceVideo.imgUrl;
            record.dateTime = played.historyTime;
            // Milliseconds become whole seconds; for example, 754900 becomes 754.
            record.second = played.playTime / 1000;
            record.totalSecond = played.duration / 1000;
            record.playOver = uploadInfo.finished;
            RequestHelper.getInstance(context).updateHistory(true, record);
            LogReporter.logInfo("VodPlayController", "uploadInfo:" + uploadInfo.toString());

            com.quadarix.data.HistoryRecord upload = new com.quadarix.data.HistoryRecord();
            upload.sid = uploadInfo.albumId;
            upload.episodeSid = uploadInfo.sid;
            upload.episode = uploadInfo.episode;
            upload.second = uploadInfo.playTime / 1000;
            upload.totalSecond = uploadInfo.duration / 1000;
            upload.playOver = uploadInfo.finished;
            // The upload is built from uploadInfo, whose finished flag follows the rules above.
            RequestHelper.getInstance(context).requestHistoryUpload(upload, new VodHistoryUploadCallback(this));

            // 发送播放历史广播
            Bundle b = new Bundle();
            b.putString("Id", sourceVideo.sid);
            b.putString("Title", sourceVideo.title);
            b.putString("Data", "page=detail&contentType=" + category + "&sid=" + sourceVideo.sid);
            b.putString("Duration", new StringBuilder(String.valueOf(getTotalTime())).toString());
            b.putString("PlayTime", new StringBuilder(String.valueOf(getCurrentTime())).toString());
            b.putString("PicUrl", sourceVideo.imgUrl);
            b.putString("ContentType", category);
            b.putString("HistoryTime",
                    new StringBuilder(String.valueOf(TimeServer.getCurrentTimeMillis())).toString());
            b.putString("Action", "moretv.action.applaunch");
            Intent it = new Intent("moretv.action.playhistory");
            it.putExtras(b);
            context.sendBroadcast(it);

        }


    }

    public void playNextInList(String playState)
    {
        // Moves to the next short video, or ends playback when there is none. It needs a contentId
        // and a context.
        if (contentId != null && context != null)
        {
            String nextSid = "";

            if (contentId.equals("singer") || contentId.equals("mv_subject"))
            {
                // 播放下一条
                if (!mvPauseView.playNext())
                {
                    // When playNext fails, a list of one item or fewer is treated as an error, and
                    // a longer list as finished.
                    if (mvPauseView.getCount() <= 1)
                    {
                        showErrorAndExit(null);
                    }
                    else
                    {
                        finishPlayer(playState);
                    }
                }
            }
            else
            {

                // The next index is the current one plus 1. Example: with current index 2, entry 3
                // is used only if collectList has more than 3 entries; otherwise playback
                // finishes.
                int idx;
                if ("mv_collect".equals(contentId))
                {
                    idx = RequestHelper.getInstance(context).getSelectedIndex() + 1;
                }
                else
                {
                    idx = RequestHelper.getInstance(context).getShortVideoCount() + 1;
                }

                if (collectList != null && collectList.size() > 0)
                {
                    if (idx < collectList.size())
                    {
                        LogReporter.logInfo("VodPlayController", "nextIndex:" + idx);
                        nextSid = ((RelevanceItem) collectList.get(idx)).id;
                    }
                }

                if (nextSid.length() > 0)
                {
                    // If the next sid is the one already playing, playback finishes instead of
                    // replaying it.
                    if (title != null && nextSid.equals(title))
                    {
                        LogReporter.logInfo("VodPlayController", "nextSid == curSid:" + title);
                        finishPlayer(playState);
                        return;
                    }
                    else
                    {
                        // The old title is logged first. Favorites then select the new sid, and
                        // collectList is cleared so the list is rebuilt around the new title.
                        onTitleLoaded(playState);
                        if ("mv_collect".equals(contentId))
                            RequestHelper.getInstance(context).selectIndex(nextSid);
                        collectList = null;
                        setTitle(nextSid);
                    }
                }
                else
                {
                    finishPlayer(playState);
                }
            }

            // Controls are shown again after every path except the early return above.
            showControls(true, false);
        }
    }


    public void showExitPanel(boolean show)
    {
        // Short-video categories use the list exit view; all others use the detail exit panel with
        // the shade behind it.
        if ("hot".equals(category) || "mv".equals(category) || "xiqu".equals(category))
        {
            if (show)
            {
                if (shortVideoList != null)
                {
                    exitShortVideoView.setData(shortVideoList, category);
                }
                else
                {
                    loadSourceList();
                }
                exitShortVideoView.setVisibility(View.VISIBLE);
                showControls(false, false);
            }
            else
            {
                exitShortVideoView.setVisibility(View.GONE);
                showControls(true, false);
            }

        }
        else
        {
            setShadeVisible(show);
            if (show)
            {

                // Only "0" and "1" change qualityIndex; any other stored value keeps its current
                // value.
                if (playRecord != null && playRecord.quality != null)
                {
                    if (playRecord.quality.equals("0"))
                    {
                        qualityIndex = 0;
                    }
                    if (playRecord.quality.equals("1"))
                    {
                        qualityIndex = 1;
                    }
                }

                // Movies always pass true twice; other titles pass false and whether there is no
                // next episode.
                if ("movie".equals(category))
                {
                    detailExitView.setData(true, true, qualityIndex);
                }
                else
                {
                    detailExitView.setData(false, noNextEpisode, qualityIndex);
                }
                detailExitView.setListener(detailExitListener);
                detailExitView.setVisibility(View.VISIBLE);

                // The clock is shown with the panel unless the mute flag is visible.
                if (timeView != null && (muteFlag == null || muteFlag.getVisibility() != View.VISIBLE))
                {
                    timeView.setVisibility(View.VISIBLE);
                }

                showControls(false, false);
            }
            else
            {
                detailExitView.setVisibility(View.GONE);
                if (timeView != null)
                {
                    timeView.setVisibility(View.GONE);
                }

                showControls(true, false);
            }
        }
    }

    /**
     * Set on detailExitView each time showExitPanel opens it, and cleared in unbindListeners.
     */
    private com.quadarix.baseView.play.PlayControlListener detailExitListener = new VodPlayerEventListener(this);

    /**
     * Removes only the first entry equal to realUrl and stops at once, so the loop never reads
     * past the shortened list. A name that is not found leaves the copy unchanged.
     */
    public void removeSource(String realUrl)
    {
        int count = playListCopy.size();
        for (int i = 0; i < count; i++)
        {
            if (((String) playListCopy.get(i)).equals(realUrl))
            {
                playListCopy.remove(i);
                break;
            }
        }
    }

    public void showResumeButtons(boolean show)
    {
        // Showing sets the countdown to 3 and starts the tick timer; hiding sets it to 0.
        if (show)
        {
            buttonDisplayTime = 3;
            startTickTimer();
            playButtonLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            buttonDisplayTime = 0;
            playButtonLayout.setVisibility(View.INVISIBLE);

            //如果不是缓冲状态，隐藏背景
            if (playLoadTitle.getVisibility() != View.VISIBLE)
            {
                loadLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Passed to shortPauseView.setData in loadSubjectList and handleKeyRelease.
     */
    private RelevanceListener shortPauseCallback = new VodEpisodeSelectListener(this);

}
