/*
 * MessageNotifier registers this timer listener with its DelayedRunner. Each tick calls
 * owner.loadMessages to request messages again.
 */
package com.quadarix.helper;

import com.quadarix.data.TimerListener;

class ReloadCallback
  implements TimerListener
{
  final MessageNotifier owner;

  ReloadCallback(MessageNotifier paramMessageNotifier)
  {
    owner = paramMessageNotifier;
  }

  @Override
  public void onTimer()
  {
    owner.loadMessages();
  }
}
