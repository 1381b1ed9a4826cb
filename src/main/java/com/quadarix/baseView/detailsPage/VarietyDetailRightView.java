/*
 * Builds and fills the right-hand detail panel for a variety show, with an EpisodeView grid for
 * picking episodes. a(DetailInfo, int) first stores the item and sizes the progress bar. It then
 * writes the title, episode label, poster, a combined host/type/district line trimmed toward 30
 * characters, and the synopsis. Finally it hands the item to the grid and installs the click and
 * scroll listeners. Those listeners read detailInfo, listener, detailLayout and the offset fields
 * directly, and VarietyPanelListener slides detailLayout up and down as the grid scrolls.
 */
package com.quadarix.baseView.detailsPage;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseView.variety.EpisodeView;
import com.quadarix.comic.R;
import com.quadarix.data.DetailInfo;
import com.quadarix.helper.DataConverter;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ScreenScaler;

import java.util.List;

public class VarietyDetailRightView extends RelativeLayout {
    DetailInfo detailInfo;
    VarietyDetailListener listener;
    RelativeLayout moviePosterLayout;
    // 总集数
    private int totalEpisode;
    // 当前集数
    private int currentEpisode;
    private LayoutInflater inflater;
    private View contentView;
    private ImageLoadView posterView;
    private TextView titleView;
    private TextView yearView;
    private ImageView topImage;
    private TextView actorView;
    private TextView introView;
    private EpisodeView episodeView;
    private ImageView playProgress;
    /**
     * Scroll state written by VarietyPanelListener. currentOffset is where detailLayout sits,
     * targetOffset is where the next animation ends, and translationOffset is the negated target.
     */
    int currentOffset;
    int targetOffset;
    RelativeLayout detailLayout;
    int translationOffset;
    private String fixedKey = "bc2dfhhjrtjl";
    private AbsoluteLayout varietyLayout;

    public VarietyDetailRightView(Context context) {
        super(context);
        a();
    }

    /**
     * Child clipping is turned off so children may draw outside this view's bounds. The layout is
     * then inflated, attached and bound by b().
     */
    public void a() {
        this.setClipChildren(false);
        inflater = LayoutInflater.from(getContext());
        contentView = inflater.inflate(R.layout.variety_detail_right, null);
        addView(contentView);
        b();
    }

    /**
     * Key events are forwarded to the episode grid rather than handled here.
     */
    public void setDispatchKeyEvent(KeyEvent event) {
        LogReporter.logInfo("DetailRightView", "传递：" + event.getKeyCode());
        episodeView.dispatchKeyEvent(event);
    }

    /**
     * Must run before a(DetailInfo, int), because the view fields are null until they are assigned
     * here.
     */
    public void b() {
        titleView = (TextView) contentView.findViewById(R.id.tv_detail_title);
        yearView = (TextView) contentView.findViewById(R.id.tv_detail_year);
        topImage = (ImageView) contentView.findViewById(R.id.iv_detail_top);
        posterView = (ImageLoadView) contentView.findViewById(R.id.iv_movie_poster);
        actorView = (TextView) contentView.findViewById(R.id.tv_detail_actor);
        introView = (TextView) contentView.findViewById(R.id.tv_detail_intro);
        episodeView = (EpisodeView) contentView.findViewById(R.id.varietygridview);
        varietyLayout = (AbsoluteLayout) contentView.findViewById(R.id.layout_variety);
        this.playProgress = (ImageView) contentView.findViewById(R.id.iv_play_progress);
        this.moviePosterLayout = (RelativeLayout) contentView.findViewById(R.id.layout_movie_poster);
        detailLayout = (RelativeLayout) contentView.findViewById(R.id.layout_detail);
    }

    public void setListener(VarietyDetailListener listener) {
        this.listener = listener;
    }

    public void setFocusManage(boolean isLeftDirector) {
    }

