/*
 * Poster tile for a watch-history entry that shows an image and a title plus either a playback
 * progress bar or a watched-episode line, and scales up when focused. bindData resets the progress
 * frame and title position on each call before applying type-specific choices, so a reused tile
 * drops a previous movie layout. setFocus recolours the title, stores focused for
 * WatchHistoryAnimListener and animates the scale, and the listener fades the shade in once the
 * scale-up ends.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadarix.comic.R;
import com.quadarix.helper.DataConverter;
import com.quadarix.helper.ScreenScaler;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class WatchHistoryPosterView extends AbsoluteLayout {
    ImageView focusShade;
    TextView titleView;
    private ImageLoadView posterImage;
    private TextView descriptionView;
    private ImageView normalShade;
    private AbsoluteLayout scaleFrame;
    private ProgressBar progressBar;
    private ViewGroup progressFrame;
    Animator.AnimatorListener animatorListener = new WatchHistoryAnimListener(this);
    
    protected ScreenScaler helper = ScreenScaler.getInstance
            (getContext());
    /**
     * Read by WatchHistoryAnimListener when the scale-up ends.
     */
    boolean focused = false;

    /**
     * Looks up the focused or normal title colour from resources on each call.
     */
    private int colorForFocus(boolean focused) {
        if(focused){
            return getContext().getResources().getColor(R.color.color_poster_text_focused);
        }else{
            return getContext().getResources().getColor(R.color.color_poster_text_normal);
        }
    }

    public WatchHistoryPosterView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View posterView = inflater.inflate(
                R.layout.view_home_watch_history_film_poster, this, true);
        scaleFrame = (AbsoluteLayout) posterView
                .findViewById(R.id.view_home_satellite_tv_scale_frame);
        posterImage = (ImageLoadView) posterView
                .findViewById(R.id.view_home_watch_history_film_poster_img);
        titleView = (TextView) posterView
                .findViewById(R.id.home_history_poster_title);
        descriptionView = (TextView) posterView
                .findViewById(R.id.home_history_poster_other_description);
        progressBar = (ProgressBar) posterView
                .findViewById(R.id.home_history_poster_progress_bar);
        progressFrame = (ViewGroup) posterView.findViewById(R.id.history_process_frame);
        focusShade = (ImageView) posterView
                .findViewById(R.id.home_history_poster_movie_focus_shade);
        normalShade = (ImageView) posterView
                .findViewById(R.id.home_history_poster_normal_shade_in_home_movie);
    }
    
    /**
     * type must be non-null because equals is called on it. playProcess only reaches the progress
     * bar for movies, and current is the watched episode or issue shown for the other types.
     */
    public void bindData(String imgUrl, String name, int playProcess, String type, String site, String current) {
        posterImage.loadImage(imgUrl, DataConverter.getPlaceholder("history"));
        titleView.setText(name);
        // 空不显示阴影
        if (TextUtils.isEmpty(name)) {
            normalShade.setVisibility(View.INVISIBLE);
        }else{
            normalShade.setVisibility(View.VISIBLE);
        }
        // Hidden by default and shown again only for movies.
        progressFrame.setVisibility(View.INVISIBLE);
        AbsoluteLayout.LayoutParams titleParam=(AbsoluteLayout.LayoutParams)titleView.getLayoutParams();
        // The title y is reset to the scaled 334 for every type, and movies then move it down to
        // 354, where the progress frame takes the place of the description line.
        if(titleParam!=null){
            titleParam.y=ScreenScaler.scale(334);
            titleView.setLayoutParams(titleParam);
        }
        SpannableString new_info=null;
        if(type.equals("movie")){
            AbsoluteLayout.LayoutParams titleParamInMovie=(AbsoluteLayout.LayoutParams)titleView.getLayoutParams();
            if(titleParamInMovie!=null){
                titleParamInMovie.y=ScreenScaler.scale(354);
                titleView.setLayoutParams(titleParamInMovie);
            }
            progressFrame.setVisibility(View.VISIBLE);
            
            progressBar.setProgress(playProcess);
            descriptionView.setVisibility(View.INVISIBLE);
        }else if(type.equals("zongyi")){
            descriptionView.setVisibility(View.VISIBLE);
            // When current is empty, new_info stays null and the span step below is skipped.
            if (!TextUtils.isEmpty(current)) {
                new_info = new SpannableString("观看到" + current + "期");
            }
        }else{
            descriptionView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(current)) {
                new_info = new SpannableString("观看到" + current + "集");
            }
        }
        
        
        if(new_info!=null){
            // Three spans colour the prefix, the number and the final unit character. For example,
            // current "7" gives "观看到7期" (length 5), so the spans cover 0-3, 3-4 and 4-5.
            new_info.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.update_color_one)), 0,  3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            new_info.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.universal_poster_update_color)), 3, new_info.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            new_info.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.update_color_one)), new_info.length()-1, new_info.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            descriptionView.setText(new_info);
        }
    }

    /**
     * The title colour changes at once. On focus the tile comes to the front and scales to 1.06
     * over 50 ms with the listener attached, and the listener then fades the shade in.
     */
    public void setFocus(boolean b) {
    	titleView.setTextColor(colorForFocus(b));
        focused = b;
        if (b) {
            this.bringToFront();
            this.requestLayout();

            ViewPropertyAnimator.animate(scaleFrame).scaleX(1.06f)
                    .scaleY(1.06f)
                    .setDuration(50)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(animatorListener);

        } else {
            // clearAnimation stops a running fade, or one held by fillAfter, before the shade is
            // hidden.
            focusShade.clearAnimation();
            focusShade.setVisibility(View.INVISIBLE);

            // No listener is set on the shrink, so losing focus never starts the shade fade.
            ViewPropertyAnimator.animate(scaleFrame).scaleX(1.f)
                    .scaleY(1.f).setListener(null)
                    .setDuration(50)
                    .setInterpolator(new AccelerateDecelerateInterpolator());
        }
    }

}
