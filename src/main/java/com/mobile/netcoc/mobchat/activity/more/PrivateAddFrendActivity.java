/*
 * Loads the user's friend-permission setting, shows it as three checkboxes and saves the user's
 * choice. Each box stands for one bit of the server's "friend" value (1, 2 and 4), and the save
 * button sends their sum. onCreate requests the current setting with GetSettingData(0, false), and
 * getData decodes it into the MoreContants flags. getData then sets the boxes while isnofrist
 * mutes the listeners and derives each *_INDEX. Taps on a box or its row update the flags and
 * indices, and btn_submit posts the sum with isPost true, finishing the screen on success. All
 * permission state lives in static MoreContants fields rather than in this instance.
 */
package com.mobile.netcoc.mobchat.activity.more;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.common.bean.User;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.FileReadWriteTools;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.UtilTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivateAddFrendActivity extends Activity implements OnClickListener,ISendUpdateBroadcast{
	private User user;
	private Button button;
	private TextView textView;
	private Button button_save;
	private RelativeLayout submit_line;
	/**
	 * Each box has a LinearLayout row; tapping the row toggles the same flag and box.
	 */
	private CheckBox add_friend_me_check_box;
	private CheckBox add_friend_search_phone_box;
	private CheckBox add_friend_search_appid_box;
	private LinearLayout add_friend_me_check_line;
	private LinearLayout add_friend_search_phone_line;
	private LinearLayout add_friend_search_appid_line;
	/**
	 * Points at the most recently created instance; onCreate sets it.
	 */
	public static PrivateAddFrendActivity activity;
	/**
	 * True while checkbox changes should be recorded; getData sets it false only while it pushes
	 * the loaded values into the boxes.
	 */
	private boolean isnofrist=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager windowManager = (WindowManager) getApplicationContext()  
		            .getSystemService(WINDOW_SERVICE);  
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.you_private_info_addfriend_activity);
		//add activity
		activity=this;
		BaseActivity.addActivity(this, this);
		if (MoreContants.USERID.equals("")) {
			user=FileReadWriteTools.readUser(this);
		}
		submit_line=(RelativeLayout) findViewById(R.id.submit_line2);
		submit_line.setVisibility(View.VISIBLE);
		textView=(TextView) findViewById(R.id.tv_title);
		textView.setText("好友权限");
		
		button=(Button) findViewById(R.id.btn_back);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);
		button_save=(Button) findViewById(R.id.btn_submit);
		button_save.setVisibility(View.VISIBLE);
		button_save.setOnClickListener(this);
		button_save.setText("保存");
		add_friend_me_check_box=(CheckBox) findViewById(R.id.add_friend_me_check_box);
		add_friend_search_phone_box=(CheckBox) findViewById(R.id.add_friend_search_phone_box);
		add_friend_search_appid_box=(CheckBox) findViewById(R.id.add_friend_search_appid_box);
		
		
		// The first argument is not sent when isPost is false. Exceptions such as a non-numeric
		// USERID are only printed, and the boxes keep their layout defaults.
		try {
			GetSettingData(0,false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		add_friend_me_check_box.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {	
				// Skipped while getData sets the boxes, so a programmatic setChecked does not
				// overwrite the flags in the middle of that update.
				if (isnofrist) {
					// The *_INDEX fields hold this box's bit, and onClick adds them up on save.
					// getData sets them from the loaded setting while the listeners are muted.
					MoreContants.ISCHECKADD=isChecked;
					if (isChecked) {
						MoreContants.CHECKADD_INDEX=1;
					}else {
						MoreContants.CHECKADD_INDEX=0;
					}
				}
			}
		});
		add_friend_search_phone_box.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isnofrist) {
					MoreContants.ISADDPHONE=isChecked;
					if (isChecked) {
						MoreContants.ADDPHONE_INDEX=2;
					}else {
						MoreContants.ADDPHONE_INDEX=0;
					}
				}			
			}
		});
		add_friend_search_appid_box.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isnofrist) {
					MoreContants.ISADDAPPID=isChecked;
					if (isChecked) {
						MoreContants.ADDAPPID_INDEX=4;
					}else {
						MoreContants.ADDAPPID_INDEX=0;
					}
					
				}
			}
		});
		
		
		add_friend_me_check_line=(LinearLayout) findViewById(R.id.add_friend_me_check_line);
		add_friend_me_check_line.setOnClickListener(this);
		add_friend_search_phone_line=(LinearLayout) findViewById(R.id.add_friend_search_phone_line);
		add_friend_search_phone_line.setOnClickListener(this);
		add_friend_search_appid_line=(LinearLayout) findViewById(R.id.add_friend_search_appid_line);
		add_friend_search_appid_line.setOnClickListener(this);
		
		
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseActivity.popActivity();
	}

	@Override
	protected void onRestart() {
		
		super.onRestart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			try {
				// Sums the three bits. For example, add-check and app-id on with phone off gives 1
				// + 0 + 4 = 5, and all off gives 0.
				GetSettingData(MoreContants.CHECKADD_INDEX+MoreContants.ADDPHONE_INDEX+MoreContants.ADDAPPID_INDEX, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.add_friend_me_check_line:
			// Flips the flag and mirrors it on the box; when the box state changes, its listener
			// records the same flag and its bit.
			MoreContants.ISCHECKADD=!MoreContants.ISCHECKADD?true:false;
			add_friend_me_check_box.setChecked(MoreContants.ISCHECKADD);
			break;
		case R.id.add_friend_search_phone_line:
			MoreContants.ISADDPHONE=!MoreContants.ISADDPHONE?true:false;
			add_friend_search_phone_box.setChecked(MoreContants.ISADDPHONE);
			break;
		case R.id.add_friend_search_appid_line:
			MoreContants.ISADDAPPID=!MoreContants.ISADDAPPID?true:false;
			add_friend_search_appid_box.setChecked(MoreContants.ISADDAPPID);
			break;
		default:
			break;
		}		
	}

	
	/**
	 * isPost chooses between saving and loading. True sends set through the
	 * MOBCHAT_MORE_APPSETTING api, and false asks MOBCHAT_MORE_GETAPPSETTING for the current
	 * settings. Both replies go to getData with the same flag.
	 */
	private void GetSettingData(int set,final boolean isPost) throws Exception{
		HttpRequestAsynTask asynTask=new HttpRequestAsynTask(this) {

			@Override
			protected void doPostExecute(String doPostResult) {
				getData(doPostResult, isPost);
			}
		}; 
		if (isPost) {
			// Save request: set carries the bit sum, with type 2 and chatid 0 fixed.
			asynTask.execute(
					IDoc.HOSTURL,
					new StringBuilder()
					.append(      	"Form:global_sessionid:").append(UtilTools.getSessionid(this, Integer.valueOf(MoreContants.USERID))) 
					.append(";global_userid:").append(MoreContants.USERID)
					.append(";global_ip:").append(UtilTools.getEid(this))
					.append(";global_api:").append(IDoc.MOBCHAT_MORE_APPSETTING)
					.append(";set:").append(set)
					.append(";type:").append("2")
					.append(";chatid:").append("0")
					.toString(),
					"UTF-8"
					);
		}else {
			// Load request: only uid and chatid carry values, and the other setting keys are sent
			// empty.
			asynTask.execute(
					IDoc.HOSTURL,
					new StringBuilder()
					.append(      	"Form:global_sessionid:").append(UtilTools.getSessionid(this, Integer.valueOf(MoreContants.USERID))) 
					.append(";global_userid:").append(MoreContants.USERID)
					.append(";global_ip:").append(UtilTools.getEid(this))
					.append(";global_api:").append(IDoc.MOBCHAT_MORE_GETAPPSETTING)
					.append(";uid:").append(MoreContants.USERID)
					.append(";chatid:").append("0")
					.append(";droptime:").append("")
					.append(";ocu_fontsize:").append("")
					.append(";ocu_friend:").append("")
					.append(";ocu_notice:").append("")
					.append(";ocu_ifnote:").append("")
					.append(";ocu_iftop:").append("")
					.append(";ocu_ifshow:").append("")
					.append(";bgtype:").append("")
					.append(";bgid:").append("")
					.toString(),
					"UTF-8"
					);
		}
		
	}
	private void getData(final String str,boolean isPost){	
		JSONArray jsonArrayJ;
		// Save replies are read only at element 0. cmd 1 confirms and closes the screen; anything
		// else, including unparsable text, shows the save-failure toast.
		if (isPost) {	
			try {
				jsonArrayJ = new JSONArray(str);
				JSONObject dataJsonObject=(JSONObject) jsonArrayJ.get(0);
				int msgcode=dataJsonObject.getInt("cmd");
				if (msgcode<0) {
					Toast.makeText(this, "保存失败", 2000).show();
				}else if(msgcode==1){
					Toast.makeText(this, "保存成功", 2000).show();		
					finish();
				}else {
					Toast.makeText(this, "保存失败", 2000).show();	
				}
			} catch (JSONException e) {
				Toast.makeText(this, "保存失败", 2000).show();
				e.printStackTrace();
			}
		}else{
			try {
				jsonArrayJ=new JSONArray(str);
				JSONObject headObject=(JSONObject) jsonArrayJ.get(0);
				// Load replies need the header at element 0 and the body at element 1;
				// body.setting.friend holds the stored bit sum as a string.
				JSONObject bodyObject=(JSONObject) jsonArrayJ.get(1);
				int cmd=headObject.getInt("cmd");
				if (cmd<0) {
					Toast.makeText(this, "获取失败", 2000).show();
				}else if(cmd==1){
					JSONObject dataJsonObject=bodyObject.getJSONObject("setting");
					// An empty "friend" is stored as "-1", which the switch below treats like 7,
					// turning all three options on.
					if (dataJsonObject.getString("friend").toString().equals("")) {
						MoreContants.GETADDSETTING_INDEX="-1";
					}else {
						MoreContants.GETADDSETTING_INDEX=dataJsonObject.getString("friend");
					}			
						// Each case sets the flags from the bits 1, 2 and 4. For example, "6" is 2
						// + 4, so phone and app id are on and the add check is off. A value of 0,
						// or any value outside -1..7, hits default and leaves the flags as they
						// were.
						switch (Integer.valueOf(MoreContants.GETADDSETTING_INDEX)) {
						case -1:
						case 7:
							MoreContants.ISCHECKADD=true;
							MoreContants.ISADDPHONE=true;
							MoreContants.ISADDAPPID=true;
							break;
						case 1:
							MoreContants.ISCHECKADD=true;
							MoreContants.ISADDPHONE=false;
							MoreContants.ISADDAPPID=false;
							break;
						case 2:
							MoreContants.ISCHECKADD=false;
							MoreContants.ISADDPHONE=true;
							MoreContants.ISADDAPPID=false;
							break;
						case 3:
							MoreContants.ISCHECKADD=true;
							MoreContants.ISADDPHONE=true;
							MoreContants.ISADDAPPID=false;
							break;
						case 4:
							MoreContants.ISCHECKADD=false;
							MoreContants.ISADDPHONE=false;
							MoreContants.ISADDAPPID=true;
							break;
						case 5:
							MoreContants.ISCHECKADD=true;
							MoreContants.ISADDPHONE=false;
							MoreContants.ISADDAPPID=true;
							break;
						case 6:
							MoreContants.ISCHECKADD=false;
							MoreContants.ISADDPHONE=true;
							MoreContants.ISADDAPPID=true;
							break;

						default:
							break;
						}
					
						
						
				}else {
					Toast.makeText(this, "获取失败", 2000).show();
				}
			} catch (JSONException e) {
				Toast.makeText(this, "获取失败", 2000).show();
				e.printStackTrace();
			}
			
			// Runs after success and failure alike, so the boxes always show the current flags.
			// The listeners are muted so that setChecked does not rewrite state, and the indices
			// are then rebuilt from the flags directly.
			isnofrist=false;
			add_friend_me_check_box.setChecked(MoreContants.ISCHECKADD);
			add_friend_search_phone_box.setChecked(MoreContants.ISADDPHONE);
			add_friend_search_appid_box.setChecked(MoreContants.ISADDAPPID);
			MoreContants.CHECKADD_INDEX=MoreContants.ISCHECKADD?1:0;
			MoreContants.ADDPHONE_INDEX=MoreContants.ISADDPHONE?2:0;
			MoreContants.ADDAPPID_INDEX=MoreContants.ISADDAPPID?4:0;
			isnofrist=true;
		}
	}
	@Override
	public void updateData(Activity activity) {
		if (activity instanceof PrivateAddFrendActivity) {
			
		}
		
	}
}
