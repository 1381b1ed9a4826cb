package com.quadarix.comic;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.baseView.BaiduCloudView;
import com.quadarix.baseView.BaseActivity;
import com.quadarix.baseView.PanelLayout;
import com.quadarix.baseView.PlaySettingView;
import com.quadarix.baseView.RemoteControlView;
import com.quadarix.baseView.SourceTestView;
import com.quadarix.baseView.WallpaperView;
import com.quadarix.baseView.WeatherView;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.CallBackHelper;
import com.quadarix.helper.KeyListener;
import com.quadarix.helper.ScreenScaler;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Settings (mode 10): a menu of panels; OK opens the chosen panel over the whole page and the
 * panel takes the keys until it leaves Back to the page, which brings the menu back. The cloud
 * panel's phone-helper button shows the device's address and the PIN (SettingPageListener).
 */
public class SettingActivity extends BaseActivity {
	private static final String[] TITLES = { "播放设置", "系统设置", "片源优化", "天气设置", "更换壁纸", "遥控器设置", "百度云" };

	PanelLayout panel;
	View helperView;
	/** The menu: hidden while a panel is open, so the PIN may replace the text only then. */
	View helperContainer;
	TextView deviceText;
	TextView pinText;
	boolean helperShown = false;
	KeyListener keyListener = new SettingKeyListener(this);
	Handler handler = new Handler();

