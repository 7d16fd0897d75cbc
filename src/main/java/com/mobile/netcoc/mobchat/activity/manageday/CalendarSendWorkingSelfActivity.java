/*
 * Shows one calendar item's details, lets the user mark it finished or reopen it, and runs a
 * comment thread tied to the item's chat room. initView takes the item either from the intent,
 * where it becomes the static calendarOrganManage and getCalendarMessage fills it from local
 * tables, or by c_id from the server, where jsonCalendarMessage parses it. Both paths fill the
 * shared recipient, copy and attachment lists and end in showCalenderInfo. onResume builds the
 * comment input: text, voice, emoji pages, and gallery or camera pictures. Each new comment is
 * first written to the local TalkContent table under a fresh local id and reloaded by setTalkList;
 * text is then posted and pictures uploaded. MoreContants.TALK_ID names the room these steps use,
 * so it is set when details load or the screen resumes and cleared in onStop.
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
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter2;
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter2.AdapterListener2;
import com.mobile.netcoc.mobchat.common.bean.CalendarCommentRatingbar;
import com.mobile.netcoc.mobchat.common.bean.CalendarDayItem;
import com.mobile.netcoc.mobchat.common.bean.CalendarFileItem;
import com.mobile.netcoc.mobchat.common.bean.CalendarOrganManage;
import com.mobile.netcoc.mobchat.common.bean.CalendarPerson;
import com.mobile.netcoc.mobchat.common.bean.CalendarRatingbarPerson;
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
import com.mobile.netcoc.mobchat.common.util.ScrollLayout.PageListener;
import com.mobile.netcoc.mobchat.common.util.SendCalendarUtil;
import com.mobile.netcoc.mobchat.common.util.Util;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.common.util.WebImageView;
import com.mobile.netcoc.mobchat.common.util.WebImageView.ImageListener;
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
 * 个人日程详细信息
 */
