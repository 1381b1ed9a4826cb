package com.quadarix.live.support;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The item views of a list by index, and a pool of views taken off the screen for reuse. The
 * callers detach a view from its parent before it goes back into the pool.
 */
public class ViewMap
{
	private final HashMap<Integer, View> views = new HashMap<Integer, View>();
	private final ArrayList<View> recycled = new ArrayList<View>();

	public boolean contains(int index)
	{
		return views.containsKey(index);
	}

	public View get(int index)
	{
		return views.get(index);
	}

	public void put(int index, View view)
	{
		views.put(index, view);
	}

	/**
	 * The view of the index goes into the pool.
	 */
	public void remove(int index)
	{
		View view = views.remove(index);
		if (view != null)
		{
			recycle(view);
		}
	}

	public void recycle(View view)
	{
		recycled.add(view);
	}

	/**
	 * A view from the pool, or null when it is empty.
	 */
	public View takeRecycled()
	{
		return recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
	}

	/**
	 * Every cached view goes into the pool.
	 */
	public void clear()
	{
		recycled.addAll(views.values());
		views.clear();
	}

	public Iterator<Map.Entry<Integer, View>> entryIterator()
	{
		return views.entrySet().iterator();
	}
}
