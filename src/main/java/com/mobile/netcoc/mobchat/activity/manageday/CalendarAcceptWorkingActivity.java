/*
 * Shows one received calendar task with its times, reminder, people and images, lets the current
 * user mark it finished or undo that, and runs a chat panel for the task's room below it. initView
 * loads the task in one of two ways: from a CalendarDayItem in the intent, whose files and people
 * are read back through the local SQL managers by getCalendarMessage, or by c_id over HTTP, parsed
 * by jsonCalendarMessage. Both paths refill lists whose adapters were bound once, then call
 * showCalenderInfo. Each chat message is first stored as a TalkContent row with a temporary id and
 * a fresh local id; text is then posted and PostTalkData swaps in the server id, while photos go
 * up as a multipart POST on a background thread. Much state is static and shared:
 * MoreContants.TALK_ID, TALK_ACTIVITY, SUBPHOTOURL and USERID, plus
 * CalendarMessageManageActivity's person buffers and file list, which initData resets and
 * onDestroy clears.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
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
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter2;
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
import com.mobile.netcoc.mobchat.custom.MultiListView;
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
 * All setup happens in the overridden initView. The implemented interfaces let the screen's views
 * and adapters call back into it: onClick for buttons, addListener2 to bind each rating row,
 * onImageLoaded for web images, and updateData for broadcasts.
 */
