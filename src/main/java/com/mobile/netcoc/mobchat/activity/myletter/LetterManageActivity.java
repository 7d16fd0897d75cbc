/*
 * Shows the signed-in user's conversation list, built from ZZMessageUtil's home list, and routes
 * taps and long presses on it. A tap opens a screen chosen by the row's chat-type code. A long
 * press stores the row in MoreContants and opens a MessageDialog that gets this activity's
 * handler. The handler's what code then asks the server to change the pin flag, or deletes the
 * room's messages locally; either path rewrites the local MessageHome data and reloads the
 * adapter. onResume rebuilds or refreshes the list, and the search field filters it by title.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarNoReadActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.activity.myletter.adapter.MessageHomeAdpate;
import com.mobile.netcoc.mobchat.activity.myletter.db.MyLetterDBHelper;
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter1;
import com.mobile.netcoc.mobchat.common.bean.CalendarDayItem;
import com.mobile.netcoc.mobchat.common.bean.CalendarSeclectClass;
import com.mobile.netcoc.mobchat.common.bean.messagecontent.TalkContent;
import com.mobile.netcoc.mobchat.common.bean.messagehome.MessageHome;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.database.CalendarPullSQLManager;
import com.mobile.netcoc.mobchat.database.DataBaseHelper;
import com.mobile.netcoc.mobchat.zzdb.ZZDBCalendar;
import com.mobile.netcoc.mobchat.zzother.ZZMessageUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description: 司信Activity管理类
 *
 */
public class LetterManageActivity  extends Activity implements View.OnClickListener, MySimpleAdapter1.AdapterListener1, AbsListView.OnScrollListener, ISendUpdateBroadcast {
                 
