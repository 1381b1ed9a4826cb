package com.quadarix.data;

public class NameValue {

	public String key;
	public String value;
}
