/*
 * A fixed-size card holding a poster image, fade overlay, title and play icon, drawn in the order
 * they are added. bind loads the image with a placeholder and sets the title. setState switches
 * between a one-line ellipsized title with no icon and a two-line title with the play icon
 * showing. A new card starts unselected.
 */
package com.quadarix.ranksubject;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.comic.R;
import com.quadarix.helper.DataConverter;
import com.quadarix.helper.ListDimens;

public class ShortSubjectView extends AbsoluteLayout {

	private ImageLoadView posterImage;
	private ImageView playIcon;
	private TextView titleText;

	public ShortSubjectView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		Context context = getContext();
		posterImage = new ImageLoadView(context);
		posterImage.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(posterImage,
				new AbsoluteLayout.LayoutParams(ListDimens.posterWidth,
						ListDimens.posterHeight, ListDimens.posterX,
						ListDimens.posterY));
		// Added after the poster and before the title, so the fade draws over the image but under
		// the text and icon.
		ImageView fade = new ImageView(context);
		fade.setScaleType(ImageView.ScaleType.FIT_XY);
		fade.setImageResource(R.drawable.short_subject_fade);
		addView(fade, new AbsoluteLayout.LayoutParams(ListDimens.fadeWidth,
				ListDimens.fadeHeight, ListDimens.fadeX, ListDimens.fadeY));
		titleText = new TextView(context);
		// Unit 0 is pixels, so the size is applied as given.
		titleText.setTextSize(0, ListDimens.titleTextSize);
		addView(titleText, new AbsoluteLayout.LayoutParams(ListDimens.titleWidth,
				ListDimens.titleHeight, ListDimens.titleX, ListDimens.titleY));
		playIcon = new ImageView(context);
		playIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		playIcon.setImageResource(R.drawable.short_subject_play);
		addView(playIcon, new AbsoluteLayout.LayoutParams(ListDimens.playWidth,
				ListDimens.playHeight, ListDimens.playX, ListDimens.playY));
		setState(false);
	}

	public void bind(String imgUrl, String name) {
		posterImage.loadImage(imgUrl, DataConverter.getPlaceholder("subject_h"));
		titleText.setText(name);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Children are measured by super first, then the card's own size is fixed whatever the
		// parent offers.
		setMeasuredDimension(ListDimens.viewWidth, ListDimens.viewHeight);
	}

	public void setState(boolean selected) {
		if (selected) {
			titleText.setSingleLine(false);
			// setSingleLine(false) alone allows any number of lines, hence the two-line cap.
			titleText.setMaxLines(2);
			titleText.setTextColor(-1);
			playIcon.setVisibility(View.VISIBLE);
		} else {
			titleText.setSingleLine(true);
			titleText.setEllipsize(TextUtils.TruncateAt.END);
			titleText.setTextColor(Integer.MAX_VALUE);
			playIcon.setVisibility(View.INVISIBLE);
		}
	}
}
