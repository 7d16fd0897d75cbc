/*
 * Holds app-wide constants: two server base addresses, an action name, integer type codes grouped
 * by feature, and server script paths. Every member is static and the class has no methods, so
 * callers read values through the class name. The int codes are final compile-time constants,
 * which Java copies into the code that uses them, so changing one means recompiling its users.
 * Most String fields are not final, so any code can reassign one at runtime and every later reader
 * sees the new value. Int codes are unique only within their own group: the value 1 is
 * NO_ORGAN_TYPE, CALENDAR_SEND_NO_DEAL and READ_CALEND at once.
 */
package com.mobile.netcoc.mobchat.common.util;

/**
 * No constructor is declared, so Java supplies a public no-argument one, but an instance carries
 * no state of its own.
 */
public class IDoc {
	/**
	 * Every other int code in this class lies between 1 and 20, so 1000 cannot equal any of them.
	 */
	public static final int SYS_CAMERA = 1000;
	/**
	 * Not final, so assigning a new address here changes it for every reader. The script paths
	 * below carry no host, so they have meaning only together with a base such as this.
	 */
	public static String HOSTURL = "http://www.appserver.example/cocserver/www/cocapi.php";	//正式站
	/**
	 * A second base address kept apart from HOSTURL. Reassigning one does not affect the other.
	 */
	public static String ADMINURL = "http://www.oaserver.example/oaclient/www/admin/app.php";	//批量邀请网页
	
	
	/**
	 * Not final. Code that matches on this name should read the field rather than copy the
	 * literal, or a runtime reassignment would leave the copies out of step.
	 */
	public static String UPDATA_ACTION = "android.provider.merchant_message_update";
	
	
	/**
	 * Opens an unbroken run of codes from 1 to 9 shared by the organisation, work, meeting and
	 * report types below.
	 */
	public static final int NO_ORGAN_TYPE = 1;

	
	/**
	 * The work codes run 2, 3, 4 for send, copy and accept, and WORK_PARENT_TYPE follows as 5.
	 */
	public static final int WORK_SEND_TYPE = 2;
	
	public static final int WORK_COPY_TYPE = 3;
	
	/**
	 * Accept is the last of the three work roles that the meeting codes mirror.
	 */
	public static final int WORK_ACCEPT_TYPE = 4;
	/*
	 * 我的转发
	 */
	public static final int WORK_PARENT_TYPE = 5;
	
	/**
	 * Meeting codes repeat the work roles in the same order, each 4 higher: WORK_SEND_TYPE 2
	 * becomes MEET_SEND_TYPE 6, and WORK_ACCEPT_TYPE 4 becomes MEET_ACCEPT_TYPE 8.
	 */
	public static final int MEET_SEND_TYPE = 6;
	
	public static final int MEET_COPY_TYPE = 7;
	
	/**
	 * With this at 8, only REPORT_TYPE remains before the run 1 to 9 ends.
	 */
	public static final int MEET_ACCEPT_TYPE = 8;
	
	/**
	 * Closes the run that began at NO_ORGAN_TYPE. RESQUEST_CODE_EXTRE already holds 10 elsewhere
	 * in the class.
	 */
	public static final int REPORT_TYPE = 9;
	
	/**
	 * Sits apart from the 1 to 9 type run. Of the numbers in between, only 10 is in use, by
	 * RESQUEST_CODE_EXTRE.
	 */
	public static final int PHOTO_CROP = 20;

	/*
	 * 未查看日程
	 */
	public static final int CALENDAR_SEND_NO_DEAL = 1;
	/*
	 * 未结束日程
	 */
	public static final int CALENDAR_SEND_FINISH = 2;
	/*
	 * 已完成日程
	 */
	public static final int CALENDAR_COPY = 3;
	/*
	 * 未安排
	 */
	public static final int CALENDAR_MEET = 4;
	
	/**
	 * The calendar codes run from 1 to 6 and overlap the READ codes, which run from 1 to 7. A bare
	 * value such as 5 therefore cannot say which group it came from, so the caller's context has
	 * to decide.
	 */
	public static final int CALENDAR_SELF_DEAL = 5;
	
	/**
	 * Highest calendar code. A new calendar state would take 7, which READ_GRADE already uses in
	 * its own group.
	 */
	public static final int CALENDAR_SELF_FINISH = 6;
	
	/*
	 * 已查看多少
	 */
	public static final int READ_CALEND = 1;
	
