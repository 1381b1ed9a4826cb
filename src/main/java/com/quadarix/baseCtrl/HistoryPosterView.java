/*
 * Shows one watch-history entry as a fixed-size poster cell. bindHistory, or bind through
 * PosterItem, takes a HistoryItem, works out a movie's watched percent and passes it to showItem.
 * showItem loads the image and, by content type, shows either a progress bar or episode labels,
 * recording the type in itemType. applyFocus later reads itemType to decide whether to swap the
 * shade image, and reads mode, set by setMode, to show the delete label only in mode 2. Focus
 * scales the inner frame and enlarges the two episode labels by the same factor, 1.07.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadarix.comic.R;
import com.quadarix.data.HistoryItem;
import com.quadarix.helper.DataConverter;
import com.quadarix.helper.ScreenScaler;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class HistoryPosterView extends AbsoluteLayout implements PosterItem {
    private ImageLoadView poster;
    private ScrollingTextView nameText;
    private TextView numText, nowText;
    private ProgressBar progressBar;
    private ViewGroup processFrame;
    private ImageView secondItem, shadeFocus;
    private AbsoluteLayout firstItem, scaleFrame, textPanel;
    private TextView deleteText;
    /**
     * 0 for movies, 1 for tv, comic and kids, 2 for zongyi and jilu; any other type leaves it
     * unchanged, so it keeps the previous bind's value.
     */
    private int itemType;
    /**
     * Package-private and set by setMode; only the values 1 and 2 change any view.
     */
    int mode;

    public HistoryPosterView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflating with attach set to true makes the returned root this view, so every child
        // below is looked up in this poster's own tree.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_history_film_poster, this, true);
        poster = (ImageLoadView) rootView.findViewById(R.id.history_img);
        nameText = (ScrollingTextView) rootView.findViewById(R.id.history_text_name);
        numText = (TextView) rootView.findViewById(R.id.history_text_num);
        nowText = (TextView) rootView.findViewById(R.id.history_text_now);
        progressBar = (ProgressBar) rootView.findViewById(R.id.history_progress_bar);
        processFrame = (ViewGroup) rootView.findViewById(R.id.history_process_frame);
        firstItem = (AbsoluteLayout) rootView.findViewById(R.id.history_item_first);
        secondItem = (ImageView) rootView.findViewById(R.id.history_item_second);
        deleteText = (TextView) rootView.findViewById(R.id.history_text_delete);
        shadeFocus = (ImageView) rootView.findViewById(R.id.history_poster_shade_focus);
        // The normal shade is set as the background here, while applyFocus swaps only the image
        // drawn on top of it.
        shadeFocus.setBackgroundResource(R.drawable.history_poster_shade_normal);
        scaleFrame = (AbsoluteLayout)rootView.findViewById(R.id.history_poster_scale_frame);
        textPanel = (AbsoluteLayout)rootView.findViewById(R.id.history_poster_textpanel);
    }

    /**
     * Returns the focused or the normal poster text color from resources; applyFocus uses it for
     * the name text.
     */
    private int selectTextColor(boolean selected) {
        if (selected)
            return getContext().getResources().getColor(R.color.color_poster_text_focused);
        else
            return getContext().getResources().getColor(R.color.color_poster_text_normal);
    }

    /**
     * A null item only hides the view and leaves the previous content in place, so a later
     * non-null bind must overwrite every label.
     */
    public void bindHistory(HistoryItem info) {
        if (info == null) {
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
            // Stays 0 for every non-movie item and for a movie with a zero duration, which leaves
            // the bar empty.
            int watch = 0;
            // Only movies get a progress percent, and a zero duration is skipped to avoid dividing
            // by zero. Multiplying before dividing keeps the integer result: second 1800 and
            // totalSecond 3600 give 180000 / 3600 = 50, while 1800 / 3600 * 100 would give 0.
            if (info.contentType.equals("movie") && info.totalSecond != 0) {
                watch = (100 * info.second) / info.totalSecond;
            }

            // Runs before showItem, so applyFocus sees the itemType left by the previous bind; it
            // resets scale, text color and label sizes to the unfocused state.
            setFocus(false);
            showItem(info.imageUrl, info.title, watch, info.contentType, info.episodeCount, info.episode, info.metadataEpisode);
        }
    }

    @Override
    public void bind(Object data) {
        bindHistory((HistoryItem)data);
    }

    /**
     * type and all three episode strings are dereferenced with equals or length, so they must be
     * non-null; the literal text "null" is treated as a missing value in places.
     */
    public void showItem(String url, String title, int percent,
                         String type, String sumEpisode, String nowEpisode, String updataEpisode) {
        poster.loadImage(url, DataConverter.getPlaceholder(type));
        nameText.setText(title);
        // Movies show only the progress frame, and percent is passed straight to the progress bar.
        if (type.equals("movie")) {
            itemType = 0;
            shadeFocus.setVisibility(View.INVISIBLE);
            textPanel.setVisibility(View.INVISIBLE);
            processFrame.setVisibility(View.VISIBLE);
            numText.setVisibility(View.INVISIBLE);
            nowText.setVisibility(View.INVISIBLE);
            progressBar.setProgress(percent);
        } else if (type.equals("tv") || type.equals("comic") || type.equals("kids")) {
            textPanel.setVisibility(View.VISIBLE);
            numText.setVisibility(View.VISIBLE);
            shadeFocus.setVisibility(View.VISIBLE);
            itemType = 1;
            processFrame.setVisibility(View.INVISIBLE);
            String updataText = "";
            // The update label is used when the total is the text "null", "0" or "999999", or
            // differs from updataEpisode. For example, total "20" with update "12" gives the
            // update label for 12, while total "20" with update "20" gives the complete label for
            // 20. An empty updataEpisode falls back to the complete label even if the total is
            // "0".
            if (sumEpisode.equals("null") || sumEpisode.equals("0") || sumEpisode.equals("999999") || !sumEpisode.equals(updataEpisode)) {
                if (!updataEpisode.equals("")) {
                    updataText = "更新至<font color=\"#fa3800\">" + updataEpisode + "</font>集";
                    numText.setText(Html.fromHtml(updataText));
                } else {
                    updataText = "<font color=\"#fa3800\">" + sumEpisode + "</font>集全";
                    numText.setText(Html.fromHtml(updataText));
                }
            } else {
                updataText = "<font color=\"#fa3800\">" + sumEpisode + "</font>集全";
                numText.setText(Html.fromHtml(updataText));
            }

            // With no watched episode, the label just built moves to nowText and numText is
            // cleared, so the one visible line shows the update or complete label instead of a
            // watched count.
            if (nowEpisode.equals("0") || nowEpisode.length() == 0 || nowEpisode.equals("null")) {
                nowText.setText(numText.getText());
                numText.setText("");
            } else {
                updataText = "观看到<font color=\"#fa3800\">" + nowEpisode + "</font>集";
                nowText.setText(Html.fromHtml(updataText));
            }
            nowText.setVisibility(View.VISIBLE);
        } else if (type.equals("zongyi") || type.equals("jilu")) {
            textPanel.setVisibility(View.VISIBLE);
            numText.setVisibility(View.INVISIBLE);
            shadeFocus.setVisibility(View.VISIBLE);
            itemType = 2;
            processFrame.setVisibility(View.INVISIBLE);
            String updataText = "";
            // Episode ids longer than four characters keep only their last four, so "12345678" is
            // shown as "5678".
            if (nowEpisode.length() > 4) {
                updataText = "观看到<font color=\"#fa3800\">" + nowEpisode.substring(nowEpisode.length() - 4) + "</font>期";
                nowText.setText(Html.fromHtml(updataText));
            } else if (nowEpisode.length() > 0) {
                updataText = "观看到<font color=\"#fa3800\">" + nowEpisode + "</font>期";
                nowText.setText(Html.fromHtml(updataText));
            }
            // An empty or "0" watched episode replaces the watched label with the update label, so
            // "0" first builds a watched label and then overwrites it.
            if (nowEpisode.equals("0") || nowEpisode.length() == 0) {
                if (updataEpisode.length() > 4) {
                    updataText = "更新至<font color=\"#fa3800\">" + updataEpisode.substring(updataEpisode.length() - 4) + "</font>期";
                    nowText.setText(Html.fromHtml(updataText));
                } else {
                    updataText = "更新至<font color=\"#fa3800\">" + updataEpisode + "</font>期";
                    nowText.setText(Html.fromHtml(updataText));
                }
            }
            nowText.setVisibility(View.VISIBLE);
        } else {
            processFrame.setVisibility(View.INVISIBLE);
        }
    }

    protected void applyFocus(boolean hasFocus)
    {
        nameText.setTextColor(selectTextColor(hasFocus));
        nameText.setFocus(hasFocus);
        // Mode 1 leaves the delete label as setMode set it; only mode 2 ties its visibility to
        // focus.
        if (mode == 1) {
        } else if (mode == 2) {
            if (hasFocus) {
                deleteText.setVisibility(View.VISIBLE);
            } else {
                deleteText.setVisibility(View.INVISIBLE);
            }
        }
        if (hasFocus) {
            // The name text moves down 14 raw pixels when focused, a value not passed through
            // ScreenScaler.
            ViewHelper.setTranslationY(nameText, 14);
            // For movies the shade image is left alone, since showItem already hid the shade for
            // them.
            if (itemType != 0)
                shadeFocus.setImageResource(R.drawable.universal_poster_shade_focus);
            ViewPropertyAnimator.animate(scaleFrame).scaleX(1.07f).scaleY(1.07f).setDuration(100)
                    .setInterpolator(new AccelerateDecelerateInterpolator());
            // The label size is the scaled base of 22 times the same 1.07 used for the frame, so
            // text grows with the poster.
            numText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(22) * 1.07f);
            nowText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(22) * 1.07f);
        } else {
            ViewHelper.setTranslationY(nameText, 0);
            if (itemType != 0) {
                // Any running animation on the shade is dropped before the normal image is
                // restored.
                shadeFocus.clearAnimation();
                shadeFocus.setImageResource(R.drawable.history_poster_shade_normal);
            }

            ViewPropertyAnimator.animate(scaleFrame).scaleX(1.0f).scaleY(1.0f).setDuration(100)
                    .setInterpolator(new AccelerateDecelerateInterpolator());
            numText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(22));
            nowText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(22));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // super still measures the children; the cell's own size is then fixed at 168 by 300
        // scaled, whatever the parent asked for.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(ScreenScaler.scale(168), ScreenScaler.scale(300));
    }

    /**
     * PosterItem's focus entry point; it only delegates to applyFocus.
     */
    @Override
    public void setFocus(boolean hasFocus)
    {
        applyFocus(hasFocus);
    }

    /**
     * In mode 2 textPanel is set to GONE, but a later showItem for a series type makes it visible
     * again, so the order of setMode and bind matters.
     */
    public void setMode(int mode) {
        this.mode = mode;

        if (this.mode == 1) {
            firstItem.setVisibility(View.VISIBLE);
            secondItem.setVisibility(View.INVISIBLE);
            // The delete label starts hidden in mode 1; mode 2 leaves it to applyFocus, which
            // shows it only while focused.
            deleteText.setVisibility(View.INVISIBLE);
            textPanel.setVisibility(View.VISIBLE);
        }

        if (this.mode == 2) {
            firstItem.setVisibility(View.INVISIBLE);
            secondItem.setVisibility(View.VISIBLE);
            textPanel.setVisibility(View.GONE);
        }
    }
}
