/*
 * Holds one person's row for a task: who they are, their role, rating state, score, deadline and
 * accept or refuse status, plus the local row id and the local/server flag. Every value except the
 * two ints is stored as text exactly as set, with no parsing or checks. Each field has a static
 * key string for its column.
 */
package com.mobile.netcoc.mobchat.common.sqlitebean;

public class PersonInfoBean {

    public static String OTI_ID="oti_id";
    public static String ISLOCAL="islocal";
    public static String LOCALID="localid";

    /**
     * The otir_ keys match their field names character for character, so a column name can be
     * taken from either one.
     */
    public static String OTIR_TASKID="otir_taskid";
    public static String OTIR_USERID="otir_userid";
    public static String OTIR_TYPE="otir_type";
    public static String OTIR_IFSCORE="otir_ifscore";
    public static String OTIR_USERNAME="otir_username";
    public static String OTIR_CHILDID="otir_childid";
    public static String OTIR_SCORE="otir_score";
    public static String OTIR_TIME="otir_time";
    public static String OTIR_STATUS="otir_status";
    public static String USER_LOGO="user_logo";
    /**
     * 是否是本地数据（0->服务器数据，1->本地数据）
     */
    private int isLocal;
    /**
     * 本地表id，自增
     */
    private int localId;
   /**
    * 任务ID
    */
  private String otir_taskid;
   /**
    * 执行人ID
    */
  private String otir_userid;
  /**
   * 执行类型（0：负责人，1：参与人）
   */
  private String otir_type;
  /**
   * 是否已评分(0为未评分，1为已评分，-1为不是负责人或未提交计划)
   */
  private String otir_ifscore;
  /**
   * 姓名
   */
  private String otir_username;
  /**
   * 下级ID（与代表个人标志，则无下级）
   */
  private String otir_childid;
  /**
   * 评分成绩，根据评分类型则有不同含义
   */
  private String otir_score;
  /**
   * 评分截止时间(Date类型,需要用long处理)
   */
  private String otir_time;
  /**
   * 自身计划任务状态(0:默认（表示未操作），1：拒绝，2：接受)
   */
  private String otir_status;
  /**
   * 用户头像地址(单个字段)
   */
  private String user_logo;
   
   
    /**
     * An unset bean returns 0, which counts as server data.
     */
    public int getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(int isLocal) {
        this.isLocal = isLocal;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public String getOtir_taskid() {
        return otir_taskid;
    }

    public void setOtir_taskid(String otir_taskid) {
        this.otir_taskid = otir_taskid;
    }

    public String getOtir_userid() {
        return otir_userid;
    }

    public void setOtir_userid(String otir_userid) {
        this.otir_userid = otir_userid;
    }

    public String getOtir_type() {
        return otir_type;
    }

    public void setOtir_type(String otir_type) {
        this.otir_type = otir_type;
    }

    /**
     * The field comment gives three meanings, so callers must handle "-1" as well as "0" and "1".
     */
    public String getOtir_ifscore() {
        return otir_ifscore;
    }

    public void setOtir_ifscore(String otir_ifscore) {
        this.otir_ifscore = otir_ifscore;
    }

    public String getOtir_username() {
        return otir_username;
    }

    public void setOtir_username(String otir_username) {
        this.otir_username = otir_username;
    }

    public String getOtir_childid() {
        return otir_childid;
    }

    public void setOtir_childid(String otir_childid) {
        this.otir_childid = otir_childid;
    }

    /**
     * Returned as raw text; how to read it depends on the scoring type, which this bean does not
     * hold.
     */
    public String getOtir_score() {
        return otir_score;
    }

    public void setOtir_score(String otir_score) {
        this.otir_score = otir_score;
    }

    /**
     * The deadline is text, so compare it only after converting to long, because text order
     * differs from numeric order: as strings "900" sorts after "1000", but as numbers 900 < 1000.
     */
    public String getOtir_time() {
        return otir_time;
    }

    public void setOtir_time(String otir_time) {
        this.otir_time = otir_time;
    }

    public String getOtir_status() {
        return otir_status;
    }

    public void setOtir_status(String otir_status) {
        this.otir_status = otir_status;
    }

    public String getUser_logo() {
        return user_logo;
    }

    public void setUser_logo(String user_logo) {
        this.user_logo = user_logo;
    }




}
