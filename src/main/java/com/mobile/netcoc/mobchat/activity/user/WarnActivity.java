/*
 * Shows a reminder as a full-width panel docked at the bottom of the screen, with title, content
 * and time text and two buttons. Both buttons only close the panel. The instance is registered
 * with BaseActivity on create and popped on destroy, and the static activity field points to it
 * while it is alive.
 */
package com.mobile.netcoc.mobchat.activity.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;

/*
 * app内显示提醒内容界面
 */
public class WarnActivity extends Activity implements View.OnClickListener,ISendUpdateBroadcast {

	private TextView warn_title_alert_tv,warn_type_tv,warn_date_tv;
	private Button warn_look_btn,warn_time_btn;
	public static WarnActivity activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
		// Width fills the screen and height wraps the content; the BOTTOM gravity set below
		// anchors the window to the lower edge.
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		getWindow().setAttributes(p);     //设置生效
		getWindow().setGravity( Gravity.BOTTOM);
		setContentView(R.layout.warnset);
		activity = this;
		BaseActivity.addActivity(activity, this);
		warn_title_alert_tv = (TextView) findViewById(R.id.warn_title_alert_tv);//提示
		warn_type_tv = (TextView) findViewById(R.id.warn_type_tv);//内容
		warn_date_tv = (TextView) findViewById(R.id.warn_date_tv);//时间
		warn_look_btn = (Button) findViewById(R.id.warn_look_btn);//内容查看
		warn_time_btn = (Button) findViewById(R.id.warn_time_btn);//点击关闭提醒
		warn_time_btn.setOnClickListener(this);
		warn_look_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.warn_time_btn:
			finish();
			break;
		case R.id.warn_look_btn:
			finish();
			break;
		default:
			break;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseActivity.popActivity();
		// Clears the static reference only if no newer instance has already replaced it.
		if (activity == this) {
			activity = null;
		}
	}
	@Override
	public void updateData(Activity activity) {
		if ((activity instanceof WarnActivity)) {
		
		} 
	}
}
