package com.quadarix.baseView;

/**
 * reloads the data source and lays out the items again
 */
class FocusRefreshTask implements Runnable
{
	final FocusPresenter owner;
	FocusRefreshTask(FocusPresenter anOwner)
	{
		owner = anOwner;
	}

	@Override
	public void run() {
		owner.dataSource.reset(true);
		owner.restoreFocus();
	}
}
