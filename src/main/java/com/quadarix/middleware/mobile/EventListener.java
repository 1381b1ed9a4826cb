package com.quadarix.middleware.mobile;

import java.util.Map;

/**
 * Events from the phone: 100 a key ("keyName": Left/Right/Up/Down/Enter/Esc/Menu), 101 an action
 * ("action", "url", "title").
 */
public interface EventListener {
	void onEvent(int type, Map params);
}
