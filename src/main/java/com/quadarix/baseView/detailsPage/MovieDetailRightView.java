/*
 * Builds and fills the right-hand detail panel for a movie. The constructor inflates the layout,
 * binds the child views and scales the tree. a(DetailInfo, int) then writes the title, year,
 * score, poster, credits, tags, area, running time, awards, synopsis, definition badge and watch
 * progress. Progress comes from the stored play history. The top-percent figure arrives later
 * through TopPercentCallback, which writes into the package-visible topPercentView, topImage and
 * currentInfo.
 */
package com.quadarix.baseView.detailsPage;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.comic.R;
import com.quadarix.data.DetailInfo;
import com.quadarix.data.ExtendInfo;
import com.quadarix.data.HistoryItem;
import com.quadarix.helper.DataConverter;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;

import java.util.List;

public class MovieDetailRightView extends RelativeLayout {
    private LayoutInflater inflater;
    private View rootView;
    private ImageLoadView posterView;
    private TextView titleView;
    private TextView yearView;
    private ImageView definitionView;
    private TextView scoreView;
    TextView topPercentView;
    private TextView directorView;
    private TextView actorView;
    private TextView typeView;
    private TextView districtView;
    private TextView totalTimeView;
    private TextView awardsView;
    private TextView introView;
    private ImageView playProgressView;
    private ImageView playProgressBgView;
    ImageView topImage;
    ExtendInfo currentInfo;
    /**
     * Running time in ms. a(DetailInfo, int) sets it from the item's minutes, and a(int) replaces
     * it with the history's totalTime when a history entry exists.
     */
    private int totalDurationMs;

    public MovieDetailRightView(Context context) {
        super(context);
        a();
    }

    /**
     * Inflates detail_right without a parent and adds it as this view's child. It then binds the
     * child views with b() and scales this view only after the content is attached.
     */
    public void a() {
        inflater = LayoutInflater.from(getContext());
        rootView = inflater.inflate(R.layout.detail_right, null);
        addView(rootView);
        b();
        ScreenScaler.getInstance(this.getContext()).scaleView(this);
    }


    private int defaultProgress = 50;

