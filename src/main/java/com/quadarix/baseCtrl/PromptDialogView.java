/*
 * A key-driven dialog body whose layout and key handling are both chosen by an integer type passed
 * to show. show clears earlier children, reads display metrics, stores the message and type, and
 * then inflates one layout: a self-closing single line, a one- or two-button prompt, an update
 * prompt with a long button above a pair, a progress bar, a long progress bar, or an instructions
 * image. dispatchKeyEvent sends each key to a handler picked by the same type. That handler moves
 * button focus, reports the choice through ControlCallback.onControl and closes the owning
 * PopupDialog by calling beforeDismiss and then dismiss. Touch down and up are turned into Enter
 * keys.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.comic.R;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.ScreenScaler;

import java.util.ArrayList;

class PromptDialogView extends AbsoluteLayout
{	        
	private int screenWidth;
	private float density;
	/**
	 * Posts dismissTask so a single-line prompt closes itself 3000 ms after it is shown.
	 */
	Handler handler = new Handler();
	private TextView promptText;
	private TextView positiveText;
	private TextView negativeText;
	private TextView longText;
	private TextView singleLineText;
	private TextView progressPromptText;
	private TextView progressText;
	private ProgressBar progressBar;
	private ProgressBar longProgressBar;
	private TextView longProgressText;
	private ImageView promptIcon = null;
	/**
	 * Tracks which row of the type-4 update prompt has focus: 0 means the long button and 1 means
	 * the positive/negative pair. handleLongPromptKey switches it with up and down.
	 */
	private int longButtonFocused = 0;
	
	private View instructionsView;
	
	/**
	 * Index into buttons of the highlighted button (0 positive, 1 negative); each prompt builder
	 * resets it to 0.
	 */
	private int selectedIndex = 0;
	/**
	 * Holds positiveText and then negativeText, in that order, so selectedIndex doubles as the
	 * value sent to onControl on Enter.
	 */
	private ArrayList buttons = new ArrayList();
	/**
	 * Stays -1 until show runs; dispatchKeyEvent and setProgress branch on this value.
	 */
	private int dialogType = -1;
	private String message = "";
	
	private Context context = null;
	
	/**
	 * The owning dialog. Every close path, including DismissTask, calls its beforeDismiss before
	 * dismiss.
	 */
	PopupDialog dialog = null;
	private ControlCallback callback = null;
	private AppSettings manager = null;
	
	Runnable dismissTask = new DismissTask(this);	
	
	public PromptDialogView(Context context, PopupDialog parent)
	{
		super(context);
		
		this.context = context;		
		this.dialog = parent;
	}
	
	/**
	 * Moves the highlight by giving the first index the dim color and unfocused background and the
	 * second the bright color and focused background. Callers pass the old index first, so a right
	 * press from 0 passes (0, 1).
	 */
	private void setButtonFocus(int unfocusIndex, int focusIndex)
	{
		((TextView)buttons.get(unfocusIndex)).setTextColor(0xffefefef);
		((TextView)buttons.get(unfocusIndex)).setBackgroundResource(R.drawable.paul_dialog_button_unfocus);										
		((TextView)buttons.get(focusIndex)).setTextColor(0xffffffff);
		((TextView)buttons.get(focusIndex)).setBackgroundResource(R.drawable.paul_dialog_button_focus);
	}
	
	private void showTwoButtonPrompt(String positive, String negative)
	{
		LayoutInflater lInflater = LayoutInflater.from(context);
		// With attachToRoot true, inflate returns this view, so the lookups below search the newly
		// added children.
		View v = lInflater.inflate(R.layout.paul_prompt_dialog_layout, this, true);
		promptText = (TextView)v.findViewById(R.id.prompt_dialog_tv);
		promptText.setMinHeight(ScreenScaler.scaleWidth(184));
		positiveText = (TextView)v.findViewById(R.id.prompt_dialog_positive_tv);
		negativeText = (TextView)v.findViewById(R.id.prompt_dialog_negative_tv);
		longText = (TextView)v.findViewById(R.id.prompt_dialog_long_tv);
		// On a 1920-pixel-wide screen the icon width is derived from density: a density of 2 gives
		// 2*40*2+464 = 624 pixels.
		if (screenWidth == 1920)
		{
			promptIcon = (ImageView)v.findViewById(R.id.prompt_dialog_iv);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)promptIcon.getLayoutParams();
			lp.width = (int)density * 40 * 2 + 464;
			promptIcon.setLayoutParams(lp);
		}
		// Must run after the lookups, because it touches these views, and before the adds, because
		// it clears buttons.
		resetPrompt();
		buttons.add((TextView)positiveText);
		buttons.add((TextView)negativeText);
		promptText.setText(message);
		
		if (dialogType == 3 || dialogType == 7 || dialogType == 14)
		{
			promptText.setGravity(Gravity.CENTER_VERTICAL);
		}
		// Types 1, 6 and 14 show one long button carrying the positive label. Types 2, 3, 5 and 7
		// show the pair with the positive button highlighted, because selectedIndex was just reset
		// to 0. The buttons list holds both entries even for the single-button types.
		switch (dialogType)
		{
		case 1	:
		case 6	:
		case 14	:
			longText.setVisibility(View.VISIBLE);
			longText.setText(positive);
			break;
		case 2	:
		case 3	:
		case 5	:
		case 7	:
			positiveText.setVisibility(View.VISIBLE);
			positiveText.setText(positive);
			negativeText.setVisibility(View.VISIBLE);
			negativeText.setText(negative);
			((TextView)buttons.get(selectedIndex)).setTextColor(0xffffffff);
			((TextView)buttons.get(selectedIndex)).setBackgroundResource(R.drawable.paul_dialog_button_focus);
			break;
		}
	}
	
	public void clearCallback()
	{
		callback = null;
	}
	
	/**
	 * Any key event on an instructions screen clears that type's instruction flag, reports 1 to
	 * the callback and closes the dialog, and the event is consumed.
	 */
	private boolean handleInstructionsKey(KeyEvent event)
	{		
		// manager is assigned in showInstructions, so this expects show to have built an
		// instructions layout first.
		manager.setOperatingInstruction(dialogType, false);
		
		if (callback != null)
		{
			callback.onControl(1);
		}
		dialog.beforeDismiss();
		dialog.dismiss();					
		return true;
	}
	
	private void showInstructions()
	{
		LayoutInflater lInflater = LayoutInflater.from(getContext());
		View v = lInflater.inflate(R.layout.paul_operating_instructions_layout, this, true);		
		instructionsView = v.findViewById(R.id.instructions_bg);				
		if (manager == null)
		{
			manager = AppSettings.getInstance();
		}
		
		// Type 11 sets no background here and keeps whatever the layout declares.
		switch (dialogType)
		{
		case 10:						
			instructionsView.setBackgroundResource(R.drawable.paul_operating_instructions_tv);
			break;
		case 12:
			instructionsView.setBackgroundResource(R.drawable.paul_operating_instructions_short_video);
			break;
		case 13:
			instructionsView.setBackgroundResource(R.drawable.paul_operating_instructions_live);
			break;
		}			
	}
	
	/**
	 * Progress screens react only to Back, which reports -1 and closes the dialog. Other keys
	 * return false, so they are not consumed.
	 */
	private boolean handleOverlayKey(KeyEvent event)
	{
		boolean handled = false;
		final int keyCode = event.getKeyCode();
		if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			if (callback != null)
			{
				if ((dialogType == 9 || dialogType == 8))
				{
					callback.onControl(-1);
				}				
			}	
			handled = true;
			dialog.beforeDismiss();
			dialog.dismiss();								
		}
		return handled;
	}
	
	/**
	 * When context is null nothing is built and no auto-close is scheduled.
	 */
	private void showSingleLinePrompt()
	{
		if (context != null)
		{
			LayoutInflater lInflater = LayoutInflater.from(context);
			View v = lInflater.inflate(R.layout.paul_singleline_prompt_dialog_layout, this, true);
			singleLineText = (TextView)v.findViewById(R.id.singleline_prompt_tv);
			singleLineText.setText(message);
			if (screenWidth == 1920)
			{
				promptIcon = (ImageView)v.findViewById(R.id.prompt_dialog_singleline_iv);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)promptIcon.getLayoutParams();
				// Same sizing rule as the two-button prompt with a smaller constant: density 2
				// gives 160+82 = 242 pixels.
				lp.width = (int)density * 40 * 2 + 82;
				promptIcon.setLayoutParams(lp);
			}

			// Closes the prompt after 3000 ms; dispatchKeyEvent closes it sooner on any key.
			handler.postDelayed(dismissTask, 3000L);
		}
	}
	
	/**
	 * Left and right move focus between the pair only when a move is possible. At the ends they
	 * fall through and return false. For single-button types 1, 6 and 14 they are consumed without
	 * moving. Back reports 1 only for single-button types, so two-button types close without a
	 * callback. Enter or center reports selectedIndex, for example 1 after one right press on a
	 * two-button prompt.
	 */
	private boolean handlePromptKey(KeyEvent event)
	{
		boolean handled = false;
		final int keyCode = event.getKeyCode();					
		if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode && selectedIndex < buttons.size() - 1)
		{					
			handled = true;
			if (dialogType != 1 && dialogType != 6 && dialogType != 14)
			{
				selectedIndex ++;
				setButtonFocus(selectedIndex-1, selectedIndex);		
			}
			
		}
		else if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode && selectedIndex > 0)
		{
			handled = true;
			if (dialogType != 1 && dialogType != 6 && dialogType != 14)
			{
				selectedIndex --;
				setButtonFocus(selectedIndex+1, selectedIndex);
			}
		}
		else if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			handled = true;
			if (callback != null)
			{
				if (dialogType == 1 || dialogType == 6 || dialogType == 14)
				{					
					callback.onControl(1);
				}
			}				
			dialog.beforeDismiss();
			dialog.dismiss();
		}
		else if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode || KeyEvent.KEYCODE_ENTER == keyCode)
		{					
			handled = true;
			if (callback != null)
			{	
				callback.onControl(selectedIndex);
			}				
			dialog.beforeDismiss();
			dialog.dismiss();				
		}
		return handled;
	}

	/**
	 * Builds the type-9 layout; setProgress fills in its bar and text.
	 */
	private void showLongProgress()
	{
		LayoutInflater lInflater = LayoutInflater.from(context);
		View v = lInflater.inflate(R.layout.paul_long_progress_dialog_layout, this, true);
		longProgressBar = (ProgressBar)v.findViewById(R.id.long_progress_dialog_progress_pb);
		longProgressText = (TextView)v.findViewById(R.id.long_progress_dialog_progress_tv);
	}
	
	/**
	 * Drives the type-4 update prompt. Up focuses the long button, down focuses the pair, and left
	 * and right move within the pair only while the pair has focus. Enter reports 2 for the long
	 * button or selectedIndex for the pair, so the three choices map to 2, 0 and 1. Back reports
	 * -1.
	 */
	private boolean handleLongPromptKey(KeyEvent event)
	{
		boolean handled = false;
		final int keyCode = event.getKeyCode();					
		if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode && selectedIndex < buttons.size() - 1)
		{					
			if (longButtonFocused != 0)
			{
				selectedIndex ++;
				setButtonFocus(selectedIndex-1, selectedIndex);
			}
			handled = true;
		}
		else if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode && selectedIndex > 0)
		{
			if (longButtonFocused != 0)
			{
				selectedIndex --;
				setButtonFocus(selectedIndex+1, selectedIndex);
			}
			handled = true;
		}
		else if (KeyEvent.KEYCODE_DPAD_UP == keyCode)
		{
			if (longButtonFocused != 0)
			{
				longButtonFocused = 0;
				// Dims the pair's current button but keeps selectedIndex, so pressing down again
				// re-highlights the same button.
				longText.setTextColor(0xffffffff);
				longText.setBackgroundResource(R.drawable.paul_dialog_long_button_focus);
				((TextView)buttons.get(selectedIndex)).setTextColor(0xffefefef);
				((TextView)buttons.get(selectedIndex)).setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
			}
			handled = true;
		}
		else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode)
		{
			if (longButtonFocused != 1)
			{
				longButtonFocused = 1;
				longText.setTextColor(0xffefefef);
				longText.setBackgroundResource(R.drawable.paul_dialog_long_button_unfocus);
				((TextView)buttons.get(selectedIndex)).setTextColor(0xffffffff);
				((TextView)buttons.get(selectedIndex)).setBackgroundResource(R.drawable.paul_dialog_button_focus);
			}	
			handled = true;
		}
		else if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			if (callback != null)
			{
				callback.onControl(-1);
			}
			dialog.beforeDismiss();
			dialog.dismiss();
			handled = true;
		}
		else if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode || KeyEvent.KEYCODE_ENTER == keyCode)
		{
			if (callback != null)
			{
				if (longButtonFocused == 0)
				{
					callback.onControl(2);
				}
				if (longButtonFocused == 1)
				{
					callback.onControl(selectedIndex);
				}
			}				
			dialog.beforeDismiss();
			dialog.dismiss();
			handled = true;
		}
		return handled;
	}
	
	/**
	 * Builds the type-8 layout and shows the message above the bar.
	 */
	private void showProgress()
	{
		LayoutInflater lInflater = LayoutInflater.from(context);
		View v = lInflater.inflate(R.layout.paul_progress_dialog_layout, this, true);
		progressPromptText = (TextView)v.findViewById(R.id.progress_dialog_prompt_tv);
		progressPromptText.setText(message);
		progressBar = (ProgressBar)v.findViewById(R.id.progress_dialog_progress_pb);
		progressText = (TextView)v.findViewById(R.id.progress_dialog_progress_tv);
	}
	
	/**
	 * Clears the list and index and hides all three buttons, leaving the caller to reveal the ones
	 * its type uses. The long button gets its focused background because it is the only choice
	 * whenever it appears.
	 */
	private void resetPrompt()
	{
		selectedIndex = 0;
		buttons.clear();			
		
		positiveText.setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
		positiveText.setVisibility(View.INVISIBLE);
		negativeText.setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
		negativeText.setVisibility(View.INVISIBLE);
		longText.setBackgroundResource(R.drawable.paul_dialog_long_button_focus);
		longText.setVisibility(TextView.INVISIBLE);
	}
	
	/**
	 * Update-prompt counterpart of resetPrompt: it also returns focus to the long button and
	 * leaves visibility to the layout.
	 */
	private void resetButtons()
	{
		selectedIndex = 0;
		longButtonFocused = 0;
		buttons.clear();
	
		longText.setBackgroundResource(R.drawable.paul_dialog_long_button_focus);
		positiveText.setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
		negativeText.setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
	}
	
	private void showUpdatePrompt()
	{
		LayoutInflater lInflater = LayoutInflater.from(context);
		View v = lInflater.inflate(R.layout.paul_prompt_dialog_update_layout, this, true);
		promptText = (TextView)v.findViewById(R.id.prompt_dialog_update_tv);
		promptText.setMinHeight(ScreenScaler.scaleWidth(184));
		longText = (TextView)v.findViewById(R.id.prompt_dialog_update_long_tv);
		positiveText = (TextView)v.findViewById(R.id.prompt_dialog_update_positive_tv);
		negativeText = (TextView)v.findViewById(R.id.prompt_dialog_update_negative_tv);
		if (screenWidth == 1920)
		{
			promptIcon = (ImageView)v.findViewById(R.id.prompt_dialog_update_iv);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)promptIcon.getLayoutParams();
			lp.width = (int)density * 40 * 2 + 464;
			promptIcon.setLayoutParams(lp);
		}
		// Must come after the lookups and before the adds, since it clears buttons.
		resetButtons();
		promptText.setText(message);
		// The long button starts bright and the pair dim, matching the longButtonFocused value of
		// 0 that resetButtons set.
		longText.setText("立即升级");
		longText.setTextColor(0xffffffff);
		
		positiveText.setText("稍后再说");
		positiveText.setTextColor(0xffefefef);
		negativeText.setText("不再提醒");
		negativeText.setTextColor(0xffefefef);
		buttons.add((TextView)positiveText);
		buttons.add((TextView)negativeText);
	}
	
	/**
	 * When context is null, screenWidth and density keep their previous values, which are 0 before
	 * the first read. The builders compare screenWidth with 1920.
	 */
	private void readScreenMetrics()
	{
		if (context != null)
		{
			DisplayMetrics dm = new DisplayMetrics();
			dm = context.getApplicationContext().getResources().getDisplayMetrics();
			this.screenWidth = dm.widthPixels;
			this.density = dm.density;
		}
	}
	
	/**
	 * Type 8 writes the value followed by a percent sign, so 45 becomes "45%"; type 9 embeds the
	 * value in a longer message. Any other type ignores the call.
	 */
	public void setProgress(int value)
	{
		if (dialogType == 8)
		{			
			progressBar.setProgress(value);
			progressText.setText(String.valueOf(value) + "%");
		}
		else if (dialogType == 9)
		{			           
			longProgressBar.setProgress(value);
			longProgressText.setText("正在下载应用 " + value + "%, 请稍候...");
		}
	}
	
	public void setCallback(ControlCallback callback)
	{
		this.callback = callback;
	}
		
	/**
	 * progressText is assigned by showProgress, so this expects a type-8 dialog to be showing;
	 * null text is ignored.
	 */
	public void setProgressText(String text)
	{
		if (text != null)
		{
			progressText.setText(text);	
		}		
	}
	
	/**
	 * Rebuilds from scratch. removeAllViews drops the previous layout, metrics are read before the
	 * builders check screenWidth, and the message and type are stored before a builder reads them.
	 * An unknown type leaves the view empty.
	 */
	public void show(String msg, int type)
	{
		this.removeAllViews();	
		this.readScreenMetrics();
		this.message = msg;
		this.dialogType = type;
		switch (type)
		{
		case 0	:
			showSingleLinePrompt();
			break;
		// Types 1, 6 and 14 pass an empty negative label because only the long button appears.
		case 1	:
			showTwoButtonPrompt("确认", "");
			break;
		case 2	:
			showTwoButtonPrompt("确认删除", "取消删除");
			break;
		case 3	:
			showTwoButtonPrompt("立即升级", "取消");
			break;
		case 4	:
			showUpdatePrompt();
			break;
		case 5	:
			showTwoButtonPrompt("退出", "取消");
			break;
		case 6	:
			showTwoButtonPrompt("取消", "");
			break;
		case 7	:
			showTwoButtonPrompt("立即升级", "退出应用");
			break;
		case 8	:
			showProgress();
			break;	
		case 9	:
			showLongProgress();
			break;
		case 10	:
		case 11	:
		case 12	:
		case 13	:	
			showInstructions();		
			break;
		case 14	:
			showTwoButtonPrompt("确认", "");
			break;
		}		
	}
	
	/**
	 * Type 0 closes on any key. Types with no handler, including the initial -1, consume every
	 * event. All other types return whatever their handler decides.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		boolean handled = true;
				
		switch (dialogType)
		{
		case 0	:
			dialog.beforeDismiss();
			dialog.dismiss();
			break;
		case 1	:
		case 2	:
		case 3	:
		case 5	:
		case 6	:
		case 7	:
		case 14	:
			handled = handlePromptKey(event);
			break;
		case 4	:
			handled = handleLongPromptKey(event);
			break;		
		case 8	:
		case 9	:
			handled = handleOverlayKey(event);
			break;
		case 10	:
		case 11	:
		case 12	:
		case 13	:
			handled = handleInstructionsKey(event);
			break;			
		}
		return handled;
	}
		
	/**
	 * A touch down or up becomes an Enter event with the same action, so a tap confirms the
	 * focused choice. Every touch is reported as consumed.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent me)
	{		
		if (me.getAction() == MotionEvent.ACTION_DOWN || me.getAction() == MotionEvent.ACTION_UP)
		{
			dispatchKeyEvent(me.getAction() == MotionEvent.ACTION_DOWN ? new KeyEvent(MotionEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER) : new KeyEvent(MotionEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));			
		}
		return true;
	}
}
