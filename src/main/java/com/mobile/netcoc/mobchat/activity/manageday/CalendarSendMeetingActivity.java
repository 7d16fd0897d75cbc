/*
 * Shows one meeting and a chat thread for that meeting's room. The meeting's title, start and end,
 * reminder, attached images and two grids of people come from a CalendarDayItem passed in the
 * intent. initView reads the intent and inflates the detail layout. onResume then binds the views,
 * resets the shared collections, fills them through getCalendarMessage and draws them in
 * showCalenderInfo. Each outgoing text, voice or photo message is first written as a TalkContent
 * row with a fresh local id and shown through setTalkList. After that, text is posted by PostTalk
 * and photos by uploadFile on a worker thread that reports to imhandler. State is shared through
 * static fields of MoreContants and CalendarMessageManageActivity. TALK_ID must therefore hold the
 * meeting's roomid before any chat row is written or read.
 */
package com.mobile.netcoc.mobchat.activity.manageday;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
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
import com.mobile.netcoc.mobchat.common.bean.CalendarOrganManage;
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
import com.mobile.netcoc.mobchat.common.util.Util;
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
 * Every clickable view routes into the one onClick switch below. onImageLoaded serves
 * MySimpleAdapter.AdapterListener. updateData, from ISendUpdateBroadcast, has no effect here.
 */