	/*
	 * 参与多少
	 */
	public static final int READ_MEETING = 2;
	/*
	 * 点评内容类型
	 */
	public static final int READ_COMMENT = 3;
	/*
	 * 延时多少
	 */
	public static final int READ_DELAY = 4;
	/*
	 * 取得日程评论信息
	 */
	public static final int READ_CALEND_CHAT = 5;
	/*
	 * 取得会议评论信息
	 */
	public static final int READ_MEET_CHAT = 6;
	/*
	 * 拒绝参加
	 */
	public static final int READ_GRADE = 7;
	/*
	 * 检查是哪一部分数据变更,没有变更需要到服务器重新下载
	 */
	public static final int RESQUEST_CODE_EXTRE = 10;

	/**
	 * One of the few final String fields, so it is a compile-time constant and copied into
	 * callers. Its text is six colon-separated hex pairs.
	 */
	public static final String DEFAULTMAC = "16:EE:B6:EA:6B:AA";
	
	/**
	 * Public and not final: any write replaces the value for every reader, and readers get
	 * whatever value is current when they read it.
	 */
	public static String key = "CHANGEME";
	
	/**
	 * The three image names are "img", "img2" and "img3". The first has no "1" suffix, the same
	 * numbering that ImageData uses for imgURL, imgURL2 and imgURL3.
	 */
	public static String IMG = "img";
	
	/**
	 * Differs from IMG only by its trailing digit, so a map keyed on these names keeps separate
	 * entries for each.
	 */
	public static String IMG2 = "img2";
	
	/**
	 * Not final, like the other two, so each name can be reassigned on its own.
	 */
	public static String IMG3 = "img3";
	
	
	/**
	 * mobchat login
	 */
	public static String MOBCHAT_LOGIN = "%2Fhome%2Flogin.php";
	/**
	 * 找回密码
	 */
	public static String MOBCHAT_FINDPASSWORD = "%2Fhome%2FUpdaterCodePassword.php";
	/**
	 * 取得通讯录组织信息
	 */
	public static String MOBCHAT_COMM_GROUP = "%2Fhome_address%2FOrganizationList.php";
	/**
	 * 取得组织下的通讯录成员信息
	 */
	public static String MOBCHAT_COMM_FRIEND = "%2Fhome_address%2FFriendList.php";
	/**
	 * 更多 ：修改密码
	 */
	public static String MOBCHAT_MORE_EDITPASS = "%2Fhome_user%2Fupdateps.php";
	/**
	 * 获取个人信息
	 */
	public static String MOBCHAT_MORE_USERINFO = "%2Fhome_user%2Fuserinfo.php";
	/**
	 * 更多 ： 修改个人信息
	 */
	public static String MOBCHAT_MORE_USERINFO_EDITNAME = "%2Fhome_user%2FAddDataInfo.php";
	/**
	 * 意见反馈
	 */
	public static String MOBCHAT_MORE_FEED = "%2Fhome_user%2Fresponed.php";
	/**
	 * 更多   ：  组织管理
	 */
	public static String MOBCHAT_MORE_MYGROUPINFO = "%2Fhome_organization%2Fmyorganization.php";
	/**
	 * 更多   ：  查询组织管理
	 */
	public static String MOBCHAT_MORE_SEARCHGROUP = "%2Fhome_organization%2Fsuosorganization.php";
	/**
	 * 我创建的组织列表
	 */
	public static String MOBCHAT_MORE_ORGAN = "%2Fhome_organization%2Fsouadd.php";
	/**
	 * 申请加入  ： 添加部门选择提交
	 */
	public static String MOBCHAT_GROUP_ADD_PEL = "%2Fhome_user%2FAddUserAddSec.php";
	/**
	 * 更多   ：  申请创建组织
	 */
	public static String MOBCHAT_MORE_CREATGROUP = "%2Fhome_organization%2Fapplyfororganization.php";
	/**
	 * 更多   ：退出组织
	 */
	public static String MOBCHAT_EXIT_GROUPOUT = "%2Fhome_chat%2Fjiesanzuzhi.php";
	/**
	 * 更多   ：组织修改提交
	 */
	public static String MOBCHAT_EDIT_GROUP = "%2Fhome_user%2FUpdateOrganizationAndManagement.php";
	/**
	 * 添加部门
	 */
	public static String MOBCHAT_GROUP_ADD_DEP = "%2Fhome_user%2FAddSec.php";
	/**
	 * 申请加入待审核
	 */
	public static String MOBCHAT_GROUP_ADD_CHECK = "%2Fhome_user%2FUserAddApprovalSList.php";
	/**
	 * 我退出的待审核 和 已审核
	 */
	public static String MOBCHAT_GROUP_EXIT_CHECK = "%2Fhome_user%2FApplicationLaunchOrganizationList.php";
	/**
	 * 组织人员添加
	 */
	public static String MOBCHAT_GROUP_ADD = "%2Fadmin_user%2FAddUserInfoSend.php";
	/**
	 * 更多  ：组织管理内 
	 */
	public static String MOBCHAT_MORE_GROUPINFO = "%2Fhome_user%2FOrganizationAndManagement.php";
	/**
	 * 组织管理修改
	 */
	public static String MOBCHAT_GROUP_EDIT = "%2Fadmin_user%2FPersonInCharge.php";
	/**
	 * 组织管理 查看负责人信息
	 */
	public static String MOBCHAT_GROUP_INFO = "%2Fadmin_user%2FSelectPersonInCharge.php";
	/**
	 * 我加入的组织 
	 */
	public static String MOBCHAT_GROUP_JOIN_PEL = "%2Fadmin_user%2FUserInfoSend.php";
	/**
	 * 通讯录 ： 黑名单
	 */
	public static String MOBCHAT_MORE_NOFRIEND = "%2Fhome_address%2FBlacklistList.php";
	/**
	 * 更多 ： app 设置
	 */
	public static String MOBCHAT_MORE_APPSETTING = "%2Fhome_chat%2Fallset.php";
	/**
	 * 取得app设置
	 */
	public static String MOBCHAT_MORE_GETAPPSETTING = "%2Fhome_chat%2Fchatlist.php";
	
