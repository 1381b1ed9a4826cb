/*
 * MessageNotifier passes this callback to RequestHelper.requestMessages. On state 2 it hands the
 * fetched list to the tip window and starts the owner's poll task.
 */
package com.quadarix.helper;

import java.util.ArrayList;

class MessageLoadListener
  implements StateChangeListener
{
  final MessageNotifier owner;

  MessageLoadListener(MessageNotifier paramMessageNotifier)
  {
    owner = paramMessageNotifier;
  }

  @Override
  public void onStateChanged(int PopupDialogtype)
  {
    if (2 == PopupDialogtype)
    {
      ArrayList localArrayList = RequestHelper.getInstance(owner.context).getProgramList();
      LogReporter.logInfo("tag", "msgList:size：" + localArrayList.size());
      if (localArrayList.size() > 0)
      {
        // The tip is shown only when at least one page is registered and message prompts are
        // enabled.
        if (owner.activities.size() > 0 && AppSettings.getInstance().isMessagePrompt())
        {
          TipWindow.getInstance(owner.context).setTipData(localArrayList);
        }
        Thread localThread = new Thread(owner.pollTask);
        // A daemon thread does not keep the JVM alive while it saves the list.
        localThread.setDaemon(true);
        localThread.start();
      }
    }
  }
}
