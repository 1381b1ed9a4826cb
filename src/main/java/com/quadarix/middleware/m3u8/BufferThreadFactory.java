/*
 * Supplies the threads for the shared buffer executor, naming each one after the hash code of the
 * Runnable it will run.
 */
package com.quadarix.middleware.m3u8;

import java.util.concurrent.ThreadFactory;

class BufferThreadFactory implements ThreadFactory {
	final SingleFileBuffer owner;
	
	BufferThreadFactory(SingleFileBuffer owner) {
		this.owner = owner;
	}
	
	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r,"SingleFileBuffer_" + r.hashCode());
	}
}
