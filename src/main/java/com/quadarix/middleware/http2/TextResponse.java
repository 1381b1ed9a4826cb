/*
 * Holds the decoded body and the request and response metadata that HttpRequester.readResponse
 * fills in; the fields are package-private, so only code in this package sets them, and getters
 * expose a few of them.
 */
package com.quadarix.middleware.http2;

public class TextResponse
{
  String requestUrl;
  int defaultPort;
  String file;
  String host;
  String url;
  String path;
  int port;
  String protocol;
  String query;
  String ref;
  String userInfo;
  String encoding;
  /**
   * Text already decoded with the charset stored in encoding.
   */
  String body;
  String contentType;
  int responseCode;
  String responseMessage;
  String method;
  int connectTimeout;
  int readTimeout;

  public String getBody()
  {
    return this.body;
  }

  public String getContentType()
  {
    return this.contentType;
  }

  public int getResponseCode()
  {
    return this.responseCode;
  }

  public String getEncoding()
  {
    return this.encoding;
  }

  public String getUrl()
  {
    return this.url;
  }
}
