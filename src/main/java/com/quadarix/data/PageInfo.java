/*
 * Five public int counters for paging; each stays zero until assigned.
 */
package com.quadarix.data;

public class PageInfo {
	public int count, pageCount, currentPage, episodeCount, firstPage;
}
