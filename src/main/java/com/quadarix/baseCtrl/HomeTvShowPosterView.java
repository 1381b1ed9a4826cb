/*
 * Poster tile for a home-page recommendation that shows an image, a title, an episode progress
 * line, an actor line and an optional position tag, and scales up when focused. bindData fills the
 * views from an OtherWatchItem, or blanks the overlay for null, and hands the text layout to
 * bindPosterText. setFocus starts the scale animation, and TvShowPosterAnimListener reads the
 * focused and shadeShown fields when it ends to fade the shade and text in. A static flag on
 * HomePageActivity can make one focus jump straight to the scaled state instead.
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
import android.widget.TextView;

import com.quadarix.comic.HomePageActivity;
import com.quadarix.comic.R;
import com.quadarix.data.OtherWatchItem;
import com.quadarix.helper.DataConverter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class HomeTvShowPosterView extends AbsoluteLayout {

    private ImageLoadView posterImage;
    private TextView titleView;
    private TextView updateView;
    private TextView descriptionView;
    private TextView tagView;
    private AbsoluteLayout scaleFrame;
    /**
     * Set on every setFocus call and read by TvShowPosterAnimListener when the scale-up ends, so a
     * tile that lost focus meanwhile gets no fade.
     */
    boolean focused = false;
    private String logTag;
    ImageView focusShade;
    ViewGroup textFrame;
    /**
     * Reset before each animated focus and set by the listener, so the fade runs at most once per
     * focus.
     */
    boolean shadeShown = false;
    Animator.AnimatorListener animatorListener = new TvShowPosterAnimListener(this);
    private Context context;
    /**
     * Layout y positions captured at inflation so bindPosterText can restore them after moving the
     * lines for an item without an actor.
     */
    private int titleDefaultY;
    private int updateDefaultY;

    public HomeTvShowPosterView(Context context) {
        super(context);
        logTag=HomeTvShowPosterView.class.getName();
        this.context=context;
        initViews();
    }

    private void initViews() {
        View posterView = LayoutInflater.from(context).inflate(R.layout.view_home_recommed_poster_tv_show, this, true);
        scaleFrame = (AbsoluteLayout) posterView.findViewById(R.id.home_tvshow_poster_scale_frame);
        posterImage = (ImageLoadView) posterView.findViewById(R.id.home_poster_tv_img);
        titleView = (TextView) posterView.findViewById(R.id.home_poster_tv_poster_big_title);
        updateView = (TextView) posterView.findViewById(R.id.home_poster_tv_update_process);
        descriptionView = (TextView) posterView.findViewById(R.id.home_poster_tv_other_description);
        focusShade = (ImageView) posterView.findViewById(R.id.home_poster_tv_focus_shade);
        textFrame = (ViewGroup) posterView.findViewById(R.id.home_tvshow_poster_text_frame);
        tagView = (TextView) posterView.findViewById(R.id.home_tv_tag_text);
        titleDefaultY = ((AbsoluteLayout.LayoutParams) titleView.getLayoutParams()).y;
        updateDefaultY = ((AbsoluteLayout.LayoutParams) updateView.getLayoutParams()).y;
    }

    private void bindPosterText(String name, String genre,
            String episodeCount, String episodeTotal, String actor, String type) {

        // A null or empty name clears the title instead of showing stale text.
        titleView.setText(TextUtils.isEmpty(name)?"":name);
        // With no actor the description line is hidden, and the update and title lines are set to
        // fixed y positions of 370 and 335; with one they keep the layout's.
        boolean noActor = TextUtils.isEmpty(actor);
        descriptionView.setVisibility(noActor ? View.GONE : View.VISIBLE);
        AbsoluteLayout.LayoutParams layoutParams=(AbsoluteLayout.LayoutParams)updateView.getLayoutParams();
        layoutParams.y=noActor ? 370 : updateDefaultY;
        updateView.setLayoutParams(layoutParams);
        AbsoluteLayout.LayoutParams titleLayoutParams=(AbsoluteLayout.LayoutParams)titleView.getLayoutParams();
        titleLayoutParams.y=noActor ? 335 : titleDefaultY;
        titleView.setLayoutParams(titleLayoutParams);
        if (!noActor) {
            descriptionView.setText(actor);
        }
        // Stays null when there is no episode count, and the update line is then cleared at the
        // end.
        SpannableString spanableInfo=null;
        // type must be non-null because equals is called on it. For "zongyi" the count is given by
        // issue, e.g. count "12" gives "更新至12期" (length 6): the first span colours the
        // three-character prefix (0-3) and the second colours 3-5, leaving the final unit
        // character in the default colour.
        if(type.equals("zongyi")){
            if (!TextUtils.isEmpty(episodeCount)) {
                spanableInfo = new SpannableString("更新至" + episodeCount + "期");
                spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.update_color_one)), 0,  3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.universal_poster_update_color)), 3,  spanableInfo.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }else{
            if (!TextUtils.isEmpty(episodeCount)) {
                // A series reads as complete only when count >= total, the total is non-zero and
                // it doesn't end in 999999. For example, count 40 with total 40 gives "40集全",
                // while count 12 with total 40 gives the update wording. Both strings must parse
                // as integers, or parseInt throws NumberFormatException.
                if(Integer.parseInt(episodeCount)>=Integer.parseInt(episodeTotal)&&(Integer.parseInt(episodeTotal)!=0)&&!episodeTotal.endsWith("999999")){
                    spanableInfo = new SpannableString(episodeCount + "集全");
                }else{
                    spanableInfo = new SpannableString("更新至" + episodeCount + "集");
                    spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.update_color_one)), 0,  3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.universal_poster_update_color)), 3,  spanableInfo.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        if(spanableInfo!=null){
            updateView.setText(spanableInfo);
        }else{
            updateView.setText("");
        }
    }


    /**
     * A null item blanks the tile: the tag is hidden, and the shade and text frame are made
     * invisible with their animations cleared. The poster image is left as it was.
     */
    public void bindData(OtherWatchItem data) {
        if (data==null) {
            tagView.setVisibility(View.GONE);
            focusShade.clearAnimation();
            focusShade.setVisibility(View.INVISIBLE);
            textFrame.setVisibility(View.INVISIBLE);
        }else{
            if(!TextUtils.isEmpty(data.positionTag)){
                // All whitespace is stripped and the tag width grows per character, 28 each plus
                // 12. For example, a 2-character tag gets width 68.
                String tagText=data.positionTag.replaceAll("\\s*", "");
                AbsoluteLayout.LayoutParams layoutParams=(AbsoluteLayout.LayoutParams)tagView.getLayoutParams();
                layoutParams.width=28*tagText.length()+12;
                tagView.setText(tagText);
                tagView.setVisibility(View.VISIBLE);
            }else{
                tagView.setVisibility(View.GONE);
            }
            posterImage.loadImage(data.image, DataConverter.getPlaceholder(data.contentType));
            // Arguments go by position: episode fills the count, episodeCount fills the total and
            // description fills the actor line.
            bindPosterText(data.title, data.image, data.episode,
                    data.episodeCount, data.description,data.contentType);
        }
    }

    public void setFocus(boolean b) {
        focused = b;
        if (b) {
            // bringToFront lets the scaled-up tile draw over its neighbours in the parent.
            this.bringToFront();
            this.requestLayout();
            // With the flag set, the tile snaps to 1.06 with zero duration and no listener, shows
            // the shade and text directly, and clears the flag so only this one focus skips the
            // animation.
            if (HomePageActivity.skipFocusAnimation) {
                ViewPropertyAnimator.animate(scaleFrame).scaleX(1.06f)
                        .scaleY(1.06f)
                        .setDuration(0)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .setListener(null);
                HomePageActivity.skipFocusAnimation = false;
                focusShade.setVisibility(View.VISIBLE);
                textFrame.setVisibility(View.VISIBLE);
    
            } else {
                // Reset so the listener fades the shade and text in after this 50 ms scale-up
                // ends.
                shadeShown = false;
                ViewPropertyAnimator.animate(scaleFrame).scaleX(1.06f)
                        .scaleY(1.06f)
                        .setDuration(50)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .setListener(animatorListener);
            }
        } else {
            // clearAnimation comes before hiding because a view with an attached animation can
            // still be drawn while invisible, and the fade-in holds its end state through
            // fillAfter.
            textFrame.clearAnimation();
            textFrame.setVisibility(View.INVISIBLE);
            focusShade.clearAnimation();
            focusShade.setVisibility(View.INVISIBLE);
            // The listener is removed so the end of the shrink never triggers the focus fade.
            ViewPropertyAnimator.animate(scaleFrame).scaleX(1.f)
                    .scaleY(1.f).setListener(null)
                    .setDuration(50)
                    .setInterpolator(new AccelerateDecelerateInterpolator());
        }
    }
}
