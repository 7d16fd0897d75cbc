/*
 * Runs the chat screen for one room. It reads that room's rows from the local message table
 * through MyLetterDBHelper's ORMLite Dao, shows the newest ten in a pull-to-refresh list, and
 * pulls in older rows ten at a time. Text, voice and photo messages are each first stored as a row
 * with status "2", a "999"-prefixed placeholder id and a fresh local id, and then sent: text
 * through PostTalk, whose reply PostTalkData uses to swap in the server id; photos through
 * uploadFile on a worker thread; voice through RecorFuncUtil.stop. A lot of state lives in static
 * MoreContants fields shared with other screens (TALK_ID, DATA_STR, USERID, imageID, SUBPHOTOURL,
 * TIMESOUND), plus the static talklist and talkAdapter. talkAdapter and talklist must exist before
 * setTalkList runs, because setTalkList replaces talklist and notifies the adapter.
 */
package com.mobile.netcoc.mobchat.activity.myletter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.activity.myletter.adapter.TalkContentAdapter;
import com.mobile.netcoc.mobchat.activity.myletter.db.MyLetterDBHelper;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.common.bean.User;
import com.mobile.netcoc.mobchat.common.bean.messagecontent.TalkContent;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.record.RecorFuncUtil;
import com.mobile.netcoc.mobchat.common.util.FileReadWriteTools;
import com.mobile.netcoc.mobchat.common.util.StreamTool;
import com.mobile.netcoc.mobchat.common.util.FileUtils;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.ImageTools;
import com.mobile.netcoc.mobchat.common.util.MD5Security;
import com.mobile.netcoc.mobchat.common.util.ScrollLayout;
import com.mobile.netcoc.mobchat.common.util.ScrollLayout.PageListener;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.database.DataBaseHelper;
import com.mobile.netcoc.mobchat.zzother.ZZUser;
import com.wy.widget.PullToRefreshListView;
import com.wy.widget.PullToRefreshListView.OnRefreshListener;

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
import org.json.JSONObject;

/**
 * Serves as the click listener for the header buttons, the send button, the voice/text toggle and
 * the tool-panel button. Its ISendUpdateBroadcast callback, updateData, does nothing here.
 */
