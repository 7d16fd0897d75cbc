/*
 * Shows and edits the settings of the chat room whose id is in MoreContants.TALK_ID: a member
 * grid, the room name, sound and vibration reminders, the pin flag, saving to contacts, the
 * background, clearing history and leaving the group. onCreate first fills the shared static lists
 * MoreContants.talkinfo_list, talk_list and talk_index from the local MessageHome row and
 * group-member table (getTalkViewInfoData). It then asks the server for members (getTalkViewInfo),
 * and onRestart repeats that request. Most actions check the network, send a "Form:"-prefixed
 * key:value request through HttpRequestAsynTask, and act only when the first object of the JSON
 * array reply has "cmd" equal to 1. Member positions must line up across the three lists, because
 * a removal deletes the same index from all of them.
 */
package com.mobile.netcoc.mobchat.activity.myletter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.communication.CommunFriendMessageActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.activity.more.SelectSystemBackGroundActivity;
import com.mobile.netcoc.mobchat.activity.myletter.db.MyLetterDBHelper;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.common.bean.TalkViewInfo;
import com.mobile.netcoc.mobchat.common.bean.User;
import com.mobile.netcoc.mobchat.common.bean.messagecontent.TalkContent;
import com.mobile.netcoc.mobchat.common.bean.messagehome.MessageHome;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.FileReadWriteTools;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.database.DataBaseHelper;
import com.mobile.netcoc.mobchat.zzdb.ZZDBGroupMembers;
import com.mobile.netcoc.mobchat.zzobj.ZZGroupMembersObj;
import com.mobile.netcoc.mobchat.zzother.ZZCommunication;
import com.mobile.netcoc.mobchat.zzother.ZZMessageUtil;
import com.mobile.netcoc.mobchat.zzother.ZZUser;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for the back button, the exit button and the setting rows, and
 * answers ISendUpdateBroadcast through updateData.
 */
public class TalkInfoViewActivity extends Activity implements View.OnClickListener,ISendUpdateBroadcast{
	private MyLetterDBHelper dbHelper;
	private Button talkinfoview_exit_talk_btn;
	private LinearLayout talkinfoview_sound_line;
	private LinearLayout talkinfoview_nosound_line;
	private LinearLayout talkinfoview_isfrist_line;
	private LinearLayout talkinfoview_save_contact_line_line;
	private LinearLayout talkinfoview_save_contact_line_line2;
	private LinearLayout talkinfoview_save_contact_line_line3;
	private LinearLayout talkinfoview_save_contact_line;
	private LinearLayout talkinfoview_set_talkbackground_line;
	private LinearLayout talkinfoview_delect_talk_line;
	private LinearLayout talk_info_talkname_line;
	private LinearLayout group_layout_view;
	private LinearLayout single_layout_view;
	private TextView talkinfoview_sound_txt;
	private TextView talkinfoview_nosound_txt;
	private TextView talkinfoview_talk_name_txt;
	/**
	 * Mirrors the sound checkbox and the "issound" column of this room's MessageHome rows; read
	 * from ZZUser.getSound at start.
	 */
	private boolean ISSERVERSOUND;
	/**
	 * Mirrors the vibration checkbox and the "isvibrate" column; read from ZZUser.getVibrate at
	 * start.
	 */
	private boolean ISSERVERNOSOUND;
	private LinearLayout gd_layout;
	private GridView gridView;
	private GridLayoutAdpate gridLayoutAdpate;
	private CheckBox talkinfoview_sound_box;
	private CheckBox talkinfoview_nosound_box;
	private CheckBox talkinfoview_isfrist_box;
	/**
	 * Guards the sound checkbox listener; nothing in this class assigns it after its initial true.
	 */
	private boolean isnofrist=true;
	private String chat_str = "";
	/**
	 * Copied from MessageHome.getOcu_ifshow; "1" blocks another save-to-contacts request, and it
	 * becomes "-1" when no local row is found or loading fails.
	 */
	private String isshow = "";
	private String isnote = "";
	/**
	 * Pin flag from the local row ("1" checks the pin box); set to "-1" in the same fallback cases
	 * as isshow.
	 */
	private String istop = "";
	private RelativeLayout submit_line;
	private TextView textView;
	private Button button;
	private Button button_save;
	private User user;
	private String roomId;
	/**
	 * Group chat id from MessageHome.getOcb_chatid; used as gid when leaving the group, when
	 * removing a member and when deleting local member rows on exit.
	 */
	private String ocu_chatid = "";
	/**
	 * The room row's ocb_id; on exit, the TalkContent rows whose oci_baseid equals this are
	 * deleted.
	 */
	private String oci_baseid = "";
	/**
	 * User id of the group owner, taken from the local member with ogr_status "9" or from the
	 * server's setting.ogi_userid; compared with MoreContants.USERID to allow renaming and delete
	 * mode.
	 */
	private String groupHostid = "";
	@SuppressWarnings("unused")
	private ImageView ints = null;
	
