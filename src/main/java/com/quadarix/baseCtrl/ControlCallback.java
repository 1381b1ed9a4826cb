package com.quadarix.baseCtrl;

/**
 * Told by PromptDialogView which choice closed the dialog: 0 positive, 1 negative or the single
 * button, 2 the long button of the update prompt, -1 Back.
 */
public interface ControlCallback
{
	void onControl(int code);
}
