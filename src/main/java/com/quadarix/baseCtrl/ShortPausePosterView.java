/*
 * A fixed-size poster tile with an image, a title and cover overlays whose visibility depends on
 * two flags, focused and playing. setState and setData apply the flags immediately through
 * updateVisibility. setFocus instead resizes the poster and, when playing, moves the playing icon,
 * then runs a 300 ms scale or slide animation. The show and hide listeners read this view's
 * package-private fields and swap covers, the play button and the title color around those scale
 * animations.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.comic.R;
import com.quadarix.helper.DataConverter;
import com.quadarix.helper.PlayingIconDimens;
import com.quadarix.helper.ShortPosterDimens;

public class ShortPausePosterView
		extends LinearLayout
{
	/**
	 * Package-private so the poster animation listeners can choose which covers to restore.
	 */
	boolean playing;
	TextView titleText;
	View normalCover;
	View focusedCover;
	View playingCover;
	View playButton;
	private boolean focused;
	private View playingIcon;
	private ImageLoadView poster;
	private String posterUrl;
	private String title;
	private Animation scaleInAnimation;
	private Animation scaleOutAnimation;
	private Animation slideInAnimation;
	private Animation slideOutAnimation;
	private Animation.AnimationListener showListener = new PosterShowAnimationListener(this);
	private Animation.AnimationListener hideListener = new PosterHideAnimationListener(this);

	public ShortPausePosterView(Context context)
	{
		super(context);
		initViews();
	}

	private void initAnimations()
	{
		// The layout params are already at focused size when this runs, so scaling from 1/scaleX
		// up to 1 starts at normal size; a scaleX of 1.25 grows from 0.8. The pivots are pixel
		// offsets at the poster's center.
		this.scaleInAnimation = new ScaleAnimation(1.0F / ShortPosterDimens.scaleX, 1.0F, 1.0F / ShortPosterDimens.scaleY, 1.0F,
				ShortPosterDimens.focusedWidth / 2, ShortPosterDimens.focusedHeight / 2);
		this.scaleInAnimation.setDuration(300L);
		this.scaleInAnimation.setAnimationListener(this.showListener);
		// Mirror case: after the params shrink to normal, starting at scaleX makes the poster
		// appear focused-size before it shrinks back.
		this.scaleOutAnimation = new ScaleAnimation(ShortPosterDimens.scaleX, 1.0F, ShortPosterDimens.scaleY, 1.0F,
				ShortPosterDimens.normalWidth / 2, ShortPosterDimens.normalHeight / 2);
		this.scaleOutAnimation.setDuration(300L);
		this.scaleOutAnimation.setAnimationListener(this.hideListener);
		// The icon has already been moved to its target, so starting from the offset between the
		// two positions makes it appear to slide from the old spot.
		this.slideInAnimation = new TranslateAnimation(ShortPosterDimens.playingNormalX - ShortPosterDimens.playingFocusedX, 0.0F, 0.0F, 0);
		this.slideInAnimation.setDuration(300L);
		this.slideOutAnimation = new TranslateAnimation(ShortPosterDimens.playingFocusedX - ShortPosterDimens.playingNormalX, 0.0F, 0.0F, 0);
		this.slideOutAnimation.setDuration(300L);
	}

	private void initViews()
	{
		//先将view_short_pause_poster进行填充，让他变成一个View对象
		View localView = LayoutInflater.from(getContext()).inflate(R.layout.view_short_pause_poster, null);
		this.poster = ((ImageLoadView)localView.findViewById(R.id.view_short_pause_poster_img));
		this.normalCover = localView.findViewById(R.id.view_short_pause_poster_cover_normal);
		this.focusedCover = localView.findViewById(R.id.view_short_pause_poster_cover_focused);
		this.playingCover = localView.findViewById(R.id.view_short_pause_poster_cover_playing);
		this.playButton = localView.findViewById(R.id.view_short_pause_poster_play);
		this.playingIcon = localView.findViewById(R.id.view_short_pause_poster_playing);
		this.titleText = ((TextView)localView.findViewById(R.id.view_short_pause_poster_title));
		// Both flags are cleared before updateVisibility, so a new tile shows only the normal
		// cover besides the title.
		this.focused = false;
		this.playing = false;
		updateVisibility();
		addView(localView, new LinearLayout.LayoutParams(ShortPosterDimens.viewWidth, ShortPosterDimens.viewHeight));
		initAnimations();
	}

	private void updateVisibility()
	{
		// The overlays encode four cases. An idle tile shows normalCover, and a focused idle tile
		// shows playButton. A playing tile shows playingIcon plus focusedCover when focused or
		// playingCover when not.
		this.titleText.setTextColor(this.focused ? -1052689 : 2146430959);
		this.normalCover.setVisibility(!this.focused && !this.playing ? 0 : 4);
		this.playButton.setVisibility(this.focused && !this.playing ? 0 : 4);
		this.playingIcon.setVisibility(this.playing ? 0 : 4);
		this.focusedCover.setVisibility(this.focused && this.playing ? 0 : 4);
		this.playingCover.setVisibility(this.focused || !this.playing ? 4 : 0);
	}

	public void setData(String posterUrl, String posterType, boolean playing, String title)
	{
		// Nothing changes unless the URL or title differs from the last call, so a repeat call
		// that only flips playing is ignored. Both strings must be non-null for equals.
		if ((!posterUrl.equals(this.posterUrl)) || (!title.equals(this.title)))
		{
			this.posterUrl = posterUrl;
			this.title = title;
			this.poster.loadImage(posterUrl, DataConverter.getPlaceholder(posterType));
			this.playing = playing;
			this.titleText.setText(DataConverter.fitText(title, 24.0F, 222.0F, 2));
			updateVisibility();
		}
	}

	public void setFocus(boolean focused)
	{
		// Does nothing when the flag is unchanged. The new params are set before each animation
		// starts, so the animations play toward them. The icon moves only while playing.
		if (this.focused != focused)
		{
			this.focused = focused;
			if (this.focused)
			{
				this.poster.setLayoutParams(new AbsoluteLayout.LayoutParams(ShortPosterDimens.focusedWidth, ShortPosterDimens.focusedHeight,
						ShortPosterDimens.focusedX, ShortPosterDimens.focusedY));
				this.poster.startAnimation(this.scaleInAnimation);
				if (this.playing)
				{
					this.playingIcon.setLayoutParams(new AbsoluteLayout.LayoutParams(PlayingIconDimens.width, PlayingIconDimens.height,
							ShortPosterDimens.playingFocusedX, ShortPosterDimens.playingFocusedY));
					this.playingIcon.startAnimation(this.slideInAnimation);
				}
			}
			else
			{
				this.poster.setLayoutParams(new AbsoluteLayout.LayoutParams(ShortPosterDimens.normalWidth, ShortPosterDimens.normalHeight,
						ShortPosterDimens.normalX, ShortPosterDimens.normalY));
				this.poster.startAnimation(this.scaleOutAnimation);
				if (this.playing)
				{
					this.playingIcon.setLayoutParams(new AbsoluteLayout.LayoutParams(PlayingIconDimens.width, PlayingIconDimens.height,
							ShortPosterDimens.playingNormalX, ShortPosterDimens.playingNormalY));
					this.playingIcon.startAnimation(this.slideOutAnimation);
				}
			}
		}
	}

	/**
	 * Applies both flags with no animation; for example, setState(true, true) shows focusedCover
	 * and the playing icon.
	 */
	public void setState(boolean focused, boolean playing)
	{
		this.focused = focused;
		this.playing = playing;
		updateVisibility();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Replaces whatever the superclass measured with the fixed tile size.
		setMeasuredDimension(ShortPosterDimens.viewWidth, ShortPosterDimens.viewHeight);
	}
}