	private ArrayList menuItems = new ArrayList();
	private View[] panels = new View[TITLES.length];
	private int menuIndex = 0;
	/** -1 while the menu has the focus, else the open panel's index. */
	int openPanel = -1;
	/** Set when a press went to the open panel, so that its release follows it. */
	private boolean panelKey = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = LayoutInflater.from(this).inflate(R.layout.activity_setting, null);
		LinearLayout menu = (LinearLayout) v.findViewById(R.id.setting_menu);
		for (String title : TITLES) {
			TextView item = new TextView(this);
			item.setText(title);
			item.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 32);
			item.setGravity(Gravity.CENTER);
			menu.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 80));
			menuItems.add(item);
		}
		ScreenScaler.getInstance(getApplicationContext()).scaleView(v, true);
		setContentView(v);
		activityLayout = v;
		panel = (PanelLayout) v.findViewById(R.id.setting_panel);
		helperContainer = menu;
		helperView = v.findViewById(R.id.setting_helper);
		deviceText = (TextView) v.findViewById(R.id.setting_helper_device);
		pinText = (TextView) v.findViewById(R.id.setting_helper_pin);
		// Status 100 comes once the control server hands the PIN to a phone.
		CallBackHelper.getInstance().setResultListener(new SettingPinCodeListener(this));
		showMenu();
	}

	@Override
	protected void onDestroy() {
		CallBackHelper.getInstance().setKeyListener(null);
		CallBackHelper.getInstance().setResultListener(null);
		if (panels[4] != null) {
			((WallpaperView) panels[4]).unregisterReceiver2();
		}
		if (panels[2] != null) {
			((SourceTestView) panels[2]).reset();
		}
		super.onDestroy();
	}

	/** Shows or hides the menu. */
	void setBtnStatus(boolean shown) {
		helperContainer.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
	}

	private void showMenu() {
		if (openPanel >= 0) {
			if (openPanel == 2) {
				((SourceTestView) panels[2]).reset();
			}
			panels[openPanel].setVisibility(View.INVISIBLE);
			openPanel = -1;
		}
		panel.show(R.drawable.home_category_setting, "设置");
		setBtnStatus(true);
		for (int i = 0; i < menuItems.size(); i++) {
			((TextView) menuItems.get(i)).setTextColor(i == menuIndex ? 0xFFFFCC00 : 0xB3EFEFEF);
			((TextView) menuItems.get(i)).setBackgroundColor(i == menuIndex ? 0x603A6AD0 : 0);
		}
	}

	/** Builds the panel the first time, then brings it back to its start on each opening. */
	private void openPanel(int index) {
		if (panels[index] == null) {
			panels[index] = createPanel(index);
			((ViewGroup) findViewById(R.id.setting_content)).addView(panels[index], new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			ScreenScaler.getInstance(getApplicationContext()).scaleView(panels[index], true);
		}
		View view = panels[index];
		switch (index) {
		case 0:
		case 1:
			setPlaySettingData((PlaySettingView) view, index);
			break;
		case 3:
			((WeatherView) view).loadProvinces();
			break;
		case 5:
			((RemoteControlView) view).load();
			break;
		case 6:
			((BaiduCloudView) view).refresh();
			break;
		default:
			break;
		}
		setBtnStatus(false);
		panel.show(index == 6 ? R.drawable.paul_baidu_cloud_logo : R.drawable.menu_resolution_selection, TITLES[index]);
		view.setVisibility(View.VISIBLE);
		openPanel = index;
	}

	private View createPanel(int index) {
		switch (index) {
		case 0:
		case 1:
			return new PlaySettingView(this);
		case 2:
			return new SourceTestView(this);
		case 3:
			return new WeatherView(this);
		case 4:
			return new WallpaperView(this);
		case 5:
			return new RemoteControlView(this);
		default:
			BaiduCloudView cloudView = new BaiduCloudView(this);
			cloudView.setBaiduCloudCallback(new SettingPageListener(this));
			return cloudView;
		}
	}

	/** Mode 0: the player's settings; mode 1: the system's. The first option of an on/off row is on. */
	private void setPlaySettingData(PlaySettingView view, int mode) {
		ArrayList onOff = new ArrayList(Arrays.asList("开启", "关闭"));
		if (mode == 0) {
			view.setSettingData(new ArrayList(Arrays.asList("播放设置")),
					new ArrayList(Arrays.asList("跳过片头片尾", "视频比例", "清晰度", "解码方式")),
					new ArrayList(Arrays.asList("跳过", "不跳过")),
					new ArrayList(Arrays.asList("原始比例", "16:9", "全屏", "4:3")),
					new ArrayList(Arrays.asList("蓝光", "超清", "高清", "标清")),
					new ArrayList(Arrays.asList("跳过", "原始比例", "蓝光", "系统播放器")),
					new ArrayList(Arrays.asList("系统播放器", "软解播放器")), 0);
		} else {
			view.setSettingData(new ArrayList(Arrays.asList("系统设置")),
					new ArrayList(Arrays.asList("按键音", "消息提示", "开机启动", "首页推荐")),
					onOff, new ArrayList(onOff), new ArrayList(onOff),
					new ArrayList(Arrays.asList("开启", "开启", "关闭", "首页显示热门推荐", "首页显示猜你喜欢")),
					new ArrayList(Arrays.asList("热门推荐", "猜你喜欢")), 1);
		}
	}

	/** The menu moves with Up and Down and opens with OK or Right; an open panel takes every key. */
	private boolean onPageKey(KeyEvent event) {
		panelKey = openPanel >= 0;
		if (panelKey) {
			boolean handled = panels[openPanel].dispatchKeyEvent(event);
			// A Back that the panel leaves unused closes it.
			if (!handled && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				showMenu();
			}
			return true;
		}
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_UP:
			menuIndex = (menuIndex + TITLES.length - 1) % TITLES.length;
			showMenu();
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			menuIndex = (menuIndex + 1) % TITLES.length;
			showMenu();
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			openPanel(menuIndex);
			break;
		case KeyEvent.KEYCODE_BACK:
			ActivityHelper.getInstance().finishActivity(this);
			break;
		default:
			break;
		}
		return true;
	}

	/** The phone's key while the helper shows: Back to the cloud panel, which hides the helper. */
	void closeHelper() {
		if (openPanel == 6) {
			panels[6].dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		}
	}

	@Override
	public boolean onKeyRelease(KeyEvent event) {
		// A release goes to the panel that had the press.
		if (panelKey && openPanel >= 0) {
			panels[openPanel].dispatchKeyEvent(event);
		}
		return true;
	}

	@Override
	public boolean onUpKey(KeyEvent event) { return onPageKey(event); }

	@Override
	public boolean onDownKey(KeyEvent event) { return onPageKey(event); }

	@Override
	public boolean onLeftKey(KeyEvent event) { return onPageKey(event); }

	@Override
	public boolean onRightKey(KeyEvent event) { return onPageKey(event); }

	@Override
	public boolean onOkKey(KeyEvent event) { return onPageKey(event); }

	@Override
	public boolean onBackKey(KeyEvent event) { return onPageKey(event); }
}
