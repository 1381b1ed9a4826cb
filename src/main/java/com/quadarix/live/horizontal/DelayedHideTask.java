/*
 * If the view is still in state 2 and the current index still equals savedIndex, switches the
 * LiveView to level 4. Any exception is swallowed.
 */
package com.quadarix.live.horizontal;

class DelayedHideTask
  implements Runnable
{
  final LiveView owner;

  DelayedHideTask(LiveView paramLiveView)
  {
    owner = paramLiveView;
  }

  public void run()
  {
    try
    {
      if (2 == owner.currentState && owner.currentIndex == owner.savedIndex)
      {
        owner.showLevel(4);
      }
      return;
    }
    catch (Exception localException)
    {
    }
  }
}
