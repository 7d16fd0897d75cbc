package com.mobile.netcoc.mobchat.common.bean.report;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mobile.netcoc.mobchat.common.util.JsonDataParse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 销售汇报. Columns are named after the fields (ZZReportDB and ZZQueryReportDB query obi_id,
 * obi_localid, obi_status, obi_date, obi_uid and isread by name). A report is found by obi_id, or
 * by obi_localid while it has no server id, so the table has no primary key. The people and the
 * customer entries live in their own tables (see ZZReportDB); obi_uname and obi_uurl are looked up
 * when read. Gson reads the field names, and also the keys ReportSendActivity sends in info_arr
 * and reads back (id, chatid).
 */
@DatabaseTable(tableName = "REPORT_TABLE")
public class Report extends JsonDataParse<Report> implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName(value = "obi_id", alternate = { "id" })
	@DatabaseField
	public String obi_id;
	@SerializedName(value = "obi_localid", alternate = { "localid" })
	@DatabaseField
	public String obi_localid;
	@SerializedName(value = "obi_title", alternate = { "title" })
	@DatabaseField
	public String obi_title;
	/**
	 * yyyy-MM-dd
	 */
	@SerializedName(value = "obi_date", alternate = { "date" })
	@DatabaseField
	public String obi_date;
	/**
	 * seconds since the epoch
	 */
	@SerializedName(value = "obi_time", alternate = { "time" })
	@DatabaseField
	public String obi_time;
	@DatabaseField
	public String obi_uid;
	/**
	 * "0" saved locally, "2" accepted by the server
	 */
	@DatabaseField
	public String obi_status;
	@SerializedName(value = "roomid", alternate = { "chatid" })
	@DatabaseField
	public String roomid; // 评论聊天室
	/**
	 * "1" unread, "0" read
	 */
	@DatabaseField
	public String isread;
	public String obi_uname;
	public String obi_uurl;
	public ReportUser piyueren; // 批阅人
	public List<ReportUser> chaosongrenlist; // 抄送人
	public List<Kehubaifang> baifanglist;
	public List<Kehuqiandan> qiandanlist;
	public List<Kehuhuikuan> huikuanlist;

	/**
	 * The customers of the visits, orders and payments, each once: a customer with a server id
	 * (not "" or "0") is known by it, any other by its localid.
	 */
	public List<Kehu> kehulist() {
		List<Kehu> all = new ArrayList<Kehu>();
		if (baifanglist != null) {
			for (Kehubaifang k : baifanglist) {
				all.add(k.kehu);
			}
		}
		if (qiandanlist != null) {
			for (Kehuqiandan k : qiandanlist) {
				all.add(k.kehu);
			}
		}
		if (huikuanlist != null) {
			for (Kehuhuikuan k : huikuanlist) {
				all.add(k.kehu);
			}
		}
		List<Kehu> list = new ArrayList<Kehu>();
		List<String> keys = new ArrayList<String>();
		for (Kehu kehu : all) {
			if (kehu == null) {
				continue;
			}
			String key;
			if (kehu.id != null && !kehu.id.equals("") && !kehu.id.equals("0")) {
				key = "id:" + kehu.id;
			} else {
				key = "localid:" + kehu.localid;
			}
			if (!keys.contains(key)) {
				keys.add(key);
				list.add(kehu);
			}
		}
		return list;
	}
}
