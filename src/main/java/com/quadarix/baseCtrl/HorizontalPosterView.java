/*
 * Horizontal home-page poster. bind takes an OtherWatchItem, loads its image, chooses the shade by
 * link type and fills a small and a big title through setTitles. setFocus scales the inner frame
 * by 1.134, and HorizontalPosterAnimListener, reading the package-private focused, animated,
 * focusShade and textFrame fields, fades in the shade and text when that scale ends.
 * HomePageActivity.skipFocusAnimation makes the next gain instant and is cleared after one use.
 * The view's size is fixed at 432 by 278 times the screen scale, and selectPath is only stored and
 * returned.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.comic.HomePageActivity;
import com.quadarix.comic.R;
import com.quadarix.data.OtherWatchItem;
import com.quadarix.helper.DataConverter;
import com.quadarix.helper.ScreenScaler;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * Horizontal film poster on the home page (width greater than height).
 */
public class HorizontalPosterView extends AbsoluteLayout {
    /**
     * Package-private so the animation listener logs under the same tag.
     */
    String logTag = HorizontalPosterView.class.getName();
    private ImageLoadView posterImage;
    private AbsoluteLayout posterFrame;
    private TextView titleText;
    private TextView bigTitleText;
    private Context context;
    private String title = "";
    private String subtitle = "";
    /**
     * Read from ScreenScaler after getInstance in the constructor; with a scale of 1.5 the frame
     * becomes 648 by 417 after the int casts truncate.
     */
    private float scale;
    private final int frameWidth;
    private final int frameHeight;
    /**
     * 该控件是否获得焦点
     */
    boolean focused = false;
    private final int firstState = 1;
    private final int secondState = 2;

    ViewGroup textFrame;
    ImageView focusShade;
    private ImageView albumTag;
    /**
     * The layout's own shade drawable, kept so items that are not link type 4 or 12 can restore it
     * after an album item has replaced it.
     */
    private Drawable defaultShade;
    /**
     * Set by bind for link types 4 and 12; setTitles then leaves both titles blank.
     */
    private boolean isTagged = false;

    private SelectPath selectPath = SelectPath.NONE;

