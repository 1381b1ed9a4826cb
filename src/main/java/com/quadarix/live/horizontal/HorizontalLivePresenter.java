/*
 * Runs a layered live TV menu of channel groups, channels and a program guide, and tells the
 * player what to play. Channels are stored as a list of groups but addressed by one flat index,
 * which is mapped to a group and a position through running totals of the group sizes. Two
 * ChannelListState objects are kept. List navigation edits snapshot, and restoreSnapshot copies it
 * into currentState when handleEnter confirms a choice, while selectChannel, handleKey and advance
 * change currentState directly. Guides are requested per channel code through RequestHelper and
 * cached in programCache, which a day-change listener clears. loadPrograms turns a cached guide
 * into flat program indexes.
 */
package com.quadarix.live.horizontal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;

import com.quadarix.data.ChannelGroup;
import com.quadarix.data.ChannelInfo;
import com.quadarix.data.CurrentProgram;
import com.quadarix.data.GroupInfo;
import com.quadarix.data.LiveProgram;
import com.quadarix.helper.DayChangeListener;
import com.quadarix.helper.MinuteChangeListener;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateChangeListener;
import com.quadarix.helper.TimeServer;
import com.quadarix.live.LiveEventListener;
import com.quadarix.live.support.TimeSlot;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * LivePresenter
 */
@SuppressLint("SimpleDateFormat")
class HorizontalLivePresenter {

    /**
     * 播放器
     */
    LiveEventListener player;
    /**
     * 数据源
     */
    RequestHelper dataManager;
    /**
     * 频道列表
     */
    private List channelGroups;
    /**
     * 频道总数
     */
    private int totalChannels;
    /**
     * 梯形累加 eg：[3,8,12] 表示0-2是第1组；3-7是第2组；8-11是第3组
     */
    private int[] cumulativeCounts;
    /**
     * 挂载的View
     */
    LiveView view;
    /**
     * 状态副本
     */
    private ChannelListState snapshot = new ChannelListState();
    /**
     * 当前状态 当前播放的频道 频道列表状态 当前播放的栏目 栏目列表状态
     */
    ChannelListState currentState = new ChannelListState();
    /**
     * EPG Cache
     */
    Map programCache = new HashMap();
    /**
     * SimpleDateFormat
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * 请求中的频道code
     */
    String pendingChannelCode;
    /**
     * 清除缓存监听接口
     */
    private DayChangeListener cacheListener = new CacheClearListener(this);
    /**
     * 分钟更新次数
     */
    int tickCount = 1;
    /**
     * 分钟监听接口
     */
    private MinuteChangeListener tickListener = new TickRefreshListener(this);
    /**
     * 节目请求回调
     */
    private StateChangeListener fetchListener = new ProgramFetchListener(this);
    /**
     * 上下文
     */
    private Context context;

    /**
     * Stores the references and fails fast with a RuntimeException when the context, player or
     * channel list is null. Then it builds the running totals and registers the time listeners.
     * The views get setData(this) last because they read counts and channels back through this
     * presenter, so the totals must exist first.
     */
    public HorizontalLivePresenter(Context context, LiveEventListener player, List channelList, LiveView liveView) {
        this.context = context;
        this.player = player;
        channelGroups = channelList;
        view = liveView;
        if (null == this.context || null == this.player || null == channelGroups) {
            throw new RuntimeException("直播：外部数据无效(播放器或频道列表为null)");
        }
        dataManager = RequestHelper.getInstance(context);
        /**
         * 累加数组，(1,2,4,2) 累加为 [1,3,7,9]
         */
        cumulativeCounts = new int[channelGroups.size()];
        // Each entry adds one group's channel count to the previous total. The list items are cast
        // to ChannelGroup, so the list must hold only ChannelGroup objects.
        for (int x = 0; x < cumulativeCounts.length; ++x) {
            if (x == 0) {
                cumulativeCounts[x] = ((ChannelGroup) channelGroups.get(x)).channels.size();
            } else {
                cumulativeCounts[x] = cumulativeCounts[x - 1] + ((ChannelGroup) channelGroups.get(x)).channels.size();
            }
        }
        // At least one group is needed: with an empty list the array is empty, and reading its
        // last element throws ArrayIndexOutOfBoundsException. For group sizes (2,4,3) the totals
        // are [2,6,9] and totalChannels is 9.
        totalChannels = cumulativeCounts[cumulativeCounts.length - 1];
        // On a day change the registered listener empties programCache and re-requests the play
        // program. The minute listener re-requests the channel list on every 11th tick.
        TimeServer.addDayListener(cacheListener);
        reloadData();
        dataManager.requestLivePlayProgram(null);
        TimeServer.addMinuteListener(tickListener);
        /**
         * 初始化普通三级列表
         */
        view.groupView.setData(this);
        view.channelView.setData(this);
        view.programView.setData(this);
    }

    /**
     * 被动直播频道数刷新
     */
    final void reloadData() {
        // Sends the channel list request without a callback. Besides the constructor,
        // TickRefreshListener calls this on every 11th minute tick.
        dataManager.requestLiveChannel(null);
    }

