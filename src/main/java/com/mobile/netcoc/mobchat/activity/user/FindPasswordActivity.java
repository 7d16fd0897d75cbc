/*
 * Lets a user request a new password by phone number. The field is prefilled from the "phone"
 * intent extra, and the button sends the number only if UtilTools.isMobile accepts it. The request
 * goes through HttpRequestAsynTask using user id 0, and dealData reads cmd from the first object
 * of the JSON array reply. The screen registers with BaseActivity on create and is popped on
 * destroy.
 */
package com.mobile.netcoc.mobchat.activity.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.UtilTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：找回密码
 */
public class FindPasswordActivity extends Activity implements ISendUpdateBroadcast {
    public static FindPasswordActivity activity;
    private EditText find_edit;
    private Button find_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_findpassword_layout);
        activity = this;
        BaseActivity.addActivity(this, this);
        findView();
        // The extra is optional; without it the field starts empty.
        String phone = getIntent().getStringExtra("phone");
        if (phone != null) {
            find_edit.setText(phone);
        }
    }

    private void findView() {
        View v = findViewById(R.id.include_titlebar);
        RelativeLayout adds_tab_layout = (RelativeLayout) findViewById(R.id.submit_line2);
        // Hides the secondary submit row of the shared layout, leaving only find_btn as the
        // action.
        adds_tab_layout.setVisibility(View.GONE);
        TextView title_tv = (TextView) v.findViewById(R.id.tv_title);
        Button back_btn = (Button) v.findViewById(R.id.btn_back);
        title_tv.setText("找回密码");
        back_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                FindPasswordActivity.this.finish();
            }
        });
        find_edit = (EditText) findViewById(R.id.find_edit);
        find_btn = (Button) findViewById(R.id.find_btn);
        find_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String phone = find_edit.getText().toString();
                // An invalid number only shows a toast; nothing is sent.
                if (UtilTools.isMobile(phone)) {
                    try {
                        getFindPassWord(phone);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    UtilTools.ShowToast(FindPasswordActivity.this, "您输入的手机号码有误，请重新输入11位有效数字");
                }
            }
        });
    }

    private void getFindPassWord(String phone) throws Exception {
        HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this) {

            @Override
            protected void doPostExecute(String result) {
                System.out.println("找回密码：" + result);
                // A null result is skipped, so the user sees no message in that case.
                if (result != null) {
                    dealData(result);
                }
            }

        };
        // User id 0 is used both for the session lookup and for global_userid in the form.
        String sessionid = UtilTools.getSessionid(this, 0);
        String eid = UtilTools.getEid(this);
        String api = IDoc.MOBCHAT_FINDPASSWORD;
        
        // Unlike the registration request, the phone number travels inside the "Form:" string
        // itself, with no separate parameter element.
        asynTask.execute(new String[] {
                IDoc.HOSTURL,
                "Form:global_sessionid:" + sessionid + ";global_userid:" + 0 + ";global_ip:" + eid
                    + ";global_api:" + api + ";phone:" + phone, "UTF-8" });
    }

    private void dealData(String string) {
        try {
            JSONArray array = new JSONArray(string);
            JSONObject json = (JSONObject) array.get(0);
            int cmd = json.getInt("cmd");
            // Toast duration 0 is LENGTH_SHORT and 1 is LENGTH_LONG. A cmd of 0 or above 1 shows
            // nothing and keeps the screen open.
            if (cmd<0) {
                Toast.makeText(FindPasswordActivity.this, "您输入的手机号码有误，请重新输入11位有效数字", 0).show();
            }else if(cmd==1){
                Toast.makeText(FindPasswordActivity.this, "找回成功，新的登录密码将以短信形式发送到您手机，10分钟内登录有效", 1).show();
                finish();
            }
        } catch (JSONException e) {
            // Unparsable replies reuse the invalid-number message.
            Toast.makeText(FindPasswordActivity.this, "您输入的手机号码有误，请重新输入11位有效数字", 0).show();
            e.printStackTrace();
        }
    }

    @Override
    public void updateData(Activity activity) {
        // The body is empty, so update broadcasts have no effect on this screen.
        if (activity instanceof FindPasswordActivity) {

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseActivity.popActivity();
    }

}
