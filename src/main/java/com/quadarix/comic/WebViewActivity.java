package com.quadarix.comic;

import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.quadarix.baseView.BaseActivity;
import com.quadarix.data.PlayInfo;
import com.quadarix.helper.ActivityHelper;

public class WebViewActivity extends BaseActivity {
	WebView webView;
	boolean isPageLoaded = false;
	boolean isKeyHandling = false;
	private ProgressBar loadingBar = null;
	
	private void setLoadingVisible(boolean isVisible) {
		if (isVisible) {
			loadingBar.setVisibility(View.VISIBLE);
		} else {
			loadingBar.setVisibility(View.INVISIBLE);
		}
	}
	
	// left: 1, up: 2, right: 3, down: 4, enter: 5, back: 6
	void sendKeyToPage(int code) {
		webView.loadUrl("javascript:dispatchKeyEvent(" + code + ")");
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if(event.getAction()==KeyEvent.ACTION_DOWN){
			switch(keyCode){
				case KeyEvent.KEYCODE_DPAD_UP:
					sendKeyToPage(2);
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					sendKeyToPage(4);
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					sendKeyToPage(1);
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					sendKeyToPage(3);
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
					sendKeyToPage(5);
					break;
				case KeyEvent.KEYCODE_BACK:
					if (!isPageLoaded || isKeyHandling) {
						ActivityHelper.getInstance().finishActivity(this);
					} else {
						sendKeyToPage(6);
					}
					break;
			}
		}
		return true;
	}
	
	public static Point getDesignSize() {		
		return new Point(1280, 720);
	}
	
	private Point getWindowSize() {		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Point windows = new Point();
		windows.set(metrics.widthPixels, metrics.heightPixels);
		return windows;
	}
	
	public int getScalePercent() {
		Point windows = getWindowSize();
		Point design = getDesignSize();
		
		return windows.x * 100 / design.x;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlayInfo param =  ActivityHelper.getInstance().topParams();
		if (param == null) {
			ActivityHelper.getInstance().finishActivity(this);
			return;
		}		
	
		setContentView(R.layout.activity_webview);
		loadingBar = (ProgressBar) findViewById(R.id.list_loading);
		activityLayout = findViewById(R.id.webview_activity_layout);
		webView = (WebView)findViewById(R.id.webview);
		webView.setVisibility(View.GONE);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);  	 
		webSettings.setAppCacheEnabled(true);
		webSettings.setAppCacheMaxSize(5<<20);
		webSettings.setAllowFileAccess(true);
		
		String path = getApplicationContext().getCacheDir().getAbsolutePath();
		webSettings.setAppCachePath(path);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); 	
		webSettings.setDatabasePath(path);

		int scale  = getScalePercent();

		webView.setInitialScale(scale);

		webView.setWebViewClient(new WebPageClient(this));
		webView.addJavascriptInterface(new WebViewHolder(this), "localObj"); 
		webView.addJavascriptInterface(new WebViewHelper(this, this) , "Android");
		String url = param.sid;
		webView.loadUrl(url);

	}
}
