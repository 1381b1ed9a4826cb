/*
 * Plays the PlayInfo taken from ActivityHelper's top entry. It picks a live or on-demand
 * controller, inflates that controller's layout, and routes remote-control events and key presses
 * to it. onCreate checks the parameters and calls setupPlayer. Errors pause the player and show a
 * dialog whose callback is TVPlayExitListener.
 */
package com.quadarix.comic;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.quadarix.baseCtrl.PopupDialog;
import com.quadarix.baseView.BaseActivity;
import com.quadarix.data.CallbackState;
import com.quadarix.data.PlayInfo;
import com.quadarix.data.RemoteControlState;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.liveplay.BasePlayController;
import com.quadarix.liveplay.LivePlayController;
import com.quadarix.liveplay.VodPlayController;

public class TVPlayActivity extends BaseActivity {
	private PlayInfo playParam = null;
    private BasePlayController player = null;
    /**
     * True while the live controller is in use; remote requests compare against it to choose
     * between switching in place and rebuilding.
     */
    private boolean isLive = false;
    
    private void setupPlayer() {
    	int layoutId = R.layout.activity_vodplay;
    	
    	// The previous controller is released and dropped before a new one is made, so calling
    	// setupPlayer again replaces it.
    	if (this.player != null) {
    		this.player.releasePlayer();
    		this.player = null;
    	}
    	
    	// Every name except live, whether it is in this list or not, gets the on-demand controller
    	// with the vodplay layout; only live gets the live controller and the liveplay layout.
    	if (playParam.name.equals("movie") || 
    		playParam.name.equals("tv") || 
    		playParam.name.equals("zongyi") ||
    		playParam.name.equals("comic") ||
    		playParam.name.equals("kids") ||
    		playParam.name.equals("jilu") 
    		) { 		
    		player = new VodPlayController();
    	} else {
    		if (playParam.name.equals("live")) {
    			layoutId = R.layout.activity_liveplay;
    			player = new LivePlayController();
    		} else {  		
        		player = new VodPlayController();
        	}
    	}
    	
    	// The layout is inflated into a new RelativeLayout, scaled by ScreenScaler and set as
    	// content before the controller's init receives that view.
    	RelativeLayout layout = new RelativeLayout(this);
    	LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
    	View v = inflater.inflate(layoutId, layout, true);
    	
    	ScreenScaler.getInstance(getApplicationContext()).scaleView(v, true);
    	setContentView(v);
    	
    	player.init(this, v, playParam, null, false);
    }
    
    /*
     * 提示错误
     */
    public void showPlayError(String errorString) {
		if (player != null) {
			player.pausePlayback();
		}
		
		LogReporter.logInfo("TVPlayActivity", "playActivity error exit");  
        PopupDialog dialog = new PopupDialog(getApplicationContext());
        // A null or empty message falls back to a default text.
        if (errorString == null || errorString.equals(""))
            dialog.setMessage("抱歉！播放暂时失效，请稍后再试", 1);
        else
        	dialog.setMessage(errorString, 1);
        dialog.setCallback(new TVPlayExitListener(this));
        dialog.show();
    }
    
    @Override
    public void onNetworkChanged(boolean connected) {
    	super.onNetworkChanged(connected);
    	// Losing the network shows the error dialog with a network message; regaining it runs only
    	// the base handling.
    	if (!connected) {
    		showPlayError("网络异常，请稍后重试");
    	}
    }
    
