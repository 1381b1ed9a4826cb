package com.quadarix.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.quadarix.middleware.config.AgentConfig;
import com.quadarix.middleware.g.JmdnsRegistrar;
import com.quadarix.middleware.httpserver.AgentManager;
import com.quadarix.middleware.service.MoreTVService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.jmdns.ServiceInfo;
import javax.jmdns.impl.JmDNSImpl;

/**
 * The app's start hands its callbacks to Core.init; the service it starts runs the control server
 * on 12580, which a phone (this test) drives over loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {
	final List<String> events = new CopyOnWriteArrayList<String>();
	Application app;
	ServiceController<MoreTVService> service;

	@Before
	public void startCoreAndService() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Resets the static PIN flag, since Core is static and keeps it from the previous test.
		Core.mPinReady = false;
		// Each callback appends a line to events. The parameters are copied into a TreeMap so that
		// keys print in sorted order and the expected strings stay fixed.
		Core.init(app, status -> events.add("core " + status), status -> events.add("update " + status),
				info -> events.add("info " + info.getStatus() + " " + info.getTitle()), state -> events.add("net " + state),
				(type, params) -> events.add(type + " " + new TreeMap(params)));
		// Robolectric only records the start request, so the service is built from that intent and
		// driven through create and startCommand.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(MoreTVService.class.getName(), started.getComponent().getClassName());
		service = Robolectric.buildService(MoreTVService.class, started).create().startCommand(0, 1);
		// Waits up to about 5 s for the control server to report that it is running.
		for (int i = 0; i < 100 && !AgentManager.getInstance().isRunning(); i++)
			Thread.sleep(50);
	}

	@After
	public void stop() {
		service.destroy();
		Core.unInit(app);
	}

	/**
	 * Returns the status code and body. For any status other than 200 the body comes from the
	 * error stream, since getInputStream would throw.
	 */
	static Object[] get(String pathAndQuery) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:12580" + pathAndQuery).openConnection();
		int code = conn.getResponseCode();
		InputStream in = code == 200 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;)
			out.write(buf, 0, n);
		return new Object[] { code, out.toString("UTF-8") };
	}

	@Test
	public void keysActionsAndRemoteInfoReachTheAppOnlyWithThePin() throws Exception {
		// Polls for up to about 2 s, idling the main looper so Core's status callback can be
		// delivered.
		for (int i = 0; i < 40 && !events.contains("core 100"); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		String pin = Core.getPinCode();
		assertEquals(4, pin.length());
		assertTrue(events.contains("core 100"));
		assertEquals(pin, Core.getCallbackResult(100));

		// Picks a wrong PIN that cannot equal the real one.
		String wrong = pin.equals("0000") ? "1111" : "0000";
		assertEquals(403, get("/key?pin=" + wrong + "&keyName=Left")[0]);
		assertEquals(200, get("/key?pin=" + pin + "&keyName=Left")[0]);
		assertEquals(200, get("/play?pin=" + pin + "&action=0&url=" + URLEncoder.encode("http://127.0.0.1/a.m3u8", "UTF-8") + "&title=T")[0]);
		assertEquals(200, get("/info?pin=" + pin + "&status=0&title=Now")[0]);
		// The key and play events reach the callbacks through the main looper, so it is idled
		// before they are checked.
		shadowOf(Looper.getMainLooper()).idle();
		// Index 0 holds "core 100". The request with the wrong PIN added nothing, so the three
		// accepted requests follow in order.
		assertEquals("100 {keyName=Left, pin=" + pin + "}", events.get(1));
		assertEquals("101 {action=0, pin=" + pin + ", title=T, url=http://127.0.0.1/a.m3u8}", events.get(2));
		assertEquals("info 0 Now", events.get(3));
		assertEquals(4, events.size());

		// five wrong PINs in a row shut the server, to the right PIN too
		for (int i = 0; i < 5; i++)
			assertEquals(403, get("/key?pin=" + wrong + "&keyName=Left")[0]);
		// Once five wrong PINs have been sent, the correct PIN is refused as well and no event is
		// added.
		assertEquals(403, get("/key?pin=" + pin + "&keyName=Right")[0]);
		assertEquals(4, events.size());
	}

	@Test
	public void settingsJsonIsReadAndWritten() throws Exception {
		String pin = Core.getPinCode();
		String json = "[{\"Id\":\"USE_DEBUG\",\"value\":\"true\"},{\"Id\":\"LOCAL_AGENT_BUFFER_SIZE\",\"value\":\"1024\"}]";
		// The json parameter sets config entries. The answer lists every entry with its current
		// value, including the PIN and the APK version.
		Object[] answer = get("/config?pin=" + pin + "&json=" + URLEncoder.encode(json, "UTF-8"));
		assertTrue(AgentConfig.useDebug);
		assertEquals(1024, AgentConfig.localAgentBufferSize);
		JSONArray entries = new JSONArray((String) answer[1]);
		TreeMap<String, String> values = new TreeMap<String, String>();
		for (int i = 0; i < entries.length(); i++) {
			JSONObject e = entries.getJSONObject(i);
			values.put(e.getString("Id"), e.optString("value"));
		}
		assertEquals("true", values.get("USE_DEBUG"));
		assertEquals(pin, values.get("Pin"));
		assertEquals("1.0", values.get("ApkVersion"));
		// Puts the changed static config back, since AgentConfig outlives the test.
		AgentConfig.useDebug = false;
		AgentConfig.localAgentBufferSize = 4 * 1024 * 1024;
		// A wrong PIN on the config endpoint gets a status other than 200.
		assertFalse(get("/config?pin=x")[0].equals(200));
	}

	@Test
	public void controlServerIsAdvertisedOverMdns() throws Exception {
		// Polls for up to about 10 s, until the registrar has a JmDNS instance with at least one
		// service registered.
		for (int i = 0; i < 200 && (JmdnsRegistrar.jmdns == null || ((JmDNSImpl) JmdnsRegistrar.jmdns).getServices().isEmpty()); i++)
			Thread.sleep(50);
		ServiceInfo info = ((JmDNSImpl) JmdnsRegistrar.jmdns).getServices().values().iterator().next();
		assertEquals(JmdnsRegistrar.TYPE, info.getType());
		assertEquals(12580, info.getPort());
		assertEquals("127.0.0.1", info.getInet4Addresses()[0].getHostAddress());
	}
}
