/*
 * Proxies an HLS playlist and its segments through the local server. process looks up the itemId
 * parameter in tasks. For a type-0 task it downloads and parses the playlist once, points each new
 * variant or segment URL at baseUrl under a fresh item id with its own task, and returns the
 * rewritten text. A media playlist not yet ended is refetched when older than 2 s, and its
 * segments go through a shared M3u8TsList (mode 0); an ended one has each segment prefetched by
 * WorkManager and served through a shared LiveTsList (mode 1). process and stop hold the tasks
 * lock.
 */
package com.quadarix.middleware.m3u8;

import com.quadarix.middleware.m3u8.util.NumberUtils;
import com.quadarix.middleware.m3u8.work.HttpWork;
import com.quadarix.middleware.m3u8.work.WorkManager;
import com.quadarix.middleware.server.HttpResponse;
import com.quadarix.middleware.server.Request;
import com.quadarix.middleware.log.Logger;
import com.quadarix.middleware.http.HttpRequester;
import com.quadarix.middleware.http.TextResponse;
import com.quadarix.middleware.http.HttpUtil;
import com.quadarix.middleware.m3u82.M3u8Document;
import com.quadarix.middleware.m3u82.Segment;
import com.quadarix.middleware.m3u82.StreamVariant;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Request handler for one playlist session. Every playlist and segment URL it rewrites points back
 * at baseUrl with an itemId. That itemId keys an entry in tasks, and id -1 is the top-level entry
 * made by setSessionId.
 */
public class M3u8Processer implements RequestHandler
{
	String sessionId = "";
	String baseUrl = "";
	/**
	 * Keys are Integer item ids; process looks up with an autoboxed int, so equal ids match.
	 */
	Map tasks = new HashMap();
	/**
	 * Owns the HttpWork downloads for mode-1 segments: processCommon hands them to init,
	 * LiveTsList activates them by URL, and stop destroys them.
	 */
	WorkManager workManager = new WorkManager();

	private HttpResponse processTs(long httpReq, M3u8Task task, Callback
			callback)
	{
		Logger.log("M3u8Processer1","Process_M3u8TS =======>");
		HttpResponse ret = null;
		// Mode 0 finds the segment by item id in the shared M3u8TsList; mode 1 finds its prefetch
		// by original URL and passes the segment's start time and length for progress.
		if(task.mode == 0)
			ret = task.tsList.process(task.id, httpReq, callback);
		else 
			ret = task.liveTsList.process(workManager, task.url, httpReq, 
					task.offset, task.duration, callback);
		return ret;
	}

	private HttpResponse processContent(M3u8Task m3u8Task)
	{
		Logger.log("M3u8Processer1","Process_M3u8Content =======>");
		HttpResponse ret = null;
		try
		{
			boolean bNewM3u8 = false;

			// A task downloads its playlist only once; later requests reuse the parsed document,
			// and live ones are refreshed in processLive instead.
			if (m3u8Task.playlist == null)
			{
				HttpRequester app = new HttpRequester();

				TextResponse httpRep = app.get(m3u8Task.url, 10*1000);
				if (httpRep != null)
				{
					if(httpRep.getResponseCode() >= 200 && httpRep.getResponseCode() < 300)
					{
						if (m3u8Task.playlist == null)
						{
							M3u8Document doc = new M3u8Document();
							try
							{

								int ver = doc.parse(httpRep.getBody(), httpRep.getFullUrl());
								// A parse result of 0 or less leaves playlist null and so the
								// response null; redirectUrl takes the response's full URL, which
								// processLive fetches first.
								if (ver > 0)
								{
									m3u8Task.playlist = doc;
									m3u8Task.lastUpdate = System.currentTimeMillis();

									m3u8Task.playlist.contentType = httpRep.getContentType();
									m3u8Task.redirectUrl = httpRep.getFullUrl();
								}
							}catch(IOException e)
							{
								e.printStackTrace();
							}
							// Set even when parsing failed; it only tells processLive that this
							// request has just downloaded the playlist.
							bNewM3u8 = true;
						}
					}
				}
			}

			if (m3u8Task.playlist != null)
			{
				// A media playlist for which isEnded() is false goes through processLive; any other
				// goes through processCommon, which rewrites its URLs.
				if (m3u8Task.playlist.playlistType == 2 && !m3u8Task.playlist.isEnded())
				{
					boolean bNew = processLive(m3u8Task, bNewM3u8);

					// bNew is false only when the last refetch try in processLive failed.
					if (bNew)
						ret = HttpUtil.buildResponse(200, m3u8Task.playlist.toString(), m3u8Task.playlist.contentType);
					else
						ret = HttpUtil.buildHtmlResponse(404, "get new M3u8 TimeOut!");
				}
				else
				{
					processCommon(m3u8Task);

					ret = HttpUtil.buildResponse(200, m3u8Task.playlist.toString(), m3u8Task.playlist.contentType);
				}

			}

		}catch(IOException e)
		{
			e.printStackTrace();
		}
		Logger.log("M3u8Processer1","Process_M3u8Content end=======>");
		return ret;
	}

