/*
 * A named group that holds a typed list of ChannelInfo entries.
 */
package com.quadarix.data;

import java.util.ArrayList;

public class ChannelGroup {
	public String name;
	public ArrayList<ChannelInfo> channels;
}
