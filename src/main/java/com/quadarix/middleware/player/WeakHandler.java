package com.quadarix.middleware.player;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that holds its owner weakly.
 */
public class WeakHandler extends Handler {
	private final WeakReference owner;

	public WeakHandler(Object owner) {
		super(Looper.getMainLooper());
		this.owner = new WeakReference(owner);
	}

	public Object getOwner() {
		return owner.get();
	}
}
