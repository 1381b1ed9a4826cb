/*
 * Tracks page navigation as three parallel stacks: each open page's mode number, a copy of its
 * launch parameters, and its registered activity. startMode maps a mode to an activity class,
 * pushes the mode and parameters and launches it; the new activity then calls registerActivity to
 * push itself. finishActivity pops all three when the closing activity's mode is on top, and
 * LogReporter gets page enter and leave events around these pushes and pops. beginExit arms a quit
 * or restart that finishActivity carries out once the stack empties, and reset clears it.
 */
package com.quadarix.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;

import com.quadarix.baseView.BaseActivity;
import com.quadarix.comic.ActorAlbumActivity;
import com.quadarix.comic.AllDetailPageActivity;
import com.quadarix.comic.CloudActivity;
import com.quadarix.comic.HistoryActivity;
import com.quadarix.comic.HomePageActivity;
import com.quadarix.comic.ProgramListActivity;
import com.quadarix.comic.R;
import com.quadarix.comic.RetrievalListActivity;
import com.quadarix.comic.SearchPageActivity;
import com.quadarix.comic.SettingActivity;
import com.quadarix.comic.ShortProgramListActivity;
import com.quadarix.comic.SubjectActivity;
import com.quadarix.comic.TVPlayActivity;
import com.quadarix.comic.WebViewActivity;
import com.quadarix.data.PlayInfo;
import com.quadarix.middleware.Core;
import com.quadarix.middleware.StatusCallback;

import java.util.ArrayList;
import java.util.List;

public class ActivityHelper
{
	/**
	 * Lazily creates the one shared instance on first call; all navigation state lives in its
	 * fields.
	 */
	public static ActivityHelper getInstance()
	{
		if (instance == null)
			instance = new ActivityHelper();
		
		return instance;
	}
	
	/**
	 * Maps a mode and page name to a LogReporter page type. Mode 2 picks by list name, e.g. (2,
	 * "tv") gives PageNames.tvType; modes other than 1, 2, 5, 7 and 16, or an unmatched list name,
	 * yield an empty string.
	 */
	private String modeFromPageName(int mode, String pageName)
	{
		String pageType = "";
		
		switch (mode)
		{
		case 1:
			pageType = PageNames.homeType;
			break;
		case 2:
			if (pageName.equals("movie"))
				pageType = PageNames.movieType;
			else if (pageName.equals("tv"))	// 电视剧
				pageType = PageNames.tvType;
			else if (pageName.equals("zongyi"))
				pageType = PageNames.zongyiType;
			else if (pageName.equals("jilu"))	// 纪录片
				pageType = PageNames.historyRecordType;
			else if (pageName.equals("kids"))	// 儿童
				pageType = PageNames.kidsType;
			else if (pageName.equals("comic"))	// 动漫
				pageType = PageNames.comicType;
			else if (pageName.equals("xiqu"))	// 戏曲
				pageType = PageNames.xiquType;
			else if (pageName.equals("hot"))// 排行榜
                pageType = PageNames.hotType;
            else if (pageName.equals("mv"))	// MV
                pageType = PageNames.mvType;
			break;
		case 5:
			pageType = PageNames.searchType;
			break;
		case 7:
			pageType = PageNames.historyType;
			break;
		case 16:
			pageType = PageNames.liveType;
			break;
		default:
			break;
		}
		
		return pageType;
	}
	
	/**
	 * The order is mirrored: on enter the page is set before the interview log for modes 2, 5 and
	 * 7, and on leave the interview log goes first and setPage(false, ...) comes last. The name
	 * "live" is what parseUrl forces for mode 16.
	 */
	private void reportPage(boolean enter, int mode, String pageName)
	{
		if (!pageName.equals("live"))	// 直播页不会有页面相关日志上报
		{
			if (enter)
				LogReporter.getInstance().setPage(enter, modeFromPageName(mode, pageName));
			                                
			switch (mode)
			{
			case 2:
			case 5:
			case 7:
				LogReporter.getInstance().logInterview(enter);
				break;
			default:
				break;
			}
			
			if (!enter)
				LogReporter.getInstance().setPage(enter, modeFromPageName(mode, pageName));
		}
	}
	