public class CalendarSendWorkingSelfActivity extends CalendarBaseActivity implements OnClickListener, ImageListener,
		AdapterListener2, ISendUpdateBroadcast {

	/**
	 * Recipients and copied users shown in the person grid. personAdpter reads this same list
	 * object, so it is cleared and refilled in place, never replaced.
	 */
	private ArrayList<SendCopyFriendList> sendCopyFriendLists;
	/**
	 * Static, so it outlives this instance. initView sets it from the intent, jsonCalendarMessage
	 * replaces it with a parsed copy, and onDestroy sets it back to null. Handlers check it for
	 * null because a network load may not have answered yet.
	 */
	private static CalendarOrganManage calendarOrganManage;
	/**
	 * 1 means the item is open and the button offers to submit completion; 2 means it is finished
	 * and the button offers to undo. setSubmitState flips between the two after each successful
	 * change.
	 */
	private int isFinish = 2;
	private Button btn_submit;
	/**
	 * Rows with "name" and "num" keys for simpleAdapter2. addListener2 turns "num" into each row's
	 * rating.
	 */
	private List<Map<String, Object>> calendar_rating_list;
	private MultiListView calend_work_rating_listview;
	private ImageView calendar_state_imgae;
	private LinearLayout calendar_info_expand_line;
	private LinearLayout calendar_expand_btn;
	private LinearLayout calendar_info_submit_btn;
	private TextView calendar_info_submit_text;
	private ImageView expand_imageView;
	private TextView calendar_info_warn_tv;
	private TextView calendar_title_tv;
	private CameraInfoImageAdapter imageAdapter;
	private RelativeLayout submit_line;
	private ImageView submit_image;
	/**
	 * Thumbnails for the picture grid. imageList holds the matching viewer paths at the same
	 * index, so both lists must be filled in the same order.
	 */
	private ArrayList<UpdateImage> updateImages;
	private HorizontalScrollView mScrollView1;
	private LinearLayout calendar_ispic_have_line;
	private GridView calendar_pic_galleryFlow;
	/**
	 * Paths handed to ImageSwitcher on a tap. The tapped grid position is used directly as the
	 * index into this list.
	 */
	private ArrayList<String> imageList;
	private RecorFuncUtil recorFuncUtil = null;
	private Button calender_message_send_sound_btn;
	/**
	 * Emoji columns per page, set in onResume as the screen width in pixels divided by 65. A
	 * 720-pixel-wide display gives 11.
	 */
	private static int PAGE_SIZE;
	private ArrayList<ImageData> datas;
	/**
	 * Name of the recording in progress. It is set on touch-down of the voice button and read
	 * again on touch-up.
	 */
	private String soundFileName = "";
	// 表情图片选择
	private GridView calender_skill_girdview;
	private GridSkillAdapter gridSkillAdapter;
	/**
	 * Names from the assets image folder. addData uses only their count.
	 */
	private String[] images = null;
	private AssetManager manager;
	private boolean isSound = false;
	
	private RelativeLayout calender_more_message_layout;
	private GridView gridView; // 显示表情的布局
	private Button calender_message_send_image;
	// 发送信息编辑框
	private EditText calender_message_send_edittxt;
	// 评论
	public static TalkContentAdapter talkAdapter;
	private ScrollView data_scrollview;
	// 语音表情图片
	private ImageView calender_message_sound_image;
	/**
	 * Icons for the four tools in the skill grid. Their order gives the positions 0 to 3 that the
	 * grid click handler switches on.
	 */
	private int[] imageid = { R.drawable.you_letter_pic, R.drawable.you_letter_photo, R.drawable.you_letter_about,
			R.drawable.you_letter_smlie };
	/**
	 * Labels matching imageid one for one.
	 */
	private String[] skillNames = { "图片", "照片", "名片", "表情" };
	private MessageDialog dialog;
	public static ListView talk_message_about_listview;
	private ScrollLayout scrollLayout;
	/**
	 * onResume sets this to 3. A page holds pageHeight + 1 rows, which makes four rows of
	 * PAGE_SIZE emoji.
	 */
	private int pageHeight;
	// 评论
	public static List<TalkContent> talklist;
	private MySimpleAdapter2 simpleAdapter2;
	/**
	 * Set in initView. getCalendarMessage passes it to the local SQL managers as their context.
	 */
	public static CalendarSendWorkingSelfActivity activity;
	private CalPersonNameImageAdapter personAdpter;
	// 名片分享
	private LinearLayout calend_share_info_line;
	private GridView calendar_new_galleryFlow_person;
	private LinearLayout calendar_isorgan_have_line;
	
	private View view;
	private ImageView calender_message_more_image;
	private ClipboardManager clipboardManager;// 剪切板管理者
	private MyLetterDBHelper dbHelper;
	private LinearLayout calender_message_send_layout;
	/**
	 * Colour state from CalendarUtil.compareTime on the end time, passed to getStateType. It is
	 * kept so setSubmitState can repaint the icon after an undo.
	 */
	private int state_type = 1;
	/**
	 * Server id of the item from the intent. It is used only when no item object was passed.
	 */
	private String c_id = "";
	private TextView calendar_new_send_starttime_tv;
	private TextView calendar_new_send_startdate_tv;
	private TextView calendar_new_send_endtime_tv;
	private TextView calendar_new_send_enddate_tv;
	/**
	 * Per-executor rating summaries. They are rebuilt as a new list by getCalendarMessage or
	 * jsonCalendarMessage, and the field is static.
	 */
	public static List<CalendarRatingbarPerson> crs;
	/**
	 * Executors (otir_type "2") with status "5" from the last network load. The field stays null
	 * until relate arrives as an array.
	 */
	private List<CalendarPerson> calendarSendPersons;
	/**
	 * Reads the item and id from the intent, inflates the layout and fills the views. The order
	 * matters: initFindViewID creates the lists and simpleAdapter2, addCalendarInfo creates datas
	 * and builds the grid adapters over those lists, and initData needs all of them. A passed item
	 * is shown from local tables. Without one, a non-empty c_id triggers a server fetch, and with
	 * neither the fields stay empty.
	 */
	protected void initView() {
		super.initView();
		MoreContants.MESSAGETALKTYPE = "CalendarSendWorkingSelfActivity";
		Intent intent = getIntent();
		dbHelper = new MyLetterDBHelper(this);
		CalendarDayItem calendarDayItem = (CalendarDayItem) intent.getSerializableExtra("item_calendar");
		c_id = intent.getStringExtra("c_id");

		// With no item in the intent, the static field keeps whatever value it already held.
		if (calendarDayItem != null)
			calendarOrganManage = CalendarSeclectClass.getCalendarOrganManage(calendarDayItem);

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		view = inflateLaout(R.layout.calendar_working_organ);
		activity = this;
		// Registers this screen with BaseActivity. onDestroy undoes this with popActivity.
		BaseActivity.addActivity(this, this);
		calender_message_send_layout = (LinearLayout) findViewById(R.id.calender_message_send_layout);
		Utility.setTitle(mActivity, "日程详情");
		initFindViewID();
		addCalendarInfo();
		initData();
		if (calendarOrganManage != null) {
			getCalendarMessage();

		} else {
			if (c_id != null && !c_id.equals("")) {
				getCalendarNetWorkMessage();
			}
		}
	}

	/**
	 * Empties every list the screen shows, including the static send, copy and file lists of
	 * CalendarMessageManageActivity. It then refreshes both grids, so a reload starts from
	 * nothing. jsonCalendarMessage calls it again before parsing, so a repeated answer does not
	 * duplicate entries.
	 */
	private void initData() {
		CalendarMessageManageActivity.send_id.clear();
		CalendarMessageManageActivity.copy_id.clear();
		calendar_rating_list.clear();
		imageList.clear();
		updateImages.clear();
		sendCopyFriendLists.clear();
		datas.clear();
		CalendarMessageManageActivity.calendar_file_list.clear();
		simpleAdapter2.notifyDataSetChanged();

		addDataSetChane();
		addDataPersonChane();
	}

	/**
	 * Looks up the detail views inside the inflated layout and connects the picture and person
	 * grids to their lists and tap handlers. It relies on updateImages and sendCopyFriendLists,
	 * which initFindViewID has already created.
	 */
	private void addCalendarInfo() {
		datas = new ArrayList<ImageData>();
		calendar_info_submit_text = (TextView) view.findViewById(R.id.calendar_info_submit_text);
		expand_imageView = (ImageView) view.findViewById(R.id.expand_imageView);
		calendar_title_tv = (TextView) view.findViewById(R.id.calendar_title_tv);
		calendar_state_imgae = (ImageView) view.findViewById(R.id.calendar_state_imgae);
		calendar_info_submit_btn = (LinearLayout) view.findViewById(R.id.calendar_info_submit_btn);
		// 接收人列表
		calendar_isorgan_have_line = (LinearLayout) view.findViewById(R.id.calendar_isorgan_have_line);
		calendar_new_galleryFlow_person = (GridView) view.findViewById(R.id.calendar_new_galleryFlow_person);
		// The person line starts visible and the submit button hidden. getCalendarMessage or the
		// network parse decide later whether the button shows.
		calendar_isorgan_have_line.setVisibility(View.VISIBLE);
		calendar_info_submit_btn.setVisibility(View.GONE);
		calendar_info_warn_tv = (TextView) view.findViewById(R.id.calendar_info_warn_tv);

		calendar_new_send_starttime_tv = (TextView) view.findViewById(R.id.calendar_new_send_starttime_tv);
		calendar_new_send_startdate_tv = (TextView) view.findViewById(R.id.calendar_new_send_startdate_tv);
		calendar_new_send_endtime_tv = (TextView) view.findViewById(R.id.calendar_new_send_endtime_tv);
		calendar_new_send_enddate_tv = (TextView) view.findViewById(R.id.calendar_new_send_enddate_tv);

		// 设置图片集合
		calendar_ispic_have_line = (LinearLayout) view.findViewById(R.id.calendar_ispic_have_line);
		calendar_pic_galleryFlow = (GridView) view.findViewById(R.id.calendar_pic_galleryFlow);
		imageAdapter = new CameraInfoImageAdapter(this, updateImages);
		calendar_pic_galleryFlow.setAdapter(imageAdapter);
		personAdpter = new CalPersonNameImageAdapter(this, sendCopyFriendLists);
		calendar_new_galleryFlow_person.setAdapter(personAdpter);

		calendar_info_submit_btn.setOnClickListener(this);

		// A tap on a person opens their message screen with that entry's oud_userid. The position
		// indexes sendCopyFriendLists, which personAdpter shows.
		calendar_new_galleryFlow_person.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CalendarSendWorkingSelfActivity.this, CommunFriendMessageActivity.class);
				intent.putExtra("u_id", sendCopyFriendLists.get(position).oud_userid);
				startActivity(intent);
			}
		});
		// A tap on a picture opens the viewer on all of imageList, starting at the tapped index.
		calendar_pic_galleryFlow.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, final int arg2, long id) {
				Intent intent = new Intent();
				intent.setClass(CalendarSendWorkingSelfActivity.this, ImageSwitcher.class);
				intent.putStringArrayListExtra("pathes", imageList);
				intent.putExtra("index", arg2);
				startActivity(intent);
			}
		});
	}

	/**
	 * Looks up the title bar, rating list and comment input views, wires their click listeners,
	 * and creates the data lists and the rating adapter. Some views come from the activity window
	 * and some from the inflated detail view.
	 */
	private void initFindViewID() {
		submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		submit_image = (ImageView) findViewById(R.id.submit_image);
		submit_line.setVisibility(View.VISIBLE);
		submit_image.setImageResource(R.drawable.icon_calendar_message);
		btn_submit.setOnClickListener(this);
		// The submit bar shows an icon instead of text.
		btn_submit.setText("");
		sendCopyFriendLists = new ArrayList<SendCopyFriendList>();
		calendar_rating_list = new ArrayList<Map<String, Object>>();
		updateImages = new ArrayList<UpdateImage>();
		imageList = new ArrayList<String>();
		// The recorder used by the hold-to-talk button, with this activity as its context.
		recorFuncUtil = new RecorFuncUtil(null, this, null);

		mScrollView1 = (HorizontalScrollView) findViewById(R.id.scroll_view1);
		calendar_info_expand_line = (LinearLayout) findViewById(R.id.calendar_info_expand_line);
		// 切换扩展键
		calendar_expand_btn = (LinearLayout) view.findViewById(R.id.calendar_expand_btn);
		calendar_expand_btn.setOnClickListener(this);
		// 总评列表
		calend_work_rating_listview = (MultiListView) findViewById(R.id.calend_work_rating_listview);
		// 分享名片区域
		calend_share_info_line = (LinearLayout) view.findViewById(R.id.calend_share_info_line);
		// 评论区域布局
		calender_more_message_layout = (RelativeLayout) findViewById(R.id.calender_more_message_layout);
		data_scrollview = (ScrollView) findViewById(R.id.data_scrollview);
		talk_message_about_listview = (ListView) findViewById(R.id.calender_message_about_listview);
		calender_skill_girdview = (GridView) findViewById(R.id.calender_skill_girdview);

		calender_message_send_image = (Button) findViewById(R.id.calender_message_send_image);
		calender_message_send_image.setOnClickListener(this);
		calender_message_more_image = (ImageView) findViewById(R.id.calender_message_more_image);
		calender_message_more_image.setOnClickListener(this);
		calender_message_send_edittxt = (EditText) findViewById(R.id.calender_message_send_edittxt);
		calender_message_sound_image = (ImageView) findViewById(R.id.calender_message_sound_image);
		calender_message_sound_image.setOnClickListener(this);
		calender_message_send_sound_btn = (Button) findViewById(R.id.calender_message_send_sound_btn);
		scrollLayout = (ScrollLayout) findViewById(R.id.calender_scr_item_image);
		calend_share_info_line.setOnClickListener(this);

		// Binds "name" to the label and "num" to the rating bar. Passing this as AdapterListener2
		// lets addListener2 set each row's rating value.
		simpleAdapter2 = new MySimpleAdapter2(this, calendar_rating_list, R.layout.calendar_message_copy_comment,
				new String[] { "name", "num" }, new int[] { R.id.calendar_message_rat_name,
						R.id.calendar_message_ratingbar }, this);

		calend_work_rating_listview.setAdapter(simpleAdapter2);

		// Taps on rating rows do nothing.
		calend_work_rating_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

			}
		});

	}

	/**
	 * Fills MoreContants.imageID with one entry per file in the assets image folder, named f0.png,
	 * f1.png and so on. With three files it adds f0.png to f2.png. It acts only when the list
	 * exists and is empty: a null list stays null and a filled one is left alone. The numbering
	 * follows the count, not the listed names.
	 */
	private void addData() {
		if (MoreContants.imageID != null) {
			if (MoreContants.imageID.size() < 1) {
				MoreContants.imageID = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < images.length; i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("image", "f" + i + ".png");
					MoreContants.imageID.add(map);
				}
			}
		}
	}

	/**
	 * Runs on every return to the screen. If the item was deleted or edited elsewhere, the screen
	 * closes. Otherwise it rebuilds the comment input, creating talklist and talkAdapter anew each
	 * time, and reloads the comments. A pending grade request opens the rating screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MoreContants.TALK_ACTIVITY = getClass().getSimpleName();
		// 从网络加载时详情尚未返回
		if (calendarOrganManage != null) {
			// roomid is only available once details exist, so a network load still in flight
			// leaves TALK_ID unchanged here.
			MoreContants.TALK_ID = calendarOrganManage.roomid;
		}
		WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		// dele_type becomes 1 after a delete. SUCCESS_EDIT is reset before finishing, while
		// dele_type is left as it is.
		if (CalendarMessageManageActivity.dele_type == 1 || Util.SUCCESS_EDIT == 1) {
			Util.SUCCESS_EDIT = 0;
			finish();
		} else {
			manager = getAssets();
			try {
				// On an IOException, images keeps its previous value.
				images = manager.list("image");
			} catch (IOException e) {
				e.printStackTrace();
			}
			addData();
			MoreContants.SQL = 0;
			// 触摸发生键盘隐藏布局
			data_scrollview.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					keyboard();
					return false;
				}
			});
			// Pressing the comment list hides the keyboard and both input panels. The catch
			// swallows any error from those views.
			talk_message_about_listview.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						try {
							keyboard();
							// 因为避免第一次进入这俩个为空报错
							calender_skill_girdview.setVisibility(View.GONE);
							scrollLayout.setVisibility(View.GONE);
						} catch (Exception e) {

						}
					}
					return false;
				}
			});
			// SDK 版本大于12
			if (Utility.getSDKverson() > 12) {
				// 获取系统剪切板
				clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			}
			// 评论底部
			talklist = new ArrayList<TalkContent>();
			talkAdapter = new TalkContentAdapter(this);
			talkAdapter.setList((ArrayList<TalkContent>) talklist);
			talk_message_about_listview.setAdapter(talkAdapter);
			// A transparent selector, so tapped rows show no highlight.
			talk_message_about_listview.setSelector(new ColorDrawable(0));
			setTalkList();
			scrollLayout.setVisibility(View.GONE);
			// Both values must be set before setGrid below, which sizes the emoji pages from them.
			pageHeight = 3;
			PAGE_SIZE = windowManager.getDefaultDisplay().getWidth() / 65;
			// 评论逻辑
			gridSkillAdapter = new GridSkillAdapter(this, imageid, skillNames);
			calender_skill_girdview.setAdapter(gridSkillAdapter);
			calender_skill_girdview.setSelector(new ColorDrawable(0));
			calender_skill_girdview.setVisibility(View.GONE);
			// 评论事件
			calender_skill_girdview.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					keyboard();
					// Actions run only when ZZCheck.checkId accepts the current room id.
					if (ZZCheck.checkId(CalendarSendWorkingSelfActivity.this, MoreContants.TALK_ID)) {
						switch (arg2) {
						case 0:
							// 图片
							showPicture();
							break;
						case 1:
							// 照片
							showCamer();
							break;
						// Card sharing records this room in TUIJIAN_TALK_ID and opens the contact
						// picker with CLEAR_TOP.
						case 2:
							MoreContants.ACTIVITY_STATE = "TalkInfoActivity";
							MoreContants.TUIJIAN_TALK_ID = MoreContants.TALK_ID;
							Intent intent = new Intent();
							intent.setClass(CalendarSendWorkingSelfActivity.this, SelectCommunicationActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							break;
						// Opening the emoji pages starts a new list of inserted emoji codes and
						// swaps the tool grid for the pages.
						case 3:
							smileStrList = null;
							smileStrList = new ArrayList<String>();
							calender_skill_girdview.setVisibility(View.GONE);
							scrollLayout.setVisibility(View.VISIBLE);
							break;
						}

					}
				}
			});
			setGrid();
			// Hold to record, release to store. Returning false leaves the touch to the button's
			// own handling.
			calender_message_send_sound_btn.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// 按下录音，抬起保存
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// The recording is named by the current milliseconds with the suffix
						// "_video.amr".
						soundFileName = System.currentTimeMillis() + "_video.amr";
						keyboard();
						Toast.makeText(CalendarSendWorkingSelfActivity.this, "开始录音", Toast.LENGTH_SHORT).show();
						recorFuncUtil.record(soundFileName);
						break;
					case MotionEvent.ACTION_UP:
						// TIMESOUND is read as the recorded length. At one or more, a row with
						// content like "[vid=<millis>_video.amr|time=3]" is stored locally, and
						// only then is the recorder stopped with that row's local id.
						if (MoreContants.TIMESOUND >= 1) {
							String pathName = "[vid=" + soundFileName + "|time=" + MoreContants.TIMESOUND + "]";
							String local_id = "";
							try {
								// Local ids start at row count plus one. With four rows the first
								// try is "5", and the loop below moves on while that id is already
								// stored.
								long countOf = dbHelper.getTalkContentDao().countOf();
								if (countOf > 0) {
									local_id = String.valueOf(countOf + 1);
								} else {
									local_id = "1";
								}
								// Then moved up past local ids already stored, so no two rows share one.
								while (!dbHelper.getTalkContentDao().queryForEq("oci_localid", local_id).isEmpty()) {
									local_id = String.valueOf(Long.parseLong(local_id) + 1);
								}
							} catch (java.sql.SQLException e) {
								e.printStackTrace();
							}
							long time = getCurrentTimeInNormalType();
							System.out.println("local_id=============>" + local_id);
							try {
								Dao<TalkContent, String> talkContentDao = dbHelper.getTalkContentDao();
								// A temporary id: "999" followed by the current milliseconds. For
								// text comments, PostTalkData later swaps in the server's id
								// through updateId.
								final String tempid = "999" + System.currentTimeMillis();

								// The third argument is the message kind: "0" for text in onClick,
								// "2" here for voice, "4" for pictures.
								TalkContent talkContent = new TalkContent(tempid, MoreContants.TALK_ID, "2", "",
										pathName, MoreContants.USERID, "", time, local_id, "2");

								talkContentDao.createIfNotExists(talkContent);
								setTalkList();
							} catch (java.sql.SQLException e) {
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

			// Page changes in the emoji pager need no handling.
			scrollLayout.setPageListener(new PageListener() {

				@Override
				public void page(int page) {

				}
			});
			// 底部编辑输入区域

			calender_message_send_edittxt.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Touching the text box hides both panels and gives the box focus, so the
					// keyboard can open.
					calender_skill_girdview.setVisibility(View.GONE);
					scrollLayout.setVisibility(View.GONE);
					calender_message_send_edittxt.setFocusableInTouchMode(true);
					calender_message_send_edittxt.requestFocus();
					return false;
				}
			});

			// 长按 剪切板功能
			calender_message_send_edittxt.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {
					// A long press opens clipboard dialog type 9. Its message 0 reaches handler1,
					// which pastes MoreContants.COPYSTRING at the cursor.
					MessageDialog messageDialog = new MessageDialog(CalendarSendWorkingSelfActivity.this,
							CalendarSendWorkingSelfActivity.this, 9, "剪切板", handler1);
					messageDialog.creat_messageDialog();

					return false;
				}
			});
		}
		// This runs in the closing branch too, using the adapter from an earlier resume.
		setTalkList();
		// The grade request flag is consumed once. "0" is sent as the id when no details have
		// loaded.
		if (MoreContants.COME_READ_GRADE) {
			MoreContants.COME_READ_GRADE = false;
			Intent intent = new Intent();
			intent.setClass(this, CalendarSendRatingBarActivity.class);
			if(calendarOrganManage!=null)
				intent.putExtra("c_id", calendarOrganManage.oti_id);
			else
				intent.putExtra("c_id", "0");
			startActivity(intent);
		}
	}

	// 判断条数
	private int getSqlCount(String id) {
		// Counts rows in the per-user, per-room message table named "mobchat_message" + user id +
		// "_" + room id, for example mobchat_message12_34. If the query fails, it runs CreatSQL(0,
		// db) and asks the server through getDelectChatID, and the count returned is 0. The
		// cursor, database and helper are closed on every path.
		int count = 0;
		DataBaseHelper dbOpenHelper = new DataBaseHelper(this);
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = null;

		try {
			cursor = db.query("mobchat_message" + MoreContants.USERID + "_" + id, null, null, null, null, null,
					null, null);
			count = cursor.getCount();

		} catch (Exception e) {
			dbOpenHelper.CreatSQL(0, db);
			try {
				getDelectChatID(id, "1");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
			dbOpenHelper.close();
		}
		return count;
	}

	/**
	 * @param chatid
	 * @param type
	 * @throws Exception
	 */
	private void getDelectChatID(String chatid, String type) throws Exception {
		// Posts IDoc.MOBCHAT_DELECT_CHAT_MESSAGE with the chat id and type, and passes the
		// response string to getData.
		HttpRequestAsynTask httpRequestAsynTask = new HttpRequestAsynTask(this) {

			@Override
			protected void doPostExecute(String result) {
				getData(result);
			}

		};
		// Integer.valueOf throws on a non-numeric USERID. The exception leaves through the throws
		// clause, and both callers catch it.
		String session = UtilTools.getSessionid(this, Integer.valueOf(MoreContants.USERID));
		String params = "Form:global_sessionid:" + session + ";global_userid:" + MoreContants.USERID + ";global_ip:"
				+ UtilTools.getEid(this) + ";global_api:" + IDoc.MOBCHAT_DELECT_CHAT_MESSAGE + ";chatid:" + chatid
				+ ";type:" + type;
		httpRequestAsynTask.execute(IDoc.HOSTURL, params, "UTF-8");
	}

	/**
	 * @param result
	 */
	private void getData(String result) {
		// Null means no answer. A cmd of 1 stores the second array element's oci_id in
		// DELECT_CHAT_ID; other cmd values change nothing, and malformed JSON is only printed.
		if (result == null) {
			return;
		}
		try {
			JSONArray array = new JSONArray(result);
			JSONObject jsonObject = (JSONObject) array.get(0);
			System.out.println("jsonObject  " + jsonObject);
			int cmd = jsonObject.getInt("cmd");
			if (cmd == 1) {
				JSONObject jsonObject1 = (JSONObject) array.get(1);
				MoreContants.DELECT_CHAT_ID = jsonObject1.getString("oci_id");
				System.out.println("MoreContants.DELECT_CHAT_ID   " + MoreContants.DELECT_CHAT_ID);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends one text comment to the room. The local id goes with the request and is also handed to
	 * PostTalkData, so the matching local row can be found again when the answer comes.
	 */
	private void PostTalk(final String chatid, final String chatabout, final String localid) {
		System.out.println("chatid=====>" + chatid + "=== chatabout====>" + chatabout + "===localid====>" + localid);
		// This task takes getParent() as its context, while the other requests here take this.
		HttpRequestAsynTask httpRequestAsynTask = new HttpRequestAsynTask(getParent()) {

			@Override
			protected void doPostExecute(String result) {
				if (result != null) {
					PostTalkData(result, localid);
				}
			}

		};
		StringBuilder builder = null;
		try {
			builder = new StringBuilder();
			// Fields are written as key:value pairs separated by ';' after a "Form:" prefix.
			// Values are appended exactly as given; the content goes as its own name and value.
			builder.append("Form:").append("global_sessionid:")
					.append(UtilTools.getSessionid(this, LoginActivity.user.uid)).append(";").append("global_userid:")
					.append(LoginActivity.user.uid).append(";").append("global_ip:").append(UtilTools.getEid(this))
					.append(";").append("global_api:").append(IDoc.MOBCHAT_MESSAGE_TALK_SEND).append(";").append("chatid:")
					.append(chatid).append(";").append("localid:")
					.append(localid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The comment text is passed to execute as its own "content" value, outside the Form
		// string.
		httpRequestAsynTask.execute(IDoc.HOSTURL, builder.toString(), "UTF-8", "content", chatabout);
	}

	// 发送之后返回的数据
	private void PostTalkData(String result, String localid) {
		// For cmd above zero, finds the local row by oci_localid and gives it the server id from
		// the second element's "id". It then reloads the list, clears the input, and from five
		// comments on pins the list to the bottom so new rows stay in view. Any other cmd, or any
		// exception, shows the failure toast, and the row keeps its temporary id.
		try {
			JSONArray array = new JSONArray(result);
			JSONObject jsonObject = (JSONObject) array.get(0);
			System.out.println("jsonObject  " + jsonObject);
			int cmd = jsonObject.getInt("cmd");
			if (cmd > 0) {
				JSONObject jsonObject1 = (JSONObject) array.get(1);
				String ociId = jsonObject1.getString("id");
				Dao<TalkContent, String> talkDao = dbHelper.getTalkContentDao();
				TalkContent result2 = talkDao.queryForFirst(talkDao.queryBuilder().where().eq("oci_localid", localid).prepare());
				if (result2 != null) {
					// updateId replaces the row's id with the server id, so the row is no longer
					// stored under its temporary "999…" id.
					talkDao.updateId(result2, ociId);
				}
				// 数据重新获取
				setTalkList();
				Toast.makeText(this, "发送成功", 500).show();
				calender_message_send_edittxt.setText("");
				if (talkAdapter.getCount() >= 5) {
					talk_message_about_listview.setStackFromBottom(true);
					talk_message_about_listview.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				}
			} else {
				Toast.makeText(this, "发送失败", 500).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "发送失败", 500).show();
		}
	}

	/**
	 * Seconds since the epoch, the unit stored as a comment's time. showCalenderInfo's "000"
	 * suffix goes the other way, from seconds to milliseconds.
	 */
	private long getCurrentTimeInNormalType() {
		return System.currentTimeMillis() / 1000;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the option menu for result 100. The chosen option comes back with RESULTCODE_POP
		// and is handled in popShowLocation.
		case R.id.btn_submit:
			Intent intent = new Intent();
			intent.setClass(this, CalendarPopActivity.class);
			intent.putExtra("poptype", CalendarPopActivity.SEND_WORK_ORGAN);
			startActivityForResult(intent, 100);
			break;
		case R.id.calend_share_info_line:
			// Share dialog type 6. Its messages carry the chosen share kind in arg1 for handler.
			dialog = new MessageDialog(this, this, 6, "操作菜单", handler);
			dialog.creat_messageDialog();
			break;
		case R.id.calendar_info_submit_btn:
			// 完成
			if (isFinish == 1) {
				if (Utility.isNetworkAvailable(mActivity) && calendarOrganManage.islocal == 1) {
					meetingGo();
				} else if (Utility.isNetworkAvailable(mActivity) && calendarOrganManage.islocal == 0
						&& !calendarOrganManage.oti_id.equals("1000000")) {
					meetingGo();
				} else {
					CalendarMainSQLManager.setFinishLocalInfo(this, calendarOrganManage.localid + "", true);
					setSubmitState(false);
				}
			} else {
				// 未完成
				if (Utility.isNetworkAvailable(mActivity) && calendarOrganManage.islocal == 1) {
					meetingOut();
				} else if (Utility.isNetworkAvailable(mActivity) && calendarOrganManage.islocal == 0
						&& !calendarOrganManage.oti_id.equals("1000000")) {
					meetingOut();
				} else {
					CalendarMainSQLManager.setNoFinishLocalInfo(this, calendarOrganManage.localid + "");
					setSubmitState(false);
				}
			}
			break;
		case R.id.calendar_expand_btn:
			// Toggles the extra detail section and points the arrow up when it is open, down when
			// it is closed.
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
			if (ZZCheck.checkId(this, MoreContants.TALK_ID)) {
				// Empty text only shows a toast. Otherwise the comment is stored locally, the list
				// reloads and the input clears before PostTalk sends it. The comment therefore
				// appears at once, and its local id is ready for matching the answer.
				final String content = calender_message_send_edittxt.getText().toString();
				if (content.equals("")) {
					Toast.makeText(this, "输入内容不能未空", Toast.LENGTH_SHORT).show();
				} else {
					MoreContants.ISTALK = true;
					// 获取自增ID
					String local_id = "";
					try {
						long countOf = dbHelper.getTalkContentDao().countOf();
						if (countOf > 0) {
							local_id = String.valueOf(countOf + 1);
						} else {
							local_id = "1";
						}
						// Then moved up past local ids already stored, so no two rows share one.
						while (!dbHelper.getTalkContentDao().queryForEq("oci_localid", local_id).isEmpty()) {
							local_id = String.valueOf(Long.parseLong(local_id) + 1);
						}
					} catch (java.sql.SQLException e) {
						e.printStackTrace();
					}
					long time = getCurrentTimeInNormalType();
					System.out.println("local_id=============>" + local_id);
					try {
						Dao<TalkContent, String> talkContentDao = dbHelper.getTalkContentDao();
						final String tempid = "999" + System.currentTimeMillis();
						TalkContent talkContent = new TalkContent(tempid, MoreContants.TALK_ID, "0", "", content,
								MoreContants.USERID, "", time, local_id, "2");

						talkContentDao.createIfNotExists(talkContent);

					} catch (java.sql.SQLException e) {
						e.printStackTrace();
					}
					setTalkList();
					calender_message_send_edittxt.setText("");
					PostTalk(MoreContants.TALK_ID, content, local_id);
				}

			}
			break;
		case R.id.calender_message_sound_image:
			// After the flip, false means voice mode: the hold button shows and the text box and
			// send button hide. true means text mode. Starting from false, the first tap gives
			// text mode.
			isSound = !isSound;
			if (isSound == false) {
				// 语音
				calender_message_send_edittxt.setVisibility(View.GONE);
				calender_message_send_image.setVisibility(View.GONE);
				calender_message_sound_image.setImageResource(R.drawable.icon_seed_keyset);
				calender_message_send_sound_btn.setVisibility(View.VISIBLE);
				calender_message_send_layout.setBackgroundResource(0);

			} else {
				calender_message_send_edittxt.setVisibility(View.VISIBLE);
				calender_message_sound_image.setImageResource(R.drawable.icon_seed_soud);
				calender_message_send_sound_btn.setVisibility(View.GONE);
				calender_message_send_image.setVisibility(View.VISIBLE);
				calender_message_send_layout.setBackgroundResource(R.drawable.shape_radius_bg);
			}
			break;
		case R.id.calender_message_more_image:
			keyboard();
			// Cycles the panels. From the emoji pages or from nothing shown, the tool grid
			// appears; from the tool grid, everything hides. With both visible, nothing changes.
			if (calender_skill_girdview.getVisibility() == View.GONE && scrollLayout.getVisibility() == View.VISIBLE) {
				// 切换表情
				calender_skill_girdview.setVisibility(View.VISIBLE);
				scrollLayout.setVisibility(View.GONE);// 显示更多功能

			} else if (calender_skill_girdview.getVisibility() == View.GONE
					&& scrollLayout.getVisibility() == View.GONE) {
				calender_skill_girdview.setVisibility(View.VISIBLE);
				scrollLayout.setVisibility(View.GONE);
			} else if (calender_skill_girdview.getVisibility() == View.VISIBLE
					&& scrollLayout.getVisibility() == View.GONE) {
				calender_skill_girdview.setVisibility(View.GONE);
				scrollLayout.setVisibility(View.GONE);

			}

			break;

		default:
			break;
		}

	}
	//参加日程会议
	private void meetingGo() {
		// Marks the item finished on the server with IDoc.MOBCHAT_CALENDAR_MEETING_WORK, taskid
		// and types 2. The answer goes to GoCalendarMessage.
		HttpRequestAsynTask httpRequestAsynTask = new HttpRequestAsynTask(this) {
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
			builder = new StringBuilder();
			builder.append("Form:").append("global_sessionid:")
					.append(UtilTools.getSessionid(this, LoginActivity.user.uid)).append(";").append("global_userid:")
					.append(LoginActivity.user.uid).append(";").append("global_ip:").append(UtilTools.getEid(this))
					.append(";").append("global_api:").append(IDoc.MOBCHAT_CALENDAR_MEETING_WORK).append(";")
					.append("taskid:").append(calendarOrganManage.oti_id).append(";").append("types:").append(2);
		} catch (Exception e) {
			e.printStackTrace();
		}

		httpRequestAsynTask.execute(IDoc.HOSTURL, builder.toString(), "UTF-8");
	}
	//撤销日程会议
	private void meetingOut() {
		// Undoes completion on the server with the task id, uid 0 and type 0. The answer is
		// handled the same way as in meetingGo.
		HttpRequestAsynTask httpRequestAsynTask2 = new HttpRequestAsynTask(this) {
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
			builder = new StringBuilder();
			builder.append("Form:").append("global_sessionid:")
					.append(UtilTools.getSessionid(this, LoginActivity.user.uid)).append(";").append("global_userid:")
					.append(LoginActivity.user.uid).append(";").append("global_ip:").append(UtilTools.getEid(this))
					.append(";").append("global_api:").append(IDoc.MOBCHAT_CALENDAR_CELCAL_MEETING_WORK).append(";")
					.append("task:").append(calendarOrganManage.oti_id).append(";").append("uid:").append(0).append(";")
					.append("type:").append(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpRequestAsynTask2.execute(IDoc.HOSTURL, builder.toString(), "UTF-8");
	}
	//解析返回
	private void GoCalendarMessage(String result) {
		// A cmd above zero, or exactly -41, counts as success and flips the button through
		// setSubmitState(true). Any other negative cmd shows the server's desc, and cmd 0 changes
		// nothing.
		try {

			JSONArray array = new JSONArray(result);
			JSONObject jsonObject = (JSONObject) array.get(0);
			int cmd = jsonObject.getInt("cmd");
			if (cmd < 0) {
				if (cmd == -41) {
					setSubmitState(true);
				} else
					Toast.makeText(this, jsonObject.getString("desc"), Toast.LENGTH_SHORT).show();
			} else if (cmd > 0) {
				setSubmitState(true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Flips isFinish and repaints the button, its text and the state icon. From 1 the item becomes
	 * finished (grey, white icon); from 2 it reopens (blue) and the icon is repainted from
	 * state_type. isNotwork true also records the change against oti_id in the local tables; the
	 * server path passes true, the offline path false. SUNMIT_FINISH becomes 1 in both branches.
	 */
	private void setSubmitState(boolean isNotwork) {
		if (isFinish == 1) {
			isFinish = 2;
			calendar_info_submit_btn.setBackgroundResource(R.color.gray);
			calendar_info_submit_text.setText("撤销完成");
			UtilTools.ShowToast(this, "提交成功");
			calendar_state_imgae.setBackgroundResource(R.drawable.icon_listlogdetails_white);
			Utility.SUNMIT_FINISH = 1;
			if (isNotwork) {
				CalendarMainSQLManager.setFinishServiceInfo(this, calendarOrganManage.oti_id, true);
			}

		} else if (isFinish == 2) {
			isFinish = 1;
			calendar_info_submit_btn.setBackgroundResource(R.color.blue);
			calendar_info_submit_text.setText("提交完成");
			UtilTools.ShowToast(this, "撤销成功");
			getStateType(state_type);
			Utility.SUNMIT_FINISH = 1;
			if (isNotwork) {
				CalendarMainSQLManager.setNoFinishServiceInfo(this, calendarOrganManage.oti_id);
			}

		}

	}

	/**
	 * Asks the server to remind the item's recipients (taskid, task_type 2). A negative cmd shows
	 * desc, a positive one a confirmation toast, and cmd 0 shows nothing.
	 */
	public void getRemindMessage() {
		HttpRequestAsynTask httpRequestAsynTask = new HttpRequestAsynTask(this) {
			@Override
			protected void doPostExecute(String result) {
				if (result != null) {
					System.out.println("提醒对方完成：" + result);
					try {
						JSONArray array = new JSONArray(result);
						JSONObject jsonObject = (JSONObject) array.get(0);
						int cmd = jsonObject.getInt("cmd");
						if (cmd < 0) {
							Toast.makeText(CalendarSendWorkingSelfActivity.this, jsonObject.getString("desc"),
									Toast.LENGTH_SHORT).show();
						} else if (cmd > 0) {
							UtilTools.ShowToast(CalendarSendWorkingSelfActivity.this, "已向全体接收人发送提醒");
						}
					} catch (Exception exception) {
						exception.printStackTrace();
					}
				}
			}
		};

		try {
			String sessionid = UtilTools.getSessionid(this, LoginActivity.user.uid);
			int userid = LoginActivity.user.uid;
			String eid = UtilTools.getEid(this);
			String api = IDoc.MOBCHAT_REMENT_CALENDAR_FINISH;
			String taskid = calendarOrganManage.oti_id;
			String params = "Form:global_sessionid:" + sessionid + ";global_userid:" + userid + ";global_ip:" + eid
					+ ";global_api:" + api + ";taskid:" + taskid + ";task_type:2";
			httpRequestAsynTask.execute(IDoc.HOSTURL, params, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 发送请求信息
	public void getCalendarNetWorkMessage() {
		// Fetches the item by c_id with types 1. The answer goes to jsonCalendarMessage, which
		// rebuilds all lists.
		HttpRequestAsynTask httpRequestAsynTask = new HttpRequestAsynTask(this) {
			@Override
			protected void doPostExecute(String result) {

				if (result != null) {
					System.out.println("日程详细信息:" + result);
					jsonCalendarMessage(result, 1);
				}
			}
		};
		StringBuilder builder = null;
		try {
			builder = new StringBuilder();
			builder.append("Form:").append("global_sessionid:")
					.append(UtilTools.getSessionid(this, LoginActivity.user.uid)).append(";").append("global_userid:")
					.append(LoginActivity.user.uid).append(";").append("global_ip:").append(UtilTools.getEid(this))
					.append(";").append("global_api:").append(IDoc.MOBCHAT_CALENDAR_MESSAGE_ITEM).append(";")
					.append("otiid:").append(c_id).append(";").append("types:").append(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpRequestAsynTask.execute(IDoc.HOSTURL, builder.toString(), "UTF-8");
	}

	/**
	 * Fills the screen from local tables for an item passed in the intent. It sets the finish
	 * state, takes the room id, adds one picture per stored file row, and sorts stored people into
	 * recipients, copies and raters. From these it builds a rating summary per finished executor,
	 * then calls showCalenderInfo.
	 */
	public void getCalendarMessage() {
		// The submit button shows only when oti_uid equals the logged-in uid, and is hidden again
		// when otir_type is "1".
		if (calendarOrganManage.oti_uid.equals(new StringBuilder(String.valueOf(LoginActivity.user.uid)).toString())) {
			// 是否可提交 自己日程
			calendar_info_submit_btn.setVisibility(View.VISIBLE);
			// 日程会议
			if (calendarOrganManage.otir_type.equals("1")) {
				calendar_info_submit_btn.setVisibility(View.GONE);
			}

		}

		// otir_status "5" means finished. Any other status reopens the button and colours the icon
		// by end time.
		if (calendarOrganManage.otir_status.equals("5")) {
			isFinish = 2;
			// 设置完成按钮
			calendar_info_submit_btn.setBackgroundResource(R.color.gray);
			calendar_info_submit_text.setText("撤销完成");
			calendar_state_imgae.setBackgroundResource(R.drawable.icon_listlogdetails_white);
		} else {
			isFinish = 1;
			// 设置完成按钮
			calendar_info_submit_btn.setBackgroundResource(R.color.blue);
			calendar_info_submit_text.setText("提交完成");
			state_type = CalendarUtil.compareTime(calendarOrganManage.oti_endtime, "2");
			getStateType(state_type);
		}
		// TALK_ID must hold the room before showCalenderInfo loads comments.
		MoreContants.TALK_ID = calendarOrganManage.roomid;
		// 本地添加数据

		// 文件地址集合
		List<FilePathBean> filePathBeans = CalendarFileSQLManager.findFileCalendar(activity, calendarOrganManage.localid,
				calendarOrganManage.oti_id);
		// 用户信息
		List<PersonInfoBean> personInfoBeans = CalendarPersonSQLManager.findFileCalendar(activity,
				calendarOrganManage.localid, calendarOrganManage.oti_id);
		// Each file row adds a map to calendar_file_list, an UpdateImage for the grid, an
		// ImageData and a viewer path. All four use the same index i.
		if (filePathBeans != null) {
			for (int i = 0; i < filePathBeans.size(); i++) {
				calendar_ispic_have_line.setVisibility(View.VISIBLE);
				ImageData mImageData = new ImageData();
				Map<String, Object> imageItem = new HashMap<String, Object>();
				imageItem.put(IDoc.IMG, R.drawable.avatar_small);
				imageItem.put("image_url", filePathBeans.get(i).getFile_path());
				imageItem.put("tag_num", filePathBeans.get(i).getOai_id());
				imageItem.put("local_file_id", filePathBeans.get(i).getLocal_file_id());
				imageItem.put("image_type", 1);
				imageItem.put("image_bitmap", null);
				imageItem.put("id", i);
				UpdateImage updateImage = new UpdateImage();
				updateImage.id = i;
				updateImage.image_bitmap = null;
				updateImage.image_type = 0;
				updateImage.image_url = filePathBeans.get(i).getFile_path();
				updateImage.oai_id = 1;
				updateImages.add(updateImage);
				CalendarMessageManageActivity.calendar_file_list.add(imageItem);
				mImageData.setImgURL(filePathBeans.get(i).getFile_path());
				datas.add(mImageData);
				imageList.add(filePathBeans.get(i).getFile_path());
			}
		}

		if (personInfoBeans != null) {
			List<String> all_userId = new ArrayList<String>();
			List<PersonInfoBean> all_UserUrl = new ArrayList<PersonInfoBean>();
			List<PersonInfoBean> person_stars = new ArrayList<PersonInfoBean>();
			for (int i = 0; i < personInfoBeans.size(); i++) {
				// 接收人信息
				if (!personInfoBeans.get(i).getOtir_type().equals("4")) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("id", personInfoBeans.get(i).getOtir_userid());
					map.put("userid", personInfoBeans.get(i).getOtir_username());
					map.put("url", personInfoBeans.get(i).getUser_logo());
					if (personInfoBeans.get(i).getOtir_type().equals("2")) {
						CalendarMessageManageActivity.send_id.add(map);
					}
					if (personInfoBeans.get(i).getOtir_type().equals("3")) {
						CalendarMessageManageActivity.copy_id.add(map);
					}
					SendCopyFriendList sendcopy = new SendCopyFriendList();
					sendcopy.oud_name = personInfoBeans.get(i).getOtir_username();
					sendcopy.oud_userid = personInfoBeans.get(i).getOtir_userid();
					sendcopy.oui_mobile = "";
					sendcopy.userlogo_url = personInfoBeans.get(i).getUser_logo();
					sendcopy.send_type = Integer.valueOf(personInfoBeans.get(i).getOtir_type());
					// otir_type "1" rows still go into send_id or copy_id lists if they match, but
					// are kept out of the person grid. send_type here is the numeric otir_type.
					if (!personInfoBeans.get(i).getOtir_type().equals("1"))
						sendCopyFriendLists.add(sendcopy);
				}
				// Candidate scores: every type "4" row, plus any row with otir_ifscore "2".
				if (personInfoBeans.get(i).getOtir_type().equals("4")
						|| personInfoBeans.get(i).getOtir_ifscore().equals("2")) {
					person_stars.add(personInfoBeans.get(i));
				}
				// 总评信息
				if (personInfoBeans.get(i).getOtir_type().equals("2")
						&& personInfoBeans.get(i).getOtir_status().equals("5")) {
					// Together the two branches mean "add when not yet present"; the size test
					// only separates the first insert.
					if (all_userId.size() > 0 && !all_userId.contains(personInfoBeans.get(i).getOtir_userid())) {
						all_userId.add(personInfoBeans.get(i).getOtir_userid());
						all_UserUrl.add(personInfoBeans.get(i));
					} else if (all_userId.size() == 0) {
						all_userId.add(personInfoBeans.get(i).getOtir_userid());
						all_UserUrl.add(personInfoBeans.get(i));
					}

				}
			}
			// 总评的投票
			crs = new ArrayList<CalendarRatingbarPerson>();
			// One summary per finished executor. all_UserUrl.get(i) is the row that added
			// all_userId.get(i).
			for (int i = 0; i < all_userId.size(); i++) {
				CalendarRatingbarPerson cr = new CalendarRatingbarPerson();
				cr.r_my_star = "0";
				cr.r_isfinish = "5";
				cr.r_url = all_UserUrl.get(i).getUser_logo();
				cr.r_calendid = calendarOrganManage.oti_id;
				cr.r_name = all_UserUrl.get(i).getOtir_username();
				cr.r_time = all_UserUrl.get(i).getOtir_time();
				cr.r_uid = all_UserUrl.get(i).getOtir_userid();
				cr.r_my_star = all_UserUrl.get(i).getOtir_score();
				// The total is the average of the executor's own score, when it is not "0" or
				// "0.0", and every person_stars score whose otir_childid is this executor. Own "4"
				// with ratings "3" and "5" gives 12 / 3 = 4. With no score at all, 0f / 0 is NaN,
				// Math.round returns 0, and the total reads "0".
				int scoreCount = 0;
				float scoreTotal = 0;
				// 有分数才增加值
				if (!cr.r_my_star.equals("0.0") && !cr.r_my_star.equals("0")) {
					scoreCount++;
					scoreTotal = scoreTotal + Float.parseFloat(cr.r_my_star);
				}
				cr.otir_ifscore = "1";
				// 处理评论的信息
				List<CalendarCommentRatingbar> commentRatingbars = new ArrayList<CalendarCommentRatingbar>();
				for (int j = 0; j < person_stars.size(); j++) {
					// Both tests compare the same id, since cr.r_uid was taken from the row that
					// added all_userId.get(i).
					if (all_userId.get(i).equals(person_stars.get(j).getOtir_childid())
							&& cr.r_uid.equals(person_stars.get(j).getOtir_childid())) {
						CalendarCommentRatingbar ratingbarPerson = new CalendarCommentRatingbar();
						ratingbarPerson.c_uid = person_stars.get(j).getOtir_userid();
						ratingbarPerson.c_my_star = person_stars.get(j).getOtir_score();
						ratingbarPerson.c_name = person_stars.get(j).getOtir_username();
						ratingbarPerson.c_time = person_stars.get(j).getOtir_time();
						scoreCount++;
						scoreTotal = scoreTotal + Float.parseFloat(ratingbarPerson.c_my_star);
						commentRatingbars.add(ratingbarPerson);
					}
				}
				cr.r_total_star = (Math.round(scoreTotal / scoreCount)) + "";
				cr.commentRatingbar = commentRatingbars;
				crs.add(cr);
			}
		}
		showCalenderInfo();
	}

	/**
	 * 获取日程详细信息
	 * 
	 * @param result
	 */
	private void jsonCalendarMessage(String result, int cmd) {
		// Parses a detail answer. It first clears every list, then builds a new
		// calendarOrganManage. It fills the people grid, send and copy lists and the executor list
		// from relate, and pictures from attach. Ratings come from socre_data. A negative cmd only
		// shows desc, cmd 0 does nothing, and a JSON error stops parsing where it happened.
		if (result != null) {
			try {
				JSONArray array = new JSONArray(result);
				JSONObject jsonObject = (JSONObject) array.get(0);
				int cmd1 = jsonObject.getInt("cmd");
				if (cmd1 < 0) {
					Toast.makeText(this, jsonObject.getString("desc"), Toast.LENGTH_SHORT).show();
				} else if (cmd1 > 0) {
					// 清空数据
					initData();
					// The detail object sits under "array" in the second element.
					JSONObject jsonObject1 = (JSONObject) array.get(1);
					JSONObject object = jsonObject1.getJSONObject("array");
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

					// oti_status "5" means finished, as in the local path.
					if (calendarOrganManage.oti_status.equals("5")) {
						isFinish = 2;
						// 设置完成按钮
						calendar_info_submit_btn.setBackgroundResource(R.color.gray);
						calendar_info_submit_text.setText("撤销完成");
						calendar_state_imgae.setBackgroundResource(R.drawable.icon_listlogdetails_white);
					} else {
						isFinish = 1;
						// 设置完成按钮
						calendar_info_submit_btn.setBackgroundResource(R.color.blue);
						calendar_info_submit_text.setText("提交完成");
						state_type = CalendarUtil.compareTime(calendarOrganManage.oti_endtime, "2");
						getStateType(state_type);
					}
					calendarOrganManage.oti_nocktime = object.getString("oti_nocktime_key");
					calendarOrganManage.oti_companyid = object.getString("oti_companyid");
					calendarOrganManage.repeat = object.getString("repeat_id");
					calendarOrganManage.oti_score = object.getString("oti_score");
					calendarOrganManage.oti_step = object.getString("oti_step");
					calendarOrganManage.oti_uid = object.getString("oti_uid");
					calendarOrganManage.oti_ifchat = object.getString("oti_ifchat");
					calendarOrganManage.oti_ifscore = object.getString("oti_ifscore");
					calendarOrganManage.roomid = object.getString("roomid");
					// From here on the room id is known, so comments and uploads target this
					// item's room.
					MoreContants.TALK_ID = calendarOrganManage.roomid;
					calendarOrganManage.oti_edittime = object.getString("oti_edittime");

					// relate may arrive as a string instead of an array; only an array is read.
					if (!(object.get("relate") instanceof String)) {
						JSONArray jsonArray = object.getJSONArray("relate");
						List<CalendarPerson> calendarPeople = new ArrayList<CalendarPerson>();
						calendarSendPersons = new ArrayList<CalendarPerson>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
							CalendarPerson calendarPerson = new CalendarPerson();
							calendarPerson.otir_taskid = jsonObject2.getString("otir_taskid");
							calendarPerson.otir_userid = jsonObject2.getString("otir_userid");
							calendarPerson.otir_type = jsonObject2.getString("otir_type");
							calendarPerson.otir_ifscore = jsonObject2.getString("otir_ifscore");
							calendarPerson.otir_username = jsonObject2.getString("otir_username");
							calendarPerson.otir_status = jsonObject2.getString("otir_status");
							calendarPerson.otir_childid = jsonObject2.getString("otir_childid");
							calendarPerson.otir_score = jsonObject2.getString("otir_score");
							calendarPerson.otir_time = jsonObject2.getString("otir_time");
							calendarPerson.user_logo = jsonObject2.getString("user_logo");
							// 找到创建者
							if (calendarPerson.otir_type.equals("1")) {
								calendarOrganManage.oti_username = calendarPerson.otir_username;
							}
							// 是否为执行者
							if (calendarPerson.otir_type.equals("2")
									&& calendarPerson.otir_userid.equals(String.valueOf(LoginActivity.user.uid))) {
								// When the current user is an executor, the submit button shows,
								// and MYSELF_type 2 later hides comments and ratings.
								calendar_info_submit_btn.setVisibility(View.VISIBLE);
								MYSELF_type = 2;
							}
							// Types "2", "5" and "0" become recipients with send_type 1, and type
							// "3" becomes a copy with send_type 2. These values differ from the
							// local path, which stores the raw type.
							if (calendarPerson.otir_type.equals("2") || calendarPerson.otir_type.equals("5")
									|| calendarPerson.otir_type.equals("0")) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("id", calendarPerson.otir_userid);
								map.put("userid", calendarPerson.otir_username);
								map.put("url", calendarPerson.user_logo);
								CalendarMessageManageActivity.send_id.add(map);
								SendCopyFriendList sendcopy = new SendCopyFriendList();
								sendcopy.oud_name = calendarPerson.otir_username;
								sendcopy.oud_userid = calendarPerson.otir_userid;
								sendcopy.oui_mobile = "";
								sendcopy.userlogo_url = calendarPerson.user_logo;
								sendcopy.send_type = 1;
								sendCopyFriendLists.add(sendcopy);
							} else if (calendarPerson.otir_type.equals("3")) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("id", calendarPerson.otir_userid);
								map.put("userid", calendarPerson.otir_username);
								map.put("url", calendarPerson.user_logo);
								CalendarMessageManageActivity.copy_id.add(map);
								SendCopyFriendList sendcopy = new SendCopyFriendList();
								sendcopy.oud_name = calendarPerson.otir_username;
								sendcopy.oud_userid = calendarPerson.otir_userid;
								sendcopy.oui_mobile = "";
								sendcopy.userlogo_url = calendarPerson.user_logo;
								sendcopy.send_type = 2;
								sendCopyFriendLists.add(sendcopy);
							}
							// Only finished executors are collected for the rating summaries.
							if (calendarPerson.otir_type.equals("2") && calendarPerson.otir_status.equals("5")) {
								calendarSendPersons.add(calendarPerson);
							}
						}
						calendarOrganManage.relate = calendarPeople;
					}

					// attach_sound may also come as "" for an item without voice notes, which
					// counts as none.
					JSONArray jSONArray = object.optJSONArray("attach_sound");
					int voice_count = jSONArray == null ? 0 : jSONArray.length();
					// A null attach, or one sent as a string, means no pictures.
					if (object.isNull("attach") || object.get("attach") instanceof String) {

					} else {
						JSONArray jsonArray = object.getJSONArray("attach");
						List<CalendarFileItem> calendarFileItems = new ArrayList<CalendarFileItem>();
						for (int i = 0; i < jsonArray.length(); i++) {
							calendar_ispic_have_line.setVisibility(View.VISIBLE);
							JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
							CalendarFileItem calendarFileItem = new CalendarFileItem();
							calendarFileItem.oai_id = jsonObject2.getString("oai_id");
							calendarFileItem.oai_title = jsonObject2.getString("oai_title");
							calendarFileItem.oai_type = jsonObject2.getString("oai_type");
							calendarFileItem.oai_cate = jsonObject2.getString("oai_cate");
							calendarFileItem.oai_size = jsonObject2.getString("oai_size");
							calendarFileItem.oai_width = jsonObject2.getString("oai_width");
							calendarFileItem.oai_height = jsonObject2.getString("oai_height");
							calendarFileItem.oai_time = jsonObject2.getString("oai_time");
							calendarFileItem.file_name = jsonObject2.getString("file_name");
							calendarFileItem.file_path = jsonObject2.getString("file_path");
							UpdateImage updateImage = new UpdateImage();
							updateImage.id = i;
							updateImage.image_bitmap = null;
							updateImage.image_type = 0;
							updateImage.image_url = calendarFileItem.file_path;
							updateImage.oai_id = 1;
							updateImages.add(updateImage);
							// The viewer gets file_pathb while the grid thumbnails use file_path,
							// both at index i.
							imageList.add(jsonObject2.getString("file_pathb"));
							calendarFileItems.add(calendarFileItem);
						}
						calendarOrganManage.attach = calendarFileItems;
						// Builds the file maps and ImageData in a second pass over the same items.
						// Unlike the local path, these maps have no local_file_id.
						for (int i = 0; i < calendarFileItems.size(); i++) {
							ImageData mImageData = new ImageData();
							Map<String, Object> imageItem = new HashMap<String, Object>();
							imageItem.put(IDoc.IMG, R.drawable.avatar_small);
							imageItem.put("image_url", calendarFileItems.get(i).file_path);
							imageItem.put("tag_num", calendarFileItems.get(i).oai_id);
							imageItem.put("image_type", 1);
							imageItem.put("image_bitmap", null);
							imageItem.put("id", i);
							CalendarMessageManageActivity.calendar_file_list.add(imageItem);
							mImageData.setImgURL(calendarFileItems.get(i).file_path);
							datas.add(mImageData);
						}

					}
					// Ratings are read only when socre_data is an array.
					if (!(object.isNull("socre_data") || (object.get("socre_data") instanceof String))) {
						// Returns before showCalenderInfo when relate never came as an array,
						// leaving the details unshown.
						if (calendarSendPersons == null) {
							return;
						}
						// 处理评论总评信息
						JSONArray jsonArray1 = object.getJSONArray("socre_data");
						// 总评的投票
						crs = new ArrayList<CalendarRatingbarPerson>();
						for (int i = 0; i < calendarSendPersons.size(); i++) {
							CalendarRatingbarPerson cr = new CalendarRatingbarPerson();
							cr.r_my_star = "0";
							cr.r_isfinish = "5";
							cr.r_url = calendarSendPersons.get(i).user_logo;
							String userid = calendarSendPersons.get(i).otir_userid;
							cr.r_calendid = calendarOrganManage.oti_id;
							cr.r_name = calendarSendPersons.get(i).otir_username;
							cr.r_time = calendarSendPersons.get(i).otir_time;
							// The total comes straight from the executor's otir_score. Among
							// entries for this executor, the one by the current user sets
							// r_my_star and the others become listed comments.
							cr.r_total_star = calendarSendPersons.get(i).otir_score;
							cr.r_uid = calendarSendPersons.get(i).otir_userid;

							cr.otir_ifscore = calendarSendPersons.get(i).otir_ifscore;
							List<CalendarCommentRatingbar> commentRatingbars = new ArrayList<CalendarCommentRatingbar>();
							// 获取对应的总评信息
							for (int j = 0; j < jsonArray1.length(); j++) {

								JSONObject jsonObject2 = (JSONObject) jsonArray1.get(j);
								String otis_userid = jsonObject2.getString("otis_userid");
								if (userid.equals(otis_userid)) {
									String otis_uid = jsonObject2.getString("otis_uid");
									// 判断是不是自己给出的评分
									if (otis_uid.equals(String.valueOf(LoginActivity.user.uid))) {
										cr.r_my_star = jsonObject2.getString("otis_score");
									} else {
										CalendarCommentRatingbar ratingbarPerson = new CalendarCommentRatingbar();
										ratingbarPerson.c_uid = jsonObject2.getString("otis_uid");
										ratingbarPerson.c_my_star = jsonObject2.getString("otis_score");
										ratingbarPerson.c_name = jsonObject2.getString("otis_name");
										ratingbarPerson.c_time = jsonObject2.getString("otis_time");
										commentRatingbars.add(ratingbarPerson);
									}
								}
							}
							cr.commentRatingbar = commentRatingbars;
							crs.add(cr);
						}
					}
					// Runs only on a positive cmd, after all lists are filled.
					showCalenderInfo();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Maps the state to the icon: 0 green, 1 yellow, 2 white, any other value red.
	 */
	private void getStateType(int state_type2) {
		if (state_type2 == 0) {
			calendar_state_imgae.setBackgroundResource(R.drawable.icon_listlogdetails_green);
		} else if (state_type2 == 1) {
			calendar_state_imgae.setBackgroundResource(R.drawable.icon_listlogdetails_yellow);
		} else if (state_type2 == 2) {
			calendar_state_imgae.setBackgroundResource(R.drawable.icon_listlogdetails_white);
		} else {
			calendar_state_imgae.setBackgroundResource(R.drawable.icon_listlogdetails_red);
		}

	}

	/**
	 * Refreshes both grids and writes the title, the times and the reminder. It then shows or
	 * hides the comment area by MYSELF_type.
	 */
	private void showCalenderInfo() {
		addDataSetChane();
		addDataPersonChane();
		// 名称
		calendar_title_tv.setText(getClickableSpan());
		calendar_title_tv.setMovementMethod(LinkMovementMethod.getInstance());
		// Times arrive as seconds in a string. Appending "000" turns them into milliseconds for
		// SendCalendarUtil.
		calendar_new_send_starttime_tv.setText(SendCalendarUtil.getTimeCalendar(calendarOrganManage.oti_starttime
				+ "000"));
		calendar_new_send_startdate_tv.setText(SendCalendarUtil.getDateCalendar(calendarOrganManage.oti_starttime
				+ "000"));
		calendar_new_send_endtime_tv.setText(SendCalendarUtil.getTimeCalendar(calendarOrganManage.oti_endtime + "000"));
		calendar_new_send_enddate_tv.setText(SendCalendarUtil.getDateCalendar(calendarOrganManage.oti_endtime + "000"));
		// An empty key or the literal on-time text both show on-time. Any other value must parse
		// as an integer for getWarnStr, or Integer.valueOf throws.
		if (calendarOrganManage.oti_nocktime.equals("")) {
			calendar_info_warn_tv.setText("准时提醒");
		} else if (calendarOrganManage.oti_nocktime.equals("准时提醒")) {
			calendar_info_warn_tv.setText("准时提醒");
		} else {
			calendar_info_warn_tv.setText(SendCalendarUtil.getWarnStr(Integer.valueOf(calendarOrganManage.oti_nocktime)));
		}

		// MYSELF_type 2 (the current user is an executor) hides the comment input and the rating
		// list. Otherwise comments show, and the room's message table is checked before the list
		// reloads.
		switch (MYSELF_type) {
		case 2:
			calender_more_message_layout.setVisibility(View.GONE);
			calend_work_rating_listview.setVisibility(View.GONE);
			break;
		default:
			calender_more_message_layout.setVisibility(View.VISIBLE);
			System.out
					.println("MoreContants.TALK_IDMoreContants.TALK_IDMoreContants.TALK_IDMoreContants.TALK_IDMoreContants.TALK_IDMoreContants.TALK_IDMoreContants.TALK_IDMoreContants.TALK_ID   "
							+ MoreContants.TALK_ID);
			getSqlCount(MoreContants.TALK_ID);
			setTalkList();
			break;
		}
	}

	/**
	 * Callback for web images. A failed load shows the small default avatar.
	 */
	@Override
	public void onImageLoaded(WebImageView im, Bitmap bm, String url) {
		if (bm != null) {
			im.setImageBitmap(bm);
		} else {
			im.setImageResource(R.drawable.avatar_small);
		}
	}

	// 评论适配器
	@Override
	public void addListener2(int position, View v, Object... params) {
		// Called for each rating row. It sets the bar from that row's "num" string when present
		// and shows the arrow.
		RatingBar ratingBar = (RatingBar) v.findViewById(R.id.calendar_message_ratingbar);
		ImageView image_arrow = (ImageView) v.findViewById(R.id.image_arrow);
		if (position <= calendar_rating_list.size() && calendar_rating_list.size() != 0) {
			if (calendar_rating_list.get(position).get("num") != null) {
				ratingBar.setRating(Float.valueOf((String) calendar_rating_list.get(position).get("num")));
			}
			image_arrow.setVisibility(View.VISIBLE);
		}
	}

	// 键盘隐藏
	private void keyboard() {
		// Hides the keyboard using the text box's window token, whichever view has focus.
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(calender_message_send_edittxt.getWindowToken(), 0);
	}

	// 剪切板内容插入输入框
	private Handler handler1 = new Handler() {
		// Message 0 inserts the copied text at the cursor. Empty copied text and other message
		// codes do nothing.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (MoreContants.COPYSTRING.equals("")) {

				} else {
					int index = calender_message_send_edittxt.getSelectionStart();
					Editable text = calender_message_send_edittxt.getText();
					text.insert(index, MoreContants.COPYSTRING);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * arg1 selects the share kind: 0 sends a summary line to the contact picker, 1 opens an SMS
	 * with the title, end time, sharer and uid, and 2 passes the same text to Utility.weixinShare.
	 * With no details loaded, it only shows a network toast.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (calendarOrganManage != null) {
				switch (msg.arg1) {
				// 0 名片分享 1 短信分享 2 微信分享
				case 0:
					if (calendarOrganManage != null) {
						// 标题加通讯录名称
						String content = calendarOrganManage.oti_username + ":" + "[日程分享]"
								+ calendarOrganManage.oti_title + "," + " " + "完成时间"
								+ calendar_new_send_enddate_tv.getText().toString() + " "
								+ calendar_new_send_endtime_tv.getText().toString();
						Intent shareIntent = new Intent();
						shareIntent.setClass(mActivity, SelectCommunicationActivity.class);
						shareIntent.putExtra("title", content);
						startActivity(shareIntent);
					} else {
						Utility.sendSMS(CalendarSendWorkingSelfActivity.this, "", "");
					}
					break;
				case 1:
					if (calendarOrganManage != null) {
						String content = calendarOrganManage.oti_title + "," + " " + "完成时间"
								+ calendar_new_send_enddate_tv.getText().toString() + " "
								+ calendar_new_send_endtime_tv.getText().toString() + ",来自"
								+ calendarOrganManage.oti_username + "(司信号:" + LoginActivity.user.uid + ")的分享,司信安装:"
								+ "http://download.example/download";
						Utility.sendSMS(CalendarSendWorkingSelfActivity.this, content, "");
					} else {
						Utility.sendSMS(CalendarSendWorkingSelfActivity.this, "司信安装:http://download.example/download", "");
					}
					break;
				case 2:
					if (calendarOrganManage != null) {
						String content = calendarOrganManage.oti_title + "," + " " + "完成时间"
								+ calendar_new_send_enddate_tv.getText().toString() + " "
								+ calendar_new_send_endtime_tv.getText().toString() + ",来自"
								+ calendarOrganManage.oti_username + "(司信号:" + LoginActivity.user.uid + ")的分享,司信安装:"
								+ "http://download.example/download";
						Utility.weixinShare(CalendarSendWorkingSelfActivity.this, content);
					} else {
						Utility.weixinShare(CalendarSendWorkingSelfActivity.this, "司信安装:http://download.example/download");
					}
					break;
				}
			} else {
				UtilTools.ShowToast(CalendarSendWorkingSelfActivity.this, "请检查网络");
			}
		}
	};

	/**
	 * Opens any image picker. The result returns to onActivityResult under CHOOSE_PICTURE.
	 */
	private void showPicture() {
		Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		openAlbumIntent.setType("image/*");
		startActivityForResult(openAlbumIntent, MoreContants.CHOOSE_PICTURE);
	}

	/**
	 * The camera writes to image.jpg at the external storage root. The TAKE_PICTURE branch of
	 * onActivityResult reads that same path.
	 */
	private void showCamer() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File out = new File(Environment.getExternalStorageDirectory(), "image.jpg");
		Uri uri = Uri.fromFile(out);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(openCameraIntent, MoreContants.TAKE_PICTURE);
	}

	/**
	 * Uploads one file as multipart/form-data to HOSTURL and blocks until the reply is read, so it
	 * runs on the upload thread. Parameters go in the query string with a sign:
	 * MD5Security.code(..., 32) of the parameters in fixed order, wrapped in IDoc.key on both
	 * sides. It returns true once the reply is read to the end and false on any exception,
	 * including a missing file or an HTTP error status, where getInputStream throws.
	 */
	public static boolean uploadFile(Context context, String chatid, String type, String newName, String localid,
			String vidtime) {
		final String end = "\r\n";
		final String twoHyphens = "--";
		final String boundary = "*****";
		String actionUrl, name;
		boolean success;
		HttpURLConnection con = null;
		DataOutputStream dos = null;
		FileInputStream fStream = null;
		InputStream is = null;
		name = "image.png";
		try {
			String sign = IDoc.key + "|global_api=" + IDoc.MOBCHAT_SUBMIT_FILE + "|chatid=" + chatid
					+ "|oci_attachtype=" + type + "|vidtime=" + vidtime + "|localid=" + localid + "|" + IDoc.key;
			sign = MD5Security.code(sign, 32);
			actionUrl = IDoc.HOSTURL + "?global_sessionid="
					+ UtilTools.getSessionid(context, Integer.valueOf(MoreContants.USERID)) + "&global_userid="
					+ MoreContants.USERID + "&global_ip=" + UtilTools.getEid(context) + "&global_api="
					+ IDoc.MOBCHAT_SUBMIT_FILE + "&chatid=" + chatid + "&oci_attachtype=" + type + "&vidtime="
					+ vidtime + "&localid=" + localid + "&sign=" + sign + "";

			URL url = new URL(actionUrl);
			con = (HttpURLConnection) url.openConnection();
			System.out.println("con   " + con);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

			dos = new DataOutputStream(con.getOutputStream());

			// The body is a boundary line, the part header, a blank line, the file bytes, a line
			// break and the closing boundary with two trailing hyphens. The part is always named
			// global_file with the file name image.png, whatever is sent.
			dos.writeBytes(twoHyphens + boundary + end);
			dos.writeBytes("Content-Disposition: form-data; name=\"global_file\";" + "filename=\"" + name + "\"" + end);
			dos.writeBytes(end);

			fStream = new FileInputStream(newName);
			/*
			 * 设置每次写入1024bytes
			 */
			int bufferSize = 1024;
			// The file is copied in chunks of up to 1024 bytes; the last read may be shorter,
			// hence the length argument.
			byte[] buffer = new byte[bufferSize];

			int length = -1;
			/*
			 * 从文件读取数据至缓冲区
			 */
			while ((length = fStream.read(buffer)) != -1) {
				/*
				 * 将资料写入DataOutputStream中
				 */
				dos.write(buffer, 0, length);
			}
			dos.writeBytes(end);
			dos.writeBytes(twoHyphens + boundary + twoHyphens + end);

			fStream.close();
			dos.flush();

			/*
			 * 读取服务器返回结果
			 */
			is = con.getInputStream();
			int ch;
			StringBuffer response = new StringBuffer();
			// The reply is read one byte at a time and each byte appended as a char, so multi-byte
			// text does not come through intact. Only the log sees it.
			while ((ch = is.read()) != -1) {
				response.append((char) ch);
				System.out.println("上传结果:" + response.toString());
			}
			success = true;
			dos.close();
		} catch (Exception e) {
			success = false;
		} finally {
			// Each stream and the connection are closed here on success and failure alike.
			StreamTool.closeQuietly(is);
			StreamTool.closeQuietly(fStream);
			StreamTool.closeQuietly(dos);
			if (con != null) {
				con.disconnect();
			}
		}
		return success;
	}

	/**
	 * Handles camera and gallery results by saving a rotated copy, storing a local type "4"
	 * comment and starting an upload thread. A RESULTCODE_POP result goes to popShowLocation
	 * instead.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		System.out.println("onActivityResult    " + requestCode);
		MoreContants.TALK_ACTIVITY = getClass().getSimpleName();
		// roomid is read only once the details have loaded.
		if (calendarOrganManage != null) {
			// As in onResume, TALK_ID is set only once details exist, since the comment stored
			// below uses it.
			MoreContants.TALK_ID = calendarOrganManage.roomid;
		}
		if (resultCode == Activity.RESULT_OK) {
			int degree;
			switch (requestCode) {
			case MoreContants.TAKE_PICTURE:
				// Same file the camera was told to write in showCamer.
				MoreContants.SUBPHOTOURL = Environment.getExternalStorageDirectory() + "/image.jpg";
				Bitmap temp = MoreContants.loadImageFromFile(MoreContants.SUBPHOTOURL);
				ExifInterface exif;
				// The EXIF orientation picks 90, 180 or 270 degrees. Any other value, or a read
				// error, leaves 0.
				degree = 0;
				try {
					exif = new ExifInterface(MoreContants.SUBPHOTOURL);
					int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
					orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_UNDEFINED);
					if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
						degree = 90;
					} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
						degree = 180;
					} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
						degree = 270;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				Matrix matrixs = new Matrix();
				matrixs.postRotate(degree);
				// Builds a rotated copy; with degree 0 the content is unchanged.
				Bitmap photo = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrixs, true);
				if (photo != null) {
					// Saved under FileUtils.fileRoot as the current milliseconds plus
					// "_image.jpg". SUBPHOTOURL then points at the saved copy for the upload.
					String image_path = System.currentTimeMillis() + "_image.jpg";
					String pathName = "[img=" + FileUtils.fileRoot + "/" + image_path + "]";
					String local_id = "";
					try {
						long countOf = dbHelper.getTalkContentDao().countOf();
						if (countOf > 0) {
							local_id = String.valueOf(countOf + 1);
						} else {
							local_id = "1";
						}
						// Then moved up past local ids already stored, so no two rows share one.
						while (!dbHelper.getTalkContentDao().queryForEq("oci_localid", local_id).isEmpty()) {
							local_id = String.valueOf(Long.parseLong(local_id) + 1);
						}
					} catch (java.sql.SQLException e) {
						e.printStackTrace();
					}
					// 赋值一份到全局变量
					local = local_id;
					// local and SUBPHOTOURL are read by runnable on the upload thread, so both
					// must be set before the thread starts below.
					ImageTools.savePhotoToSDCard(photo, FileUtils.fileRoot, image_path);
					MoreContants.SUBPHOTOURL = FileUtils.fileRoot + "/" + image_path;
					System.out.println("MoreContants.SUBPHOTOURL   " + MoreContants.SUBPHOTOURL);
					long time = getCurrentTimeInNormalType();
					System.out.println("local_id=============>" + local_id);
					try {
						Dao<TalkContent, String> talkContentDao = dbHelper.getTalkContentDao();
						final String tempid = "999" + System.currentTimeMillis();
						TalkContent talkContent = new TalkContent(tempid, MoreContants.TALK_ID, "4", "",
								MoreContants.SUBPHOTOURL, MoreContants.USERID, "", time, local_id, "2");

						talkContentDao.createIfNotExists(talkContent);
						setTalkList();
					} catch (java.sql.SQLException e) {
						e.printStackTrace();
					}
					thread = null;
					// Each picture gets its own thread. imhandler drops the reference when the
					// upload reports back.
					thread = new Thread(runnable);
					thread.start();
				}
				// The upload reads the saved file, not these bitmaps, so they can be recycled as
				// soon as the thread starts.
				if (photo != null) {
					photo.recycle();
				}
				if (temp != null) {
					temp.recycle();
				}
				break;
			case MoreContants.CHOOSE_PICTURE:
				getContentResolver();
				Uri originalUri = data.getData();
				// getFile gives null when the picked item has no file path; then nothing is stored
				// or sent.
				String pickedPath = getFile(originalUri);
				if (pickedPath == null) {
					break;
				}
				MoreContants.SUBPHOTOURL = pickedPath;
				ExifInterface exifs;
				degree = 0;

				try {
					exifs = new ExifInterface(MoreContants.SUBPHOTOURL);
					int orientation = exifs.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
					orientation = exifs.getAttributeInt(ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_UNDEFINED);
					if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
						degree = 90;
					} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
						degree = 180;
					} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
						degree = 270;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				Bitmap temps = MoreContants.loadImageFromFile(MoreContants.SUBPHOTOURL);
				Matrix matrix = new Matrix();
				// Gallery images are turned by the EXIF angle, the same way as camera images.
				matrix.postRotate(degree);
				Bitmap photos = Bitmap.createBitmap(temps, 0, 0, temps.getWidth(), temps.getHeight(), matrix, true);
				if (photos != null) {
					MoreContants.ACTIVITY_STATE = "TalkInfoActivity";
					// The gallery copy is named with a .png ending; otherwise the steps match the
					// camera branch.
					String image_path = System.currentTimeMillis() + "_image.png";
					String pathName = "[img=" + FileUtils.fileRoot + "/" + image_path + "]";
					String local_id = "";
					try {
						long countOf = dbHelper.getTalkContentDao().countOf();
						if (countOf > 0) {
							local_id = String.valueOf(countOf + 1);
						} else {
							local_id = "1";
						}
						// Then moved up past local ids already stored, so no two rows share one.
						while (!dbHelper.getTalkContentDao().queryForEq("oci_localid", local_id).isEmpty()) {
							local_id = String.valueOf(Long.parseLong(local_id) + 1);
						}
					} catch (java.sql.SQLException e) {
						e.printStackTrace();
					}
					// 赋值一份到全局变量
					local = local_id;
					ImageTools.savePhotoToSDCard(photos, FileUtils.fileRoot, image_path);
					MoreContants.SUBPHOTOURL = FileUtils.fileRoot + "/" + image_path;
					System.out.println("MoreContants.SUBPHOTOURL   " + MoreContants.SUBPHOTOURL);
					long time = getCurrentTimeInNormalType();
					System.out.println("local_id=============>" + local_id);
					try {
						Dao<TalkContent, String> talkContentDao = dbHelper.getTalkContentDao();
						final String tempid = "999" + System.currentTimeMillis();
						TalkContent talkContent = new TalkContent(tempid, MoreContants.TALK_ID, "4", "",
								MoreContants.SUBPHOTOURL, MoreContants.USERID, "", time, local_id, "2");

						talkContentDao.createIfNotExists(talkContent);
						setTalkList();
					} catch (java.sql.SQLException e) {
						e.printStackTrace();
					}
					thread = null;
					thread = new Thread(runnable);
					thread.start();
				}
				if (photos != null) {
					photos.recycle();
				}
				if (temps != null) {
					temps.recycle();
				}
				System.gc();
				break;
			default:
				break;
			}
		} else if (resultCode == CalendarPopActivity.RESULTCODE_POP) {// 弹框选择
			// data carries the menu choice under result_potion.
			if (data != null) {
				popShowLocation(data);
			}
		}

	}

	/**
	 * Resolves a content Uri to a file path through the media DATA column. It returns null when
	 * there is no cursor, no such column, no row or a null value.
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
		// String.valueOf(file) gives the path exactly as read.
		return String.valueOf(file);
	}

	/**
	 * Local id of the picture being uploaded, read by runnable.
	 */
	private String local = "";
	/**
	 * The upload thread in progress. A new picture replaces the reference, and imhandler clears
	 * it.
	 */
	private Thread thread = null;
	/**
	 * 1 by default. 2 when the network parse finds the current user among the executors, which
	 * hides comments and blocks rating.
	 */
	private int MYSELF_type = 1;

	/**
	 * Uploads the picture named by SUBPHOTOURL as type "4" to the current room with local id local
	 * and vidtime "0", then reports to imhandler. Looper.prepare gives this worker thread a
	 * looper, though loop() is never called.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Looper.prepare();
			// 上传图片
			if (uploadFile(CalendarSendWorkingSelfActivity.this, MoreContants.TALK_ID, "4", MoreContants.SUBPHOTOURL,
					local, "0") == true) {
				// what 0 means uploaded and 1 means failed. imhandler shows a toast only for 1,
				// and for every value it ends by interrupting and clearing thread.
				imhandler.sendEmptyMessage(0);
			} else {
				imhandler.sendEmptyMessage(1);
			}
		}
	};
	/**
	 * Created while the activity is constructed, so its messages are handled on the main thread.
	 * Only what 1 shows the failure toast.
	 */
	private Handler imhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(CalendarSendWorkingSelfActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			imhandler.removeCallbacks(runnable);
			if (thread != null) {
				thread.interrupt();
				thread = null;
			}
		}
	};

	// 表情图片单机事件
	public OnItemClickListener gridListener = new OnItemClickListener() {
		// Maps a tap to an index in MoreContants.imageID: page × PAGE_SIZE × (pageHeight + 1) +
		// position. On page 1 with 11 columns and 4 rows, position 5 gives 1 × 44 + 5 = 49,
		// inserted as "[f49]".
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			PageCurrent = scrollLayout.getCurScreen();
			gridID = PageCurrent * (PAGE_SIZE * (pageHeight + 1)) + arg2;
			addFaceToEdit(gridID);
		}
	};

	/**
	 * Codes such as "[f49]" added by addFaceToEdit. The list is replaced with an empty one
	 * whenever the emoji pages are opened.
	 */
	private ArrayList<String> smileStrList;
	private SmileImageAdapter smileImageAdapter;
	/**
	 * Page count set by setGrid.
	 */
	private int PageCount = 0; // 页数
	private int PageCurrent = 0; // 当前页
	private int gridID = -1;

	// 图库适配器设置
	private void setGrid() {
		// Rebuilds the emoji pager as one grid per page. Each grid shows PAGE_SIZE columns and up
		// to PAGE_SIZE × (pageHeight + 1) emoji, starting at its page index. An empty or null
		// imageID adds no pages.
		if (MoreContants.imageID != null) {
			if (MoreContants.imageID.size() > 0) {
				System.out.println("MoreContants.imageID.size()    " + MoreContants.imageID.size());
				// Each page holds PAGE_SIZE * (pageHeight + 1) cells, and a partly filled last
				// page still counts. With 120 emojis, PAGE_SIZE 11 and pageHeight 3, 120 / 44
				// rounds up to three pages.
				PageCount = (int) Math.ceil(MoreContants.imageID.size() / (double) (PAGE_SIZE * (pageHeight + 1)));
				if (gridView != null) {
					// Pages from an earlier resume are removed before new ones are added. gridView
					// is only non-null after a previous build.
					scrollLayout.removeAllViews();
				}
				for (int i = 0; i < PageCount; i++) {
					gridView = new GridView(this);

					// The adapter is given its page number and page capacity, so it shows only
					// that slice of imageID.
					smileImageAdapter = new SmileImageAdapter(this, MoreContants.imageID, i, gridView, PAGE_SIZE
							* (pageHeight + 1), manager);
					gridView.setAdapter(smileImageAdapter);
					gridView.setNumColumns(PAGE_SIZE);
					gridView.setSelector(new ColorDrawable(0));
					gridView.setHorizontalSpacing(25);
					gridView.setVerticalSpacing(10);
					gridView.setOnItemClickListener(gridListener);
					scrollLayout.addView(gridView);
				}
			}
		}
	}

	// 添加表情
	private void addFaceToEdit(int postion) {
		// Opens the asset named in imageID, sizes its drawable to text_20_size on both sides, and
		// appends a span that draws it over the text code "[fN]". The text box therefore holds the
		// code while showing the image.
		InputStream imagesource = null;
		try {
			imagesource = manager.open("image/" + MoreContants.imageID.get(postion).get("image"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		Drawable drawable = Drawable.createFromStream(imagesource, MoreContants.imageID.get(postion).get("image")
				.toString());
		if (imagesource != null) {
			try {
				imagesource.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		drawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.text_20_size),
				(int) getResources().getDimension(R.dimen.text_20_size));
		ImageSpan pImageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
		// The code is what goes into the message text; N is the imageID index, for example
		// "[f49]".
		String pString = "[f" + postion + "]";
		smileStrList.add(pString);
		SpannableString spannableString = new SpannableString(pString);
		// 设置图片
		spannableString.setSpan(pImageSpan, 0, pString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 对TextView中的内容追加显示
		calender_message_send_edittxt.append(spannableString);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clearing the room id and screen name here pairs with onResume and onActivityResult,
		// which set them again.
		MoreContants.TALK_ID = "";
		MoreContants.TALK_ACTIVITY = "";
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// Clears the static lists this screen filled, removes it from BaseActivity's record, and
		// drops the static item, so a later screen does not inherit it.
		CalendarMessageManageActivity.calendar_file_list.clear();
		CalendarMessageManageActivity.send_id.clear();
		CalendarMessageManageActivity.copy_id.clear();
		BaseActivity.popActivity();
		calendarOrganManage = null;
		super.onDestroy();
	}

	// *****************************刷新数据************************

	private synchronized int getSqlCount() {
		// Same count as getSqlCount(String) for the current TALK_ID. On failure it only asks the
		// server, without creating the table, and returns 0.
		int count = 0;
		DataBaseHelper dbOpenHelper = new DataBaseHelper(this);
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = null;

		try {
			cursor = db.query("mobchat_message" + MoreContants.USERID + "_" + MoreContants.TALK_ID, null, null,
					null, null, null, null, null);
			count = cursor.getCount();

		} catch (Exception e) {
			try {
				getDelectChatID(MoreContants.TALK_ID, "1");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
			dbOpenHelper.close();
		}
		return count;
	}

	/**
	 * Reads the top oci_id of the current room's table, sorted by "oci_id desc". It returns "" for
	 * an empty table, a null value or any error.
	 */
	private synchronized String getSqlCountID() {
		String ociId = "";
		DataBaseHelper dbOpenHelper = new DataBaseHelper(this);
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("mobchat_message" + MoreContants.USERID + "_" + MoreContants.TALK_ID, null, null,
					null, null, null, "oci_id desc", null);

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				int oci_idIndex = cursor.getColumnIndex("oci_id");
				if (cursor.getString(oci_idIndex) != null) {
					ociId = cursor.getString(oci_idIndex);
				}
			}

		} catch (Exception e) {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
			dbOpenHelper.close();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
			dbOpenHelper.close();
		}
		return ociId;
	}

	// ************************************************************

	class Clickable extends ClickableSpan implements OnClickListener {
		/**
		 * A span that passes its click to the wrapped listener, so a plain OnClickListener can be
		 * used inside text.
		 */
		private final OnClickListener mListener;

		public Clickable(OnClickListener l) {
			mListener = l;
		}

		@Override
		public void onClick(View v) {
			mListener.onClick(v);
		}
	}

	/**
	 * Builds "username:title" with only the username part clickable. A five-character name gives a
	 * span from 0 to 5. The click opens the message screen for the logged-in uid.
	 */
	private SpannableString getClickableSpan() {
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(CalendarSendWorkingSelfActivity.this, CommunFriendMessageActivity.class);
				mIntent.putExtra("u_id", new StringBuilder(String.valueOf(LoginActivity.user.uid)).toString());
				startActivity(mIntent);
			}
		};
		SpannableString spanableInfo = new SpannableString(calendarOrganManage.oti_username + ":"
				+ calendarOrganManage.oti_title);
		int start = 0;
		int end = calendarOrganManage.oti_username.length();
		spanableInfo.setSpan(new Clickable(listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}

	// 更新照片墙
	private void addDataSetChane() {
		// Sizes the picture grid to one fixed column per image: width n × 60dp, column width 61dp,
		// no stretching. With five images it is 300dp wide with five columns.
		ViewGroup.LayoutParams linearParams = (LinearLayout.LayoutParams) calendar_pic_galleryFlow.getLayoutParams();
		linearParams.width = (updateImages.size() * (Utility.dp2px(this, 60)));
		calendar_pic_galleryFlow.setLayoutParams(linearParams);
		calendar_pic_galleryFlow.setNumColumns(updateImages.size());
		calendar_pic_galleryFlow.setColumnWidth(Utility.dp2px(this, 61));
		calendar_pic_galleryFlow.setStretchMode(GridView.NO_STRETCH);
		// 向右滑动
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// After 150 ms, scrolls right so the newest images show. With fewer than four
				// images it does not scroll; with four it scrolls (4 − 3) × 62dp = 62dp, and with
				// six 186dp.
				int scroll = updateImages.size() - 4 < 0 ? 0 : (updateImages.size() - 3)
						* Utility.dp2px(CalendarSendWorkingSelfActivity.this, 62);
				mScrollView1.smoothScrollBy(scroll, 0);
			}
		}, 150);
		imageAdapter.notifyDataSetChanged();

	}

	// 更新接收人列表
	private void addDataPersonChane() {
		// The person line hides when there are no recipients. The adapter is only told to refresh
		// when the line is shown.
		if (sendCopyFriendLists.size() == 0) {
			calendar_isorgan_have_line.setVisibility(View.GONE);
		} else {
			calendar_isorgan_have_line.setVisibility(View.VISIBLE);
			personAdpter.notifyDataSetChanged();
		}
	}

	/**
	 * Update broadcasts are accepted but change nothing on this screen.
	 */
	@Override
	public void updateData(Activity activity) {
		if (activity instanceof CalendarSendWorkingSelfActivity) {
		}

	}

	/**
	 * 弹出框选择显示
	 * 
	 * @param data
	 */
	private void popShowLocation(Intent data) {
		// Acts on the option chosen in CalendarPopActivity: 0 edit, 1 rate, 2 delete. Any other
		// value does nothing.
		int showID = data.getIntExtra("result_potion", 0);
		switch (showID) {
		case 0:// 编辑
			// Editing is allowed only while oti_ifscore is "0". Times are passed as milliseconds
			// by appending "000".
			if (calendarOrganManage.oti_ifscore.equals("0")) {
				Intent intent = new Intent();
				intent.setClass(this, CalendarSendActivity.class);
				intent.putExtra("calend_type", 3);
				intent.putExtra("calendInfo", calendarOrganManage);
				intent.putExtra("calendar", calendarOrganManage.oti_endtime + "000");
				intent.putExtra("calendar1", calendarOrganManage.oti_starttime + "000");
				startActivity(intent);
			} else {
				UtilTools.ShowToast(this, "任务已评分不能编辑");
			}
			break;
		case 1:// 评分
			// Rating is refused when the current user is one of the executors (MYSELF_type 2).
			if (calendarOrganManage != null && MYSELF_type != 2) {
				Intent intent1 = new Intent();
				intent1.setClass(this, CalendarSendRatingBarActivity.class);
				if(calendarOrganManage!=null)
					intent1.putExtra("c_id", calendarOrganManage.oti_id);
				else
					intent1.putExtra("c_id", "0");
				startActivity(intent1);
			} else {
				Toast.makeText(this, "发给自己日程不需评分", Toast.LENGTH_SHORT).show();
			}
			break;

		case 2:// 删除
			new AlertDialog.Builder(this).setTitle("提示").setMessage("你确定需要删除该条日程")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The test groups as (item present and oti_id "100000") or offline.
							// Offline, the local rows are deleted by localid. Otherwise the server
							// delete runs, and jsonCalendarDetele removes the local rows by
							// oti_id.
							if (calendarOrganManage != null && calendarOrganManage.oti_id.equals("100000")
									|| !Utility.isNetworkAvailable(mActivity)) {
								// 本地删除
								if (CalendarMainSQLManager.deleFileCalendar(CalendarSendWorkingSelfActivity.this,
										calendarOrganManage.localid + "")) {
									CalendarFileSQLManager.deleFileCalendar(CalendarSendWorkingSelfActivity.this,
											calendarOrganManage.localid + "");
									CalendarPersonSQLManager.deleFileCalendar(CalendarSendWorkingSelfActivity.this,
											calendarOrganManage.localid + "");
									// dele_type 1 makes onResume close this screen if it comes
									// back to the front, and finish() closes it now.
									CalendarMessageManageActivity.dele_type = 1;
									finish();
								}
							} else {
								deleCalendarMessage();
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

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
	//删除日程
	public void deleCalendarMessage() {
		// Asks the server to delete the item by oti_id. The answer goes to jsonCalendarDetele.
		HttpRequestAsynTask httpRequestAsynTask = new HttpRequestAsynTask(this) {
			@Override
			protected void doPostExecute(String result) {
				if (result != null) {
					System.out.println("删除日程：" + result);
					jsonCalendarDetele(result);
				}
			}
		};
		StringBuilder builder = null;
		try {
			builder = new StringBuilder();
			builder.append("Form:").append("global_sessionid:")
					.append(UtilTools.getSessionid(this, LoginActivity.user.uid)).append(";").append("global_userid:")
					.append(LoginActivity.user.uid).append(";").append("global_ip:").append(UtilTools.getEid(this))
					.append(";").append("global_api:").append(IDoc.MOBCHAT_CALENDAR_DETELE_ITEM).append(";")
					.append("oti_id:").append(calendarOrganManage.oti_id);

		} catch (Exception e) {
			e.printStackTrace();
		}

		httpRequestAsynTask.execute(IDoc.HOSTURL, builder.toString(), "UTF-8");
	}

	/**
	 * A positive cmd removes the item, its files and its people from the local tables and closes
	 * the screen, but only if the main row was deleted. A negative cmd shows desc, and cmd 0 does
	 * nothing.
	 */
	private void jsonCalendarDetele(String result) {
		try {
			JSONArray array = new JSONArray(result);
			JSONObject jsonObject = (JSONObject) array.get(0);
			int cmd = jsonObject.getInt("cmd");
			if (cmd < 0) {
				Toast.makeText(this, jsonObject.getString("desc"), Toast.LENGTH_SHORT).show();
			} else if (cmd > 0) {
				if (calendarOrganManage != null) {
					if (CalendarMainSQLManager.deleFileServiceCalendar(this, calendarOrganManage.oti_id + "")) {
						CalendarFileSQLManager.deleFileServiceCalendar(this, calendarOrganManage.oti_id + "");
						CalendarPersonSQLManager
								.deleFileServiceCalendar(CalendarSendWorkingSelfActivity.this, calendarOrganManage.oti_id + "");
						CalendarMessageManageActivity.dele_type = 1;
						finish();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取底部信息内容
	 */
	public void setTalkList() {
		// Reloads the room's comments into talklist. It needs talklist and talkAdapter from
		// onResume, and any exception is printed with the list left as it was.
		try {
			String roomid = MoreContants.TALK_ID;
			Dao<TalkContent, String> talkContentDao = dbHelper.getTalkContentDao();
			if (roomid != null) {
				// An empty table leaves the current list untouched instead of clearing it.
				if(talkContentDao.countOf()>0){
					QueryBuilder<TalkContent, String> qb = talkContentDao.queryBuilder();
					qb.orderBy("oci_time", true);
					// Rows of this room whose oci_status is not "0", oldest first by oci_time.
					qb.where().eq("oci_baseid", roomid).and().ne("oci_status", "0");
					List<TalkContent> allTalkContentList = talkContentDao.query(qb.prepare());

					if (allTalkContentList != null) {
						talklist.clear();
						talklist.addAll(allTalkContentList);
						talkAdapter.setList((ArrayList<TalkContent>) talklist);

						if (talkAdapter.getCount() > 1) {
							// Scrolls to the newest comment, but only when there are at least two.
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
}
