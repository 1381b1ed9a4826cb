/*
 * Timer callback that completes a pending SettingLeft selection. It unsets the item at
 * currentIndex, sets the item at targetIndex and notifies the index listener, then makes the
 * target current.
 */
package com.quadarix.baseCtrl;

import com.quadarix.data.TimerListener;

class SettingLeftSelectListener implements TimerListener
{
	final SettingLeft settingLeft;

	SettingLeftSelectListener(SettingLeft settingLeft)
	{
		this.settingLeft = settingLeft;
	}

	@Override
	public void onTimer()
	{
		((SettingLeftItem)this.settingLeft.items.get(this.settingLeft.currentIndex)).setState(false, false);
		((SettingLeftItem)this.settingLeft.items.get(this.settingLeft.targetIndex)).setState(true, false);
		// The listener is told before currentIndex is overwritten, so it still receives the old
		// index, for example (2, 3).
		this.settingLeft.indexChangeListener.onIndexChanged(this.settingLeft.currentIndex, this.settingLeft.targetIndex);
		this.settingLeft.currentIndex = this.settingLeft.targetIndex;
	}
}