	private boolean processLive(M3u8Task m3u8Task, boolean bNewM3u8)
	{
		Logger.log("M3u8Processer1","ProcessLive =======>");
		boolean bNew = false;

		// Refetches only if this request did not just download the playlist and the copy is more
		// than 2 s old; otherwise the cached playlist is kept and bNew is true.
		if (!bNewM3u8 && (System.currentTimeMillis() - m3u8Task.lastUpdate > 2*1000))
		{
			M3u8Document doc = null;
			boolean bUpdate = false;
			
			// Up to 20 tries 10 ms apart, ending early at the first fetched playlist holding a
			// segment the current one lacks. After the loop the last fetched document replaces the
			// playlist even if it had nothing new, and only a failed final fetch keeps the old
			// one.
			for(int i = 0; i < 20; ++i)
			{
				String url = m3u8Task.url;
				if(!m3u8Task.redirectUrl.equals("")) //设置了redirect
					url = m3u8Task.redirectUrl;
				
				doc = fetchPlaylist(url);
				if (doc != null)
				{
					int count = doc.count();

					for (int index = 0; index < count; index++)
					{
						Segment segment = (Segment)doc.media.segments.get(index);

						if (!m3u8Task.playlist.media.containsSegment(segment))
						{
							bUpdate = true;
							Logger.log("M3u8Processer1","ProcessLive =======>remove : " + segment.sequenceNumber);
							break;
						}
					}

					if (bUpdate && doc.media.segments.size() > 0)
					{
						Logger.log("M3u8Processer1","ProcessLive =======>newM3u8 done in try  : " + i);
						bUpdate = false;
						doc.media.computeDuration();
						break;
					}
				}
				else //获取失败，下次改用原始地址
				{
					m3u8Task.redirectUrl = "";
				}

				try
				{
					Thread.sleep(10);
				} catch (InterruptedException e)
				{
					// Restores the interrupt flag and stops retrying; whatever document was
					// fetched last is still used.
					Thread.currentThread().interrupt();
					break;
				}
			}

			if (doc != null)
			{
				m3u8Task.playlist = doc;

				m3u8Task.lastUpdate = System.currentTimeMillis();
				bNew = true;
			}
			else
				Logger.log("M3u8Processer1","ProcessLive =======>newM3u8 null : " );

		}
		else
		{
			if (m3u8Task.playlist.media.segments.size() > 0)
				m3u8Task.playlist.media.computeDuration();

			bNew = true;
		}

		// Registers each segment as a type-2 task with consecutive ids from NumberUtils.nextId(),
		// all sharing one tsList, and rewrites its URL to baseUrl like processCommon. Stops at the
		// first URL already carrying "&itemId=".
		if (bNew)
		{
			// Mode 0 makes stop and setBuffering use tsList when this is the -1 task.
			m3u8Task.mode = 0;

			int count = m3u8Task.playlist.count();
			int id = NumberUtils.nextId();

			// A cached playlist rewritten on an earlier request hits the itemId check at its first
			// segment, so no new tasks are made.
			for (int index = 0; index < count; index++)
			{
				Segment segment = (Segment)m3u8Task.playlist.media.segments.get(index);
				
				if(segment.url.contains("&itemId="))
					break;
				
				if (m3u8Task.tsList == null)
					m3u8Task.tsList = new M3u8TsList();
	
				m3u8Task.tsList.addEntry(segment.url, id);
	
				M3u8Task task = new M3u8Task(this);
				task.id = id;
				task.type = 2;
				task.url = segment.url;
				task.tsList = m3u8Task.tsList;
	
				segment.url = baseUrl + URLEncoder.encode(segment.url) + "&itemId=" + id;
				m3u8Task.playlist.media.updateSegmentUrl(segment, segment.url);
				tasks.put(Integer.valueOf(task.id), task);
	
				id++;
			}
		}

		return bNew;
	}

