/*
 * Shows a group's basic details and lets the user replace the group icon with a photo from the
 * camera or the album. Once a source is picked, the image is cropped to a 600 by 600 square and
 * written to image.jpg at the external storage root. That file is then sent as a multipart POST on
 * a background thread, and the new icon is shown locally. The steps pass data through the imageUri
 * field and the static MoreContants fields (SUBPHOTOURL, the MYGROUP values). They must run in
 * order: showPicturePicker, onActivityResult, cropImageUri, onActivityResult again with the crop
 * code, runnable, uploadFile, then handler.
 */
package com.mobile.netcoc.mobchat.activity.more;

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
import android.view.View;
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
import com.mobile.netcoc.mobchat.common.bean.User;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.ConstantApp2;
import com.mobile.netcoc.mobchat.common.util.StreamTool;
import com.mobile.netcoc.mobchat.common.util.FileReadWriteTools;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.MD5Security;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.common.util.WebImageView;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GroupInfoActivity extends Activity implements View.OnClickListener, ISendUpdateBroadcast {

	/**
	 * Points to the live instance; onDestroy clears it only while it still refers to that
	 * instance.
	 */
	public static GroupInfoActivity activity;
	private User user;
	private RelativeLayout submit_line;

	private TextView textView;
	private Button button;
	private Button button_save;

	private WebImageView groupinfo_icon_image;
	private RelativeLayout groupinfo_icon_image_line;
	private ProgressDialog dialog;
	private TextView grouprinfo_name;
	private TextView groupinfo_areaName;
	private TextView groupinfo_address;
	private RelativeLayout groupinfo_name_line;
	private LinearLayout groupinfo_areaName_line;
	private LinearLayout groupinfo_about_line;
	private Uri imageUri;

	/**
	 * Non-null while an upload is running, so a second crop result starts no second upload; the
	 * handler resets it to null when the upload ends.
	 */
	private Thread thread = null;

	/**
	 * Application context kept statically because uploadFile is static and needs it for the
	 * session id and eid; it is set in onCreate, so uploadFile depends on onCreate having run.
	 */
	private static Context context;

	/**
	 * Crop request codes: 3 follows the camera capture and 4 follows the album pick; both lead to
	 * the same upload.
	 */
	private static final int CROP_BIG_PICTURE = 3;
	private static final int CROP_BIG_CPICTURE = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this stays ahead of it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.you_groupinfo_app);
		// The static reference is cleared and the BaseActivity registration undone by popActivity
		// in onDestroy.
		activity = this;
		BaseActivity.addActivity(this, activity);
		MoreContants.ACTIVITY_STATE = "GroupInfoActivity";
		// The stored user is read only when no user id is held in MoreContants; otherwise user
		// stays null.
		if (MoreContants.USERID.equals("")) {
			user = FileReadWriteTools.readUser(this);
		}

		context = getApplication();

		submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
		submit_line.setVisibility(View.VISIBLE);

		textView = (TextView) findViewById(R.id.tv_title);
		textView.setText("基本信息");

		button = (Button) findViewById(R.id.btn_back);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);

		button_save = (Button) findViewById(R.id.btn_submit);
		// The save button is hidden; the text fields are changed on other screens reached through
		// onClick.
		button_save.setVisibility(View.GONE);
		button_save.setOnClickListener(this);

		groupinfo_icon_image = (WebImageView) findViewById(R.id.groupinfo_icon_image);
		groupinfo_icon_image_line = (RelativeLayout) findViewById(R.id.groupinfo_icon_image_line);
		groupinfo_icon_image_line.setOnClickListener(this);

		groupinfo_name_line = (RelativeLayout) findViewById(R.id.groupinfo_name_line);
		groupinfo_name_line.setOnClickListener(this);

		groupinfo_areaName_line = (LinearLayout) findViewById(R.id.groupinfo_areaName_line);
		groupinfo_areaName_line.setOnClickListener(this);

		groupinfo_about_line = (LinearLayout) findViewById(R.id.groupinfo_about_line);
		groupinfo_about_line.setOnClickListener(this);

		grouprinfo_name = (TextView) findViewById(R.id.groupinfo_name);
		groupinfo_areaName = (TextView) findViewById(R.id.groupinfo_areaName);
		groupinfo_address = (TextView) findViewById(R.id.groupinfo_address);

		groupinfo_icon_image.setImageFromURL(MoreContants.MYGROUPURL,
				CROP_BIG_PICTURE);
	}

	/**
	 * Request codes 0 (camera) and 1 (album) must match the cases in onActivityResult. imageUri is
	 * reset to image.jpg at the external storage root on either choice; the camera and the crop
	 * write to it.
	 */
	public void showPicturePicker(Context context, boolean isCrop) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("图片来源");
		builder.setNegativeButton("取消", null);
		builder.setItems(new String[] { "拍照", "相册" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String fileName = "image.jpg";
						imageUri = Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), fileName));
						switch (which) {
						case 0:
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
							startActivityForResult(intent, MoreContants.TAKE_PICTURE);
							break;
						case 1:
							Intent getImage = new Intent(
									Intent.ACTION_GET_CONTENT);
							getImage.setType("image/*");
							startActivityForResult(getImage, MoreContants.CHOOSE_PICTURE);
							break;
						default:
							break;
						}

					}
				});
		builder.create().show();
	}

	/**
	 * Cancelled or failed results are ignored. Camera flow: 0 crops the captured file in place,
	 * then CROP_BIG_PICTURE uploads it. Album flow: 1 crops the picked image, then
	 * CROP_BIG_CPICTURE uploads the cropped file.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		Uri data2 = null;
		if (resultCode == RESULT_OK)
			switch (requestCode) {
			case MoreContants.TAKE_PICTURE:
				cropImageUri(imageUri, 600, 600, CROP_BIG_PICTURE);
				break;
			case MoreContants.CHOOSE_PICTURE:
				data2 = data.getData();
				// The upload path is set now because the crop result arrives with only its
				// request code; the crop writes to imageUri.
				MoreContants.SUBPHOTOURL = imageUri.getPath();
				cropImageUri(data2, 600, 600, CROP_BIG_CPICTURE);

				break;
			case CROP_BIG_PICTURE:
				if (imageUri != null) {
					// The path is the same file imageUri was set to in showPicturePicker, where
					// the camera and the crop both wrote.
					MoreContants.SUBPHOTOURL = Environment
							.getExternalStorageDirectory() + "/image.jpg";
					// Reached again while an upload runs, nothing happens and this crop result is
					// not uploaded.
					if (thread == null) {
						dialog = ProgressDialog.show(this, "图片上传", "正在上传");
						thread = new Thread(runnable);
						thread.start();
					}
				}
				break;
			case CROP_BIG_CPICTURE:
				// SUBPHOTOURL was filled in the CHOOSE_PICTURE case just before the crop started.
				if (MoreContants.SUBPHOTOURL != null) {
					if (thread == null) {
						dialog = ProgressDialog.show(this, "图片上传", "正在上传");
						thread = new Thread(runnable);
						thread.start();
					}
				}
				break;
			}
	}

	/**
	 * Looks up the MediaStore DATA column for the uri, moves to its first row and returns that
	 * path as a string.
	 */
	private String getFile(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor actualimagecursor = this.managedQuery(uri, proj, null, null,
				null);
		int actual_image_column_index = actualimagecursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		actualimagecursor.moveToFirst();
		String img_path = actualimagecursor
				.getString(actual_image_column_index);
		File file = new File(img_path);
		return String.valueOf(file);
	}

	/**
	 * Posts the file at newName as one multipart part named global_file, with the session, user,
	 * api, chatid and type in a signed query string. It returns true when the request is sent and
	 * the response body is read without an exception, and false on any exception; the body's
	 * content is not inspected.
	 */
	public static boolean uploadFile(String chatid, String type, String newName) {
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "*****";
		HttpURLConnection con = null;
		DataOutputStream ds = null;
		InputStream is = null;
		try {
			// request signature: MD5 of the parameters wrapped in IDoc.key
			String sign = MD5Security.code(IDoc.key + "|global_api="
					+ IDoc.MOBCHAT_SUBMIT_HEAD + "|ogi_id=" + chatid
					+ "|type=" + type + "|" + IDoc.key, 32);

			// Integer.valueOf throws NumberFormatException when MoreContants.USERID is empty or
			// not numeric; the catch below turns that into false.
			URL url = new URL(IDoc.HOSTURL
					+ "?global_sessionid="
					+ UtilTools.getSessionid(context,
							Integer.valueOf(MoreContants.USERID))
					+ "&global_userid=" + MoreContants.USERID + "&global_ip="
					+ UtilTools.getEid(context) + "&global_api="
					+ IDoc.MOBCHAT_SUBMIT_HEAD + "&ogi_id=" + chatid
					+ "&type=" + type + "&sign=" + sign);
			con = (HttpURLConnection) url.openConnection();

			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);


			con.setRequestMethod("POST");


			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			// This boundary must match the one written into the body, or the server cannot split
			// the parts.
			con.setRequestProperty("Content-Type", "multipart/form-data;"
					+ "boundary=" + boundary);


			ds = new DataOutputStream(con.getOutputStream());

			// Body layout: "--*****" CRLF, the Content-Disposition line, an empty line, the raw
			// file bytes, CRLF, then the closing "--*****--" CRLF.
			ds.writeBytes(twoHyphens + boundary + end);
			// The filename sent is always image.png, whatever path newName holds.
			ds.writeBytes("Content-Disposition: form-data; "
					+ "name=\"global_file\";filename=\"" + "image.png" + "\""
					+ end);

			ds.writeBytes(end);

			FileInputStream fStream = new FileInputStream(newName);

			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];

			int length = -1;
			try {


			// Copies the file in 1024-byte chunks; a 2500-byte file goes out as 1024, 1024 and 452
			// bytes.
			while ((length = fStream.read(buffer)) != -1) {


				ds.write(buffer, 0, length);

			}

			ds.writeBytes(end);
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);

			} finally {
				// Closes the file even when a write to the connection fails.
				fStream.close();
			}
			ds.flush();


			is = con.getInputStream();

			int ch;

			StringBuffer response = new StringBuffer();

			while ((ch = is.read()) != -1) {

				response.append((char) ch);

			}


			ds.close();

			return true;
		} catch (Exception e) {

			return false;
		} finally {
			// Runs on success and failure alike, releasing the streams and the connection.
			StreamTool.closeQuietly(is);
			StreamTool.closeQuietly(ds);
			if (con != null) {
				con.disconnect();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseActivity.popActivity();
		// Another instance may already have replaced the static reference, so it is cleared only
		// when it is still this one.
		if (activity == this) {
			activity = null;
		}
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
		case R.id.groupinfo_icon_image_line:
			showPicturePicker(this, true);
			break;
		case R.id.groupinfo_name_line:
			Intent intent = new Intent();
			intent.setClass(GroupInfoActivity.this,
					UserEditNameActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.groupinfo_areaName_line:
			// The shared select flag is set before the next screen starts, so it must be assigned
			// ahead of startActivity.
			MoreContants.select = 2;
			Intent intent1 = new Intent();
			intent1.setClass(GroupInfoActivity.this, ConstantApp2.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent1);
			break;
		case R.id.groupinfo_about_line:
			Intent intent2 = new Intent();
			intent2.setClass(GroupInfoActivity.this,
					UserEditAboutActivity.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent2);
			break;
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Refreshes from MoreContants on each resume so values changed on the edit screens show
		// when the user returns.
		grouprinfo_name.setText(MoreContants.MYGROUPNAME);
		groupinfo_areaName.setText(MoreContants.MYGROUPAREAID);
		groupinfo_address.setText(MoreContants.MYGROUPAREA);
	}

	/**
	 * Requests a square 1:1 crop scaled to outputX by outputY. The result is written to imageUri
	 * rather than returned in the Intent, which is why the upload re-reads the file
	 * from disk.
	 */
	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		// The crop writes to imageUri, so that field must be set before this is called;
		// showPicturePicker sets it.
		intent.putExtra("output", imageUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Uploads SUBPHOTOURL with the logged-in user's companyid as ogi_id and type "5", then reports
	 * to the handler: message 0 on success, 1 on failure.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Looper.prepare();
			if (uploadFile(LoginActivity.user.companyid, "5",
					MoreContants.SUBPHOTOURL)) {
				handler.sendEmptyMessage(0);
			} else {
				handler.sendEmptyMessage(1);
			}
		}
	};

	/**
	 * Built during field initialisation on the main thread, so it is bound to the main looper and
	 * handleMessage may touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// On success the uploaded local file is decoded and shown, with no new download
				// from the server.
				Bitmap bitMap = BitmapFactory
						.decodeFile(MoreContants.SUBPHOTOURL);
				groupinfo_icon_image.setImageBitmap(bitMap);
				break;
			case 1:
				Toast.makeText(GroupInfoActivity.this, "保存失败", 1000).show();
				break;
			}
			// Runs for both outcomes: it closes the progress dialog and clears thread so the next
			// crop result can start an upload.
			dialog.dismiss();
			handler.removeCallbacks(runnable);
			thread.interrupt();
			thread = null;
		};
	};

	@Override
	public void updateData(Activity activity) {
		// The type check matches but no update is done.
		if (activity instanceof GroupInfoActivity) {
		}
	}
}