	/**
	 * Converts a URL page value into a startMode mode, e.g. "detail" gives 4; "live" and
	 * "syncLive" both give 16, and any unknown value falls back to 1, the home page.
	 */
	private int pageTypeOf(String pageName)
	{
		int pageType = 1;
		
		if (pageName.equals("list"))
		{
			pageType = 2;
		}
		else if (pageName.equals("search"))
		{
			pageType = 5;
		}
		else if (pageName.equals("detail"))
		{
			pageType = 4;
		}
		else if (pageName.equals("subject"))
		{
			pageType = 15;
		}
		else if (pageName.equals("live") || pageName.equals("syncLive"))
		{
			pageType = 16;
		}
		else if (pageName.equals("syncPlay"))
		{
			pageType = 8;
		}
		else if (pageName.equals("history"))
        {
            pageType = 7;
        }
		
		return pageType;
	}
	
	/**
	 * Fills currentParams and returns the mode to open. currentParams is reset first so keys
	 * absent from this URL keep no earlier values; a repeated key ends with its last value.
	 */
	public int parseUrl(String url)
	{
		// Pairs are key=value joined by '&'; a recognised key with nothing after '=' gets an
		// empty value.
		String[] arrays = url.split("&");
		String[] parts = null;
		
		int activityType = 1;

		currentParams.reset();
		
		for (int i = 0; i < arrays.length; ++i)
		{
			parts = arrays[i].split("=", -1);
			if (parts[0].equals("page"))
			{
				activityType = pageTypeOf(parts[1]);
				
				if (parts[1].equals("syncPlay") || parts[1].equals("syncLive"))
				{
					currentParams.finished = true;
				}
			}
			else if (parts[0].equals("contentType"))
			{
				currentParams.name = parts[1];
			}
			else if (parts[0].equals("sid"))
			{
				currentParams.sid = parts[1];
			}
			else if (parts[0].equals("keyword"))
			{
				// The keyword is held in episodeSid and becomes the sid only for subject pages
				// below.
				currentParams.episodeSid = parts[1];
			}
		}
		
		// Example: "page=subject&keyword=42" returns 15 with sid "42"; for mode 16 the name is
		// forced to "live", so reportPage skips that page.
		if (activityType == 15)
		{
			currentParams.sid = currentParams.episodeSid;
		}
		else if(activityType == 16)
		{
			currentParams.name = "live";
		}
		
		return activityType;
	}
	
	/**
	 * Type 1 makes finishActivity reopen the home page once the last page closes; type 0 makes it
	 * quit the app then. Log upload stays off until reset.
	 */
	public void beginExit(int type)
	{
		exiting = true;
		exitMode = type;
		
		LogReporter.getInstance().setUploadEnabled(false);
	}
	
	/**
	 * Releases network listening, settings, timers and the tip window, and stores the activity in
	 * currentActivity. navCallback runs either way: passed to Core.requestUrl with the exit log
	 * when DataConverter is enabled, otherwise called directly with status 0.
	 */
	public void exitApp(Activity activity)
	{
		LogReporter.logInfo(tag, "exit app");
		
		Core.stopNetStateListener(context);
		AppSettings.getInstance().release();
		RequestHelper.getInstance(context).cancelTimer();
		RequestHelper.getInstance(activity).setAppContext(null);
		TipWindow.getInstance(context).hide();
		
		currentActivity = activity;
		
		if (DataConverter.getInstance().isEnabled())
			Core.requestUrl(0, LogReporter.getInstance().buildExitLog(), navCallback);
		else
			navCallback.onStatus(0);
	}
	
	public void setContext(Context context)
	{
		this.context = context;
	}
	
	/**
	 * Theme drawable 1 on the home mode, 2 on any other; nothing changes with no context or view,
	 * an empty mode stack, or a null drawable.
	 */
	public void applyBackground(View view)
	{
		if (context != null && view != null)
		{
			if (modeStack.size() > 0)
			{
				if (((Integer)modeStack.get(modeStack.size()-1)).intValue() == 1)
				{
					Drawable d = AppSettings.getInstance().getThemeDrawable(context, 1);
					if(d != null)
						view.setBackgroundDrawable(d);
				}
				else
				{
					Drawable d = AppSettings.getInstance().getThemeDrawable(context, 2);
					if(d != null)
						view.setBackgroundDrawable(d);
				}
			}	
		}
	}
	
