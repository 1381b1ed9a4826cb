/*
 * Shows the albums related to one actor. onCreate inflates and scales the layout and binds the
 * title and the scrolling album view. It then reads the actor name, shows it as the title and asks
 * RequestHelper for the related albums, with an ActorInfoListener as the callback. Key-down events
 * are forwarded to the scroll view, except BACK, which closes the activity through ActivityHelper.
 * updatePageNum draws the "current/total" page counter. It is package-private, like scrollView and
 * rootView, so other classes in this package can reach them.
 */
package com.quadarix.comic;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quadarix.baseView.ActorAlbumScrollView;
import com.quadarix.baseView.BaseActivity;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StateChangeListener;

/**
 * @Active desc 演员 相关专辑列表页
 */
public class ActorAlbumActivity extends BaseActivity {

	ActorAlbumScrollView scrollView;
	View rootView;
	private TextView titleView;
    StateChangeListener pageListener = new ActorAlbumDataListener(this);
    
	/**
	 * Each number is capped on its own for display, and the current page is shown in gold. For
	 * example, page 5 of 1200 renders as "5/999+页". rootView must already be inflated by onCreate
	 * before this is called.
	 */
	void updatePageNum(int currentPage, int totalPage) {
		String cp = String.format("%d", currentPage);
		String tp = String.format("%d", totalPage);
		if (currentPage > 999) {
			cp = "999+";
		}
		if (totalPage > 999) {
			tp = "999+";
		}
		String content = String.format("<font color='#dbb634'>%s</font>/%s页", cp,
				tp);
		((TextView) rootView
				.findViewById(R.id.actor_album_relevance_pageNum)).setText(Html
				.fromHtml(content));
	}

	/**
	 * Uses the shared RequestHelper. The result goes to an ActorInfoListener, which is given the
	 * helper and the actor name.
	 */
	private void loadActorAlbums(String actorName) {
		RequestHelper requestHelper = RequestHelper
				.getInstance(getApplicationContext());
		requestHelper.setAppContext(getApplicationContext());
		requestHelper.requestActorRelevance(actorName,
				new ActorInfoListener(this,
						requestHelper, actorName));
	}

	/**
	 * Created with the activity instance and handed to the scroll view only at the end of
	 * onCreate.
	 */
	private Handler handler = new ActorAlbumHandler(this);
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Defaults to true, so ACTION_UP events are consumed here and never reach the scroll view
		// or the superclass.
		boolean result = true;
		if (event.getAction() != KeyEvent.ACTION_UP) {
			switch (event.getKeyCode()) {
			// The activity is removed through ActivityHelper first, and then the normal back
			// handling still runs.
			case KeyEvent.KEYCODE_BACK:
				ActivityHelper.getInstance().finishActivity(this);
				result = super.dispatchKeyEvent(event);
				break;
			default:
				if (scrollView != null) {
					// The scroll view's return value is ignored; the result always comes from the
					// superclass.
					scrollView.dispatchKeyEvent(event);
				}
				result = super.dispatchKeyEvent(event);
				break;
			}
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenScaler screenScaler = ScreenScaler
				.getInstance(getApplicationContext());
		// Inflated with no parent and scaled before setContentView, so the scaled sizes are what
		// gets laid out.
		rootView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.activity_actor_ablum, null);
		screenScaler.scaleView(rootView, true);
		setContentView(rootView);
		activityLayout = rootView.findViewById(R.id.actor_album_activity_layout);
		titleView = (TextView) rootView
				.findViewById(R.id.actor_album_actor_title);
		scrollView = (ActorAlbumScrollView) rootView
				.findViewById(R.id.actor_album_page_content);
		scrollView.setScrollPageListener(new ActorAlbumPageListener(this));
		// The actor name comes from ActivityHelper's topParams(), where the home page's actor tile
		// puts it (episodeSid), and is also the title.
		String actorName = ActivityHelper.getInstance()
				.topParams().episodeSid;
		titleView.setText(actorName);
		this.loadActorAlbums(actorName);
		// The handler is attached after the album request has already been issued.
		scrollView.setHanlder(handler);
	}

}
