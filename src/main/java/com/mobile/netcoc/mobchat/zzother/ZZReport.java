/*
 * Converts between SendCopyFriendList and ReportUser by copying the id, name and avatar path field
 * by field, either for one object or for a whole list.
 */
package com.mobile.netcoc.mobchat.zzother;

import com.mobile.netcoc.mobchat.common.bean.SendCopyFriendList;
import com.mobile.netcoc.mobchat.common.bean.report.ReportUser;

import java.util.ArrayList;
import java.util.List;

public class ZZReport {
	
	public static ReportUser SendCopyFriendList2ReportUser(SendCopyFriendList obj){
		ReportUser res = new ReportUser();
		res.id = obj.oud_userid;
		res.oud_name = obj.oud_name;
		res.oud_path = obj.userlogo_url;
		return res;
	}
	
	/**
	 * Builds a new list in input order; an empty input gives an empty list.
	 */
	public static List<ReportUser> SendCopyFriendLists2ReportUsers(List<SendCopyFriendList> objs){
		List<ReportUser> ress = new ArrayList<>();
		for(SendCopyFriendList obj : objs){
			ress.add(SendCopyFriendList2ReportUser(obj));
		}
		return ress;
	}
	
	public static SendCopyFriendList ReportUser2SendCopyFriendList(ReportUser obj){
		SendCopyFriendList res = new SendCopyFriendList();
		res.oud_userid = obj.id;
		res.oud_name = obj.oud_name;
		res.userlogo_url = obj.oud_path;
		return res;
	}
	
	/**
	 * Unlike the single conversion, this list form sets send_type to 3 on every result; a null
	 * list throws NullPointerException.
	 */
	public static List<SendCopyFriendList> ReportUsers2SendCopyFriendLists(List<ReportUser> objs){
		List<SendCopyFriendList> ress = new ArrayList<>();
		for(ReportUser obj : objs){
			SendCopyFriendList s = ReportUser2SendCopyFriendList(obj);
			s.send_type = 3;
			ress.add(s);
		}
		return ress;
	}
	
}
