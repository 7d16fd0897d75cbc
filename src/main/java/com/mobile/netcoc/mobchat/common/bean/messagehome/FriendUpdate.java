/*
 * Carries one record between JSON and FRIEND_UPDATE_TABLE. Gson fills each field from the JSON key
 * given in its @SerializedName, and ORMLite persists every field as a column keyed by rf_id. No
 * constructor is declared, so Gson and ORMLite create instances through the implicit no-argument
 * one and then set the fields. The getters and setters pass values through unchanged, so any
 * conversion or checking happens in the calling code.
 */
package com.mobile.netcoc.mobchat.common.bean.messagehome;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mobile.netcoc.mobchat.common.util.JsonDataParse;

@DatabaseTable(tableName = "FRIEND_UPDATE_TABLE")
public class FriendUpdate extends JsonDataParse<FriendUpdate> {

    /**
     * rf_id is a caller-supplied primary key, not a generated one. Because it is a primitive int,
     * it is 0 whenever the JSON lacks rf_id, so every such record maps to the same key 0 in the
     * table.
     */
    @SerializedName("rf_id")
    @DatabaseField(id = true)
    private int rf_id;
    /**
     * The long fields orf_time, oui_lasttime, oud_logotime and ocd_logotime stay 0 when their JSON
     * key is missing or null. Missing string fields stay null.
     */
    @SerializedName("orf_time")
    @DatabaseField
    private long orf_time;
    @SerializedName("orf_status")
    @DatabaseField
    private String orf_status;
    @SerializedName("oui_id")
    @DatabaseField
    private String oui_id;
    @SerializedName("oui_mobile")
    @DatabaseField
    private String oui_mobile;
    @SerializedName("oui_mail")
    @DatabaseField
    private String oui_mail;
    @SerializedName("oui_lasttime")
    @DatabaseField
    private long oui_lasttime;
    @SerializedName("oud_companyid")
    @DatabaseField
    private String oud_companyid;
    @SerializedName("oud_departid")
    @DatabaseField
    private String oud_departid;
    @SerializedName("oud_positionid")
    @DatabaseField
    private String oud_positionid;
    @SerializedName("oud_industryid")
    @DatabaseField
    private String oud_industryid;
    @SerializedName("oud_areaid")
    @DatabaseField
    private String oud_areaid;
    @SerializedName("oud_name")
    @DatabaseField
    private String oud_name;
    @SerializedName("oud_logo")
    @DatabaseField
    private String oud_logo;
    /**
     * oud_logotime is a long here, while the logo time in MessageHome is a String. Values copied
     * between the two classes must be converted.
     */
    @SerializedName("oud_logotime")
    @DatabaseField
    private long oud_logotime;
    @SerializedName("oud_gender")
    @DatabaseField
    private String oud_gender;
    @SerializedName("oud_usersign")
    @DatabaseField
    private String oud_usersign;
    @SerializedName("oud_path")
    @DatabaseField
    private String oud_path;
    /**
     * ocfd_code, ocfp_code and oci_code are kept exactly as received. Nothing in this class parses
     * or checks their content.
     */
    @SerializedName("ocfd_code")
    @DatabaseField
    private String ocfd_code;
    @SerializedName("ocfp_code")
    @DatabaseField
    private String ocfp_code;
    @SerializedName("oci_code")
    @DatabaseField
    private String oci_code;
    @SerializedName("ocd_logo")
    @DatabaseField
    private String ocd_logo;
    @SerializedName("ocd_logotime")
    @DatabaseField
    private long ocd_logotime;
    @SerializedName("ocd_path")
    @DatabaseField
    private String ocd_path;

    public int getRf_id() {
        return rf_id;
    }

    /**
     * Changing rf_id on an object loaded from the table makes a later ORMLite update or delete
     * address the row with the new key, not the one it was read from.
     */
    public void setRf_id(int rf_id) {
        this.rf_id = rf_id;
    }

    public long getOrf_time() {
        return orf_time;
    }

