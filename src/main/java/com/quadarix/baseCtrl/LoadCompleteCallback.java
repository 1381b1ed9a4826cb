/*
 * Notified by ImageLoadCompleteListener when an image load completes.
 */
package com.quadarix.baseCtrl;

public interface LoadCompleteCallback {
	void onLoadComplete();
}