    /**
     * Reads detailInfo.episode, so detailInfo must be set first. The width is 176 × episode / that
     * number in float math; for example, episode 3 with "12" gives 44.
     */
    public void a(int episode) {
        LogReporter.logInfo("DetailRightView", "currentEpisode:" + episode + " totalEpisode:" + totalEpisode + " detailInfo.episode:" + detailInfo.episode);
        currentEpisode = episode;
        int playProgressWidth = (int) (176.0F * episode / (Integer.parseInt(detailInfo.episode)));
        LogReporter.logInfo("DetailRightView", "playProgressWidth :" + playProgressWidth);
        LayoutParams layoutParams = (LayoutParams) playProgress.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(playProgressWidth, 7);
        } else {
            layoutParams.width = playProgressWidth;
        }
        playProgress.setLayoutParams(layoutParams);
    }

    /**
     * Installs the grid's click handler (history upload plus episode callback) and its scroll
     * handler; it runs at the end of each fill.
     */
    private void c() {
        LogReporter.logInfo("DetailRightView", "设置监听");
        episodeView.setOnItemClickListener(new EpisodeClickListener(this));
        episodeView.setListener(new VarietyPanelListener(this));
    }

    /**
     * On null input the method returns at once. The item is stored before a(selectedIndex) because
     * that method divides by detailInfo.episode.
     */
    public void a(DetailInfo detailInfo, int selectedIndex) {
        if (detailInfo == null) {
            return;
        }

        this.detailInfo = detailInfo;

        //设置综艺
        totalEpisode = Integer.parseInt(detailInfo.episodeCount);

        a(selectedIndex);


        if (detailInfo.title == null) {
            titleView.setText("");
        } else {
            String shortTitle = DataConverter
                    .fitText(detailInfo.title,
                            ScreenScaler.scale(36), ScreenScaler.scale(590), 1);
            titleView.setText(shortTitle);
        }

        if (detailInfo.episode != null || detailInfo.episode.length() > 0) {
            // An episode string longer than 4 characters has its first 4 dropped before
            // formatting; for example, "12345678" gives "5678". Shorter strings are used whole.
            if (detailInfo.episode.length() > 4) {
                String year = String.format(getResources().getString(R.string.detail_variety_happienuts), detailInfo.episode.substring(4));
                yearView.setText(year);
            } else {
                String year = String.format(getResources().getString(R.string.detail_variety_happienuts), detailInfo.episode);
                yearView.setText(year);
            }
        } else {
            yearView.setText("");
        }

        //设置封面图
        posterView.loadImage(detailInfo.imgUrl, DataConverter.getPlaceholder(detailInfo.type));
        // Tags and actors are joined with " / " as in the movie view, but a null list leaves its
        // string empty.
        String type = "";
        List<String> tag = detailInfo.tags;
        if (tag != null) {
            for (String tempTag : tag) {
                type += tempTag + " / ";
            }
            if (type.length() > 0) {
                type = type.substring(0, type.length() - 3);
            }
        }

        String actor = "";
        List<String> actors = detailInfo.actors;
        if (actors != null) {
            for (String tempActor : actors) {
                actor += tempActor + " / ";
            }
            if (actor.length() > 0) {
                actor = actor.substring(0, actor.length() - 3);
            }
        }

        String district = detailInfo.area;
        if (district == null || district.equals("")) {
            district = "";
        }

        //如果以上信息长度超过30个字，则进行截取
        int beyondText = (type.length() + actor.length() + district.length() > 30) ? type.length() + actor.length() + district.length() - 30 : 0;

        // Each pass drops the last tag, then, if the text is still over, the last actor. It
        // subtracts only the name length, not the 3-character separator. A list is never cut below
        // one entry, and the loop stops once neither list can shrink. Continuing the example,
        // removing a 5-letter last tag takes 4 to -1, so no actor is removed. The removals change
        // detailInfo.tags and detailInfo.actors themselves.
        while (beyondText > 0) {

            if (tag != null && tag.size() > 1) {
                int tagSize = tag.get(tag.size() - 1).length();
                tag.remove(tag.size() - 1);
                beyondText -= tagSize;
            }

            if (actors != null && actors.size() > 1 && beyondText > 0) {
                int actorSize = actors.get(actors.size() - 1).length();
                actors.remove(actors.size() - 1);
                beyondText -= actorSize;
            }
            if ((tag == null || tag.size() <= 1) && (actors == null || actors.size() <= 1)) {
                break;
            }
        }

        //重置主持人，类型信息
        String host = "";
        // The host and type strings are rebuilt from the trimmed lists.
        if (actors != null) {
            for (String tempHost : actors) {
                host += tempHost + " / ";
            }
            if (host.length() > 0) {
                host = host.substring(0, host.length() - 3);
            }
        }

        String newType = "";
        if (tag != null) {
            for (String tempType : tag) {
                newType += tempType + " / ";
            }
            if (newType.length() > 0) {
                newType = newType.substring(0, newType.length() - 3);
            }
        }

        // Each non-empty part gets its label and is followed by three spaces. Empty parts and
        // their labels are left out.
        String str = "";
        if (!host.equals("")) {
            str += "主持人：" + host + "   ";
        }
        if (!newType.equals("")) {
            str += "类型：" + newType + "   ";
        }
        if (!district.equals("")) {
            str += "地区：" + district;
        }

        // Each label is coloured by finding its text in the combined string. When the host part is
        // present it starts the string, so its span begins at 0.
        SpannableStringBuilder builder = new SpannableStringBuilder(str);

        if (!host.equals("")) {
            ForegroundColorSpan spanHost = new ForegroundColorSpan(getResources().getColor(R.color.detail_button_focus));
            builder.setSpan(spanHost, 0, "主持人：".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (!newType.equals("")) {
            ForegroundColorSpan spanType = new ForegroundColorSpan(getResources().getColor(R.color.detail_button_focus));
            builder.setSpan(spanType, str.indexOf("类型："), str.indexOf("类型：") + "类型：".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (!district.equals("")) {
            ForegroundColorSpan spanDistrict = new ForegroundColorSpan(getResources().getColor(R.color.detail_button_focus));
            builder.setSpan(spanDistrict, str.indexOf("地区："), str.indexOf("地区：") + "地区：".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        //详细信息 - 主持人/类型/地区
        actorView.setText(builder);

        // Same synopsis label and colouring as in the movie view.
        String description = "剧情简介：";
        if (detailInfo.content != null) {
            description += detailInfo.content;
        }
        // Only &quot; entities are decoded; other entities stay as they are.
        description = description.replace("&quot;", "\"");

        //设置高亮
        SpannableStringBuilder builder1 = new SpannableStringBuilder(description);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.detail_button_focus));
        builder1.setSpan(span, 0, "剧情简介：".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //简介&“ 异常处理
        introView.setText(builder1);

        // The grid receives data only when the item has a title.
        if (detailInfo.title != null) {
            LogReporter.logInfo("DetailRightView", "综艺设置");
            episodeView.setData(detailInfo);
        }

        // Listeners are installed after setData, on every fill.
        c();
    }

}
