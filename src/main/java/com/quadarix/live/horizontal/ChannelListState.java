/*
 * Mutable holder for list navigation state: current channel and program indexes, neighbour
 * indexes, list status, and the selected channel and program data, all in public fields.
 */
package com.quadarix.live.horizontal;

import com.quadarix.data.ChannelInfo;
import com.quadarix.data.LiveProgram;

import java.util.List;

class ChannelListState {

    /**
     * Index fields start at -1 and references at null until assigned.
     */
    public int channelIndex = -1;// 当前频道Index
    public int programIndex = -1;// 当前节目Index

    public int previousIndex = -1;// 上一个频道Index
    public int nextIndex = -1;// 下一个频道Index

    public ListStatus status = ListStatus.STATUS_CHANNEL;// 列表状态

    public ChannelInfo channel = null;// 当前频道信息

    public List programs = null;// 当前频道节目列表
    public int selectedProgram = -1;// 节目列表当前的节目index

    public int[] programIndexes = null;// 保存当前频道节目单Index

    public LiveProgram program = null;// 当前选中节目信息
    public int epgIndex = -1;// 当前选中节目在Epg list中的索引
}
