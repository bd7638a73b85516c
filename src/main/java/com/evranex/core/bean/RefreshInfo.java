package com.evranex.core.bean;

/**
 * Paging state of a pull-to-refresh list. Pages start at 1 and hold AVG_PAGE rows.
 */
public class RefreshInfo {

	private static final int AVG_PAGE = 10;

	public boolean refresh;
	public int page = 1;

	public int getPage() {
		return page;
	}

	public int getAvgpage() {
		return AVG_PAGE;
	}
}
