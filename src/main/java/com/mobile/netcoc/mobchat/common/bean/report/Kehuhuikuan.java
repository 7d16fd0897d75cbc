/*
 * Maps one payment record of a report two ways: to rows of REPORT_HUIKUAN_TABLE through OrmLite,
 * and to and from JSON through Gson.
 */
package com.mobile.netcoc.mobchat.common.bean.report;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mobile.netcoc.mobchat.common.util.JsonDataParse;

import java.io.Serializable;

/**
 * 客户回款 of a report, stored like Kehubaifang. Gson reads the field names, and also the keys
 * sent in money_arr.
 */
@DatabaseTable(tableName = "REPORT_HUIKUAN_TABLE")
public class Kehuhuikuan extends JsonDataParse<Kehuhuikuan> implements Serializable {
	private static final long serialVersionUID = 1L;

	@DatabaseField
	public String id;
	@DatabaseField
	public String obi_id;
	/**
	 * Gson writes kehu_id but also accepts customerid when reading; each alternate below works the
	 * same way.
	 */
	@SerializedName(value = "kehu_id", alternate = { "customerid" })
	@DatabaseField
	public String kehu_id;
	@SerializedName(value = "kehu_localid", alternate = { "customerlocalid" })
	@DatabaseField
	public String kehu_localid;
	/**
	 * Amounts are kept as text, so any arithmetic on them must parse them first.
	 */
	@SerializedName(value = "qiandanjine", alternate = { "ordermoney" })
	@DatabaseField
	public String qiandanjine; // 签单金额
	@SerializedName(value = "huikuanjine", alternate = { "truemoney" })
	@DatabaseField
	public String huikuanjine; // 回款金额
	@DatabaseField
	public String obim_uid;
	@SerializedName(value = "obim_time", alternate = { "time" })
	@DatabaseField
	public String obim_time;
	@SerializedName(value = "obim_status", alternate = { "status" })
	@DatabaseField
	public String obim_status;
	public Kehu kehu;
}
