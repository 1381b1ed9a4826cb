package com.quadarix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * STAND-IN for the app's content server, which can't be had. It serves every URL string of
 * res/values/urls.xml under /api/<stringName> on 127.0.0.1 and computes each JSON answer from the
 * request and the catalogue file (stubs/catalogue.json, or the path in -Dcontent.catalogue):
 * search filters, lists page, the detail looks up its sid, history and favourites are stored per
 * user, login hands out a user id and token, the time answer is this server's clock. It also
 * serves small media under /media/ (a VOD and a live m3u8 with segments, a plain file, a poster, a web page with a key script,
 * theme zips), and the middleware's hosts (MiddlewareService). The cloud-disk device-code sign-in is a plain stand-in: no token is handed out
 * until /api/confirm?user_code=<code> confirms the code.
 * Start alone: see README (port: -Dcontent.port, default 18080).
 */
public class ContentServer {
	private final int port;
	private final JSONObject catalogue;
	private HttpServer server;
	private final Map<String, String> tokens = new HashMap<>();
	private final Map<String, List<JSONObject>> histories = new HashMap<>();
	private final Map<String, List<String>> favourites = new HashMap<>();
	private final Map<String, int[]> praises = new HashMap<>();
	private final Map<String, String> deviceCodes = new HashMap<>();
	private final Map<String, Boolean> confirmed = new HashMap<>();
	private int users = 0;
	/** Bytes this stand-in and the services on its server have sent (the device's received-bytes counter under AppDriver). */
	public static final AtomicLong sent = new AtomicLong();

	public ContentServer(int port) throws IOException, JSONException {
		this.port = port;
		String path = System.getProperty("content.catalogue", "stubs/catalogue.json");
		catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
		JSONObject rates = catalogue.getJSONObject("sourceRates");
		for (Iterator<String> hosts = rates.keys(); hosts.hasNext();) {
			String host = hosts.next();
			ParseService.rates.put(host, rates.getInt(host));
		}
	}

