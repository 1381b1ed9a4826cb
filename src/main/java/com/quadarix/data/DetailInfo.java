/*
 * Holds one program's detail page as public fields; most lists are untyped, while director and
 * actors are string lists. toString builds a one-line dump for logging that covers most fields but
 * leaves out id, items and flag.
 */
package com.quadarix.data;

import java.util.ArrayList;

public class DetailInfo {
	
	public int id;
	public int isHD;
	public int duration;
	public int isTimeItem;
	public String episodeCount;
	public String type;
	public String sid;
	public String episode;
	public String title;
	public String imgUrl;
	public String content;
	public String area;
	public String year;
	public String score;
	public String doubanId;
	public ArrayList items;
	public ArrayList<String> director;
	public ArrayList<String> actors;
	public ArrayList tags;
	public ArrayList stills;
	public ArrayList monthGroup;
	public ArrayList episodeGroup;
	public ArrayList playList;
	public boolean flag;
	
	@Override
	public String toString() {
		return "INFO_DETAIL [isHD=" + isHD + ", duration=" + duration + ", isTimeItem="
				+ isTimeItem + ", episodeCount=" + episodeCount + ", episode="
				+ episode + ", type=" + type + ", sid=" + sid + ", title=" + title
				+ ", imgUrl=" + imgUrl + ", content=" + content + ", area=" + area
				+ ", year=" + year + ", score=" + score + ", doubanId=" + doubanId
				+ ", director=" + director + ", actors=" + actors + ", tags="
				+ tags + ", stills=" + stills + ", monthGroup=" + monthGroup
				+ ", episodeGroup=" + episodeGroup + ", playList=" + playList
				+ "]";
	}
}
