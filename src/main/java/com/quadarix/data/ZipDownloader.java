/*
 * Downloads a zip file over HTTP into the app's private files directory, broadcasting local
 * theme.update progress intents, then unpacks it beside itself into a folder named after the file.
 * TaskExecutor creates it, calls setTask and runs it on a pool thread. The outcome goes as message
 * 2 for success or 1 for failure to DownloadHandler, which calls the callback on the thread that
 * created this object.
 */
package com.quadarix.data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ZipDownloader implements Runnable{
	private String url = "";
	/**
	 * Stays -1 until setTask; package-private, like callback, so DownloadHandler can read it.
	 */
	int requestId = -1;
	private Handler handler;
	ItemActionListener callback;
	Context context;
	
	//state为0时发送成功消息(2)，否则发送失败消息(1)
	private void sendResult(String value,int state){
		Message msg;
		if(state==0)
			msg = Message.obtain(handler,2,null);
		else
			msg = Message.obtain(handler,1,null);
        // The value (the path or "error") travels in the Bundle under key_result, which
        // DownloadHandler does not read.
        Bundle data = new Bundle();        
        data.putString("key_result", value);        
        msg.setData(data);
        handler.sendMessage(msg);
	}
	
	public ZipDownloader(Context context){
		handler = new DownloadHandler(this);
		this.context = context;
	}
	/**
	 * Entry names are appended to outputDirectory as they are, so it must end with a separator, as
	 * the one run passes does. With .../files/blue/ as the directory, entry a/b.txt becomes
	 * .../blue/a/b.txt, whose canonical path starts with .../blue/ and is kept. Existing files are
	 * replaced and missing parents created. Any IOException propagates after the streams close.
	 */
	public static void unzip(String zipFileName, String outputDirectory) throws IOException{
        File outFile = new File(outputDirectory);
        if (!outFile.isDirectory() || !outFile.exists()) {
            outFile.mkdirs();
        }

        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFileName));
        try {
            ZipEntry entry = null;
            while ((entry = in.getNextEntry()) != null) {
                String outFileName = outputDirectory + entry.getName();
                File f = new File(outFileName);
                //跳过解压目标不在输出目录内的条目
                if (!f.getCanonicalPath().startsWith(outFile.getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (f.exists()) {
                    f.delete();
                }
                if (entry.isDirectory()) {
                    File entryFile = new File(outFileName);
                    if (!entryFile.isDirectory()) {
                        entryFile.mkdirs();
                    }
                } else {
                    f.getParentFile().mkdirs();
                    FileOutputStream os = null;
                    os = new FileOutputStream(outFileName, false);
                    byte[] buffer = new byte[16 * 1024];
                    int len = -1;
                    try {
                        while ((len = in.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                        }
                    } finally {
                        os.close();
                    }
                    in.closeEntry();
                }
            }
        } finally {
            in.close();
        }
    }
	
	/**
	 * Rejects a null or empty url, leaving url empty so that run returns without sending any
	 * result.
	 */
	public boolean setTask(int requestId,String url,ItemActionListener callback){
		if(url==null||url.length()==0)
			return false;
		this.requestId = requestId;
		this.url = url;
		this.callback = callback;
		return true;
	}
	
	public void run(){
		if(url.length()==0)
			return;
		// For a url ending in /themes/blue.zip, savePath is blue.zip, the file lands at
		// filesDir/blue.zip, and unzip writes into filesDir/blue/. replace swaps every ".zip" in
		// the path, not only the suffix.
		int last = url.lastIndexOf("/");
		String savePath = url.substring(last+1);
		String path = context.getFilesDir().getAbsolutePath()+"/"+savePath;
		// Collapses a doubled slash so the path names the same file openFileOutput writes under
		// getFilesDir().
		path = path.replace("//", "/");
		try{
			FileOutputStream ops = context.openFileOutput(savePath, Context.MODE_PRIVATE);
			try{
			HttpGet httpRequest = new HttpGet();
			httpRequest.setURI(new URI(url));
			HttpResponse res = new DefaultHttpClient().execute(httpRequest); 
			if(res.getStatusLine().getStatusCode() == HttpStatus.SC_OK){ 
				InputStream stream = res.getEntity().getContent();
				try{
				long total = 0;
				Intent intent = new Intent("theme.update");
				intent.putExtra("url", url);
				intent.putExtra("value",0);
				byte[] buffer = new byte[1000];
				int length = -1;
				long len = res.getEntity().getContentLength();
				while((length=stream.read(buffer))!=-1){
					ops.write(buffer, 0, length);
					total = total + length;
					// Progress is broadcast only when the server reports a length; with 2000 bytes
					// in total, 500 bytes read gives a value of 25. The same intent is reused,
					// with its value overwritten before each broadcast.
					if(len > 0){
						intent.putExtra("value",100*total/len);
						LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
					}
				}
				}finally{
					stream.close();
				}
			}
			else{
				// A non-200 response takes the same catch as network errors: the partial file is
				// deleted and failure is sent.
				throw new IOException("HTTP status " + res.getStatusLine().getStatusCode());
			}
			}finally{
				ops.close();
			}
		}
		catch (Exception e) {
			File file = new File(path);
			if(file.exists())
				file.delete();
			sendResult("error",1);
			return;
		}
		
		// A failed unzip also deletes the downloaded zip and reports failure; on success the zip
		// is kept and its path is sent.
		try{
			unzip(path,path.replace(".zip", "/"));
		}
		catch(IOException e){
			File file = new File(path);
			if(file.exists())
				file.delete();
			e.printStackTrace();	
			sendResult("error",1);
			return;
		}
		sendResult(path, 0);
		// Clearing url makes any later run of this object return immediately.
		url="";
	}
}
