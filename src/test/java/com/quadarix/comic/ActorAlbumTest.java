package com.quadarix.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quadarix.AppDriver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Home's actor tile opens the actor's page: the actor's info and works, 8 a page; OK on a work opens its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ActorAlbumTest {
	AppDriver app;

	@Before
	public void start() throws Exception {
		// The catalogue with eight more works of the Home tile's actor, so that the works take two pages.
		JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/catalogue.json")), StandardCharsets.UTF_8));
		JSONArray programs = catalogue.getJSONArray("programs");
		// Each copy is parsed again from the first programme's text, so the puts change the copy
		// and not the original. The copies get sids w1 to w8 and titles 作品1 to 作品8.
		for (int i = 1; i <= 8; i++)
			programs.put(new JSONObject(programs.getJSONObject(0).toString()).put("sid", "w" + i).put("title", "作品" + i).put("codes", new JSONArray()));
		File file = File.createTempFile("catalogue", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), catalogue.toString().getBytes(StandardCharsets.UTF_8));
		System.setProperty("content.catalogue", file.getPath());
		try {
			app = new AppDriver();
		} finally {
			// Cleared in finally, so the property doesn't stay set after this start, even when the
			// driver throws.
			System.clearProperty("content.catalogue");
		}
		assertNotNull(app.waitFor(HomePageActivity.class, 5000));
		app.settle(1000);
	}

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void actorTileShowsInfoAndPagedWorksAndOkOpensAWork() {
		app.press("ok");
		assertNotNull(app.waitFor(ActorAlbumActivity.class, 2000));
		app.settle(1000);
		String texts = app.texts().toString();
		assertTrue(texts, texts.contains("生日：1978-02-17") && texts.contains("山河故人") && texts.contains("1/2页"));
		// The first page ends at 作品6, so 作品7 and 作品8 fall on page 2.
		assertTrue(texts, texts.contains("作品6") && !texts.contains("作品7"));
		// Four presses of Right go past the first page's last column onto page 2. Focus then sits
		// on 作品7, which the OK below opens.
		app.press("right", "right", "right", "right");
		texts = app.texts().toString();
		assertTrue(texts, texts.contains("2/2页") && texts.contains("作品8") && !texts.contains("山河故人"));
		app.press("ok");
		assertNotNull(app.waitFor(AllDetailPageActivity.class, 2000));
		app.settle(1500);
		assertTrue(app.texts().toString(), app.texts().contains("作品7"));
	}
}