    public void setOrf_time(long orf_time) {
        this.orf_time = orf_time;
    }

    public String getOrf_status() {
        return orf_status;
    }

    public void setOrf_status(String orf_status) {
        this.orf_status = orf_status;
    }

    public String getOui_id() {
        return oui_id;
    }

    public void setOui_id(String oui_id) {
        this.oui_id = oui_id;
    }

    public String getOui_mobile() {
        return oui_mobile;
    }

    public void setOui_mobile(String oui_mobile) {
        this.oui_mobile = oui_mobile;
    }

    public String getOui_mail() {
        return oui_mail;
    }

    public void setOui_mail(String oui_mail) {
        this.oui_mail = oui_mail;
    }

    public long getOui_lasttime() {
        return oui_lasttime;
    }

    /**
     * Stores the value as given. A 0 here cannot be told apart from a JSON reply that left
     * oui_lasttime out.
     */
    public void setOui_lasttime(long oui_lasttime) {
        this.oui_lasttime = oui_lasttime;
    }

    public String getOud_companyid() {
        return oud_companyid;
    }

    public void setOud_companyid(String oud_companyid) {
        this.oud_companyid = oud_companyid;
    }

    public String getOud_departid() {
        return oud_departid;
    }

    public void setOud_departid(String oud_departid) {
        this.oud_departid = oud_departid;
    }

    public String getOud_positionid() {
        return oud_positionid;
    }

    public void setOud_positionid(String oud_positionid) {
        this.oud_positionid = oud_positionid;
    }

    public String getOud_industryid() {
        return oud_industryid;
    }

    public void setOud_industryid(String oud_industryid) {
        this.oud_industryid = oud_industryid;
    }

    public String getOud_areaid() {
        return oud_areaid;
    }

    public void setOud_areaid(String oud_areaid) {
        this.oud_areaid = oud_areaid;
    }

    public String getOud_name() {
        return oud_name;
    }

    public void setOud_name(String oud_name) {
        this.oud_name = oud_name;
    }

    public String getOud_logo() {
        return oud_logo;
    }

    public void setOud_logo(String oud_logo) {
        this.oud_logo = oud_logo;
    }

    public long getOud_logotime() {
        return oud_logotime;
    }

    public void setOud_logotime(long oud_logotime) {
        this.oud_logotime = oud_logotime;
    }

    public String getOud_gender() {
        return oud_gender;
    }

    public void setOud_gender(String oud_gender) {
        this.oud_gender = oud_gender;
    }

    public String getOud_usersign() {
        return oud_usersign;
    }

    public void setOud_usersign(String oud_usersign) {
        this.oud_usersign = oud_usersign;
    }

    public String getOud_path() {
        return oud_path;
    }

    public void setOud_path(String oud_path) {
        this.oud_path = oud_path;
    }

    public String getOcfd_code() {
        return ocfd_code;
    }

    public void setOcfd_code(String ocfd_code) {
        this.ocfd_code = ocfd_code;
    }

    public String getOcfp_code() {
        return ocfp_code;
    }

    public void setOcfp_code(String ocfp_code) {
        this.ocfp_code = ocfp_code;
    }

    public String getOci_code() {
        return oci_code;
    }

    public void setOci_code(String oci_code) {
        this.oci_code = oci_code;
    }

    public String getOcd_logo() {
        return ocd_logo;
    }

    public void setOcd_logo(String ocd_logo) {
        this.ocd_logo = ocd_logo;
    }

    public long getOcd_logotime() {
        return ocd_logotime;
    }

    public void setOcd_logotime(long ocd_logotime) {
        this.ocd_logotime = ocd_logotime;
    }

    public String getOcd_path() {
        return ocd_path;
    }

    /**
     * Like every setter in this class, it stores the value as given, including null or an empty
     * string. The table changes only when the object is saved through ORMLite.
     */
    public void setOcd_path(String ocd_path) {
        this.ocd_path = ocd_path;
    }


}