	public void finishActivity(BaseActivity activity)
	{
		if (activity != null)
		{
			LogReporter.logInfo(tag, "activityFinish");
			
			MessageNotifier.unregister(activity);
			CallBackHelper.getInstance().removeActivity(activity);
			
			activity.overridePendingTransition(R.anim.anim_activity_enter, R.anim.anim_activity_out);
			
			if (modeStack.size() > 0)
			{
				LogReporter.logInfo(tag, "mode:" + activity.getActivityMode());
				
				// Only an activity whose mode matches the top mode pops; the leave log uses the
				// top entry's name before the three stacks shrink together.
				if (((Integer)modeStack.get(modeStack.size()-1)).intValue() == activity.getActivityMode())
				{
					reportPage(false, ((Integer)modeStack.get(modeStack.size()-1)).intValue(), ((PlayInfo)paramsStack.get(paramsStack.size()-1)).name);
					
					modeStack.remove(modeStack.size()-1);
					paramsStack.remove(paramsStack.size()-1);
					activityStack.remove(activityStack.size()-1);
				}
	
				// Restart from beginExit(1): disarm, then start home with default parameters; the
				// stack is empty, so the duplicate-mode check cannot block it.
				if (exiting && exitMode == 1 && modeStack.size() == 0)
				{
					exitMode = 0;
					exiting  = false;
					startMode(activity, 1, null);
				}
				else if (activity.getActivityMode() == 1 || (exiting && exitMode == 0 && modeStack.size() == 0))
				{
					exitApp(activity);
					
					return;
				}
			}
			
			activity.setActivityMode(-1);
			
			activity.finish();
		}
	}
	
	/**
	 * Does nothing if the mode is already on top. Mode 2 needs non-null params with a name: "mv",
	 * "xiqu" and "hot" open the short program list, other names the program list.
	 */
	public void startMode(BaseActivity activity, int mode, PlayInfo params)
	{
		LogReporter.logInfo(tag, " activityMode:" + mode);
		Intent intent = null;
		
		if (modeStack.size() > 0 && mode == ((Integer)modeStack.get(modeStack.size()-1)).intValue())
		{
			return;
		}
		
		switch (mode)
		{
		case 1:
			intent = new Intent(activity, HomePageActivity.class);
			break;
		case 2:
			if (params.name.equals("mv") || params.name.equals("xiqu") || params.name.equals("hot")){	// mv、戏曲和排行榜使用短节目列表页
				intent = new Intent(activity, ShortProgramListActivity.class);
			}else{
				intent = new Intent(activity, ProgramListActivity.class );
			}
			break;
		case 3:
			intent = new Intent(activity, RetrievalListActivity.class);
			break;
		case 4:
			intent = new Intent(activity, AllDetailPageActivity.class );
			break;
		case 5:
			intent = new Intent(activity, SearchPageActivity.class);
			break;
		case 6:
			intent = new Intent(activity, ActorAlbumActivity.class);
			break;
		case 7:
			intent = new Intent(activity, HistoryActivity.class);
			break;
		case 8:
			intent = new Intent(activity, TVPlayActivity.class);
			break;
		case 10:
			intent = new Intent(activity, SettingActivity.class);
			break;
		case 15:
			intent = new Intent(activity, SubjectActivity.class);
			break;
		case 16:
			intent = new Intent(activity, TVPlayActivity.class);
			break;
		case 17:
			intent = new Intent(activity, TVPlayActivity.class);
			break;
		case 18:
			intent = new Intent(activity, WebViewActivity.class);
            break;
        case 19:
            intent = new Intent(activity, CloudActivity.class);
            break;
		default:
			break;
		}

		// The stacked entry is a new PlayInfo filled field by field; null params give a reset
		// PlayInfo.
		PlayInfo temp = new PlayInfo();
		
		if (params != null)
		{
			temp.name     	= params.name;
			temp.sid      	= params.sid;
			temp.title    	= params.title;
			temp.finished 	= params.finished;
			temp.imgUrl   	= params.imgUrl;
			temp.position 	= params.position;
			temp.linkData 	= params.linkData;
			temp.episodeSid = params.episodeSid;
			temp.episode  	= params.episode;
			temp.quality  	= params.quality;
			temp.duration   = params.duration;
			temp.viewTime   = params.viewTime;
			temp.remark		= params.remark;
			temp.keyValue	= params.keyValue;
			temp.fetchDetail = params.fetchDetail;
		}
		else
		{
			temp.reset();
		}
		
		reportPage(true, mode, temp.name);
		
		modeStack.add(mode);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.anim_activity_enter, R.anim.anim_activity_out);
		
