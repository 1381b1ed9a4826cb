/*
 * Shows a TipView as a floating overlay at the top centre of the screen through WindowManager,
 * with one shared instance. show builds fresh layout params on each call and adds the view. hide
 * removes the view and drops both view and manager, so a later setTipData or show starts again.
 */
package com.quadarix.helper;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.quadarix.baseView.TipView;

import java.util.ArrayList;

public class TipWindow {
	
	private static TipWindow instance = null;
	private Context context = null;
	private TipView tipView = null;
	private WindowManager windowManager = null;
	private LayoutParams layoutParams = null;
	
	private TipWindow(Context context){
		this.context = context;
	}

	public static TipWindow getInstance(Context context){
		if(instance == null){
			instance = new TipWindow(context);
		}
		
		return instance;
	}
	
	public void show(){
		if(windowManager == null){
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		layoutParams = new WindowManager.LayoutParams();
		// All sizes go through ScreenScaler.scaleWidth, so the 424 by 48 box and its 16 offset
		// scale with screen width.
		layoutParams.width = ScreenScaler.scaleWidth(424);
		layoutParams.height = ScreenScaler.scaleWidth(48);
		layoutParams.y = ScreenScaler.scaleWidth(16);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.alpha = 0.8f;
		// The overlay takes no focus, and touches outside it pass to the windows beneath.
		layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE|LayoutParams.FLAG_NOT_TOUCH_MODAL;
		layoutParams.type=LayoutParams.TYPE_PHONE;
		if(tipView == null){
			tipView = new TipView(context);
		}
		windowManager.addView(tipView, layoutParams);
	}
	
	public void setTipData(ArrayList paramArrayList){
		// tipView is null before show and after hide: the first messages show the window.
		if(tipView == null){
			show();
		}
		tipView.setData(paramArrayList);
	}
	
	public void hide(){
		if(windowManager != null){
			if(tipView != null){
				windowManager.removeView(tipView);
				tipView = null;
			}
			windowManager = null;
		}
	}
}
