/*
 * Runs the "more" tab screen. onCreate parses the trade and area asset files into MoreContants
 * static lists, binds the row views to this activity's onClick, and hides the header controls.
 * onResume refreshes the update badge, the display name and the avatar from MoreContants. onClick
 * sends each row id to a sub-screen or to one of three confirmation dialogs. Logout and app exit
 * share a shutdown order: close the tracked activities, store pending calendar changes through
 * CalendarPullSQLManager, then kill the process. Clearing history wipes the file cache and every
 * TalkContent row, then empties the static message lists in LetterManageActivity.
 */
package com.mobile.netcoc.mobchat.activity.more;

import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarCountLowActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarManageActivity;
import com.mobile.netcoc.mobchat.activity.manageday.ReportCountActivity;
import com.mobile.netcoc.mobchat.activity.myletter.LetterManageActivity;
import com.mobile.netcoc.mobchat.activity.myletter.db.MyLetterDBHelper;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.common.bean.messagecontent.TalkContent;
import com.mobile.netcoc.mobchat.common.bean.report.db.ReportDBHelper;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.AsyncImageLoader;
import com.mobile.netcoc.mobchat.common.util.FileReadWriteTools;
import com.mobile.netcoc.mobchat.common.util.FileUtils;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.common.util.WebImageView;
import com.mobile.netcoc.mobchat.database.CalendarPullSQLManager;
import com.mobile.netcoc.mobchat.database.DataBaseHelper;
import com.mobile.netcoc.mobchat.zzother.ZZUser;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description: 更多功能
 */
public class MoreManageActivity extends Activity  implements OnClickListener,ISendUpdateBroadcast{
	private TextView textView;
	/**
	 * Header back and save buttons; onCreate hides both.
	 */
	private Button button,button_save;
	/*登录账号*/
	private RelativeLayout moreinfo_mylogin_line;
	/*我的群组*/
	private RelativeLayout moreinfo_group_line;
	
	private RelativeLayout moreinfo_tel_line;
	
	private LinearLayout moreinfo_share_line;
	
	private LinearLayout moreinfo_setting_line;
	private LinearLayout moreinfo_priver_line;
	private LinearLayout moreinfo_about_line;
	private LinearLayout moreinfo_feed_line;
	private LinearLayout moreinfo_delect_line;
	
	/*当前登录账号名称*/
	private TextView more_user_icon_txt;
	/*当前登录账号头像*/
	private WebImageView more_user_icon_image;
	
	private RelativeLayout submit_line;
	/**
	 * Statistics block, set to GONE as the last step of onCreate; click listeners for the two
	 * statistics rows are still registered.
	 */
	private View tongji;
	
	/**
	 * is_new_more is the update badge; onResume shows it only while MoreContants.UPDATA_URL is
	 * non-empty.
	 */
	private LinearLayout moreinfo_exit_line,is_new_more;
	private AsyncImageLoader asyncImageLoader;
	
	/**
	 * Filled in exit_dialog from LoginActivity.user just before that user is set to null, so they
	 * hold the last login; they stay null until a logout.
	 */
	public 	static String USER_NAME,USER_PASSWORD; 
	/*当前activity*/
	public static MoreManageActivity activity;
	