		// The first page of a stack replaces the launching activity: the caller is finished and a
		// log session begins.
		if (modeStack.size() == 1)
		{
			LogReporter.logInfo(tag, "start activityFinish");
			activity.finish();
			LogReporter.getInstance().logSession(true);
		}
		paramsStack.add(temp);
	}
	
	public void setPlaylist(List sidlist)
	{
		playlist = sidlist;
	}
	
	public void reset()
	{
		exitMode 	= 0;
		exiting  	= false;
		
		modeStack.clear();
		paramsStack.clear();
		activityStack.clear();
		
		LogReporter.getInstance().setUploadEnabled(true);
	}
	
	/**
	 * A new activity takes the top mode as its own and joins activityStack; with an empty
	 * modeStack it is neither tagged nor tracked.
	 */
	public void registerActivity(BaseActivity activity)
	{
		if (modeStack.size() > 0)
		{
			int activityType = ((Integer) modeStack.get(modeStack.size()-1)).intValue();
			activity.setActivityMode(activityType);
			activityStack.add(activity);
		}
	}
	
	/**
	 * Other keys become a key-down and key-up pair sent to the top registered activity, then
	 * onRemoteKeyHandled; with none registered the key is dropped.
	 */
	public void onRemoteKey(String keyCodeString)
	{
		LogReporter.logInfo(tag, "RemoteControlKeyEvent code:" + keyCodeString);
		if (keyCodeString.equals("Home")){
			backToHome();
		}else{
			if (activityStack.size() > 0){
				KeyEvent keyDown = CallBackHelper.getInstance().createKeyEvent(KeyEvent.ACTION_DOWN, keyCodeString);
				((BaseActivity) activityStack.get(activityStack.size()-1)).dispatchKeyEvent(keyDown);
				
				KeyEvent keyUp   = CallBackHelper.getInstance().createKeyEvent(KeyEvent.ACTION_UP, keyCodeString);
				((BaseActivity) activityStack.get(activityStack.size()-1)).dispatchKeyEvent(keyUp);		
				((BaseActivity)activityStack.get(activityStack.size() - 1)).onRemoteKeyHandled();
			}
		}
	}

	public boolean isExiting()
	{
		return exiting;
	}

	public PlayInfo getCurrentParams()
	{
		return currentParams;
	}

	/**
	 * -1 when no page is open; currentActivity and topParams likewise return null when empty.
	 */
	public int currentMode()
	{
		return modeStack.size() > 0 ? ((Integer) modeStack.get(modeStack.size()-1)).intValue() : -1;
	}

	public Activity currentActivity()
	{
		return activityStack.size()>0 ? (Activity)activityStack.get(activityStack.size()-1) : null;
	}

	public PlayInfo topParams()
	{
		return paramsStack.size() > 0 ? (PlayInfo)paramsStack.get(paramsStack.size()-1) : null;
	}

	/**
	 * Acts only when the bottom page is home. Finishing from the top down keeps each pop on the
	 * top entry: [home, list, detail] finishes detail, then list, leaving home.
	 */
	public void backToHome()
	{
		if(modeStack.size()>0 && ((Integer) modeStack.get(0)).intValue() == 1){
			for (int i = activityStack.size() - 1; i > 0; --i) {
				BaseActivity activity = (BaseActivity) activityStack.get(i);
				finishActivity(activity);
			}
			
			LogReporter.logInfo(tag, "backToHomePage activity size:" + activityStack.size());
		}
	}

	String tag  		    = "ActivityHelper";

	/**
	 * Integer modes, bottom first, kept in step with paramsStack (PlayInfo copies) and
	 * activityStack (registered BaseActivity instances).
	 */
	private ArrayList modeStack = new ArrayList();
	private ArrayList paramsStack = new ArrayList();
	ArrayList  		 activityStack = new ArrayList();
	private List playlist    	= null;

	/**
	 * Set by beginExit, cleared by reset or the restart branch of finishActivity.
	 */
	private boolean			exiting 	  = false;
	private int			   	exitMode 	  = 0;

	private PlayInfo		currentParams = new PlayInfo();

	private static ActivityHelper  instance = null;

	Context	context	= null;
	Activity	currentActivity = null;

	private StatusCallback navCallback = new ExitLogCallback(this);
}
