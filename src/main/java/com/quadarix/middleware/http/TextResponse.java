/*
 * Carries one fetched text resource in package-private fields that HttpRequester.readResponse
 * fills. Getters expose the body, content type, status code and resolved URL.
 */
package com.quadarix.middleware.http;

import java.util.Vector;

public class TextResponse
{
	String requestUrl;
	int defaultPort;
	String file;
	String host;
	String fullUrl;
	String path;
	int port;
	String protocol;
	String query;
	String ref;
	String userInfo;
	String charset;
	String body;
	String contentType;
	int responseCode;
	String responseMessage;
	String method;
	int connectTimeout;
	int readTimeout;
	/**
	 * Body lines in the order they were received, without their terminators, held in a raw Vector
	 * of String.
	 */
	Vector lines;

	public String getBody()
	{
		return body;
	}

	public String getContentType()
	{
		return contentType;
	}

	public int getResponseCode()
	{
		return responseCode;
	}

	public String getFullUrl()
	{
		return fullUrl;
	}
}