    /**
     * handle up
     */
    public boolean handleUp(int arg) {
        // An arg of 1 is not handled and returns false. Otherwise focus moves one level up: from
        // the program view to the date view, from the date view to the channel view, and from the
        // channel view to the group view. From the group view, or from any other view, it returns
        // false so the caller can handle the key.
        if (1 == arg) {
            return false;
        }
        if (view.currentView == view.programView) {
            // STATUS_PROGRAM means enter plays the highlighted program, and it lets
            // setProgramIndex move programView along.
            snapshot.status = ListStatus.STATUS_PROGRAM;
            view.currentView = view.dateView;
            view.programView.setState(false);
            view.dateView.setState(true);
            view.showLevel(3);
            return true;
        }
        if (view.currentView == view.dateView) {
            // Leaving the guide sets STATUS_CHANNEL, so enter then plays the highlighted channel
            // instead of a program.
            snapshot.status = ListStatus.STATUS_CHANNEL;
            view.currentView = view.channelView;
            view.showLevel(4);
            return true;
        }
        if (view.currentView == view.channelView) {
            // Under STATUS_GROUP, handleEnter returns false, and setGroupIndex moves the channel
            // list along with the group selection.
            snapshot.status = ListStatus.STATUS_GROUP;
            view.currentView = view.groupView;
            view.showLevel(1);
            return true;
        }
        return false;
    }

    /**
     * handle down
     */
    public boolean handleDown(int arg) {
        if (1 == arg) {
            return false;
        }
        if (view.currentView == view.groupView) {
            // Under STATUS_CHANNEL, enter plays the highlighted channel, and setChannelIndex keeps
            // the group list in step.
            snapshot.status = ListStatus.STATUS_CHANNEL;
            view.currentView = view.channelView;
            view.showLevel(4);
            return true;
        }
        if (view.currentView == view.channelView) {
            // This step does not change currentView. requestPrograms either shows a cached guide
            // at once or waits for ProgramFetchListener, and showProgramList then moves focus to
            // the date view. The date argument is always today's MM-dd taken from TimeServer.
            snapshot.channel = getChannel(snapshot.programIndex);
            requestPrograms(DateFormat.format("MM-dd", TimeServer.getCurrentTimeMillis()).toString(),
                    snapshot.channel);
            return true;
        }
        // While panelVisible is false (setPanelVisible(false)), this key is not consumed.
        if (view.currentView == view.dateView && view.panelVisible) {
            // Under STATUS_DATE, setDateIndex moves dateView along, and handleEnter returns false.
            snapshot.status = ListStatus.STATUS_DATE;
            view.currentView = view.programView;
            view.programView.setState(true);
            view.dateView.setState(false);
            view.showLevel(3);
            return true;
        }
        return false;
    }

