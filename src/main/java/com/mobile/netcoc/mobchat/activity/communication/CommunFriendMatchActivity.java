/*
 * Lists the phone's contacts and matches them against the server's friend data. initView starts an
 * asynchronous contacts query. Its handler turns every number into a FriendPhoneList with invite
 * status plus a display map, then posts the whole list as JSON through submitPhone. jsonPhoneList
 * then rebuilds the lists from the server reply, with status 1 (added), 2 (can add) or 3 (invite).
 * commun_phone_list is what the adapter shows, and SEARCH_TYPE says whether mFriendLists or the
 * filtered sFriendLists lines up with those rows. A tap adds or invites the contact. When
 * MoreContants.ACTIVITY_STATE is "EditGroupPelActivity", a tap instead hands the contact's phone
 * and name back through MoreContants and finishes.
 */
package com.mobile.netcoc.mobchat.activity.communication;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter;
import com.mobile.netcoc.mobchat.common.bean.FriendPhoneList;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.PinyinUtils;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.common.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunFriendMatchActivity extends CommunicationBaseActivity implements AdapterView.OnItemClickListener,
        MySimpleAdapter.AdapterListener, ISendUpdateBroadcast {
    public static CommunFriendMatchActivity activity;
    private View view;
    private ListView commun_phone_listview;
    private EditText edit_search_phone;
    /**
     * Backs the ListView through simleAdpter_phone; it is cleared and refilled in place, never
     * reassigned, because the adapter keeps this same list object.
     */
    private ArrayList<Map<String, Object>> commun_phone_list;
    private MySimpleAdapter simleAdpter_phone;

    private AsyncQueryHandler asyncQuery;
    /**
     * Full set of display maps, used to refill commun_phone_list when the search box is emptied;
     * it holds the same map objects as the shown list.
     */
    private ArrayList<Map<String, Object>> commun_all_list;
    /** 1,搜索全部好友 2，搜索过滤好友 */
    private int SEARCH_TYPE = 1;
    /**
     * Row i of commun_phone_list is mFriendLists.get(i) while SEARCH_TYPE is 1, and
     * sFriendLists.get(i) while it is 2. onItemClick and addListener rely on this alignment.
     */
    private ArrayList<FriendPhoneList> mFriendLists = new ArrayList<FriendPhoneList>();
    private ArrayList<FriendPhoneList> sFriendLists = new ArrayList<FriendPhoneList>();

    @Override
    protected void initView() {
        super.initView();
        view = inflateLaout(R.layout.communication_match_friend);
        activity = this;
        BaseActivity.addActivity(this, this);
        Utility.setTitle(mActivity, "查看手机通讯录");
        initFindViewId();
        // The handler reads columns by index: 1 is display_name and 2 is data1, the number.
        // Reordering the projection would swap or break those reads.
        Uri uri = Uri.parse("content://com.android.contacts/data/phones");
        String[] projection = { "_id", "display_name", "data1", "sort_key" };

        // asyncQuery is created in initSimleAdpter, which initFindViewId calls, so this must run
        // after initFindViewId. The token and cookie are not read by the handler.
        asyncQuery.startQuery(0, null, uri, projection, null, null, "sort_key COLLATE LOCALIZED asc");

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initFindViewId() {
        edit_search_phone = (EditText) view.findViewById(R.id.edit_search_phone);
        commun_phone_listview = (ListView) view.findViewById(R.id.commun_phone_listview);

        /** 主界面是不需要 */
        RelativeLayout submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
        submit_line.setVisibility(View.GONE);
        commun_phone_listview.setOnItemClickListener(this);
        initSimleAdpter();
        edit_search_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                commun_phone_list.clear();
                // The typed text goes through PinyinUtils.getPingYin, and
                // UtilTools.getSearchPhoneFriend filters mFriendLists by the result.
                String key_word = PinyinUtils.getPingYin(s.toString());
                // An empty search box restores the full list. Any other text is used in full as
                // the filter.
                if (s.length() == 0) {
                    SEARCH_TYPE = 1;
                    commun_phone_list.addAll(commun_all_list);
                } else {
                    SEARCH_TYPE = 2;
                    // Replaced on every keystroke. A status outside 1 to 3 leaves the row without
                    // a "state" entry.
                    sFriendLists = (ArrayList<FriendPhoneList>) UtilTools.getSearchPhoneFriend(mFriendLists, key_word);
                    for (int i = 0; i < sFriendLists.size(); i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        if (sFriendLists.get(i).ous_status == 1) {
                            map.put("state", "已添加");
                        } else if (sFriendLists.get(i).ous_status == 2) {
                            map.put("state", "+ 添加");
                        } else if (sFriendLists.get(i).ous_status == 3) {
                            map.put("state", "+ 邀请");
                        }
                        map.put("name", sFriendLists.get(i).oud_name);
                        commun_phone_list.add(map);
                    }
                }
                // Runs in both branches, because commun_phone_list was cleared at the start of
                // this callback.
                simleAdpter_phone.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initSimleAdpter() {
        commun_phone_list = new ArrayList<Map<String, Object>>();
        commun_all_list = new ArrayList<Map<String, Object>>();
        // Binds the "name" and "state" keys to the two TextViews. It passes this activity as the
        // AdapterListener, so addListener can style each row's state text.
        simleAdpter_phone = new MySimpleAdapter(this, commun_phone_list, R.layout.communication_phone_item, new String[] {
                "name", "state" }, new int[] { R.id.comm_phone_name_tv, R.id.comm_phone_state_tv }, this);
        commun_phone_listview.setAdapter(simleAdpter_phone);
        asyncQuery = new MyAsyncQueryHandler(getContentResolver());
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        FriendPhoneList pelItem = null;
        // Picks the list that currently lines up with the visible rows, so arg2 indexes the
        // contact that was tapped.
        if (SEARCH_TYPE == 1) {
            pelItem = mFriendLists.get(arg2);
        } else {
            pelItem = sFriendLists.get(arg2);
        }
        switch (pelItem.ous_status) {
            case 1:// 已添加
                UtilTools.ShowToast(this, "已添加");
                break;
            case 2:// +添加
                // In group-edit mode, no friend request is sent; the block after the switch
                // returns the contact instead.
                if (pelItem != null && !(MoreContants.ACTIVITY_STATE.equals("EditGroupPelActivity"))) {
                    addFriend(pelItem.uid + "", arg2);
                }
                break;
            case 3:// +邀请
                if (!(MoreContants.ACTIVITY_STATE.equals("EditGroupPelActivity"))) {
                    Utility.share(CommunFriendMatchActivity.this, getResources().getString(R.string.sms_message)+LoginActivity.user.uid);
                }
                break;
        }
        // In group-edit mode, any tapped row returns its phone and name through MoreContants and
        // closes the screen, whatever its status. A status-1 row still shows its toast first.
        if (pelItem != null && MoreContants.ACTIVITY_STATE.equals("EditGroupPelActivity")) {
            MoreContants.FRIENDPHONE = pelItem.ous_phone;
            MoreContants.FRIENDNAME = pelItem.oud_name;
            finish();
        }
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void addListener(int position, View convertView, Object... objects) {
        // Outside group-edit mode, rows with status 1 get the bg_tx_out_color text colour, read
        // from the list SEARCH_TYPE selects. In group-edit mode the state text is hidden, and the
        // colour check reads sFriendLists, guarded so a position beyond its size is skipped.
        TextView tv_update = (TextView) convertView.findViewById(R.id.comm_phone_state_tv);
        if (!(MoreContants.ACTIVITY_STATE.equals("EditGroupPelActivity"))) {
            if (SEARCH_TYPE == 1) {
                if (mFriendLists.get(position).ous_status == 1) {
                    tv_update.setTextColor(getResources().getColor(R.color.bg_tx_out_color));
                }
            } else if (SEARCH_TYPE == 2) {
                if (sFriendLists.get(position).ous_status == 1) {
                    tv_update.setTextColor(getResources().getColor(R.color.bg_tx_out_color));
                }
            }
        } else {
            tv_update.setVisibility(View.GONE);
            if (sFriendLists != null) {
                if (sFriendLists.size() > position) {
                    if (sFriendLists.get(position).ous_status == 1) {
                        tv_update.setTextColor(getResources().getColor(R.color.bg_tx_out_color));
                    }
                }
            }
        }
    }

    private void addFriendName() {
        LayoutInflater factory_finds = LayoutInflater.from(CommunFriendMatchActivity.this);
        View view_finds = factory_finds.inflate(R.layout.dialog_know_name_layout, null);
        EditText edit_rename = ((EditText) view_finds.findViewById(R.id.edit_rename));
        new AlertDialog.Builder(CommunFriendMatchActivity.this).setTitle("验证申请,确定取消验证申请你需要发送验证 ")
                .setView(view_finds).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    private class MyAsyncQueryHandler extends AsyncQueryHandler {
        public MyAsyncQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // Runs once the contacts query returns. An empty or null cursor adds nothing and posts
            // nothing to the server.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int j = 0; j < cursor.getCount(); j++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    FriendPhoneList pel = new FriendPhoneList();
                    cursor.moveToPosition(j);
                    String name = cursor.getString(1);
                    String number = cursor.getString(2);
                    // Every local contact starts as an invite with uid 0 until the server reply
                    // assigns real ids and statuses.
                    pel.ous_status = 3;
                    pel.oud_name = name;
                    pel.uid = 0;
                    // A leading "+86" is cut off, so "+86" followed by digits keeps only the
                    // digits. Any other number is stored exactly as in the contacts database.
                    if (number.startsWith("+86")) {
                        map.put("phone", number.substring(3));
                        pel.ous_phone = number.substring(3);
                    } else {
                        map.put("phone", number);
                        pel.ous_phone = number;
                    }
                    map.put("name", name);
                    map.put("state", "+ 邀请");
                    commun_phone_list.add(map);
                    mFriendLists.add(pel);
                }
                // commun_all_list takes a copy of the rows only after the cursor has been read in
                // full, so clearing the search box restores this whole list.
                if (commun_phone_list.size() > 0) {
                    commun_all_list.addAll(commun_phone_list);
                    simleAdpter_phone.notifyDataSetChanged();
                }
                try {
                    // Builds a one-element array whose object maps "oui_mobile" to the contacts,
                    // for example [{"oui_mobile":[{"oui_mobiles":"…","oud_names":"…"}]}] for one
                    // contact.
                    JSONArray ja = new JSONArray();
                    JSONObject root = new JSONObject();
                    JSONArray conArray = new JSONArray();
                    for (int i = 0; i < mFriendLists.size(); i++) {
                        JSONObject object = new JSONObject();
                        object.put("oui_mobiles", mFriendLists.get(i).ous_phone);
                        object.put("oud_names", mFriendLists.get(i).oud_name);
                        conArray.put(object);
                    }
                    root.put("oui_mobile", conArray);
                    ja.put(root);
                    submitPhone(ja.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The cursor is closed whether or not it held rows.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** 提交通讯录数据 */
    private void submitPhone(String phonelist) {
        System.out.println(phonelist);
        // doPostExecute receives the response text; a null result is ignored and the local invite
        // list stays on screen.
        HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this) {
            @Override
            protected void doPostExecute(String result) {
                if (result != null) {
                    System.out.println("手机通讯录:" + result);
                    jsonPhoneList(result);
                }
            }
        };
        // The body is a "Form:" string of key:value pairs joined by ";": session id, user id, the
        // value from UtilTools.getEid, the API name, and last the contacts JSON under Address.
        StringBuilder sb = null;
        try {
            sb = new StringBuilder();
            sb.append("Form:global_sessionid:" + UtilTools.getSessionid(this, LoginActivity.user.uid));
            sb.append(";global_userid:" + LoginActivity.user.uid);
            sb.append(";global_ip:" + UtilTools.getEid(this));
            sb.append(";global_api:" + IDoc.MOBCHAT_COMM_SUMBIT_PHONE);
            sb.append(";Address:" + phonelist);
        } catch (Exception e) {
            e.printStackTrace();
        }
        asynTask.execute(IDoc.HOSTURL, sb.toString(), "UTF-8");
    }

    /**
     * Element 0 of the reply holds cmd. A negative cmd shows the server's desc, a positive cmd
     * reads the contacts from element 1, and 0 changes nothing.
     */
    private void jsonPhoneList(String result) {
        try {
            JSONArray ja = new JSONArray(result);
            JSONObject root = (JSONObject) ja.get(0);
            int cmd = root.getInt("cmd");
            if (cmd < 0) {
                Toast.makeText(CommunFriendMatchActivity.this, root.getString("desc"), Toast.LENGTH_SHORT).show();
            } else if (cmd > 0) {
                JSONArray arry = (JSONArray) ((JSONObject) ja.get(1)).get("oui_mobile");
                // The lists are cleared only when the server returns contacts, so an empty array
                // keeps the local list. SEARCH_TYPE goes back to 1 because the rows are rebuilt
                // from mFriendLists, though the search box text is not cleared.
                if (arry.length() > 0) {
                    SEARCH_TYPE = 1;
                    mFriendLists.clear();
                    commun_all_list.clear();
                    commun_phone_list.clear();
                }
                for (int i = 0; i < arry.length(); i++) {
                    JSONObject json = arry.getJSONObject(i);
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    FriendPhoneList pel = new FriendPhoneList();
                    pel.oud_name = json.getString("oud_names");
                    pel.ous_phone = json.getString("oui_mobiles");
                    pel.uid = json.getInt("oud_userid");
                    // userdata "0" means invite (3). Otherwise finde "0" means can add (2), and
                    // anything else means already added (1). For example, userdata "1" with finde
                    // "0" gives 2, shown as "+ 添加".
                    if (json.getString("userdata").equals("0")) {
                        pel.ous_status = 3;
                    }
                    else if((json.getString("finde").equals("0"))) {
                        pel.ous_status = 2;
                    }
                    else {
                      pel.ous_status = 1; 
                    }
                    map.put("name", pel.oud_name);
                    if (pel.ous_status == 1) {
                        map.put("state", "已添加");
                    } else if (pel.ous_status == 2) {
                        map.put("state", "+ 添加");
                    } else {
                        map.put("state", "+ 邀请");
                    }
                    mFriendLists.add(pel);
                    commun_phone_list.add(map);
                    // The same map goes into both lists, which keeps the full list and the shown
                    // list in step until the next search.
                    commun_all_list.add(map);
                }
                if (mFriendLists.size() > 0) {
                    simleAdpter_phone.notifyDataSetChanged();
                }

            }
        } catch (JSONException e) {
            Toast.makeText(CommunFriendMatchActivity.this, "返回失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Sends a friend request from the logged-in user to u_id with type 1. The reply only shows a
     * toast, so the row keeps status 2 on screen.
     */
    private void addFriend(String u_id, int postion) {
        HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this) {

            @Override
            protected void doPostExecute(String result) {
                System.out.println("添加好友：" + result);
                if (result != null) {
                    try {
                        JSONArray ja = new JSONArray(result);
                        JSONObject root = (JSONObject) ja.get(0);
                        int cmd = root.getInt("cmd");
                        if (cmd < 0) {
                            Toast.makeText(CommunFriendMatchActivity.this, root.getString("desc"), Toast.LENGTH_SHORT).show();
                        } else if (cmd > 0) {
                            Toast.makeText(CommunFriendMatchActivity.this, "加入好友成功等待好友验证", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        StringBuilder sb = null;
        try {
            sb = new StringBuilder();
            sb.append("Form:");
            sb.append("global_sessionid:" + UtilTools.getSessionid(CommunFriendMatchActivity.this, LoginActivity.user.uid));
            sb.append(";");
            sb.append("global_userid:" + LoginActivity.user.uid);
            sb.append(";");
            sb.append("global_ip:" + UtilTools.getEid(CommunFriendMatchActivity.this));
            sb.append(";");
            sb.append("global_api:" + IDoc.MOBCHAT_COMM_ADD_FRIEND);
            sb.append(";");
            sb.append("orf_fromuid:" + LoginActivity.user.uid);
            sb.append(";");
            sb.append("orf_touid:" + u_id);
            sb.append(";");
            sb.append("type:" + 1);
            // execute sits inside the try, so any exception while building the body skips the
            // request without a message.
            asynTask.execute(IDoc.HOSTURL, sb.toString(), "UTF-8");
        } catch (Exception e) {
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        keyboard();
        return super.onTouchEvent(event);
    }

    private void keyboard() {
        getParent();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in initView to keep BaseActivity's stack balanced.
        BaseActivity.popActivity();
    }

    @Override
    public void updateData(Activity activity) {
    }
}
