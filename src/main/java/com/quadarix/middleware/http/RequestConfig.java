/*
 * Holds the URL, start offset, user agent, referer and timeouts for one request. setup() rejects a
 * null URL and fills in default values.
 */
package com.quadarix.middleware.http;

public class RequestConfig {

	public String url = null;
	public long startPos = 0;
	public String userAgent = "";
	public String referer = "";
	public int connectTimeout = 0;
	public int readTimeout = 0;
	
    public void setup(String url_, int connTimeout, int readTimeout_, String ua_, String referer_) {
       if (url_ == null) {
       	throw new NullPointerException("url param null");
       }
       
       this.url = url_;
       this.connectTimeout = connTimeout;
       // Tests the field just assigned: 0 becomes 5000 ms, and a negative value is kept as given;
       // readTimeout below works the same way.
       if (connectTimeout == 0) {
        this.connectTimeout = 5000;
       }
       this.readTimeout = readTimeout_;
       if (readTimeout == 0) {
       this.readTimeout = 5000;
   	}
       
       // A null agent leaves the field's initial "", and only an explicit "" gets the built-in
       // browser string.
       if (ua_ != null) {
    	   	this.userAgent = ua_;
    	   	if (this.userAgent.equals("")) {
    	   		this.userAgent = "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/28.0.1500.95 Safari/537.36";
    	   	}
       }
       
       if (referer_ != null) {
    	   	this.referer = referer_;
       }
	}
}
