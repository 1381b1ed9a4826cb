/*
 * Runs stopTest on the UI thread when a result arrives after the test was stopped.
 */
package com.quadarix.baseView;

class StopTestTask implements Runnable {
	final SourceTestCallback outerThis;

	StopTestTask( SourceTestCallback callback) {
		this.outerThis = callback;
	}

	@Override
	public void run() {
		outerThis.view.stopTest();
	}
}
