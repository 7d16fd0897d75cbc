/*
 * Offers three ways to set the chat background. The user can open SelectSystemBackGroundActivity
 * for built-in images, pick an image through ACTION_GET_CONTENT, or take a photo with the camera
 * into image.jpg on external storage. Results from the picker and the camera both come back to
 * onActivityResult. It loads a bitmap from a file path into MoreContants, sets ACTIVITY_STATE and
 * opens SubImageActivity. getFile turns the content Uri from the picker into a file path by
 * querying the MediaStore DATA column.
 */
package com.mobile.netcoc.mobchat.activity.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.myletter.SubImageActivity;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;

import java.io.File;

/**
 * 选择背景界面
 */
public class SelectBackGroundActivity extends Activity implements OnClickListener, ISendUpdateBroadcast{

    public static SelectBackGroundActivity activity;
	private TextView textView;
	private Button button ,button_save;
	private RelativeLayout submit_line;
	private LinearLayout select_background_line,select_photobook_line,select_photoplay_line;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置窗口样式风格
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager manager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.you_select_background_activity);
		//初始化
		activity = this;
		BaseActivity.addActivity(this, activity);
		
		submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
		submit_line.setVisibility(View.GONE);
		textView = (TextView) findViewById(R.id.tv_title);
		textView.setText("聊天背景");

		button = (Button) findViewById(R.id.btn_back);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);

		button_save = (Button) findViewById(R.id.btn_submit);
		button_save.setVisibility(View.GONE);
		button_save.setOnClickListener(this);
		button_save.setText("提交");
		
		select_background_line = (LinearLayout)this.findViewById(R.id.select_background_line);
		select_background_line.setOnClickListener(this);
		select_photobook_line = (LinearLayout)this.findViewById(R.id.select_photobook_line);
		select_photobook_line.setOnClickListener(this);
		select_photoplay_line = (LinearLayout)this.findViewById(R.id.select_photoplay_line);
		select_photoplay_line.setOnClickListener(this);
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
		case R.id.select_background_line:
			Intent intent = new Intent();
			intent.setClass(this, SelectSystemBackGroundActivity.class);
			// With CLEAR_TOP, an instance of the target already in the task is brought forward and
			// the activities above it are cleared.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.select_photobook_line:
			getPhotoBook();
			break;
		case R.id.select_photoplay_line:
			getPhotoPlay();
			break;
		default:
			break;
		}
	}

	
	//相簿
	private void getPhotoBook(){
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// The request code routes the picked image to the CHOOSE_PICTURE branch of
		// onActivityResult.
		startActivityForResult(intent, MoreContants.CHOOSE_PICTURE);
	}
	
	//拍照
	private void getPhotoPlay(){
		// 激活照相机
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to this fixed file, and onActivityResult reads the same
		// path back. Each capture overwrites the previous file.
		Uri imageUri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), "image.jpg"));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		/** 开启一个带有返回值的Activity，请求码为0 */
		startActivityForResult(intent, MoreContants.TAKE_PICTURE);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as a cancel, is ignored for both request codes.
		if (resultCode ==  RESULT_OK) {
			switch (requestCode) {
			case MoreContants.TAKE_PICTURE:
				MoreContants.PHOTOURL = Environment
						.getExternalStorageDirectory() + "/image.jpg";
				Bitmap bmp_camera = MoreContants.loadImageFromFile(MoreContants.PHOTOURL);
				if (bmp_camera != null) {
					// In the camera branch, SUBMESSAGE_BITMAP takes the existing
					// talk_background_bitmap, while the new photo is known only through PHOTOURL.
					MoreContants.SUBMESSAGE_BITMAP = MoreContants.talk_background_bitmap;
					// The camera can return no intent when EXTRA_OUTPUT is given, so an empty one
					// is created to start SubImageActivity.
					if (data == null) {
						data = new Intent();
					}
					MoreContants.ACTIVITY_STATE = "SelectBackGroundActivity";
					data.setClass(this, SubImageActivity.class);
					data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(data);
				}
				if (bmp_camera != null) {
					bmp_camera.recycle();
				}
				break;
			case MoreContants.CHOOSE_PICTURE:
				getContentResolver();
				/** 获取照片的Url */
				Uri originalUri = data.getData();
				/** 将Url转化为文件路径 */
				MoreContants.PHOTOURL = getFile(originalUri);
				// A null path skips loading, so bm stays null and SubImageActivity is not opened.
				Bitmap bm = MoreContants.PHOTOURL == null ? null
						: MoreContants.loadImageFromFile(MoreContants.PHOTOURL);
				if (bm != null) {
					MoreContants.SUBMESSAGE_BITMAP = bm;
					MoreContants.talk_background_bitmap = bm;
					MoreContants.ACTIVITY_STATE = "SelectBackGroundActivity";
					// The intent returned by the picker is reused to start SubImageActivity, so
					// its data Uri goes along with it.
					data.setClass(this, SubImageActivity.class);
					data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(data);
				}
				if (bm != null) {
					bm.recycle();
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 从URI中获取路径
	 * @param uri
	 * @return
	 */
	private String getFile(Uri uri) {
		// Only the file path column is requested.
		String[] proj = { MediaStore.Images.Media.DATA };
		// managedQuery ties the cursor to this activity's lifecycle. A null cursor, or one without
		// the path column, returns null.
		Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
		// A provider without the path column gives no path.
		if (actualimagecursor == null
				|| actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
			return null;
		}
		// 获得图片路径所在列的索引值
		int actual_image_column_index = actualimagecursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		// 将光标移至开头
		if (!actualimagecursor.moveToFirst()) {
			return null;
		}

		// 最后根据索引值获取图片路径
		String img_path = actualimagecursor
				.getString(actual_image_column_index);
		// A row whose path column is null gives no path.
		if (img_path == null) {
			return null;
		}
		File file = new File(img_path);
		// Returns the path in the form File normalizes it to.
		return String.valueOf(file);
	}

	@Override
	public void updateData(Activity activity) {
		// The branch is empty, so updateData does nothing for any argument.
		if(activity instanceof SelectBackGroundActivity){
		}
	}
}
