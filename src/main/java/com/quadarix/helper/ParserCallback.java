/*
 * Receives results from UrlParser and updates UrlParserHelper's shared static state. A null info
 * is passed straight to the listener; otherwise a result counts only while its page URL is still
 * pending, and a 200 result is then cached as an errcode, info, duration array before the listener
 * is notified and the URL leaves the pending map.
 */
package com.quadarix.helper;

import com.quadarix.middleware.player.ParsedMediaInfo;
import com.quadarix.middleware.player.UrlParseCallback;

class ParserCallback implements UrlParseCallback {


    ParserCallback() {
    }

    @Override
    public void onParseResult(int errcode, ParsedMediaInfo info, int duration) {
        Object[] header = null;
        if(info == null) {
            if(null != UrlParserHelper.callback) {
                UrlParserHelper.callback.onParseResult(errcode, info, duration);
            }
            return;
        }
        // Results for URLs no longer pending, for example after clearParseData, are dropped
        // without notifying anyone.
        if(UrlParserHelper.pendingUrls.get(info.getPageUrl()) != null) {
        	//we got the parsed url, update the cache and notify the UI.
        	if(errcode == 200 ){
        		header = new Object[3];
        		header[0] = errcode;
        		header[1] = info;
        		header[2] = duration;
        		UrlParserHelper.parsedCache.put(info.getPageUrl() , header);
        	}
	        if(null != UrlParserHelper.callback) {
	            UrlParserHelper.callback.onParseResult(errcode, info, duration);
	        }
	        UrlParserHelper.pendingUrls.remove(info.getPageUrl());
        }
    }
}
