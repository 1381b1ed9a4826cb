/*
 * Holds a global enabled flag and rejects exactly two channel names; all others pass.
 */
package com.quadarix.helper;

public class ChannelPolicy {
	public static boolean enabled = true;

	public static boolean getEnabled() {
		return enabled;
	}

	public static boolean isAllowedChannel(String channelName) {
		return (!channelName.equals("yunos") && !channelName.equals("tianmaomarket"));
	}
}
