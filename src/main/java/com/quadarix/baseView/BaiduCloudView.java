/*
 * Settings panel for linking a cloud account, driven by remote-control key events. refresh()
 * resets the widgets, then shows either a QR code to scan or the bound account name, depending on
 * whether AppSettings holds an access token. When nothing is bound, StateListener fetches the QR
 * code and starts PollHandler, which asks for a token every 5 seconds; ScanListener handles each
 * reply and BindResultListener finally shows the account. Key handlers move focusIndex between the
 * phone, PC and disconnect buttons, report panel changes through BaiduCloudCallback, and start
 * logout with UnbindListener.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.comic.R;
import com.quadarix.data.ConfigInfo;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.ParserHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StatusListener;

public class BaiduCloudView extends RelativeLayout {
	private final int initialState = 0x0000;
	TextView qrUpText;
	ImageLoadView qrView;
	TextView lineUpText;
	private TextView lineBelowText;
	TextView phoneText;
	private TextView pcText;
	ImageView logoView;
	TextView idText;
	TextView disconnectText;
	private RelativeLayout bindLayout;
	private RelativeLayout pcLayout;
	private TextView pinText;
	ParserHelper cloudManager;
	ConfigInfo accountInfo;
	String accountId;
	String avatarUrl;
	AppSettings settings;
	String boundAccount;
	/**
	 * True once an account is linked; only then can Up move focus to the disconnect button.
	 */
	boolean bound = false;
	private boolean pcMode = false;
	private boolean phoneMode = false;
	private BaiduCloudCallback callback = null;

	/**
	 * Must be set before Enter on the phone or PC button, or Back inside those panels, because
	 * those handlers call it directly.
	 */
	public void setBaiduCloudCallback(BaiduCloudCallback paramBaiduCloudCallback) {
		this.callback = paramBaiduCloudCallback;
	}

	/**
	 * Message 0 triggers one access-token request; listeners remove pending 0 messages before
	 * reposting, so only one poll waits at a time.
	 */
	Handler handler = new PollHandler(this);
	StatusListener scanListener = new ScanListener(this);

	private void initViews() {
		View localView = LayoutInflater.from(getContext()).inflate(
				R.layout.paul_setting_baidu_cloud_layout, this, true);
		qrUpText = ((TextView) localView.findViewById(R.id.baidu_cloud_erweima_up_tv));
		qrView = ((ImageLoadView) localView.findViewById(R.id.baidu_cloud_erweima));
		lineUpText = ((TextView) localView.findViewById(R.id.baidu_cloud_line_up_tv));
		lineBelowText = ((TextView) localView.findViewById(R.id.baidu_cloud_line_below_tv));
		phoneText = ((TextView) localView.findViewById(R.id.baidu_cloud_phone));
		pcText = ((TextView) localView.findViewById(R.id.baidu_cloud_pc));
		logoView = ((ImageView) localView.findViewById(R.id.baidu_cloud_logo));
		idText = ((TextView) localView.findViewById(R.id.baidu_cloud_id));
		disconnectText = ((TextView) localView.findViewById(R.id.baidu_cloud_disconnect));
		bindLayout = ((RelativeLayout) localView.findViewById(R.id.baidu_cloud_rl));
		pcLayout = ((RelativeLayout) localView.findViewById(R.id.baidu_cloud_pc_rl));
		pinText = ((TextView) localView.findViewById(R.id.baidu_cloud_pincode));
		settings = AppSettings.getInstance();
		cloudManager = ParserHelper.getInstance(getContext());
	}

	// 0 = phone button, 1 = pc button, 2 = disconnect button
	int focusIndex = 0;

	/**
	 * Back closes whichever sub-panel is open and shows the bind layout again, sending 3 to the
	 * callback for the PC panel and 2 for the phone panel; with neither open it returns false, so
	 * the caller gets the key.
	 */
	private boolean handleBack(KeyEvent paramKeyEvent) {
		boolean bool = false;
		if (this.pcMode) {
			this.callback.onAction(3);
			this.pcLayout.setVisibility(INVISIBLE);
			this.pcLayout.setBackgroundDrawable(null);
			bindLayout.setVisibility(VISIBLE);
			this.pcMode = false;
			bool = true;
		} else if (this.phoneMode) {
			this.callback.onAction(2);
			this.bindLayout.setVisibility(VISIBLE);
			this.phoneMode = false;
			bool = true;
		}
		return bool;
	}

	/**
	 * Down acts only from the disconnect button (2) and moves focus back to the phone button; for
	 * values 0 to 2 the key is consumed.
	 */
	private boolean handleDown(KeyEvent paramKeyEvent) {
		boolean bool = false;
		switch (focusIndex) {
		case 0:
		case 1:
			bool = true;
			break;
		case 2:
			phoneText.setBackgroundResource(R.drawable.paul_baidu_cloud_focus_btn);
			phoneText.setTextColor(-1052689);
			disconnectText
					.setBackgroundResource(R.drawable.paul_baidu_cloud_dis_unfocus_btn);
			disconnectText.setTextColor(-1276121105);
			focusIndex = 0;
			bool = true;
			break;
		}
		return bool;
	}

	/**
	 * Phone (0) hides the bind layout and enters phone mode, and PC (1) shows the PC panel with a
	 * fixed pin text. Disconnect (2) starts logout with the stored token, and UnbindListener then
	 * resets the panel.
	 */
	private boolean handleEnter(KeyEvent paramKeyEvent) {
		boolean bool = false;
		switch (focusIndex) {
		case 0:
			callback.onAction(0);
			bindLayout.setVisibility(INVISIBLE);
			phoneMode = true;
			bool = true;
			break;
		case 1:
			callback.onAction(1);
			pcLayout.setVisibility(VISIBLE);
			pcLayout.setBackgroundResource(R.drawable.paul_baidu_cloud_pc_bg);
			bindLayout.setVisibility(INVISIBLE);
			pinText.setText("201301");
			pcMode = true;
			bool = true;

			break;

		case 2:
			cloudManager.logoutCloudAccount(settings.getAccessToken(),
					new UnbindListener(this));
			
			bool = true;

			break;

		default:

			break;

		}

		return bool;

	}

	/**
	 * Left moves focus from PC (1) back to phone (0) and swaps their backgrounds and text colors;
	 * other values only consume the key.
	 */
	private boolean handleLeft(KeyEvent paramKeyEvent) {
		boolean bool = false;
		switch (focusIndex) {
		case 0:
		case 2:
			bool = true;
			break;
		case 1:

			phoneText.setBackgroundResource(R.drawable.paul_baidu_cloud_focus_btn);
			phoneText.setTextColor(-1052689);
			pcText.setBackgroundResource(R.drawable.paul_baidu_cloud_unfocus_btn);
			pcText.setTextColor(-1276121105);
			focusIndex = 0;
			bool = true;
			break;
		}
		return bool;
	}

	/**
	 * Changes nothing, but consumes the key for focus values 0 to 2 so the caller does not receive
	 * it.
	 */
	private boolean handleRight(KeyEvent paramKeyEvent) {
		boolean bool = false;
		switch (focusIndex) {
		case 0:
		case 1:
		case 2:
			bool = true;
			break;
		}
		return bool;
	}

	/**
	 * Up moves focus to the disconnect button only while bound; when unbound the key is still
	 * consumed and focus stays where it is.
	 */
	private boolean handleUp(KeyEvent paramKeyEvent) {
		boolean bool = false;
		switch (focusIndex) {
		case 0:
			if (bound) {
				phoneText.setBackgroundResource(R.drawable.paul_baidu_cloud_unfocus_btn);
				phoneText.setTextColor(-1276121105);
				disconnectText
						.setBackgroundResource(R.drawable.paul_baidu_cloud_dis_focus_btn);
				disconnectText.setTextColor(-1052689);
				focusIndex = 2;

			}
			bool = true;

			break;

		case 1:
			if (bound) {
				pcText.setBackgroundResource(R.drawable.paul_baidu_cloud_unfocus_btn);
				pcText.setTextColor(-1276121105);
				disconnectText
						.setBackgroundResource(R.drawable.paul_baidu_cloud_dis_focus_btn);
				disconnectText.setTextColor(-1052689);
				focusIndex = 2;
			}
			bool = true;

			break;

		case 2:
			bool = true;
			break;

		default:
			break;

		}
		return bool;
	}

	/**
	 * A null or empty stored token means unbound: the QR widgets appear and StateListener receives
	 * a new QR code. Otherwise the name comes from the cloud manager's last user-info result,
	 * replacing the one read from settings, and the label shows the prefix and the name in two
	 * colors.
	 */
	private void refreshBindState() {
		bindLayout.setVisibility(VISIBLE);
		boundAccount = settings.getUserName();
		String str = settings.getAccessToken();
		if ((str == null) || (str.length() == 0)) {
			qrUpText.setVisibility(VISIBLE);
			qrView.setVisibility(VISIBLE);
			cloudManager.requestQcode(new StateListener(this));
			lineUpText.setVisibility(VISIBLE);
			bound = false;

		} else

		{
			this.boundAccount = cloudManager.getUserInfoResult().linkTitle;
			SpannableString ss = new SpannableString("已绑定账号：" + this.boundAccount);
			// The first span covers the six-character prefix; the second covers the account name
			// after it.
			ss.setSpan(new ForegroundColorSpan(-6447715), 0, 6, 33);
			ss.setSpan(new ForegroundColorSpan(-1072086), 6, ss.length(), 33);
			this.idText.setText(ss);
			logoView.setVisibility(VISIBLE);
			idText.setVisibility(VISIBLE);
			disconnectText.setVisibility(VISIBLE);
			bound = true;

		}
		// In both branches the phone button is drawn focused, matching the focusIndex 0 set by
		// showUnboundState.
		phoneText.setBackgroundResource(R.drawable.paul_baidu_cloud_focus_btn);
		phoneText.setTextColor(-1052689);
	}

	/**
	 * The order matters: showUnboundState hides every state-specific widget and resets focus, then
	 * refreshBindState reveals only the set for the current state. Reversed, the bound widgets
	 * would end up hidden.
	 */
	public void refresh() {
		showUnboundState();
		refreshBindState();
	}

	private void showUnboundState() {

		this.focusIndex = 0;
		qrUpText
				.setText("绑定百度云账号即可将百度云内的视频和图片导入Lumio播放");
		lineUpText.setText("请通过手机扫描二维码以绑定百度云");
		lineBelowText.setText("播放私密视频可以使用：");
		phoneText.setText("Lumio助手");
		qrUpText.setVisibility(INVISIBLE);
		qrView.setVisibility(INVISIBLE);
		lineUpText.setVisibility(INVISIBLE);
		logoView.setVisibility(INVISIBLE);
		idText.setVisibility(INVISIBLE);
		disconnectText.setVisibility(INVISIBLE);
		// The first three characters get size scale(28) and the rest scale(16), so the two parts
		// of the PC label differ in size.
		Spannable span = new SpannableString("电脑版(敬请期待)");
		ScreenScaler.getInstance(getContext());
		int size = ScreenScaler.scale(28);
		span.setSpan(new AbsoluteSizeSpan(size), 0, 3,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ScreenScaler.getInstance(getContext());
		int size1 = ScreenScaler.scale(16);
		span.setSpan(new AbsoluteSizeSpan(size1), 3, span.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		pcText.setText(span);
		pcText.setTextColor(-2131759121);
		disconnectText.setText("解除绑定");
		disconnectText.setTextColor(-1276121105);
		disconnectText.setBackgroundResource(R.drawable.paul_baidu_cloud_dis_unfocus_btn);
	}

	/**
	 * Non-up events go to the handlers, and up events return true, so they are consumed. Keys are
	 * never passed on to child views, and unlisted keys return false.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent paramKeyEvent) {
		boolean bool = true;
		if (paramKeyEvent.getAction() != KeyEvent.ACTION_UP) {
			switch (paramKeyEvent.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				bool = handleEnter(paramKeyEvent);
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				bool = handleLeft(paramKeyEvent);
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				bool = handleUp(paramKeyEvent);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				bool = handleDown(paramKeyEvent);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				bool = handleRight(paramKeyEvent);
				break;
			case KeyEvent.KEYCODE_BACK:
				bool = handleBack(paramKeyEvent);
				break;
			default:
				bool = false;
				break;
			}
		}
		return bool;
	}

	/**
	 * Only inflates the views; the widget state is set when refresh() is called.
	 */
	public BaiduCloudView(Context paramContext) {
		super(paramContext);
		initViews();
	}

}
