package com.quadarix.baseView;

/**
 * One video site in the source speed test: its icon, test page, saved name and the speed summed
 * from the tester's samples. Sorted fastest first.
 */
class SourceInfo implements Comparable<SourceInfo> {
	final SourceTestView view;
	int iconRes;
	String url;
	String name;
	Integer speed = 0;

	SourceInfo(SourceTestView view, int iconRes, String url, String name) {
		this.view = view;
		this.iconRes = iconRes;
		this.url = url;
		this.name = name;
	}

	@Override
	public int compareTo(SourceInfo other) {
		return other.speed.compareTo(speed);
	}
}
