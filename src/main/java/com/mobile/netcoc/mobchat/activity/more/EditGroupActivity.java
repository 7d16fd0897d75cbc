/*
 * Lets the user view and replace the group's head. On resume it either shows the head already held
 * in the shared MoreContants statics or fetches it from the server. The name row opens
 * GroupPelActivity to pick another person. MANAGER_DEP_ID and MANAGER_DEP_NAME are the state
 * shared with other screens; onCreate resets them, which forces the first onResume to call
 * GetGroupData. getDataInfo stores the server's head in those statics and ints copies the name
 * into the label. Submit sends MANAGER_DEP_ID as the new head through GetEditGroupData, and
 * getData closes the screen when the reply's cmd is not negative.
 */
package com.mobile.netcoc.mobchat.activity.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.UtilTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改组主管
 */
public class EditGroupActivity extends Activity  implements OnClickListener,ISendUpdateBroadcast{
	private RelativeLayout submit_line;
	private LinearLayout edit_group_name_line;
	private Button button_save,button;
	private TextView textView,edit_group_name_txt;
	/**
	 * Set to the newest instance in onCreate; nothing in this class clears it.
	 */
	public static  EditGroupActivity activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager wManager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.you_editgroup_activity);
		activity = this;
		// Registered here and removed again by BaseActivity.popActivity in onDestroy.
		BaseActivity.addActivity(this, this);
		submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
		submit_line.setVisibility(View.VISIBLE);
		
		MoreContants.ACTIVITY_STATE = "EditGroupDepartmentActivity";
		edit_group_name_line = (LinearLayout) findViewById(R.id.edit_group_name_line);
		edit_group_name_line.setOnClickListener(this);
		
		textView = (TextView) findViewById(R.id.tv_title);
		textView.setText("组织管理");
		
		button = (Button) findViewById(R.id.btn_back);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);
	
		
		button_save = (Button) findViewById(R.id.btn_submit);
		button_save.setVisibility(View.VISIBLE);
		button_save.setOnClickListener(this);
		button_save.setText("提交");
		
		// Resetting these leaves MANAGER_DEP_NAME empty, so the next onResume takes the fetch
		// branch instead of showing a head left by an earlier screen.
		MoreContants.MANAGER_DEP_ID="0";
    	MoreContants.MANAGER_DEP_NAME = "";
		edit_group_name_txt = (TextView) findViewById(R.id.edit_group_name_txt);

	}
 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseActivity.popActivity();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning from a stopped state runs onRestart and then onResume, so this check runs in
		// both. A non-empty id and name, whether stored by getDataInfo or left by the picker
		// screen, are just shown; otherwise the current head is fetched.
		if(!MoreContants.MANAGER_DEP_ID.equals("")&&!MoreContants.MANAGER_DEP_NAME.equals("")){
    		ints();
    	}
    	else{
    		try {
				GetGroupData(); 	
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
	}
    @Override
	protected void onResume() {
		super.onResume();
		// Right after onCreate the name is empty, so this fetches. Once both statics are filled,
		// later resumes only refresh the label.
		if(!MoreContants.MANAGER_DEP_ID.equals("")&&!MoreContants.MANAGER_DEP_NAME.equals("")){
    		ints();
    	}
    	else{
    		try {
				GetGroupData(); 	
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.edit_group_name_line:
				Intent intent = new Intent();
				intent.setClass(EditGroupActivity.this, GroupPelActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
				// GroupPelActivity in the task instead of stacking a second copy on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case R.id.btn_submit:
				// The label is filled only by ints from MANAGER_DEP_NAME, so an empty label means
				// no head is known yet.
				if(edit_group_name_txt.getText().toString().equals("")){
					Toast.makeText(this, "请选择部门主管", 1000).show();
				}
				else{
					//保存事件
					try {
						// Integer.valueOf(MoreContants.USERID) throws for a non-numeric id; that
						// lands in this catch and nothing is sent.
						GetEditGroupData();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
		}
	}
	
	//修改组主管
	private void GetEditGroupData() throws Exception{
		 HttpRequestAsynTask task =new HttpRequestAsynTask(EditGroupActivity.this)
	        {
	        	protected void doPostExecute(String s)
	        	{
	        		getData(s);
	        	}
	        };
	        // The form string is a "Form:" prefix followed by key:value pairs joined by ';'.
	        // ocfa_userid carries MANAGER_DEP_ID, the chosen head, while ocfa_departid is fixed at
	        // 0 and ocfa_level at 8.
	        task.execute(IDoc.HOSTURL,
	        		"Form:global_sessionid:"+UtilTools.getSessionid(EditGroupActivity.this,Integer.valueOf(MoreContants.USERID))
	        		+";global_userid:"+MoreContants.USERID
	        		+";global_ip:"+UtilTools.getEid(EditGroupActivity.this)
	        		+";global_api:"+IDoc.MOBCHAT_GROUP_EDIT
	        		+";ocfa_companyid:"+LoginActivity.user.companyid
	        		+";ocfa_userid:"+MoreContants.MANAGER_DEP_ID
	        		+";ocfa_departid:0;ocfa_level:8;ocfa_uid:"+MoreContants.USERID,
	        		"UTF-8");
	}
	//解析修改组主管数据
	private void getData(String json){
		try {
			// The reply must be a JSON array of [head, body]. A shorter array or bad JSON ends up
			// in the catch below. On success the screen confirms and closes.
			JSONArray array = new JSONArray(json);
			JSONObject head = (JSONObject) array.get(0);
			JSONObject jsonBody = (JSONObject) array.get(1);
			int cmd = head.getInt("cmd");
			if (cmd < 0) {
				Toast.makeText(EditGroupActivity.this, "提交失败", 2000).show();
			}
			else {
				Toast.makeText(EditGroupActivity.this, "提交成功", 2000).show();
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	//获取组织主管数据
	private void GetGroupData() throws Exception{
		 HttpRequestAsynTask task =new HttpRequestAsynTask(EditGroupActivity.this)
	        {
	        	protected void doPostExecute(String s)
	        	{
	        		getDataInfo(s);
	        	}
	        };
	        // Uses the same form layout as GetEditGroupData but with the info API, ocfa_departid:0
	        // and type:3, and sends no head user id; getDataInfo handles the reply.
	        task.execute(IDoc.HOSTURL,
	        		"Form:global_sessionid:"+UtilTools.getSessionid(EditGroupActivity.this,Integer.valueOf(MoreContants.USERID))
	        		+";global_userid:"+MoreContants.USERID
	        		+";global_ip:"+UtilTools.getEid(EditGroupActivity.this)
	        		+";global_api:"+IDoc.MOBCHAT_GROUP_INFO
	        		+";ocfa_companyid:"+LoginActivity.user.companyid
	        		+";ocfa_departid:0;type:3",
	        		"UTF-8");
	}
	//解析部门主管数据
	private void getDataInfo(String json){
		try {
			// Expects [head, body]; a too-short array or a missing cmd key raises JSONException,
			// which is only logged.
			JSONArray array = new JSONArray(json);
			JSONObject head = (JSONObject) array.get(0);
			JSONObject jsonBody = (JSONObject) array.get(1);
			int cmd = head.getInt("cmd");
			// A negative cmd shows the failure toast, cmd 1 stores the head, and any other value
			// changes nothing.
			if (cmd < 0) {
				Toast.makeText(EditGroupActivity.this, "提交失败", 2000).show();
			}
			else if(cmd == 1){
				// Filling both statics makes later onRestart and onResume skip the fetch, unless
				// the server sent an empty name.
				MoreContants.MANAGER_DEP_NAME = jsonBody.getString("oud_name");
				MoreContants.MANAGER_DEP_ID= jsonBody.getString("ocfa_userid");
				ints();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void ints(){
		edit_group_name_txt.setText(MoreContants.MANAGER_DEP_NAME);
	}

	@Override
	public void updateData(Activity activity) {
		// The broadcast callback has an empty branch, so an update leaves this screen as it is.
		if (activity instanceof EditGroupActivity) {
		}
	}
}
