/*
 * Fills a detail panel from a DetailInfo: the title with its episode label, the poster, directors,
 * actors, year, intro, a definition badge and an episode picker. setData is the entry point. It
 * starts an extended-info request whose TopPercentUpdater callback fills in the percentage later.
 * It also binds an EpisodeScrollAdapter, which forwards picker events to the EpisodeChangeListener
 * given to setListener and shifts detailLayout through the package-visible scrollOffset and
 * scrollTarget fields. The constructor runs init first because the other methods use the views
 * that findViews looks up.
 */
package com.quadarix.baseView.detailsPage;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseView.episode.TVEpisodeView;
import com.quadarix.comic.R;
import com.quadarix.data.DetailInfo;
import com.quadarix.data.ExtendInfo;
import com.quadarix.helper.DataConverter;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.Iterator;
import java.util.List;

public class DetailRightView extends RelativeLayout {

	private String episodeText = "";
	private int currentEpisode = 1;
	/**
	 * totalEpisodes and latestEpisode hold the parsed episodeCount and episode from the last
	 * setData, and each is 0 when its field is absent.
	 */
	private int totalEpisodes=0;
	private int latestEpisode=0;

	private LayoutInflater inflater;
	private View rootView;
	private TextView titleView;
	private TextView episodeNumView;
	private ImageView definitionView;
	TextView topPercentView;
	ImageView topIcon;
	private ImageLoadView posterView;
	private TextView directorView;
	private TextView actorView;
	private TextView yearView;
	private TextView introView;
	private LinearLayout infoLayout;
	private TVEpisodeView episodeView;
	RelativeLayout posterLayout;
	RelativeLayout detailLayout;
	EpisodeChangeListener listener;
	
	/**
	 * The current and target upward shift of detailLayout, written only by
	 * EpisodeScrollAdapter.onScroll.
	 */
	int scrollOffset=0;
	int scrollTarget=0;
	ExtendInfo topInfo;

	public DetailRightView(Context context) { 
		super(context);
		init();
	}

	public void init() {
		// Lets children draw outside this layout's bounds instead of being clipped.
		setClipChildren(false);
		inflater = LayoutInflater.from(getContext());
		rootView = inflater.inflate(R.layout.episode_detail_right, null);
		addView(rootView);
		
		findViews();
		ScreenScaler.getInstance(getContext()).scaleView(this);;
	}

	public void selectEpisode(int episode) {
		episodeView.selectEpisode(episode);
	}
	
	//设置剧集
	public void updateCurrentEpisode(int episode,boolean isLatest){

		LogReporter.logInfo("DetailRightView", "currentEpisode:"+episode);
		currentEpisode=episode;		
		
		if(isLatest==false){
			// temp is only logged: with latestEpisode 10 and episode 3 it is 8.
			int temp=latestEpisode-episode+1;			
			LogReporter.logInfo("DetailRightView", "tempEpisode:"+temp);
		}
	}

