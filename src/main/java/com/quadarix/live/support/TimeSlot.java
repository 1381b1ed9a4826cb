package com.quadarix.live.support;

import android.util.Log;

import com.quadarix.helper.TimeServer;

public class TimeSlot {
	public String name;

	public long startTime;
	public long endTime;

	public String dayLabel;
	
	public TimeSlot(String name, String startTime, String endTime, int day) {
		Log.i("tag", "startTime:"+startTime+" endTime:"+endTime);
		
		this.name = name != null ? name : "";

		this.startTime = TimeServer.parseTime(startTime);
		this.endTime = TimeServer.parseTime(endTime);
		// An end earlier than the start is taken as crossing midnight, so one day (86,400,000 ms)
		// is added to the end.
		if (this.endTime < this.startTime) {
			this.endTime += 24 * 3600 * 1000l;
		}

		// day 6 is today, day 5 is yesterday
		if(6==day){
			dayLabel = "今天";
		}else if(5==day){
			dayLabel = "昨天";
		}else{
			// Other days are passed as an offset from today, e.g. day 4 gives -2.
			dayLabel = TimeServer.getWeekdayName(day - 6);
		}
		
	}
	
}