    /**
     * 播放
     */
    public boolean handleEnter(int event) {
        // Commits the edited snapshot to playback, depending on which list the snapshot is in.
        // Event 1, and any status other than STATUS_CHANNEL or STATUS_PROGRAM, return false. Every
        // other path returns true, including choices that start nothing.
        if (1 == event) {
            return false;
        }
        switch (snapshot.status) {
            case STATUS_CHANNEL:
                // Pressing enter on the channel that is already playing live changes nothing.
                if (ListStatus.STATUS_CHANNEL == currentState.status && snapshot.programIndex == currentState.programIndex) {
                    return true;
                }
                // restoreSnapshot copies every edited field into currentState before playback
                // starts. This way the player and later calls see the same channel, guide and
                // indexes that the list showed.
                restoreSnapshot();
                currentState.channel = getChannel(snapshot.programIndex);
                // Type 1 channels go straight to onProgramChanged with 0. Type 2 channels load the
                // cached guide and play the airing program, or request the guide when none is
                // cached (see playCurrent). Any other type is committed, but nothing is played.
                switch (currentState.channel.channelType) {
                    case 1:
                        player.onProgramChanged(currentState.channel, (long) 0);
                        return true;
                    case 2:
                        loadPrograms(currentState);
                        playCurrent();
                        return true;
                    default:
                        return true;
                }
            case STATUS_PROGRAM:
                // If the same program of the same channel is already playing, there is nothing to
                // do.
                if (ListStatus.STATUS_PROGRAM == currentState.status && snapshot.programIndex == currentState.programIndex
                        && snapshot.nextIndex == currentState.nextIndex) {
                    return true;
                }
                // The program is resolved before restoreSnapshot so that it is copied into
                // currentState. computeElapsedMillis measures from currentState.program's start
                // time.
                snapshot.program = getProgramAt(snapshot.nextIndex);
                // Choosing the airing program (nextIndex equals epgIndex) returns to live mode. If
                // the channel already plays live, nothing happens. Otherwise the choice is
                // committed as STATUS_CHANNEL. A multi-block guide hands the channel to
                // onProgramChanged, and a single-block guide plays the program with the time
                // elapsed since it started.
                if (snapshot.nextIndex == snapshot.epgIndex) {
                    if (ListStatus.STATUS_CHANNEL == currentState.status && currentState.programIndex == snapshot.programIndex) {
                        return true;
                    }
                    restoreSnapshot();
                    currentState.status = ListStatus.STATUS_CHANNEL;
                    if (1 < snapshot.programIndexes.length) {
                        player.onProgramChanged(snapshot.channel, (long) 0);
                    } else {
                        player.onChannelPlayed(getProgramAt(snapshot.nextIndex), computeElapsedMillis());
                    }
                    view.setVisibility(View.INVISIBLE);
                    return true;
                }
                //没结束的可回看节目;
                if (snapshot.nextIndex < snapshot.epgIndex && snapshot.program != null
                        && snapshot.program.urls != null && !snapshot.program.urls.isEmpty()) {
                    // Only programs with an index below the airing one and at least one URL are
                    // committed. They stay in STATUS_PROGRAM and go to onChannelSelected. Later
                    // programs, or ones without URLs, consume the key with no effect.
                    restoreSnapshot();
                    player.onChannelSelected(snapshot.program);
                    view.setVisibility(View.INVISIBLE);
                    return true;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * 请求节目
     *
     * @param arg     日期 MM-dd
     * @param channel 频道
     */
    private void requestPrograms(String arg, ChannelInfo channel) {
        // A cached guide is shown immediately. Otherwise a request goes out unless one for the
        // same channel code is already pending, so repeated presses send only one request.
        // pendingChannelCode is set before the call because ProgramFetchListener reads it to store
        // the result.
        if (programCache.containsKey(channel.channelCode)) {
            showProgramList();
            return;
        }
        if (pendingChannelCode == null || !pendingChannelCode.equals(channel.channelCode)) {
            pendingChannelCode = channel.channelCode;
            dataManager.requestLiveProgram(channel.channelType, arg, channel.channelCode, fetchListener);
        }
    }

    /**
     * 加载节目
     */
    void loadPrograms(ChannelListState channelListState) {
        // Turns the cached GroupInfo list for the state's channel into running totals of program
        // counts. Entry 0 is never counted. Entries 1 to n-1 are summed from the last one back to
        // entry 1, so entry 1 comes last and its items take the highest indexes. For example, if
        // entries 3, 2 and 1 hold 10, 20 and 30 items, programIndexes is [10,30,60] and
        // selectedProgram, the total, is 60.
        try {
            channelListState.programs = (List) programCache.get(channelListState.channel.channelCode);
            if (3 < channelListState.programs.size()) {
                int size = channelListState.programs.size() - 1;
                channelListState.programIndexes = new int[size];
                channelListState.selectedProgram = 0;
                for (int x = 0; x < size; ++x) {
                    channelListState.programIndexes[x] = channelListState.selectedProgram + ((GroupInfo) channelListState.programs.get(size - x)).items.size();
                    channelListState.selectedProgram = channelListState.programIndexes[x];
                }
            } else {
                // A list of up to three entries is treated as a single block. Only entry 1 is
                // used, so 24 items give programIndexes [24] and a total of 24.
                channelListState.programIndexes = new int[1];
                channelListState.selectedProgram = ((GroupInfo) channelListState.programs.get(1)).items.size();
                channelListState.programIndexes[0] = channelListState.selectedProgram;
            }
            // The chosen program is reset, and the airing index is recomputed. This needs the
            // totals set above.
            channelListState.program = null;
            channelListState.epgIndex = currentProgramIndex(channelListState);
        } catch (Exception e) {
            // Any failure, such as a cache miss that leaves programs null, sets programs to null.
            // playCurrent takes that as the cue to request the guide. Fields assigned before the
            // failure keep their new values.
            channelListState.programs = null;
        }
    }

    /**
     * 当前节目Index
     */
    private int currentProgramIndex(ChannelListState channelListState) {
        // Finds the airing program by comparing zero-padded HH:mm strings, which sort in time
        // order. Entry 1's items are scanned from the front, and the first one that starts
        // strictly before now is taken; a start equal to now does not match. The position is then
        // mirrored into ascending index order. For example, with starts 22:00, 20:00, 18:00, 16:00
        // and 14:00 and the clock at 19:30, item 2 matches, giving index 5 - 1 - 2 = 2.
        String date = timeFormat.format(TimeServer.getDate());
        int day = -1;
        try {
            ArrayList todays = ((GroupInfo) channelListState.programs.get(1)).items;
            for (int x = 0; x < todays.size(); ++x) {
                if (((LiveProgram) todays.get(x)).startTime.compareTo(date) < 0) {
                    day = channelListState.selectedProgram - 1 - x;
                    break;
                }
            }
            if (-1 == day) {
                if (1 < channelListState.programIndexes.length) {
                    return channelListState.programIndexes[5] - 1;
                }
                day = 0;
            }
        } catch (Exception e) {
        }
        // If an error occurs, such as programs being null, the method returns -1.
        return day;
    }

    /**
     * 根据节目Index 返回所属天的 Index
     */
    private int dateOfProgram(ChannelListState state, int index) {
        // For a multi-block guide, returns the block whose running total first exceeds index. With
        // totals [10,30,60], index 25 gives 1, and index 60 or more gives -1. A single-block guide
        // gives 6, the value showProgramList stores as the date index for a freshly opened guide.
        // A missing programIndexes gives -1.
        int result;
        try {
            if (1 < state.programIndexes.length) {
                for (int x = 0; x < state.programIndexes.length; ++x) {
                    if (index < state.programIndexes[x]) {
                        return x;
                    }
                }
                return -1;
            }
            result = 6;
        } catch (Exception e) {
            result = -1;
        }
        return result;
    }

    /**
     * 播放当前的节目，没有节目列表时先请求
     */
    void playCurrent() {
        // With a loaded guide, plays the program at currentState.epgIndex together with its
        // elapsed time. The program is stored first because computeElapsedMillis reads it. Without
        // a guide, it sets pendingChannelCode to the current channel's code and requests today's
        // guide with a ProgramReloadListener. Exceptions, such as having no current channel, are
        // swallowed.
        try {
            if (currentState.programs != null) {
                currentState.program = programAt(currentState, currentState.epgIndex);
                player.onChannelPlayed(currentState.program, computeElapsedMillis());
                return;
            }
            pendingChannelCode = currentState.channel.channelCode;
            dataManager.requestLiveProgram(currentState.channel.channelType, DateFormat.format("MM-dd", TimeServer.getCurrentTimeMillis()).toString(),
                    pendingChannelCode, new ProgramReloadListener(this));
        } catch (Exception e) {
        }
    }

    /**
     * 已播放时间
     *
     * @return 播放时间
     */
    final long computeElapsedMillis() {
        // Works in minutes of the day and ignores the date and seconds. A start of 18:00 is minute
        // 1080 and 19:30 is minute 1170, so the result is 90 * 60 * 1000 = 5,400,000 ms. A start
        // later than now gives a negative value and returns 0; this includes a start before
        // midnight compared with a time after it, such as 23:50 against 00:10. A missing program
        // or an unparsable time also returns 0.
        long elapsed = 0;
        try {
            Calendar startCal = Calendar.getInstance();
            startCal.setTime(timeFormat.parse(currentState.program.startTime));
            Calendar today = TimeServer.getCalendar();
            int startTime = (startCal.get(Calendar.HOUR_OF_DAY) * 60) + startCal.get(Calendar.MINUTE);
            elapsed = ((((today.get(Calendar.HOUR_OF_DAY) * 60) + today.get(Calendar.MINUTE)) - startTime) * 60) * 1000;
            if (elapsed >= 0) {
                return elapsed;
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 已播放时间
     */
    public long getElapsedMillis() {
        // Always measured from currentState.program, not from the program highlighted in the list.
        return computeElapsedMillis();
    }

    /**
     * 当前的播放进度对象
     */
    public TimeSlot buildInfo() {
        // Builds the TimeSlot for what currentState is playing. It returns null outside
        // STATUS_CHANNEL and STATUS_PROGRAM, or when a needed value is missing.
        switch (currentState.status) {
            case STATUS_CHANNEL:
                TimeSlot timeSlot = null;
                try {
                    // Live mode takes the name and times from RequestHelper's current program for
                    // the channel's id.
                    CurrentProgram currentProgram = dataManager.getCurrentProgram(currentState.channel.channelId);
                    timeSlot = new TimeSlot(currentProgram.name, currentProgram.startTime, currentProgram.endTime, 6);
                } catch (Exception e) {
                }
                return timeSlot;
            case STATUS_PROGRAM:
                TimeSlot timeSlot2 = null;
                try {
                    LiveProgram currentProgram2 = currentState.program;
                    // Program mode ends the slot at the next program's start. If the chosen
                    // program is the last one (nextIndex + 1 reaches the total), it ends at
                    // "00:00". The block index previousIndex is passed as the last argument.
                    timeSlot2 = new TimeSlot(currentProgram2.name, currentProgram2.startTime,
                            currentState.nextIndex + 1 < currentState.selectedProgram ? programAt(currentState, currentState.nextIndex + 1).startTime : "00:00",
                            currentState.previousIndex);
                } catch (Exception e2) {
                }
                return timeSlot2;
            default:
                return null;
        }
    }

    /**
     * 初始化状态
     *
     * @param flag true 打开列表；false 关闭列表
     */
    public void setActive(boolean flag) {
        // Opening the lists copies currentState into snapshot, so they start at what is playing,
        // then picks the focused list and the showLevel value. Live mode uses 4, and so does the
        // nothing-played-yet case, whose snapshot is set to STATUS_CHANNEL. The guide uses 5 when
        // it is on the airing program and 3 when it is on another program. Closing uses 0. An
        // exception skips showLevel entirely.
        int i = 4;
        try {
            if (flag) {
                copyCurrentToSnapshot();
                view.groupView.refresh();
                view.channelView.clear();
                switch (currentState.status) {
                    case STATUS_CHANNEL:
                        view.currentView = view.channelView;
                        break;
                    case STATUS_PROGRAM:
                        view.dateView.refreshList();
                        view.programView.clear();
                        if (snapshot.nextIndex == snapshot.epgIndex) {
                            i = 5;
                        } else {
                            i = 3;
                        }
                        view.currentView = view.dateView;
                        break;
                    default:
                        snapshot.status = ListStatus.STATUS_CHANNEL;
                        break;
                }
            } else {
                i = 0;
            }
            view.showLevel(i);
        } catch (Exception e) {
        }
    }

    /**
     * 显示或隐藏面板
     */
    public void setPanelVisible(boolean visible) {
        // The flag is also what allows handleDown to move from the date view to the program view.
        view.panelVisible = visible;
        if (visible) {
            view.showLevel(3);
        } else {
            view.showLevel(5);
        }
    }

    /**
     * 备份
     */
    private void copyCurrentToSnapshot() {
        //复制状态
        snapshot.channelIndex = currentState.channelIndex;
        // The copy is shallow. programs, programIndexes, channel and program are shared by
        // reference with currentState, so the two states only diverge when a field is reassigned,
        // as loadPrograms does.
        snapshot.programIndex = currentState.programIndex;
        snapshot.status = currentState.status;
        snapshot.channel = currentState.channel;
        snapshot.nextIndex = currentState.nextIndex;
        snapshot.previousIndex = currentState.previousIndex;
        //复制栏目列表
        snapshot.programs = currentState.programs;
        snapshot.selectedProgram = currentState.selectedProgram;
        snapshot.programIndexes = currentState.programIndexes;
        snapshot.program = currentState.program;
        snapshot.epgIndex = currentState.epgIndex;
    }

    /**
     * 还原
     */
    private void restoreSnapshot() {
        //状态
        currentState.channelIndex = snapshot.channelIndex;
        // Mirrors copyCurrentToSnapshot field for field. A field added to one method must be added
        // to the other, or a committed choice would keep the old value.
        currentState.programIndex = snapshot.programIndex;
        currentState.status = snapshot.status;
        currentState.channel = snapshot.channel;
        currentState.nextIndex = snapshot.nextIndex;
        currentState.previousIndex = snapshot.previousIndex;
        //栏目列表
        currentState.programs = snapshot.programs;
        currentState.selectedProgram = snapshot.selectedProgram;
        currentState.programIndexes = snapshot.programIndexes;
        currentState.program = snapshot.program;
        currentState.epgIndex = snapshot.epgIndex;
    }

    /**
     * 按频道ID 查找频道Index
     */
    private int indexOfChannelId(String channelId) {
        try {
            // Scans flat indexes from the last one down through getChannel, so with a repeated
            // channelId the highest index wins. A null id or no match gives -1. Each getChannel
            // call searches the totals again.
            for (int x = totalChannels - 1; x >= 0; --x) {
                if (channelId.equals(getChannel(x).channelId)) {
                    return x;
                }
            }
            return -1;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 按频道Code 查找频道Index
     */
    private int indexOfChannelCode(String channelCode) {
        try {
            // The playing channel is answered from currentState without a scan. Otherwise the
            // groups are walked in order with a running flat index, so the lowest matching index
            // wins. A null code ends in the catch and gives -1.
            if (currentState.channel != null && channelCode.equals(currentState.channel.channelCode)) {
                return currentState.programIndex;
            }
            int count = 0;
            for (Object group : channelGroups) {
                for (ChannelInfo channel : (ArrayList<ChannelInfo>) ((ChannelGroup) group).channels) {
                    if (channelCode.equals(channel.channelCode)) {
                        return count;
                    }
                    ++count;
                }
            }
            return -1;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 按频道Number 查找频道Index
     */
    private int indexOfChannelNumber(int channelNumber) {
        try {
            // Uses the same shortcut and in-order scan as indexOfChannelCode, but matches on
            // channelNumber.
            if (currentState.channel != null && channelNumber == currentState.channel.channelNumber) {
                return currentState.programIndex;
            }
            int count = 0;
            for (Object group : channelGroups) {
                for (ChannelInfo channel : (ArrayList<ChannelInfo>) ((ChannelGroup) group).channels) {
                    if (channelNumber == channel.channelNumber) {
                        return count;
                    }
                    ++count;
                }
            }
            return -1;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 获取频道
     *
     * @param type  type
     * @param value key
     * @return 找到的频道，否则为空
     */
    public ChannelInfo findChannel(ListStatus type, Object value) {
        // Resolves a channel without playing it. BY_CODE matches channelId, BY_SID matches
        // channelCode, and BY_NUM matches the number. BY_PROGRAM_INFO matches the program's
        // channelId, BY_PREV and BY_NEXT take the wrapped neighbours of the current index, and
        // BY_INDEX takes a flat index. Other ListStatus values, a failed cast, or a null Integer
        // being unboxed all give null.
        ChannelInfo info = null;
        try {
            switch (type) {
                case BY_CODE:
                    info = getChannel(indexOfChannelId((String) value));
                    break;
                case BY_SID:
                    info = getChannel(indexOfChannelCode((String) value));
                    break;
                case BY_NUM:
                    info = getChannel(indexOfChannelNumber((Integer) value));
                    break;
                case BY_CHANNEL_INFO:
                    info = (ChannelInfo) value;
                    break;
                case BY_PROGRAM_INFO:
                    info = getChannel(indexOfChannelId(((LiveProgram) value).channelId));
                    break;
                case BY_PLAYING:
                    info = currentState.channel;
                    break;
                case BY_PREV:
                    info = getChannel(prevChannelIndex());
                    break;
                case BY_NEXT:
                    info = getChannel(nextChannelIndex());
                    break;
                case BY_INDEX:
                    info = getChannel((Integer) value);
                    break;
            }
        } catch (Exception e) {
            info = null;
        }
        // When nothing has been played yet, the first channel found becomes currentState's
        // channel, along with its flat index and group. Nothing is sent to the player.
        if (currentState.channel == null && info != null) {
            currentState.programIndex = indexOfChannelId(info.channelId);
            currentState.channelIndex = groupOfChannel(currentState.programIndex);
            currentState.channel = info;
        }
        return info;
    }

    /**
     * 上一条频道
     *
     * @return -1 无可播放的频道
     */
    private int prevChannelIndex() {
        try {
            // Wraps from the first channel to the last: with 9 channels, 0 gives 8 and 5 gives 4.
            return HorizontalLivePresenter.this.currentState.programIndex == 0 ?
                    HorizontalLivePresenter.this.totalChannels - 1 : HorizontalLivePresenter.this.currentState.programIndex - 1;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 下一条频道
     *
     * @return -1 无可播放的频道
     */
    private int nextChannelIndex() {
        try {
            // An index of -1 stays -1, and the last index wraps to 0, so with 9 channels, 8 gives
            // 0.
            if (-1 == HorizontalLivePresenter.this.currentState.programIndex) {
                return -1;
            }
            return HorizontalLivePresenter.this.totalChannels - 1 ==
                    HorizontalLivePresenter.this.currentState.programIndex ? 0 : HorizontalLivePresenter.this.currentState.programIndex + 1;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 获取频道信息
     *
     * @param index 频道Index 不安全
     */
    ChannelInfo getChannel(int index) {
        // Finds the first group whose running total exceeds index, then subtracts the previous
        // total. With totals [2,6,9], index 7 is in group 2 at position 7 - 6 = 1. Out-of-range
        // indexes and failures give null.
        if (index < 0 || index >= totalChannels) {
            return null;
        }
        try {
            for (int x = 0; x < cumulativeCounts.length; ++x) {
                if (index < cumulativeCounts[x]) {
                    if (x == 0) {
                        return (ChannelInfo) ((ChannelGroup) channelGroups.get(x)).channels.get(index);
                    }
                    return (ChannelInfo) ((ChannelGroup) channelGroups.get(x)).channels.get(index - cumulativeCounts[x - 1]);
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 根据Channel Index 返回 Group Index
     *
     * @param index channel index
     */
    int groupOfChannel(int index) {
        // Uses the same search as getChannel but returns only the group. With totals [2,6,9],
        // index 4 gives 1; an out-of-range index gives -1.
        if (index < 0 || index >= totalChannels) {
            return -1;
        }
        for (int i = 0; i < cumulativeCounts.length; ++i) {
            if (index < cumulativeCounts[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 更改频道列表
     */
    public void setChannelGroups(List channelInfoList) {
        // Replaces the groups and rebuilds the totals exactly as the constructor does, so the list
        // must again hold at least one group.
        channelGroups = channelInfoList;
        if (channelGroups == null) {
            throw new RuntimeException("直播：外部数据无效(播放器或频道列表为null)");
        }
        cumulativeCounts = new int[channelGroups.size()];
        for (int x = 0; x < cumulativeCounts.length; ++x) {
            if (x == 0) {
                cumulativeCounts[x] = ((ChannelGroup) channelGroups.get(x)).channels.size();
            } else {
                cumulativeCounts[x] = cumulativeCounts[x - 1] + ((ChannelGroup) channelGroups.get(x)).channels.size();
            }
        }
        totalChannels = cumulativeCounts[cumulativeCounts.length - 1];
        // The playing channel is looked up again by channelId. This must come after the rebuild
        // because the lookup uses the new totals. A channel that is no longer listed gets -1 for
        // both index and group. currentState.channel must already be set, because it is read here
        // without a check.
        currentState.programIndex = indexOfChannelId(currentState.channel.channelId);
        currentState.channelIndex = groupOfChannel(currentState.programIndex);
        // Only the group and channel lists receive the new data; the program lists keep what they
        // had.
        view.groupView.setData(this);
        view.channelView.setData(this);
    }

    /**
     * 获取编辑中列表某个位置的节目
     */
    public LiveProgram getProgramAt(int index) {
        // Reads from snapshot, the guide being browsed, not from what is playing.
        return programAt(snapshot, index);
    }

    /**
     * @param state 列表状态
     * @param index EPG List Index
     * @return 此位置的节目
     */
    private LiveProgram programAt(ChannelListState state, int index) {
        // A single-block guide maps index back to entry 1's items, counting from the end: with 5
        // items, index 0 is item 4 and index 4 is item 0. A multi-block guide reads from entry
        // length - i, at position programIndexes[i] - index - 1, for every total above index. The
        // last successful read is returned, or null if there was none.
        LiveProgram v = null;
        try {
            if (1 < state.programIndexes.length) {
                for (int i = 0; i < state.programIndexes.length; ++i) {
                    if (index >= state.programIndexes[i]) {
                        continue;
                    }
                    v = (LiveProgram) ((GroupInfo) state.programs.get(state.programIndexes.length - i)).items.get(state.programIndexes[i] - index - 1);
                }
                return v;
            }
            v = (LiveProgram) ((GroupInfo) state.programs.get(1)).items.get(state.selectedProgram - 1 - index);
            return v;
        } catch (Exception e) {
            return v;
        }
    }

    /**
     * 查看下一个组是否可用
     *
     * @param downOrUp true down ; false up
     */
    public boolean canMoveGroup(boolean downOrUp) {
        if (downOrUp) {
            // Moving down is allowed while a later group exists, and moving up while the group
            // index is at least 1. With 3 groups, index 2 cannot move down and index 0 cannot move
            // up.
            return 1 + snapshot.channelIndex >= cumulativeCounts.length ? false : true;
        } else if (-1 >= snapshot.channelIndex - 1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取所属组名
     *
     * @param index 组的Index
     */
    public String getGroupName(int index) {
        // There is no range check: an index outside the group list throws
        // IndexOutOfBoundsException.
        return ((ChannelGroup) channelGroups.get(index)).name;
    }

    /**
     * @return 获取当前编辑中的组Index
     */
    public int getGroupIndex() {
        return snapshot.channelIndex;
    }

    /**
     * 是否被选中
     * 用于列表的ItemView的onDraw()
     *
     * @param index item index
     */
    public boolean isGroupSelected(int index) {
        return snapshot.channelIndex == index;
    }

    /**
     * 获取组的总数
     */
    public int getGroupCount() {
        // There is one running total per group, so this is the number of groups.
        return cumulativeCounts.length;
    }

    /**
     * 设置组的Index
     */
    public void setGroupIndex(int index) {
        // Only under STATUS_GROUP does this move the channel list to the first channel of the
        // group; with totals [2,6,9], group 2 starts at 6. If that group and all later ones are
        // empty, its start equals the total and is clamped to the last channel.
        snapshot.channelIndex = index;
        if (ListStatus.STATUS_GROUP == snapshot.status) {
            if (index == 0) {
                view.channelView.setSelectedChannelIndex(0);
            } else {
                int channelIndex = cumulativeCounts[index - 1];
                if (channelIndex >= totalChannels) {
                    channelIndex = totalChannels - 1;
                }
                view.channelView.setSelectedChannelIndex(channelIndex);
            }
        }
    }

    /**
     * 当前播放频道是否有所属组
     */
    public boolean hasCurrentChannel() {
        // channelIndex is -1 when groupOfChannel found no group, for example after
        // setChannelGroups dropped the playing channel.
        return -1 != currentState.channelIndex;
    }

    /**
     * @param index 频道Index
     * @param arg1  是否延迟播放
     * @return 是否找到频道
     */
    public boolean selectChannel(int index, boolean arg1) {
        // Plays a channel at once, bypassing snapshot: currentState is overwritten and set to live
        // mode. Type 1 goes to onProgramChanged with 500 when arg1 is set, otherwise 0. Type 2
        // loads the cached guide and plays the airing program, or requests the guide. The method
        // returns true whenever a channel exists at index, whatever its type.
        boolean flag = false;
        try {
            ChannelInfo channelInfo = getChannel(index);
            if (channelInfo != null) {
                currentState.channelIndex = groupOfChannel(index);
                currentState.programIndex = index;
                currentState.channel = channelInfo;
                currentState.status = ListStatus.STATUS_CHANNEL;
                switch (currentState.channel.channelType) {
                    case 1:
                        player.onProgramChanged(currentState.channel, (long) (arg1 ? 500 : 0));
                        break;
                    case 2:
                        loadPrograms(currentState);
                        playCurrent();
                        break;
                }
                flag = true;
            }
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * 按条件切换频道
     */
    public boolean handleKey(ListStatus status, Object keyEvent) {
        // Resolves the target with the same key mapping as findChannel, then plays it through
        // selectChannel. Only BY_NEXT and BY_PREV read keyEvent, as a Boolean passed on as arg1.
        // Other statuses, bad casts and a null Boolean return false.
        boolean flag = false;
        try {
            switch (status) {
                case BY_CODE:
                    flag = selectChannel(indexOfChannelId((String) keyEvent), false);
                    break;
                case BY_SID:
                    flag = selectChannel(indexOfChannelCode((String) keyEvent), false);
                    break;
                case BY_NUM:
                    flag = selectChannel(indexOfChannelNumber((Integer) keyEvent), false);
                    break;
                case BY_NEXT:
                    flag = selectChannel(nextChannelIndex(), ((Boolean) keyEvent).booleanValue());
                    break;
                case BY_PREV:
                    flag = selectChannel(prevChannelIndex(), ((Boolean) keyEvent).booleanValue());
                    break;
            }
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * 查看频道是否选中
     */
    public boolean isChannelSelected(int index) {
        return snapshot.programIndex == index;
    }

    /**
     * 所有频道总数
     */
    public int getChannelCount() {
        return totalChannels;
    }

    /**
     * 设置频道Index
     */
    public void setChannelIndex(int channelIndex) {
        // Under STATUS_CHANNEL, moving onto a channel in a different group moves the group list's
        // selection along with it. An out-of-range index passes -1 as the group.
        snapshot.programIndex = channelIndex;
        if (ListStatus.STATUS_CHANNEL == snapshot.status) {
            int groupIndex = groupOfChannel(channelIndex);
            if (groupIndex != snapshot.channelIndex) {
                view.groupView.setSelectedItemView(groupIndex);
            }
        }
    }

    /**
     * @return 获取当前编辑中的频道Index
     */
    public int getChannelIndex() {
        return snapshot.programIndex;
    }

    /**
     * @return 查看是否可以移动一个节目
     */
    public boolean canMoveProgram(boolean direction) {
        // Moving down needs another program below the total selectedProgram, and moving up needs
        // nextIndex to be at least 1. With 60 programs, index 59 cannot move down.
        if (direction) {
            return 1 + snapshot.nextIndex >= snapshot.selectedProgram ? false : true;
        } else if (-1 >= snapshot.nextIndex - 1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * @return 节目总数
     */
    public int getProgramCount() {
        // selectedProgram holds the program total set by loadPrograms, not a selection.
        return snapshot.selectedProgram;
    }

    /**
     * index 与 epg index 实时偏移值
     */
    public int programOffset(int index) {
        // The result is negative for programs before the airing one, 0 for the airing program and
        // positive after it. With epgIndex 42, index 40 gives -2.
        return index - snapshot.epgIndex;
    }

    /**
     * @return 获取当前编辑中的节目Index
     */
    public int getProgramIndex() {
        return snapshot.nextIndex;
    }

    /**
     * 设置节目的 Index
     */
    public void setProgramIndex(int index) {
        // Under STATUS_PROGRAM, choosing a program in a different block from the stored date index
        // moves programView to that block. dateOfProgram's result is passed on as it is, including
        // 6 or -1.
        snapshot.nextIndex = index;
        if (ListStatus.STATUS_PROGRAM == snapshot.status) {
            int dateIndex = dateOfProgram(snapshot, index);
            if (dateIndex != snapshot.previousIndex) {
                view.programView.setSelectedIndex(dateIndex);
            }
        }
    }

    /**
     * 是否被选中
     * 用于列表的ItemView的onDraw()
     *
     * @param index item index
     */
    public boolean isProgramSelected(int index) {
        return snapshot.nextIndex == index;
    }

    /**
     * 只有一天
     */
    public boolean hasSingleDate() {
        // True for guides that loadPrograms built from entry 1 alone. programIndexes must already
        // have been set.
        return 1 == snapshot.programIndexes.length;
    }

    /**
     * 节目是否是当前播放的节目
     *
     * @param index 当前的索引
     */
    public boolean isPlayingProgram(int index) {
        // Only the channel being played can have a playing program. In live mode that is the
        // program at offset 0 from snapshot's epgIndex. After a chosen program, it is the program
        // at currentState.nextIndex.
        if (snapshot.programIndex != currentState.programIndex) {
            return false;
        }
        if (ListStatus.STATUS_CHANNEL == currentState.status) {
            return 0 == programOffset(index);
        } else if (ListStatus.STATUS_PROGRAM == currentState.status) {
            return index == currentState.nextIndex;
        } else {
            return false;
        }
    }

    /**
     * 查看天是否被选中
     */
    public boolean isDateSelected(int index) {
        return snapshot.previousIndex == index;
    }

    /**
     * 获取查看的天 Index
     */
    public int getDateIndex() {
        return snapshot.previousIndex;
    }

    /**
     * 设置天的 Index
     */
    public void setDateIndex(int index) {
        // Under STATUS_DATE, moves dateView to the first program of the chosen block. Block 0
        // starts at 0, and with totals [10,30,60] block 2 starts at 30.
        snapshot.previousIndex = index;
        if (ListStatus.STATUS_DATE == snapshot.status) {
            if (index == 0) {
                view.dateView.setSelectedItem(0);
                return;
            }
            view.dateView.setSelectedItem(snapshot.programIndexes[index - 1]);
        }
    }

    /**
     * 初始化节目列表
     */
    final void showProgramList() {
        // Expects the guide to be in programCache already, because loadPrograms reads it from
        // there. It opens the guide for snapshot's channel and gives it focus.
        snapshot.status = ListStatus.STATUS_PROGRAM;
        //更新节目列表状态
        loadPrograms(snapshot);
        view.currentView = view.dateView;
        // If this channel is playing a chosen program rather than live, the block and program
        // indexes are taken from currentState, so the guide reopens on that program.
        if (ListStatus.STATUS_CHANNEL != currentState.status
                && snapshot.programIndex == currentState.programIndex) {
            snapshot.previousIndex = currentState.previousIndex;
            snapshot.nextIndex = currentState.nextIndex;
            view.programView.clear();
            view.dateView.setData(this);
            view.showLevel(5);
            return;
        }
        // Otherwise the date index is set to 6 and the selection is placed on the airing program.
        snapshot.previousIndex = 6;
        snapshot.nextIndex = snapshot.epgIndex;
        view.programView.clear();
        view.dateView.setData(this);
        view.currentView = view.dateView;
        view.showLevel(5);
    }

    /**
     * 播放下一个
     *
     * @return 节目状态下返回false，否则返回true
     */
    public boolean advance() {
        // In program mode the airing index is recomputed first. Once the next program would reach
        // it, playback returns to live through onProgramChanged. Otherwise nextIndex steps forward
        // and that program goes to onChannelSelected. With epgIndex 10, nextIndex 8 moves to 9,
        // while nextIndex 9 returns to live. Both cases return false.
        if (ListStatus.STATUS_PROGRAM == currentState.status) {
            currentState.epgIndex = currentProgramIndex(currentState);
            if (currentState.epgIndex <= 1 + currentState.nextIndex) {
                currentState.status = ListStatus.STATUS_CHANNEL;
                player.onProgramChanged(currentState.channel, (long) 0);
                return false;
            }
            currentState.nextIndex++;
            currentState.program = programAt(currentState, currentState.nextIndex);
            player.onChannelSelected(currentState.program);
            return false;
        }
        // In any other status, playCurrent plays the program at the stored epgIndex, or requests
        // the guide if none is loaded, and the method returns true.
        playCurrent();
        return true;
    }

}
