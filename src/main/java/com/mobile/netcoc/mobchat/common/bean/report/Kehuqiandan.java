/*
 * An order entry of a report, stored in its own table and parsed from json, where Gson takes
 * either the field names or the shorter keys customerid, customerlocalid, ordermoney, time and
 * status. obi_id ties each row to its report; ZZQueryReportChartDB counts these rows by that
 * column.
 */
package com.mobile.netcoc.mobchat.common.bean.report;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mobile.netcoc.mobchat.common.util.JsonDataParse;

import java.io.Serializable;

/**
 * 客户签单 of a report, stored like Kehubaifang. Gson reads the field names, and also the keys
 * sent in order_arr.
 */
@DatabaseTable(tableName = "REPORT_QIANDAN_TABLE")
public class Kehuqiandan extends JsonDataParse<Kehuqiandan> implements Serializable {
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
	@SerializedName(value = "qiandanjine", alternate = { "ordermoney" })
	@DatabaseField
	public String qiandanjine; // 签单金额
	@DatabaseField
	public String obio_uid;
	@SerializedName(value = "obio_time", alternate = { "time" })
	@DatabaseField
	public String obio_time;
	@SerializedName(value = "obio_status", alternate = { "status" })
	@DatabaseField
	public String obio_status;
	/**
	 * Not a column, so ORMLite leaves it unset on a read; Report.kehulist skips entries whose kehu
	 * is null.
	 */
	public Kehu kehu;
}
