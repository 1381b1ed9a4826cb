/*
 * Runnable that closes a PromptDialogView's owning dialog by calling beforeDismiss and then
 * dismiss.
 */
package com.quadarix.baseCtrl;

class DismissTask implements Runnable
{
	final PromptDialogView dialog;

	DismissTask(PromptDialogView promptDialogView)
	{
		this.dialog = promptDialogView;
	}

	@Override
	public void run()
	{
		this.dialog.dialog.beforeDismiss();
		this.dialog.dialog.dismiss();
	}
}
