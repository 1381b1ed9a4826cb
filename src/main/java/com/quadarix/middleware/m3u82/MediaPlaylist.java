/*
 * Holds a media playlist's segments together with its original lines. Each added segment goes into
 * segments and, as a URL line, into M3u8Lines, with its index equal to its position in both, which
 * lets updateSegmentUrl change both copies. toString returns the stored lines rather than text
 * rebuilt from the segments.
 */
package com.quadarix.middleware.m3u82;

import java.util.ArrayList;

public class MediaPlaylist
{
  public double totalDuration;
  public boolean ended = false;
  public int targetDuration = -1;
  public ArrayList segments = null;
  private M3u8Lines lines = null;

  MediaPlaylist()
  {
    this.segments = new ArrayList();
    this.lines = new M3u8Lines();
    reset();
  }

  public void reset()
  {
    this.segments.clear();
    this.lines.clear();
    this.totalDuration = 0.0D;
    this.ended = false;
    this.targetDuration = -1;
  }

  /**
   * segment.index is the position of its URL among the URL lines, because addSegment uses
   * segments.size() while both lists grow in step, so replaceUrl finds the matching line.
   */
  public void updateSegmentUrl(Segment segment, String url)
  {
    segment.url = url;
    this.lines.replaceUrl(segment.index, url);
  }

  public void addTagLine(String line)
  {
    this.lines.addLine(line, false);
  }

  public void addSegment(String url, double duration)
  {
    Segment segment = new Segment(this, url, duration, this.segments.size());
    // Running sum; computeDuration recomputes the same total from the list.
    this.totalDuration += duration;
    this.segments.add(segment);
    this.lines.addLine(url, true);
  }

  public void addSegment(String url, double duration, long sequenceNumber)
  {
    Segment segment = new Segment(this, url, duration, sequenceNumber, this.segments.size());
    this.totalDuration += duration;
    this.segments.add(segment);
    this.lines.addLine(url, true);
  }

  /**
   * Matches by URL only; duration, index and sequence number are ignored.
   */
  public boolean containsSegment(Segment segment)
  {
    int size = this.segments.size();
    for (int i = 0; i < size; i++)
    {
      Segment other = (Segment)this.segments.get(i);
      if (segment.url.equals(other.url))
        return true;
    }
    return false;
  }

  public void computeDuration()
  {
    this.totalDuration = 0.0D;
    int size = this.segments.size();
    for (int i = 0; i < size; i++)
      this.totalDuration += ((Segment)this.segments.get(i)).duration;
  }

  public void logLines()
  {
    this.lines.logLines();
  }

  @Override
  public String toString()
  {
    return this.lines.toString();
  }
}