	/**
	 * Each script path here is already percent-encoded, with "%2F" standing for "/", so this one
	 * decodes to /home_server/client_message.php. Encoding it a second time would turn "%2F" into
	 * "%252F", so use it as it stands.
	 */
	public static String MOBCHAT_MORE_PULLURL = "%2Fhome_server%2Fclient_message.php";
	
	/**
	 * 通讯录 ：用户信息
	 */
	public static String MOBCHAT_COMM_USERINFO = "%2Fhome_user%2FUserinfolist.php";
	/**
	 * 联系人 ： 删除,加入黑名单 
	 */
	public static String MOBCHAT_COMM_BLACK = "%2Fhome_address%2FAddBlack.php";
	/**
	 * 联系人:重命名
	 */
	public static String MOBCHAT_COMM_RENAME = "%2Fhome_user%2Fopiname.php";
	/**
	 * 联系人:删除好友
	 */
	public static String MOBCHAT_COMM_F_GROUP = "%2Fhome_address%2FDeleteLinkman.php";
	/**
	 * 添加用户查询电话 返回用户名
	 */
	public static String MOBCHAT_COMM_S_PHONE = "%2Fhome_address%2FSearchFriend.php";
	/**
	 * 提交加好友验证消息
	 */
	public static String MOBCHAT_COMM_ADD_FRIEND = "%2Fhome_address%2Faddfirend.php";
	/**
	 * 提交组织获得朋友
	 */
	public static String MOBCHAT_COMM_ORGAN_FRIEND = "%2Fhome_address%2FOrganizationData.php";
	/**
	 * 提交本地手机号码到服务器 返回重复信息
	 */
	public static String MOBCHAT_COMM_SUMBIT_PHONE = "%2Fhome_address%2FAddressRepeart.php";
	/**
	 * logout
	 */
	public static String MOBCHAT_COMM_LOGING_OUT = "%2Fhome%2Flogout.php";
	/**
	 * APP提交本地号码取得 要显示的提示联系人
	 */
	public static String MOBCHAT_CALENDAR_SUMBIT_PHONE = "%2Fhome_task%2Ftask_attachupload.php";
	
	/**
	 * 建群组
	 */
	public static String MOBCHAT_MESSAGE_CREAT_TALK = "%2Fhome_chat%2Fcreatgroup.php";
	/**
	 * 创建会议群
	 */
	public static String MOBCHAT_MESSAGE_CREAT_TALK_ROOM = "%2Fhome_chat%2Fcreatroom.php";
	/**
	 * 发送会话消息
	 */
	public static String MOBCHAT_MESSAGE_TALK_SEND = "%2Fhome_chat%2Fwordchat.php";
	/**
	 * 取得聊天窗口的用户信息 或 群用户信息 或 会议群用户信息
	 */
	public static String MOBCHAT_GET_TALKVIEW_INFO = "%2Fhome_chat%2Fchatdetails.php";
	/**
	 * 修改群的名字信息
	 */
	public static String MOBCHAT_EDIT_GROUPNAME_INFO = "%2Fhome_chat%2Fchatname.php";
	/**
	 * 聊天室 ： 删除群成员
	 */
	public static String MOBCHAT_EDIT_DELECT_GROUP_USER = "%2Fhome_chat%2Fchatdeletemember.php";
	/**
	 * 剩余任务 聊天室成员判断
	 */
	public static String MOBCHAT_EDIT_ADD_GROUP_USER = "%2Fhome_chat%2Fchataddmember.php";
	/**
	 * 提交文件信息
	 */
	public static String MOBCHAT_SUBMIT_FILE = "%2Fhome_chat%2Faddattach.php";
	/**
	 * 提交 更换头像文件
	 */
	public static String MOBCHAT_SUBMIT_HEAD = "%2Fhome_user%2Fupdataimg.php";
	
