/*
 * Rewrites M3U8 text so variant and segment URIs point back at a proxy prefix. Tag lines are
 * copied as they are; the URI after #EXT-X-STREAM-INF becomes an encoded absolute URL marked
 * curExt=m3u8, and the URI after #EXTINF also carries the segment's start time and duration. Text
 * not starting with #EXTM3U gives null, and the first line containing #EXT-X-ENDLIST ends reading
 * and marks the playlist not live.
 */
package com.quadarix.middleware.m3u83;

import com.quadarix.middleware.agent.m3u8.util.NumberParser;
import com.quadarix.middleware.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.URLEncoder;

public class M3u8Parser {

	/**
	 * 
	 * @param content
	 *            contentString
	 * @param m3u8url
	 *            m3u8 url
	 * @param prefix
	 *            preFix
	 * @param url
	 *            url
	 * @param index
	 *            index
	 * @return M3u8Playlist
	 */
	public static M3u8Playlist parse(String content, String m3u8url,
			String prefix, String url, int index) throws IOException {

		Logger.log("M3u8Parser", "ParserString start =======>");

		M3u8Playlist playlist = null;
		if (content.startsWith("#EXTM3U")) {
			playlist = new M3u8Playlist();
			playlist.setUrl(url);
			playlist.setIndex(index);
			StringReader sr = new StringReader(content);
			BufferedReader br = new BufferedReader(sr);
			// Sum of the durations of earlier segments: for durations 10, 10 and 5.5 the segments
			// get preDur 0.0, 10.0 and 20.0.
			double preDur = 0;
			String line = br.readLine();
			while (line != null) {
				if (line.startsWith("#EXT-X-STREAM-INF")) {
					playlist.setKind(1);
					playlist.appendLine(line);
					line = br.readLine();
					// Only a non-blank line not starting with # is rewritten and kept; any other
					// line read here is not appended.
					if (line != null && !line.equals("")
							&& !line.startsWith("#")) {
						String absouteUrl = resolveUrl(line, m3u8url);
						line = prefix
								+ URLEncoder.encode(resolveUrl(absouteUrl,
										m3u8url)) + "&curExt=m3u8";
						playlist.appendLine(line);
					}
				} else if (line.startsWith("#EXTINF:")) {
					playlist.setKind(2);
					playlist.appendLine(line);
					// For "#EXTINF:9.5,intro" ss[1] is "9.5,intro" and the duration is 9.5; a bare
					// "#EXTINF:" splits to one element, so the next line is copied without
					// rewriting.
					String[] ss = line.split(":");
					if (ss.length > 1) {
						double duration = NumberParser
								.parseLeadingDouble(ss[1]);
						line = br.readLine();
						// Blank and tag lines between #EXTINF and its URI are copied as is. A line
						// that is not a URI is processed again by the loop.
						while (line != null && (line.equals("")
								|| (line.startsWith("#") && !line.startsWith("#EXTINF:")
										&& line.indexOf("#EXT-X-ENDLIST") == -1))) {
							playlist.appendLine(line);
							line = br.readLine();
						}
						if (line != null && !line.equals("")
								&& !line.startsWith("#")) {
							line = prefix + URLEncoder.encode(resolveUrl(line, m3u8url))
									+ "&preDur=" + preDur + "&duration="
									+ duration + "&curExt=ts";
							preDur += duration;
							playlist.appendLine(line);
						} else {
							continue;
						}
					}
				} else {
					if (line.indexOf("#EXT-X-ENDLIST") != -1) {
						playlist.setLive(false);
						playlist.appendLine(line);
						break;
					} else {
						playlist.appendLine(line);
					}

				}
				line = br.readLine();
			}
		}
		Logger.log("M3u8Parser", "ParserString end =======>");
		return playlist;
	}

	/**
	 * 
	 * @param url
	 *            url
	 * @param baseUrl
	 *            baseUrl
	 * @return String
	 */
	private static String resolveUrl(String url, String baseUrl) {

		// Absolute http or https URLs, null and empty are returned unchanged. Against a base
		// ending in host/x/list.m3u8, /v/a.ts becomes host/v/a.ts and a.ts becomes host/x/a.ts.
		if (url != null && !url.equals("") && !url.startsWith("http://")
				&& !url.startsWith("https://")) {

			if (url.startsWith("/")) {
				int index = baseUrl.indexOf("/", baseUrl.indexOf("://") + 3);
				String subStr = index == -1 ? baseUrl : baseUrl.substring(0, index);
				url = subStr + url;
			} else {
				int index = baseUrl.lastIndexOf("/");
				String subStr = baseUrl.substring(0, index + 1);
				url = subStr + url;
			}
		}
		return url;
	}

}
