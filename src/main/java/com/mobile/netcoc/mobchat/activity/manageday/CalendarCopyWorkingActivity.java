/*
 * Shows one calendar entry that was copied to the user, together with a chat room tied to that
 * entry, and lets the user post text, voice and picture messages into the room. initView reads the
 * entry from the launching intent. onResume then builds the views, loads the attached files and
 * copied people from local tables, and shows the stored chat rows for the room. Each outgoing
 * message is first written to the local talk table under a fresh local id and then sent to the
 * server; the row takes the server id once the reply arrives. State is shared with other screens
 * through static fields of MoreContants and CalendarMessageManageActivity, which onResume, onStop
 * and onDestroy set or clear.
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
import android.graphics.Color;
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
 * Besides view clicks, it receives per-row callbacks from MySimpleAdapter2 and image-load
 * callbacks from WebImageView.
 */
public class CalendarCopyWorkingActivity extends CalendarBaseActivity implements
		View.OnClickListener, MySimpleAdapter.AdapterListener,
		WebImageView.ImageListener, MySimpleAdapter2.AdapterListener2,
		ISendUpdateBroadcast
{

	private int isFinish = 0 + 2;
	private int state_type = 1;

	private RelativeLayout submit_line;
	private Button btn_submit;
	private ImageView submit_image;
	private ImageView expand_imageView;
	private TextView calendar_info_submit_text;
	private TextView calendar_title_tv;
	private LinearLayout calendar_info_submit_btn;
	private LinearLayout calendar_isorgan_have_line;
	private ImageView calendar_state_imgae;
	private TextView calendar_new_send_startdate_tv;
	private TextView calendar_new_send_starttime_tv;
	private TextView calendar_new_send_enddate_tv;
	private TextView calendar_new_send_endtime_tv;
	private LinearLayout calendar_ispic_have_line;
	private GridView calendar_pic_galleryFlow;

	private CameraInfoImageAdapter imageAdapter;
	private List<Map<String, Object>> calendar_rating_list;
	private MySimpleAdapter2 simpleAdapter2;

	private ArrayList<ImageData> datas;
	private ScrollLayout scrollLayout;

	private String c_id = "";

	/**
	 * These static references are replaced by each new instance: talklist and the list view in
	 * onResume, talkAdapter in showCalenderInfo, and activity in initView.
	 */
	public static TalkContentAdapter talkAdapter;
	public static List<TalkContent> talklist;
	public static CalendarCopyWorkingActivity activity;
	public static ListView talk_message_about_listview;
	/**
	 * Reset to an empty list whenever the face pager is opened; addFaceToEdit appends each
	 * inserted face code, such as [f3].
	 */
	private ArrayList<String> smileStrList; // 用于保存所点击的表情
	private AssetManager manager;
	private SmileImageAdapter smileImageAdapter;
	private LinearLayout calender_message_send_layout;// 聊天内容
	private ScrollView scrollView;
	private EditText calender_message_send_edittxt;
	private Button calender_message_send_sound_btn;
	private ImageView calender_message_soud_image;
	private Button calender_message_send_image;
	private LinearLayout calendar_info_expand_line;
	private LinearLayout calendar_expand_btn;
	private LinearLayout calend_share_info_line;
	private ImageView calender_message_more_image;
	private RelativeLayout calender_more_message_layout;
	private RecorFuncUtil recorFuncUtil = null;// 录音播放工具类
	private ListView calend_work_rating_listview;
	private GridView calendar_new_galleryFlow_person;
	private TextView calendar_info_warn_tv;

	private View sendCalendInfo;
	/**
	 * Stays null when the intent carries no item_calendar, and several steps of onResume check for
	 * that.
	 */
	private CalendarOrganManage calendarOrganManage;// 日志对象
	private MessageDialog dialog = null;
	private List<CalendarPerson> calendarSendPersons;

	private LayoutInflater inflater;
	private View view;
	private MyLetterDBHelper dbHelper;
	private HorizontalScrollView mScrollView1;
	private ClipboardManager clipboardManager;
	private String soundFileName = "";
	private GridView gridView;

	/**
	 * Names of the files under the asset folder image, filled in onResume; addData uses only the
	 * length of this array.
	 */
	private String[] images = null; // 存放表情
	// 功能图标和名称
	private int[] imageid = new int[]
	{ R.drawable.you_letter_pic, R.drawable.you_letter_photo,
			R.drawable.you_letter_about, R.drawable.you_letter_smlie };

	private String[] skillNames = new String[]
	{ "图片", "照片", "名片", "表情"
	};

	private GridSkillAdapter gridSkillAdapter;
	private GridView calender_skill_girdview;
	private int PageCount = 0; // 总页数
	/**
	 * Set in onResume to the display width divided by 65, so a screen 480 px wide gives 7 faces
	 * per page row.
	 */
	private static int PAGE_SIZE; // 每页放多少列
	private int PageCurrent = 0; // 当前用户选择的第几页
	private int gridID = -1;
	private boolean isSound = false;
	/**
	 * A face page has pageHeight + 1 rows; onResume sets this field to 3, which gives 4 rows.
	 */
	private int pageHeight;
	/**
	 * Local id of the latest picture message. It is set before the upload thread starts, and that
	 * thread reads it as the localid parameter.
	 */
	private String local = "";
	private ArrayList<UpdateImage> updateImages;
	private CalPersonNameImageAdapter personAdpter;
	/**
	 * Paths of the attached files in display order, passed to ImageSwitcher so that tapping the
	 * n-th picture opens the viewer at index n.
	 */
	private ArrayList<String> imageList;
	/**
	 * People of type 4 from the local person table; tapping a face opens the chat for that
	 * person's user id.
	 */
	private ArrayList<SendCopyFriendList> sendCopyFriendLists;
    private LinearLayout calend_share_weixin_line;
    
	/**
	 * Runs before onResume. It reads the entry from the intent, inflates the detail layout into
	 * view for later lookups, and registers this screen in the BaseActivity stack that onDestroy
	 * pops.
	 */
	@Override
	protected void initView()
	{
		super.initView();
		MoreContants.MESSAGETALKTYPE = "CalendarCopyWorkingActivity";
		Intent intent = getIntent();
		dbHelper = new MyLetterDBHelper(this);
		c_id = intent.getStringExtra("c_id");
		CalendarDayItem calendarDayItem = (CalendarDayItem) intent
				.getSerializableExtra("item_calendar");
		if (calendarDayItem != null)
		{
			calendarOrganManage = CalendarSeclectClass
					.getCalendarOrganManage(calendarDayItem);
		}

		inflater = LayoutInflater.from(this);
		// The returned view holds the detail widgets that addCalendarInfo and initFindViewID look
		// up.
		view = inflateLaout(R.layout.calendar_working_organ);
		activity = this;
		BaseActivity.addActivity(this, this);
		calender_message_send_layout = (LinearLayout) findViewById(R.id.calender_message_send_layout);
		Utility.setTitle(mActivity, "日程详情");
	}

	/**
	 * Rebuilds the whole screen on every resume, and the order matters. initFindViewID creates the
	 * lists and the rating adapter, addCalendarInfo binds the picture and person adapters to those
	 * lists, and initData empties them, so that getCalendarMessage can fill them again from the
	 * tables.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		// Marks this screen and its room as the current chat target; onStop clears both values.
		MoreContants.TALK_ACTIVITY = this.getClass().getSimpleName();
		MoreContants.TALK_ID = calendarOrganManage.roomid;
		WindowManager windowManager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// Fresh send and copy buffers, so that no names from another screen carry over.
		CalendarMessageManageActivity.send_person = new StringBuffer();
		CalendarMessageManageActivity.copy_person = new StringBuffer();

		// The clipboard service is fetched only when Utility.getSDKverson reports a value above
		// 12.
		if (Utility.getSDKverson() > 12)
		{
			clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		}
		initFindViewID();
		addCalendarInfo();
		initData();

		manager = getAssets();
		try
		{
			// On an IOException this array is not replaced.
			images = manager.list("image");
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		// Builds the shared face list from the asset count, but only when that list exists and is
		// still empty.
		addData();
		MoreContants.SQL = 0;
		calender_more_message_layout = (RelativeLayout) findViewById(R.id.calender_more_message_layout);
		scrollView = (ScrollView) findViewById(R.id.data_scrollview);
		// Any touch on the scroll area hides the keyboard; returning false lets scrolling go on as
		// usual.
		scrollView.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				keyboard();
				return false;
			}
		});

		talk_message_about_listview = (ListView) findViewById(R.id.calender_message_about_listview);
		talk_message_about_listview.setOnTouchListener(new View.OnTouchListener()
		{

			public boolean onTouch(View v, MotionEvent event)
			{
				// Only the press, not moves or the release, hides the keyboard, the tool grid and
				// the face pager. Any exception raised here is ignored.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					try
					{
						keyboard();
						calender_skill_girdview.setVisibility(View.GONE);
						scrollLayout.setVisibility(View.GONE);
					} catch (Exception e)
					{
					}
				}
				return false;
			}
		});

	
		// A new list on each resume; setTalkList refills it from the talk table.
		talklist = new ArrayList<TalkContent>();
		calender_skill_girdview = (GridView) findViewById(R.id.calender_skill_girdview);
		calender_message_send_image = (Button) findViewById(R.id.calender_message_send_image);
		calender_message_send_image.setOnClickListener(this);
		calender_message_more_image = (ImageView) findViewById(R.id.calender_message_more_image);
		calender_message_more_image.setOnClickListener(this);
		calender_message_send_edittxt = (EditText) findViewById(R.id.calender_message_send_edittxt);
		calender_message_send_sound_btn = (Button) findViewById(R.id.calender_message_send_sound_btn);
		calender_message_soud_image = (ImageView) findViewById(R.id.calender_message_sound_image);
		calender_message_soud_image.setOnClickListener(this);
		scrollLayout = (ScrollLayout) findViewById(R.id.calender_scr_item_image);
		scrollLayout.setVisibility(View.GONE);
		pageHeight = 3;
		PAGE_SIZE = windowManager.getDefaultDisplay().getWidth() / 65; // 计算每页每行放的数量

		// Skipped when the intent had no entry. In that case showCalenderInfo does not run, and
		// the chat adapter is not created.
		if (calendarOrganManage != null)
		{
			getCalendarMessage();
		}

		gridSkillAdapter = new GridSkillAdapter(this, imageid, skillNames);
		calender_skill_girdview.setAdapter(gridSkillAdapter);
		calender_skill_girdview.setVisibility(View.GONE);
		calender_skill_girdview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				keyboard();
				// Each tool runs only when ZZCheck.checkId accepts the current room id.
				if (ZZCheck.checkId(CalendarCopyWorkingActivity.this,
						MoreContants.TALK_ID))
				{
					switch (position)
					{
						case 0:// 图片
							showPicture();
						break;
						case 1:// 照片
							showCamer();
						break;
						case 2:// 名片
						{
							// Both shared values are set before the picker starts.
							// FLAG_ACTIVITY_CLEAR_TOP brings a running picker to the top instead
							// of stacking a new one.
							MoreContants.ACTIVITY_STATE = "TalkInfoActivity";
							MoreContants.TUIJIAN_TALK_ID = MoreContants.TALK_ID;
							Intent intent = new Intent();
							intent.setClass(CalendarCopyWorkingActivity.this,
									SelectCommunicationActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
						break;
						case 3:// 表情
						{
							// A new list for the face codes entered while the pager is open this
							// time.
							smileStrList = null;
							smileStrList = new ArrayList<String>();
							calender_skill_girdview.setVisibility(View.GONE);
							scrollLayout.setVisibility(View.VISIBLE);
						}
						break;
						default:
						break;
					}
				}
			}
		});
		// Builds the face pages, which needs PAGE_SIZE and pageHeight, both set above.
		setGrid();
		scrollLayout.setPageListener(new ScrollLayout.PageListener()
		{

			public void page(int page)
			{

			}
		});

		// Touching the input closes both panels and gives the input focus; returning false lets
		// the default handling run.
		calender_message_send_edittxt.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				calender_skill_girdview.setVisibility(View.GONE);
				scrollLayout.setVisibility(View.GONE);
				calender_message_send_edittxt.setFocusableInTouchMode(true);
				calender_message_send_edittxt.requestFocus();
				return false;
			}
		});
		calender_message_send_edittxt
				.setOnLongClickListener(new View.OnLongClickListener()
				{
					// A long press opens dialog type 9, which reports a paste through handler1.
					public boolean onLongClick(View v)
					{
						MessageDialog messageDialog = new MessageDialog(CalendarCopyWorkingActivity.this,
								CalendarCopyWorkingActivity.this, 9, "剪切板", handler1);
						messageDialog.creat_messageDialog();
						return false;
					}
				});

		// Loads the stored messages; talkAdapter exists only if showCalenderInfo ran above.
		setTalkList();
	}

	/**
	 * Finds the detail widgets inside view and binds the picture and person grids to updateImages
	 * and sendCopyFriendLists, which initFindViewID must have created first.
	 */
	private void addCalendarInfo()
	{
		datas = new ArrayList<ImageData>();
		calendar_info_submit_text = (TextView) view
				.findViewById(R.id.calendar_info_submit_text);
		expand_imageView = (ImageView) view.findViewById(R.id.expand_imageView);
		calendar_title_tv = (TextView) view.findViewById(R.id.calendar_title_tv);
		calendar_state_imgae = (ImageView) view.findViewById(R.id.calendar_state_imgae);
		calendar_info_submit_btn = (LinearLayout) view
				.findViewById(R.id.calendar_info_submit_btn);
		calendar_isorgan_have_line = (LinearLayout) view
				.findViewById(R.id.calendar_isorgan_have_line);
		calendar_new_galleryFlow_person = (GridView) view.findViewById(R.id.calendar_new_galleryFlow_person);
		calendar_isorgan_have_line.setVisibility(View.VISIBLE);
		calendar_info_warn_tv = (TextView) view.findViewById(R.id.calendar_info_warn_tv);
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
		calendar_pic_galleryFlow = (GridView) view.findViewById(R.id.calendar_pic_galleryFlow);

		calendar_rating_list = new ArrayList<Map<String, Object>>();
		imageAdapter = new CameraInfoImageAdapter(this, updateImages);
		calendar_pic_galleryFlow.setAdapter(imageAdapter);

		personAdpter = new CalPersonNameImageAdapter(this,
				sendCopyFriendLists);
		calendar_new_galleryFlow_person.setAdapter(personAdpter);
	
		calendar_new_galleryFlow_person
		.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			// The position indexes sendCopyFriendLists, the list behind personAdpter.
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{

				Intent intent = new Intent(CalendarCopyWorkingActivity.this,
						CommunFriendMessageActivity.class);
		intent.putExtra("u_id",sendCopyFriendLists.get(position).oud_userid);
				CalendarCopyWorkingActivity.this.startActivity(intent);
			}

		});
	
		calendar_pic_galleryFlow
				.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{

					// Opens the picture viewer with all attached paths, starting at the tapped
					// position.
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id)
					{
						Intent intent = new Intent();
						intent.setClass(CalendarCopyWorkingActivity.this,
								ImageSwitcher.class);
						intent.putStringArrayListExtra("pathes", imageList);
						intent.putExtra("index", position);
						startActivity(intent);
					}

				});

	}

	/**
	 * Empties every list, including the shared file list, and refreshes the adapters. Each resume
	 * therefore starts from nothing before getCalendarMessage adds the rows again.
	 */
	private void initData()
	{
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
	 * Finds the submit bar, the expand button and the rating list, creates the data lists and the
	 * recorder helper, and binds simpleAdapter2 to the rating list created here.
	 */
	private void initFindViewID()
	{
		submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		submit_image = (ImageView) findViewById(R.id.submit_image);
		submit_line.setVisibility(View.VISIBLE);
		btn_submit.setOnClickListener(this);
		btn_submit.setText("");
		// The submit button is not shown on this screen.
		btn_submit.setVisibility(View.GONE);
		
		sendCopyFriendLists = new ArrayList<SendCopyFriendList>();
		calendar_rating_list = new ArrayList<Map<String, Object>>();
		updateImages = new ArrayList<UpdateImage>();
		imageList = new ArrayList<String>();
		recorFuncUtil = new RecorFuncUtil(null, this, null);
		mScrollView1 = (HorizontalScrollView) findViewById(R.id.scroll_view1);

		calendar_info_expand_line = (LinearLayout) findViewById(R.id.calendar_info_expand_line);
		calendar_expand_btn = (LinearLayout) view.findViewById(R.id.calendar_expand_btn);
		calendar_expand_btn.setOnClickListener(this);

		calendar_info_submit_btn = (LinearLayout) findViewById(R.id.calendar_info_submit_btn);
		calendar_info_submit_btn.setVisibility(View.GONE);
		calendar_info_submit_btn.setOnClickListener(this);
		// 日志详情一下 list
		calend_work_rating_listview = (MultiListView) findViewById(R.id.calend_work_rating_listview);
		calend_share_info_line = (LinearLayout) view.findViewById(R.id.calend_share_info_line);
		calend_share_info_line.setOnClickListener(this);
		// Each row maps name and num into its views, and addListener2 then sets the rating bar
		// from num.
		simpleAdapter2 = new MySimpleAdapter2(this, calendar_rating_list,
				R.layout.calendar_message_copy_comment, new String[]
				{ "name", "num" }, new int[]
				{ R.id.calendar_message_rat_name, R.id.calendar_message_ratingbar },
				this);
		calend_work_rating_listview.setAdapter(simpleAdapter2);
		calend_work_rating_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
							long arg3)
					{
					}
				});

	

		
	}

	/**
	 * Handles the share menu, the expand toggle, text sending, the switch between voice and text
	 * input, and the tool panel.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// Dialog type 6 passes the chosen share action to handler in msg.arg1.
			case R.id.calend_share_info_line:{
				dialog = new MessageDialog(this,
						CalendarCopyWorkingActivity.this, 6, "操作菜单", handler);
				dialog.creat_messageDialog();
			}
			break;
			case R.id.calendar_expand_btn:
			{
				// Shows or hides the detail section and swaps the arrow icon to match.
				if (calendar_info_expand_line.getVisibility() == View.VISIBLE)
				{
					calendar_info_expand_line.setVisibility(View.GONE);
					expand_imageView.setImageResource(R.drawable.btn_down);
				} else
				{
					calendar_info_expand_line.setVisibility(View.VISIBLE);
					expand_imageView.setImageResource(R.drawable.btn_up);
				}
			}
			break;

			case R.id.calender_message_send_image:

				keyboard();

				// Sending needs ZZCheck.checkId to accept the room; otherwise the return leaves
				// onClick before the voice button listener below is set.
				if (ZZCheck.checkId(CalendarCopyWorkingActivity.this,MoreContants.TALK_ID))
				{
					String content = calender_message_send_edittxt.getText().toString();
					// Empty text is refused with a toast, but text made only of spaces is sent.
					if (content.equals(""))
					{
						Toast.makeText(this, "输入内容不能未空", Toast.LENGTH_SHORT).show();
					} else
					{
						MoreContants.ISTALK = true;
						String local_id = "";
						
						try
						{
							// The local id starts at the row count plus one: with 4 rows it is 5,
							// and with no rows it is 1.
							long count =  dbHelper.getTalkContentDao().countOf();
							if(count>0)
							{
								local_id = String.valueOf(count +1);
							}else
							{
								local_id = "1";
							}
							// Then moved up past local ids already stored, so no two rows share one.
							while (!dbHelper.getTalkContentDao().queryForEq("oci_localid", local_id).isEmpty())
							{
								// With stored ids 1, 2, 3 and 5, the start value 5 is taken, so
								// the loop moves on to 6.
								local_id = String.valueOf(Long.parseLong(local_id) + 1);
							}
						} catch (SQLException e)
						{
							e.printStackTrace();
						}
						// Seconds since the epoch, the unit that talk rows store.
						long time = getCurrentTimeInNormalType();
						System.out.println("local_id=============>"+local_id);
						try
						{
							Dao<TalkContent, String> talkContentDao = dbHelper.getTalkContentDao();
							// A temporary primary key, 999 followed by the current milliseconds,
							// kept until PostTalkData puts the server id in its place.
							String tempid ="999"+System.currentTimeMillis();
							// Type 0 marks a text message; the voice branch uses 2 and both
							// picture branches use 4.
							TalkContent talkContent = new TalkContent(tempid,MoreContants.TALK_ID,"0","",content, MoreContants.USERID,"" ,time,local_id,"2");
							talkContentDao.createIfNotExists(talkContent);
						} catch (SQLException e)
						{
							e.printStackTrace();
						}
						// Shows the new row at once, before the server has answered.
						setTalkList();
						calender_message_send_edittxt.setText("");
						// The local id goes with the request so that the reply handler can find
						// this row again.
						PostTalk(MoreContants.TALK_ID, content,local_id);
					}
				}
				else
				{
					return;
				}
			break;
			case R.id.calender_message_sound_image:
				// isSound starts false, so the first tap shows the text input and the next tap
				// shows the hold-to-talk button, alternating after that.
				isSound = !isSound;
				if (!isSound)
				{ // 切换到语音模式
					calender_message_send_edittxt.setVisibility(View.GONE);
					calender_message_send_image.setVisibility(View.GONE);
					calender_message_soud_image
							.setImageResource(R.drawable.icon_seed_keyset);
					calender_message_send_sound_btn.setVisibility(View.VISIBLE);
					calender_message_send_layout.setBackgroundResource(0);
				} else
				{ // 切换到文字模式
					calender_message_send_edittxt.setVisibility(View.VISIBLE);
					calender_message_soud_image
							.setImageResource(R.drawable.icon_seed_soud);
					calender_message_send_sound_btn.setVisibility(View.GONE);
					calender_message_send_image.setVisibility(View.VISIBLE);
					calender_message_send_layout
							.setBackgroundResource(R.drawable.shape_radius_bg);
				}
			break;
			case R.id.calender_message_more_image:
				keyboard();
				// Opening the tool grid closes the face pager, and a second tap closes the grid.
				// If both are visible at once, nothing changes.
				if (calender_skill_girdview.getVisibility() == View.GONE && scrollLayout.getVisibility() == View.VISIBLE)
				{ // 此时加载出更多界面
					calender_skill_girdview.setVisibility(View.VISIBLE);
					scrollLayout.setVisibility(View.GONE);
				} else if (calender_skill_girdview.getVisibility() == View.GONE && scrollLayout.getVisibility() == View.GONE)
				{
					calender_skill_girdview.setVisibility(View.VISIBLE);
					scrollLayout.setVisibility(View.GONE);
				} else if (calender_skill_girdview.getVisibility() == View.VISIBLE && scrollLayout.getVisibility() == View.GONE)
				{
					calender_skill_girdview.setVisibility(View.GONE);
					scrollLayout.setVisibility(View.GONE);
				}
			break;

		}

		// Holding the voice button records, and releasing it stores and sends. This listener is
		// set each time onClick runs to its end.
		calender_message_send_sound_btn
				.setOnTouchListener(new View.OnTouchListener()
				{

					@Override
					public boolean onTouch(View v, MotionEvent event)
					{

						switch (event.getAction())
						{
							case MotionEvent.ACTION_DOWN: // 按下按钮
							{
								// Each recording gets a file name built from the current
								// milliseconds and ending in _video.amr.
								soundFileName = System.currentTimeMillis() + "_video"+ ".amr";
								keyboard();
								Toast.makeText(CalendarCopyWorkingActivity.this, "开始录音",Toast.LENGTH_SHORT).show();
								recorFuncUtil.record(soundFileName);
							}
							break;
							case MotionEvent.ACTION_UP:
							{ // 松开手
								// MoreContants.TIMESOUND holds the recorded seconds; at least 1 is
								// needed for the recording to be stored and sent.
								if(MoreContants.TIMESOUND>=1)
								{
								String content = "[vid=" + soundFileName + "|time="+ MoreContants.TIMESOUND + "]";
								String local_id = "";
								
								try
								{
									long count = dbHelper.getTalkContentDao().countOf();
									if(count>0)
									{
										local_id = String.valueOf(count +1);
									}else
									{
										local_id = "1";
									}
									// Then moved up past local ids already stored, so no two rows share one.
									while (!dbHelper.getTalkContentDao().queryForEq("oci_localid", local_id).isEmpty())
									{
										local_id = String.valueOf(Long.parseLong(local_id) + 1);
									}
								} catch (SQLException e)
								{
									e.printStackTrace();
								}
								long time = getCurrentTimeInNormalType();
								System.out.println("local_id=============>"+local_id);
								try
								{
									Dao<TalkContent, String> talkContentDao = dbHelper.getTalkContentDao();
									String tempid ="999"+System.currentTimeMillis();
									TalkContent talkContent = new TalkContent(tempid,MoreContants.TALK_ID,"2","",content, MoreContants.USERID,"" ,time,local_id,"2");
									talkContentDao.createIfNotExists(talkContent);
									setTalkList();
									
								} catch (SQLException e)
								{
									e.printStackTrace();
								}
								// The recorder is stopped only after the row exists, and it
								// receives that row's local id.
								recorFuncUtil.stop(local_id);
								}
								else
								{
									// Stops the recorder and its counter; under one second its CMD_STOP shows
									// 录制时间过短 and sends nothing.
									recorFuncUtil.stop("");
								}
							}
							break;
						}
						return false;
					}
				});

	}

	// 获取本地数据库的数据
	public void getCalendarMessage()
	{
		
		// Status 5 always shows the white icon. Any other status chooses the icon from
		// CalendarUtil.compareTime on the end time.
		if(calendarOrganManage.oti_status.equals("5"))
		{
			calendar_state_imgae.setBackgroundResource(R.drawable.icon_listlogdetails_white);
		}
		else
		{
			getStateType(CalendarUtil.compareTime(calendarOrganManage.oti_endtime,"2"));
		}
		
		MoreContants.TALK_ID = calendarOrganManage.roomid;
		// Both tables are looked up by the entry's local id and its server id.
		List<FilePathBean> filePathBeans = CalendarFileSQLManager.findFileCalendar(activity, calendarOrganManage.localid, calendarOrganManage.oti_id);
		List<PersonInfoBean> personInfoBeans = CalendarPersonSQLManager.findFileCalendar(activity, calendarOrganManage.localid, calendarOrganManage.oti_id);
	
		// Each file becomes an UpdateImage for the grid, a map in the shared file list, an
		// ImageData and a plain path, all at the same index.
		if(filePathBeans != null)
		{
			for(int i = 0; i < filePathBeans.size();i++)
			{
				// The picture row is made visible only when at least one file exists.
				calendar_ispic_have_line.setVisibility(View.VISIBLE);
				ImageData data = new ImageData();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put(IDoc.IMG, R.drawable.avatar_small);
				map.put("image_url", filePathBeans.get(i).getFile_path());
				map.put("tag_num", filePathBeans.get(i).getOai_id());
				map.put("image_type", 1);
				map.put("image_bitmap", null);
				map.put("id", i);
				UpdateImage updateImage = new UpdateImage();
				updateImage.id =i;
				updateImage.image_bitmap = null;
				updateImage.image_type =0;
				updateImage.image_url =filePathBeans.get(i).getFile_path();
				updateImage.oai_id =1;
				updateImages.add(updateImage);
				CalendarMessageManageActivity.calendar_file_list.add(map);
				data.setImgURL(filePathBeans.get(i).getFile_path());
				datas.add(data);
				imageList.add(filePathBeans.get(i).getFile_path());
			}
		}
		
		if(personInfoBeans != null)
		{
		   for(int i = 0; i < personInfoBeans.size();i++)
		   {
			   // Only people of type 4 are kept.
			   if(personInfoBeans.get(i).getOtir_type().equals("4"))
			   {
			       HashMap<String, Object> map = new HashMap<String, Object>();
				   map.put("id", personInfoBeans.get(i).getOtir_userid());
				   map.put("userid", personInfoBeans.get(i).getOtir_username());
				   map.put("url", personInfoBeans.get(i).getUser_logo());
				   SendCopyFriendList sendcopy = new SendCopyFriendList();
				   sendcopy.oud_name = personInfoBeans.get(i).getOtir_username();
				   sendcopy.oud_userid =personInfoBeans.get(i).getOtir_userid();
				   sendcopy.oui_mobile = "";
				   sendcopy.userlogo_url =personInfoBeans.get(i).getUser_logo();
				   sendcopy.send_type = Integer.valueOf(personInfoBeans.get(i).getOtir_type());
				   sendCopyFriendLists.add(sendcopy);
			   }
		   }
		}
		
		
		showCalenderInfo();
	}
	
	/**
	 * Maps the comparison result to an icon: 0 is green, 1 yellow, 2 white, and any other value
	 * red.
	 */
	private void getStateType(int type)
	{
		if(type == 0 )
		{
			calendar_state_imgae.setBackgroundResource(R.drawable.icon_listlogdetails_green);
		}
		else if(type == 1 )
		{
			calendar_state_imgae.setBackgroundResource(R.drawable.icon_listlogdetails_yellow);
		}
		else if(type == 2 )
		{
			calendar_state_imgae.setBackgroundResource(R.drawable.icon_listlogdetails_white);
		}
		else
		{
			calendar_state_imgae.setBackgroundResource(R.drawable.icon_listlogdetails_red);
		}
	}
	
	// 显示数据
	private void showCalenderInfo()
	{
		// Resizes the picture grid to the loaded files and refreshes both adapters before the text
		// fields are filled.
		addDataSetChane();
		addDataPersonChane();
		calendar_title_tv.setText(getClickableSpan());
		// LinkMovementMethod lets the clickable owner name in the title respond to taps.
		calendar_title_tv.setMovementMethod(LinkMovementMethod.getInstance());
		// Stored times are in seconds; appending 000 turns them into milliseconds, so 1000 becomes
		// 1000000.
		calendar_new_send_starttime_tv.setText(SendCalendarUtil.getTimeCalendar(calendarOrganManage.oti_starttime+"000"));
		calendar_new_send_startdate_tv.setText(SendCalendarUtil.getDateCalendar(calendarOrganManage.oti_starttime+"000"));
		calendar_new_send_endtime_tv.setText(SendCalendarUtil.getTimeCalendar(calendarOrganManage.oti_endtime+"000"));
		calendar_new_send_enddate_tv.setText(SendCalendarUtil.getDateCalendar(calendarOrganManage.oti_endtime+"000"));
		// An empty reminder time shows the on-time text; otherwise the value must parse as an
		// integer for getWarnStr.
		if(calendarOrganManage.oti_nocktime.equals(""))
		{
			calendar_info_warn_tv.setText("准时提醒");
		}
		else
		{
			calendar_info_warn_tv.setText(SendCalendarUtil.getWarnStr(Integer.valueOf(calendarOrganManage.oti_nocktime)));
		}
		calender_more_message_layout.setVisibility(View.VISIBLE);
		// Also creates the room's message table and asks the server for the deleted chat id when
		// the table cannot be read.
		getSqlCount();

		// The adapter is given talklist, the list that setTalkList refills.
		talkAdapter = new TalkContentAdapter(this);
		talkAdapter.setList((ArrayList<TalkContent>) talklist);
		talk_message_about_listview.setAdapter(talkAdapter);
		// A transparent selector hides the highlight shown when a row is pressed.
		talk_message_about_listview.setSelector(new ColorDrawable(0));

	}

	private void updateRatingList()
	{


	}

	@Override
	public void addListener(int position, View convertView, Object... objects)
	{

	}

	@Override
	public void onImageLoaded(WebImageView im, Bitmap bm, String tag)
	{
		// A null bitmap leaves the view's current image in place.
		if (bm != null)
		{
			im.setImageBitmap(bm);
		}
	}

	// 评分适配器
	@Override
	public void addListener2(int position, View convertView, Object... objects)
	{
		// Called for each row by simpleAdapter2. num is stored as a string and parsed to a float,
		// so 3.5 shows three and a half stars. The arrow is hidden on every row.
		RatingBar ratingBar = (RatingBar) convertView.findViewById(R.id.calendar_message_ratingbar);
		ImageView image_arrow = (ImageView) convertView.findViewById(R.id.image_arrow);
		ratingBar.setRating(Float.valueOf((String) calendar_rating_list.get(position).get("num")));
		image_arrow.setVisibility(View.GONE);

	}

	/**
	 * Fills the shared face list only when it exists and is still empty, with one entry per asset
	 * file named in order; with 3 files it adds f0.png, f1.png and f2.png.
	 */
	private void addData()
	{
		if (MoreContants.imageID != null && MoreContants.imageID.size() < 1)
		{
			MoreContants.imageID = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < images.length; i++)
			{
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("image", "f" + i + ".png");
				MoreContants.imageID.add(item);
			}
		}
	}

	// 获取里聊天类删除的聊天id
	private void getDelectChatID(String chatID, String chatType) throws Exception
	{
		// Asks the server, through IDoc.MOBCHAT_DELECT_CHAT_MESSAGE, for the deleted chat id of a
		// room and passes the reply to getData.
		HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this)
		{
			@Override
			protected void doPostExecute(String result)
			{
				getData(result);
			}
		};

		String Sessionid = UtilTools.getSessionid(this, Integer.valueOf(MoreContants.USERID));
		String uid = MoreContants.USERID;
		String postIP = UtilTools.getEid(this);

		String api = IDoc.MOBCHAT_DELECT_CHAT_MESSAGE;
		// Parameters are sent as one Form string of key:value pairs joined by semicolons.
		StringBuilder inputparam = new StringBuilder("Form:global_sessionid:").append(Sessionid).append(";global_userid:").append(uid)
				.append(";global_ip:").append(postIP).append(";global_api:")
				.append(api).append(";chatid:").append(chatID).append(";type:").append(chatType);

		asynTask.execute(IDoc.HOSTURL, inputparam.toString(), "UTF-8");

	}

	// 解析删除的聊天id
	private void getData(String result)
	{
		// A null result is ignored.
		if (result == null)
		{
			return;
		}
		try
		{
			// The reply is a JSON array. Element 0 holds cmd, and when cmd is 1, element 1 holds
			// oci_id, which is stored in MoreContants.DELECT_CHAT_ID. Any other cmd changes
			// nothing.
			JSONArray jsonArray = new JSONArray(result);
			JSONObject jsonObject = (JSONObject) jsonArray.get(0);
			System.out.println("jsonObject  " + jsonObject);
			int cmd = jsonObject.getInt("cmd");
			if (cmd < 0)
			{

			} else
			{
				if (cmd == 1)
				{
					jsonObject = (JSONObject) jsonArray.get(1);

					MoreContants.DELECT_CHAT_ID = jsonObject.getString("oci_id");
					System.out.println("MoreContants.DELECT_CHAT_ID   " + MoreContants.DELECT_CHAT_ID);

				}
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	// 发送消息
	private void PostTalk(String chatid, final String chatabout,final String localid)
	{
		System.out.println("chatid=====>"+chatid+"=== chatabout====>"+chatabout+"===localid====>"+localid);
		// The async task gets the parent activity as its context, and a reply is handled only when
		// it is not null.
		HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this.getParent())
		{
			@Override
			protected void doPostExecute(String result)
			{
				if (result != null)
				{
					PostTalkData(result, localid);
				}
			}
		};

		StringBuilder inputparam = null;
		try
		{
			// The message text is not part of this Form string; it goes to execute as the extra
			// content argument.
			inputparam = new StringBuilder().append("Form:global_sessionid:").append(UtilTools.getSessionid(this, LoginActivity.user.uid))
					.append(";global_userid:").append(LoginActivity.user.uid).append(";global_ip:").append(UtilTools.getEid(this))
					.append(";global_api:").append(IDoc.MOBCHAT_MESSAGE_TALK_SEND).append(";chatid:").append(chatid)
					.append(";localid:").append(localid);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		asynTask.execute(IDoc.HOSTURL, inputparam.toString(), "UTF-8", "content", chatabout);
	}

	private void PostTalkData(String result,final String localid)
	{
		try
		{
			// When cmd is above 0, element 1 carries the server id. The row found by the local id
			// sent with the request takes that id, which replaces the temporary 999 key.
			JSONArray jsonArray = new JSONArray(result);
			JSONObject jsonObject = (JSONObject) jsonArray.get(0);
			System.out.println("jsonObject  " + jsonObject);
			int cmd = jsonObject.getInt("cmd");
			if (cmd > 0)
			{
				jsonObject = (JSONObject) jsonArray.get(1);
				String serverId = jsonObject.getString("id");
				Dao<TalkContent, String> talkDao = dbHelper.getTalkContentDao();
				TalkContent result2 = talkDao.queryForFirst(talkDao.queryBuilder().where().eq("oci_localid", localid).prepare());
				if(result2!=null)
				{
					talkDao.updateId(result2, serverId);
					
				}
				setTalkList();
				Toast.makeText(this, "发送成功", 500).show();
				calender_message_send_edittxt.setText("");
				// From five messages on, the list fills from the bottom and follows new rows.
				if (talkAdapter.getCount() >= 5) // 达到5条后从底部开始显示
				{
					talk_message_about_listview.setStackFromBottom(true);
					talk_message_about_listview.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				}

			} else
			{
				Toast.makeText(this, "发送失败", 500).show();

			}
		} catch (Exception e)
		{
			e.printStackTrace();
			Toast.makeText(this, "发送失败", 500).show();
		}
	}

	// 用来做时间戳
	private long getCurrentTimeInNormalType()
	{
		// Whole seconds, so 1500 ms gives 1.
		return System.currentTimeMillis() / 1000;
	}

	private void keyboard()
	{
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Uses the input field's window token, so the keyboard is hidden for that field's window.
		imm.hideSoftInputFromWindow(calender_message_send_edittxt.getWindowToken(), 0);
	}

	/**
	 * 选择图片
	 */
	private void showPicture()
	{
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// The result comes back to onActivityResult under CHOOSE_PICTURE.
		startActivityForResult(intent, MoreContants.CHOOSE_PICTURE);
	}

	/**
	 * 拍照
	 */
	private void showCamer()
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to image.jpg at the root of external storage, the same file that the
		// TAKE_PICTURE branch reads back.
		Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
		// 指定照相机拍照后图片的存储路径
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, MoreContants.TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Uri originalUri = null;
		System.out.println("onActivityResult    " + requestCode);
		MoreContants.TALK_ACTIVITY = this.getClass().getSimpleName();
		// Sets the chat target again, because onStop cleared it while the picker or the camera was
		// in front.
		MoreContants.TALK_ID = calendarOrganManage.roomid;
		// A cancelled result does nothing beyond the lines above.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				case MoreContants.TAKE_PICTURE: // 从照相获取数据
					MoreContants.SUBPHOTOURL = Environment.getExternalStorageDirectory() + "/image.jpg";
					Bitmap cameramap = MoreContants.loadImageFromFile(MoreContants.SUBPHOTOURL);					
					int cameradegree = 0;
					try
					{
						ExifInterface cameraexif = new ExifInterface(MoreContants.SUBPHOTOURL);
						cameraexif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
						int caori = cameraexif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
						// EXIF orientations 6, 3 and 8 become 90, 180 and 270 degrees; any other
						// value keeps 0.
						if (caori == 6)
							cameradegree = 90;
						else if (caori == 3)
							cameradegree = 180;
						else if (caori == 8)
							cameradegree = 270;

					} catch (IOException e)
					{
						e.printStackTrace();
					}
					Matrix cameramatrix = new Matrix();
					cameramatrix.postRotate(cameradegree);
					Bitmap photo = Bitmap.createBitmap(cameramap, 0, 0, cameramap.getWidth(), cameramap.getHeight(), cameramatrix, true);
					if (photo != null)
					{
						String image_path = System.currentTimeMillis() + "_image" + ".jpg";
						String content = "[img=" + FileUtils.fileRoot + "/" + image_path + "]";
						String local_id = "";
						
						try
						{
							long count = dbHelper.getTalkContentDao().countOf();
							if(count>0)
							{
								local_id = String.valueOf(count +1);
							}else
							{
								local_id = "1";
							}
							// Then moved up past local ids already stored, so no two rows share one.
							while (!dbHelper.getTalkContentDao().queryForEq("oci_localid", local_id).isEmpty())
							{
								local_id = String.valueOf(Long.parseLong(local_id) + 1);
							}
						} catch (SQLException e)
						{
							e.printStackTrace();
						}
						// local must hold this id before the upload thread starts, because that
						// thread reads it.
						local=local_id;
						// The rotated bitmap is saved under FileUtils.fileRoot as
						// <millis>_image.jpg, and the shared path then points at this copy for
						// both the row and the upload.
						ImageTools.savePhotoToSDCard(photo, FileUtils.fileRoot, image_path);
						MoreContants.SUBPHOTOURL =FileUtils.fileRoot +"/"+image_path;
						System.out.println("MoreContants.SUBPHOTOURL   "+ MoreContants.SUBPHOTOURL);
						
						long time = getCurrentTimeInNormalType();
						System.out.println("local_id=============>"+local_id);
						try
						{
							Dao<TalkContent, String> talkContentDao = dbHelper.getTalkContentDao();
							String tempid ="999"+System.currentTimeMillis();
							// A type 4 picture row whose content is the saved file path.
							TalkContent talkContent = new TalkContent(tempid,MoreContants.TALK_ID,"4","",MoreContants.SUBPHOTOURL, MoreContants.USERID,"" ,time,local_id,"2");
							talkContentDao.createIfNotExists(talkContent);
							setTalkList();
							
						} catch (SQLException e)
						{
							e.printStackTrace();
						}
				
						 // The upload runs off the UI thread, and imhandler receives the outcome.
						 thread = null;
						thread = new Thread(runnable);
						thread.start();
					}
					// Both bitmaps are recycled once the picture has been saved.
					if (photo != null)
					{
						photo.recycle();
					}
					if (cameramap != null)
					{
						cameramap.recycle();
					}
				break;
				case MoreContants.CHOOSE_PICTURE: // 从选择照片获取数据
					getContentResolver();
					// data.getData gives the content URI of the chosen image.
					originalUri = data.getData(); // 获得图片的uri
					String pickedPath = getFile(originalUri);
					// Without a file path the branch ends here and nothing is sent.
					if (pickedPath == null)
					{
						break;
					}
					MoreContants.SUBPHOTOURL = pickedPath;
					int degreep = 0;
					try
					{
						ExifInterface exifp = new ExifInterface(MoreContants.SUBPHOTOURL);
						exifp.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
						int ori = exifp.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
						if (ori == 6)
							degreep = 90;
						else if (ori == 3)
							degreep = 180;
						else if (ori == 8)
							degreep = 270;

					} catch (IOException e)
					{
						e.printStackTrace();
					}
					Bitmap bit = MoreContants.loadImageFromFile(MoreContants.SUBPHOTOURL);
					Matrix matrix = new Matrix();  
				    // This branch rotates by the EXIF angle itself, the same as the camera branch.
				    matrix.postRotate(degreep); 
					Bitmap photo1 = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, true);
			
					if (photo1 != null)
					{
						MoreContants.ACTIVITY_STATE = "TalkInfoActivity";
						// Chosen pictures are saved as .png, while camera pictures are saved as
						// .jpg.
						String image_path = System.currentTimeMillis() + "_image" + ".png";
						String content = "[img=" + FileUtils.fileRoot + "/" + image_path + "]";
						String local_id = "";
						
						try
						{
							long count = dbHelper.getTalkContentDao().countOf();
							if(count>0)
							{
								local_id = String.valueOf(count +1);
							}else
							{
								local_id = "1";
							}
							// Then moved up past local ids already stored, so no two rows share one.
							while (!dbHelper.getTalkContentDao().queryForEq("oci_localid", local_id).isEmpty())
							{
								local_id = String.valueOf(Long.parseLong(local_id) + 1);
							}
						} catch (SQLException e)
						{
							e.printStackTrace();
						}
						local=local_id;
						ImageTools.savePhotoToSDCard(photo1, FileUtils.fileRoot, image_path);
						MoreContants.SUBPHOTOURL =FileUtils.fileRoot +"/"+image_path;
						System.out.println("MoreContants.SUBPHOTOURL   "+ MoreContants.SUBPHOTOURL);
						long time = getCurrentTimeInNormalType();
						System.out.println("local_id=============>"+local_id);
						try
						{
							Dao<TalkContent, String> talkContentDao = dbHelper.getTalkContentDao();
							String tempid ="999"+System.currentTimeMillis();
							TalkContent talkContent = new TalkContent(tempid,MoreContants.TALK_ID,"4","",MoreContants.SUBPHOTOURL, MoreContants.USERID,"" ,time,local_id,"2");
							talkContentDao.createIfNotExists(talkContent);
							setTalkList();
							
						} catch (SQLException e)
						{
							e.printStackTrace();
						}
				
						 thread = null;
						 thread = new Thread(runnable);
						 thread.start();
				 }
			
				if (photo1 != null)
				{
					photo1.recycle();
				}
				if (bit != null)
				{
					bit.recycle();
				}
				System.gc();
			   break;
	}
}
	}
	
	/**
	 * Returns the path in the MediaStore DATA column of the first row, or null when the provider
	 * has no such column, no row, or no path in that row.
	 */
	private String getFile(Uri uri)
	{
		String[] proj = new String[]
		{ MediaStore.Images.Media.DATA };
		Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
		// A provider without the path column, or with no row, gives no path.
		if (actualimagecursor == null
				|| actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0
				|| !actualimagecursor.moveToFirst())
		{
			return null;
		}
		int actual_image_column_index = actualimagecursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		String img_path = actualimagecursor
				.getString(actual_image_column_index);
		if (img_path == null)
		{
			return null;
		}
		File file = new File(img_path);
		return String.valueOf(file);
	}

	// 设置Grid
	private void setGrid()
	{
		if (MoreContants.imageID != null && MoreContants.imageID.size() > 0)
		{
			System.out.println("MoreContants.imageID.size()    " + MoreContants.imageID.size());
			// Each page holds PAGE_SIZE * (pageHeight + 1) faces, and the count is rounded up. With
			// 100 faces, PAGE_SIZE 7 and pageHeight 3: 100 / 28 gives 4 pages. PAGE_SIZE must be
			// nonzero here, which needs a display at least 65 px wide.
			PageCount = (int) Math.ceil((double) MoreContants.imageID.size() / (PAGE_SIZE * (pageHeight + 1)));
			if (gridView != null)
			{
				// Old pages are removed before rebuilding, so repeated calls from onResume do not
				// add pages on top of old ones.
				scrollLayout.removeAllViews();
			}
			for (int i = 0; i < PageCount; i++)
			{
				gridView = new GridView(this);

				// Each page adapter gets its page index and the count per page, so with 28 per
				// page, page 1 covers faces 28 to 55.
				smileImageAdapter = new SmileImageAdapter(this, MoreContants.imageID, i, gridView, (pageHeight + 1) * PAGE_SIZE, manager);
				gridView.setAdapter(smileImageAdapter);
				gridView.setNumColumns(PAGE_SIZE); // 设置每行每页的个数
				gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
				gridView.setHorizontalSpacing(25); // 水平间距
				gridView.setVerticalSpacing(10);
				gridView.setOnItemClickListener(gridListener);
				scrollLayout.addView(gridView);
			}
		}
	}

	private void addFaceToEdit(int postion) // 把表情添加进输入框中
	{
		InputStream ims = null;
		try
		{
			// Loads the face picture from assets/image by the file name stored in the shared list.
			ims = manager.open("image/" + MoreContants.imageID.get(postion).get("image"));
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		Drawable d = Drawable.createFromStream(ims, MoreContants.imageID.get(postion).get("image").toString());
		if (ims != null)
		{
			try
			{
				ims.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		// The face is drawn at the text_20_size dimension for both width and height.
		d.setBounds(0, 0, (int) getResources().getDimension(R.dimen.text_20_size), (int) getResources().getDimension(R.dimen.text_20_size)); // 设置高宽
		ImageSpan imageSpan = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
		// The text under the picture is the face code, such as [f12] for index 12, so the text
		// that is sent carries codes rather than pictures.
		String str = "[f" + postion + "]";
		smileStrList.add(str);
		SpannableString spannableString = new SpannableString(str);
		spannableString.setSpan(imageSpan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		calender_message_send_edittxt.append(spannableString);
	}

	// //////////////////////////////////////////////监听handler//////////////////////////////////////////////////

	public GridView.OnItemClickListener gridListener = new GridView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent, View view, int position,long id)
		{
			// The overall face index is the page times the faces per page plus the cell: with 7
			// columns and 4 rows, cell 5 on page 2 gives 2 * 28 + 5 = 61.
			PageCurrent = scrollLayout.getCurScreen();
			gridID = PageCurrent * (PAGE_SIZE * (pageHeight + 1)) + position;
			addFaceToEdit(gridID);
		}
	};

	/**
	 * Receives paste requests from the long-press dialog.
	 */
	private Handler handler1 = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0: // 粘贴
				{
					// Inserts the shared copied text at the cursor; empty text does nothing.
					if (!MoreContants.COPYSTRING.equals(""))
					{
						int offset = calender_message_send_edittxt.getSelectionStart();
						Editable ed = calender_message_send_edittxt.getText();
						ed.insert(offset, MoreContants.COPYSTRING);
					}
				}
				break;
			}
		}
	};


	/**
	 * Receives the choice from the share dialog in msg.arg1.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if (calendarOrganManage != null)
			{
				// 0 shares to a contact through the selection screen, 1 opens an SMS with the
				// share text, and 2 shares the same text through Utility.weixinShare.
				switch (msg.arg1)
				{
					case 0: // 分享给联系人
					{
						if(calendarOrganManage != null)
						{
							// The share text is built from the owner name, the title, and the end
							// date and time already shown on screen.
							String shareStr = calendarOrganManage.oti_username
									+":[日程分享]"+
									calendarOrganManage.oti_title+","+" "+",完成时间"+
									calendar_new_send_enddate_tv.getText().toString()+" "+
									calendar_new_send_endtime_tv.getText().toString();
							Intent intent = new Intent();
							intent.setClass(CalendarCopyWorkingActivity.this.mActivity, SelectCommunicationActivity.class);
							intent.putExtra("title", shareStr);
							CalendarCopyWorkingActivity.this.startActivity(intent);
						}
						else
						{
							Utility.sendSMS(CalendarCopyWorkingActivity.this,"","");
						}
					}
					break;
					case 1: // 发短信
					{
						if(calendarOrganManage != null)
						{
							String shareStr =calendarOrganManage.oti_title+","+" "+"完成时间"+
									calendar_new_send_enddate_tv.getText().toString()+" "+
									calendar_new_send_endtime_tv.getText().toString()+",来自"+
									calendarOrganManage.oti_username+"(司信号:"+LoginActivity.user.uid+")的分享,司信安装:"+"http://download.example/download";
							Utility.sendSMS(CalendarCopyWorkingActivity.this,shareStr,"");
								
						}
						else
						{
							Utility.sendSMS(CalendarCopyWorkingActivity.this,"司信安装:http://download.example/download","");
						}
					}
					break;
					case 2: // 通过微信转发
					{
						if(calendarOrganManage != null)
						{
							String shareStr =calendarOrganManage.oti_title+","+" "+"完成时间"+
									calendar_new_send_enddate_tv.getText().toString()+" "+
									calendar_new_send_endtime_tv.getText().toString()+",来自"+
									calendarOrganManage.oti_username+"(司信号:"+LoginActivity.user.uid+")的分享,司信安装:"+"http://download.example/download";
							Utility.weixinShare(CalendarCopyWorkingActivity.this, shareStr);
						}
						else
						{
							Utility.weixinShare(CalendarCopyWorkingActivity.this, "司信安装:http://download.example/download");
						}
					}
					break;
				}
			} else
			{
				// Without an entry, every choice shows a toast instead.
				UtilTools.ShowToast(CalendarCopyWorkingActivity.this, "请检查网络");
			}
		}
	};

	// ///////////////////////////界面生命周期///////////////////
	@Override
	protected void onPause()
	{
		System.out.println("onPause");
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		System.out.println("onStop");
		// Clears the current chat target so that other screens do not treat this room as open.
		MoreContants.TALK_ID = "";
		MoreContants.TALK_ACTIVITY = "";
		super.onStop();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	
	@Override
	protected void onDestroy()
	{
		// Clears the shared lists in CalendarMessageManageActivity and removes this screen from
		// the BaseActivity stack.
		CalendarMessageManageActivity.calendar_file_list.clear();
		CalendarMessageManageActivity.send_id.clear();
		CalendarMessageManageActivity.copy_id.clear();
		BaseActivity.popActivity();
		super.onDestroy();
	}

	/**
	 * Counts the rows in the per-user, per-room message table named
	 * mobchat_message<userid>_<roomid>, for example mobchat_message12_34. If the query throws, it
	 * creates the table with CreatSQL(0), asks the server for the deleted chat id and returns 0.
	 * The database and the helper are closed in every case.
	 */
	private synchronized int getSqlCount()
	{
			int count = 0;
			DataBaseHelper dbOpenHelper = new DataBaseHelper(this);
			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
			System.out.println("MoreContants.USERID   " + MoreContants.USERID);
			Cursor cursor = null;
			try
			{
				
				cursor = db.query("mobchat_message" + MoreContants.USERID
						+ "_" + MoreContants.TALK_ID, null, null, null, null,
						null, null, null);
		
				count = cursor.getCount();
			} catch (Exception e)
			{
				dbOpenHelper.CreatSQL(0, db);
				try
				{
					getDelectChatID(MoreContants.TALK_ID,"1");
				} catch (Exception e1)
				{
					e1.printStackTrace();
				}
			} finally
			{
				if (cursor != null)
				{
					cursor.close();
				}
				db.close();
				dbOpenHelper.close();
			}
			return count;
	}

	// 查询聊天数据库中oci_id最大的这条
	private synchronized String getSqlCountID()
	{
			// Returns the oci_id of the first row of the same table sorted by oci_id descending,
			// or an empty string when the table is empty. A failing query makes it call
			// CreatSQL(1).
			String oci_id = "";
			DataBaseHelper dbOpenHelper = new DataBaseHelper(this);
			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
			Cursor cursor = null;
			try
			{
				
				cursor = db.query("mobchat_message" + MoreContants.USERID+ "_" + MoreContants.TALK_ID, null, null, null,
						null, null, "oci_id desc", null);
				if (cursor.getCount() > 0)
				{
					cursor.moveToFirst();
					int oci_id_index = cursor.getColumnIndex("oci_id");
					if (cursor.getString(oci_id_index) != null)
					{
						oci_id = cursor.getString(oci_id_index);
					}
				}
			} catch (Exception e)
			{
				dbOpenHelper.CreatSQL(1, db);
			} finally
			{
				if (cursor != null)
				{
					cursor.close();
				}
				db.close();
			}
			return oci_id;
	
	}

	/**
	 * The upload worker, replaced each time a picture is sent.
	 */
	private Thread thread = null;
	private Runnable runnable = new Runnable()
	{
		public void run()
		{
			// Looper.prepare lets code running on this worker thread create handlers.
			Looper.prepare();
			// Uploads the file at MoreContants.SUBPHOTOURL as type 4 with the local id held in
			// local. Success sends message 0 and failure sends 1.
			if (uploadFile(CalendarCopyWorkingActivity.this, MoreContants.TALK_ID,"4", MoreContants.SUBPHOTOURL,local,"0"))
			{
				imhandler.sendEmptyMessage(0);
			} else
			{
				imhandler.sendEmptyMessage(1);
			}
		}
	};

	private Handler imhandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// This handler shows a toast for what 1, which the upload thread sends on failure, and
			// for what 3. For every message it drops the thread reference. It is created as a field,
			// so it handles messages on the UI thread.
			switch (msg.what)
			{
				case 1:
					Toast.makeText(CalendarCopyWorkingActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
				break;
				case 3:
					Toast.makeText(CalendarCopyWorkingActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
				break;
			}

			imhandler.removeCallbacks(runnable);
			if (thread != null)
			{
				thread.interrupt();
				thread = null;
			}

		}
	};

	/**
	 * Posts one file as multipart/form-data. The query string carries the session, user, API, chat
	 * id, attach type, voice time, local id and an MD5 sign, and the body has one part named
	 * global_file. Returns true once the response has been read without an exception; the response
	 * text is only printed.
	 */
	public static boolean uploadFile(Context context, String chatid,String type, String newName,String localid, String vidtime)
	{
		String end = "\r\n";
		String fileName = "image.png";
		String twoHyphens = "--";
		String boundary = "*****";
		HttpURLConnection con = null;
		DataOutputStream ds = null;
		FileInputStream fStream = null;
		InputStream is = null;
		try
		{
			// The sign is the 32-character MD5 of the key, then the signed fields joined by |,
			// then the key again. Its field values must match those in the query string below.
			String sign = MD5Security.code(IDoc.key + "|" + "global_api=" + IDoc.MOBCHAT_SUBMIT_FILE + "|" + "chatid=" + chatid
							+ "|oci_attachtype=" + type
							+ "|vidtime=" + vidtime 
							+ "|localid=" + localid + "|"
							+ IDoc.key, 32);
			String httpUrl = IDoc.HOSTURL
					+ "?"
					+ "global_sessionid="
					+

					UtilTools.getSessionid(context,
							Integer.valueOf(MoreContants.USERID)) + "&"
					+ "global_userid=" + MoreContants.USERID + "&"
					+ "global_ip=" + UtilTools.getEid(context) + "&"
					+ "global_api=" + IDoc.MOBCHAT_SUBMIT_FILE + "&" + "chatid="
					+ chatid + "&" + "oci_attachtype="
					+ type + "&" + "vidtime="
					+ vidtime + "&" +"localid="+ localid+"&" +"sign=" + sign;
			
			URL url = new URL(httpUrl);
			con = (HttpURLConnection) url.openConnection();

			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

			ds = new DataOutputStream(con.getOutputStream());
			// Multipart layout: a --boundary line, the part headers, a blank line, the file bytes,
			// a line end, and finally --boundary-- to close.
			ds.writeBytes(twoHyphens + boundary + end);
			ds.writeBytes("Content-Disposition: form-data; " + "name=\"global_file\"" + ";filename=\"" + fileName + "\"" + end);
			ds.writeBytes(end);
			fStream = new FileInputStream(newName);
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
			int length = -1;
			// Copies the file in 1024-byte blocks; a missing file throws, and the method then
			// returns false.
			while ((length = fStream.read(buffer)) != -1)
			{
				ds.write(buffer, 0, length);
			}
			ds.writeBytes(end);
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
			fStream.close();
			ds.flush();
			is = con.getInputStream();
			int ch;
			StringBuffer response = new StringBuffer();
			while ((ch = is.read()) != -1)
			{
				response.append((char) ch);
				System.out.println("上传结果:" + response.toString());
			}
			ds.close();
			return true;
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			// The streams and the connection are closed on every path.
			StreamTool.closeQuietly(fStream);
			StreamTool.closeQuietly(ds);
			StreamTool.closeQuietly(is);
			if (con != null)
			{
				con.disconnect();
			}
		}
		return false;
	}

	/**
	 * Adapts a View.OnClickListener into a ClickableSpan, so taps on the span are forwarded to
	 * that listener.
	 */
	class Clickable extends ClickableSpan implements View.OnClickListener
	{
		private final View.OnClickListener mListener;

		public Clickable(View.OnClickListener l)
		{
			mListener = l;
		}

		@Override
		public void onClick(View v)
		{
			mListener.onClick(v);
		}
	}
	
	/**
	 * Builds the owner name, a colon and the title, where only the name range is clickable and
	 * opens the owner's chat by oti_uid. With name ab and title xy, only the first two characters
	 * of ab:xy respond to a tap.
	 */
	private SpannableString getClickableSpan(){ 
        View.OnClickListener l=new View.OnClickListener() 
        { 
       	 @Override 
                public void onClick(View v) 
                { 
       		 Intent mIntent = new Intent(CalendarCopyWorkingActivity.this, CommunFriendMessageActivity.class);
       		 mIntent.putExtra("u_id", calendarOrganManage.oti_uid+"");
                 startActivity(mIntent);
                } 
           
        }; 

        SpannableString spanableInfo = new SpannableString(calendarOrganManage.oti_username+":"+calendarOrganManage.oti_title); 
        int start = 0;
        int end = calendarOrganManage.oti_username.length(); 
        spanableInfo.setSpan(new Clickable(l),start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
        return spanableInfo; 
	} 

	/**
	 * Lays the picture grid out as one row whose width and column count follow the image count, so
	 * 5 images give 5 columns and a width of 300 dp. After 150 ms it scrolls the horizontal view
	 * by (count - 3) times 62 dp when there are 4 or more images, which is 124 dp for 5.
	 */
	private void addDataSetChane()
	{
		
	    LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) calendar_pic_galleryFlow.getLayoutParams();
	   
	    linearParams.width = updateImages.size() * Utility.dp2px(this, 60);
	    calendar_pic_galleryFlow.setLayoutParams(linearParams);
	    calendar_pic_galleryFlow.setNumColumns(updateImages.size());
	    calendar_pic_galleryFlow.setColumnWidth(Utility.dp2px(this, 61));
	    calendar_pic_galleryFlow.setStretchMode(GridView.NO_STRETCH);
	    
	    new Handler().postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
			    int temp_scroll = 0;
			    if(updateImages.size() - 4 < 0)
			    {
			    	  temp_scroll = 0;
			    }
			    else
			    {
			    	
			    	temp_scroll = (updateImages.size()-3)*Utility.dp2px(CalendarCopyWorkingActivity.this,62);
			    }
				mScrollView1.smoothScrollBy(temp_scroll, 0);
			}
		}, 150);
	    imageAdapter.notifyDataSetChanged();
	}
 
	private void addDataPersonChane()
	{
		personAdpter.notifyDataSetChanged();
	}

	@Override
	public void updateData(Activity activity)
	{
	}
	
	// 实时刷新内容 
	public void setTalkList()
	{

		// Refreshes the chat list for the current room and selects its last row. If the table is
		// empty or the room id is null, the list is left as it is, and any exception is printed
		// and ignored.
		try
		{
			String iD =MoreContants.TALK_ID;
			Dao<TalkContent, String> talkContentDao = dbHelper.getTalkContentDao();
			if(iD!=null)
			{
		
				if(talkContentDao.countOf()>0)
				{
					QueryBuilder<TalkContent, String> qb =talkContentDao.queryBuilder();
					qb.orderBy("oci_time", true);
					// Keeps the rows of this room whose oci_status is not 0, ordered oldest first
					// by oci_time.
					qb.where().eq("oci_baseid",iD).and().ne("oci_status","0");
					List<TalkContent> alltalkcontents = talkContentDao.query(qb.prepare());
					if(alltalkcontents!=null)
					{
						talklist.clear();
						talklist.addAll(alltalkcontents);
						talkAdapter.setList((ArrayList<TalkContent>) talklist);
						if(talkAdapter.getCount()>1)
						{
							talk_message_about_listview.setSelection(talkAdapter.getCount()-1);
						}
					}
				}
			}
			else
			{
				System.out.println("==============TalkID NULL============");
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	
			
}

}
