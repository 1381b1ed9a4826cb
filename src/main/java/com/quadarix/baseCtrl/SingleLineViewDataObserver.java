/*
 * DataSetObserver that calls its owner's refresh on each data change notification.
 */
package com.quadarix.baseCtrl;

import android.database.DataSetObserver;

class SingleLineViewDataObserver
		extends DataSetObserver
{
	final SingleLineView owner;

	SingleLineViewDataObserver(SingleLineView singleLineView)
	{
		this.owner = singleLineView;
	}

	@Override
	public void onChanged()
	{
		this.owner.refresh();
	}
}
