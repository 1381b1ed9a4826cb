/*
 * Runs on the handler's thread and routes messages posted by MobileEventCallback. Key messages go
 * to the KeyListener or to ActivityHelper, and action messages go to the ActionListener or start
 * default playback.
 */
package com.quadarix.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.quadarix.baseView.BaseActivity;
import com.quadarix.data.KeyValue;
import com.quadarix.data.PlayInfo;

import java.util.Map;

class MessageHandler extends Handler {
	final CallBackHelper owner;

	MessageHandler(CallBackHelper outer) {
		owner = outer;
	}

	@Override
	public void handleMessage(Message message) {
		Map params = (Map) message.obj;
		// 1: remote key message, 2: mobile action message
		if (message.what == 1) {
			if (owner.keyListener == null) {
				ActivityHelper.getInstance().onRemoteKey(
						(String) params.get("keyName"));
			} else {
				owner.keyListener.onKey((String) params.get("keyName"));
			}
		} else if (message.what == 2) {
			// Action "0" with no ActionListener calls startMode with 8 on the current activity,
			// passing the url as key and the title as value; any other action without a listener
			// is dropped.
			if(((String)params.get("action")).equals("0") && owner.actionListener==null){
				Activity activity=ActivityHelper.getInstance().currentActivity();
				if(activity !=null){
					PlayInfo chart=new PlayInfo();
					String url=(String) params.get("url");
					String title=(String) params.get("title");
					KeyValue kv=new KeyValue();
					kv.key=url;
					kv.value=title;
					chart.keyValue=kv;
					chart.finished=true;
					// The current activity must be a BaseActivity, or the cast throws
					// ClassCastException.
					ActivityHelper.getInstance().startMode((BaseActivity)activity, 8, chart);
				}
			}else if(owner.actionListener != null){
				owner.actionListener.onAction(params);
			}
		}
	}
}
