package com.mobile.netcoc.mobchat.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 组织日历
 */
public class CalendarOrganManage implements Serializable {
	/**
	 * A fixed version id lets stored instances load after compatible field changes; change it when
	 * a change breaks compatibility.
	 */
	private static final long serialVersionUID = 1L;
	// 本地数据
	public int localid;// 本地ID
	/**
	 * Copied from CalendarDayItem.islocal, where 1 means no server id could be obtained.
	 */
	public int islocal;// 是否为本地数据
	public String oti_id; // 日程自增ID
	public String oti_title; // 任务标题
	public String oti_starttime; // 任务开始时间
	public String oti_endtime; // 任务结束时间
	public String oti_edittime; // 任务最后编辑时间
	public String oti_type; // 任务类型
	public String otir_type; // otir_type任务关系类型
	public String oti_step; // 任务状态
	public String oti_status; // 审核状态
	public String otir_status; // 审核状态
	public String oti_username; // 任务发起人昵称
	public String oti_uid; // 任务发起人userid
	public String oti_top; // 是否置顶
	public String user_logo; // 任务发起人头像
	public String oti_companyid; // 组织机构companyid
	public String oti_baseid; // 基础模型baseid
	public String oti_nocktime; // 闹钟时间
	public String oti_ifscore; // 评星评论打分
	public String oti_score; // 是否评星
	public String roomid;// 聊天室ID
	public String repeat; // 重复方式 0 （无）， 1（天），2（周），3（月），4（年）
	public String oti_ifattach; // 是否有附件- 是否需要加载网络图片

	public String oti_ifsound; // 是否语音
	public String oti_ifchat; // 是否有聊天室
	// 详情数据
	public List<CalendarFileItem> attach; // 任务附件信息
	public List<CalendarRatingbarPerson> ratingbarPersons; // 评星相关信息
	public List<CalendarPerson> relate; // 任务相关关系人
}
