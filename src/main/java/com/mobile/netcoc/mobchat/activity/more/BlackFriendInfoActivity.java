/*
 * Shows the profile of a blacklisted contact and offers to message, un-blacklist or delete that
 * contact. Every server action follows one pattern: build a semicolon-separated "Form:key:value"
 * string with session id, user id, device id and API name, send it to IDoc.HOSTURL through
 * HttpRequestAsynTask, and in doPostExecute parse a JSON array whose element 0 carries a cmd
 * status and element 1 the payload. Sending a message chains two requests, create-talk and then
 * create-room, and stores gid, type and chat id in static MoreContants fields before
 * TalkInfoActivity opens. The title-bar icon opens a MessageDialog that reports the user's choice
 * through handler, which starts the remove or delete request. The contact is always identified by
 * MoreContants.MOREBLACKID, which must be set before this screen starts.
 */
package com.mobile.netcoc.mobchat.activity.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.myletter.MessageDialog;
import com.mobile.netcoc.mobchat.activity.myletter.TalkInfoActivity;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.common.bean.User;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.FileReadWriteTools;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.common.util.WebImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlackFriendInfoActivity extends Activity implements View.OnClickListener, ISendUpdateBroadcast {
	
	public static BlackFriendInfoActivity activity;
	private TextView textView;
	private Button button;
	private Button button_save;
	private ImageView imageView;
    private RelativeLayout submit_line;
    private WebImageView black_friend_icon;
    private TextView black_friend_name_tv;
    private TextView black_friend_appid_tv;
    private TextView black_friend_about_tv;
    private TextView black_friend_area_tv;
    private TextView black_friend_sign_tv;
    private TextView black_friend_phone_tv;
    private Button black_friend_send_message_btn;
    /**
     * Read from the local file only when MoreContants.USERID is empty; nothing else here reads
     * this field, because the requests take their ids from MoreContants.USERID and
     * LoginActivity.user.uid.
     */
    private User user;
    private MessageDialog messageDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager m = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.you_black_friend_info_layout); 
    	activity = this;
    	BaseActivity.addActivity(this,this);
    	submit_line = (RelativeLayout)findViewById(R.id.submit_line2);
    	submit_line.setVisibility(View.VISIBLE);
    	textView = (TextView)findViewById(R.id.tv_title);
    	textView.setText("隐私");
    	button = (Button)findViewById(R.id.btn_back);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);
		button_save = (Button)findViewById(R.id.btn_submit);
        button_save.setVisibility(View.VISIBLE);
        button_save.setOnClickListener(this);
        // The button text is cleared; the visible, clickable control in this slot is submit_image,
        // set up just below.
        button_save.setText("");
        imageView = (ImageView)this.findViewById(R.id.submit_image);
        imageView.setImageResource(R.drawable.icon_calendar_message);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(this);
        
        black_friend_send_message_btn = (Button)findViewById(R.id.black_friend_send_message_btn);
        black_friend_send_message_btn.setOnClickListener(this);
        
        black_friend_icon = (WebImageView)findViewById(R.id.black_friend_icon);
        black_friend_name_tv = (TextView)findViewById(R.id.black_friend_name_tv);
        black_friend_appid_tv = (TextView)findViewById(R.id.black_friend_appid_tv);
        black_friend_about_tv = (TextView)findViewById(R.id.black_friend_about_tv);
        black_friend_area_tv = (TextView)findViewById(R.id.black_friend_area_tv);
        black_friend_sign_tv = (TextView)findViewById(R.id.black_friend_sign_tv);
        black_friend_phone_tv = (TextView)findViewById(R.id.black_friend_phone_tv);
