package com.mobile.netcoc.mobchat.common.bean.report;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mobile.netcoc.mobchat.common.util.JsonDataParse;

import java.io.Serializable;

/**
 * A person on a report: id is the user id, obir_type "1" the reviewer (批阅人), "2" a copy
 * (抄送人). One row per report and person, so the table has no primary key.
 */
@DatabaseTable(tableName = "REPORT_USER_TABLE")
public class ReportUser extends JsonDataParse<ReportUser> implements Serializable {
	private static final long serialVersionUID = 1L;

	@DatabaseField
	public String id;
	@DatabaseField
	public String oud_name;
	@DatabaseField
	public String oud_path; // 头像
	@DatabaseField
	public String obi_id;
	@DatabaseField
	public String obir_type;
}