    // 收到遥控器命令
    @Override
    public void onPlayEvent(CallbackState state) {    	
		// Only events with type 1 and subType 3 are handled, and only while a player exists.
		int state2=1;
		int type2=3;
    	if(player != null && state.type==state2&& state.subType==type2){
    		RemoteControlState rcState = state.remoteState;
        	switch(rcState.status){
        	case 0:
        		// Status 0 with the same url as the player title, while the controls are shown,
        		// only shows the controls again; otherwise the request replaces the current item.
        		if (player.title.equals(rcState.url) && player.controlsShown) {
        			player.showControls(true, false);
        		} else { 			
        			playParam.title = rcState.title;	
        			playParam.sid = rcState.url;
        			// The name that picks the controller is taken from the state's imageUrl field.
        			playParam.name = rcState.imageUrl;
        			playParam.finished = true;
        			playParam.fetchDetail = true;
        			// 源或者视频不同，进行切换，live模式不会换源
        			if (("live".equals(playParam.name) && isLive) || (!"live".equals(playParam.name) && !isLive)) {
        				player.title = playParam.sid;
    					if ("live".equals(playParam.name)) {
    						player.resetProgress();
    					} else {
    						player.subtitle = playParam.title;
        					player.setTitle(playParam.sid);
    					}
        			} else {
        				if ("live".equals(playParam.name)) {
        					isLive = true;
        				} else {
        					isLive = false;
        				}
        				setupPlayer();
        			}
        		}
        		break;
        	case 1:
        		player.showControls(true, false);
        		break;
        	case 2:
        		player.showControls(false,  true);
        		break;
        	case 3:
				LogReporter.logInfo("TVPlayActivity", "seek值：" + rcState.duration);
        		// Seek values are scaled by 1000, for example 90 becomes 90000, and the long cast
        		// is applied before the multiply.
        		player.seekTo((long) rcState.duration * 1000);
        		break;
        	case 4:
				LogReporter.logInfo("TVPlayActivity", "音量值：" + rcState.duration);
        		// Status 4 reuses the duration field as the volume value.
        		player.setVolume(rcState.duration);
        		break;
        	case 5:
        		player.pausePlayer();
        		break;
        	}
    	}
    }
    
    @Override
    public boolean onKeyRelease(KeyEvent event) {
    	// Each key hook forwards to the matching controller handler and returns false when there
    	// is no player.
    	return player != null? player.handleKeyRelease(event): false;
    }
    
    @Override
    public boolean onKeyLeft(KeyEvent event) { 
    	return player != null? player.handleKeyLeft(event): false;
    }
    
    /*
     * 清理播放资源并关闭页面
     */
    public void releasePlayer() {
    	// Teardown calls onPlayerReady, destroyPlayer and releasePlayer in that order and clears
    	// the field; the page closes even when there is no player.
    	if (player != null) {
    		player.onPlayerReady();
    		player.destroyPlayer();
    		player.releasePlayer();
    		player = null;
    	}
    	ActivityHelper.getInstance().finishActivity(this);
    }
       
    /*
     * BaseActivity override
     */
    @Override
    public boolean onKeyRight(KeyEvent event) {  	
    	return player != null? player.handleKeyRight(event): false;
    }
    
    @Override
    public boolean onKeyUpward(KeyEvent event) {
    	return player != null? player.handleKeyUpward(event): false;
    }
    
    @Override
    public boolean onKeyDownward(KeyEvent event) {
    	return player != null? player.handleKeyDownward(event): false;
    }
    
    @Override
    public boolean onKeyEnter(KeyEvent event) {
    	return player != null? player.handleKeyCenter(event): false;
    }
    
    @Override
    public boolean onKeyBack(KeyEvent event) {
    	return player != null? player.handleBackKey(event): false;
    }
    
    @Override
    public boolean onKeyMenu(KeyEvent event) {
    	return player != null? player.handleKeyMenu(event): false;
    }
    
    @Override
    public boolean onKeyOther(KeyEvent event) {
    	return player != null? player.handleKeyOther(event): false;
    }
        
    
    /*
     * Activity override
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		playParam = ActivityHelper.getInstance().topParams();
		LogReporter.getInstance().setSimilarType(0);
		// Parameters are rejected when they are missing, or when a non-live item has neither a
		// keyValue nor a non-empty sid; live items need neither.
		if (playParam == null || (!"live".equals(playParam.name) && 
				(playParam.keyValue == null && (null == playParam.sid || playParam.sid.length() == 0)))) {
			// 参数错误，显示错误提示
			showPlayError(null);
		} else {
			if ("live".equals(playParam.name)) {
				isLive = true;
			}
			setupPlayer();
		}
	}
    
    @Override
    protected void onPause() {
		super.onPause();
		LogReporter.logInfo("TVPlayActivity", "onPause");
    }
    
    @Override
    protected void onResume() {
    	super.onResume();

    	if (player != null) {
    		player.released = false;
    	}
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	// Teardown on stop happens only when the controller holds a moreTvPlayer. released is set
    	// before releasePlayer clears the field and closes the page.
    	if (player != null && player.moreTvPlayer != null) {
    		player.released = true;
    		releasePlayer();
    	}
    }
    
}
