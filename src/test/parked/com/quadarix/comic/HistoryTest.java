package com.quadarix.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quadarix.data.HistoryRecord;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateChangeListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J9: history, favourites and messages, from Home's history tile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class HistoryTest {
	private PageDriver app;

	@After
	public void tearDown() {
		app.stop();
	}

	private HistoryActivity page() {
		return (HistoryActivity) app.top();
	}

	@Test
	public void historyAndFavouritesListDeleteAndMessagesShow() throws Exception {
		app = new PageDriver();
		RequestHelper helper = RequestHelper.getInstance(app.top());
		StateChangeListener none = state -> { };
		for (String sid : new String[] { "m1", "t1" }) {
			HistoryRecord record = new HistoryRecord();
			record.sid = sid;
			record.episodeSid = sid;
			helper.requestHistoryUpload(record, none);
			app.settle(500);
			helper.requestCollectOperation(true, sid, none);
			app.settle(500);
		}
		app.openTile(1);
		app.settle(1500);
		assertEquals(2, helper.getLiveChannelList().size());
		// Edit, then OK on the first record deletes it here and on the server.
		app.press("down", "up", "ok", "down", "ok");
		app.settle(1000);
		assertEquals(1, helper.getLiveChannelList().size());
		helper.requestHistory(none);
		app.settle(1000);
		assertEquals(1, helper.getLiveChannelList().size());
		app.press("up", "up", "right");
		app.settle(1000);
		assertEquals("movie", page().currentTab);
		assertEquals(1, helper.getCollectItems("movie").size());
		app.press("down", "ok");
		assertTrue(app.top() instanceof AllDetailPageActivity);
		app.press("back", "right", "right", "right", "right");
		app.settle(1000);
		assertEquals("msgcenter", page().currentTab);
		assertEquals(View.VISIBLE, page().findViewById(R.id.history_messages).getVisibility());
	}

	@Test
	public void anEmptyHistoryShowsTheEmptyView() throws Exception {
		app = new PageDriver();
		app.openTile(1);
		app.settle(1500);
		assertEquals(View.VISIBLE, page().findViewById(R.id.history_empty).getVisibility());
	}
}