	/**
	 * Rows that open the calendar statistics and report statistics screens.
	 */
	private View richengtongji_line,huibaotongji_line;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 // The no-title feature has to be requested before setContentView below, because Android
		 // rejects feature requests once content has been added.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);   
		 WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE); 
		 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	
			super.onCreate(savedInstanceState);
			setContentView(R.layout.you_moreinfo_app);
			// Static handle to the newest instance, so other classes can reach this screen.
			activity=this;
			/*页面添加*/
			BaseActivity.addActivity(this,this);
			asyncImageLoader=new AsyncImageLoader();
			/*行业数据信息*/
			MoreContants.TxtJSON_TRADE(MoreManageActivity.this,"trade.txt");
			// Both lists are derived from APPINFO_LIST, so they only reflect trade.txt when
			// TxtJSON_TRADE runs first; the area lists below follow the same order.
			MoreContants.APPTRADE_ID_LIST = MoreContants.getListID(MoreContants.APPINFO_LIST);
			MoreContants.APPTRADE_NAME_LIST = MoreContants.getListCode(MoreContants.APPINFO_LIST);
			/*地区数据信息*/
			MoreContants.TxtJSON_AREA(MoreManageActivity.this,"area.txt");
			MoreContants.APPAREA_ID_LIST= MoreContants.getListID(MoreContants.APPAREA_LIST);
			MoreContants.APPAREA_NAME_LIST = MoreContants.getListCode(MoreContants.APPAREA_LIST);
			
			
			richengtongji_line=findViewById(R.id.richengtongji_line);
			huibaotongji_line=findViewById(R.id.huibaotongji_line);
			richengtongji_line.setOnClickListener(this);
			huibaotongji_line.setOnClickListener(this);
			
			more_user_icon_image =(WebImageView)findViewById(R.id.more_user_icon_image);
			more_user_icon_image.setOnClickListener(this);
			
			moreinfo_share_line=(LinearLayout)findViewById(R.id.moreinfo_share_line);
			moreinfo_share_line.setOnClickListener(this);
			more_user_icon_txt=(TextView)findViewById(R.id.more_user_icon_txt);
			// LoginActivity.user must be non-null when this screen is created; onResume may
			// replace this name with the profile name.
			more_user_icon_txt.setText(LoginActivity.user.name);
			 submit_line=(RelativeLayout)findViewById(R.id.submit_line2);
			 tongji=findViewById(R.id.tongji);
			// The shared header layout has return and submit controls that this tab does not use.
			findViewById(R.id.head_return_image).setVisibility(View.GONE);
			submit_line.setVisibility(View.GONE);
			
			
			textView=(TextView)findViewById(R.id.tv_title);
			textView.setText("更多");
			button=(Button)findViewById(R.id.btn_back);
			button.setVisibility(View.GONE);
			button_save=(Button)findViewById(R.id.btn_submit);
			button_save.setVisibility(View.GONE);
			button_save.setText("保存");
			moreinfo_mylogin_line=(RelativeLayout)findViewById(R.id.moreinfo_mylogin_line);
			moreinfo_mylogin_line.setOnClickListener(this);
			moreinfo_group_line=(RelativeLayout)findViewById(R.id.moreinfo_group_line);
			moreinfo_group_line.setOnClickListener(this);
			moreinfo_tel_line=(RelativeLayout)findViewById(R.id.moreinfo_tel_line);
			moreinfo_tel_line.setOnClickListener(this);

			moreinfo_setting_line=(LinearLayout)findViewById(R.id.moreinfo_setting_line);
			moreinfo_setting_line.setOnClickListener(this);
			moreinfo_priver_line=(LinearLayout)findViewById(R.id.moreinfo_priver_line);
			moreinfo_priver_line.setOnClickListener(this);
			
			moreinfo_delect_line=(LinearLayout)findViewById(R.id.moreinfo_delect_line);
			moreinfo_delect_line.setOnClickListener(this);
			moreinfo_about_line=(LinearLayout)findViewById(R.id.moreinfo_about_line);
			moreinfo_about_line.setOnClickListener(this);
			moreinfo_feed_line=(LinearLayout)findViewById(R.id.moreinfo_feed_line);
			moreinfo_feed_line.setOnClickListener(this);
			
			moreinfo_exit_line=(LinearLayout)findViewById(R.id.moreinfo_exit_line);
			moreinfo_exit_line.setOnClickListener(this);
			
			is_new_more=(LinearLayout)findViewById(R.id.is_new_more);
			/*隐藏日程统计*/
			tongji.setVisibility(View.GONE);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Utility.TAB_CUTTERT is shared static state: 3 while this screen is in front, 4 once it
		// pauses, and the logout response resets it to 0.
		Utility.TAB_CUTTERT=4;
	}
	@Override
	protected void onResume() {
		super.onResume();
		Utility.TAB_CUTTERT=3;
		// UPDATA_URL must be non-null here, because equals is called on it directly.
		if(!MoreContants.UPDATA_URL.equals("")){
			/*有跟新*/
			is_new_more.setVisibility(View.VISIBLE);
		}else{
			/*无跟新*/
			is_new_more.setVisibility(View.GONE);
		}
		// Prefers the name from the first USERINFO entry and falls back to the login name when the
		// list is null or empty.
		if(MoreContants.USERINFO !=null && MoreContants.USERINFO.size()>0){
			more_user_icon_txt.setText(MoreContants.USERINFO.get(0).getoud_name().toString());
		}else{
			more_user_icon_txt.setText(LoginActivity.user.name);
		}
		// The avatar is reloaded from MoreContants.USERLOGO on every resume, so changes made on
		// the profile screen show up on return.
		more_user_icon_image.setImageFromURL(MoreContants.USERLOGO, 1);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 // Pairs with BaseActivity.addActivity in onCreate, which keeps the tracked activity stack
		 // in step.
		 BaseActivity.popActivity();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	/*退出*/
	private void getLogoutData() throws Exception{
		// Posts a logout request. The response is parsed as a JSON array whose first object
		// carries an integer "cmd". A JSON parse failure is only printed, and a null result is
		// ignored.
		HttpRequestAsynTask asyn = new HttpRequestAsynTask(MoreManageActivity.this) {
			@Override
			protected void doPostExecute(String result) {	
				if (result != null) {
					try {
						JSONArray arr = new JSONArray(result);
						JSONObject jb = (JSONObject) arr.get(0);
						int result_code = jb.getInt("cmd");
						// Only a positive cmd resets the two Utility statics; zero or a negative
						// value leaves them as they are.
						if(result_code>0) {
							Utility.LOACTOIN_POSTION=0;
							Utility.TAB_CUTTERT=0;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		String mSessionID=UtilTools.getSessionid(this, 0);
		// The user id is sent as a fixed "0", and the eid is sent in the global_ip field.
		String userid="0";
		String eid=UtilTools.getEid(this);
		String gllobal_api = IDoc.MOBCHAT_COMM_LOGING_OUT;
		// Builds semicolon-separated key:value pairs. For session "abc" and eid "e1" the string
		// starts "Form:global_sessionid:abc;global_userid:0;global_ip:e1;global_api:" and ends
		// with the logout API name.
		String postDataParams = "Form:global_sessionid"
				+ ":"+mSessionID 
				+ ";global_userid:"+userid
				+ ";global_ip:"+eid
				+ ";global_api:"+gllobal_api;
		// Waits until the server has answered, because the caller ends the process right after
		// this call; doPostExecute would only run later.
		asyn.execute(IDoc.HOSTURL,postDataParams,"UTF-8").get();
	}
	
	/*清除聊天记录*/
	protected void delect_dialog() {
		Builder builder = new Builder(MoreManageActivity.this);
		builder.setMessage("确定要清除缓存吗？");
		builder.setTitle("清空聊天记录");
		builder.setIcon(R.drawable.logo);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					// Deletes the whole cache root, then recreates it empty so later writes still
					// find the directory. If deleteDir throws, both the mkdirs and the database
					// wipe are skipped, although the dialog is still dismissed.
					FileUtils.deleteDir(FileUtils.fileRoot);
					new File(FileUtils.fileRoot).mkdirs();
					/*聊天记录*/
					delect_message_all("mobchat.db");
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	/*注销*/
	protected void exit_dialog() {

		Builder builder = new Builder(MoreManageActivity.this);
		builder.setMessage("确定要退出登录吗？");
		builder.setTitle("退出登录");
		builder.setIcon(R.drawable.logo);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Persists the user record before the static user is cleared below, since every
				// argument here is read from LoginActivity.user.
				FileReadWriteTools.writeUser(MoreManageActivity.this,-1,LoginActivity.user.username,
					LoginActivity.user.logo,"",LoginActivity.user.password,"2","","","2");
				// Empties and drops the shared message adapter so no list from the old account
				// stays in memory.
				if(LetterManageActivity.messageHomeAdpate!=null){
					LetterManageActivity.messageHomeAdpate.getList().clear();
					LetterManageActivity.messageHomeAdpate=null;
				}
				// The credentials are copied out before LoginActivity.user is nulled a few lines
				// further down; moving these lines below that would cause a NullPointerException.
				USER_NAME=LoginActivity.user.username;
				USER_PASSWORD=LoginActivity.user.password;
				ZZUser.USER=null;
				ZZUser.USER_ID="-1";
				LoginActivity.user=null;
				/* 清除数据库 */
				MyLetterDBHelper dbH = new MyLetterDBHelper(MoreManageActivity.this);
				 // Both database helpers are opened and then closed immediately.
				 dbH.close();
				 ReportDBHelper rdh = new ReportDBHelper(MoreManageActivity.this);
				 rdh.close();
				try {
					// getLogoutData blocks until the server replies. Any exception is only
					// printed, so the shutdown continues even when the request fails.
					getLogoutData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				// The order matters: activities are closed, pending calendar updates are written
				// to the database, and only then is the in-memory list cleared. Clearing the list
				// before the insert would lose the changes.
				BaseActivity.clearAllActivity();
				/*日程修改信息入库*/
				CalendarPullSQLManager.insretPullData(MoreManageActivity.this, BaseActivity.sendUpdateDate);
				/*清空发送的数据*/
				BaseActivity.sendUpdateDate.clear();
				// killProcess followed by System.exit ends the app, so nothing after this line
				// runs.
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);  
			}
		});
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	
	/**
	 * 删除所有的消息数据
	 * @param where
	 */
	private void delect_message_all(String where){
		// Removes every TalkContent row through a DeleteBuilder with no conditions, then empties
		// the in-memory recent-contact list and the adapter. Any exception is swallowed, which
		// also skips the toast, and the helper is closed in finally whether or not the delete
		// worked.
		MyLetterDBHelper dbhelper = null;
		try{
			dbhelper =new MyLetterDBHelper(this);
			Dao<TalkContent, String> talkContentDao = dbhelper.getTalkContentDao();
			DeleteBuilder<TalkContent, String> deleteBuilder = talkContentDao.deleteBuilder();
			deleteBuilder.delete();
			LetterManageActivity.recent_contact_list_temp.clear();
			if(LetterManageActivity.messageHomeAdpate!=null){
				// The adapter is given a new empty list rather than having its old list cleared.
				LetterManageActivity.messageHomeAdpate.setList(new ArrayList());
			}
			Toast.makeText(this, "聊天记录已清空", 1000).show();
		}catch(Exception e){
		}finally{
			if(dbhelper!=null){
				dbhelper.close();
			}
			
		}
	}
	
	/**
	 * 最新一条oci_id
	 * @return
	 */
	private String getSqlCountID(String tableName){
		// Reads the oci_id of the first row in descending oci_id order, which is the highest id.
		// For example, rows 3, 7 and 5 return "7" when the column is numeric. An empty table or a
		// null value returns "".
		String count="";
		DataBaseHelper dbOpenHelper;
		dbOpenHelper=new DataBaseHelper(this);
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor= db.query(tableName, null, null, null, null, null, 
					"oci_id desc", null);
			cursor.moveToFirst();
			// moveToFirst on an empty cursor returns false, so this count check is what keeps the
			// read below from running on an empty table.
			if(cursor.getCount()>0){
				int index = cursor.getColumnIndex("oci_id");
				if(cursor.getString(index)!=null)
					count=cursor.getString(index);
			}
		} catch (Exception e) {
		}
		cursor.close();
		db.close();
		return count;
	}
	
	/**
	 * 最新一条oci_id，查询失败时重建表
	 * @return
	 */
	private String getSqlCount(String tableName){
		// Same lookup as getSqlCountID, but a failed query is treated as a damaged or missing
		// table and triggers CreatSQL before returning "".
		String count="";
		DataBaseHelper dbOpenHelper;
		dbOpenHelper=new DataBaseHelper(this);
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor= db.query(tableName, null, null, null, null, null, 
					"oci_id desc", null);
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				int index = cursor.getColumnIndex("oci_id");
				if(cursor.getString(index)!=null)
					count=cursor.getString(index);
			}
			// On success the helper, the cursor and the database are all closed before returning.
			if(db!=null){
				dbOpenHelper.close();
				cursor.close();
				db.close();
			}
		} catch (Exception e) {
			// Rebuilds the table on the same open database; the id returned stays "".
			dbOpenHelper.CreatSQL(1,db);
			if(db!=null){
				dbOpenHelper.close();
				cursor.close();
				db.close();
			}
		}
		return count;
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for a repeat count of 0 means a held back key opens only one dialog. Returning
		// true consumes the key, so the default back action of finishing the activity does not
		// happen.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			/*退出程序*/
			dialog_exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Works like the logout path but without a server call or a credential reset: it closes the
	 * activities, stores the pending calendar updates and kills the process, leaving
	 * BaseActivity.sendUpdateDate uncleared.
	 */
	protected void dialog_exit() {
		Builder builder = new Builder(MoreManageActivity.this);
		builder.setMessage("确定关闭当前应用吗？");
		builder.setTitle("司信");
		builder.setIcon(R.drawable.logo);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				BaseActivity.clearAllActivity();
				CalendarPullSQLManager.insretPullData(MoreManageActivity.this, BaseActivity.sendUpdateDate);
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);  
			}
		});
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	@Override
	public void onClick(View v) {
		// A single Intent serves every case; each case sets its target class, and some also set
		// FLAG_ACTIVITY_NEW_TASK.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.more_user_icon_image:

			intent.setClass(this, UserInfoActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);

			break;
			case R.id.moreinfo_mylogin_line:
				
				intent.setClass(this, UserActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			case R.id.moreinfo_group_line:
				// The group and phone screens open only when MoreContants reports a network
				// connection. The group target depends on CalendarManageActivity.isOrgan:
				// MyGroupActivity when it is true, MyNoGroupActivity otherwise.
				if(MoreContants.checkNetWorkStatus(this)){
					if(CalendarManageActivity.isOrgan){
						intent.setClass(this, MyGroupActivity.class);
						
					}else{
						intent.setClass(this, MyNoGroupActivity.class);
						
					}
					startActivity(intent);
				}else {
					Toast.makeText(this, "无法连接服务器，请检查网络后重新尝试连接", 1000).show();
				}
				break;
			case R.id.moreinfo_tel_line:
				
				if(MoreContants.checkNetWorkStatus(this)){
					intent.setClass(this, UserTelActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}else {
					Toast.makeText(this, "无法连接服务器，请检查网络后重新尝试连接", 1000).show();
				}
				break;
			case R.id.richengtongji_line:
				/*日程统计*/
				intent.setClass(this, CalendarCountLowActivity.class);
				startActivity(intent);
				break;
			case R.id.huibaotongji_line:
				/*汇报统计*/
				intent.setClass(this, ReportCountActivity.class);
				startActivity(intent);
				break;
			case R.id.moreinfo_setting_line:
				/*系统设置*/
				intent.setClass(this, AppSettingActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			case R.id.moreinfo_priver_line:
				/*设置条款*/
				intent.setClass(this, UserPrivterInfoActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			case R.id.moreinfo_about_line:
				/*关于信息*/
				intent.setClass(this, AboutAppActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			case R.id.moreinfo_feed_line:
				/*意见反馈*/
				intent.setClass(this, FeedActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			case R.id.moreinfo_share_line:
				/*分享司信*/
				Utility.share(MoreManageActivity.this,getResources().getString(R.string.sms_message)+LoginActivity.user.uid);
				break;
			/*清除缓存文件*/
			case R.id.moreinfo_delect_line:
				delect_dialog();
				break;
			case R.id.moreinfo_exit_line:
				exit_dialog();
				break;
		default:
			break;
		}
	}
	@Override
	public void updateData(Activity activity) {
		if(activity instanceof MoreManageActivity){
			
		}
	}
}