public class CalendarSendMeetingActivity extends CalendarBaseActivity
		implements View.OnClickListener, MySimpleAdapter.AdapterListener,
		ISendUpdateBroadcast {
	/**
	 * The four date and time views hold formatted text. The share handler reads it back to build
	 * its messages, so they must be filled by showCalenderInfo before a share is picked.
	 */
	private TextView calendar_title_tv, calendar_info_warn_tv,
			calendar_new_send_starttime_tv, calendar_new_send_startdate_tv,
			calendar_new_send_endtime_tv, calendar_new_send_enddate_tv;
	private Button btn_submit;
	private GridView calendar_pic_galleryFlow, calendar_go_galleryFlow_person,
			calendar_out_galleryFlow_person;
	private CameraInfoImageAdapter imageAdapter;
	private ArrayList<ImageData> datas;
	private ImageView calendar_state_imgae, expand_imageView;
	/**
	 * Set to the newest instance in initView. getCalendarMessage passes it as the Context to the
	 * calendar SQL managers.
	 */
	public static CalendarSendMeetingActivity activity;
	private LinearLayout calendar_ispic_have_line, calendar_expand_btn,
			calendar_info_expand_line, calend_share_info_line,
			calender_meeting_message_send_layout;
	private String c_id = "";
	/**
	 * The meeting being shown. It is static, so it survives between instances until onDestroy sets
	 * it to null. initView only overwrites it when the intent carries an item.
	 */
	private static CalendarOrganManage calendarOrganManage;
	private Button calender_meeting_message_send_image;
	private String send_uid = "";

	private MessageDialog dialog;
	private HorizontalScrollView mScrollView;
	private CalPersonNameImageAdapter goInfoImageAdapter,
			outInfoImageAdapter;

	/**
	 * Filled by getCalendarMessage from person rows whose otir_type is "5". goSend takes those
	 * whose otir_status is "3" and outSend takes the rest. The grid adapters hold these same list
	 * objects, so the grid click position indexes them directly.
	 */
	private ArrayList<SendCopyFriendList> goSend, outSend;

	/**
	 * Both lists are filled in the same loop as updateImages, so a tapped grid position is also
	 * the right index into imageList for the viewer.
	 */
	private ArrayList<String> imageList;
	private ArrayList<UpdateImage> updateImages;
	private RelativeLayout submit_line;
	private ImageView submit_image;
	/**
	 * Root returned by inflateLaout. The meeting-detail views are looked up on it, while the chat
	 * bar views are looked up on the activity.
	 */
	private View view;

	/** 分享操作菜单的回调：0 转发谈信，1 短信分享，2 微信分享 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every share option needs the meeting. With no meeting loaded, the only response is
			// the "请检查网络" toast.
			if (calendarOrganManage != null) {
				switch (msg.arg1) {
				case 0:
					if (calendarOrganManage != null) {
						// Example: user "abc", title "Review", times 10:00 and 11:00 on one date
						// give "abc:[会议通知]Review,<date> 10:00 开始至<date> 11:00结束". The result is
						// passed as the "title" extra.
						String title = calendarOrganManage.oti_username
								+ ":[会议通知]"
								+ calendarOrganManage.oti_title + ","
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
						// The message is built from the title, both date and time pairs, the
						// organizer's name, the logged-in user's uid and an install link. The
						// second argument is passed as an empty string.
						Utility.sendSMS(CalendarSendMeetingActivity.this,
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
					Utility.sendSMS(CalendarSendMeetingActivity.this,
							"司信安装:http://app.example/download", "");
					break;
				case 2:
					if (calendarOrganManage != null) {
						Utility.weixinShare(CalendarSendMeetingActivity.this,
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
					Utility.weixinShare(CalendarSendMeetingActivity.this,
							"司信安装:http://app.example/download");
					break;
				default:
					break;
				}
			} else {
				UtilTools.ShowToast(CalendarSendMeetingActivity.this, "请检查网络");
			}
		}
	};

	/** 把复制的文字插入到输入框光标处 */
	private Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (!MoreContants.COPYSTRING.equals("")) {
					// getSelectionStart is the cursor offset. Inserting the copied text at offset
					// 3 of "abcdef" gives "abc" + copied + "def". An empty COPYSTRING is skipped.
					int index = calender_meeting_message_send_edittxt
							.getSelectionStart();
					Editable editable = calender_meeting_message_send_edittxt
							.getText();
					editable.insert(index, MoreContants.COPYSTRING);
				}
				break;
			default:
				break;
			}
		}
	};

    /**
     * Reads c_id and the item extra and inflates calendar_meeting_organ into view. Views are
     * looked up later, in onResume, so nothing here touches the detail views. The instance is also
     * registered through BaseActivity.addActivity, and onDestroy undoes that with popActivity.
     */
    @Override
    protected void initView() {
        super.initView();
		MoreContants.MESSAGETALKTYPE = "CalendarSendMeetingActivity";
		Intent intent = getIntent();
		dbHelper = new MyLetterDBHelper(this);
		c_id = intent.getStringExtra("c_id");
		CalendarDayItem calendarDayItem = (CalendarDayItem) intent
				.getSerializableExtra("item_calendar");
		// With no item extra, calendarOrganManage keeps its earlier static value, which is null
		// after any earlier onDestroy.
		if (calendarDayItem != null)
			calendarOrganManage = CalendarSeclectClass
					.getCalendarOrganManage(calendarDayItem);
		LayoutInflater.from(this);
		view = this.inflateLaout(R.layout.calendar_meeting_organ);
		activity = this;
		BaseActivity.addActivity(this, this);
		calender_meeting_message_send_layout = (LinearLayout) findViewById(R.id.calender_meeting_message_send_layout);

		Utility.setTitle(mActivity, "会议详情");
	}

	/**
	 * Empties the lists that getCalendarMessage appends to, both shared and local. Repeated
	 * resumes therefore do not duplicate images, people or the send_person text. It clears goSend,
	 * updateImages and the others, so it must run after initFindViewID and addCalendarInfo have
	 * created them.
	 */
	private void initData() {
		CalendarMessageManageActivity.send_id.clear();
		CalendarMessageManageActivity.copy_id.clear();
		outSend.clear();
		goSend.clear();
		updateImages.clear();
		imageList.clear();

		datas.clear();
		CalendarMessageManageActivity.send_person = new StringBuffer();
		CalendarMessageManageActivity.copy_person = new StringBuffer();
		CalendarMessageManageActivity.calendar_file_list.clear();

	}

	/**
	 * Most view wiring happens here rather than in initView, so it is redone on every return to
	 * the activity. The lists, adapters and listeners are all rebuilt each time.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MoreContants.TALK_ACTIVITY = this.getClass().getSimpleName();
		// calendarOrganManage is read without a null check here and in onActivityResult. The
		// activity therefore relies on a meeting being set from the intent or held from an earlier
		// instance.
		MoreContants.TALK_ID = calendarOrganManage.roomid;

		WindowManager wm = (WindowManager) this.getApplicationContext()
				.getSystemService(WINDOW_SERVICE);

		// On SDK 12 and below, clipboardManager stays null.
		if (Utility.getSDKverson() > 12)
			clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

		// A deletion or edit finished elsewhere is signalled through these flags, and the activity
		// closes at once. SUCCESS_EDIT is reset so that it acts only once. dele_type is not reset
		// here.
		if (CalendarMessageManageActivity.dele_type == 1
				|| Util.SUCCESS_EDIT == 1) {
			Util.SUCCESS_EDIT = 0;
			finish();
		} else {
			// New buffers and lists replace the shared ones before getCalendarMessage appends the
			// meeting's people to send_person and send_id.
			CalendarMessageManageActivity.send_person = new StringBuffer();
			CalendarMessageManageActivity.copy_person = new StringBuffer();
			CalendarMessageManageActivity.send_id = new ArrayList<>();
			CalendarMessageManageActivity.copy_id = new ArrayList<>();
			// 功能列表
			calender_meeting_skill_girdview = (GridView) findViewById(R.id.calender_meeting_skill_girdview);
			// 发送消息
			calender_meeting_message_send_image = (Button) findViewById(R.id.calender_meeting_message_send_image);
			calender_meeting_message_send_image.setOnClickListener(this);
			// 发送语音消息
			calender_meeting_message_send_sound_btn = (Button) findViewById(R.id.calender_meeting_message_send_sound_btn);
			// 更多功能
			calender_meeting_message_more_image = (ImageView) findViewById(R.id.calender_meeting_message_more_image);
			calender_meeting_message_more_image.setOnClickListener(this);
			// 输入框
			calender_meeting_message_send_edittxt = (EditText) findViewById(R.id.calender_meeting_message_send_edittxt);
			// 语音图标
			calender_meeting_message_sound_image = (ImageView) findViewById(R.id.calender_meeting_message_sound_image);
			calender_meeting_message_sound_image.setOnClickListener(this);
			// 表情／图片 滑动
			meeting_scrollLayout = (ScrollLayout) findViewById(R.id.calender_meeting_scr_item_image);
			meeting_scrollLayout.setVisibility(View.GONE);
			// initFindViewID must come first. addCalendarInfo hands updateImages to its adapter
			// and uses recorFuncUtil in the talk button, and both are created in initFindViewID.
			initFindViewID();
			addCalendarInfo();
		}
		// The entries in the "image" asset folder give the face count used by addData. If listing
		// throws, images stays null.
		manager = getAssets();
		try {
			images = manager.list("image");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// addData only builds MoreContants.imageID when it exists and is empty, so the list is
		// built once and reused across resumes.
		addData(); // 表情添加
		MoreContants.SQL = 0;

		// Gives the face columns per page as display width over 65 with integer division. For
		// example, a width of 720 gives 11. setGrid and gridListener read this value, so it must
		// be set before setGrid.
		PAGE_SIZE = wm.getDefaultDisplay().getWidth() / 65;
		// 内容列表
		meeting_scrollView = (ScrollView) findViewById(R.id.meeting_data_scrollview);
		// Hides the keyboard on any touch of the detail scroll view. Returning false lets the
		// touch still scroll the view.
		meeting_scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				keyboard();
				return false;
			}
		});// 隐藏键盘
		talk_message_about_listview = (ListView) findViewById(R.id.calender_meeting_message_about_listview);
		talk_message_about_listview
				.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Only the first touch of a gesture hides the keyboard, the skill grid and
						// the face pages. Any exception from these calls is ignored.
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							try {
								keyboard();// 隐藏键盘
								calender_meeting_skill_girdview
										.setVisibility(View.GONE);// 隐藏功能列表
								meeting_scrollLayout.setVisibility(View.GONE);
							} catch (Exception e) {
							}
						}
						return false;
					}
				});
		// talklist列表
		talklist = new ArrayList<TalkContent>();
		// The list object is handed to the adapter here, and setTalkList later refills that same
		// object. showCalenderInfo replaces both again when a meeting is loaded.
		talkAdapter = new TalkContentAdapter(this);
		talkAdapter.setList((ArrayList<TalkContent>) talklist);
		talk_message_about_listview.setAdapter(talkAdapter);
		talk_message_about_listview.setSelector(new ColorDrawable(0));

		// Each face page holds PAGE_SIZE * (pageHeight + 1) faces, for example 11 * 4 = 44.
		pageHeight = 3;
		System.out.println("PAGE_SIZE  " + PAGE_SIZE);
		// imageid and skillNames are passed as parallel arrays, so position N in the grid pairs
		// icon N with label N.
		gridSkillAdapter = new GridSkillAdapter(this, imageid, skillNames);
		calender_meeting_skill_girdview.setAdapter(gridSkillAdapter);

		calender_meeting_skill_girdview.setVisibility(View.GONE);
		calender_meeting_skill_girdview.setSelector(new ColorDrawable(0));

		calender_meeting_skill_girdview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						keyboard();
						// An item acts only when ZZCheck.checkId accepts the current TALK_ID.
						// Otherwise the tap only hides the keyboard.
						if (ZZCheck.checkId(CalendarSendMeetingActivity.this,
								MoreContants.TALK_ID)) {
							// The cases must match the order of imageid and skillNames: album, camera,
							// card, faces.
							switch (arg2) {
							case 0:
								showPicture();// 相册
								break;
							case 1:
								showCamer();// 照相机
								break;
							case 2:
								// Stores the activity state and the current TALK_ID in static
								// fields before the picker opens with FLAG_ACTIVITY_CLEAR_TOP.
								MoreContants.ACTIVITY_STATE = "TalkInfoActivity";
								MoreContants.TUIJIAN_TALK_ID = MoreContants.TALK_ID;
								Intent intent = new Intent();
								intent.setClass(CalendarSendMeetingActivity.this,
										SelectCommunicationActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								break;
							case 3:
								// Starts the list that addFaceToEdit appends to. The face pages
								// are made visible only in this case, so the list exists whenever
								// a face can be tapped.
								smileStrList = null;
								smileStrList = new ArrayList<String>();
								calender_meeting_skill_girdview
										.setVisibility(View.GONE);
								meeting_scrollLayout
										.setVisibility(View.VISIBLE); // 显示表情
								break; // 表情
							default:
								break;
							}
						}
					}
				});
		// Builds the face pages from imageID, PAGE_SIZE and pageHeight, so it must follow their
		// assignments above.
		setGrid();
		meeting_scrollLayout.setPageListener(new ScrollLayout.PageListener() {
					@Override
					public void page(int page) {
					}
				});
		// A touch on the input field hides the skill grid and face pages and gives the field
		// focus. Returning false lets the EditText still place the cursor and open the keyboard.
		calender_meeting_message_send_edittxt
				.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						calender_meeting_skill_girdview
								.setVisibility(View.GONE);
						meeting_scrollLayout.setVisibility(View.GONE);
						calender_meeting_message_send_edittxt
								.setFocusableInTouchMode(true);
						calender_meeting_message_send_edittxt.requestFocus();
						return false;
					}
				});
		// 编辑点击
		calender_meeting_message_send_edittxt
				.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						calender_meeting_skill_girdview
								.setVisibility(View.GONE);
						meeting_scrollLayout.setVisibility(View.GONE);
						calender_meeting_message_send_edittxt
								.setFocusableInTouchMode(true);
						calender_meeting_message_send_edittxt.requestFocus();
						return false;
					}
				});
		// Meeting details are loaded only when a meeting is present. The chat list is refreshed
		// from the database in either case.
		if (calendarOrganManage != null) {
			initData();
			getCalendarMessage();
		}
		setTalkList();
	}

	/**
	 * Looks up the detail views on the inflated root and binds the image grid to updateImages.
	 * Tapping an image opens ImageSwitcher at that position with all the paths. The push-to-talk
	 * button is set up so that pressing starts recording and releasing stores the message.
	 */
	private void addCalendarInfo() {
		datas = new ArrayList<ImageData>();
		expand_imageView = (ImageView) view.findViewById(R.id.expand_imageView);
		calendar_title_tv = (TextView) view
				.findViewById(R.id.calendar_title_tv);
		calendar_state_imgae = (ImageView) view
				.findViewById(R.id.calendar_state_imgae);

		calendar_info_warn_tv = (TextView) view
				.findViewById(R.id.calendar_info_warn_tv);

		calendar_new_send_starttime_tv = (TextView) view
				.findViewById(R.id.calendar_new_send_starttime_tv);
		calendar_new_send_startdate_tv = (TextView) view
				.findViewById(R.id.calendar_new_send_startdate_tv);
		calendar_new_send_endtime_tv = (TextView) view
				.findViewById(R.id.calendar_new_send_endtime_tv);
		calendar_new_send_enddate_tv = (TextView) view
				.findViewById(R.id.calendar_new_send_enddate_tv);

		calendar_ispic_have_line = (LinearLayout) view
				.findViewById(R.id.calendar_ispic_have_line);
		calendar_pic_galleryFlow = (GridView) view
				.findViewById(R.id.calendar_pic_galleryFlow);
		imageAdapter = new CameraInfoImageAdapter(this, updateImages);
		calendar_pic_galleryFlow.setAdapter(imageAdapter);
		calendar_pic_galleryFlow
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						intent.setClass(CalendarSendMeetingActivity.this,
								ImageSwitcher.class);
						intent.putStringArrayListExtra("pathes", imageList);
						intent.putExtra("index", position);
						startActivity(intent);
					}
				});

		// 按下说话，松手结束说话
		calender_meeting_message_send_sound_btn
				.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						// Each recording gets a file name made from the current millisecond count
						// plus "_video.amr", for example "<millis>_video.amr". Recording starts
						// under that name.
						case MotionEvent.ACTION_DOWN:
							soundFileName = System.currentTimeMillis()
									+ "_video.amr";
							keyboard();
							Toast.makeText(
									CalendarSendMeetingActivity.this,
									"开始录音",
									Toast.LENGTH_SHORT).show();
							recorFuncUtil.record(soundFileName);

							break;

						case MotionEvent.ACTION_UP:

							// A row is stored only when MoreContants.TIMESOUND is at least 1. The
							// text then reads, for example, "[vid=<millis>_video.amr|time=3]".
							if (MoreContants.TIMESOUND >= 1) {
								String message = "[vid=" + soundFileName
										+ "|time=" + MoreContants.TIMESOUND
										+ "]";
								String local_id = "";
								// Derives the local id as row count + 1 and then steps up while
								// that id is taken. For example, 4 rows holding ids 1, 2, 3 and 5
								// start at 5, find it taken and settle on 6. If the DAO throws,
								// local_id keeps its last value, which is "" at worst.
								try {
									long rowCount = dbHelper.getTalkContentDao()
											.countOf();
									if (rowCount > 0) {
										local_id = String.valueOf((rowCount + 1));
									} else {
										local_id = "1";
									}
									// Then moved up past local ids already stored, so no two rows share one.
									while (!dbHelper.getTalkContentDao().queryForEq("oci_localid", local_id).isEmpty()) {
										local_id = String.valueOf(Long.parseLong(local_id) + 1);
									}
								} catch (SQLException e2) {
									e2.printStackTrace();
								}
								// The timestamp is in whole seconds, so rows sort by oci_time at
								// one-second resolution.
								long time = getCurrentTimeInNormalType();
								System.out.println("local_id=============>"
										+ local_id);
								try {
									Dao<TalkContent, String> talkContentDao = dbHelper
											.getTalkContentDao();
									String tempid = "999"
											+ System.currentTimeMillis();// 获得时间戳
									// createIfNotExists leaves any row that already has the same
									// id untouched and writes nothing new. setTalkList then
									// redraws the thread so the new row appears.
									TalkContent talkContent = new TalkContent(
											tempid, MoreContants.TALK_ID, "2",
											"", message, MoreContants.USERID,
											"", time, local_id, "2");
									talkContentDao.createIfNotExists(talkContent);
									setTalkList();
								} catch (SQLException e) {
									e.printStackTrace();

								}

								// The recorder is stopped with the local id of the row just
								// written, which links the recording to that row.
								recorFuncUtil.stop(local_id);
							} else {
								// Stops the recorder and its counter; under one second its CMD_STOP shows
								// 录制时间过短 and sends nothing.
								recorFuncUtil.stop("");
							}

							break;

						default:
							break;
						}

						return false;
					}
				});

	}

	/**
	 * Binds the submit bar and the two people grids. Tapping a person opens
	 * CommunFriendMessageActivity with that entry's oud_userid. The lists, the recorder and the
	 * grid adapters are created anew on each call.
	 */
	private void initFindViewID() {
		submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		submit_image = (ImageView) findViewById(R.id.submit_image);
		submit_image.setImageResource(R.drawable.icon_calendar_message);
		submit_line.setVisibility(View.VISIBLE);
		calendar_go_galleryFlow_person = (GridView) view
				.findViewById(R.id.calendar_go_galleryFlow_person);
		calendar_out_galleryFlow_person = (GridView) view
				.findViewById(R.id.calendar_out_galleryFlow_person);
		calendar_info_expand_line = (LinearLayout) findViewById(R.id.calendar_info_expand_line);
		calendar_expand_btn = (LinearLayout) view
				.findViewById(R.id.calendar_expand_btn);
		calend_share_info_line = (LinearLayout) view
				.findViewById(R.id.calend_share_info_line);

		calend_share_info_line.setOnClickListener(this);
		calendar_expand_btn.setOnClickListener(this);
		// The click position indexes goSend directly, because goInfoImageAdapter is built on the
		// same list.
		calendar_go_galleryFlow_person
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						intent.setClass(CalendarSendMeetingActivity.this,
								CommunFriendMessageActivity.class);
						intent.putExtra("u_id", goSend.get(position).oud_userid);
						startActivity(intent);
					}
				});
		calendar_out_galleryFlow_person
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						intent.setClass(CalendarSendMeetingActivity.this,
								CommunFriendMessageActivity.class);
						intent.putExtra("u_id",
								outSend.get(position).oud_userid);
						startActivity(intent);
					}
				});
		btn_submit.setOnClickListener(this);
		btn_submit.setText("");
		// Fresh list objects replace the previous ones on every resume. For that reason the
		// adapters below are also rebuilt, so that they point at the new lists.
		updateImages = new ArrayList<UpdateImage>();
		imageList = new ArrayList<String>();
		goSend = new ArrayList<SendCopyFriendList>();
		outSend = new ArrayList<SendCopyFriendList>();
		recorFuncUtil = new RecorFuncUtil(null, this, null);
		mScrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);
		goInfoImageAdapter = new CalPersonNameImageAdapter(this, goSend);
		outInfoImageAdapter = new CalPersonNameImageAdapter(this, outSend);
		calendar_go_galleryFlow_person.setAdapter(goInfoImageAdapter);
		calendar_out_galleryFlow_person.setAdapter(outInfoImageAdapter);
	}

	/** 获取当前时间，单位为秒,如果要获取毫秒值，需要乘以1000 */
	private long getCurrentTimeInNormalType() {
		// Integer division drops the milliseconds. For example, 1,699 ms gives 1 s.
		return System.currentTimeMillis() / 1000;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The pop-up's answer is handled in onActivityResult through its RESULTCODE_POP result
		// code, not through request code 100.
		case R.id.btn_submit:
			Intent intent = new Intent();
			intent.setClass(this, CalendarPopActivity.class);
			intent.putExtra("poptype", CalendarPopActivity.SEND_MEET_ORGAN);
			startActivityForResult(intent, 100);
			break;
		case R.id.calend_share_info_line:
			// The dialog is given the share handler. The option the user picks comes back as
			// msg.arg1.
			dialog = new MessageDialog(this, this, 6, "操作菜单", handler);
			dialog.creat_messageDialog();
			break;
		case R.id.calendar_expand_btn:
			// Toggles the extra detail block and swaps the arrow icon to match: down when
			// collapsed, up when expanded.
			if (calendar_info_expand_line.getVisibility() == View.VISIBLE) {
				calendar_info_expand_line.setVisibility(View.GONE);
				expand_imageView.setImageResource(R.drawable.btn_down);
			} else {
				calendar_info_expand_line.setVisibility(View.VISIBLE);
				expand_imageView.setImageResource(R.drawable.btn_up);
			}
			break;
		case R.id.calender_meeting_message_send_image: // 发送消息
			keyboard(); // 隐藏键盘
			if (ZZCheck.checkId(CalendarSendMeetingActivity.this,
					MoreContants.TALK_ID)) {
				// An empty field only shows a toast. Otherwise the message is stored locally and
				// shown, the field is cleared, and the text is posted with its local id so the
				// reply can be matched to this row.
				String str = calender_meeting_message_send_edittxt.getText()
						.toString();
				System.out.println("str   " + str);
				if (str.equals("")) {
					Toast.makeText(CalendarSendMeetingActivity.this, "输入内容不能未空", 1000)
							.show();
					System.out.println("  if");
				} else {

					String local_id = "";
					try {
						long rowCount = dbHelper.getTalkContentDao().countOf();
						if (rowCount > 0) {
							local_id = String.valueOf((rowCount + 1));
						} else {
							local_id = "1";
						}
						// Then moved up past local ids already stored, so no two rows share one.
						while (!dbHelper.getTalkContentDao().queryForEq("oci_localid", local_id).isEmpty()) {
							local_id = String.valueOf(Long.parseLong(local_id) + 1);
						}
					} catch (SQLException e2) {
						e2.printStackTrace();
					}
					long time = getCurrentTimeInNormalType();
					System.out.println("local_id=============>" + local_id);
					try {
						Dao<TalkContent, String> talkContentDao = dbHelper
								.getTalkContentDao();
						// "999" plus the current millis serves as the row id until PostTalkData
						// replaces it with the id the server returns.
						String tempid = "999" + System.currentTimeMillis();// 获得时间戳
						TalkContent talkContent = new TalkContent(tempid,
								MoreContants.TALK_ID, "0", "", str,
								MoreContants.USERID, "", time, local_id, "2");
						talkContentDao.createIfNotExists(talkContent);
					} catch (SQLException e) {
						e.printStackTrace();

					}
					// The list is refreshed before the network call, so the message appears at
					// once even if sending later fails.
					setTalkList();
					calender_meeting_message_send_edittxt.setText("");
					PostTalk(MoreContants.TALK_ID, str, local_id);
				}
			}
			break;
		case R.id.calender_meeting_message_sound_image:// 语音发送
			// Each tap flips between the text field with its send button and the hold-to-talk
			// button, and swaps the icon and background to match.
			isSound = !isSound;
			if (!isSound) {
				calender_meeting_message_send_edittxt
						.setVisibility(View.VISIBLE);
				calender_meeting_message_sound_image
						.setImageResource(R.drawable.icon_seed_soud);
				calender_meeting_message_send_sound_btn
						.setVisibility(View.GONE);
				calender_meeting_message_send_layout
						.setBackgroundResource(R.drawable.shape_radius_bg);
				calender_meeting_message_send_image
						.setVisibility(View.VISIBLE);
			} else {
				calender_meeting_message_send_edittxt.setVisibility(View.GONE);
				calender_meeting_message_sound_image
						.setImageResource(R.drawable.icon_seed_keyset);
				calender_meeting_message_send_sound_btn
						.setVisibility(View.VISIBLE);
				calender_meeting_message_send_layout.setBackgroundResource(0);
				calender_meeting_message_send_image.setVisibility(View.GONE);

			}
			break;
		case R.id.calender_meeting_message_more_image:// 更多功能
			keyboard(); // 隐藏键盘
			// The state is read from both panels. Faces shown or both hidden leads to the skill
			// grid being shown. Grid shown leads to both being hidden. Any other combination is
			// left as it is.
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
		default:
			break;
		}
	}

	/**
	 * Runs only when ZZCheck.checkId accepts c_id. The reply's first element carries cmd: below 0
	 * toasts the server's desc, above 0 toasts a confirmation, and 0 does nothing.
	 */
	public void getRemindMessage() {
		if (ZZCheck.checkId(this, c_id)) {
			HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this) {
				@Override
				protected void doPostExecute(String returnjson) {
					if (returnjson != null) {
						System.out.println("提醒对方完成：" + returnjson);
						try {
							JSONArray jsonArr1 = new JSONArray(returnjson);
							JSONObject jsonObj1 = (JSONObject) jsonArr1.get(0);
							int cmd = jsonObj1.getInt("cmd");
							if (cmd < 0) {
								Toast.makeText(CalendarSendMeetingActivity.this,
										jsonObj1.getString("desc"),
										Toast.LENGTH_SHORT).show();
								return;
							} else if (cmd > 0) {
								UtilTools
										.ShowToast(CalendarSendMeetingActivity.this,
												"已向全体未参加会议人员发送提醒");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			};

			try {
				// Built as "Form:" followed by key:value pairs joined with ";". For example:
				// "Form:global_sessionid:<sid>;global_userid:42;global_ip:<eid>;global_api:<api>;taskid:<c_id>;task_type:3".
				StringBuffer stringBuffer = new StringBuffer();
				String global_sessionid = UtilTools.getSessionid(this,
						LoginActivity.user.uid);
				int global_userid = LoginActivity.user.uid;
				String global_ip = UtilTools.getEid(this);
				String global_api = IDoc.MOBCHAT_REMENT_CALENDAR_FINISH;
				String taskid = c_id;
				stringBuffer.append("Form:global_sessionid:");
				stringBuffer.append(global_sessionid);
				stringBuffer.append(";global_userid:");
				stringBuffer.append(global_userid);
				stringBuffer.append(";global_ip:");
				stringBuffer.append(global_ip);
				stringBuffer.append(";global_api:");
				stringBuffer.append(global_api);
				stringBuffer.append(";taskid:");
				stringBuffer.append(taskid);
				stringBuffer.append(";task_type:3");
				asynTask.execute(new String[] { IDoc.HOSTURL,
						stringBuffer.toString(), "UTF-8" });

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fills the detail section from the meeting and the local SQL tables, then hands drawing to
	 * showCalenderInfo. It needs calendarOrganManage and the lists from initFindViewID and
	 * addCalendarInfo.
	 */
	public void getCalendarMessage() {
		int state1 = CalendarUtil.compareTime(calendarOrganManage.oti_endtime,
				"3");
		int state = CalendarUtil.compareTime(calendarOrganManage.oti_starttime,
				"3");
		// Icon choice by the two compareTime results. Start 2 with end not 2 gives yellow. Start 0
		// gives green. Start 1 gives yellow. Start 2 with end 2 gives gray. Any other start value
		// leaves the icon unchanged.
		if (state == 2 && state1 != 2) {
			calendar_state_imgae
					.setBackgroundResource(R.drawable.icon_mteeting_yellow);
		} else if (state == 0) {
			calendar_state_imgae
					.setBackgroundResource(R.drawable.icon_mteeting_green);
		} else if (state == 1) {
			calendar_state_imgae
					.setBackgroundResource(R.drawable.icon_mteeting_yellow);
		} else if (state == 2) {
			calendar_state_imgae
					.setBackgroundResource(R.drawable.icon_mteeting_gray);
		}

		// An empty oti_nocktime shows the fixed text. Any other value is parsed as an int, so
		// non-numeric text throws NumberFormatException.
		if (calendarOrganManage.oti_nocktime.equals("")) {
			calendar_info_warn_tv.setText("准时提醒");
		} else {
			calendar_info_warn_tv.setText(SendCalendarUtil
					.getWarnStr(Integer
							.valueOf(calendarOrganManage.oti_nocktime)));
		}
		// Set again from roomid so that getSqlCount and setTalkList, called from showCalenderInfo,
		// work on this meeting's room.
		MoreContants.TALK_ID = calendarOrganManage.roomid;
		// Both lookups use the meeting's localid and oti_id. A null result skips that section.
		List<FilePathBean> filePathBeans = CalendarFileSQLManager
				.findFileCalendar(activity, calendarOrganManage.localid,
						calendarOrganManage.oti_id);
		List<PersonInfoBean> personInfoBeans = CalendarPersonSQLManager
				.findFileCalendar(activity, calendarOrganManage.localid,
						calendarOrganManage.oti_id);
		if (filePathBeans != null) {
			// Each file adds to four collections in step: updateImages for the grid, a map in
			// calendar_file_list, datas, and imageList for the viewer. Index i is therefore the
			// same in all of them. The picture row is made visible only when at least one file
			// exists.
			for (int i = 0; i < filePathBeans.size(); i++) {
				calendar_ispic_have_line.setVisibility(View.VISIBLE);
				ImageData imageData = new ImageData();

				Map<String, Object> item = new HashMap<String, Object>();

				item.put(IDoc.IMG, R.drawable.avatar_small);
				item.put("image_url", filePathBeans.get(i).getFile_path());
				item.put("tag_num", filePathBeans.get(i).getOai_id());
				item.put("local_file_id", filePathBeans.get(i).getLocal_file_id());
				item.put("image_type", 1);
				item.put("image_bitmap", null);
				item.put("id", i);
				
				UpdateImage updateImage = new UpdateImage();
				updateImage.id = i;
				updateImage.image_bitmap = null;
				updateImage.image_type = 0;
				updateImage.image_url = filePathBeans.get(i).getFile_path();
				updateImage.oai_id = 1;
				updateImages.add(updateImage);
				CalendarMessageManageActivity.calendar_file_list.add(item);
				
				imageData.setImgURL(filePathBeans.get(i).getFile_path()
						);
				datas.add(imageData);
				imageList.add(filePathBeans.get(i).getFile_path());
			}
		}
		if (personInfoBeans != null) {
			for (int i = 0; i < personInfoBeans.size(); i++) {
				PersonInfoBean personInfoBean = personInfoBeans.get(i);

				// Only rows with otir_type "5" are shown. Status "3" goes to goSend and any other
				// status to outSend. Rows of other types appear in neither grid.
				if (personInfoBean.getOtir_status().equals("3")
						&& personInfoBean.getOtir_type().equals("5")) {
					SendCopyFriendList go = new SendCopyFriendList();
					go.userlogo_url = personInfoBean.getUser_logo();
					go.send_type = 0;
					go.oud_userid = personInfoBean.getOtir_userid();
					go.oui_mobile = "";
					go.oud_name = personInfoBean.getOtir_username();
					goSend.add(go);
				} else if (personInfoBean.getOtir_type().equals("5")) {
					SendCopyFriendList out = new SendCopyFriendList();
					out.userlogo_url = personInfoBean.getUser_logo();
					out.send_type = 0;
					out.oud_userid = personInfoBean.getOtir_userid();
					out.oui_mobile = "";
					out.oud_name = personInfoBean.getOtir_username();
					outSend.add(out);
				}
				// Every type "5" row is also recorded in the shared send data. For two people "a"
				// and "b", send_person becomes "a b ", with a trailing space, and send_id gains
				// one map per person.
				if (personInfoBean.getOtir_type().equals("5")) {
					CalendarMessageManageActivity.send_person.append(personInfoBean.getOtir_username() + " ");
					HashMap<String, Object> personData = new HashMap<String, Object>();
					personData.put("id", personInfoBean.getOtir_userid());
					personData.put("userid", personInfoBean.getOtir_username());
					personData.put("url", personInfoBean.getUser_logo());
					CalendarMessageManageActivity.send_id.add(personData);
				}
			}
		}
		showCalenderInfo();
	}

	/**
	 * Refreshes the three adapters, sets the title span and the four time fields, and rebuilds the
	 * chat list for the room in TALK_ID.
	 */
	private void showCalenderInfo() {
		addDataSetChane();
		addDataGoPersonChane();
		addDataOutPersonChane();
		calendar_title_tv.setText(getClickableSpan());
		calendar_title_tv.setMovementMethod(LinkMovementMethod.getInstance());
		// oti_starttime is in seconds, and appending "000" turns it into a millisecond string. For
		// example, "1234567890" becomes "1234567890000" before formatting.
		calendar_new_send_starttime_tv
				.setText(SendCalendarUtil.getTimeCalendar(calendarOrganManage.oti_starttime
						+ "000"));
		calendar_new_send_startdate_tv
				.setText(SendCalendarUtil.getDateCalendar(calendarOrganManage.oti_starttime
						+ "000"));
		calendar_new_send_endtime_tv
				.setText(SendCalendarUtil.getTimeCalendar(calendarOrganManage.oti_endtime
						+ "000"));
		calendar_new_send_enddate_tv
				.setText(SendCalendarUtil.getDateCalendar(calendarOrganManage.oti_endtime
						+ "000"));

		// Called for its side effect and its count is ignored. When the room's message table is
		// missing, it creates the table and requests the delete-chat id.
		getSqlCount();
		talklist = new ArrayList<TalkContent>();
		talkAdapter = new TalkContentAdapter(this);
		talkAdapter.setList((ArrayList<TalkContent>) talklist);

		talk_message_about_listview.setAdapter(talkAdapter);
		talk_message_about_listview.setSelector(new ColorDrawable(0));
		setTalkList();
	}

	@Override
	public void addListener(int position, View v, Object... text) {

	}

	/**
	 * A null bitmap leaves the view's current image in place.
	 */
	@Override
	public void onImageLoaded(WebImageView im, Bitmap bm, String url) {
		if (bm != null) {
			im.setImageBitmap(bm);
		}
	}

	private AssetManager manager;
	private String[] images = null;
	private int[] imageid = new int[] { R.drawable.you_letter_pic,
			R.drawable.you_letter_photo, R.drawable.you_letter_about,
			R.drawable.you_letter_smlie };

	private String[] skillNames = { "图片", "照片", "名片", "表情" };

	/** 表情显示 1 */
	private void addData() {
		// Entry names come from the index, not from the listed asset names. For example, 3 assets
		// give "f0.png", "f1.png" and "f2.png". If imageID is null, nothing is built.
		if (MoreContants.imageID != null && MoreContants.imageID.size() < 1) {
			MoreContants.imageID = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < images.length; i++) {
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("image", "f" + i + ".png");
				MoreContants.imageID.add(item);
			}
		}
	}

	/** 表情显示 2 */
	private GridView gridView;
	private ScrollLayout meeting_scrollLayout;
	// 每页的列数
	private static int PAGE_SIZE;
	/**
	 * PageCount is computed in setGrid. PageCurrent is read from the scroll layout on each face
	 * tap.
	 */
	private int PageCount = 0;
	private int PageCurrent = 0;
	private int pageHeight;
	private SmileImageAdapter smileImageAdapter;
	private GridSkillAdapter gridSkillAdapter;
	private GridView calender_meeting_skill_girdview;
	
	private ScrollView meeting_scrollView;
	// ListView列表
	private ClipboardManager clipboardManager;
	/**
	 * These are public static and are replaced on each resume and in showCalenderInfo. setTalkList
	 * always fills whichever list and adapter are current.
	 */
	public static TalkContentAdapter talkAdapter;
	public static List<TalkContent> talklist;
	private MyLetterDBHelper dbHelper;
	public static ListView talk_message_about_listview;
	private ImageView calender_meeting_message_more_image;
	private EditText calender_meeting_message_send_edittxt;

	/**
	 * Posts the chat id and type in the same Form string format as the other requests, with the
	 * session looked up for MoreContants.USERID parsed as an int. getData handles the reply.
	 */
	private void getDelectChatID(String chatid, String type) throws Exception {

		HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this) {
			@Override
			protected void doPostExecute(String returnjson) {
				getData(returnjson);
			}
		};

		StringBuffer stringBuffer = new StringBuffer();
		String global_sessionid = UtilTools.getSessionid(this,
				Integer.valueOf(MoreContants.USERID));
		String global_userid = MoreContants.USERID;
		String global_ip = UtilTools.getEid(this);
		String global_api = IDoc.MOBCHAT_DELECT_CHAT_MESSAGE;

		stringBuffer.append("Form:global_sessionid:");
		stringBuffer.append(global_sessionid);
		stringBuffer.append(";global_userid:");
		stringBuffer.append(global_userid);
		stringBuffer.append(";global_ip:");
		stringBuffer.append(global_ip);
		stringBuffer.append(";global_api:");
		stringBuffer.append(global_api);
		stringBuffer.append(";chatid:");
		stringBuffer.append(chatid);
		stringBuffer.append(";type:");
		stringBuffer.append(type);
		asynTask.execute(
				new String[] { IDoc.HOSTURL, stringBuffer.toString(), "UTF-8" });

	}

	/**
	 * Returns quietly on a null reply or a negative cmd.
	 */
	private void getData(String returnjson) {
		if (returnjson == null) {
			return;
		}
		try {
			JSONArray jsonArr1;
			JSONObject jsonObj1;
			int cmd;

			jsonArr1 = new JSONArray(returnjson);
			jsonObj1 = (JSONObject) jsonArr1.get(0);
			System.out.println("jsonObject  " + jsonObj1);
			cmd = jsonObj1.getInt("cmd");
			if (cmd < 0) {
				return;
			}

			// Only cmd 1 stores the oci_id from the reply's second element. Any other positive cmd
			// is ignored.
			if (cmd == 1) {
				JSONObject jsonObjpage1 = (JSONObject) jsonArr1.get(1);
				MoreContants.DELECT_CHAT_ID = jsonObjpage1.getString("oci_id");
				System.out.println("MoreContants.DELECT_CHAT_ID   "
						+ MoreContants.DELECT_CHAT_ID);
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * 说话信息回帖
	 * @param chatid
	 *            谈信ID
	 * @param chatabout
	 *            帖子内容
	 * @param localid
	 *            本地消息ID
	 */
	private void PostTalk(String chatid, String chatabout, final String localid) {
		System.out.println("chatid=====>" + chatid + "=== chatabout====>"
				+ chatabout + "===localid====>" + localid);
		HttpRequestAsynTask asynTask = new HttpRequestAsynTask(
				this.getParent()) {
			@Override
			protected void doPostExecute(String returnjson) {
				if (returnjson != null) {
					PostTalkData(returnjson, localid);
				}
			}
		};

		StringBuffer stringBuffer = null;
		try {
			stringBuffer = new StringBuffer();
			String global_sessionid = UtilTools.getSessionid(this,
					LoginActivity.user.uid);
			int global_userid = LoginActivity.user.uid;
			String global_ip = UtilTools.getEid(this);
			String global_api = IDoc.MOBCHAT_MESSAGE_TALK_SEND;

			stringBuffer.append("Form:global_sessionid:");
			stringBuffer.append(global_sessionid);
			stringBuffer.append(";global_userid:");
			stringBuffer.append(global_userid);
			stringBuffer.append(";global_ip:");
			stringBuffer.append(global_ip);
			stringBuffer.append(";global_api:");
			stringBuffer.append(global_api);
			stringBuffer.append(";chatid:");
			stringBuffer.append(chatid);
			stringBuffer.append(";localid:");
			stringBuffer.append(localid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The message text travels as a separate "content" pair after the charset, not inside the
		// Form string.
		asynTask.execute(
				new String[] { IDoc.HOSTURL, stringBuffer.toString(), "UTF-8", "content", chatabout });

	}

	/**
	 * 说话信息回帖 解析
	 * 
	 * @param returnjson
	 *            json数据
	 * @param localid
	 *            本地消息ID
	 */
	private void PostTalkData(String returnjson, String localid) {
		// On a positive cmd, the server's id replaces the placeholder id of the row whose
		// oci_localid matches. If no row matches, only the list is refreshed. On failure, the row
		// keeps its placeholder id and a failure toast shows.
		try {
			JSONArray jsonArr = new JSONArray(returnjson);
			JSONObject jsonObj = (JSONObject) jsonArr.get(0);
			System.out.println("jsonObject  " + jsonObj);
			int cmd = jsonObj.getInt("cmd");
			if (cmd > 0) {
				JSONObject jsonObjpage = (JSONObject) jsonArr.get(1);
				String id = jsonObjpage.getString("id");
				Dao<TalkContent, String> talkDao = dbHelper
						.getTalkContentDao();
				TalkContent result = talkDao.queryForFirst(talkDao.queryBuilder().where().eq("oci_localid", localid).prepare());
				if (result != null) {
					talkDao.updateId(result, id);
				}
				setTalkList();
				Toast.makeText(this, "发送成功", 500).show();
				calender_meeting_message_send_edittxt.setText("");
				// Once the list holds at least 5 entries, it is pinned to the bottom and always
				// scrolls to new rows.
				if (talkAdapter.getCount() >= 5) {
					talk_message_about_listview.setStackFromBottom(true);
					talk_message_about_listview
							.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				}
			} else {

				Toast.makeText(this, "发送失败", 500).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "发送失败", 500).show();
		}
	}

	private RecorFuncUtil recorFuncUtil = null;
	private String soundFileName = "";
	private Button calender_meeting_message_send_sound_btn;
	private ImageView calender_meeting_message_sound_image;
	/**
	 * 隐藏键盘
	 */
	private void keyboard() {
		// Uses the input field's window token, so the keyboard is hidden even when another view
		// has focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(
				calender_meeting_message_send_edittxt.getWindowToken(), 0);
	}

	private void showPicture() {
		Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		openAlbumIntent.setType("image/*");
		startActivityForResult(openAlbumIntent, MoreContants.CHOOSE_PICTURE);
	}

	private void showCamer() {
		// The camera writes to image.jpg at the root of external storage. The TAKE_PICTURE branch
		// reads that same path, so the two must stay in step.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri imageUri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), "image.jpg"));
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, MoreContants.TAKE_PICTURE);
	}

	/**
	 * onStop blanks TALK_ACTIVITY and TALK_ID while the picker or camera covers this activity.
	 * They are restored here before any row is written under TALK_ID.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("onActivityResult    " + requestCode);
		MoreContants.TALK_ACTIVITY = this.getClass().getSimpleName();
		MoreContants.TALK_ID = calendarOrganManage.roomid;
		// Only RESULT_OK runs the photo branches. The pop-up's own result code leads to
		// popShowLocation instead.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case MoreContants.TAKE_PICTURE: {
				int pitch2 = 0;
				MoreContants.SUBPHOTOURL = Environment
						.getExternalStorageDirectory() + "/image.jpg";
				Bitmap photo2 = MoreContants
						.loadImageFromFile(MoreContants.SUBPHOTOURL);
				try {
					ExifInterface exifInterface2 = new ExifInterface(
							MoreContants.SUBPHOTOURL);
					int ori2 = exifInterface2.getAttributeInt(
							ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_UNDEFINED);
					// EXIF rotation codes 90, 180 and 270 give those angles. Every other value,
					// including undefined or a failed read, gives 0.
					switch (ori2) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						pitch2 = 90;
						break;

					case ExifInterface.ORIENTATION_ROTATE_180:
						pitch2 = 180;
						break;

					case ExifInterface.ORIENTATION_ROTATE_270:
						pitch2 = 270;
						break;

					default:
						break;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				Matrix matrix2 = new Matrix();
				matrix2.postRotate(pitch2);
				Bitmap bitmap = Bitmap.createBitmap(photo2, 0, 0,
						photo2.getWidth(), photo2.getHeight(), matrix2,
						true);
				if (bitmap != null) {
					String image_path = System.currentTimeMillis()
							+ "_image.jpg";
					String message = "[img=" + FileUtils.fileRoot + "/"
							+ image_path + "]";
					String local_id = "";
					// The local id is taken the same way as for text. For example, 2 rows holding
					// ids 1 and 3 start at 3 and settle on 4.
					try {
						long rowCount = dbHelper.getTalkContentDao().countOf();
						if (rowCount > 0) {
							local_id = String.valueOf((rowCount + 1));
						} else {
							local_id = "1";
						}
						// Then moved up past local ids already stored, so no two rows share one.
						while (!dbHelper.getTalkContentDao().queryForEq("oci_localid", local_id).isEmpty()) {
							local_id = String.valueOf(Long.parseLong(local_id) + 1);
						}
					} catch (SQLException e7) {
						e7.printStackTrace();
					}
					// The upload thread reads local and SUBPHOTOURL when it runs, so both are set
					// before the thread starts.
					local = local_id;
					ImageTools.savePhotoToSDCard(bitmap, FileUtils.fileRoot,
							image_path);
					MoreContants.SUBPHOTOURL = FileUtils.fileRoot + "/"
							+ image_path;
					System.out.println("MoreContants.SUBPHOTOURL   "
							+ MoreContants.SUBPHOTOURL);
					long time = getCurrentTimeInNormalType();
					System.out.println("local_id=============>" + local_id);
					try {
						Dao<TalkContent, String> talkContentDao = dbHelper
								.getTalkContentDao();
						String tempid = "999"
								+ System.currentTimeMillis();// 获得时间戳
						TalkContent talkContent = new TalkContent(tempid,
								MoreContants.TALK_ID, "4", "",
								MoreContants.SUBPHOTOURL,
								MoreContants.USERID, "", time, local_id, "2");

						talkContentDao.createIfNotExists(talkContent);
						setTalkList();
					} catch (SQLException e) {
						e.printStackTrace();

					}
					// Each photo starts a new Thread. The reference to any earlier one is dropped.
					thread = null;
					thread = new Thread(runnable);
					thread.start();
				}

				// Both bitmaps are recycled only after savePhotoToSDCard has written the rotated
				// copy to disk.
				if (bitmap != null) {
					bitmap.recycle();
				}

				if (photo2 != null) {
					photo2.recycle();
				}

				break;
			}
			case MoreContants.CHOOSE_PICTURE: {

				getContentResolver();
				// When the Uri cannot be resolved to a file path, the branch ends without storing
				// or uploading anything.
				Uri originalUri = data.getData();
				String pickedPath = getFile(originalUri);
				if (pickedPath == null) {
					break;
				}
				MoreContants.SUBPHOTOURL = pickedPath;
				int pitch = 0;
				try {
					ExifInterface exifInterface = new ExifInterface(
							MoreContants.SUBPHOTOURL);
					int ori = exifInterface.getAttributeInt(
							ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_UNDEFINED);
					switch (ori) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						pitch = 90;
						break;

					case ExifInterface.ORIENTATION_ROTATE_180:
						pitch = 180;
						break;

					case ExifInterface.ORIENTATION_ROTATE_270:
						pitch = 270;
						break;

					default:
						break;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				Bitmap photo1 = MoreContants
						.loadImageFromFile(MoreContants.SUBPHOTOURL);
				Matrix matrix = new Matrix();
				// Like the camera branch, this rotates by the EXIF angle itself, 0, 90, 180 or 270.
				matrix.postRotate(pitch);
				Bitmap photo2 = Bitmap.createBitmap(photo1, 0, 0,
						photo1.getWidth(), photo1.getHeight(), matrix, true);
				if (photo2 != null) {
					MoreContants.ACTIVITY_STATE = "TalkInfoActivity";
					String image_path = System.currentTimeMillis()
							+ "_image.png";
					String message = "[img=" + FileUtils.fileRoot + "/"
							+ image_path + "]";
					String local_id = "";
					try {
						long rowCount = dbHelper.getTalkContentDao().countOf();
						if (rowCount > 0) {
							local_id = String.valueOf((rowCount + 1));
						} else {
							local_id = "1";
						}
						// Then moved up past local ids already stored, so no two rows share one.
						while (!dbHelper.getTalkContentDao().queryForEq("oci_localid", local_id).isEmpty()) {
							local_id = String.valueOf(Long.parseLong(local_id) + 1);
						}
					} catch (SQLException e8) {
						e8.printStackTrace();
					}
					local = local_id;
					ImageTools.savePhotoToSDCard(photo2, FileUtils.fileRoot,
							image_path);
					MoreContants.SUBPHOTOURL = FileUtils.fileRoot + "/"
							+ image_path;
					System.out.println("MoreContants.SUBPHOTOURL   "
							+ MoreContants.SUBPHOTOURL);
					long time = getCurrentTimeInNormalType();
					System.out.println("local_id=============>" + local_id);
					try {
						Dao<TalkContent, String> talkContentDao = dbHelper
								.getTalkContentDao();
						String tempid = "999"
								+ System.currentTimeMillis();// 获得时间戳
						TalkContent talkContent = new TalkContent(tempid,
								MoreContants.TALK_ID, "4", "",
								MoreContants.SUBPHOTOURL,
								MoreContants.USERID, "", time, local_id, "2");
						talkContentDao.createIfNotExists(talkContent);
						setTalkList();
					} catch (SQLException e) {
						e.printStackTrace();
					}
					thread = null;
					thread = new Thread(runnable);
					thread.start();
				}
				if (photo2 != null) {
					photo2.recycle();
				}
				if (photo1 != null) {
					photo1.recycle();
				}
				System.gc();
				break;
			}
			default:
				break;
			}
		} else if (resultCode == CalendarPopActivity.RESULTCODE_POP) {
			if(data !=null){
			popShowLocation(data);
			}
		}
	}

	private String getFile(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// Resolves the picked content Uri to a file path through the DATA column.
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
		// String.valueOf(file) gives the File's path as it was built, for example
		// "/sdcard/DCIM/a.jpg".
		return String.valueOf(file);
	}

	private void setGrid() {
		// Worked example: 100 faces, PAGE_SIZE 11 and pageHeight 3 give 44 per page, so ceil(100 /
		// 44) = 3 pages. With no faces, nothing is built.
		if (MoreContants.imageID != null && MoreContants.imageID.size() > 0) {
			System.out.println("MoreContants.imageID.size()    "
					+ MoreContants.imageID.size());
			// 获取页数

			PageCount = (int) Math
					.ceil(MoreContants.imageID.size() / (double) (PAGE_SIZE * (pageHeight + 1)));
			// A non-null gridView means pages were built before, so the old pages are removed
			// before new ones are added.
			if (gridView != null) {
				meeting_scrollLayout.removeAllViews();
			}

			// Each page is its own GridView. Its adapter receives the page index and the page
			// size, so it can show its slice of imageID.
			for (int i = 0; i < PageCount; i++) {
				gridView = new GridView(this);
				smileImageAdapter = new SmileImageAdapter(this,
						MoreContants.imageID, i, gridView, PAGE_SIZE
								* (pageHeight + 1), manager);
				gridView.setAdapter(smileImageAdapter);
				gridView.setNumColumns(PAGE_SIZE);
				gridView.setSelector(new ColorDrawable(0));
				gridView.setHorizontalSpacing(25);
				gridView.setVerticalSpacing(10);
				gridView.setOnItemClickListener(gridListener);
				meeting_scrollLayout.addView(gridView);
			}
		}
	}

	public AdapterView.OnItemClickListener gridListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			PageCurrent = meeting_scrollLayout.getCurScreen();
			// Turns the page and the in-page position into an index into imageID. For example,
			// page 1, position 5 and 44 per page give 49.
			postion = PageCurrent * (PAGE_SIZE * (pageHeight + 1)) + arg2;
			addFaceToEdit(postion);
		}
	};
	// 选中表情的序号
	private int postion = -1;
	// 存放选择好的表情
	private ArrayList<String> smileStrList;

	/**
	 * Appends the face as an image span over the text "[fN]". The field's text keeps the code
	 * while showing the picture.
	 */
	private void addFaceToEdit(int postion) {
		// 跟适配器里面的图片对应 格式是这样的 "image/" + images[position]
		InputStream inputStream = null;
		try {
			inputStream = manager.open("image/"
					+ MoreContants.imageID.get(postion).get("image"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		Drawable d = Drawable.createFromStream(inputStream, MoreContants.imageID
				.get(postion).get("image").toString());
		StreamTool.closeQuietly(inputStream);
		// The face is drawn as a square the size of the text_20_size dimension.
		d.setBounds(0, 0, (int) getResources().getDimension(R.dimen.text_20_size),
				(int) getResources().getDimension(R.dimen.text_20_size));
		ImageSpan imageSpan = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
		// The code uses the absolute index, so position 49 becomes "[f49]", matching the asset
		// "f49.png".
		String str = "[f" + postion + "]";
		smileStrList.add(str);
		SpannableString spannableString = new SpannableString(str);
		spannableString.setSpan(imageSpan, 0, str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		calender_meeting_message_send_edittxt.append(spannableString);
	}

	@Override
	protected void onPause() {
		System.out.println("onPause");
		super.onPause();
	}

	/**
	 * Clearing the room markers lets other code see that this chat is no longer in front.
	 * onActivityResult and onResume set them again.
	 */
	@Override
	protected void onStop() {
		System.out.println("onStop");
		MoreContants.TALK_ACTIVITY = "";
		MoreContants.TALK_ID = "";
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Empties the shared lists filled for this meeting and removes the instance from
	 * BaseActivity's stack.
	 */
	@Override
	protected void onDestroy() {
		CalendarMessageManageActivity.calendar_file_list.clear();
		CalendarMessageManageActivity.send_id.clear();
		CalendarMessageManageActivity.copy_id.clear();
		BaseActivity.popActivity();
		// Clearing the static meeting means a later instance with no item extra starts without
		// one.
		calendarOrganManage = null;
		super.onDestroy();
	}

	/**
	 * 获取数据库记录数
	 */
	private synchronized int getSqlCount() {
		// The table name joins the user and room ids. For example, USERID "12" and TALK_ID "34"
		// give "mobchat_message12_34". A failed query returns 0.
		int i = 0;
		DataBaseHelper dbHelper = new DataBaseHelper(this);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		System.out.println("MoreContants.USERID   "+MoreContants.USERID);
		try {
			cursor = db.query("mobchat_message" + MoreContants.USERID + "_"
					+ MoreContants.TALK_ID, null, null, null, null, null, null,
					null);
			i = cursor.getCount();
		} catch (Exception e) {
			// A failed query is treated as a missing table. The table is created and the server is
			// asked for the delete-chat id of this room with type "1".
			dbHelper.CreatSQL(0, db);
			try {
				getDelectChatID(MoreContants.TALK_ID, "1");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} finally {
			// The cursor is closed when one was opened; the database is always closed.
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return i;
	}

	/**
	 * 获取最新一条消息的ID
	 */
	private synchronized String getSqlCountID() {
		// Returns "0" when the table is empty, the newest oci_id is null, or the query failed. A
		// failed query creates the table with CreatSQL(1, db).
		String id = "0";
		DataBaseHelper dbHelper = new DataBaseHelper(this);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("mobchat_message" + MoreContants.USERID + "_"
					+ MoreContants.TALK_ID, null, null, null, null, null,
					"oci_id desc", null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				int id_index = cursor.getColumnIndex("oci_id");
				if (cursor.getString(id_index) != null) {
					id = cursor.getString(id_index);
				}
			}
		} catch (Exception e) {
			dbHelper.CreatSQL(1, db);

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return id;
	}

	/** 上传图片的线程 */
	private Thread thread = null;

	/**
	 * Local id of the photo being uploaded. It is set just before the upload thread starts.
	 */
	private String local = "";
	private boolean isSound = false;// 语音状态

	/**
	 * Runs uploadFile off the main thread. The outcome goes to imhandler as message 0 for success
	 * or 1 for failure.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			// Gives the worker thread its own Looper.
			Looper.prepare();
			boolean result = uploadFile(CalendarSendMeetingActivity.this,
					MoreContants.TALK_ID, "4", MoreContants.SUBPHOTOURL, local,
					"0");
			if (result) {
				imhandler.sendEmptyMessage(0);

			} else {
				imhandler.sendEmptyMessage(1);
			}
		}
	};

	/**
	 * Created in a field initializer, so it is bound to the thread that builds the activity.
	 * handleMessage therefore runs there, not on the worker.
	 */
	private Handler imhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
			case 3:
				Toast.makeText(CalendarSendMeetingActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}

			// Every message ends the upload thread and drops the reference, so the next photo
			// starts a fresh Thread. What 1 (failure) and 3 show a toast; 0 (success) just
			// cleans up.
			imhandler.removeCallbacks(runnable);
			// thread may already be null when an earlier upload's message cleared it.
			if (thread != null)
				thread.interrupt();
			thread = null;
		}
	};

	/**
	 * Sends one file as a multipart POST. The query string carries the parameters and an MD5 sign.
	 * Returns true when the whole exchange completes without an exception, whatever the response
	 * body says. Any exception gives false.
	 */
	public static boolean uploadFile(Context context, String chatid,
			String type, String newName, String localid, String vidtime) {
		String end = "\r\n";
		String Hyphens = "--";
		String boundary = "*****";
		String name = "image.png";
		String result = "";
		HttpURLConnection con = null;
		DataOutputStream ds = null;
		FileInputStream fStream = null;
		InputStream is = null;
		try {
			StringBuffer stringBuffer = new StringBuffer();
			String global_userid = MoreContants.USERID;
			String global_api = IDoc.MOBCHAT_SUBMIT_FILE;
			// The sign covers the same values as the query string, framed by IDoc.key at both
			// ends. For example:
			// "<key>|global_api=<api>|chatid=7|oci_attachtype=4|vidtime=0|localid=3|<key>", hashed
			// by MD5Security.code with 32.
			stringBuffer.append(IDoc.key);
			stringBuffer.append("|");
			stringBuffer.append("global_api=");
			stringBuffer.append(global_api);
			stringBuffer.append("|");
			stringBuffer.append("chatid=");
			stringBuffer.append(chatid);
			stringBuffer.append("|");
			stringBuffer.append("oci_attachtype=");
			stringBuffer.append(type);
			stringBuffer.append("|");
			stringBuffer.append("vidtime=");
			stringBuffer.append(vidtime);
			stringBuffer.append("|");
			stringBuffer.append("localid=");
			stringBuffer.append(localid);
			stringBuffer.append("|");
			stringBuffer.append(IDoc.key);
			String sign = MD5Security.code(stringBuffer.toString(), 32);
			// Values are joined into the URL as they are, so chatid, localid and the session must
			// not need URL escaping.
			String urls = IDoc.HOSTURL + "?global_sessionid="
					+ UtilTools.getSessionid(context, Integer.valueOf(global_userid))
					+ "&global_userid=" + global_userid + "&global_ip="
					+ UtilTools.getEid(context) + "&global_api=" + global_api
					+ "&chatid=" + chatid + "&oci_attachtype=" + type
					+ "&vidtime=" + vidtime + "&localid=" + localid + "&sign="
					+ sign;
			URL actionUrl = new URL(urls);
			con = (HttpURLConnection) actionUrl
					.openConnection();
			System.out.println("con   " + con);
			con.setDoInput(true);// 允许输入流
			con.setDoOutput(true);// 允许输出流
			con.setUseCaches(false);// 不允许使用缓存
			con.setRequestMethod("POST");// 请求方式
			con.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
			con.setRequestProperty("Charset", "UTF-8");
			// The boundary "*****" set in this header must match the one written in the body
			// below.
			con.setRequestProperty("Content-Type", "multipart/form-data;"
					+ "boundary=" + boundary);
			ds = new DataOutputStream(con.getOutputStream());
			String disposition = "Content-Disposition: form-data; name=";

			// Body layout: "--*****\r\n" plus the global_file part header with filename
			// "image.png", then a blank line, the file bytes, "\r\n" and "--*****--\r\n". The file
			// name sent is always "image.png", whatever the local file is named.
			ds.writeBytes(Hyphens + boundary + end);
			ds.writeBytes(disposition + "\"" + "global_file" + "\"" + ";"
					+ "filename" + "=" + "\"" + name + "\"" + end);
			ds.writeBytes(end);
			fStream = new FileInputStream(newName);
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
			int length = -1;
			// The file is copied in 1024-byte chunks. read returns -1 at the end of the file.
			while ((length = fStream.read(buffer)) != -1) {
				ds.write(buffer, 0, length);
			}
			ds.writeBytes(end);
			ds.writeBytes("--" + boundary + "--" + end);
			/* close streams */
			fStream.close();
			ds.flush();
			/* 取得Response内容 */
			is = con.getInputStream();
			StringBuffer response = new StringBuffer();
			int i = 0;
			// The response is read one byte at a time and each byte is cast to a char. It is only
			// logged and is not parsed.
			while ((i = is.read()) != -1) {

				char ch = (char) i;

				response.append(ch);
				result = response.toString();
				System.out.println("上传结果:" + result);
			}
			/* 关闭DataOutputStream */
			ds.close();
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			// The streams and connection are closed here whether the upload succeeded or threw.
			StreamTool.closeQuietly(fStream);
			StreamTool.closeQuietly(ds);
			StreamTool.closeQuietly(is);
			if (con != null) {
				con.disconnect();
			}
		}
	}

	/**
	 * Lays the images in one row: the grid is image count × 60 dp wide with that many columns of
	 * 61 dp each. For example, 3 images give 180 dp and 3 columns.
	 */
	private void addDataSetChane() {
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) calendar_pic_galleryFlow
				.getLayoutParams(); // 取控件当前的布局参数
		linearParams.width = updateImages.size()
				* Utility.dp2px(this, 60); // 按图片数量设置控件宽度
		calendar_pic_galleryFlow.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件
		calendar_pic_galleryFlow.setNumColumns(updateImages.size());
		calendar_pic_galleryFlow.setColumnWidth(Utility.dp2px(this, 61));
		calendar_pic_galleryFlow.setStretchMode(GridView.NO_STRETCH);
		// After 150 ms the row is scrolled. Fewer than 4 images gives no scroll. Otherwise it
		// scrolls by (count − 3) × 62 dp, for example 2 × 62 dp for 5 images.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				int scroollToEnd = 0;
				if ((updateImages.size() - 4) < 0) {
					scroollToEnd = 0;
				} else {
					scroollToEnd = (updateImages.size() - 3)
							* Utility.dp2px(
							CalendarSendMeetingActivity.this, 62);
				}
				mScrollView.smoothScrollBy(scroollToEnd, 0);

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
	 * Builds "name:title" with only the name part clickable. Tapping the name opens
	 * CommunFriendMessageActivity with the logged-in user's uid.
	 */
	private SpannableString getClickableSpan() {
		View.OnClickListener l = new View.OnClickListener() {
			// 点击事件触发的操作
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(
						CalendarSendMeetingActivity.this,
						CommunFriendMessageActivity.class);
				mIntent.putExtra("u_id", LoginActivity.user.uid + "");
				startActivity(mIntent);
			}
		};

		SpannableString spanableInfo = new SpannableString(
				calendarOrganManage.oti_username + ":"
						+ calendarOrganManage.oti_title);
		int start = 0;
		// The span covers characters 0 up to the length of oti_username. For example, "abc:Review"
		// makes "abc", offsets 0 to 3, clickable.
		int end = calendarOrganManage.oti_username.length();
		spanableInfo.setSpan(new Clickable(l), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}

	/**
	 * Adapts a View.OnClickListener to ClickableSpan. The span receives taps only because
	 * showCalenderInfo sets LinkMovementMethod on the title.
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
	 * The instanceof test has an empty body, so this call changes nothing.
	 */
	@Override
	public void updateData(Activity activity) {
		if (activity instanceof CalendarSendMeetingActivity) {

		}

	}

	/**
	 * Reads the pop-up's choice. If the extra is absent it defaults to 0, which means edit.
	 */
	private void popShowLocation(Intent data) {
		// 0 opens the edit screen for this meeting. 1 asks to confirm deletion. Other values do
		// nothing.
		int popLocation = data.getIntExtra("result_potion", 0);
		switch (popLocation) {
		case 0:
			if (calendarOrganManage != null) {
				Intent intent1 = new Intent();
				intent1.setClass(this, CalendarSendActivity.class);
				intent1.putExtra("calend_type", 4);
				intent1.putExtra("calendInfo", calendarOrganManage);
				// "calendar" carries the end time and "calendar1" the start time, both as
				// millisecond strings.
				intent1.putExtra("calendar", calendarOrganManage.oti_endtime
						+ "000");
				intent1.putExtra("calendar1", calendarOrganManage.oti_starttime
						+ "000");
				startActivity(intent1);
			} else {
				UtilTools.ShowToast(this, "信息加载中请稍等...");
			}
			break;
		case 1:
			new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("你确定需要删除该条会议")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// By Java precedence, && binds before ||. The test is (meeting present
							// and oti_id equals "100000") or no network available. Either case
							// deletes locally instead of calling the server.
							if (calendarOrganManage != null
									&& calendarOrganManage.oti_id
											.equals("100000")
									|| !Utility
											.isNetworkAvailable(mActivity)) {
								// File and person rows are deleted only after the main row's
								// delete reports success. Only then is dele_type set and the
								// activity closed.
								if (CalendarMainSQLManager
										.deleFileCalendar(
												CalendarSendMeetingActivity.this,
												calendarOrganManage.localid
														+ "")) {
									CalendarFileSQLManager
											.deleFileCalendar(
													CalendarSendMeetingActivity.this,
													calendarOrganManage.localid
															+ "");
									CalendarPersonSQLManager
											.deleFileCalendar(
													CalendarSendMeetingActivity.this,
													calendarOrganManage.localid
															+ "");
									CalendarMessageManageActivity.dele_type = 1;
									finish();
								}
							} else {
								deleCalendarMessage();
							}
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();

			break;
		default:
			break;
		}
	}

	/**
	 * Posts the meeting's oti_id with the delete api. jsonCalendarDetele handles the reply.
	 */
	public void deleCalendarMessage() {
		HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this) {
			@Override
			protected void doPostExecute(String returnjson) {
				if (returnjson != null) {
					System.out.println("删除日程：" + returnjson);
					jsonCalendarDetele(returnjson);
				}
			}
		};

		StringBuffer stringBuffer = null;
		try {
			stringBuffer = new StringBuffer();
			String global_sessionid = UtilTools.getSessionid(this,
					LoginActivity.user.uid);
			int global_userid = LoginActivity.user.uid;
			String global_ip = UtilTools.getEid(this);
			String global_api = IDoc.MOBCHAT_CALENDAR_DETELE_ITEM;
			String oti_id = calendarOrganManage.oti_id;

			stringBuffer.append("Form:global_sessionid:");
			stringBuffer.append(global_sessionid);
			stringBuffer.append(";global_userid:");
			stringBuffer.append(global_userid);
			stringBuffer.append(";global_ip:");
			stringBuffer.append(global_ip);
			stringBuffer.append(";global_api:");
			stringBuffer.append(global_api);
			stringBuffer.append(";oti_id:");
			stringBuffer.append(oti_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		asynTask.execute(new String[] { IDoc.HOSTURL, stringBuffer.toString(),
				"UTF-8" });

	}

	/**
	 * A negative cmd toasts the server's desc. A positive cmd removes the local rows by oti_id,
	 * sets dele_type and closes the activity. A cmd of 0 does nothing.
	 */
	private void jsonCalendarDetele(String returnjson1) {
		// 获取json cmd
		try {
			JSONArray jsonArr1 = new JSONArray(returnjson1);
			JSONObject jsonObj1 = (JSONObject) jsonArr1.get(0);
			int cmd = jsonObj1.getInt("cmd");
			if (cmd < 0) {
				Toast.makeText(this, jsonObj1.getString("desc"),
						Toast.LENGTH_SHORT).show();
				return;
			} else if (cmd > 0) {
				// File and person rows are removed only when the main row's delete succeeds, as in
				// the offline path.
				if (calendarOrganManage != null
						&& CalendarMainSQLManager.deleFileServiceCalendar(
								this, calendarOrganManage.oti_id + "")) {
					CalendarFileSQLManager.deleFileServiceCalendar(this,
							calendarOrganManage.oti_id + "");
					CalendarPersonSQLManager.deleFileServiceCalendar(this,
							calendarOrganManage.oti_id + "");
					CalendarMessageManageActivity.dele_type = 1;
					finish();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Reloads the thread for TALK_ID in ascending oci_time order and skips rows whose oci_status
	 * is "0". Errors are only printed.
	 */
	public void setTalkList() {
		try {
			String talkId = MoreContants.TALK_ID;
			Dao<TalkContent, String> talkContentDao = dbHelper
					.getTalkContentDao();
			// A null TALK_ID leaves the list as it was.
			if (null != talkId) {
				// An empty table skips the query, so the list keeps its previous contents.
				if (talkContentDao.countOf() > 0) {
					QueryBuilder<TalkContent, String> qb = talkContentDao
							.queryBuilder();
					qb.orderBy("oci_time", true); // 升序
					qb.where().eq("oci_baseid", talkId).and()
							.ne("oci_status", "0");
					List<TalkContent> allTalkContentList = talkContentDao
							.query(qb.prepare());
					if (allTalkContentList != null) {
						talklist.clear();
						talklist.addAll(allTalkContentList);
						talkAdapter
								.setList((ArrayList<TalkContent>) talklist);
						// Jumps to the last row only when there is more than one row.
						if (talkAdapter.getCount() > 1) {
							talk_message_about_listview
									.setSelection(talkAdapter.getCount() - 1);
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
}
