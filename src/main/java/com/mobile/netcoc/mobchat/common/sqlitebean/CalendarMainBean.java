/*
 * Holds one calendar entry as plain mutable fields with getters and setters, and pairs each stored
 * field with a public static String naming its column key. The type, step, status and time values
 * are kept as Strings, which is the form CalendarInfoUtil.setWeekOrMeetState compares with equals.
 * Only oti_time, localId and isLocal are ints. Nothing is validated or converted on the way in or
 * out.
 */
package com.mobile.netcoc.mobchat.common.sqlitebean;

public class CalendarMainBean {

	/**
	 * Each key string is a lower-case copy of its field name except OTI_MILLTIME, which keeps the
	 * capital M of oti_Milltime, so code building column names should use these constants rather
	 * than retyping them.
	 */
	public static String OTI_ID = "oti_id";
	public static String ISLOCAL = "islocal";
	public static String LOCALID = "localid";
	public static String OTI_TIME = "oti_time";
	public static String OTI_MILLTIME = "oti_Milltime";
	public static String OTI_WEEK = "oti_week";
	public static String OTI_DAY = "oti_day";
	public static String OTI_TITLE = "oti_title";
	public static String OTI_STARTTIME = "oti_starttime";
	public static String OTI_ENDTIME = "oti_endtime";
	public static String OTI_EDITTIME = "oti_edittime";
	public static String OTI_TYPE = "oti_type";
	public static String OTIR_TYPE = "otir_type";
	public static String OTI_STEP = "oti_step";
	public static String OTI_STATUS = "oti_status";
	public static String OTIR_STATUS = "otir_status";
	public static String OTI_USERNAME = "oti_username";
	public static String OTI_TOP = "oti_top";
	public static String OTI_UID = "oti_uid";
	public static String USER_LOGO = "user_logo";
	public static String OTI_NOCKTIME = "oti_nocktime";
	public static String OTI_COMPANYID = "oti_companyid";
	public static String OTIR_USERID = "otir_userid";
	public static String OTI_IFSCORE = "oti_ifscore";
	public static String ROOMID = "roomid";

	// 日历评分查看更多分值字段
	public static String OTI_SCORE = "oti_score";

	/**
	 * The four flags etype, isread, isneedscore and isdelay start as empty strings, so on a fresh
	 * bean their getters return "" rather than null, unlike the other String fields.
	 */
	public String getEtype() {
		return etype;
	}

	public void setEtype(String etype) {
		this.etype = etype;
	}

	public String getIsread() {
		return isread;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}

	public String getIsneedscore() {
		return isneedscore;
	}

	public String getIsdelay() {
		return isdelay;
	}

	public void setIsdelay(String isdelay) {
		this.isdelay = isdelay;
	}

	public void setIsneedscore(String isneedscore) {
		this.isneedscore = isneedscore;
	}

	public static String ETYPE = "etype";
	public static String ISREAD = "isread";
	public static String ISNEEDSCORE = "isneedscore";
	public static String ISDELAY = "isdelay";

	/**
	 * An empty string marks a flag that was never set, so a null check on these four never fires
	 * for an unset bean.
	 */
	private String etype = "";
	private String isread = "";
	private String isneedscore = "";
	private String isdelay = "";

	// 分值
	private String oti_score;

	public String getOti_score() {
		return oti_score;
	}

	public void setOti_score(String oti_score) {
		this.oti_score = oti_score;
	}

	// 标题
	private String oti_title;

	// 服务器创建时间
	private String oti_starttime;

	// 结束时间
	private String oti_endtime;

	// 最后一次修改时间
	private String oti_edittime;

	// 计划类型(0：任务，1：日程，2：计划，3:会议，4：汇报，5：公告)
	private String oti_type;

	/**
	 * setWeekOrMeetState reads this together with otir_status: for a plan entry, otir_type "2"
	 * with otir_status "5" shows the finished icon even when oti_status is not "5".
	 */
	private String otir_type;

	// 计划状态(步骤)(0：默认，1：审批，2：进行中，3：提交，4：核定 5：完成
	private String oti_step;

	// 自身计划任务状态(0:默认（表示未操作），1：拒绝，2：接受)
	private String oti_status;

	/**
	 * Only the value "5" changes the plan icon choice there, and only when otir_type is "2".
	 */
	private String otir_status;

	// 用户姓名
	private String oti_username;

	// 日程事件 时间
	private int oti_time;

	private String oti_Milltime;

	private String oti_week;

	private String oti_day;

	// 标记置顶（1为置顶，0为非置顶）
	private String oti_top;

	// 用户uid
	private String oti_uid;

