/*
 * Sets the LiveView to INVISIBLE (value 4) and then notifies its event listener. Any exception,
 * including one from a null listener, is ignored.
 */
package com.quadarix.live.horizontal;

class HideViewTask
  implements Runnable
{
  final LiveView owner;

  HideViewTask(LiveView paramLiveView)
  {
    owner = paramLiveView;
  }

  public void run()
  {
    try
    {
      owner.setVisibility(4);
      owner.eventListener.onViewHidden();
      return;
    }
    catch (Exception localException)
    {
    }
  }
}
