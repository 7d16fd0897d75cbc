/*
 * Shows one meeting and lets the signed-in user confirm or withdraw attendance, share the meeting
 * and chat in its room. initView builds the views and shared lists. It fills them from a
 * CalendarDayItem in the intent through local SQL tables, or from the server by c_id; both paths
 * end in showCalenderInfo. Attendance taps run meetingGo or meetingOut, then GoCalendarMessage and
 * submitMeeting, which move the user between goSend and outSend. Chat messages are stored in the
 * local TalkContent table before sending. MoreContants.TALK_ID is set to the meeting room on load
 * and in onResume, and cleared in onStop.
 */
package com.mobile.netcoc.mobchat.activity.manageday;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.communication.CommunFriendMessageActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.activity.myletter.GridSkillAdapter;
import com.mobile.netcoc.mobchat.activity.myletter.MessageDialog;
import com.mobile.netcoc.mobchat.activity.myletter.SelectCommunicationActivity;
import com.mobile.netcoc.mobchat.activity.myletter.SmileImageAdapter;
import com.mobile.netcoc.mobchat.activity.myletter.adapter.TalkContentAdapter;
import com.mobile.netcoc.mobchat.activity.myletter.db.MyLetterDBHelper;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.adapter.CalPersonNameImageAdapter;
import com.mobile.netcoc.mobchat.adapter.CameraInfoImageAdapter;
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter;
import com.mobile.netcoc.mobchat.common.bean.CalendarDayItem;
import com.mobile.netcoc.mobchat.common.bean.CalendarFileItem;
import com.mobile.netcoc.mobchat.common.bean.CalendarOrganManage;
import com.mobile.netcoc.mobchat.common.bean.CalendarPerson;
import com.mobile.netcoc.mobchat.common.bean.CalendarSeclectClass;
import com.mobile.netcoc.mobchat.common.bean.SendCopyFriendList;
import com.mobile.netcoc.mobchat.common.bean.UpdateImage;
import com.mobile.netcoc.mobchat.common.bean.messagecontent.TalkContent;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.record.RecorFuncUtil;
import com.mobile.netcoc.mobchat.common.sqlitebean.FilePathBean;
import com.mobile.netcoc.mobchat.common.sqlitebean.PersonInfoBean;
import com.mobile.netcoc.mobchat.common.util.CalendarUtil;
import com.mobile.netcoc.mobchat.common.util.StreamTool;
import com.mobile.netcoc.mobchat.common.util.FileUtils;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.ImageData;
import com.mobile.netcoc.mobchat.common.util.ImageTools;
import com.mobile.netcoc.mobchat.common.util.MD5Security;
import com.mobile.netcoc.mobchat.common.util.ScrollLayout;
import com.mobile.netcoc.mobchat.common.util.SendCalendarUtil;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.common.util.WebImageView;
import com.mobile.netcoc.mobchat.common.viewpicture.ImageSwitcher;
import com.mobile.netcoc.mobchat.database.CalendarFileSQLManager;
import com.mobile.netcoc.mobchat.database.CalendarMainSQLManager;
import com.mobile.netcoc.mobchat.database.CalendarPersonSQLManager;
import com.mobile.netcoc.mobchat.database.DataBaseHelper;
import com.mobile.netcoc.mobchat.zzother.ZZCheck;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会议参加详细信息
 */
