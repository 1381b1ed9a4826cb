/*
 * Parses M3U8 text in one pass and decides between a master and a media playlist by the tags it
 * meets. Each #EXT-X-STREAM-INF and the URI after it become a MasterPlaylist stream, each #EXTINF
 * and its URI become a MediaPlaylist segment, and the remaining lines are stored as media tag
 * lines so the media playlist can be written back out. Relative URIs are resolved against the
 * playlist URL. count, isEnded and toString depend on playlistType, so they report nothing until
 * parse has seen a stream or segment tag.
 */
package com.quadarix.middleware.m3u82;

import com.quadarix.middleware.m3u8.util.NumberUtils;
import com.quadarix.middleware.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

public class M3u8Document
{
  public String contentType = "application/octet-stream";
  // 1 = master playlist, 2 = media playlist, -1 = not parsed
  public int playlistType = -1;
  public MasterPlaylist master = null;
  public MediaPlaylist media = null;
  private StringBuffer buffer = new StringBuffer();

  public M3u8Document()
  {
    this.playlistType = -1;
    this.master = new MasterPlaylist();
    this.media = new MediaPlaylist();
  }

  public int count()
  {
    int count = 0;
    if (this.playlistType == 1)
      count = this.master.streams.size();
    else if (this.playlistType == 2)
      count = this.media.segments.size();
    return count;
  }

  /**
   * Returns the stream count for a master playlist, the segment count for a media playlist, or 0
   * when the content does not start with #EXTM3U or has neither tag.
   */
  public int parse(String content, String playlistUrl)
    throws IOException
  {
    Logger.log("M3u8Info", "ParserString =======>");
    if (content.startsWith("#EXTM3U"))
    {
      this.buffer.delete(0, this.buffer.length());
      StringReader stringReader = new StringReader(content);
      BufferedReader reader = new BufferedReader(stringReader);
      String line = reader.readLine();
      this.media.ended = false;
      this.playlistType = -1;
      // -1 means no #EXT-X-MEDIA-SEQUENCE tag has been seen, so segments are added without
      // sequence numbers.
      long sequence = -1L;
      for (; line != null; line = reader.readLine())
      {
        if (line.startsWith("#EXT-X-TARGETDURATION"))
        {
          this.media.addTagLine(line);
          int targetDuration = NumberUtils.parseInt(line.substring(line.indexOf("#EXT-X-TARGETDURATION")));
          this.media.targetDuration = targetDuration;
        }
        else if (line.startsWith("#EXT-X-STREAM-INF"))
        {
          // The type is set on each matching tag, so if both kinds of tag occur, the kind seen
          // last decides the type.
          this.playlistType = 1;
          int bandwidth = NumberUtils.parseInt(line.substring(line.indexOf("BANDWIDTH=")));
          this.buffer.append(line);
          // The URI line is consumed here, so the loop's own readLine continues after it instead
          // of treating it as a tag.
          line = reader.readLine();
          if (line != null && !line.equals("") && !line.startsWith("#"))
          {
            // relative urls are resolved against the playlist url
            if (!line.startsWith("http://") && !line.startsWith("https://"))
            {
              if (line.startsWith("/"))
              {
                // scheme and host, searched after the scheme separator
                String base = playlistUrl.substring(0, playlistUrl.indexOf("/", playlistUrl.indexOf("://") + 3));
                line = base + line;
              }
              else
              {
                String base = playlistUrl.substring(0, playlistUrl.lastIndexOf("/") + 1);
                line = base + line;
              }
            }
            this.master.addStream(line, bandwidth);
          }
        }
        else if (line.startsWith("#EXTINF:"))
        {
          this.playlistType = 2;
          // parts[1] is the text between the first and second colon, e.g. "#EXTINF:9.5,title"
          // gives "9.5,title".
          String[] parts = line.split(":");
          if (parts.length > 1)
          {
            double duration = NumberUtils.parseDouble(parts[1]);
            this.buffer.append(line);
            // The tag is recorded before its URI, so the stored lines keep the playlist order.
            this.media.addTagLine(line);
            line = reader.readLine();
            if (line != null && !line.equals("") && !line.startsWith("#"))
            {
              if (!line.startsWith("http://") && !line.startsWith("https://"))
              {
                if (line.startsWith("/"))
                {
                  String base = playlistUrl.substring(0, playlistUrl.indexOf("/", playlistUrl.indexOf("://") + 3));
                  line = base + line;
                }
                else
                {
                  String base = playlistUrl.substring(0, playlistUrl.lastIndexOf("/") + 1);
                  line = base + line;
                }
              }
              // Numbers run consecutively from the tag's value, e.g. 100 gives the segments 100,
              // 101, 102.
              if (sequence != -1L)
              {
                this.media.addSegment(line, duration, sequence);
                sequence += 1L;
              }
              else
              {
                this.media.addSegment(line, duration);
              }
            }
            else
            {
              // The #EXTINF line is already recorded, but no segment is added when the following
              // line is missing, blank or a tag.
              Logger.log("M3u8Info", "============ get err : " + line);
            }
          }
        }
        else if (line.indexOf("#EXT-X-ENDLIST") != -1)
        {
          // ended is set false at the start of each parse and is changed only here.
          this.media.addTagLine(line);
          this.media.ended = true;
        }
        else if (line.indexOf("#EXT-X-MEDIA-SEQUENCE:") != -1)
        {
          this.media.addTagLine(line);
          // Starts at 0, so a tag without a value, or one whose value fails with
          // NumberFormatException, numbers segments from 0.
          sequence = 0L;
          String[] parts = line.split(":");
          if (parts.length > 1)
          {
            try
            {
              sequence = NumberUtils.parseLong(parts[1]);
            }
            catch (NumberFormatException e)
            {
              e.printStackTrace();
            }
          }
        }
        else
        {
          this.media.addTagLine(line);
        }
        if (line != null)
          this.buffer.append(line + "\r\n");
      }
    }
    Logger.log("M3u8Info", "ParserString end=======>");
    int size;
    if (this.playlistType == 1)
    {
      size = this.master.streams.size();
    }
    else if (this.playlistType == 2)
    {
      // Recomputes the total from the segment list, replacing the running sum kept by addSegment.
      this.media.computeDuration();
      Logger.log("M3u8Info", "this m3u8 allDuration is =======>" + this.media.totalDuration);
      size = this.media.segments.size();
    }
    else
    {
      size = 0;
    }
    return size;
  }

  /**
   * Only a media playlist can be ended; master or unparsed documents report false.
   */
  public boolean isEnded()
  {
    return this.playlistType == 2 ? this.media.ended : false;
  }

  @Override
  public String toString()
  {
    String result = "";
    if (this.playlistType == 1)
      result = this.master.toString();
    else if (this.playlistType == 2)
      result = !this.media.ended ? this.media.toString() : this.media.toString();
    return result;
  }
}
