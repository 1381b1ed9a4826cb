/*
 * Receives the parameter map of each action message that MessageHandler forwards.
 */
package com.quadarix.helper;

import java.util.Map;

public interface ActionListener {
	void onAction(Map params);
}
