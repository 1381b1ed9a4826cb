package com.quadarix.live;

import com.quadarix.data.ChannelInfo;
import com.quadarix.data.ProgramInfo2;

/**
 * Callbacks from the live view. HideViewTask calls onViewHidden only after the view is made
 * invisible.
 */
public abstract interface LiveEventListener
{
  public abstract void onViewHidden();

  public abstract void onProgramChanged(ChannelInfo paramChannelInfo, long paramLong);

  public abstract void onChannelSelected(ProgramInfo2 paramProgramInfo2);

  public abstract void onChannelPlayed(ProgramInfo2 paramProgramInfo2, long paramLong);
}
