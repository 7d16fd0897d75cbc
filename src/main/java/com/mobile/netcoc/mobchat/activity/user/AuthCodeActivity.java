/*
 * Collects a display name and an optional avatar during registration and sends both to the server.
 * Submitting a valid name posts it through HttpRequestAsynTask, and getData moves on to
 * LoginActivity when the reply reports success. Tapping the avatar area opens a camera or gallery
 * chooser, and either result goes through the system crop activity, which writes its output to
 * image.jpg on external storage. The crop result starts a worker thread that uploads that file as
 * a multipart POST. The worker reports back through handler, which updates the avatar or shows a
 * failure toast and clears thread so another upload may start.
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
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.StreamTool;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.ImageUtils;
import com.mobile.netcoc.mobchat.common.util.MD5Security;
import com.mobile.netcoc.mobchat.common.util.UtilTools;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：完善用户信息
 */
public class AuthCodeActivity extends Activity implements OnClickListener,
		ISendUpdateBroadcast {
	/**
	 * Assigned the newly created instance in onCreate, so other code can reach the current screen.
	 */
	public static AuthCodeActivity activity;
	private EditText registr_code_edit;
	private RelativeLayout resigter_user_icon;
	/**
	 * Request code passed to cropImageUri for both camera and gallery pictures; its result starts
	 * the upload of the cropped file.
	 */
	private static final int CROP_BIG_PICTURE = 3;
	/**
	 * Request code whose result uploads whatever path MoreContants.SUBPHOTOURL already holds.
	 */
	private static final int CROP_BIG_CPICTURE = 4;
	private ImageView resigter_user_image;
	/**
	 * Points at the fixed file image.jpg on external storage and is reset each time a picture
	 * source is chosen. The camera writes its photo there, and every crop writes its output there.
	 */
	private Uri imageUri;
	private ProgressDialog dialog;
	/**
	 * Non-null while an upload runs; onActivityResult starts an upload only when this is null, and
	 * handler resets it to null afterwards.
	 */
	private Thread thread = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.register_code);
		activity = this;
		// Paired with BaseActivity.popActivity in onDestroy.
		BaseActivity.addActivity(this, this);
		findViewID();
	}

	private void findViewID() {
		TextView title_tv = (TextView) findViewById(R.id.tv_title);
		resigter_user_icon = (RelativeLayout) findViewById(R.id.resigter_user_icon);
		resigter_user_image = (ImageView) findViewById(R.id.resigter_user_image);
		title_tv.setText("用户注册");
		Button btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setText("完成");
		Button btn_back = (Button) findViewById(R.id.btn_back);
		registr_code_edit = (EditText) findViewById(R.id.registr_code_edit);
		resigter_user_icon = (RelativeLayout) findViewById(R.id.resigter_user_icon);

		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		resigter_user_icon.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// Checks run in order: an empty name is rejected first, then any name longer than 14
			// characters. Only names of 1 to 14 characters reach the request, so a 15-character
			// name shows a toast and sends nothing.
			if (registr_code_edit.getText().toString().equals("")) {
				Toast.makeText(this, "名字不能为空，请输入姓名", 1000).show();
			} else if (registr_code_edit.getText().toString().length() > 14) {
				Toast.makeText(this, "名字长度大于15字", 1000).show();
			} else {
				try {
					// Failures while building the request are only printed, so the user gets no
					// message.
					getEditNameData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.resigter_user_icon:
			showPicturePicker(this, true);
			break;
		}
	}

	private void getEditNameData() throws Exception {
		HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this) {
			@Override
			protected void doPostExecute(String result) {
				getData(result);
			}
		};
		// MoreContants.USERID must parse as an integer here, or Integer.valueOf throws and onClick
		// only prints the exception.
		String sessionid = UtilTools.getSessionid(this, Integer.valueOf(MoreContants.USERID));
		String userid = MoreContants.USERID;
		String eid = UtilTools.getEid(this);
		String api = IDoc.MOBCHAT_MORE_USERINFO_EDITNAME;
		String name = registr_code_edit.getText().toString();
		// 文本数据参数封装
		asynTask.execute(new String[] {IDoc.HOSTURL,
				"Form:global_sessionid:" + sessionid + ";global_userid:" + userid + ";global_ip:" + eid + ";global_api:" + api + ";type:1","UTF-8", "parameter", name });
	}

	/**
	 * 异步请求返回数据
	 */
	private void getData(String data) {
		try {
			// The reply must be a JSON array with at least two elements. Unparsable text or a
			// shorter array throws JSONException, which shows the failure toast.
			JSONArray array = new JSONArray(data);
			JSONObject jsonObject = (JSONObject) array.get(0);
			JSONObject json1 = (JSONObject) array.get(1);
			System.out.println("jsonObject  " + jsonObject);
			System.out.println("json1  " + json1);
			int cmd = jsonObject.getInt("cmd");
			// Only a positive cmd counts as success; zero or a negative value shows nothing and
			// leaves this screen open.
			if (cmd > 0) {
				Toast.makeText(this, "用户注册完成", 1000).show();
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				// CLEAR_TOP removes the activities above an existing LoginActivity in the task, so
				// the registration screens leave the back stack.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		} catch (JSONException e) {
			Toast.makeText(this, "修改失败", 1000).show();
			e.printStackTrace();
		}
	}

	/**
	 * 显示选择图片来源对话框
	 * 
	 * @param context 从哪里了调用的的显示图片来源对话框
	 * @return void
	 */
	public void showPicturePicker(Context context, boolean isCrop) {
		final AlertDialog.Builder pictureDialog = new AlertDialog.Builder(context);// 先得到构造器
		pictureDialog.setTitle("图片来源");
		pictureDialog.setNegativeButton("取消", null);
		pictureDialog.setItems(new String[] { "拍照", "相册" },
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String fileName = "image.jpg";
						// Both choices reset imageUri to the same file, so a new choice overwrites
						// the previous picture.
						imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
						switch (which) {
						case 0:
							Intent intent1 = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// With EXTRA_OUTPUT the camera writes the full photo to imageUri, so
							// the TAKE_PICTURE result never reads the returned Intent.
							intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
							// 打开相机
							startActivityForResult(intent1, MoreContants.TAKE_PICTURE);
							break;
						case 1:
							Intent intent = new Intent("android.intent.action.GET_CONTENT");
							intent.setType("image/*");// 相片类型
							startActivityForResult(intent, MoreContants.CHOOSE_PICTURE);
							break;
						}
					}
				});
		pictureDialog.create().show();
	}

	/**
	 * 返回图片结果
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not RESULT_OK are ignored for every request code.
		if (resultCode == RESULT_OK) {
			Uri originalUri;
			switch (requestCode) {
			case MoreContants.TAKE_PICTURE:
				// The photo already stored at imageUri is cropped to 600x600, and the output goes
				// back to that same file.
				cropImageUri(imageUri, 600, 600, CROP_BIG_PICTURE);
				break;

			case MoreContants.CHOOSE_PICTURE:
				// For the gallery, the returned Intent carries the picked content URI, so data is
				// dereferenced here.
				originalUri = data.getData();
				System.out.println("originalUri   " + originalUri);
				// The file path is still resolved here. The crop writes its output to imageUri,
				// which is the file that is uploaded.
				MoreContants.SUBPHOTOURL = getFile(originalUri);
				cropImageUri(originalUri, 600, 600, CROP_BIG_PICTURE);
				break;
			case CROP_BIG_PICTURE:
				if (imageUri != null) {
					// The upload path is set to the crop output, the same file that imageUri
					// names.
					MoreContants.SUBPHOTOURL = Environment.getExternalStorageDirectory() + "/image.jpg";
					// While an earlier upload is still running, this crop result is not uploaded.
					if (thread == null) {
						dialog = ProgressDialog.show(this, "图片上传", "正在上传");
						thread = new Thread(runnable);
						thread.start();
					}
				}
				break;
			case CROP_BIG_CPICTURE:
				System.out.println("originalUri   " + MoreContants.SUBPHOTOURL);
				if (MoreContants.SUBPHOTOURL != null) {
					if (thread == null) {
						dialog = ProgressDialog.show(this, "图片上传", "正在上传");
						thread = new Thread(runnable);
						thread.start();
					}
				}
			}
		}
	}

	/**
	 * Runs on the worker thread. Its result goes to handler, which was created with the activity
	 * on the main thread, so the view updates run there.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Looper.prepare();
			if (uploadFile(MoreContants.USERID, "1", MoreContants.SUBPHOTOURL)) {
				handler.sendEmptyMessage(0);
			} else {
				handler.sendEmptyMessage(1);
			}
		}
	};

	/**
	 * 上传头像接口
	 */
	public boolean uploadFile(String chatid, String type, String newName) {
		String end = "\r\n";
		String name = "image.png";
		String twoHyphens = "--";
		String boundary = "*****";
		FileInputStream fStream = null;
		DataOutputStream ds = null;
		InputStream ins = null;
		HttpURLConnection con = null;
		boolean succ = false;  
		try {
			// The signature is MD5Security.code over IDoc.key, the api, ogi_id and type joined
			// with "|", with the key at both ends. The same api, ogi_id and type values are
			// repeated in the query string below.
			String sign = MD5Security.code(IDoc.key + "|global_api="  
					+ IDoc.MOBCHAT_SUBMIT_HEAD + "|ogi_id="  
					+ chatid + "|type="  
					+ type + "|" + IDoc.key, 32);
			// 文件上传
			String actionUrl = IDoc.HOSTURL 
					+ "?global_sessionid="
					+ UtilTools.getSessionid(this,Integer.valueOf(MoreContants.USERID))
					+ "&global_userid="
					+ MoreContants.USERID
					+ "&global_ip="
					+ UtilTools.getEid(this)
					+ "&global_api="
					+ IDoc.MOBCHAT_SUBMIT_HEAD
					+ "&ogi_id="
					+ chatid
					+ "&type="
					+ type
					+ "&sign="
					+ sign;

			URL url = new URL(actionUrl);
			con = (HttpURLConnection) url.openConnection();
			/* 允许Input、Output，不使用Cache */
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			/* 设定传送的method=POST */
			con.setRequestMethod("POST");
			/* setRequestProperty */
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			/* 设定DataOutputStream */
			ds = new DataOutputStream(con.getOutputStream());
			// The body holds a single part: a "--*****" boundary line, a Content-Disposition
			// header naming field global_file, a blank line, the raw file bytes, a CRLF, and then
			// the closing "--*****--".
			ds.writeBytes(twoHyphens + boundary + end);
			ds.writeBytes("Content-Disposition: form-data; "
					+ "name=\"global_file\";filename=\"" + name
					+ "\"" + end);
			ds.writeBytes(end);
			/* 取得文件的FileInputStream */
			System.out.println("newName   " + newName);
			// newName is a file path. If it is null or the file is missing, this throws and the
			// method returns false.
			fStream = new FileInputStream(newName);
			System.out.println("fStream   " + fStream);
			/* 设定每次写入1024bytes */
			int bufferSize = 1024;
			// Copies in 1024-byte chunks; write uses length, so a short final read adds only the
			// bytes actually read.
			byte[] buffer = new byte[bufferSize];
			int length = -1;
			/* 从文件读取数据至缓冲区 */
			while ((length = fStream.read(buffer)) != -1) {
				/* 将资料写入DataOutputStream中 */
				ds.write(buffer, 0, length);
			}
			ds.writeBytes(end);
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
			/* close streams */
			fStream.close();
			ds.flush();

			/* 取得Response内容 */
			ins = con.getInputStream();
			int ch;
			StringBuffer response = new StringBuffer();
			while ((ch = ins.read()) != -1) {
				response.append((char) ch);
				System.out.println("上传结果:" + response.toString());
			}
			succ = true;  
			ds.close();  
		} catch (Exception e) {
			succ = false;  
		} finally {
			// Each stream and the connection are released whether the upload succeeded or threw.
			StreamTool.closeQuietly(fStream);
			StreamTool.closeQuietly(ds);
			StreamTool.closeQuietly(ins);
			if (con != null) {
				con.disconnect();
			}
		}  
        return succ;  
	}

	/**
	 * A message of 0 means success and shows the uploaded file with rounded corners; 1 shows a
	 * failure toast. Both cases dismiss the progress dialog and set thread to null, which lets the
	 * next crop result start an upload.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Bitmap bitmap2 = BitmapFactory.decodeFile(MoreContants.SUBPHOTOURL);
				resigter_user_image.setImageBitmap(ImageUtils.getRoundedCornerBitmap(bitmap2));
				break;
			case 1:
				Toast.makeText(AuthCodeActivity.this, "保存失败", 1000).show();
				break;
			}
			dialog.dismiss();
			handler.removeCallbacks(runnable);
			thread.interrupt();
			thread = null;
		};
	};

	/** 获取文件路径通过url */
	private String getFile(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		System.out.println("uri   " + uri);
		System.out.println("proj   " + proj.length);
		Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
		System.out.println("actualimagecursor   " + actualimagecursor);
		// A provider without the path column, or with no row, gives no path.
		if (actualimagecursor == null
				|| actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0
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
		// String.valueOf on a File returns the path it was built from, so the stored column value
		// comes back unchanged.
		return String.valueOf(file);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only receives touches that no view consumed. Lifting a finger on
		// empty space therefore hides the soft keyboard.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			keyboard();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 隐藏键盘
	 */
	private void keyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 裁剪大图
	 * @param uri 图片uri 
	 * @param outputX 裁剪像素大小宽度
	 * @param outputY 裁剪像素大小高度
	 */
	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
		// Asks for a 1:1 crop scaled to outputX by outputY and written as JPEG to imageUri instead
		// of being returned in the Intent. For gallery pictures the source URI differs from the
		// output, so the picked image itself is left unchanged.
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
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void updateData(Activity activity) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this screen from the BaseActivity registry that onCreate added it to.
		BaseActivity.popActivity();
	}
}