    public HorizontalPosterView(Context context) {
        super(context);

        // The instance call comes before the static scaleFactor is read, and both frame sizes
        // derive from that value.
        ScreenScaler.getInstance(getContext());
        scale = ScreenScaler.scaleFactor;
        frameWidth = (int) (432 * scale);
        frameHeight = (int) (278 * scale);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_home_horizontal_poster, this, true);
        posterFrame = (AbsoluteLayout) rootView.findViewById(R.id.home_poster_with_horizontal_scale_frame);
        titleText = (TextView) rootView.findViewById(R.id.home_poster_with_horizontal_title);
        bigTitleText = (TextView) rootView.findViewById(R.id.home_poster_with_horizontal_big_title);
        posterImage = (ImageLoadView) rootView.findViewById(R.id.home_poster_with_horizontal_img);
        focusShade = (ImageView) rootView.findViewById(R.id.home_poster_with_horizontal_focus_shade);
        defaultShade = focusShade.getDrawable();
        albumTag = (ImageView) rootView.findViewById(R.id.home_album_tag);
        textFrame = (ViewGroup) rootView.findViewById(R.id.home_horizontal_poster_text_frame);
    }

    /**
     * Clears the album tag and both titles first so a reused view keeps no text from its last
     * item; a null item only loads the placeholder.
     */
    public void bind(OtherWatchItem item) {
        albumTag.setVisibility(View.GONE);
        titleText.setText("");
        bigTitleText.setText("");
        if (item == null) {
            posterImage.loadImage(null, DataConverter.getPlaceholder("subject_h"));
        } else {
            // Link types 4 and 12 both get the album shade and suppress titles; only type 4 shows
            // the album tag.
            if (item.linkType == 4) {
                focusShade.setImageResource(R.drawable.home_album_poster_shade_focus);
                isTagged = true;
                albumTag.setVisibility(View.VISIBLE);
            } else if (item.linkType == 12) {
                focusShade.setImageResource(R.drawable.home_album_poster_shade_focus);
                albumTag.setVisibility(View.GONE);
                isTagged = true;
            } else {
                focusShade.setImageDrawable(defaultShade);
                isTagged = false;
                albumTag.setVisibility(View.GONE);
            }
            posterImage.loadImage(item.image, DataConverter.getPlaceholder("subject_h"));
            // The image URL goes in as the subtitle argument, which setTitles never reads.
            setTitles(item.title, item.image, item.episode, item.episodeCount, item.contentType);
        }

    }

    /**
     * With no episode, an untagged item shows only the main title. With an episode, zongyi and tv
     * build an update label for titleText and move the main title to bigTitleText. Any other type
     * keeps the main title in titleText.
     */
    public void setTitles(String mainTitle, String subTitle, String episode, String totalEpisode, String videoType) {
        if (TextUtils.isEmpty(episode)) {
            if (!isTagged) {
                mainTitle = TextUtils.isEmpty(mainTitle) ? "" : mainTitle;
                titleText.setText(mainTitle);
            }
        } else {
            Spannable update = null;
            // A null videoType reaching here throws, since equals is called on it.
            if (videoType.equals("zongyi")) {
                update = new SpannableString("更新至" + episode + "期");
            } else if (videoType.equals("tv")) {
                // parseInt throws on non-numeric text in either string. Episode "20" of total "20"
                // gives the complete label, "12" of "20" gives the update label, and a total of
                // "0" always gives the update label.
                if (Integer.parseInt(episode) >= Integer.parseInt(totalEpisode)
                        && Integer.parseInt(totalEpisode) != 0 && !totalEpisode.endsWith("999999")) {
                    update = new SpannableString(episode + "集全");
                } else {
                    update = new SpannableString("更新至" + episode + "集");
                    update.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.update_color_one)), 0, 3,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    update.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.universal_poster_update_color)), 3, update.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // Tagged items skip this block, so the titles cleared in bind stay empty.
            if (!isTagged) {
                if (update != null) {
                    // Colors are set by position: the first three characters get update_color_one
                    // and the rest update_color_two, so a label needs at least three characters.
                    update.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.update_color_one)), 0, 3,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    update.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.update_color_two)), 3, update.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleText.setText(update);
                    mainTitle = TextUtils.isEmpty(mainTitle) ? "" : mainTitle;
                    bigTitleText.setText(mainTitle);
                } else {
                    mainTitle = TextUtils.isEmpty(mainTitle) ? "" : mainTitle;
                    titleText.setText(mainTitle);
                }
            }
        }

    }

    /**
     * When the view does not hold framework focus, onFocusChanged is still called with false so
     * focus-lost handling runs anyway.
     */
    @Override
    public void clearFocus() {
        if (hasFocus()) {
            super.clearFocus();
        } else
            onFocusChanged(false, 0, null);
    }

    public SelectPath getSelectPath() {
        return selectPath;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(frameWidth, frameHeight);
    }

    /**
     * If the framework refuses focus, onFocusChanged is called directly with true. The method
     * reports success in both cases.
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        if (super.requestFocus(direction, previouslyFocusedRect)) {

        } else
            onFocusChanged(true, direction, previouslyFocusedRect);
        return true;
    }

    /**
     * Updates focused first, since the animation listener reads it when the scale ends.
     */
    public void setFocus(boolean hasFocus) {
        Log.d(logTag, "gainFocus:" + hasFocus);
        focused = hasFocus;

        if (hasFocus) {
            // Drawn above neighboring posters so the enlarged frame is not covered.
            bringToFront();
            // The static flag is used up by this one gain: the frame jumps to full scale and the
            // shade and text appear with no listener or fade.
            if ((HomePageActivity.skipFocusAnimation)) {
                ViewPropertyAnimator.animate(posterFrame).scaleX(1.134f).scaleY(1.134f).setDuration(0)
                        .setInterpolator(new AccelerateDecelerateInterpolator()).setListener(null);
                HomePageActivity.skipFocusAnimation = false;
                focusShade.setVisibility(View.VISIBLE);
                textFrame.setVisibility(View.VISIBLE);
            } else {
                // Reset so the listener's fade runs once for this gain.
                animated = false;
                ViewPropertyAnimator.animate(posterFrame).scaleX(1.134f).scaleY(1.134f).setDuration(50)
                        .setInterpolator(new AccelerateDecelerateInterpolator()).setListener(focusListener);
            }
        } else {
            // On loss, running fades are stopped and both views are hidden at once. The listener
            // is removed so the scale-down cannot trigger a fade.
            textFrame.clearAnimation();
            textFrame.setVisibility(View.INVISIBLE);
            focusShade.clearAnimation();
            focusShade.setVisibility(View.INVISIBLE);
            ViewPropertyAnimator.animate(posterFrame).scaleX(1.0f).scaleY(1.0f).setListener(null).setDuration(50)
                    .setInterpolator(new AccelerateDecelerateInterpolator()).start();
        }
    }

    public void setSelectPath(SelectPath path) {
        selectPath = path;
    }

    /**
     * Shared with HorizontalPosterAnimListener: false until its fade has run for the current gain.
     */
    boolean animated = false;

    /**
     * Created when the field is initialised, one per view, holding this view as its owner.
     */
    Animator.AnimatorListener focusListener = new HorizontalPosterAnimListener(this);

}
