package com.mobile.netcoc.mobchat.common.util;

/**
 * 编辑日程后交给列表页面的结果, 以及数字判断
 */
public class Util {

	/** 编辑成功后为 1, 列表页面处理后置回 0 */
	public static int SUCCESS_EDIT = 0;
	/** 编辑后的标题 */
	public static String EDIT_TITLE;
	/** 编辑后的时间, 秒(10 位数字串) */
	public static String EDIT_TIME;

	/**
	 * 是否全为数字(非空)
	 */
	public static boolean isNum(String str) {
		return str != null && UtilTools.isNumberic(str);
	}
}
