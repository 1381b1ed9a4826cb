/*
 * A singleton that builds HTTP request URLs for the app's content services from string resources,
 * user settings and device details, starts each download through the shared TaskExecutor, and
 * exposes the parsed results through simple getters. Before each download, a request method sets
 * the callback, and often a mode or request type, on the parser that will read the answer, so
 * those settings must be in place before the response arrives. Every download reports to one
 * ItemSelectionListener, which hands the body back through handleResponse and dispatchResult to
 * the parser. Several home and list sections are first replayed from CacheDatabase, and
 * requestCachedSection's result decides whether a network request still follows. init must run
 * first, because getString yields an empty URL base while appContext is null.
 */
package com.quadarix.helper;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.quadarix.comic.R;
import com.quadarix.data.ActorInfo;
import com.quadarix.data.AirQuality;
import com.quadarix.data.BaseParser;
import com.quadarix.data.CacheDatabase;
import com.quadarix.data.ChannelInfo;
import com.quadarix.data.City;
import com.quadarix.data.CurrentProgram;
import com.quadarix.data.DataCenter;
import com.quadarix.data.DelayedRunner;
import com.quadarix.data.DetailInfo;
import com.quadarix.data.ExtendInfo;
import com.quadarix.data.HistoryItem;
import com.quadarix.data.HistoryRecord;
import com.quadarix.data.HomeData;
import com.quadarix.data.ImageLoader;
import com.quadarix.data.ItemActionListener;
import com.quadarix.data.ListPage;
import com.quadarix.data.PageInfo;
import com.quadarix.data.ProgramBrief;
import com.quadarix.data.RegionDataLoader;
import com.quadarix.data.RelevanceItem;
import com.quadarix.data.SearchResult;
import com.quadarix.data.SeriesInfo;
import com.quadarix.data.SettingInfo;
import com.quadarix.data.SiteCategory;
import com.quadarix.data.RetrievalSite;
import com.quadarix.data.TaskExecutor;
import com.quadarix.data.TimerListener;
import com.quadarix.parser.ActorRelevanceParser;
import com.quadarix.parser.ChannelRecommendParser;
import com.quadarix.parser.CollectParser;
import com.quadarix.parser.DetailParser;
import com.quadarix.parser.DoubanCommentParser;
import com.quadarix.parser.ExtendParser;
import com.quadarix.parser.HistoryParser;
import com.quadarix.parser.HomePageParser;
import com.quadarix.parser.LiveChannelParser;
import com.quadarix.parser.LoginParser;
import com.quadarix.parser.MessageParser;
import com.quadarix.parser.MvSubjectParser;
import com.quadarix.parser.OtherViewParser;
import com.quadarix.parser.ProgramListParser;
import com.quadarix.parser.ProgramRelevanceParser;
import com.quadarix.parser.ProgramSiteParser;
import com.quadarix.parser.RetrievalListParser;
import com.quadarix.parser.RetrievalSiteParser;
import com.quadarix.parser.SearchParser;
import com.quadarix.parser.SettingInfoParser;
import com.quadarix.parser.ShortVideoRelevanceParser;
import com.quadarix.parser.SingerProgramParser;
import com.quadarix.parser.SubjectParser;
import com.quadarix.parser.ThemeParser;
import com.quadarix.parser.TimeSyncParser;
import com.quadarix.parser.WeatherParser;
import com.quadarix.parser.WeiboParser;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHelper {
	/**
	 * Log tag that logRequest passes to LogReporter for every request URL it writes.
	 */
	private String tag = "ParserHelper";

	/**
	 * Shared executor that both downloads URLs and runs parsers or region loaders off the calling
	 * thread. Each download returns an int id, which is stored in the matching request field.
	 */
	private TaskExecutor requestManager = TaskExecutor.getInstance();
    /**
     * Callback kept by requestDownload for the plain download it starts.
     */
    ResultCallback pendingCallback;
    ImageLoader loadingBgLoader = null;


	/**
	 * Lazily creates the single instance under the class lock. The context argument is not used
	 * here; the context comes from setAppContext, which init calls.
	 */
	public static synchronized RequestHelper getInstance(Context context){

        // Only the first call builds the instance, and later calls return that same object.
        if (instance == null) {
        	instance = new RequestHelper();
        }
		return instance;
	}

	/**
	 * The one place the app's start sets up this layer with the application context: the URL
	 * base of RequestHelper and ParserHelper and the response cache.
	 */
	public static void init(Context context){
		// Only the application context is kept, so the static field never holds an activity.
		Context app = context.getApplicationContext();
		getInstance(app).setAppContext(app);
		ParserHelper.getInstance(app).setContext(app);
		CacheDatabase.init(app);
	}

    /**
     * Resolves a URL base from resources. Before setAppContext has run it returns an empty string,
     * so any URL built then has no host part.
     */
    private String getString(int resId){
        String result = "";
        if(appContext != null){
            result = appContext.getString(resId);
        }
        return result;
    }

    /**
     * Drops cached parser results for one category. 3 covers the three search parsers, 1 the
     * program and singer lists, 4 the live parsers, 5 history, 6 favourites, 7 subject, 8 regions,
     * 2 retrieval lists, 9 actors and 10 singers only. Any other value does nothing.
     */
    public void clearByType(int category){
        switch (category) {
            case 3:
                hotKeywords.reset();
                searchResult.reset();
                searchExtra.reset();
                break;
            // Category 1 clears both the shared ProgramListParser and this instance's own
            // programList, which keep separate page caches.
            case 1:
                ProgramListParser.getInstance().clear();
                SingerProgramParser.getInstance().clear();
                programList.clear();
                break;
            case 4:
                liveChannels.clear();
                livePlaybills.clear();
                livePrograms.clear();
                break;
            case 5:
                history.clearHistory();
                break;
            case 6:
                CollectParser.getInstance().clearCache();
                break;
            case 7:
                SubjectParser.getInstance().reset();
                break;
            case 8:
                regionLoader.clear();
                break;
            case 2:
                RetrievalListParser.getInstance().reset();
                break;
            case 9:
                ActorRelevanceParser.getInstance().clearCache();
                break;
            case 10:
                SingerProgramParser.getInstance().clear();
                break;
            default:
                break;
        }
    }
	/**
	 * Sets the item that the short-video relevance parser treats as the main entry of its list.
	 */
	public void setMainItem(RelevanceItem item){
        ShortVideoRelevanceParser.getInstance().setMainItem(item);
	}
	public ArrayList getShortVideoList(){
		return ShortVideoRelevanceParser.getInstance().getRelevanceList();
	}
	/**
	 * Returns the position of the main item inside the short-video relevance list, not a count.
	 */
	public int getShortVideoCount(){
		return ShortVideoRelevanceParser.getInstance().getMainIndex();
	}
	
	/**
	 * Stops the periodic reload that requestAppSettings schedules.
	 */
	public void cancelTimer(){
		scheduler.cancel();
	}
    /**
     * Fixed callback for the app-settings response. Its listener is built with this instance, so
     * it is created during construction.
     */
    private ResultCallback settingsCallback = new LoadingBackgroundListener(this);
	
	/**
	 * Hands off to the shared WeatherParser; force is passed on unchanged.
	 */
	public com.quadarix.data.ResultCallback getWeather(boolean force){
		return WeatherParser.getInstance().getWeather(force);
	}
    /**
     * Listener the scheduler fires after the delay set in requestAppSettings.
     */
    private TimerListener timerListener = new ReloadTrigger(this);

    /**
     * Returns the parsed app settings from SettingInfoParser, not weather data.
     */
    public SettingInfo getWeatherData() {
        return SettingInfoParser.getInstance().getSettingInfo();
    }

    /**
     * Returns the air quality held by the pmWeather parser, which requestPmWeather fills.
     */
    public AirQuality getSearchCount() {
        return pmWeather.getAirQuality();
    }

    /**
     * Returns the history items stored in AppSettings.
     */
    public ArrayList getSearchList() {
        return AppSettings.getInstance().getHistoryItems();
    }


    /**
     * Returns the provinces of regionLoader, the loader that loadCities runs.
     */
    public ArrayList getLocalHistory(){
        return regionLoader.getProvinces();
    }
    /**
     * Returns the channel groups parsed by liveChannels through requestLiveChannel.
     */
    public ArrayList getHistoryList(){
        return liveChannels.getChannelGroups();
    }

    /**
     * Returns the watch history held by the history parser, which requestHistory and
     * loadLocalHistory fill.
     */
    public ArrayList getLiveChannelList(){
        return history.getHistoryList();
    }

    /**
     * Reports the history parser's cache-written flag.
     */
    public boolean isHistoryChanged(){
        return history.isCacheWritten();
    }

    public HistoryItem getHistoryItem(String sid){
        return history.getHistoryItem(sid);
    }

	/**
	 * Builds a small summary of a history entry for the given sid. It copies five fields and
	 * returns null when history has no entry for that sid.
	 */
	public ProgramBrief getProgramBrief(String sid){
		HistoryItem item = getHistoryItem(sid);
		ProgramBrief brief;
		if(item == null){
			brief = null;
		}else{
			brief = new ProgramBrief();
			brief.contentType = item.contentType;
			brief.imageUrl = item.imageUrl;
			brief.episode = item.episode;
			brief.duration = item.duration;
			brief.title = item.title;
		}
		return brief;
	}

    /**
     * Single timer used by requestAppSettings and cancelTimer. Cancelling before scheduling keeps
     * at most one reload pending.
     */
    private DelayedRunner scheduler = new DelayedRunner();

    OtherViewParser unusedOtherView = new OtherViewParser();
    /**
     * Separate parser instances for each request kind, so each keeps its own callback, mode and
     * results and one response cannot overwrite another's state. Some getters read these fields,
     * while others read the shared getInstance parsers of the same class.
     */
    OtherViewParser homeOtherWatch = new OtherViewParser();
    /**
     * Reads the same detail URL as requestDetail, but into its own parser, so play info does not
     * replace the shared detail that getCollectItem returns.
     */
    DetailParser playInfoParser = new DetailParser();
    /**
     * homeHistory serves the home section (mode 3), history the full list (mode 0), historyUpload
     * uploads (mode 1) and historyDelete deletions (mode 2).
     */
    HistoryParser homeHistory = new HistoryParser();
    HistoryParser history = new HistoryParser();
    HistoryParser historyUpload = new HistoryParser();
    HistoryParser historyDelete = new HistoryParser();
    /**
     * Search parsers for hot keywords (mode 1) and results (mode 2). searchExtra is only reset in
     * clearByType.
     */
    SearchParser hotKeywords = new SearchParser();
    SearchParser searchResult = new SearchParser();
    SearchParser searchExtra = new SearchParser();
    OtherViewParser noResultView = new OtherViewParser();

    /**
     * Live parsers for channels (parse type 0), playbills (1), current programs (2) and virtual
     * programs (3).
     */
    LiveChannelParser liveChannels = new LiveChannelParser();
    LiveChannelParser livePlaybills = new LiveChannelParser();
    LiveChannelParser livePrograms = new LiveChannelParser();
    LiveChannelParser liveVirtualPrograms = new LiveChannelParser();
    /**
     * Instance used by requestLiveRelevance with request type 1. requestChannelRecommend uses the
     * shared ChannelRecommendParser with type 0.
     */
    ChannelRecommendParser channelRecommend = new ChannelRecommendParser();
    ProgramRelevanceParser programRelevance = new ProgramRelevanceParser();
    ProgramRelevanceParser programRelevanceAlt = new ProgramRelevanceParser();
    DetailParser detailCache = new DetailParser();

    /**
     * Region loaders for provinces (load type 1), towns (2) and the city data behind the region
     * lookups (3).
     */
    private RegionDataLoader provinceLoader = new RegionDataLoader();
    private RegionDataLoader townLoader = new RegionDataLoader();
    private RegionDataLoader regionLoader = new RegionDataLoader();
    /**
     * Program list cache used by requestMvProgramList and the getProgramListPage,
     * getCurrentSection and getProgramPageInfo getters.
     */
    ProgramListParser programList = new ProgramListParser();
    /**
     * pmWeather reads air quality (type 4), and weatherCode resolves the device's city code (type
     * 1).
     */
    WeatherParser pmWeather = new WeatherParser();
    WeatherParser weatherCode = new WeatherParser();
    ActorRelevanceParser actorRelevance = new ActorRelevanceParser();
    /**
     * Filled by requestActorNews and read by getLiveRecords.
     */
    ProgramRelevanceParser actorNews = new ProgramRelevanceParser();

    /**
     * Loaders for weather data (load type 4) and weather cities (load type 5).
     */
    private RegionDataLoader weatherLoader = new RegionDataLoader();
    private RegionDataLoader weatherCityLoader = new RegionDataLoader();

    /**
     * Callbacks saved by requestWeather while the city code is still being looked up, because that
     * lookup reports to the fixed weatherCodeCallback instead.
     */
    ResultCallback weatherCallback = null;
    ResultCallback weatherDataCallback = null;

    /**
     * Position of the last keyword looked up by selectIndex; 0 when the keyword was not found.
     */
    private int selectedIndex = 0;

    /**
     * Maps to CollectParser.isSynced.
     */
    public boolean isCollected(){
        return CollectParser.getInstance().isSynced();
    }

	/**
	 * Maps to CollectParser.hasCollected.
	 */
	public boolean isFavorite(){
		return CollectParser.getInstance().hasCollected();
	}
	
	/**
	 * Maps to CollectParser.isChanged, and clearSubscriptions resets that same flag.
	 */
	public boolean isSubscribed(){
		return CollectParser.getInstance().isChanged();
	}
	
	public void clearSubscriptions(){
		CollectParser.getInstance().resetChanged();
	}
	
	/**
	 * Queues a history change in the matching parser's cache: mode 0 goes to the upload parser,
	 * and any other mode to the delete parser.
	 */
	public void updateCache(int mode,HistoryItem item){
		if(mode == 0){
			historyUpload.updateCache(mode, item);
		}else{
			historyDelete.updateCache(mode, item);
		}
	}
	public void updateFavorite(boolean add,ChannelInfo item){
		liveChannels.updateFavoriteChannel(add, item);
	}
	
	/**
	 * Updates the shared favourites under the item's content type, then logs the change with the
	 * item's sid and title.
	 */
	public void updateCollect(boolean add,HistoryItem item){
		CollectParser.getInstance().updateCollect(add, item.contentType, item);
        LogReporter.getInstance().logCollect(add, item.sid, item.title);
	}

	/** Without network: the history kept on this device fills the history list, then the callback. */
	public void loadLocalHistory(ResultCallback callback){
		// Loads the stored history rows into the database's memory before reading them back as a
		// list.
		CacheDatabase.getInstance().loadList("historyData");
		ArrayList items = CacheDatabase.getInstance().getHistoryList();
		// Walks the list from its last element to its first, so the first stored item is applied
		// last. The callback runs at once on the calling thread with 2 and must not be null.
		for(int i = items.size() - 1; i >= 0; i--)
			history.updateHistory(true, (HistoryItem) items.get(i));
		callback.onResult(2);
	}

	/** Without network: the favourites kept on this device fill their types' lists, then the callback. */
	public void loadLocalCollect(ResultCallback callback){
		CacheDatabase.getInstance().loadList("collectData");
		// Favourites are read for exactly these six type keys; items stored under any other type
		// are not loaded.
		for(String type : new String[]{"movie", "tv", "detail_zongyi", "jilu", "kids", "comic"}){
			ArrayList items = CacheDatabase.getInstance().getCollect(type);
			for(int i = items.size() - 1; i >= 0; i--)
				CollectParser.getInstance().updateCollect(true, type, (HistoryItem) items.get(i));
		}
		callback.onResult(2);
	}
	
	/**
	 * Returns the subject info that SubjectParser built from the last requestSubject response.
	 */
	public DataCenter getLogTag(){
		return SubjectParser.getInstance().getSubjectInfo();
	}
	
	/**
	 * Page metadata for one list code in the shared ProgramListParser.
	 */
	public PageInfo getProgramListPageInfo(String logTag){
		return ProgramListParser.getInstance().getPageInfo(logTag);
	}
	
	public RetrievalSite getRetrievalSite(String filterById){
		return RetrievalSiteParser.getInstance().getSite(filterById);
	}
	
	/**
	 * Returns the message list parsed for requestMessages.
	 */
	public ArrayList getProgramList(){
		return MessageParser.getInstance().getMessageList();
	}
	public ArrayList getSubjectList(){
		return AppSettings.getInstance().getFavorites();
	}
	/**
	 * Reads the instance channelRecommend, which only requestLiveRelevance fills.
	 */
	public ArrayList getRecommendList(){
		return channelRecommend.getChannelItems();
	}
	/**
	 * Returns the shared ProgramRelevanceParser's list, filled by requestProgramRelevance.
	 */
	public ArrayList getVideoList(){
		return ProgramRelevanceParser.getInstance().getProgramList();
	}
	public PageInfo getPlayProgramList(){
		return RetrievalListParser.getInstance().getPageInfo();
	}
	/**
	 * Returns the detail parsed for requestPlayInfo, not a retrieval list.
	 */
	public DetailInfo getRetrievalList(){
		return playInfoParser.getDetail();
	}
	public ArrayList getThemeList(){
		return WeiboParser.getInstance().getWeibos();
	}
	public ArrayList getDoubanComments(){
		return DoubanCommentParser.getInstance().getComments();
	}
	
	public ArrayList getSiteItems(String filterId){
		return ProgramSiteParser.getInstance().getChildSites(filterId);
	}
	public ArrayList getPromotionList(){
		return ThemeParser.getInstance().getThemes();
	}
	
	/**
	 * Returns the view parsed for requestSearchNoResult.
	 */
	public HomeData getNoResultView(){
		return noResultView.getOtherView();
	}
	public SearchResult getSearchResult(){
		return searchResult.getSearchResult();
	}
	/**
	 * Returns the actor news list filled by requestActorNews.
	 */
	public ArrayList getLiveRecords(){
		return actorNews.getProgramList();
	}
	public ArrayList getHomeHistory(){
		return homeHistory.getHistoryList();
	}
	public ArrayList getCollectItems(String subjectId){
		return CollectParser.getInstance().getItems(subjectId);
	}
	public HomeData getSiteList(){
		return homeOtherWatch.getOtherView();
	}

	/**
	 * Returns the hot keywords parsed for requestSearchHotKey.
	 */
	public ArrayList getPlayerRecords(){
		return hotKeywords.getHotKeywords();
	}
	/**
	 * Returns null until requestLiveProgram has loaded dates for that channel; requestLiveProgram
	 * uses this to skip a repeat download.
	 */
	public ArrayList getPlaybills(String channelCode){
		return livePlaybills.getPlayDateList(channelCode);
	}
	public ListPage getProgramPage(String logTag,int pageIndex){
		return ProgramListParser.getInstance().getPage(logTag, pageIndex);
	}
	public ListPage getRetrievalPage(int pageIndex){
		return RetrievalListParser.getInstance().getPage(pageIndex);
	}
	public ListPage getMvSubjectPage(String mvSubjectCode,int pageIndex){
		return MvSubjectParser.getInstance().getPage(mvSubjectCode, pageIndex);
	}
	public ListPage getSingerPage(String singerId,int pageIndex){
		return SingerProgramParser.getInstance().getPage(singerId, pageIndex);
	}
	/**
	 * Reads this instance's programList, which is separate from the shared parser behind
	 * getProgramPage.
	 */
	public ListPage getProgramListPage(String logTag,int pageIndex){
		return programList.getPage(logTag, pageIndex);
	}
	public PageInfo getMvSubjectPageInfo(String mvSubjectCode){
		return MvSubjectParser.getInstance().getPageInfo(mvSubjectCode);
	}
	public PageInfo getSingerPageInfo(String singerId){
		return SingerProgramParser.getInstance().getPageInfo(singerId);
	}
	public SiteCategory getSiteCategory(String filterId){
		return ProgramSiteParser.getInstance().getCategory(filterId);
	}
	/**
	 * Request code of the shared ProgramListParser, as set by requestProgramList.
	 */
	public String getRequestCode(){
		return ProgramListParser.getInstance().getRequestCode();
	}
	/**
	 * Request code of the instance programList, as set by requestMvProgramList.
	 */
	public String getCurrentSection(){
		return programList.getRequestCode();
	}
	public PageInfo getProgramPageInfo(String logTag){
		return programList.getPageInfo(logTag);
	}
	public ActorInfo getActorInfo(String actorId){
		return ActorRelevanceParser.getInstance().getActor(actorId);
	}
	public CurrentProgram getCurrentProgram(String sid){
		return livePrograms.getCurrentProgram(sid);
	}
	/**
	 * Returns the shared DetailParser's result, which requestDetail clears and refills.
	 */
	public DetailInfo getCollectItem(){
        return DetailParser.getInstance().getDetail();

	}
	public SeriesInfo getLiveSource(){
		return ChannelRecommendParser.getInstance().getChannel();
	}
	public ExtendInfo getPlayerStatus(){
		return ExtendParser.getInstance().getExtendInfo();
	}

    /**
     * Asks whether one sid is among the user's favourites. The user id and token come from
     * AppSettings, and the token is masked in the log.
     */
    public int requestCollectState(String sid,ResultCallback callback) {
        String url = String.format("%s?userType=tv&uid=%s&sid=%s&token=%s", getString(R.string.collect_stateUrl), AppSettings.getInstance().getUserId(), sid, AppSettings.getInstance().getUserToken());
        logRequest("CollectStateUrl:"+url);
        // Request type 2 tells the shared CollectParser how to read this response. The type and
        // callback live on that singleton, so each collect call replaces the values set by the one
        // before it.
        CollectParser.getInstance().setRequestType(2);
        CollectParser.getInstance().setCallback(callback);
        // All three collect calls store their id in the same collectRequest field, so it always
        // holds the latest one.
        collectRequest = requestManager.download(url,responseListener);
        return collectRequest;
    }
    /**
     * Fetches the full favourites list; request type 0 selects list parsing.
     */
    public int requestCollectList(ResultCallback callback) {
        String url = String.format("%s?src=tv&userType=tv&uid=%s&token=%s", getString(R.string.collect_programUrl), AppSettings.getInstance().getUserId(), AppSettings.getInstance().getUserToken());
        logRequest("CollectListUrl:"+url);
        CollectParser.getInstance().setRequestType(0);
        CollectParser.getInstance().setCallback(callback);
        collectRequest = requestManager.download(url,responseListener);

        return collectRequest;
    }
    /**
     * Adds or removes one favourite on the server depending on add. Both URLs share one query
     * shape and differ only in their base; request type 1 selects operation parsing.
     */
    public int requestCollectOperation(boolean add, String sid,ResultCallback callback){
        String url ;
        if(add){
            url = String.format("%s?userType=tv&uid=%s&sid=%s&token=%s", getString(R.string.collect_addUrl), AppSettings.getInstance().getUserId(), sid, AppSettings.getInstance().getUserToken());
        }else{
            url = String.format("%s?userType=tv&uid=%s&sid=%s&token=%s", getString(R.string.collect_deleteUrl), AppSettings.getInstance().getUserId(), sid, AppSettings.getInstance().getUserToken());
        }
        logRequest("CollectOperationUrl:"+url);
        CollectParser.getInstance().setRequestType(1);
        CollectParser.getInstance().setCallback(callback);
        collectRequest = requestManager.download(url,responseListener);
        return collectRequest;
    }


	/**
	 * Requests a subject page. subjectCode is appended directly to the URL base without encoding.
	 */
	public int requestSubject(String subjectCode,ResultCallback callback){
		
		// With an empty code or a null callback nothing is sent, and the id of the previous
		// subject request is returned instead: -1 if none has run yet.
		if(subjectCode.length()!=0 && callback!=null){
	    	String url = getString(R.string.subjectUrl) + subjectCode;
	     	logRequest("subjectUrl:"+url);	
	     	SubjectParser.getInstance().setCallback(callback);
	      	subjectRequest = requestManager.download(url,responseListener);
	      	return subjectRequest;
		}
		
   	 	return subjectRequest;
	}
	
	/**
	 * Changes the in-memory history, then queues the same change for upload (add) or deletion
	 * (remove) through updateCache.
	 */
	public void updateHistory(boolean add, HistoryItem item){
		history.updateHistory(add,item);
		updateCache(add?0:1, item);
	}
	
	/**
	 * Fetches the user's full history into the history parser with mode 0.
	 */
	public int requestHistory(ResultCallback callback) {
		String url = String.format("%s?userType=tv&uid=%s&token=%s", getString(R.string.historyUrl), AppSettings.getInstance().getUserId(), AppSettings.getInstance().getUserToken());
        logRequest("historyUrl:"+url);
		history.setCallback(callback);
		history.setMode(0);
		historyRequest = requestManager.download(url,responseListener);
		return historyRequest;
	}
	
	/**
	 * Uploads one playback record as a JSON object in the data parameter, stamped with the current
	 * date-time.
	 */
	public int requestHistoryUpload(HistoryRecord record,ResultCallback callback){
		JSONObject content = new JSONObject();
		String dateTime = DataConverter.getDateTime();
		String param = "";
		// If building the JSON fails, param stays empty and the upload is still sent with an empty
		// data value.
		try{
			content.put("sid", record.sid);
			content.put("dateTime", dateTime);
			content.put("episodeSid", record.episodeSid);
			content.put("episode", record.episode);
			content.put("playOver", record.playOver);
			content.put("second", record.second);
			content.put("totalSecond", record.totalSecond);
			
			param = content.toString();	
		}catch(JSONException e){
			logRequest("requestHistoryUpload error");
		}
		
		// The JSON text is URL-encoded with the single-argument URLEncoder.encode, which uses the
		// platform default charset.
		String url = String.format("%s?userType=tv&uid=%s&data=%s&token=%s", getString(R.string.historyUploadUrl), AppSettings.getInstance().getUserId(), URLEncoder.encode(param), AppSettings.getInstance().getUserToken());
		logRequest("historyUploadUrl:"+url);
		historyUpload.setCallback(callback);
		historyUpload.setMode(1);
		historyUploadRequest = requestManager.download(url,responseListener);
		return historyUploadRequest;
	}
	/**
	 * Shared path for both delete requests. historyDelete runs in mode 2, and its id is kept in
	 * historyDeleteRequest.
	 */
	private int requestWithCallback(String requestUrl,ResultCallback callback){
		historyDelete.setCallback(callback);
		historyDelete.setMode(2);
		historyDeleteRequest = requestManager.download(requestUrl,responseListener);		
		return historyDeleteRequest;
	}
	/**
	 * type=1 asks for the whole history to be removed, and no sid is sent.
	 */
	public int requestDeleteAllHistory(ResultCallback callback){
		String url = String.format("%s?userType=tv&uid=%s&token=%s&type=1", getString(R.string.historyDeleteUrl), AppSettings.getInstance().getUserId(), AppSettings.getInstance().getUserToken());
		logRequest("historyDeleteAllUrl:"+url);
		
		return requestWithCallback(url, callback);
	}
	/**
	 * type=0 with a sid removes a single history entry.
	 */
	public int requestHistoryDelete(String sid,ResultCallback callback){
		String url = String.format("%s?userType=tv&uid=%s&sid=%s&token=%s&type=0", getString(R.string.historyDeleteUrl), AppSettings.getInstance().getUserId(), sid, AppSettings.getInstance().getUserToken());
		logRequest("historyDeleteUrl:"+url);
		return requestWithCallback(url, callback);
	}
	
	public int requestDetail(String sid, ResultCallback callback) {
		String url = String.format("%s?sid=%s", getString(R.string.detailUrl), sid);
        logRequest("DetailUrl:"+url);
        //reset to clean old
        DetailParser.getInstance().reset();
		// The shared parser is reset just before this, so a reader of getCollectItem cannot see
		// the previous program's detail while the new one loads.
		DetailParser.getInstance().setCallback(callback);
		detailRequest = requestManager.download(url,responseListener);
		return detailRequest;
	}
		
	/**
	 * Serves the home recommendation either from cache or from the network. It returns 0 when the
	 * cache alone answered, and otherwise the download id.
	 */
	public int requestHomeRecommend(ResultCallback callback) {
		int result = 0;

        String key = "homeRecommend";
        // A non-zero answer means no usable cache or a cache that still needs refreshing. In the
        // refreshing case the cached copy has already been parsed and the download replaces it.
        if(requestCachedSection(key,callback) != 0){
			String url = String.format("%s?ver=index&code=%s", getString(R.string.homeRecommendUrl), "p_container");
			logRequest("HomeRecommendUrl:"+url);
			HomePageParser.getInstance().setCallback(callback);
			homeRecommendRequest = requestManager.download(url,responseListener);
			result = homeRecommendRequest;
		}
		return result;
	}
	
	/**
	 * Fetches server time into TimeSyncParser; getCurrentChannel later reads its date.
	 */
	public int requestTimeSync(ResultCallback callback) {
		String url = getString(R.string.timeSyncUrl);
		logRequest("TimeSyncUrl:"+url);
		TimeSyncParser.getInstance().setCallback(callback);
		timeSyncRequest = requestManager.download(url,responseListener);
		return timeSyncRequest;
	}
	
	/**
	 * Site list for program lists, cached under the key "listSite"; it returns 0 when served only
	 * from cache.
	 */
	public int requestListSite(ResultCallback callback) {
		int result = 0;

		if(requestCachedSection("listSite",callback) != 0){
			String url = getString(R.string.listSiteUrl);
			logRequest("listSiteUrl:"+url);
			ProgramSiteParser.getInstance().setCallback(callback);
			listSiteRequest = requestManager.download(url, responseListener);
			result = listSiteRequest;
		}
		return result;
	}
	
	/**
	 * Loads one page of a program list into the shared ProgramListParser, by cache or network. It
	 * returns -1 when the page is already held or the mode is unknown, 0 when the cache alone
	 * answered, and otherwise the download id.
	 */
	public int requestProgramList(String listSite, String code,int mode,  int pageSize, int pageIndex, boolean ignoreCheck, ResultCallback callback) {
		int result = 0;
		
		String url = "";
		// Unless ignoreCheck is set, the code and page are recorded on the parser before the
		// lookups below, so the parser knows which page an incoming response belongs to.
		if(!ignoreCheck)
		ProgramListParser.getInstance().setRequest(code, pageIndex);
		
		// A page already parsed is answered at once with 2 on the calling thread, and no cache or
		// network work follows.
		if(getProgramPage(code, pageIndex) != null){
			callback.onResult(2);
			return -1;
		}

        // Each site, code and page has its own cache entry; for example "movie", "hot" and 1 give
        // "programList_movie_hot_1", which requestCachedSection matches as a programList key.
        String cacheKey = "programList_"+listSite+"_"+code+"_"+pageIndex;

        if(requestCachedSection(cacheKey,callback) != 0){
			// Modes 0, 1 and 3 share one endpoint and pass the mode as type. Mode 4 adds the user
			// token, 5 adds the user id, and 9 uses the singer endpoint with code and user id.
			if(mode == 0 
				|| mode == 3 
				|| mode == 1){
                url = String.format("%s?contentType=%s&code=%s&pageSize=%d&pageIndex=%d&type=%d",getString(R.string.listProgramUrl_other), listSite, code, pageSize, pageIndex, mode);
			}else if(mode == 4){
                url = String.format("%s?contentType=%s&code=%s&pageSize=%d&pageIndex=%d&token=%s",getString(R.string.listProgramUrl_bianpai), listSite, code, pageSize, pageIndex, AppSettings.getInstance().getUserToken());
			}else if(mode == 5){
                url = String.format("%s?contentType=%s&code=%s&userId=%s&pageSize=%d&pageIndex=%d",getString(R.string.listProgramUrl_guessLike), listSite, code, AppSettings.getInstance().getUserId(), pageSize, pageIndex);
			}else if(mode == 9) {
                url = String.format("%s?code=%s&userId=%s&pageSize=%d&pageIndex=%d",getString(R.string.singerUrl), code, AppSettings.getInstance().getUserId(), pageSize, pageIndex);
            } else {
				// An unknown mode returns -1 without a download, even if a cached copy was just
				// replayed.
				return -1;
			}
			logRequest("ProgramListUrl:"+url);	
			ProgramListParser.getInstance().setCallback(callback);
			programListRequest = requestManager.download(url, responseListener);
			result = programListRequest;
		}
		
		return result;
	}
	
	/**
	 * Loads an actor's relevance data unless getActorInfo already has it. In that case it calls
	 * back with 2 and returns 0.
	 */
	public int requestActorRelevance(String actorId, ResultCallback callback) {
		int result = 0;
		
		if(getActorInfo(actorId) != null){
			callback.onResult(2);
		}else{
			// The id is Base64-encoded without line breaks, then URL-encoded so '+', '/' and '='
			// survive in the path. For example, "ab" becomes "YWI=" and then "YWI%3D". getBytes
			// uses the platform default charset.
			String url = String.format("%s/%s/40", getString(R.string.actorRelevanceUrl),URLEncoder.encode(Base64.encodeToString(actorId.getBytes(), Base64.NO_WRAP)));
			logRequest("ActorRelevanceUrl:"+url);	
			ActorRelevanceParser.getInstance().setCallback(callback);
			actorRelevanceRequest = requestManager.download(url, responseListener);
			result = actorRelevanceRequest;
		}
		
		return result;
	}
	
	/**
	 * Fetches the retrieval site tree that getRetrievalSite reads by filter id.
	 */
	public int requestRetrievalSite(ResultCallback callback) {
		String url = getString(R.string.retrievalSiteUrl);
		logRequest("retrievalSiteUrl:"+url);
		RetrievalSiteParser.getInstance().setCallback(callback);
		retrievalSiteRequest = requestManager.download(url, responseListener);
		return retrievalSiteRequest;
	}
	
	/**
	 * Loads one page of a filtered retrieval list. reset drops all cached pages and always
	 * downloads; otherwise a page already held is answered with 2 and returns -1.
	 */
	public int requestRetrievalList(String listSite, String filters, int pageSize, int pageIndex, boolean reset, ResultCallback callback) {
		if(reset){
			RetrievalListParser.getInstance().reset();
		}else{
			if(getRetrievalPage(pageIndex) != null){
				callback.onResult(2);
				return -1;
			}
		}

		// filters is appended straight after the pageIndex digits, so a non-empty value must begin
		// with its own '&' to form a separate parameter.
		String url = String.format("%s?contentType=%s&pageSize=%d&pageIndex=%d%s",getString(R.string.retrievalLisUrl), listSite, pageSize, pageIndex,filters);
		logRequest("retrievalListUrl:"+url);
		RetrievalListParser.getInstance().setCallback(callback);
		retrievalListRequest = requestManager.download(url, responseListener);
		return retrievalListRequest;
	}
	
	/**
	 * Like requestProgramList, but it uses this instance's programList with filtering disabled and
	 * no CacheDatabase lookup. It returns -1 for a held page or an unknown mode.
	 */
	public int requestMvProgramList(String listSite, String code,int mode,  int pageSize, int pageIndex, ResultCallback callback) {
		// The request is recorded before the page check, so a later response is always attributed
		// to this code and page.
		programList.setRequest(code, pageIndex);
		programList.disableFilter();
		
		String url = "";
		if(getProgramListPage(code, pageIndex) != null){
			callback.onResult(2);
			return -1;
		}
		
		if(mode==0 || mode==3 || mode==1){
			url = String.format("%s?contentType=%s&code=%s&pageSize=%d&pageIndex=%d&type=%d",getString(R.string.listProgramUrl_other), listSite, code, pageSize, pageIndex, mode);
		}else if(mode==4){
			url = String.format("%s?contentType=%s&code=%s&pageSize=%d&pageIndex=%d",getString(R.string.listProgramUrl_bianpai), listSite, code, pageSize, pageIndex);
		}else if(mode == 5){
			url = String.format("%s?contentType=%s&code=%s&userId=%s&pageSize=%d&pageIndex=%d",getString(R.string.listProgramUrl_guessLike), listSite, code, AppSettings.getInstance().getUserId(), pageSize, pageIndex);
		}else if(mode == 6){
			url = String.format("%s?code=%s&userId=%s&pageSize=%d&pageIndex=%d",getString(R.string.singerUrl), code, AppSettings.getInstance().getUserId(), pageSize, pageIndex);
		}else{
			return -1;
		}

		logRequest("MVProgramListUrl:"+url);	
		programList.setCallback(callback);
		mvProgramListRequest = requestManager.download(url, responseListener);
		return mvProgramListRequest;
	}
	/**
	 * Loads a singer's program page unless it is already held. In that case it calls back with 2
	 * and returns -1, unlike requestActorRelevance, which returns 0.
	 */
	public int requestSingerProgram(String singerId, int pageSize, int pageIndex, ResultCallback callback) {
		int result = -1;
		
		if(getSingerPage(singerId, pageIndex) != null){
			callback.onResult(2);
		}else{
			// The singer id is encoded the same way as the actor id, with Base64 and then URL
			// encoding, and page size and index follow as path segments.
			String url = String.format("%s/%s/%d/%d",getString(R.string.singerProgramUrl), 
                    URLEncoder.encode(Base64.encodeToString(singerId.getBytes(), Base64.NO_WRAP)),pageSize, pageIndex);
			logRequest("SingerProgramListUrl:"+url);	
			// The key is set before the download so the parser files the response under this
			// singer.
			SingerProgramParser.getInstance().setKey(singerId);
			SingerProgramParser.getInstance().setCallback(callback);
			singerProgramRequest = requestManager.download(url, responseListener);
			result = singerProgramRequest;
		}
		
		return result;
	}
	
	/**
	 * Loads an MV subject page unless it is already held; the subject code goes into the path
	 * without encoding.
	 */
	public int requestMvSubjectProgram(String mvSubjectCode, int pageSize, int pageIndex, ResultCallback callback) {
		int result = -1;
		
		if(getMvSubjectPage(mvSubjectCode, pageIndex) != null){
			callback.onResult(2);
		}else{
			String url = String.format("%s/%s/%d/%d",getString(R.string.mvSubjectProgramUrl),mvSubjectCode,pageSize, pageIndex);
			logRequest("MVSubjectProgramListUrl:"+url);	
			MvSubjectParser.getInstance().setSubjectId(mvSubjectCode);
			MvSubjectParser.getInstance().setCallback(callback);
			mvSubjectProgramRequest = requestManager.download(url, responseListener);
			result = mvSubjectProgramRequest;
		}
		
		return result;
	}
	/**
	 * Fetches extra info for a sid into the shared ExtendParser, which getPlayerStatus reads.
	 */
	public int requestExtendInfo(String sid, ResultCallback callback) {
		String url = String.format("%s?sid=%s&token=%s", getString(R.string.getExtend), sid, AppSettings.getInstance().getUserToken());
		logRequest("ExtendUrl:"+url);	
		ExtendParser.getInstance().setCallback(callback);
		extendRequest = requestManager.download(url, responseListener);
		return extendRequest;
	}
	
	/**
	 * Only mode 1 sends a request, a praise operation; any other mode returns -1 and never calls
	 * the callback.
	 */
	public int requestExtendPraise(String sid,int mode,ResultCallback callback) {
	      int result = -1;
	        
	        switch (mode) {
	        case 1:
	            String url = String.format("%s?sid=%s&op=%s&token=%s", getString(R.string.addExtend),sid, "praise",AppSettings.getInstance().getUserToken());
	            logRequest("ExtendUrl:"+url);
	            ExtendParser.getInstance().setCallback(callback);
	            extendRequest = requestManager.download(url, responseListener);
	            result = extendRequest;
	            break;  
	        default:
	            break;
	        }
	        
	        return result;
	}

	/**
	 * Home-screen history, cached under "homehistory". The homeHistory parser runs in mode 3 and
	 * reads a different endpoint from requestHistory.
	 */
	public int requestHomeHistory(ResultCallback callback) {
		int result = 0;

        String key = "homehistory";

        if(requestCachedSection(key, callback) != 0){
			String url = String.format("%s?userType=tv&uid=%s&token=%s", getString(R.string.historyUpdateUrl), AppSettings.getInstance().getUserId(), AppSettings.getInstance().getUserToken());
			logRequest("historyUrl:"+url);
			homeHistory.setCallback(callback);
			homeHistory.setMode(3);
			historyUpdateRequest = requestManager.download(url,responseListener);
			result = historyUpdateRequest;
		}
		
		return result;
	}
	
	/**
	 * Fetches air quality for a city code, appended directly to the base URL, into the pmWeather
	 * parser with request type 4.
	 */
	final int requestPmWeather(String code,ResultCallback callback){
		String url = String.format("%s%s",getString(R.string.pmweatherUrl),code);
		pmWeather.setRequestType(4);
		pmWeather.setCallback(callback);
		logRequest("PMweatherUrl:"+url);
		pmWeatherRequest = requestManager.download(url,responseListener);
		return pmWeatherRequest;
	}
	
	/**
	 * Fetches full weather data for a city into the shared WeatherParser.
	 */
	public int requestWeatherData(String cityCode, ResultCallback callback) {
		String url = String.format("%s/%s?full=1",getString(R.string.weatherUrl),cityCode);
		// Type 0 marks the device's own saved city and type 2 any other city, so the parser can
		// tell the two answers apart. getCityCode must not return null here.
		if(AppSettings.getInstance().getCityCode().equals(cityCode)){
			WeatherParser.getInstance().setRequestType(0);
		}else{
			WeatherParser.getInstance().setRequestType(2);
		}
		
		WeatherParser.getInstance().setCallback(callback);
		logRequest("weatherUrl:"+url);
		weatherRequest = requestManager.download(url,responseListener);
		return weatherRequest;
	}	
    /**
     * Fixed callback for the city-code lookup; its listener is built with this instance.
     */
    private ResultCallback weatherCodeCallback = new PlayStateSyncListener(this);

	/**
	 * Starts the weather flow. Without a saved city code it first looks the code up and returns
	 * that request's id. With a code it sends the air-quality and weather requests together and
	 * returns only the weather request's id.
	 */
	public int requestWeather(ResultCallback callback,ResultCallback dataCallback) {
        int request;
		String pmCode = AppSettings.getInstance().getCityCode();
		// The callbacks are saved only on this branch, because the lookup's own callback is
		// weatherCodeCallback.
		if(pmCode.length() == 0){
            String url = getString(R.string.weatherCodeUrl);
            weatherCallback = callback;
			weatherDataCallback = dataCallback;
            weatherCode.setRequestType(1);
			weatherCode.setCallback(weatherCodeCallback);
			logRequest("weatherCodeUrl:"+url);
			weatherCodeRequest = requestManager.download(url,responseListener);
            request = weatherCodeRequest;
		}else{
			// The air-quality request goes first; its id is kept in pmWeatherRequest only.
			requestPmWeather(pmCode,dataCallback);
            request = requestWeatherData(pmCode,callback);
		}
		return request;
	}	


    /**
     * Sends device, user and version details to fetch app settings; sn is sent empty.
     */
    public int requestAppSettings() {

        String url = String.format("%s?mac=%s&WifiMac=%s&userId=%s&sn=&ProductModel=%s&ProductSerial=%s&productVersion=%s&promotionChannel=%s&version=%s_%s&SysVer=%s", getString(R.string.appSettingUrl), DataConverter.getMac(), DataConverter.getWifiMac(),
                AppSettings.getInstance().getUserId(), DataConverter.getProductModel(), DataConverter.getProductSerial(), DataConverter.getProductVersion(), AppSettings.getInstance().getCommonChannelNo(),
                DataConverter.getSeries(appContext),DataConverter.getVersionName(appContext),DataConverter.getSystemVersion());
        logRequest("AppSettingUrl:"+url);
        SettingInfoParser.getInstance().setCallback(settingsCallback);
        appSettingRequest = requestManager.download(url, responseListener);
        // Cancelling first replaces any pending reload, so repeated calls never stack timers.
        scheduler.cancel();
        // The delay is 100800000 / 7, which is exactly 14,400,000 in integer arithmetic.
        scheduler.schedule(100800000/7, timerListener);
        return appSettingRequest;
    }

    /**
     * Fetches theme data for this app version, series and promotion channel into ThemeParser.
     */
    public int requestThemeSkin(ResultCallback callback) {

        String url = String.format("%s?version=%s&series=%s&promotionChannel=%s", getString(R.string.themeSkinUrl), DataConverter.getVersionName(appContext), DataConverter.getSeries(appContext), DataConverter.getPromotionChannel(appContext));
        logRequest("ThemeSkinUrl:"+url);
        ThemeParser.getInstance().setCallback(callback);
        themeSkinRequest = requestManager.download(url, responseListener);
        return themeSkinRequest;
    }

    /**
     * Other-view recommendations for the home screen, cached under "homeOtherWatch". The parser's
     * view type 1 is set only on the network path.
     */
    public int requestOtherView(ResultCallback callback){
        int result = 0;

        String key = "homeOtherWatch";
        if(requestCachedSection(key,callback) != 0){
            String url = getString(R.string.otherViewRecommendUrl);
            logRequest("OtherViewRecommendUrl:" + url);
            homeOtherWatch.setCallback(callback);
            homeOtherWatch.setViewType(1);
            otherViewRequest = requestManager.download(url, responseListener);
            result = otherViewRequest;
        }

        return result;

    }

    /**
     * Fetches the user's messages into MessageParser, read through getProgramList.
     */
    public int requestMessages(ResultCallback callback) {

        String url = String.format("%s?userType=tv&uid=%s&token=%s", getString(R.string.mesageUrl), AppSettings.getInstance().getUserId(), AppSettings.getInstance().getUserToken());
        logRequest("MessageUrl:" + url);
        MessageParser.getInstance().setCallback(callback);
        messageRequest = requestManager.download(url, responseListener);

        return messageRequest;
    }

    /**
     * Fetches short videos related to sid and code; getShortVideoList and getShortVideoCount read
     * the result.
     */
    public int requestShortRelevance(String sid,String code,ResultCallback callback){

        String url = String.format("%s?sid=%s&code=%s", getString(R.string.shortvideo_relevanceUrl), sid, code);
        logRequest("ShortRelevanceUrl:" + url);
        ShortVideoRelevanceParser.getInstance().setCallback(callback);
        shortRelevanceRequest = requestManager.download(url, responseListener);

        return shortRelevanceRequest;
    }

    /**
     * Same query as requestAppSettings, sent to the login endpoint and parsed by LoginParser.
     */
    public int requestLogin(ResultCallback callback){

        String url = String.format("%s?mac=%s&WifiMac=%s&userId=%s&sn=&ProductModel=%s&ProductSerial=%s&productVersion=%s&promotionChannel=%s&version=%s_%s&SysVer=%s", getString(R.string.loginUrl), DataConverter.getMac(), DataConverter.getWifiMac(),
                AppSettings.getInstance().getUserId(), DataConverter.getProductModel(), DataConverter.getProductSerial(), DataConverter.getProductVersion(), AppSettings.getInstance().getCommonChannelNo(),
                DataConverter.getSeries(appContext),DataConverter.getVersionName(appContext),DataConverter.getSystemVersion());
        logRequest("LoginUrl:" + url);

        LoginParser.getInstance().setCallback(callback);
        loginRequest = requestManager.download(url, responseListener);

        return loginRequest;
    }

	/**
	 * Channel list for the user's area and network provider, with parse type 0 on liveChannels.
	 */
	public int requestLiveChannel(ResultCallback callback){
		
		String url = String.format("%s?ver=2.1&areaCode=%s&ispCode=%s", getString(R.string.live_channelUrl), AppSettings.getInstance().getAreaCode(), AppSettings.getInstance().getNetworkIsp());
		logRequest("liveChannelUrl:"+url);
		// The parse type is set before the download, while the same parser instance waits for the
		// response.
		liveChannels.setParseType(0);
		liveChannels.setCallback(callback);
		liveChannelRequest = requestManager.download(url,responseListener);
		return liveChannelRequest;
	}

	/**
	 * Virtual live programs go to their own parser instance with parse type 3.
	 */
	public int requestLiveVirtualProgram(ResultCallback callback){
		String url = getString(R.string.live_virtualprogramUrl);
		logRequest("liveVirtualProgramUrl:"+url);
		liveVirtualPrograms.setParseType(3);			
		liveVirtualPrograms.setCallback(callback);
		liveVirtualRequest = requestManager.download(url,responseListener);
		return liveVirtualRequest;
	}
	/**
	 * Programs now playing, with parse type 2; getCurrentProgram reads them by sid.
	 */
	public int requestLivePlayProgram(ResultCallback callback){
		String url = getString(R.string.live_curplayprogramUrl);
		logRequest("livePlayProgramUrl:"+url);
		livePrograms.setParseType(2);
		livePrograms.setCallback(callback);
		livePlayProgramRequest = requestManager.download(url,responseListener);
		return livePlayProgramRequest;
	}

	/**
	 * Fetches comments for a douban id into DoubanCommentParser.
	 */
	public int requestDoubanComments(String doubanId, ResultCallback callback) {
		String url = String.format("%s?doubanId=%s", getString(R.string.doubanUrl), doubanId);
		logRequest("doubanCommetUrl:"+url);
		DoubanCommentParser.getInstance().setCallback(callback);
		doubanCommentRequest = requestManager.download(url, responseListener);
		return doubanCommentRequest;
	}
	
	/**
	 * Related programs for a sid go to the shared ProgramRelevanceParser.
	 */
	public int requestProgramRelevance(String sid,ResultCallback callback){

        String url = String.format("%s?sid=%s",getString(R.string.programRelevanceUrl),sid);
		logRequest("ProgramRelevanceUrl:"+url);
		ProgramRelevanceParser.getInstance().setCallback(callback);
		programRelevanceRequest = requestManager.download(url, responseListener);

        return programRelevanceRequest;
	}

    /**
     * Uses the detail endpoint but the separate playInfoParser, so the shared DetailParser is left
     * untouched.
     */
    public int requestPlayInfo(String sid, ResultCallback callback) {
        String url = String.format("%s?sid=%s", getString(R.string.detailUrl), sid);
        logRequest("PlayInfoUrl:"+url);
        playInfoParser.setCallback(callback);
        playInfoRequest = requestManager.download(url,responseListener);
        return playInfoRequest;
    }

    /**
     * Without a content type the bare base URL is used; otherwise the type is added as a query
     * parameter.
     */
    public int requestSearchHotKey(String contentType, ResultCallback callback) {
        String url = getString(R.string.search_hotKeyUrl);
        if(contentType.length()>0){
            url = String.format("%s?contentType=%s",getString(R.string.search_hotKeyUrl), contentType);
        }
        logRequest("searchHotKeyUrl:"+url);
        hotKeywords.setCallback(callback);
        hotKeywords.setMode(1);
        hotKeyRequest = requestManager.download(url,responseListener);
        return hotKeyRequest;
    }

    public int requestSearchResult(String keyword, ResultCallback callback){

        // The keyword is percent-encoded for the path, so "a b" becomes "a%20b"; the trailing 100
        // is a fixed path segment.
        String url = String.format("%s/%s/%d", getString(R.string.search_resultUrl), Uri.encode(keyword), 100);
        logRequest("searchResultUrl:"+url);
        searchResult.setCallback(callback);
        searchResult.setMode(2);
        // The raw keyword is stored on the parser alongside the result.
        searchResult.setKeyword(keyword);
        searchResultRequest = requestManager.download(url,responseListener);
        return searchResultRequest;
    }
    /**
     * Fetches the view shown when a search has no results, with the user id and a fixed 4 in the
     * path.
     */
    public int requestSearchNoResult(ResultCallback callback){
        String url = String.format("%s/%s/4", getString(R.string.search_noResultUrl), AppSettings.getInstance().getUserId());
        logRequest("SearchNoResultUrl:"+url);
        noResultView.setCallback(callback);
        searchNoResultRequest = requestManager.download(url,responseListener);
        return searchNoResultRequest;
    }

    /**
     * Loads the playbill for one channel and date. A channel already held is answered with 2 and
     * returns 0.
     */
    public int requestLiveProgram(int day,String date,String channelCode,ResultCallback callback){

        if(livePlaybills.getPlayDateList(channelCode) != null){
            callback.onResult(2);
            return 0;
        }

        String url = "";
        int version = 1;
        String dayParam = "";
        // Day 2 sends version 1 plus "&pre=1"; any other day sends version 2 with no extra
        // parameter. For example, day 1 ends in "type=1&...&version=2".
        if(day ==2){
            dayParam = "&pre=1";
            version = 1;
        }else{
            version = 2;
        }
        url = String.format("%s?type=%d&playDate=%s&sid=%s&version=%d%s", getString(R.string.live_programUrl), day, date, channelCode, version, dayParam);
        logRequest("liveProgramUrl:"+url);
        livePlaybills.setParseType(1);
        livePlaybills.setCallback(callback);
        liveProgramRequest = requestManager.download(url,responseListener);
        return liveProgramRequest;
    }

    /**
     * Actor news uses the same Base64 and URL encoding of the actor id as requestActorRelevance,
     * passed as a query key with rel=true.
     */
    public int requestActorNews(String actorId, ResultCallback callback){
        //This is the special URL for actor news
        String url = String.format("%s?key=%s&rel=true", getString(R.string.actorNewsUrl),URLEncoder.encode(Base64.encodeToString(actorId.getBytes(),Base64.NO_WRAP)));
        logRequest("SpecialActorNewsUrl:"+url);
        // Root items are enabled on actorNews before its response is parsed.
        actorNews.enableRootItems();
        actorNews.setCallback(callback);
        actorNewsRequest = requestManager.download(url, responseListener);
        return actorNewsRequest;
    }

    // Replays a cached section when one is stored; a non-zero result means the caller still has to request it
    private int requestCachedSection(String type,ResultCallback callback){

        // The default of 2 is returned when there is no cache entry, and it tells callers to
        // download.
        int request = 2;

        if(CacheDatabase.getInstance().hasCache(type)){
            int status = CacheDatabase.getInstance().getCacheStatus(type);
            // A stored status of 2 skips replay and is returned as is, so the caller downloads.
            if (status != 2) {
                String result = CacheDatabase.getInstance().getContent();

                // Empty cached content is not replayed and still returns 2.
                if (result.length() == 0) {
                    return request;
                }
                // Each known key replays its cached text into its parser with type 2, the same
                // path a fresh download takes. The order matters: exact keys are tested before the
                // contains check for list keys.
                if (type.equals("homeRecommend")) {
                    HomePageParser.getInstance().setCallback(callback);
                    BaseParser parser =HomePageParser.getInstance();
                    dispatchResult(parser, result,2);
                }else if(type.equals("homeLive")){
                    ChannelRecommendParser.getInstance().setCallback(callback);
                    BaseParser parser =ChannelRecommendParser.getInstance();
                    dispatchResult(parser, result,2);
                }else if(type.equals("homehistory")){
                    homeHistory.setCallback(callback);
                    BaseParser parser =homeHistory;
                    dispatchResult(parser, result,2);
                }else if(type.equals("homeOtherWatch")){
                    homeOtherWatch.setCallback(callback);
                    BaseParser parser =homeOtherWatch;
                    dispatchResult(parser, result,2);
                }else if(type.equals("listSite")){
                    ProgramSiteParser.getInstance().setCallback(callback);
                    BaseParser parser = ProgramSiteParser.getInstance();
                    dispatchResult(parser, result,2);
                }else if(type.contains("programList")){
                    ProgramListParser.getInstance().setCallback(callback);
                    BaseParser parser = ProgramListParser.getInstance();
                    dispatchResult(parser, result,2);
                }else{
                    // An unknown key is treated as not cached, so the caller downloads.
                    status = 2;
                }
            }
            // After a replay the stored status is returned. 0 lets the caller skip the download,
            // while any other non-zero value makes it download on top of the replayed copy.
            request = status;
        }

        return request;
    }

	/**
	 * Home live section, cached under "homeLive". On the network path the shared
	 * ChannelRecommendParser gets request type 0, and the code argument is used only there.
	 */
	public int requestChannelRecommend(String code,  ResultCallback callback) {
		int result = 0;
		
		String key = "homeLive";

        if(requestCachedSection(key,callback) != 0){
			String url = String.format("%s?code=%s", getString(R.string.homeRecommendUrl), code);
			logRequest("ChannelRecommendUrl:"+url);
			ChannelRecommendParser.getInstance().setCallback(callback);
			ChannelRecommendParser.getInstance().setRequestType(0);
			channelRecommendRequest = requestManager.download(url,responseListener);
			result = channelRecommendRequest;
		}
		
		return result;
	}
	
	/**
	 * Same endpoint as requestChannelRecommend, but parsed into the instance channelRecommend with
	 * type 1 and never cached.
	 */
	public int requestLiveRelevance(String code, ResultCallback callback) {
		String url = String.format("%s?code=%s", getString(R.string.homeRecommendUrl), code);
		logRequest("LiveRelevanceUrl:"+url);
		channelRecommend.setCallback(callback);
		channelRecommend.setRequestType(1);
		liveRelevanceRequest = requestManager.download(url,responseListener);
		return liveRelevanceRequest;
	}
	
	/**
	 * Searches posts for a keyword: 20 results, with the keyword URL-encoded.
	 */
	public int requestWeibo(String keyword, ResultCallback callback){
		String url =String.format("%s?source=YOUR_WEIBO_APP_KEY&count=%d&q=%s",getString(R.string.weiboUrl),20,URLEncoder.encode(keyword));
		logRequest("WeiboUrl:"+url);
		WeiboParser.getInstance().setCallback(callback);
		weiboRequest = requestManager.download(url,responseListener);
		return weiboRequest;
	}
	
	/**
	 * Returns the date text from TimeSyncParser.
	 */
	public String getCurrentChannel(){
		return TimeSyncParser.getInstance().getDate();
	}
	
	/**
	 * Returns the code of the first home entry with type 5, or null when there is none. The list
	 * is cast to HomeData without a check.
	 */
	public String getCurrentWeatherCode(){
		String code = null;
		
		for(HomeData home:(ArrayList<HomeData>) getHomeLiveList()){

			if(home.type == 5){
				code = home.code;
				break;
			}
		}
		
		return code;
	}
	
	/**
	 * Returns the first home entry with type 0, or null.
	 */
	public HomeData getSelectedLive(){
		HomeData selected = null;
		
		for(HomeData home:(ArrayList<HomeData>) getHomeLiveList()){
			if(home.type == 0){
				selected = home;
				break;
			}
		}
		return selected;
	}
	
	/**
	 * Home pages parsed by HomePageParser, from cache or network.
	 */
	public ArrayList getHomeLiveList(){
		return HomePageParser.getInstance().getHomePages();
	}
	

	/**
	 * Runs the city loader on the executor. It is the only loader given a context here, and its
	 * results back getTownsByProvince, getCitiesByTown, getCityByWeatherId and getLocalHistory.
	 */
	public void loadCities(ResultCallback callback){
		regionLoader.setCallback(callback);
		regionLoader.setContext(appContext);
		regionLoader.setLoadType(3);
		requestManager.execute(regionLoader);
	}
	/**
	 * Loads towns in townLoader with load type 2; its results are not read by the getters here.
	 */
	public void loadTowns(ResultCallback callback){
		townLoader.setCallback(callback);
		townLoader.setLoadType(2);
		requestManager.execute(townLoader);
	}
	/**
	 * Loads provinces in provinceLoader with load type 1.
	 */
	public void loadProvinces(ResultCallback callback){
		provinceLoader.setCallback(callback);
		provinceLoader.setLoadType(1);
		requestManager.execute(provinceLoader);
	}

    public void logRequest(String log){

        // Masks every token value before logging. For example, "a=1&token=xyz&b=2" is logged as
        // "a=1&token=***&b=2", and the mask ends at the next '&'.
        LogReporter.logAtLevel(tag, log.replaceAll("token=[^&]*", "token=***"), 1);
    }


    /**
     * Loads weather data in weatherLoader with load type 4.
     */
    public void loadWeather(ResultCallback callback){

        weatherLoader.setCallback(callback);
        weatherLoader.setLoadType(4);
        requestManager.execute(weatherLoader);

    }

    /**
     * Loads weather cities in weatherCityLoader with load type 5.
     */
    public void loadWeatherCity(ResultCallback callback){

        weatherCityLoader.setCallback(callback);
        weatherCityLoader.setLoadType(5);
        requestManager.execute(weatherCityLoader);

    }

	/**
	 * Lookups on regionLoader; they can only find data after loadCities has run.
	 */
	public ArrayList getTownsByProvince(String province){		
		return regionLoader.getTownsByProvince(province);
	}

	public ArrayList getCitiesByTown(String town){		
		return regionLoader.getCitiesByTown(town);
	}
	public City getCityByWeatherId(String weatherId){		
		return regionLoader.getCityByWeatherId(weatherId);
	}

	// type 1 only notifies the parser's callback; any other type hands the content to the parser
	private void dispatchResult(BaseParser parser, String result, int type){
		// Type 1 calls back with 1 and skips parsing when the parser has a callback; with no
		// callback nothing happens.
		if (type == 1) {
			if (parser.getCallback() != null)
				parser.getCallback().onResult(type);
		} else {
			// The content is set before the parser is queued, and the parser then runs on the
			// executor and reports through its own callback.
			parser.setContent(result);
			requestManager.execute(parser);
		}
	}
	
	// ItemSelectionListener hands each finished download to the parser of its request here.
	static void handleResponse(RequestHelper owner, BaseParser parser, String result, int type){
		// Static so the listener can pass in the owning instance and reach the private dispatch.
		owner.dispatchResult(parser, result, type);
	}

	/**
	 * Sets the static context that getString, requestDownload and the region loaders use.
	 */
	public void setAppContext(Context context){
		appContext =context;
	}
	/**
	 * Stores the keyword's position in the AppSettings history. 0 means either the first item or
	 * not found.
	 */
	public void selectIndex(String keyword){
		ArrayList<String> items = AppSettings.getInstance().getHistory();
		selectedIndex =0;
		if(items.contains(keyword)){
			selectedIndex = items.indexOf(keyword);
		}		
	}
	
	public int getSelectedIndex(){
		return selectedIndex;
	}
	/**
	 * Downloads any URL through the overload that also takes the app context, and keeps the
	 * callback in pendingCallback.
	 */
	public int requestDownload(String URL,ResultCallback callback){
		pendingCallback = callback;
		downloadRequest =requestManager.download(appContext, URL, responseListener);
		return downloadRequest;
	}

	/**
	 * Holder for the lazy singleton created in getInstance.
	 */
	private static RequestHelper instance = null;
	/**
	 * Static so every access goes through the one context set by setAppContext.
	 */
	static Context appContext = null;

    /**
     * Each field holds the id that TaskExecutor returned for the latest request of its kind, and
     * -1 before the first one.
     */
    int loginRequest = -1;
    int subjectRequest = -1;
    int messageRequest = -1;
    int historyRequest = -1;
    int historyUpdateRequest = -1;
    int historyUploadRequest = -1;
    int historyDeleteRequest = -1;
    int detailRequest = -1;
    int homeRecommendRequest = -1;
    int channelRecommendRequest = -1;
    int extendRequest = -1;
    int timeSyncRequest = -1;
    int listSiteRequest = -1;
    int programListRequest = -1;
    int retrievalSiteRequest = -1;
    int retrievalListRequest = -1;
    int weatherRequest = -1;
    int otherViewRequest = -1;
    int spareRequestA = -1;
    int weiboRequest = -1;
    int actorRelevanceRequest= -1;
    int programRelevanceRequest= -1;
    int playInfoRequest = -1;
    int hotKeyRequest = -1;
    int searchResultRequest = -1;
    int spareRequestB = -1;
    int searchNoResultRequest = -1;
    int doubanCommentRequest = -1;
    int liveChannelRequest = -1;
    int liveProgramRequest = -1;
    int liveRelevanceRequest = -1;
    int livePlayProgramRequest = -1;
    int collectRequest= -1;
    int shortRelevanceRequest = -1;
    int spareRequestC = -1;
    int spareRequestD = -1;
    int spareRequestE = -1;
    int mvProgramListRequest = -1;
    int singerProgramRequest = -1;
    int pmWeatherRequest = -1;
    int weatherCodeRequest = -1;
    int mvSubjectProgramRequest = -1;
    int spareRequestF = -1;
    int actorNewsRequest = -1;
    int appSettingRequest = -1;
    int themeSkinRequest = -1;
    int liveVirtualRequest = -1;
    int downloadRequest= -1;

	/**
	 * Single response listener built with this instance; every download started here reports to
	 * it.
	 */
	private ItemActionListener responseListener = new ItemSelectionListener(this);
	
}
