/*
 * A privacy settings screen that offers two rows, each opening its own privacy sub-screen.
 * onCreate hides the submit bar and the save button, sets the title, and routes clicks from the
 * back button and both rows to onClick. onClick finishes on back, or starts
 * PrivateAddFrendActivity or NoFriendBookActivity with FLAG_ACTIVITY_CLEAR_TOP. The instance
 * registers itself on BaseActivity's stack in onCreate and pops it in onDestroy, and the static
 * activity field points at the latest created instance.
 */
package com.mobile.netcoc.mobchat.activity.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;

/**
 *
 * 设置-隐私
 */
public class UserPrivterInfoActivity extends Activity implements View.OnClickListener, ISendUpdateBroadcast{
    /**
     * Assigned in each onCreate and not cleared in onDestroy, so it keeps the last created
     * instance.
     */
    public static  UserPrivterInfoActivity activity;
    private Button button, button_save;

    private RelativeLayout submit_line;
    private TextView textView;
    private LinearLayout private_info_addfriend_line, private_info_delectfriend_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature has to be requested before setContentView adds content, so this call
        // stays ahead of the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager wm = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.you_user_privateinfo_activity);
        activity = this;
        //将该Activity放入activity栈中
        BaseActivity.addActivity(this, this);
        submit_line = (RelativeLayout)findViewById(R.id.submit_line2);
        submit_line.setVisibility(View.GONE);
        textView = (TextView)findViewById(R.id.tv_title);
        textView.setText("隐私");
        button = (Button)findViewById(R.id.btn_back);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(this);

        button_save = (Button)findViewById(R.id.btn_submit);
        // The hidden save button still gets this listener, but onClick has no case for btn_submit,
        // so a click on it falls through the switch.
        button_save.setVisibility(View.GONE);
        button_save.setOnClickListener(this);
        button_save.setText("保存");
        private_info_addfriend_line = (LinearLayout)findViewById(R.id.private_info_addfriend_line);
        private_info_addfriend_line.setOnClickListener(this);
        private_info_delectfriend_line = (LinearLayout)findViewById(R.id.private_info_delectfriend_line);
        private_info_delectfriend_line.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate so BaseActivity's stack follows this
        // screen's lifetime.
        BaseActivity.popActivity();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onClick(View v){
        Intent data;
        // Only the three ids wired in onCreate are handled; any other id matches no case and does
        // nothing.
        switch(v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.private_info_addfriend_line:
                data = new Intent();
                data.setClass(UserPrivterInfoActivity.this, PrivateAddFrendActivity.class);
                // With CLEAR_TOP, an instance of the target already in the task is brought forward
                // with the activities above it cleared, rather than a second copy being stacked.
                data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(data);
                break;
            case R.id.private_info_delectfriend_line:
                    data = new Intent();
                    data.setClass(UserPrivterInfoActivity.this, NoFriendBookActivity.class);
                    data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(data);
                break;
        }
    }

    //更新广播发送的数据
    @Override
    public void updateData(Activity activity) {
        if(activity instanceof UserPrivterInfoActivity){

        }
    }



}
