/*
 * One variant stream from a master playlist: its resolved URL and its bandwidth, tied to the
 * owning MasterPlaylist.
 */
package com.quadarix.middleware.m3u82;

public class StreamVariant
{
  final MasterPlaylist playlist;
  public String url;
  public int bandwidth;

  StreamVariant(MasterPlaylist playlist, String url, int bandwidth)
  {
    this.playlist = playlist;
    this.url = url;
    this.bandwidth = bandwidth;
  }
}
