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
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.communication.CommunFriendMessageActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.activity.myletter.GridSkillAdapter;
import com.mobile.netcoc.mobchat.activity.myletter.SelectCommunicationActivity;
import com.mobile.netcoc.mobchat.activity.myletter.SmileImageAdapter;
import com.mobile.netcoc.mobchat.activity.myletter.adapter.TalkContentAdapter;
import com.mobile.netcoc.mobchat.activity.myletter.db.MyLetterDBHelper;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter;
import com.mobile.netcoc.mobchat.adapter.UserGridItem;
import com.mobile.netcoc.mobchat.common.bean.messagecontent.TalkContent;
import com.mobile.netcoc.mobchat.common.bean.report.Kehubaifang;
import com.mobile.netcoc.mobchat.common.bean.report.Kehuhuikuan;
import com.mobile.netcoc.mobchat.common.bean.report.Kehuqiandan;
import com.mobile.netcoc.mobchat.common.bean.report.Report;
import com.mobile.netcoc.mobchat.common.bean.report.ReportUser;
import com.mobile.netcoc.mobchat.common.bean.report.db.ZZQueryReportDB;
import com.mobile.netcoc.mobchat.common.bean.report.db.ZZReportDB;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.record.RecorFuncUtil;
import com.mobile.netcoc.mobchat.common.util.FileUtils;
import com.mobile.netcoc.mobchat.common.util.StreamTool;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.ImageTools;
import com.mobile.netcoc.mobchat.common.util.MD5Security;
import com.mobile.netcoc.mobchat.common.util.ScrollLayout;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.common.util.WebImageView;
import com.mobile.netcoc.mobchat.database.DataBaseHelper;
import com.mobile.netcoc.mobchat.zzother.ZZ;
import com.mobile.netcoc.mobchat.zzother.ZZCheck;
import com.mobile.netcoc.mobchat.zzother.ZZDate;
import com.mobile.netcoc.mobchat.zzother.ZZUser;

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
 * The report part is built once in initView. The chat part is rebuilt on every onResume, so its
 * views, adapters and listeners are replaced each time the screen comes back.
 */
public class ReportDetailActivity extends CalendarBaseActivity implements View.OnClickListener, MySimpleAdapter.AdapterListener, ISendUpdateBroadcast {
	//是否更新页面
	public static boolean isUpdate = false;
	private TextView tip, title, time, piyueren_name;
	private View view, btn_submit;
	private GridView user_grid;
	private UserGridItem<ReportUser> chaosongren_adapter;
	private LayoutInflater inflater;
	private LinearLayout baifangContent, qiandanContent, huikuanContent;
	private View layoutBaifang, layoutQiandan, layoutHuikuan;
	/**
	 * Set by findReport and read by nearly every later step without a null check, so the lookup
	 * must find a record.
	 */
	private Report report;
	private View piyueren_rel;
	
	
	private RecorFuncUtil recorFuncUtil = null;
	private SmileImageAdapter smileImageAdapter;
	private MyLetterDBHelper dbHelper;
	/**
	 * Static and shared. Each onResume replaces both the adapter and the list view with this
	 * instance's.
	 */
	public static TalkContentAdapter talkAdapter;
	public static ListView talk_message_about_listview;

	/**
	 * Backs talkAdapter. setTalkList clears and refills this same list object rather than swapping
	 * in a new one.
	 */
	public static List<TalkContent> talklist;
	/**
	 * Set to a new "<millis>_video.amr" name each time the record button is pressed. It is reused
	 * on release to build the voice tag.
	 */
	private String soundFileName = "";
	private GridSkillAdapter gridSkillAdapter;
	private GridView calender_meeting_skill_girdview;
	private ScrollLayout meeting_scrollLayout;
	private GridView gridView;
	private ClipboardManager clipboardManager;
	private HorizontalScrollView mScrollView;
	// 表情
	private String[] images = null;
	/**
	 * Opens the emoji images under the "image" asset folder, both for listing them and for
	 * building each face drawable.
	 */
	private AssetManager manager;
	// 技能
	private int[] imageid = { R.drawable.you_letter_pic,
			R.drawable.you_letter_photo, R.drawable.you_letter_about,
			R.drawable.you_letter_smlie };
	/**
	 * Runs parallel to imageid. The index of a cell in the skill grid picks the action: 0 gallery,
	 * 1 camera, 2 card share, 3 emoji pages.
	 */
	private String[] skillLabels = { "图片", "照片", "名片", "表情" };
	
	/**
	 * Page and absolute face index of the last emoji tap, both computed in gridListener.
	 */
	private int PageCurrent = 0;
	private int gridID = -1;
	/**
	 * Local id of the latest photo row. The upload runnable reads it on its own thread and sends
	 * it as localid.
	 */
	private String local = "";
	/**
	 * The current photo upload thread. It is replaced for each new photo, and imhandler interrupts
	 * and clears it when the upload reports back.
	 */
	private Thread thread = null;
	/**
	 * True while voice mode shows the hold-to-talk button in place of the text box.
	 */
	private boolean isSound = false;
	
	/**
	 * The order matters. findReport must come first because initData reads report, and findView
	 * must run before initData because initData writes into those views.
	 */
	@Override
	protected void initView() {
		super.initView();
		inflater = LayoutInflater.from(this);
		view = inflateLaout(R.layout.report_detail_activity);
		Utility.PIX_WIDTH = Utility.getPixWidth(this);
		dbHelper = new MyLetterDBHelper(this);
		findReport();
		findView();
		initData();
		setClickListener();
	}

	/**
	 * 绑定View
	 */
	private void findView() {
		// The report views come from the inflated content view. btn_submit below is looked up on
		// the activity itself.
		tip = (TextView) view.findViewById(R.id.report_tip);
		title = (TextView) view.findViewById(R.id.title);
		time = (TextView) view.findViewById(R.id.time);
		piyueren_name = (TextView) view.findViewById(R.id.piyueren_name);
		piyueren_rel = view.findViewById(R.id.piyueren_rel);
		user_grid = (GridView) view.findViewById(R.id.user_grid);
		
		layoutBaifang = view.findViewById(R.id.baifangLayout);
		layoutQiandan = view.findViewById(R.id.qiandanLayout);
		layoutHuikuan = view.findViewById(R.id.huikuanLayout);
		baifangContent = (LinearLayout) view.findViewById(R.id.baifangContent);
		qiandanContent = (LinearLayout) view.findViewById(R.id.qiandanContent);
		huikuanContent = (LinearLayout) view.findViewById(R.id.huikuanContent);
		
		btn_submit = findViewById(R.id.btn_submit);
	}
	
	private void findReport(){
		// Both extras go to ZZQueryReportDB.queryReport. This method also runs again from onResume
		// when isUpdate is set.
		String id = getIntent().getStringExtra("id");
		String localid = getIntent().getStringExtra("localid");
		report = ZZQueryReportDB.queryReport(id, localid);
	}
	
