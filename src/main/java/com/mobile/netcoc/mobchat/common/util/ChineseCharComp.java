/*
 * Orders values by Chinese-locale Collator rules as a raw Comparator; Collator's Object overload
 * casts both arguments to String, and results become -1, 0 or 1.
 */
package com.mobile.netcoc.mobchat.common.util;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class ChineseCharComp implements Comparator {
	/*
	 * 按中文排序规则比较两个对象
	 * 
	 * @return int 小于返回-1，大于返回1，相等返回0
	 */
	public int compare(Object o1, Object o2) {
		Collator myCollator = Collator.getInstance(Locale.CHINA);
		if (myCollator.compare(o1, o2) < 0)
			return -1;
		else if (myCollator.compare(o1, o2) > 0)
			return 1;
		else
			return 0;
	}
}
