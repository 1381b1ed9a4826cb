/*
 * Notified through TimeHandler when TimeServer's clock reaches another minute.
 */
package com.quadarix.helper;

public interface MinuteChangeListener {

	void onChange();

}
