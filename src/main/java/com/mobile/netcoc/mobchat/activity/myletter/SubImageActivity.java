package com.mobile.netcoc.mobchat.activity.myletter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;

/**
 * 聊天背景预览: 显示SelectBackGroundActivity拍照或从相册选中的图片(MoreContants.PHOTOURL),
 * 确定后设为聊天背景(MoreContants.talk_background_bitmap)。
 * The picture is decoded again from its path, because the starter recycles its own bitmap.
 */
public class SubImageActivity extends Activity implements View.OnClickListener, ISendUpdateBroadcast {

	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_image_activity);
		BaseActivity.addActivity(this, this);

		((TextView) findViewById(R.id.tv_title)).setText("聊天背景");
		findViewById(R.id.btn_back).setOnClickListener(this);
		Button btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setText("确定");
		btn_submit.setOnClickListener(this);

		bitmap = MoreContants.loadImageFromFile(MoreContants.PHOTOURL);
		ImageView sub_image_view = (ImageView) findViewById(R.id.sub_image_view);
		if (bitmap != null) {
			sub_image_view.setImageBitmap(bitmap);
		} else {
			Toast.makeText(this, "图片读取失败", 500).show();
			btn_submit.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			MoreContants.talk_background_bitmap = bitmap;
			MoreContants.SUBMESSAGE_BITMAP = bitmap;
			Toast.makeText(this, "设置成功", 500).show();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void updateData(Activity activity) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseActivity.popActivity();
	}
}
