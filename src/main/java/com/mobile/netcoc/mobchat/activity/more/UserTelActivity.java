/*
 * A screen that offers matching against the phone's contacts and lets the user switch the feature
 * on or off locally. onCreate reads the device line number into telStr, shows the bound number
 * from MoreContants.USERPHONE, and wires the back, user_tel_btn and check_user_tel_btn buttons.
 * check_user_tel_btn flips isCheck between 0 and 1 and rewrites the labels, the text colour and
 * the phone line. user_tel_btn opens CommunFriendMatchActivity only while isCheck is 0 and shows a
 * toast otherwise. isCheck lives only in this instance, so every new screen starts at 0.
 */
package com.mobile.netcoc.mobchat.activity.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.communication.CommunFriendMatchActivity;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;

/**
 *
 * 匹配手机通讯录的提示页面
 *
 */
public class UserTelActivity extends Activity implements View.OnClickListener, ISendUpdateBroadcast{
    public static UserTelActivity activity;
    private Button button, button_save, user_tel_btn, check_user_tel_btn;
    /**
     * Changed only by check_user_tel_btn and never saved, so a recreated screen starts again at 0.
     */
    private int isCheck = 0; //0 表示已启用，1 表示已停用
    /**
     * Starts empty and is overwritten by GetPhoneNum during onCreate.
     */
    private String telStr = "";
    private RelativeLayout submit_line;
    private TextView textView , user_tel_edit_phonetxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager wm = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.you_user_tel_activity);
        activity = this;
        //将该Activity放入activity栈中
        BaseActivity.addActivity(this, this);
        submit_line = (RelativeLayout)findViewById(R.id.submit_line2);
        submit_line.setVisibility(View.GONE);
        textView = (TextView)findViewById(R.id.tv_title);
        textView.setText("手机通讯录匹配");
        // Runs before any view is looked up; the number it reads goes into telStr, not into the
        // views.
        GetPhoneNum();
        button = (Button)findViewById(R.id.btn_back);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(this);
        button_save = (Button)findViewById(R.id.btn_submit);
        button_save.setVisibility(View.GONE);
        user_tel_btn = (Button)findViewById(R.id.user_tel_btn);
        user_tel_btn.setOnClickListener(this);
        check_user_tel_btn = (Button)findViewById(R.id.check_user_tel_btn);
        check_user_tel_btn.setOnClickListener(this);
        user_tel_edit_phonetxt = (TextView)findViewById(R.id.user_tel_edit_phonetxt);
        // The phone line shows MoreContants.USERPHONE, not the number read from the device.
        user_tel_edit_phonetxt.setText("您绑定的手机号："+MoreContants.USERPHONE);
    }

    //获取电话号码
    private void GetPhoneNum(){
        TelephonyManager tm = (TelephonyManager)this
                .getSystemService(Context.TELEPHONY_SERVICE);
        // getLine1Number can return null when the SIM does not expose the number, so telStr may
        // end up null instead of its empty start value.
        telStr = tm.getLine1Number();// 获取本机号码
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
    public void onClick(View v){
        Intent data;
        switch(v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.user_tel_btn:
                // With isCheck 0 the match screen opens; with 1 only a toast appears and no
                // activity starts.
                switch (isCheck){
                    case 0:
                        data = new Intent();
                        data.setClass(UserTelActivity.this, CommunFriendMatchActivity.class);
                        startActivity(data);
                        break;
                    case 1:
                        Toast.makeText(UserTelActivity.this, "此功能已停用，请先启用此功能", 2000).show();
                        break;
                }
                break;
            case R.id.check_user_tel_btn:
                // Trace: the first tap with isCheck 0 sets 1, gives the toggle white text and
                // shows the unbound line; a second tap sets 0, restores black text and shows the
                // bound number again.
                switch (isCheck){
                    case 0:
                        isCheck = 1;
                        check_user_tel_btn.setText("启用");
                        check_user_tel_btn.setTextColor(Color.rgb(255, 255, 255));
                        user_tel_btn.setText("启用手机通讯录");
                        user_tel_edit_phonetxt.setText("手机号码未绑定：");
                        break;
                    case 1:
                        isCheck = 0;
                        check_user_tel_btn.setText("停用");
                        check_user_tel_btn.setTextColor(Color.rgb(0, 0, 0));
                        user_tel_btn.setText("查看手机通讯录");
                        user_tel_edit_phonetxt.setText("您绑定的手机号："+MoreContants.USERPHONE);
                        break;
                }
                break;
        }
    }
    //更新广播发送的数据
    @Override
    public void updateData(Activity activity) {
        if(activity instanceof UserTelActivity){

        }
    }
}
