/*
 * Answers a playlist request with rewritten M3U8 text rather than a byte stream. fetchPlaylist
 * looks in M3u8Cache under the URL joined with the start position, and on a miss fetches the text,
 * rewrites it with M3u8Parser so its entries point at the proxy prefix, and caches it only when it
 * is not live. start sends the result, or 404 when there is none.
 */
package com.quadarix.middleware.download;

import com.quadarix.middleware.m3u8.HttpAgent;
import com.quadarix.middleware.http2.HttpRequester;
import com.quadarix.middleware.http2.TextResponse;
import com.quadarix.middleware.http2.HttpUtil;
import com.quadarix.middleware.m3u83.M3u8Parser;
import com.quadarix.middleware.m3u83.M3u8Playlist;
import com.quadarix.middleware.server.HttpResponse;
import com.quadarix.middleware.log.Logger;

import java.io.IOException;

/**
 * Serves rewritten M3U8 playlists, caching those that are not live.
 */
public class M3u8Downloader extends SimpleDownloader {
	@Override
	public void start() {
		Logger.log("M3u8Downloader", "start download=>" + task.getUrl());

		// Unlike SimpleDownloader.start, no DownloadStream is opened and nothing is registered
		// with ActiveDownloads.
		HttpResponse ret = fetchPlaylist();

		if (null != ret) {
			task.sendResponse(ret);
		} else {
			task.sendError(404);
		}
	}

	/**
	 * 
	 * @return Http
	 */
	public HttpResponse fetchPlaylist() {
		Logger.log("M3u8Downloader", "Get M3U81 file :" + task.getStartPos());
		HttpResponse ret = null;
		M3u8Playlist old = M3u8Cache.getInstance().get(
				task.getUrl() + task.getStartPos());
		if (null != old) {
			Logger.log("M3u8Downloader",
					"Get M3U81 file ========== use old parser info");
			String content = old.toString();
			// parse stores its fourth argument, here the upstream content type, in the playlist's
			// url field and the upstream status code in index, so a cached reply repeats both.
			ret = HttpUtil.createHttp11Headers(old.getIndex(), content,
					old.getUrl());
		} else {
			Logger.log("M3u8Downloader",
					"Get M3U81 file ========== use new parser info");
			try {
				TextResponse playlistResult = new HttpRequester().get(
						task.getUrl(), task.getStartPos(), 10000);
				if (playlistResult != null) {
					int code = playlistResult.getResponseCode();
					// A null result or a status outside 200 to 299 leaves ret null, and start then
					// calls sendError(404).
					if (code >= 200 && code < 300) {
						String preFix = HttpAgent.getInstance().getProxyPrefix() + "&url=";
						String content = playlistResult.getBody();
						playlistResult.getEncoding();
						M3u8Playlist parsPlaylist = M3u8Parser
								.parse(content, playlistResult.getUrl(),
										preFix,
										playlistResult.getContentType(), code);
						if (parsPlaylist != null) {
							content = parsPlaylist.toString();
							if (!parsPlaylist.isLive()) {
								M3u8Cache.getInstance()
										.put(task.getUrl()
												+ task.getStartPos(),
												parsPlaylist);
							}
							ret = HttpUtil.createHttp11Headers(code,
									content, parsPlaylist.getUrl());
						} else {
							ret = HttpUtil.createHttp10Headers(
									404,
									"Get M3u8 Error: ParserString Error!");
						}
					}
				}
			} catch (IOException e) {
				ret = HttpUtil
						.createHttp10Headers(404, "Get M3u8 Error : IOException!");
			}
		}
		Logger.log("M3u8Downloader", "Get M3U81 file end");
		return ret;
	}

}