    /**
     * The argument is not used. Progress comes from the stored history for currentId, so currentId
     * must be set first. Width is scale(179)*position/total in long math. For example, 179*30/120 =
     * 44. A total of zero leaves width 0. With no history the bar keeps its old width. The product
     * is computed as a long, so it does not overflow the int range.
     */
    public void a(int defaultProgress) {
        HistoryItem historyItem = RequestHelper.getInstance(this.getContext()).getHistoryItem(currentId);

        if (historyItem != null) {
            int currentProgress = historyItem.currentPosition;
            totalDurationMs = historyItem.totalTime;
            int playProgressWidth = 0;
            LogReporter.logInfo("DetailRightView", "currentPosition:" + currentProgress + " totalTime:" + totalDurationMs);
            if (this.totalDurationMs != 0) {
                playProgressWidth = (int) ((long) ScreenScaler.scale(179) * currentProgress / totalDurationMs);
            }

            // The background track is shown only when the stored position is above 0.
            if (currentProgress > 0) {
                playProgressBgView.setVisibility(VISIBLE);
            } else {
                playProgressBgView.setVisibility(GONE);
            }

            // A view without layout params gets new ones with height 7. Otherwise only the width
            // changes and the existing height is kept.
            LayoutParams layoutParams = (LayoutParams) playProgressView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LayoutParams(playProgressWidth, 7);
            } else {
                layoutParams.width = playProgressWidth;
            }

            playProgressView.setLayoutParams(layoutParams);
        }
    }

    /**
     * sid of the item last passed to a(DetailInfo, int), used as the key for the history lookup.
     */
    private String currentId = "";

    /**
     * On null input the method returns at once and leaves every view unchanged.
     */
    public void a(DetailInfo detailInfo, int defaultProgress) {
        if (detailInfo == null) {
            return;
        }

        // Converts minutes to ms; for example, 90 minutes gives 5,400,000.
        totalDurationMs = detailInfo.duration * 60 * 1000;

        currentId = detailInfo.sid;

        // This call comes after the currentId assignment, so the progress bar is drawn from this
        // item's history rather than the previous item's.
        a(defaultProgress);

        //设置年‘年份’

        if (detailInfo.year == null) {
            yearView.setText("");
        } else {
            yearView.setText("(" + detailInfo.year + ")");
        }

        if (detailInfo.title == null) {
            titleView.setText("未知");
        } else {
            String shortTitle = detailInfo.title;
            // Titles longer than 18 characters are cut to their first 18 plus an ellipsis. For
            // example, a 20-character title gives beyondLength 2 and keeps characters 0 to 17.
            int beyondLength = detailInfo.title.length() - 18;
            LogReporter.logInfo("DetailRightView", "detailInfo.title.length():" + detailInfo.title.length() + " beyondLength:" + (beyondLength));

            if (beyondLength > 0) {
                shortTitle = shortTitle.substring(0, detailInfo.title.length() - beyondLength) + "...";
            }
            titleView.setText(shortTitle);
        }

        // The string is built before the null check, so a null score gets the same 6.0 fallback as
        // a score of "0.0".
        String score = detailInfo.score + "分";
        if (detailInfo.score == null || detailInfo.score.equals("0.0")) {
            score = "6.0" + "分";
        }
        scoreView.setText(score);

        posterView.loadImage(detailInfo.imgUrl, DataConverter.getPlaceholder(detailInfo.type));

        // Names are joined with " / " and the final 3-character separator is stripped, so [A, B]
        // becomes "A / B". An empty list falls back to the unknown placeholder.
        String director = "";
        for (String item : detailInfo.director) {
            director += item + " / ";
        }
        if (director.length() > 0) {
            director = director.substring(0, director.length() - 3);
        }
        if (director.length() == 0) {
            directorView.setText("未知");
        } else {
            directorView.setText(director);
        }

        // Actors use the same join and fallback as directors.
        String actor = "";
        for (String item : detailInfo.actors) {
            actor += item + " / ";
        }
        if (actor.length() > 0) {
            actor = actor.substring(0, actor.length() - 3);
        }
        if (actor.length() == 0) {
            actorView.setText("未知");
        } else {
            actorView.setText(actor);
        }

        // Tags use the same join and fallback.
        List<String> tag = detailInfo.tags;
        LogReporter.logInfo("DetailRightView", "tag:" + tag);
        String type = "";
        for (String item : tag) {
            type += item + " / ";
        }
        if (type.length() > 0) {
            type = type.substring(0, type.length() - 3);
        }
        if (type.length() == 0) {
            typeView.setText("未知");
        } else {
            typeView.setText(type);
        }

        if (detailInfo.area == null) {
            districtView.setText("未知");
        } else {
            districtView.setText(detailInfo.area);
        }

        totalTimeView.setText(formatDuration(detailInfo.duration));

        String awards = "";
        // Award lines are joined by newlines, with none after the last; an empty list leaves the
        // view blank.
        for (int i = 0; i < detailInfo.items.size(); i++) {
            if (i == (detailInfo.items.size() - 1)) {
                awards += detailInfo.items.get(i);
            } else {
                awards += detailInfo.items.get(i) + "\n";
            }
        }
        awardsView.setText(awards);

        // The label prefix is kept even when content is null, and the colour span below covers
        // only that label.
        String description = "剧情简介：";
        if (detailInfo.content != null) {
            description += detailInfo.content;
        }
        description = description.replace("&quot;", "\"");

        //设置高亮
        SpannableStringBuilder builder = new SpannableStringBuilder(description);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.detail_button_focus));
        builder.setSpan(span, 0, "剧情简介：".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //简介&“ 异常处理

        LogReporter.logInfo("DetailRightView", "detailInfo.isHD :" + detailInfo.isHD);

        introView.setText(builder);
        // An isHD of 0 clears the badge with an empty drawable; any other value shows the
        // play_control_definition_sd drawable.
        if (detailInfo.isHD == 0) {
            definitionView.setBackgroundDrawable(new BitmapDrawable());
        } else {
            definitionView.setBackgroundDrawable(getResources().getDrawable(R.drawable.play_control_definition_sd));
        }

        // The top-percent text is filled in later by TopPercentCallback, when this request reports
        // back.
        RequestHelper.getInstance(this.getContext()).requestExtendInfo(detailInfo.sid, new TopPercentCallback(this));
    }

    /**
     * Formats minutes as hours, then zero-padded minutes. For example, 125 gives 2小时05分, 60 gives
     * 1小时 with no minute part, 5 gives 05分 and 0 gives an empty string.
     */
    public String formatDuration(int myDuration) {

        String timeStr = "";
        int hour = myDuration / 60;
        int minute = myDuration % 60;

        if (hour != 0) {
            timeStr = timeStr + hour + "小时";
        }

        if (minute != 0) {
            if (minute < 10) {
                timeStr = timeStr + "0" + minute + "分";
            } else {
                timeStr = timeStr + minute + "分";
            }
        }
        return timeStr;
    }


    /**
     * Must run after inflation and before any fill call, because the view fields are null until
     * they are assigned here.
     */
    public void b() {
        titleView = (TextView) rootView.findViewById(R.id.tv_detail_title);
        yearView = (TextView) rootView.findViewById(R.id.tv_detail_year);
        definitionView = (ImageView) rootView.findViewById(R.id.iv_detail_definition);
        scoreView = (TextView) rootView.findViewById(R.id.tv_detail_score);
        topPercentView = (TextView) rootView.findViewById(R.id.tv_detail_top_percent);
        topImage = (ImageView) rootView.findViewById(R.id.iv_detail_top);
        posterView = (ImageLoadView) rootView.findViewById(R.id.iv_movie_poster);
        directorView = (TextView) rootView.findViewById(R.id.tv_detail_director);
        actorView = (TextView) rootView.findViewById(R.id.tv_detail_actor);
        typeView = (TextView) rootView.findViewById(R.id.tv_detail_type);
        districtView = (TextView) rootView.findViewById(R.id.tv_detail_district);
        totalTimeView = (TextView) rootView.findViewById(R.id.tv_detail_totaltime);
        awardsView = (TextView) rootView.findViewById(R.id.tv_detail_awards);
        introView = (TextView) rootView.findViewById(R.id.tv_detail_intro);
        playProgressView = (ImageView) rootView.findViewById(R.id.iv_play_progress);
        playProgressBgView = (ImageView) rootView.findViewById(R.id.iv_play_progress_bg);
    }
}
