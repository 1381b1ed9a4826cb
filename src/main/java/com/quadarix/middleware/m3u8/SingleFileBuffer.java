/*
 * Downloads one HTTP resource into a bounded pool of byte chunks and serves it to a reader. open
 * connects, builds the streaming response, allocates the pool and starts a speed task and, for
 * style 0, a download task on a shared thread pool. The download loop fills chunks from
 * writeBuffers and moves each full one, flipped, to readBuffers; read drains readBuffers and
 * returns emptied chunks to writeBuffers, so the pool size caps memory. The chunk lists are
 * guarded by this object's monitor.
 */
package com.quadarix.middleware.m3u8;

import android.os.Message;

import com.quadarix.middleware.m3u8.buffer.BufferStats;
import com.quadarix.middleware.http.HttpDownload;
import com.quadarix.middleware.http.HttpUtil;
import com.quadarix.middleware.server.HttpResponse;
import com.quadarix.middleware.log.Logger;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SingleFileBuffer {
	/**
	 * Static, so one cached pool, created by the first instance, serves every buffer.
	 */
	private static ExecutorService executor = null;
	private volatile boolean running = false;
	private Thread mainThread = null;
	private Thread readerThread = null;
	
	private Future downloadTask = null;
	private Future speedTask = null;
		
	boolean ready = false;
	/**
	 * Byte size of the chunk pool; for non-chunked responses open lowers it to at most the content
	 * length and 32 MiB.
	 */
	long maxBuffer = 32*1024*1024;
	HttpDownload httpReader = null;
	private boolean error = false;
	/**
	 * Empty or partly filled chunks waiting for download data, filled from the front; position
	 * marks the bytes written.
	 */
	private ArrayList writeBuffers = new ArrayList();
	private ArrayList readBuffers = new ArrayList();
	
	public BufferStats stats = new BufferStats();
	
	private MessageListener listener = null;

	public SingleFileBuffer() {
		if(executor==null) {
			executor = Executors.newCachedThreadPool(new BufferThreadFactory(this));
		}
	}
	
	/**
	 * Clears both lists, then splits totalBuffer into 5 KiB chunks plus a smaller last one; for
	 * example, 12 KiB gives chunks of 5, 5 and 2 KiB, and zero or less gives no chunks.
	 */
	private void allocBuffer(int totalBuffer) {
		Logger.log("SingleFileBuffer","allocBuffer =======>"+totalBuffer);
		writeBuffers.clear();
		readBuffers.clear();
		int buffSize = 5*1024;
		int defSize = totalBuffer;
		while(defSize>0) {
			if(defSize>buffSize) {
				defSize -= buffSize;
			}else{
				buffSize = defSize;
				defSize = 0;
			}
			writeBuffers.add(ByteBuffer.wrap(new byte[buffSize],0,buffSize));
		}
		Logger.log("SingleFileBuffer","allocBuffer end =======>"+totalBuffer);
	}
	
	/**
	 * Sums capacity minus position over the write chunks; returns 0 once running is false, which
	 * the download loop treats as a full pool.
	 */
	private int availableSpace() {
		int ret = 0;
		synchronized(this) {
			if(running) {
				Iterator it = writeBuffers.iterator();
				while(it.hasNext()) {
					ByteBuffer buff = (ByteBuffer)it.next();
					ret += buff.capacity() - buff.position();
				}
			}
		}
		return ret;
	}
	
	private void startDownloadTask() {
		downloadTask = executor.submit(new DownloadTask(this));
	}
	
	private void startSpeedTask() {
		speedTask = executor.submit(new SpeedTask(this));
	}
	
	/**
	 * Cancels the speed task and then the download task with interruption and drops both futures;
	 * a null future is only logged.
	 */
	private void stopTasks() {
		Logger.log("SingleFileBuffer",this + "stopTasks start");
		if(speedTask!=null) {
			boolean ret = speedTask.cancel(true);
			Logger.log("SingleFileBuffer","speedTask_ =========cancel ret : " + ret);
			speedTask = null;
		}else{
			Logger.log("SingleFileBuffer","speedTimer_ === null ");
		}
		if(downloadTask!=null) {
			boolean ret = downloadTask.cancel(true);
			Logger.log("SingleFileBuffer","downloadTask_ =========cancel ret : " + ret);
			downloadTask = null;
		}else{
			Logger.log("SingleFileBuffer","downloadTask_ === null ");
		}
		Logger.log("SingleFileBuffer",this + "stopTasks end");
	}
	
	/**
	 * Copies up to len bytes into data starting at offset. Returns 0 when no data is ready yet.
	 * Returns -1 when not running, or when the download has ended or failed and everything has
	 * been read.
	 */
	public int read(byte[] data,int offset,int len) {
		int ret = -1;
		if(running) {
			synchronized(this) {
				int avail = this.available();
				if(avail > 0) {
				    int readSzie = (avail<len?avail:len);
				    if(readSzie > 0) {
						stats.numReaded += readSzie;
						int totalRead = readSzie;
						while(totalRead>0) {
							if(!readBuffers.isEmpty()) {
								ByteBuffer buff = (ByteBuffer)readBuffers.get(0);
							   	int left = buff.limit() - buff.position();
							   	if(left > 0) {
							   		// The target index is offset plus the bytes already copied
							   		// (readSzie - totalRead); each chunk gives up to its remaining
							   		// bytes.
							   		buff.get(data,offset + readSzie - totalRead, totalRead>left?left:totalRead);
							   		totalRead -= (totalRead>left?left:totalRead);
							   	}else if(left == 0) {
							   		readBuffers.remove(0);
									buff.clear();
									writeBuffers.add(buff);
							   	}
							}
						}
				    	ret = readSzie;
				    }else{
				    	ret = 0;
				    }
				}else if(avail==0 && (stats.downEnd||error)) {				/* 下载结束且数据被完全读完返回-1退出缓冲 */
				}else{
					ret = 0;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Opens the connection at startPos and returns a streaming response, or null if connecting
	 * throws an IOException, in which case the reader is dropped; a reader that already exists is
	 * reused and the url is ignored.
	 */
	public HttpResponse open(int style, String url, long startPos) {
		Logger.log("SingleFileBuffer","Open =======>" + url);
		if(httpReader==null) {
			httpReader = new HttpDownload(url);
		}
		HttpResponse ret = null;
		try{
			httpReader.open(startPos);
			// Both counters start at startPos, so for a ranged request they hold absolute file
			// offsets.
			stats.numReaded = startPos;
			stats.numDown = startPos;
			running = true;
			Logger.log("SingleFileBuffer","responseCode : "+httpReader.response.statusCode);
			if(httpReader.response.chunked) {
				ret = HttpUtil.buildStreamResponse(httpReader.response.statusCode,true,null);
				HttpUtil.copyHeaders(ret,httpReader.connection);
				allocBuffer((int)maxBuffer);
				Logger.log("SingleFileBuffer","httpInfo_.content is Chunk.");
			}else{
				ret = HttpUtil.buildStreamResponse(httpReader.response.statusCode,false,null);
				HttpUtil.copyHeaders(ret,httpReader.connection);
				ret.setContentLength(httpReader.response.contentLength);
				if(ret.getStatusCode()== 206){
					ret.addHeader("Content-Range",httpReader.response.contentRange);
				}
				// The pool becomes the smallest of maxBuffer, the content length and 32 MiB; for
				// example, 4 MiB set with a 1 MiB body gives a 1 MiB pool.
				maxBuffer = (maxBuffer>httpReader.response.contentLength?httpReader.response.contentLength:maxBuffer);
				maxBuffer = (maxBuffer>32*1024*1024?32*1024*1024:maxBuffer);
				allocBuffer((int)maxBuffer);
				Logger.log("SingleFileBuffer","httpReader_.response_.contentLength_ ======= " + httpReader.response.contentLength);
			}   
			if(httpReader.response.contentType!=null) {
				ret.setContentType(httpReader.response.contentType);
			}
			ret.setConnection("close");
			startSpeedTask();
			if(style==0) {
				startDownloadTask();
			}
		}catch (IOException e) {
			httpReader = null;
			Logger.log("SingleFileBuffer","Process Error: Connect Fail!");
			e.printStackTrace();
		}
		Logger.log("SingleFileBuffer","Open end=======>");
		return ret;
	}
	
	/**
	 * running is cleared first so both loops stop at their next check; the listener and the
	 * connection are released under the monitor before the tasks are cancelled.
	 */
	public void close() {
	    if(running) {			//已经close过的，不再close
	    	running = false;
	    	ready = false;
	    	synchronized(this) {
	    		listener = null;
	    		if(httpReader != null) {
	    			httpReader.close();
	    			httpReader = null;
	    		}
	    	}
	    	stopTasks();
	    }
	}
	
	/**
	 * Zero selects the 32 MiB default; the size is used at the next open.
	 */
	public void setMaxBuffer(long maxBuffer) {
		this.maxBuffer = (maxBuffer==0?32*1024*1024:maxBuffer);
	}
	
	public void setListener(MessageListener listen) {
		synchronized(this) {
			this.listener = listen;
		}		
	}

	/** Moves the partly filled write chunk, if any, to the read list. */
	private synchronized void moveWriteChunkToRead() {
		if(writeBuffers.isEmpty()==false) {
			ByteBuffer b = (ByteBuffer)writeBuffers.get(0);
			if(b.position()>0) {
				writeBuffers.remove(0);
				b.flip();
				readBuffers.add(b);
			}
		}
	}

	public void setListenerAndBuffer(MessageListener listen,long maxBuffer) {
		this.listener = listen;
		this.maxBuffer = (maxBuffer==0?32*1024*1024:maxBuffer);
	}
	
	public boolean isError() {
		return error;
	}
	/**
	 * True when every downloaded byte has been read and either the download ended or an error
	 * stopped it; for example, numDown 500 and numReaded 500 with downEnd set gives true.
	 */
	public boolean isEnd() {
		boolean ret = true;
		if(this.error) {
			ret = stats.numDown==stats.numReaded;
		}else{
			ret = stats.numDown==stats.numReaded&&stats.downEnd;
		}
		return ret;
	}
	
	/**
	 * Sums limit minus position over the read chunks; returns 0 when not running.
	 */
	public int available() {
		int ret = 0;
		synchronized(this) {
			if(running) {
				Iterator it = readBuffers.iterator();
				while(it.hasNext()) {
					ByteBuffer buff = (ByteBuffer)it.next();
					ret += buff.limit() - buff.position();
				}
			}
		}
		return ret;
	}
	
	/**
	 * Fills write chunks from the connection in reads of up to 512 KiB until running clears, the
	 * reader becomes null, the stream ends or an IOException occurs.
	 */
	public void downloadLoop() {
		Logger.log("SingleFileBuffer","run =======>");
		int bufSize = 512*1024;
		byte[] buff = new byte[bufSize];
		while(running) {
			try{
				int freeSpace = availableSpace();				
				// Pool full: the loop waits 50 ms per pass for read to recycle chunks, and the end
				// check compares numDown with startPos plus the content length; for example,
				// startPos 1000 and length 4000 end at numDown 5000.
				if(freeSpace <= 0) {
					synchronized(this) {
						if(httpReader!=null&&httpReader.response.chunked==false&&stats.numDown==httpReader.response.contentLength+httpReader.config.startPos) {				/* 最后一块只有当写满也刚刚好才设置下载完成,否则还要检测写chunk的原因 */
							synchronized(this) {
								moveWriteChunkToRead();
								stats.downEnd = true;
							}
							Logger.log("SingleFileBuffer","Download2End ====> break : isDownEnd_ = true");
							break;
						}
					}
					try {
						Thread.sleep(50);
					}catch (InterruptedException e) {
						Logger.log("SingleFileBuffer","we catch a InterruptedException2 in down2End=======>");
					}
					continue;
				}else{
					// Each read is capped by the free pool space, so every byte read has a chunk;
					// for example, 3 KiB free limits the read to 3 KiB.
					int readed = (bufSize<=freeSpace?bufSize:freeSpace);
					HttpDownload reader;
					// The reader is copied under the monitor and read outside it, so a blocking
					// network read does not hold the lock that read and close need.
					synchronized(this) {
						reader = httpReader;
					}
					if(reader!=null) {
						readed = reader.read(buff,0,readed);
					}else{
						Logger.log("SingleFileBuffer","run ====> break : httpReader_ = null");
						break;
					}
					if(readed>0) {
						stats.numDown += readed;
						int totalRead = readed;
						synchronized(this) {
							while(totalRead>0) {
								ByteBuffer b;
								if(writeBuffers.isEmpty()==false) {
									b = (ByteBuffer)writeBuffers.get(0);
									int left = b.capacity() - b.position();
									if(left>0) {
										// The source index is readed - totalRead, the bytes
										// already stored; a chunk that becomes full is flipped and
										// moved to readBuffers at once.
										b.put(buff,readed - totalRead,totalRead>left?left:totalRead);
										totalRead -= (totalRead>left?left:totalRead);
										left = b.capacity() - b.position();
										if(left==0) {						/* buffer full ，flip后压入读Buffer中 */
											writeBuffers.remove(0);
											b.flip();
											readBuffers.add(b);
										}
									}else if(left==0){
										writeBuffers.remove(0);
										b.flip();
										readBuffers.add(b);
									}
								}else{
									Logger.log("SingleFileBuffer","---------------wBufferList_.isEmpty()");
								}
							}
						}
						try {
							Thread.sleep(1);
						}catch (InterruptedException e) {
							Logger.log("SingleFileBuffer","we catch a InterruptedException1 in down2End=======>");
						}		
					}else if(readed<0){
						synchronized(this) {
							moveWriteChunkToRead();
							stats.downEnd = true;
						}
						Logger.log("SingleFileBuffer","Download2End ====> break : isDownEnd_ = true");
						break;
					}
				}
			}catch(IOException e) {
				// On an I/O failure the partial chunk is still published, so the bytes already
				// downloaded can be read before isEnd reports the end.
				moveWriteChunkToRead();
				error = true;
				Logger.log("SingleFileBuffer","we catch a IOException in down2End[Download2End ====> break : isErr_ = true]");
				e.printStackTrace();
				break;
			}
		}
		Logger.log("SingleFileBuffer",this + "down2End end ====> numDown["+stats.numDown+"],numReaded["+stats.numReaded+"]");
	}
	
	/**
	 * Every 300 ms computes the average download and read speeds in KiB/s since the loop began
	 * (lastTime and lastSize are never updated) and the pool fill percentage, then notifies the
	 * listener; once isEnd holds it reports zero speeds one last time and exits.
	 */
	public void speedLoop() {
		Logger.log("SingleFileBuffer",this + "timerThread_run start");
        long lastTime = System.currentTimeMillis();
        long lastSize = stats.numDown;
        long lastSizeRead = stats.numReaded;
        while(running) {
        	if(isEnd() == false) {
        		try{
        			Thread.sleep(300);
        			long curTime = System.currentTimeMillis();
        			double downSpeed = 0;
        			if(curTime - lastTime > 0) {
        				// For example, 3,072,000 bytes over 1500 ms gives 3072000*1000/1500/1024 =
        				// 2000; the long division truncates before the double is stored.
        				downSpeed = (stats.numDown - lastSize) * 1000 / (curTime - lastTime) / 1024;
        			}
        			stats.downSpeed = downSpeed;
        			stats.readSpeed = (stats.numReaded - lastSizeRead) * 1000 / (curTime - lastTime) / 1024;
        			if(maxBuffer>0) {
        				// The percentage of the pool not free for writing; for example, a 32 MiB
        				// pool with 8 MiB free gives 75.
        				stats.progress = (maxBuffer-availableSpace()) * 100 / maxBuffer;
        			}
        			notifyProgress();
        		}catch(InterruptedException e) {
        			Logger.log("SingleFileBuffer","we catch a InterruptedException in timerThread_=======>");
        		}
        	}else{
        		stats.downSpeed = 0;
        		stats.readSpeed = 0;
        		notifyProgress();
        		break;
        	}
        }	
        Logger.log("SingleFileBuffer",this + "speedTimer end ====> downSpeed["+stats.downSpeed+"],readSpeed["+stats.readSpeed+"]");
	}
	
	/**
	 * Sends message 1028 with arg1 as the pool fill percentage and arg2 as buffered time on a 0 to
	 * 10800 scale in proportion to the bytes downloaded over the end offset (500 of 1000 gives
	 * 5400); chunked streams report 10800, and a missing reader reports -1. The listener runs
	 * while this monitor is held.
	 */
	public void notifyProgress() {
		if(running==true) {
			synchronized(this) {
				if(listener!=null) {
					Message msg = new Message();
					msg.what = 1028;
					msg.arg1 = (int)stats.progress;
					if(httpReader!=null) {
						/* full scale is 3*60*60 */
						if(httpReader.response.chunked) {
							stats.bufferedTime = 3*60*60/1;
						}else{
							stats.bufferedTime = 3*60*60.0 * stats.numDown/(httpReader.response.contentLength + httpReader.config.startPos);
						}
					}else{
						stats.bufferedTime = -1;
					}
					msg.arg2 = (int)stats.bufferedTime;
					listener.onMessage(msg);		/* 通知进度 */
				}
			}
		}
	}
}
