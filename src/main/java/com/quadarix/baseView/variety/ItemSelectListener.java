/*
 * Single callback handed the ItemDetail that was picked.
 */
package com.quadarix.baseView.variety;

import com.quadarix.data.ItemDetail;

public interface ItemSelectListener {
	public void onItemPicked(ItemDetail sp);
}
