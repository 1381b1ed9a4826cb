/*
 * Movie poster cell for the home page. bind fills the image, an optional position tag, and through
 * setTexts the title, score and description. setFocus scales the inner frame by 1.06.
 * MoviePosterAnimListener then reads focused, animated, focusShade and textFrame to fade in the
 * shade and text once the scale ends. HomePageActivity.skipFocusAnimation makes the next gain
 * instant and is cleared after that one use.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.text.TextUtils;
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
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * 电影海报控件
 */
public class MoviePosterView extends AbsoluteLayout {
    private ImageLoadView posterImage;
    private TextView bigTitleText;
    private TextView tagText;
    private TextView descText;
    /**
     * 该控件中的所有内容
     */
    private AbsoluteLayout scaleFrame;
    /**
     * 放在scaleFrame中的内容
     */
    ViewGroup textFrame;
    ImageView focusShade;

    private ExitPagePosterScoreView scoreView;
    /**
     * context,目前只用来初始化
     */
    private Context context;
    /**
     * Holds the last bound item, null included.
     */
    private OtherWatchItem info;
    private int scoreY;
    private int titleY;

    /**
     * 是否有焦点
     */
    boolean focused = false;

    /**
     * Kept for logging, though nothing shown here logs with it.
     */
    private String logTag = MoviePosterView.class.getName();

    public MoviePosterView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * 初始化海报孩子
     */
    private void initViews() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_home_recommed_poster_movie, this, true);
        scaleFrame = (AbsoluteLayout) rootView.findViewById(R.id.home_movie_poster_scale_frame);
        bigTitleText = (TextView) rootView.findViewById(R.id.home_movie_poster_big_title);
        scoreView = (ExitPagePosterScoreView) rootView.findViewById(R.id.poster_movieScore_in_home_movie);
        descText = (TextView) rootView.findViewById(R.id.poster_other_description);
        focusShade = (ImageView) rootView.findViewById(R.id.poster_movie_focus_shade);
        posterImage = (ImageLoadView) rootView.findViewById(R.id.poster_img_in_home_movie);

        textFrame = (ViewGroup) rootView.findViewById(R.id.home_movie_poster_text_frame);
        tagText = (TextView) rootView.findViewById(R.id.home_movie_tag_text);
        // The layout's y positions, captured once so setTexts can put the score and title back
        // after moving them for an item with no description.
        scoreY = ((AbsoluteLayout.LayoutParams) scoreView.getLayoutParams()).y;
        titleY = ((AbsoluteLayout.LayoutParams) bigTitleText.getLayoutParams()).y;
    }

    /**
     * 设置标题、分数和描述，描述为空时隐藏描述并下移标题和分数
     *
     * @param title    标题
     * @param subtitle 副标题(不会显示)
     * @param score    分数
     * @param desc     描述
     */
    private void setTexts(String title, String subtitle, String score, String desc) {
        // Nulls become empty strings; an empty or null description both count as no description
        // below.
        title = title == null ? "" : title;

        score = score == null ? "" : score;

        desc = desc == null ? "" : desc;

        bigTitleText.setText(title);

        scoreView.setScore(score);

        descText.setText(desc);
        // With no description, the score and title are moved down to fixed y values of 370 and 340
        // (unscaled) to fill the gap; with one they keep the layout's.
        boolean noDesc = desc.equals("");
        descText.setVisibility(noDesc ? View.GONE : View.VISIBLE);
        AbsoluteLayout.LayoutParams values = (AbsoluteLayout.LayoutParams) scoreView.getLayoutParams();
        values.y = noDesc ? 370 : scoreY;
        scoreView.setLayoutParams(values);
        AbsoluteLayout.LayoutParams values2 = (AbsoluteLayout.LayoutParams) bigTitleText.getLayoutParams();
        values2.y = noDesc ? 340 : titleY;
        bigTitleText.setLayoutParams(values2);
    }

    /**
     * Clears the title and description and hides the shade before binding, so a reused cell starts
     * unfocused-looking.
     */
    public void bind(OtherWatchItem info) {
        this.info = info;
        bigTitleText.setText("");
        descText.setText("");
        focusShade.clearAnimation();
        focusShade.setVisibility(View.INVISIBLE);

        // A null item hides the tag, clears the score and shows the default poster. The y
        // positions last set by setTexts are not reset here.
        if (info == null) {
            tagText.setVisibility(GONE);
            scoreView.setScore("");
            posterImage.loadImage(null, R.drawable.default_poster_movie);
        } else {
            if (!TextUtils.isEmpty(info.positionTag)) {
                // All whitespace is stripped. The tag width is 12 plus 28 raw pixels per
                // character, so a four-character tag is 124 wide.
                String tagString = info.positionTag.replaceAll("\\s*", "");
                LayoutParams textLp = (LayoutParams) tagText.getLayoutParams();
                textLp.width = 12 + tagString.length() * 28;
                tagText.setText(tagString);
                tagText.setVisibility(View.VISIBLE);
            } else {
                tagText.setVisibility(GONE);
            }
            posterImage.loadImage(info.image, DataConverter.getPlaceholder(info.contentType));
            // info.image fills the subtitle parameter, which setTexts does not display.
            setTexts(info.title, info.image, info.score, info.description);
        }
    }

    public void setFocus(boolean hasFocus) {
        // Set before animating, since the listener checks it when the scale ends.
        focused = hasFocus;
        if (hasFocus) {
            // Raised above neighboring cells so the enlarged frame is drawn on top.
            bringToFront();
            requestLayout();
            // The static flag is used once: full scale at zero duration with no listener, and the
            // shade and text shown immediately.
            if (HomePageActivity.skipFocusAnimation) {
                ViewPropertyAnimator.animate(scaleFrame).scaleX(1.06f).scaleY(1.06f).setDuration(0)
                        .setInterpolator(new AccelerateDecelerateInterpolator()).setListener(null).start();
                HomePageActivity.skipFocusAnimation = false;
                focusShade.setVisibility(View.VISIBLE);
                textFrame.setVisibility(View.VISIBLE);
            } else {
                // Reset so the listener's fade runs once for this gain.
                animated = false;
                ViewPropertyAnimator.animate(scaleFrame).scaleX(1.06f).scaleY(1.06f).setDuration(50)
                        .setInterpolator(new AccelerateDecelerateInterpolator()).setListener(focusListener).start();
            }
        } else {
            // Fades are stopped and both views hidden before the scale-down. The listener is
            // removed so that animation cannot trigger a fade.
            textFrame.clearAnimation();
            textFrame.setVisibility(View.INVISIBLE);
            focusShade.clearAnimation();
            focusShade.setVisibility(View.INVISIBLE);
            ViewPropertyAnimator.animate(scaleFrame).scaleX(1f).scaleY(1f).setListener(null).setDuration(50)
                    .setInterpolator(new AccelerateDecelerateInterpolator()).start();
        }
    }

    /**
     * Shared with MoviePosterAnimListener: false until the fade has run for the current gain.
     */
    boolean animated = false;

    /**
     * One listener per view, created at field initialisation with this view as owner.
     */
    Animator.AnimatorListener focusListener = new MoviePosterAnimListener(this);


}