	private void initData(){
		Utility.setTitle(this, "汇报详情");
		// obi_time must be a numeric string, because Long.parseLong throws on anything else. The
		// tip is the formatted date, two spaces, the author's name and a fixed suffix.
		String tip_text = ZZDate.Long2Format(Long.parseLong(report.obi_time),"yyyy-MM-dd") +"  "+report.obi_uname+"的销售汇报";
		tip.setText(tip_text);
		title.setText(report.obi_title);
		
		// obi_date is parsed with the pattern yyyy-MM-dd and printed back with the day-of-week
		// field E added.
		String text_time = ZZDate.format(ZZDate.tolong(report.obi_date, "yyyy-MM-dd"), "yyyy-MM-dd E");
		time.setText(text_time);
		
		// Assumes the report always carries a reviewer object.
		piyueren_name.setText(report.piyueren.oud_name);
		// The grid adapter is given the field name oud_name, the same field shown for the
		// reviewer.
		chaosongren_adapter = new UserGridItem<ReportUser>(this, "oud_name");
		chaosongren_adapter.setDatas(report.chaosongrenlist);
		user_grid.setAdapter(chaosongren_adapter);
		
		updateKehuLayout();
		// Only the author's view gets the menu icon. The click handler repeats the same check, so
		// for other users the button does nothing.
		if(report.obi_uid.equals(ZZUser.USER_ID)){
			((ImageView)findViewById(R.id.submit_image)).setImageResource(R.drawable.icon_menu);
		}
	}