//        第一次进入MoreContants.USERID会为空，所以先从本地文件将登录的user取出来
        if(MoreContants.USERID.equals("")){//如果USERID为空
        	user = FileReadWriteTools.readUser(BlackFriendInfoActivity.this); //取出本地user
        }
		// getBlackFriendMessage only starts the async request. If MoreContants.USERID is still
		// empty or not numeric, Integer.valueOf throws NumberFormatException, which is caught here
		// and leaves the profile views unfilled.
		try {
			getBlackFriendMessage();
		} catch (Exception e) {
			e.printStackTrace();
		}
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
		switch(v.getId()){
		case R.id.btn_back:
			finish();
			break;
		case R.id.submit_image:
			// The handler passed in is how the dialog reports the chosen action; handleMessage
			// below turns what 0 or 1 into a request.
			MessageDialog messageDialog = new MessageDialog(this,this,11,"黑名单操作",handler);
			messageDialog.creat_messageDialog();
			break;
		case R.id.black_friend_send_message_btn:
			// Starts the chain getHoursID → getHoursData → getHoursTalkID → getHoursTalkData,
			// which ends by opening the chat screen.
			getHoursID(MoreContants.MOREBLACKID);
			break;
		default:break;
		}
	}
	
	/**
	 * 获得黑名单好友的详细资料
	 * @throws Exception
	 */
	private void getBlackFriendMessage() throws Exception {
		HttpRequestAsynTask execute = new HttpRequestAsynTask(BlackFriendInfoActivity.this){
			@Override
			protected void doPostExecute(String result) {
				if (result != null){
					jsonblackFriendMessage(result);
				}
			}
		};
		
		 // The own id goes in as orf_touid and the blacklisted id as orf_fromuid; with USERID "12"
		 // and MOREBLACKID "34", the form ends ";orf_touid:12;orf_fromuid:34".
		 final String postValue = "Form:global_sessionid:" + UtilTools.getSessionid(this, Integer.valueOf(MoreContants.USERID))
				 + ";global_userid:" + MoreContants.USERID + ";global_ip:" + UtilTools.getEid(this) 
				 + ";global_api:" + IDoc.MOBCHAT_COMM_USERINFO + ";orf_touid:" + MoreContants.USERID + ";orf_fromuid:" + MoreContants.MOREBLACKID;
			
		// HttpRequestAsynTask takes three strings in order: URL, form body and charset.
		execute.execute(new String[]{ IDoc.HOSTURL, postValue, "UTF-8" });
	}
	
	/**
	 * 解析黑名单好友的详细资料，并全部显示在界面上
	 * @param data
	 */
	private void jsonblackFriendMessage(String data) {
		try {
			JSONArray array = new JSONArray(data);
		 	
		 	JSONObject json = (JSONObject)array.get(0);
		 	int cmd = json.getInt("cmd");
		 	
		 	// A negative cmd shows the server's desc text, a positive one reads the profile from
		 	// element 1, and zero changes nothing.
		 	if(cmd<0){
		 		Toast.makeText(this, json.getString("desc"), 1000).show();
		 	} else if(cmd>0){
		 	
			 	json = (JSONObject) array.get(1);
			 	
			 	black_friend_name_tv.setText(json.getString("oud_name"));
			 	black_friend_appid_tv.setText(json.getString("oud_userid"));
			 	black_friend_about_tv.setText(json.getString("opi_name"));
			 	black_friend_area_tv.setText(json.getString("oud_areaid"));
			 	black_friend_sign_tv.setText(json.getString("oud_usersign"));
			 	black_friend_phone_tv.setText(json.getString("oui_mobile"));
			 	black_friend_icon.setImageFromURL(json.getString("userlogo_url"), 1);
		 	}
			
			} catch (JSONException e) {
				Toast.makeText(this, "连接失败", 0).show();
				black_friend_name_tv.setText("");
			 	black_friend_appid_tv.setText("");
			 	black_friend_about_tv.setText("");
			 	black_friend_area_tv.setText("");
			 	black_friend_sign_tv.setText("");
			 	black_friend_phone_tv.setText("");
				e.printStackTrace();
			}
	}
	
	/**
	 * 创建私聊房间指令
	 * @param blackfriend_id
	 */
	private void getHoursID(final String blackfriend_id) {
			HttpRequestAsynTask execute = new HttpRequestAsynTask(getParent()){
				@Override
				protected void doPostExecute(String result) {
					if(result != null){
						getHoursData(result);
					}	
				}	
			};
			String postValue = null;
			try {
				// This request and the later ones identify the sender with LoginActivity.user.uid,
				// not MoreContants.USERID, so LoginActivity.user must be set when the button is
				// tapped.
				postValue = "Form:global_sessionid:" + UtilTools.getSessionid(this, LoginActivity.user.uid) + ";global_userid:" 
						+ LoginActivity.user.uid + ";global_ip:" + UtilTools.getEid(BlackFriendInfoActivity.this) 
						+ ";global_api:" + IDoc.MOBCHAT_MESSAGE_CREAT_TALK+";str:" + blackfriend_id;
			} catch (Exception e) {
				e.printStackTrace();
			}
			execute.execute(new String[]{ IDoc.HOSTURL, postValue.toString(), "UTF-8" });
		}
	
	/**
	 * 创建私聊房间信息处理
	 * @param data
	 */
	private void getHoursData(String data) {
			try {
				JSONArray jsonArray = new JSONArray(data);
			 	JSONObject jsonObject = (JSONObject)jsonArray.get(0);
			 	int	cmd = jsonObject.getInt("cmd");
			 	// Only a positive cmd counts as success; zero and negative values, and any parse
			 	// error in the catch, all show the same failure toast.
			 	if(cmd > 0){
			 		jsonObject = (JSONObject) jsonArray.get(1);
			 		// gid and type are kept in static MoreContants fields, where other screens can
			 		// read them after this one closes, and are passed straight to the room
			 		// request.
			 		MoreContants.CREATTALK_ID = jsonObject.getString("gid");
					MoreContants.TALK_TYPE = jsonObject.getString("type");
					getHoursTalkID(MoreContants.CREATTALK_ID, MoreContants.TALK_TYPE);
			 	} else {	
			 		Toast.makeText(this, "房间创建失败", 1000).show();
			 	}
			} catch (Exception e) {
				Toast.makeText(this, "房间创建失败", 1000).show();
			}
		}
	
	
	/**
	 * 创建私聊房间指令
	 * @param gid
	 * @param type
	 */
	private void getHoursTalkID(final String gid, final String type) {
		HttpRequestAsynTask execute = new HttpRequestAsynTask(getParent()){
			@Override
			protected void doPostExecute(String result) {
				if(result != null){
					getHoursTalkData(result);
				}	
			}	
		};
		String postValue = null;
		try {
			postValue = "Form:global_sessionid:" + UtilTools.getSessionid(this, LoginActivity.user.uid) + ";global_userid:" 
					+ LoginActivity.user.uid + ";global_ip:" + UtilTools.getEid(BlackFriendInfoActivity.this) 
					+ ";global_api:" + IDoc.MOBCHAT_MESSAGE_CREAT_TALK_ROOM + ";gid:" + gid + ";type:" +type;
		} catch (Exception e) {
			e.printStackTrace();
		}
		execute.execute(new String[]{ IDoc.HOSTURL, postValue.toString(), "UTF-8" });
	}

