/*
 * Small full-width chooser that tells the caller where the new avatar should come from. The photo
 * and album buttons set result code RESULTCODE_POP with RESULTCODE_TYPE set to 0 or 1, and every
 * button then closes the window.
 */
package com.mobile.netcoc.mobchat.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.mobile.netcoc.mobchat.R;

/*
 * 更改用户头像activity
 */
public class RegisterUserImageActivity extends Activity implements View.OnClickListener {

	private Button  photoButton, albumButton, cancelButton;
	/**
	 * Serves both as the caller's request code and as this screen's result code.
	 */
	public static final int RESULTCODE_POP = 100;
	public static final String RESULTCODE_TYPE ="User_img";
	private Uri imageUri;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_user_image);
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		photoButton = (Button) findViewById(R.id.Photograph);//拍照
		albumButton = (Button) findViewById(R.id.Album);//相册选择
		cancelButton = (Button) findViewById(R.id.cancel);//取消
		
		photoButton.setOnClickListener(this);
		albumButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.Photograph:// 拍照
		 	intent.putExtra(RESULTCODE_TYPE, 0);
			setResult(RESULTCODE_POP, intent);
			break;
		case R.id.Album:// 从相册中选取
		 	intent.putExtra(RESULTCODE_TYPE, 1);
			setResult(RESULTCODE_POP, intent);
			break;
		case R.id.cancel:// 取消
		 	// Cancel puts 3 in an intent that is not passed to setResult, so the caller gets
		 	// RESULT_CANCELED with no data and its RESULTCODE_POP branch does not run.
		 	intent.putExtra(RESULTCODE_TYPE, 3);
			break;
		default:
			break;
		}
		finish();
	}
}