	private M3u8Document fetchPlaylist(String url)
	{
		try
		{
			HttpRequester app = new HttpRequester();
			TextResponse httpRep = app.get(url, 10*1000);
			if (httpRep != null && httpRep.getResponseCode() >= 200 && httpRep.getResponseCode() < 300)
			{
				M3u8Document doc = new M3u8Document();

				int ver = doc.parse(httpRep.getBody(), httpRep.getFullUrl());
				if (ver > 0)
					return doc;
			}
		}catch(IOException e)
		{
			e.printStackTrace();
		}

		return null;
	}

	private void processCommon(M3u8Task task)
	{
		Logger.log("M3u8Processer1","ProcessCommon =======>");
		// Ids start at one nextId() result and rise by one per rewritten entry: if it returns 7,
		// three new entries get 7, 8 and 9.
		int id = NumberUtils.nextId();

		int count = 0;

		switch (task.playlist.playlistType)
		{
			case 1:
				count = task.playlist.count();
				for (int i = 0; i < count; i++)
				{
					StreamVariant var = (StreamVariant)task.playlist.master.streams.get(i);
					
					if (var.url.contains("&itemId="))
						break;
						
					M3u8Task t = new M3u8Task(this);
					// Variant playlists become type-0 tasks, so requests for them go through
					// processContent like the top-level playlist.
					t.type = 0;
					t.id = id;
					t.url = var.url;

					var.url = baseUrl + URLEncoder.encode(var.url) + "&itemId=" + id;
					tasks.put(Integer.valueOf(t.id), t);

					id++;
				}
				break;

			case 2:
				// All segments share one LiveTsList, created at the first new segment with the
				// playlist's total duration for progress.
				task.mode = 1;
				ArrayList<HttpWork> workList = new ArrayList<HttpWork>();
				
				double offset = 0;
				count = task.playlist.count();
				for (int i = 0; i < count; i++)
				{
					Segment seg = (Segment)task.playlist.media.segments.get(i);
					
					if (seg.url.contains("&itemId="))
						break;
					
					if (task.liveTsList == null)
					{
						task.liveTsList = new LiveTsList();
						task.liveTsList.setTotalDuration(task.playlist.media.totalDuration);
					}
					
					// http work
					HttpWork httpWork = new HttpWork();
					// Started with the original URL, before seg.url is rewritten below; LiveTsList
					// later finds this work by that same URL through t.url.
					httpWork.start(seg.url, 0);
					workList.add(httpWork);

					M3u8Task t = new M3u8Task(this);
					t.mode = 1;
					// offset sums the earlier durations, so durations 10, 10 and 8 give start
					// times 0, 10 and 20.
					t.offset = offset;
					offset += seg.duration;
					t.duration = seg.duration;
					t.id = id;
					t.type = 2;
					t.url = seg.url;

					seg.url = baseUrl + URLEncoder.encode(seg.url) + "&itemId=" + id;
					task.playlist.media.updateSegmentUrl(seg, seg.url);
					t.liveTsList = task.liveTsList;

					tasks.put(Integer.valueOf(t.id), t);

					id++;
				}
				
				// Only a playlist with new segments reaches init, so a repeat request for an
				// already rewritten playlist leaves the existing works alone.
				if(workList.size() > 0)
				{
					workManager.init(workList);
				}
				
				break;

		}
		Logger.log("M3u8Processer1","ProcessCommon end =======>");
	}

