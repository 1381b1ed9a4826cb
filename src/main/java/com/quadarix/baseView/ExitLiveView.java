/*
 * Builds the live-TV exit panel in code: a translucent black vertical box with a prompt text and a
 * horizontal OptionListView. The row's first option is exit, and the rest are channel titles.
 * Making the panel visible sets exitStep to 1, hides the row and fades the prompt in, with a
 * listener that receives this view. Every key is forwarded to the row, and the row's clicks are
 * turned into listener actions.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.baseView.play.OptionListView;
import com.quadarix.baseView.play.PlayDimens;
import com.quadarix.controller.ExitItemListener;
import com.quadarix.data.ChannelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The exit panel of live TV: a prompt fades in, then (exit step 1) the row of "exit" and the
 * recommended items slides up. OK on exit reports action 1, on a recommendation action 2 with its
 * index.
 */
public class ExitLiveView extends LinearLayout {

	/**
	 * 1 while the panel is shown, 0 once it is hidden; only setVisibility sets it.
	 */
	int exitStep = 0;
	View nextView;
	Animation nextAnimation;

	private final TextView prompt;
	private final OptionListView row;
	private ExitItemListener listener;

	public ExitLiveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xCC000000);
		prompt = new TextView(context);
		prompt.setTextSize(TypedValue.COMPLEX_UNIT_PX, PlayDimens.textSize);
		prompt.setTextColor(0xFFFFFFFF);
		prompt.setText("按确定键退出直播，或看看精彩推荐");
		addView(prompt);
		row = new OptionListView(context, null) {
			@Override
			protected void onItemClick(int index) {
				if (listener != null) {
					// Option 0 is exit (action 1, index 0); option k is recommendation k-1, so
					// option 3 reports action 2 with index 2.
					listener.onItemAction(index == 0 ? 1 : 2, index == 0 ? 0 : index - 1);
				}
			}
		};
		row.setOrientation(HORIZONTAL);
		addView(row);
		nextView = row;
		// Starts two item heights below its place and slides up to it over 300 ms.
		nextAnimation = new TranslateAnimation(0, 0, PlayDimens.itemHeight * 2, 0);
		nextAnimation.setDuration(300);
		// Fills the row with the exit option alone until recommendations arrive.
		setRecommendList(null, null);
	}

	public void setRecommendList(List recommendations, String category) {
		List<String> labels = new ArrayList<String>();
		labels.add("退出");
		if (recommendations != null) {
			for (Object item : recommendations) {
				labels.add(((ChannelItem) item).title);
			}
		}
		row.setOptions(labels, -1);
	}

	public void setOnItemClickListener(ExitItemListener listener) {
		this.listener = listener;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		exitStep = visibility == VISIBLE ? 1 : 0;
		if (visibility == VISIBLE && row != null) {
			nextView.setVisibility(INVISIBLE);
			Animation show = new AlphaAnimation(0.0f, 1.0f);
			show.setDuration(300);
			show.setAnimationListener(new ExitLiveAnimationListener(this));
			prompt.startAnimation(show);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return row.dispatchKeyEvent(event);
	}
}