	//设值
	public void setData(DetailInfo info,Integer currentEpisode) {
		if (info == null) {
			return;
		}
		if(detailLayout!=null){
			// Undoes any shift left by EpisodeScrollAdapter so that new data is shown unscrolled.
			ViewPropertyAnimator.animate(detailLayout).translationY(0);	
		}
		
		// When present, episode and episodeCount must parse as ints here, because parseInt throws
		// on non-numeric text. A missing value counts as 0.
		latestEpisode=info.episode!=null?Integer.parseInt(info.episode):0;
		totalEpisodes=info.episodeCount!=null?Integer.parseInt(info.episodeCount):0;
		
		boolean isLatest=false;
		// isLatest is true only when both fields exist, the total is neither 0 nor 999999, and the
		// two counts match, as in 24 of 24.
		if(info.episode!=null&&info.episodeCount!=null&&totalEpisodes!=0&&totalEpisodes!=999999){
			isLatest=latestEpisode==totalEpisodes;
		}
		if(currentEpisode!=null){
			updateCurrentEpisode(currentEpisode, isLatest);
		}
		//设置标题剧集数等
		String episodeNum=null;
		if (info.episode != null) {
			String nums="";
			
			// The label joins a detail_episode_happienuts part and a detail_full_episode part,
			// wrapped in parentheses. The first part is dropped when episode equals episodeCount.
			// The second is added only when episodeCount is present and neither 0 nor 999999. A
			// slash separates the two parts only when both appear.
			if(!info.episode.equals(info.episodeCount)){
				nums=String.format(getResources().getString(R.string.detail_episode_happienuts), info.episode);;
			}
			if(info.episodeCount != null&&Integer.parseInt(info.episodeCount)!=0&&Integer.parseInt(info.episodeCount)!=999999){
				if(!info.episode.equals(info.episodeCount)){
					nums+="/";
				}
				nums+= String.format(getResources().getString(R.string.detail_full_episode), info.episodeCount);
			}
			
			episodeNum="("+nums+")";
		} else {
			episodeNumView.setText("");
		}

		if (info.title == null) {
			titleView.setText("");
		} else {
			// When title plus label runs past 24 characters, the label falls back to the episode
			// part alone: a 20-character title with an 8-character label gives 28. With no label,
			// len is 0 and nothing changes.
			int len = episodeNum != null ? episodeNum.length() + info.title.length() : 0;
			String content = info.title;
			if(len>24){
				String episode=String.format(getResources().getString(R.string.detail_episode_happienuts), info.episode);
				episodeNum="("+episode+")";
			}
			content = DataConverter.fitText(content, ScreenScaler.scale(36), ScreenScaler.scale(600), 1);
			titleView.setText(content);
		}
		
		episodeNumView.setText(episodeNum);

		// 设置图片
		posterView.loadImage(info.imgUrl, DataConverter.getPlaceholder(info.type));

		// 设置导演和演员
		String director = "";
		// director, actors and year are read without null checks, so DetailInfo must supply them.
		List<String> directors = info.director;
		String actor = "";
		List<String> actors = info.actors;

		// Each name is followed by " / " and the last three characters are cut below, so ["A","B"]
		// becomes "A / B". An empty list shows 未知.
		Iterator<String> it = actors.iterator();
		while (it.hasNext()) {
			actor += it.next() + " / ";
		}

		Iterator<String> it2 = directors.iterator();
		while (it2.hasNext()) {
			director += it2.next() + " / ";
		}

		if (!director.equals("")) {
			directorView.setText(director.substring(0, director.length() - 3));
		} else {
			directorView.setText("未知");
		}
		if (!actor.equals("")) {
			actorView.setText(actor.substring(0, actor.length() - 3));
		} else {
			actorView.setText("未知");
		}
		if(!info.year.equals("")){
			yearView.setText(info.year);
		}else{
			yearView.setText("未知");
		}

		// 设置介绍
		String introdece = "剧情简介：" + info.content;
		
		// A null content leaves only the prefix rather than appending the text null.
		introdece=(info.content == null)?"剧情简介：":introdece;

		String html = introdece.replace("&quot;", "\"");
		LogReporter.logInfo("DetailRightView", "content.length():" + html.length());

		SpannableStringBuilder stylerString = new SpannableStringBuilder(html);
		// The span covers characters 0 to 5, exactly the five-character 剧情简介： prefix, so only the
		// label is coloured.
		stylerString.setSpan(
				new ForegroundColorSpan(getResources()
						.getColor(R.color.detail_button_focus)), 0, 5, 0x22);
	
		LogReporter.logInfo("DetailRightView","detailInfo.isHD :" + info.isHD);
		introView.setText(stylerString);
		// isHD 0 clears the badge with an empty BitmapDrawable, and any other value shows the
		// play_control_definition_sd drawable.
		if (info.isHD == 0) {
			definitionView.setBackgroundDrawable(new BitmapDrawable());
		} else {
			definitionView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.play_control_definition_sd));
		}
		// 设置顶和踩的百分比
		final RequestHelper requestHelper = RequestHelper.getInstance(getContext());
		// The percentage views are filled when the request calls back into
		// TopPercentUpdater.onStateChanged.
		requestHelper.requestExtendInfo(info.sid,new TopPercentUpdater(this, requestHelper));
		
		// currentEpisode is unboxed whenever both episode fields exist, so it must then be
		// non-null. The third argument is true only when episode equals a usable total. If either
		// field is missing, the picker gets 0, 0, true.
		if(info.episodeCount!= null&&info.episode!=null){
			if(Integer.parseInt(info.episodeCount)!=0&&Integer.parseInt(info.episodeCount)!=999999){
				if(info.episode.equals(info.episodeCount)){
					episodeView.setEpisodes(Integer.parseInt(info.episode), currentEpisode ,true);
				}else{
					episodeView.setEpisodes(Integer.parseInt(info.episode), currentEpisode ,false);
				}				
			}else{
				episodeView.setEpisodes(Integer.parseInt(info.episode), currentEpisode ,false);
			}			
		}else{
			episodeView.setEpisodes(0, 0 ,true);
		}
		
		// A fresh EpisodeScrollAdapter is bound on every setData, and it reads the listener at the
		// time of each event.
		bindEpisodeListener();
	}

	
	private void bindEpisodeListener(){
		episodeView.setListener(new EpisodeScrollAdapter(this));		
	}
	
	public void refreshEpisode(int n) {
		episodeView.refreshEpisode(n);
	}

	public void setDispatchKeyEvent(KeyEvent event) {
		episodeView.setDispatchKeyEvent(event);
	}

	public void findViews() {
		titleView = (TextView) rootView.findViewById(R.id.tv_detail_title);
		episodeNumView = (TextView)rootView.findViewById(R.id.tv_detail_episodenum);
		definitionView = (ImageView)rootView.findViewById(R.id.iv_detail_definition);
		topPercentView = (TextView)rootView.findViewById(R.id.tv_detail_top_percent);
		topIcon = (ImageView)rootView.findViewById(R.id.iv_detail_top);
		posterView = (ImageLoadView) rootView.findViewById(R.id.iv_movie_poster);
		directorView = (TextView) rootView.findViewById(R.id.tv_detail_director);
		actorView = (TextView) rootView.findViewById(R.id.tv_detail_actor);
		introView = (TextView) rootView.findViewById(R.id.tv_detail_intro);
		episodeView = (TVEpisodeView) rootView.findViewById(R.id.tvEv);
		infoLayout = (LinearLayout) rootView.findViewById(R.id.layout_detail_info);
		posterLayout = (RelativeLayout) rootView.findViewById(R.id.layout_movie_poster);
		detailLayout=(RelativeLayout)rootView.findViewById(R.id.layout_detail);
		yearView=(TextView)rootView.findViewById(R.id.tv_detail_year);
	}

	public void setFocusManage(boolean isFocus) {
		episodeView.setFocus(isFocus);

	}

	public void setListener(EpisodeChangeListener l) {
		listener = l;
	}
	
	

}