	/**
	 * 取得APP最新版本号
	 */
	public static String MOBCHAT_APP_UP = "%2Fhome_user%2Fversions.php";

	/**
	 * 删除会话消息
	 */
	public static String MOBCHAT_DELECT_CHAT_MESSAGE = "%2Fhome_chat%2Fdeletechat.php";
	/**
	 * 传递会话图片消息ID
	 */
	public static String MOBCHAT_GET_MESSAGE_IMAGE_ID = "%2Fhome_chat%2Fseeattach.php";
	/**
	 * 删除并退出群聊
	 */
	public static String MOBCHAT_EXIT_GROUP = "%2Fhome_chat%2Fdeletegroup.php";
	/**
	 * 取得手机通讯录里面 在服务器成说的 用户 并返回重复人查看信息
	 */
	public static String MOBCHAT_RECENT_FRIENDS = "%2Fhome_chat%2Ftuijian.php";
	/**
	 * 最近加的陌生人黑名单
	 */
	public static String MOBCHAT_RECENT_REMOVE_BLACKFRIENDS = "%2Fhome_address%2FAddBlack.php";
	/**
	 * 最近联系人 删除黑名单
	 */
	public static String MOBCHAT_RECENT_DELECT_BLACKFRIENDS = "%2Fhome_address%2FdeleteAddBlack.php";
	/**
	 * 取得APP 最新一条消息
	 */
	public static String MOBCHAT_NEW_MESSAGE = "%2Fhome_chat%2Fmessage.php";
	/**
	 * 取得关闭 会话 显示成功
	 */
	public static String MOBCHAT_CLOSE_TALK = "%2Fhome_chat%2Fclosechat.php";
	/**
	 * 删除推荐联系人
	 */
	public static String MOBCHAT_DELECT_RECENT_FRIEND = "%2Fhome_chat%2Fqingkongtuijian.php";
	
	/**
	 * 取得APP 主列表数据
	 */
	public static String MOBCHAT_RECENT_TALK_SEND = "%2Fhome_chat%2Fchatindex.php";
	/**
	 * 取得 日程一条信息
	 */
	public static String MOBCHAT_CALENDAR_MESSAGE_ITEM = "%2Fhome_task%2Ftask_info.php";	
	/**
	 * 删除日程 信息
	 */
	public static String MOBCHAT_CALENDAR_DETELE_ITEM = "%2Fhome_task%2Ftask_del.php";
	/**
	 * 编辑日程詳細
	 */
	public static String MOBCHAT_CALENDAR_SEND_ITEM = "%2Fhome_task%2Ftask_new.php";
	/**
	 * 发送日程信息 并获取参与聊的用户
	 */
	public static String MOBCHAT_CALENDAR_EDIT_ITEM = "%2Fhome_task%2Ftask_update.php";
	/**
	 * 参加 工作 会议
	 */
	public static String MOBCHAT_CALENDAR_MEETING_WORK = "%2Fhome_task%2Ftask_confirm.php";
	/**
	 * 拒绝参加工作行动
	 */
	public static String MOBCHAT_CALENDAR_CELCAL_MEETING_WORK = "%2Fhome_task%2Ftask_updatecancel.php";
	
	/**
	 * 取得待办列表  未安排
	 */
	public static String MOBCHAT_CALENDAR_INDEX_ITEM = "%2Fhome_task%2Ftask_status_list.php";
	
	/**
	 * 取得搜索结果 list
	 */
	public static String MOBCHAT_CALENDAR_SEARCH_ITEM = "%2Fhome_task%2Ftask_list_serach.php";
	
	/**
	 * 取得待办列表  待办列表 TEXT 显示已查看多少,延期多少
	 */
	public static String MOBCHAT_CALENDAR_COUNT_ITEM = "%2Fhome_task%2Ftask_status_list_count.php";

	//----------------------定时----------------------------
	
	public static String MOBCHAT_CALENDAR_LOW_ITEM = "%2Fadmin_user%2Frelaterights.php";
	
	/**
	 * 取得定时提醒列表
	 */
	public static String MOBCHAT_CALENDAR_STATE_ITEM = "%2Fhome_task%2Ftask_notelist.php";
	