	private void setClickListener() {
		// Tapping the reviewer row opens a chat with that user, passing the user's id as u_id.
		piyueren_rel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReportDetailActivity.this,CommunFriendMessageActivity.class);
				intent.putExtra("u_id", report.piyueren.id);
				startActivity(intent);
			}
		});
		user_grid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent(ReportDetailActivity.this,CommunFriendMessageActivity.class);
				// The position indexes the adapter's data, which is the copied-to list set in
				// initData.
				intent.putExtra("u_id", ((ReportUser) chaosongren_adapter.getItem(position)).id);
				startActivity(intent);
			}
		});
		
		btn_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(report.obi_uid.equals(ZZUser.USER_ID)){
					Intent intent = new Intent();
					intent.setClass(ReportDetailActivity.this, CalendarPopActivity.class);
					intent.putExtra("poptype", CalendarPopActivity.REPORT_POP_INDEX);
					// The result is dispatched in onActivityResult by the result code
					// RESULTCODE_POP, not by this request code 100.
					startActivityForResult(intent, 100);
				}
				
			}
		});
	}

	private void popShowLocation(Intent data) {
		// A missing result_potion extra reads as 0, which is the delete choice.
		int popLocation = data.getIntExtra("result_potion", 0);
		
		switch (popLocation) {
		case 0:
			delete();
			break;
		default:
			break;
		}
	}
	
	private void delete(){
		// The button is disabled to stop repeated taps while the request runs. doPostExecute
		// re-enables it first, whatever the outcome.
		btn_submit.setEnabled(false);
		HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this) {
			@Override
			protected void doPostExecute(String result) {
				btn_submit.setEnabled(true);
				// A null result shows nothing. Otherwise the first element of the JSON array
				// decides: cmd "1" deletes the local copy and closes the screen, any other cmd
				// shows its desc, and a parse error shows 失败.
				if (result != null) {
					try {
						JSONArray array = new JSONArray(result);
						JSONObject json = (JSONObject) array.get(0);
						if(json.getString("cmd").equals("1")){
							ZZReportDB.delete(report);
							finish();
						}else{
							ZZ.toast(context, json.getString("desc"));
						}
					} catch (Exception e) {
						ZZ.toast(context, "失败");
					}
				}
			}
		};

		// The form body is "Form:" followed by key:value pairs joined by ";". An exception while
		// building it is swallowed, and whatever had been appended so far is still sent.
		StringBuilder builder = new StringBuilder();
		try {
			builder.append("Form:global_sessionid:");
			builder.append(UtilTools.getSessionid(this, LoginActivity.user.uid));
			builder.append(";global_userid:").append(LoginActivity.user.uid);
			builder.append(";global_ip:").append(UtilTools.getEid(this));
			builder.append(";global_api:").append(IDoc.MOBCHAT_DELETE_REPORT);
			builder.append(";id:").append(report.obi_id);
		} catch (Exception e) {
		}

		// The task arguments are the host URL, the form body and the charset.
		asynTask.execute(new String[] { IDoc.HOSTURL, builder.toString(),
				"UTF-8" });
	}
	
	/**
	 * Each of the three sections is hidden when its list is null or empty. Otherwise it is shown
	 * and rebuilt from its list.
	 */
	private void updateKehuLayout(){
		if(report.baifanglist == null || report.baifanglist.isEmpty()){
			layoutBaifang.setVisibility(View.GONE);
		}else{
			layoutBaifang.setVisibility(View.VISIBLE);
			initBaifangView();
		}
		if(report.qiandanlist == null || report.qiandanlist.isEmpty()){
			layoutQiandan.setVisibility(View.GONE);
		}else{
			layoutQiandan.setVisibility(View.VISIBLE);
			initQiandanView();
		}
		if(report.huikuanlist == null || report.huikuanlist.isEmpty()){
			layoutHuikuan.setVisibility(View.GONE);
		}else{
			layoutHuikuan.setVisibility(View.VISIBLE);
			initHuikuanView();
		}
	}

	private void initBaifangView() {
		// Clearing first keeps the cards from doubling when initData runs again after isUpdate.
		baifangContent.removeAllViews();

		// Each visit becomes one card: the customer name as header, then six label/value rows
		// separated by five dividers.
		for (Kehubaifang k : report.baifanglist) {
			// The card is inflated with no parent, so its layout params are set by hand before it
			// is added.
			View view = inflater.inflate(R.layout.report_detail_kehu_item, null);
			TextView name = (TextView) view.findViewById(R.id.name);
			name.setText(k.kehu.mingcheng);
			
			LinearLayout content = (LinearLayout) view.findViewById(R.id.content);
			content.addView(createKehuItemContentView(text4("客户级别"), k.jibie));
			content.addView(createKehuItemLineView());
			content.addView(createKehuItemContentView(text4("公司地址"), k.kehu.dizhi));
			content.addView(createKehuItemLineView());
			content.addView(createKehuItemContentView(text4("拜访备注"), k.beizhu));
			content.addView(createKehuItemLineView());
			content.addView(createKehuItemContentView(text4("联系人"), k.kehu.lianxiren));
			content.addView(createKehuItemLineView());
			content.addView(createKehuItemContentView(text4("手机号码"), k.kehu.shoujihao));
			content.addView(createKehuItemLineView());
			content.addView(createKehuItemContentView(text4("邮箱"), k.kehu.youxiang));
			
			// Full width and wrap height, with a raw 10-pixel top margin between cards.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.topMargin = 10;
			view.setLayoutParams(lp);
			
			baifangContent.addView(view);
		}
	}

	private void initQiandanView() {
		qiandanContent.removeAllViews();
		// Each signed deal becomes a card of five rows. The amount gets the 元 suffix appended.
		for (Kehuqiandan k : report.qiandanlist) {
			View view = inflater.inflate(R.layout.report_detail_kehu_item, null);
			TextView name = (TextView) view.findViewById(R.id.name);
			name.setText(k.kehu.mingcheng);
			
			LinearLayout content = (LinearLayout) view.findViewById(R.id.content);
			content.addView(createKehuItemContentView(text4("客户名称"), k.kehu.mingcheng));
			content.addView(createKehuItemLineView());
			content.addView(createKehuItemContentView(text4("签单金额"), k.qiandanjine+"元"));
			content.addView(createKehuItemLineView());
			content.addView(createKehuItemContentView(text4("联系人"), k.kehu.lianxiren));
			content.addView(createKehuItemLineView());
			content.addView(createKehuItemContentView(text4("手机号码"), k.kehu.shoujihao));
			content.addView(createKehuItemLineView());
			content.addView(createKehuItemContentView(text4("邮箱"), k.kehu.youxiang));
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.topMargin = 10;
			view.setLayoutParams(lp);
			
			qiandanContent.addView(view);
		}
	}

	private void initHuikuanView() {
		huikuanContent.removeAllViews();
		// Each repayment becomes a card of six rows, showing both the repaid amount and the signed
		// amount.
		for (Kehuhuikuan k : report.huikuanlist) {
			View view = inflater.inflate(R.layout.report_detail_kehu_item, null);
			TextView name = (TextView) view.findViewById(R.id.name);
			name.setText(k.kehu.mingcheng);
			
			LinearLayout content = (LinearLayout) view.findViewById(R.id.content);
			content.addView(createKehuItemContentView(text4("客户名称"), k.kehu.mingcheng));
			content.addView(createKehuItemLineView());
			content.addView(createKehuItemContentView(text4("回款金额"), k.huikuanjine+"元"));
			content.addView(createKehuItemLineView());
			content.addView(createKehuItemContentView(text4("签单金额"), k.qiandanjine+"元"));
			content.addView(createKehuItemLineView());
			content.addView(createKehuItemContentView(text4("联系人"), k.kehu.lianxiren));
			content.addView(createKehuItemLineView());
			content.addView(createKehuItemContentView(text4("手机号码"), k.kehu.shoujihao));
			content.addView(createKehuItemLineView());
			content.addView(createKehuItemContentView(text4("邮箱"), k.kehu.youxiang));
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.topMargin = 10;
			view.setLayoutParams(lp);
			
			huikuanContent.addView(view);
		}
	}
	
	/**
	 * Left-pads a label with four spaces for each character it is short of four, then appends " :
	 * ". For example, "邮箱" has 2 characters, so (4-2)*4 = 8 spaces are added; "联系人" gets 4 spaces;
	 * a label of four or more characters gets none.
	 */
	private String text4(String text){
		StringBuffer sb = new StringBuffer(text);
		int s = (4 - sb.length())*4;
		if(s > 0){
			for(int i = 0; i < s; i++){
				sb.insert(0, " ");
			}
		}
		sb.append(" : ");
		return sb.toString();
	}
	
	/**
	 * Inflates one row: text1 is the padded label and text2 the value.
	 */
	private View createKehuItemContentView(String text1, String text2){
		View view = inflater.inflate(R.layout.report_detail_kehu_item_content, null);
		TextView text_1 = (TextView) view.findViewById(R.id.text_1);
		TextView text_2 = (TextView) view.findViewById(R.id.text_2);
		text_1.setText(text1);
		text_2.setText(text2);
		return view;
	}
	
	/**
	 * A divider row placed between the label/value rows of a card.
	 */
	private View createKehuItemLineView(){
		View view = inflater.inflate(R.layout.report_detail_kehu_item_line, null);
		return view;
	}

	/**
	 * Runs the base back handling, then closes this screen.
	 */
	@Override
	protected void back() {
		super.back();
		finish();
	}
	
	/**
	 * Whole seconds since the epoch; integer division drops the milliseconds, so 12345 ms becomes
	 * 12.
	 */
	private long getCurrentTimeInNormalType(){
		return System.currentTimeMillis()/1000;
	}

	/**
	 * Marks this screen and this report's room as the current chat target. onStop clears both.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MoreContants.TALK_ACTIVITY = this.getClass().getSimpleName();
		MoreContants.TALK_ID = report.roomid;
		// Reloads and rebinds the report once when another screen has set the flag.
		if(ReportDetailActivity.isUpdate){
			ReportDetailActivity.isUpdate = false;
			findReport();
			initData();
		}
		
		// The chat widgets are looked up on the activity window, and their listeners are set again
		// on each resume.
		calender_meeting_skill_girdview = (GridView) findViewById(R.id.calender_meeting_skill_girdview);
		
		
		calender_meeting_message_send_image = (Button) findViewById(R.id.calender_meeting_message_send_image);
		calender_meeting_message_send_image.setOnClickListener(this);
		calender_meeting_message_send_sound_btn = (Button) findViewById(R.id.calender_meeting_message_send_sound_btn);
		calender_meeting_message_more_image = (ImageView) findViewById(R.id.calender_meeting_message_more_image);
		calender_meeting_message_more_image.setOnClickListener(this);
		calender_meeting_message_send_edittxt = (EditText) findViewById(R.id.calender_meeting_message_send_edittxt);
		calender_meeting_message_send_layout = (LinearLayout) findViewById(R.id.calender_meeting_message_send_layout);
		calender_meeting_message_sound_image = (ImageView) findViewById(R.id.calender_meeting_message_sound_image);
		calender_meeting_message_sound_image.setOnClickListener(this);

		meeting_scrollLayout = (ScrollLayout) findViewById(R.id.calender_meeting_scr_item_image);
		meeting_scrollLayout.setVisibility(View.GONE);

		// 语音
		recorFuncUtil = new RecorFuncUtil(null, this, null);
		// A new recorder helper is made on every resume. The hold-to-talk listener wired next uses
		// it.
		addCalendarInfo();
		// 弹出表情
		manager = getAssets();
		// If listing fails, images keeps its previous value.
		try {
			images = manager.list("image");
		} catch (IOException e3) {
			e3.printStackTrace();
		}
		addData();

		MoreContants.SQL = 0;

		// 获得窗口大小
		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);

		// Faces per emoji row is the screen width divided by 65 with integer division, so 720 px
		// gives 11.
		PAGE_SIZE = wm.getDefaultDisplay().getWidth() / 65;

		meeting_scrollView = (ScrollView) findViewById(R.id.meeting_data_scrollview);
		// Touching the scroll area hides the keyboard. Returning false lets the scroll view still
		// handle the touch.
		meeting_scrollView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				keyboard();
				return false;
			}
		});

		talk_message_about_listview = (ListView) findViewById(R.id.calender_meeting_message_about_listview);
		talk_message_about_listview.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On the first touch of the message list, the keyboard and both panels are hidden.
				// Any exception from these calls is ignored.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					try {
						keyboard();
						calender_meeting_skill_girdview
								.setVisibility(View.GONE);
						meeting_scrollLayout.setVisibility(View.GONE);
					} catch (Exception e) {
					}
				}
				return false;
			}
		});

		// A list and adapter are made here and again just before setTalkList below. The later pair
		// is the one left bound.
		talklist = new ArrayList<TalkContent>();
		talkAdapter = new TalkContentAdapter(this);
		talkAdapter.setList((ArrayList<TalkContent>) talklist);
		talk_message_about_listview.setAdapter(talkAdapter);
		talk_message_about_listview.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// With pageHeight 3, each emoji page holds PAGE_SIZE * 4 cells, which is four rows.
		pageHeight = 3;
		System.out.println("PAGE_SIZE  " + PAGE_SIZE);
		// 技能
		gridSkillAdapter = new GridSkillAdapter(this, imageid, skillLabels);
		calender_meeting_skill_girdview.setAdapter(gridSkillAdapter);
		calender_meeting_skill_girdview.setVisibility(View.GONE);
		calender_meeting_skill_girdview.setSelector(new ColorDrawable(
				Color.TRANSPARENT));
		calender_meeting_skill_girdview
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							final int arg2, long arg3) {
						keyboard();
						// A skill runs only when ZZCheck.checkId accepts the current room id. The
						// keyboard is hidden first in every case.
						if (ZZCheck.checkId(ReportDetailActivity.this,
								MoreContants.TALK_ID)) {
							switch (arg2) {
							// 图片
							case 0:
								showPicture();
								break;
							// 照片
							case 1:
								showCamer();
								break;
							// 分享和名片
							case 2:
								// Sets the activity state and the room to recommend into before
								// launching the selection screen with CLEAR_TOP.
								MoreContants.ACTIVITY_STATE = "TalkInfoActivity";
								MoreContants.TUIJIAN_TALK_ID = MoreContants.TALK_ID;
								Intent intent = new Intent();
								intent.setClass(
										ReportDetailActivity.this,
										SelectCommunicationActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								break;
							// 表情
							case 3:
								// Starts a fresh list for the face tags that addFaceToEdit appends
								// to, and swaps the skill grid for the emoji pages.
								smileStrList = null;
								smileStrList = new ArrayList<String>();
								calender_meeting_skill_girdview
										.setVisibility(View.GONE);
								meeting_scrollLayout.setVisibility(View.VISIBLE);

							}
						}

					}
				});

		// Needs PAGE_SIZE, pageHeight and the imageID list from addData to be set already, so it
		// must stay below them.
		setGrid();

		// The page callback does nothing; page changes are read through getCurScreen when a face
		// is tapped.
		meeting_scrollLayout.setPageListener(new ScrollLayout.PageListener() {

			@Override
			public void page(int page) {
			}
		});

		// 定义输入框的监听
		calender_meeting_message_send_edittxt.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				calender_meeting_skill_girdview.setVisibility(View.GONE);
				meeting_scrollLayout.setVisibility(View.GONE);
				calender_meeting_message_send_edittxt
						.setFocusableInTouchMode(true);
				calender_meeting_message_send_edittxt.requestFocus();
				return false;
			}
		});
		// 输入框监听
		calender_meeting_message_send_edittxt.setOnTouchListener(new OnTouchListener() {
			// Touching the input hides both panels and focuses it, and returning false lets the
			// EditText handle the touch. This listener replaces the identical one set just above.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				calender_meeting_skill_girdview.setVisibility(View.GONE);
				meeting_scrollLayout.setVisibility(View.GONE);
				calender_meeting_message_send_edittxt.setFocusableInTouchMode(true);
				calender_meeting_message_send_edittxt.requestFocus();
				return false;
			}
		});

		// The returned count is not used. What matters is the side effect: if the room table
		// cannot be queried, it is created and the latest chat id is requested.
		getSqlCount();
		
		
		// 新建聊天内容对象保存查询得到的聊天信息
		talklist = new ArrayList<TalkContent>();
		// This adapter wraps the new list and is the one that setTalkList fills.
		talkAdapter = new TalkContentAdapter(this);
		talkAdapter.setList((ArrayList<TalkContent>) talklist);
		talk_message_about_listview.setAdapter(talkAdapter);
		talk_message_about_listview.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// 从数据库获取聊天列表
		setTalkList();

	}
	
	/**
	 * No per-row listeners are needed on this screen.
	 */
	@Override
	public void addListener(final int position, final View convertView, Object... objects) {
	}

	/**
	 * Only a loaded bitmap is applied; a null result leaves the image view unchanged.
	 */
	@Override
	public void onImageLoaded(WebImageView im, Bitmap bm, String url) {
		if (bm != null) {
			im.setImageBitmap(bm);
		}
	}

	/**
	 * Fills the shared imageID list with one entry per asset in the image folder, named by index:
	 * three assets give f0.png, f1.png and f2.png. It runs only when the list exists and is empty;
	 * a null list stays null, and then setGrid builds no pages.
	 */
	private void addData() {
		if (MoreContants.imageID!=null) {
			if (MoreContants.imageID.size() < 1) {
				MoreContants.imageID = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < images.length; i++) {
					Map<String, Object> m = new HashMap<String, Object>();
					m.put("image", "f" + i + ".png");
					MoreContants.imageID.add(m);
				}
			}
		}
	}
	
	/**
	 * Posts the room id and the type. getData reads the response and stores the returned oci_id in
	 * DELECT_CHAT_ID.
	 */
	private void getDelectChatID(String chatid, final String type)
			throws Exception {
		HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this) {
			@Override
			protected void doPostExecute(String result) {
				getData(result);
			}
		};

		// Integer.valueOf throws on a non-numeric USERID. The method declares Exception, so the
		// caller catches it.
		String sessionid = UtilTools.getSessionid(this,
				Integer.valueOf(MoreContants.USERID));
		String userId = MoreContants.USERID;
		String eid = UtilTools.getEid(this);
		String apiName = IDoc.MOBCHAT_DELECT_CHAT_MESSAGE;

		StringBuilder builder = new StringBuilder();
		// global_sessionid:xxxxx(签名字串)
		// global_userid:10234（用户ID）
		// global_ip:xx.xxx.xx.xx（用户登录IP（最好能取到移动网络IP））

		// chatid:10(讨论组ID)
		// type:1(类型（1获取最新聊天ID)

		builder.append("Form:");
		builder.append("global_sessionid" + ":" + sessionid + ";");
		builder.append("global_userid" + ":" + userId + ";");
		builder.append("global_ip" + ":" + eid + ";");
		builder.append("global_api" + ":" + apiName + ";");
		builder.append("chatid" + ":" + chatid + ";");
		builder.append("type" + ":" + type);

		asynTask.execute(new String[] { IDoc.HOSTURL, builder.toString(),
				"UTF-8" });

	}

	/**
	 * A null response is ignored. Only cmd 1 is acted on, by reading oci_id from the second array
	 * element; other values change nothing.
	 */
	private void getData(String data) {
		if (data == null) {
			return;
		}
		try {
			JSONArray array = new JSONArray(data);
			JSONObject jsonObject = (JSONObject) array.get(0);
			System.out.println("jsonObject  " + jsonObject);
			int cmd = jsonObject.getInt("cmd");

			if (cmd >= 0) {
				if (cmd == 1) {
					JSONObject objs = (JSONObject) array.get(1);
					MoreContants.DELECT_CHAT_ID = objs.getString("oci_id");
					System.out.println("MoreContants.DELECT_CHAT_ID   "
							+ MoreContants.DELECT_CHAT_ID);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The message text does not go into the form string. It travels as the extra "content"
	 * argument pair after the charset, and the response goes to PostTalkData together with this
	 * local id.
	 */
	private void PostTalk(String chatid, String chatabout, String localid) {
		System.out.println("chatid=====>" + chatid + "=== chatabout====>"
				+ chatabout + "===localid====>" + localid);
		HttpRequestAsynTask asynTask = new HttpRequestAsynTask(getParent()) {
			@Override
			protected void doPostExecute(String result) {
				if (result != null) {
					PostTalkData(result, localid);
				}
			}
		};

		StringBuilder builder = null;
		try {
			builder = new StringBuilder()
					.append("Form:")
					.append("global_sessionid"
							+ ":"
							+ UtilTools.getSessionid(this,
									LoginActivity.user.uid) + ";")
					.append("global_userid" + ":"
							+ LoginActivity.user.uid + ";")
					.append("global_ip" + ":" + UtilTools.getEid(this) + ";")
					.append("global_api" + ":"
							+ IDoc.MOBCHAT_MESSAGE_TALK_SEND + ";")
					.append("chatid" + ":" + chatid + ";")
					.append("localid" + ":" + localid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		asynTask.execute(new String[] { IDoc.HOSTURL, builder.toString(),
				"UTF-8", "content", chatabout });
	}

	/**
	 * cmd > 0 means the post succeeded. The server id is read from the second array element, and
	 * the local row with this localid gets its key switched to that id. Then the list reloads, a
	 * toast shows and the input clears. A cmd of 0 or below, or any exception, shows 发送失败.
	 */
	private void PostTalkData(String data, String localid) {
		try {
			JSONArray array = new JSONArray(data);
			JSONObject jsonObject = (JSONObject) array.get(0);
			System.out.println("jsonObject  " + jsonObject);
			int cmd = jsonObject.getInt("cmd");
			if (cmd > 0) {
				JSONObject objs = (JSONObject) array.get(1);
				String idString = objs.getString("id");
				Dao<TalkContent, String> talkDao = dbHelper
						.getTalkContentDao();

				// queryForFirst gives null when no row has this localid. Then no key changes, and
				// only the list refresh follows.
				TalkContent result = talkDao.queryForFirst(talkDao.queryBuilder().where().eq("oci_localid", localid).prepare());
				if (result != null) {
					talkDao.updateId(result, idString);
				}

				setTalkList();
				android.widget.Toast.makeText(this, "发送成功", 500)
						.show();
				calender_meeting_message_send_edittxt.setText("");
				// 讯息较多时从底部显示并始终滚动到最新一条
				if (talkAdapter.getCount() >= 5) {
					talk_message_about_listview.setStackFromBottom(true);
					talk_message_about_listview
							.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				}
			} else {
				android.widget.Toast.makeText(this, "发送失败", 500).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			android.widget.Toast.makeText(this, "发送失败", 500).show();
		}
	}

	// 隐藏软键盘
	private void keyboard() {
		// Uses the input box's window token, so the input box must already be looked up in
		// onResume.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(
				calender_meeting_message_send_edittxt.getWindowToken(), 0);
	}

	// 打开相册
	private void showPicture() {
		// Lets the user pick any image through GET_CONTENT. The result arrives with the
		// CHOOSE_PICTURE request code.
		Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		openAlbumIntent.setType("image/*");
		startActivityForResult(openAlbumIntent, MoreContants.CHOOSE_PICTURE);
	}

	// 打开摄像机
	private void showCamer() {
		// The camera writes to a fixed image.jpg at the external storage root. The TAKE_PICTURE
		// branch reads that same path back.
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		Uri imageUri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), "image.jpg"));
		// 指定照相机拍照后图片的存储路径
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, MoreContants.TAKE_PICTURE);
	}

	/**
	 * onStop clears the room globals while the picker or camera is in front, and onActivityResult
	 * runs before onResume. So they are set again here, before the rows below use TALK_ID.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		System.out.println("onActivityResult    " + requestCode);
		MoreContants.TALK_ACTIVITY = this.getClass().getSimpleName();
		MoreContants.TALK_ID = report.roomid;
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Camera photo: load it, rotate it by its EXIF angle, save a copy under fileRoot with
			// a timestamped name, add a local row, then upload in the background.
			case MoreContants.TAKE_PICTURE:
				MoreContants.SUBPHOTOURL = Environment
						.getExternalStorageDirectory() + "" + "/image.jpg";
				Bitmap bitmap_bg = null;
				Bitmap photo = null;

				bitmap_bg = MoreContants
						.loadImageFromFile(MoreContants.SUBPHOTOURL);
				// 通过ExifInterface获取图片的旋转的角度

				ExifInterface exifInterface;
				int degree = 0;

				try {
					exifInterface = new ExifInterface(MoreContants.SUBPHOTOURL);

					exifInterface.getAttributeInt(
							ExifInterface.TAG_ORIENTATION, -1);

					// Only the three rotation tags change the angle. A normal or missing tag,
					// which reads as the default 0, leaves it at 0.
					Integer ori = exifInterface.getAttributeInt(
							ExifInterface.TAG_ORIENTATION, 0);
					if (ori == ExifInterface.ORIENTATION_ROTATE_90) {

						degree = 90;
					} else if (ori == ExifInterface.ORIENTATION_ROTATE_180) {

						degree = 180;
					} else if (ori == ExifInterface.ORIENTATION_ROTATE_270) {

						degree = 270;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				Matrix matrix = new Matrix();
				matrix.postRotate(degree);
				// Filtering is on. A 90-degree turn swaps the dimensions, so 4000x3000 becomes
				// 3000x4000.
				photo = Bitmap.createBitmap(bitmap_bg, 0, 0,
						bitmap_bg.getWidth(), bitmap_bg.getHeight(), matrix,
						true);
				if (photo != null) {
					String image_path = System.currentTimeMillis() + "_image.jpg";
					String imageTag = "[img=" + FileUtils.fileRoot + "/" + image_path + "]";

					String local_id = "";
					try {
						// The first guess is the row count of the whole table plus one, not just
						// this room's: 5 rows give "6", and the loop below moves past any ids
						// already used.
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

					// Stored before the thread starts so the runnable uploads with this row's
					// local id.
					local = local_id;
					// SUBPHOTOURL now points to the saved copy, and that copy is the file the
					// runnable uploads.
					ImageTools.savePhotoToSDCard(photo, FileUtils.fileRoot,
							image_path);
					MoreContants.SUBPHOTOURL = FileUtils.fileRoot
							+ "/" + image_path;
					System.out.println("MoreContants.SUBPHOTOURL   "
							+ MoreContants.SUBPHOTOURL);
					long time = getCurrentTimeInNormalType();
					System.out.println("local_id=============>" + local_id);
					try {
						Dao<TalkContent, String> talkContentDao = dbHelper
								.getTalkContentDao();
						// A temporary key made of "999" followed by the current millis; 999 and
						// 12345 give "99912345". The row type "4" matches the attachment type the
						// runnable sends.
						String tempid = "999"
								+ System.currentTimeMillis();
						TalkContent talkContent = new TalkContent(tempid,
								MoreContants.TALK_ID, "4", "",
								MoreContants.SUBPHOTOURL,
								MoreContants.USERID, "", time, local_id, "2");
						talkContentDao.createIfNotExists(talkContent);
						setTalkList();
					} catch (SQLException e) {
						e.printStackTrace();
					}
					// Each photo starts a new upload thread, and the old reference is simply
					// dropped.
					thread = null;
					thread = new Thread(runnable);
					thread.start();
				}
				// Both bitmaps are recycled after saving; only the file on storage remains.
				if (photo != null) {
					photo.recycle();
				}
				if (bitmap_bg != null) {
					bitmap_bg.recycle();
				}
				break;
			// Gallery pick: the same steps as the camera branch, but the source path comes from
			// the content URI.
			case MoreContants.CHOOSE_PICTURE:
				getContentResolver();
				// With RESULT_OK the intent is assumed present and carrying the picked URI.
				Uri originalUri = data.getData();

				// When the URI has no file path, the branch ends before any bitmap is loaded.
				String pickedPath = getFile(originalUri);
				if (pickedPath == null) {
					break;
				}
				MoreContants.SUBPHOTOURL = pickedPath;

				ExifInterface exifInterface1;
				int degree1 = 0;
				try {
					exifInterface1 = new ExifInterface(
							MoreContants.SUBPHOTOURL);

					exifInterface1.getAttributeInt(
							ExifInterface.TAG_ORIENTATION, -1);

					Integer ori = exifInterface1.getAttributeInt(
							ExifInterface.TAG_ORIENTATION, 0);
					if (ori == ExifInterface.ORIENTATION_ROTATE_90) {

						degree1 = 90;
					} else if (ori == ExifInterface.ORIENTATION_ROTATE_180) {

						degree1 = 180;
					} else if (ori == ExifInterface.ORIENTATION_ROTATE_270) {

						degree1 = 270;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				bitmap_bg = MoreContants
						.loadImageFromFile(MoreContants.SUBPHOTOURL);
				Matrix matrix1 = new Matrix();
				// Gallery pictures are rotated by the EXIF angle, as camera photos are: a 90 tag
				// gives a 90 rotation, and no tag gives none.
				matrix1.postRotate(degree1);
				Bitmap photo2 = Bitmap.createBitmap(bitmap_bg, 0, 0,
						bitmap_bg.getWidth(), bitmap_bg.getHeight(), matrix1,
						true);

				if (photo2 != null) {
					MoreContants.ACTIVITY_STATE = "TalkInfoActivity";
					// The gallery copy gets a .png name, while the camera copy gets .jpg.
					String image_path = System.currentTimeMillis() + "_image.png";
					String imageTag = "[img=" + FileUtils.fileRoot + "/" + image_path + "]";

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

					local = local_id;
					ImageTools.savePhotoToSDCard(photo2, FileUtils.fileRoot,
							image_path);
					MoreContants.SUBPHOTOURL = FileUtils.fileRoot
							+ "/" + image_path;
					System.out.println("MoreContants.SUBPHOTOURL   "
							+ MoreContants.SUBPHOTOURL);

					long time = getCurrentTimeInNormalType();
					System.out.println("local_id=============>" + local_id);
					try {
						Dao<TalkContent, String> talkContentDao = dbHelper
								.getTalkContentDao();
						String tempid = "999"
								+ System.currentTimeMillis();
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
				if (bitmap_bg != null) {
					bitmap_bg.recycle();
				}
				// Asks for a collection after both large bitmaps have been recycled.
				System.gc();
				break;
			}
		}else if (resultCode == CalendarPopActivity.RESULTCODE_POP) {
			if (data != null) {
				popShowLocation(data);
			}
		}
	}

	/**
	 * Returns the file path in the first row's MediaStore DATA column for the picked content URI,
	 * or null when that row has no path.
	 */
	private String getFile(Uri uri) {
		// managedQuery hands the cursor to the activity to manage, so it is not closed here.
		String[] proj = { MediaStore.Images.Media.DATA, };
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
		// File.toString gives back the same path string, so this returns img_path as it was read.
		return String.valueOf(file);
	}

	/**
	 * Logs and defers to the base class; no chat state changes on pause.
	 */
	@Override
	protected void onPause() {
		System.out.println("onPause");
		super.onPause();
	}

	/**
	 * Clears the current chat target, so this screen stops being named as the open talk while it
	 * is hidden.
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

	/** 获取当前聊天表的讯息条数；表不存在时建表并获取最新聊天ID */
	private synchronized int getSqlCount() {
		// The table name is "mobchat_message" + USERID + "_" + TALK_ID, so user 12 and room 34
		// give mobchat_message12_34. The count is that table's row count.
		int count = 0;
		DataBaseHelper dbOpenHelper = new DataBaseHelper(this);
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		System.out.println("MoreContants.USERID   " + MoreContants.USERID);
		Cursor cursor = null;
		try {
			// Any exception here, such as a missing table, is treated as "no table". The table is
			// created with mode 0 and the latest chat id is fetched.
			cursor = db.query("mobchat_message"
					+ MoreContants.USERID + "_" + MoreContants.TALK_ID, null,
					null, null, null, null, null, null);
			count = cursor.getCount();
		} catch (Exception e) {
			dbOpenHelper.CreatSQL(0, db);
			try {
				getDelectChatID(MoreContants.TALK_ID, "1");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} finally {
			// The cursor is closed when one was opened, and the database is always closed.
			if (cursor != null) {
				cursor.close();
			}
			// The cursor is closed only if it was opened, but the database is always closed.
			db.close();
		}
		return count;
	}

	/** 获取当前讯息最新的一条ID */
	private synchronized String getSqlCountID() {
		// Returns the first oci_id in descending order, or "0" when the table is empty or that
		// value is null.
		String ociId = "0";
		DataBaseHelper dbOpenHelper = new DataBaseHelper(this);
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		String sql = "oci_id";
		Cursor cursor = null;
		try {
			cursor = db.query("mobchat_message"
					+ MoreContants.USERID + "_" + MoreContants.TALK_ID, null,
					null, null, null, null, sql + " desc", null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				int oci_idIndex = cursor.getColumnIndex("oci_id");
				if (cursor.getString(oci_idIndex) != null) {
					ociId = cursor.getString(oci_idIndex);
				}
			}
		} catch (Exception e) {
			// On failure the table is created with mode 1, and "0" is returned.
			dbOpenHelper.CreatSQL(1, db);

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return ociId;
	}
	
	/**
	 * Blocking network I/O, so it must run off the main thread; here the upload runnable calls it.
	 * It returns true when the whole request and response complete without an exception; the
	 * response body is only logged.
	 */
	public static boolean uploadFile(Context context, String chatid, String type, String newName, String localid, String vidtime) {
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "*****";
		String pathUrl = "";
		String name = "image.png";

		boolean success;
		HttpURLConnection con = null;
		DataOutputStream ds = null;
		FileInputStream fStream = null;
		InputStream is = null;

		try {
			// The same five values go into the signature, wrapped in IDoc.key on both sides, and
			// into the query string below, in the same order.
			String sign = MD5Security.code(
					IDoc.key
					+ "|global_api=" + IDoc.MOBCHAT_SUBMIT_FILE 
					+ "|chatid=" + chatid 
					+ "|oci_attachtype=" + type
					+ "|vidtime=" + vidtime 
					+ "|localid=" + localid 
					+ "|" + IDoc.key, 32);
			// The values are appended to the URL without encoding.
			pathUrl = IDoc.HOSTURL + "?global_sessionid="
					+ UtilTools.getSessionid(context, Integer.valueOf(MoreContants.USERID))
					+ "&global_userid=" + MoreContants.USERID
					+ "&global_ip=" + UtilTools.getEid(context)
					+ "&global_api=" + IDoc.MOBCHAT_SUBMIT_FILE
					+ "&chatid=" + chatid 
					+ "&oci_attachtype=" + type
					+ "&vidtime=" + vidtime 
					+ "&localid=" + localid 
					+ "&sign=" + sign;
			URL url = new URL(pathUrl);
			con = (HttpURLConnection) url.openConnection();
			System.out.println("con   " + con);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			// The body is a single multipart part: an opening boundary line, a disposition naming
			// field global_file with the file name always image.png, a blank line, the raw file
			// bytes, CRLF, and the closing --*****-- line.
			con.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);

			ds = new DataOutputStream(con.getOutputStream());
			ds.writeBytes(twoHyphens + boundary + end);
			ds.writeBytes("Content-Disposition: form-data; "
					+ "name=\"global_file\";filename=\"" + name + "\"" + end);
			ds.writeBytes(end);
			// newName is a file path, read and copied in 1024-byte chunks.
			fStream = new FileInputStream(newName);
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
			int length = -1;
			while ((length = fStream.read(buffer)) != -1) {
				ds.write(buffer, 0, length);
			}
			ds.writeBytes(end);
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
			/* close streams */
			fStream.close();
			// getInputStream on the next line sends the request and waits for the reply. An HTTP
			// error status makes it throw, and that ends as false.
			ds.flush();
			is = con.getInputStream();
			int ch;
			StringBuffer response = new StringBuffer();
			while ((ch = is.read()) != -1) {
				response.append((char) ch);
				System.out.println("上传结果:" + response.toString());
			}
			ds.close();
			success = true;

		} catch (Exception e) {
			success = false;
		} finally {
			// Everything is closed quietly in finally whatever happened above, then the connection
			// is dropped.
			StreamTool.closeQuietly(is);
			StreamTool.closeQuietly(fStream);
			StreamTool.closeQuietly(ds);
			if (con != null) {
				con.disconnect();
			}
		}
		return success;
	}
	
	/**
	 * Hold-to-talk: pressing starts recording into a new file, and releasing either stores and
	 * stops it or discards a short one. Returning false leaves the button's own touch handling in
	 * place.
	 */
	private void addCalendarInfo() {
		calender_meeting_message_send_sound_btn
				.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {

						switch (event.getAction()) {
						// Each press gets its own file name built from the current millis.
						case MotionEvent.ACTION_DOWN:
							soundFileName = System.currentTimeMillis() + "_"
									+ "video.amr";
							keyboard();
							android.widget.Toast.makeText(ReportDetailActivity.this,
									"开始录音", 0).show();
							recorFuncUtil.record(soundFileName);
							break;
						case MotionEvent.ACTION_UP:
							// TIMESOUND holds the recorded length. At 1 or more the clip is kept
							// as a voice row.
							if (MoreContants.TIMESOUND >= 1) {
								StringBuilder str = new StringBuilder();
								// The tag holds the file name and the length: name 12345_video.amr
								// and time 3 give [vid=12345_video.amr|time=3].
								String sound_path = "[vid=" + soundFileName + "|time="
										+ MoreContants.TIMESOUND + "]";
								str.append(sound_path);
								String local_id = "";
								try {
									long count = dbHelper
											.getTalkContentDao().countOf();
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
								System.out.println("local_id=============>"
										+ local_id);
								try {
									Dao<TalkContent, String> talkContentDao = dbHelper
											.getTalkContentDao();
									String tempid = "999"
											+ System.currentTimeMillis();
									TalkContent talkContent = new TalkContent(
											tempid, MoreContants.TALK_ID,
											"2", "", str.toString(),
											MoreContants.USERID, "", time, local_id, "2");
									talkContentDao
											.createIfNotExists(talkContent);
									setTalkList();
								} catch (SQLException e) {
									e.printStackTrace();
								}
								// Stopping with the new row's local id links the finished clip to
								// that row.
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
	}

	@Override
	public void updateData(Activity activity) {
		boolean isSelf = activity instanceof ReportDetailActivity;
	}

	/**
	 * The upload body for photos, run on the thread started in onActivityResult. Both outcomes
	 * report to imhandler: 0 for success, 1 for failure.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// 为当前线程准备Looper
			Looper.prepare();
			// Reads SUBPHOTOURL and local when the thread runs. Attachment type "4" marks a photo
			// and vidtime is "0".
			if (uploadFile(ReportDetailActivity.this, MoreContants.TALK_ID, "4", MoreContants.SUBPHOTOURL, local, "0")) {
				imhandler.sendEmptyMessage(0);
			} else {
				imhandler.sendEmptyMessage(1);
			}
		}
	};

	/**
	 * Reloads this room's messages from the table into talklist, oldest first. Rows with
	 * oci_status "0" are left out.
	 */
	public void setTalkList() {

		try {
			String roomId = MoreContants.TALK_ID;
			Dao<TalkContent, String> talkContentDao = dbHelper
					.getTalkContentDao();
			// A null room id only logs. When the whole table is empty, the list is left as it was.
			if (roomId != null) {

				if (talkContentDao.countOf() > 0) {

					QueryBuilder<TalkContent, String> qb = talkContentDao
							.queryBuilder();
					// Ascending oci_time means the newest message ends up last in the list.
					qb.orderBy("oci_time", true);
					qb.where().eq("oci_baseid", roomId)
							.and().ne("oci_status", "0");
					List<TalkContent> allTalkContentList = talkContentDao
							.query(qb.prepare());
	
					if (allTalkContentList != null) {
						// The shared list is refilled in place, and the adapter is given it again.
						talklist.clear();
						talklist.addAll(allTalkContentList);
						talkAdapter.setList((ArrayList<TalkContent>) talklist);
						// With two or more rows the list jumps to the last one; a single row is
						// already in view.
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
	 * Created with the activity, so it handles messages on the main thread. Every message,
	 * whatever its code, interrupts and drops the upload thread; only code 1 (failure) shows a
	 * toast.
	 */
	private Handler imhandler = new Handler() {
		// Runs on the main thread for upload results, so the toast and thread cleanup are done
		// there.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				android.widget.Toast.makeText(ReportDetailActivity.this, "保存失败", 0)
						.show();
				break;

			}
			imhandler.removeCallbacks(runnable);
			if (thread != null) {
				thread.interrupt();
				thread = null;
			}
		}
	};

	/*********************************表情*****************************************************/
	// 每行表情个数
	private static int PAGE_SIZE;
	/**
	 * The number of rows per emoji page minus one. Each page holds PAGE_SIZE * (pageHeight + 1)
	 * cells.
	 */
	private int pageHeight;
	/**
	 * Turns a tap into an absolute face index: page * cells per page + position. On page 1 with 11
	 * per row and pageHeight 3, position 5 gives 1*44 + 5 = 49.
	 */
	public AdapterView.OnItemClickListener gridListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			PageCurrent = meeting_scrollLayout.getCurScreen();
			gridID = PageCurrent
					* (PAGE_SIZE * (pageHeight + 1)) + arg2;
			addFaceToEdit(gridID);
		}
	};

	private EditText calender_meeting_message_send_edittxt;
	private Button calender_meeting_message_send_sound_btn;
	private Button calender_meeting_message_send_image;
	private ImageView calender_meeting_message_more_image, calender_meeting_message_sound_image;
	private LinearLayout calender_meeting_message_send_layout;
	private ArrayList<String> smileStrList;
	/**
	 * On message 0, inserts COPYSTRING at the cursor of the input when the string is not empty.
	 */
	private Handler handler1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (!MoreContants.COPYSTRING.equals("")) {
					int index = calender_meeting_message_send_edittxt
							.getSelectionStart();
					Editable edit = calender_meeting_message_send_edittxt
							.getText();
					edit.insert(index, MoreContants.COPYSTRING);
				}
				break;

			}
		}
	};

	// 生成表情分页
	private void setGrid() {
		// Builds one GridView page for each block of faces into the scroll layout, only when the
		// shared list exists and has entries.
		if (MoreContants.imageID != null) {
			if (MoreContants.imageID.size() > 0) {
				System.out.println("MoreContants.imageID.size()    "
						+ MoreContants.imageID.size());

				// The face count is divided by the cells per page, PAGE_SIZE * (pageHeight + 1),
				// and rounded up. With 105 faces, 11 per row and pageHeight 3: 105 / 44 gives 3 pages.
				PageCount = (int) Math.ceil((double) MoreContants.imageID.size() / (PAGE_SIZE * (pageHeight + 1)));
				// A non-null gridView means pages were built on an earlier resume. They are
				// removed so the new pages do not stack on top of them.
				if (gridView != null) {
					meeting_scrollLayout.removeAllViews();
				}
				for (int i = 0; i < PageCount; i++) {
					gridView = new GridView(this);
					// Each page's adapter gets the full face list, its page index and the cells
					// per page, which together mark out that page's slice.
					smileImageAdapter = new SmileImageAdapter(this,
							MoreContants.imageID, i, gridView, PAGE_SIZE
									* (pageHeight + 1), manager);
					gridView.setAdapter(smileImageAdapter);
					gridView.setNumColumns(PAGE_SIZE);
					gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
					gridView.setHorizontalSpacing(25);
					gridView.setVerticalSpacing(10);
					gridView.setOnItemClickListener(gridListener);

					meeting_scrollLayout.addView(gridView); // 调用ScrollLayout类中的addView();
				}
			}
		}
	}

	/**
	 * Appends the chosen face to the input as an ImageSpan drawn over the text "[fN]". The tag is
	 * also added to smileStrList. That list is created in skill case 3, the only path here that
	 * makes the emoji pages visible, so it exists before a face can be tapped.
	 */
	private void addFaceToEdit(int postion) {
		InputStream is = null;
		// Opens image/<name> from the list entry at this index. If the open fails, is stays null.
		try {
			is = manager.open("image/"
					+ MoreContants.imageID.get(postion).get("image"));
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		Drawable faceDrawable = Drawable.createFromStream(is, MoreContants.imageID
				.get(postion).get("image").toString());
		StreamTool.closeQuietly(is);

		// The face is drawn as a square sized to the text_20_size dimension, so it sits in line
		// with the text.
		faceDrawable.setBounds(0, 0,
				(int) getResources().getDimension(R.dimen.text_20_size),
				(int) getResources().getDimension(R.dimen.text_20_size));

		ImageSpan span = new ImageSpan(faceDrawable, ImageSpan.ALIGN_BOTTOM);

		// When sent, getText().toString() keeps only this [fN] text; the span is for display only.
		String str = "[f" + postion + "]";
		smileStrList.add(str);
		SpannableString spannableString = new SpannableString(str);
		spannableString.setSpan(span, 0, str.length(),
				SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		calender_meeting_message_send_edittxt.append(spannableString);
	}

	private int PageCount = 0;
	private ScrollView meeting_scrollView;

	/**
	 * Handles the send button, the voice/keyboard switch and the more button, chosen by view id.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.calender_meeting_message_send_image:
			
			keyboard();
			if (ZZCheck.checkId(ReportDetailActivity.this, MoreContants.TALK_ID)) {
				StringBuilder str = new StringBuilder();
				// Only an exactly empty string is refused. Text made only of spaces is sent.
				String content = calender_meeting_message_send_edittxt.getText().toString();
				System.out.println("str   " + content);
				if (content.equals("")) {
					android.widget.Toast.makeText(ReportDetailActivity.this, "输入内容不能未空", 1000).show();
					System.out.println("  if");
				} else {
					str.append(content);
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
						Dao<TalkContent, String> talkContentDao = dbHelper
								.getTalkContentDao();
						String tempid = "999"
								+ System.currentTimeMillis();
						TalkContent talkContent = new TalkContent(tempid,
								MoreContants.TALK_ID, "0", "", str.toString(),
								MoreContants.USERID, "", time, local_id, "2");
						// The text row, type "0", is stored and the list refreshed before the
						// post. PostTalkData later switches its key to the server id when the post
						// succeeds.
						talkContentDao.createIfNotExists(talkContent);
					} catch (SQLException e) {
						e.printStackTrace();
					}

					setTalkList();
					calender_meeting_message_send_edittxt.setText("");
					// Sends the same text together with the local id that PostTalkData uses to
					// find the row again.
					PostTalk(MoreContants.TALK_ID, str.toString(), local_id);
				}
			}
			break;
			
		case R.id.calender_meeting_message_sound_image:
			// Flips between voice mode, with the hold button shown and the text box and send
			// button hidden, and text mode, the reverse.
			isSound = !isSound;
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
			
			
		case R.id.calender_meeting_message_more_image:
			keyboard();
			// If the skills are hidden and the emoji pages shown, this swaps to the skills. If
			// both are hidden, it shows the skills. If the skills are shown, it hides both. Both
			// visible matches no branch and changes nothing.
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
	}

}
