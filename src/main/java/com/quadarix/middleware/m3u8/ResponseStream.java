/*
 * InputStream body for a single-file response that pulls bytes from a processor's buffer until
 * close detaches it; after close, available and read return -1.
 */
package com.quadarix.middleware.m3u8;

import com.quadarix.middleware.log.Logger;

import java.io.InputStream;

class ResponseStream extends InputStream {
	final SingleFileProcessor owner;
	private SingleFileProcessor processor = null;
		
	public ResponseStream(SingleFileProcessor owner, SingleFileProcessor processor) {
		super();
		this.owner = owner;
		this.processor = processor;
	}

	@Override
	public int available() {
		int ret = -1;
		// Locking on this stream orders close against reads in progress, so close waits for a
		// running read to return.
		synchronized(this) {
			if(processor != null) {
				ret = processor.available();
			}
		}
		return ret;
	}
	
	@Override
	public void close() {
		Logger.log("ReponseStream","close");
		synchronized(this) {
			processor = null;
		}
		Logger.log("ReponseStream",this + "close end");
	}
	
	@Override
	public int read() {
		return 0;
	}
	
	@Override
	public int read(byte[] data,int offset,int limit) {
		int ret = -1;
		synchronized(this) {
			if(processor != null) {
				ret = processor.readBuffer(data,offset,limit);
			}
		}
		return ret;
	}
	
	@Override
	public long skip(long n) 
	{
		Logger.log("ReponseStream","skip(byteCount["+n+"])");
	  return n;
	}
}
