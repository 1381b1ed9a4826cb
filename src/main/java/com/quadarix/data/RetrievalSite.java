/*
 * A name and a code plus five raw lists of undeclared element type.
 */
package com.quadarix.data;

import java.util.ArrayList;

public class RetrievalSite {
	public String name, code;
	public ArrayList filterCodes, filterGroups, sortTags, posters, sideTags;
}
