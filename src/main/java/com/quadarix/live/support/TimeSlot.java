/*
 * Holds one schedule slot: a title, start and end times parsed by TimeServer, and a label for its
 * day.
 */
package com.quadarix.live.support;

import android.util.Log;

import com.quadarix.helper.TimeServer;

public class TimeSlot {
	public String title;

	public long startTime;
	public long endTime;

	public String description;
	
	public TimeSlot(String name, String startTime, String endTime, int day) {
		Log.i("tag", "startTime:"+startTime+" endTime:"+endTime);
		
		this.title = name != null ? name : "";

		this.startTime = TimeServer.parseTime(startTime);
		this.endTime = TimeServer.parseTime(endTime);
		// An end earlier than the start is taken as crossing midnight, so one day in milliseconds,
		// 86,400,000, is added.
		if (this.endTime < this.startTime) {
			this.endTime += 24 * 3600 * 1000l;
		}

		// day 6 is today, day 5 is yesterday
		if(6==day){
			description = "今天";
		}else if(5==day){
			description = "昨天";
		}else{
			// Other days get a weekday name from their offset to today, so day 4 passes -2.
			description = TimeServer.getWeekdayName(day - 6);
		}
		
	}
	
}
