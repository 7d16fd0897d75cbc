/*
 * Maps the numeric codes used for schedule entries to Chinese display labels for priority,
 * category, reminder lead time and repeat interval. Priority and reminder labels can also be
 * mapped back to codes. A code with no case yields an empty string, and text with no match yields
 * 0.
 */
package com.mobile.netcoc.mobchat.common.util;

/** 返回对应信息的String值 */
public class LocalDataValue {

	public static String getPriorityValue(int PriorityType) {
		String priority = "";
		switch (PriorityType) {
		case 0:
			priority = "无";
			break;
		case 1:
			priority = "低";
			break;
		case 2:
			priority = "中";
			break;
		case 3:
			priority = "高";
			break;
		}
		return priority;
	}

	/**
	 * Reverses getPriorityValue for codes 1–3. Any other text, including the label for 0, yields
	 * 0, and a null argument throws NullPointerException.
	 */
	public static int getPriorityType(String priorityText){
		int priority = 0;
		if (priorityText.equals("高")) {
			priority = 3;
		} else if (priorityText.equals("中")) {
			priority = 2;
		} else if (priorityText.equals("低")) {
			priority = 1;
		}
		return priority;
	}

	/**
	 * Codes start at 1, so 0 and any other unlisted value give "".
	 */
	public static String getClassValue(int ClassType){
		String kind = "";
		switch (ClassType) {
		case 1:
			kind = "个人日程";
			break;
		case 2:
			kind = "工作任务";
			break;
		case 3:
			kind = "会议通知";
			break;
		}
		return kind;
	}

	public static String getWarnValue(int warnType){
		String warn = "";
		switch (warnType) {
		case 0:
			warn = "不提醒";
			break;
		case 1:
			warn = "提前5分钟";
			break;
		case 2:
			warn = "提前10分钟";
			break;
		case 3:
			warn = "提前30分钟";
			break;
		case 4:
			warn = "提前1小时";
			break;
		case 5:
			warn = "提前3小时";
			break;
		}
		return warn;
	}

	/**
	 * For example, "提前30分钟" gives 3. "不提醒" and any unknown text both fall through to 0.
	 */
	public static int getWarnType(String warnText){
		int warn = 0;
		if (warnText.equals("提前5分钟")) {
			warn = 1;
		} else if (warnText.equals("提前10分钟")) {
			warn = 2;
		} else if (warnText.equals("提前30分钟")) {
			warn = 3;
		} else if (warnText.equals("提前1小时")) {
			warn = 4;
		} else if (warnText.equals("提前3小时")) {
			warn = 5;
		}
		return warn;
	}

	/**
	 * There is no reverse mapping for repeat labels in this class.
	 */
	public static String getReportValue(int reportType){
		String report = "";
		switch (reportType) {
		case 0:
			report = "仅一次";
			break;
		case 1:
			report = "每一天";
			break;
		case 2:
			report = "每一周";
			break;
		case 3:
			report = "每一个月";
			break;
		case 4:
			report = "每一年";
			break;
		}
		return report;

	}
	
}
