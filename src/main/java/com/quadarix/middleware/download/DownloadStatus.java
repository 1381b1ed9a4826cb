/*
 * Holds a single shared progress record for the current download: bytes read, start offset, rate,
 * state and a running flag. renewInstance replaces the record and sets running on the old one,
 * which DownloadStream.read treats as a signal to return -1, while getInstance creates a record
 * only when none exists. Instance fields are read and written under the instance lock; the
 * listener is static and shared by every record.
 */
package com.quadarix.middleware.download;

import com.quadarix.middleware.m3u8.Callback;
import com.quadarix.middleware.download.http.DownloadRequest;

import java.util.concurrent.locks.ReentrantLock;

public class DownloadStatus {
	private DownloadStatus() {
		// -1 means not computed yet; DownloadStream.refreshStatus also writes -1 to rate when it
		// has no connection.
		this.speed = -1.0d;
		this.expectedSpeed = -1.0d;
		this.averageRate = -1.0d;
		this.rate = -1.0d;
		this.finished = false;
		this.bytesRead = 0;
		this.startOffset = 0;
		this.state = 0;
		this.running = false;
	}

	private static ReentrantLock lock = new ReentrantLock();

	private static DownloadStatus instance = null;

	private static Callback listener = null;

	public double speed;
	public double expectedSpeed;
	private double averageRate;
	private double rate;
	public boolean finished;
	private long bytesRead;
	private long startOffset;
	private int state;
	private boolean running;

	private DownloadRequest task;

	/**
	 * 
	 * @param listener
	 *            ListenerCallBack
	 */
	public static void setListener(Callback listener) {
		DownloadStatus.listener = listener;
	}

	/**
	 * Being static synchronized, it cannot interleave with getInstance; a stream created before
	 * this call keeps the old record.
	 */
	public static synchronized DownloadStatus renewInstance() {
		lock.lock();
		// flag the previous instance so that streams still holding it stop reading
		if (instance != null) {
			instance.setRunning(true);
		}
		instance = new DownloadStatus();
		lock.unlock();
		return instance;
	}

	public static synchronized DownloadStatus getInstance() {
		lock.lock();
		if (null == instance) {
			instance = new DownloadStatus();
		}
		lock.unlock();
		return instance;
	}

	public void setRate(double rate) {
		synchronized (this) {
			this.rate = rate;
		}
	}

	public void setState(int state) {
		synchronized (this) {
			this.state = state;
		}
	}

	public void setBytesRead(long bytesRead) {
		synchronized (this) {
			this.bytesRead = bytesRead;
		}
	}

	public void setTask(DownloadRequest task) {
		synchronized (this) {
			this.task = task;
		}
	}

	public void setRunning(boolean running) {
		synchronized (this) {
			this.running = running;
		}
	}

	public boolean isRunning() {
		synchronized (this) {
			return this.running;
		}
	}

	public int getState() {
		synchronized (this) {
			return this.state;
		}
	}

	/**
	 * 
	 * @param len
	 *            len
	 */
	public void addBytesRead(long len) {
		// Added on top of the start offset that DownloadStream.open stores with setBytesRead, so
		// for a range starting at 100, reading 50 bytes gives 150.
		synchronized (this) {
			this.bytesRead += len;
		}
	}

	public Callback getListener() {
		synchronized (this) {
			return listener;
		}
	}

	/**
	 * 
	 * @param startOffset
	 *            startOffset
	 */
	public void setStartOffset(long startOffset) {
		synchronized (this) {
			this.startOffset = startOffset;
		}
	}

	public DownloadRequest getTask() {
		synchronized (this) {
			return task;
		}
	}

	public double getRate() {
		synchronized (this) {
			return rate;
		}
	}

	public long getBytesRead() {
		synchronized (this) {
			return bytesRead;
		}
	}

}
