/*
 * Shows a web page full-screen in portrait with only a back button. When MoreContants.UPDATA is
 * set, it titles the screen as a version update and loads MoreContants.UPDATA_URL. Otherwise it
 * titles the screen as a batch invitation and loads IDoc.ADMINURL with the user's session id as
 * the global_sessionid query parameter. The activity registers with BaseActivity when created and
 * pops itself when destroyed.
 */
package com.mobile.netcoc.mobchat.activity.more;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.UtilTools;

public class GroupWebActivity extends Activity implements
		android.view.View.OnClickListener, ISendUpdateBroadcast {


	public static GroupWebActivity activity;
	private WebView webView;
	private Button button,button_save;
	private TextView textView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before setContentView, and portrait orientation is
		// fixed before the layout is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(WINDOW_SERVICE);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.you_group_web_activity);

		activity = this;

		BaseActivity.addActivity(this,this);

		webView=(WebView)findViewById(R.id.group_webview);
		textView=(TextView)findViewById(R.id.tv_title);
		
		if (MoreContants.UPDATA) {
			textView.setText("版本更新");
		}else{
			textView.setText("批量邀请");
		}
		
		button=(Button)findViewById(R.id.btn_back);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);
		button.setText("返回");
		
		button_save=(Button)findViewById(R.id.btn_submit);
		// The submit button gets a listener and text but stays hidden, and onClick has no case for
		// it.
		button_save.setVisibility(View.GONE);
		button_save.setOnClickListener(this);
		button_save.setText("提交");
		
		try {
			if (MoreContants.UPDATA) {
				webView.loadUrl(MoreContants.UPDATA_URL);
			}else{
				  // Integer.valueOf throws NumberFormatException for a non-numeric user id; that
				  // case shows a toast and leaves the page unloaded.
				  webView.loadUrl(IDoc.ADMINURL + "?global_sessionid="+UtilTools.getSessionid(this, Integer.valueOf(MoreContants.USERID)));
			}
			
		} catch (NumberFormatException e) {
			Toast.makeText(this, "用户信息无效，无法打开页面", Toast.LENGTH_SHORT).show();
			
			e.printStackTrace();
		} catch (Exception e) {
		
			e.printStackTrace();
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pops this screen from the stack it joined in onCreate.
		BaseActivity.popActivity();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_back:

			finish();

			break;

		}
	}

	@Override
	public void updateData(Activity activity) {
		if (activity instanceof GroupWebActivity) {
			
		}
	}

}
