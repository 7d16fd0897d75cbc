/*
 * Holds one entry that Gson parses from JSON and ORMLite stores as a row of MESSAGEHOME_TABLE. Its
 * primary key is an integer id generated by the database, not any JSON value. Instances come from
 * the no-argument constructor, which Gson and ORMLite use before filling fields, or from the
 * seventeen-argument constructor. In either case ocb_uid, issound and isvibrate are set only
 * afterwards. The public isNew flag lives in memory alongside the persisted fields, and toString
 * prints only part of the state.
 */
package com.mobile.netcoc.mobchat.common.bean.messagehome;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mobile.netcoc.mobchat.common.util.JsonDataParse;

@DatabaseTable(tableName = "MESSAGEHOME_TABLE")
public class MessageHome extends JsonDataParse<MessageHome> {
    @DatabaseField(generatedId = true)
    private int id;
    public boolean isNew = false;
    /**
     * ocb_uid is not a constructor parameter. Objects built with the long constructor keep it null
     * until setOcb_uid is called or Gson fills it.
     */
    @SerializedName("ocb_uid")
    @DatabaseField
    private String ocb_uid;
    @SerializedName("ocb_id")
    @DatabaseField
    private String ocb_id;
    @SerializedName("ocb_chattype")
    @DatabaseField
    private String ocb_chattype;
    @SerializedName("ocb_chatid")
    @DatabaseField
    private String ocb_chatid;
    /**
     * ocb_time is a primitive long, so it stays 0 when the JSON omits it or gives null.
     */
    @SerializedName("ocb_time")
    @DatabaseField
    private long ocb_time;
    @SerializedName("ocb_status")
    @DatabaseField
    private String ocb_status;
    @SerializedName("ocu_chatbgtype")
    @DatabaseField
    private String ocu_chatbgtype;
    @SerializedName("ocu_chatbgid")
    @DatabaseField
    private String ocu_chatbgid;
    @SerializedName("ocu_fontsize")
    @DatabaseField
    private String ocu_fontsize;
    @SerializedName("ocu_ifnote")
    @DatabaseField
    private String ocu_ifnote;
    @SerializedName("ocu_notice")
    @DatabaseField
    private String ocu_notice;
    @SerializedName("ocu_iftop")
    @DatabaseField
    private String ocu_iftop;
    @SerializedName("ocu_ifshow")
    @DatabaseField
    private String ocu_ifshow;
    @SerializedName("ocu_ifhomepage")
    @DatabaseField
    private String ocu_ifhomepage;
    @SerializedName("ocb_title")
    @DatabaseField
    private String ocb_title;
    @SerializedName("ocb_logo")
    @DatabaseField
    private String ocb_logo;
    /**
     * ocb_logotime is a String, unlike the long ocb_time. Any numeric comparison or arithmetic has
     * to parse it first, and a null or non-numeric value has to be handled by the caller.
     */
    @SerializedName("ocb_logotime")
    @DatabaseField
    private String ocb_logotime;
    @SerializedName("ocb_path")
    @DatabaseField
    private String ocb_path;
    /**
     * issound and isvibrate are left out of both the long constructor and toString. They get
     * values only from Gson, ORMLite or their setters.
     */
    @SerializedName("issound")
    @DatabaseField
    private String issound;
    @SerializedName("isvibrate")
    @DatabaseField
    private String isvibrate;

    /**
     * ORMLite calls this to create an object for each row before setting its fields. Every string
     * starts null, id and ocb_time start at 0, and isNew starts false.
     */
    public MessageHome() {

    }

    /**
     * Parameters are positional, and ocb_time is the only long among sixteen strings. Swapping two
     * string arguments still compiles but stores the values in the wrong columns. The id is not a
     * parameter because the database generates it on insert.
     */
    public MessageHome(String ocb_id, String ocb_chattype, String ocb_chatid,
                       long ocb_time, String ocb_status, String ocu_chatbgtype,
                       String ocu_chatbgid, String ocu_fontsize, String ocu_ifnote,
                       String ocu_notice, String ocu_iftop, String ocu_ifshow,
                       String ocu_ifhomepage, String ocb_title, String ocb_logo,
                       String ocb_logotime, String ocb_path) {
        super();
        this.ocb_id = ocb_id;
        this.ocb_chattype = ocb_chattype;
        this.ocb_chatid = ocb_chatid;
        this.ocb_time = ocb_time;
        this.ocb_status = ocb_status;
        this.ocu_chatbgtype = ocu_chatbgtype;
        this.ocu_chatbgid = ocu_chatbgid;
        this.ocu_fontsize = ocu_fontsize;
        this.ocu_ifnote = ocu_ifnote;
        this.ocu_notice = ocu_notice;
        this.ocu_iftop = ocu_iftop;
        this.ocu_ifshow = ocu_ifshow;
        this.ocu_ifhomepage = ocu_ifhomepage;
        this.ocb_title = ocb_title;
        this.ocb_logo = ocb_logo;
        this.ocb_logotime = ocb_logotime;
        this.ocb_path = ocb_path;
    }