	/**
	 * Its text drives the title filter, and its window token is what keyboard() uses to hide the
	 * soft keyboard.
	 */
	private EditText mail_search_txt;
	/**
	 * Static, so other code can reach the list view; onDestroy clears it only while this instance
	 * is still the published one.
	 */
	public static ListView recent_comm_recent_listview;
	private Button button, button_save;
	private LinearLayout recent_recent_list_line;
	public static LinkedList<Map<String, Object>> recent_contact_list_temp;
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points here, so a newer instance
	 * is never unpublished by an older one.
	 */
	public static LetterManageActivity activity ;// 这个Activity的实例
	private RelativeLayout submit_line;
	private TextView textView;
	private ImageView imageView;
	/**
	 * Static adapter that can outlive this instance, which is why onResume also checks that the
	 * list view itself has an adapter.
	 */
	public static MessageHomeAdpate messageHomeAdpate;
	private int visibleLastIndex = 0;
	private MyLetterDBHelper dbHelper;
	/**
	 * Created on the first non-empty search and reused for every later keystroke.
	 */
	private List<MessageHome> searchMsgs;
	/**
	 * Passed to MessageDialog on long press. Every case acts on MoreContants.TALK_ID, so the
	 * long-press listener must have stored the room first. Codes 0 and 1 send set "0" or "1" with
	 * type "5"; code 2 deletes locally. Failures are only printed.
	 */
	private Handler handler =  new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case 0:
				try {
					getIsTopData("0",MoreContants.TALK_ID,"5");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				try {
					getIsTopData("1",MoreContants.TALK_ID,"5");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					// Deletion is local only; getIsDeleteData ignores the "2" and sends no
					// request.
					getIsDeleteData(MoreContants.TALK_ID,"2");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView; here this also runs before
		// super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		// Used later by updateTopInfo and deleteMsgRoom for the MessageHome and TalkContent
		// tables.
		dbHelper = new MyLetterDBHelper(this);
		setContentView(R.layout.you_mail_activity);
		System.gc();
		    
		activity = this;
		// Registers with BaseActivity's stack; onDestroy pops it and the exit dialog clears the
		// whole stack.
		BaseActivity.addActivity(this, this);
		textView = (TextView) findViewById(R.id.tv_title);
		textView.setText("司信"); 
		recent_contact_list_temp = new LinkedList<Map<String, Object>>();
		button = (Button) findViewById(R.id.btn_back);
		button.setVisibility(View.GONE);
		button.setOnClickListener(this);
		button.setText("返回");
		
		if (MoreContants.RECENTTALK_LIST == null) {
			MoreContants.RECENTTALK_LIST = new ArrayList<com.mobile.netcoc.mobchat.common.bean.RecentList>();
		}
		findViewById(R.id.head_return_image).setVisibility(View.GONE);
		button_save = (Button) findViewById(R.id.btn_submit);
		button_save.setVisibility(View.VISIBLE);
		button_save.setOnClickListener(this);
		recent_recent_list_line = (LinearLayout) findViewById(R.id.recent_recent_list_line);
		recent_recent_list_line.setVisibility(View.VISIBLE);
		mail_search_txt = (EditText) findViewById(R.id.mail_search_txt);
		// No adapter is set here; onResume, which always follows onCreate, sees the missing
		// adapter and calls setListView.
		recent_comm_recent_listview = (ListView) findViewById(R.id.recent_comm_recent_listview);
		submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
		submit_line.setVisibility(View.VISIBLE);
		imageView = (ImageView) findViewById(R.id.submit_image);
		imageView.setVisibility(View.VISIBLE);
		imageView.setImageResource(R.drawable.icon_letter_submit);
		recent_comm_recent_listview.setOnScrollListener(this);
		recent_comm_recent_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
					// Reads the row through the parent, so a tap on a filtered list gets the
					// filtered row.
					MessageHome msgHome = (MessageHome) parent.getItemAtPosition(position);
					String roomId = msgHome.getOcb_id();
					String roomName = msgHome.getOcb_title();
					String roomType = msgHome.getOcb_chattype();
					MoreContants.LAST_TALKTYPE = roomType;
					MoreContants.LAST_TALKID = roomId;
					// 先更新lasttime(将该房间的最新时间更新到房间已读时间里)
					ZZMessageUtil.setLastTime(roomType, roomId);
					Intent intent = new Intent();
					// Type codes select the target: "6" opens RecentFriendsActivity; "11", "12",
					// "13" and "14" open CalendarNoReadActivity with read_type 1, 4, 3 and 7. For
					// example, a "13" row opens it with read_type 3. Type "4" goes to a calendar
					// view, and anything else opens TalkInfoActivity.
					if (roomType.equals("6")) {// 好友请求
						intent.setClass(LetterManageActivity.this, RecentFriendsActivity.class);
					} else if (roomType.equals("11")) {// 本地日历提醒
						intent.setClass(LetterManageActivity.this, CalendarNoReadActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("read_type", 1);
					} else if (roomType.equals("12")) {// 任务执行人
						intent.setClass(LetterManageActivity.this, CalendarNoReadActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("read_type", 4);
					} else if (roomType.equals("13")) {// 参会人
						intent.setClass(LetterManageActivity.this, CalendarNoReadActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("read_type", 3);
					} else if (roomType.equals("14")) {// 抄送
						intent.setClass(LetterManageActivity.this, CalendarNoReadActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("read_type", 7);
					} else if (roomType.equals("4")) {
						// When no calendar item matches the room, nothing opens; in both cases the
						// return skips the shared extras and startActivity below.
						CalendarDayItem item = ZZDBCalendar.findCalendarDayItem4RoomId(LetterManageActivity.this, roomId);
						if (item != null) {// 供查看
							String oti_type = item.oti_type;// 查看信息时,根据类型切换对应页面
							String otir_type = item.otir_type;
							String oti_uid = item.oti_uid; // 任务创建人
							String otir_userid = item.otir_userid; // 参与人,抄送人
							String oti_id = item.oti_id;
							CalendarSeclectClass.selentIntentToView(LetterManageActivity.this,item,oti_id, oti_type, otir_type,oti_uid, otir_userid);
						}
						return;
					} else{// 普 通 会 话
						try {
							// An unparsable or null pin value throws here; the catch leaves
							// MoreContants.isTop holding the previous room's value.
							MoreContants.isTop = Double.valueOf(msgHome.getOcu_iftop());
						} catch (Exception e) {
						}
						MoreContants.TALK_ID = roomId;
						MoreContants.TALK_ROOM_NAME = roomName;
						MoreContants.CHATTYPED = roomType;
						MoreContants.TALK_TYPE = roomType;
						intent.setClass(LetterManageActivity.this, TalkInfoActivity.class);
					}
					
					// Applied to every branch that reaches here, and it overwrites the same flag
					// set in the calendar branches; roomId, roomName and roomType go with every
					// intent.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("roomId", roomId);
					intent.putExtra("roomName", roomName);
					intent.putExtra("roomType", roomType);
					LetterManageActivity.this.startActivity(intent);
				}
			});
		
		
		recent_comm_recent_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
					// Uses the adapter directly; it is the same list the parent shows, filtered or
					// not.
					MessageHome msgHome = messageHomeAdpate.getItem(position);
					String title = msgHome.getOcb_title();
					try {
						MoreContants.isTop = Double.valueOf(msgHome.getOcu_iftop());
					} catch (Exception e) {
					}
					// Room id, name and type are stored globally here because the handler reads
					// TALK_ID later, once the dialog reports a choice.
					MoreContants.TALK_ID = msgHome.getOcb_id();
					String chatType = msgHome.getOcb_chattype();
					MoreContants.TALK_ROOM_NAME=msgHome.getOcb_title();
					MoreContants.CHATTYPED = chatType;
					MoreContants.TALK_TYPE = chatType;
					MessageDialog messageDialog = null;
					// Only types "1" to "4" get a dialog; every other type matches no inner case
					// and gets none. The dialog mode depends on the pin value: for example, type
					// "2" with isTop 0 gives mode 1, and isTop 1.0 gives mode 2.
					if (!MoreContants.CHATTYPED.equals("5")&&!MoreContants.CHATTYPED.equals("6") &&!MoreContants.CHATTYPED.equals("11")&&!MoreContants.CHATTYPED.equals("12")&&!MoreContants.CHATTYPED.equals("13")&&!MoreContants.CHATTYPED.equals("14")){
						if(MoreContants.CHATTYPED.equals("2")||
								MoreContants.CHATTYPED.equals("3")||
								MoreContants.CHATTYPED.equals("4")||
								MoreContants.CHATTYPED.equals("1")){
							if(MoreContants.isTop <= 0){
								messageDialog = new MessageDialog(LetterManageActivity.this, LetterManageActivity.this.getParent(), 1, title, handler);
							}else{
								messageDialog = new MessageDialog(LetterManageActivity.this, LetterManageActivity.this.getParent(), 2, title, handler);
							}
							messageDialog.creat_messageDialog();
						}
					}
				// Returning true consumes the gesture, so the item-click listener does not also
				// fire.
				return true;
			}
		});
		
