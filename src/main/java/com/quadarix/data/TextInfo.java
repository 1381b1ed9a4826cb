/*
 * Three public strings: a text plus a value and an extra.
 */
package com.quadarix.data;

public class TextInfo {

	public String text;
	public String textValue;
	public String textExtra;
}
