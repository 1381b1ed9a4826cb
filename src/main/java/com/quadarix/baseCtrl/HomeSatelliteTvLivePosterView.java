/*
 * Draws a channel tile as three stacked layers: the picture, a focus shade and a bottom column of
 * title and description, all filled by setData. setFocus(true) brings the tile to the front, shows
 * the shade and grows it by 6% in 50 ms with LivePosterAnimListener attached. setFocus(false)
 * hides the shade and description, makes the title single-line again and shrinks the tile back.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.comic.R;
import com.quadarix.data.ChannelItem;
import com.quadarix.helper.DataConverter;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * A live channel tile of the home page's satellite TV page: the channel's picture and title;
 * focused it grows and shows what is playing now.
 */
public class HomeSatelliteTvLivePosterView extends FrameLayout
{
	boolean focused = false;
	View focusShade;
	View detailFrame;
	TextView descriptionView;
	TextView titleView;
	private ImageLoadView posterImage;

	public HomeSatelliteTvLivePosterView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		posterImage = new ImageLoadView(context);
		posterImage.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(posterImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		focusShade = new View(context);
		focusShade.setBackgroundResource(R.drawable.universal_poster_shade_focus);
		focusShade.setVisibility(INVISIBLE);
		addView(focusShade, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(context);
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so these text sizes are raw pixels.
		titleView.setTextSize(0, 26);
		titleView.setTextColor(0xffefefef);
		titleView.setSingleLine(true);
		texts.addView(titleView);
		descriptionView = new TextView(context);
		descriptionView.setTextSize(0, 20);
		descriptionView.setTextColor(0xb3efefef);
		descriptionView.setVisibility(GONE);
		// detailFrame is the description view itself, so hiding either one hides the same view.
		detailFrame = descriptionView;
		texts.addView(descriptionView);
		texts.setPadding(12, 0, 12, 10);
		addView(texts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	/**
	 * A null item leaves the tile with the placeholder and no text.
	 */
	public void setData(ChannelItem item)
	{
		if (item == null)
		{
			posterImage.loadImage(null, R.drawable.default_poster_movie);
			titleView.setText("");
			descriptionView.setText("");
			return;
		}
		posterImage.loadImage(item.picUrl, DataConverter.getPlaceholder(item.contentType));
		titleView.setText(item.title);
		// A null or empty playTime leaves only the item title; otherwise "20:00" and "News" give
		// "20:00 News".
		descriptionView.setText(item.playTime == null || item.playTime.length() == 0 ? item.itemTitle : item.playTime + " " + item.itemTitle);
	}

	public void setFocus(boolean hasFocus)
	{
		focused = hasFocus;
		if (hasFocus)
		{
			// Drawing last among its siblings lets the grown tile cover its neighbours.
			bringToFront();
			focusShade.setVisibility(VISIBLE);
			ViewPropertyAnimator.animate(this).scaleX(1.06f).scaleY(1.06f).setDuration(50)
					.setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new LivePosterAnimListener(this)).start();
		}
		else
		{
			focusShade.clearAnimation();
			focusShade.setVisibility(INVISIBLE);
			detailFrame.setVisibility(GONE);
			descriptionView.setVisibility(GONE);
			titleView.setSingleLine(true);
			// Clearing the listener keeps the shrink animation from reaching
			// LivePosterAnimListener.
			ViewPropertyAnimator.animate(this).scaleX(1f).scaleY(1f).setDuration(50)
					.setInterpolator(new AccelerateDecelerateInterpolator()).setListener(null).start();
		}
	}
}
