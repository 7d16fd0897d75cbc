package com.mobile.netcoc.mobchat.common.bean.report;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mobile.netcoc.mobchat.common.util.JsonDataParse;

import java.io.Serializable;

/**
 * 客户. Columns are named after the fields ("id", "localid" are queried by ZZReportDB). The table
 * has no primary key: id is the server id ("" or "0" when the customer is not synced yet) and
 * localid the one ZZReportDB gives a new customer. Gson reads the field names, and also the keys
 * ReportSendActivity sends in custom_arr (title, address, name, mobile, email).
 */
@DatabaseTable(tableName = "REPORT_KEHU_TABLE")
public class Kehu extends JsonDataParse<Kehu> implements Serializable {
	private static final long serialVersionUID = 1L;

	@DatabaseField
	public String id;
	@DatabaseField
	public String localid;
	@SerializedName(value = "mingcheng", alternate = { "title" })
	@DatabaseField
	public String mingcheng; // 客户名称
	@SerializedName(value = "dizhi", alternate = { "address" })
	@DatabaseField
	public String dizhi; // 地址
	@SerializedName(value = "lianxiren", alternate = { "name" })
	@DatabaseField
	public String lianxiren; // 联系人
	@SerializedName(value = "shoujihao", alternate = { "mobile" })
	@DatabaseField
	public String shoujihao; // 手机号
	@SerializedName(value = "youxiang", alternate = { "email" })
	@DatabaseField
	public String youxiang; // 邮箱
}
