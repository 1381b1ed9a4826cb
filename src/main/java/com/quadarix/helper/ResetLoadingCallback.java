/*
 * Clears autoDismiss on the owner, whatever the result.
 */
package com.quadarix.helper;

import com.quadarix.baseCtrl.ControlCallback;

class ResetLoadingCallback implements ControlCallback
{
	final UpdateManager owner;

	ResetLoadingCallback(UpdateManager pnl)
	{
		this.owner = pnl;
	}

	@Override
	public void onControl(int ret)
	{
		this.owner.autoDismiss = false;
	}
}