	public static void main(String[] args) throws Exception {
		ContentServer s = new ContentServer(Integer.getInteger("content.port", 18080));
		s.start();
		System.out.println("content stand-in on http://127.0.0.1:" + s.getPort() + "/api/");
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		MiddlewareService.register(server);
		CloudDiskService.register(server);
		ParseService.register(server);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String base() {
		return "http://127.0.0.1:" + getPort();
	}

	private void handle(HttpExchange ex) throws IOException {
		byte[] body;
		int code = 200;
		String type = "application/json; charset=utf-8";
		try {
			String raw = ex.getRequestURI().getRawPath();
			String[] parts = raw.split("/");
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			if (parts.length > 2 && parts[1].equals("media")) {
				type = parts[2].endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : parts[2].endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
				body = media(parts[2]);
			} else if (parts.length > 2 && parts[1].equals("api")) {
				List<String> tail = new ArrayList<>();
				for (int i = 3; i < parts.length; i++)
					tail.add(URLDecoder.decode(parts[i], "UTF-8"));
				Object answer = api(parts[2], tail, q);
				body = answer.toString().getBytes(StandardCharsets.UTF_8);
			} else {
				body = null;
			}
			if (body == null) {
				code = 404;
				body = "{}".getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			code = 500;
			body = ("{\"error\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
		sent.addAndGet(body.length);
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new LinkedHashMap<>();
		if (raw == null)
			return q;
		for (String pair : raw.replace('?', '&').split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return q;
	}

	private synchronized Object api(String name, List<String> tail, Map<String, String> q) throws Exception {
		String first = tail.isEmpty() ? "" : tail.get(0);
		switch (name) {
		case "loginUrl": return login(q);
		case "appSettingUrl": return ok().put("setting", new JSONObject().put("having_living", 1).put("logining_image", base() + "/media/poster.png"));
		case "timeSyncUrl": return new JSONObject().put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		case "homeRecommendUrl": return "p_container".equals(q.get("code")) ? home() : channel(q.get("code")) != null ? liveRelevance(q.get("code")) : channelRecommend(q.get("code"));
		case "otherViewRecommendUrl": return ok().put("position", position("others", "大家都在看", programs("hot", null)));
		case "search_noResultUrl": return ok().put("position", position("noResult", "猜你喜欢", programs("hot", null)));
		case "historyUrl": case "historyUpdateUrl": return user(q) == null ? fail() : ok().put("data", new JSONArray(history(q)));
		case "historyUploadUrl": return historyUpload(q);
		case "historyDeleteUrl": return historyDelete(q);
		case "collect_programUrl": return collectList(q);
		case "collect_stateUrl": return user(q) == null ? fail() : ok().put("data", new JSONObject().put("hasCollect", favs(q).contains(q.get("sid")) ? 1 : 0));
		case "collect_addUrl": case "collect_deleteUrl": return collect(name.equals("collect_addUrl"), q);
		case "detailUrl": return detail(q.get("sid"));
		case "getExtend": case "addExtend": return extend(q);
		case "doubanUrl": return comments(q.get("doubanId"));
		case "listSiteUrl": return new JSONObject().put("children", catalogue.getJSONArray("sites"));
		case "listProgramUrl_other": case "listProgramUrl_bianpai": case "listProgramUrl_guessLike": case "singerUrl": return programList(name, q);
		case "retrievalSiteUrl": return retrievalSite();
		case "retrievalLisUrl": return retrievalList(q);
		case "actorRelevanceUrl": return actor(b64(first));
		case "actorNewsUrl": return ok().put("items", items(byPerson(b64(q.get("key")))));
		case "programRelevanceUrl": return ok().put("data", new JSONObject().put("items", items(related(q.get("sid")))));
		case "shortvideo_relevanceUrl": return shortRelevance(q.get("sid"));
		case "singerProgramUrl": return paged(programs(b64(first), "mv"), tail);
		case "mvSubjectProgramUrl": return paged(programs(first, "mv"), tail);
		case "search_hotKeyUrl": return hotKeys(q.get("contentType"));
		case "search_resultUrl": return search(first);
		case "subjectUrl": return subject(first);
		case "weiboUrl": return weibo(q.get("q"));
		case "mesageUrl": return user(q) == null ? fail() : messages();
		case "themeSkinUrl": return themes();
		case "live_channelUrl": return channels();
		case "live_programUrl": return guide(q.get("sid"), q.get("playDate"));
		case "live_curplayprogramUrl": return nowPlaying();
		case "live_virtualprogramUrl": return virtualGuide();
		case "weatherCodeUrl": return weatherCode();
		case "weatherUrl": return weather(first);
		case "pmweatherUrl": return airQuality(first);
		case "qcodeUrl": return deviceCode();
		case "accessTokenUrl": return accessToken(q);
		case "userInfoUrl": case "logoutUrl": return cloudUser(q.get("access_token"), name.equals("logoutUrl"));
		case "confirm": return new JSONObject().put("confirmed", confirmed.replace(q.get("user_code"), true) != null);
		default: return null;
		}
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("status", 200);
	}

	private static JSONObject fail() throws JSONException {
		return new JSONObject().put("status", -1);
	}

	private JSONObject login(Map<String, String> q) throws JSONException {
		String uid = q.getOrDefault("userId", "");
		if (uid.isEmpty() || !tokens.containsKey(uid))
			uid = uid.isEmpty() ? "u" + (++users) : uid;
		String token = Integer.toHexString((uid + q.get("mac") + System.nanoTime()).hashCode());
		tokens.put(uid, token);
		return ok().put("userId", uid).put("token", token).put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).put("debug", "0");
	}

	// The user id of a request whose token is the one handed out at login, else null.
	private String user(Map<String, String> q) {
		String uid = q.get("uid");
		return uid != null && q.get("token") != null && q.get("token").equals(tokens.get(uid)) ? uid : null;
	}

	private List<JSONObject> all() throws JSONException {
		List<JSONObject> list = new ArrayList<>();
		JSONArray a = catalogue.getJSONArray("programs");
		for (int i = 0; i < a.length(); i++)
			list.add(a.getJSONObject(i));
		return list;
	}

	private JSONObject find(String sid) throws JSONException {
		for (JSONObject p : all())
			if (p.getString("sid").equals(sid))
				return p;
		return null;
	}

	// Programs of a list code (null: any) and content type (null: any).
	private List<JSONObject> programs(String code, String contentType) throws JSONException {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject p : all()) {
			boolean inCode = code == null || p.getJSONArray("codes").toString().contains("\"" + code + "\"") || code.equals(p.optString("singer"));
			if (inCode && (contentType == null || contentType.isEmpty() || p.getString("contentType").equals(contentType)))
				list.add(p);
		}
		return list;
	}

	private List<JSONObject> byPerson(String name) throws JSONException {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject p : all())
			if (p.getJSONArray("cast").toString().contains("\"" + name + "\"") || name.equals(p.optString("singer")))
				list.add(p);
		return list;
	}

	private List<JSONObject> related(String sid) throws JSONException {
		JSONObject p = find(sid);
		List<JSONObject> list = new ArrayList<>();
		if (p != null)
			for (JSONObject o : programs(null, p.getString("contentType")))
				if (!o.getString("sid").equals(sid))
					list.add(o);
		return list;
	}

	private String icon(JSONObject p) throws JSONException {
		return base() + "/media/poster.png?sid=" + p.getString("sid");
	}

	private int episodes(JSONObject p) {
		return Math.max(1, p.optInt("episodes", 1));
	}

	// The item shape that BaseParser.parseProgram reads.
	private JSONObject item(JSONObject p) throws JSONException {
		return new JSONObject().put("sid", p.getString("sid")).put("title", p.getString("title"))
				.put("contentType", p.getString("contentType")).put("icon1", icon(p)).put("icon2", icon(p))
				.put("duration", p.getInt("duration")).put("episode", String.valueOf(episodes(p)))
				.put("episodeCount", String.valueOf(episodes(p))).put("score", p.getString("score"))
				.put("isHd", p.getInt("isHd")).put("link_type", 1).put("link_data", p.getString("sid"))
				.put("tag", p.getJSONArray("tag").optString(0)).put("area", p.getString("area"))
				.put("year", p.getString("year")).put("source", p.getJSONArray("sources").optString(0));
	}

	private JSONArray items(List<JSONObject> list) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject p : list)
			a.put(item(p));
		return a;
	}

