/*
 * Callbacks for live-view events: the view was hidden, the program changed, a channel was
 * selected, or a channel was played with a delay until the next program.
 */
package com.quadarix.live;

import com.quadarix.data.ChannelInfo;
import com.quadarix.data.LiveProgram;

public abstract interface LiveEventListener
{
  public abstract void onViewHidden();

  public abstract void onProgramChanged(ChannelInfo paramChannelInfo, long paramLong);

  public abstract void onChannelSelected(LiveProgram program);

  public abstract void onChannelPlayed(LiveProgram program, long nextProgramDelayMs);
}
