/*
 * Registers a new account from phone, password and nickname, then logs in with the same
 * credentials and opens the main tab screen. The finish button validates the input, hides the
 * keyboard and posts the registration form. On success dealData stores the returned user id in
 * MoreContants.USERID, starts a background thread that uploads the chosen avatar, and at once
 * sends the login request, whose reply is written to the local user file and copied into static
 * user globals. Avatar selection is a chain of activity results: the chooser screen, then camera
 * or gallery, then a crop that writes to imageUri, after which a rounded preview is shown. The
 * static activity field and thread are shared state: uploadFile takes its Context from activity,
 * and previews refresh only while thread is null.
 */
package com.mobile.netcoc.mobchat.activity.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.MainTab;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.FileReadWriteTools;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.ImageUtils;
import com.mobile.netcoc.mobchat.common.util.MD5Security;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.zzother.ZZUser;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterUserActivity extends Activity implements View.OnClickListener,ISendUpdateBroadcast {

	private EditText register_name_edit,register_password_edit,register_phone_edit;
	private TextView register_protocols_tv;//协议
	private Button registr_getcode_btn,register_finish_btn;//获取验证码/完成
	private EditText registr_code_edit;
	private RelativeLayout resigter_user_icon;//重新选择头像
	private ImageView resigter_user_image;//选择头像image
	private ProgressDialog dialog;
	/**
	 * Non-null only while the avatar upload runs; handler sets it back to null, and
	 * onActivityResult refreshes the avatar preview only while it is null.
	 */
	private Thread thread;
	private String file_path;
	private String phone = "";
	/**
	 * Request codes for the crop step: 3 follows a camera shot and 4 follows a gallery pick, so
	 * onActivityResult knows where the cropped file came from.
	 */
	private static final int CROP_BIG_PICTURE = 3;
	private static final int CROP_BIG_CPICTURE = 4;
	/**
	 * Shared target for both the camera shot and the crop output; changeUser_image points it at
	 * image.jpg in external storage before either is launched.
	 */
	private Uri imageUri;
	/**
	 * Latest instance, set in onCreate, so the static uploadFile can reach a Context for the
	 * session and id lookups.
	 */
	public static RegisterUserActivity activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.register_user);
		thread = null;
		file_path = "";
		activity = this;
		// Registers this screen with BaseActivity's activity list; onDestroy pops it again.
		BaseActivity.addActivity(activity, this);
		findView();
	}
	//找到界面空间信息
		private void findView() {
			resigter_user_image = (ImageView) findViewById(R.id.resigter_user_image);
			resigter_user_icon = (RelativeLayout) findViewById(R.id.resigter_user_icon);
			View titlebar = null;
			titlebar = findViewById(R.id.include_titlebar);
			TextView tv_title = (TextView) titlebar.findViewById(R.id.tv_title);
			Button btn_back = (Button) titlebar.findViewById(R.id.btn_back);
			Button btn_submit=(Button) titlebar.findViewById(R.id.btn_submit);
			registr_getcode_btn=(Button) findViewById(R.id.registr_getcode_btn);
			registr_code_edit=(EditText) findViewById(R.id.registr_code_edit);
			register_finish_btn=(Button) findViewById(R.id.register_finish_btn);
			tv_title.setText("注册");
			btn_submit.setText("下一步");
			btn_submit.setVisibility(View.GONE);
			registr_code_edit.setHint("验证码");
			btn_back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			register_finish_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Passes an empty code; registration proceeds only when the phone passes
					// UtilTools.isMobile and the password is 6 to 15 characters long.
					if(assertDataIsOk(register_phone_edit.getText().toString(), register_password_edit.getText().toString(), "")){
						try {
							//收键盘
							keyboard();
							getRegisterData();
						} catch (Exception e) {
							Toast.makeText(RegisterUserActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
				}
			});
			register_phone_edit=(EditText) findViewById(R.id.register_phone_edit);
			register_password_edit=(EditText) findViewById(R.id.register_password_edit);
			register_name_edit=(EditText) findViewById(R.id.register_name_edit);
			register_protocols_tv=(TextView) findViewById(R.id.register_protocols_tv);
			register_protocols_tv.setOnClickListener(this);
			registr_getcode_btn.setOnClickListener(this);
			resigter_user_icon.setOnClickListener(this);
		}
		
	
		/**
		 * 获取注册数据
		 */
		private void getRegisterData() throws Exception{
			HttpRequestAsynTask mRequestAsynTask=new HttpRequestAsynTask(this) {
				
				@Override
				protected void doPostExecute(String result) {
			    	    // doPostExecute receives the server reply; null is skipped and anything
			    	    // else goes to dealData.
			    	    System.out.println("注册："+result);
			    	    if(result != null){
					dealData(result);
			    	    }
				}
			};
			// No user exists yet, so the session lookup and global_userid both use 0.
			String sessionid=UtilTools.getSessionid(this, 0);
			String ip = UtilTools.getEid(this);
			String API = IDoc.MOBCHAT_NOCODE_NEW_REGISTER;
			String phone=register_phone_edit.getText().toString();
			String password=register_password_edit.getText().toString();
			String nickname=register_name_edit.getText().toString();
			String url=IDoc.HOSTURL;
			// Fields are sent as semicolon-separated name:value pairs behind a Form: prefix, e.g.
			// Form:global_sessionid:S;global_userid:0;...;oui_name:Tom.
			String params="Form:"
					+ "global_sessionid:"+sessionid+";"
					+ "global_userid:"+0+";"
					+ "global_ip:"+ip+";"
					+ "global_api:"+API+";"
					+ "oui_mobile:"+phone+";"
					+ "oui_password:"+password+";"
					+ "oui_name:"+nickname;
			mRequestAsynTask.execute(
					new String[] {
							url,
							params,"UTF-8" });
		}
		/**
		 * 处理注册返回数据
		 */
		private void dealData(String data) {
			try {
				// The reply is a JSON array: the first object holds cmd (and desc on failure), and
				// for cmd 1 the second object holds the new userid.
				JSONArray array = new JSONArray(data);
				JSONObject json = (JSONObject) array.get(0);
				int cmd = json.getInt("cmd");
				// A negative cmd shows the server's desc; a cmd of 0 or above 1 leaves the screen
				// unchanged.
				if(cmd<0)
					Toast.makeText(this, "注册失败 : "+json.getString("desc"), Toast.LENGTH_SHORT).show();
				else if(cmd==1){
					JSONObject json1 = (JSONObject) array.get(1);
					// USERID must be set before the thread starts, because the upload runnable
					// passes it as the avatar owner id and uses it for the session lookup.
					MoreContants.USERID=String.valueOf(json1.getInt("userid"));
					thread = new Thread(runnable);
					thread.start();
					// Login is requested right away and runs alongside the upload rather than
					// after it.
					getLoginData();
				}
			} catch (JSONException e) {
				Toast.makeText(this, "注册失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
		/**
		 * 登录
		 */
		private void getLoginData(){
			try {
				HttpRequestAsynTask mRequestAsynTask = new HttpRequestAsynTask(this) {

					@Override
					protected void doPostExecute(String result) {
						System.out.println("登录:" + result);
						if (result != null) {
							dealLoginData(result);
						}
					}
				};
				mRequestAsynTask.setShow("登录中请稍等...");
				String sessionid = UtilTools.getSessionid(this, 0);
				String ip = UtilTools.getEid(this);
				// The same UtilTools.getEid value fills both global_ip and global_iostoken.
				String iostoken = UtilTools.getEid(this);
				String API = IDoc.MOBCHAT_LOGIN;
				String phone = register_phone_edit.getText().toString();
				String password = register_password_edit.getText().toString();
				String url = IDoc.HOSTURL;
				// mode is 0, and the password is not in the form text; it goes as the trailing
				// name/value pair in the execute array.
				String params = "Form:" + "global_sessionid:" + sessionid + ";"
						+ "global_userid:" + 0 + ";" + "global_ip:" + ip + ";"
						+ "global_iostoken:" + iostoken + ";" + "global_api:"
						+ API + ";" + "username:" + phone + ";" + "mode:" + 0;
				mRequestAsynTask.execute(new String[] { url, params, "UTF-8", "password", password });
			} catch (Exception e) {
			}
		}
		
		/**
		 * 处理登录数据
		 * @param data
		 */
		private void dealLoginData(String data){
			try {
				JSONArray array = new JSONArray(data);
				JSONObject json = (JSONObject) array.get(0);
				int cmd = json.getInt("cmd");
				// A negative cmd means rejected credentials; for cmd 1 the second element carries
				// userid, logo, companyid, stauts, name and optionally sixin_id.
				if(cmd<0)
					Toast.makeText(this, "您输的账号或密码不正确，请重新输入", Toast.LENGTH_SHORT).show();
				else if(cmd==1){
					JSONObject json1 = (JSONObject) array.get(1);
					int userid=json1.getInt("userid");
					String logo=json1.getString("logo");
					String companyid=String.valueOf(json1.getInt("companyid"));
					String stauts=json1.getString("stauts");
					String name=json1.getString("name");
					// Without sixin_id in the reply, ZZUser.SIXIN_ID keeps its previous value.
					if(json1.has("sixin_id")){
						ZZUser.SIXIN_ID = json1.getString("sixin_id");
					}
					//写入本地文件
					FileReadWriteTools.writeUser(this, userid, register_phone_edit.getText().toString(), logo,
							companyid, register_password_edit.getText().toString(), stauts, "", name,"2");
					//读取本地文件
					LoginActivity.user=FileReadWriteTools.readUser(this);
						Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
			    	                // The globals here are copied from the user read back from the
			    	                // file, so writeUser must run before readUser; WARN_INFO
			    	                // becomes calend_count plus the uid, e.g. calend_count42.
			    	                FileReadWriteTools.WARN_INFO="calend_count"+LoginActivity.user.uid;
			    	                MoreContants.USERPHONE = LoginActivity.user.username;
			    	                MoreContants.USERID = String.valueOf(LoginActivity.user.uid);
			    	                MoreContants.USERLOGO = LoginActivity.user.logo;
			    	                ZZUser.USER = LoginActivity.user;
			    	                ZZUser.USER_ID = MoreContants.USERID;
			    	                Intent intent = new Intent();
			    	                intent.setClass(this, MainTab.class);
			    	                startActivity(intent);
			    	                // Finishing takes registration off the back stack, so Back
			    	                // from MainTab does not return here.
			    	                finish();
				}
			} catch (JSONException e) {
				Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
		/**
		 * 校验手机号与密码
		 * @return
		 */
		private boolean assertDataIsOk(String phone,String Password,String code
								) {
			// Checks run in order and stop at the first failure, each with its own toast: phone
			// format, empty password, then length; e.g. 5 characters fail, 6 through 15 pass, 16
			// fails.
			boolean isOk = false;
			if (!UtilTools.isMobile(phone)) {
				UtilTools.ShowToast(this, "您输入的手机号码有误，请重新输入11位有效数字");
			}
			else if (Password.equals("")) {
				UtilTools.ShowToast(this, "密码不能为空");
			}else if (6<=Password.length()&&Password.length() <= 15) {
				isOk = true;
			} else {
				UtilTools.ShowToast(this, "密码长度6-15位，请重新输入");
			}
			return isOk;
		}
	


		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Lifting a finger on an area that no child view consumes hides the soft keyboard.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				keyboard();
			}
			return super.onTouchEvent(event);
		}
		private void keyboard() {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			View focus = getCurrentFocus();
			if (focus != null) {
				inputMethodManager.hideSoftInputFromWindow(focus
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.resigter_user_icon:
				showPicturePicker(this, true);
				break;
			case R.id.registr_getcode_btn://获取验证码
				keyboard();//收键盘
				// An invalid number only shows a toast; a valid one is saved in the phone field
				// and the button is disabled so it cannot be pressed again.
				if (!UtilTools.isMobile(register_phone_edit.getText().toString())) {
					UtilTools.ShowToast(this, "您输入的手机号码有误，请重新输入11位有效数字");
				}else{
					phone =register_phone_edit.getText().toString();
					registr_getcode_btn.setEnabled(false);
				}
				break;
			case R.id.register_protocols_tv:
				userAgreement();
				break;

			default:
				break;
			}
		}
		
		/**   
		 * 选择头像
		 * @param context 上下文对象   
		 * @param isCrop 是否裁剪   
		 */
		public void showPicturePicker(Context context, boolean isCrop){
			Intent intent = new Intent();
			// Starts the chooser with RESULTCODE_POP (100) as the request code; the chooser
			// replies with that same value as its result code, and the context and isCrop
			// arguments play no part.
			intent.setClass(RegisterUserActivity.this, RegisterUserImageActivity.class);
			startActivityForResult(intent, RegisterUserImageActivity.RESULTCODE_POP);
			
		}
		/**
		 * 用户协议
		 */
		private void userAgreement() {
			// The dialog only displays the agreement text; its OK button just closes it.
			new AlertDialog.Builder(this)
					.setTitle(getResources().getString(R.string.service))
					.setMessage(
							getResources().getString(R.string.service_content))
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
					}).show();
		}
		
		/**
		 * 更新头像
		 * @param chatid
		 * @param type
		 * @param newName 存储地址
		 * @return
		 */
		public static boolean uploadFile(String chatid, String type, String newName) {
			// Builds the multipart body by hand: with boundary ***** it writes --*****, CRLF, the
			// Content-Disposition line for field global_file with filename image.png, a blank
			// CRLF, the raw file, CRLF, then --*****-- and CRLF.
			String end = "\r\n";
			String Hyphens = "--";
			String boundary = "*****";
			String fileName="image.png";
			try {
				// The sign is MD5Security.code, called with 32, over IDoc.key, the api, ogi_id and
				// type joined by pipes and closed by the key again; the same values also go in the
				// query string.
				String sign = MD5Security.code(IDoc.key
						+ "|global_api="+IDoc.MOBCHAT_SUBMIT_HEAD+"|ogi_id="+chatid+"|type="+type+"|" + IDoc.key,
						32);
				// MoreContants.USERID is parsed as an int for the session lookup, so it must
				// already be set and numeric; the Context comes from the static activity field.
				String urlStr = IDoc.HOSTURL + "?global_sessionid=" +  UtilTools.getSessionid(activity, Integer.valueOf(MoreContants.USERID))  + "&global_userid=" + MoreContants.USERID+"&global_ip="
				+ UtilTools.getEid(activity) +"&global_api="+IDoc.MOBCHAT_SUBMIT_HEAD+"&ogi_id="+chatid +"&type="+type+"&sign=" + sign;
				URL url = new URL(urlStr);
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				try {
				con.setDoInput(true);
				con.setDoOutput(true);
				con.setUseCaches(false);
				con.setRequestMethod("POST");
				con.setRequestProperty("Connection", "Keep-Alive");
				con.setRequestProperty("Charset", "UTF-8");
				con.setRequestProperty("Content-Type",
						"multipart/form-data;boundary=" + boundary);
				DataOutputStream ds = new DataOutputStream(con.getOutputStream());
				try {
				ds.writeBytes(Hyphens + boundary + end);
				ds.writeBytes("Content-Disposition: form-data; name=\"global_file\"" + ";filename=\"" + fileName
						+ "\"" + end);
				ds.writeBytes(end);
				// newName is a local file path; if it cannot be opened, the exception reaches the
				// outer catch and the method returns false.
				FileInputStream fStream = new FileInputStream(newName);
				try {
				int bufferSize = 1024;
				byte[] buffer = new byte[bufferSize];
				int length = -1;
				// Copies the file in 1024-byte chunks; the last read may be shorter, so only
				// length bytes are written each time.
				while ((length = fStream.read(buffer)) != -1) {
					ds.write(buffer, 0, length);
				}
				ds.writeBytes(end);
				ds.writeBytes(Hyphens + boundary + Hyphens + end);
				} finally {
				fStream.close();
				}
				ds.flush();
				InputStream is = con.getInputStream();
				int ch;
				StringBuffer response = new StringBuffer();
				try {
				// Each response byte is appended as one char.
				while ((ch = is.read()) != -1) {
					response.append((char) ch);
				}
				} finally {
				is.close();
				}
				// Success means the first object's cmd is positive; any exception along the way,
				// including malformed JSON, yields false.
				JSONArray array = new JSONArray(String.valueOf(response));
				JSONObject json = array.getJSONObject(0);
				int cmd = json.getInt("cmd");
				
				boolean flag = false;
				if (cmd > 0)
				{
					flag = true;	
	
				}
				return flag;
				} finally {
				ds.close();
				}
				} finally {
				con.disconnect();
				}
			} catch (Exception e) {
				return false;
			}
		}
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			
			// The chooser answers with result code RESULTCODE_POP rather than RESULT_OK, so it is
			// handled here; camera, gallery and crop results come back as RESULT_OK and are routed
			// by request code.
			if(resultCode == RegisterUserImageActivity.RESULTCODE_POP  && data != null){
				changeUser_image(resultCode,data);
			}
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				case MoreContants.TAKE_PICTURE://拍照
					// The camera has already written to imageUri; that file is cropped to 600 by
					// 600 and returns under CROP_BIG_PICTURE.
					cropImageUri(imageUri, 600, 600, CROP_BIG_PICTURE);					
					break;
				case MoreContants.CHOOSE_PICTURE://相册
					Uri originalUri = data.getData();
					System.out.println("originalUri   " + originalUri);
					// The gallery file path is stored first and may be null when the content URI
					// has no DATA column; the crop result then replaces it with imageUri's path.
					MoreContants.SUBPHOTOURL = getFile(originalUri);//更新头像保存时的图片路径
					cropImageUri(originalUri, 600, 600,CROP_BIG_CPICTURE);
					break;
				case CROP_BIG_PICTURE:
					if (imageUri != null) {//裁剪后存放的路径
						MoreContants.SUBPHOTOURL =	Environment.getExternalStorageDirectory() + "/image.jpg";
						if (thread == null) {
							Bitmap iconBt = BitmapFactory.decodeFile(MoreContants.SUBPHOTOURL);
							resigter_user_image.setImageBitmap(ImageUtils.getRoundedCornerBitmap(iconBt));
						}
					}
					break;
				case CROP_BIG_CPICTURE:
					if (imageUri != null) {//裁剪后存放的路径
						MoreContants.SUBPHOTOURL = imageUri.getPath();
					}
					System.out.println("originalUri   " + MoreContants.SUBPHOTOURL);
					if (MoreContants.SUBPHOTOURL != null) {//更新头像保存时的图片路径
						// Decodes the cropped file into a rounded-corner preview, skipped while an
						// upload thread exists.
						if (thread == null) {
							Bitmap iconBt = BitmapFactory.decodeFile(MoreContants.SUBPHOTOURL);
							resigter_user_image.setImageBitmap(ImageUtils.getRoundedCornerBitmap(iconBt));
						}
					}
					break;
				default:
					break;
				}
			}
		}

		/**
		 * 按选择结果启动拍照或相册
		 * @param resultCode
		 * @param data
		 */
		private void changeUser_image(int resultCode,Intent data) {
			// Choice from the chooser: 0 camera, 1 gallery, 3 cancel, other values do nothing; a
			// missing extra reads as 0, the camera.
			int whereisfrom = data.getIntExtra(RegisterUserImageActivity.RESULTCODE_TYPE, 0);
			String path = "image.jpg";
			// Set before either branch, so the camera output and the later crop output share one
			// external file.
			imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), path));			
	
			switch (whereisfrom) {
			case 0:
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
    			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);  
    			startActivityForResult(intent, MoreContants.TAKE_PICTURE);  
				break;
			case 1:
				Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);    
				intent1.setType("image/*");
				startActivityForResult(intent1, MoreContants.CHOOSE_PICTURE);
				break;
			case 3:
				break;
			default:
				break;
			}
		}
		 /**
		  * 返回值
		  */
		 private String getFile(Uri uri) {// 转换为file类型.便于压缩和创建流
		  // Resolves a content URI to a file path through the MediaStore DATA column; returns null
		  // if there is no cursor, the column is missing, the result is empty, or the path is
		  // null.
		  String[] proj = { MediaStore.Images.Media.DATA };
		  System.out.println("uri   "+ uri);
		  System.out.println("proj   "+ proj.length);
		  Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
		  System.out.println("actualimagecursor   "+ actualimagecursor);
		  if (actualimagecursor == null || actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0
		    || !actualimagecursor.moveToFirst()) {
		   return null;
		  }
		  int actual_image_column_index = actualimagecursor
		    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		  String img_path = actualimagecursor
		    .getString(actual_image_column_index);
		  if (img_path == null) {
		   return null;
		  }
		  File file = new File(img_path);
		  String uriStr = String.valueOf(file);
		  return uriStr;
		 }
		  /**
		      * 剪切图片
		      * 如果return-data为true，得到Bitmap
		      * 如果为false，则得到Uri
		      * @param uri
		      */
		     private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode){
		      // Asks a crop activity for a square 1:1 image of outputX by outputY pixels, scaled
		      // and saved as JPEG to imageUri since return-data is false; requestCode tells
		      // onActivityResult which source was cropped.
		      Intent intent = new Intent("com.android.camera.action.CROP");
		      intent.setDataAndType(uri, "image/*");
		      intent.putExtra("crop", "true");
		      intent.putExtra("aspectX", 1);
		      intent.putExtra("aspectY", 1);
		      intent.putExtra("outputX", outputX);
		      intent.putExtra("outputY", outputY);
		      intent.putExtra("scale", true);
		      
		      intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		      intent.putExtra("return-data", false);
		      intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		      intent.putExtra("noFaceDetection", true); // no face detection
		      startActivityForResult(intent, requestCode);
		     }

		@Override
		protected void onDestroy() {
			super.onDestroy();
			BaseActivity.popActivity();
		}
		@Override
		public void updateData(Activity activity) {
			if ((activity instanceof RegisterUserActivity)) {
			
			} 
		}
		/**
		 * 提交头像
		 */
		private Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				// Gives the worker thread a looper; the upload blocks on network I/O here, off the
				// UI thread.
				Looper.prepare();
				// Uses type 1 and the new user id as ogi_id; the avatar path is whatever
				// SUBPHOTOURL holds when the thread runs.
				boolean isOk = uploadFile(MoreContants.USERID, "1", MoreContants.SUBPHOTOURL);//上传图片
				if (isOk) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		};
		/**
		 * Created on the UI thread along with the activity, so results sent from the upload thread
		 * are handled there; 0 means uploaded and 1 means failed.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:// 0上传成功，1上传失败
					// Both outcomes clear the thread reference, which turns preview updates in
					// onActivityResult back on.
					handler.removeCallbacks(runnable);
					thread.interrupt();
					thread = null;
					break;
				default:
					handler.removeCallbacks(runnable);
					thread.interrupt();
					thread = null;
					break;
				}

			}

		};
}