	// A home / recommendation position item.
	private JSONObject positionItem(JSONObject p) throws JSONException {
		return new JSONObject().put("picType", 1).put("icon1", icon(p)).put("icon2", icon(p)).put("value", icon(p))
				.put("item_isHd", p.getInt("isHd")).put("type", 0).put("item_duration", p.getInt("duration"))
				.put("position_info", p.getString("intro")).put("position_tag", p.getJSONArray("tag").optString(0))
				.put("item_contentType", p.getString("contentType")).put("link_type", 1).put("item_sid", p.getString("sid"))
				.put("title", p.getString("title")).put("item_title", p.getString("title")).put("item_score", p.getString("score"))
				.put("item_episodeCount", String.valueOf(episodes(p))).put("item_episode", String.valueOf(episodes(p)))
				.put("link_value", p.getString("sid")).put("item_code", p.getString("sid"));
	}

	private JSONObject position(String code, String title, List<JSONObject> list) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject p : list)
			a.put(positionItem(p));
		return new JSONObject().put("code", code).put("title", title).put("type", 1).put("positionItems", a);
	}

	private JSONObject link(JSONObject item, int type, String sid, String title) throws JSONException {
		return item.put("link_type", type).put("item_sid", sid).put("link_value", sid).put("item_code", sid)
				.put("title", title).put("item_title", title);
	}

	private JSONObject home() throws JSONException {
		JSONArray positions = new JSONArray();
		positions.put(position("top", "推荐", programs("hot", null)));
		// The hot block: an actor's albums (link 10), a web page (link 12), then the hot programs other
		// than music and the subjects.
		List<JSONObject> hot = programs("hot", null);
		hot.removeIf(p -> p.optString("contentType").equals("mv"));
		String actor = catalogue.getJSONArray("actors").getJSONObject(0).getString("actor");
		JSONArray items = new JSONArray().put(link(positionItem(hot.get(0)), 10, actor, actor))
				.put(link(positionItem(hot.get(0)), 12, base() + "/media/page.html", "网页"));
		for (JSONObject p : hot)
			items.put(positionItem(p));
		for (int i = 0; i < catalogue.getJSONArray("subjects").length(); i++) {
			JSONObject s = catalogue.getJSONArray("subjects").getJSONObject(i);
			items.put(link(positionItem(hot.get(0)), 4, s.getString("code"), s.getString("title")));
		}
		positions.put(new JSONObject().put("code", "hot").put("title", "热门推荐").put("type", 0).put("positionItems", items));
		positions.put(position(catalogue.getJSONArray("regions").getJSONObject(0).getString("weatherCode"), "天气", new ArrayList<>()).put("type", 5));
		for (int i = 0; i < catalogue.getJSONArray("sites").length(); i++) {
			JSONObject site = catalogue.getJSONArray("sites").getJSONObject(i);
			positions.put(position(site.getString("contentType"), site.getString("name"), programs(null, site.getString("contentType"))).put("type", 2));
		}
		return ok().put("position", new JSONObject().put("positions", positions));
	}

	// The suggestions after a channel's live play: the hot programs that open a detail page (not music).
	private JSONObject liveRelevance(String code) throws JSONException {
		List<JSONObject> hot = programs("hot", null);
		hot.removeIf(p -> p.optString("contentType").equals("mv"));
		return ok().put("position", position(code, "热门推荐", hot));
	}

	// The live block of the home page: one item per channel.
	private JSONObject channelRecommend(String code) throws JSONException {
		JSONArray a = new JSONArray();
		JSONArray channels = catalogue.getJSONArray("channels");
		for (int i = 0; i < channels.length(); i++) {
			JSONObject c = channels.getJSONObject(i);
			a.put(new JSONObject().put("item_isHd", 1).put("type", 0).put("picType", 1).put("icon1", base() + "/media/poster.png?sid=" + c.getString("sid"))
					.put("item_icon1", base() + "/media/poster.png?sid=" + c.getString("sid")).put("link_type", 4).put("item_sid", c.getString("sid"))
					.put("play_time", now("HH:mm")).put("item_title", programmeAt(c, new Date())).put("title", c.getString("station"))
					.put("item_code", c.getString("sid")).put("item_contentType", "live").put("item_score", "").put("item_episode", "").put("item_episodeCount", ""));
		}
		return ok().put("position", new JSONObject().put("code", code == null ? "" : code).put("title", "直播").put("type", 0).put("positionItems", a));
	}

	private List<JSONObject> history(Map<String, String> q) {
		return histories.computeIfAbsent(q.get("uid"), k -> new ArrayList<>());
	}

	private JSONObject historyUpload(Map<String, String> q) throws JSONException {
		if (user(q) == null)
			return fail();
		JSONObject record = new JSONObject(q.get("data"));
		JSONObject p = find(record.getString("sid"));
		if (p == null)
			return fail();
		List<JSONObject> list = history(q);
		for (int i = list.size() - 1; i >= 0; i--)
			if (list.get(i).getString("sid").equals(record.getString("sid")))
				list.remove(i);
		list.add(0, new JSONObject().put("sid", p.getString("sid")).put("title", p.getString("title")).put("icon1", icon(p))
				.put("contentType", p.getString("contentType")).put("score", p.getString("score")).put("link_data", p.getString("sid"))
				.put("episodeCount", String.valueOf(episodes(p))).put("episode", record.optString("episode")).put("episodeSid", record.optString("episodeSid"))
				.put("second", record.optInt("second")).put("totalSecond", record.optInt("totalSecond")).put("dateTime", record.optString("dateTime"))
				.put("metadata", new JSONObject().put("episode", String.valueOf(episodes(p))).put("isHd", p.getInt("isHd"))));
		return ok();
	}

	private JSONObject historyDelete(Map<String, String> q) throws JSONException {
		if (user(q) == null)
			return fail();
		List<JSONObject> list = history(q);
		if ("1".equals(q.get("type")))
			list.clear();
		for (int i = list.size() - 1; i >= 0; i--)
			if (list.get(i).getString("sid").equals(q.get("sid")))
				list.remove(i);
		return ok();
	}

	private List<String> favs(Map<String, String> q) {
		return favourites.computeIfAbsent(q.get("uid"), k -> new ArrayList<>());
	}

	private JSONObject collect(boolean add, Map<String, String> q) throws JSONException {
		if (user(q) == null || find(q.get("sid")) == null)
			return fail();
		favs(q).remove(q.get("sid"));
		if (add)
			favs(q).add(0, q.get("sid"));
		return ok();
	}

	private JSONObject collectList(Map<String, String> q) throws JSONException {
		if (user(q) == null)
			return fail();
		Map<String, JSONArray> byType = new LinkedHashMap<>();
		for (String sid : favs(q)) {
			JSONObject p = find(sid);
			byType.computeIfAbsent(p.getString("contentType"), k -> new JSONArray()).put(item(p)
					.put("programStatus", episodes(p) > 1 ? 1 : 0).put("historyEpisode", "").put("playOver", false));
		}
		JSONArray data = new JSONArray();
		for (Map.Entry<String, JSONArray> e : byType.entrySet())
			data.put(new JSONObject().put("contentType", e.getKey()).put("metadata", e.getValue()));
		return ok().put("data", data);
	}

	// An unknown or offline program answers a negative status. An episode's sid is its program's sid,
	// '_' and its number (as the episodes below list it); its detail is the program's with the episode's
	// sid, title and number.
	private JSONObject detail(String sid) throws JSONException {
		JSONObject p = find(sid);
		int cut = sid == null ? -1 : sid.lastIndexOf('_');
		String episode = p == null && cut > 0 && sid.substring(cut + 1).matches("[1-9]\\d{0,3}") ? sid.substring(cut + 1) : null;
		if (episode != null)
			p = find(sid.substring(0, cut));
		if (p == null || p.optBoolean("offline") || episode != null && Integer.parseInt(episode) > episodes(p))
			return fail();
		String title = episode == null ? p.getString("title") : p.getString("title") + " " + episode;
		JSONObject meta = new JSONObject().put("isHd", p.getInt("isHd")).put("duration", p.getInt("duration"))
				.put("episodeCount", String.valueOf(episodes(p))).put("episode", episode == null ? String.valueOf(episodes(p)) : episode).put("sid", sid)
				.put("contentType", p.getString("contentType")).put("title", title).put("icon1", icon(p))
				.put("intro", p.getString("intro")).put("area", p.getString("area")).put("year", p.getString("year"))
				.put("score", p.getString("score")).put("doubanId", p.getString("doubanId")).put("isTimeItem", "0")
				.put("tag", p.getJSONArray("tag")).put("director", p.getJSONArray("director")).put("cast", p.getJSONArray("cast"))
				.put("Stills", new JSONArray().put(new JSONObject().put("picUrl", icon(p)).put("title", p.getString("title")).put("desc", p.getString("intro"))));
		JSONArray files = new JSONArray();
		for (int i = 0; i < p.getJSONArray("sources").length(); i++)
			files.put(new JSONObject().put("source", p.getJSONArray("sources").getString(i)).put("url", base() + "/media/vod.m3u8?sid=" + sid));
		JSONArray eps = new JSONArray();
		for (int i = 1; i <= episodes(p); i++)
			eps.put(new JSONObject().put("metadata", new JSONObject().put("sid", p.getString("sid") + "_" + i).put("title", p.getString("title") + " " + i)
					.put("intro", p.getString("intro")).put("icon1", icon(p)).put("episode", String.valueOf(i)).put("contentType", p.getString("contentType"))));
		return ok().put("program", new JSONObject().put("metadata", meta).put("mediaFiles", files).put("episodes", eps).put("monthGroup", new JSONArray()));
	}

	private JSONObject extend(Map<String, String> q) throws JSONException {
		int[] counts = praises.computeIfAbsent(q.get("sid"), k -> new int[] { 0, 0 });
		if ("praise".equals(q.get("op")))
			counts[0]++;
		return ok().put("data", new JSONObject().put("praiseTimes", counts[0]).put("treadTimes", counts[1]));
	}

	private JSONArray comments(String doubanId) throws JSONException {
		JSONArray a = new JSONArray();
		JSONObject p = null;
		for (JSONObject o : all())
			if (o.getString("doubanId").equals(doubanId) && !doubanId.isEmpty())
				p = o;
		if (p != null)
			for (int i = 0; i < catalogue.getJSONArray("comments").length(); i++)
				a.put(new JSONObject().put("Avatar", base() + "/media/poster.png").put("Content", catalogue.getJSONArray("comments").getString(i))
						.put("Datetime", now("yyyy-MM-dd")).put("Author", "观众" + (i + 1)));
		return a;
	}

	// One page of a list; the page and code are echoed as the app checks them.
	private JSONObject page(List<JSONObject> list, int size, int index) throws JSONException {
		size = Math.max(1, size);
		int count = list.size();
		// A station asks for page 999900 plus a random number: any of its pages.
		if (index >= 999900)
			index = (index - 999900) % Math.max(1, (count + size - 1) / size) + 1;
		JSONArray page = items(list.subList(Math.min(count, (index - 1) * size), Math.min(count, index * size)));
		return new JSONObject().put("currentPage", index).put("count", count).put("pageCount", (count + size - 1) / size).put("items", page);
	}

	private JSONObject programList(String name, Map<String, String> q) throws JSONException {
		String code = q.getOrDefault("code", "");
		String type = name.equals("singerUrl") ? "mv" : q.get("contentType");
		List<JSONObject> list = name.equals("listProgramUrl_guessLike") ? related(favourite(q.get("userId"))) : code.equals("singer") ? singers(type) : programs(code, type);
		JSONObject page = page(list, Integer.parseInt(q.get("pageSize")), Integer.parseInt(q.get("pageIndex")));
		return ok().put("data", new JSONArray().put(page.put("code", code).put("contentType", type)));
	}

	// The singers of a content type's programs, one item each, whose sid is the name that singerProgramUrl looks up.
	private List<JSONObject> singers(String contentType) throws JSONException {
		Map<String, JSONObject> singers = new LinkedHashMap<>();
		for (JSONObject p : programs(null, contentType))
			if (p.has("singer"))
				singers.putIfAbsent(p.getString("singer"), new JSONObject(p.toString()).put("sid", p.getString("singer")).put("title", p.getString("singer")));
		return new ArrayList<>(singers.values());
	}

	// Guesses start from the user's first favourite (or the first program).
	private String favourite(String uid) throws JSONException {
		List<String> list = favourites.get(uid);
		return list != null && !list.isEmpty() ? list.get(0) : all().get(0).getString("sid");
	}

	private JSONObject retrievalSite() throws JSONException {
		JSONArray sites = new JSONArray();
		JSONArray types = catalogue.getJSONArray("sites");
		JSONArray filters = catalogue.getJSONArray("filters");
		for (int i = 0; i < types.length(); i++) {
			JSONArray children = new JSONArray().put(new JSONObject().put("code", "sort").put("name", "排序").put("children", catalogue.getJSONArray("sorts")));
			for (int j = 0; j < filters.length(); j++)
				children.put(new JSONObject().put("code", filters.getJSONObject(j).getString("code")).put("name", filters.getJSONObject(j).getString("name"))
						.put("children", filters.getJSONObject(j).getJSONArray("values")));
			sites.put(new JSONObject().put("name", types.getJSONObject(i).getString("name")).put("code", types.getJSONObject(i).getString("contentType")).put("children", children));
		}
		return new JSONObject().put("children", sites);
	}

	private JSONObject retrievalList(Map<String, String> q) throws JSONException {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject p : programs(null, q.get("contentType"))) {
			boolean match = true;
			for (String key : q.keySet())
				if (p.getJSONObject("filters").has(key))
					match &= p.getJSONObject("filters").getString(key).equals(q.get(key));
			if (match)
				list.add(p);
		}
		if ("new".equals(q.get("sort")))
			list.sort((a, b) -> b.optString("year").compareTo(a.optString("year")));
		return ok().put("data", new JSONArray().put(page(list, Integer.parseInt(q.get("pageSize")), Integer.parseInt(q.get("pageIndex")))));
	}

	private static String b64(String s) {
		return s == null ? "" : new String(Base64.getDecoder().decode(s.replace(' ', '+')), StandardCharsets.UTF_8);
	}

	private JSONObject actor(String name) throws JSONException {
		JSONArray actors = catalogue.getJSONArray("actors");
		for (int i = 0; i < actors.length(); i++) {
			JSONObject a = actors.getJSONObject(i);
			if (a.getString("actor").equals(name))
				return ok().put("metadata", new JSONObject(a.toString()).put("image", base() + "/media/poster.png?actor=" + i)).put("items", items(byPerson(name)));
		}
		return fail();
	}

	private JSONObject shortRelevance(String sid) throws JSONException {
		JSONArray rel = new JSONArray();
		for (JSONObject p : related(sid))
			rel.put(new JSONObject().put("title", p.getString("title")).put("sid", p.getString("sid")).put("duration", p.getInt("duration"))
					.put("icon", icon(p)).put("source_logo", base() + "/media/poster.png"));
		return ok().put("metadata", new JSONObject().put("1", rel));
	}

	private JSONObject paged(List<JSONObject> list, List<String> tail) throws JSONException {
		int size = tail.size() > 1 ? Integer.parseInt(tail.get(1)) : 10;
		int index = tail.size() > 2 ? Integer.parseInt(tail.get(2)) : 1;
		JSONObject page = page(list, size, index);
		return page.put("status", 200);
	}

	private JSONObject hotKeys(String contentType) throws JSONException {
		JSONArray a = new JSONArray();
		JSONArray keys = catalogue.getJSONArray("hotKeys");
		for (int i = 0; i < keys.length(); i++)
			a.put(new JSONObject().put("searchCode", keys.getString(i)).put("contentType", contentType == null ? "" : contentType).put("title", keys.getString(i)));
		return ok().put("keyWords", a);
	}

	// Titles, actors and singers that contain the keyword, and titles whose initials (py) start with
	// it, as the search keyboard types them; the keyword is echoed lower-cased.
	private JSONObject search(String keyword) throws JSONException {
		String key = keyword.toLowerCase(Locale.ROOT);
		Map<String, JSONArray> sections = new LinkedHashMap<>();
		String[] names = { "items", "movietv", "zongyi", "hot", "comickids", "mv" };
		for (String n : names)
			sections.put(n, new JSONArray());
		for (JSONObject p : all()) {
			if (!(p.getString("title").toLowerCase(Locale.ROOT).contains(key) || p.optString("py").startsWith(key) || p.getJSONArray("cast").toString().contains(keyword) || p.optString("singer").contains(keyword)))
				continue;
			String t = p.getString("contentType");
			sections.get("items").put(item(p));
			String section = t.equals("movie") || t.equals("tv") ? "movietv" : t.equals("comic") || t.equals("kids") ? "comickids" : t;
			if (sections.containsKey(section))
				sections.get(section).put(item(p));
		}
		JSONArray persons = new JSONArray();
		JSONArray actors = catalogue.getJSONArray("actors");
		for (int i = 0; i < actors.length(); i++)
			if (actors.getJSONObject(i).getString("actor").contains(keyword))
				persons.put(new JSONObject().put("name", actors.getJSONObject(i).getString("actor")).put("high", "1").put("image", base() + "/media/poster.png"));
		JSONObject answer = ok().put("searchkey", key).put("person", persons);
		for (Map.Entry<String, JSONArray> e : sections.entrySet())
			answer.put(e.getKey(), e.getValue());
		return answer;
	}

	private JSONObject subject(String code) throws JSONException {
		JSONArray subjects = catalogue.getJSONArray("subjects");
		for (int i = 0; i < subjects.length(); i++) {
			JSONObject s = subjects.getJSONObject(i);
			if (!s.getString("code").equals(code))
				continue;
			JSONArray items = new JSONArray();
			for (int j = 0; j < s.getJSONArray("items").length(); j++) {
				JSONObject p = find(s.getJSONArray("items").getString(j));
				items.put(new JSONObject().put("item_icon1", icon(p)).put("item_sid", p.getString("sid")).put("title", p.getString("title"))
						.put("item_contentType", p.getString("contentType")).put("item_duration", p.getInt("duration"))
						.put("item_source", p.getJSONArray("sources").optString(0)).put("timeline", p.getString("year")).put("subhead", p.getString("intro")));
			}
			JSONObject region = new JSONObject().put("location", "60,200,1220,660").put("item_width", 260).put("item_height", 380)
					.put("value", s.getString("title")).put("objectType", s.optInt("objectType", 1)).put("objectCode", code).put("pageSize", items.length())
					.put("showFontColor", "#ffffff").put("hidFontColor", "#999999");
			JSONObject pageObject = new JSONObject().put("mode", 0).put("backgroundImage", base() + "/media/poster.png?subject=" + code)
					.put("showIndex", 1).put("subjectRegions", new JSONArray().put(region));
			return new JSONObject().put("subject", new JSONObject().put("keywords", s.getString("keywords"))
					.put("subjectPages", new JSONArray().put(pageObject)).put("subjectItems", new JSONObject().put(code, items)));
		}
		return new JSONObject();
	}

	private JSONObject weibo(String keyword) throws JSONException {
		JSONArray a = new JSONArray();
		JSONArray posts = catalogue.getJSONArray("weibo");
		SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
		for (int i = 0; i < posts.length(); i++) {
			JSONObject post = posts.getJSONObject(i);
			if (keyword == null || post.getString("text").contains(keyword))
				a.put(new JSONObject().put("text", post.getString("text")).put("created_at", format.format(new Date(System.currentTimeMillis() - (i + 1) * 600000L)))
						.put("user", new JSONObject().put("screen_name", post.getString("user")).put("profile_image_url", base() + "/media/poster.png").put("verified_type", post.getInt("verified_type"))));
		}
		return new JSONObject().put("statuses", a);
	}

	private JSONObject messages() throws JSONException {
		JSONArray a = new JSONArray();
		JSONArray list = catalogue.getJSONArray("messages");
		for (int i = 0; i < list.length(); i++)
			a.put(new JSONObject(list.getJSONObject(i).toString()).put("createTime", now("yyyy-MM-dd HH:mm:ss")).put("icon", base() + "/media/poster.png"));
		return ok().put("data", a);
	}

	private JSONObject themes() throws JSONException {
		JSONArray a = new JSONArray();
		JSONArray list = catalogue.getJSONArray("themes");
		for (int i = 0; i < list.length(); i++) {
			JSONObject t = list.getJSONObject(i);
			a.put(new JSONObject(t.toString()).put("image", base() + "/media/poster.png?theme=" + t.getString("code"))
					.put("url", base() + "/media/theme_" + t.getString("code") + ".zip"));
		}
		return ok().put("themes", a);
	}

	private JSONObject channels() throws JSONException {
		Map<String, JSONArray> groups = new LinkedHashMap<>();
		JSONArray channels = catalogue.getJSONArray("channels");
		for (int i = 0; i < channels.length(); i++) {
			JSONObject c = channels.getJSONObject(i);
			String sid = c.getString("sid");
			JSONArray streams = new JSONArray().put(new JSONObject().put("source", "源1").put("sourceCode", "letv").put("url", base() + "/media/live.m3u8?sid=" + sid))
					.put(new JSONObject().put("source", "源2").put("sourceCode", "sohu").put("url", base() + "/media/live.m3u8?sid=" + sid + "&s=2"));
			groups.computeIfAbsent(c.getString("group"), k -> new JSONArray()).put(new JSONObject().put("index", i + 1).put("isLookBack", c.getInt("lookBack"))
					.put("positionCode", "live").put("sid", sid).put("station", c.getString("station")).put("stationCode", sid)
					.put("logo", base() + "/media/poster.png?logo=" + sid).put("icon1", base() + "/media/poster.png?icon=" + sid).put("type", 1).put("streamings", streams));
		}
		JSONArray list = new JSONArray();
		for (Map.Entry<String, JSONArray> e : groups.entrySet())
			list.put(new JSONObject().put("name", e.getKey()).put("channelList", e.getValue()));
		return ok().put("ChannelGroupList", list);
	}

	private JSONObject channel(String sid) throws JSONException {
		JSONArray channels = catalogue.getJSONArray("channels");
		for (int i = 0; i < channels.length(); i++)
			if (channels.getJSONObject(i).getString("sid").equals(sid))
				return channels.getJSONObject(i);
		return null;
	}

	// The guide of a day repeats the channel's programmes in equal slots from 00:00.
	private static int slot(JSONObject c) throws JSONException {
		return 24 * 60 / c.getJSONArray("programmes").length() / 2;
	}

	private static String programmeAt(JSONObject c, Date time) throws JSONException {
		String hm = new SimpleDateFormat("HH:mm").format(time);
		int minute = Integer.parseInt(hm.substring(0, 2)) * 60 + Integer.parseInt(hm.substring(3));
		JSONArray programmes = c.getJSONArray("programmes");
		return programmes.getString(minute / slot(c) % programmes.length());
	}

	// A day of a channel's guide, newest first; a programme that has not started by this server's
	// clock has no look-back yet.
	private JSONObject guideDay(JSONObject c, Date date) throws JSONException {
		String sid = c.getString("sid");
		String dayString = new SimpleDateFormat("yyyy-MM-dd").format(date);
		JSONArray items = new JSONArray();
		JSONArray programmes = c.getJSONArray("programmes");
		for (int n = 24 * 60 / slot(c) - 1; n >= 0; n--) {
			int m = n * slot(c);
			String begin = String.format("%02d:%02d", m / 60, m % 60);
			JSONArray lookBack = new JSONArray();
			if ((dayString + " " + begin).compareTo(now("yyyy-MM-dd HH:mm")) < 0)
				lookBack.put(new JSONObject().put("source", "回看").put("url", base() + "/media/vod.m3u8?item=" + sid + "_" + dayString + "_" + n));
			items.put(new JSONObject().put("isHD", 1).put("itemSid", sid + "_" + dayString + "_" + n).put("contentType", "live")
					.put("title", programmes.getString(n % programmes.length())).put("channelCode", sid).put("score", "")
					.put("icon1", base() + "/media/poster.png").put("duration", String.valueOf(slot(c) * 60)).put("status", "1")
					.put("beginTime", begin).put("lookBackTime", begin).put("itemTags", new JSONArray().put("直播")).put("lookBackUrl", lookBack));
		}
		return new JSONObject().put("playDate", dayString).put("items", items);
	}

	// The guide around the requested day, newest day first, as the live list reads it: the next day
	// (group 0), the day itself (group 1), then the six days before it.
	private JSONObject guide(String sid, String playDate) throws Exception {
		JSONObject c = channel(sid);
		if (c == null)
			return ok().put("ChannelList", new JSONArray());
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// The app sends the day as MM-dd (this year).
		Date date = playDate == null || playDate.isEmpty() ? new Date()
				: day.parse(playDate.length() == 5 ? now("yyyy-") + playDate : playDate);
		JSONArray days = new JSONArray();
		for (int d = 1; d >= -6; d--)
			days.put(guideDay(c, new Date(date.getTime() + d * 86400000L)));
		return ok().put("ChannelList", new JSONArray().put(new JSONObject().put("sid", sid).put("channelItems", days)));
	}

	// The carousel channels: today's guide of every channel that has look-back.
	private JSONObject virtualGuide() throws Exception {
		JSONArray list = new JSONArray();
		JSONArray channels = catalogue.getJSONArray("channels");
		for (int i = 0; i < channels.length(); i++)
			if (channels.getJSONObject(i).getInt("lookBack") == 1)
				list.put(new JSONObject().put("sid", channels.getJSONObject(i).getString("sid"))
						.put("channelItems", new JSONArray().put(guideDay(channels.getJSONObject(i), new Date()))));
		return ok().put("ChannelList", list);
	}

	private JSONObject nowPlaying() throws JSONException {
		JSONArray a = new JSONArray();
		JSONArray channels = catalogue.getJSONArray("channels");
		Date now = new Date();
		for (int i = 0; i < channels.length(); i++) {
			JSONObject c = channels.getJSONObject(i);
			a.put(new JSONObject().put("channelCode", c.getString("sid")).put("title", programmeAt(c, now))
					.put("beginTime", now("HH:00")).put("endTime", now("HH:59")));
		}
		return ok().put("items", a);
	}

	private JSONObject region(String code) throws JSONException {
		JSONArray regions = catalogue.getJSONArray("regions");
		for (int i = 0; i < regions.length(); i++)
			if (regions.getJSONObject(i).getString("weatherCode").equals(code))
				return regions.getJSONObject(i);
		return null;
	}

	// Every caller here is on 127.0.0.1, which stands for the first region.
	private JSONObject weatherCode() throws JSONException {
		JSONObject r = catalogue.getJSONArray("regions").getJSONObject(0);
		return new JSONObject().put("response", new JSONObject().put("status", 0).put("weatherCode", r.getString("weatherCode"))
				.put("areaCode", r.getString("areaCode")).put("ispCode", r.getString("ispCode")).put("areaStr", r.getString("city")));
	}

	private JSONObject weather(String code) throws JSONException {
		JSONObject r = region(code);
		if (r == null)
			return new JSONObject();
		JSONObject info = new JSONObject().put("city", r.getString("city")).put("cityid", code);
		for (int i = 0; i < 3; i++) {
			info.put("weather" + (i + 1), r.getJSONArray("weather").getString(i)).put("temp" + (i + 1), r.getJSONArray("temp").getString(i))
					.put("wind" + (i + 1), r.getJSONArray("wind").getString(i));
			info.put("img" + (i * 2 + 1), i).put("img" + (i * 2 + 2), 99);
		}
		return new JSONObject().put("weatherinfo", info);
	}

	private JSONObject airQuality(String code) throws JSONException {
		JSONObject r = region(code);
		if (r == null)
			return new JSONObject();
		int aqi = r.getInt("aqi");
		String[] names = { "优", "良", "轻度污染", "中度污染", "重度污染", "严重污染" };
		return new JSONObject().put("aqi", aqi).put("quality", names[Math.min(5, aqi <= 100 ? aqi / 51 : aqi / 50 - 1)]);
	}

	private JSONObject deviceCode() throws JSONException {
		String device = "dc" + Integer.toHexString((int) System.nanoTime());
		String user = String.valueOf(100000 + deviceCodes.size());
		deviceCodes.put(device, user);
		confirmed.put(user, false);
		return new JSONObject().put("device_code", device).put("user_code", user).put("verification_url", base() + "/api/confirm")
				.put("qrcode_url", base() + "/media/poster.png?user_code=" + user).put("expires_in", 1800).put("interval", 5);
	}

	private JSONObject accessToken(Map<String, String> q) throws JSONException {
		String uid;
		if ("refresh_token".equals(q.get("grant_type")) && q.getOrDefault("refresh_token", "").startsWith("r-"))
			uid = q.get("refresh_token").substring(2);
		else if (Boolean.TRUE.equals(confirmed.get(deviceCodes.get(q.get("code")))))
			uid = deviceCodes.get(q.get("code"));
		else
			return new JSONObject().put("error", "authorization_pending");
		return new JSONObject().put("access_token", "a-" + uid).put("expires_in", 2592000).put("refresh_token", "r-" + uid)
				.put("scope", "basic netdisk").put("session_key", "k-" + uid).put("session_secret", "s-" + uid);
	}

	private JSONObject cloudUser(String token, boolean logout) throws JSONException {
		if (token == null || !token.startsWith("a-") || !confirmed.containsKey(token.substring(2)))
			return new JSONObject().put("error", "invalid token");
		String uid = token.substring(2);
		if (logout)
			confirmed.put(uid, false);
		return new JSONObject().put("uid", uid).put("uname", "用户" + uid).put("portrait", base() + "/media/poster.png").put("result", 1);
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	private byte[] media(String name) throws IOException {
		if (name.equals("vod.m3u8")) {
			StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n#EXT-X-MEDIA-SEQUENCE:0\n");
			for (int i = 0; i < 3; i++)
				sb.append("#EXTINF:4.0,\n").append(base()).append("/media/seg").append(i).append(".ts\n");
			return sb.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8);
		}
		if (name.equals("live.m3u8")) {
			long seq = System.currentTimeMillis() / 4000;
			StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n#EXT-X-MEDIA-SEQUENCE:" + seq + "\n");
			for (long i = seq; i < seq + 3; i++)
				sb.append("#EXTINF:4.0,\n").append(base()).append("/media/seg").append(i % 3).append(".ts\n");
			return sb.toString().getBytes(StandardCharsets.UTF_8);
		}
		if (name.matches("seg\\d\\.ts")) {
			// Empty transport stream packets: sync byte 0x47, null PID 0x1FFF.
			byte[] ts = new byte[188 * 16];
			for (int i = 0; i < ts.length; i += 188) {
				ts[i] = 0x47;
				ts[i + 1] = 0x1F;
				ts[i + 2] = (byte) 0xFF;
				ts[i + 3] = 0x10;
			}
			return ts;
		}
		if (name.equals("file.bin")) {
			byte[] data = new byte[64 * 1024];
			for (int i = 0; i < data.length; i++)
				data[i] = (byte) i;
			return data;
		}
		if (name.equals("page.html"))
			return ("<html><body><p id=\"key\">page</p><script>function dispatchKeyEvent(n) {"
					+ " if (n == 6) localObj.exit(); else document.getElementById('key').innerText = 'key ' + n; }</script></body></html>").getBytes(StandardCharsets.UTF_8);
		if (name.equals("poster.png"))
			return Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
		if (name.startsWith("theme_") && name.endsWith(".zip")) {
			// A theme is a zip of a line naming it and its backgrounds: bg.jpg for Home, bg_second.jpg for the other pages.
			String code = name.substring(6, name.length() - 4);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
				zip.putNextEntry(new ZipEntry("theme.txt"));
				zip.write(code.getBytes(StandardCharsets.UTF_8));
				for (String bg : new String[] {"bg.jpg", "bg_second.jpg"}) {
					zip.putNextEntry(new ZipEntry(bg));
					zip.write(media("poster.png"));
				}
			}
			return bytes.toByteArray();
		}
		return null;
	}
}
