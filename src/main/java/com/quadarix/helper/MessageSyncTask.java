/*
 * Runs on the daemon thread that MessageLoadListener starts. It reads the program list from
 * RequestHelper and stores it through AppSettings.saveList.
 */
package com.quadarix.helper;

import java.util.ArrayList;

class MessageSyncTask
  implements Runnable
{
  final MessageNotifier owner;

  MessageSyncTask(MessageNotifier paramMessageNotifier)
  {
    owner = paramMessageNotifier;
  }

  public void run()
  {
    ArrayList localArrayList = RequestHelper.getInstance(owner.context).getProgramList();
    AppSettings.getInstance().saveList(localArrayList);
  }
}
