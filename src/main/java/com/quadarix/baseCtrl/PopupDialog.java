package com.quadarix.baseCtrl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

/**
 * A frameless dialog whose content is a PromptDialogView of one of its 15 types. Callers often
 * hand it the application context, so it then takes an overlay window.
 */
public class PopupDialog extends Dialog
{
	private final PromptDialogView contentView;

	public PopupDialog(Context context)
	{
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		if (!(context instanceof Activity))
		{
			getWindow().setType(Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
					: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		contentView = new PromptDialogView(context, this);
		setContentView(contentView);
	}

	public static PopupDialog create(Context context)
	{
		return new PopupDialog(context);
	}

	/**
	 * Rebuilds the content for the given type (see PromptDialogView.show).
	 */
	public void setMessage(String msg, int type)
	{
		contentView.show(msg, type);
	}

	/**
	 * The text under the progress bar of type 8.
	 */
	public void setMessage(String text)
	{
		contentView.setProgressText(text);
	}

	public void setProgress(int value)
	{
		contentView.setProgress(value);
	}

	public void setCallback(ControlCallback callback)
	{
		contentView.setCallback(callback);
	}

	/**
	 * Keys go to the content, which decides by its type; Back closes what it leaves.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		return contentView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
	}

	/**
	 * Runs before each dismiss by the content: a pending auto-dismiss of the single-line prompt
	 * must not close a later showing of this dialog.
	 */
	public void beforeDismiss()
	{
		contentView.handler.removeCallbacks(contentView.dismissTask);
	}
}
