package com.quadarix.middleware.config;

/**
 * Middleware settings, read and written by SystemConfig's remote-settings JSON.
 */
public class AgentConfig {
	public static boolean backgroundStarted = false;
	public static boolean useLocalAgent = true;
	public static int localAgentBufferSize = 4*1024*1024;
	public static boolean useLocalUrlAgent = true;
	public static boolean useDebug = false;
}
