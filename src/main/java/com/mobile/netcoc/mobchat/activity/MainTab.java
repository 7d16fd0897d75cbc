/*
 * Hosts four tabs holding CalendarManageActivity, LetterManageActivity, CommunicationActivity and
 * MoreManageActivity, and performs start-up work. It registers itself on BaseActivity's stacks,
 * lists the bundled images, asks the server whether a newer version exists and offers the download
 * page, starts the alarm, and runs three ZZCommunication list loads on a background thread. A
 * remote config value can shut the whole app down at launch. Other screens reach it through the
 * static activity, instance and mTabHost fields, for example to swap the letters tab icon, and
 * MoreContants.isNOTE makes it open on tab 1.
 */
package com.mobile.netcoc.mobchat.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.communication.CommunicationActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarManageActivity;
import com.mobile.netcoc.mobchat.activity.more.GroupWebActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.activity.more.MoreManageActivity;
import com.mobile.netcoc.mobchat.activity.myletter.LetterManageActivity;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.database.DataBaseHelper;
import com.mobile.netcoc.mobchat.zznotic.AlarmHelper;
import com.mobile.netcoc.mobchat.zznotic.NotificationHelper;
import com.mobile.netcoc.mobchat.zzother.ZZCommunication;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainTab extends TabActivity implements ISendUpdateBroadcast  {
	/**
	 * Both this field and instance are set to this in onCreate and stay null until then.
	 */
	public static MainTab activity;
	private static MainTab instance;
	private int index=0;
	/**
	 * Tab icon selectors, in the same order as the tabs added in setTabHost.
	 */
	private int [] ids = {R.drawable.selector_btn_navi01,R.drawable.selector_btn_navi02,R.drawable.selector_btn_navi03,R.drawable.selector_btn_navi04};
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.main_tab);
		MobclickAgent.updateOnlineConfig(this);
		activity = this;
		// Pushes itself on both shared stacks; onDestroy pops them again.
		BaseActivity.addActivity(this,this);
		// The asset manager must be stored before the list call below, and images must be listed
		// before addData, which loops over them.
		MoreContants.manager=this.getAssets();
		// Runs asynchronously; an empty version name is sent if the package info could not be
		// read.
		CheckData(getVersionName());
		try {
			MoreContants.images = MoreContants.manager.list("image");
		} catch (IOException e) {
			e.printStackTrace();
		}
		addData();
		instance = this;
		setTabHost();
		AlarmHelper.initAlarm(this);
		
		// The three calls run in order on a separate thread, so onCreate does not wait for them.
		new Thread(){
			@Override public void run() {
				ZZCommunication.FirstOrganManage();
				ZZCommunication.FirstFriendList();
				ZZCommunication.FirstGroupList();
			};
		}.start();
		String isClose = MobclickAgent.getConfigParams(this, "isClose");
		// A remote config value of "1" finishes every stacked activity and ends the process; any
		// other value, or none, lets start-up continue.
		if(isClose != null && isClose.equals("1")) {
			BaseActivity.clearAllActivity();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When a new intent arrives with isNOTE set, jump to tab 1 and clear the flag and
		// TALKINDEX so the jump happens once.
		if(MoreContants.isNOTE){
			mTabHost.setCurrentTab(1);
			MoreContants.isNOTE=false;
			MoreContants.TALKINDEX=0;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clears every posted notification each time the tabs come to the front.
		NotificationHelper.instance(this).cancelAll();
	}
	
	private void setTabHost(){
		mTabHost = getTabHost();
		mTabHost.setCurrentTab(0);
		int w = Utility.getsW(this);
		// Each tab gets a quarter of the screen width, so a 720 px screen gives 180; the height is
		// 30 dp converted to pixels.
		w = w/4;
		int h = Utility.dp2px(this, 30);
		
		mTabHost.addTab(mTabHost.newTabSpec("ONE").setIndicator(composeLayout("日程",ids[0], w, h,0))
				.setContent(new Intent(this, CalendarManageActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("TWO").setIndicator(composeLayout("司信", ids[1], w, h,1))
				.setContent(new Intent(this, LetterManageActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("THREE").setIndicator(composeLayout("通讯录", ids[2], w, h,2))
				.setContent(new Intent(this, CommunicationActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("FOUR").setIndicator(composeLayout("更多", ids[3], w, h,3))
				.setContent(new Intent(this, MoreManageActivity.class)));
		// Same tab-1 jump as onNewIntent, done only after the tabs exist, since setCurrentTab(1)
		// needs a second tab.
		if(MoreContants.isNOTE){
			mTabHost.setCurrentTab(1);
			MoreContants.isNOTE=false;
			MoreContants.TALKINDEX=0;
		}
		// Remembers the last of the four known tabs, starting at 0; selecting a tab tagged FIVE
		// sends the host back to that remembered tab.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			private int prePosition;
			@Override
			public void onTabChanged(String id) {
				if(id.equals("ONE")){
					prePosition=0;
				}else if(id.equals("TWO")) {
					prePosition=1;
				}else if(id.equals("THREE")){
					prePosition = 2;
				}else if(id.equals("FOUR")){
					prePosition =3;
				}else if(id.equals("FIVE")){
					mTabHost.setCurrentTab(prePosition);
				}
				
				System.out.println("prePosition   "+prePosition);
			}
		});
	}
	private void addData(){
		// Rebuilds only when the list exists and is empty. Each asset under image yields one entry
		// named by its position, so three assets give f0.png, f1.png and f2.png whatever the files
		// are actually called.
		if(MoreContants.imageID!=null && MoreContants.imageID.size()<1){
			MoreContants.imageID=new ArrayList<Map<String,Object>>();
			for (int i = 0; i < MoreContants.images.length; i++) {
				Map<String, Object>item=new HashMap<String, Object>();
				item.put("image", "f"+i+".png");
				MoreContants.imageID.add(item);
			}
		}
	}

	public View composeLayout(String tabName, int iconResId, int w, int h,int tabIndex) {
		View view = LayoutInflater.from(this).inflate(R.layout.tab_item, null);

		ImageView iv = (ImageView) view.findViewById(R.id.image_tab_item);
		TextView tv = (TextView) view.findViewById(R.id.tab_tv);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.is_new_tab);
		LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.is_new_tab);
		// The marker starts hidden and ends up tagged "textview" plus the tab index.
		layout1.setVisibility(View.GONE);
		layout1.setTag("layout"+tabIndex);
		layout1.setTag("textview"+tabIndex);

		iv.setImageResource(iconResId);
		tv.setText(tabName);
		tv.setTextColor(getResources().getColorStateList(
				R.drawable.selector_text_white));
		return view;

	}
	
	public static int mScreenW,mScreenH;
	
	
	public static TabHost mTabHost;
	/**
	 * Can be called from any thread because the change is posted to the UI thread. true shows the
	 * navi021 icon on tab 1 and false the plain one; any failure, such as a null mTabHost, is
	 * swallowed.
	 */
	public void updateMessageTab(final boolean bool) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					ImageView iv = (ImageView) mTabHost.getTabWidget().getChildTabViewAt(1).findViewById(R.id.image_tab_item);
					if(bool){
						iv.setImageResource(R.drawable.selector_btn_navi021);
					}else{
						iv.setImageResource(R.drawable.selector_btn_navi02);
					}
				}catch (Exception e) {
				}
			}
		});
	}
	
	public static MainTab getInstance() {
		return instance;
	}
	
	/**
	 * 检查数据库中是否存在当前用户的消息表
	 */
	private boolean load_message_all(String path){
		// Opens or creates the database file at path and walks the table names in sqlite_master,
		// stopping at the first one equal to mobchat_message_home plus the user id.
		boolean found=false;
		SQLiteDatabase db = openOrCreateDatabase(path, Context.MODE_PRIVATE, null);
		//将数据库中所有的表名存放在Cursor中
		Cursor cursor = db.rawQuery( "select name from sqlite_master where type = 'table' order by name", null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()){
			String tableName=cursor.getString(0); 
			if(tableName.equals("mobchat_message_home"+MoreContants.USERID)){
				found=true;
				break;
			}else{
				found=false;
			}
			cursor.moveToNext(); 
		}
		cursor.close();
		db.close();
		return found;
	}
	
	/**
	 * 检查数据库中message表是否有聊天消息，如果有就初始化为true
	 */
	private synchronized boolean getSqlCount(){
		boolean isDATA=false;
		DataBaseHelper dbOpenHelper=new DataBaseHelper(this);
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor =null;
		try {
			// Each user id has its own table. If the query throws, for example because the table
			// is missing, the catch calls CreatSQL(1, db) and the result is false.
			cursor = db.query("mobchat_message_home"+MoreContants.USERID, null, null, null, null, null, "ocu_iftop desc , oci_time desc", null);
			if(cursor.getCount()>0){
				isDATA=true;
			}
		} catch (Exception e) {
			isDATA=false;
			dbOpenHelper.CreatSQL(1, db);
		} finally{
			if(cursor!=null){
					cursor.close();
					db.close();
			}
		}
		return isDATA;
	}
	
	
	/**
	 * 检查版本更新
	 */
	private void CheckData(String versions) {
		try {
			HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this) {

				@Override
				protected void doPostExecute(String result) {
					getCheckData(result);
				}
			};
			// Integer.valueOf throws for a non-numeric user id; the catch below then logs it and
			// skips the check.
			String web_sessions=UtilTools.getSessionid(this, Integer.valueOf(MoreContants.USERID));
			String account=MoreContants.USERID;
			String eid=UtilTools.getEid(this);
			String apiName=IDoc.MOBCHAT_APP_UP;
			// Parameters travel as one semicolon-separated key:value string after the Form:
			// prefix, with the eid sent as global_ip; the third element names the charset.
			asynTask.execute(new String[] { IDoc.HOSTURL, "Form:global_sessionid:" + web_sessions + ";global_userid:"
					+ account + ";global_ip:" + eid + ";global_api:" + apiName+";versions:"+versions, "UTF-8" });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 检查更新结果处理
	 */
	private void getCheckData(String result) {
		try {
			// Element 0 holds cmd. When cmd is 1, element 1 holds versionsUrl, which is stored
			// before the dialog opens; any other cmd does nothing.
			JSONArray jsa = new JSONArray(result);
			JSONObject json_state = (JSONObject) jsa.get(0);
			int cmd = json_state.getInt("cmd");
			if (cmd == 1) {
				json_state = (JSONObject) jsa.get(1);
				MoreContants.UPDATA_URL=json_state.getString("versionsUrl").toString();
				updata();
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 获取版本号
	 * @return 当前应用的版本号
	 */
	private String getVersionName(){
		String version = "";
		try { 
            // ---get the package info---  
            PackageManager pm = getPackageManager(); 
            PackageInfo packInfo = pm.getPackageInfo(getPackageName(),0); 
             version = packInfo.versionName; 
        } catch (Exception e) { 
        }
        return version;
	}
	
	/**
	 * 更新APK
	 */
	protected void updata() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("有最新版本，是否更新？");
		builder.setTitle("司信");
		builder.setIcon(R.drawable.logo);
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The flag is set before GroupWebActivity starts; CLEAR_TOP drops any activities
				// above an existing GroupWebActivity in the task.
				MoreContants.UPDATA=true;
				Intent intent = new Intent();
				intent.setClass(MainTab.this, GroupWebActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MoreContants.UPDATA=false;
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Left empty, so broadcasts routed to this listener have no effect.
	 */
	@Override
	public void updateData(Activity activityT) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pops the top entry of both shared stacks, matching the push in onCreate.
		BaseActivity.popActivity();
	}
}