	@Override
	public HttpResponse process(Request r, Callback callback)
	{
		Logger.log("M3u8Processer1","Process =======>");
		HttpResponse ret = null;
		synchronized (tasks)
		{
			String itemId = r.getParam("itemId");
			// An empty itemId selects the -1 top-level task; an unknown id leaves the response
			// null.
			int id = itemId.length() == 0 ? -1 : NumberUtils.parseInt(itemId);

			if (tasks.containsKey(id))
			{
				M3u8Task task = (M3u8Task)tasks.get(id);

				// Tasks made by setSessionId start with an empty url and take the decoded url parameter on
				// their first request.
				if (task.url.equals(""))
					task.url = URLDecoder.decode(r.getParam("url"));

				if (task.type == 0)
				{
					ret = processContent(task);
				}
				else
				{
					// -1 when there is no Range header; otherwise the range start goes to the
					// segment list as the byte offset.
					long httpReq = -1;

					if (r.hasRange())
						httpReq = r.getRangeStart();

					ret = processTs(httpReq, task, callback);
				}
			}
			else
			{
				Logger.log("M3u8Processer1","bad httpReq=======>" + id);
			}
		}
		Logger.log("M3u8Processer1","Process end=======>");

		return ret;
	}

	/**
	 * Requires the -1 task, so setSessionId must have run. Stops that task's segment list, shuts down
	 * prefetching and drops every task. It then calls setSessionId again so a fresh -1 task and baseUrl
	 * exist.
	 */
	@Override
	public void stop()
	{
		Logger.log("M3u8Processer1","Stop =======>");
		synchronized (tasks)
		{
			M3u8Task superTask = (M3u8Task)tasks.get(-1);
			if(superTask.mode == 0)
			{
				if (superTask.tsList != null)
				{
					superTask.tsList.stop();
					superTask.tsList.setBuffering(2);
				}
			}
			else
			{
				if (superTask.liveTsList != null)
				{
					superTask.liveTsList.stop();
					superTask.liveTsList.setBuffering(2);
				}
			}
			
			workManager.destroy();
			
			Iterator it = tasks.entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry pairs = (Map.Entry)it.next();
				M3u8Task task = (M3u8Task)pairs.getValue();
				if (task.type != 0)
				{
					if(task.tsList != null)
						task.tsList = null;
				}
				it.remove();
			}
			setSessionId(sessionId);
		}
		Logger.log("M3u8Processer1","Stop end=======>");
	}

	@Override
	public void setBuffering(int bufferType, int progress)
	{
		// Reads tasks without the tasks lock; does nothing before setSessionId has made the -1
		// task, and picks tsList or liveTsList by that task's mode.
		M3u8Task superTask = (M3u8Task)tasks.get(-1);
		if (superTask != null)
		{
			if(superTask.mode == 0)
			{
				if (superTask.tsList != null)
					superTask.tsList.setBuffering(bufferType);
			}
			else
			{
				if (superTask.liveTsList != null)
					superTask.liveTsList.setBuffering(bufferType);
			}
		}
		
	}

	@Override
	public void setSessionId(String sessionId)
	{
		Logger.log("M3u8Processer1","Init =======>" + sessionId);
		
		this.sessionId = sessionId;
		// baseUrl ends in url=, so appending an encoded URL and &itemId=n yields the url and
		// itemId parameters that process reads.
		baseUrl = HttpAgent.getInstance().getServerUrl() + "&SessionId=" + this.sessionId + "&url=";
		M3u8Task superTask = new M3u8Task(this);
		superTask.type = 0;
		superTask.id = -1;
		// Overwrites any -1 task, so the top-level playlist starts again with an empty url, no
		// playlist and mode 0.
		tasks.put(Integer.valueOf(superTask.id), superTask);
	}
}
