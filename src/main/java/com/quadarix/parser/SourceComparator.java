/*
 * Sorts NameValue sources by the index of their alias in a configured source order, looking the
 * alias up in DetailParser's sourceAliases.
 */
package com.quadarix.parser;

import com.quadarix.data.NameValue;

import java.util.ArrayList;
import java.util.Comparator;

class SourceComparator implements Comparator {
	
	private final ArrayList order;

	final DetailParser parser;
	
	SourceComparator(DetailParser detailParser, ArrayList sourceOrder) {
		this.parser = detailParser;
		this.order = sourceOrder;
	}
	
	/**
	 * Example: with order [a, b], aliases b and a give 1 - 0 = 1, so b sorts after a. An unlisted
	 * alias has index -1 and sorts first.
	 */
	public int compareSource(NameValue first, NameValue second) {
		return order.indexOf(this.parser.sourceAliases.get(first.key)) 
				- order.indexOf(this.parser.sourceAliases.get(second.key));
	}
	
	@Override
	public int compare(Object first, Object second) {
		return compareSource((NameValue) first, (NameValue) second);
	}

}