/**
 * 创建私聊房间信息处理
 * @param data
 */
  private void getHoursTalkData(String data) {
    try {
		JSONArray jsonArray = new JSONArray(data);
	 	JSONObject jsonObject = (JSONObject)jsonArray.get(0);
	 	int	cmd = jsonObject.getInt("cmd");
	 	if(cmd > 0){
	 		jsonObject = (JSONObject) jsonArray.get(1);
	        // TalkInfoActivity is opened only after TALK_ID, CHATUSER_ID and TALK_ROOM_NAME are
	        // set. The room name is copied from the displayed name, so it is empty if the profile
	        // request failed.
	        MoreContants.TALK_ID = jsonObject.getString("chatid");
	        MoreContants.CHATUSER_ID = MoreContants.USERID;
	        MoreContants.TALK_ROOM_NAME = black_friend_name_tv.getText().toString();
		    //启动私聊界面
		            Intent it = new Intent();
		        	it.setClass(this, TalkInfoActivity.class);
		        	it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		            startActivity(it);
		            // Finishing after the start means pressing back in the chat does not return to
		            // this profile.
		            finish();
	       } else {	
				 	Toast.makeText(this, "房间创建失败", 1000).show();
		       }
		} catch (Exception e) {
				Toast.makeText(this, "房间创建失败", 1000).show();
		}
	}
  
  
  /**
	 * 黑名单移出指令
	 * blackfriend_id 需要移出黑名单好友ID
	 * type  移出操作符
	 */
	private void getRemoveBlack(final String blackfriend_id, final String type) {
		HttpRequestAsynTask execute = new HttpRequestAsynTask(getParent()) {
			@Override
			protected void doPostExecute(String result) {
				if (result != null) {
					getRemoveBlackData(result);
				}
			}
		};

		String postValue = null;
		try {
			// Remove and delete send the same API name; this form ends with orf_fromuid and type,
			// while the delete form sends orf_touid in place of type.
			postValue = "Form:global_sessionid:"
					+ UtilTools.getSessionid(this, LoginActivity.user.uid)
					+ ";global_userid:" + LoginActivity.user.uid
					+ ";global_ip:" + UtilTools.getEid(this)
					+ ";global_api:"
					+ IDoc.MOBCHAT_RECENT_REMOVE_BLACKFRIENDS
					+ ";orf_fromuid:" + blackfriend_id + ";type:" + type;
		} catch (Exception e) {
			e.printStackTrace();
		}
		execute.execute(new String[] { IDoc.HOSTURL, postValue.toString(), "UTF-8" });
	}

	/**
	 * 黑名单移出操作数据处理
	 */
	private void getRemoveBlackData(String data) {
		try {
			JSONArray jsonArray = new JSONArray(data);
			JSONObject jsonObject = (JSONObject) jsonArray.get(0);
			int cmd = jsonObject.getInt("cmd");
			// On success the screen closes, since the contact is no longer on the blacklist it was
			// showing.
			if (cmd > 0) {
				Toast.makeText(this, "移出成功", 1000).show();
				finish();
			} else {
				Toast.makeText(this, "移出失败", 1000).show();
			}
		} catch (Exception e) {
			Toast.makeText(this, "移出失败", 1000).show();
		}
	}
    
	/**
	 * 黑名单删除指令
	 * @param blackfriend_id
	 * @param to_blackfriend_id
	 */
	private void getDelectBlack(final String blackfriend_id, final String to_blackfriend_id) {
			HttpRequestAsynTask execute = new HttpRequestAsynTask(getParent()){
				@Override
				protected void doPostExecute(String result) {
					if(result != null){
						getDelectBlackData(result);
					}	
				}	
			};

			String postValue = null;
			try {
				postValue = "Form:global_sessionid:" + UtilTools.getSessionid(this, LoginActivity.user.uid) + ";global_userid:" 
						+ LoginActivity.user.uid + ";global_ip:" + UtilTools.getEid(this) 
						+";global_api:" + IDoc.MOBCHAT_RECENT_REMOVE_BLACKFRIENDS + ";orf_fromuid:" + blackfriend_id + ";orf_touid:" + to_blackfriend_id;
			} catch (Exception e) {
				e.printStackTrace();
			}
			execute.execute(new String[]{ IDoc.HOSTURL, postValue.toString(), "UTF-8" });
	}

	/**
	 * 黑名单删除操作数据处理
	 */
	private void getDelectBlackData(String data) {
			try {
				JSONArray jsonArray = new JSONArray(data);
			 	JSONObject json = (JSONObject)jsonArray.get(0);
			 	int	cmd = json.getInt("cmd");
			 	// Like removal, success closes the screen; any other cmd or a parse error leaves
			 	// it open with a failure toast.
			 	if(cmd > 0){
			 		Toast.makeText(this, "删除成功", 1000).show();
			 		finish();
			 	}else{
			 		Toast.makeText(this, "删除失败", 1000).show();
			 	}
			} catch (Exception e) {
				Toast.makeText(this, "删除失败", 1000).show();
			}
		}
    
    
    
	 //接收黑名单操作对话框的选择结果
		private Handler handler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					switch(msg.what){
					case 0:
						// what 0 removes the contact with type "2", what 1 deletes it with the own
						// USERID as orf_touid, and any other value is ignored.
						getRemoveBlack(MoreContants.MOREBLACKID,"2");
						break;
					case 1:
						getDelectBlack(MoreContants.MOREBLACKID,MoreContants.USERID);
						break;
					default:break;
					}
				}
		};
	
	

	@Override
	public void updateData(Activity t) {
		// The instanceof check has an empty body, so an update broadcast does not reload the
		// profile.
		if(t instanceof BlackFriendInfoActivity){
			
		}
	}
}
