/*
 * Maps one record between a JSON object and a row of TALKCONTENT_TABLE. Gson reads each JSON key
 * named in @SerializedName into its field, and ORMLite stores every annotated field as a column,
 * with oci_id as the primary key. Objects come either from the no-argument constructor, which Gson
 * and ORMLite use before filling fields, or from the ten-argument constructor when built in code.
 * The getters and setters then read and change the fields without checks.
 */
package com.mobile.netcoc.mobchat.common.bean.messagecontent;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mobile.netcoc.mobchat.common.util.JsonDataParse;

@DatabaseTable(tableName="TALKCONTENT_TABLE")
public class TalkContent extends JsonDataParse<TalkContent>{
	
	/**
	 * oci_id is supplied by the caller rather than generated by the database. Two objects with the
	 * same value therefore address the same table row.
	 */
	@SerializedName("oci_id")
	@DatabaseField(id=true)
	private String   oci_id;
	@SerializedName("oci_baseid")
	@DatabaseField
	private String   oci_baseid;    
	@SerializedName("oci_attachtype")
	@DatabaseField
    private String   oci_attachtype;
	@SerializedName("oci_attachid")
	@DatabaseField
    private String   oci_attachid;
	@SerializedName("oci_content")
	@DatabaseField
    private String oci_content;
	@SerializedName("oci_uid")
	@DatabaseField
    private String oci_uid;
	@SerializedName("oci_companyid")
	@DatabaseField
    private String oci_companyid;
	/**
	 * oci_time is a primitive long, so it stays 0 when the JSON key is missing or null.
	 */
	@SerializedName("oci_time")
	@DatabaseField
    private long oci_time;
	@SerializedName("oci_localid")
	@DatabaseField
    private String oci_localid;
	@SerializedName("oci_status")
	@DatabaseField
    private String oci_status;
	
	/**
	 * Arguments are positional and all are strings except oci_time, the eighth. Swapping two
	 * string arguments still compiles but stores the values in the wrong fields and columns.
	 */
	public TalkContent(String oci_id,String oci_baseid,String oci_attachtype,
			String oci_attachid,String oci_content,String oci_uid,String oci_companyid,
			long oci_time,String oci_localid,String oci_status
			) {
		super();
		this.oci_id = oci_id;
		this.oci_baseid = oci_baseid;
		this.oci_attachtype = oci_attachtype;
		this.oci_attachid = oci_attachid;
		this.oci_content = oci_content;
		this.oci_uid = oci_uid;
		this.oci_companyid = oci_companyid;
		this.oci_time = oci_time;
		this.oci_localid = oci_localid;
		this.oci_status = oci_status;
	}

	/**
	 * ORMLite calls this constructor to create an object for each row it reads, before it sets the
	 * fields. Until then every string field is null and oci_time is 0.
	 */
	public TalkContent() {
		super();
	}

	public String getOci_id() {
		return oci_id;
	}

	public void setOci_id(String oci_id) {
		this.oci_id = oci_id;
	}

	public String getOci_baseid() {
		return oci_baseid;
	}

	public void setOci_baseid(String oci_baseid) {
		this.oci_baseid = oci_baseid;
	}

	public String getOci_attachtype() {
		return oci_attachtype;
	}

	public void setOci_attachtype(String oci_attachtype) {
		this.oci_attachtype = oci_attachtype;
	}

	public String getOci_attachid() {
		return oci_attachid;
	}

	public void setOci_attachid(String oci_attachid) {
		this.oci_attachid = oci_attachid;
	}

	public String getOci_content() {
		return oci_content;
	}

	public void setOci_content(String oci_content) {
		this.oci_content = oci_content;
	}

	public String getOci_uid() {
		return oci_uid;
	}

	public void setOci_uid(String oci_uid) {
		this.oci_uid = oci_uid;
	}

	public String getOci_companyid() {
		return oci_companyid;
	}

	public void setOci_companyid(String oci_companyid) {
		this.oci_companyid = oci_companyid;
	}

	public long getOci_time() {
		return oci_time;
	}

	public void setOci_time(long oci_time) {
		this.oci_time = oci_time;
	}

	public String getOci_localid() {
		return oci_localid;
	}

	public void setOci_localid(String oci_localid) {
		this.oci_localid = oci_localid;
	}

	public String getOci_status() {
		return oci_status;
	}

	public void setOci_status(String oci_status) {
		this.oci_status = oci_status;
	}

	/**
	 * Prints all ten fields in declaration order, and any null field prints as the text null.
	 */
	@Override
	public String toString() {
		return "TalkContent [oci_id=" + oci_id + ", oci_baseid=" + oci_baseid
				+ ", oci_attachtype=" + oci_attachtype + ", oci_attachid="
				+ oci_attachid + ", oci_content=" + oci_content + ", oci_uid="
				+ oci_uid + ", oci_companyid=" + oci_companyid + ", oci_time="
				+ oci_time + ", oci_localid=" + oci_localid + ", oci_status="
				+ oci_status 
				+ "]";
	}

}
