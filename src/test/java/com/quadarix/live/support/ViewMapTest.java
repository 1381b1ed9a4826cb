/*
 * Checks that ViewMap keeps views removed one by one, or all at once by clear, for reuse.
 * takeRecycled hands back a kept view until none is left.
 */
package com.quadarix.live.support;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewMapTest {

    @Test
    public void removedAndClearedViewsAreReused() {
        ViewMap map = new ViewMap();
        View first = new View(RuntimeEnvironment.getApplication());
        View second = new View(RuntimeEnvironment.getApplication());
        map.put(3, first);
        map.put(4, second);

        // Removing key 3 drops the key and keeps its view. Once that view is taken, nothing is
        // left, so the second take returns null.
        map.remove(3);
        assertFalse(map.contains(3));
        assertSame(first, map.takeRecycled());
        assertNull(map.takeRecycled());

        // Clear recycles the remaining view under key 4.
        map.clear();
        assertFalse(map.contains(4));
        assertSame(second, map.takeRecycled());
    }
}
