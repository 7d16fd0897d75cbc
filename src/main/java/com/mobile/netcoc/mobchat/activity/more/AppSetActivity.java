/*
 * General settings screen with a back button, an entry to the new-message alert screen, and an
 * auto-add-friends switch. The save button and the submit bar are hidden here. The auto-add check
 * box mirrors the static MoreContants.ISAUTOADD: it is read in onCreate and changed in step with
 * the box when the row is tapped. The instance registers in BaseActivity's stack on create and
 * pops it on destroy.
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;

/**
 * 通用设置
 *
 */
public class AppSetActivity extends Activity implements View.OnClickListener, ISendUpdateBroadcast {

    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static AppSetActivity activity;
    private Button button;//返回按钮
    private TextView textView;

    private Button button_save;
    private RelativeLayout submit_line;

    private LinearLayout setapp_new_message_note_line;
    private LinearLayout setapp_change_textsize_line;
    private LinearLayout setapp_auto_add_friends_line;

    private CheckBox setapp_auto_add_friends_box;

    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.you_set_app_activity);
        activity = this;
        // Paired with BaseActivity.popActivity in onDestroy.
        BaseActivity.addActivity(this, this);

        //确定上传按钮
        submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
        submit_line.setVisibility(View.GONE);

        textView = (TextView) findViewById(R.id.tv_title);//标题
        textView.setText("通用设置");
        button = (Button) findViewById(R.id.btn_back);//返回按钮
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(this);

        button_save = (Button) findViewById(R.id.btn_submit);
        button_save.setVisibility(View.GONE);
        button_save.setOnClickListener(this);
        button_save.setText("保存");

        setapp_auto_add_friends_box = (CheckBox) findViewById(R.id.setapp_auto_add_friends_box);
        // The box shows the shared flag's value at creation time. It is not refreshed on resume.
        if (MoreContants.ISAUTOADD) {
            setapp_auto_add_friends_box.setChecked(true);
        } else {
            setapp_auto_add_friends_box.setChecked(false);
        }

        setapp_new_message_note_line = (LinearLayout) findViewById(R.id.setapp_new_message_note_line);
        setapp_new_message_note_line.setOnClickListener(this);
        setapp_change_textsize_line = (LinearLayout) findViewById(R.id.setapp_change_textsize_line);
        setapp_change_textsize_line.setOnClickListener(this);
        setapp_auto_add_friends_line = (LinearLayout) findViewById(R.id.setapp_auto_add_friends_line);
        setapp_auto_add_friends_line.setOnClickListener(this);

    }

    //当Activity不在前台，被销毁时，此方法会被调用
    protected void onDestroy() {
        super.onDestroy();
        BaseActivity.popActivity();
    }

    //当Activity不在前台，重新加入ActivityStack时，此方法会被调用
    protected void onRestart() {
        super.onRestart();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            //返回按钮
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.setapp_new_message_note_line:
                Intent newMessageNoteIntent = new Intent();
                newMessageNoteIntent.setClass(AppSetActivity.this, AppNewMessageNoteActivity.class);
                // With CLEAR_TOP, an existing AppNewMessageNoteActivity in the task is reused, and
                // activities above it are removed instead of a second copy being stacked.
                newMessageNoteIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(newMessageNoteIntent);
                break;
            case R.id.setapp_auto_add_friends_line:
                // The box and the static flag are flipped together, so the value other screens
                // read from MoreContants.ISAUTOADD always matches what this row shows.
                if (setapp_auto_add_friends_box.isChecked()) {
                    setapp_auto_add_friends_box.setChecked(false);
                    MoreContants.ISAUTOADD = false;
                } else {
                    setapp_auto_add_friends_box.setChecked(true);
                    MoreContants.ISAUTOADD = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void updateData(Activity activity) {
        if (activity instanceof AppSetActivity) {

        }
    }

}