	/**
	 * Points to the live instance so other screens can reach it; onDestroy clears it only if it
	 * still refers to that instance.
	 */
	public static TalkInfoViewActivity activity = null;
    
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
		WindowManager windowManager = (WindowManager) this
				.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.you_talk_info_view);
		
		System.out.println("===========TalkInfoViewActivity========");
		
		// Publishes this instance and registers it in BaseActivity's stack; onDestroy undoes both
		// steps.
		activity = this;
		BaseActivity.addActivity(TalkInfoViewActivity.this, this);
		// The room id comes from static state, so the caller must set MoreContants.TALK_ID before
		// starting this screen.
		roomId=MoreContants.TALK_ID;
		dbHelper= new MyLetterDBHelper(this);
		textView = (TextView) findViewById(R.id.tv_title);
		textView.setText("聊天信息");

		button = (Button) findViewById(R.id.btn_back);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);

		button_save = (Button) findViewById(R.id.btn_submit);
		button_save.setVisibility(View.GONE);
		button_save.setOnClickListener(this);
		button_save.setText("提交");

		
		// tempIndex is how many blank cells follow the members in the grid: 2 when TALK_TYPE is
		// "3", otherwise 1. With 3 members and TALK_TYPE "3", talk_list holds 5 maps and positions
		// 3 and 4 are the blank cells that the click handler maps to add and delete mode.
		if (MoreContants.TALK_TYPE.equals("3")) {
			tempIndex = 2;
		} else if (MoreContants.TALK_TYPE.equals("2")&&MoreContants.TALK_TYPE.equals("1")) {
			tempIndex = 1;
		} else {
			tempIndex = 1;
		}
		if (MoreContants.USERID.equals("")) {
			user = FileReadWriteTools.readUser(this);
		}

		gd_layout=(LinearLayout)findViewById(R.id.gd_layout);
		// Fresh, empty static lists replace any left by an earlier instance. This must happen
		// before the adapter is built, because the adapter receives talk_list itself; later code
		// mutates that list in place instead of reassigning it.
		MoreContants.talkinfo_list=new ArrayList<TalkViewInfo>();
		MoreContants.talk_list = new ArrayList<java.util.Map<String, Object>>();
		MoreContants.talk_index = new ArrayList<String>();
		MoreContants.ACTIVITY_STATE = "TalkInfoViewActivity";
		talkinfoview_exit_talk_btn=(Button)findViewById(R.id.talkinfoview_exit_talk_btn);
		talkinfoview_exit_talk_btn.setOnClickListener(this);
		gridView=(GridView) findViewById(R.id.talk_info_gridview);
		
		group_layout_view=(LinearLayout) findViewById(R.id.group_layout_view);
		single_layout_view=(LinearLayout) findViewById(R.id.single_layout_view);
		talk_info_talkname_line=(LinearLayout)findViewById(R.id.talk_info_talkname_line);
		talk_info_talkname_line.setOnClickListener(this);
		talkinfoview_sound_line=(LinearLayout)findViewById(R.id.talkinfoview_sound_line);
		talkinfoview_sound_line.setOnClickListener(this);
		talkinfoview_nosound_line=(LinearLayout)findViewById(R.id.talkinfoview_nosound_line);
		talkinfoview_nosound_line.setOnClickListener(this);
		talkinfoview_save_contact_line_line=(LinearLayout)findViewById(R.id.talkinfoview_save_contact_line_line);
		talkinfoview_save_contact_line_line2=(LinearLayout)findViewById(R.id.talkinfoview_save_contact_line_line2);
		talkinfoview_save_contact_line_line3=(LinearLayout)findViewById(R.id.talkinfoview_save_contact_line_line3);
		talkinfoview_isfrist_line=(LinearLayout)findViewById(R.id.talkinfoview_isfrist_line);
		talkinfoview_isfrist_line.setOnClickListener(this);
		talkinfoview_set_talkbackground_line=(LinearLayout)findViewById(R.id.talkinfoview_set_talkbackground_line);
		talkinfoview_set_talkbackground_line.setOnClickListener(this);
		talkinfoview_delect_talk_line=(LinearLayout)findViewById(R.id.talkinfoview_delect_talk_line);
		talkinfoview_delect_talk_line.setOnClickListener(this);
		talkinfoview_save_contact_line=(LinearLayout)findViewById(R.id.talkinfoview_save_contact_line);
		talkinfoview_save_contact_line.setOnClickListener(this);
		talkinfoview_sound_txt=(TextView)findViewById(R.id.talkinfoview_sound_txt);
		talkinfoview_talk_name_txt=(TextView)findViewById(R.id.talkinfoview_talk_name_txt);
		// The label and checkbox start from the stored per-room setting.
		ISSERVERSOUND= ZZUser.getSound(roomId);
		if (ISSERVERSOUND) {
			talkinfoview_sound_txt.setText("打开声音提醒");
		} else {
			talkinfoview_sound_txt.setText("关闭声音提醒");
		}
		
		talkinfoview_nosound_txt=(TextView)findViewById(R.id.talkinfoview_nosound_txt);
		ISSERVERNOSOUND= ZZUser.getVibrate(roomId);
		if (ISSERVERNOSOUND) {
			talkinfoview_nosound_txt.setText("打开震动提醒");
		} else {
			talkinfoview_nosound_txt.setText("关闭震动提醒");
		}
		talkinfoview_sound_box=(CheckBox)findViewById(R.id.talkinfoview_sound_box);
		// The initial state is set before the listener is attached, so opening the screen writes
		// nothing to the database and shows no toast.
		talkinfoview_sound_box.setChecked(ISSERVERSOUND);
		talkinfoview_sound_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// When the network check fails, the checkbox keeps its new state but ISSERVERSOUND
				// and the database are left unchanged.
				if (MoreContants.checkNetWorkStatus(TalkInfoViewActivity.this)) {
					if (isnofrist) {
						ISSERVERSOUND= arg1;
						try{
							// Writes "1" or "0" into the issound column of every MessageHome row
							// whose ocb_id equals roomId. Exceptions are swallowed, so the label
							// and toast below still change even if the write fails.
							MyLetterDBHelper dbHelper= new MyLetterDBHelper(TalkInfoViewActivity.this);
							Dao<MessageHome, String> db=dbHelper.getMsgHomeDao();
							
							UpdateBuilder<MessageHome, String> qb=db.updateBuilder();
							qb.where().eq("ocb_id", roomId);
							qb.updateColumnValue("issound", ISSERVERSOUND ? "1" : "0");
							db.update(qb.prepare());
						}catch(Exception e){
						}
						if (arg1) {
							talkinfoview_sound_txt.setText("打开声音提醒");
							Toast.makeText(TalkInfoViewActivity.this, "您已启用声音", 1000).show();
							// Plays the notification sound once as a sample of the reminder that
							// has just been turned on.
							PlaySound();
						
						} else {
							talkinfoview_sound_txt.setText("关闭声音提醒");
							Toast.makeText(TalkInfoViewActivity.this, "您已关闭声音", 1000).show();
						}
					}
				}else{
					Toast.makeText(TalkInfoViewActivity.this, "网络异常，请检查网络", 1000).show();
				}
			    
		    }});
		// Must run after the views it toggles have been looked up above; it shows or hides the
		// group-only rows.
		changeLanguer();
		talkinfoview_nosound_box=(CheckBox)findViewById(R.id.talkinfoview_nosound_box);
		talkinfoview_nosound_box.setChecked(ISSERVERNOSOUND);
		talkinfoview_nosound_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (MoreContants.checkNetWorkStatus(TalkInfoViewActivity.this)) {
					// Unlike the sound listener, this has no isnofrist guard; the flag is taken
					// straight from the new checked state.
					ISSERVERNOSOUND= arg1;
					try{
						MyLetterDBHelper dbHelper= new MyLetterDBHelper(TalkInfoViewActivity.this);
						Dao<MessageHome, String> db=dbHelper.getMsgHomeDao();
						
						UpdateBuilder<MessageHome, String> qb=db.updateBuilder();
						qb.where().eq("ocb_id", roomId);
						// Same row match as the sound update, but writes the isvibrate column.
						qb.updateColumnValue("isvibrate", ISSERVERNOSOUND ? "1" : "0");
						db.update(qb.prepare());
					}catch(Exception e){
					}
					if (arg1) {
						talkinfoview_nosound_txt.setText("打开震动提醒");
						Toast.makeText(TalkInfoViewActivity.this, "您已启用震动", 1000).show();
						// A 100 ms buzz as a sample of the vibration reminder.
						PlayNoSound();
					} else {
						talkinfoview_nosound_txt.setText("关闭震动提醒");
						Toast.makeText(TalkInfoViewActivity.this, "您已关闭震动", 1000).show();
					}
				}else{
					Toast.makeText(TalkInfoViewActivity.this, "网络异常，请检查网络", 1000).show();
				}
			    
		    }});
		talkinfoview_isfrist_box=(CheckBox)findViewById(R.id.talkinfoview_isfrist_box);
		
		// The adapter shares MoreContants.talk_list, so notifyDataSetChanged after editing that
		// list is enough to redraw the grid.
		gridLayoutAdpate=new GridLayoutAdpate(this, MoreContants.talk_list,tempIndex);
		
		gridView.setAdapter(gridLayoutAdpate);  
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		// GridView 点击触发事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
            @Override  
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {  
            	// Position arg2 indexes talk_list. In a TALK_TYPE "3" room the last cell toggles
            	// delete mode, the second-to-last opens member selection in append mode, and any
            	// other cell either removes that member (delete mode) or opens the member's
            	// profile.
            	if (MoreContants.checkNetWorkStatus(TalkInfoViewActivity.this)) {
            		if (MoreContants.TALK_TYPE.equals("3")) {
    					if (arg2==MoreContants.talk_list.size()-1) {
    						// Only the group owner may toggle the static isDelect flag; the
    						// adapter reads it on redraw.
    						if (groupHostid.equals(MoreContants.USERID)) {
    							MoreContants.isDelect=MoreContants.isDelect?false:true;
    							gridLayoutAdpate.notifyDataSetChanged();
    						}else{
    							Toast.makeText(TalkInfoViewActivity.this, "您不是群主，无此权限", 1000).show();
    						}
    					} else if (arg2==MoreContants.talk_list.size()-2) {
    						// Leaves delete mode before opening the member picker so the grid is
    						// back to normal on return.
    						if (MoreContants.isDelect) {
    							MoreContants.isDelect=false;
    							gridLayoutAdpate.notifyDataSetChanged();
    						}
    						Intent intent = new Intent();  
    				    	// isAppend tells SelectCommunicationActivity to add to this room, and
    				    	// TALK_ID is restored to roomId for it.
    				    	intent.putExtra("isAppend", true);
    						MoreContants.TALK_ID=roomId;			  
    		            	intent.setClass(TalkInfoViewActivity.this, SelectCommunicationActivity.class);  
    		            	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		            	TalkInfoViewActivity.this.startActivity(intent);  
    					}  else{
    						if (MoreContants.isDelect) {
    							// Removal applies only to member cells, and only when talk_list
    							// has more than 3 entries. With tempIndex 2 that means at least
    							// two members: with 2 members the size is 4 and removal goes
    							// ahead, with 1 member the size is 3 and nothing happens.
    							if (arg2<MoreContants.talk_list.size()-2) {
    								if (MoreContants.talk_list.size()>3) {
    									try {
    										// The server call runs asynchronously; the lists are
    										// trimmed only when its reply reports cmd 1.
    										getDelectUser(ocu_chatid, MoreContants.talk_list.get(arg2).get("ogr_userid").toString(),arg2);
    									} catch (Exception e) {
    										e.printStackTrace();
    									}
    								}
    							}
    						}else{
    							MoreContants.FRIENDID=MoreContants.talk_list.get(arg2).get("ogr_userid").toString();
    							Intent intent = new Intent();  
    					    	intent.putExtra("u_id", MoreContants.FRIENDID);
    			            	intent.setClass(TalkInfoViewActivity.this, CommunFriendMessageActivity.class);  
    			            	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			            	TalkInfoViewActivity.this.startActivity(intent); 
    						}
    					}
    				}else{
    					if (tempIndex==0) {
    						MoreContants.FRIENDID=MoreContants.talk_list.get(arg2).get("ogr_userid").toString();
    						Intent intent = new Intent();  
					    	intent.putExtra("u_id", MoreContants.FRIENDID);
			            	intent.setClass(TalkInfoViewActivity.this, CommunFriendMessageActivity.class);  
			            	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			            	TalkInfoViewActivity.this.startActivity(intent);  
						} else if (tempIndex==1) {
							// With tempIndex 1 there is a single trailing cell, and tapping it
							// opens member selection without the isAppend extra.
							if (arg2==MoreContants.talk_list.size()-1) {
								Intent intent = new Intent();  
						    	MoreContants.TALK_ID=roomId;
				            	intent.setClass(TalkInfoViewActivity.this, SelectCommunicationActivity.class);  
				            	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				            	TalkInfoViewActivity.this.startActivity(intent);  
							} else{
								MoreContants.FRIENDID=MoreContants.talk_list.get(arg2).get("ogr_userid").toString();
								Intent intent = new Intent();  
						    	intent.putExtra("u_id", MoreContants.FRIENDID);
				            	intent.setClass(TalkInfoViewActivity.this, CommunFriendMessageActivity.class);  
				            	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				            	TalkInfoViewActivity.this.startActivity(intent);
							}
						}
    				}
            	}else{
					Toast.makeText(TalkInfoViewActivity.this, "无法连接服务器，请检查网络后重新尝试连接", 1000).show();
				}
            }  
        });  
		

        // Four columns here match the 4.0 passed to setGridViewHeightBasedOnChildren, which sizes
        // the grid to its rows.
        gridView.setNumColumns(4);  
        gridView.setHorizontalSpacing(20);  
        gridView.setVerticalSpacing(20);  
		
		submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
		submit_line.setVisibility(View.GONE);
		// The local data is shown at once; the server request that follows rebuilds the same lists
		// when its reply arrives.
		getTalkViewInfoData();// 本地的房间设置(置顶、已存通讯录、群id)与成员
		getTalkViewInfo(roomId);
		
		// Attached only after getTalkViewInfoData has set the box from istop, so that initial
		// setChecked sends no request.
		talkinfoview_isfrist_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (MoreContants.checkNetWorkStatus(TalkInfoViewActivity.this)) {
					if (arg1) {
						try {
							// Sends type "5" with set "1" or "0"; getData(String,String,String)
							// then stores the same value through updateTopInfo when cmd is 1.
							getIsShowData("1","5",roomId);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						try {
							getIsShowData("0","5",roomId);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}else{
					Toast.makeText(TalkInfoViewActivity.this, "网络异常，请检查网络", 1000).show();
				}
		    }});
	}
	/**
	 * Number of trailing non-member cells in talk_list; 0 until onCreate sets it to 1 or 2.
	 */
	private int tempIndex=0;
	/**
	 * Stores the pin-to-top flag ("1" or "0") on the first MessageHome row for roomId, then
	 * rebuilds the home list. Nothing is changed when no such row exists.
	 */
	private void updateTopInfo(String istopnum){
		try {
			Dao<MessageHome, String> db = dbHelper.getMsgHomeDao();
			QueryBuilder<MessageHome, String> qb = db.queryBuilder();
			qb.where().eq("ocb_id", roomId);
			MessageHome messageHome = db.queryForFirst(qb.prepare());
			if (messageHome == null) {
				return;
			}
			messageHome.setOcu_iftop(istopnum);
			db.update(messageHome);
			try {
				ZZMessageUtil.updateHomeList();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Pushes the rebuilt home list into the letter list's static adapter, so
			// LetterManageActivity.messageHomeAdpate must already have been set by that screen.
			LetterManageActivity.messageHomeAdpate.setList(ZZMessageUtil.getMessageHomeList());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Checking identity first keeps a newer instance, already published in onCreate, from
		// being cleared by an older one being destroyed.
		if (activity == this) {
			activity = null;
		}
		
		BaseActivity.popActivity();
	}
	@Override
	protected void onRestart() { 
		// Refetches members when the user comes back, for example after adding people or renaming
		// the group elsewhere.
		getTalkViewInfo(roomId);
		super.onRestart();
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_back:
			System.gc();
			finish(); 
			break;
		case R.id.talkinfoview_exit_talk_btn:
			if (MoreContants.checkNetWorkStatus(TalkInfoViewActivity.this)) {
				dialog_talk();
			}else{
				Toast.makeText(TalkInfoViewActivity.this, "网络异常，请检查网络", 1000).show();
			}
			break;
		case R.id.talk_info_talkname_line:
			if (MoreContants.checkNetWorkStatus(TalkInfoViewActivity.this)) {
				if (groupHostid.equals(MoreContants.USERID)) {
					Intent intent = new Intent();
					intent.setClass(TalkInfoViewActivity.this, ChangeTalkNameActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}else{
					Toast.makeText(TalkInfoViewActivity.this, "您不是群主，无此权限", 1000).show();
				}
			}else{
				Toast.makeText(TalkInfoViewActivity.this, "网络异常，请检查网络", 1000).show();
			}
			break;
		case R.id.talkinfoview_save_contact_line:
			if (MoreContants.checkNetWorkStatus(TalkInfoViewActivity.this)) {
				if (!isshow.equals("1")) {
					try {
						getIsShowData("1","6",roomId);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(TalkInfoViewActivity.this, "通讯录中已存在，不能重复保存", 1000).show();
				}
			}else{
				Toast.makeText(TalkInfoViewActivity.this, "网络异常，请检查网络", 1000).show();
			}
			break;
		case R.id.talkinfoview_sound_line:
			// Flipping the checkbox fires its listener, which takes the value again from the new
			// checked state and writes the database.
			ISSERVERSOUND=ISSERVERSOUND?false:true;
			talkinfoview_sound_box.setChecked(ISSERVERSOUND);
			break;
		case R.id.talkinfoview_nosound_line:
			ISSERVERNOSOUND=ISSERVERNOSOUND?false:true;
			talkinfoview_nosound_box.setChecked(ISSERVERNOSOUND);
			break;
		case R.id.talkinfoview_isfrist_line:
			if (MoreContants.checkNetWorkStatus(TalkInfoViewActivity.this)) {
				// Toggling the box fires its listener, which sends the pin request to the server.
				talkinfoview_isfrist_box.setChecked(talkinfoview_isfrist_box.isChecked()?false:true);
			}else{
				Toast.makeText(TalkInfoViewActivity.this, "网络异常，请检查网络", 1000).show();
			}
			break;
		case R.id.talkinfoview_set_talkbackground_line:
			// The background picker is given the room id as an extra rather than through static
			// state.
			Intent intent = new Intent();
			intent.setClass(TalkInfoViewActivity.this,SelectSystemBackGroundActivity.class);
			intent.putExtra("roomId", roomId);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.talkinfoview_delect_talk_line:
			if (MoreContants.checkNetWorkStatus(TalkInfoViewActivity.this)) {
				dialog_talkinfo();
			}else{
				Toast.makeText(TalkInfoViewActivity.this, "网络异常，请检查网络", 1000).show();
			}
			break;
		}
		// Any click handled here also leaves member delete mode and redraws the grid.
		if (MoreContants.isDelect) {
			MoreContants.isDelect=false;
			gridLayoutAdpate.notifyDataSetChanged();
		}
	}
	
	/**
	 * 手机震动提醒
	 */
	
	private void PlayNoSound(){
	    Vibrator vibrator = (Vibrator)getApplication().getSystemService(Context.VIBRATOR_SERVICE);
				// 震动100毫秒
	    vibrator.vibrate(100);
	}

	/**
	 * Plays the default notification sound once, and only when the notification stream volume is
	 * not zero; when it is zero the player is released immediately. Otherwise the completion
	 * listener releases it after playback. Exceptions are only printed.
	 */
	private void PlaySound() {
		try {
			Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			MediaPlayer mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			mediaPlayer.setDataSource(this, soundUri);

			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
				mediaPlayer.setLooping(false);
				mediaPlayer.prepare();
				mediaPlayer.start();
			} else {
				mediaPlayer.release();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Asks for confirmation, then clears this room's history locally only: it deletes every
	 * TalkContent row whose oci_baseid equals roomId, refreshes the home list, and empties the
	 * static list and adapter of TalkInfoActivity, which must exist at that point.
	 */
	protected void dialog_talkinfo() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要清除当前聊天记录吗？");
		builder.setTitle("清空聊天记录");
		builder.setIcon(R.drawable.ic_launcher);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					Dao<TalkContent, String> db = dbHelper.getTalkContentDao();
					DeleteBuilder<TalkContent, String> msgDeleteBuilder = db
							.deleteBuilder();
					msgDeleteBuilder.where().eq("oci_baseid", roomId);
					db.delete(msgDeleteBuilder.prepare());
					try {
						ZZMessageUtil.updateHomeList();
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					LetterManageActivity.messageHomeAdpate.setList(ZZMessageUtil.getMessageHomeList());
					// Clearing the shared list in place and handing it back to the adapter keeps
					// the open chat screen in step with the deleted rows.
					TalkInfoActivity.talklist.clear();
					TalkInfoActivity.talkAdapter.setList((ArrayList<TalkContent>) TalkInfoActivity.talklist);
				} catch (SQLException e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	/**
	 * Deletes every TalkContent row whose oci_baseid equals strid, then rebuilds the home list;
	 * SQL errors are printed and not rethrown.
	 */
	private void deleteMsgRoom(String strid) {
		try {
			Dao<TalkContent, String> db = dbHelper.getTalkContentDao();
			DeleteBuilder<TalkContent, String> msgDeleteBuilder = db
					.deleteBuilder();
			msgDeleteBuilder.where().eq("oci_baseid", strid);
			db.delete(msgDeleteBuilder.prepare());
			try {
				ZZMessageUtil.updateHomeList();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Deletes the MessageHome rows whose ocb_id equals strid and rebuilds the home list, in the
	 * same way deleteMsgRoom does for messages.
	 */
	private void deleteRoom(String strid) {
		try {
			Dao<MessageHome, String> db = dbHelper.getMsgHomeDao();
			DeleteBuilder<MessageHome, String> msgDeleteBuilder = db
					.deleteBuilder();
			msgDeleteBuilder.where().eq("ocb_id", strid);
			db.delete(msgDeleteBuilder.prepare());
			try {
				ZZMessageUtil.updateHomeList();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Confirms leaving the group. The server request is only started; without waiting for its
	 * reply, the local messages and member rows are removed, the recent-talk list is dropped,
	 * SHANCHUQUNZU is set to 1, and both the chat screen and this screen are closed.
	 */
	protected void dialog_talk() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要退出当前聊天吗？");
		builder.setTitle("退出聊天");
		builder.setIcon(R.drawable.ic_launcher);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					getExitGroup(ocu_chatid);
				} catch (Exception e) {
					e.printStackTrace(); 
				}
				dialog.dismiss();
				// Uses oci_baseid (the room row's ocb_id) for messages but ocu_chatid for member
				// rows, matching the keys each table is queried by in this class.
				deleteMsgRoom(oci_baseid);
				ZZDBGroupMembers zzdbgm = new ZZDBGroupMembers();
				zzdbgm.delete(ocu_chatid);
				
				if (MoreContants.RECENTTALK_LIST != null) {
					MoreContants.RECENTTALK_LIST.clear();
				}
				MoreContants.RECENTTALK_LIST = null;
				MoreContants.SHANCHUQUNZU = 1;
				TalkInfoActivity.instances.finish();
				TalkInfoViewActivity.this.finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Requests the room's members and owner. A reply such as
	 * [{"cmd":1},{"setting":{"ogi_userid":...},"users":[...]}] replaces talkinfo_list with one
	 * TalkViewInfo per user, then rebuilds talk_list and talk_index. A null or empty reply is
	 * ignored, and parse errors are swallowed, which leaves whatever the lists held before.
	 */
	private void getTalkViewInfo( final String chatid){
		HttpRequestAsynTask httpRequestAsynTask= new HttpRequestAsynTask(this){
			@Override
			protected void doPostExecute(String result) {
				
				if (result == null || result.equals("") || result.length() <= 0) {
				} else {
					try {
						JSONArray array = new JSONArray(result);
						JSONObject jsonObject = (JSONObject) array.get(0);
						if (jsonObject.getInt("cmd") == 1) {
							jsonObject = (JSONObject) array.get(1);
							groupHostid=jsonObject.getJSONObject("setting").getString("ogi_userid");
							array = jsonObject.getJSONArray("users");
							// Cleared before refilling so members from the local load are not
							// listed twice.
							MoreContants.talkinfo_list.clear();
							for (int i = 0; i < array.length(); i++) {
								jsonObject = array.getJSONObject(i);
								TalkViewInfo talkViewInfo = new TalkViewInfo();
								talkViewInfo.ogr_userid = jsonObject
										.getString("ogr_userid");
								talkViewInfo.url = jsonObject.getString("url");
								talkViewInfo.oud_name = jsonObject.getString("oud_name");
								talkViewInfo.oud_logo = jsonObject.getString("oud_logo");
								
								MoreContants.talkinfo_list.add(talkViewInfo);
							}
							
							if (MoreContants.talk_list != null && MoreContants.talk_list.size() > 0) {
								MoreContants.talk_list.clear();
								MoreContants.talk_index.clear();
							}
							// If the server returns no users, no cells are added and the grid is
							// left empty.
							if (MoreContants.talkinfo_list != null
									&& MoreContants.talkinfo_list.size() > 0) {
								// Builds members plus tempIndex cells. For example, 3 users and
								// tempIndex 1 give 4 maps; the last has empty title, ogr_userid
								// and oud_logo and no IMG key. talk_index receives only the 3
								// member ids.
								for (int i = 0; i < MoreContants.talkinfo_list
										.size() + tempIndex; i++) {
									HashMap<String, Object> map = new HashMap<String, Object>();
									if (i < (MoreContants.talkinfo_list.size())) {
										
										map.put(IDoc.IMG,
												MoreContants.talkinfo_list.get(i).url);
										map.put("title",
												MoreContants.talkinfo_list.get(i).oud_name);
										map.put("ogr_userid",
												MoreContants.talkinfo_list.get(i).ogr_userid);
										map.put("oud_logo",
												MoreContants.talkinfo_list.get(i).oud_logo);
										MoreContants.talk_index
												.add(MoreContants.talkinfo_list.get(i).ogr_userid);
									} else {
										map.put("title", "");
										map.put("ogr_userid", "");
										map.put("oud_logo", "");
									}
									
									MoreContants.talk_list.add(map);
								}
								gridLayoutAdpate.notifyDataSetChanged();
							} 
							
							gridLayoutAdpate.notifyDataSetChanged();
							// The grid height is recomputed after each rebuild because the row
							// count may have changed.
							MoreContants.setGridViewHeightBasedOnChildren(gridView,4.0);
						}
						
					} catch (Exception exception) {
					}
				}
			}
		};
		StringBuilder stringBuilder = null;
		try {
			System.out.println("IDoc.MOBCHAT_GET_TALKVIEW_INFO  "+IDoc.MOBCHAT_GET_TALKVIEW_INFO);
			// The request body is "Form:" followed by semicolon-separated key:value pairs. The
			// session id is derived from LoginActivity.user.uid, so that static user must be
			// loaded before this runs.
			stringBuilder = new StringBuilder().append(
					"Form:global_sessionid:").append(
					UtilTools.getSessionid(TalkInfoViewActivity.this,LoginActivity.user.uid)).append(";global_userid:").append(
					LoginActivity.user.uid).append(";global_ip:").append(
					UtilTools.getEid(TalkInfoViewActivity.this)).append(";global_api:").append(
							IDoc.MOBCHAT_GET_TALKVIEW_INFO).append(";uid:").append(
					MoreContants.USERID).append(";chatid:").append(chatid);
		} catch (Exception exception2) {
			exception2.printStackTrace();
		}
		httpRequestAsynTask.execute(IDoc.HOSTURL,stringBuilder.toString(),"UTF-8");
	}
	/**
	 * Loads the newest MessageHome row for roomId (ordered by ocb_time, descending) and copies its
	 * name, flags and ids into fields and static state. It then builds the grid lists from the
	 * local member rows keyed by the row's ocb_id. When there are no local members it falls back
	 * to the server request.
	 */
	private void getTalkViewInfoData() {
		try {
			Dao<MessageHome, String> db=dbHelper.getMsgHomeDao();
			QueryBuilder<MessageHome, String> qb=db.queryBuilder();
			qb.where().eq("ocb_id", roomId);
			qb.orderBy("ocb_time", false);
			MessageHome messageHome=db.queryForFirst(qb.prepare());
			if (messageHome!=null) {
				chat_str=messageHome.getOcb_title();
				isshow=messageHome.getOcu_ifshow();
				isnote=messageHome.getOcu_ifnote();
				istop=messageHome.getOcu_iftop();
				ocu_chatid = messageHome.getOcb_chatid();
				MoreContants.CHATTEMP_ID = ocu_chatid;// 改群名(ChangeTalkNameActivity)用的群id
				oci_baseid = messageHome.getOcb_id();

				// Setting the box here happens before its listener is attached, so no pin request
				// is sent.
				if (istop.equals("1")) {
					talkinfoview_isfrist_box.setChecked(true);
				} else {
					talkinfoview_isfrist_box.setChecked(false);
				}
				
				MoreContants.TALK_ROOM_NAME=chat_str;
				talkinfoview_talk_name_txt.setText(MoreContants.TALK_ROOM_NAME);
				if (MoreContants.talk_list != null && MoreContants.talk_list.size() > 0) {
					MoreContants.talk_list.clear();
					MoreContants.talk_index.clear();
				}
				if (MoreContants.talkinfo_list != null && MoreContants.talkinfo_list.size() > 0) {
					MoreContants.talkinfo_list.clear();
					
				}
				ZZDBGroupMembers zzdb = new ZZDBGroupMembers();
				List<ZZGroupMembersObj> ulist = zzdb.queryList(messageHome.getOcb_id());
				if (ulist != null && !ulist.isEmpty()) {
					
					for (ZZGroupMembersObj obj : ulist) {
						TalkViewInfo talkViewInfo = new TalkViewInfo();
						talkViewInfo.ogr_userid = obj.ogr_userid;
						
						talkViewInfo.url = obj.oud_path;
						talkViewInfo.oud_name =obj.oud_name;
						talkViewInfo.oud_logo = obj.oud_logo;
						// The member whose ogr_status is "9" becomes groupHostid; the server reply
						// later overwrites it from setting.ogi_userid.
						if (obj.ogr_status.equals("9")) {
							groupHostid=obj.ogr_userid;
						}
						
						MoreContants.talkinfo_list.add(talkViewInfo);
					}
					if (MoreContants.talkinfo_list != null
							&& MoreContants.talkinfo_list.size() > 0) {
						for (int i = 0; i < MoreContants.talkinfo_list
								.size() + tempIndex; i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							if (i < (MoreContants.talkinfo_list.size())) {
								
								map.put(IDoc.IMG,
										MoreContants.talkinfo_list.get(i).url);
								map.put("title",
										MoreContants.talkinfo_list.get(i).oud_name);
								map.put("ogr_userid",
										MoreContants.talkinfo_list.get(i).ogr_userid);
								map.put("oud_logo",
										MoreContants.talkinfo_list.get(i).oud_logo);
								MoreContants.talk_index
										.add(MoreContants.talkinfo_list.get(i).ogr_userid);
							} else {
								map.put("title", "");
								map.put("ogr_userid", "");
								map.put("oud_logo", "");
							}
							
							MoreContants.talk_list.add(map);
						}
						gridLayoutAdpate.notifyDataSetChanged();
					} 
				} else {
					getTalkViewInfo(roomId);
				}
			} else {
				// No local row: "-1" flags keep the pin box unchecked and still allow a
				// save-to-contacts request, and the title falls back to
				// MoreContants.TALK_ROOM_NAME.
				isshow="-1";
				isnote="-1";
				istop="-1";
				chat_str = "";
				talkinfoview_talk_name_txt.setText(MoreContants.TALK_ROOM_NAME);
			}
		} catch (Exception e) {
			isshow="-1";
			isnote="-1";
			istop="-1";
			chat_str = "";
			talkinfoview_talk_name_txt.setText(MoreContants.TALK_ROOM_NAME);
		}
		
		// Runs on every path, including the fallbacks, so the grid is always resized after the
		// local load.
		MoreContants.setGridViewHeightBasedOnChildren(gridView,4.0);
	}
	/**
	 * Asks the server to remove the current user from group gid. Integer.valueOf throws
	 * NumberFormatException when MoreContants.USERID is not numeric, and the caller catches it.
	 * The group list is refreshed whatever the reply says.
	 */
	private void getExitGroup(final String gid) throws Exception {
		HttpRequestAsynTask httpRequestAsynTask = new HttpRequestAsynTask(
				TalkInfoViewActivity.this) {

			@Override
			protected void doPostExecute(String result) {
				ZZCommunication.getGroupList();
				getExitGroupData(result);
			}

		};
		String sessionId = UtilTools.getSessionid(
				TalkInfoViewActivity.this, Integer.valueOf(MoreContants.USERID));
		String uid = MoreContants.USERID;
		String eid = UtilTools.getEid(this);
		String app = IDoc.MOBCHAT_EXIT_GROUP;
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("Form:global_sessionid:" + sessionId + ";"
				+ "global_userid" + ":" + uid + ";global_ip:" + eid + ";"
				+ "global_api:" + app + ";" + "gid:" + gid);
		httpRequestAsynTask.execute(IDoc.HOSTURL, sBuilder.toString(), "UTF-8");
	}

	/**
	 * Parses the exit reply and refreshes the group list a second time when cmd is negative; JSON
	 * errors are only printed.
	 */
	private void getExitGroupData(String result) {
		try {
			JSONArray jsonArray = new JSONArray(result);
			int cmd = ((JSONObject) jsonArray.get(0)).getInt("cmd");
			if (cmd < 0) {
				ZZCommunication.getGroupList();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Sends one app setting for chatid: set is the value and type selects the setting ("5" from
	 * the pin box, "6" from save to contacts). The reply is handled by the three-argument getData
	 * together with the same type and set.
	 */
	private void getIsShowData(final String set, final String type,final String chatid) throws Exception {
		HttpRequestAsynTask httpRequestAsynTask = new HttpRequestAsynTask(
				TalkInfoViewActivity.this) {

			@Override
			protected void doPostExecute(String result) {
				getData(result,type,set);
			}

		};
		String sessionId = UtilTools.getSessionid(
				TalkInfoViewActivity.this, Integer.valueOf(MoreContants.USERID));
		String uid = MoreContants.USERID;
		String eid = UtilTools.getEid(this);
		String app = IDoc.MOBCHAT_MORE_APPSETTING;
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("Form:global_sessionid:" + sessionId + ";"
				+ "global_userid" + ":" + uid + ";global_ip:" + eid + ";"
				+ "global_api:" + app+";"
				+"set:" + set+";"
				+"type:" + type+";"
				+"chatid:" + chatid);
		httpRequestAsynTask.execute(IDoc.HOSTURL, sBuilder.toString(), "UTF-8");
	}

	/**
	 * Acts only when cmd is 1. Type "6" sets isshow to "1" so later taps show the already-saved
	 * toast, writes ocu_ifshow "1" for the room rows and refreshes the group list. Type "5" stores
	 * "0" when set is "0" and "1" otherwise.
	 */
	private void getData(String result,String type,String set) {
		try {
			JSONArray jsonArray = new JSONArray(result);
			int cmd = ((JSONObject) jsonArray.get(0)).getInt("cmd");
			if (cmd >= 0) {
				if (cmd == 1) {
					if (type.equals("6")) {
						isshow="1";
						try{
							Dao<MessageHome, String> db=dbHelper.getMsgHomeDao();
							UpdateBuilder<MessageHome, String> qb=db.updateBuilder();
							qb.where().eq("ocb_id", roomId);
							qb.updateColumnValue("ocu_ifshow", "1");
							db.update(qb.prepare());
						}catch(Exception e){
						}
						ZZCommunication.getGroupList();
					} else if (type.equals("5")) {
						if (set.equals("0")) {
							updateTopInfo("0");
						} else {
							updateTopInfo("1");
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}
	
	
	/**
	 * delect user
	 */
	private void getDelectUser(final String gid, final String suid,final int index) throws Exception {
		HttpRequestAsynTask httpRequestAsynTask = new HttpRequestAsynTask(
				TalkInfoViewActivity.this) {

			@Override
			protected void doPostExecute(String result) {
				// index is the grid position captured when the cell was tapped; it is applied to
				// the lists only after the reply arrives.
				getData(result,index);
			}
		};
		String sessionId = UtilTools.getSessionid(
				TalkInfoViewActivity.this, Integer.valueOf(MoreContants.USERID));
		String uid = MoreContants.USERID;
		String eid = UtilTools.getEid(this);
		String app = IDoc.MOBCHAT_EDIT_DELECT_GROUP_USER;
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("Form:global_sessionid:" + sessionId + ";"
				+ "global_userid" + ":" + uid + ";global_ip:" + eid + ";"
				+ "global_api:" + app+";"
				+"gid:" + gid+";"
				+"suid:" + suid);
		httpRequestAsynTask.execute(IDoc.HOSTURL, sBuilder.toString(), "UTF-8");
	}
	
	/**
	 * On cmd 1, removes position index from talk_list, talk_index and talkinfo_list together. This
	 * relies on member positions being identical in all three: removing position 1 of 3 members
	 * leaves 2 members followed by the same trailing cells.
	 */
	private void getData(String result,int index) {
		try {
			JSONArray jsonArray = new JSONArray(result);
			int cmd = ((JSONObject) jsonArray.get(0)).getInt("cmd");
			if (cmd >= 0) {
				if (cmd == 1) {
					Toast.makeText(this, "提交成功", 2000).show();
					 MoreContants.talk_list.remove(index);
					 MoreContants.talk_index.remove(index);
					 MoreContants.talkinfo_list.remove(index);
					 gridLayoutAdpate.notifyDataSetChanged();    //相当于调用适配器 gridView中元素重新获取，刷新
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * TALK_TYPE "3" shows the exit button, the save-to-contacts row with its divider lines, the
	 * sound and vibration rows and the rename row; any other type hides them all.
	 */
	private void changeLanguer() {
		if (MoreContants.TALK_TYPE.equals("3")) {
			talkinfoview_exit_talk_btn.setVisibility(View.VISIBLE);
			talkinfoview_save_contact_line.setVisibility(View.VISIBLE);
			talkinfoview_sound_line.setVisibility(View.VISIBLE);
			talkinfoview_nosound_line.setVisibility(View.VISIBLE);
			talk_info_talkname_line.setVisibility(View.VISIBLE);
			talkinfoview_save_contact_line_line.setVisibility(View.VISIBLE);
			talkinfoview_save_contact_line_line2.setVisibility(View.VISIBLE);
			talkinfoview_save_contact_line_line3.setVisibility(View.VISIBLE);
		} else{
			talkinfoview_save_contact_line_line.setVisibility(View.GONE);
			talkinfoview_save_contact_line_line2.setVisibility(View.GONE);
			talkinfoview_save_contact_line_line3.setVisibility(View.GONE);
			talkinfoview_exit_talk_btn.setVisibility(View.GONE);
			talkinfoview_save_contact_line.setVisibility(View.GONE);
			talkinfoview_sound_line.setVisibility(View.GONE);
			talkinfoview_nosound_line.setVisibility(View.GONE);
			talk_info_talkname_line.setVisibility(View.GONE);
		} 
	}
	
	/**
	 * Reads the table named "mobchat_message" + USERID + "_" + roomId and returns the oci_id of
	 * the last row in cursor order. It returns "" when the table is empty, that column is null or
	 * the query throws.
	 */
	private String getSqlCountID(){
		String countid="";
		DataBaseHelper dbOpenHelper= new DataBaseHelper(this);
		SQLiteDatabase db=dbOpenHelper.getReadableDatabase();
		Cursor cursor=null;
		try{
			cursor=db.query("mobchat_message"+MoreContants.USERID+"_"+roomId, null, null, null, null, null, null, null);
			if (cursor.getCount()>0) {
				int oci_idIndex=cursor.getColumnIndex("oci_id");
				cursor.moveToLast();
				if (cursor.getString(oci_idIndex)!=null) {
					countid=cursor.getString(oci_idIndex);
				}
			}
		}catch (Exception e) {}
		cursor.close();
		db.close();
		return countid;
	}
	
	
	/**
	 * Sends chatid and type to the delete-chat-message endpoint; the reply goes to getDelectData.
	 */
	private void getIsDelectData(final String chatid,final String type) throws Exception {
		HttpRequestAsynTask httpRequestAsynTask = new HttpRequestAsynTask(
				TalkInfoViewActivity.this) {

			@Override
			protected void doPostExecute(String result) {
				getDelectData(result);
			}

		};
		String sessionId = UtilTools.getSessionid(
				TalkInfoViewActivity.this, Integer.valueOf(MoreContants.USERID));
		String uid = MoreContants.USERID;
		String eid = UtilTools.getEid(this);
		String app = IDoc.MOBCHAT_DELECT_CHAT_MESSAGE;
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("Form:global_sessionid:" + sessionId + ";"
				+ "global_userid" + ":" + uid + ";global_ip:" + eid + ";"
				+ "global_api:" + app+";"
				+"chatid:" + chatid+";"
				+"type:" + type);
		httpRequestAsynTask.execute(IDoc.HOSTURL, sBuilder.toString(), "UTF-8");
	}

	/**
	 * On cmd 1, empties the static recent-talk list and its search list in place; other cmd values
	 * change nothing.
	 */
	private void getDelectData(String result) {
		try {
			JSONArray jsonArray = new JSONArray(result);
			int cmd = ((JSONObject) jsonArray.get(0)).getInt("cmd");
			if (cmd >= 0) {
				if (cmd == 1) {
					MoreContants.RECENTTALK_LIST.clear();
					MoreContants.RECENTTALK_SEARCH_LIST.clear();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}
	
	@Override
	public void updateData(Activity activity) {
		if (activity instanceof TalkInfoViewActivity) {
		}
		
	}
}
