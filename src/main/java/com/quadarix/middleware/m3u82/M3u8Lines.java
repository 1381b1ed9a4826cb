/*
 * Keeps a playlist's lines in their original order plus the positions of the lines that hold
 * segment URLs, so one segment URL can be replaced in place and the text rebuilt with CRLF line
 * endings.
 */
package com.quadarix.middleware.m3u82;

import com.quadarix.middleware.log.Logger;

import java.util.ArrayList;

public class M3u8Lines
{
  private ArrayList lines = new ArrayList();
  // positions in lines of the lines that hold segment urls
  private ArrayList lineIndexes = new ArrayList();

  public void clear()
  {
    this.lines.clear();
    this.lineIndexes.clear();
  }

  public void replaceUrl(int segmentIndex, String url)
  {
    // segmentIndex counts segment URL lines only, e.g. lines [tag, url0, tag, url1] give
    // lineIndexes [1, 3], and replaceUrl(1, x) sets lines[3]; indexes outside the range are
    // ignored.
    if (segmentIndex >= 0 && segmentIndex <= this.lineIndexes.size() - 1)
    {
      int lineIndex = ((Integer)this.lineIndexes.get(segmentIndex)).intValue();
      if (lineIndex >= 0 && lineIndex <= this.lines.size() - 1)
        this.lines.set(lineIndex, url);
    }
  }

  public void addLine(String line, boolean isSegmentUrl)
  {
    this.lines.add(line);
    if (isSegmentUrl)
    {
      // Taken after the add, so size-1 is the position of the line just appended.
      int lineIndex = this.lines.size() - 1;
      this.lineIndexes.add(Integer.valueOf(lineIndex));
    }
  }

  public void logLines()
  {
    int size = this.lines.size();
    for (int i = 0; i < size; i++)
      Logger.log("M3u8Content", "====>" + (String)this.lines.get(i));
  }

  @Override
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    int size = this.lines.size();
    for (int i = 0; i < size; i++)
    {
      String line = (String)this.lines.get(i);
      // Every line, including the last, ends with CRLF.
      buffer.append(line + "\r\n");
    }
    return buffer.toString();
  }
}
