/*
 * Computes the axis step for a score chart from the largest task count in the list.
 */
package com.mobile.netcoc.mobchat.common.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 图形工具类
 */
public class ChartUtil {

	/**
	 * 计算图形的间距
	 */
	public static int getSpaceNumChart(List<CalendarScoreList> list) {
		List<Integer> inal = new ArrayList<Integer>();
		for (int i = 0; i < list.size(); i++) {
			inal.add(Integer.parseInt(list.get(i).all_task));
		}
		// An empty list makes Collections.max throw NoSuchElementException, and a non-numeric
		// all_task throws NumberFormatException when parsed.
		int m = Collections.max(inal);
		int num = 0;
		if (m <= 10) {
			num = 10;
		} else if (10 < m && m <= 50) {
			num = 50;
		} else if (50 < m && m < 100) {
			num = 100;
		} else {
			num = m;
		}
		// The max is rounded up to 10, 50 or 100, or kept as is if it is 100 or more, and then
		// divided by 10. A max of 37 gives 50/10 = 5; a max of 255 gives 25.
		return num / 10;
	}

}
