package com.quadarix.liveplay;

import com.quadarix.data.KeyValue;
import com.quadarix.helper.ActionListener;

import java.util.Map;

/**
 * Handles a URL change given as a map with url and title. If controls are shown and the url equals
 * the current keyValue key, only the controls are shown; otherwise the pair becomes the new
 * keyValue, and playability and progress are reset.
 */
class VodUrlChangeListener implements ActionListener{

	final BasePlayController controller;

	VodUrlChangeListener(BasePlayController controller){
		this.controller = controller;
	}

	@Override
	public void onAction(Map params) {
		// params must hold a String under url; a shown, matching url reloads nothing.
		if (controller.controlsShown && controller.playInfo.keyValue != null && ((String)params.get("url")).equals(controller.playInfo.keyValue.key)) {
			controller.showControls(true, false);
		} else {
			// A new KeyValue replaces the old one instead of changing it.
			KeyValue keyValue = new KeyValue();
			keyValue.key = (String)params.get("url");
			keyValue.value = (String)params.get("title");
			controller.playInfo.keyValue = keyValue;
			controller.showControls(true, false);
			controller.checkPlayable(true);
			controller.resetProgress();
		}
	}
}
