package com.mobile.netcoc.mobchat.activity.myletter;

/**
 * 列表常量
 *
 */
public class MyConstants {

	/** 讨论组 - 成员 */
    public final static int GROUP_MEMBER = 3;
    
    /** 通讯录 - 朋友信息 */
    public final static int FRIEND_DETAIL = 4;
    
    /** 讨论组 - 大学详细 */
    public final static int COLLEGE_DETAIL = 5;
    
    /** 信息 - 日报 */
    public final static int DAILY = 6;
    
    /** 个人-资产 */
    public final static int DAILY_ASSET = 7;
    
    /** 个人-分数 */
    public final static int DAILY_SCORE = 8;
    
    /** 个人-个人详情 */
    public final static int PERSONAL_DATA = 9;
    
	/** 消息-文字聊天内容 */
	public final static int TALK_CONTENT = 1;
	
	/** 消息-对话 */
	public final static int TALK_ROOM = 2;
	
	/** 日程 - 逾期 */
	public final static int SCHEDULE_OVERDUE = 12;
	
	/** 日报*/
	public final static int REPORT = 13;

	
	
}
