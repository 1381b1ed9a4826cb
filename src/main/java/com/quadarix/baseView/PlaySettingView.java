/*
 * A two-pane settings panel driven by keys: a left list of setting rows and four right panels, one
 * for each row's choices. setSettingData must be called first. It stores the labels and option
 * lists, chooses play (mode 0) or system (mode 1) handling, and resets the panel from the choices
 * held in AppSettings. focusState then sends arrow and enter keys either to the left list or to
 * the selected row's panel. Picked values come back through PlaySettingValueListener into
 * applyOption, which writes them to AppSettings.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.IndexChangeListener;
import com.quadarix.baseCtrl.OnStringSelectedListener;
import com.quadarix.baseCtrl.SettingLeft;
import com.quadarix.baseCtrl.SettingRight;
import com.quadarix.comic.R;
import com.quadarix.helper.AppSettings;

import java.util.ArrayList;

public class PlaySettingView extends AbsoluteLayout {
	/**
	 * Given to the left list on each up or down key, so that a row change swaps the visible right
	 * panel.
	 */
	private IndexChangeListener leftListener;
	private OnStringSelectedListener rightListener;

	private View rootView = null;

	/**
	 * Index of the chosen entry in options1 to options4. For two-choice rows, index 0 stands for
	 * enabled.
	 */
	private int selectedOption1, selectedOption2, selectedOption3, selectedOption4;

	/**
	 * -1:不可见,0:选择一级设置,1:选择二级设置
	 */
	private int focusState = -1;

	private int iconResource = R.drawable.menu_resolution_selection;

	/**
	 * Holds the four SettingRight panels in layout order, filled once by initViews. reset touches
	 * all four even when only three rows are used.
	 */
	ArrayList rightPanels = new ArrayList();
	private ArrayList leftLabels = new ArrayList();
	/**
	 * Its size decides whether the fourth row exists: every four-row branch checks size() == 4.
	 */
	private ArrayList rowLabels = new ArrayList();
	/**
	 * Text of each row's current choice. refreshSelections appends to it, so reset clears it
	 * first.
	 */
	private ArrayList selectedValues = new ArrayList();

	private ArrayList options1 = new ArrayList();
	private ArrayList options2 = new ArrayList();
	private ArrayList options3 = new ArrayList();
	private ArrayList options4 = new ArrayList();
	/**
	 * Default text for each panel. In mode 1, a fourth-row choice of 1 reads index 4, so that mode
	 * needs five entries.
	 */
	private ArrayList defaultValues = new ArrayList();

	/**
	 * Row whose panel is visible; written by PlaySettingRowListener.
	 */
	int focusedRow = 0;

	SettingLeft settingLeft;

	private AppSettings settingsManager = null;

	/**
	 * 0 maps rows to play settings and 1 to system settings. At -1, before setSettingData,
	 * applyOption and getSelectedIndex do nothing.
	 */
	private int mode = -1;

	private Context context = null;

	public PlaySettingView(Context context) {
		super(context);
		this.leftListener = new PlaySettingRowListener(this);
		this.rightListener = new PlaySettingValueListener(this);
		this.context = context;
		initViews();
	}

	/**
	 * Pushes the current indices into the left list and each right panel. Example: mode 1 with
	 * four rows and selectedOption4 == 1 gives panel four defaultValues.get(4) and the flag true.
	 * Any fourth-row index other than 0 or 1 in mode 1 leaves that panel's data as it was.
	 */
	private void refreshSelections() {
		selectedValues.add(options1.get(this.selectedOption1));
		selectedValues.add(options2.get(this.selectedOption2));
		selectedValues.add(options3.get(this.selectedOption3));
		if (rowLabels.size() == 4) {
			selectedValues.add(options4.get(this.selectedOption4));
		}
		this.settingLeft.setData(leftLabels, rowLabels, selectedValues, R.drawable.paul_arrows_focus,
				R.drawable.paul_arrows_unfocus);

		((SettingRight) rightPanels.get(0)).setData(iconResource, options1, (String) defaultValues.get(0),
				selectedOption1, false);
		((SettingRight) rightPanels.get(1)).setData(iconResource, options2, (String) defaultValues.get(1),
				selectedOption2, false);
		((SettingRight) rightPanels.get(2)).setData(iconResource, options3, (String) defaultValues.get(2),
				selectedOption3, false);
		if (rowLabels.size() == 4) {
			if (mode == 1) {
				if (selectedOption4 == 0) {
					((SettingRight) rightPanels.get(3)).setData(iconResource, options4,
							(String) defaultValues.get(3), selectedOption4, true);
				} else if (selectedOption4 == 1) {
					((SettingRight) rightPanels.get(3)).setData(iconResource, options4,
							(String) defaultValues.get(4), selectedOption4, true);
				}
			} else {
				((SettingRight) rightPanels.get(3)).setData(iconResource, options4,
						(String) defaultValues.get(3), selectedOption4, false);
			}
		}
	}

	/**
	 * 应用新的设置
	 */
	final void applyOption(int row, String value) {
		// Called by the value listener with the focused row and the chosen text.
		if (this.mode == 0) {
			applyPlayOption(row, value);
		} else if (this.mode == 1) {
			applySysOption(row, value);
		}
	}

	/**
	 * From the right pane, hands focus back to the left list and unfocuses the selected row's
	 * panel. On the left pane the key is consumed with no effect.
	 */
	private boolean onKeyLeft(KeyEvent event) {
		boolean flag = false;
		if (focusState == 0) {
			flag = true;
		} else if (focusState == 1) {
			this.settingLeft.setFocus(true);
			((SettingRight) rightPanels.get(settingLeft.getSelectedIndex())).setFocus(false);
			focusState = 0;
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * Order matters here. The indices are zeroed, the value list is cleared because
	 * refreshSelections appends to it, and the stored choices overwrite the zeros before the views
	 * are filled. Only the first panel stays visible, matching focusedRow 0.
	 */
	private void reset() {
		focusedRow = 0;
		selectedOption1 = 0;
		selectedOption2 = 0;
		selectedOption3 = 0;
		if (rowLabels.size() == 4) {
			selectedOption4 = 0;
		}
		selectedValues.clear();
		this.getSelectedIndex();
		refreshSelections();
		focusState = 0;

		this.settingLeft.setFocus(true);
		((SettingRight) rightPanels.get(0)).setVisibility(VISIBLE);
		((SettingRight) rightPanels.get(1)).setVisibility(INVISIBLE);
		((SettingRight) rightPanels.get(2)).setVisibility(INVISIBLE);
		((SettingRight) rightPanels.get(3)).setVisibility(INVISIBLE);
	}

	/**
	 * Turns the chosen text into its position with indexOf, which gives -1 for text not in the
	 * list. Row 0 treats position 0 as enabled; rows 1 to 3 store the position itself.
	 */
	private void applyPlayOption(int row, String value) {
		switch (row) {
		case 0:
			if (options1.indexOf(value) == 0) {
				settingsManager.setVideoSkip(true);
			} else {
				settingsManager.setVideoSkip(false);
			}
			break;
		case 1:
			settingsManager.setVideoProportion(options2.indexOf(value));
			break;
		case 2:
			settingsManager.setVideoSharpness(options3.indexOf(value));
			break;
		case 3:
			settingsManager.setVideoDecode(options4.indexOf(value));
			break;
		default:
			break;
		}
	}

	/**
	 * Moves focus from the left list to the selected row's panel and attaches the value listener
	 * to it. From the right pane the key is consumed with no effect.
	 */
	private boolean onKeyRight(KeyEvent event) {
		boolean handled = false;
		if (focusState == 0) {
			this.settingLeft.setFocus(false);
			((SettingRight) rightPanels.get(settingLeft.getSelectedIndex())).setFocus(true);
			((SettingRight) rightPanels.get(settingLeft.getSelectedIndex()))
					.setOperateChosen(rightListener);
			focusState = 1;
			handled = true;
		} else if (focusState == 1) {
			handled = true;
		}
		return handled;
	}

	/**
	 * 初始化移动设置界面的左右设置列表。
	 */
	private void initViews() {
		// Inflates into this view itself, so the children found below are already attached.
		this.rootView = LayoutInflater.from(context).inflate(
				R.layout.activity_play_setting_layout, this, true);
		this.settingsManager = AppSettings.getInstance();

		this.settingLeft = (SettingLeft) this.rootView.findViewById(R.id.play_setting_left1);

		this.rightPanels.add((SettingRight) this.rootView.findViewById(R.id.play_setting_right1));
		this.rightPanels.add((SettingRight) this.rootView.findViewById(R.id.play_setting_right2));
		this.rightPanels.add((SettingRight) this.rootView.findViewById(R.id.play_setting_right3));
		this.rightPanels.add((SettingRight) this.rootView.findViewById(R.id.play_setting_right4));
	}

	/**
	 * Uses the same text-to-position rule as applyPlayOption. Rows 0 to 2 are on/off switches
	 * where position 0 means on; row 3 stores the position.
	 */
	private void applySysOption(int row, String value) {
		switch (row) {
		case 0:
			if (options1.indexOf(value) == 0) {
				settingsManager.setKeyAudio(true);
			} else {
				settingsManager.setKeyAudio(false);
			}
			break;
		case 1:
			if (options2.indexOf(value) == 0) {
				settingsManager.setMessagePrompt(true);
			} else {
				settingsManager.setMessagePrompt(false);
			}
			break;
		case 2:
			if (options3.indexOf(value) == 0) {
				settingsManager.setStartupManager(true);
			} else {
				settingsManager.setStartupManager(false);
			}
			break;
		case 3:
			settingsManager.setDefaultRecommend(options4.indexOf(value));
			break;
		default:
			break;
		}
	}

	private boolean onKeyUp(KeyEvent event) {
		boolean handled = false;
		// On the left list the key moves the row and the row listener is attached again. In the
		// right pane it moves within the selected panel's choices.
		if (focusState == 0) {
			this.settingLeft.dispatchKeyEvent(event);
			this.settingLeft.setOperateVisibility(this.leftListener);
			handled = true;
		} else if (focusState == 1) {
			((SettingRight) rightPanels.get(settingLeft.getSelectedIndex())).dispatchKeyEvent(event);
			((SettingRight) rightPanels.get(settingLeft.getSelectedIndex()))
					.setOperateChosen(rightListener);
			handled = true;
		} else {
			handled = false;
		}
		return handled;
	}

	private boolean onKeyDown(KeyEvent event) {
		boolean handled = false;
		// Routes keys the same way as onKeyUp, for the opposite direction.
		if (focusState == 0) {
			this.settingLeft.dispatchKeyEvent(event);
			this.settingLeft.setOperateVisibility(this.leftListener);
			handled = true;
		} else if (focusState == 1) {
			((SettingRight) rightPanels.get(settingLeft.getSelectedIndex())).dispatchKeyEvent(event);
			((SettingRight) rightPanels.get(settingLeft.getSelectedIndex()))
					.setOperateChosen(rightListener);
			handled = true;
		} else {
			handled = false;
		}
		return handled;
	}

	private boolean onKeyEnter(KeyEvent event) {
		boolean handled = false;
		// Enter does nothing on the left list; only an open right panel receives it.
		if (focusState == 0) {
			handled = true;
		} else if (focusState == 1) {
			((SettingRight) rightPanels.get(settingLeft.getSelectedIndex())).dispatchKeyEvent(event);
			handled = true;
		} else {
			handled = false;
		}
		return handled;
	}

	/**
	 * 初始化所有的选择项
	 */
	private void getPlaySelectedIndex() {
		// Reverses applyPlayOption: a true flag becomes index 0 and false becomes index 1, while
		// the other rows take the stored positions as they are.
		if (this.settingsManager.isVideoSkip()) {
			selectedOption1 = 0;
		} else {
			selectedOption1 = 1;
		}

		selectedOption2 = this.settingsManager.getVideoProportion();

		selectedOption3 = this.settingsManager.getVideoSharpness();

		selectedOption4 = this.settingsManager.getVideoDecode();
	}

	/**
	 * With mode -1 neither reader runs, so the indices keep the zeros reset gave them.
	 */
	private void getSelectedIndex() {
		// 读取本地默认文件，并刷新已选择值
		if (mode == 0) {
			getPlaySelectedIndex();
		} else if (mode == 1) {
			getSysSelectedIndex();
		}
	}

	private void getSysSelectedIndex() {
		// Reverses applySysOption: each true flag selects index 0 and each false flag index 1.
		if (this.settingsManager.isKeyAudio()) {
			selectedOption1 = 0;
		} else {
			selectedOption1 = 1;
		}

		if (this.settingsManager.isMessagePrompt()) {
			selectedOption2 = 0;
		} else {
			selectedOption2 = 1;
		}

		if (this.settingsManager.isStartupManager()) {
			selectedOption3 = 0;
		} else {
			selectedOption3 = 1;
		}

		selectedOption4 = this.settingsManager.getDefaultRecommend();
	}

	/**
	 * Stores the given lists themselves, not copies, then resets. The option lists must therefore
	 * be non-null and must contain the indices held in AppSettings.
	 */
	public void setSettingData(ArrayList lefts, ArrayList rows, ArrayList option1, ArrayList option2,
			ArrayList option3, ArrayList defaultValues, ArrayList option4, int mode) {

		leftLabels = lefts;
		rowLabels = rows;

		options1 = option1;
		options2 = option2;
		options3 = option3;
		this.defaultValues = defaultValues;
		this.mode = mode;

		this.options4 = option4;
		this.reset();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent ev) {
		boolean handled = false;
		// Action 1 is KeyEvent.ACTION_UP. Key releases are consumed, so only presses drive
		// navigation.
		if (ev.getAction() != 1) {
			switch (ev.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_UP:
				handled = onKeyUp(ev);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				handled = onKeyDown(ev);
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				handled = onKeyLeft(ev);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				handled = onKeyRight(ev);
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				handled = onKeyEnter(ev);
				break;
			default:
				handled = false;
				break;
			}
		} else
			handled = true;

		return handled;
	}
}
