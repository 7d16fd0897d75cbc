/*
 * A screen that renames a group chat. onCreate fills an edit box with MoreContants.TALK_ROOM_NAME;
 * the box becomes focusable only after it is first touched. Save rejects empty text, otherwise
 * EditNameData posts the group id and the new name through an HttpRequestAsynTask whose
 * doPostExecute hands the reply to getData. getData reads cmd from the first element of the JSON
 * array; on 1 it copies submittedName into TALK_ROOM_NAME and finishes. submittedName is the state
 * that carries the sent name from the request to the reply.
 */
package com.mobile.netcoc.mobchat.activity.myletter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.common.bean.User;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.FileReadWriteTools;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.UtilTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 群资料编辑-修改聊天主题
 *
 */
public class ChangeTalkNameActivity extends Activity implements View.OnClickListener, ISendUpdateBroadcast{
    /**
     * Assigned in each onCreate and not cleared in onDestroy.
     */
    public static  ChangeTalkNameActivity activity;
    private Button button, button_save;
    private ImageView talkinfo_edit_talkname_delbtn;
    private EditText talkinfo_edit_talkname_txt;
    private RelativeLayout submit_line;
    private TextView textView;
    /**
     * Read from storage only in the branch below; otherwise it stays null.
     */
    private User user;
    /**
     * Set just before each request and read when a reply reports success; two saves before a reply
     * both store the later name.
     */
    private String submittedName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager wm = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.you_talkinfo_editname_activity);
        activity = this;
        //将该Activity放入activity栈中
        BaseActivity.addActivity(this, this);
        submit_line = (RelativeLayout)findViewById(R.id.submit_line2);
        submit_line.setVisibility(View.VISIBLE);
        // user is loaded only when MoreContants.USERID equals the empty string.
        if(MoreContants.USERID.equals("")){
            user = FileReadWriteTools.readUser(ChangeTalkNameActivity.this);
        }
        textView = (TextView)findViewById(R.id.tv_title);
        textView.setText("修改聊天主题");
        button = (Button)findViewById(R.id.btn_back);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(this);

        button_save = (Button)findViewById(R.id.btn_submit);
        button_save.setVisibility(View.VISIBLE);
        button_save.setOnClickListener(this);
        button_save.setText("保存");
        talkinfo_edit_talkname_txt = (EditText)findViewById(R.id.talkinfo_edit_talkname_txt);
        // The edit box starts with the current room name held in MoreContants.
        talkinfo_edit_talkname_txt.setText(MoreContants.TALK_ROOM_NAME);
        //先让其不可获取焦点
        talkinfo_edit_talkname_txt.setFocusableInTouchMode(false);
        //设置触摸监听
        talkinfo_edit_talkname_txt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //触摸后获取焦点即可
                talkinfo_edit_talkname_txt.setFocusableInTouchMode(true);
                talkinfo_edit_talkname_txt.requestFocus();
                // Returning false leaves the touch unconsumed, so the EditText still handles it
                // normally after gaining focus.
                return false;
            }
        });
        talkinfo_edit_talkname_delbtn = (ImageView)findViewById(R.id.talkinfo_edit_talkname_delbtn);
        talkinfo_edit_talkname_delbtn.setOnClickListener(this);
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
        switch(v.getId()){
            case R.id.btn_submit:
                // Only an exactly empty string is rejected; a name made of spaces is sent as
                // typed.
                if(talkinfo_edit_talkname_txt.getText().toString().equals("")){
                    Toast.makeText(ChangeTalkNameActivity.this, "请输入群名称", 2000).show();
                }else{
                    try {
                        // Anything thrown while building the request, such as Integer.valueOf
                        // failing in EditNameData, is printed and reported with a toast.
                        EditNameData(MoreContants.CHATTEMP_ID, talkinfo_edit_talkname_txt.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ChangeTalkNameActivity.this, "提交失败", 2000).show();
                    }
                }
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.talkinfo_edit_talkname_delbtn:
                // After clearing, a save shows the prompt to enter a name and sends nothing.
                talkinfo_edit_talkname_txt.setText("");
                break;
        }
    }
    //修改群名称
    private void EditNameData(String groupId, String groupName) throws Exception{
        HttpRequestAsynTask task = new HttpRequestAsynTask(this) {
            @Override
            protected void doPostExecute(String result) {
                // The reply goes straight to getData, which decides between the toast and
                // finishing.
                ChangeTalkNameActivity.this.getData(result);
            }
        };
        String sessionid = UtilTools.getSessionid(this, Integer.valueOf(MoreContants.USERID));
        String userId = MoreContants.USERID;
        String ip = UtilTools.getEid(this);
        String apiName = IDoc.MOBCHAT_EDIT_GROUPNAME_INFO; //修改群名称接口
        // Stored before execute so the reply handler knows which name was sent.
        submittedName = groupName;
        // The body is "Form:" followed by key:value pairs joined by ';', for example
        // "Form:global_sessionid:S;global_userid:12;global_ip:E;global_api:A;gid:7". groupName goes
        // after the charset as gname, its own name and value, so its ";" and ":" stay in it.
        task.execute(IDoc.HOSTURL, "Form:global_sessionid:" + sessionid + ";global_userid:" + userId + ";global_ip:" + ip + ";global_api:" + apiName +
                ";gid:" + groupId, "UTF-8", "gname", groupName);
    }

    private void getData(String result){
        try {
            JSONArray jsonArray = new JSONArray(result);
            // Only the first element is read; an empty array makes get(0) throw JSONException,
            // which ends in the failure toast below.
            JSONObject jsonobj = (JSONObject) jsonArray.get(0);
            int cmd = jsonobj.getInt("cmd");
            // Example: cmd -1 shows the failure toast, cmd 1 saves and closes, and cmd 0 or 2 does
            // neither, leaving the screen open.
            if(cmd < 0){
                Toast.makeText(this, "提交失败", 2000).show();
            }else if(cmd == 1){
                Toast.makeText(this, "提交成功", 2000).show();
                // The name stored is the one that was sent, not text edited while waiting.
                MoreContants.TALK_ROOM_NAME = submittedName;
                finish();
            }

        } catch (JSONException e2) {
            Toast.makeText(this, "提交失败", 2000).show();
            e2.printStackTrace();
        }
    }

    //更新广播发送的数据
    @Override
    public void updateData(Activity activity) {
        if(activity instanceof ChangeTalkNameActivity){

        }
    }
}
