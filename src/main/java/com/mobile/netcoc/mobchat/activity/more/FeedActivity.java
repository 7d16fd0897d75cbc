/*
 * Feedback screen: the user types text, a background thread refreshes a character-count label
 * every two seconds, and the submit button posts the text to the server and closes the screen on
 * success. The counting thread starts on the first touch of the text field and runs while the
 * volatile isfeedRun flag is true. Back and onDestroy clear the flag, so the loop ends after its
 * current sleep. The thread only posts message code 0 or 1 to handler, which updates the label on
 * the main thread. The server reply is parsed in getData, where only cmd 1 counts as success.
 */
package com.mobile.netcoc.mobchat.activity.more;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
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
 * 意见反馈
 */
public class FeedActivity extends Activity implements View.OnClickListener,
		ISendUpdateBroadcast {

    private EditText feed_edit_txt;   //反馈输入框
	private Button button, button_save;// 返回按钮、提交按钮
    public static FeedActivity activity;
	private TextView textView;// 顶部文字
    private User user;
    /**
     * Written on the main thread and read by the counting thread on each pass, so volatile makes a
     * cleared flag visible to the loop.
     */
    private volatile boolean isfeedRun = false;
    private TextView feed_num_txt;
    private RelativeLayout submit_line;
    private int feed_index = 0;
    /**
     * Set by the counting thread and read later by handler when it formats the label, so the label
     * shows the value at the time the message is handled.
     */
    private int num = 0;
    /**
     * Created on the first touch and never reset, so the counting loop is not started again within
     * this activity once the flag has stopped it.
     */
    private Thread feed_thread = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, so the title bar is removed first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager be = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// 实现屏幕竖屏显示
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.you_feed_activity);
		activity = this;
        // Registers the screen with BaseActivity; onDestroy balances this with popActivity.
        BaseActivity.addActivity(this,this);
		initView();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Stops the counting loop after its current two-second sleep.
        isfeedRun = false;
        BaseActivity.popActivity();
    }

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * View创建
	 */
	private void initView() {

        submit_line=(RelativeLayout)findViewById(R.id.submit_line2);
        submit_line.setVisibility(View.VISIBLE);

        textView = (TextView) findViewById(R.id.tv_title);
        textView.setText("意见反馈");

        // user is loaded from storage only when MoreContants.USERID is the empty string; otherwise
        // it stays null.
        if(MoreContants.USERID.equals("")){
            user = FileReadWriteTools.readUser(this);
        }
        button = (Button) findViewById(R.id.btn_back);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(this);

        button_save = (Button) findViewById(R.id.btn_submit);
        button_save.setVisibility(View.VISIBLE);
        button_save.setOnClickListener(this);
        button_save.setText("提交");

        feed_edit_txt = (EditText) findViewById(R.id.feed_edit_txt);
        // Keeps the field from taking focus until it is touched; the touch listener below then
        // enables focus and starts counting.
        feed_edit_txt.setFocusableInTouchMode(false);
        feed_edit_txt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                feed_edit_txt.setFocusableInTouchMode(true);
                feed_edit_txt.requestFocus();
                isfeedRun = true;
                if (feed_thread == null) {
                    feed_thread = new Thread(runnable);
                    feed_thread.start();
                }
                // Returning false lets the EditText still handle the touch itself, placing the
                // cursor and opening the keyboard.
                return false;
            }
        });
        feed_num_txt=(TextView)findViewById(R.id.feed_num_txt);



	}

    /**
     * 监听事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_back:// 返回按钮
                isfeedRun = false;
               FeedActivity.this.finish();
                break;

            case R.id.btn_submit:
                // Any exception while the request is built, for example Integer.valueOf failing on
                // a non-numeric USERID, is shown as the same failure toast.
                try {
                    getFeedData();
                } catch (Exception e) {
                    Toast.makeText(this, "提交失败", 2000).show();
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }

    }

    private void getFeedData() throws Exception {
        // The anonymous subclass passes the server's reply text to getData through doPostExecute.
        HttpRequestAsynTask requestAsynTask=new HttpRequestAsynTask(FeedActivity.this) {
            @Override
            protected void doPostExecute(String result) {
               getData(result);
            }
        };

        // The session id is looked up by the numeric user id, so USERID must parse as an integer
        // here.
        String session_id = UtilTools.getSessionid(this, Integer.valueOf(MoreContants.USERID));
        String userid = MoreContants.USERID;
        String ip = UtilTools.getEid(this);
        String api = IDoc.MOBCHAT_MORE_FEED;
        String company = MoreContants.USERID;
        String content = feed_edit_txt.getText().toString();
        // The fields travel in one "Form:" string as key:value pairs separated by ';'. The typed
        // content goes as its own name and value, so its ';' and ':' stay in it.
        requestAsynTask.execute(new String[]{IDoc.HOSTURL,
                "Form:global_sessionid:" + session_id + ";global_userid:"
                        + userid + ";global_ip:" + ip + ";global_api:"
                        + api + ";companyid:"
                        + company, "UTF-8", "osr_content", content});


    }

    /**
     * Expects a JSON array with a header object at index 0 that holds "cmd", and a body object at
     * index 1. A negative cmd shows the failure toast. A cmd of 1 shows success and closes the
     * screen. A cmd of 0 or above 1 leaves the screen as it is, with no message. Text that is not
     * such an array lands in the catch and shows the failure toast.
     */
    private void getData(String json){
        try {
            JSONArray json_Array = new JSONArray(json);
            JSONObject headObject = (JSONObject) json_Array.get(0);
            JSONObject bodyObject = (JSONObject) json_Array.get(1);
            int cmd = headObject.getInt("cmd");

            if (cmd < 0) {
                Toast.makeText(this, "提交失败", 2000).show();
            } else if (cmd == 1) {
                Toast.makeText(this, "提交成功", 2000).show();
                finish();

            }

        } catch (JSONException e) {
            Toast.makeText(this, "提交失败", 2000).show();
            e.printStackTrace();
        }
    }


    @Override
    public void updateData(Activity activity) {
        if (activity instanceof FeedActivity) {

        }
    }



    // 每2秒统计一次输入字数
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Looper.prepare();
            // The flag is read again on every pass, so the loop stops at most one sleep after back
            // or onDestroy clears it.
            while (isfeedRun) {
                // The text is read on the worker thread; only a message code is sent, and handler
                // reads num again when it runs.
                num=feed_edit_txt.getText().toString().length();
                // Above 99 characters the label is capped at "100/100". With 0 characters the
                // label shows "0/100". For example, 57 characters
                // gives "57/100".
                if(num>99){
                    handler.sendEmptyMessage(1);
                }else if(num>=0){
                    handler.sendEmptyMessage(0);
                }
                try {
                    // Sets the two-second refresh rate; an interrupt is printed and the loop goes
                    // on while the flag holds.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Created with the activity on the main thread, so handleMessage runs on the main thread,
     * where the label can be changed.
     */
    private android.os.Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:{
                    // Code 0 formats the shared num; for example, 42 gives "42/100".
                    feed_num_txt.setText(String.valueOf(num)+"/"+"100");
                }
                break;
                case 1:{
                    feed_num_txt.setText("100"+"/"+"100");
                }
                break;

            }
        }
    };

}
