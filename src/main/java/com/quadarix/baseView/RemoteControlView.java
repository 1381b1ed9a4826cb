/*
 * Settings panel that saves one boolean through AppSettings.setDirectionKeyVolume, driven by D-pad
 * events. Focus sits in one of two areas: the general tab (0) or the two-row list (1). Up and Down
 * slide focusView one row, 73 scaled pixels, and when the slide ends AnimationEndListener
 * schedules VolumeSwitchListener to recolor the labels and the icon. Enter saves the focused row
 * and moves chosenView to it. load() must run after construction to place the markers and read the
 * saved value.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.comic.R;
import com.quadarix.data.DelayedRunner;
import com.quadarix.data.TimerListener;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.ScreenScaler;

import java.util.ArrayList;

public class RemoteControlView extends AbsoluteLayout {
	private TextView generalText;
	private TextView generalBlueKey;
	private TextView generalBlueKeyRight;

	/**
	 * Holds two labels, row 0 then row 1, so a list index equals a row index and volumeIndex.
	 */
	ArrayList volumeLabels = new ArrayList();
	private ImageView focusView;
	private ImageView chosenView;
	ImageView remoteIconView;
	private ImageView selectedBgView;
	/**
	 * volumeIndex is the focused row; lastVolumeIndex is the row VolumeSwitchListener last
	 * colored, so it lags until the delayed timer fires.
	 */
	int volumeIndex;
	int lastVolumeIndex;
	/**
	 * Row of the saved choice: 1 when the setting is true, 0 when it is false.
	 */
	private int savedVolumeIndex;
	DelayedRunner focusAnimator;

	TimerListener volumeListener = new VolumeSwitchListener(this);
	private boolean hasVolumeFlag = true;
	// 0 = "general" tab focused, 1 = volume option list focused
	private int  areaIndex = 0;
	private AppSettings settings = null;
    private boolean volumeEnabled = true;

	/**
	 * Shifts the layout first, then plays a 30 ms translation that starts at the old spot and ends
	 * at zero offset, so focusView appears to slide. Example: moving from row 0 to row 1 adds 73
	 * scaled pixels to y and animates from -73 to 0. clearAnimation first stops any slide still
	 * running.
	 */
	private void animateMove(int paramInt1, int paramInt2) {
		this.focusView.clearAnimation();
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) this.focusView
				.getLayoutParams();
		params.y += ScreenScaler.scaleWidth(73) * (paramInt2 - paramInt1);
		this.focusView.setLayoutParams(params);
		TranslateAnimation translateAnimation = new TranslateAnimation(0.0F,
				0.0F, ScreenScaler.scaleWidth(73) * (paramInt1 - paramInt2),
				0.0F);
		translateAnimation.setDuration(30L);
		translateAnimation.setFillAfter(true);
		translateAnimation.setInterpolator(new LinearInterpolator());
		translateAnimation.setAnimationListener( new AnimationEndListener(this));
	    
		this.focusView.startAnimation(translateAnimation);
	}

	/**
	 * Leaving the list hides the focus, refocuses the general tab, shows the icon for the saved
	 * row rather than the focused one, and dims the focused label.
	 */
	private boolean handleLeft(KeyEvent paramKeyEvent) {
		boolean bool = false;
		if (this.areaIndex == 0) {
			bool = true;
		} else if (this.areaIndex == 1) {
			this.focusView.clearAnimation();
			this.focusView.setVisibility(View.INVISIBLE);
			this.generalText.setBackgroundResource(R.drawable.paul_remote_control_general_focus);
			if (this.savedVolumeIndex == 0) {
				remoteIconView.setBackgroundResource(R.drawable.paul_remote_control_volume);
			} else if (this.savedVolumeIndex == 1) {
				remoteIconView.setBackgroundResource(R.drawable.paul_remote_control_novolume);
			}
			
			((TextView) this.volumeLabels.get(this.volumeIndex)).setTextColor(-1276121105);
			this.areaIndex = 0;
			bool = true;
		}
		return bool;
	}

	/**
	 * Entering the list shows focusView at the current row and sets the icon and the label color
	 * for that row.
	 */
	private boolean handleRight(KeyEvent paramKeyEvent) {
		boolean bool = false;
		if (this.areaIndex == 0) {
		 
			this.focusView.clearAnimation();
			this.focusView.setVisibility(View.VISIBLE);
			this.generalText.setBackgroundResource(R.drawable.paul_remote_control_general_unfocus);
			if (this.volumeIndex == 0) {
				remoteIconView.setBackgroundResource(R.drawable.paul_remote_control_volume);
			} else if (this.volumeIndex == 1) {
				remoteIconView.setBackgroundResource(R.drawable.paul_remote_control_novolume);
			}
			((TextView) this.volumeLabels.get(this.volumeIndex)).setTextColor(-1052689);
			this.areaIndex = 1;
			bool = true;
		} else if (this.areaIndex == 1) {
			bool = true;
		}
		return bool;
	}

	/**
	 * In the list, Up moves one row while above row 0; at row 0 it returns false so the caller
	 * gets the key. On the general tab the key is consumed.
	 */
	private boolean handleUp(KeyEvent paramKeyEvent) {
		boolean bool = true;
		
		if (this.areaIndex == 0) {
			return bool;
		}
		if (this.areaIndex == 1 && this.volumeIndex > 0) {
			this.volumeIndex -= 1;

			animateMove(this.volumeIndex + 1, this.volumeIndex);
		} else {
			bool = false;
		}
		return bool;
	}

	/**
	 * Works like Up, with the last row, volumeLabels.size() - 1, as the edge.
	 */
	private boolean handleDown(KeyEvent paramKeyEvent) {

		boolean bool = true;
		if (this.areaIndex == 0) {
			return bool;
		}

		if (this.areaIndex == 1 && this.volumeIndex < this.volumeLabels.size() - 1) {
			this.volumeIndex += 1;
			animateMove(this.volumeIndex - 1, this.volumeIndex);
		} else {
			bool = false;
		}

		return bool;
	}

	/**
	 * Saves only when the focused row differs from the saved one. chosenView jumps 73 scaled
	 * pixels per row with no animation: row 0 writes false and row 1 writes true.
	 */
	private boolean handleEnter(KeyEvent key) {
		boolean bool = false;
		if (this.areaIndex == 0) {
			bool = true;
		} else {
			if (this.areaIndex == 1) {
				if (this.savedVolumeIndex != this.volumeIndex) {
					this.chosenView.clearAnimation();
					AbsoluteLayout.LayoutParams localLayoutParams = (AbsoluteLayout.LayoutParams) this.chosenView
							.getLayoutParams();
					localLayoutParams.y += ScreenScaler.scaleWidth(73)
							* (this.volumeIndex - this.savedVolumeIndex);
					this.chosenView.setLayoutParams(localLayoutParams);
					if (this.volumeIndex == 0) {
						this.hasVolumeFlag = false;
					}
					if (this.volumeIndex == 1) {
						this.hasVolumeFlag = true;
					}
					this.savedVolumeIndex = this.volumeIndex;
					this.settings.setDirectionKeyVolume(this.hasVolumeFlag);
				}
				bool = true;
			}
		}
		return bool;
	}

	/**
	 * resetPositions first puts both markers and indices at row 0. A true setting then moves
	 * chosenView to y 352, one 73-pixel row below the 279 set by resetPositions.
	 */
	public void load() {
		resetPositions();
        volumeEnabled = settings.isDirectionKeyVolumeOn();
		if (volumeEnabled) {
			this.savedVolumeIndex = 1;
			AbsoluteLayout.LayoutParams localLayoutParams = (AbsoluteLayout.LayoutParams) chosenView.getLayoutParams();
			localLayoutParams.y = ScreenScaler.scaleWidth(352);
			this.chosenView.clearAnimation();
			this.chosenView.setLayoutParams(localLayoutParams);
			remoteIconView.setBackgroundResource(R.drawable.paul_remote_control_novolume);
		} else {
			this.savedVolumeIndex = 0;
			remoteIconView.setBackgroundResource(R.drawable.paul_remote_control_volume);
		}
		this.generalText.setText("通\t\t用");
		((TextView) this.volumeLabels.get(0)).setText("有音量按键");
		((TextView) this.volumeLabels.get(1)).setText("无音量按键");
		
		this.generalBlueKey.setText("蓝色键");
		this.generalBlueKeyRight.setText("为支持的键值");
		
		this.chosenView.setVisibility(View.VISIBLE);
		this.generalText.setBackgroundResource(R.drawable.paul_remote_control_general_focus);
		this.selectedBgView.setBackgroundResource(R.drawable.paul_remote_control_selecte_bg);	
		
	}

	/**
	 * Places focusView at (477, 233) and chosenView at (515, 279) in scaled units, both at row 0
	 * and both hidden; load shows chosenView again.
	 */
	private void resetPositions() {
		this.areaIndex = 0;
		this.volumeIndex = 0;
		this.lastVolumeIndex = this.volumeIndex;
		((TextView) this.volumeLabels.get(0)).setTextColor(-1276121105);
		((TextView) this.volumeLabels.get(1)).setTextColor(-1276121105);
		AbsoluteLayout.LayoutParams localLayoutParams1 = (AbsoluteLayout.LayoutParams) this.focusView.getLayoutParams();
		localLayoutParams1.x = ScreenScaler.scaleWidth(477);
		localLayoutParams1.y = ScreenScaler.scaleWidth(233);
		this.focusView.clearAnimation();
		this.focusView.setLayoutParams(localLayoutParams1);
		this.focusView.setVisibility(View.INVISIBLE);
		AbsoluteLayout.LayoutParams localLayoutParams2 = (AbsoluteLayout.LayoutParams) this.chosenView.getLayoutParams();
		localLayoutParams2.x = ScreenScaler.scaleWidth(515);
		localLayoutParams2.y = ScreenScaler.scaleWidth(279);
		this.chosenView.clearAnimation();
		this.chosenView.setLayoutParams(localLayoutParams2);
		this.chosenView.setVisibility(View.INVISIBLE);
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.paul_setting_remote_control_layout, this, true);
		settings = AppSettings.getInstance();
		this.focusAnimator = new DelayedRunner();
		this.generalText = ((TextView) findViewById(R.id.remote_control_general_tv));
		this.generalBlueKey = ((TextView) findViewById(R.id.remote_control_blue_key));
		this.generalBlueKeyRight = ((TextView) findViewById(R.id.remote_control_blue_key_right));
		this.volumeLabels.add((TextView) findViewById(R.id.remote_control_has_volume));
		this.volumeLabels.add((TextView) findViewById(R.id.remote_control_no_volume));
		this.focusView = ((ImageView) findViewById(R.id.remote_control_focus_iv));
		this.chosenView = ((ImageView) findViewById(R.id.remote_control_chosen_iv));
		this.remoteIconView = ((ImageView) findViewById(R.id.remote_control_iv));
		this.selectedBgView = ((ImageView) findViewById(R.id.remote_control_selecte_bg));
	}

	/**
	 * Non-up events go to the handlers, and up events are consumed. Keys are never passed to child
	 * views, and unlisted keys return false.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent key) {
		boolean bool = true;
		if (key.getAction() != KeyEvent.ACTION_UP) {
			switch (key.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				bool = handleEnter(key);
				break;

			case KeyEvent.KEYCODE_DPAD_LEFT:
				bool = handleLeft(key);
				break;

			case KeyEvent.KEYCODE_DPAD_UP:
				bool = handleUp(key);
				break;

			case KeyEvent.KEYCODE_DPAD_DOWN:
				bool = handleDown(key);
				break;

			case KeyEvent.KEYCODE_DPAD_RIGHT:
				bool = handleRight(key);
				break;

			default:
				bool = false;
				break;
			
			}
		}
		return bool;
	}

	public RemoteControlView(Context context) {
		super(context);
		initViews();
	}
}
