/*
 * Shows one person's profile and the actions on it. initView takes the person's id from the intent
 * and renders the locally cached JSON profile. If the network is up, it also requests a fresh
 * profile, whose reply is rendered again and written to the cache. The parsed FriendMessage and
 * the TYPE flag decide which buttons work: the private-chat button runs two chained requests
 * before opening TalkInfoActivity, and the submit button either opens profile editing or shows a
 * MessageDialog whose handler adds or deletes the friend. Every request is an HttpRequestAsynTask
 * posting a "Form:" string of key:value pairs joined by ";" to IDoc.HOSTURL. State is shared
 * through static fields of MoreContants, LoginActivity.user and this class.
 */
package com.mobile.netcoc.mobchat.activity.communication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarCountActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarManageActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarMessageManageActivity;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarSendActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.activity.more.UserInfoActivity;
import com.mobile.netcoc.mobchat.activity.myletter.MessageDialog;
import com.mobile.netcoc.mobchat.activity.myletter.TalkInfoActivity;
import com.mobile.netcoc.mobchat.activity.myletter.TalkInfoViewActivity;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.common.bean.FriendMessage;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.common.util.WebImageView;
import com.mobile.netcoc.mobchat.common.viewpicture.ImageSwitcher;
import com.mobile.netcoc.mobchat.database.CalendarSQLManager;
import com.mobile.netcoc.mobchat.zzother.ZZCommunication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 好友详细信息
 */

public class CommunFriendMessageActivity extends CommunicationBaseActivity implements View.OnClickListener, WebImageView.ImageListener, ISendUpdateBroadcast {

    private LinearLayout commun_person_phoneshow_line; // 手机号显示详情
    private LinearLayout coumm_presonmsg_organ_line; // 有关于组织的详情
    private WebImageView commun_personmsg_icon; // 头像
    private Button commun_person_add_btn; // 私聊Btn
    private Button commun_person_send_btn; // 发送日程Btn
    private Button commun_person_look_btn; // 查看日程Btn
    private LinearLayout friend_line; // 好友详细信息的栏目
    private TextView commun_personmsg_name_tv; // 姓名
    private TextView commun_personmsg_number_tv; // 帐号
    private TextView commun_personmsg_phone_tv; // 电话
    private TextView commun_personmsg_rname_tv; // 备注名
    private TextView commun_personmsg_area_tv; // 所在地
    private TextView commun_personmsg_sign_tv; // 个人签名
    // 有关于所在组织
    private TextView commun_personmsg_oname_tv; // 所在组织
    private TextView commun_personmsg_oaddress_tv; // 工作地址
    private TextView commun_personmsg_opostion_tv; // 岗位
    private TextView commun_personmsg_odepartment_tv; // 部门
    private Button btn_submit;
    private ImageView submit_image;
    private ImageView show_line;
    /**
     * Stays null until a reply with a positive cmd is parsed; most click paths check it before
     * reading it. It is assigned before its fields are read, so a reply that fails halfway leaves
     * a partly filled object here.
     */
    private FriendMessage friendMessage; // 好友信息
    private LinearLayout rename_line;

    /**
     * The inflated profile layout; initFindViewId needs it, so it must be set before that call.
     */
    private View view;

    /**
     * Id of the person shown, taken from the intent extra "u_id"; it is compared with the
     * logged-in uid to tell the user's own profile from someone else's. initFindViewId calls
     * equals on it, so the extra must be present.
     */
    private String u_id = "";
    /**
     * Written only by jsonFriendMessage from oud_fromuid; read by shareWeibo and the handler to
     * choose between the friend and non-friend actions.
     */
    private int TYPE = 1;// 1不是好友 2是好友
    /**
     * From the intent extra "what"; the value "1" makes the send-schedule button visible right
     * away, before any profile is parsed.
     */
    private String where_friend = ""; // 1为好友
    private MessageDialog dialog;
    /**
     * Points at the most recently initialised instance, so other screens can reach it statically;
     * it is set in initView.
     */
    public static CommunFriendMessageActivity activity;

    /**
     * Set to 2 after a successful add, delete or blacklist reply; nothing in this class sets it
     * back to 1.
     */
    public static int WHERE = 1;// 1默认 2为改变状态

    public void updateData(Activity act) {
        if (act instanceof CommunFriendMessageActivity) {
        }
    }

    /**
     * Order matters here: the extras are read first because initFindViewId compares u_id, and the
     * layout is inflated before initFindViewId looks views up in it.
     */
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        this.u_id = intent.getStringExtra("u_id");
        where_friend = intent.getStringExtra("what");
        view = inflateLaout(R.layout.communication_person_info_layout);

