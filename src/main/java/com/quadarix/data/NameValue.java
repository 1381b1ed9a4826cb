/*
 * A SourceItem that additionally carries a string key.
 */
package com.quadarix.data;

import com.quadarix.model.SourceItem;

public class NameValue extends SourceItem {

	public String key;
}