public class TalkInfoActivity extends Activity implements OnClickListener,
		ISendUpdateBroadcast {

	/**
	 * Set to the running screen in onCreate, together with the static field activity.
	 */
	public static TalkInfoActivity instances = null;
	public static PullToRefreshListView talk_message_about_listview;
	public static TalkContentAdapter talkAdapter;
	private RelativeLayout submit_line;
	private GridView gridView, talk_skill_girdview;
	private Button talk_message_send_sound_btn;
	private SmileImageAdapter simpleAdapter;
	private LinearLayout talk_message_send_txt_layout;
	private EditText talk_message_send_edittxt;
	private Button button, button_save, talk_message_send_image;
	private RelativeLayout talk_message_all_layout,sound_image_size_layout;
	private TextView textView;
	private ImageView imageView, talk_message_more_image,
			talk_message_sound_image,sound_image_size;
	public static TalkInfoActivity activity;
	private GridSkillAdapter gridSkillAdapter;
	private MyLetterDBHelper dbHelper;
	private String roomId;
	/**
	 * Icons for the four tool-grid cells, parallel to itemNames. Index 0 to 3 matches the cases in
	 * the tool grid's click switch: gallery, camera, card picker, face pager.
	 */
	private int[] imageid = { R.drawable.you_letter_pic,
			R.drawable.you_letter_photo, R.drawable.you_letter_about,
			R.drawable.you_letter_smlie };
	private String[] itemNames = { "图片", "照片", "名片", "表情" };
	private ScrollLayout scrollLayout; // 页卡内容
	private AssetManager manager;
	/**
	 * Rows the list shows, oldest first. setTalkList swaps in a new ArrayList, so every caller
	 * passes the new reference to talkAdapter.setList afterwards; CopyDate inserts older rows at
	 * the front of it.
	 */
	public static List<TalkContent> talklist;
	private ArrayList<String> smileStrList;
	/**
	 * Number of face columns per page: display width divided by smile_width. For example, 480 px
	 * over 48 px gives 10.
	 */
	private static int PAGE_SIZE;
	/**
	 * pageHeight is smile_all_height divided by smile_width with integer division, and each face
	 * page holds PAGE_SIZE*(pageHeight+1) faces. PageCount is the number of face pages built by
	 * setGrid.
	 */
	private int PageCount,pageHeight;
	private int PageCurrent = 0, gridID = -1;
	/**
	 * Worker thread that runs the photo upload; imhandler interrupts it and clears the field once
	 * a result arrives.
	 */
	private Thread thread = null;
	private String[] images = null;
	private User user;
	private RecorFuncUtil recorFuncUtil=null;
	private boolean isSound=false;
	/**
	 * Local id of the latest photo row, set in onActivityResult and read by the upload runnable.
	 */
	private String local="";
	/**
	 * Set when the voice button is pressed and reused when it is released, so the recording file
	 * and the stored tag carry the same name.
	 */
	private String soundFileName="";
	public AudioManager amanager;
	private ClipboardManager clipboardManager;
	/**
	 * Turns a tap on a face page into an index into MoreContants.imageID, counting the faces on
	 * every earlier page.
	 */
	public OnItemClickListener gridListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			PageCurrent = scrollLayout.getCurScreen();
			// Example: screen 2, PAGE_SIZE 7, pageHeight 3 and grid position 5 give 2*(7*4)+5, so
			// face 61.
			gridID = (PageCurrent) * (PAGE_SIZE *(pageHeight+1)) + arg2;
			addFaceToEdit(gridID);
		}

	};
	/**
	 * On message 0 this inserts MoreContants.COPYSTRING at the cursor of the input box, unless
	 * that string is empty.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if(!MoreContants.COPYSTRING.equals("")){
					int index = talk_message_send_edittxt
		                    .getSelectionStart();//获取光标所在位置
					Editable edit = talk_message_send_edittxt.getText();//获取EditText的文字
					edit.insert(index, MoreContants.COPYSTRING);//光标所在位置插入文字
				}		
				break;

			default:
				break;
			}

		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before setContentView, so this runs ahead of the
		// layout setup below.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		WindowManager wm = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.you_talk_info_activity);
		System.gc();
		activity = this;
		BaseActivity.addActivity(activity, this);
		instances = this;
		amanager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// The user is read from file only while the global USERID is still empty.
		if (MoreContants.USERID.equals(""))
			user = FileReadWriteTools.readUser(this);
		// The clipboard service is fetched only when Utility.getSDKverson() is above 12; on older
		// versions the field stays null.
		if (Utility.getSDKverson() > 12) {
				clipboardManager = (ClipboardManager) this
						.getSystemService(Context.CLIPBOARD_SERVICE);
		}
		// A non-empty "roomId" extra becomes the global TALK_ID. Without one the screen reopens
		// whatever room TALK_ID already names.
		roomId = getIntent().getStringExtra("roomId");
		if (roomId != null && !roomId.equals("")) {
			MoreContants.TALK_ID = roomId;
		} else {
			roomId = MoreContants.TALK_ID;
		}
		dbHelper = new MyLetterDBHelper(this);
		talk_message_all_layout = (RelativeLayout) findViewById(R.id.talk_message_all_layout);
		manager = getAssets();
		try {
			// Asset file names under "image"; the array stays null if listing the folder throws.
			images = manager.list("image");
		} catch (IOException e) {
			e.printStackTrace();
		}
		MoreContants.SQL = 0;
		MoreContants.MESSAGETALKTYPE = "TalkInfoActivity";
		// The list and adapter are created before setTalkList, which assigns talklist and calls
		// talkAdapter.notifyDataSetChanged.
		talklist = new ArrayList<TalkContent>();
		talkAdapter = new TalkContentAdapter(this);
		setTalkList();
		talkAdapter.setList((ArrayList<TalkContent>) talklist);
		// Rows of faces used in the page capacity, by integer division. For example, 200 over 48
		// gives 4, so each page holds PAGE_SIZE*5 faces.
		pageHeight = ((int)getResources().getDimension
			(R.dimen.smile_all_height))/((int)getResources().getDimension(R.dimen.smile_width));
		textView = (TextView) findViewById(R.id.tv_title);
		textView.setText(MoreContants.TALK_ROOM_NAME);
		sound_image_size = (ImageView)findViewById(R.id.sound_image_size);
		sound_image_size_layout = (RelativeLayout)findViewById(R.id.sound_image_size_layout);
		recorFuncUtil = new RecorFuncUtil(sound_image_size,this,sound_image_size_layout);
		PAGE_SIZE = wm.getDefaultDisplay().getWidth() / (int) getResources()
				.getDimension(R.dimen.smile_width); // 得到每页最多显示几列数据
		button = (Button) findViewById(R.id.btn_back);
		button.setOnClickListener(this);
		button.setVisibility(View.VISIBLE);
		button_save = (Button) findViewById(R.id.btn_submit);
		button_save.setVisibility(View.VISIBLE);
		button_save.setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.submit_image);
		
		// Room type "5" turns the header button into a 清除 button that wipes this room's rows.
		// Every other type shows the menu icon, which opens TalkInfoViewActivity.
		if(!MoreContants.TALK_TYPE.equals("5")){
			button_save.setText("");
			imageView.setImageResource(R.drawable.icon_menu);
		}else{
			button_save.setText("清除");
			imageView.setVisibility(View.GONE);
		}
		submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
		talk_message_send_txt_layout = (LinearLayout) findViewById(R.id.talk_message_send_txt_layout);
		talk_message_send_edittxt = (EditText) findViewById(R.id.talk_message_send_edittxt);
		scrollLayout = (ScrollLayout) findViewById(R.id.scr_item_image);
		talk_message_more_image = (ImageView) findViewById(R.id.talk_message_more_image);
		talk_message_more_image.setOnClickListener(this);
		talk_message_send_image = (Button) findViewById(R.id.talk_message_send_image);
		talk_message_send_image.setOnClickListener(this);
		talk_message_sound_image = (ImageView) findViewById(R.id.talk_message_sound_image);
		talk_message_sound_image.setOnClickListener(this);
		talk_message_about_listview = (PullToRefreshListView) findViewById(R.id.talk_message_about_listview);
		talk_message_send_sound_btn = (Button) findViewById(R.id.talk_message_send_sound_btn);
		talk_skill_girdview = (GridView) findViewById(R.id.talk_skill_girdview);
		gridSkillAdapter = new GridSkillAdapter(this, imageid, itemNames);
		// Text another screen left in MoreContants.DATA_STR is stored and sent as soon as the room
		// opens. DATA_STR is emptied afterwards, so it goes out only once.
		if (!MoreContants.DATA_STR.equals("")) {
			MoreContants.ISTALK = true;
			String local_id = "";
			try {
				// local_id starts one above the row count of the whole message table, not of this
				// room, and moves up past local ids already stored. So 41 stored rows give "42"
				// unless a row has that local id, and an empty table gives "1". If countOf
				// throws, local_id stays empty and the row is still written with it.
				long total = dbHelper.getTalkContentDao().countOf();
				if (total > 0) {
					local_id = String.valueOf((total + 1));
				} else {
					local_id = "1";
				}
				while (!dbHelper.getTalkContentDao().queryForEq("oci_localid", local_id).isEmpty()) {
					local_id = String.valueOf(Long.parseLong(local_id) + 1);
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			long time = getCurrentTimeInNormalType();
			System.out.println("local_id=============>" + local_id);
			try {
				Dao<TalkContent, String> talkListDao = dbHelper
						.getTalkContentDao();
				// The "999"-prefixed millisecond id is a placeholder. PostTalkData later looks the
				// row up by local id and stores the server id with updateId.
				String tempid = "999" + System.currentTimeMillis();
				TalkContent talk = new TalkContent(tempid, roomId, "0", "",
						MoreContants.DATA_STR, MoreContants.USERID, "", time,
						local_id, "2");// /status 2 发送中
				// The row goes into the table before any network call, so the message shows at
				// once as sending.
				talkListDao.createIfNotExists(talk);
				setTalkList();
				talkAdapter.setList((ArrayList<TalkContent>) talklist);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// The local id travels with the request so that PostTalkData can find this row again
			// when the reply comes.
			PostTalk(roomId, MoreContants.DATA_STR,local_id);
			talk_message_about_listview.setStackFromBottom(false);
			talk_message_about_listview.setTranscriptMode(PullToRefreshListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			MoreContants.DATA_STR = "";
		}
		// ZZUser.getTalkBg gives the stored background index for the room; Selectbg ignores
		// negative values.
		Selectbg(ZZUser.getTalkBg(roomId));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Both branches show the header bar; only the menu icon depends on the room type.
		if(MoreContants.TALK_TYPE.equals("5")){
			submit_line.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
		}else{
			submit_line.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.VISIBLE);
		}
		scrollLayout.setVisibility(View.GONE);
		// The list gets its adapter on every start, after onCreate has filled talkAdapter.
		talk_message_about_listview.setAdapter(talkAdapter);
		talk_message_about_listview.setSelector(new ColorDrawable(0));
		// A finger-down on the list hides the keyboard and both panels. It returns false, so the
		// list still scrolls and handles its own touches.
		talk_message_about_listview.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					try{
					keyboard();
					talk_skill_girdview.setVisibility(View.GONE);
					scrollLayout.setVisibility(View.GONE);
					}catch(Exception e){}
				}
				return false;
			}
		});
		talk_message_about_listview.setOnRefreshListener(new OnRefreshListener(){
			
			@Override
			public void onRefresh() {
				// Loads older rows only when some are shown and the room holds more than are
				// shown. Both inner branches call CopyDate, so with more than ten stored rows any
				// shortfall loads up to ten more: 25 stored and 10 shown adds 10, while 25 stored
				// and 20 shown adds 5. With ten or fewer stored rows it only shows 无更多记录.
				if(talklist.size()>0&&talklist.size()<getSqlCount()){
					if(getSqlCount()>10){
						if(( getSqlCount())-talklist.size()>10){
							CopyDate();
							return;
						}else if(( getSqlCount())-talklist.size()<=10&&( getSqlCount())-talklist.size()>0){
							CopyDate();
							return;
						}
					}else{
						talk_message_about_listview.onRefreshComplete();
						Toast.makeText(TalkInfoActivity.this, "无更多记录", 0).show();
					}
				}else{
					talk_message_about_listview.onRefreshComplete();
					Toast.makeText(TalkInfoActivity.this, "无更多记录", 0).show();
				}
				// Reached only when CopyDate did not run, because each CopyDate branch returns
				// before this point.
				talk_message_about_listview.setStackFromBottom(false);
				talk_message_about_listview.setTranscriptMode(PullToRefreshListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			} 
			
		});
		setGrid();
		scrollLayout.setPageListener(new PageListener() {

			public void page(int page) {
				
			}
		});
		// The input box takes focus only after it is touched; the touch listener below then
		// enables focus and closes the panels. It returns false, so the normal cursor placement
		// and keyboard still follow.
		talk_message_send_edittxt.setFocusableInTouchMode(false);	
		talk_message_send_edittxt.setOnTouchListener(new OnTouchListener() {//设置点击输入框软键盘
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				talk_skill_girdview.setVisibility(View.GONE);
				scrollLayout.setVisibility(View.GONE);
				talk_message_send_edittxt.setFocusableInTouchMode(true);	
				talk_message_send_edittxt.requestFocus();
				return false;
			}
		});
		talk_message_send_edittxt.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

		});
		// Press-and-hold voice input. Finger down shows the level indicator and starts recording
		// into a new file named from the current milliseconds. Finger up hides the indicator and
		// decides whether to keep the clip.
		talk_message_send_sound_btn.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
                    switch(event.getAction())
                    {    
                              case MotionEvent.ACTION_DOWN:  
                            	  sound_image_size_layout.setVisibility(View.VISIBLE);
                            	  soundFileName = System.currentTimeMillis() + "_video.amr";  
                            	  keyboard();
                            	  recorFuncUtil.record(soundFileName);
                            	  break;
                              case MotionEvent.ACTION_UP:  
                            	  sound_image_size_layout.setVisibility(View.GONE);
                            	  // MoreContants.TIMESOUND is read here as the length of the
                            	  // finished clip. Clips of at least 1 are stored as a type "2"
                            	  // row before the recorder is stopped with that row's local id.
                            	  if(MoreContants.TIMESOUND>=1){
                            		  
                            		  // Example tag: "[vid=<millis>_video.amr|time=3]" for a
                            		  // three-unit clip. This tag is the row's stored content.
                            		  String voiceTag = "[vid=" + soundFileName + "|time="+MoreContants.TIMESOUND+"]";
                    				  String local_id = "";
	                    					try {
	                    						long total = dbHelper.getTalkContentDao().countOf();
	                    						if (total > 0) {
	                    							local_id = String.valueOf((total + 1));
	                    						} else {
	                    							local_id = "1";
	                    						}
	                    						while (!dbHelper.getTalkContentDao().queryForEq("oci_localid", local_id).isEmpty()) {
	                    							local_id = String.valueOf(Long.parseLong(local_id) + 1);
	                    						}
	                    					} catch (SQLException e1) {
	                    						e1.printStackTrace();
	                    					}
	                    					long time = getCurrentTimeInNormalType();
	                    					System.out.println("local_id=============>"+ local_id);
	                    					try {
	                    						Dao<TalkContent, String> talkListDao = dbHelper.getTalkContentDao();
	                    						String tempid = "999" + System.currentTimeMillis();
	                    						TalkContent talk = new TalkContent(tempid,roomId,"2","",voiceTag,MoreContants.USERID,"",time,local_id,"2");// /status 2 发送中
	                    						talkListDao.createIfNotExists(talk);
	                    						setTalkList();
	                    						talkAdapter.setList((ArrayList<TalkContent>) talklist);
	                    					} catch (SQLException e) {
	                    						e.printStackTrace();
	                    					}	                                      
                                         recorFuncUtil.stop(local_id);
                            	  }else{
                            		  // Stops the recorder and its counter; under one second its
                            		  // CMD_STOP shows 录制时间过短 and sends nothing.
                            		  recorFuncUtil.stop("");
                            	  }
                            	  break;
                             }
				// Returning false leaves the button's own press handling in place.
				return false;
			}
		});
		talk_skill_girdview.setAdapter(gridSkillAdapter);
		talk_skill_girdview.setSelector(new ColorDrawable(0));
		talk_skill_girdview.setVisibility(View.GONE);
		// Hides the keyboard first, then acts on the cell position: 0 opens the gallery, 1 the
		// camera, 2 the card picker for the current room, and 3 the face pager.
		talk_skill_girdview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				keyboard();
				switch (arg2) {
				case 0:
					showPicture();
					break;
				case 1:
					showCamer();
					break;
				case 2:
					MoreContants.ACTIVITY_STATE = "TalkInfoActivity";
					// Copies the current room id into TUIJIAN_TALK_ID before
					// SelectCommunicationActivity opens.
					MoreContants.TUIJIAN_TALK_ID = MoreContants.TALK_ID;
					Intent intent = new Intent();
					intent.setClass(TalkInfoActivity.this,
							SelectCommunicationActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					break;
				case 3:
					// The face pager becomes visible only here, so smileStrList already exists
					// whenever addFaceToEdit appends to it.
					smileStrList = null;
					smileStrList = new ArrayList<String>();
					talk_skill_girdview.setVisibility(View.GONE);
					scrollLayout.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
			
			}
		});
	}

	@Override
	protected void onPause() {
		System.out.println("onPause");
		super.onPause();
	}
	@Override
	protected void onStop() {
		System.out.println("onStop");
		// The globals name this room only between onResume and onStop. That is the span in which
		// the screen is in the foreground.
		MoreContants.TALK_ID = "";
		MoreContants.TALK_ACTIVITY = "";
		super.onStop();
	}

	@Override
	protected void onRestart() {
	
		// Reapplies the saved background, so a change made while the screen was hidden shows when
		// it comes back.
		Selectbg(ZZUser.getTalkBg(roomId));
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// Matches BaseActivity.addActivity in onCreate.
		BaseActivity.popActivity();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		MoreContants.TALK_ACTIVITY = getClass().getSimpleName();
		MoreContants.TALK_ID = roomId;
		// Reloads the room from the table and jumps to the last row; any exception is swallowed
		// and leaves the list as it was.
		try {
			setTalkList();
			talkAdapter.setList((ArrayList<TalkContent>) talklist);
			if (talkAdapter != null && talkAdapter.getCount() > 0) {
				talk_message_about_listview.setSelection(talkAdapter.getCount() - 1);
			}
		} catch (Exception e) {

		}
		super.onResume();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			keyboard();
			// For room type "5", every row whose oci_baseid equals roomId is deleted, the list is
			// reloaded and the screen closes. An exception skips the toast but still closes.
			if(MoreContants.TALK_TYPE.equals("5")){
				
				
					try{
					Dao<TalkContent, String> msgDao = dbHelper.getTalkContentDao();
					DeleteBuilder<TalkContent, String> msgDeleteBuilder = msgDao.deleteBuilder();
					msgDeleteBuilder.where().eq("oci_baseid", roomId);
					msgDao.delete(msgDeleteBuilder.prepare());
					setTalkList();
					Toast.makeText(this, "清除成功", 500).show();
					}catch(Exception e){}
					finish();
					break;
				
				
			}else{
				Intent intent = new Intent();
				intent.setClass(TalkInfoActivity.this, TalkInfoViewActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			
			break;
		case R.id.btn_back:// 返回
			System.out.println(" talk_message_about_listview      "
					+ talk_message_about_listview.getMeasuredHeight());
			finish();
			break;
		case R.id.talk_message_send_image:// 发送

			keyboard();
			// An empty input only shows 信息不能为空; no row is written and nothing is sent.
			if (talk_message_send_edittxt.getText().toString().equals("")) {
				Toast.makeText(this, "信息不能为空", 500).show();
			} else {
				MoreContants.ISTALK = true;
				String local_id = "";
				try {
					long total = dbHelper.getTalkContentDao().countOf();
					if (total > 0) {
						local_id = String.valueOf((total + 1));
					} else {
						local_id = "1";
					}
					while (!dbHelper.getTalkContentDao().queryForEq("oci_localid", local_id).isEmpty()) {
						local_id = String.valueOf(Long.parseLong(local_id) + 1);
					}
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				long time = getCurrentTimeInNormalType();
				System.out.println("local_id=============>"+local_id);
				try {
					Dao<TalkContent, String> talkListDao = dbHelper
							.getTalkContentDao();
					String tempid = "999"+System.currentTimeMillis();
					TalkContent talk = new TalkContent(
							tempid,
							roomId, "0", "",
							talk_message_send_edittxt.getText().toString(),
							MoreContants.USERID, "", time, local_id,"2");// /status 2 发送中
					talkListDao.createIfNotExists(talk);
					setTalkList();
					talkAdapter.setList((ArrayList<TalkContent>) talklist);
					talkAdapter.notifyDataSetChanged();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				// The text is read again before the box is cleared on the next line. Clearing it
				// first would send an empty message.
				PostTalk(roomId, talk_message_send_edittxt.getText().toString(),local_id);
				talk_message_send_edittxt.setText("");
				talk_message_about_listview.setStackFromBottom(false);
				talk_message_about_listview.setTranscriptMode(PullToRefreshListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

			}
			break;
		case R.id.talk_message_sound_image:// 录音

			// When isSound becomes true, the text input and send button show and the hold-to-talk
			// button hides. When it becomes false, the reverse happens and the face pager closes
			// as well.
			isSound = !isSound;
			if (isSound) {
				talk_message_send_edittxt.setVisibility(View.VISIBLE);
				talk_message_send_txt_layout.setVisibility(View.VISIBLE);
				talk_message_sound_image
						.setImageResource(R.drawable.icon_seed_soud);
				talk_message_send_sound_btn.setVisibility(View.GONE);
				talk_message_send_image.setVisibility(View.VISIBLE);
			} else {
				talk_message_send_edittxt.setVisibility(View.GONE);
				talk_message_send_txt_layout.setVisibility(View.GONE);
				talk_message_send_image.setVisibility(View.GONE);
				talk_message_sound_image.setImageResource(R.drawable.icon_seed_keyset);
				talk_message_send_sound_btn.setVisibility(View.VISIBLE);
				scrollLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.talk_message_more_image:// 技能
			keyboard();
			// Opens the tool grid when it is hidden, whether or not the face pager was open, and
			// closes it when it is the only panel open. If both are visible, no branch matches and
			// nothing changes.
			if (talk_skill_girdview.getVisibility() == View.GONE
					&& scrollLayout.getVisibility() == View.VISIBLE) {
				talk_skill_girdview.setVisibility(View.VISIBLE);
				scrollLayout.setVisibility(View.GONE);
			} else if (talk_skill_girdview.getVisibility() == View.GONE
					&& scrollLayout.getVisibility() == View.GONE) {
				talk_skill_girdview.setVisibility(View.VISIBLE);
				scrollLayout.setVisibility(View.GONE);
			} else if (talk_skill_girdview.getVisibility() == View.VISIBLE
					&& scrollLayout.getVisibility() == View.GONE) {
				talk_skill_girdview.setVisibility(View.GONE);
				scrollLayout.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}

	private long getCurrentTimeInNormalType() {
		// Seconds since the epoch. This is the unit stored in oci_time, which setTalkList sorts by
		// and getTenTalk compares with.
		return System.currentTimeMillis() / 1000;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isFinish = false;
		// The back key closes the screen and reports the key as handled; every other key goes to
		// the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			isFinish = true;
			finish();
		} else {
			isFinish = super.onKeyDown(keyCode, event);
		}
		return isFinish;
	}

	// 发送文字消息
	private void PostTalk(final String chatid, final String chatabout,final String localid) {
		// Sends one text message for chatid. The HttpRequestAsynTask callback hands a non-null
		// reply to PostTalkData; a null reply changes nothing, and the stored row keeps its
		// placeholder id.
		System.out.println("chatid=====>" + chatid + "=== chatabout====>"
				+ chatabout + "===localid====>"+localid);
		StringBuilder stringBuilder = null;
		HttpRequestAsynTask asynTask = new HttpRequestAsynTask(getParent()) {

			@Override
			protected void doPostExecute(String result) {
				if (result != null) {
					PostTalkData(result, (TalkInfoActivity.talklist.size()-1),localid);
				}
			}
		};
		try {
			// The request text is "Form:" followed by name:value pairs separated by ";", e.g.
			// "Form:global_sessionid:<s>;global_userid:<uid>;...;localid:7". content goes as its
			// own name and value, so its ";" and ":" stay in it.
			stringBuilder = new StringBuilder()
					.append("Form:")
					.append("global_sessionid")
					.append(":")
					.append(UtilTools.getSessionid(TalkInfoActivity.this,
							LoginActivity.user.uid))
					.append(";")
					.append("global_userid")
					.append(":")
					.append(LoginActivity.user.uid)
					.append(";")
					.append("global_ip")
					.append(":")
					.append(UtilTools.getEid(TalkInfoActivity.this))
					.append(";")
					.append("global_api")
					.append(":")
					.append(IDoc.MOBCHAT_MESSAGE_TALK_SEND)
					.append(";")
					.append("chatid").append(":").append(chatid).append(";")
					.append("localid").append(":").append(localid);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// If building the form throws, stringBuilder stays null and no request is made. That
		// happens, for example, when LoginActivity.user is not set.
		if (stringBuilder != null) {
			// Arguments: target URL, the form text, its charset, and the "content" field name with
			// the message as a separate pair.
			asynTask.execute(IDoc.HOSTURL, stringBuilder.toString(), "UTF-8", "content", chatabout);
		}

	}

	// 发送站内信PostTalk返回的Code数据
	private void PostTalkData(String PostTalkResult, int position,String localid) {
		try {
			JSONArray jsonArray = new JSONArray(PostTalkResult);
			JSONObject jsonObject = (JSONObject) jsonArray.get(0);
			System.out.println("jsonObject  " + jsonObject);
			int resultId = jsonObject.getInt("cmd");
			if (resultId > 0) {
				jsonObject = (JSONObject) jsonArray.get(1);
				String ociId = jsonObject.getString("id");// 返回真实数据id	
				Dao<TalkContent, String> talkListDao = dbHelper.getTalkContentDao();
				// The row is found by local id, not by the position argument, so it is found even
				// if the list has changed since sending.
				TalkContent talk = talkListDao.queryForFirst(talkListDao.queryBuilder().where().eq("oci_localid", localid).prepare());
				if(talk!=null){
					talkListDao.updateId(talk, ociId);
				}
					setTalkList();
					talkAdapter.setList((ArrayList<TalkContent>) talklist);
					Toast.makeText(TalkInfoActivity.this, "发送成功", 500).show();
					talk_message_send_edittxt.setText("");
					// With five or more rows, the list is stacked from the bottom so the newest
					// messages stay in view.
					if (talkAdapter.getCount() >= 5) {
						talk_message_about_listview.setStackFromBottom(true);
						talk_message_about_listview.setTranscriptMode(PullToRefreshListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					}
				
			} else {
				Toast.makeText(TalkInfoActivity.this, "发送失败", 500).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(TalkInfoActivity.this, "发送失败", 500).show();
		}
	}

	/**
	 * Reads this room's rows whose oci_status is not "0", oldest first, and keeps only the last
	 * ten. For example, 14 matches keep indices 4 to 13. When roomId is null or the whole table is
	 * empty, talklist keeps its old contents.
	 */
	public void setTalkList() {
		List<TalkContent> temptalklist = null;
		try {
			Dao<TalkContent, String> talkListDao = dbHelper
					.getTalkContentDao();
			String id = roomId;
			if (id != null) {
				if (talkListDao.countOf() > 0) {// query the database to see if there's anything in it
					QueryBuilder<TalkContent, String> qb = talkListDao.queryBuilder();
					qb.orderBy("oci_time", true);
					qb.where()
							.eq("oci_baseid", id)
							.and()
							.ne("oci_status", "0");
					temptalklist = talkListDao.query(qb.prepare());

					if (temptalklist != null) {
						talklist = new ArrayList<TalkContent>();
						if (temptalklist.size() > 10) {
							for (int i = temptalklist.size()-10; i < temptalklist
									.size(); i++) {
								talklist.add(temptalklist.get(i));
							}

						} else {
							for (int i = 0; i < temptalklist.size(); i++) {
								talklist.add(temptalklist.get(i));

							}

						}
						// talklist is a new object at this point, so callers still have to pass it
						// to talkAdapter.setList.
						talkAdapter.notifyDataSetChanged();

					}
				}
			} else {
				System.out
						.println("==============TalkID NULL============");
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	private void addData() {
		// Fills MoreContants.imageID with one map per asset image, named "f0.png" up to
		// "f<n-1>.png", but only when the list exists and is empty. For example, three assets give
		// f0.png, f1.png and f2.png.
		if (MoreContants.imageID != null && MoreContants.imageID.size() < 1) {
			MoreContants.imageID = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < images.length; i++) {
				Map<String, Object> image = new HashMap<String, Object>();
				image.put("image", "f" + i + ".png");
				MoreContants.imageID.add(image);
			}
		}
	}

	/** 初始化 gridView **/
	private void setGrid() {
		System.out.println("MoreContants.imageID.size()    "
				+ MoreContants.imageID.size());
		// No pages are built when MoreContants.imageID is empty.
		if (MoreContants.imageID != null && MoreContants.imageID.size() > 0) {
			// The face count is divided as a double by the page capacity handed to
			// SmileImageAdapter, then rounded up. For example, 100 faces, 7 columns and
			// pageHeight 4 give 100/35, so 3 pages.
			PageCount = (int) (Math.ceil(MoreContants.imageID.size() / (double) (PAGE_SIZE*(pageHeight+1))));
			System.out.println("PageCount    " + PageCount);
			// A non-null gridView means pages were built before, so the old pages are removed
			// before rebuilding.
			if (gridView != null) {
				scrollLayout.removeAllViews();
			}
			for (int i = 0; i < PageCount; i++) {
				gridView = new GridView(this);
				// Each page gets its page index and the per-page capacity, the same
				// PAGE_SIZE*(pageHeight+1) that gridListener uses to rebuild the absolute face
				// index.
				simpleAdapter = new SmileImageAdapter(this,
						MoreContants.imageID, i, gridView,
						PAGE_SIZE*(pageHeight+1), manager);
				gridView.setAdapter(simpleAdapter);
				gridView.setSelector(new ColorDrawable(0));
				gridView.setNumColumns(PAGE_SIZE);
				gridView.setHorizontalSpacing(25);
				gridView.setVerticalSpacing(10);
				gridView.setOnItemClickListener(gridListener);
				scrollLayout.addView(gridView);
			}
		}
	}

	/**
	 * Appends a face to the input box as the text token "[f<index>]" covered by an ImageSpan. The
	 * box shows the picture while the text keeps the token. For example, face 61 adds "[f61]". The
	 * drawable comes from assets under image/ and is sized as a text_20_size square.
	 */
	private void addFaceToEdit(int postion) {
		InputStream inputStream = null;
		try {
			inputStream = manager.open(
					"image/" + MoreContants.imageID.get(postion).get("image"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		Drawable d = Drawable.createFromStream(inputStream, MoreContants.imageID.get(postion).get("image").toString());
		StreamTool.closeQuietly(inputStream);
		d.setBounds(0, 0,
				(int) getResources().getDimension(R.dimen.text_20_size),
				(int) getResources().getDimension(R.dimen.text_20_size));
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
		String str = "[f"+postion+"]";
		 smileStrList.add(str);
		SpannableString spannableString = new SpannableString(str);
		spannableString.setSpan(span, 0, str.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		talk_message_send_edittxt.append(spannableString);
	}

	// 照片
	private void showPicture() {
		// Gallery pick for any image type; the result returns to onActivityResult as
		// CHOOSE_PICTURE.
		Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		openAlbumIntent.setType("image/*");
		startActivityForResult(openAlbumIntent, MoreContants.CHOOSE_PICTURE);
	}

	// 相机
	private void showCamer() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes its photo to image.jpg at the root of external storage, the path the
		// TAKE_PICTURE branch reads back.
		Uri uri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), "image.jpg"));
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(openCameraIntent, MoreContants.TAKE_PICTURE);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("onActivityResult    " + requestCode);
	
		// Only successful results are handled; cancelled picks and shots do nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case MoreContants.TAKE_PICTURE: {
				MoreContants.SUBPHOTOURL = Environment
						.getExternalStorageDirectory() + "/image.jpg";
				Bitmap bitmap = MoreContants.loadImageFromFile(MoreContants.SUBPHOTOURL);
				int degree = 0;
				try {
					ExifInterface exifInterface = new ExifInterface(MoreContants.SUBPHOTOURL);
					// 获取图像的旋转角度
					exifInterface.getAttributeInt(
							ExifInterface.TAG_ORIENTATION, -1);
					// The EXIF orientation becomes a turn angle; any value other than the three
					// rotations leaves it at 0.
					int orientation = exifInterface.getAttributeInt(
							ExifInterface.TAG_ORIENTATION,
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
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				Matrix matrix = new Matrix();
				matrix.postRotate(degree);
				// Rotating through the matrix produces an upright copy of the photo, which is the
				// one saved and sent.
				Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),matrix,true);
                 if(bitmap2!=null){
                	
					 // The rotated copy is saved under FileUtils.fileRoot as "<millis>_image.jpg".
					 String image_path = System.currentTimeMillis() + "_image.jpg";
                	String imageTag = "[img=" + FileUtils.fileRoot + "/"+image_path+"]";
					String local_id = "";
					try {
						long total = dbHelper.getTalkContentDao().countOf();
						if (total > 0) {
							local_id = String.valueOf((total + 1));
						} else {
							local_id = "1";
						}
						while (!dbHelper.getTalkContentDao().queryForEq("oci_localid", local_id).isEmpty()) {
							local_id = String.valueOf(Long.parseLong(local_id) + 1);
						}
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
					// The local id is kept in a field because the upload runnable reads it later
					// on the worker thread.
					local=local_id;
					ImageTools.savePhotoToSDCard(bitmap2, FileUtils.fileRoot,
							image_path);
					// SUBPHOTOURL now points at the saved copy, which is both the row's content
					// and the file the runnable uploads.
					MoreContants.SUBPHOTOURL = FileUtils.fileRoot + "/"
							+ image_path;
					long time = getCurrentTimeInNormalType();
					System.out.println("local_id=============>"+local_id);
					try {
						Dao<TalkContent, String> talkListDao = dbHelper
								.getTalkContentDao();
						String tempid = "999"+System.currentTimeMillis();
						TalkContent talk = new TalkContent(tempid,
								roomId, "4", "",
								MoreContants.SUBPHOTOURL, MoreContants.USERID, "", time,
								local_id,"2");// /status 2 发送中
						talkListDao.createIfNotExists(talk);
						setTalkList();
						talkAdapter.setList((ArrayList<TalkContent>) talklist);
					
					} catch (SQLException e) {
						e.printStackTrace();
					}
					talk_message_about_listview.setStackFromBottom(false);
					talk_message_about_listview.setTranscriptMode(PullToRefreshListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					// Each photo starts its own upload thread; the field keeps only the latest
					// one.
					thread = null;
					thread = new Thread(runnable);
					thread.start();
				}
                 // The upload thread reads the file named by SUBPHOTOURL, not these bitmaps.
                 if(bitmap2 != null)  
                	 bitmap2.recycle();  
                 if(bitmap != null)  
                	 bitmap.recycle();  
				break;
			}
			case MoreContants.CHOOSE_PICTURE: {
				MoreContants.SUBPHOTOURL = TalkInfoActivity
						.selectImage(this, data);
				int degree = 0;
				try {
					ExifInterface exifInterface = new ExifInterface(MoreContants.SUBPHOTOURL);
					// 获取图像的旋转角度
					exifInterface.getAttributeInt(
							ExifInterface.TAG_ORIENTATION, -1);
					int orientation = exifInterface.getAttributeInt(
							ExifInterface.TAG_ORIENTATION,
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
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				Bitmap bitmap1 = MoreContants.loadImageFromFile(MoreContants.SUBPHOTOURL);
				Matrix matrix = new Matrix();
				// The gallery path turns by the EXIF angle, the same turn as the camera path above.
				matrix.postRotate(degree);
				Bitmap bitmap = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(),matrix,true);
				  
				if (bitmap != null) {
					MoreContants.ACTIVITY_STATE = "TalkInfoActivity";
					 // Gallery picks are saved as "<millis>_image.png", while camera shots use
					 // ".jpg".
					 String image_path = System.currentTimeMillis() + "_image.png";
					String imageTag = "[img=" + FileUtils.fileRoot + "/"+image_path+"]";
					ImageTools.savePhotoToSDCard(bitmap,FileUtils.fileRoot,
							image_path);
					MoreContants.SUBPHOTOURL = FileUtils.fileRoot + "/"
							+ image_path;
					String local_id = "";
					try {
						long total = dbHelper.getTalkContentDao().countOf();
						if (total > 0) {
							local_id = String.valueOf((total + 1));
						} else {
							local_id = "1";
						}
						while (!dbHelper.getTalkContentDao().queryForEq("oci_localid", local_id).isEmpty()) {
							local_id = String.valueOf(Long.parseLong(local_id) + 1);
						}
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
					local=local_id;
					long time = getCurrentTimeInNormalType();
					System.out.println("local_id=============>"+local_id);
					try {
						Dao<TalkContent, String> talkListDao = dbHelper
								.getTalkContentDao();
						String tempid = "999"+System.currentTimeMillis();
						TalkContent talk = new TalkContent(tempid,
								roomId, "4", "", MoreContants.SUBPHOTOURL,
								MoreContants.USERID, "", time, local_id,"2");// /status 2 发送中
						talkListDao.createIfNotExists(talk);
						setTalkList();
						talkAdapter.setList((ArrayList<TalkContent>) talklist);
					
					} catch (SQLException e) {
						e.printStackTrace();
					}
					talk_message_about_listview.setStackFromBottom(false);
					talk_message_about_listview.setTranscriptMode(PullToRefreshListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					thread = null;
					thread = new Thread(runnable);
					thread.start();
				}
				 if(bitmap != null)  
                	 bitmap.recycle();  
                 if(bitmap1 != null)  
                	 bitmap1.recycle();  
				System.gc();
				break;
			}
			}
		}
	}

	private String getFile(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// Resolves an image content Uri to its file path through the MediaStore DATA column, using
		// the first row of the cursor.
		Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
		int actual_image_column_index = actualimagecursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		actualimagecursor.moveToFirst();
		String img_path = actualimagecursor
				.getString(actual_image_column_index);
		File file = new File(img_path);
		return String.valueOf(file);
	}

	public static String selectImage(Context context, Intent data) {
		String picturePath = null;
		Uri selectedImage = data.getData();
		if (selectedImage != null) {
			String uriStr = selectedImage.toString();
			String path = uriStr.substring(10, uriStr.length());
			if (path.startsWith("com.sec.android.gallery3d")) {
				return picturePath;
			}
		}
		
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(selectedImage,
				filePathColumn, null, null, null);
		cursor.moveToFirst();
		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		picturePath = cursor.getString(columnIndex);
		cursor.close();
		return picturePath;
	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Looper.prepare gives this worker thread a looper.
			Looper.prepare();
			// Uploads the saved photo as attach type "4" with vidtime "0", then reports 0
			// (success) or 3 (failure) to imhandler.
			if (TalkInfoActivity.uploadFile(TalkInfoActivity.this,
					roomId, "4", MoreContants.SUBPHOTOURL,local,"0")) {
				imhandler.sendEmptyMessage(0);
			} else {
				
				imhandler.sendEmptyMessage(3);
			}
		}

	};
	/**
	 * Created during construction on the main thread, so the upload results are handled there: 0
	 * refreshes the list and 3 shows 上传失败.
	 */
	private Handler imhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				 talkAdapter.notifyDataSetChanged();
				break;
			case 3:
				Toast.makeText(TalkInfoActivity.this, "上传失败", 1000).show();
				break;
			}
			// After either result, the pending runnable is removed and the worker thread is
			// interrupted and dropped.
			imhandler.removeCallbacks(runnable);
			if (thread != null) {
				thread.interrupt();
				thread = null;
			}
		}
	};

	/**
	 * select indexes MoreContants.image_bg_id, and negative values leave the background unchanged.
	 * The list view is looked up here if the static field is still null.
	 */
	private void Selectbg(int select) {
		if (select >= 0) {
			if (talk_message_about_listview == null) {
				talk_message_about_listview = (PullToRefreshListView) findViewById(R.id.talk_message_about_listview);
			}
			talk_message_about_listview.setBackgroundResource(MoreContants.image_bg_id[select]);

		}
	}

	private void keyboard() {
		// Hides the soft keyboard through the input box's window token.
		InputMethodManager inputmanger = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		inputmanger.hideSoftInputFromWindow(
				TalkInfoActivity.this.talk_message_send_edittxt
						.getWindowToken(),
				0);
	}

	// 以 multipart 表单上传文件，sign 为参数的 MD5 签名
	public static boolean uploadFile(Context context, String chatid,
			String type, String newName, String localid,String vidtime) {
		// success starts true and turns false only when an exception is caught. It reports that
		// the request completed, not what the server answered.
		boolean success = true;
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "*****";
		String name = "image.png";
		HttpURLConnection con = null;
		DataOutputStream ds = null;
		FileInputStream fStream = null;
		InputStream is = null;
		 try {
			// The signed string wraps the api, chatid, oci_attachtype, vidtime and localid values
			// between two copies of IDoc.key. The same values, plus session, user and ip, go in
			// the query string along with the resulting sign.
			String signurl = IDoc.key + "|"
					+ "global_api" + "=" + IDoc.MOBCHAT_SUBMIT_FILE
					+ "|chatid=" + chatid + 
					"|oci_attachtype="+type+"|vidtime="+vidtime+"|localid="+localid+"|"
					+ IDoc.key;
				String sign = MD5Security.code(signurl, 32);
				String filePath = IDoc.HOSTURL
						+ "?"+"global_sessionid="+ UtilTools.getSessionid(context, Integer.valueOf(MoreContants.USERID).intValue())+"&global_userid="
						+ MoreContants.USERID +"&global_ip="+UtilTools.getEid(context)+
						"&global_api=" + IDoc.MOBCHAT_SUBMIT_FILE
						+ "&chatid=" + chatid + 
						"&oci_attachtype="+type+"&vidtime="+vidtime+"&localid="+localid+"&sign=" + sign;
			
			URL url = new URL(filePath);
			
			con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type","multipart/form-data;boundary=" + boundary);
			ds = new DataOutputStream(con.getOutputStream());
			ds.writeBytes(twoHyphens + boundary + end);
		
			// The body carries a single part, "global_file", whose file name is always "image.png"
			// whatever file newName points to.
			ds.writeBytes("Content-Disposition: form-data; name=\"global_file\";filename=\"" + name + "\"" + end);
			ds.writeBytes(end);
			fStream = new FileInputStream(newName);
			
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
			int length = -1;
			// Copies the file into the request in 1024-byte chunks.
			while ((length=fStream.read(buffer))!= -1) {
				ds.write(buffer,0,length);
			}
			ds.writeBytes(end);
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
			fStream.close();
			ds.flush();
			is = con.getInputStream();
			int ch;
			StringBuffer response = new StringBuffer();
			while ((ch = is.read()) != -1) {
				response.append((char) ch);
			}
			System.out.println("上传结果:" + response.toString());
			ds.close();
		} catch (Exception e) {
			success = false;
		} finally {
			// The streams and connection are released on both the success and the failure path.
			StreamTool.closeQuietly(fStream);
			StreamTool.closeQuietly(ds);
			StreamTool.closeQuietly(is);
			if (con != null) {
				con.disconnect();
			}
		}
		return success;
	}
	/**
	 * Prepends up to ten older rows and ends the pull-to-refresh. Inserting from the last fetched
	 * row to the first at index 0 keeps the order ascending: [a,b,c] goes in as c, then b, then a.
	 * setSelection(list.size()) keeps the row that was on top before in view.
	 */
	private void CopyDate(){
		try{
			List<TalkContent> list = getTenTalk();
			if(list!=null&& ! list.isEmpty()){
				for(int i=list.size()-1;i>=0;i--){
					talklist.add(0, list.get(i));
				}
			}
			talk_message_about_listview.onRefreshComplete();
			talkAdapter.setList((ArrayList<TalkContent>) talklist);
			talkAdapter.notifyDataSetChanged();
			talk_message_about_listview.setSelection(list.size());
		}catch(Exception e){}
	}
	/**
	 * Returns this room's rows with oci_status not "0" and oci_time strictly earlier than the
	 * first row shown, keeping the newest ten of them in ascending order. It returns an empty list
	 * when nothing is shown, nothing matches or the query fails.
	 */
	private List<TalkContent> getTenTalk() {
		List<TalkContent> temptalklist = null;
		List<TalkContent> list = new ArrayList<TalkContent>();
		try {
			Dao<TalkContent, String> talkListDao = dbHelper
					.getTalkContentDao();
			String id = roomId;
			if (id != null) {
				if (talkListDao.countOf() > 0&&talklist.size()>0) {// query the database to see if there's anything in it
					QueryBuilder<TalkContent, String> qb = talkListDao.queryBuilder();
					qb.orderBy("oci_time", true);
					qb.where()
							.eq("oci_baseid", id)
							.and()
							.ne("oci_status", "0").and().lt("oci_time", talklist.get(0).getOci_time());
					temptalklist = talkListDao.query(qb.prepare());

					if (temptalklist != null) {
						if (temptalklist.size() > 10) {
							for (int i = temptalklist.size()-10; i < temptalklist.size(); i++) {
								list.add(temptalklist.get(i));
							}

						} else {
							for (int i = 0; i < temptalklist.size(); i++) {
								list.add(temptalklist.get(i));

							}

						}
						return list;
					}
				}
			} else {
				System.out
						.println("==============TalkID NULL============");
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Counts the rows setTalkList would consider for this room; any error gives 0, which onRefresh
	 * treats as no more records.
	 */
	private long getSqlCount() {
		long count = 0;
		try {
			Dao<TalkContent, String> talkListDao = dbHelper
					.getTalkContentDao();
			QueryBuilder<TalkContent, String> qb = talkListDao.queryBuilder();
			qb.where().eq("oci_baseid",roomId).and().ne("oci_status", "0");
			qb.setCountOf(true);
			count = talkListDao.countOf(qb.prepare());
		} catch (Exception e) {
		}
		return count;
	}
	/**
	 * Reads oci_id from the first row of the raw table named "mobchat_message"+USERID+"_"+roomId,
	 * sorted by oci_id descending. It returns "0" when the table has no rows.
	 */
	private String getSqlCountMAX(String ROOM_ID) {
		String maxOciId = "0";
		DataBaseHelper msgdb = new DataBaseHelper(this);
		SQLiteDatabase sdb = msgdb.getReadableDatabase();
		Cursor c = sdb.query("mobchat_message" + MoreContants.USERID+"_"+roomId, null, null,
				null, null, null,"oci_id desc", null);
		if (c.getCount() > 0) {
			int IdIndex =c.getColumnIndex("oci_id");
			c.moveToFirst();
			maxOciId = c.getString(IdIndex);
		}
		c.close();
		sdb.close();
		System.out.println("getSqlCountMAXgetSqlCountMAXgetSqlCountMAXgetSqlCountMAX  "+maxOciId);
		return maxOciId;
	}
	/**
	 * Returns delect_id from the last row for ROOM_ID in the table named
	 * "mobchat_message_delect"+USERID. An empty value, no rows or any exception all give "0"; on
	 * an exception, msgdb.CreatSQL(2, sdb) runs first.
	 */
	private String getSqlDelectCount(String ROOM_ID) {
		String delectId = "0";
		DataBaseHelper msgdb = new DataBaseHelper(this);
		SQLiteDatabase sdb = null;
		Cursor c = null;

		try {
			 sdb = msgdb.getReadableDatabase();
			 c = sdb.rawQuery("select * from mobchat_message_delect" + MoreContants.USERID+" where chat_id=?",new String[]{ROOM_ID});
				if (c.getCount() > 0) {
					if (c.moveToLast()) {
						delectId = c.getString(c.getColumnIndex("delect_id"));
						if(delectId.equals("")){
						
							delectId = "0";
						}
					}
				}
				c.close();
				sdb.close();
		} catch (Exception e) {
			msgdb.CreatSQL(2, sdb);
			if (c != null) {
				c.close();
				sdb.close();
			}
			delectId = "0";
		}

		return delectId;
	}

	/**
	 * Sends the same "Form:" request layout as PostTalk, but for the new-message-id api with only
	 * chatid and no content field; a non-null reply goes to getNewId.
	 */
	private void getServiceNewMessageId(final String chatid) {
		HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this) {
			@Override
			protected void doPostExecute(String result) {
				if (result != null) {
					getNewId(result);
				}
			}
		};
		StringBuilder stringBuilder = null;
		try {
			stringBuilder = new StringBuilder()
					.append("Form:")
					.append("global_sessionid")
					.append(":")
					.append(UtilTools.getSessionid(this,
							LoginActivity.user.uid))
					.append(";")
					.append("global_userid")
					.append(":")
					.append(LoginActivity.user.uid)
					.append(";")
					.append("global_ip")
					.append(":")
					.append(UtilTools.getEid(this))
					.append(";")
					.append("global_api")
					.append(":")
					.append(IDoc.MOBCHAT_GET_NEW_MESSAGE_ID)
					.append(";")
					.append("chatid").append(":")
					.append(chatid);

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (stringBuilder != null) {
			asynTask.execute(IDoc.HOSTURL, stringBuilder.toString(), "UTF-8");
		}
	}

	/**
	 * When element 0's "cmd" is above 0, the "ocu_currentid" of element 1 is stored in
	 * MoreContants.TALK_NEW_ID. Otherwise, and on any parse error, TALK_NEW_ID keeps its old
	 * value.
	 */
	private void getNewId(String result) {
		try {
			JSONArray jsonArray = new JSONArray(result);
			JSONObject jsonObject;
			jsonObject = (JSONObject) jsonArray.get(0);
			int resultId = jsonObject.getInt("cmd");
			if (resultId > 0) {
				jsonObject = (JSONObject) jsonArray.get(1);
				MoreContants.TALK_NEW_ID = jsonObject.getString("ocu_currentid");
			}
		} catch (Exception e) {
		}
	}
	@Override
	public void updateData(Activity activity) {
		if( activity instanceof TalkInfoActivity){
			
		}
	}
}
