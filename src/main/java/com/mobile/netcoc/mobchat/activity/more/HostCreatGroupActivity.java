/*
 * Collects an applicant's name, mobile number and organization name, plus an industry and an area
 * picked in another activity, and submits a request to create an organization. onCreate prefills
 * name and phone from LoginActivity.user and keeps the text fields non-focusable until first
 * touched. onRestart copies the picked industry and area text from static MoreContants fields when
 * the user comes back. Submitting checks the agreement box and the three fields, then
 * GetHostGroupData posts the form through HttpRequestAsynTask, whose doPostExecute hands the reply
 * to getData. On success, getData writes the new organization id into shared static state and
 * closes the screen.
 */
package com.mobile.netcoc.mobchat.activity.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarManageActivity;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.common.bean.User;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.ConstantApp2;
import com.mobile.netcoc.mobchat.common.util.FileReadWriteTools;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.zzother.ZZCommunication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostCreatGroupActivity extends Activity implements OnClickListener, ISendUpdateBroadcast {

	private RelativeLayout submit_line;	
	private EditText host_user_name_txt, host_user_phone_txt, host_group_name_txt;
	private LinearLayout host_group_trade_line,host_group_area_line;
	private TextView host_group_trade_txt,host_group_area_txt,host_server_txt;
	private Button button,button_save;
	private TextView textView;
	private CheckBox host_group_check;
	
	/**
	 * Holds the most recently created instance; onCreate assigns it and nothing here clears it.
	 */
	public static HostCreatGroupActivity activity;
	/**
	 * Read from storage only when MoreContants.USERID is an empty string; otherwise it stays null.
	 */
	private User user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before setContentView, so this runs first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		final WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.you_hostgroup_activity);
		
		activity = this;
		// Paired with BaseActivity.popActivity in onDestroy.
		BaseActivity.addActivity(this, this);
		if(MoreContants.USERID.equals("")){
			user = FileReadWriteTools.readUser(this);
		}
		
		submit_line = (RelativeLayout)findViewById(R.id.submit_line2);
		submit_line.setVisibility(View.VISIBLE);
	
		textView = (TextView)findViewById(R.id.tv_title);
		textView.setText("申请创建组织");
		
		button = (Button)findViewById(R.id.btn_back);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);
		button.setText("返回");
		
		button_save = (Button)findViewById(R.id.btn_submit);
		button_save.setVisibility(View.VISIBLE);
		button_save.setOnClickListener(this);
		button_save.setText("提交");
		
		host_group_trade_line = (LinearLayout)findViewById(R.id.host_group_trade_line);
		host_group_trade_line.setOnClickListener(this);
		
		host_group_area_line = (LinearLayout)findViewById(R.id.host_group_area_line);
		host_group_area_line.setOnClickListener(this);
		
		host_group_trade_txt = (TextView)findViewById(R.id.host_group_trade_txt);
		host_group_area_txt = (TextView)findViewById(R.id.host_group_area_txt);
		
		
		host_group_check = (CheckBox)findViewById(R.id.host_group_check);
		host_group_check.setChecked(true);
		host_server_txt = (TextView)findViewById(R.id.host_server_txt);
		host_server_txt.setOnClickListener(this);
		
		host_user_name_txt = (EditText)findViewById(R.id.host_user_name_txt);
		// Needs LoginActivity.user to be non-null, or onCreate throws NullPointerException.
		host_user_name_txt.setText(LoginActivity.user.name);
		// With touch focus off, the keyboard does not open until the field is touched; the
		// listener below turns focus back on.
		host_user_name_txt.setFocusableInTouchMode(false);
		host_user_name_txt.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the first touch clears the prefilled name.
				if(!host_user_name_txt.isFocusableInTouchMode()){
					host_user_name_txt.setText("");
				}
				// Returning false lets the EditText still handle the touch itself, for example to
				// place the cursor.
				host_user_name_txt.setFocusableInTouchMode(true);
				host_user_name_txt.requestFocus();
				
				return false;
			}
		});
		
		host_user_phone_txt = (EditText)findViewById(R.id.host_user_phone_txt);
		// Prefilled from the user's username; unlike the name field, touching it keeps the text.
		host_user_phone_txt.setText(LoginActivity.user.username);
		host_user_phone_txt.setFocusableInTouchMode(false);
		host_user_phone_txt.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				host_user_phone_txt.setFocusableInTouchMode(true);
				host_user_phone_txt.requestFocus();
				return false;
			}
		});
		
		host_group_name_txt = (EditText)findViewById(R.id.host_group_name_txt);
		host_group_name_txt.setFocusableInTouchMode(false);
		host_group_name_txt.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				host_group_name_txt.setFocusableInTouchMode(true);
				host_group_name_txt.requestFocus();
				return false;
			}
		});
		
		Utility.LOACTOIN_POSTION = 3;
		
		
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		BaseActivity.popActivity();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		// Runs whenever the activity comes back from being stopped, including after the selection
		// activity, so the rows show whatever MoreContants holds at that moment.
		host_group_trade_txt.setText(MoreContants.APP_STRING_TRADE);
		host_group_area_txt.setText(MoreContants.APP_STRING_ARE);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.host_group_trade_line:
			// The value 1 marks the trade row as the one being chosen; the area row sets 2 before
			// starting the same activity.
			MoreContants.select=1;
			Intent intent = new Intent();
            intent.setClass(HostCreatGroupActivity.this, ConstantApp2.class);
            // If that activity is already in the task, the activities above it are cleared so it
            // is reused rather than stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
			break;
			
		case R.id.host_group_area_line:
			MoreContants.select=2;
			Intent intent1 = new Intent();
            intent1.setClass(HostCreatGroupActivity.this, ConstantApp2.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent1);
			break;
		
		case R.id.host_server_txt:
			userAgreement();
			break;
			
		case R.id.btn_submit:
			if(host_group_check.isChecked()){
				// A field that still shows its prompt text counts as empty. Fields are checked in
				// the order name, phone, organization name, and only the first missing one is
				// reported.
				if(host_user_name_txt.getText().toString().equals("") || host_user_name_txt.getText().toString().equals("请输入姓名")){
					Toast.makeText(HostCreatGroupActivity.this, "请输入姓名", 2000).show();
				}else if(host_user_phone_txt.getText().toString().equals("") || host_user_phone_txt.getText().toString().equals("请输入手机号码")){
					Toast.makeText(HostCreatGroupActivity.this, "请输入手机号码", 2000).show();
				}else if(host_group_name_txt.getText().toString().equals("") || host_group_name_txt.getText().toString().equals("请输入组织名称")){
					Toast.makeText(HostCreatGroupActivity.this, "请输入组织名称", 2000).show();
				}else {
					// If MoreContants.USERID is "" or not numeric, Integer.valueOf in
					// GetHostGroupData throws NumberFormatException, and the user sees the failure
					// toast here.
					try {
					    GetHostGroupData();
					} catch (Exception e) {
					    Toast.makeText(HostCreatGroupActivity.this, "创建失败", 1000).show();
					    e.printStackTrace();
					}
				}
			}else {
				Toast.makeText(HostCreatGroupActivity.this, "未接受相关协议", 2000).show();
			}
			break;
			
		case R.id.btn_back:
			finish();
			break;
			
		default:
			break;
		}
		
	}

	private void userAgreement() {
		// Shows the service terms; the OK handler does nothing beyond the default dismissal.
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.service)).setMessage(getResources().getString(R.string.service_content)).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {

					}
				}).show();
	}
	
	private void GetHostGroupData() throws Exception{
	   HttpRequestAsynTask asy = new HttpRequestAsynTask(this) {
	       // Receives the raw response string and passes it to getData.
	       @Override
	       protected void doPostExecute(String strGetBuff) {
	           getData(strGetBuff);
	       }
	   };

	   // The session id is looked up by the numeric user id; for example "42" becomes 42.
	   String sid = UtilTools.getSessionid(this, Integer.valueOf(MoreContants.USERID));
	   String userid = MoreContants.USERID;
	   String ip = UtilTools.getEid(this);
	   String api = IDoc.MOBCHAT_MORE_CREATGROUP;
	   String oud_name = host_user_name_txt.getText().toString();
	   String oui_mobile = host_user_phone_txt.getText().toString();
	   String enterprisename = host_group_name_txt.getText().toString();
	   String oci_industryid = MoreContants.APP_ID_TRADE;
	   String oci_areaid = MoreContants.APP_ID_ARE;

	   asy.execute(
	     new String[] {
	              IDoc.HOSTURL,
	              "Form:global_sessionid:" + sid + ";global_userid:" + userid + ";global_ip:" + ip + ";global_api:" + api + ";oui_mobile:" + oui_mobile + ";oci_industryid:" + oci_industryid + ";oci_areaid:" + oci_areaid,
	              "UTF-8", "oud_name", oud_name, "enterprisename", enterprisename });
	}

	private void getData(String str){
		try {
			// The reply must be an array with a status object holding cmd at index 0 and a data
			// object at index 1; with fewer elements, get throws JSONException and the failure
			// toast is shown.
			JSONArray jsonarray = new JSONArray(str); // Array从0开始
			JSONObject jsonobj = (JSONObject) jsonarray.get(0);
			JSONObject jsonobj2 = (JSONObject) jsonarray.get(1);
		     
			int cmd = jsonobj.getInt("cmd");
			// Only cmd 1 counts as success; for example, 0 or 2 fall to the final else, and -1
			// takes this branch, all showing the same failure toast.
			if(cmd < 0){
				Toast.makeText(HostCreatGroupActivity.this, "创建失败", 1000).show();
			}else if(cmd == 1){
				Toast.makeText(HostCreatGroupActivity.this, "创建成功", 1000).show();
				
				MoreContants.CREATGROUPID = jsonobj2.getString("oci_id");
				
				try {
					// An id such as "123" becomes 123; a non-numeric id is silently ignored,
					// leaving the previous value in place.
					MoreContants.isGroupMananger = Integer.parseInt(MoreContants.CREATGROUPID);
				} catch (Exception e) {
				}
				
				CalendarManageActivity.isOrgan = true;
				MoreContants.CREAT_ORGAN_TYPE = 2;

				// Persists the creator flag, then updates the in-memory logged-in user so later
				// screens see status "8" and the new company id without logging in again.
				FileReadWriteTools.writeUserCreat(this, "1");
				LoginActivity.user.stauts = "8";
				LoginActivity.user.companyid = MoreContants.CREATGROUPID;
				ZZCommunication.getOrganManage();

				finish();
			}else {
				Toast.makeText(HostCreatGroupActivity.this, "创建失败", 1000).show();
			}
		} catch (JSONException e) {
			Toast.makeText(HostCreatGroupActivity.this, "创建失败", 1000).show();
			e.printStackTrace();
		}
	}


	@Override
	public void updateData(Activity activity) {
		if (activity instanceof HostCreatGroupActivity)
			;
	}

}