		mail_search_txt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Keeps rows from the full list whose title contains the typed text.
				// The match is a case-sensitive substring.
				if (s.length() > 0) {
					// Each search filters the full list from ZZMessageUtil, not the current
					// adapter list, so deleting characters can widen the result again.
					if (searchMsgs == null) {
						searchMsgs = new ArrayList<MessageHome>();
					}
					searchMsgs.clear();
					for (MessageHome m : ZZMessageUtil.getMessageHomeList()) {
						if (m.getOcb_title().contains(s)) {
							searchMsgs.add(m);
						}
					}
					// The cast holds because searchMsgs is only ever created as an ArrayList.
					messageHomeAdpate.setList((ArrayList<MessageHome>)searchMsgs);
				} else {
					// An empty field restores the unfiltered list.
					messageHomeAdpate.setList(ZZMessageUtil.getMessageHomeList());
				}
				messageHomeAdpate.notifyDataSetChanged();
			}
		});
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseActivity.popActivity();
		// Only the instance that is still published clears the statics.
		if (activity == this) {
			activity = null;
			recent_comm_recent_listview = null;
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Restores shared lists that may have been cleared while stopped. If setListView runs
		// here, the onResume that follows sees an adapter and only refreshes.
		if (MoreContants.RECENTTALK_LIST == null) {
			MoreContants.RECENTTALK_LIST = new ArrayList<com.mobile.netcoc.mobchat.common.bean.RecentList>();
		}
		if (MoreContants.RECENTTALK_SEARCH_LIST == null) {
			MoreContants.RECENTTALK_SEARCH_LIST = new LinkedList<Map<String, Object>>();
		}
		if (messageHomeAdpate == null) {
			setListView();
		}
		
	}
	
	private void setListView(){
		try {
			// A failed refresh is only printed; the adapter is still built from whatever list
			// getMessageHomeList returns.
			ZZMessageUtil.updateHomeList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		messageHomeAdpate = new MessageHomeAdpate(this);
		messageHomeAdpate.setList(ZZMessageUtil.getMessageHomeList());
		recent_comm_recent_listview.setAdapter(messageHomeAdpate);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The tab marker is 1 while this screen is resumed; onPause sets it to 4.
		Utility.TAB_CUTTERT = 1;
		// Rebuilds when the static adapter is missing or is not attached to this list view, as
		// after a new instance is created.
		if(messageHomeAdpate == null || recent_comm_recent_listview.getAdapter() == null){
			setListView();
		}else{
			// Marks the room opened last as read again on return, then clears the globals so this
			// happens once per visit.
			if(MoreContants.LAST_TALKTYPE != null){
				ZZMessageUtil.setLastTime(MoreContants.LAST_TALKTYPE, MoreContants.LAST_TALKID);
				MoreContants.LAST_TALKTYPE = null;
				MoreContants.LAST_TALKID = null;
			}
			// Refresh failures are swallowed, but the adapter is still notified, so it redraws
			// whatever list it holds.
			try {
				ZZMessageUtil.updateHomeList();
				messageHomeAdpate.setList(ZZMessageUtil.getMessageHomeList());
			} catch (Exception e) {
			}
			messageHomeAdpate.notifyDataSetChanged();
		}
	}


	@Override
	public void onClick(View v) {// 绑定监听的方法
		// Every click hides the soft keyboard first.
		keyboard();
		
		switch (v.getId()) {
		case R.id.btn_submit:
			// Lets the selection screen know which screen launched it.
			MoreContants.ACTIVITY_STATE = "LetterManageActivity";
			Intent intent = new Intent();
			intent.setClass(LetterManageActivity.this, SelectCommunicationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}
	}
	
	@Override
	public void addListener1(int position, View view, Object... params) {
	}

	/**
	 * Counts rows in the per-user table: with USERID "42", the name is "mobchat_message_home42".
	 * If the first query throws, the table is created with CreatSQL(1, db) and queried again
	 * outside any transaction.
	 */
	private int getSqlCount(){
		DataBaseHelper dbOpenHelper = new DataBaseHelper(this);
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = null;
		db.beginTransaction();// 手动设置开始事务
		try {
			cursor = db.query(
					"mobchat_message_home" + MoreContants.USERID,
					null, null, null, null, null, null, null);
			db.setTransactionSuccessful();
			int size = cursor.getCount();
			db.endTransaction();
			cursor.close();
			db.close();
			return size;
		} catch (Exception e) {
			// 表不存在时先建表再查询
			dbOpenHelper.CreatSQL(1, db);
			cursor = db.query(
					"mobchat_message_home" + MoreContants.USERID,
					null, null, null, null, null, null, null);
			int size = cursor.getCount();
			cursor.close();
			db.close();
			return size;
		}
	}
	
	/**
	 * Posts a form to HOSTURL. The reply is parsed as a JSON array, and the local pin flag changes
	 * only when the first object's cmd is 1 and type is "5". For example, set "1" with reply
	 * [{"cmd":1}] calls updateTopInfo("1", chatId).
	 */
	private void getIsTopData(String set,String chatId,String type) throws Exception{
		HttpRequestAsynTask requestAsynTask = new HttpRequestAsynTask(this){

			@Override
			protected void doPostExecute(String result) {
				try {
					JSONArray jsona = new JSONArray(result);
					JSONObject obj = (JSONObject) jsona.get(0);
					int cmd = obj.getInt("cmd");
					if(cmd >= 0){
						if(cmd == 1 && type.equals("5")){
							// Any set value other than "0" is written as "1".
							if(set.equals("0")){
								updateTopInfo("0", chatId);
							}else{
								updateTopInfo("1", chatId);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		};
		// A non-numeric USERID throws NumberFormatException here, before any request is sent; the
		// handler's catch prints it.
		String sessionid = UtilTools.getSessionid(this,Integer.valueOf(MoreContants.USERID));
		String userid = MoreContants.USERID;
		String eid = UtilTools.getEid(this);
		String api = IDoc.MOBCHAT_MORE_APPSETTING;
		// Fields are packed as "name:value" pairs joined by semicolons after a "Form:" prefix,
		// with UTF-8 as the third argument.
		requestAsynTask.execute(IDoc.HOSTURL, "Form:global_sessionid:" + sessionid + ";global_userid:" + userid + ";global_ip:" + eid + ";global_api:" + api+";set:"+set+";type:"+type+";chatid:"+chatId,"UTF-8");
	}
	
	/**
	 * Writes the top flag to the cached home row for chatId, the room the request was sent for,
	 * then reloads the adapter's list.
	 */
	private void updateTopInfo(String isTop, String chatId){
		Dao<MessageHome, String> msgHomeDao;
		try {
			msgHomeDao = dbHelper.getMsgHomeDao();
			QueryBuilder<MessageHome, String> querybuild = msgHomeDao.queryBuilder();
			querybuild.where().eq("ocb_id", chatId);
			List<MessageHome> msgHome = msgHomeDao.query(querybuild.prepare());
			// If no row has that ocb_id, get(0) throws IndexOutOfBoundsException, which the
			// SQLException catch does not handle.
			MessageHome messageHome = msgHome.get(0);
			messageHome.setOcu_iftop(isTop);
			msgHomeDao.update(messageHome);
			try {
				ZZMessageUtil.updateHomeList();
			} catch (Exception e) {
				e.printStackTrace();
			}
			messageHomeAdpate.setList(ZZMessageUtil.getMessageHomeList());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Delegates directly to deleteMsgRoom.
	 */
	private void getIsDeleteData(String chatId,String type) throws Exception{
		deleteMsgRoom(chatId);
	}
	
	/**
	 * Deletes every TalkContent row whose oci_baseid equals chatId, then recomputes the home list
	 * and hands it to the adapter.
	 */
	private void deleteMsgRoom(String chatId){
		Dao<TalkContent, String> dao;
		try {
			dao = dbHelper.getTalkContentDao();
			DeleteBuilder<TalkContent, String> msgDeleteBuilder = dao.deleteBuilder();
			msgDeleteBuilder.where().eq("oci_baseid",	chatId);
			dao.delete(msgDeleteBuilder.prepare());
			try {
				ZZMessageUtil.updateHomeList();
			} catch (Exception e) {
				e.printStackTrace();
			}
			messageHomeAdpate.setList(ZZMessageUtil.getMessageHomeList());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//退出样式
		// A repeat count of 0 means only the first press of a held Back key opens the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			dialog_exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * On confirm, the order is: dismiss, clear the activity stack, store pull data with
	 * BaseActivity.sendUpdateDate, then kill the process. The data is saved before the process
	 * ends.
	 */
	protected void dialog_exit() {
		AlertDialog.Builder ab = new AlertDialog.Builder(LetterManageActivity.this);
		ab.setMessage("确定关闭当前应用吗？");
		ab.setTitle("司信");
		ab.setIcon(R.drawable.logo);
		ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 结束掉所有activity
				BaseActivity.clearAllActivity();
				CalendarPullSQLManager.insretPullData(LetterManageActivity.this, BaseActivity.sendUpdateDate);
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);// 退出进程
			}
		});
		ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		ab.create().show();
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Index of the last visible row: for example, firstVisibleItem 3 with 5 visible gives 7.
		visibleLastIndex = firstVisibleItem+visibleItemCount-1;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any scroll state change hides the keyboard.
		keyboard();
		int itemsLastIndex = messageHomeAdpate.getCount()-1;
	}
	
	private void keyboard(){
		// Uses the search field's window token, so it works whichever view has focus.
		InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(mail_search_txt.getWindowToken(), 0);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen sets the tab marker to 4 and hides the keyboard.
		Utility.TAB_CUTTERT = 4;
		keyboard();
	}

	/**
	 * Empty implementation of ISendUpdateBroadcast.
	 */
	@Override
	public void updateData(Activity activity) {
	}
}
