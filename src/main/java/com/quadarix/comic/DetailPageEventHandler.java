/*
 * Detail-page listener that plays the activity's current item directly and debounces focus and
 * actor events by reposting messages 1 and 2 to the activity's handler after 500 ms; collect
 * changes are only logged.
 */
package com.quadarix.comic;

import android.os.Message;

import com.quadarix.baseView.detailsPage.DetailListener;
import com.quadarix.data.PlayInfo;
import com.quadarix.helper.LogReporter;

/**
 * 详情页回调
 */
class DetailPageEventHandler implements DetailListener{
	final AllDetailPageActivity activity;

    DetailPageEventHandler(AllDetailPageActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public void onPlayClick() {// 播放当前节目
		LogReporter.logInfo("AllDetailPageActivity", "播放sid:" + activity.currentId);
		
		PlayInfo playInfo = new PlayInfo();
		// No episode lookup happens here: currentId is used as the sid as it stands.
		playInfo.sid = activity.currentId;
		playInfo.name = activity.name;
		// Needs activity.detailInfo to be loaded; a null detail throws here.
		playInfo.viewTime = activity.detailInfo.imgUrl;
		playInfo.duration = activity.detailInfo.episode;
		
		activity.startPlay(8, playInfo);
	}

	@Override
	public void onFocusMove(int position,int size) {//切换焦点信息
		// Both row and column are stored before message 1 is queued, so the handler reads the
		// latest position when the delay ends.
		activity.focusRow = position;
		activity.focusColumn = size;
		// Dropping any pending message 1 first means rapid moves yield a single message 500 ms
		// after the last one.
		activity.handler.removeMessages(1);
		Message msg = new Message();
		msg.what = 1;
		activity.handler.sendMessageDelayed(msg, 500);
	}

	@Override
	public void onActorSelected(String name) {
		activity.selectedActor = name;
		activity.handler.removeMessages(2);
		Message msg = new Message();
		msg.what = 2;
		activity.handler.sendMessageDelayed(msg, 500);
	}

	@Override
	public void onCollectChanged(boolean state) {
		if(state){
			LogReporter.logInfo("AllDetailPageActivity", "收藏");
			
		}else{
			LogReporter.logInfo("AllDetailPageActivity", "取消收藏");
		}
	}

}
