/*
 * Singleton that runs an update check and, when asked, a download. checkUpdate prepares a dialog
 * according to the mode and starts an UpdateChecker. The checker's status codes reach
 * UpdateStatusCallback, which posts them to handler, and UpdateResultTask then fills
 * checkingDialog or calls listener.onDone. The ControlCallback fields serve as the dialogs' button
 * actions.
 */
package com.quadarix.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.quadarix.baseCtrl.ControlCallback;
import com.quadarix.baseCtrl.PopupDialog;
import com.quadarix.middleware.Core;
import com.quadarix.middleware.UpdateListener;
import com.quadarix.middleware.ota.UpdateChecker;

public class UpdateManager
{
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the singleton, so
	 * status results run on that thread.
	 */
	Handler handler = new Handler();
	public UpdateListener statusListener = new UpdateStatusCallback(this);

	ControlCallback checkingAction = new ResetLoadingCallback(this);
	ControlCallback latestAction = new ReloadOnOkCallback(this);
	ControlCallback errorAction = new PlaybackModeCallback(this);
	ControlCallback foundAction = new RebootOrRestartCallback(this);
	ControlCallback installAction = new HideProgressCallback(this);
	Handler downloadHandler = new Handler();
	Runnable downloadTask = new ProgressTickRunnable(this);

	@SuppressLint("HandlerLeak")
	Handler messageHandler = new ProgressHandler(this);
	
	/**
	 * Holds -1 until checkUpdate records the mode; UpdateResultTask branches on this value.
	 */
	int checkMode = -1;
	boolean autoDismiss = true;

	boolean downloading = false;
	Callback listener = null;

	PopupDialog checkingDialog =null;
	PopupDialog downloadDialog = null;
	UpdateChecker updateChecker = null;
	int retryCount = 0;
	Context context = null;
	private UpdateManager(Context c){
		this.context = c;
	}
	private static UpdateManager instance = null;
	/**
	 * Only the first Context is stored here; checkUpdate later replaces it with its own argument.
	 */
	public static UpdateManager getInstance(Context c){
		if(instance == null)
			instance = new UpdateManager(c);
		return instance;
	}

	
	final void startDownload()
	{
		downloading = false;
		downloadDialog = new PopupDialog(context);
		downloadDialog.setMessage("", 9);
		downloadDialog.setCallback(installAction);
		updateChecker.download();
		// The same task starts at once on a new thread and is also posted to downloadHandler to
		// run after 200 ms.
		new Thread(downloadTask, "downApkRunnable").start();
		downloadHandler.postDelayed(downloadTask, 200);
	}
	public void checkUpdate(Context c,int mode)
	{
		context = c;
		autoDismiss = true;
		// Mode 1 shows a progress dialog. Modes 0 and 2 create a dialog without showing it, so
		// UpdateResultTask has one to fill. Any other mode keeps the previous dialog.
		if (mode == 1)
		{
			checkingDialog = new PopupDialog(context);
			if (checkingDialog != null) {
				checkingDialog.setMessage("正在检测...", 6);
				checkingDialog.setCallback(checkingAction);
				checkingDialog.show();
				
			} 
			
		}
		else if(mode==0||mode==2)
		{
			checkingDialog = new PopupDialog(context);
		}
		if (!autoDismiss) return;
	    checkMode = mode;
		updateChecker = Core.getUpdateChecker(statusListener,context,mode);
		updateChecker.check();
	}
	public void setListener(Callback listener) {
		this.listener = listener;
	}
}
