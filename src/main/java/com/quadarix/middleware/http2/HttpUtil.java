/*
 * Builds canned HTTP responses for the local server and opens outgoing HttpURLConnections.
 * openConnection sets the timeouts, an optional Range header, User-Agent and Referer, then applies
 * the headers held by the HttpAgent singleton, and connects before returning. Errors are printed
 * and reported as a null connection instead of being thrown.
 */
package com.quadarix.middleware.http2;

import com.quadarix.middleware.m3u8.HttpAgent;
import com.quadarix.middleware.log.Logger;
import com.quadarix.middleware.server.HttpResponse;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HttpUtil
{
  /**
   * Milliseconds used for both the connect and the read timeout whenever the caller passes a
   * timeout of zero or less; these are public and mutable, so a change affects every later
   * connection.
   */
  public static int defaultConnectTimeout = 5000;
  public static int defaultReadTimeout = 5000;
  /**
   * Passed as a timeout, -1 falls into the default branch of openConnection, so the 5000 ms
   * defaults apply rather than an unbounded wait.
   */
  public static int noTimeout = -1;

  /**
   * HTTP/1.0-labelled text/html response that asks the client to close the connection.
   */
  public static HttpResponse createHttp10Headers(int statusCode, String content)
  {
    HttpResponse response = new HttpResponse();
    response.init();
    response.setServer("Linux/2.6.34-g4150423-dirty HTTP/1.0");
    response.setContentType("text/html");
    response.setContent(content, true);
    response.setConnection("close");
    response.setStatusCode(statusCode);
    return response;
  }

  /**
   * Same as createHttp10Headers, but labelled HTTP/1.1 and with a content type chosen by the
   * caller.
   */
  public static HttpResponse createHttp11Headers(int statusCode, String content, String contentType)
  {
    HttpResponse response = new HttpResponse();
    response.init();
    response.setServer("Linux/2.6.34-g4150423-dirty HTTP/1.1");
    response.setContentType(contentType);
    response.setContent(content, true);
    response.setConnection("close");
    response.setStatusCode(statusCode);
    return response;
  }

  public static HttpURLConnection openConnection(String urlString, long rangeStart, String userAgent, String referer, int timeout)
  {
    HttpURLConnection connection;
    try
    {
      URL url = new URL(urlString);
      try
      {
        if (url != null)
        {
          connection = (HttpURLConnection)url.openConnection();
          if (connection != null)
          {
            // A single positive timeout is applied to both the connect phase and the read phase.
            if (timeout > 0)
            {
              connection.setConnectTimeout(timeout);
              connection.setReadTimeout(timeout);
            }
            else
            {
              connection.setConnectTimeout(defaultConnectTimeout);
              connection.setReadTimeout(defaultReadTimeout);
            }
            // Open-ended range from rangeStart to the end, e.g. 1024 gives "bytes=1024-"; 0 still
            // sends "bytes=0-".
            if (rangeStart >= 0L)
              connection.addRequestProperty("Range", "bytes=" + rangeStart + "-");
            if (userAgent != null && userAgent.length() > 0)
              connection.addRequestProperty("User-Agent", userAgent);
            if (referer != null && referer.length() > 0)
              connection.addRequestProperty("Referer", referer);
            // Applied after the fixed headers with setRequestProperty, which replaces existing
            // values, so an agent header with the same name, such as User-Agent, wins; entries
            // with a null or empty key are skipped.
            HashMap headers = HttpAgent.getInstance().getHeaders();
            if (headers != null)
            {
              for (Map.Entry entry : (Set<Map.Entry>)headers.entrySet())
              {
                String key = (String)entry.getKey();
                String value = (String)entry.getValue();
                if (key != null && !key.equals(""))
                {
                  connection.setRequestProperty(key, value);
                  Logger.log("HttpUtil", "setRequestProperty:key=" + key + ",val=" + value);
                }
              }
            }
            else
            {
              Logger.log("HttpUtil", "headers is null");
            }
            Logger.log("HttpUtil", "Remote HTTPRequest====>");
            if (connection.getRequestProperties() != null && !connection.getRequestProperties().isEmpty())
              Logger.log("HttpUtil", connection.getRequestProperties().toString());
            else
              Logger.log("HttpUtil", "conn.getRequestProperties() is null");
            // Connecting here means any connect failure surfaces as the IOException below and
            // becomes a null result.
            connection.connect();
          }
          else
          {
            Logger.log("HttpUtil", "openConnection is null");
          }
        }
        else
        {
          connection = null;
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
        connection = null;
      }
    }
    catch (MalformedURLException e)
    {
      // new URL sits outside the inner try, so a malformed URL is handled here rather than by the
      // IOException handler.
      e.printStackTrace();
      connection = null;
    }
    return connection;
  }
}
