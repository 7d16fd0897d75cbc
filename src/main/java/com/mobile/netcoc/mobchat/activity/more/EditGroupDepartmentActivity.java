/*
 * Serves both adding a new department and editing an existing one, chosen by the shared flag
 * MoreContants.isAddDEP. The parent department and the head are picked in GroupChildrenActivity
 * and GroupPelActivity, which open from their rows. ints reads their names back from
 * MoreContants.UPDEP_NAME and MANAGER_DEP_NAME whenever this screen is created, restarted or
 * resumed. Submit checks that a parent and a name are present, then sends type 1 (add) or type 2
 * (edit, with DEP_ID) to the same department API, and a reply whose cmd is 1 closes the screen.
 * The keyboard is hidden before each row or button action and whenever the background is touched.
 */
package com.mobile.netcoc.mobchat.activity.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
 * 添加或修改部门
 */
public class EditGroupDepartmentActivity extends Activity implements OnClickListener,ISendUpdateBroadcast{
	private RelativeLayout submit_line,edit_group_de_laytout;
	private LinearLayout dep_upgroup_name_line;
	private LinearLayout dep_depmananger_join_line;
	private Button button_save,button;
	private TextView textView;
	private TextView dep_upgroup_name_txt,dep_depmananger_name_txt;
	private EditText editdep_group_name_txt;
	/**
	 * Set to the newest instance in onCreate; nothing in this class clears it.
	 */
	public static  EditGroupDepartmentActivity activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager wManager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.you_editgroupdepartment_activity);
		activity = this;
		BaseActivity.addActivity(this, this);
		submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
		submit_line.setVisibility(View.VISIBLE);
		
		MoreContants.ACTIVITY_STATE = "EditGroupDepartmentActivity";
		
		dep_upgroup_name_line = (LinearLayout) findViewById(R.id.dep_upgroup_name_line);
		dep_upgroup_name_line.setOnClickListener(this);
		
		dep_depmananger_join_line = (LinearLayout) findViewById(R.id.dep_depmananger_join_line);
		dep_depmananger_join_line.setOnClickListener(this);
		
		// In add mode the head is reset so that a head picked for another department is not
		// carried over; UPDEP_ID and UPDEP_NAME are not reset here.
		if(MoreContants.isAddDEP){
			MoreContants.MANAGER_DEP_ID="0";
    		MoreContants.MANAGER_DEP_NAME = "";
		}
		
		textView = (TextView) findViewById(R.id.tv_title);
		textView.setText("部门管理");
		
		button = (Button) findViewById(R.id.btn_back);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);
	
		
		button_save = (Button) findViewById(R.id.btn_submit);
		button_save.setVisibility(View.VISIBLE);
		button_save.setOnClickListener(this);
		button_save.setText("提交");
		
		dep_upgroup_name_txt = (TextView) findViewById(R.id.dep_upgroup_name_txt);
		dep_depmananger_name_txt = (TextView) findViewById(R.id.dep_depmananger_name_txt);
		editdep_group_name_txt = (EditText) findViewById(R.id.editdep_group_name_txt);
		// The name field starts unable to take focus in touch mode, so it does not grab focus and
		// raise the keyboard when the screen opens; the first touch below turns this on.
		editdep_group_name_txt.setFocusableInTouchMode(false);
		editdep_group_name_txt.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				editdep_group_name_txt.setFocusableInTouchMode(true);
				editdep_group_name_txt.requestFocus();
				// Returning false leaves the touch to the EditText's own handling, so the same tap
				// places the cursor and opens the keyboard.
				return false;
			}
		});
		// Edit mode starts from the department's current name in DEP_NAME, while add mode starts
		// with an empty field.
		if(!MoreContants.isAddDEP){
			editdep_group_name_txt.setText(MoreContants.DEP_NAME);
		}
		ints();
		
		edit_group_de_laytout = (RelativeLayout) findViewById(R.id.edit_group_de_laytout);
		edit_group_de_laytout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the background layout hides the keyboard; returning false lets the
				// event continue to normal handling.
				keyboard();
				return false;
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseActivity.popActivity();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart is followed by onResume, so ints runs twice on return; it only copies two
		// statics into labels, so repeating it changes nothing.
		ints();
	}
    @Override
	protected void onResume() {
		super.onResume();
		ints();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_back:
				keyboard();
				finish();
				//返回
				break;
			
			case R.id.btn_submit:
				//添加或修改部门
				keyboard();
				// Only the parent department and the name are required. An empty head label does
				// not block submit, and MANAGER_DEP_ID then keeps its value, "0" after an add-mode
				// reset.
				if(dep_upgroup_name_txt.getText().toString().equals("")){
	 				//选择部门
					Toast.makeText(this, "请选择上级部门", 1000).show();
	 			}
				else if(editdep_group_name_txt.getText().toString().equals("")){
	 				//组部门名称
					Toast.makeText(this, "请输入部门名称", 1000).show();
				}
				else{
					try {
						// Both request builders can throw from Integer.valueOf on a non-numeric
						// USERID; that is caught below and nothing is sent.
						if(MoreContants.isAddDEP){
							GetAddGroupData();
						}
						else{
							GetEditGroupData();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.dep_upgroup_name_line:
				//选择上级部门
	 			keyboard();
				Intent myintent = new Intent();
				myintent.setClass(EditGroupDepartmentActivity.this, GroupChildrenActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
				// GroupChildrenActivity in the task instead of stacking a second copy.
				myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(myintent);
				break;
			case R.id.dep_depmananger_join_line:
				//选择部门主管
	 			keyboard();
				Intent depintent = new Intent();
				depintent.setClass(EditGroupDepartmentActivity.this, GroupPelActivity.class);
				depintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(depintent);
				break;
			default:
				break;
		}
	}
	//修改部门
	private void GetEditGroupData() throws Exception{
		 HttpRequestAsynTask task =new HttpRequestAsynTask(EditGroupDepartmentActivity.this)
	        {
	        	protected void doPostExecute(String s)
	        	{
	        		getData(s);
	        	}
	        };
	        // type:2 is what the edit path sends. ocfd_id names the department to change (DEP_ID),
	        // Departmentid its parent (UPDEP_ID) and HeadUserid its head (MANAGER_DEP_ID). The
	        // typed name goes after the encoding as a separate Departmentname name/value pair, not
	        // inside the ';'-joined form string.
	        task.execute(IDoc.HOSTURL,
	        		"Form:global_sessionid:"+UtilTools.getSessionid(EditGroupDepartmentActivity.this,Integer.valueOf(MoreContants.USERID))
	        		+";global_userid:"+MoreContants.USERID
	        		+";global_ip:"+UtilTools.getEid(EditGroupDepartmentActivity.this)
	        		+";global_api:"+IDoc.MOBCHAT_GROUP_ADD_DEP
	        		+";type:2"
	        		+";Departmentid:"+MoreContants.UPDEP_ID
	        		+";HeadUserid:"+MoreContants.MANAGER_DEP_ID
	        		+";ocd_companyid:"+LoginActivity.user.companyid
	        		+";ocfa_uid:"+MoreContants.USERID
	        		+";ocfd_id:"+MoreContants.DEP_ID,
	        		"UTF-8", "Departmentname", editdep_group_name_txt.getText().toString());
	}
	//解析修改部门数据
	private void getData(String json){
		try {
			JSONArray array = new JSONArray(json);
			JSONObject head = (JSONObject) array.get(0);
			JSONObject jsonBody = (JSONObject) array.get(1);
			int cmd = head.getInt("cmd");
			// A negative cmd shows the failure toast and cmd 1 closes the screen without a toast.
			// Any other value does nothing here, unlike getAddData, which shows an error toast for
			// it.
			if (cmd < 0) {
				Toast.makeText(EditGroupDepartmentActivity.this, "提交失败", 2000).show();
			}
			else if(cmd == 1){
				this.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	//添加部门
	private void GetAddGroupData() throws Exception{
		 HttpRequestAsynTask task =new HttpRequestAsynTask(EditGroupDepartmentActivity.this)
	        {
	        	protected void doPostExecute(String s)
	        	{
	        		getAddData(s);
	        	}
	        };
	        // Same request as GetEditGroupData except that it sends type:1 and no ocfd_id.
	        task.execute(IDoc.HOSTURL,
	        		"Form:global_sessionid:"+UtilTools.getSessionid(EditGroupDepartmentActivity.this,Integer.valueOf(MoreContants.USERID))
	        		+";global_userid:"+MoreContants.USERID
	        		+";global_ip:"+UtilTools.getEid(EditGroupDepartmentActivity.this)
	        		+";global_api:"+IDoc.MOBCHAT_GROUP_ADD_DEP
	        		+";type:1"
	        		+";Departmentid:"+MoreContants.UPDEP_ID
	        		+";HeadUserid:"+MoreContants.MANAGER_DEP_ID
	        		+";ocd_companyid:"+LoginActivity.user.companyid
	        		+";ocfa_uid:"+MoreContants.USERID,
	        		"UTF-8", "Departmentname", editdep_group_name_txt.getText().toString());
	}
	//解析添加部门数据
	private void getAddData(String json){
		try {
			// As in getData, a short array or a missing cmd raises JSONException, which is only
			// logged, so the screen stays open with no message.
			JSONArray array = new JSONArray(json);
			JSONObject head = (JSONObject) array.get(0);
			JSONObject jsonBody = (JSONObject) array.get(1);
			int cmd = head.getInt("cmd");
			if (cmd < 0) {
				Toast.makeText(EditGroupDepartmentActivity.this, "提交失败", 1000).show();
			}
			else if(cmd == 1)
			{
				this.finish();
			}
			else{
				Toast.makeText(EditGroupDepartmentActivity.this, "信息错误", 1000).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * This runs on create, restart and resume, so picks made in GroupChildrenActivity or
	 * GroupPelActivity show up on return. In edit mode the name field is filled from DEP_NAME
	 * once in onCreate, so text typed before a picker was opened is kept.
	 */
	private void ints(){
		dep_upgroup_name_txt.setText(MoreContants.UPDEP_NAME);
		dep_depmananger_name_txt.setText(MoreContants.MANAGER_DEP_NAME);
	}
	private void keyboard(){
		// All views in the activity share one window token, so passing the name field's token
		// hides the keyboard whichever view in this window has focus.
		InputMethodManager inputMethodManager = 
        		(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
        // 隐藏软键盘
        inputMethodManager.hideSoftInputFromWindow(editdep_group_name_txt.getWindowToken(), 0);
	}
	@Override
	public void updateData(Activity activity) {
		// The broadcast callback has an empty branch, so an update leaves this screen as it is.
		if (activity instanceof EditGroupDepartmentActivity) {
		}
	}
}
