package com.mobile.netcoc.mobchat.common.bean.report;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mobile.netcoc.mobchat.common.util.JsonDataParse;

import java.io.Serializable;

/**
 * 客户拜访 of a report. obi_id holds the report's server id, or its local id while it has none.
 * The customer is kept in its own table and linked by kehu_id / kehu_localid; kehu is not a column.
 * Gson reads the field names, and also the keys sent in visit_arr.
 */
@DatabaseTable(tableName = "REPORT_BAIFANG_TABLE")
public class Kehubaifang extends JsonDataParse<Kehubaifang> implements Serializable {
	private static final long serialVersionUID = 1L;

	@DatabaseField
	public String id;
	@DatabaseField
	public String obi_id;
	@SerializedName(value = "kehu_id", alternate = { "customerid" })
	@DatabaseField
	public String kehu_id;
	@SerializedName(value = "kehu_localid", alternate = { "customerlocalid" })
	@DatabaseField
	public String kehu_localid;
	@SerializedName(value = "jibie", alternate = { "type" })
	@DatabaseField
	public String jibie; // 客户级别
	@SerializedName(value = "beizhu", alternate = { "note" })
	@DatabaseField
	public String beizhu; // 拜访备注
	@DatabaseField
	public String obiv_uid;
	@SerializedName(value = "obiv_time", alternate = { "time" })
	@DatabaseField
	public String obiv_time;
	@SerializedName(value = "obiv_status", alternate = { "status" })
	@DatabaseField
	public String obiv_status;
	public Kehu kehu;
}
