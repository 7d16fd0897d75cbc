/*
 * Shared int codes for chat types, bubble kinds and sources, schedule statuses and types, a user's
 * relation to a schedule, and reminder kinds. Numbers repeat across groups: 2 is STAFF_CHAT_TYPE,
 * VOICE_CHAT, BUBBLE_FROM_SELF and SCHEDULE_STATUS_CONFIRM. A value therefore means something only
 * within its own group.
 */
package com.mobile.netcoc.mobchat.zzobj;

public class ZZAEntry
{
	// 会话类型
	public static final int PERSONAL_CHAT_TYPE = 1; // 个人
	public static final int STAFF_CHAT_TYPE = 2; // 内部
	public static final int GROUP_CHAT_TYPE = 3; // 客户
	public static final int ASSISTANT_CHAT_TYPE = 5; // 助理
	public static final int FRIEND_RECOMMEND_TYPE = 6; // 好友推荐
	public static final int SYSTEM_CHAT_TYPE = 0; //系统消息
	public static final int SCHEDULE_CHAT_TYPE = 4; //日程消息
	// 消息气泡类型
	public static final int VOICE_CHAT = 2; //语音
	public static final int PIC_BUBBLE = 4; //图片
	/**
	 * Who a bubble comes from: 1 system, 2 self, 3 other.
	 */
	public static final int BUBBLE_FROM_SELF = 2;
	public static final int BUBBLE_FROM_SYSTEM = 1;
	public static final int BUBBLE_FROM_OTHER = 3;
	/**
	 * Bubble content kinds: 0 text or face, 2 voice, 4 picture, 6 business card, 7 schedule.
	 */
	public static final int TEXT_FACE_BUBBLE = 0;
	public static final int BUSINESS_CARD = 6;
	public static final int SCHEDULE = 7;
	public static final int SCHEDULE_STATUS_DELETE = 0; //日程删除
	public static final int SCHEDULE_STATUS_UNREAD = 1; //日程未读
	public static final int SCHEDULE_STATUS_CONFIRM = 2; //日程确定
	public static final int SCHEDULE_STATUS_MEETING_CONFIRM = 3; //日程会议确定
	public static final int SCHEDULE_STATUS_UNCOMPLETE = 4; //日程超时未完成
	public static final int SCHEDULE_STATUS_COMPLETE = 5; //日程完成
	public static final int SCHEDULE_STATUS_ARCHIVE = 9; //日程归档
	public static final int SCHEDULE_TYPE_SELF = 0;//日程
	public static final int SCHEDULE_TYPE_PERSONEL = 1;//任务
	public static final int SCHEDULE_TYPE_SCHDULE = 2;//安排
	public static final int SCHEDULE_TYPE_MEETING = 3;//会议
	public static final int SCHEDULE_RELATE_PERSONEL = 0;//仅责任人
	public static final int SCHEDULE_RELATE_SEND = 1;//仅发送人
	public static final int SCHEDULE_RELATE_RECIVE = 2;//仅接收人
	public static final int SCHEDULE_RELATE_COPY = 3;//仅抄送人
	public static final int SCHEDULE_RELATE_LEAD_COPY = 4;//直接领导抄送
	public static final int SCHEDULE_RELATE_ATTEND_MEETING = 5;//与会人员
	/**
	 * Reminder kinds use 8 to 11, and 9 is also SCHEDULE_STATUS_ARCHIVE, so these codes must not
	 * be mixed with schedule statuses.
	 */
	public static final int NEW_SCHEDULE_REMIND = 9; //新日程提醒
	public static final int SCHEDULE_GRADE_REMIND = 8; //日程评分提醒
	public static final int NEW_SCHEDULE_GRADE = 10; //新日程评分提醒

	public static final int OVERDUE_SCHEDULE_REMIND = 11; //逾期日程提醒
}
