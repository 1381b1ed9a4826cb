/*
 * Main-thread dispatcher for the live player's UI messages. Codes 5–9 come from
 * InstallProgressListener and code 1 from ChannelDataCallback. Each case reads or changes the
 * controller's shared fields directly, so msg.obj must have the type its case casts to: String,
 * View, Integer or ChannelInfo.
 */
package com.quadarix.liveplay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.quadarix.middleware.Core;
import com.quadarix.middleware.player.PlayerType;
import com.quadarix.data.ChannelInfo;

class LivePlayHandler extends Handler {
	LivePlayHandler(final LivePlayController c) {
		this.controller = c;		
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);		
		switch(msg.what) {
		case 1: // toast
            String toastText = (String)msg.obj;
            this.controller.showToast(toastText);
            break;
        case 0: // hide the given view
            if (msg.obj != null) {
                final View change_text = (View) msg.obj;
                change_text.setVisibility(View.GONE);                            
            }                        
            break;
        case 4: // number input timed out
            // The typed digits are read as a channel number once input times out. For example,
            // "12" calls showChannelIndex(12), and the input is then cleared so the next digit
            // starts a new number.
            if(this.controller.numberInput != null && this.controller.numberInput.length() > 0) {
                int index = Integer.parseInt(this.controller.numberInput);
                this.controller.showChannelIndex(index);
                this.controller.numberInput="";                            
            }                        
            break;
        case 5: // download progress
            Log.i("LivePlayController", "下载进度：" + msg.obj);
            if(this.controller.downloadDialog != null) {
                this.controller.downloadDialog.setProgress((Integer)msg.obj);                            
            }                        
            break;
        case 6: // install started
            Log.i("LivePlayController", "软解-开始安装");
            if(this.controller.downloadDialog != null) {
                this.controller.downloadDialog.setMessage("开始安装");                            
            }
            break;
        case 7: // download failed
            if(this.controller.downloadDialog != null) {
                this.controller.downloadDialog.setMessage("下载失败");                            
            }                        
            break;
        case 8: // install failed
            if(this.controller.downloadDialog != null) {
                this.controller.downloadDialog.setMessage("安装失败");                            
            }                        
            break;
        case 9: // install finished, switch to the cyber player
            // Does nothing if the dialog was already dismissed and cleared, as
            // CancelPlaybackListener does on cancel.
            if(this.controller.downloadDialog != null) {
                this.controller.downloadDialog.dismiss();
                this.controller.downloadDialog = null;
                // An existing player is switched to the cyber type. Otherwise a new player is
                // created in videoContainer with the shared playerListener, and progress is reset.
                if(this.controller.moreTvPlayer != null) {
                    this.controller.moreTvPlayer.switchPlayer(PlayerType.INSTANCE_B_CYBER);                                
                } else {
                    this.controller.moreTvPlayer = Core.creatMoreTVPlayer(PlayerType.INSTANCE_B_CYBER,
                        (Activity) this.controller.context,
                        this.controller.videoContainer, 
                        this.controller.playerListener, null);
                    this.controller.resetProgress();
                }
                Log.i("LivePlayController", "软解-切换成功");
                // The current scale mode is reapplied on either path, and the menu is hidden.
                this.controller.moreTvPlayer.setScale(this.controller.scaleMode, false);
                this.controller.menuView.setVisibility(View.GONE);
            }                        
            break;
        case 10:
        	// Code 10 resets the retry counter.
        	this.controller.retryCount = 0;
        	break;
        case 11:
        	// Clears the pending-switch flag. retryIndex is reset to -1 only when it equals the
        	// channel ID carried in msg.obj.
        	this.controller.channelSwitchPending = false;
        	int channelID = (Integer)msg.obj;
        	if(this.controller.retryIndex == channelID) {
        		this.controller.retryIndex = -1;
        	}
        	break;
        case 3:
        	// Clears pendingIndex before switching to the source index in msg.obj, with false as
        	// the second argument.
        	this.controller.pendingIndex = -1; 
        	int index2 = (Integer)msg.obj;
            this.controller.switchSource(index2, false);
            break;
        case 2:
            ChannelInfo channel = (ChannelInfo)msg.obj;
            // Plays the ChannelInfo carried in msg.obj, passing true.
            this.controller.playChannel(channel, true);
        	break;
        default:
        	break;
        }
	}
	
	final LivePlayController controller;
}
