/*
 * Parses one of several account responses, chosen by the request type, into fields read back
 * through getters, and reports the outcome through a handler rather than directly. Callers set the
 * listener, the JSON and the request type, then call run, possibly on another thread; the result
 * reaches the listener as 2 for success or 1 for failure on the thread whose looper the handler
 * was built with.
 */
package com.quadarix.parser;

import android.os.Handler;

import com.quadarix.data.ConfigInfo;
import com.quadarix.data.LinkInfo;
import com.quadarix.data.ProgramInfo;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StatusListener;

import org.json.JSONObject;

public class CloudParser implements Runnable
{
	private String tag = "CloudParser";
	
	StatusListener callback = null;
	
	private static CloudParser instance = null;
	
	public String json = "";
	
	private int requestType = 1;		//0:device code 1,2:token 3:user info 4:result
	
	private ConfigInfo authCode = new ConfigInfo();
	private ProgramInfo tokenInfo = new ProgramInfo();
	private LinkInfo userInfo = new LinkInfo();
	
	/**
	 * Built with the constructing thread's looper, so status callbacks arrive on that thread
	 * whichever thread ran the parse.
	 */
	private Handler handler = new CloudHandler(this);
	
	public StatusListener getCallback()
	{
		return callback;
	}
	
	/**
	 * Posts the status to the handler; it reaches the listener only if one is still set when the
	 * message is handled.
	 */
	public void sendResult(int result)
	{
		handler.sendEmptyMessage(result);
	}
	
	public void setCallback(StatusListener callback)
	{
		this.callback = callback;
	}
	
	public void setJson(String json)
	{
		this.json = json;
	}
	
	public ConfigInfo getAuthCode()
	{
		return authCode;
	}
	
	public void setRequestType(int requestType)
	{
		this.requestType = requestType;
	}
	
	public ProgramInfo getTokenInfo()
	{
		return tokenInfo;
	}
	
	public LinkInfo getUserInfo()
	{
		return userInfo;
	}
	
	/**
	 * Types 1 and 2 parse the same token fields; any other value only logs, posts no message and
	 * leaves the listener set.
	 */
	public void run()
	{
		switch(requestType)
		{
			case 0:
				parseDeviceCode();
				break;
			case 1:
				parseToken();
				break;
			case 2:
				parseToken();
				break;
			case 3:
				parseUser();
				break;
			case 4:
				parseResult();
				break;
			default:
				LogReporter.logInfo(tag, "parse error");
				break;
		}
	}
	
	private void parseDeviceCode()
	{
		try
		{
			JSONObject in = new JSONObject(json);
			
			if(in != null)
			{
				// device_code goes into a static field of ConfigInfo, so it is shared by every
				// ConfigInfo rather than held in authCode.
				ConfigInfo.appName = in.getString("device_code");
				authCode.token = in.getString("expires_in");
				authCode.channel = in.getString("interval");
				authCode.version = in.getString("qrcode_url");
				authCode.host = in.getString("user_code");

				authCode.path = in.getString("verification_url");
				
				handler.sendEmptyMessage(2);
			}
			else
			{
				handler.sendEmptyMessage(1);
			}
		}
		catch(Exception ex)
		{
			sendResult(1);
			LogReporter.logInfo(tag, "parse error");
		}
	}
	
	private void parseToken()
	{
		try
		{
			JSONObject in = new JSONObject(json);
			
			if(in != null)
			{
				tokenInfo.title = in.getString("access_token");
				tokenInfo.url = in.getString("expires_in");
				tokenInfo.imageUrl = in.getString("refresh_token");
				tokenInfo.description = in.getString("scope");
				tokenInfo.id = in.getString("session_key");
				tokenInfo.type = in.getString("session_secret");
				
				sendResult(2);
			}
			else
				sendResult(1);
		}
		catch(Exception ex)
		{
			sendResult(1);
			LogReporter.logInfo(tag, "parse error");
		}
	}
	
	private void parseUser()
	{
		try
		{
			JSONObject in = new JSONObject(json);
			
			if(in != null)
			{
				userInfo.linkUrl = in.getString("uid");
				userInfo.linkTitle = in.getString("uname");
				userInfo.linkType = in.getString("portrait");
				
				sendResult(2);
			}
			else
				sendResult(1);
		}
		catch(Exception ex)
		{
			sendResult(1);
			LogReporter.logInfo(tag, "parse error");
		}		
	}
	
	private void parseResult()
	{
		try
		{
			JSONObject in = new JSONObject(json);
			
			if(in != null)
			{
				// Only a result of exactly 1 counts as success; a missing or non-integer result
				// throws and reports 1.
				int result = in.getInt("result");
				
				if(result == 1)
					sendResult(2);
				else
					sendResult(1);
			}
		}
		catch(Exception ex)
		{
			sendResult(1);
			LogReporter.logInfo(tag, "parse error");
		}
	}
}
