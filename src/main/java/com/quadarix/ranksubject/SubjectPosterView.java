/*
 * Poster card for one ranked subject: an image, rank tag and number, title, extra text, and an
 * inner view that grows when focused. The layout is inflated into the card and screen-scaled, then
 * the normal look is applied. bind fills in the content. setState animates the scale and leaves
 * the restyling to PosterExpandListener or PosterCollapseListener, which use the package-private
 * views and the focused flag.
 */
package com.quadarix.ranksubject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseCtrl.ScrollingTextView;
import com.quadarix.comic.R;
import com.quadarix.helper.DataConverter;
import com.quadarix.helper.RankPosterDimens;
import com.quadarix.helper.ScreenScaler;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class SubjectPosterView extends AbsoluteLayout {

	private ImageLoadView posterImage;
	View coverView;
	private ImageView tagImage;
	private TextView rankNumber;
	View normalCover;
	View scaleTarget;
	View focusCover;
	ScrollingTextView titleView;
	TextView extraText;
	/**
	 * The last state requested through setState. It is set before the scale starts, so the
	 * listeners can tell at the end whether it changed meanwhile.
	 */
	boolean focused;
	/**
	 * Both listeners are created once per poster and reused for every animation.
	 */
	private Animator.AnimatorListener expandListener;
	private Animator.AnimatorListener collapseListener;

	public SubjectPosterView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		Context context = getContext();
		View container = LayoutInflater.from(context).inflate(
				R.layout.view_rank_subject_poster, this);
		posterImage = (ImageLoadView) container
				.findViewById(R.id.view_rank_subject_poster_pic);
		coverView = container
				.findViewById(R.id.view_rank_subject_poster_cover);
		tagImage = (ImageView) container
				.findViewById(R.id.view_rank_subject_poster_tag);
		rankNumber = (TextView) container
				.findViewById(R.id.view_rank_subject_poster_num);
		normalCover = container
				.findViewById(R.id.view_rank_subject_poster_text_cover_normal);
		scaleTarget = container
				.findViewById(R.id.view_rank_subject_poster_scale);
		focusCover = container
				.findViewById(R.id.view_rank_subject_poster_text_cover_focus);
		titleView = (ScrollingTextView) container
				.findViewById(R.id.view_rank_subject_poster_title);
		extraText = (TextView) container
				.findViewById(R.id.view_rank_subject_poster_extra);
		ScreenScaler.getInstance(context).scaleView(container);
		initListeners();
		// This is the same normal styling that PosterCollapseListener restores; the two must
		// match.
		titleView.setTextColor(-6710887);
		titleView.setTextSize(0, RankPosterDimens.titleSizeNormal);
		LayoutParams titleViewParams = (LayoutParams) titleView.getLayoutParams();
		titleViewParams.width = RankPosterDimens.titleWidthNormal;
		titleViewParams.x = RankPosterDimens.titleXNormal;
		titleViewParams.y = RankPosterDimens.titleYNormal;
		titleView.setLayoutParams(titleViewParams);
		coverView.setVisibility(View.VISIBLE);
		normalCover.setVisibility(View.VISIBLE);
		focusCover.setVisibility(View.INVISIBLE);
		titleView.setVisibility(View.VISIBLE);
		extraText.setVisibility(View.INVISIBLE);
		titleView.setFocus(false);
		focused = false;
	}

	private void initListeners() {
		expandListener = new PosterExpandListener(this);
		collapseListener = new PosterCollapseListener(this);
	}

	/**
	 * Ranks 1 to 3 get their own tag image and every other rank gets the fourth. With showRank
	 * false, both the tag and the number are hidden.
	 */
	public void bind(String imgUrl, int rank, String name, String extra, boolean showRank) {
		posterImage.loadImage(imgUrl, DataConverter.getPlaceholder("subject_v"));
		if (showRank) {
			switch (rank) {
			case 1:
				tagImage.setImageResource(R.drawable.rank_subject_tag1);
				break;
			case 2:
				tagImage.setImageResource(R.drawable.rank_subject_tag2);
				break;
			case 3:
				tagImage.setImageResource(R.drawable.rank_subject_tag3);
				break;
			default:
				tagImage.setImageResource(R.drawable.rank_subject_tag4);
			}
			// Concatenation passes text, so setText does not treat the rank as a resource id.
			rankNumber.setText("" + rank);
			tagImage.setVisibility(View.VISIBLE);
			rankNumber.setVisibility(View.VISIBLE);
		} else {
			tagImage.setVisibility(View.INVISIBLE);
			rankNumber.setVisibility(View.INVISIBLE);
		}
		titleView.setText(name);
		extraText.setText(extra);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(RankPosterDimens.posterWidth, RankPosterDimens.posterHeight);
	}

	public void setState(boolean focused) {
		// Repeat calls with the current state do nothing. A change scales scaleTarget to the focus
		// scale or back to 1 over 100 ms, with the matching listener attached.
		if (focused != this.focused) {
			this.focused = focused;
			ViewPropertyAnimator.animate(scaleTarget)
					.scaleX(focused ? RankPosterDimens.focusScaleX : 1.0F)
					.scaleY(focused ? RankPosterDimens.focusScaleY : 1.0F)
					.setDuration(100).setListener(focused ? expandListener : collapseListener)
					.start();
		}
	}
}
