/*
 * Fetches a URL as text. sendRequest opens a connection through HttpUtil.openConnection, and
 * readResponse drains the body, un-gzips it when needed, decodes it with the Content-Type charset
 * or the platform default, and copies URL and status details into a TextResponse. The connection
 * is disconnected once reading ends, whether or not reading succeeded. I/O errors during reading
 * propagate unchecked through sneakyThrow, while a connection that could not be opened yields a
 * null result.
 */
package com.quadarix.middleware.http2;

import com.quadarix.middleware.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class HttpRequester
{
  /**
   * Base that readResponse prefixes, through baseUrlOf, to a result URL that lacks an http or
   * https scheme.
   */
  private String baseUrl;
  /**
   * Charset name used when the Content-Type header names none; taken from the JVM default charset.
   */
  private String defaultEncoding = Charset.defaultCharset().name();

  /**
   * Returns null when openConnection returns null, which it does for a malformed URL or an I/O
   * error while connecting.
   */
  private TextResponse sendRequest(String url, long rangeStart, String method, Map requestParams, Map requestHeaders, int timeout)
  {
    Logger.log("HttpRequester", "send [" + url + "]");
    // The empty referer makes openConnection skip the Referer header.
    HttpURLConnection connection = HttpUtil.openConnection(url, rangeStart, "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.64 Safari/537.31", "", timeout);
    return connection != null ? readResponse(url, connection) : null;
  }

  private TextResponse readResponse(String requestUrl, HttpURLConnection connection)
  {
    try
    {
      TextResponse response = new TextResponse();
      try
      {
        Logger.log("HttpRequester", "Response [" + connection.getResponseCode() + "]");
        Logger.log("HttpRequester", "read start ==========");
        InputStream inputStream = connection.getInputStream();
        // With gzip content encoding the stream is wrapped, so the bytes are decompressed before
        // they are decoded as text.
        if ("gzip".equalsIgnoreCase(connection.getContentEncoding()))
          inputStream = new GZIPInputStream(inputStream);
        String encoding = charsetOf(connection.getContentType());
        if (encoding == null)
          encoding = this.defaultEncoding;
        // Reads in 32 KiB chunks until read returns -1, so the whole body is held in memory before
        // it is decoded.
        byte[] chunk = new byte[32768];
        int read = inputStream.read(chunk);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        for (; read != -1; read = inputStream.read(chunk))
          stream.write(chunk, 0, read);
        Logger.log("HttpRequester", "new String ==========");
        // Decoding only after all bytes are collected keeps a multibyte character that spans two
        // chunks intact.
        response.body = stream.toString(encoding);
        stream.close();
        inputStream.close();
        Logger.log("HttpRequester", "read end ==========");
        response.requestUrl = requestUrl;
        response.defaultPort = connection.getURL().getDefaultPort();
        response.file = connection.getURL().getFile();
        response.host = connection.getURL().getHost();
        response.url = connection.getURL().toString();
        if (!response.url.startsWith("http://") && !response.url.startsWith("https://"))
        {
          if (response.url.startsWith("/"))
            response.url = baseUrlOf(this.baseUrl) + response.url.substring(1);
          else
            response.url = baseUrlOf(this.baseUrl) + response.url;
        }
        response.path = connection.getURL().getPath();
        response.port = connection.getURL().getPort();
        response.protocol = connection.getURL().getProtocol();
        response.query = connection.getURL().getQuery();
        response.ref = connection.getURL().getRef();
        response.userInfo = connection.getURL().getUserInfo();
        response.encoding = encoding;
        response.responseCode = connection.getResponseCode();
        response.responseMessage = connection.getResponseMessage();
        response.contentType = connection.getContentType();
        response.method = connection.getRequestMethod();
        response.connectTimeout = connection.getConnectTimeout();
        response.readTimeout = connection.getReadTimeout();
        return response;
      }
      finally
      {
        // Runs even when reading throws, so the connection is released on failure as well.
        if (connection != null)
          connection.disconnect();
      }
    }
    catch (IOException e)
    {
      // passed on unchecked, the method declares no exceptions
      throw sneakyThrow(e);
    }
  }

  /**
   * Scans the ';'-separated parameters case-insensitively and strips quotes, e.g. "text/html;
   * Charset=\"UTF-8\"" gives "UTF-8"; returns null for a null header or when no charset parameter
   * is present.
   */
  private static String charsetOf(String contentType)
  {
    if (contentType != null)
      for (String param : contentType.split(";"))
      {
        param = param.trim();
        if (param.toLowerCase().startsWith("charset="))
          return param.substring(8).trim().replace("\"", "");
      }
    return null;
  }

  private static String baseUrlOf(String url)
  {
    if (url != null && !url.equals(""))
    {
      int endPos;
      if (url.startsWith("http://"))
      {
        endPos = url.substring(7).indexOf("/");
        if (endPos != -1)
          endPos += 7;
        Logger.log("HttpRequester", "url.substring(7)" + url.substring(7) + ", endPos :" + endPos + "\n");
      }
      else
      {
        endPos = url.indexOf("/");
      }
      if (endPos != -1)
      {
        endPos++;
        url = url.substring(0, endPos);
      }
    }
    else
    {
      url = "";
    }
    return !url.endsWith("/") ? url + "/" : url;
  }

  /**
   * A negative rangeStart sends no Range header; a timeout of zero or less uses the 5000 ms
   * defaults in HttpUtil.
   */
  public TextResponse get(String url, long rangeStart, int timeout)
  {
    return sendRequest(url, rangeStart, "GET", null, null, timeout);
  }

  /**
   * The cast to T is erased at runtime, so a checked exception is rethrown without being declared;
   * the RuntimeException return type lets callers write "throw sneakyThrow(e)" so the compiler
   * sees the branch end.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