        CommunFriendMessageActivity.activity = this;

        // Registers with the BaseActivity stack; onDestroy pops it again.
        BaseActivity.addActivity(this, this);
        Utility.setTitle(mActivity, "详细信息");
        initFindViewId();

        // where_friend may be null when the extra is absent, so it is null-checked before the
        // comparison.
        if (where_friend != null && where_friend.equals("1")) {// 是好友状态
            commun_person_send_btn.setVisibility(View.VISIBLE);
        }
        try {
            if (Utility.isNetworkAvailable(CommunFriendMessageActivity.this)) {
                // The cached copy is rendered first with info 2, so it is shown without being
                // written back. The network reply later renders over it with info 1 and replaces
                // the cache.
                String result = CalendarSQLManager.findU_FriendInfo(CommunFriendMessageActivity.this, u_id);
                jsonFriendMessage(result, 2);
                // 请求网络信息
                if (!MoreContants.ACTIVITY_STATE.equals("MessageAdpate")) {
                    getFriendMessage(String.valueOf(LoginActivity.user.uid), u_id);
                } else {
                    getFriendMessage(MoreContants.USERID, u_id);
                }

            } else {
                // Offline, only the cached profile is shown; with no cache entry the result is
                // handed to jsonFriendMessage, which skips a null string.
                UtilTools.ShowToast(CommunFriendMessageActivity.this, "请检查网络");

                String result = CalendarSQLManager.findU_FriendInfo(CommunFriendMessageActivity.this, u_id);
                jsonFriendMessage(result, 2);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the profile with str_user in orf_touid and friendId in orf_fromuid. A null reply
     * falls back to the cached copy; any other reply is rendered and cached through
     * jsonFriendMessage with info 1.
     */
    private void getFriendMessage(String str_user, String friendId) throws Exception {

        HttpRequestAsynTask task;
        task = new HttpRequestAsynTask(CommunFriendMessageActivity.this) {

            @Override
            protected void doPostExecute(String result) {
                if (result == null) {// 显示本地数据
                    String result1 = CalendarSQLManager.findU_FriendInfo(CommunFriendMessageActivity.this, u_id);
                    jsonFriendMessage(result1, 2);
                } else {
                    System.out.println("个人详细信息：" + result);
                    jsonFriendMessage(result, 1);
                }

            }
        };

        task.setShow("请稍等..");

        String global_sessionid = UtilTools.getSessionid(CommunFriendMessageActivity.this, LoginActivity.user.uid);
        int global_userid = LoginActivity.user.uid;
        String global_ip = UtilTools.getEid(CommunFriendMessageActivity.this);
        String global_api = IDoc.MOBCHAT_COMM_USERINFO;

        // For example, session S, uid 7, device E, api A, ids 7 and 42 produce
        // "Form:global_sessionid:S;global_userid:7;global_ip:E;global_api:A;orf_touid:7;orf_fromuid:42".
        StringBuilder builder = new StringBuilder("Form:" + "global_sessionid:" + global_sessionid + ";" + "global_userid:" + global_userid + ";" + "global_ip:" + global_ip + ";" + "global_api:" + global_api + ";" + "orf_touid:" + str_user + ";" + "orf_fromuid:" + friendId);
        // The task takes three strings: the host URL, the form body and the charset name.
        task.execute(new String[] { IDoc.HOSTURL, builder.toString(), "UTF-8" });

    }

    /**
     * Only the first group of views is looked up through the inflated view; the rest use the
     * activity's findViewById, so they must already be in the window's view hierarchy when this
     * runs.
     */
    private void initFindViewId() {
        commun_person_phoneshow_line = (LinearLayout) view.findViewById(R.id.commun_person_phoneshow_line);
        coumm_presonmsg_organ_line = (LinearLayout) view.findViewById(R.id.coumm_presonmsg_organ_line);
        commun_personmsg_icon = (WebImageView) view.findViewById(R.id.commun_personmsg_icon);
        commun_person_add_btn = (Button) view.findViewById(R.id.commun_person_add_btn);
        commun_person_send_btn = (Button) view.findViewById(R.id.commun_person_send_btn);
        commun_person_look_btn = (Button) view.findViewById(R.id.commun_person_look_btn);
        friend_line = (LinearLayout) view.findViewById(R.id.friend_line);
        submit_image = (ImageView) findViewById(R.id.submit_image);
        show_line = (ImageView) findViewById(R.id.show_line);
        RelativeLayout submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
        rename_line = (LinearLayout) findViewById(R.id.rename_line);
        commun_personmsg_icon.setImageListener(this);
        commun_personmsg_name_tv = (TextView) findViewById(R.id.commun_personmsg_name_tv); // 姓名
        commun_personmsg_number_tv = (TextView) findViewById(R.id.commun_personmsg_number_tv); // 帐号
        commun_personmsg_phone_tv = (TextView) findViewById(R.id.commun_personmsg_phone_tv); // 电话
        commun_personmsg_rname_tv = (TextView) findViewById(R.id.commun_personmsg_rname_tv); // 备注名
        commun_personmsg_area_tv = (TextView) findViewById(R.id.commun_personmsg_area_tv); // 所在地
        commun_personmsg_sign_tv = (TextView) findViewById(R.id.commun_personmsg_sign_tv); // 个人签名

        commun_personmsg_name_tv = (TextView) findViewById(R.id.commun_personmsg_name_tv); // 姓名
        // 有关于所在组织
        commun_personmsg_oname_tv = (TextView) findViewById(R.id.commun_personmsg_oname_tv); // 所在组织
        commun_personmsg_oaddress_tv = (TextView) findViewById(R.id.commun_personmsg_oaddress_tv); // 工作地址
        commun_personmsg_opostion_tv = (TextView) findViewById(R.id.commun_personmsg_opostion_tv); // 岗位
        commun_personmsg_odepartment_tv = (TextView) findViewById(R.id.commun_personmsg_odepartment_tv); // 部门

        btn_submit = (Button) findViewById(R.id.btn_submit);
        // By default the submit button has no text and shows the calendar-message icon; on the
        // user's own profile the icon is hidden and the text becomes "编辑".
        btn_submit.setText("");
        submit_image.setImageResource(R.drawable.icon_calendar_message);

        // On the user's own profile the private-chat button and the remark-name row are hidden,
        // since neither applies to oneself.
        if (u_id.equals(String.valueOf(LoginActivity.user.uid))) {
            submit_image.setVisibility(View.GONE);
            btn_submit.setText("编辑");
            commun_person_add_btn.setVisibility(View.GONE);
            rename_line.setVisibility(View.GONE);
        } else {
            submit_line.setVisibility(View.VISIBLE);
        }
        // This check runs after the self check, so MESSTYPE "5" hides the rename row and the
        // submit row even on the user's own profile. onStop resets MESSTYPE to "0".
        if (MoreContants.MESSTYPE != null) {
            if (MoreContants.MESSTYPE.equals("5")) {// 我的动态点进来的
                rename_line.setVisibility(View.GONE);
                submit_line.setVisibility(View.GONE);
            }
        }

        commun_person_add_btn.setOnClickListener(this);
        commun_person_send_btn.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        commun_personmsg_icon.setOnClickListener(this);
        commun_person_look_btn.setOnClickListener(this);
    }

    /**
     * Each case is chosen by the clicked view's id; the listeners were attached at the end of
     * initFindViewId.
     */
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.btn_submit:
            // The same button opens profile editing for oneself, or the add/delete dialog for
            // anyone else.
            if (u_id.equals(String.valueOf(LoginActivity.user.uid))) {// 自己
                Intent intent = new Intent();
                intent.setClass(this, UserInfoActivity.class);
                startActivity(intent);
            } else {
                shareWeibo();
            }
            break;

        case R.id.commun_personmsg_icon:// 放大图片
            // ImageSwitcher receives a one-element list and starts at index 0.
            ArrayList<String> img_address = new ArrayList<String>();
            if (friendMessage != null) {
                StringBuffer str = new StringBuffer(friendMessage.userlogo_url);

                try {

                    // Replaces the single character just before the last four characters with "9".
                    // For example, "abc1.jpg" (length 8) becomes "abc9.jpg" through replace(3, 4,
                    // "9"). A URL shorter than five characters throws; the exception is swallowed
                    // and the URL is used unchanged.
                    str.replace(str.length() - 5, str.length() - 4, "9");

                } catch (Exception e) {
                }
                img_address.add(str.toString());
                Intent intent = new Intent();
                intent.setClass(CommunFriendMessageActivity.this, ImageSwitcher.class);
                intent.putStringArrayListExtra("pathes", img_address);
                intent.putExtra("index", 0);
                startActivity(intent);
            }
            break;
        case R.id.commun_person_send_btn:// 发送日程

            if (friendMessage != null) {
                Intent intent = new Intent();
                // Outside organisation mode, the schedule screen opens with calend_type 5 and no
                // recipients. In organisation mode, the shared static send_id list is cleared and
                // this person becomes its only entry, with calend_type 1.
                if (!CalendarManageActivity.isOrgan) {
                    intent.setClass(CommunFriendMessageActivity.this, CalendarSendActivity.class);
                    intent.putExtra("calend_type", 5);
                } else {
                    intent.setClass(CommunFriendMessageActivity.this, CalendarSendActivity.class);
                    CalendarMessageManageActivity.send_id.clear();
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    hashMap.put("id", friendMessage.oud_userid);
                    // The "userid" key holds the display name here, while "id" holds oud_userid.
                    hashMap.put("userid", friendMessage.oud_name);
                    hashMap.put("url", friendMessage.userlogo_url);
                    CalendarMessageManageActivity.send_id.add(hashMap);
                    intent.putExtra("calend_type", 1);
                }
                // Both calendar extras are the current time.
                intent.putExtra("calendar", Calendar.getInstance());
                intent.putExtra("calendar1", Calendar.getInstance());
                startActivity(intent);
            }
            break;
        case R.id.commun_person_add_btn:// 私聊
            // Starts the request chain getHoursID, getHoursData, getHoursTalkID, getHoursTalkData,
            // which ends by opening the chat screen.
            if (friendMessage != null)
                getHoursID(friendMessage.oud_userid);

            break;
        case R.id.commun_person_look_btn:// 查看好友日程
            // Opens the schedule statistics screen for this person, passing the id and the display
            // name.
            Intent intent = new Intent();
            intent.setClass(CommunFriendMessageActivity.this, CalendarCountActivity.class);
            intent.putExtra("u_id", u_id);
            intent.putExtra("u_name", friendMessage.oud_name);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    /**
     * Dialog type 16 is used for a friend and 17 for anyone else; both get the handler, which
     * reacts to a message whose arg2 is 0.
     */
    private void shareWeibo() {
        if (TYPE == 2) {// 是好友
            dialog = new MessageDialog(this, CommunFriendMessageActivity.this, 16, "操作", handler);
            dialog.creat_messageDialog();
        } else {
            dialog = new MessageDialog(CommunFriendMessageActivity.this, this, 17, "操作", handler);
            dialog.creat_messageDialog();
        }
    }

    /**
     * Only arg2 0 is handled: TYPE 2 deletes the friend and any other TYPE sends a friend request,
     * and each runs only when a network is available. Other arg2 values are ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.arg2) {
            case 0:// 删除或添加好友
                if (TYPE == 2) {
                    if (Utility.isNetworkAvailable(CommunFriendMessageActivity.this)) {
                        deleteData();
                    } else {
                        UtilTools.ShowToast(CommunFriendMessageActivity.this, "没有网络请检查网络");
                    }
                } else {
                    if (Utility.isNetworkAvailable(CommunFriendMessageActivity.this)) {
                        addFriend();
                    } else {
                        UtilTools.ShowToast(CommunFriendMessageActivity.this, "没有网络请检查网络");
                    }
                }
                break;

            default:
                break;
            }

        }

    };

    // 解析好友信息
    private void jsonFriendMessage(String result, int info) {
        // Expects a JSON array whose element 0 carries "cmd". A negative cmd shows the server's
        // "desc", a positive one reads the person from element 1, and zero or a null result
        // changes nothing. Views are only switched on here (the private-chat button only off). So
        // when the cached and the fresh result are both rendered, anything else the first made
        // visible stays visible; the friend rows follow the latest result.
        if (result != null) {
            try {
                JSONArray array = new JSONArray(result);
                JSONObject friendInfo1 = (JSONObject) array.get(0);
                int cmd = friendInfo1.getInt("cmd");

                if (cmd < 0) {// 有错误信息
                    String desc = friendInfo1.getString("desc");
                    Toast.makeText(CommunFriendMessageActivity.this, desc, 0).show();
                } else if (cmd > 0) {// 解析朋友信息
                    friend_line.setVisibility(View.VISIBLE);

                    if (info == 1) {
                        // Only network replies (info 1) are stored, keyed by u_id; replaying the
                        // cached copy uses info 2 and does not rewrite it.
                        CalendarSQLManager.insretFriendIndex(CommunFriendMessageActivity.this, u_id, result);
                    }

                    friendMessage = new FriendMessage();
                    JSONObject friendInfo2 = (JSONObject) array.get(1);

                    // A missing key makes getString or getInt throw JSONException, which skips
                    // every step below and ends in the catch block.
                    friendMessage.userlogo_url = friendInfo2.getString("userlogo_url");
                    friendMessage.oud_userid = friendInfo2.getString("oud_userid");
                    friendMessage.oud_name = friendInfo2.getString("oud_name");
                    friendMessage.oud_areaid = friendInfo2.getString("oud_areaid");
                    friendMessage.oud_usersign = friendInfo2.getString("oud_usersign");
                    friendMessage.oud_companyid = friendInfo2.getString("oud_companyid");
                    friendMessage.opi_name = friendInfo2.getString("opi_name");
                    friendMessage.oui_mobile = friendInfo2.getString("oui_mobile");
                    friendMessage.oud_fromuid = friendInfo2.getInt("oud_fromuid");

                    // parent is read only when present; otherwise it keeps FriendMessage's default
                    // value.
                    if (friendInfo2.has("parent")) {
                        friendMessage.parent = friendInfo2.getInt("parent");
                    }
                    // The view-schedule button appears on the user's own profile, or when parent
                    // is 1.
                    if (u_id.equals(String.valueOf(LoginActivity.user.uid))) {
                        commun_person_look_btn.setVisibility(View.VISIBLE);
                    } else {
                        if (friendMessage.parent == 1) {
                            commun_person_look_btn.setVisibility(View.VISIBLE);
                        }
                    }

                    // Organisation rows are filled only when oud_companyid is not "0" and MESSTYPE
                    // is not "5"; the send button also requires the same company as the logged-in
                    // user. "5".equals tolerates a null MESSTYPE.
                    if (!friendMessage.oud_companyid.equals("0")) {
                        if (!"5".equals(MoreContants.MESSTYPE)) {
                            if (friendMessage.oud_companyid.equals(LoginActivity.user.companyid)) {// 如果是自己公司的发送就显示
                                commun_person_send_btn.setVisibility(View.VISIBLE);
                            }
                            coumm_presonmsg_organ_line.setVisibility(View.VISIBLE);
                            friendMessage.oci_code = friendInfo2.getString("oci_code");
                            friendMessage.ocd_address = friendInfo2.getString("ocd_address");
                            friendMessage.oud_departid = friendInfo2.getString("oud_departid");
                            friendMessage.oud_positionid = friendInfo2.getString("oud_positionid");

                            commun_personmsg_oname_tv.setText(friendMessage.oci_code);
                            commun_personmsg_oaddress_tv.setText(friendMessage.ocd_address);
                            commun_personmsg_opostion_tv.setText(friendMessage.oud_positionid);
                            commun_personmsg_odepartment_tv.setText(friendMessage.oud_departid);
                        }
                    }
                    // An oud_fromuid of 1 marks an existing friend. TYPE becomes 2, which later
                    // picks dialog 16 and the delete branch of the handler. Any other value sets
                    // TYPE back to 1 and hides the friend rows.
                    if (friendMessage.oud_fromuid == 1) {// 朋友
                        commun_person_phoneshow_line.setVisibility(View.VISIBLE);
                        commun_personmsg_phone_tv.setText(friendMessage.oui_mobile);
                        show_line.setVisibility(View.VISIBLE);
                        TYPE = 2;
                    } else {// 非朋友
                        commun_person_phoneshow_line.setVisibility(View.GONE);
                        show_line.setVisibility(View.GONE);
                        TYPE = 1;
                        // A non-friend from another company loses the private-chat button; a
                        // non-friend from the same company keeps it.
                        if (!friendMessage.oud_companyid.equals(LoginActivity.user.companyid)) {// 不是自己公司的
                            commun_person_add_btn.setVisibility(View.GONE);
                        }

                    }

                    commun_personmsg_name_tv.setText(friendInfo2.getString("oud_name"));// 姓名
                    commun_personmsg_number_tv.setText(friendInfo2.getString("oud_userid")); // 帐号
                    commun_personmsg_rname_tv.setText(friendInfo2.getString("opi_name"));// 备注名
                    // The area id is turned into display text by MoreContants.findAreaCity.
                    commun_personmsg_area_tv.setText(MoreContants.findAreaCity(friendInfo2.getString("oud_areaid"))); // 所在地
                    commun_personmsg_sign_tv.setText(friendInfo2.getString("oud_usersign"));// 个人签名

                    // 加载头像
                    commun_personmsg_icon.setImageFromURL(friendMessage.userlogo_url, 1);

                }
            } catch (JSONException e) {
                Toast.makeText(CommunFriendMessageActivity.this, "", 0).show();
                e.printStackTrace();

            }
        }

    }

    /**
     * Asks for a remark name. Empty input only shows a prompt, any other text is sent by
     * sunbitAmendData, and nothing happens when no profile has been parsed.
     */
    private void amendName() {

        View name = LayoutInflater.from(this).inflate(R.layout.dialog_know_name_layout, null);
        final EditText edit_rename = (EditText) name.findViewById(R.id.edit_rename);
        new AlertDialog.Builder(this).setTitle("请输入备注名").setView(name).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (friendMessage != null) {
                    if (!edit_rename.getText().toString().equals("")) {
                        // 提交服务器
                        try {
                            sunbitAmendData(edit_rename.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        UtilTools.ShowToast(CommunFriendMessageActivity.this, "请输入备注名");
                    }
                }
            }
        }).show();

    }

    /**
     * A null bitmap is replaced by the broken-picture drawable, so the avatar slot never stays
     * empty.
     */
    public void onImageLoaded(WebImageView im, Bitmap bm, String url) {
        if (bm != null) {
            im.setImageBitmap(bm);
        } else {
            im.setImageResource(R.drawable.icon_picbreak);
        }
    }

    /**
     * Sends the remark-name change with type 2 and the new name. On a positive cmd the remark text
     * view shows the new name without reloading the profile; a negative cmd shows the server's
     * desc.
     */
    private void sunbitAmendData(final String name) throws Exception {

        HttpRequestAsynTask task;
        task = new HttpRequestAsynTask(CommunFriendMessageActivity.this) {

            @Override
            protected void doPostExecute(String result) {
                System.out.println("修改备注名：" + result);
                if (result != null) {
                    try {
                        JSONArray array = new JSONArray(result);
                        JSONObject reName = (JSONObject) array.get(0);
                        int cmd = reName.getInt("cmd");

                        if (cmd < 0) {// 有错误信息
                            String desc = reName.getString("desc");
                            Toast.makeText(CommunFriendMessageActivity.this, desc, 0).show();
                        } else if (cmd > 0) {// 修改成功
                            commun_personmsg_rname_tv.setText(name);

                            Toast.makeText(CommunFriendMessageActivity.this, "修改成功", 0).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        if (friendMessage.opi_name.equals("")) {// 没有备注名
        }

        String global_sessionid = UtilTools.getSessionid(CommunFriendMessageActivity.this, LoginActivity.user.uid);
        int global_userid = LoginActivity.user.uid;
        String global_ip = UtilTools.getEid(CommunFriendMessageActivity.this);
        String global_api = IDoc.MOBCHAT_COMM_RENAME;
        int orf_touid = LoginActivity.user.uid;
        String opi_fromuid = u_id;

        StringBuilder builder = new StringBuilder("Form:" + "global_sessionid:" + global_sessionid + ";" + "global_userid:" + global_userid + ";" + "global_ip:" + global_ip + ";" + "global_api:" + global_api + ";" + "orf_touid:" + orf_touid + ";" + "opi_fromuid:" + opi_fromuid + ";" + "type:2;" + "opi_name:" + name);

        task.execute(new String[] { IDoc.HOSTURL, builder.toString(), "UTF-8" });

    }

    /**
     * Asks for confirmation and calls addBlack only when a profile has been parsed.
     */
    private void dialogbBlack() {

        new AlertDialog.Builder(this)

        .setTitle("黑名单添加").setMessage("加入黑名单，你将不再收到对方的消息").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (friendMessage != null) {
                    try {
                        addBlack();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        }).show();

    }

    // 加入黑名单
    private void addBlack() throws Exception {

        HttpRequestAsynTask task;
        task = new HttpRequestAsynTask(CommunFriendMessageActivity.this) {

            @Override
            protected void doPostExecute(String result) {
                System.out.println("添加黑名单：" + result);
                if (result != null) {
                    try {
                        JSONArray array = new JSONArray(result);
                        JSONObject reName = (JSONObject) array.get(0);
                        int cmd = reName.getInt("cmd");

                        if (cmd < 0) {// 有错误信息
                            String desc = reName.getString("desc");
                            Toast.makeText(CommunFriendMessageActivity.this, desc, 0).show();
                        } else if (cmd > 0) {// 加入成功
                            WHERE = 2;
                            Toast.makeText(CommunFriendMessageActivity.this, "加入黑名单成功", 0).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        String global_sessionid = UtilTools.getSessionid(CommunFriendMessageActivity.this, LoginActivity.user.uid);
        int global_userid = LoginActivity.user.uid;
        String global_ip = UtilTools.getEid(CommunFriendMessageActivity.this);
        String global_api = IDoc.MOBCHAT_COMM_BLACK;
        String opi_fromuid = u_id;

        StringBuilder builder = new StringBuilder("Form:" + "global_sessionid:" + global_sessionid + ";" + "global_userid:" + global_userid + ";" + "global_ip:" + global_ip + ";" + "global_api:" + global_api + ";" + "orf_fromuid:" + opi_fromuid + ";" + "type:1");

        task.execute(new String[] { IDoc.HOSTURL, builder.toString(), "UTF-8" });

    }

    /**
     * Posts to the F_GROUP api with orf_fromuid set to the person shown and type 1. On a positive
     * cmd it marks WHERE, refreshes the friend list, sets SHANCHUHAOYOU to 1 and closes this
     * screen.
     */
    private void deleteData() {
        HttpRequestAsynTask task;
        task = new HttpRequestAsynTask(CommunFriendMessageActivity.this) {

            @Override
            protected void doPostExecute(String result) {
                System.out.println("删除好友：" + result);
                if (result != null) {
                    try {
                        JSONArray array = new JSONArray(result);
                        JSONObject reName = (JSONObject) array.get(0);
                        int cmd = reName.getInt("cmd");

                        if (cmd < 0) {// 有错误信息
                            String desc = reName.getString("desc");
                            Toast.makeText(CommunFriendMessageActivity.this, desc, 0).show();
                        } else if (cmd > 0) {// 删除成功
                            WHERE = 2;
                            // The friend list is refreshed before finish so the screen returned to
                            // can show the removal.
                            ZZCommunication.getFriendList();
                            MoreContants.SHANCHUHAOYOU = 1;

                            Toast.makeText(CommunFriendMessageActivity.this, "删除好友成功", 0).show();
                            finish();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        try {
            String global_sessionid = UtilTools.getSessionid(CommunFriendMessageActivity.this, LoginActivity.user.uid);
            int global_userid = LoginActivity.user.uid;
            String global_ip = UtilTools.getEid(CommunFriendMessageActivity.this);
            String global_api = IDoc.MOBCHAT_COMM_F_GROUP;
            String opi_fromuid = u_id;

            StringBuilder builder = new StringBuilder("Form:" + "global_sessionid:" + global_sessionid + ";" + "global_userid:" + global_userid + ";" + "global_ip:" + global_ip + ";" + "global_api:" + global_api + ";" + "orf_fromuid:" + opi_fromuid + ";" + "type:1");

            task.execute(new String[] { IDoc.HOSTURL, builder.toString(), "UTF-8" });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends a friend request from the logged-in uid to u_id. Success only sets WHERE and shows a
     * toast; TYPE is left unchanged, so the screen keeps showing a non-friend until the profile is
     * loaded again.
     */
    private void addFriend() {
        HttpRequestAsynTask task;
        task = new HttpRequestAsynTask(CommunFriendMessageActivity.this) {

            @Override
            protected void doPostExecute(String result) {
                System.out.println("添加好友：" + result);
                if (result != null) {
                    try {
                        JSONArray array = new JSONArray(result);
                        JSONObject reName = (JSONObject) array.get(0);
                        int cmd = reName.getInt("cmd");

                        if (cmd < 0) {// 有错误信息
                            String desc = reName.getString("desc");
                            Toast.makeText(CommunFriendMessageActivity.this, desc, 0).show();
                        } else if (cmd > 0) {// 添加成功
                            WHERE = 2;

                            Toast.makeText(CommunFriendMessageActivity.this, "添加好友成功，等待对方验证", 0).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        try {
            String global_sessionid = UtilTools.getSessionid(CommunFriendMessageActivity.this, LoginActivity.user.uid);
            int global_userid = LoginActivity.user.uid;
            String global_ip = UtilTools.getEid(CommunFriendMessageActivity.this);
            String global_api = IDoc.MOBCHAT_COMM_ADD_FRIEND;
            int orf_fromuid = LoginActivity.user.uid;
            String orf_touid = u_id;

            StringBuilder builder = new StringBuilder("Form:" + "global_sessionid:" + global_sessionid + ";" + "global_userid:" + global_userid + ";" + "global_ip:" + global_ip + ";" + "global_api:" + global_api + ";" + "orf_fromuid:" + orf_fromuid + ";" + "orf_touid:" + orf_touid + ";" + "type:1");

            task.execute(new String[] { IDoc.HOSTURL, builder.toString(), "UTF-8" });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 生成私聊列表
    private void getHoursID(final String userID) {
        HttpRequestAsynTask task;
        task = new HttpRequestAsynTask(getParent()) {

            @Override
            protected void doPostExecute(String result) {
                if (result != null) {
                    System.out.println("getHoursID" + result);
                    getHoursData(result);
                }
            }
        };

        StringBuilder builder = null;
        try {
            builder = new StringBuilder("Form:" + "global_sessionid:" + UtilTools.getSessionid(CommunFriendMessageActivity.this, LoginActivity.user.uid) + ";" + "global_userid:" + LoginActivity.user.uid + ";" + "global_ip:" + UtilTools.getEid(CommunFriendMessageActivity.this) + ";" + "global_api:" + IDoc.MOBCHAT_MESSAGE_CREAT_TALK + ";" + "str:" + userID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        task.execute(new String[] { IDoc.HOSTURL, builder.toString(), "UTF-8" });

    }

    /**
     * A positive cmd stores element 1's gid and type in MoreContants statics and passes them on to
     * open the room. Any other cmd, or a parse failure, shows a network prompt and stops the
     * chain.
     */
    private void getHoursData(String result) {
        try {
            JSONArray array = new JSONArray(result);
            JSONObject object0 = (JSONObject) array.get(0);
            int cmd = object0.getInt("cmd");
            if (cmd > 0) {
                JSONObject object1 = (JSONObject) array.get(1);
                MoreContants.CREATTALK_ID = object1.getString("gid");
                MoreContants.TALK_TYPE = object1.getString("type");
                System.out.println("MoreContants.CREATTALK_ID  " + MoreContants.CREATTALK_ID);
                getHoursTalkID(MoreContants.CREATTALK_ID, MoreContants.TALK_TYPE);
            } else {
                Toast.makeText(CommunFriendMessageActivity.this, "请检查网络", 1000).show();
            }
        } catch (Exception e) {
            Toast.makeText(CommunFriendMessageActivity.this, "请检查网络", 1000).show();
        }
    }

    // 打开聊天
    private void getHoursTalkID(final String CreatTalk, final String TYPE) {
        HttpRequestAsynTask task;
        task = new HttpRequestAsynTask(getParent()) {

            @Override
            protected void doPostExecute(String result) {
                if (result != null) {
                    System.out.println("getHourstalkID" + result);
                    getHoursTalkData(result);
                }
            }
        };

        StringBuilder builder = null;

        try {
            builder = new StringBuilder("Form:" + "global_sessionid:" + UtilTools.getSessionid(CommunFriendMessageActivity.this, LoginActivity.user.uid) + ";" + "global_userid:" + LoginActivity.user.uid + ";" + "global_ip:" + UtilTools.getEid(CommunFriendMessageActivity.this) + ";" + "global_api:" + IDoc.MOBCHAT_MESSAGE_CREAT_TALK_ROOM + ";" + "gid:" + CreatTalk + ";" + "type:" + TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        task.execute(new String[] { IDoc.HOSTURL, builder.toString(), "UTF-8" });

    }

    /**
     * A positive cmd stores the room id, sets the chat user to MoreContants.USERID and names the
     * room after this person. Any other cmd, or any exception, shows "房间创建失败".
     */
    private void getHoursTalkData(String result) {
        try {
            JSONArray array = new JSONArray(result);
            JSONObject object0 = (JSONObject) array.get(0);
            int cmd = object0.getInt("cmd");
            if (cmd > 0) {
                JSONObject object1 = (JSONObject) array.get(1);
                MoreContants.TALK_ID = object1.getString("id");
                MoreContants.CHATUSER_ID = MoreContants.USERID;

                MoreContants.TALK_ROOM_NAME = friendMessage.oud_name;

                // Chat screens still open through their static activity fields are finished first,
                // so only the newly started TalkInfoActivity remains.
                if (TalkInfoViewActivity.activity != null) {
                    TalkInfoViewActivity.activity.finish();
                }
                if (TalkInfoActivity.activity != null) {
                    TalkInfoActivity.activity.finish();
                }
                Intent intent = new Intent();
                intent.setClass(CommunFriendMessageActivity.this, TalkInfoActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings the chat screen to the top of the task, and
                // finish removes this profile from the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(CommunFriendMessageActivity.this, "房间创建失败", 1000).show();
            }
        } catch (Exception e) {
            Toast.makeText(CommunFriendMessageActivity.this, "房间创建失败", 1000).show();
        }
    }

    /**
     * Pops the entry that initView pushed with BaseActivity.addActivity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseActivity.popActivity();
    }

    /**
     * Resets MESSTYPE so that the mode "5" only applies to the screen opened with it.
     * jsonFriendMessage reads MESSTYPE when a reply arrives, so a reply that arrives after onStop
     * sees "0".
     */
    protected void onStop() {
        super.onStop();
        MoreContants.MESSTYPE = "0";
    }
}