	/**
	 * 取得定时提醒设定
	 */
	public static String MOBCHAT_CALENDAR_SET_ITEM = "%2Fhome_task%2Ftask_notenew.php";
	
	/**
	 * 取得定时提醒统计表  count
	 */
	public static String MOBCHAT_COUNT_FORM_ITEM =  "%2Fhome_task%2Ftask_countlist.php";
	
	/**
	 * 点评定时
	 */
	public static String MOBCHAT_CALENDAR_RATING_ITEM = "%2Fhome_task%2Ftask_score.php";
	
	/**
	 * 定时提醒执行人查看日程
	 */
	public static String MOBCHAT_READ_CLAENDAR = "%2Fhome_task%2Ftask_status_work.php";
	
	/**
	 * 定时提醒执行人查看会议
	 */
	public static String MOBCHAT_READ_MEETING = "%2Fhome_task%2Ftask_status_meeting.php";
	
	/**
	 * 定时提醒查看延时记录
	 */
	public static String MOBCHAT_READ_DELAY = "%2Fhome_task%2Ftask_status_notime.php";
	
	/**
	 * 执行人参加会议  拒绝参加会议 和取消参加会议
	 */
	public static String MOBCHAT_CALCEL_CALENDAR_MEERING = "%2Fhome_task%2Ftask_ignore.php";
	
	/**
	 * 执行人参加会议  提交点评
	 */
	public static String MOBCHAT_CALCEL_CALENDAR_COMMENT = "%2Fhome_task%2Ftask_updatemessage.php";
	
	/**
	 * 执行人会议 聊天
	 */
	public static String MOBCHAT_CHAT_CALENDAR_MEETING = "%2Fhome_task%2Ftask_onreadlist.php";
	
	/**
	 *  取得直接点评和间接点评内容
	 */
	public static String MOBCHAT_CHAT_CALENDAR_COMMENT = "%2Fhome_task%2Ftask_score_message.php";
	
	/**
	 * 删除正在执行列表里面 的 人员
	 */
	
	public static String MOBCHAT_READ_COUNTLIST = "%2Fhome_task%2Ftask_onread_countlist.php";
	
	/**
	 * 取得列表信息 点评
	 */
	public static String MOBCHAT_DEAL_CALENDAR_COMMENT = "%2Fhome_task%2Ftask_score_tolist.php";
	
	/**
	 * 已完结点评
	 */
	public static String MOBCHAT_REMENT_CALENDAR_FINISH = "%2Fhome_task%2Ftask_notemessage.php";
	
	/**
	 * 取得关联人员信息
	 */
	public static String MOBCHAT_GET_NEW_MESSAGE_ID = "%2Fhome_chat%2Fnewchat.php";
	
	/**
	 * 取得关联人员新组织信息
	 */
	public static String MOBCHAT_COMM_ORGAN_NEW_PERSON = "%2Fhome_task%2Ftask_contact.php";

	/**
	 * 服务器号码提交
	 */
	public static String MOBCHAT_NOCODE_NEW_REGISTER = "%2Fhome%2Fnewregister.php";
	
	/**
	 * Some path values in this class repeat. MOBCHAT_COMM_BLACK and
	 * MOBCHAT_RECENT_REMOVE_BLACKFRIENDS hold the same string, as do
	 * MOBCHAT_MORE_USERINFO_EDITNAME and MOBCHAT_MORE_MANAGE_DATA. Because the fields are not
	 * final, reassigning one member of a pair leaves the other unchanged.
	 */
	public static String MOBCHAT_PULL_MAIN_QUERY = "%2Fhome_server%2Fsoap_main.php";
	
	/**
	 * Shares the home_server folder with MOBCHAT_PULL_MAIN_QUERY and MOBCHAT_MORE_PULLURL, and
	 * differs from the former only in its file name.
	 */
	public static String MOBCHAT_PULL_DATA_QUERY = "%2Fhome_server%2Fsoap_data.php";
	
	/**
	 * 管理
	 */
	public static String MOBCHAT_MORE_MANAGE_DATA = "%2Fhome_user%2FAddDataInfo.php";
	/**
	 * 发送报表
	 */
	public static String MOBCHAT_SEND_REPORT = "%2Fhome_business%2Fdata_update.php";
	/**
	 * 删除
	 */
	public static String MOBCHAT_DELETE_REPORT = "%2Fhome_business%2Fdata_delete.php";
	/**
	 * 取得源报表 客户列表，
	 */
	public static String MOBCHAT_REPORT_KEHU_LIST = "%2Fhome_business%2Fcustomer_list.php";
}
