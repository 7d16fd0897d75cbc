/*
 * Runs the login screen: when a stored user with a real uid exists it fires a background
 * auto-login request and jumps straight to MainTab, and otherwise it shows a phone/password form
 * for a manual login. Both paths post a semicolon-separated form to IDoc.HOSTURL through
 * HttpRequestAsynTask and parse a JSON array reply, where element 0 carries cmd and element 1 the
 * user record. On success the record is written with FileReadWriteTools, read back into the static
 * user, and copied into the static fields of MoreContants and ZZUser that other screens read. The
 * static user and activity fields are shared across instances and outlive this screen.
 */
package com.mobile.netcoc.mobchat.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.MainTab;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarManageActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.activity.more.MoreManageActivity;
import com.mobile.netcoc.mobchat.activity.myletter.LetterManageActivity;
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter1;
import com.mobile.netcoc.mobchat.common.bean.CalendarValue;
import com.mobile.netcoc.mobchat.common.bean.User;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.FileReadWriteTools;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.common.util.WebImageView;
import com.mobile.netcoc.mobchat.common.util.WebImageView.ImageListener;
import com.mobile.netcoc.mobchat.database.CalendarMainSQLManager;
import com.mobile.netcoc.mobchat.zzother.ZZUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录类
 *
 */
