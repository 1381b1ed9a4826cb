/*
 * One media segment: its URL, its duration, a sequence number that is -1 when the playlist had no
 * #EXT-X-MEDIA-SEQUENCE tag, and its index among the owning playlist's segments, which
 * MediaPlaylist.updateSegmentUrl uses to find its URL line.
 */
package com.quadarix.middleware.m3u82;

public class Segment
{
  /**
   * Owning playlist, fixed at construction.
   */
  final MediaPlaylist playlist;
  public long sequenceNumber;
  public int index;
  public String url;
  public double duration;

  Segment(MediaPlaylist playlist, String url, double duration, int index)
  {
    this.playlist = playlist;
    this.sequenceNumber = -1L;
    this.index = -1;
    this.url = url;
    this.duration = duration;
    this.sequenceNumber = -1L;
    this.index = index;
  }

  Segment(MediaPlaylist playlist, String url, double duration, long sequenceNumber, int index)
  {
    this.playlist = playlist;
    this.sequenceNumber = -1L;
    this.index = -1;
    this.url = url;
    this.duration = duration;
    this.sequenceNumber = sequenceNumber;
    this.index = index;
  }
}
