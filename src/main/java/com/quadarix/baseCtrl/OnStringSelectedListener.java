/*
 * Callback that receives the text of a string the user selected.
 */
package com.quadarix.baseCtrl;

public abstract interface OnStringSelectedListener
{
	public abstract void onTextSelected(String text);
}