public class CalendarAcceptMeetingActivity extends CalendarBaseActivity implements
		View.OnClickListener,MySimpleAdapter.AdapterListener,WebImageView.ImageListener,ISendUpdateBroadcast {

	/**
	 * Rows and buttons of the inflated meeting layout. calendar_info_submit_btn is the
	 * confirm/withdraw button; it is hidden when compareTime gives 2 for both the start and the
	 * end time.
	 */
	private LinearLayout calendar_info_submit_btn, calendar_expand_btn,
			calendar_info_centershow_line, calendar_info_expand_line,calend_share_info_line,
			calend_share_weixin_line;
	private Button btn_submit;
	/**
	 * Picture row of the meeting. Both load paths make it visible as soon as the meeting has at
	 * least one attachment.
	 */
	private LinearLayout calendar_ispic_have_line;
	private ImageView calendar_state_imgae,submit_image;
	private RelativeLayout submit_line;
	private CalPersonNameImageAdapter goInfoImageAdapter, outInfoImageAdapter;
	/**
	 * What the submit button does on its next press: 2 sends a confirmation through meetingGo, and
	 * 1 sends a withdrawal through meetingOut. It starts at 2 and becomes 1 when the signed-in
	 * user is found among confirmed attendees or a confirmation succeeds.
	 */
	private int isGoMeeting = 2;
	private TextView calendar_title_tv, calendar_new_send_starttime_tv,
			calendar_new_send_startdate_tv, calendar_new_send_endtime_tv,
			calendar_new_send_enddate_tv, calendar_info_warn_tv,calendar_info_submit_text;
	private GridView calendar_pic_galleryFlow, calendar_go_galleryFlow_person,
			calendar_out_galleryFlow_person;
	private CameraInfoImageAdapter imageAdapter;
	private ImageView expand_imageView;
	private ArrayList<ImageData> datas;
	private ArrayList<UpdateImage> updateImages;
	private CalendarOrganManage calendarOrganManage;
	/**
	 * Meeting id from the intent. It is sent as otiid when loading, as taskid when confirming and
	 * as task when withdrawing. getStringExtra returns null when the extra is absent, and both
	 * load paths check for that.
	 */
	private String c_id = "";

	private LayoutInflater inflater;
	private View view;
	private View sendCalendInfo;
	/**
	 * Confirmed (goSend) and not yet confirmed (outSend) attendees, each bound to its own
	 * CalPersonNameImageAdapter. Tapping position n in either grid opens the nth person of that
	 * list, so the lists and grids must change together.
	 */
	private ArrayList<SendCopyFriendList> goSend, outSend;
	/**
	 * Static reference to the latest instance; getCalendarMessage uses it as the context
	 * for its database lookups.
	 */
	public static CalendarAcceptMeetingActivity activity;
	private HorizontalScrollView mScrollView;
	/**
	 * Large-image addresses in the same order as updateImages. The thumbnail tapped at position n
	 * therefore opens ImageSwitcher at imageList index n.
	 */
	private ArrayList<String> imageList;
	private MessageDialog dialog;
	private AssetManager manager;

/**短信*/
	private MyLetterDBHelper dbHelper;
/**会议项*/
	private LinearLayout calender_meeting_message_send_layout;
	private Button calender_meeting_message_send_sound_btn;
	private GridSkillAdapter gridSkillAdapter;

	private GridView calender_meeting_skill_girdview;
	private Button calender_meeting_message_send_image;
	private ImageView calender_meeting_message_more_image,
			calender_meeting_message_sound_image;
	private EditText calender_meeting_message_send_edittxt;

	/**
	 * Voice recorder, created in initFindViewID and driven only by the sound button's touch
	 * listener.
	 */
	private RecorFuncUtil recorFuncUtil = null;
	public static TalkContentAdapter talkAdapter;
	private String soundFileName = "";
	/**
	 * Faces per row on a face page, set in initDataCalendar to the screen width divided by 65. For
	 * example, a 480-pixel-wide display gives 7.
	 */
	private static int PAGE_SIZE;
	private String[] images = null;
	/**
	 * Icons and labels of the more-actions grid. Index n in both arrays matches case n in the
	 * grid's click listener: 0 picture, 1 photo, 2 card, 3 faces.
	 */
	private int[] imageid = { R.drawable.you_letter_pic,
			R.drawable.you_letter_photo, R.drawable.you_letter_about,
			R.drawable.you_letter_smlie };
	private String[] labels = { "图片", "照片", "名片", "表情" };
	/**
	 * Number of face pages, computed in setGrid from the size of the face table.
	 */
	private int PageCount = 0;
	private int PageCurrent = 0;
	/**
	 * Index into MoreContants.imageID of the last tapped face, computed in gridListener from the
	 * page and the position.
	 */
	private int gridID = -1;
	private ScrollView meeting_scrollView;
	private ScrollLayout meeting_scrollLayout;
	private ArrayList<String> smileStrList;
	private RelativeLayout calender_meeting_more_message_layout;
	public static ListView talk_message_about_listview;
	/**
	 * Local id of the picture being uploaded. onActivityResult sets it just before starting the
	 * upload thread, and runnable reads it for the request.
	 */
	private String local = "";
	private ClipboardManager clipboardManager;
	/**
	 * Upload thread for the latest picture. imhandler interrupts it and drops the reference when
	 * an upload reports back.
	 */
	private Thread thread = null;
	/**
	 * True while the voice button is shown in place of the text box; each tap on the sound icon
	 * flips it.
	 */
	private boolean isSound = false;
	private SmileImageAdapter smileImageAdapter;
	/**
	 * Handed to the long-press MessageDialog on the message box. For message 0 it inserts
	 * MoreContants.COPYSTRING at the cursor position; an empty string inserts nothing.
	 */
	private Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				if (!MoreContants.COPYSTRING.equals("")) {
					int index = calender_meeting_message_send_edittxt
							.getSelectionStart();
					Editable editable = calender_meeting_message_send_edittxt
							.getText();
					editable.insert(index, MoreContants.COPYSTRING);
				}
			}
				break;
			}
		}
	};

	// 分享菜单：0 转发给联系人，1 短信，2 微信
	Handler handler = new Handler() {
		// Without a loaded meeting every menu choice only shows 请检查网络, because all share texts are
		// built from calendarOrganManage and the date and time views.
		public void handleMessage(Message msg) {
			if (calendarOrganManage != null) {
				switch (msg.arg1) {
				case 0:
					if (calendarOrganManage != null) {
						// Built as organizer:[会议通知]title, start date and time 开始至 end date and
						// time 结束, read from the four time views. Those views must already be
						// filled by showCalenderInfo, or the text carries empty times.
						String title = calendarOrganManage.oti_username
								+ ":[会议通知]" + calendarOrganManage.oti_title
								+ ","
								+ calendar_new_send_startdate_tv.getText().toString()
								+ " "
								+ calendar_new_send_starttime_tv.getText().toString()
								+ " " + "开始至"
								+ calendar_new_send_enddate_tv.getText().toString()
								+ " "
								+ calendar_new_send_endtime_tv.getText().toString()
								+ "结束";
						Intent intent1 = new Intent();
						intent1.setClass(mActivity,
								SelectCommunicationActivity.class);
						intent1.putExtra("title", title);
						startActivity(intent1);
					}
					break;
				case 1:
					if (calendarOrganManage != null) {
						// The SMS and WeChat texts share one layout: title, meeting time from the
						// four views, organizer name, the signed-in user's uid and the install
						// link.
						Utility.sendSMS(CalendarAcceptMeetingActivity.this,
								calendarOrganManage.oti_title + "," + "会议时间"
										+ calendar_new_send_startdate_tv.getText().toString()
										+ " "
										+ calendar_new_send_starttime_tv.getText().toString()
										+ "至"
										+ calendar_new_send_enddate_tv.getText().toString()
										+ " "
										+ calendar_new_send_endtime_tv.getText().toString()
										+ ",来自" + calendarOrganManage.oti_username
										+ "(司信号:" + LoginActivity.user.uid
										+ ")的分享,司信安装:"
										+ "http://app.example/download", "");
						break;
					}
					Utility.sendSMS(CalendarAcceptMeetingActivity.this,
							"司信安装:http://app.example/download", "");
					break;
				case 2:
					if (calendarOrganManage != null) {
						Utility.weixinShare(CalendarAcceptMeetingActivity.this,
								calendarOrganManage.oti_title + "," + "会议时间"
										+ calendar_new_send_startdate_tv.getText().toString()
										+ " "
										+ calendar_new_send_starttime_tv.getText().toString()
										+ "至"
										+ calendar_new_send_enddate_tv.getText().toString()
										+ " "
										+ calendar_new_send_endtime_tv.getText().toString()
										+ ",来自" + calendarOrganManage.oti_username
										+ "(司信号:" + LoginActivity.user.uid
										+ ")的分享,司信安装:"
										+ "http://app.example/download");
						break;
					}
					Utility.weixinShare(CalendarAcceptMeetingActivity.this,
							"司信安装:http://app.example/download");
					break;
				default:
					break;
				}
			} else {
				UtilTools.ShowToast(CalendarAcceptMeetingActivity.this, "请检查网络");
			}
		}
	};

	@Override
	protected void initView() {
		super.initView();
		MoreContants.MESSAGETALKTYPE = "CalendarAcceptMeetingActivity";
		Intent intent = getIntent();
		// Opens the chat message store used by every send path, by PostTalkData and by
		// setTalkList.
		dbHelper = new MyLetterDBHelper(this);
		c_id = intent.getStringExtra("c_id");
		CalendarDayItem calendarDayItem=(CalendarDayItem) intent.getSerializableExtra("item_calendar");
		if (calendarDayItem!=null) {
			// A meeting passed as item_calendar is converted here and later read from the local
			// tables. Without it, only c_id is left for a server fetch.
			calendarOrganManage=CalendarSeclectClass.getCalendarOrganManage(calendarDayItem);
		}
		inflater = LayoutInflater.from(this);
		view = inflateLaout(R.layout.calendar_meeting_organ);
		activity = this;
		// Registered with BaseActivity here; onDestroy removes it again with popActivity.
		BaseActivity.addActivity(this, this);
		calender_meeting_message_send_layout = (LinearLayout) findViewById(R.id.calender_meeting_message_send_layout);
		// The ClipboardManager is only looked up when Utility.getSDKverson() reports more than 12;
		// otherwise the field stays null.
		if (Utility.getSDKverson() > 12) {
			clipboardManager = (ClipboardManager) this
					.getSystemService(Context.CLIPBOARD_SERVICE);
		}
		Utility.setTitle(mActivity, "会议详情");
		// Must come before getCalendarMessage, which writes into the views and lists
		// created here.
		initDataCalendar();
		// With neither an item nor a non-empty c_id, nothing is loaded and the detail views stay
		// blank.
		if (calendarOrganManage!=null) {
			getCalendarMessage();
		}else {
			// 获取后台信息
			if (c_id!=null&&!c_id.equals("")) {
				getCalendarNetWorkMessage();
			}

		}

	}

	public void getCalendarNetWorkMessage() {
		// The reply is parsed only when it is not null; jsonCalendarMessage then fills the lists
		// and the views.
		HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this) {
			@Override
			protected void doPostExecute(String result) {
				if (result != null) {
					jsonCalendarMessage(result, 1);
				}
			}
		};
		// The request body is Form: followed by key:value pairs joined by semicolons. For meeting
		// 42 it ends in otiid:42;types:1.
		StringBuilder sb = null;
		try {
			sb = new StringBuilder()
					.append("Form:global_sessionid:")
					.append(UtilTools.getSessionid(this,
							LoginActivity.user.uid))
					.append(";global_userid:").append(LoginActivity.user.uid)
					.append(";global_ip:").append(UtilTools.getEid(this))
					.append(";global_api:")
					.append(IDoc.MOBCHAT_CALENDAR_MESSAGE_ITEM)
					.append(";otiid:").append(c_id).append(";types:")
					.append(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		asynTask.execute(IDoc.HOSTURL, sb.toString(), "UTF-8");

	}

	private void jsonCalendarMessage(String result, int type) {
		if (result != null) {
			try {
				// 将字符串变成jsonarray类型
				JSONArray jsonArray = new JSONArray(result);
				// Element 0 of the reply holds cmd and desc. When cmd is positive, element 1 holds
				// the meeting under array. A negative cmd shows desc, and a cmd of 0 changes
				// nothing.
				JSONObject jsonObject = (JSONObject) jsonArray.get(0);
				int cmd = jsonObject.getInt("cmd");
				if (cmd < 0) {
					// 失败
					Toast.makeText(this, jsonObject.getString("desc"), 0)
							.show();
				} else if (cmd > 0) {
					// The lists are emptied first, so reloading a meeting does not duplicate its
					// people or pictures.
					initData();
					JSONObject dataElement = (JSONObject) jsonArray.get(1);
					JSONObject calendarJson = dataElement
							.getJSONObject("array");
					// 成功
					calendarOrganManage = new CalendarOrganManage();
					calendarOrganManage.oti_id = calendarJson
							.getString("oti_id");
					calendarOrganManage.oti_type = calendarJson
							.getString("oti_type");
					calendarOrganManage.oti_top = calendarJson
							.getString("oti_top");
					calendarOrganManage.oti_ifsound = calendarJson
							.getString("oti_ifsound");
					calendarOrganManage.oti_ifattach = calendarJson
							.getString("oti_ifattach");
					calendarOrganManage.oti_title = calendarJson
							.getString("oti_title");
					calendarOrganManage.oti_baseid = calendarJson
							.getString("oti_baseid");
					calendarOrganManage.oti_starttime = calendarJson
							.getString("oti_starttime");
					calendarOrganManage.oti_endtime = calendarJson
							.getString("oti_endtime");
					// compareTime results drive the status icon. Start 2 with end not 2 gives
					// yellow, start 0 gives green, start 1 gives yellow. Start 2 with end 2 gives
					// gray and hides the submit button. The same mapping is repeated in
					// getCalendarMessage.
					int endTime = CalendarUtil.compareTime(
							calendarOrganManage.oti_endtime,
							"3");
					int startTime = CalendarUtil.compareTime(
							calendarOrganManage.oti_starttime,
							"3");
					if (startTime == 2
							&& endTime != 2) {
						// 设置为黄色
						calendar_state_imgae
								.setBackgroundResource(R.drawable.icon_mteeting_yellow);
					} else if (startTime == 0) {
						// 设置为绿色
						calendar_state_imgae
								.setBackgroundResource(R.drawable.icon_mteeting_green);
					} else if (startTime == 1) {
						// 设置为黄色
						calendar_state_imgae
								.setBackgroundResource(R.drawable.icon_mteeting_yellow);
					} else if (startTime == 2) {
						// 设置为灰色，隐藏提交按钮
						calendar_state_imgae
								.setBackgroundResource(R.drawable.icon_mteeting_gray);
						calendar_info_submit_btn.setVisibility(View.GONE);
					}
					calendarOrganManage.oti_nocktime = calendarJson
							.getString("oti_nocktime_str");
					calendarOrganManage.oti_companyid = calendarJson
							.getString("oti_companyid");
					calendarOrganManage.repeat = calendarJson
							.getString("repeat_id");
					calendarOrganManage.oti_score = calendarJson
							.getString("oti_score");
					calendarOrganManage.oti_step = calendarJson
							.getString("oti_step");
					calendarOrganManage.oti_uid = calendarJson
							.getString("oti_uid");
					calendarOrganManage.oti_ifchat = calendarJson
							.getString("oti_ifchat");
					calendarOrganManage.oti_ifscore = calendarJson
							.getString("oti_ifscore");
					calendarOrganManage.roomid = calendarJson
							.getString("roomid");
					// The chat part reads TALK_ID, so setting it to the room id here points
					// setTalkList and every send at this meeting's room.
					MoreContants.TALK_ID = calendarOrganManage.roomid;
					calendarOrganManage.oti_edittime = calendarJson
							.getString("oti_edittime");
					// When relate is a string rather than an array, no people are read and relate
					// stays unset.
					if (!(calendarJson.get("relate") instanceof String)) {
						JSONArray jsonArray2 = calendarJson
								.getJSONArray("relate");
						// 有记录
						List<CalendarPerson> cPersons = new ArrayList<CalendarPerson>();
						for (int j = 0; j < jsonArray2.length(); j++) {
							// 获得值
							JSONObject jsonObject2 = (JSONObject) jsonArray2
									.get(j);
							CalendarPerson cPerson = new CalendarPerson();
							cPerson.otir_taskid = jsonObject2
									.getString("otir_taskid");
							cPerson.otir_userid = jsonObject2
									.getString("otir_userid");
							cPerson.otir_type = jsonObject2
									.getString("otir_type");
							cPerson.user_logo = jsonObject2
									.getString("user_logo");
							cPerson.otir_username = jsonObject2
									.getString("otir_username");
							// A person of type 1 only supplies the organizer name used in the
							// title span. It is not added to relate or to either grid.
							if (cPerson.otir_type.equals("1")) {
								calendarOrganManage.oti_username = cPerson.otir_username;
							} else {
								cPerson.otir_ifscore = jsonObject2
										.getString("otir_ifscore");
								cPerson.otir_username = jsonObject2
										.getString("otir_username");
								cPerson.otir_status = jsonObject2
										.getString("otir_status");
								// Type 5 with status 3 goes to goSend, and type 5 with any other
								// status goes to outSend; other types are only kept in relate. The
								// signed-in user is put first, and the button is set to match:
								// gray 撤销参加 with isGoMeeting 1, or blue 确认参加 with isGoMeeting 2.
								if (cPerson.otir_status.equals("3")
										&& cPerson.otir_type.equals("5")) {
									SendCopyFriendList sendCopyFriendList = new SendCopyFriendList();
									sendCopyFriendList.userlogo_url = cPerson.user_logo;
									sendCopyFriendList.send_type = 0;
									sendCopyFriendList.oud_userid = cPerson.otir_userid;
									sendCopyFriendList.oui_mobile = "";
									sendCopyFriendList.oud_name = cPerson.otir_username;
									if (cPerson.otir_userid
											.equals(String
													.valueOf(LoginActivity.user.uid))) {
										goSend.add(0, sendCopyFriendList);
										isGoMeeting = 1;
										calendar_info_submit_btn
												.setBackgroundResource(R.color.gray);
										calendar_info_submit_text.setText("撤销参加");
									} else {
										goSend.add(sendCopyFriendList);
									}
								} else if (cPerson.otir_type.equals("5")) {
									SendCopyFriendList sendCopyFriendList = new SendCopyFriendList();
									sendCopyFriendList.userlogo_url = cPerson.user_logo;
									sendCopyFriendList.send_type = 0;
									sendCopyFriendList.oud_userid = cPerson.otir_userid;
									sendCopyFriendList.oui_mobile = "";
									sendCopyFriendList.oud_name = cPerson.otir_username;
									if (cPerson.otir_userid
											.equals(String
													.valueOf(LoginActivity.user.uid))) {
										outSend.add(0, sendCopyFriendList);
										calendar_info_submit_btn
												.setBackgroundResource(R.color.blue);
										calendar_info_submit_text.setText("确认参加");
										isGoMeeting = 2;
									} else {
										outSend.add(sendCopyFriendList);
									}
								}
								cPersons.add(cPerson);
							}
						}
						calendarOrganManage.relate = cPersons;
					}
					// 语音
					JSONArray soundArray = calendarJson
							.optJSONArray("attach_sound");

					// 图片
					if (!calendarJson.isNull("attach")) {
						// Each attachment adds a thumbnail entry (file_path) to updateImages and
						// its large image (file_pathb) to imageList at the same index. This keeps
						// tap positions and ImageSwitcher indexes in step.
						if (!(calendarJson.get("attach") instanceof String)) {
							JSONArray jsonArray3 = calendarJson
									.getJSONArray("attach");
							// 有记录
							List<CalendarFileItem> cFileItems = new ArrayList<CalendarFileItem>();
							for (int j = 0; j < jsonArray3.length(); j++) {
								calendar_ispic_have_line
										.setVisibility(View.VISIBLE);

								// 获得值
								JSONObject jsonObject3 = (JSONObject) jsonArray3
										.get(j);
								CalendarFileItem cFileItem = new CalendarFileItem();
								cFileItem.oai_id = jsonObject3
										.getString("oai_id");
								cFileItem.oai_title = jsonObject3
										.getString("oai_title");
								cFileItem.oai_type = jsonObject3
										.getString("oai_type");
								cFileItem.oai_cate = jsonObject3
										.getString("oai_cate");
								cFileItem.oai_size = jsonObject3
										.getString("oai_size");
								cFileItem.oai_width = jsonObject3
										.getString("oai_width");
								cFileItem.oai_height = jsonObject3
										.getString("oai_height");
								cFileItem.oai_time = jsonObject3
										.getString("oai_time");
								cFileItem.file_name = jsonObject3
										.getString("file_name");
								cFileItem.file_path = jsonObject3
										.getString("file_path");
								UpdateImage fileItem = new UpdateImage();
								// The id is the attachment's position, so the first attachment
								// gets 0.
								fileItem.id = j;
								fileItem.image_bitmap = null;
								fileItem.image_type = 0;
								fileItem.image_url = cFileItem.file_path;
								updateImages.add(fileItem);
								imageList.add(jsonObject3
										.getString("file_pathb"));
								cFileItems.add(cFileItem);
							}
							calendarOrganManage.attach = cFileItems;
						}
					}
					// Reached only on a positive cmd, after every list is filled, so the adapters
					// are refreshed with complete data.
					showCalenderInfo();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * The lists are cleared in place rather than replaced, because the adapters were built on
	 * these same objects; new lists would leave the grids bound to the old ones. The static
	 * calendar_file_list of CalendarMessageManageActivity is emptied as well.
	 */
	private void initData() {
		outSend.clear();
		goSend.clear();
		updateImages.clear();
		imageList.clear();
		datas.clear();
		CalendarMessageManageActivity.calendar_file_list.clear();
	}

	/**
	 * c_id and the meeting are set up again, as in initView, so the screen and its requests are
	 * for the new meeting.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		c_id = intent.getStringExtra("c_id");
		CalendarDayItem calendarDayItem = (CalendarDayItem) intent.getSerializableExtra("item_calendar");
		calendarOrganManage = calendarDayItem != null ? CalendarSeclectClass.getCalendarOrganManage(calendarDayItem) : null;
		// The previous meeting's people and pictures are dropped before either load path adds
		// those of the new one.
		initData();
		if (calendarOrganManage != null) {
			getCalendarMessage();
		} else if (c_id != null && !c_id.equals("")) {
			getCalendarNetWorkMessage();
		}
	}

	private void initDataCalendar() {

		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		calender_meeting_skill_girdview = (GridView) this
				.findViewById(R.id.calender_meeting_skill_girdview);

		calender_meeting_message_send_image = (Button) this
				.findViewById(R.id.calender_meeting_message_send_image);
		calender_meeting_message_send_image.setOnClickListener(this);
		calender_meeting_message_more_image = (ImageView) this
				.findViewById(R.id.calender_meeting_message_more_image);
		calender_meeting_message_more_image.setOnClickListener(this);
		calender_meeting_message_sound_image = (ImageView) this
				.findViewById(R.id.calender_meeting_message_sound_image);
		calender_meeting_message_sound_image.setOnClickListener(this);
		calender_meeting_message_send_edittxt = (EditText) this
				.findViewById(R.id.calender_meeting_message_send_edittxt);
		calender_meeting_message_send_sound_btn = (Button) findViewById(R.id.calender_meeting_message_send_sound_btn);
		meeting_scrollLayout = (ScrollLayout) this
				.findViewById(R.id.calender_meeting_scr_item_image);
		// initFindViewID must come before addCalendarInfo, because it creates updateImages,
		// imageList, goSend and outSend, and addCalendarInfo builds the picture adapter on
		// updateImages.
		initFindViewID();
		addCalendarInfo();
		// 显示的表情列表
		calender_meeting_more_message_layout = (RelativeLayout) findViewById(R.id.calender_meeting_more_message_layout);
		// 获取资源文件
		manager = this.getAssets();
		try {
			// Lists the assets folder image; its entry count sizes the face table built in
			// addData. If the listing fails, images stays null.
			images = manager.list("image");
		} catch (IOException e) {
			e.printStackTrace();
		}
		addData();
		MoreContants.SQL = 0;
		PAGE_SIZE = wm.getDefaultDisplay().getWidth() / 65;

		meeting_scrollView = (ScrollView) findViewById(R.id.meeting_data_scrollview);
		meeting_scrollView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the details scroll area hides the keyboard. Returning false lets
				// the scroll view still handle the touch.
				keyboard();
				return false;
			}
		});

		talk_message_about_listview = (ListView) findViewById(R.id.calender_meeting_message_about_listview);
		talk_message_about_listview.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Only the first touch of a gesture closes the keyboard and both panels;
				// exceptions raised by this are ignored.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					try {
						keyboard();
						calender_meeting_skill_girdview.setVisibility(View.GONE);
						meeting_scrollLayout.setVisibility(View.GONE);
					} catch (Exception e) {
					}
				}
				return false;
			}
		});
		// talklist and talkAdapter are static. setTalkList refills talklist in place and passes it
		// to the adapter again.
		talklist = new ArrayList<TalkContent>();
		talkAdapter = new TalkContentAdapter(this);
		talkAdapter.setList((ArrayList<TalkContent>) talklist);
		talk_message_about_listview.setAdapter(talkAdapter);
		talk_message_about_listview.setSelector(new ColorDrawable(0));
		meeting_scrollLayout.setVisibility(View.GONE);
		// 行数
		pageHeight = 3;
		gridSkillAdapter = new GridSkillAdapter(this, imageid, labels);
		calender_meeting_skill_girdview.setAdapter(gridSkillAdapter);
		calender_meeting_skill_girdview.setSelector(new ColorDrawable(0));
		calender_meeting_skill_girdview.setVisibility(View.GONE);
		calender_meeting_skill_girdview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						keyboard();
						// Actions run only when ZZCheck.checkId accepts MoreContants.TALK_ID; the
						// keyboard is hidden either way.
						if (ZZCheck.checkId(CalendarAcceptMeetingActivity.this, MoreContants.TALK_ID)) {
							switch (arg2) {
							case 0:
								showPicture();
								break;
							case 1:
								showCamer();
								break;
							case 2:
								// The card action records the current room in
								// MoreContants.TUIJIAN_TALK_ID and sets ACTIVITY_STATE before
								// opening SelectCommunicationActivity with
								// FLAG_ACTIVITY_CLEAR_TOP.
								MoreContants.ACTIVITY_STATE = "TalkInfoActivity";
								MoreContants.TUIJIAN_TALK_ID = MoreContants.TALK_ID;
								final Intent cardintent = new Intent();
								cardintent.setClass(CalendarAcceptMeetingActivity.this,
										SelectCommunicationActivity.class);
								cardintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(cardintent);
								break;
							case 3:
								// A fresh smileStrList is created each time the face tab opens.
								// addFaceToEdit appends to it, so faces can only be added after
								// this case has run.
								smileStrList = null;
								smileStrList = new ArrayList<String>();
								calender_meeting_skill_girdview
										.setVisibility(View.GONE);
								meeting_scrollLayout
										.setVisibility(View.VISIBLE);
								break;
							default:
								break;
							}
						}
					}
				});

		// Runs after PAGE_SIZE and pageHeight are set above, because each page holds
		// PAGE_SIZE*(pageHeight+1) faces, for example 7*4 = 28.
		setGrid();
		// 添加页面监听
		meeting_scrollLayout
				.setPageListener(new ScrollLayout.PageListener() {
					public void page(int page) {

					}
				});
		// 单击编辑框时隐藏表情和功能面板
		calender_meeting_message_send_edittxt
				.setOnTouchListener(new View.OnTouchListener() {
					// Touching the box closes both panels and makes the box focusable. Returning
					// false lets the EditText still handle the touch itself.
					public boolean onTouch(View v, MotionEvent event) {
						calender_meeting_skill_girdview.setVisibility(View.GONE);
						meeting_scrollLayout.setVisibility(View.GONE);
						calender_meeting_message_send_edittxt
								.setFocusableInTouchMode(true);
						calender_meeting_message_send_edittxt.requestFocus();
						return false;
					}
				});

		calender_meeting_message_send_edittxt
				.setOnLongClickListener(new View.OnLongClickListener() {

					public boolean onLongClick(View v) {
						// Passes handler1 so the dialog's choice can be inserted at the cursor.
						// Returning false leaves the long press unconsumed.
						MessageDialog dialog = new MessageDialog(CalendarAcceptMeetingActivity.this,
								CalendarAcceptMeetingActivity.this,
								9, "剪切板", handler1);
						dialog.creat_messageDialog();
						return false;
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume and onStop form a pair: the shared TALK_ACTIVITY and TALK_ID name this screen
		// and room only while the screen is visible.
		MoreContants.TALK_ACTIVITY = getClass().getSimpleName();
		if (calendarOrganManage != null) {
			MoreContants.TALK_ID = calendarOrganManage.roomid;
		}
		// Reloads the chat each time the screen comes back, for example after a picture was
		// picked.
		setTalkList();
	}

	private void addCalendarInfo() {
		datas = new ArrayList<ImageData>();
		// These views come from view, the layout inflated in initView, not from the activity's
		// content view.
		calendar_info_submit_text = (TextView) view.findViewById(R.id.calendar_info_submit_text);
		expand_imageView = (ImageView) view.findViewById(R.id.expand_imageView);
		calendar_title_tv = (TextView) view.findViewById(R.id.calendar_title_tv);
		calendar_state_imgae = (ImageView) view.findViewById(R.id.calendar_state_imgae);
		calendar_info_submit_btn = (LinearLayout) view.findViewById(R.id.calendar_info_submit_btn);
		calendar_info_submit_btn.setVisibility(View.VISIBLE);
		calendar_info_warn_tv = (TextView) view.findViewById(R.id.calendar_info_warn_tv);
		calendar_new_send_starttime_tv = (TextView) view.findViewById(R.id.calendar_new_send_starttime_tv);
		calendar_new_send_startdate_tv = (TextView) view.findViewById(R.id.calendar_new_send_startdate_tv);
		calendar_new_send_endtime_tv = (TextView) view.findViewById(R.id.calendar_new_send_endtime_tv);
		calendar_new_send_enddate_tv = (TextView) view.findViewById(R.id.calendar_new_send_enddate_tv);
		calendar_ispic_have_line = (LinearLayout) view.findViewById(R.id.calendar_ispic_have_line);
		calendar_pic_galleryFlow = (GridView) view.findViewById(R.id.calendar_pic_galleryFlow);
		// calendar_file_list is emptied here too, so entries from an earlier meeting screen do not
		// stay in it.
		CalendarMessageManageActivity.calendar_file_list.clear();
		datas = new ArrayList<ImageData>();
		imageAdapter = new CameraInfoImageAdapter(this,updateImages);
		calendar_pic_galleryFlow.setAdapter(imageAdapter);
		calendar_info_submit_btn.setOnClickListener(this);
		calendar_pic_galleryFlow
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Passes the whole large-image list together with the tapped
								// position as index.
								Intent intent = new Intent();
								intent.setClass(
										CalendarAcceptMeetingActivity.this,
										ImageSwitcher.class);
								intent.putStringArrayListExtra("pathes",
										imageList);
								intent.putExtra("index", position);
								startActivity(intent);
							}
						});

	}

	private void initFindViewID() {
		/** 提交按钮 */
		submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
		// submit_line2 is shown, but btn_submit is emptied and hidden below; attendance goes
		// through calendar_info_submit_btn instead.
		btn_submit = (Button) findViewById(R.id.btn_submit);
		submit_image = (ImageView) findViewById(R.id.submit_image);
		submit_line.setVisibility(View.VISIBLE);
		calendar_go_galleryFlow_person = (GridView) view
				.findViewById(R.id.calendar_go_galleryFlow_person);
		calendar_out_galleryFlow_person = (GridView) view
				.findViewById(R.id.calendar_out_galleryFlow_person);
		calendar_info_centershow_line = (LinearLayout) findViewById(R.id.calendar_info_centershow_line);
		calendar_info_expand_line = (LinearLayout) findViewById(R.id.calendar_info_expand_line);
		calendar_expand_btn = (LinearLayout) view
				.findViewById(R.id.calendar_expand_btn);
		
		
		calend_share_info_line = (LinearLayout) view
				.findViewById(R.id.calend_share_info_line);
		calend_share_info_line.setOnClickListener(this);

		calendar_expand_btn.setOnClickListener(this);
		calendar_go_galleryFlow_person
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent in = new Intent();
						in.setClass(CalendarAcceptMeetingActivity.this,
								CommunFriendMessageActivity.class);
						// Opens the tapped attendee's profile by uid. The position indexes goSend
						// directly.
						in.putExtra("u_id",
								goSend.get(position).oud_userid);
						startActivity(in);
					}
				});
		calendar_out_galleryFlow_person
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent in = new Intent();
						in.setClass(CalendarAcceptMeetingActivity.this,
								CommunFriendMessageActivity.class);
						in.putExtra("u_id",
								outSend.get(position).oud_userid);
						startActivity(in);
					}
				});
		btn_submit.setOnClickListener(this);
		btn_submit.setText("");
		btn_submit.setVisibility(View.GONE);
		
		
// ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝ 全局变量 ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝　
		updateImages=new ArrayList<UpdateImage>();
		imageList = new ArrayList<String>();
		goSend = new ArrayList<SendCopyFriendList>();
		outSend = new ArrayList<SendCopyFriendList>();
		// 语音
		recorFuncUtil = new RecorFuncUtil(null, this, null);
		mScrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);
		goInfoImageAdapter = new CalPersonNameImageAdapter(this, goSend);
		outInfoImageAdapter = new CalPersonNameImageAdapter(this, outSend);
		calendar_go_galleryFlow_person.setAdapter(goInfoImageAdapter);
		calendar_out_galleryFlow_person.setAdapter(outInfoImageAdapter);
		
	}

	// 当前时间（秒）
	private long getCurrentTimeInNormalType() {
		// Whole seconds, stored as the message time. For example, 1500 ms after the epoch gives 1.
		return System.currentTimeMillis() / 1000;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.calend_share_info_line:
			 // The share menu uses handler, which reads the choice from arg1.
			 dialog= new MessageDialog(this, this, 6, "操作菜单", handler);
			 dialog.creat_messageDialog();
			break;
			
		case R.id.calendar_info_submit_btn:
			if (Utility.isNetworkAvailable(this)) {
				if (isGoMeeting == 2) {// 确定参加
					// The button stays disabled until the server replies; doPostExecute in
					// meetingGo and meetingOut enables it again.
					calendar_info_submit_btn.setEnabled(false);
					meetingGo(2);
				} else {// 撤销参加
					calendar_info_submit_btn.setEnabled(false);
					meetingOut(1);
				}
			} else {
				UtilTools.ShowToast(this, "没有网络连接");
			}
			break;
		case R.id.calendar_expand_btn:
			if (calendar_info_expand_line.getVisibility() == View.VISIBLE) {
				calendar_info_expand_line.setVisibility(View.GONE);
				expand_imageView.setImageResource(R.drawable.btn_down);
			} else {
				calendar_info_expand_line.setVisibility(View.VISIBLE);
				expand_imageView.setImageResource(R.drawable.btn_up);
			}
			break;
		/****** 发送内容 *******/
		case R.id.calender_meeting_message_send_image:
			keyboard();
			// Sending needs a room accepted by ZZCheck.checkId. Otherwise onClick returns early,
			// and the sound-button listener below is not attached on this click.
			if (ZZCheck.checkId(this, MoreContants.TALK_ID)) {
				String str = calender_meeting_message_send_edittxt.getText()
						.toString();
				System.out.println("str   " + str);
				if (str.equals("")) {
					Toast.makeText(this, "输入内容不能未空", 1000).show();
					System.out.println("  if");
				} else {
					String local_id = "";
					// The local id starts at the row count plus one; 5 stored rows give "6", and
					// an empty table gives "1". PostTalkData later finds the row again by this id.
					try {
						long l = dbHelper.getTalkContentDao().countOf();
						if (l > 0) {
							local_id = String.valueOf(l + 1);
						} else {
							local_id = "1";
						}
						// Then moved up past local ids already stored, so no two rows share one.
						while (!dbHelper.getTalkContentDao().queryForEq("oci_localid", local_id).isEmpty()) {
							local_id = String.valueOf(Long.parseLong(local_id) + 1);
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}

					long currentTime = getCurrentTimeInNormalType();
					System.out.println("local_id=============>" + local_id);
					try {
						Dao<TalkContent, String> userDao = dbHelper
								.getTalkContentDao();
						// Temporary id made of "999" and the current milliseconds. PostTalkData
						// replaces it with the server id.
						String id = "999" + System.currentTimeMillis();
						// The third argument is "0" for typed text here, "2" for voice and "4" for
						// pictures in the other send paths.
						TalkContent oud = new TalkContent(id,
								MoreContants.TALK_ID, "0", "", str,
								MoreContants.USERID, "", currentTime, local_id,
								"2");
						// The row is saved and the list refreshed before the request, so the
						// message is listed before the server answers.
						userDao.createIfNotExists(oud);
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
					setTalkList();
					calender_meeting_message_send_edittxt.setText("");
					PostTalk(MoreContants.TALK_ID, str, local_id);
				}
			} else {
				return;
			}
			break;
		
		/** 语音 */
		case R.id.calender_meeting_message_sound_image:
			// Switches between text and voice input: voice hides the box and the send button,
			// shows the hold-to-record button and drops the box background.
			isSound = (!isSound);
			System.out.println("isSoundisSoundisSoundisSoundisSound     "+isSound);
			if (!isSound) {
				calender_meeting_message_send_edittxt.setVisibility(View.VISIBLE);
				calender_meeting_message_sound_image.setImageResource(R.drawable.icon_seed_soud);
				calender_meeting_message_send_sound_btn.setVisibility(View.GONE);
				calender_meeting_message_send_layout.setBackgroundResource(R.drawable.shape_radius_bg);
				calender_meeting_message_send_image.setVisibility(View.VISIBLE);
			} else {
				calender_meeting_message_send_edittxt.setVisibility(View.GONE);
				calender_meeting_message_sound_image.setImageResource(R.drawable.icon_seed_keyset);
				calender_meeting_message_send_sound_btn.setVisibility(View.VISIBLE);
				calender_meeting_message_send_layout.setBackgroundResource(0);
				calender_meeting_message_send_image.setVisibility(View.GONE);
			}
			break;

		/** 更多 */
		case R.id.calender_meeting_message_more_image:
			keyboard();
			// Three cases: with faces open, actions are shown instead; with both closed, actions
			// open; with actions open, both close. When both are visible nothing changes.
			if (calender_meeting_skill_girdview.getVisibility() == View.GONE
					&& meeting_scrollLayout.getVisibility() == View.VISIBLE) {
				calender_meeting_skill_girdview.setVisibility(View.VISIBLE);
				meeting_scrollLayout.setVisibility(View.GONE);
			} else if (calender_meeting_skill_girdview.getVisibility() == View.GONE
					&& meeting_scrollLayout.getVisibility() == View.GONE) {
				calender_meeting_skill_girdview.setVisibility(View.VISIBLE);
				meeting_scrollLayout.setVisibility(View.GONE);
			} else if (calender_meeting_skill_girdview.getVisibility() == View.VISIBLE
					&& meeting_scrollLayout.getVisibility() == View.GONE) {
				calender_meeting_skill_girdview.setVisibility(View.GONE);
				meeting_scrollLayout.setVisibility(View.GONE);
			}
			break;
		}

		// Attached at the end of each onClick, so it exists before the sound button can be seen,
		// since showing that button needs a click on the sound icon.
		calender_meeting_message_send_sound_btn
				.setOnTouchListener(new View.OnTouchListener() {

					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:

							// Each recording gets its own file name from the current milliseconds,
							// for example 123_video.amr.
							soundFileName = System.currentTimeMillis()
									+ "_video.amr";
							keyboard();
							Toast.makeText(CalendarAcceptMeetingActivity.this, "开始录音", 2000).show();
							recorFuncUtil.record(soundFileName);
							break;
						case MotionEvent.ACTION_UP:
							// From 1 up, MoreContants.TIMESOUND goes into the stored text, for
							// example [vid=123_video.amr|time=3], which is saved as a type "2" row
							// before the recorder stops.
							if (MoreContants.TIMESOUND >= 1) {
								String chatabout = "[vid=" + soundFileName
										+ "|time=" + MoreContants.TIMESOUND
										+ "]";
								String local_id = "";
								try {
									long l = dbHelper.getTalkContentDao()
											.countOf();
									if (l > 0) {
										local_id = String.valueOf(l + 1);
									} else {
										local_id = "1";
									}
									// Then moved up past local ids already stored, so no two rows share one.
									while (!dbHelper.getTalkContentDao().queryForEq("oci_localid", local_id).isEmpty()) {
										local_id = String.valueOf(Long.parseLong(local_id) + 1);
									}
								} catch (SQLException e) {
									e.printStackTrace();
								}
								long currentTime = getCurrentTimeInNormalType();
								System.out.println("local_id=============>"
										+ local_id);
								try {
									Dao<TalkContent, String> userDao = dbHelper
											.getTalkContentDao();
									String id = "999"
											+ System.currentTimeMillis();
									TalkContent oud = new TalkContent(id,
											MoreContants.TALK_ID,
											"2", "", chatabout,
											MoreContants.USERID, "",
											currentTime, local_id, "2");
									userDao.createIfNotExists(oud);
									setTalkList();
								} catch (SQLException e1) {
									e1.printStackTrace();
								}
								recorFuncUtil.stop(local_id);
							} else {
								// Stops the recorder and its counter; under one second its CMD_STOP shows
								// 录制时间过短 and sends nothing.
								recorFuncUtil.stop("");
							}
							break;
						case MotionEvent.ACTION_MOVE:
							break;

						}
						return false;
					}
				});

	}

	/**
	 * Reads attachments and people from the local SQL tables, keyed by
	 * localid and oti_id, and needs no network. Unlike the JSON path, the logged-in user is
	 * appended at the end of goSend rather than inserted at index 0.
	 */
	public void getCalendarMessage() {
		// 判断是否是会还没有开始
		int endTime = CalendarUtil.compareTime(calendarOrganManage.oti_endtime,
				"3");
		int startTime = CalendarUtil.compareTime(
				calendarOrganManage.oti_starttime, "3");
		if (startTime == 2
				&& endTime != 2) {
			// 设置为黄色
			calendar_state_imgae
					.setBackgroundResource(R.drawable.icon_mteeting_yellow);
		} else if (startTime == 0) {
			// 设置为绿色
			calendar_state_imgae
					.setBackgroundResource(R.drawable.icon_mteeting_green);
		} else if (startTime == 1) {
			// 设置为黄色
			calendar_state_imgae
					.setBackgroundResource(R.drawable.icon_mteeting_yellow);
		} else if (startTime == 2) {
			// 设置为灰色，隐藏提交按钮
			calendar_state_imgae
					.setBackgroundResource(R.drawable.icon_mteeting_gray);
			calendar_info_submit_btn.setVisibility(View.GONE);
		}

		// An empty oti_nocktime shows 准时提醒; otherwise the number is turned into text by
		// SendCalendarUtil.getWarnStr. showCalenderInfo sets the same text again.
		if (calendarOrganManage.oti_nocktime.equals("")) {
			calendar_info_warn_tv.setText("准时提醒");
		} else {
			String warnStr = SendCalendarUtil
					.getWarnStr(Integer
							.valueOf(calendarOrganManage.oti_nocktime));
			calendar_info_warn_tv.setText(warnStr);
		}
		// The room must be set before showCalenderInfo calls getSqlCount and setTalkList.
		MoreContants.TALK_ID = calendarOrganManage.roomid;
		List<FilePathBean> cFileItems = CalendarFileSQLManager.findFileCalendar(
				activity, calendarOrganManage.localid, calendarOrganManage.oti_id);
		List<PersonInfoBean> cPersonList = CalendarPersonSQLManager
				.findFileCalendar(activity, calendarOrganManage.localid,
						calendarOrganManage.oti_id);
		if (cFileItems != null) {
			// Each stored file adds, at index j, a map to calendar_file_list, a thumbnail to
			// updateImages, an ImageData to datas and its path to imageList.
			for (int j = 0; j < cFileItems.size(); j++) {
				calendar_ispic_have_line.setVisibility(View.VISIBLE);
				ImageData data = new ImageData();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put(IDoc.IMG, R.drawable.avatar_small);
				map.put("image_url", cFileItems.get(j).getFile_path());
				map.put("tag_num", cFileItems.get(j).getOai_id());
				map.put("image_type", 1);
				map.put("image_bitmap", null);
				map.put("id", j);

				UpdateImage fileItem = new UpdateImage();
				fileItem.id = j;
				fileItem.image_bitmap = null;
				fileItem.image_type = 0;
				fileItem.image_url = cFileItems.get(j).getFile_path();
				fileItem.oai_id = 1;
			
				updateImages.add(fileItem);
				CalendarMessageManageActivity.calendar_file_list.add(map);
				data.setImgURL(cFileItems.get(j).getFile_path());
				datas.add(data);
				imageList.add(cFileItems.get(j).getFile_path());
			}
		}

		// Same split as the JSON path: type 5 with status 3 counts as confirmed and other type 5
		// as not confirmed. A match on the signed-in uid sets the button and isGoMeeting.
		if (cPersonList != null) {
			for (int j = 0; j < cPersonList.size(); j++) {
				PersonInfoBean cPersonInfo = cPersonList.get(j);
				if (cPersonInfo.getOtir_status().equals("3")
						&& cPersonInfo.getOtir_type().equals("5")) {
					SendCopyFriendList sendCopyFriendList = new SendCopyFriendList();
					sendCopyFriendList.userlogo_url = cPersonInfo
							.getUser_logo();
					sendCopyFriendList.send_type = 0;
					sendCopyFriendList.oud_userid = cPersonInfo
							.getOtir_userid();
					sendCopyFriendList.oui_mobile = "";
					sendCopyFriendList.oud_name = cPersonInfo
							.getOtir_username();
					goSend.add(sendCopyFriendList);
					if (cPersonInfo.getOtir_userid().equals(
							String.valueOf(LoginActivity.user.uid))) {
						isGoMeeting = 1;
						calendar_info_submit_btn
								.setBackgroundResource(R.color.gray);
						calendar_info_submit_text.setText("撤销参加");
					}
				} else if (cPersonInfo.getOtir_type().equals("5")) {
					SendCopyFriendList sendCopyFriendList = new SendCopyFriendList();
					sendCopyFriendList.userlogo_url = cPersonInfo
							.getUser_logo();
					sendCopyFriendList.send_type = 0;
					sendCopyFriendList.oud_userid = cPersonInfo
							.getOtir_userid();
					sendCopyFriendList.oui_mobile = "";
					sendCopyFriendList.oud_name = cPersonInfo
							.getOtir_username();
					outSend.add(sendCopyFriendList);
					if (cPersonInfo.getOtir_userid().equals(
							String.valueOf(LoginActivity.user.uid))) {
						calendar_info_submit_btn
								.setBackgroundResource(R.color.blue);
						calendar_info_submit_text.setText("确认参加");
						isGoMeeting = 2;
					}
				}
			}
		}
		showCalenderInfo();
	}

	/**
	 * 显示会议信息
	 */
	private void showCalenderInfo() {
		// The three adapters are refreshed first so the grids show the filled lists. The chat part
		// is made visible last and loaded for TALK_ID.
		addDataSetChane();
		addDataGoPersonChane();
		addDataOutPersonChane();
		calendar_title_tv.setText(getClickableSpan());
		// LinkMovementMethod is needed for the text view to pass taps to the ClickableSpan on the
		// organizer name.
		calendar_title_tv.setMovementMethod(LinkMovementMethod.getInstance());
		// Appending "000" multiplies the stored value by 1000 as text, so 1400000000 becomes
		// 1400000000000 before it is formatted.
		calendar_new_send_starttime_tv.setText(SendCalendarUtil
				.getTimeCalendar(calendarOrganManage.oti_starttime+"000"));
		calendar_new_send_startdate_tv.setText(SendCalendarUtil
				.getDateCalendar(calendarOrganManage.oti_starttime+"000"));
		calendar_new_send_endtime_tv.setText(SendCalendarUtil
				.getTimeCalendar(calendarOrganManage.oti_endtime+"000"));
		calendar_new_send_enddate_tv.setText(SendCalendarUtil
				.getDateCalendar(calendarOrganManage.oti_endtime+"000"));
		if (calendarOrganManage.oti_nocktime.equals("")) {
			calendar_info_warn_tv.setText("准时提醒");
		} else {
			String warnStr = SendCalendarUtil
					.getWarnStr(Integer
							.valueOf(calendarOrganManage.oti_nocktime));
			calendar_info_warn_tv.setText(warnStr);
		}
// ====================会议发送短信部分============================
		calender_meeting_more_message_layout.setVisibility(View.VISIBLE);
		getSqlCount();
		setTalkList();
	}

	private void meetingGo(final int meet_state) {
		// Nothing is sent unless ZZCheck.checkId accepts c_id.
		if (ZZCheck.checkId(this, c_id)) {
			/** 新建一个异步方法 */
			HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this) {
				@Override
				protected void doPostExecute(String result) {
					// Enabled again before parsing, also when the reply is null.
					calendar_info_submit_btn.setEnabled(true);
					if (result != null) {
						// 开始解析
						System.out.println("参加：" + result);
						GoCalendarMessage(result, meet_state);
					}
				}
			};
			/** 拼凑请求url */
			StringBuilder sb = null;
			try {
				// Asks the server to confirm attendance for c_id with types:1. meet_state 2 is
				// used only after the reply, to choose the branch in submitMeeting.
				sb = new StringBuilder()
						.append("Form:global_sessionid:")
						.append(UtilTools.getSessionid(this,
								LoginActivity.user.uid))
						.append(";global_userid:").append(LoginActivity.user.uid)
						.append(";global_ip:").append(UtilTools.getEid(this))
						.append(";global_api:")
						.append(IDoc.MOBCHAT_CALENDAR_MEETING_WORK)
						.append(";taskid:")
						.append(c_id)
						.append(";types:")
						.append(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			asynTask.execute(IDoc.HOSTURL, sb.toString(), "UTF-8");
		}

	}

	private void meetingOut(final int meet_state) {
		if (ZZCheck.checkId(this, c_id)) {
			/** 新建一个异步方法 */
			HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this) {
				@Override
				protected void doPostExecute(String result) {
					calendar_info_submit_btn.setEnabled(true);
					if (result != null) {
						// 开始解析
						System.out.println("撤销参加：" + result);
						GoCalendarMessage(result, meet_state);
					}
				}
			};
			/** 拼凑请求url */
			StringBuilder sb = null;
			try {
				// A withdrawal sends task c_id with uid 0 and type 0. meet_state 1 selects the
				// withdrawal branch of submitMeeting.
				sb = new StringBuilder()
						.append("Form:global_sessionid:")
						.append(UtilTools.getSessionid(this,
								LoginActivity.user.uid))
						.append(";global_userid:").append(LoginActivity.user.uid)
						.append(";global_ip:").append(UtilTools.getEid(this))
						.append(";global_api:")
						.append(IDoc.MOBCHAT_CALENDAR_CELCAL_MEETING_WORK)
						.append(";task:").append(c_id).append(";uid:")
						.append(0).append(";type:")
						.append(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			asynTask.execute(IDoc.HOSTURL, sb.toString(), "UTF-8");
		}
	}

	/**
	 * Only a positive cmd changes the lists and the button. A negative cmd shows desc, and 0
	 * changes nothing.
	 */
	private void GoCalendarMessage(String result, int meet_state) {
		try {
			// 将字符串变成jsonarray类型
			JSONArray jsonArray = new JSONArray(result);
			JSONObject jsonObject = (JSONObject) jsonArray.get(0);
			int cmd = jsonObject.getInt("cmd");
			if (cmd < 0) {
				// 失败
				Toast.makeText(this, jsonObject.getString("desc"), 0).show();
			} else if (cmd > 0) {
				// 获得值
				submitMeeting(meet_state);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void submitMeeting(int meet_state) {
		if (calendarOrganManage != null) {
			// meet_state 2 moves the signed-in user's entry from outSend to the front of goSend
			// and records the meeting with setFinishMeetInfo; 1 does the reverse with
			// setNoFinishMeetInfo. The button, the text and isGoMeeting change even when the user
			// is not in the list.
			if (meet_state == 2) {
				for (int j = 0; j < outSend.size(); j++) {
					if (outSend.get(j).oud_userid.equals(String
							.valueOf(LoginActivity.user.uid))) {
						goSend.add(0, outSend.get(j));
						outSend.remove(j);
						CalendarMainSQLManager.setFinishMeetInfo(this,
								calendarOrganManage.oti_id);
					}
				}
				calendar_info_submit_btn
						.setBackgroundResource(R.color.gray);
				calendar_info_submit_text.setText("撤销参加");
				isGoMeeting = 1;
				UtilTools.ShowToast(this, "确认成功");
				Utility.SUNMIT_FINISH = 1;
				addDataGoPersonChane();
				addDataOutPersonChane();
			} else if (meet_state == 1) {
				for (int j = 0; j < goSend.size(); j++) {
					if (goSend.get(j).oud_userid.equals(String
							.valueOf(LoginActivity.user.uid))) {
						outSend.add(0, goSend.get(j));
						goSend.remove(j);
						CalendarMainSQLManager.setNoFinishMeetInfo(this,
								calendarOrganManage.oti_id);
					}
				}
				
				calendar_info_submit_btn
						.setBackgroundResource(R.color.blue);
				calendar_info_submit_text.setText("确认参加");
				isGoMeeting = 2;
				UtilTools.ShowToast(this, "撤销成功");
				Utility.SUNMIT_FINISH = 1;
				addDataGoPersonChane();
				addDataOutPersonChane();
			}
			
		}
	}

	@Override
	public void onImageLoaded(WebImageView im, Bitmap bm, String url) {
		// A failed load with a null bitmap leaves the view as it was.
		if (bm != null) {
			im.setImageBitmap(bm);
		}
	}

	// 表情
	private GridView gridView;
	public AdapterView.OnItemClickListener gridListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Face index = page × faces per page + position. For example, page 1 with PAGE_SIZE 7,
			// pageHeight 3 and position 5 gives 1*28+5 = 33, inserted as [f33].
			PageCurrent = meeting_scrollLayout.getCurScreen();
			gridID = PageCurrent
					* (PAGE_SIZE * (pageHeight + 1)) + arg2;
			addFaceToEdit(gridID);
		}
	};
	// 发送图片 发送其它
	private Runnable runnable = new Runnable() {
		public void run() {
			// Gives this worker thread a looper before uploadFile runs. The result reaches
			// imhandler as 0 on success and 1 on failure.
			Looper.prepare();
			// Uploads the file at MoreContants.SUBPHOTOURL as attach type "4" for the current
			// room, with the local id in local and vidtime "0".
			if (uploadFile(CalendarAcceptMeetingActivity.this,
					MoreContants.TALK_ID, "4",
					MoreContants.SUBPHOTOURL, local, "0") == true) {
				imhandler.sendEmptyMessage(0);
			} else {
				imhandler.sendEmptyMessage(1);
			}
		}
	};

	/**
	 * Only message 1 shows a toast. Every message ends the upload thread and clears the reference.
	 */
	private Handler imhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(CalendarAcceptMeetingActivity.this, "保存失败", 1000).show();
				break;
			}
			imhandler.removeCallbacks(runnable);
			// thread may already be null when an earlier upload's message cleared it.
			if (thread != null) {
				thread.interrupt();
			}
			thread = null;
		}
	};

	// 加载表情图片列表
	private void addData() {
		// Builds the face table only when it exists and is empty: one entry per asset in image,
		// named f0.png, f1.png and so on, so 3 assets give f0 to f2. A null MoreContants.imageID
		// is left null, and setGrid then builds no pages.
		if (MoreContants.imageID != null && MoreContants.imageID.size() < 1) {
			MoreContants.imageID = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < images.length; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("image", "f" + i + ".png");
				MoreContants.imageID.add(map);
			}
		}
	}

	// 获取信息
	private void getDelectChatID(String chatId, String type)
			throws Exception {
		// Asks the server for a chat id of the room with the given type; getData stores it in
		// MoreContants.DELECT_CHAT_ID.
		HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this) {
			@Override
			protected void doPostExecute(String result) {
				getData(result);
			}
		};
		String global_sessionid = UtilTools.getSessionid(this,
				Integer.valueOf(MoreContants.USERID));
		String global_userid = MoreContants.USERID;
		String global_ip = UtilTools.getEid(this);
		String global_api = IDoc.MOBCHAT_DELECT_CHAT_MESSAGE;
		asynTask.execute(IDoc.HOSTURL, "Form:global_sessionid:"
				+ global_sessionid + ";global_userid:" + global_userid
				+ ";global_ip:" + global_ip + ";global_api:" + global_api
				+ ";chatid:" + chatId + ";type:" + type, "UTF-8");
	}

	private void getData(String response) {
		if (response == null) {
			return;
		}
		try {
			// 将字符串变成jsonarray类型
			JSONArray jsonArray = new JSONArray(response);
			JSONObject jsonObject = (JSONObject) jsonArray.get(0);
			System.out.println("jsonObject  " + jsonObject);
			int cmd = jsonObject.getInt("cmd");
			// Only cmd 1 is used; other values and a null reply change nothing.
			if (cmd == 1) {
				// 获得值
				MoreContants.DELECT_CHAT_ID = ((JSONObject) jsonArray.get(1))
						.getString("oci_id");
				System.out.println("MoreContants.DELECT_CHAT_ID   "
						+ MoreContants.DELECT_CHAT_ID);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 提交信息
	private void PostTalk(final String chatid, final String chatabout,
			final String localid) {
		System.out.println("chatid=====>" + chatid + "=== chatabout====>"
				+ chatabout + "===localid====>" + localid);
		// The message text goes as a separate content field after the encoding argument, not
		// inside the Form string.
		HttpRequestAsynTask asynTask = new HttpRequestAsynTask(getParent()) {
			@Override
			protected void doPostExecute(String result) {
				if (result != null) {
					// 开始解析
					PostTalkData(result, localid);
				}
			}
		};
		StringBuilder sb = null;
		try {
			sb = new StringBuilder()
					.append("Form:global_sessionid:")
					.append(UtilTools.getSessionid(this,
							LoginActivity.user.uid))
					.append(";global_userid:").append(LoginActivity.user.uid)
					.append(";global_ip:").append(UtilTools.getEid(this))
					.append(";global_api:")
					.append(IDoc.MOBCHAT_MESSAGE_TALK_SEND).append(";chatid:")
					.append(chatid).append(";localid:").append(localid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		asynTask.execute(IDoc.HOSTURL, sb.toString(), "UTF-8", "content", chatabout);
	}

	private void PostTalkData(String response, String localid) {
		try {
			// 将字符串变成jsonarray类型
			JSONArray jsonArray = new JSONArray(response);
			JSONObject jsonObject = (JSONObject) jsonArray.get(0);
			System.out.println("jsonObject  " + jsonObject);
			int cmd = jsonObject.getInt("cmd");
			if (cmd > 0) {
				// 获得值
				String ocitalk_id = ((JSONObject) jsonArray.get(1))
						.getString("id");
				Dao<TalkContent, String> userDao = dbHelper
						.getTalkContentDao();
				// The row is found by its local id, because the temporary "999" id is not known
				// here. updateId then moves the row to the server id.
				TalkContent oud = userDao.queryForFirst(userDao.queryBuilder().where().eq("oci_localid", localid).prepare());
				if (oud != null) {
					userDao.updateId(oud, ocitalk_id);
				}

				setTalkList();
				Toast.makeText(this, "发送成功", 500).show();
				calender_meeting_message_send_edittxt.setText("");
				// From 5 messages on, the list is pinned to the bottom and keeps scrolling to new
				// rows.
				if (talkAdapter.getCount() >= 5) {
					talk_message_about_listview.setStackFromBottom(true);
					talk_message_about_listview.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					}
			} else {
				// 失败
				Toast.makeText(this, "发送失败", 500).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "发送失败", 500).show();
		}
	}

	// 隐藏键盘
	private void keyboard() {
		InputMethodManager m = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the message box's window token, so the keyboard is closed whichever view started
		// the call.
		m.hideSoftInputFromWindow(
				calender_meeting_message_send_edittxt.getWindowToken(), 0);

	}

	private void showPicture() {
		// 选择照片的图标
		Intent picture = new Intent(Intent.ACTION_GET_CONTENT);
		// The chosen picture comes back in onActivityResult under CHOOSE_PICTURE.
		picture.setType("image/*");
		startActivityForResult(picture, MoreContants.CHOOSE_PICTURE);
	}

	private void showCamer() {
		// 拍照的图标
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to image.jpg on external storage. The TAKE_PICTURE branch reads that
		// same path, so the two paths must stay in step.
		Uri imageUri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), "image.jpg"));
		camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(camera, MoreContants.TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("onActivityResult    " + requestCode);
		MoreContants.TALK_ACTIVITY = getClass().getSimpleName();
		// TALK_ID is restored here because onStop cleared it while the camera or gallery was in
		// front, and onActivityResult runs before onResume.
		MoreContants.TALK_ID = calendarOrganManage.roomid;
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			// 照相
			case MoreContants.TAKE_PICTURE:

				MoreContants.SUBPHOTOURL = Environment
						.getExternalStorageDirectory() + "/image.jpg";
				Bitmap photo = MoreContants
						.loadImageFromFile(MoreContants.SUBPHOTOURL);
				// 读取图片的旋转角度。
				int readPictureDegree = 0;
				try {
					ExifInterface exifInterface = new ExifInterface(
							MoreContants.SUBPHOTOURL);
					exifInterface.getAttributeInt(
							ExifInterface.TAG_ORIENTATION, -1);
					int ori = exifInterface.getAttributeInt(
							ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_UNDEFINED);
					// Any other orientation, including a missing one, leaves the angle at 0.
					if (ori == ExifInterface.ORIENTATION_ROTATE_90) {
						readPictureDegree = 90;
					} else if (ori == ExifInterface.ORIENTATION_ROTATE_180) {
						readPictureDegree = 180;
					} else if (ori == ExifInterface.ORIENTATION_ROTATE_270) {
						readPictureDegree = 270;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// 对图片进行旋转。
				Matrix matrix1 = new Matrix();
				matrix1.postRotate(readPictureDegree);
				// The rotated copy is what gets saved. photo is recycled only after the save
				// below.
				Bitmap saveImage = Bitmap.createBitmap(photo, 0, 0,
						photo.getWidth(), photo.getHeight(), matrix1, true);

				if (saveImage != null) {
					String imageName = System.currentTimeMillis()
							+ "_image.jpg";
					String pic = "[img=" + FileUtils.fileRoot + "/" + imageName
							+ "]";

					String local_id="";
					try {
						long l=dbHelper.getTalkContentDao().countOf();
						if (l>0) {
							local_id=String.valueOf(l+1);
						}else {
							local_id="1";
						}
						// Then moved up past local ids already stored, so no two rows share one.
						while (!dbHelper.getTalkContentDao().queryForEq("oci_localid", local_id).isEmpty()) {
							local_id = String.valueOf(Long.parseLong(local_id) + 1);
						}
						} catch (SQLException e) {
							e.printStackTrace();
						}
					// local must be set before the thread starts, because runnable reads it for
					// the upload.
					local=local_id;
					// The photo is saved under FileUtils.fileRoot with a new millisecond name.
					// SUBPHOTOURL is then pointed at that copy, which is what the row stores and
					// runnable uploads.
					ImageTools.savePhotoToSDCard(saveImage, FileUtils.fileRoot,imageName);
					MoreContants.SUBPHOTOURL=FileUtils.fileRoot+"/"+imageName;
					System.out.println("MoreContants.SUBPHOTOURL   "+MoreContants.SUBPHOTOURL);
					
					long currentTime=getCurrentTimeInNormalType();
					System.out.println("local_id=============>"+local_id);
					try {
						Dao<TalkContent, String> userDao = dbHelper.getTalkContentDao();
						String id="999"+System.currentTimeMillis();
						TalkContent oud = new TalkContent(id, MoreContants.TALK_ID, "4", "", MoreContants.SUBPHOTOURL, MoreContants.USERID, "",currentTime,local_id,"2");
						userDao.createIfNotExists(oud);
						setTalkList();
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
					// Each picture starts a new upload thread; the field keeps only the latest
					// one.
					thread = null;
					thread = new Thread(runnable);
					thread.start();
				}
				if (saveImage != null) {
					saveImage.recycle();
				}
				if (photo != null) {
					photo.recycle();
				}
				break;
			// 从相册中读取图片
			case MoreContants.CHOOSE_PICTURE:
				// 读取图片的旋转角度。
				int readPictureDegree1 = 0;
				getContentResolver();
				// When getFile finds no file path, the branch stops without saving or sending
				// anything.
				Uri originalUri = data.getData(); // 获得图片的uri
				String pickedPath = getFile(originalUri);
				if (pickedPath == null) {
					break;
				}
				MoreContants.SUBPHOTOURL = pickedPath;
				try {
					ExifInterface exifInterface = new ExifInterface(
							MoreContants.SUBPHOTOURL);
					exifInterface.getAttributeInt(
							ExifInterface.TAG_ORIENTATION, -1);
					int ori = exifInterface.getAttributeInt(
							ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_UNDEFINED);
					if (ori == ExifInterface.ORIENTATION_ROTATE_90) {
						readPictureDegree1 = 90;
					} else if (ori == ExifInterface.ORIENTATION_ROTATE_180) {
						readPictureDegree1 = 180;
					} else if (ori == ExifInterface.ORIENTATION_ROTATE_270) {
						readPictureDegree1 = 270;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				Bitmap bm = MoreContants
						.loadImageFromFile(MoreContants.SUBPHOTOURL);
				// 对图片进行旋转。
				Matrix matrix = new Matrix();
				// The gallery path rotates by the EXIF angle itself, like the camera path.
				// Example: EXIF 90 rotates by 90, and no orientation rotates by 0.
				matrix.postRotate(readPictureDegree1);
				Bitmap photo1 = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
						bm.getHeight(), matrix, true);
				if (photo1 != null) {
					MoreContants.ACTIVITY_STATE = "TalkInfoActivity";
					// Gallery pictures are saved with a .png name, while camera pictures get .jpg.
					String imageName = System.currentTimeMillis()
							+ "_image.png";
					String pic = "[img=" + FileUtils.fileRoot + "/" + imageName
							+ "]";

					String local_id="";
					try {
						long l=dbHelper.getTalkContentDao().countOf();
						if (l>0) {
							local_id=String.valueOf(l+1);
						}else {
							local_id="1";
						}
						// Then moved up past local ids already stored, so no two rows share one.
						while (!dbHelper.getTalkContentDao().queryForEq("oci_localid", local_id).isEmpty()) {
							local_id = String.valueOf(Long.parseLong(local_id) + 1);
						}
						} catch (SQLException e) {
							e.printStackTrace();
						}
					local = local_id;
					ImageTools.savePhotoToSDCard(photo1, FileUtils.fileRoot,imageName);
					MoreContants.SUBPHOTOURL=FileUtils.fileRoot+"/"+imageName;
					System.out.println("MoreContants.SUBPHOTOURL   "+MoreContants.SUBPHOTOURL);
					long currentTime=getCurrentTimeInNormalType();
					System.out.println("local_id=============>"+local_id);
					try {
						Dao<TalkContent, String> userDao = dbHelper.getTalkContentDao();
						String id="999"+System.currentTimeMillis();
						TalkContent oud = new TalkContent(id, MoreContants.TALK_ID, "4", "", MoreContants.SUBPHOTOURL, MoreContants.USERID, "",currentTime,local_id,"2");
						userDao.createIfNotExists(oud);
						setTalkList();
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
					thread = null;
					thread = new Thread(runnable);
					thread.start();
				}
				if (photo1 != null) {
					photo1.recycle();
				}
				if (bm != null) {
					bm.recycle();
				}
				System.gc();
				break;
			}
		}
	}

	/**
	 * Returns the file path from the first row of the DATA column for the picked content uri, or
	 * null when that row has no path.
	 */
	private String getFile(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
		// A provider without the path column, or with no row, gives no path.
		if (actualimagecursor == null
				|| actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0
				|| !actualimagecursor.moveToFirst()) {
			return null;
		}
		int actual_image_column_index = actualimagecursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		String img_path = actualimagecursor
				.getString(actual_image_column_index);
		if (img_path == null) {
			return null;
		}
		File file = new File(img_path);
		// String.valueOf on the File gives its path text back, so the result equals img_path.
		return String.valueOf(file);
	}

	/**
	 * Face rows per page minus one; set to 3 in initDataCalendar, which gives 4 rows of PAGE_SIZE
	 * faces per page.
	 */
	private int pageHeight;

	// 设置表情包内容
	private void setGrid() {
		if (MoreContants.imageID == null) {
			return;
		}
		if (MoreContants.imageID.size() <= 0) {
			return;
		}
		System.out.println("MoreContants.imageID.size()    "
				+ MoreContants.imageID.size());
		// The face count is divided by the slots per page and rounded up.
		// Example: 100 faces, PAGE_SIZE 7, pageHeight 3: 100/28 rounds up to 4 pages. Each
		// page is handed PAGE_SIZE*(pageHeight+1) = 28 slots.
		PageCount = (int) Math.ceil(MoreContants.imageID.size()
				/ (double) (PAGE_SIZE * (pageHeight + 1)));
		// On a later call the old pages are removed first, so pages are not added twice.
		if (gridView != null) {
			meeting_scrollLayout.removeAllViews();
		}
		for (int i = 0; i < PageCount; i++) {
			gridView = new GridView(this);

			// Each page is its own GridView with PAGE_SIZE columns, and all pages share
			// gridListener.
			smileImageAdapter = new SmileImageAdapter(this,
					MoreContants.imageID, i, gridView,
					PAGE_SIZE * (pageHeight + 1), manager);
			gridView.setAdapter(smileImageAdapter);
			gridView.setNumColumns(PAGE_SIZE);
			gridView.setSelector(new ColorDrawable(0));
			gridView.setHorizontalSpacing(25);
			gridView.setVerticalSpacing(10);
			gridView.setOnItemClickListener(gridListener);
			meeting_scrollLayout.addView(gridView);
		}

	}

	// 表情 字符

	private void addFaceToEdit(int postion) {
		// Opens image/fN.png from the assets, where N is the face index, for example
		// image/f33.png.
		InputStream is = null;
		try {
			is = manager.open("image/" + MoreContants.imageID.get(postion)
					.get("image"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		Drawable d = Drawable.createFromStream(is, MoreContants.imageID.get(
				postion).get("image").toString());
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The face is drawn as a square of text_20_size on each side. The ImageSpan covers the
		// whole [fN] text, which stays in the box as plain text under the image.
		d.setBounds(0, 0, (int) getResources().getDimension(R.dimen.text_20_size), (int) getResources().getDimension(R.dimen.text_20_size));
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
		String str = "[" + "f" + postion + "]";
		smileStrList.add(str);
		SpannableString spannableString = new SpannableString(str);
		spannableString.setSpan(span, 0, str.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		calender_meeting_message_send_edittxt.append(spannableString);

	}

	@Override
	protected void onPause() {
		System.out.println("onPause");
		super.onPause();
	}

	@Override
	protected void onStop() {
		System.out.println("onStop");
		MoreContants.TALK_ID = "";
		MoreContants.TALK_ACTIVITY = "";
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// Empties the shared calendar_file_list and undoes the addActivity call made in initView.
		CalendarMessageManageActivity.calendar_file_list.clear();
		BaseActivity.popActivity();
		super.onDestroy();
	}

	/**
	 * Counts rows in the table for this user and room; user 12 and room 34 give
	 * mobchat_message12_34. When the query throws, CreatSQL(0, db) is called, the server is asked
	 * through getDelectChatID with type "1", and 0 is returned.
	 */
	private synchronized int getSqlCount() {
		// 创建或者打开一个现有的数据库（如果存在的话）
		int number = 0;
		DataBaseHelper dbOpenHelper = new DataBaseHelper(this);
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = null;
		System.out.println("MoreContants.USERID   "+MoreContants.USERID);
		try {
			cursor = db.query("mobchat_message"+MoreContants.USERID+"_"+MoreContants.TALK_ID, null, null, null, null, null, null, null);
			number = cursor.getCount() + 0;
		} catch (Exception e) {
			dbOpenHelper.CreatSQL(0, db);
			try {
				getDelectChatID(MoreContants.TALK_ID, "1");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} finally {
			// The database is closed in every case, also after the failure branch.
			if (cursor != null) {
				cursor.close();
			}
			db.close();

		}
		return number;
	}

	/**
	 * Returns the first oci_id when rows are ordered by oci_id descending, or "0" when the table
	 * is empty or the value is null. When the query fails it also returns "0", after calling
	 * CreatSQL(1, db).
	 */
	private synchronized String getSqlCountID() {
		// 创建或者打开一个现有的数据库（如果存在的话）
		String oci_id = "0";
		DataBaseHelper dbOpenHelper = new DataBaseHelper(this);
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("mobchat_message"+MoreContants.USERID+"_"+MoreContants.TALK_ID, null, null, null, null, null, "oci_id desc", null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				int idi0 = cursor.getColumnIndex("oci_id");
				if (cursor.getString(idi0) != null) {
					oci_id = cursor.getString(idi0);
				}
			}
		} catch (Exception e) {
			dbOpenHelper.CreatSQL(1, db);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return oci_id;
	}

	/**
	 * 上传文件
	 */
	public static boolean uploadFile(Context context, String chatid,
			String type, String newName, String localid, String vidtime) {
		// Sends the file at newName as one multipart POST. It returns true only when the request,
		// the file copy and reading the whole reply finish without an exception; the reply text is
		// printed, not checked.
		boolean success = false;
		String end = "\r\n";
		String Hyphens = "--";
		String boundary = "*****";
		String name = "image.png";
		HttpURLConnection con = null;
		DataOutputStream ds = null;
		FileInputStream fStream = null;
		InputStream is = null;
		try {
			// The sign is MD5Security.code over IDoc.key, the api name, the chatid, type, vidtime
			// and localid pairs joined by |, and IDoc.key again. The same values go into the query
			// string below.
			String sign = MD5Security.code(IDoc.key
					+ "|" + "global_api=" 
					+ IDoc.MOBCHAT_SUBMIT_FILE 
					+ "|chatid=" + chatid	
					+ "|oci_attachtype=" 
					+ type
					+ "|vidtime="
					+ vidtime
					+ "|localid="
					+ localid
					+ "|"
					+ IDoc.key, 32);

			String urlStr = IDoc.HOSTURL + "?" 
					+ "global_sessionid=" 
					+ UtilTools.getSessionid(context, Integer.valueOf(MoreContants.USERID)) 
					+ "&global_userid="+ MoreContants.USERID 
					+ "&global_ip=" 
					+ UtilTools.getEid(context) 
					+ "&global_api=" 
					+ IDoc.MOBCHAT_SUBMIT_FILE 
					+ "&chatid=" + chatid 
					+ "&oci_attachtype=" 
					+ type
					+ "&vidtime="
					+ vidtime
					+ "&localid="
					+ localid
					+ "&sign=" + sign;
			URL url = new URL(urlStr);
			con = (HttpURLConnection) url.openConnection();
			System.out.println("con   " + con);
			/**
			 * 设置关键值
			 */
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);

			ds = new DataOutputStream(con.getOutputStream());
			// Body layout: the --***** line, a disposition header for field global_file with the
			// fixed filename image.png, a blank line, the file bytes, a CRLF and the closing
			// --*****-- line.
			ds.writeBytes(Hyphens + boundary + end);
			ds.writeBytes("Content-Disposition: form-data; "
					+ "name=\"global_file\";filename=\"" + name + "\"" + end);
			ds.writeBytes(end);

			fStream = new FileInputStream(newName);

			/**
			 * 设置每次写入1024bytes
			 */
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];

			// The loop copies at most 1024 bytes per read until the end of the file.
			int length = -1;
			/**
			 * 从文件读取数据至缓冲区
			 */
			while ((length = fStream.read(buffer)) != -1) {
				/**
				 * 将资料写入DataOutputStream中
				 */
				ds.write(buffer, 0, length);
			}
			ds.writeBytes(end);
			ds.writeBytes(Hyphens + boundary + Hyphens + end);

			fStream.close();
			ds.flush();

			is = con.getInputStream();
			int ch;
			StringBuffer response = new StringBuffer();
			while ((ch = is.read()) != -1) {
				response.append((char) ch);
				System.out.println("上传结果:" + response.toString());
			}

			/**
			 * 关闭DataOutputStream
			 */
			ds.close();
			success = true;
		} catch (Exception e) {
			success = false;
		} finally {
			// Streams are closed and the connection dropped on success and failure alike.
			StreamTool.closeQuietly(is);
			StreamTool.closeQuietly(fStream);
			StreamTool.closeQuietly(ds);
			if (con != null) {
				con.disconnect();
			}
		}
		return success;
	}

	@Override
	public void updateData(Activity activity) {
	}

	@Override
	public void addListener(final int stat, View view, Object... objects) {

	}

	
	/**
	 * Wraps a View.OnClickListener as a ClickableSpan: the span's onClick(View) forwards to the
	 * wrapped listener. getClickableSpan uses it for the organizer name.
	 */
	class Clickable extends ClickableSpan implements View.OnClickListener {
		private final View.OnClickListener mListener;

		public Clickable(View.OnClickListener l) {
			mListener = l;
		}

		public void onClick(View v) {
			mListener.onClick(v);
		}
	}
	
	/**
	 * Only the organizer name before ":" is clickable. Example: "abc:title" spans characters 0–3.
	 * A click opens the profile page with the organizer's uid.
	 */
	private SpannableString getClickableSpan() {
		View.OnClickListener l = new View.OnClickListener() {
			public void onClick(View v) {
				Intent mIntent = new Intent(CalendarAcceptMeetingActivity.this,
						CommunFriendMessageActivity.class);
				mIntent.putExtra("u_id",
						calendarOrganManage.oti_uid);
				startActivity(mIntent);
			}
		};
		SpannableString spanableInfo = new SpannableString(calendarOrganManage.oti_username
				+ ":" + calendarOrganManage.oti_title);
		int start = 0;
		int end = calendarOrganManage.oti_username.length();
		spanableInfo.setSpan(new Clickable(l), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}
	/**
	 * Width grows with the picture count: 3 pictures give 3 × 60dp. There is one column per
	 * picture at 61dp with no stretching, so the row scrolls sideways inside mScrollView.
	 */
	private void addDataSetChane() {
		 LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) calendar_pic_galleryFlow.getLayoutParams(); //取控件当前的布局参数 
		 linearParams.width = updateImages.size()*Utility.dp2px(this, 60);// 宽度按图片数计算
		calendar_pic_galleryFlow.setLayoutParams(linearParams);
		 
		calendar_pic_galleryFlow.setNumColumns(updateImages.size());
		calendar_pic_galleryFlow.setColumnWidth(Utility.dp2px(this, 61));
		calendar_pic_galleryFlow.setStretchMode(GridView.NO_STRETCH);
		// 延迟滚动到最后的图片
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// From 4 pictures up, the row is scrolled by (count−3) × 62dp, so 5 pictures
				// scroll by 124dp; fewer than 4 do not scroll. The scroll is posted 150 ms later,
				// after the new width and columns have been set.
				int w =updateImages.size() - 4 >= 0 ? (updateImages.size() - 3)
						* Utility.dp2px(CalendarAcceptMeetingActivity.this, 62) : 0;
				mScrollView.smoothScrollBy(w, 0);
			}
		}, 150);
		imageAdapter.notifyDataSetChanged();
	}

	private void addDataGoPersonChane() {
		goInfoImageAdapter.notifyDataSetChanged();
	}
	private void addDataOutPersonChane() {
		outInfoImageAdapter.notifyDataSetChanged();
	}
	/**
	 * Loads messages of the current room whose oci_status is not "0", oldest first by oci_time,
	 * into talklist in place, and selects the last one when there are at least two. A null TALK_ID
	 * or an empty table leaves the list unchanged; database errors are printed and ignored.
	 */
	public void setTalkList() {
		try {
			String talk_id = MoreContants.TALK_ID;
			Dao<TalkContent, String> dao = dbHelper.getTalkContentDao();
			if (talk_id != null) {
				if (dao.countOf() > 0) {
					QueryBuilder<TalkContent, String> builder = dao.queryBuilder();
					builder.orderBy("oci_time", true);
					builder.where()
							.eq("oci_baseid", talk_id)
							.and()
							.ne("oci_status", "0");
					List<TalkContent> list = dao.query(builder.prepare());
					if (list != null) {
						talklist.clear();
						talklist.addAll(list);
						talkAdapter.setList((ArrayList<TalkContent>) talklist);
						if (talkAdapter.getCount() > 1) {
							talk_message_about_listview.setSelection(talkAdapter.getCount() - 1);
						}
					}
				}
			} else {
				System.out.println("==============TalkID NULL============");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Static list shared with talkAdapter through setList; created in initDataCalendar and
	 * refilled by setTalkList.
	 */
	public static List<TalkContent> talklist;
}
