/*
 * Forwards ZipDownloader's result messages, 1 or 2, to its callback with an empty value and the
 * owner's request id; other message codes are ignored.
 */
package com.quadarix.data;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler{    	
	
	final ZipDownloader owner;
	
	DownloadHandler(ZipDownloader owner){
		this.owner = owner;
	}
	
	@Override	          
	public void handleMessage(Message msg){ 
		switch(msg.what){
			//下载并解压成功,或失败(1)
			case 1:
			case 2:						
				owner.callback.onResult("", msg.what, owner.requestId);
				break;					
			}
		}
	}