    public int getId() {
        return id;
    }

    /**
     * Changing id on an object that was loaded makes a later ORMLite update or delete address the
     * row with the new id.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getOcb_id() {
        return ocb_id;
    }

    public void setOcb_id(String ocb_id) {
        this.ocb_id = ocb_id;
    }

    public String getOcb_chattype() {
        return ocb_chattype;
    }

    public void setOcb_chattype(String ocb_chattype) {
        this.ocb_chattype = ocb_chattype;
    }

    public String getOcb_chatid() {
        return ocb_chatid;
    }

    public void setOcb_chatid(String ocb_chatid) {
        this.ocb_chatid = ocb_chatid;
    }

    public long getOcb_time() {
        return ocb_time;
    }

    public void setOcb_time(long ocb_time) {
        this.ocb_time = ocb_time;
    }

    public String getOcb_status() {
        return ocb_status;
    }

    public void setOcb_status(String ocb_status) {
        this.ocb_status = ocb_status;
    }

    public String getOcu_chatbgtype() {
        return ocu_chatbgtype;
    }

    public void setOcu_chatbgtype(String ocu_chatbgtype) {
        this.ocu_chatbgtype = ocu_chatbgtype;
    }

    public String getOcu_chatbgid() {
        return ocu_chatbgid;
    }

    public void setOcu_chatbgid(String ocu_chatbgid) {
        this.ocu_chatbgid = ocu_chatbgid;
    }

    public String getOcu_fontsize() {
        return ocu_fontsize;
    }

    public void setOcu_fontsize(String ocu_fontsize) {
        this.ocu_fontsize = ocu_fontsize;
    }

    public String getOcu_ifnote() {
        return ocu_ifnote;
    }

    public void setOcu_ifnote(String ocu_ifnote) {
        this.ocu_ifnote = ocu_ifnote;
    }

    public String getOcu_notice() {
        return ocu_notice;
    }

    public void setOcu_notice(String ocu_notice) {
        this.ocu_notice = ocu_notice;
    }

    public String getOcu_iftop() {
        return ocu_iftop;
    }

    public void setOcu_iftop(String ocu_iftop) {
        this.ocu_iftop = ocu_iftop;
    }

    public String getOcu_ifshow() {
        return ocu_ifshow;
    }

    public void setOcu_ifshow(String ocu_ifshow) {
        this.ocu_ifshow = ocu_ifshow;
    }

    public String getOcu_ifhomepage() {
        return ocu_ifhomepage;
    }

    public void setOcu_ifhomepage(String ocu_ifhomepage) {
        this.ocu_ifhomepage = ocu_ifhomepage;
    }

    public String getOcb_title() {
        return ocb_title;
    }

    public void setOcb_title(String ocb_title) {
        this.ocb_title = ocb_title;
    }

    public String getOcb_logo() {
        return ocb_logo;
    }

    public void setOcb_logo(String ocb_logo) {
        this.ocb_logo = ocb_logo;
    }

    public String getOcb_logotime() {
        return ocb_logotime;
    }

    public void setOcb_logotime(String ocb_logotime) {
        this.ocb_logotime = ocb_logotime;
    }

    public String getOcb_path() {
        return ocb_path;
    }

    public void setOcb_path(String ocb_path) {
        this.ocb_path = ocb_path;
    }

    public String getIssound() {
        return issound;
    }

    public void setIssound(String issound) {
        this.issound = issound;
    }

    public String getIsvibrate() {
        return isvibrate;
    }

    public void setIsvibrate(String isvibrate) {
        this.isvibrate = isvibrate;
    }

    public String getOcb_uid() {
        return ocb_uid;
    }

    public void setOcb_uid(String ocb_uid) {
        this.ocb_uid = ocb_uid;
    }

    /**
     * Omits id, isNew, ocb_uid, issound and isvibrate, so two objects with identical output can
     * still differ in those fields. Null fields print as the text null.
     */
    @Override
    public String toString() {
        return "MessageHome [ocb_id=" + ocb_id + ", ocb_chattype="
                + ocb_chattype + ", ocb_chatid=" + ocb_chatid + ", ocb_time="
                + ocb_time + ", ocb_status=" + ocb_status + ", ocu_chatbgtype="
                + ocu_chatbgtype + ", ocu_chatbgid=" + ocu_chatbgid
                + ", ocu_fontsize=" + ocu_fontsize + ", ocu_ifnote="
                + ocu_ifnote + ", ocu_notice=" + ocu_notice + ", ocu_iftop="
                + ocu_iftop + ", ocu_ifshow=" + ocu_ifshow + ", ocu_ifhomepage="
                + ocu_ifhomepage + ", ocb_title=" + ocb_title + ", ocb_logo="
                + ocb_logo + ", ocb_logotime=" + ocb_logotime + ", ocb_path="
                + ocb_path + "]";
    }


}