	// 用户头像
	private String user_logo;

	// 已阅读时间
	private String oti_nocktime;

	// 公司ID
	private String oti_companyid;

	// 是否已评分(0为未评分，1为已评分)
	private String oti_ifscore;

	// 本地表id自增
	private int localId;

	// 是否是本地数据(0->服务器数据 1->本地数据)
	private int isLocal;

	/**
	 * Server-side identifier kept as text, while localId is the int id from the local table;
	 * isLocal tells which kind of record this bean holds.
	 */
	private String oti_id;

	public int getOti_time() {
		return oti_time;
	}

	public void setOti_time(int oti_time) {
		this.oti_time = oti_time;
	}

	public String getOti_Milltime() {
		return oti_Milltime;
	}

	public void setOti_Milltime(String oti_Milltime) {
		this.oti_Milltime = oti_Milltime;
	}

	public String getOti_week() {
		return oti_week;
	}

	public void setOti_week(String oti_week) {
		this.oti_week = oti_week;
	}

	public String getOti_day() {
		return oti_day;
	}

	public void setOti_day(String oti_day) {
		this.oti_day = oti_day;
	}

	public int getLocalId() {
		return localId;
	}

	public void setLocalId(int localId) {
		this.localId = localId;
	}

	/**
	 * Defaults to 0, which by the field's comment means server data, so a bean built from local
	 * input must set 1 explicitly.
	 */
	public int getIsLocal() {
		return isLocal;
	}

	public void setIsLocal(int isLocal) {
		this.isLocal = isLocal;
	}

	public String getOti_id() {
		return oti_id;
	}

	public void setOti_id(String oti_id) {
		this.oti_id = oti_id;
	}

	public String getOti_title() {
		return oti_title;
	}

	public void setOti_title(String oti_title) {
		this.oti_title = oti_title;
	}

	public String getOti_starttime() {
		return oti_starttime;
	}

	public void setOti_starttime(String oti_starttime) {
		this.oti_starttime = oti_starttime;
	}

	public String getOti_endtime() {
		return oti_endtime;
	}

	public void setOti_endtime(String oti_endtime) {
		this.oti_endtime = oti_endtime;
	}

	public String getOti_edittime() {
		return oti_edittime;
	}

	public void setOti_edittime(String oti_edittime) {
		this.oti_edittime = oti_edittime;
	}

	/**
	 * setWeekOrMeetState calls equals on this value, so a null type passed there throws; "4"
	 * selects the report icon, "3" the meeting icons, and any other code the task icons.
	 */
	public String getOti_type() {
		return oti_type;
	}

	public void setOti_type(String oti_type) {
		this.oti_type = oti_type;
	}

	public String getOtir_type() {
		return otir_type;
	}

	public void setOtir_type(String otir_type) {
		this.otir_type = otir_type;
	}

	public String getOti_step() {
		return oti_step;
	}

	public void setOti_step(String oti_step) {
		this.oti_step = oti_step;
	}

	/**
	 * In setWeekOrMeetState, status "5" forces the finished (white) icon for entries that are
	 * neither meetings nor reports.
	 */
	public String getOti_status() {
		return oti_status;
	}

	public void setOti_status(String oti_status) {
		this.oti_status = oti_status;
	}

	public String getOtir_status() {
		return otir_status;
	}

	public void setOtir_status(String otir_status) {
		this.otir_status = otir_status;
	}

	public String getOti_username() {
		return oti_username;
	}

	public void setOti_username(String oti_username) {
		this.oti_username = oti_username;
	}

	public String getOti_top() {
		return oti_top;
	}

	public void setOti_top(String oti_top) {
		this.oti_top = oti_top;
	}

	public String getOti_uid() {
		return oti_uid;
	}

	public void setOti_uid(String oti_uid) {
		this.oti_uid = oti_uid;
	}

	public String getUser_logo() {
		return user_logo;
	}

	public void setUser_logo(String user_logo) {
		this.user_logo = user_logo;
	}

	public String getOti_nocktime() {
		return oti_nocktime;
	}

	public void setOti_nocktime(String oti_nocktime) {
		this.oti_nocktime = oti_nocktime;
	}

	public String getOti_companyid() {
		return oti_companyid;
	}

	public void setOti_companyid(String oti_companyid) {
		this.oti_companyid = oti_companyid;
	}

	public String getOti_ifscore() {
		return oti_ifscore;
	}

	public void setOti_ifscore(String oti_ifscore) {
		this.oti_ifscore = oti_ifscore;
	}

	// 群ID
	private String roomid;

	public String getRoomid() {
		return roomid;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

}
