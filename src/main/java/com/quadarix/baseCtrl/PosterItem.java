package com.quadarix.baseCtrl;

/**
 * A poster cell of a list: bound to one data item, focused by its host.
 */
public interface PosterItem
{
	void bind(Object item);

	void setFocus(boolean focused);
}
