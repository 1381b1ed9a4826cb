/*
 * Drives RequestHelper's requests against a local ContentServer on port 18080, each request
 * handing a Result listener its final state. The run and await helpers start a request and then
 * poll until the listener sees a non-zero state. While polling they idle the main looper so that
 * callbacks posted there get delivered. After each answer the test reads the parsed data back
 * through the helper's getters. Every test that needs a user runs login first, and the server is
 * shared by all the tests in the class.
 */
package com.quadarix.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.quadarix.data.ActorProgram;
import com.quadarix.data.ChannelGroup;
import com.quadarix.data.ChannelInfo;
import com.quadarix.data.DetailInfo;
import com.quadarix.data.GroupInfo;
import com.quadarix.data.HistoryItem;
import com.quadarix.data.HistoryRecord;
import com.quadarix.data.HomeData;
import com.quadarix.data.SearchSection;
import com.quadarix.data.TextInfo;
import com.quadarix.data.ThemeItem;
import com.quadarix.parser.LoginParser;
import com.quadarix.stub.ContentServer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The data requests as the screens make them: RequestHelper against the content stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RequestHelperTest {
	/**
	 * Static so that one server serves the whole class; it is stopped only in tearDown, or by the
	 * unreachable-server test.
	 */
	private static ContentServer server;
	private Context context;
	private RequestHelper helper;

	/** Records the state the request reports (0 while none came). */
	static class Result implements StateChangeListener {
		int state = 0;

		public void onStateChanged(int state) {
			this.state = state;
		}
	}

	@Before
	public void setUp() throws Exception {
		// Started lazily here rather than in a class-level setup. A test that stops the server and
		// nulls this field therefore gets a fresh server on the same port before the next test.
		if (server == null) {
			server = new ContentServer(18080);
			server.start();
		}
		context = RuntimeEnvironment.getApplication();
		// AppSettings is initialised before RequestHelper, since the helper's requests and the
		// login test read the user id and token from it.
		AppSettings.getInstance().init(context);
		RequestHelper.init(context);
		helper = RequestHelper.getInstance(context);
	}

	@AfterClass
	public static void tearDown() {
		if (server != null)
			server.stop();
		server = null;
	}

	/**
	 * Polls every 5 ms for up to 10 s, idling the main looper each time so a callback posted there
	 * can run. On timeout it returns 0, which fails the callers' comparisons against 2 or 1.
	 */
	private static int await(Result result) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (result.state == 0 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		return result.state;
	}

	private int run(Request request) throws Exception {
		Result result = new Result();
		request.send(result);
		return await(result);
	}

	/**
	 * Lets each test pass a request as a lambda that may throw checked exceptions.
	 */
	interface Request {
		void send(Result result) throws Exception;
	}

	private void login() throws Exception {
		// A state of 2 is what every succeeding request in this class reports.
		assertEquals(2, run(r -> helper.requestLogin(r)));
	}

	@Test
	public void loginStoresUserAndToken() throws Exception {
		login();
		assertTrue(LoginParser.getInstance().getLoginInfo().isSuccess);
		assertFalse(AppSettings.getInstance().getUserId().isEmpty());
		assertEquals(LoginParser.getInstance().getLoginInfo().token, AppSettings.getInstance().getUserToken());
	}

	@Test
	public void homeSections() throws Exception {
		assertEquals(2, run(r -> helper.requestHomeRecommend(r)));
		assertTrue(helper.getHomeLiveList().size() > 3);
		assertEquals(0, helper.getSelectedLive().type);
		assertEquals("101010100", helper.getCurrentWeatherCode());
		HomeData top = (HomeData) helper.getHomeLiveList().get(0);
		assertFalse(top.items.isEmpty());
	}

	@Test
	public void programListPages() throws Exception {
		helper.clearByType(1); // list pages that the screens' tests left in the shared parsers
		// The list parser keeps pages by list code and page number, so page 2 of the "hot" list
		// can be read back directly.
		assertEquals(2, run(r -> helper.requestProgramList("movie", "hot", 0, 1, 2, false, r)));
		ActorProgram second = (ActorProgram) helper.getProgramPage("hot", 2).items.get(0);
		assertEquals("m2", second.sid);
		assertEquals(2, helper.getProgramListPageInfo("hot").pageCount);
	}

	@Test
	public void filterTreeAndFilteredList() throws Exception {
		assertEquals(2, run(r -> helper.requestRetrievalSite(r)));
		assertTrue(helper.getRetrievalSite("movie").filterCodes.contains("area"));
		// The filter string is appended to the request as-is. With area=us only one programme, m2,
		// is left on page 1.
		assertEquals(2, run(r -> helper.requestRetrievalList("movie", "&area=us", 10, 1, true, r)));
		assertEquals(1, helper.getRetrievalPage(1).items.size());
		assertEquals("m2", ((ActorProgram) helper.getRetrievalPage(1).items.get(0)).sid);
	}

	@Test
	public void detailWithSourcesAndEpisodes() throws Exception {
		assertEquals(2, run(r -> helper.requestDetail("t1", r)));
		DetailInfo detail = helper.getCollectItem();
		assertEquals("长安十二时辰", detail.title);
		assertEquals(2, detail.playList.size());
		assertEquals(4, detail.episodeGroup.size());
	}

	@Test
	public void searchFindsTitles() throws Exception {
		assertEquals(2, run(r -> helper.requestSearchResult("长安", r)));
		SearchSection all = (SearchSection) helper.getSearchResult().sections.get(0);
		assertEquals("t1", ((ActorProgram) all.programs.get(0)).sid);
	}

	@Test
	public void historyUploadListDelete() throws Exception {
		login();
		HistoryRecord record = new HistoryRecord();
		record.sid = "t1";
		record.episode = "2";
		record.second = 60;
		record.totalSecond = 2700;
		// The record is uploaded first and then read back, so the history item comes from the
		// server's answer, not from local state.
		assertEquals(2, run(r -> helper.requestHistoryUpload(record, r)));
		assertEquals(2, run(r -> helper.requestHistory(r)));
		HistoryItem item = helper.getHistoryItem("t1");
		assertNotNull(item);
		assertEquals(60, item.second);
		assertEquals(2, run(r -> helper.requestHistoryDelete("t1", r)));
		assertEquals(2, run(r -> helper.requestHistory(r)));
		// After the delete, a fresh history request leaves the list read by getLiveChannelList
		// empty.
		assertTrue(helper.getLiveChannelList().isEmpty());
	}

	@Test
	public void favouriteAddStateRemove() throws Exception {
		login();
		assertEquals(2, run(r -> helper.requestCollectOperation(true, "m1", r)));
		assertEquals(2, run(r -> helper.requestCollectState("m1", r)));
		assertTrue(helper.isFavorite());
		assertEquals(2, run(r -> helper.requestCollectList(r)));
		assertEquals("m1", ((HistoryItem) helper.getCollectItems("movie").get(0)).sid);
		assertEquals(2, run(r -> helper.requestCollectOperation(false, "m1", r)));
		assertEquals(2, run(r -> helper.requestCollectState("m1", r)));
		assertFalse(helper.isFavorite());
	}

	@Test
	public void liveChannelsAndGuide() throws Exception {
		assertEquals(2, run(r -> helper.requestLiveChannel(r)));
		// After requestLiveChannel the helper returns the channel groups through getHistoryList.
		ChannelGroup group = (ChannelGroup) helper.getHistoryList().get(0);
		ChannelInfo channel = group.channels.get(0);
		assertEquals("cctv1", channel.sid);
		assertTrue(((TextInfo) channel.streamings.get(0)).textExtra.contains("live.m3u8"));
		// The date uses the same yyyy-MM-dd form the guide uses to name its days. The guide holds
		// eight days, with today second, at index 1.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(2, run(r -> helper.requestLiveProgram(1, today, "cctv1", r)));
		ArrayList days = helper.getPlaybills("cctv1");
		assertEquals(8, days.size());
		assertEquals(today, ((GroupInfo) days.get(1)).name);
		assertFalse(((GroupInfo) days.get(1)).items.isEmpty());
	}

	@Test
	public void subjectPage() throws Exception {
		assertEquals(2, run(r -> helper.requestSubject("s1", r)));
		assertEquals(3, helper.getLogTag().items.size());
	}

	@Test
	public void actorWorks() throws Exception {
		assertEquals(2, run(r -> helper.requestActorRelevance("张译", r)));
		assertEquals(2, helper.getActorInfo("张译").programs.size());
	}

	@Test
	public void weatherAfterCityLookup() throws Exception {
		// An empty city code makes the helper look the city up before asking for the weather.
		AppSettings.getInstance().setCityCode("");
		Result weather = new Result();
		Result air = new Result();
		// Weather and air quality answer on separate listeners, so each is awaited on its own.
		helper.requestWeather(weather, air);
		assertEquals(2, await(weather));
		assertEquals(2, await(air));
		assertEquals("北京", helper.getWeather(true).city);
		assertEquals(3, helper.getWeather(true).weathers.size());
		assertEquals("优", helper.getSearchCount().quality);
	}

	@Test
	public void themeListAndZipDownload() throws Exception {
		assertEquals(2, run(r -> helper.requestThemeSkin(r)));
		ThemeItem theme = (ThemeItem) helper.getPromotionList().get(0);
		assertEquals(2, run(r -> helper.requestDownload(theme.url, r)));
		// A successful download unpacks the zip into the app's files directory, here into
		// theme_blue.
		assertTrue(new File(context.getFilesDir(), "theme_blue/theme.txt").exists());
	}

	@Test
	public void aThemeZipTheServerLacksFails() throws Exception {
		// A zip the server does not have ends the download with state 1, the failing state.
		assertEquals(1, run(r -> helper.requestDownload(server.base() + "/media/gone.zip", r)));
	}

	@Test
	public void messages() throws Exception {
		login();
		assertEquals(2, run(r -> helper.requestMessages(r)));
		assertEquals(2, helper.getProgramList().size());
	}

	@Test
	public void timeSync() throws Exception {
		assertEquals(2, run(r -> helper.requestTimeSync(r)));
		assertTrue(helper.getCurrentChannel().startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
	}

	@Test
	public void errorAnswerAndUnreachableServerFail() throws Exception {
		// An error answer from the server also reports 1.
		assertEquals(1, run(r -> helper.requestDetail("nosuch", r)));
		// Stopping the server makes the next request fail to connect.
		server.stop();
		try {
			assertEquals(1, run(r -> helper.requestTimeSync(r)));
		} finally {
			// Cleared even if the assertion fails. The next setUp then starts a new server, and
			// tearDown does not stop this one a second time.
			server = null;
		}
	}
}
