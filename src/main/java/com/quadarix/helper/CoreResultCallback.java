/*
 * Adapts core callbacks to the one-shot ResultListener: only status 100 is handled, and only when
 * a listener is set.
 */
package com.quadarix.helper;

import com.quadarix.middleware.Core;
import com.quadarix.middleware.CoreCallback;

class CoreResultCallback implements CoreCallback {
	final CallBackHelper owner;

	CoreResultCallback(CallBackHelper outer) {
		owner = outer;
	}

	@Override
	public void forward(int status) {
		String resultStr = null;
		switch (status) {
		case 100:
			if (owner.resultListener != null) {
				resultStr = Core.getCallbackResult(status);
				LogReporter.logInfo("CallBackHelper", resultStr);
				owner.resultListener.onResult(resultStr);
				// Cleared after one delivery, so each later result needs setResultListener again.
				owner.resultListener=null;
			}
			break;
		}
	}
}
