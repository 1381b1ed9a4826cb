/*
 * Applies one update-check status on the handler thread. In mode 1 it shows the result in
 * checkingDialog. In modes 0 and 2, for statuses that need no dialog, it calls listener.onDone.
 * Statuses 9 and 10 show the new version and description with a matching button callback.
 */
package com.quadarix.helper;

class UpdateResultTask
  implements Runnable
{
  final UpdateStatusCallback owner;
  private final int status;

  UpdateResultTask(UpdateStatusCallback paramUpdateStatusCallback, int paramInt)
  {
    owner = paramUpdateStatusCallback;
    status = paramInt;
  }

  public void run()
  {
    // With no dialog nothing happens, not even onDone. checkUpdate creates a dialog only for modes
    // 0, 1 and 2.
    if (owner.owner.checkingDialog != null)
    {
      switch (status)
      {
      case 0:
        if (owner.owner.checkMode == 1)
        {
          owner.owner.checkingDialog.setMessage("已是最新版本：" + DataConverter.getVersionName(owner.owner.context), 1);
          owner.owner.checkingDialog.show();
          break;
        }
        // Reached only when the mode is not 1: onDone fires just for mode 0 or 2, and only when a
        // listener is set.
        if ((owner.owner.checkMode != 0) && (owner.owner.checkMode != 2) || (owner.owner.listener == null))
          break;
        owner.owner.listener.onDone();
        break;
      case 1:
        if (owner.owner.checkMode == 1)
        {
          owner.owner.checkingDialog.setMessage("检测失败，请检查网络！", 1);
          owner.owner.checkingDialog.show();
          break;
        }
        if ((owner.owner.checkMode != 0) && (owner.owner.checkMode != 2) || (owner.owner.listener == null))
          break;
        owner.owner.listener.onDone();
        break;
      // Statuses 2 to 8 never touch the dialog; they only finish modes 0 and 2.
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        if ((owner.owner.checkMode != 0) && (owner.owner.checkMode != 2) || (owner.owner.listener == null))
          break;
        owner.owner.listener.onDone();
        break;
      // Mode 1 gets style 3 with latestAction, and modes 0 and 2 get style 4 with errorAction. Any
      // other mode shows the dialog as it already was.
      case 9:
        if ((owner.owner.checkMode != 0) && (owner.owner.checkMode != 2))
        {
          if (owner.owner.checkMode == 1)
          {
            owner.owner.checkingDialog.setMessage("检测到新版本：" + owner.owner.updateChecker.getVersion() + "\n" + owner.owner.updateChecker.getDescription(), 3);
            owner.owner.checkingDialog.setCallback(owner.owner.latestAction);
          }
        }
        else
        {
          owner.owner.checkingDialog.setMessage("检测到新版本：" + owner.owner.updateChecker.getVersion() + "\n" + owner.owner.updateChecker.getDescription(), 4);
          owner.owner.checkingDialog.setCallback(owner.owner.errorAction);
        }
        owner.owner.checkingDialog.show();
        break;
      // Status 10 uses style 7 and foundAction, whatever the mode.
      case 10:
        owner.owner.checkingDialog.setMessage("检测到新版本：" + owner.owner.updateChecker.getVersion() + "\n" + owner.owner.updateChecker.getDescription(), 7);
        owner.owner.checkingDialog.setCallback(owner.owner.foundAction);
        owner.owner.checkingDialog.show();
        break;
      default:
        break;
      }
    }
  }
}
