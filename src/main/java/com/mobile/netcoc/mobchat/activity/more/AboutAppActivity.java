/*
 * Shows the about screen with a fixed version label, a new-version marker, and rows that check for
 * updates or replay the introduction. The marker is shown in onResume only while the static
 * MoreContants.UPDATA_URL is non-empty. An update check runs in this order: getVersionName reads
 * the installed version, CheckData posts it through HttpRequestAsynTask, doPostExecute passes the
 * reply to getCheckData, and when the reply's cmd is 1 the download URL is stored in UPDATA_URL
 * and updata asks the user. Confirming sets MoreContants.UPDATA and opens GroupWebActivity. The
 * instance registers itself in BaseActivity's stack on create and pops it on destroy.
 */
package com.mobile.netcoc.mobchat.activity.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.user.IntroduceActivity;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.UtilTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于司信
 *
 */
public class AboutAppActivity extends Activity implements View.OnClickListener, ISendUpdateBroadcast {

    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static AboutAppActivity activity;
    private TextView textView;//标题
    private Button button;//返回按钮
    private RelativeLayout submit_line;
    private LinearLayout more_appcheckdata_line;
    private LinearLayout more_appwelcome_line;
    private TextView about_title_app_txt;
    private TextView app_data_num_txt;
    private LinearLayout is_new_about;

    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.you_about_app);
        activity = this;
        // Paired with BaseActivity.popActivity in onDestroy.
        BaseActivity.addActivity(this,this);

        textView = (TextView) findViewById(R.id.tv_title);//标题
        textView.setText("关于司信");
        button = (Button) findViewById(R.id.btn_back);//返回按钮
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(this);

        submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
        submit_line.setVisibility(View.GONE);

        more_appcheckdata_line = (LinearLayout) findViewById(R.id.more_appcheckdata_line);
        more_appcheckdata_line.setOnClickListener(this);

        more_appwelcome_line = (LinearLayout) findViewById(R.id.more_appwelcome_line);
        more_appwelcome_line.setOnClickListener(this);

        about_title_app_txt = (TextView) findViewById(R.id.about_title_app_txt);
        app_data_num_txt = (TextView) findViewById(R.id.app_data_num_txt);
        // The label is fixed text. The version sent to the server comes from getVersionName
        // instead.
        app_data_num_txt.setText("V" + "1.9");

        is_new_about = (LinearLayout) findViewById(R.id.is_new_about);

    }

    protected void onResume() {
        // This is checked on every resume, so a URL stored by a check made while the screen was
        // open shows the marker when the user returns. An empty string means no newer version is
        // known.
        if (!MoreContants.UPDATA_URL.equals("")) {
            is_new_about.setVisibility(View.VISIBLE);
        } else {
            is_new_about.setVisibility(View.GONE);
        }
        super.onResume();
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
            case R.id.more_appcheckdata_line:
                // Any exception from the package lookup or from building the request ends in the
                // same "check failed" toast. An example is a non-numeric USERID failing
                // Integer.valueOf.
                try {
                    String versionName = this.getVersionName();
                    CheckData(versionName);
                } catch (Exception e) {
                    Toast.makeText(AboutAppActivity.this, "检查更新失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
            case R.id.more_appwelcome_line:
                MoreContants.ISHOME = true;
                Intent introduceIntent = new Intent();
                introduceIntent.setClass(AboutAppActivity.this, IntroduceActivity.class);
                introduceIntent.putExtra("introduce_type", 1);
                startActivity(introduceIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the form-encoded request and starts the asynchronous task. The reply comes back later
     * through doPostExecute into getCheckData, not as a return value.
     */
    private void CheckData(String versionName) throws Exception {
        //实例化异步任务
        HttpRequestAsynTask httpRequestAsynTask = new HttpRequestAsynTask(AboutAppActivity.this) {

            @Override
            protected void doPostExecute(String result) {
                AboutAppActivity.this.getCheckData(result);
            }
        };

        //地址
        String url = IDoc.HOSTURL;
        //参数
        String sessionid = UtilTools.getSessionid(this, Integer.valueOf(MoreContants.USERID));
        String eid = UtilTools.getEid(this);
        // The form is a "Form:" prefix followed by key:value pairs joined by ';'. For example, it
        // ends in ";versions:1.9" when the installed version name is 1.9. The global_ip key
        // carries the value from getEid.
        String fromData = "Form:global_sessionid:" + sessionid + ";global_userid:" + MoreContants.USERID + ";global_ip:" + eid + ";global_api:" + IDoc.MOBCHAT_APP_UP + ";versions:" + versionName;
        //编码
        String charset = "UTF-8";
        // The task receives the URL, the form data and the charset as three strings in that order.
        httpRequestAsynTask.execute(new String[]{url, fromData, charset});
    }

    /**
     * The reply must be a JSON array whose element 0 holds "cmd". Only cmd 1 means a newer version
     * exists, and its URL is then read from element 1's "versionsUrl". Negative, zero and other
     * values all report that this version is the latest. Malformed JSON, a missing key or a
     * missing element 1 raises JSONException and shows the connection-failure toast.
     */
    private void getCheckData(String result) {
        try {
            JSONArray jsonObjs1;
            jsonObjs1 = new JSONArray(result);
            JSONObject jsonObj1 = (JSONObject) jsonObjs1.get(0);
            int cmd = jsonObj1.getInt("cmd");
            if (cmd < 0) {
                Toast.makeText(AboutAppActivity.this, "此版本为最新版本", 1000).show();
            } else if (cmd == 1) {
                //有最新版本
                JSONObject jsonObj2 = (JSONObject) jsonObjs1.get(1);
                // Stored in the shared field that onResume tests to show the new-version marker.
                MoreContants.UPDATA_URL = jsonObj2.getString("versionsUrl").toString();
                this.updata();
            } else {
                Toast.makeText(AboutAppActivity.this, "此版本为最新版本", 1000).show();
            }
        } catch (JSONException e) {
            Toast.makeText(AboutAppActivity.this, "无法连接服务器，请检查网络之后重新尝试连接", 1000).show();
            e.printStackTrace();
        }
    }

    private String getVersionName() throws Exception {
        PackageManager packageManager = getPackageManager();

        // Flags 0 ask for the basic package info, which is enough for versionName.
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        String version = packInfo.versionName;
        return version;
    }

    protected void updata() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("有最新版本，是否更新？");
        builder.setTitle("司信");
        builder.setIcon(R.drawable.logo);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The UPDATA flag is set before GroupWebActivity starts, and cancelling sets it
                // back to false. CLEAR_TOP removes any activities above an existing
                // GroupWebActivity in the task.
                MoreContants.UPDATA = true;
                Intent intent = new Intent();
                //下载更新
                intent.setClass(AboutAppActivity.this, GroupWebActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                MoreContants.UPDATA = false;
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void updateData(Activity activity) {
        if (activity instanceof AboutAppActivity) {

        }
    }

}
