/*
 * Forwards each status code from the update checker to UpdateManager.handler as an
 * UpdateResultTask, so the results run on that handler's thread.
 */
package com.quadarix.helper;

import com.quadarix.middleware.UpdateListener;

class UpdateStatusCallback
  implements UpdateListener
{
  final UpdateManager owner;

  UpdateStatusCallback(UpdateManager paramUpdateManager)
  {
    owner = paramUpdateManager;
  }

  @Override
  public void onStatus(int paramInt)
  {
    owner.handler.post(new UpdateResultTask(this, paramInt));
  }
}
