/*
 * Forwards data-ready notices to the focus presenter, rebuilding its visible cells at once and
 * scheduling its refresh task one second later.
 */
package com.quadarix.baseView;

/**
 * callback for data source data ready
 */
class FocusPresenterCallback implements DataReadyListener
{
	final FocusPresenter owner;
	FocusPresenterCallback(FocusPresenter anOwner) {
		owner = anOwner;
	}

	@Override
	public void onDataReady()
	{
		owner.restoreFocus();
		owner.handler.postDelayed(owner.refreshTask, (long)(1000));
	}
}
