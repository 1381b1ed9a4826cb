/*
 * Turns a list of area objects into centred white text rows, one per object. The level given at
 * construction decides which class every object is cast to when its name is read, so all objects
 * must be of that one class.
 */
package com.quadarix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadarix.data.City;
import com.quadarix.data.Province;
import com.quadarix.data.Town;
import com.quadarix.helper.ScreenScaler;

import java.util.ArrayList;

/**
 * Rows of one weather area list: provinces (level 0), their cities (1) or a city's districts (2),
 * one name per row.
 */
public class WeatherAreaAdapter extends BaseAdapter {
	/**
	 * Design height of a row; getView passes it through ScreenScaler.scale, as it does the text
	 * size 28.
	 */
	public static final int ROW_HEIGHT = 70;

	private Context context;
	private ArrayList areas;
	private int level;

	public WeatherAreaAdapter(Context context, ArrayList areas, int level) {
		this.context = context;
		this.areas = areas;
		this.level = level;
	}

	@Override
	public int getCount() {
		return areas == null ? 0 : areas.size();
	}

	@Override
	public Object getItem(int position) {
		return areas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Level 0 reads Province names, level 1 Town names and any other level City names; an object
	 * of another class throws ClassCastException.
	 */
	public String getName(int position) {
		Object area = areas.get(position);
		if (level == 0) {
			return ((Province) area).name;
		} else if (level == 1) {
			return ((Town) area).name;
		}
		return ((City) area).name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps the size, gravity, colour and text size it got when created, so
		// only its text is replaced.
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new TextView(context);
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ScreenScaler.scale(ROW_HEIGHT)));
			row.setGravity(Gravity.CENTER);
			row.setTextColor(Color.WHITE);
			row.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(28));
		}
		row.setText(getName(position));
		return row;
	}
}
