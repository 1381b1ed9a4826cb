/*
 * Notified through TimeHandler when TimeServer's clock reaches another day.
 */
package com.quadarix.helper;

public interface DayChangeListener {

	void onChange();

}
