/*
 * Static holders shared across calendar screens: row data, executor and participant lists, a flag
 * for removed participants or hosts, and two person buffers; there are no instance members.
 */
package com.mobile.netcoc.mobchat.activity.manageday;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarMessageManageActivity {
	public static ArrayList<Map<String, Object>> calendar_file_list = new ArrayList<Map<String, Object>>(); // 数据
	public static List<HashMap<String, Object>> send_id = new ArrayList<HashMap<String, Object>>(); // 执行人
	public static List<HashMap<String, Object>> copy_id = new ArrayList<HashMap<String, Object>>(); // 参与人
	public static int dele_type = 0;	//是否删除 过的参与人或主持人
	public static StringBuffer  send_person,//发送人
								copy_person;//参与人
}