public class LoginActivity extends Activity implements OnClickListener ,ImageListener, ISendUpdateBroadcast{
	private Button btn_back;
	private WebImageView login_icon;
	private TextView login_find_password_tv;
	private int my_id = 0;
	private EditText login_phone_edit, login_password_edit;
	private Button login_res_btn, login_btn;
    private MySimpleAdapter1 simleAdpter_organ;
    /**
     * Cached session user shared across the process; null until read from file, and reset to null
     * when the server reports a login on another device.
     */
    public static User user;
    private String send = "";
    private String phone,password;
    /**
     * Latest created instance, so other code can reach or finish this screen; cleared in onDestroy
     * only if it still points to that instance.
     */
    public static LoginActivity activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖排显示
		setContentView(R.layout.login);
		activity = this;
		BaseActivity.addActivity(this,this);
	    Intent getIntent = getIntent();
	    if (getIntent != null) {
	    	// Any non-null "send" extra restarts this screen as a fresh instance without extras
	    	// and finishes this one, so the new instance takes the normal path below.
	    	send = getIntent.getStringExtra("send");
	    	if (send != null) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
				return;
			}
		}
		login_icon = (WebImageView) findViewById(R.id.login_icon);
		// Because user is static, the file is read only when no earlier instance has already
		// filled it.
		if(user==null){
			user=FileReadWriteTools.readUser(this);
		}
		// A uid of -1 is the marker dealAutoLoginData writes on forced logout, so such a record
		// counts as logged out. The auto-login reply is handled asynchronously; navigation to
		// MainTab happens here without waiting for it.
		if(user!=null&&user.uid!=-1){
			getAutoLoginData();
			
			BaseActivity.clearAllActivity();
			if(IntroduceActivity.activity!=null){
				IntroduceActivity.activity.finish();
			}
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清除顶部Activity
			intent.setClass(LoginActivity.this, MainTab.class);
			startActivity(intent);
			finish();
			
		}else{
			findView();
		}
	}

	/**
	 * Only reached when there is no usable stored user. Values from MoreManageActivity take
	 * priority for prefilling the fields, then the stored user together with its logo.
	 */
	private void findView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		login_res_btn = (Button) findViewById(R.id.login_res_btn);
		login_btn = (Button) findViewById(R.id.login_btn);
		RelativeLayout submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
		submit_line.setVisibility(View.GONE);
		login_phone_edit = (EditText) findViewById(R.id.login_phone_edit);
		login_password_edit = (EditText) findViewById(R.id.login_password_edit);
		login_icon=(WebImageView)findViewById(R.id.login_icon);
		login_icon.setImageListener(this);
		if((MoreManageActivity.USER_NAME!=null)&&("power"!=null)){
			login_phone_edit.setText(MoreManageActivity.USER_NAME);
			login_password_edit.setText(MoreManageActivity.USER_PASSWORD);
		}else{
		if(user!=null){
			login_phone_edit.setText(user.username);
			login_password_edit.setText(user.password);
			login_icon.setImageFromURL(user.logo, 1);
		}
		}
		login_find_password_tv = (TextView) findViewById(R.id.login_find_password_tv);
		login_find_password_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		View re = findViewById(R.id.include_titlebar);
		TextView tv = (TextView) re.findViewById(R.id.tv_title);
		tv.setText("登录");
		btn_back.setOnClickListener(this);
		login_res_btn.setOnClickListener(this);
		login_btn.setOnClickListener(this);
		login_find_password_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_back:// 返回
			finish();
			break;
		case R.id.login_res_btn:// 注册
			intent.setClass(this, RegisterUserActivity.class);
			startActivity(intent);
			keyboard();
			break;
		// Any exception from the login path is only printed, so a failed request setup leaves the
		// form unchanged with no message.
		case R.id.login_btn:// 登录
			try {
				keyboard();
				loginUser();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.login_find_password_tv:// 忘记密码
			intent.setClass(this, FindPasswordActivity.class);
			// The trimmed phone text is handed over as the "phone" extra.
			String phone=login_phone_edit.getText().toString().trim();
			intent.putExtra("phone", phone);
			startActivity(intent);
			keyboard();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**登录计算*/
	private void loginUser() throws Exception {
		// Both inputs are trimmed, so a value made only of spaces counts as empty and gets the
		// matching toast instead of a request. Without network only a toast is shown.
		phone = login_phone_edit.getText().toString().trim();
		password = login_password_edit.getText().toString().trim();
		if (phone.equals("") || phone == null) {
			Toast.makeText(this, "用户名不能为空请输入用户名", 0).show();
		} else if (password.equals("") || password == null) {
			Toast.makeText(this, "密码不能为空请输入用密码", 0).show();
		} else {
			boolean isNetworkAvailable = Utility.isNetworkAvailable(this);
			if(isNetworkAvailable){
				getLoginData();
			}else{
				UtilTools.ShowToast(this, "没有网络你检查网络");
			}
		}
	}

	/**查询用户信息*/
	private void getLoginData() throws Exception {
		HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this) {

			@Override
			protected void doPostExecute(String result) {
				System.out.println("登录:" + result);
				// A null result is dropped silently; the user gets no message in that case.
				if (result != null) {
					dealData(result);
				}
			}
		};
		asynTask.setShow("登录中请稍等...");
		String sessionid = UtilTools.getSessionid(LoginActivity.this, 0);
		String eid=UtilTools.getEid(LoginActivity.this);
		String iostoken=UtilTools.getEid(LoginActivity.this);
		String api=IDoc.MOBCHAT_LOGIN;
		String username=phone;
		String pass=password;
		String url = IDoc.HOSTURL;
		// Fields are key:value pairs joined by ';', for example
		// "...;global_api:<api>;username:alice;mode:0". Mode 0 marks a manual login and mode 1 an
		// auto-login. The password is not in this text but is passed as separate execute
		// arguments.
		String text = "Form:"+"global_sessionid:"+sessionid+";global_userid:"+"0"+";global_ip:"+eid+";global_iostoken:"+iostoken
				+";global_api:"+api+";username:"+username+";mode:0";
		
		asynTask.execute(url, text, "UTF-8", "password", pass);
	}

	/**
	 * cmd below zero is treated as wrong credentials, and cmd 1 as success with the record at
	 * index 1. Any other cmd value, such as 0 or 2, does nothing. A malformed reply or a missing
	 * key throws JSONException, which shows the retry toast.
	 */
	private void dealData(String result){
		try {
			JSONArray jsonArray = new JSONArray(result);
			JSONObject jsonObject = (JSONObject) jsonArray.get(0);
			int cmd = jsonObject.getInt("cmd");
			
			if(cmd<0){
			  Toast.makeText(this, "您输的账号或密码不正确，请重新输入", 0).show();	
			}else if(cmd==1){
				JSONObject	jsonObject1 = (JSONObject) jsonArray.get(1);
				int uid = jsonObject1.getInt("userid");//用户id
				String logo = jsonObject1.getString("logo");//用户头像
				String companyid = String.valueOf(jsonObject1.getInt("companyid"));//所属公司id
				String stauts = jsonObject1.getString("stauts");//用户状态
				String name=jsonObject1.getString("name");
				if(jsonObject1.has("sixin_id")){
					ZZUser.SIXIN_ID=jsonObject1.getString("sixin_id");
				}
				// The username is stored as typed, without trimming, while the password stored is
				// the trimmed one. The last argument is fixed to "2" for a manual login.
				FileReadWriteTools.writeUser(this,uid,login_phone_edit.getText().toString(), logo, companyid, password, stauts
						, "", name, "2");
				
				// Reading the record back makes the static user match exactly what was stored.
				user=FileReadWriteTools.readUser(this);
				Toast.makeText(this, "登录成功", 0).show();
				new updateNoFinishTheard().start();//更新日历没有完成的数据
				// The key is built from the uid, so uid 42 gives "calend_count42".
				FileReadWriteTools.WARN_INFO = "calend_count" + user.uid;
				MoreContants.USERPHONE = user.username;//初始化用户电话
				MoreContants.USERID = String.valueOf(user.uid);//初始化用户ID
				ZZUser.USER=user;
				ZZUser.USER_ID=MoreContants.USERID;
				MoreContants.USERLOGO = user.logo;//初始化用户头像
				login_icon.setImageFromURL(MoreContants.USERLOGO, 1);
				
				// Other tracked activities are cleared before MainTab opens, so back navigation
				// cannot return to them.
				BaseActivity.clearAllActivity();
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清除顶部Activity
				intent.setClass(LoginActivity.this, MainTab.class);
				startActivity(intent);
				finish();
			
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, "登录失败，请稍后重试", 0).show();
		}
	}
	
	/**自动登录*/
	private void getAutoLoginData() {
		// Sends the stored credentials with mode:1; errors while building the request are only
		// printed.
		HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this) {

			@Override
			protected void doPostExecute(String result) {
				System.out.println("登录:" + result);
				if (result != null) {
					dealAutoLoginData(result);
				}
			}
		};
		try {
			String sessionid = UtilTools.getSessionid(LoginActivity.this, 0);
			String eid=UtilTools.getEid(LoginActivity.this);
			String iostoken=UtilTools.getEid(LoginActivity.this);
			String api=IDoc.MOBCHAT_LOGIN;
			String username=user.username;
			String pass=user.password;
			String url = IDoc.HOSTURL;
			String text = "Form:"+"global_sessionid:"+sessionid+";global_userid:"+"0"+";global_ip:"+eid+";global_iostoken:"+iostoken
					+";global_api:"+api+";username:"+username+";mode:1";
			
			asynTask.execute(url, text, "UTF-8", "password", pass);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Action 1 is MotionEvent.ACTION_UP, so the keyboard hides when a touch not consumed by a
		// child view is released.
		if(event.getAction()==1){
		keyboard();
		}
		return super.onTouchEvent(event);
	}

	
	/**隐藏键盘*/
	private void keyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		View focus = this.getCurrentFocus();
		// With no focused view there is no window token to use, so nothing happens.
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
		}
	}

	/**
	 * Among negative cmd values only -79, a login from another device, is handled. It drops the
	 * session, writes a uid -1 record and sends the user to LoadingActivity. Other negative codes
	 * are ignored.
	 */
	private void dealAutoLoginData(String result) {
		try {
			JSONArray jsonArray = new JSONArray(result);
			JSONObject jsonObject = (JSONObject) jsonArray.get(0);
			int cmd = jsonObject.getInt("cmd");
			if(cmd<0){
				if(cmd==-79){
					user=null;
					if(LetterManageActivity.messageHomeAdpate!=null){
						// The message list is emptied and the static adapter released, so the next
						// user does not see the previous user's messages.
						LetterManageActivity.messageHomeAdpate.getList().clear();
						LetterManageActivity.messageHomeAdpate=null;
					}
					FileReadWriteTools.writeUser(this, -1, "", "", "", "","2","","","2");
					UtilTools.ShowToast(this, "该用户已在其它设备登录请重新登录");
                    Intent intent = new Intent();
                    intent.setClass(this, LoadingActivity.class);
                    if(CalendarManageActivity.activity!=null){
						CalendarManageActivity.activity.finish();
                    }
					new updateNoFinishTheard().start();//更新日历没有完成的数据
					finish();
                    startActivity(intent);
				}
			}else if(cmd==1){
				JSONObject	jsonObject1 = (JSONObject) jsonArray.get(1);
				int uid = jsonObject1.getInt("userid");//用户id
				String logo = jsonObject1.getString("logo");//用户头像
				String companyid = String.valueOf(jsonObject1.getInt("companyid"));//所属公司id
				String stauts = jsonObject1.getString("stauts");//用户状态
				String name=jsonObject1.getString("name");
				if(jsonObject1.has("sixin_id")){
					ZZUser.SIXIN_ID=jsonObject1.getString("sixin_id");
				}
				// The uid_creat value of the previous stored user is kept when that user is
				// present, and "2" is used otherwise.
				if(user!=null){
					FileReadWriteTools.writeUser(this,uid,user.username, logo, companyid, user.password, stauts
							, "", name, user.uid_creat);
				}else{
					FileReadWriteTools.writeUser(this,uid,user.username, logo, companyid, user.password, stauts
							, "", name, "2");
				}
				user=FileReadWriteTools.readUser(this);
				FileReadWriteTools.WARN_INFO = "calend_count" + user.uid;
				MoreContants.USERPHONE = user.username;//初始化用户电话
				// Here the ID comes from the server reply, not from the stored record.
				MoreContants.USERID = String.valueOf(uid);//初始化用户ID
				ZZUser.USER=user;
				ZZUser.USER_ID=MoreContants.USERID;
				MoreContants.USERLOGO = user.logo;//初始化用户头像
				login_icon.setImageFromURL(MoreContants.USERLOGO, 1);
				finish();
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onImageLoaded(WebImageView im, Bitmap bm, String url) {
		// Every loaded bitmap goes to login_icon, whichever view or URL triggered the load.
		login_icon.setImageBitmap(bm);
		
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       // The first back press finishes the screen, and the event is still passed to the default
       // handling.
       if((keyCode==KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount()==0)){
    	   finish();
	   }
            return super.onKeyDown(keyCode, event);
    	
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// A newer instance, for example one started by the "send" restart, may already have
    	// replaced the static reference, so it is only cleared when it still points to this
    	// instance.
    	if (activity == this) {
    		activity = null;
    	}
    	BaseActivity.popActivity();
    }
    class updateNoFinishTheard extends Thread {

		@Override
		public void run() {
		// Runs the database lookup off the UI thread and publishes the result through the static
		// CalendarValue field.
		CalendarValue.calendar_no_update = CalendarMainSQLManager.findNoUpdateCalendar(LoginActivity.this);
		}
	}

	@Override
	public void updateData(Activity act) {
		if (act instanceof LoginActivity) {
		}
	}
}
