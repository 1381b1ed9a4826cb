/*
 * Stacks a picture under a bottom title strip. setData loads the picture with a placeholder chosen
 * by content type. setFocus grows the poster by 10% in 100 ms, attaching
 * ShortVideoPosterAnimatorListener only to that grow animation, while losing focus hides the title
 * at once.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.helper.DataConverter;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * A recommended short-video poster of a category: focused, it grows and, once grown, shows its
 * title over the picture.
 */
public class ShortVideoCategoryRecommendPosterView extends FrameLayout
{
	boolean focused = false;
	String title = "";
	private ImageLoadView posterImage;
	private TextView titleView;

	public ShortVideoCategoryRecommendPosterView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		posterImage = new ImageLoadView(context);
		posterImage.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(posterImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		titleView = new TextView(context);
		titleView.setTextSize(0, 22);
		titleView.setTextColor(0xffefefef);
		titleView.setBackgroundColor(0x99000000);
		titleView.setSingleLine(true);
		addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		// The title starts hidden.
		updateTitle(false);
	}

	public void setData(String imageUrl, String title, String contentType)
	{
		// A null title is stored as "", so the length check below never sees null.
		this.title = title == null ? "" : title;
		posterImage.loadImage(imageUrl, DataConverter.getPlaceholder(contentType));
		titleView.setText(this.title);
		// A poster that is already focused shows a new non-empty title at once; otherwise the
		// title stays hidden.
		updateTitle(focused && this.title.length() > 0);
	}

	public void setFocus(boolean hasFocus)
	{
		focused = hasFocus;
		if (!hasFocus)
		{
			updateTitle(false);
		}
		// The shrink animation gets a null listener, so the focus listener is not told of it.
		ViewPropertyAnimator.animate(this).scaleX(hasFocus ? 1.1f : 1f).scaleY(hasFocus ? 1.1f : 1f).setDuration(100)
				.setListener(hasFocus ? new ShortVideoPosterAnimatorListener(this) : null).start();
	}

	void updateTitle(boolean show)
	{
		titleView.setVisibility(show ? VISIBLE : INVISIBLE);
	}
}
