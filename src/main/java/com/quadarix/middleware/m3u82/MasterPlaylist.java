/*
 * Holds the variant streams parsed from a master playlist and rebuilds a master playlist from
 * them. The output carries only PROGRAM-ID=1 and each stream's bandwidth, so other attributes from
 * the parsed tags are not reproduced.
 */
package com.quadarix.middleware.m3u82;

import java.util.ArrayList;

public class MasterPlaylist
{
  public ArrayList streams = null;

  MasterPlaylist()
  {
    this.streams = new ArrayList();
    clear();
  }

  public void clear()
  {
    this.streams.clear();
  }

  public void addStream(String url, int bandwidth)
  {
    StreamVariant stream = new StreamVariant(this, url, bandwidth);
    this.streams.add(stream);
  }

  @Override
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("#EXTM3U" + "\r\n");
    int size = this.streams.size();
    for (int i = 0; i < size; i++)
    {
      StreamVariant stream = (StreamVariant)this.streams.get(i);
      // Each stream is written as a tag line with a trailing comma after the bandwidth, then its
      // URL, both ending in CRLF.
      buffer.append("#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=" + stream.bandwidth + "," + "\r\n");
      buffer.append(stream.url + "\r\n");
    }
    return buffer.toString();
  }
}