public class CalendarAcceptWorkingActivity extends CalendarBaseActivity
		implements View.OnClickListener, MySimpleAdapter.AdapterListener, WebImageView.ImageListener,
		MySimpleAdapter2.AdapterListener2, ISendUpdateBroadcast {

	/**
	 * Set to the running instance in initView; getCalendarMessage passes it as the Context for the
	 * local file and person lookups.
	 */
	public static CalendarAcceptWorkingActivity activity;
	private LayoutInflater inflater;
	/**
	 * 1 代办，2已经完成
	 */
	private int isFinish = 2;
	/**
	 * Holds the result of CalendarUtil.compareTime on the end time, computed only when the task is
	 * loaded as not finished. GoCalendarMessage reuses it after an undo, so a task loaded as
	 * finished and then undone shows the icon for the default 1 (yellow).
	 */
	private int state_type = 1;
	private Button btn_submit;
	/**
	 * Task id from the intent's "c_id" extra. It is sent as otiid in the detail request, as taskid
	 * in the finish request and as task in the undo request, and both of the latter run only when
	 * ZZCheck.checkId accepts it.
	 */
	private String c_id = "";
	/**
	 * The task being shown. It stays null until the intent item is converted or the network reply
	 * is parsed; the share handler checks for null, while onActivityResult and showCalenderInfo
	 * read it directly and need it set.
	 */
	private CalendarOrganManage calendarOrganManage;
	private ImageView expand_imageView;
	private LinearLayout calendar_info_centershow_line;

	private MultiListView calend_work_rating_listview;
	/**
	 * Backing list of the rating list adapter; getSelfRaringBar puts at most one row in it, with
	 * keys "name", "num" and "type".
	 */
	private List<Map<String, Object>> calendar_rating_list;
	private LinearLayout calendar_expand_btn;
	private LinearLayout calendar_info_expand_line;
	private LinearLayout calendar_isorgan_have_line;
	private LinearLayout calendar_info_submit_btn;
	private LinearLayout calendar_ispic_have_line;
	private TextView calendar_title_tv;
	private ImageView calendar_state_imgae;
	private TextView calendar_new_send_startdate_tv;
	private TextView calendar_new_send_starttime_tv;
	private TextView calendar_new_send_enddate_tv;
	private TextView calendar_new_send_endtime_tv;

	private ScrollView scrollView;
	private CalPersonNameImageAdapter personAdpter;
	private GridView calendar_new_galleryFlow_person;
	private GridView calendar_pic_galleryFlow;
	private CameraInfoImageAdapter imageAdapter;
	private GridView gridView;
	private RelativeLayout submit_line;
	private ImageView submit_image;
	private HorizontalScrollView mScrollView1;

	/**
	 * Filled only by getCalendarMessage, one ImageData per local file path.
	 */
	private ArrayList<ImageData> datas;

	/** 显示数据结果 */
	private ArrayList<UpdateImage> updateImages;
	/**
	 * People shown in the person grid. A click reads oud_userid at the clicked position, so list
	 * order and grid order must stay the same.
	 */
	private ArrayList<SendCopyFriendList> sendCopyFriendLists;

	private View view;
	private View sendCalendInfo;
	private LinearLayout calend_share_info_line;
	private TextView calendar_info_warn_tv;
	private TextView calendar_info_submit_text;
	/**
	 * Paths handed to ImageSwitcher with the clicked index. From the network these are the
	 * "file_pathb" values while thumbnails use "file_path"; from local SQL both use the same path.
	 */
	private ArrayList<String> imageList;

	/**
	 * Created in initFindViewID with only this activity as context; record starts on press of the
	 * talk button and stop ends it on release.
	 */
	private RecorFuncUtil recorFuncUtil = null;
	/**
	 * Set on ACTION_DOWN of the talk button to the current milliseconds plus "_video.amr", so 123
	 * ms gives "123_video.amr"; ACTION_UP writes the same name into the message content.
	 */
	private String soundFileName = "";

	@Override
	protected void initView() {
		// Static value shared with other screens, naming this screen as the one whose chat is
		// open.
		MoreContants.MESSAGETALKTYPE = "CalendarAcceptWorkingActivity";
		/** 获取前一个activity传过来的值 */
		Intent intent = getIntent();
		// dbHelper gives the ORMLite TalkContent DAO used by every chat write and by setTalkList.
		dbHelper=new MyLetterDBHelper(this);
		c_id = intent.getStringExtra("c_id");
		CalendarDayItem calendarDayItem = (CalendarDayItem) intent.getSerializableExtra("item_calendar");
		// Without a CalendarDayItem the task stays null here and is only filled by the network
		// reply.
		if (calendarDayItem != null) {
			calendarOrganManage = CalendarSeclectClass.getCalendarOrganManage(calendarDayItem);
		}
		inflater = LayoutInflater.from(this);
		// The task detail layout; addCalendarInfo and parts of initFindViewID look their views up
		// in this inflated view instead of the activity's content.
		view = inflateLaout(R.layout.calendar_working_organ);
		activity = this;
		// Registers this screen with BaseActivity; onDestroy pops it again.
		BaseActivity.addActivity(this, this);
		
		Utility.setTitle(mActivity, "日程详情");
		initFindViewID();
		// 影像数据
		addCalendarInfo();
		initData();
		initDataCalendar();

		// A local item wins over c_id. With neither an item nor a non-empty c_id, no load runs and
		// the views stay empty.
		if (calendarOrganManage != null) {
			getCalendarMessage();
		} else {
			if (c_id != null) {
				if (!c_id.equals("")) {
					getCalendarNetWorkMessage();
				}
			}
		}
	}

	/**
	 * Set only by jsonCalendarMessage, when the current user appears in relate with type "2" and
	 * status "5"; getSelfRaringBar shows the score row only while it is non-null.
	 */
	private CalendarPerson calendarSelfPerson;
	private List<CalendarPerson> calendarSendPersons;

	/**
	 * Sends the detail request for c_id. The body is a "Form:" string of name:value pairs joined
	 * by ";": session id, user id, the value from UtilTools.getEid, the API name, otiid and types
	 * 1. A non-null reply goes to jsonCalendarMessage on the task's post-execute callback, and a
	 * null reply is ignored.
	 */
	public void getCalendarNetWorkMessage() {
		HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this) {
			@Override
			protected void doPostExecute(String result) {
				if (result != null) {
					System.out.println("日程详细信息:" + result);
					jsonCalendarMessage(result, 1);
				}
			}
		};

		StringBuilder builder1;
		builder1 = null;
		try {
			builder1 = new StringBuilder().append("Form:global_sessionid:")
					.append(UtilTools.getSessionid(this, LoginActivity.user.uid)).append(";").append("global_userid:")
					.append(LoginActivity.user.uid).append(";").append("global_ip:").append(UtilTools.getEid(this))
					.append(";").append("global_api:").append(IDoc.MOBCHAT_CALENDAR_MESSAGE_ITEM).append(";")
					.append("otiid:").append(c_id).append(";").append("types:").append(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		asynTask.execute(IDoc.HOSTURL, builder1.toString(), "UTF-8");
	}

	/**
	 * Expects a JSON array whose first object holds "cmd" and, for errors, "desc"; when cmd is
	 * above 0 the second object's "array" holds the task. cmd below 0 shows desc, cmd 0 does
	 * nothing. Every field is read with getString, so a missing key throws JSONException, which is
	 * printed and stops parsing before showCalenderInfo.
	 */
	private void jsonCalendarMessage(String result, int type) {
		JSONArray jsonArray;
		JSONObject jsonObject;
		if (result != null) {

			try {

				jsonArray = new JSONArray(result);
				JSONObject jsonObject2 = (JSONObject) jsonArray.get(0);
				int result_id = jsonObject2.getInt("cmd");
				/*** 返回错误信息 */
				if (result_id < 0) {
					Toast.makeText(this, jsonObject2.getString("desc"), Toast.LENGTH_SHORT).show();
				} else if (result_id > 0) {
					// Clears the lists and shared buffers first, so loading the same task twice
					// does not duplicate people or images.
					initData();
					jsonObject = (JSONObject) jsonArray.get(1);
					JSONObject object = jsonObject.getJSONObject("array");
					calendarOrganManage = new CalendarOrganManage();
					calendarOrganManage.oti_id = object.getString("oti_id");
					calendarOrganManage.oti_status = object.getString("oti_status");
					calendarOrganManage.oti_type = object.getString("oti_type");
					calendarOrganManage.oti_top = object.getString("oti_top");
					calendarOrganManage.oti_ifsound = object.getString("oti_ifsound");
					calendarOrganManage.oti_ifattach = object.getString("oti_ifattach");
					calendarOrganManage.oti_title = object.getString("oti_title");
					calendarOrganManage.oti_baseid = object.getString("oti_baseid");
					calendarOrganManage.oti_starttime = object.getString("oti_starttime");
					calendarOrganManage.oti_endtime = object.getString("oti_endtime");
					// The JSON keys differ from the field names here: oti_nocktime comes from
					// "oti_nocktime_key" and repeat from "repeat_id".
					calendarOrganManage.oti_nocktime = object.getString("oti_nocktime_key");
					calendarOrganManage.oti_companyid = object.getString("oti_companyid");
					calendarOrganManage.repeat = object.getString("repeat_id");
					calendarOrganManage.oti_score = object.getString("oti_score");
					calendarOrganManage.oti_step = object.getString("oti_step");
					calendarOrganManage.oti_uid = object.getString("oti_uid");
					calendarOrganManage.oti_ifchat = object.getString("oti_ifchat");
					calendarOrganManage.oti_ifscore = object.getString("oti_ifscore");
					calendarOrganManage.roomid = object.getString("roomid");
					// The chat panel, setTalkList and the message sends all read TALK_ID, so
					// setting it here points them at this task's room.
					MoreContants.TALK_ID = calendarOrganManage.roomid;
					calendarOrganManage.oti_edittime = object.getString("oti_edittime");
					calendarSelfPerson = null;
					// relate may arrive as a string instead of an array; then no people are parsed
					// and the submit state keeps its previous value.
					if (object.get("relate") instanceof String) {

					} else {
						JSONArray array = object.getJSONArray("relate");
						List<CalendarPerson> cPersons = new ArrayList<CalendarPerson>();
						JSONObject jsonObject22;
						calendarSendPersons = new ArrayList<CalendarPerson>();
						for (int i = 0; i < array.length(); i++) {
							jsonObject22 = (JSONObject) array.get(i);
							CalendarPerson calendarPerson = new CalendarPerson();
							calendarPerson.otir_taskid = jsonObject22.getString("otir_taskid");
							calendarPerson.otir_userid = jsonObject22.getString("otir_userid");
							calendarPerson.otir_type = jsonObject22.getString("otir_type");
							calendarPerson.otir_ifscore = jsonObject22.getString("otir_ifscore");
							calendarPerson.otir_username = jsonObject22.getString("otir_username");
							calendarPerson.otir_status = jsonObject22.getString("otir_status");
							calendarPerson.otir_childid = jsonObject22.getString("otir_childid");
							calendarPerson.otir_score = jsonObject22.getString("otir_score");
							calendarPerson.otir_time = jsonObject22.getString("otir_time");
							calendarPerson.user_logo = jsonObject22.getString("user_logo");

							// Types "2", "5" and "0" are listed as senders with send_type 1 and
							// type "3" as copies with send_type 2; each name is appended with a
							// trailing space, so senders A and B give send_person "A B ".
							if (calendarPerson.otir_type.equals("2") || calendarPerson.otir_type.equals("5")
									|| calendarPerson.otir_type.equals("0")) {
								CalendarMessageManageActivity.send_person
										.append(calendarPerson.otir_username + " ");
								SendCopyFriendList sendcopy = new SendCopyFriendList();
								sendcopy.oud_name = calendarPerson.otir_username;
								sendcopy.oud_userid = calendarPerson.otir_userid;
								sendcopy.oui_mobile = "";
								sendcopy.userlogo_url = calendarPerson.user_logo;
								sendcopy.send_type = 1;
								sendCopyFriendLists.add(sendcopy);
							} else if (calendarPerson.otir_type.equals("3")) {
								CalendarMessageManageActivity.copy_person
										.append(calendarPerson.otir_username + " ");
								SendCopyFriendList sendcopy = new SendCopyFriendList();
								sendcopy.oud_name = calendarPerson.otir_username;
								sendcopy.oud_userid = calendarPerson.otir_userid;
								sendcopy.oui_mobile = "";
								sendcopy.userlogo_url = calendarPerson.user_logo;
								sendcopy.send_type = 2;
								sendCopyFriendLists.add(sendcopy);
							}
							// The type "1" row supplies the name that getClickableSpan puts before
							// the title.
							if (calendarPerson.otir_type.equals("1")) {
								calendarOrganManage.oti_username = calendarPerson.otir_username;
							}

							// Only the current user's own type "2" row sets the button. Status "5"
							// means already finished (grey button, undo label, white icon,
							// isFinish 2); any other status means pending (blue button, submit
							// label, icon from the end time, isFinish 1).
							if (calendarPerson.otir_userid.equals(String.valueOf(LoginActivity.user.uid))
									&& calendarPerson.otir_type.equals("2")) {
								if (calendarPerson.otir_status.equals("5")) {
									calendarSelfPerson = calendarPerson;
								}

								if (calendarPerson.otir_status.equals("5")) {
									isFinish = 2;
									calendar_info_submit_btn.setBackgroundResource(R.color.gray);
									calendar_info_submit_text.setText("撤销完成");
									calendar_state_imgae.setBackgroundResource(R.drawable.icon_listlogdetails_white);
								} else {
									isFinish = 1;
									calendar_info_submit_btn.setBackgroundResource(R.color.blue);
									calendar_info_submit_text.setText("提交完成");
									state_type = CalendarUtil.compareTime(calendarOrganManage.oti_endtime, "2");
									getStateType(state_type);

								}

							}

						}
						calendarOrganManage.relate = cPersons;
					}
					// attach_sound may also come as "" for an item without voice notes; opt gives
					// null then, and parsing goes on to the images and showCalenderInfo().
					JSONArray array = object.optJSONArray("attach_sound");

					datas.clear();
					imageList.clear();
					CalendarMessageManageActivity.calendar_file_list.clear();
					// A null or string "attach" means no images, and the picture row keeps its
					// current visibility.
					if (object.isNull("attach")) {

					} else {
						if (object.get("attach") instanceof String) {

						} else {
							// 影像

							array = object.getJSONArray("attach");

							List<CalendarFileItem> cFileItems = new ArrayList<CalendarFileItem>();

							for (int i = 0; i < array.length(); i++) {
								// Made visible inside the loop, so the picture row shows only when
								// at least one attachment is parsed.
								calendar_ispic_have_line.setVisibility(View.VISIBLE);
								jsonObject = (JSONObject) array.get(i);
								CalendarFileItem cFileItem = new CalendarFileItem();
								cFileItem.oai_id = jsonObject.getString("oai_id");
								cFileItem.oai_title = jsonObject.getString("oai_title");
								cFileItem.oai_type = jsonObject.getString("oai_type");
								cFileItem.oai_cate = jsonObject.getString("oai_cate");
								cFileItem.oai_size = jsonObject.getString("oai_size");
								cFileItem.oai_width = jsonObject.getString("oai_width");
								cFileItem.oai_height = jsonObject.getString("oai_height");
								cFileItem.oai_time = jsonObject.getString("oai_time");
								cFileItem.file_name = jsonObject.getString("file_name");
								cFileItem.file_path = jsonObject.getString("file_path");

								UpdateImage updateImage = new UpdateImage();
								// Each thumbnail gets its list position as id and image_type 0,
								// with file_path as its URL, while imageList gets file_pathb at
								// the same index for the full viewer.
								updateImage.id = i;
								updateImage.image_bitmap = null;
								updateImage.image_type = 0;
								updateImage.image_url = cFileItem.file_path;
								updateImages.add(updateImage);
								imageList.add(jsonObject.getString("file_pathb"));
								cFileItems.add(cFileItem);
							}
							calendarOrganManage.attach = cFileItems;

						}
					}
					// Runs only on the cmd above 0 path, after the task, people and images are all
					// set.
					showCalenderInfo();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		// 从网络加载时日程数据尚未返回
		if (calendarOrganManage != null) {
			MoreContants.TALK_ID=calendarOrganManage.roomid;
		}
		MoreContants.TALK_ACTIVITY = this.getClass().getSimpleName();
		setTalkList();
		super.onResume();
	}
	private GridSkillAdapter gridSkillAdapter;
	private GridView calender_skill_girdview;
	private LinearLayout calender_message_send_layout;
	private ScrollLayout scrollLayout;
	private Button calender_message_send_image;
	private ImageView calender_message_more_image;
	private EditText calender_message_send_edittxt;
	private ImageView calender_message_sound_image;
	private Button calender_message_send_sound_btn;
	private SmileImageAdapter smileImageAdapter;
	private AssetManager manager;
	public static TalkContentAdapter talkAdapter;
	public static List<TalkContent> talklist;
	/**
	 * Names of the files in the assets "image" folder, listed in initDataCalendar; stays null if
	 * listing throws.
	 */
	private String images[] = null;
	/**
	 * Smiley columns per page, the display width in pixels divided by 65; a 480 px wide display
	 * gives 7. Static, so every instance shares the last value set.
	 */
	private static int PAGE_SIZE;
	private RelativeLayout calender_more_message_layout;
	/**
	 * Icons for the four tools in the tool grid, in the same order as skillNames and the positions
	 * handled in its click listener: album, camera, card, smileys.
	 */
	private int[] imageid = new int[] { 
			R.drawable.you_letter_pic,R.drawable.you_letter_photo, 
			R.drawable.you_letter_about,R.drawable.you_letter_smlie	
	};
	private String[] skillNames = new String[]{"图片","照片","名片","表情"};
	private ClipboardManager clipboardManager;
	/**
	 * Set to 3 in initDataCalendar; each smiley page holds PAGE_SIZE * (pageHeight + 1) cells, 28
	 * for PAGE_SIZE 7.
	 */
	private int pageHeight;
	/**
	 * Absolute smiley index computed from page and cell by gridListener.
	 */
	private int gridID = -1;
	private int PageCount = 0;
	private int PageCurrent = 0;
	private ArrayList<String> smileStrList;

	/**
	 * Local id of the latest image message; the upload runnable reads it when it runs and sends it
	 * as localid.
	 */
	private String local="";
	public static ListView talk_message_about_listview;

	/**
	 * Builds the chat panel: clipboard and smiley assets, touch listeners that hide the keyboard,
	 * the message list and its adapter, the tool grid, the smiley pages and the voice button. It
	 * runs again from onNewIntent, and each run replaces talklist and talkAdapter with new
	 * instances.
	 */
	private void initDataCalendar() {
		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		// clipboardManager is fetched only when Utility.getSDKverson() is above 12 and stays null
		// otherwise.
		if (Utility.getSDKverson() > 12) {
			clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		}
		/** 表情初始化 */
		manager = getAssets();
		try {
			images = manager.list("image");
		} catch (IOException e) {
			e.printStackTrace();
		}
		MoreContants.SQL = 0;
		// Returning false leaves the touch unconsumed, so the scroll view still scrolls after the
		// keyboard is hidden.
		scrollView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				keyboard();
				return false;
			}
		});

		talk_message_about_listview.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				keyboard();
				return false;
			}
		});

		// talklist and talkAdapter are static; setTalkList refills this same list object in place
		// and hands it back to the adapter.
		talklist = new ArrayList<TalkContent>();
		/** 指定显示信息的Adapter */
		talkAdapter = new TalkContentAdapter(this);
		talkAdapter.setList((ArrayList<TalkContent>) talklist);
		talk_message_about_listview.setAdapter(talkAdapter);
		talk_message_about_listview.setSelector(new ColorDrawable(0));
		scrollLayout.setVisibility(ViewGroup.GONE);
		pageHeight = 3;
		// PAGE_SIZE must be set before setGrid below, which divides by it.
		PAGE_SIZE = wm.getDefaultDisplay().getWidth() / 65;

		/** 功能表情 */

		gridSkillAdapter = new GridSkillAdapter(this,imageid,skillNames);
		calender_skill_girdview.setAdapter(gridSkillAdapter);
		calender_skill_girdview.setSelector(new ColorDrawable(0));
		calender_skill_girdview.setVisibility(ViewGroup.GONE);
		calender_skill_girdview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long siginID) {
				keyboard();
				// Each tool runs only when ZZCheck.checkId accepts the current TALK_ID.
				if(ZZCheck.checkId(CalendarAcceptWorkingActivity.this,MoreContants.TALK_ID)){
					switch (position) {
					case 0:
						showPicture();
						break;
					case 1:
						showCamer();
						break;
					case 2:
						// Before opening the contact picker with CLEAR_TOP, marks the chat state
						// and stores the room id under TUIJIAN_TALK_ID.
						MoreContants.ACTIVITY_STATE="TalkInfoActivity";
						MoreContants.TUIJIAN_TALK_ID=MoreContants.TALK_ID;
						Intent intent=new Intent();
								intent.setClass(CalendarAcceptWorkingActivity.this,SelectCommunicationActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
						break;
					case 3:
								// The smiley pages become visible only here, so smileStrList is a
								// fresh non-null list before addFaceToEdit can append to it.
								smileStrList = null;
								smileStrList = new ArrayList<String>();
								calender_skill_girdview.setVisibility(ViewGroup.GONE);
								scrollLayout.setVisibility(ViewGroup.VISIBLE);
						break;
					default:
						break;
		
					}
				}
			}
		});

		/** 表情布局 */
		setGrid();
		scrollLayout.setPageListener(new ScrollLayout.PageListener() {
			public void page(int page) {
			}
		});
		// Touching the input hides the tool grid and smiley pages and gives the field focus;
		// returning false lets the EditText handle the touch as usual.
		calender_message_send_edittxt.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				calender_skill_girdview.setVisibility(ViewGroup.GONE);// 隐藏
				scrollLayout.setVisibility(ViewGroup.GONE);// 隐藏
				calender_message_send_edittxt.setFocusableInTouchMode(true);
				calender_message_send_edittxt.requestFocus();
				return false;
			}
		});
		// Opens a MessageDialog of kind 9 that reports back through handler1, whose message 0
		// pastes MoreContants.COPYSTRING at the cursor. Returning false leaves the long click
		// unconsumed.
		calender_message_send_edittxt.setOnLongClickListener(new OnLongClickListener() {
			public boolean onLongClick(View v) {
				MessageDialog dialog = new MessageDialog(CalendarAcceptWorkingActivity.this, CalendarAcceptWorkingActivity.this, 9, "剪切板", handler1);
				dialog.creat_messageDialog();
				return false;
			}
		});
		/** 点击说话 */
		calender_message_send_sound_btn.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Each press records to a new file name built from the current milliseconds.
					soundFileName = System.currentTimeMillis() + "_video.amr";
					keyboard();
					Toast.makeText(CalendarAcceptWorkingActivity.this, "开始录音", Toast.LENGTH_SHORT).show();
					recorFuncUtil.record(soundFileName);
					break;
				case MotionEvent.ACTION_UP:
					// MoreContants.TIMESOUND is read as the recorded length; at 1 or more a voice
					// message is built, so file "123_video.amr" with length 4 gives
					// "[vid=123_video.amr|time=4]".
					if (MoreContants.TIMESOUND >= 1) {
						String content = "[vid=" + soundFileName + "|time=" + MoreContants.TIMESOUND + "]";
						String local_id = "";
						try {
							// With 5 rows stored the first try is "6", and with none it is "1".
							long count = dbHelper.getTalkContentDao().countOf();
							if (count > 0) {
								local_id = String.valueOf(count + 1);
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
						long time = getCurrentTimeInNormalType();
						System.out.println("local_id=============>" + local_id);
						try {
							Dao<TalkContent, String> contactDao;
							contactDao = dbHelper.getTalkContentDao();
							// Builds a temporary message id of "999" followed by the current
							// milliseconds, so 1234 ms gives "9991234". PostTalkData later finds
							// the row by its oci_localid and stores the server id into oci_id.
							String tempid="999" + System.currentTimeMillis();
							// Stored with message type "2" for voice; text rows use "0" and image
							// rows "4".
							TalkContent item=new TalkContent(tempid,MoreContants.TALK_ID,"2","",content, MoreContants.USERID,"", time, local_id,"2");
							contactDao.createIfNotExists(item);
							setTalkList();
						} catch (SQLException e) {
							e.printStackTrace();
						}
						recorFuncUtil.stop(local_id);
					} else {
						// Stops the recorder and its counter; under one second its CMD_STOP shows
						// 录制时间过短 and sends nothing.
						recorFuncUtil.stop("");
					}
					break;
				}
				return false;
			}
		});


		// A view keeps one touch listener, so this one takes over the message list; on ACTION_DOWN
		// it hides the keyboard, the tool grid and the smiley pages, and returns false so the list
		// still scrolls.
		talk_message_about_listview.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					try {
						keyboard();
						calender_skill_girdview.setVisibility(ViewGroup.GONE);
						scrollLayout.setVisibility(ViewGroup.GONE);
					} catch (Exception e) {
					}
				}
				return false;
			}
		
		});
	}

	/**
	 * c_id, the chat widgets and the calendar item are set up again, as in initView, so the screen
	 * and its finish/undo requests are for the new item.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		/** 获取前一个activity传过来的值 */
		super.onNewIntent(intent);
		c_id = intent.getStringExtra("c_id");
		initDataCalendar();
		CalendarDayItem calendarDayItem = (CalendarDayItem) intent.getSerializableExtra("item_calendar");
		// Resets the task to null when the new intent has no item, so an item from an earlier
		// intent is not shown again.
		calendarOrganManage = calendarDayItem != null ? CalendarSeclectClass.getCalendarOrganManage(calendarDayItem) : null;
		// Clears the lists left from the previous task before either load path refills them.
		initData();
		if (calendarOrganManage != null) {
			getCalendarMessage();
		} else if (c_id != null && !c_id.equals("")) {
			getCalendarNetWorkMessage();
		}
	}

	/**
	 * Empties every list behind the detail adapters, replaces the static send/copy name buffers,
	 * clears the shared file list and notifies the adapters so the grids redraw empty. It needs
	 * all three adapters created first, so it cannot run before initFindViewID and
	 * addCalendarInfo.
	 */
	private void initData() {
		calendar_rating_list.clear();

		imageList.clear();
		datas.clear();
		updateImages.clear();
		sendCopyFriendLists.clear();
		CalendarMessageManageActivity.send_person = new StringBuffer();
		CalendarMessageManageActivity.copy_person = new StringBuffer();
		CalendarMessageManageActivity.calendar_file_list.clear();
		simpleAdapter2.notifyDataSetChanged();
		addDataSetChane();
		addDataPersonChane();

	}

	/**
	 * Finds the task views in the inflated layout and binds the image and person adapters to
	 * updateImages and sendCopyFriendLists. Those are the same list objects filled later, so later
	 * changes only need notifyDataSetChanged.
	 */
	private void addCalendarInfo() {
		datas = new ArrayList<ImageData>();
		calendar_info_submit_text = (TextView) view.findViewById(R.id.calendar_info_submit_text);
		expand_imageView = (ImageView) view.findViewById(R.id.expand_imageView);
		calendar_title_tv = (TextView) view.findViewById(R.id.calendar_title_tv);
		calendar_state_imgae = (ImageView) view.findViewById(R.id.calendar_state_imgae);
		calendar_info_submit_btn = (LinearLayout) view.findViewById(R.id.calendar_info_submit_btn);

		calendar_isorgan_have_line = (LinearLayout) view.findViewById(R.id.calendar_isorgan_have_line);
		calendar_new_galleryFlow_person = (GridView) view.findViewById(R.id.calendar_new_galleryFlow_person);

		calendar_isorgan_have_line.setVisibility(View.VISIBLE);
		calendar_info_submit_btn.setVisibility(View.VISIBLE);

		calendar_info_warn_tv = (TextView) view.findViewById(R.id.calendar_info_warn_tv);
		calendar_new_send_starttime_tv = (TextView) view.findViewById(R.id.calendar_new_send_starttime_tv);
		calendar_new_send_startdate_tv = (TextView) view.findViewById(R.id.calendar_new_send_startdate_tv);
		calendar_new_send_endtime_tv = (TextView) view.findViewById(R.id.calendar_new_send_endtime_tv);
		calendar_new_send_enddate_tv = (TextView) view.findViewById(R.id.calendar_new_send_enddate_tv);

		calendar_ispic_have_line = (LinearLayout) view.findViewById(R.id.calendar_ispic_have_line);
		calendar_pic_galleryFlow = (GridView) view.findViewById(R.id.calendar_pic_galleryFlow);

		imageAdapter = new CameraInfoImageAdapter(this, updateImages);
		calendar_pic_galleryFlow.setAdapter(imageAdapter);
		personAdpter = new CalPersonNameImageAdapter(this, sendCopyFriendLists);
		calendar_new_galleryFlow_person.setAdapter(personAdpter);
		calendar_info_submit_btn.setOnClickListener(this);

		calendar_new_galleryFlow_person.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the profile of the person at the clicked position, passing oud_userid as
				// "u_id".
				Intent intent = new Intent(CalendarAcceptWorkingActivity.this,CommunFriendMessageActivity.class);
				intent.putExtra("u_id", sendCopyFriendLists.get(position).oud_userid);
				startActivity(intent);

			}
		});

		calendar_pic_galleryFlow.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(CalendarAcceptWorkingActivity.this, ImageSwitcher.class);
				/*** 上传的路径信息 */
				intent.putStringArrayListExtra("pathes", imageList);
				intent.putExtra("index", position);
				startActivity(intent);
			}
		});

	}

	/**
	 * Finds the chat and rating views, creates the lists used by the detail adapters, creates the
	 * recorder and rating adapter, and hides btn_submit; the visible submit control is
	 * calendar_info_submit_btn in the task layout.
	 */
	private void initFindViewID() {
		submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		submit_image = (ImageView) findViewById(R.id.submit_image);
		submit_line.setVisibility(View.VISIBLE);
		calendar_info_centershow_line = (LinearLayout) findViewById(R.id.calendar_info_centershow_line);
		btn_submit.setOnClickListener(this);
		btn_submit.setText("");
		btn_submit.setVisibility(View.GONE);
		sendCopyFriendLists = new ArrayList<SendCopyFriendList>();
		calendar_rating_list = new ArrayList<Map<String, Object>>();
		updateImages = new ArrayList<UpdateImage>();
		/** 展示影像url信息 */
		imageList = new ArrayList<String>();
		recorFuncUtil = new RecorFuncUtil(null, this, null);
		mScrollView1 = (HorizontalScrollView) findViewById(R.id.scroll_view1);
		calendar_info_expand_line = (LinearLayout) findViewById(R.id.calendar_info_expand_line);
		calendar_expand_btn = (LinearLayout) view.findViewById(R.id.calendar_expand_btn);
		calendar_expand_btn.setOnClickListener(this);
		calend_work_rating_listview = (MultiListView) findViewById(R.id.calend_work_rating_listview);
		calend_share_info_line = (LinearLayout) view.findViewById(R.id.calend_share_info_line);
		calender_message_send_layout = (LinearLayout) findViewById(R.id.calender_message_send_layout);
		calender_more_message_layout= (RelativeLayout) findViewById(R.id.calender_more_message_layout);
		scrollView = (ScrollView) findViewById(R.id.data_scrollview);
		/** 表情 */
		talk_message_about_listview = (ListView) findViewById(R.id.calender_message_about_listview);
		calender_skill_girdview = (GridView) findViewById(R.id.calender_skill_girdview);
		calender_message_send_image = (Button) findViewById(R.id.calender_message_send_image);
		calender_message_send_image.setOnClickListener(this);
		calender_message_more_image= (ImageView) findViewById(R.id.calender_message_more_image);
		calender_message_more_image.setOnClickListener(this);
		calender_message_send_edittxt = (EditText) findViewById(R.id.calender_message_send_edittxt);
		calender_message_sound_image = (ImageView) findViewById(R.id.calender_message_sound_image);
		calender_message_sound_image.setOnClickListener(this);
		calender_message_send_sound_btn = (Button) findViewById(R.id.calender_message_send_sound_btn);
		scrollLayout = (ScrollLayout) findViewById(R.id.calender_scr_item_image);
		
		calend_share_info_line.setOnClickListener(this);

		// Maps "name" to the name text and "num" to the rating bar; passing this makes the adapter
		// call addListener2 for each row.
		simpleAdapter2 = new MySimpleAdapter2(this, calendar_rating_list, R.layout.calendar_message_copy_comment,
				new String[] { "name", "num" }, new int[] { R.id.calendar_message_rat_name, R.id.calendar_message_ratingbar }, this);
		calend_work_rating_listview.setAdapter(simpleAdapter2);
		calend_work_rating_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		});
	}

	/**
	 * Converts milliseconds to whole seconds, so 1234567 ms gives 1234; chat rows store this as
	 * their time.
	 */
	private long getCurrentTimeInNormalType() {
		long time = System.currentTimeMillis() / (long) 1000;
		return time;
	}

	private MessageDialog dialog;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.calend_share_info_line:
			// Opens the share menu, kind 6; the choice comes back to handler with msg.arg1 0, 1 or
			// 2.
			dialog = new MessageDialog(this, this, 6, "操作菜单", handler);
			dialog.creat_messageDialog();
			break;
		case R.id.calendar_info_submit_btn:
			// With no network only a toast shows and isFinish is left unchanged.
			if(Utility.isNetworkAvailable(this)){
				if (isFinish == 1) {
					meetingGo();
				} else {
					meetingOut();
				}
			}else{
				UtilTools.ShowToast(this,  "网络连接异常");
			}
			break;
		// Toggles the extra details and swaps the arrow icon to match.
		case R.id.calendar_expand_btn:
			if (calendar_info_expand_line.getVisibility() == View.VISIBLE) {
				calendar_info_expand_line.setVisibility(View.GONE);
				expand_imageView.setImageResource(R.drawable.btn_down);
			} else {
				calendar_info_expand_line.setVisibility(View.VISIBLE);
				expand_imageView.setImageResource(R.drawable.btn_up);
			}
			break;
		case R.id.calender_message_send_image:
			keyboard();
			if(ZZCheck.checkId(this,MoreContants.TALK_ID)){
				String content = calender_message_send_edittxt.getText().toString();
				// Empty input shows a toast and sends nothing.
				if (content.equals("")) {
					Toast.makeText(CalendarAcceptWorkingActivity.this, "输入内容不能未空", Toast.LENGTH_SHORT).show();
				} else {
				// The row is written and the list refreshed before the request, so the message
				// shows at once under its temporary id; PostTalk carries the local id so the reply
				// can find the row.
				MoreContants.ISTALK=true;
				String local_id = "";
				try {
					long count = dbHelper.getTalkContentDao().countOf();
					if (count > 0) {
						local_id = String.valueOf(count + 1);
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
				long time = getCurrentTimeInNormalType();
				System.out.println("local_id=============>" + local_id);
				try {
					Dao<TalkContent, String> contactDao;
					contactDao = dbHelper.getTalkContentDao();
					String tempid="999" + System.currentTimeMillis();
					TalkContent item=new TalkContent(tempid,MoreContants.TALK_ID,"0","",
							content, MoreContants.USERID,"", time, local_id,"2");
					contactDao.createIfNotExists(item);
				} catch (SQLException e) {
					e.printStackTrace();
				}
				setTalkList();
				// 清空数据
				calender_message_send_edittxt.setText("");
				PostTalk(MoreContants.TALK_ID, content,local_id);
			}
			}
			break;
		case R.id.calender_message_sound_image:// 录音
			// Starts false; after an odd number of clicks it is true and the text field and send
			// button show, after an even number the hold-to-talk button shows.
			isSound = !isSound;
			if (!isSound) {
				calender_message_send_layout.setBackgroundResource(0);
				calender_message_send_edittxt.setVisibility(View.GONE);
				calender_message_send_image.setVisibility(View.GONE);
				calender_message_sound_image.setImageResource(R.drawable.icon_seed_keyset);
				calender_message_send_sound_btn.setVisibility(View.VISIBLE);
			} else {
				calender_message_send_layout.setBackgroundResource(R.drawable.shape_radius_bg);
				calender_message_send_edittxt.setVisibility(View.VISIBLE);
				calender_message_sound_image.setImageResource(R.drawable.icon_seed_soud);
				calender_message_send_sound_btn.setVisibility(View.GONE);
				calender_message_send_image.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.calender_message_more_image:
			keyboard();
			// Three cases: smileys showing gives the tool grid, nothing showing gives the tool
			// grid, tool grid showing hides both. With both visible nothing changes.
			if (calender_skill_girdview.getVisibility() == ViewGroup.GONE && scrollLayout.getVisibility() == ViewGroup.VISIBLE) {
				calender_skill_girdview.setVisibility(ViewGroup.VISIBLE);
				scrollLayout.setVisibility(ViewGroup.GONE);
			} else if (calender_skill_girdview.getVisibility() == ViewGroup.GONE && scrollLayout.getVisibility() == ViewGroup.GONE) {
				calender_skill_girdview.setVisibility(ViewGroup.VISIBLE);
				scrollLayout.setVisibility(ViewGroup.GONE);
			} else if (calender_skill_girdview.getVisibility() == ViewGroup.VISIBLE
					&& scrollLayout.getVisibility() == ViewGroup.GONE) {
				calender_skill_girdview.setVisibility(ViewGroup.GONE);
				scrollLayout.setVisibility(ViewGroup.GONE);
			}
			break;
		}
	}

	/**
	 * Loads the local copy of a task: sets the submit state from otir_status exactly as the
	 * network path does, points TALK_ID at the room, then reads files and people through the SQL
	 * managers by localid and oti_id and ends in showCalenderInfo. calendarSelfPerson is not set
	 * here, so no score row is added on this path.
	 */
	public void getCalendarMessage() {
		if (calendarOrganManage.otir_status.equals("5")) {
			isFinish = 2;
			calendar_info_submit_btn.setBackgroundResource(R.color.gray);
			calendar_info_submit_text.setText("撤销完成");
			calendar_state_imgae.setBackgroundResource(R.drawable.icon_listlogdetails_white);
		} else {
			isFinish = 1;
			calendar_info_submit_btn.setBackgroundResource(R.color.blue);
			calendar_info_submit_text.setText("提交完成");
			state_type = CalendarUtil.compareTime(calendarOrganManage.oti_endtime, "2");
			getStateType(state_type);

		}
		MoreContants.TALK_ID=calendarOrganManage.roomid;
		List<FilePathBean> filePathBeans = CalendarFileSQLManager.findFileCalendar(activity, calendarOrganManage.localid, calendarOrganManage.oti_id);
		List<PersonInfoBean> personInfoBeans = CalendarPersonSQLManager.findFileCalendar(activity, calendarOrganManage.localid, calendarOrganManage.oti_id);
		
 	if (filePathBeans != null) {
		for (int i = 0; i < filePathBeans.size(); i++) {
			// Made visible inside the loop, so the picture row shows only when at least one file
			// is found.
			calendar_ispic_have_line.setVisibility(View.VISIBLE);
			ImageData data = new ImageData();
			Map<String, Object> map = new HashMap<String, Object>();
			// Each file also goes into the shared calendar_file_list as a map with the placeholder
			// icon, path, oai_id as tag, image_type 1, no bitmap and its index.
			map.put(IDoc.IMG, R.drawable.avatar_small);
			map.put("image_url", filePathBeans.get(i).getFile_path());
			map.put("tag_num", filePathBeans.get(i).getOai_id());
			map.put("image_type", 1);
			map.put("image_bitmap", null);
			map.put("id", i);
			UpdateImage updateImage = new UpdateImage();
			updateImage.id = i;
			updateImage.image_bitmap = null;
			updateImage.image_type = 0;
			updateImage.image_url = filePathBeans.get(i).getFile_path();
			updateImage.oai_id = 1;
			updateImages.add(updateImage);
			CalendarMessageManageActivity.calendar_file_list.add(map);
			data.setImgURL(filePathBeans.get(i).getFile_path());
			datas.add(data);
			imageList.add(filePathBeans.get(i).getFile_path());
		}
	}
		if (personInfoBeans != null) {
			for (int i = 0; i < personInfoBeans.size(); i++) {
				// Everyone but type "4" is listed, with send_type taken straight from otir_type,
				// so "3" gives 3; a non-numeric type makes Integer.valueOf throw
				// NumberFormatException.
				if (!personInfoBeans.get(i).getOtir_type().equals("4")) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("id", personInfoBeans.get(i).getOtir_userid());
					map.put("userid", personInfoBeans.get(i).getOtir_username());
					map.put("url", personInfoBeans.get(i).getUser_logo());

					SendCopyFriendList sendcopy = new SendCopyFriendList();
					sendcopy.oud_name = personInfoBeans.get(i).getOtir_username();
					sendcopy.oud_userid = personInfoBeans.get(i).getOtir_userid();
					sendcopy.oui_mobile = "";
					sendcopy.userlogo_url = personInfoBeans.get(i).getUser_logo();
					sendcopy.send_type = Integer.valueOf(personInfoBeans.get(i).getOtir_type());
					sendCopyFriendLists.add(sendcopy);
				}

				if (personInfoBeans.get(i).getOtir_type().equals("1")) {

					if (personInfoBeans.get(i).getOtir_userid().equals(String.valueOf(LoginActivity.user.uid))) {
						personInfoBeans.get(i).getOtir_ifscore().equals("1");
					}
				}
				if (personInfoBeans.get(i).getOtir_type().equals("4")) {
					if (personInfoBeans.get(i).getOtir_childid().equals(String.valueOf(LoginActivity.user.uid))) {
						personInfoBeans.get(i).getOtir_ifscore().equals("2");
					}
				}
			}
		}
		showCalenderInfo();
	}

	/**
	 * Sends the finish request: the MEETING_WORK API with taskid set to c_id and types 2. The
	 * reply goes to GoCalendarMessage, which reads isFinish to decide which way the state flips.
	 */
	private void meetingGo() {
		if (ZZCheck.checkId(this, c_id)) {
			HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this) {

				@Override
				protected void doPostExecute(String result) {
					if (result != null) {
						System.out.println("参加：" + result);
						GoCalendarMessage(result);
					}
				}
			};

			StringBuilder builder = null;
			try {
				builder = new StringBuilder().append("Form:global_sessionid:")
						.append(UtilTools.getSessionid(this, LoginActivity.user.uid)).append(";").append("global_userid:")
						.append(LoginActivity.user.uid).append(";").append("global_ip:").append(UtilTools.getEid(this))
						.append(";").append("global_api:").append(IDoc.MOBCHAT_CALENDAR_MEETING_WORK).append(";").append("taskid:")
						.append(c_id).append(";").append("types:").append(2);

			} catch (Exception e) {
				e.printStackTrace();
			}
			asynTask.execute(IDoc.HOSTURL, builder.toString(), "UTF-8");
		}
	}

	/**
	 * Sends the undo request to the CELCAL API; unlike the finish request its keys are task, uid
	 * and type, with uid and type both 0.
	 */
	private void meetingOut() {
		if (ZZCheck.checkId(this, c_id)) {
			HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this) {

				@Override
				protected void doPostExecute(String result) {
					if (result != null) {
						System.out.println("撤销参加：" + result);
						GoCalendarMessage(result);
					}
				}
			};

			StringBuilder builder = null;
			try {

				builder = new StringBuilder().append("Form:global_sessionid:")
						.append(UtilTools.getSessionid(this, LoginActivity.user.uid)).append(";").append("global_userid:")
						.append(LoginActivity.user.uid).append(";").append("global_ip:").append(UtilTools.getEid(this))
						.append(";").append("global_api:").append(IDoc.MOBCHAT_CALENDAR_CELCAL_MEETING_WORK).append(";").append("task:")
						.append(c_id).append(";").append("uid:").append(0).append(";").append("type:").append(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			asynTask.execute(IDoc.HOSTURL, builder.toString(), "UTF-8");
		}
	}

	/**
	 * Applies a finish or undo reply. cmd below 0 shows desc; cmd above 0 flips the state: from 1
	 * to 2 sets the grey undo button and marks the task finished in the local main table, from 2
	 * to 1 sets the blue submit button and marks it unfinished. Both set Utility.SUNMIT_FINISH to
	 * 1.
	 */
	private void GoCalendarMessage(String result) {
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(result);
			JSONObject jsonObject2 = (JSONObject) jsonArray.get(0);
			int result_id = jsonObject2.getInt("cmd");
			/*** 返回错误信息 */
			if (result_id < 0) {
				Toast.makeText(this, jsonObject2.getString("desc"), Toast.LENGTH_SHORT).show();
			} else if (result_id > 0) {

				if (isFinish == 1) {
					isFinish = 2;
					calendar_info_submit_btn.setBackgroundResource(R.color.gray);
					calendar_info_submit_text.setText("撤销完成");
					UtilTools.ShowToast(this, "提交成功");
					calendar_state_imgae.setBackgroundResource(R.drawable.icon_listlogdetails_white);
					Utility.SUNMIT_FINISH=1;
					CalendarMainSQLManager.setFinishServiceInfo(this, calendarOrganManage.oti_id, false);
				} else if (isFinish == 2) {
					isFinish = 1;
					calendar_info_submit_btn.setBackgroundResource(R.color.blue);
					calendar_info_submit_text.setText("提交完成");
					UtilTools.ShowToast(this, "撤销成功");
					// Restores the state icon from the state_type computed when the task was
					// loaded.
					getStateType(state_type);
					Utility.SUNMIT_FINISH=1;
					CalendarMainSQLManager.setNoFinishServiceInfo(this, calendarOrganManage.oti_id);
					
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps a compareTime result to the state icon: 0 green, 1 yellow, 2 white, anything else red.
	 */
	private void getStateType(int type) {
		if (type == 0) {
			calendar_state_imgae.setBackgroundResource(R.drawable.icon_listlogdetails_green);
		} else if (type == 1) {
			calendar_state_imgae.setBackgroundResource(R.drawable.icon_listlogdetails_yellow);
		} else if (type == 2) {
			calendar_state_imgae.setBackgroundResource(R.drawable.icon_listlogdetails_white);
		} else {
			calendar_state_imgae.setBackgroundResource(R.drawable.icon_listlogdetails_red);
		}
	}

	/**
	 * Fills the detail views from calendarOrganManage, which must be non-null. The times are text;
	 * appending "000" multiplies them by 1000 before formatting, so "1234" becomes "1234000". An
	 * empty reminder shows the on-time label; any other value must parse as an int or
	 * Integer.valueOf throws.
	 */
	private void showCalenderInfo() {
		addDataSetChane();
		addDataPersonChane();
		calendar_title_tv.setText(getClickableSpan());
		calendar_title_tv.setMovementMethod(LinkMovementMethod.getInstance());
		calendar_new_send_starttime_tv.setText(SendCalendarUtil.getTimeCalendar(calendarOrganManage.oti_starttime + "000"));
		calendar_new_send_startdate_tv.setText(SendCalendarUtil.getDateCalendar(calendarOrganManage.oti_starttime + "000"));
		calendar_new_send_endtime_tv.setText(SendCalendarUtil.getTimeCalendar(calendarOrganManage.oti_endtime + "000"));
		calendar_new_send_enddate_tv.setText(SendCalendarUtil.getDateCalendar(calendarOrganManage.oti_endtime + "000"));
		if (calendarOrganManage.oti_nocktime.equals("")) {
			calendar_info_warn_tv.setText("准时提醒");
		} else {
			calendar_info_warn_tv.setText(SendCalendarUtil.getWarnStr(Integer.valueOf(calendarOrganManage.oti_nocktime)));
		}
		calender_more_message_layout.setVisibility(View.VISIBLE);
		// Called for its side effect: if the room's message table cannot be queried, getSqlCount
		// creates it and requests the room's chat id.
		getSqlCount();
		setTalkList();
		calendar_info_submit_btn.setVisibility(View.VISIBLE);
		getSelfRaringBar();
	}

	/**
	 * Rebuilds the single score row. Its "num" is the task's oti_score text, which addListener2
	 * later parses as a float. The list view is made visible when the row is added and is not
	 * hidden here.
	 */
	private void getSelfRaringBar() {
		calendar_rating_list.clear();
		if (calendarSelfPerson != null) {

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", "我获得评分");
			map.put("num", calendarOrganManage.oti_score);
			map.put("type", calendarSelfPerson.otir_type);
			calendar_rating_list.add(map);
			calend_work_rating_listview.setVisibility(View.VISIBLE);
		}
		simpleAdapter2.notifyDataSetChanged();
	}

	@Override
	public void onImageLoaded(WebImageView im, Bitmap bm, String url) {
		// A null bitmap leaves the view's current image in place.
		if (bm != null) {
			im.setImageBitmap(bm);
		}
	}

	@Override
	public void addListener2(int position, View convertView, Object... parent) {
		RatingBar ratingBar = (RatingBar) convertView.findViewById(R.id.calendar_message_ratingbar);
		ImageView image_arrow = (ImageView) convertView.findViewById(R.id.image_arrow);
		ratingBar.setRating(Float.valueOf((String) calendar_rating_list.get(position).get("num")));
		image_arrow.setVisibility(View.GONE);
	}

	@Override
	public void addListener(int position, View convertView, Object... parent) {

	}

	/**
	 * Requests the chat id for a room; the reply goes to getData. The session id lookup parses
	 * MoreContants.USERID with Integer.valueOf, so a non-numeric id throws before the request is
	 * sent; getSqlCount catches that.
	 */
	private void getDelectChatID(final String chatid, final String type) throws Exception {
		HttpRequestAsynTask asynTask1 = new HttpRequestAsynTask(this) {

			@Override
			protected void doPostExecute(String result) {
				getData(result);
			}
		};
		String sessionid = UtilTools.getSessionid(this, Integer.valueOf(MoreContants.USERID));
		String userId = MoreContants.USERID;
		String eid = UtilTools.getEid(this);
		String api = IDoc.MOBCHAT_DELECT_CHAT_MESSAGE;

		asynTask1.execute(IDoc.HOSTURL,
				new StringBuffer().append("Form:global_sessionid:").append(sessionid).append(";").append("global_userid:")
						.append(userId).append(";").append("global_ip:").append(eid).append(";").append("global_api:").append(api)
						.append(";").append("chatid:").append(chatid).append(";").append("type:").append(type).toString(),
				"UTF-8");
	}

	/**
	 * Only a cmd of exactly 1 is used: the second object's "oci_id" is stored in
	 * MoreContants.DELECT_CHAT_ID. Any other cmd, or a null reply, leaves it unchanged.
	 */
	private void getData(String data) {
		if (data == null) {
			return;
		}
		JSONArray jsonArray;
		JSONObject jsonObject;
		try {
			jsonArray = new JSONArray(data);
			jsonObject = (JSONObject) jsonArray.get(0);
			System.out.println("jsonObject  " + jsonObject);
			int result_id = jsonObject.getInt("cmd");
			if (result_id == 1) {
				jsonObject = (JSONObject) jsonArray.get(1);
				MoreContants.DELECT_CHAT_ID = jsonObject.getString("oci_id");
				System.out.println("MoreContants.DELECT_CHAT_ID   " + MoreContants.DELECT_CHAT_ID);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 发送消息 */
	private void PostTalk(final String chatid, final String chatabout,final String localid) {
		System.out.println("chatid=====>" + chatid + "=== chatabout====>" + chatabout+"===localid====>"+localid);
		HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this.getParent()) {

			@Override
			protected void doPostExecute(String result) {
				if (result != null) {
					PostTalkData(result,localid);
				}
			}
		};
		StringBuilder builder = null;
		try {
			// The content goes as its own name and value after the charset, so its ";" and ":" stay
			// in it.
			builder = new StringBuilder().append("Form:global_sessionid:")
					.append(UtilTools.getSessionid(this, LoginActivity.user.uid)).append(";").append("global_userid:")
					.append(LoginActivity.user.uid).append(";").append("global_ip:").append(UtilTools.getEid(this)).append(";")
					.append("global_api:").append(IDoc.MOBCHAT_MESSAGE_TALK_SEND).append(";").append("chatid:").append(chatid)
					.append(";").append("localid:").append(localid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		asynTask.execute(IDoc.HOSTURL, builder.toString(), "UTF-8", "content", chatabout);
	}

	/**
	 * On cmd above 0, the second object's "id" is the server id. The row with the matching
	 * oci_localid gets its id replaced through updateId, the list is reloaded and the input
	 * cleared. Any other cmd, or any exception while parsing or updating, shows the failure toast
	 * and the row keeps its temporary id.
	 */
	private void PostTalkData(String data,String localid) {
		JSONArray jsonArray;
		JSONObject jsonObject;
		try {
			jsonArray = new JSONArray(data);
			jsonObject = (JSONObject) jsonArray.get(0);
			System.out.println("jsonObject  " + jsonObject);
			int result_id = jsonObject.getInt("cmd");
			if (result_id > 0) {
				jsonObject = (JSONObject) jsonArray.get(1);
				String ocid = jsonObject.getString("id");
				Dao<TalkContent, String> contactDao;
				contactDao=dbHelper.getTalkContentDao();
				TalkContent result1 = contactDao.queryForFirst(contactDao.queryBuilder().where().eq("oci_localid", localid).prepare());
				if (result1 != null) {
					contactDao.updateId(result1, ocid);
				}
				setTalkList();
				Toast.makeText(this, "发送成功", 500).show();
				calender_message_send_edittxt.setText("");
				
				// From five messages on, the list stacks from the bottom with transcript mode 2
				// (always scroll), so new rows scroll into view.
				if (talkAdapter.getCount() >= 5) {
					talk_message_about_listview.setStackFromBottom(true);
					talk_message_about_listview.setTranscriptMode(2);
				}
			} else {
				Toast.makeText(this, "发送失败", 500).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "发送失败", 500).show();
		}
	}

	/** 软键盘事件 */
	private void keyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(calender_message_send_edittxt.getWindowToken(), 0);
	}

	private boolean isSound = false;

	/**
	 * Handles the share menu choice in msg.arg1 when the task is loaded: 0 opens the contact
	 * picker with a chat share text, 1 opens SMS with the title, end date and time, sharer name,
	 * the current user's uid and install text, and 2 hands the same text to Utility.weixinShare.
	 * Without a task it only shows the network toast.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (calendarOrganManage != null) {
				switch (msg.arg1) {
				case 0:
					if (calendarOrganManage != null) {
						StringBuilder builder=new StringBuilder("");
						builder.append(calendarOrganManage.oti_username).append(":[日程分享]")
						.append(calendarOrganManage.oti_title).
						append(",").append(" ")
						.append("完成时间").append(calendar_new_send_enddate_tv.getText()
								.toString()).append(" ")
						.append(calendar_new_send_endtime_tv.getText().toString());
						
						// The text reads the end date and time from their views, so it uses the
						// values showCalenderInfo formatted.
						String	title = builder.toString();
						
						Intent intent_message = new Intent();
						intent_message.setClass(mActivity, SelectCommunicationActivity.class);
						intent_message.putExtra("title", title);
						startActivity(intent_message);
					} else {
						Utility.sendSMS(CalendarAcceptWorkingActivity.this, "", "");
					}
					break;
				case 1:
					if (calendarOrganManage != null) {
						
						StringBuilder builder=new StringBuilder("");
						builder.append(calendarOrganManage.oti_title)
						.append(",").append(" ")
						.append("完成时间").append(calendar_new_send_enddate_tv.getText()
								.toString()).append(" ")
						.append(calendar_new_send_endtime_tv.getText().toString())
						.append(",来自")
						.append(calendarOrganManage.oti_username)
						.append("(司信号:")
						.append(LoginActivity.user.uid)
						.append(")的分享,司信安装:").append("http://app.example/download");
						
						String	title = builder.toString();
						Utility.sendSMS(CalendarAcceptWorkingActivity.this, title, "");
					} else {
						Utility.sendSMS(CalendarAcceptWorkingActivity.this, "司信安装:http://app.example/download", "");
					}
					break;
				case 2:
					if (calendarOrganManage != null) {
						
						StringBuilder builder=new StringBuilder("");
						builder.append(calendarOrganManage.oti_title)
						.append(",").append(" ")
						.append("完成时间").append(calendar_new_send_enddate_tv.getText()
								.toString()).append(" ")
						.append(calendar_new_send_endtime_tv.getText().toString())
						.append(",来自")
						.append(calendarOrganManage.oti_username)
						.append("(司信号:")
						.append(LoginActivity.user.uid)
						.append(")的分享,司信安装:").append("http://app.example/download");
						
						String	title = builder.toString();
						Utility.weixinShare(CalendarAcceptWorkingActivity.this, title);
					} else {
						Utility.weixinShare(CalendarAcceptWorkingActivity.this, "司信安装:http://app.example/download");
					}
					break;
				}
			} else {
				UtilTools.ShowToast(CalendarAcceptWorkingActivity.this, "请检查网络");
			}
		}
	};

	/**
	 * Opens any app that returns an image; the result comes back to onActivityResult under
	 * CHOOSE_PICTURE.
	 */
	private void showPicture() {
		Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		openAlbumIntent.setType("image/*");
		startActivityForResult(openAlbumIntent, MoreContants.CHOOSE_PICTURE);

	}

	private void showCamer() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to a fixed "image.jpg" in external storage, so each capture replaces
		// the last; onActivityResult reads the same path.
		Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, MoreContants.TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("onActivityResult    " + requestCode);
		MoreContants.TALK_ACTIVITY=this.getClass().getSimpleName();
		MoreContants.TALK_ID=calendarOrganManage.roomid;
		String imgTag="";
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case MoreContants.TAKE_PICTURE:
				MoreContants.SUBPHOTOURL = Environment.getExternalStorageDirectory() + "/image.jpg";
				Bitmap bitmap_old = MoreContants.loadImageFromFile(MoreContants.SUBPHOTOURL);
				int degree1 = 0;
				try {
					ExifInterface exifInterface = new ExifInterface(MoreContants.SUBPHOTOURL);
					exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
					int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_UNDEFINED);
					// Maps the EXIF orientation to a rotation angle; any other value, or an
					// IOException reading the file, leaves 0.
					switch (orientation) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						degree1 = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						degree1 = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						degree1 = 270;
						break;
					default:
						break;
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				Matrix matrix1 = new Matrix();
				matrix1.postRotate(degree1);
				// Rotates with filtering; a 640 x 480 photo with ROTATE_90 becomes 480 x 640.
				Bitmap bitmap = Bitmap.createBitmap(bitmap_old, 0, 0, bitmap_old.getWidth(), bitmap_old.getHeight(), matrix1, true);
				if (bitmap != null) {
					String image_path = System.currentTimeMillis() + "_image.jpg";
					 // imgTag is built for the saved copy but only the path itself goes into the
					 // message row.
					 imgTag = "[img=" + FileUtils.fileRoot + "/" + image_path + "]";
					String local_id = "";
					try {
						long count = dbHelper.getTalkContentDao().countOf();
						if (count > 0) {
							local_id = String.valueOf(count + 1);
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
					// Kept in a field because the upload runnable reads the local id only when it
					// runs.
					local=local_id;
					ImageTools.savePhotoToSDCard(bitmap, FileUtils.fileRoot, image_path);
					// From here SUBPHOTOURL is the saved copy under FileUtils.fileRoot, the file
					// the upload thread sends.
					MoreContants.SUBPHOTOURL = FileUtils.fileRoot + "/" + image_path;
					System.out.println("MoreContants.SUBPHOTOURL   " + MoreContants.SUBPHOTOURL);
					long time = getCurrentTimeInNormalType();
					System.out.println("local_id=============>" + local_id);
					try {
						Dao<TalkContent, String> contactDao;
						contactDao = dbHelper.getTalkContentDao();
						String tempid="999" + System.currentTimeMillis();
						TalkContent item=new TalkContent(tempid,MoreContants.TALK_ID,"4","",MoreContants.SUBPHOTOURL, MoreContants.USERID,"", time, local_id,"2");
						contactDao.createIfNotExists(item);
						setTalkList();
					} catch (SQLException e) {
						e.printStackTrace();
					}
					// A new thread runs the upload for each image; imhandler drops the reference
					// when the result arrives.
					thread=null;
					thread = new Thread(runnable);
					thread.start();
				}
				// The bitmaps are recycled only after the copy is saved; the upload reads the
				// file, not the bitmap.
				if (bitmap != null) {
					bitmap.recycle();
				}
				if (bitmap_old != null) {
					bitmap_old.recycle();
				}
				break;
			case MoreContants.CHOOSE_PICTURE:
				getContentResolver();
				Uri originalUri = data.getData();
				String pickedPath = getFile(originalUri);
				// When the picked URI gives no file path, nothing is stored or sent.
				if (pickedPath == null) {
					break;
				}
				MoreContants.SUBPHOTOURL = pickedPath;
				int degree = 0;
				try {
					ExifInterface exifInterface = new ExifInterface(MoreContants.SUBPHOTOURL);
					exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
					int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_UNDEFINED);
					switch (orientation) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						degree = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						degree = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						degree = 270;
						break;
					default:
						break;
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				Bitmap bm = MoreContants.loadImageFromFile(MoreContants.SUBPHOTOURL);
				Matrix matrix = new Matrix();
				// Gallery images are rotated by the EXIF angle, as camera photos are, so an EXIF
				// value of 90 rotates by 90.
				matrix.postRotate(degree);
				Bitmap photo = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
				if (photo != null) {
					MoreContants.ACTIVITY_STATE="TalkInfoActivity";
					String image_path = System.currentTimeMillis() + "_image.png";
					 imgTag = "[img=" + FileUtils.fileRoot + "/" + image_path + "]";
					String local_id = "";
					try {
						long count = dbHelper.getTalkContentDao().countOf();
						if (count > 0) {
							local_id = String.valueOf(count + 1);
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
					local=local_id;
					ImageTools.savePhotoToSDCard(photo, FileUtils.fileRoot, image_path);
					MoreContants.SUBPHOTOURL = FileUtils.fileRoot + "/" + image_path;
					System.out.println("MoreContants.SUBPHOTOURL   " + MoreContants.SUBPHOTOURL);
					long time = getCurrentTimeInNormalType();
					System.out.println("local_id=============>" + local_id);
					try {
						Dao<TalkContent, String> contactDao;
						contactDao = dbHelper.getTalkContentDao();
						String tempid="999" + System.currentTimeMillis();
						TalkContent item=new TalkContent(tempid,MoreContants.TALK_ID,"4","",MoreContants.SUBPHOTOURL, MoreContants.USERID,"", time, local_id,"2");
						contactDao.createIfNotExists(item);
						setTalkList();
					} catch (SQLException e) {
						e.printStackTrace();
					}
					thread=null;
					thread = new Thread(runnable);
					thread.start();
				}
				if (photo != null) {
					photo.recycle();
				}
				if (bm != null) {
					bm.recycle();
				}
				// Asks the runtime to collect the freed bitmaps; it is only a hint.
				System.gc();
				break;
			}
		}
	}

	/**
	 * Looks up the file-system path of a gallery URI through the MediaStore DATA column of the
	 * first row. Returns null when that row has no path.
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
		int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		String img_path = actualimagecursor.getString(actual_image_column_index);
		if (img_path == null) {
			return null;
		}
		File file = new File(img_path);
		// String.valueOf on a File gives its path as stored, so the result equals img_path.
		return String.valueOf(file);
	}
	/** 设置表情布局 */
	private void setGrid() {
		if (null != MoreContants.imageID && MoreContants.imageID.size() > 0) {
			System.out.println("MoreContants.imageID.size()    " + MoreContants.imageID.size());
			// The entry count is divided by the cells per page, PAGE_SIZE * (pageHeight + 1), and
			// rounded up. For example, 50 entries with PAGE_SIZE 7 and pageHeight 3 gives 50 / 28,
			// so 2 pages.
			PageCount = (int) Math.ceil((double) MoreContants.imageID.size() / (PAGE_SIZE * (pageHeight + 1)));
			if (null != gridView) {
				scrollLayout.removeAllViews();
			}
			for (int i = 0; i < PageCount; i++) {
				gridView = new GridView(this);
				// Each adapter gets its page index and the cells per page, so it can pick its own
				// slice of MoreContants.imageID.
				smileImageAdapter = new SmileImageAdapter(this, MoreContants.imageID, i, gridView, PAGE_SIZE * (pageHeight + 1),
						manager);
				gridView.setAdapter(smileImageAdapter);
				gridView.setNumColumns(PAGE_SIZE);// 设置列
				gridView.setSelector(new ColorDrawable(0));// 去点击之后的背景
				gridView.setHorizontalSpacing(25);// 横距
				gridView.setVerticalSpacing(10);// 竖距
				gridView.setOnItemClickListener(gridListener);
				scrollLayout.addView(gridView);
			}
		}
	}
	/** 表情监听 */
	public OnItemClickListener gridListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			PageCurrent = scrollLayout.getCurScreen();
			gridID = PageCurrent * (PAGE_SIZE * (pageHeight + 1)) + arg2;
			addFaceToEdit(gridID);
		}
	};
	/**
	 * 笑脸添加到输入框
	 * 
	 * @param postion
	 */
	private void addFaceToEdit(int postion) {
		InputStream is = null;
		try {
			is = manager.open("image/" + MoreContants.imageID.get(postion).get("image"));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		Drawable d = Drawable.createFromStream(is, MoreContants.imageID.get(postion).get("image").toString());
		StreamTool.closeQuietly(is);
		d.setBounds(0, 0, (int) getResources().getDimension(R.dimen.text_20_size),
				(int) getResources().getDimension(R.dimen.text_20_size));
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
		String baseStr = "[f" + postion + "]";
		smileStrList.add(baseStr);
		SpannableString spanString = new SpannableString(baseStr);
		spanString.setSpan(span, 0, baseStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		calender_message_send_edittxt.append(spanString);
	}

	@Override
	protected void onPause() {
		System.out.println("onPause");
		super.onPause();
	}

	@Override
	protected void onStop() {
		System.out.println("onStop");
		MoreContants.TALK_ID="";
		MoreContants.TALK_ACTIVITY="";
		super.onStop();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		CalendarMessageManageActivity.calendar_file_list.clear();
		CalendarMessageManageActivity.send_id.clear();
		CalendarMessageManageActivity.copy_id.clear();
		BaseActivity.popActivity();
		super.onDestroy();
	}

	private MyLetterDBHelper dbHelper;
	/**
	 * Counts the rows of this user's table for the room, named "mobchat_message" + USERID + "_" +
	 * TALK_ID, so user 12 and room 34 give "mobchat_message12_34". If the query throws, the table
	 * is created with CreatSQL(0, db), the room's chat id is requested, and 0 is returned. The
	 * cursor and database are closed in every case.
	 */
	private synchronized int getSqlCount() 
	{
		int count=0;
		DataBaseHelper dbOpenHelper= new DataBaseHelper(this);
		SQLiteDatabase db=dbOpenHelper.getReadableDatabase();
		Cursor cursor=null;
		System.out.println("MoreContants.USERID   "+MoreContants.USERID);
		try{
		cursor =  db.query("mobchat_message"+MoreContants.USERID+"_"+MoreContants.TALK_ID, null, null, null, null, null, null, null);
		count = cursor.getCount();
		}catch (Exception e) {
			dbOpenHelper.CreatSQL(0,db);
			try{
				getDelectChatID(MoreContants.TALK_ID,"1");
			}catch (Exception e1) {
				e1.printStackTrace();
			}
		}finally{
			if (cursor != null) {
			cursor.close(); // 如果不close会出现"leak"问题
			}
			db.close();
		}
		return count;
	}
	
	/**
	 * Returns the oci_id of the first row when ordered by oci_id descending, or "0" when the table
	 * is empty, the value is null, or the query throws; in that last case the table is created
	 * with CreatSQL(1, db).
	 */
	private synchronized String getSqlCountID()
	{
		String ociId="0";
		DataBaseHelper dbOpenHelper= new DataBaseHelper(this);
		SQLiteDatabase db=dbOpenHelper.getReadableDatabase();
		Cursor cursor=null;
		
		try{
		cursor =  db.query("mobchat_message"+MoreContants.USERID+"_"+MoreContants.TALK_ID, null, null, null, null, null, "oci_id desc", null);
				if(cursor.getCount()>0){
					cursor.moveToFirst();
					int ociIdIndex=cursor.getColumnIndex("oci_id");
					if(cursor.getString(ociIdIndex)!=null){
						ociId=cursor.getString(ociIdIndex);
					}
			}
		}catch (Exception e) {
			dbOpenHelper.CreatSQL(1,db);
		}finally{	
			if (cursor != null) {	
			cursor.close(); // 如果不close会出现"leak"问题	
			}
			db.close();
		}
		return ociId;
	}
	private Thread thread=null;
	//上传图片
	private Runnable runnable=new Runnable() {
		@Override
		public void run() {
			 Looper.prepare();
			 if(uploadFile(CalendarAcceptWorkingActivity.this, MoreContants.TALK_ID, "4", MoreContants.SUBPHOTOURL,local,"0")){
					imhandler.sendEmptyMessage(0);
				}else{
					imhandler.sendEmptyMessage(1);
				}
		}
	};
	//上传图片
	public static boolean uploadFile(final Context context,final String chatid,final String type,final String newName,final String localid,final String vidtime) {

		boolean control = true;
		String end = "\r\n";
		String Hyphens = "--";
		String boundary = "*****";
		String fileName = "image.png";
		HttpURLConnection con = null;
		DataOutputStream ds = null;
		FileInputStream fStream = null;
		InputStream is = null;
		try {
			URL url = null;
			// The sign is MD5Security.code over IDoc.key, the pipe-joined pairs and IDoc.key
			// again, with 32 as its second argument; with key K, room 34 and local id 6 the input
			// is "K|global_api=...|chatid=34|oci_attachtype=4|vidtime=0|localid=6|K".
			String sign=MD5Security.code(IDoc.key+"|global_api="+IDoc.MOBCHAT_SUBMIT_FILE+"|chatid="+chatid+"|oci_attachtype="+type+"|vidtime="+vidtime+"|localid="+localid+"|"+IDoc.key,32);
			String actionUrl = IDoc.HOSTURL+"?global_sessionid="+ UtilTools.getSessionid(context, Integer.valueOf(MoreContants.USERID))+"&global_userid="+ MoreContants.USERID+"&global_ip="+ UtilTools.getEid(context)+"&global_api="+ IDoc.MOBCHAT_SUBMIT_FILE+ "&chatid="+chatid+"&oci_attachtype="+type+"&vidtime="+vidtime+"&localid="+localid+"&sign="+sign;
			url = new URL(actionUrl);
			con = (HttpURLConnection) url.openConnection();
			System.out.println("con   " + con);

			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");

			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + boundary);

			ds = new DataOutputStream(con.getOutputStream());
			// One part named "global_file" with file name "image.png", then the raw bytes, then
			// the closing boundary marked by the trailing hyphens.
			ds.writeBytes(Hyphens + boundary + end);
			ds.writeBytes("Content-Disposition: form-data; " + "name=\"global_file\";filename=\"" + fileName + "\"" + end);
			ds.writeBytes(end);

			fStream = new FileInputStream(newName);
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];

			int length = -1;
			// Copies the file in chunks of up to 1024 bytes until read returns -1.
			while ((length = fStream.read(buffer)) != -1) {
				ds.write(buffer, 0, length);
			}
			ds.writeBytes(end);
			ds.writeBytes(Hyphens + boundary + Hyphens + end);

			fStream.close();
			ds.flush();

			is = con.getInputStream();

			int ch;
			StringBuffer response = new StringBuffer();
			// Reads the reply one byte at a time, each byte appended as a char; it is only
			// printed, not parsed.
			while ((ch = is.read()) != -1) {
				response.append((char) ch);
				System.out.println("上传结果:" + response.toString());
			}
			control = true;
			ds.close();
		} catch (Exception e) {
			control = false;
		} finally {
			StreamTool.closeQuietly(is);
			StreamTool.closeQuietly(fStream);
			StreamTool.closeQuietly(ds);
			if (con != null) {
				con.disconnect();
			}
		}
		return control;
	}

	/**
	 * Created with the activity on the main thread, so the upload thread's messages are handled
	 * there and may show a Toast.
	 */
	private Handler imhandler = new Handler() {
		public void handleMessage(Message msg) {
			// Any message ends the thread reference below, whatever its what value. Only what == 3
			// or 1 (the upload thread's failure result) shows a toast.
			switch (msg.what) {
			case 1:
			case 3:
				Toast.makeText(CalendarAcceptWorkingActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
				break;
			}
			imhandler.removeCallbacks(runnable);
			if (thread != null) {
				thread.interrupt();
				thread=null;
			}
		}
	};
	/**
	 * A ClickableSpan that hands its click to the wrapped listener; used over the creator's name
	 * in the title.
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
	private MySimpleAdapter2 simpleAdapter2;
	/**
	 * Builds "name:title" with a clickable span over the name only, so "abc:Report" makes
	 * characters 0 to 3 clickable; the click opens the profile of oti_uid.
	 */
	private SpannableString getClickableSpan() {  
        View.OnClickListener l = new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
            		Intent mIntent = new Intent(CalendarAcceptWorkingActivity.this, CommunFriendMessageActivity.class);
        			mIntent.putExtra("u_id", calendarOrganManage.oti_uid + "");
        			startActivity(mIntent);
            }  
        };  
        SpannableString spanableInfo = new SpannableString(calendarOrganManage.oti_username+":"+calendarOrganManage.oti_title);  
        int start = 0;  
        int end = calendarOrganManage.oti_username.length();  
        spanableInfo.setSpan(new Clickable(l), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
       return spanableInfo; 
    }

	/**
	 * Lays the picture grid out as a single row: width and column count follow the image count at
	 * 60 dp per image, with 61 dp columns and no stretching. After 150 ms, with 4 or more images,
	 * it scrolls right by (count - 3) * 62 dp, so 5 images scroll by 124 dp converted to pixels.
	 */
	private void addDataSetChane() {

		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) calendar_pic_galleryFlow.getLayoutParams();
		linearParams.width = updateImages.size() * Utility.dp2px(this, 60);
		calendar_pic_galleryFlow.setLayoutParams(linearParams);
		calendar_pic_galleryFlow.setNumColumns(updateImages.size());
		calendar_pic_galleryFlow.setColumnWidth(Utility.dp2px(this, 61));
		calendar_pic_galleryFlow.setStretchMode(GridView.NO_STRETCH);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				int x = 0;
				if ((updateImages.size() - 4) < 0) {
					x = 0;
				} else {
					x = (updateImages.size() - 3) * Utility.dp2px(CalendarAcceptWorkingActivity.this, 62);
				}
				mScrollView1.smoothScrollBy(x, 0);
			}
		}, 150);
		imageAdapter.notifyDataSetChanged();
	}
	
	private void addDataPersonChane() {
		personAdpter.notifyDataSetChanged();
	}

	@Override
	public void updateData(Activity activity) {
		boolean isSameActivity	 = activity instanceof CalendarAcceptWorkingActivity;
	}
	/**
	 * Reloads the room's messages: rows whose oci_baseid is TALK_ID and whose oci_status is not
	 * "0", oldest first by oci_time, copied into talklist in place, and the list jumps to the last
	 * row when there are at least two. A null room or an empty table leaves the list as it was;
	 * errors are printed.
	 */
	public void setTalkList() {
		try {
			String roomId = MoreContants.TALK_ID;
			Dao<TalkContent, String> contactDao;
			contactDao = dbHelper.getTalkContentDao();
			if (roomId != null) {
				if (contactDao.countOf() > 0) {
					QueryBuilder<TalkContent, String> qb = contactDao.queryBuilder();
					qb.orderBy("oci_time", true);
					qb.where().eq("oci_baseid", roomId).and().ne("oci_status", "0");
					List<TalkContent> allTalkContentList = contactDao.query(qb.prepare());
					if (allTalkContentList != null) {
						talklist.clear();
						talklist.addAll(allTalkContentList);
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
	 * Receives the paste choice from the long-click dialog: message 0 inserts
	 * MoreContants.COPYSTRING at the cursor unless it is empty.
	 */
	private Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (!MoreContants.COPYSTRING.equals("")) {
					int index = calender_message_send_edittxt.getSelectionStart();
					Editable edit = calender_message_send_edittxt.getText();
					edit.insert(index, MoreContants.COPYSTRING);
				}
				break;
			}
		}
	};
}
