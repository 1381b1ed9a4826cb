/*
 * Handles state 2 when the owner's weather image URL equals the configured loading background: it
 * loads that image through an ImageLoader created once and kept on the owner.
 */
package com.quadarix.helper;

import com.quadarix.data.ImageLoader;

class LoadingBackgroundListener implements StateChangeListener {
	final RequestHelper owner;

	LoadingBackgroundListener(RequestHelper helper) {
		this.owner = helper;
	}

	@Override
	public void onStateChanged(int state) {
		if (state == 2 && this.owner.getWeatherData().imageUrl.equals(AppSettings.getInstance().getLoadingBg())) {
			if (this.owner.loadingBgLoader == null) {
				this.owner.loadingBgLoader = new ImageLoader(RequestHelper.appContext, "loadingBg");
			}
			this.owner.loadingBgLoader.load(this.owner.getWeatherData().imageUrl);
		}
	}
}
