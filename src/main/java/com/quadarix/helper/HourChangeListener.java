/*
 * Notified through TimeHandler when TimeServer's clock reaches another hour.
 */
package com.quadarix.helper;

public interface HourChangeListener {

	void onChange();

}
